/*
 * Asks for the password through a LockView in privacy mode. initViews registers the page as the
 * view's listener and as a LockManager callback. Unlocking or a PasswordResetEvent closes the
 * page. Back first posts CancelLockEvent, so subscribers such as DetailPrivacyActivity close as
 * well. The view is reset on every resume and on every configuration change the activity handles
 * itself.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.PasswordResetEvent;
import com.prisario.gallery.core.LockManager;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.lock.LockStateListener;
import com.prisario.gallery.view.lock.LockView;

import photo.album.hd.gallery.quickpic.R;

public class LockActivtiy extends BaseActivity implements LockStateListener, LockManager.Callback {

    private LockView lockView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_set;
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    protected boolean isPrivacyMode() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.lock_check_password);
        lockView = findViewById(R.id.lock_view);
        lockView.setListener(this);
        LockManager.getInstance().addCallback(this);
    }

    @Override
    public void onRetryCountdown(long remainingTime) {
        try {
            // lockView stays null until initViews assigns it, and any exception from the countdown
            // is printed and swallowed.
            if (lockView != null) {
                lockView.startRetryCountdown(remainingTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before super so subscribers get the cancel before this page finishes.
        MainThreadBus.getInstance().post(new CancelLockEvent());
        super.onBackPressed();
    }

    @Override
    public void onUnlocked() {
        finish();
    }

    @Override
    public void onReset() {
        // The typed input is cleared in the view before LockManager resets the lock.
        lockView.resetInput();
        LockManager.getInstance().resetLock();
    }

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, LockActivtiy.class));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onConfigurationChanged runs only when the activity handles the change itself instead of
        // being recreated, so the view is reset here.
        lockView.resetView();
    }

    @Subscribe
    public void onPasswordReset(PasswordResetEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lockView.resetView();
    }
}
