/*
 * Drawer menu with five entries built from parallel resource arrays. Entries 0 to 2 switch the
 * main activity's page and store the choice as the current type. Entry 3 opens the skin screen and
 * entry 4 the settings screen. refreshColors paints the entry that matches the stored type in the
 * theme's primary color. setColor reruns it, so a theme change retints the menu while the page is
 * registered with ColorManager.
 */
package com.prisario.gallery.album;

import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SettingActivity;
import com.prisario.gallery.activity.SkinActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.privacy.AppSettings;

import photo.album.hd.gallery.quickpic.R;

public final class SideMenu extends BaseMenuPage {
    /**
     * The three arrays are parallel: index i gives the item view, its icon and its label. Loops
     * use menuItemIds.length, so all three arrays must stay the same length.
     */
    private final int[] menuItemIds = new int[] { R.id.menu_item_0, R.id.menu_item_1, R.id.menu_item_2, R.id.menu_item_3, R.id.menu_item_4 };
    private final int[] menuIconIds = new int[] { R.drawable.vector_slidingmenu_picture, R.drawable.vector_slidingmenu_album, R.drawable.vector_slidingmenu_privacy,
            R.drawable.vector_slidingmenu_theme, R.drawable.vector_slidingmenu_setting };
    private final int[] menuTextIds = new int[] { R.string.picture, R.string.album, R.string.privacy, R.string.skin, R.string.setting };
    /**
     * Filled in the constructor in array order, then reused by refreshColors.
     */
    private ImageView[] itemImages;
    private TextView[] itemTexts;

    public SideMenu(BaseActivity activity) {
        super(activity);
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_menu, null);
        itemImages = new ImageView[menuItemIds.length];
        itemTexts = new TextView[menuItemIds.length];
        for (int i = 0; i < menuItemIds.length; i++) {
            View item = rootView.findViewById(menuItemIds[i]);
            ImageView iconView = item.findViewById(R.id.menu_item_image);
            TextView textView = item.findViewById(R.id.menu_item_text);
            iconView.setImageResource(menuIconIds[i]);
            textView.setText(menuTextIds[i]);
            itemImages[i] = iconView;
            itemTexts[i] = textView;
            item.setOnClickListener(this);
        }
        // Highlights the entry stored as current type when the menu is first built.
        refreshColors(AppSettings.getInstance().getType());
    }

    /**
     * Order matters here: the page is switched, i is stored as the current type, and then the
     * entries are recolored with i so the highlight follows the new choice.
     */
    private void selectItem(int i) {
        ((MainActivity) activity).switchPage(i);
        AppSettings.getInstance().setType(i);
        refreshColors(i);
    }

    private void refreshColors(int current) {
        {
            // Returns early while the item views are not yet built.
            if (itemImages == null || itemTexts == null)
                return;
            int primaryColor = ColorManager.getInstance().getColor();
            // Only entries 0 to 2 can take the primary color. For example, a current value of 1
            // tints entry 1 and gives entries 0, 2, 3 and 4 the fixed constant colors. A current
            // value of 3 or more highlights no entry.
            for (int i = 0; i < menuItemIds.length; i++) {
                if (current == 0 && i == 0) {
                    itemImages[i].setColorFilter(new LightingColorFilter(primaryColor, 1));
                    itemTexts[i].setTextColor(primaryColor);
                } else if (current == 1 && i == 1) {
                    itemImages[i].setColorFilter(new LightingColorFilter(primaryColor, 1));
                    itemTexts[i].setTextColor(primaryColor);
                } else if (current == 2 && i == 2) {
                    itemImages[i].setColorFilter(new LightingColorFilter(primaryColor, 1));
                    itemTexts[i].setTextColor(primaryColor);
                } else {
                    itemImages[i].setColorFilter(new LightingColorFilter(-7697782, 1));
                    itemTexts[i].setTextColor(-1124073472);
                }
            }
        }
    }

    @Override
    public final boolean handleBack() {
        // Never consumes back.
        return false;
    }

    @Override
    public final void setColor(int primaryColor) {
        refreshColors(AppSettings.getInstance().getType());
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) activity).closeDrawer();
        switch (view.getId()) {
            case R.id.menu_item_0:
                // Picking the entry that is already current only closes the drawer. Entries 3 and
                // 4 open activities without changing the stored type.
                if (AppSettings.getInstance().getType() != 0) {
                    selectItem(0);
                }
                return;
            case R.id.menu_item_1:
                if (AppSettings.getInstance().getType() != 1) {
                    selectItem(1);
                }
                return;
            case R.id.menu_item_2:
                if (AppSettings.getInstance().getType() != 2) {
                    selectItem(2);
                }
                return;
            case R.id.menu_item_3:
                SkinActivity.start(activity);
                return;
            case R.id.menu_item_4:
                SettingActivity.start(activity);
                return;
        }
    }
}
