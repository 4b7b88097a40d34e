package com.prisario.photoeditor.videoeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.app.at;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.StyleRes;
import com.lb.library.DisplayUtil;

import java.lang.reflect.Field;

public abstract class BaseVideoDialog extends android.support.v4.app.m {

    private DialogInterface.OnDismissListener dismissListener;
    private int dialogHeight;
    private int dialogWidth;
    protected FragmentActivity activity;

    public BaseVideoDialog() {
    }

    @Override
    public final void a(android.support.v4.app.z manager) {
        try {
            // Each block has its own try, so a failed field update is printed and the transaction
            // below still runs.
            Field field = this.getClass().getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            Field field1 = this.getClass().getDeclaredField("mShownByMe");
            field1.setAccessible(true);
            field1.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            at ft = manager.a();
            ft.a(this, null);
            ft.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void b() {
        super.c();
    }

    /**
     * Height -2 is WRAP_CONTENT. The width comes from DisplayUtil, and both are applied in
     * onStart.
     */
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity)activity;
        super.onAttach(activity);
        dialogHeight = -2;
        dialogWidth = DisplayUtil.getDialogWidth(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        super.c();
        // Calls this class's a(...) again with the activity's manager after the superclass call.
        a(activity.b());
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity();
        activity = getActivity();
        a();
        f();
        e();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * The window is centered at the size captured in onAttach, with the dialog animation and
     * background. A touch outside cancels it unless a subclass changes this afterwards.
     */
    public void onStart() {
        super.onStart();
        android.view.WindowManager.LayoutParams p = d().getWindow()
                .getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = dialogWidth;
        p.height = dialogHeight;
        p.horizontalMargin = 0;
        p.windowAnimations = StyleRes.dialogAnimation;
        d().getWindow().setAttributes(p);
        d().getWindow().setBackgroundDrawable(activity.getResources()
                .getDrawable(AppConstants.dialogBackground));
        d().setCanceledOnTouchOutside(true);
    }
}
