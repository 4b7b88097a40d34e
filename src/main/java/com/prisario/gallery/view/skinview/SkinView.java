package com.prisario.gallery.view.skinview;

/**
 * A page, screen or view that takes the skin colour. ColorManager calls it when it registers and
 * on every colour change.
 */
public interface SkinView {

    void setColor(int color);
}
