package com.prisario.gallery.activity;

/**
 * When the question popup closes, the window's dimming is undone through the activity's static helper.
 */
final class PasswordPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final SetPasswordActivtiy activity;

    PasswordPopupDismissListener(SetPasswordActivtiy setpasswordactivtiy) {
        activity = setpasswordactivtiy;
    }

    public final void onDismiss() {
        SetPasswordActivtiy.restoreWindowAlpha(activity);
    }
}
