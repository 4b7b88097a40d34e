/*
 * Holds the app's skin colour and pushes it to every registered SkinView. init replaces the
 * built-in default with the saved skin and stores the context that getDefaultColors needs.
 * setColor repaints the registered views only when the colour actually changes.
 */
package com.prisario.gallery.group;

import android.content.Context;
import android.graphics.LightingColorFilter;

import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.view.skinview.SkinView;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class ColorManager {

    private static ColorManager instance;
    private int color = 0xFF4A8FF8;
    private final List skinViews = new ArrayList();
    private Context context;

    public static ColorManager getInstance() {
        if (instance == null) {
            instance = new ColorManager();
        }
        return instance;
    }

    public final void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            for (Object skinView : skinViews) {
                if (skinView != null) {
                    ((SkinView) skinView).setColor(color);
                }
            }
        }
    }

    public final void register(SkinView skinView) {
        // A view registered twice keeps one entry. A new view is coloured at once instead of
        // waiting for the next setColor.
        if (!skinViews.contains(skinView) && skinView != null) {
            skinView.setColor(color);
            skinViews.add(skinView);
        }
    }

    public final void unregister(SkinView skinView) {
        skinViews.remove(skinView);
    }

    public final int getColor() {
        return color;
    }

    public final boolean isWhiteTheme() {
        return color == 0xFFFFFFFF;
    }

    /**
     * Text on a bar of the skin colour: dark on the white skin, white on the others.
     */
    public final int getTitleColor() {
        return isWhiteTheme() ? 0xFF333333 : 0xFFFFFFFF;
    }

    public final LightingColorFilter createColorFilter() {
        // Each colour channel of a drawn pixel is scaled by the skin colour's channel, so white
        // artwork takes on the skin colour. The tinted progress drawable in MyApplication relies
        // on this.
        return new LightingColorFilter(color, 1);
    }

    public final void init(Context context) {
        this.context = context;
        // The colour is assigned directly, not through setColor, so views already registered are
        // not repainted.
        color = AppSettings.getInstance().getAppSkin();
    }

    public final int[] getDefaultColors() {
        // Uses the context stored by init, so it must not be called before init.
        return context.getResources().getIntArray(R.array.default_color_array);
    }
}
