/*
 * Click listener that opens MainActivity's main menu by calling showMainMenu, whichever view was
 * clicked.
 */
package com.prisario.gallery.activity;

import android.view.View;

final class MainMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMainMenu();
    }

}
