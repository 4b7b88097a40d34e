package com.prisario.gallery.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.MenuPopup;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * A popup list of MenuItem2 entries under its anchor; a tap closes it and hands the entry, with
 * the anchor, to the listener.
 */
public abstract class MenuSupport extends MenuPopup {

    /**
     * The screen behind the menus. getMenuItems() is the "more" menu of a selection; the toolbar's
     * menu shows the top items and then the bottom ones.
     */
    public interface MenuClickListener {

        List<MenuItem2> getMenuItems();

        void onMenuItemClick(MenuItem2 item, View view);

        default List<MenuItem2> getTopMenuItems() {
            return new ArrayList<>();
        }

        default List<MenuItem2> getBottomMenuItems() {
            return getMenuItems();
        }

        /**
         * The bottom items for the other state of the screen; no menu shows them yet.
         */
        default List<MenuItem2> getBottomMenuItemsAlt() {
            return getBottomMenuItems();
        }
    }

    protected final MenuClickListener listener;

    public MenuSupport(BaseActivity activity, MenuClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    protected abstract List<MenuItem2> getItems();

    @Override
    public View createContentView() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_menu_privacy, null);
        for (final MenuItem2 item : getItems()) {
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_menu_privacy, layout, false);
            row.setText(activity.getString(item.getTitleId()) + (item.isExpandable() ? " \u203A" : ""));
            row.setEnabled(item.isEnabled());
            row.setAlpha(item.isEnabled() ? 1f : 0.3f);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onMenuItemClick(item, anchorView);
                }
            });
            layout.addView(row);
        }
        return layout;
    }
}
