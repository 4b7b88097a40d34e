package com.prisario.gallery.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.gallery.core.LockManager;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.lb.library.DisplayUtil;

import photo.album.hd.gallery.quickpic.R;

/**
 * The password check around a pattern grid and its hint line (layout_lock, its child): the saved
 * pattern unlocks; wrong ones count at LockManager, and after the last try input waits for the
 * retry countdown. It stays passive until a listener is set.
 */
public class LockView extends FrameLayout implements LockInputListener {

    private PatternLockView patternView;
    private TextView hintText;
    private LockStateListener listener;

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        patternView = findViewById(R.id.safe_lock_lockview);
        hintText = findViewById(R.id.safe_lock_text);
    }

    public void setListener(LockStateListener listener) {
        this.listener = listener;
        patternView.setListener(this);
        hintText.setText(R.string.lock_message_03);
    }

    @Override
    public void onPatternDetected(String pattern) {
        if (pattern.equals(AppSettings.getInstance().getPassword())) {
            patternView.clearPattern();
            Settings2.privacyUnlocked = true;
            LockManager.getInstance().resetLock();
            listener.onUnlocked();
            return;
        }
        patternView.markError();
        int triesLeft = LockManager.getInstance().onPasswordError();
        if (triesLeft > 0) {
            hintText.setText(getContext().getString(R.string.pwd_not_match_02, String.valueOf(triesLeft)));
            // The error stays visible for 800 ms, as on the private tab's lock page.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    patternView.clearPattern();
                }
            }, 800);
        } else {
            patternView.setInputEnabled(false);
        }
        listener.onStateChanged();
    }

    @Override
    public void onPatternTooShort(int size) {
        patternView.markError();
        hintText.setText(R.string.least_draw_four_point);
        listener.onStateChanged();
    }

    /**
     * Input stays off while time remains (shown in whole seconds); at 0 the screen is told.
     */
    public void startRetryCountdown(long remainingTime) {
        if (remainingTime > 0) {
            patternView.setInputEnabled(false);
            hintText.setText(getContext().getString(R.string.retry_second, String.valueOf(remainingTime / 1000)));
        } else {
            listener.onReset();
        }
    }

    public void resetInput() {
        patternView.clearPattern();
        patternView.setInputEnabled(true);
        hintText.setText(R.string.lock_message_03);
    }

    /**
     * Sizes the grid for the orientation, as the private tab's lock page does.
     */
    public void resetView() {
        boolean small = DisplayUtil.isLandscape(getContext()) && !DisplayUtil.isTablet(getContext());
        int size = (int) getResources().getDimension(small ? R.dimen.lock_canvas_password_size_land : R.dimen.lock_canvas_password_size);
        ViewGroup.LayoutParams params = patternView.getLayoutParams();
        params.width = size;
        params.height = size;
        patternView.setLayoutParams(params);
        patternView.post(new Runnable() {
            @Override
            public void run() {
                patternView.computeCellPositions();
                patternView.invalidate();
            }
        });
    }
}
