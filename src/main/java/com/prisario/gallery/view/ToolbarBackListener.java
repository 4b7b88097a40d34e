package com.prisario.gallery.view;

import android.view.View;

import com.prisario.gallery.base.BaseActivity;

/**
 * The toolbar's back arrow: acts as the back key of the screen.
 */
final class ToolbarBackListener implements View.OnClickListener {

    final CustomToolbarLayout toolbarLayout;
    final BaseActivity activity;

    ToolbarBackListener(CustomToolbarLayout toolbarLayout, BaseActivity activity) {
        this.toolbarLayout = toolbarLayout;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
