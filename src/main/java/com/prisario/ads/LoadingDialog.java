/*
 * Shows one full-screen, non-cancelable loading or progress dialog at a time and holds it in
 * static slots. showLoading and showProgress first close whatever is held, then build a dialog
 * from a layout id, store it in pending and show it when the Activity is alive. dismissAll closes
 * and empties both slots.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

public final class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {
    private static LoadingDialog current = null;
    private static LoadingDialog pending = null;

    private LoadingDialog(Context context, int contentViewId) {
        super(context, ThemeIds.dialogThemeId);
        setContentView(contentViewId);
        // Full-screen, centered window without dimming
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        getWindow().setAttributes(layoutParams);

        // Neither the back key nor outside touches close this dialog; code must call dismiss or
        // dismissAll.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    /**
     * Each slot is dismissed in its own try block, so a failure on one does not skip the other,
     * and each slot is nulled even when dismiss throws.
     */
    public static void dismissAll() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        current = null;
        try {

            if (pending != null) {
                pending.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pending = null;
    }

    public static void showLoading(Context context) {
        dismissAll();
        LoadingDialog loadingDialog = new LoadingDialog(context, DialogLayoutIds.loadingLayout);
        pending = loadingDialog;
        // The context is cast to Activity, so callers must pass an Activity; the dialog is already
        // stored in pending even when it is not shown.
        if (context != null && !((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
    }

    public static void showProgress(Context context) {
        dismissAll();
        LoadingDialog loadingDialog = new LoadingDialog(context, DialogLayoutIds.progressLayout);
        pending = loadingDialog;
        if (context != null && !((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissing a dialog still held in a slot clears both slots.
        if (current == this || pending == this) {
            dismissAll();
        }
    }
}
