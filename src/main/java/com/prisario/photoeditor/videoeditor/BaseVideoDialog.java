/*
 * Base for the video editor's dialogs: it sizes them from DisplayUtil's width with wrapped height,
 * centers them, and gives them a fixed animation and background. show and dismiss both use
 * state-loss-tolerant transactions, so they can be called after the host has saved its state
 * without throwing. onAttach records the host and the size, and onStart applies them to the dialog
 * window, so the window layout relies on onAttach having run first. A configuration change tears
 * the dialog down and shows it again.
 */
package com.prisario.photoeditor.videoeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.StyleRes;
import com.lb.library.DisplayUtil;

import java.lang.reflect.Field;

public abstract class BaseVideoDialog extends DialogFragment {

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * -2 is the LayoutParams WRAP_CONTENT value, so the dialog height follows its content.
     */
    private int dialogHeight;
    private int dialogWidth;
    protected FragmentActivity activity;

    public BaseVideoDialog() {
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // super.show is not called, so the two private flags it would set are set here by
        // reflection; if the fields cannot be found, the error is printed and the fragment is
        // still added.
        try {
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            Field field1 = DialogFragment.class.getDeclaredField("mShownByMe");
            field1.setAccessible(true);
            field1.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismiss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * The host must be a FragmentActivity; for any other host the cast throws before the size is
     * recorded.
     */
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity)activity;
        super.onAttach(activity);
        dialogHeight = -2;
        dialogWidth = DisplayUtil.getDialogWidth(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        super.dismissAllowingStateLoss();
        // Shows the dialog again with the activity's manager after the superclass call.
        show(activity.getSupportFragmentManager(), null);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity();
        activity = getActivity();
        // The shrunk library's f() and e(): DialogFragment getters whose results go unused.
        isCancelable();
        getTheme();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Touching outside cancels by default; ProgressDialogFragment turns cancelling off after this
     * runs.
     */
    public void onStart() {
        super.onStart();
        android.view.WindowManager.LayoutParams p = getDialog().getWindow()
                .getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = dialogWidth;
        p.height = dialogHeight;
        p.horizontalMargin = 0;
        p.windowAnimations = StyleRes.dialogAnimation;
        getDialog().getWindow().setAttributes(p);
        getDialog().getWindow().setBackgroundDrawable(activity.getResources()
                .getDrawable(AppConstants.dialogBackground));
        getDialog().setCanceledOnTouchOutside(true);
    }
}
