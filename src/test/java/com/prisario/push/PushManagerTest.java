/*
 * Checks the reminder push: PushManager is set up with two message texts and a two-day interval,
 * which schedules a repeating alarm. Firing the alarm's PendingIntent twice leaves a notification
 * with the second text, and its content intent opens the configured target activity.
 */
package com.prisario.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import photo.album.hd.gallery.quickpic.R;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void reminderComesEveryIntervalAndOpensTarget() throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        // built as MyApplication.attachBaseContext builds it
        PushManager.getInstance().init(app, new PushConfig()
                .setMessageIds(new int[]{R.string.push_notification_1, R.string.push_notification_2})
                .setInterval(172800000L)
                .enableSound().enableVibrate().enableLights().enableAutoCancel()
                .setTargetActivity(Activity.class)
                .setLegacyStyle(false)
                .build());
        // init has already scheduled this alarm; the test reads it back from the AlarmManager
        // shadow.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 172800000 ms is 48 hours.
        assertEquals(172800000L, alarm.getIntervalMs());

        for (int i = 0; i < 2; i++) { // the alarm goes off twice: the texts take turns
            // send delivers the alarm's intent, and idling runs the work it posts.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After two firings the first listed notification carries the second text.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.push_notification_2), shadowOf(notification).getContentText());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), target.getComponent().getClassName());
    }
}
