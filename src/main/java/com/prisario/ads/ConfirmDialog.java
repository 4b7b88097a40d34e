/*
 * Shows a modal confirmation dialog with a fixed title, message and two buttons, optionally
 * hosting a caller's view, and tracks the shown instance in a static field. showDialog builds and
 * shows a dialog only for a live Activity and records it in current. dismissCurrent closes that
 * dialog, and onDismiss clears current whenever a dialog is dismissed, whether by a button, the
 * back key or code.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * The most recently shown dialog, or null; showDialog overwrites it without dismissing an
     * earlier instance.
     */
    private static ConfirmDialog current = null;

    private ConfirmDialog(Context context, View contentView, Runnable positiveRunnable) {
        super(context, ThemeIds.dialogThemeId);

        AdLayout root = new AdLayout(context);

        setContentView(root);
        // 标题
        int titleId = StringIds.dialogTitle;
        TextView titleView = root.findViewById(ViewIds.dialogTitle);
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
        // 内容
        int messageId = StringIds.dialogMessage;
        TextView messageView = root.findViewById(ViewIds.dialogMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(messageId);

        // Set negative button
        int negativeStringId = StringIds.negativeButtonText;
        // The negative button gets a DismissClickListener and the positive one a
        // RunnableClickListener, both bound to this dialog; the caller's runnable is handed only
        // to the positive one.
        DismissClickListener negativeListener = new DismissClickListener(this);
        Button negativeButton = root.findViewById(ViewIds.negativeButton);
        negativeButton.setOnClickListener(negativeListener);
        negativeButton.setText(negativeStringId);
        negativeButton.setVisibility(View.VISIBLE);

        // Set positive button
        int positiveStringId = StringIds.positiveButtonText;
        RunnableClickListener positiveButtonListener = new RunnableClickListener(this,
                positiveRunnable);
        Button positiveButton = root.findViewById(ViewIds.positiveButton);
        positiveButton.setOnClickListener(positiveButtonListener);
        positiveButton.setText(positiveStringId);
        positiveButton.setVisibility(View.VISIBLE);

        // Set content view
        if (contentView != null) {
            // A view can have only one parent, so a view still attached elsewhere is detached
            // first; otherwise addView would throw IllegalStateException.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            LinearLayout contentLayout = root.findViewById(ViewIds.contentLayout);
            contentLayout.setVisibility(View.VISIBLE);
            LinearLayout contentContainer = contentLayout.findViewById(ViewIds.contentContainer);
            contentContainer.addView(contentView);
        }

        // Touches outside the window are ignored, but the dialog stays cancelable, so the back key
        // can still close it and onDismiss still runs.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    public static void dismissCurrent() {
        // Any exception thrown by dismiss is printed and swallowed, and current is cleared either
        // way.
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        current = null;
    }

    public static void showDialog(Activity activity, View contentView, Runnable runnable) {

        // A null or finishing activity is skipped silently: no dialog is built and current keeps
        // its old value.
        if (activity != null && !activity.isFinishing()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, contentView, runnable);
            current = confirmDialog;
            confirmDialog.show();
        }

    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        current = null;
    }
}
