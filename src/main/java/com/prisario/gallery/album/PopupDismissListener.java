/*
 * Restores full window opacity when the question popup closes, undoing the dimming QuestionPage
 * applies before showing it.
 */
package com.prisario.gallery.album;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final QuestionPage page;

    PopupDismissListener(QuestionPage page) {
        this.page = page;
    }

    public final void onDismiss() {
        page.setWindowAlpha(1.0F);
    }
}
