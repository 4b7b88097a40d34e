package com.prisario.gallery.activity;

/**
 * When the question popup closes, focus is cleared through the activity's static helper.
 */
final class PasswordPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final SetPasswordActivtiy activity;

    PasswordPopupDismissListener(SetPasswordActivtiy setpasswordactivtiy) {
        activity = setpasswordactivtiy;
    }

    public final void onDismiss() {
        SetPasswordActivtiy.clearFocus(activity);
    }
}
