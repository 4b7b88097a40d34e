/*
 * Lets the user choose between pattern and number lock and between immediate and later locking,
 * and opens screens that set the secrecy question or change the password. Click handlers write the
 * choice to AppSettings (and Settings2 for timing), then updateViews redraws the paired icons from
 * those values. updateViews also runs after any OK activity result and on PasswordResetEvent and
 * SecuritySetFinishEvent, so changes made on other screens show up here. CancelLockEvent closes
 * the screen, and LockPrivateEvent is handled by handleLockPrivate.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.event.PasswordResetEvent;
import com.prisario.gallery.event.SecuritySetFinishEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.skinview.ColorImageView;

import photo.album.hd.gallery.quickpic.R;

public class SecuritySettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each pair stands for two exclusive choices. updateViews always marks one icon selected and
     * checked and clears the other.
     */
    private ColorImageView patternLockStyleIcon, numberLockStyleIcon;
    private ColorImageView lockImmediatelyIcon, lockLaterIcon;
    private TextView changeSecurityText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_settings;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupWithTitleRes(this, R.string.security_settings);

        findViewById(R.id.pattern_lock_style_layout).setOnClickListener(this);
        patternLockStyleIcon = findViewById(R.id.pattern_lock_style_icon);

        findViewById(R.id.number_lock_style_layout).setOnClickListener(this);
        numberLockStyleIcon = findViewById(R.id.number_lock_style_icon);

        findViewById(R.id.lock_immediately_layout).setOnClickListener(this);
        lockImmediatelyIcon = findViewById(R.id.lock_immediately_icon);

        findViewById(R.id.lock_later_layout).setOnClickListener(this);
        lockLaterIcon = findViewById(R.id.lock_later_icon);

        findViewById(R.id.change_security_layout).setOnClickListener(this);
        changeSecurityText = findViewById(R.id.change_security_text);
        findViewById(R.id.change_password_layout).setOnClickListener(this);

        updateViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result refreshes the screen, whatever the request code, because the child screens
        // may have changed the password or the question.
        if(resultCode == RESULT_OK){
            updateViews();
        }
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pattern_lock_style_layout:
                // The pattern style is applied only when a pattern password is stored. With an
                // empty one, the set-password screen opens and the style stays as it was.
                if (TextUtils.isEmpty(AppSettings.getInstance().getPassword())) {
                    SetPasswordActivtiy.startSetPassword(this);
                } else {
                    AppSettings.getInstance().setLockStyle(0);
                    updateViews();
                }
                break;
            case R.id.number_lock_style_layout:
                // The same rule for the number style: style 1 is applied only when a number
                // password is stored.
                if (TextUtils.isEmpty(AppSettings.getInstance().getNumberPassword())) {
                    SetPasswordActivtiy.startSetPassword(this);
                } else {
                    AppSettings.getInstance().setLockStyle(1);
                    updateViews();
                }
                break;
            case R.id.lock_immediately_layout:
                // updateViews reads the in-memory flag, while AppSettings keeps the stored copy,
                // so both are set together.
                Settings2.lockImmediately = true;
                AppSettings.getInstance().setLockImmediately(true);
                updateViews();
                break;
            case R.id.lock_later_layout:
                Settings2.lockImmediately = false;
                AppSettings.getInstance().setLockImmediately(false);
                updateViews();
                break;
            case R.id.change_security_layout:
                SetPasswordActivtiy.startChangeSecrecy(this);
                break;
            case R.id.change_password_layout:
                SetPasswordActivtiy.startChangePassword(this);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        handleLockPrivate();
    }

    @Subscribe
    public void onPasswordReset(PasswordResetEvent event) {
        updateViews();
    }

    @Subscribe
    public void onSecruitySetFinish(SecuritySetFinishEvent securitySetFinishEvent) {
        updateViews();
    }

    private void updateViews() {
        // Any style value other than 1, e.g. 0, shows the pattern option as chosen.
        if (AppSettings.getInstance().getLockStyle() == 1) {
            numberLockStyleIcon.setSelected(true);
            numberLockStyleIcon.setChecked(true);
            patternLockStyleIcon.setSelected(false);
            patternLockStyleIcon.setChecked(false);
        } else {
            numberLockStyleIcon.setSelected(false);
            numberLockStyleIcon.setChecked(false);
            patternLockStyleIcon.setSelected(true);
            patternLockStyleIcon.setChecked(true);
        }

        if (Settings2.lockImmediately) {
            lockImmediatelyIcon.setSelected(true);
            lockImmediatelyIcon.setChecked(true);
            lockLaterIcon.setSelected(false);
            lockLaterIcon.setChecked(false);
        } else {
            lockImmediatelyIcon.setSelected(false);
            lockImmediatelyIcon.setChecked(false);
            lockLaterIcon.setSelected(true);
            lockLaterIcon.setChecked(true);
        }
        // The label depends only on the question not being null, so a stored empty string still
        // counts as set and shows the reset text.
        if(AppSettings.getInstance().getQuestion() != null){
            changeSecurityText.setText(R.string.reset_secrecy);
        }else {
            changeSecurityText.setText(R.string.set_secrecy);
        }
    }
}
