/*
 * Checks that picking a colour on the skin screen both stores it and recolours toolbars.
 * MainActivity is built before the pick, and SettingActivity after it, so screens already open and
 * screens opened later are both covered. toolbarColor reads the background colour of the nearest
 * ColorContrastLinearLayout at or above each screen's toolbar layout.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.view.skinview.ColorContrastLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    @Test
    public void pickedColourIsStoredAndReachesTheToolbarsOfOpenScreens() throws Exception {
        DeviceMedia.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
        // The colour at index 1 of the defaults is paired with the item at adapter position 1
        // clicked below, so the list is expected to follow getDefaultColors order.
        int red = ColorManager.getInstance().getDefaultColors()[1];

        ((RecyclerView) skin.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(red, AppSettings.getInstance().getAppSkin());
        assertEquals(red, toolbarColor(skin));
        assertEquals(red, toolbarColor(main));
        assertEquals(red, toolbarColor(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    private static int toolbarColor(Activity activity) {
        View view = activity.findViewById(R.id.custom_toolbar_layout);
        // The toolbar layout itself is checked first, so it counts if it is already a
        // ColorContrastLinearLayout; otherwise the loop climbs through its parents.
        while (!(view instanceof ColorContrastLinearLayout)) {
            view = (View) view.getParent();
        }
        // The background is expected to be a plain ColorDrawable, and its ARGB colour is what the
        // test compares.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
