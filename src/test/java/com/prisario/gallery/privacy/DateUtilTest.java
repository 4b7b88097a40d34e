/*
 * Checks that DateUtil's "Today" begins at local midnight. The default time zone is set so that it
 * is 14:00 there now, and DateUtil's static caches are cleared so it works out the day again.
 * Times one minute on either side of midnight must read "Today" and "Yesterday". tearDown restores
 * the zone and clears the caches again, so other tests see normal values.
 */
package com.prisario.gallery.privacy;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * The zone saved when the test starts, which tearDown puts back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        clearCachedDays();
    }

    @Test
    public void todayStartsAtLocalMidnight() throws Exception {
        // A zone where it is afternoon now, so a day cut at noon would show.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a zone where it is 14:00 now. At 09 UTC the offset is +5, giving GMT+5. At 20 UTC
        // it is -6, giving GMT-6. The result always stays within -9 to +14.
        int offset = 14 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset)));
        // DateUtil keeps the day bounds and texts in static fields, so they must be reset after
        // the zone changes.
        clearCachedDays();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Today", DateUtil.formatDateLabel(context, midnight.getTimeInMillis() + 60000));
        assertEquals("Yesterday", DateUtil.formatDateLabel(context, midnight.getTimeInMillis() - 60000));
    }

    private static void clearCachedDays() throws Exception {
        for (String name : new String[]{"todayStart", "yesterdayStart", "monthStart", "monthFormat", "yearFormat", "resources", "locale", "todayText", "yesterdayText"}) {
            Field field = DateUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            // Long fields go back to 0 and the others to null, matching each field's type.
            field.set(null, field.getType() == long.class ? (Object) 0L : null);
        }
    }
}
