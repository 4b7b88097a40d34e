/*
 * Checks the side menu and drawer of MainActivity. Picking the second menu entry switches the page
 * to Albums and stores type 1. A freshly built MainActivity opens on that stored page. The
 * toolbar's navigation icon opens the drawer, and back then closes the drawer first without
 * finishing the screen. The drawer animates, so frames advances it before each check.
 */
package com.prisario.gallery.activity;

import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.view.CustomToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sideMenuSwitchesAndStoresThePageAndBackClosesTheDrawerFirst() throws Exception {
        DeviceMedia.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing stored yet, the screen opens on Pictures.
        assertEquals("Pictures", title(main));

        main.findViewById(R.id.menu_item_1).performClick();
        assertEquals("Albums", title(main));
        assertEquals(1, AppSettings.getInstance().getType());
        // A new activity reads the stored type, so Albums survives the rebuild.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Albums", title(main));

        // The navigation icon opens the drawer; back closes it and leaves the screen open.
        Toolbar toolbar = ((CustomToolbarLayout) main.findViewById(R.id.custom_toolbar_layout)).getToolbar();
        // The navigation icon is the toolbar's ImageButton child; clicking it opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.LEFT));
        // With the drawer open, back only closes it.
        main.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.LEFT));
        assertFalse(main.isFinishing());
    }

    /** The drawer slides on the frames drawn while the clock runs. */
    private static void frames(DrawerLayout drawer) {
        // Forty frames of 16 ms, about 640 ms, with computeScroll each time to step the drawer's
        // slide.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static String title(MainActivity main) {
        return ((CustomToolbarLayout) main.findViewById(R.id.custom_toolbar_layout)).getToolbar().getTitle().toString();
    }
}
