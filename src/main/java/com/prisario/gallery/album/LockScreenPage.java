/*
 * Draws and checks an unlock pattern for the private album. In mode 2 each pattern is compared
 * with the stored password, and five misses lock input and start CountDownManager, whose onTick
 * and onFinish callbacks update and then reset this page. Other modes take the pattern twice: the
 * first drawing is kept in firstPassword, the second must match, and the result is saved (modes 1
 * and 3) or handed to QuestionPage (mode 0). Delayed runnables in this package reach the
 * package-private fields to reset the view; show registers on the bus and remove unregisters and
 * stops the countdown.
 */
package com.prisario.gallery.album;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ResumeEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.CountDownListener;
import com.prisario.gallery.privacy.CountDownManager;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.view.lock.LockInputListener;
import com.prisario.gallery.view.lock.PatternLockView;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

public final class LockScreenPage extends BaseMenuPage implements CountDownListener, LockInputListener {
    int mode = 0; // 1修改锁屏 2进入文件夹 0首次保存密码
    TextView hintText;
    /**
     * Wrong unlock attempts on this page; onFinish sets it back to 0, so each countdown grants
     * five new tries.
     */
    int errorCount;
    PatternLockView lockView;

    /**
     * Read once in the constructor; a password saved later by this same page does not update it.
     */
    private String savedPassword;
    /**
     * First drawing of the draw-twice flow; null or empty means the next pattern is taken as the
     * first one.
     */
    private String firstPassword;

    public LockScreenPage(BaseActivity activity, int mode) {
        super(activity);
        // With no stored password the caller's mode is ignored and mode 0 is forced, so setup
        // always starts with the draw-twice path.
        this.mode = !ImageActions.isPasswordSet() ? 0 : mode;
        savedPassword = AppSettings.getInstance().getPassword();
        // The countdown manager is a shared singleton; this page asks it for onTick and onFinish
        // callbacks.
        CountDownManager.getInstance().setListener(this);

        rootView = activity.getLayoutInflater().inflate(R.layout.layout_lock, null);
        lockView = rootView.findViewById(R.id.safe_lock_lockview);
        lockView.setListener(this);
        hintText = rootView.findViewById(R.id.safe_lock_text);
        if (this.mode == 2) {
            hintText.setText(R.string.lock_message_03);
        } else {
            hintText.setText(R.string.lock_message_01);
        }
        updateLockViewSize();
    }

    @Override
    public void onClick(View view) {
    }

    private void updateLockViewSize() {
        ViewGroup.LayoutParams params = lockView.getLayoutParams();
        // The landscape size applies only to phones; tablets keep the portrait size in both
        // orientations.
        if (DisplayUtil.isLandscape(activity) && !DisplayUtil.isTablet(activity)) {
            params.width = (int) activity.getResources().getDimension(R.dimen.lock_canvas_password_size_land);
            params.height = (int) activity.getResources().getDimension(R.dimen.lock_canvas_password_size_land);
        } else {
            params.width = (int) activity.getResources().getDimension(R.dimen.lock_canvas_password_size);
            params.height = (int) activity.getResources().getDimension(R.dimen.lock_canvas_password_size);
        }
        lockView.setLayoutParams(params);
        // Cell positions are recomputed in a posted task, after the new layout params have been
        // applied.
        lockView.post(new LockViewRefreshRunnable(this));
    }

    @Override
    public void remove() {
        // Stopping here keeps a running countdown from calling back into a page that is no longer
        // shown.
        if (CountDownManager.getInstance().isRunning()) {
            CountDownManager.getInstance().stop();
        }
        // Drops a half-finished draw-twice entry.
        firstPassword = "";
        MainThreadBus.getInstance().unregister(this);
        super.remove();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            if (hintText != null) {
                // Whole seconds, rounded down: 4700 ms left shows as 4.
                hintText.setText(activity.getString(R.string.retry_second, millisUntilFinished / 1000 + ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_page_lock, menu);
        // With no password both items are removed; in mode 2 only change-question is removed and
        // forgot-password stays; in any other mode only forgot-password is removed.
        if (!ImageActions.isPasswordSet()) {
            menu.removeItem(R.id.menu_change_question);
        } else if (mode == 2) {
            menu.removeItem(R.id.menu_change_question);
            return;
        }
        menu.removeItem(R.id.menu_forgot_pwd);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_change_question:
                ((MainActivity) activity).showPage(new QuestionPage(activity, 1));
                break;
            case R.id.menu_forgot_pwd:
                ((MainActivity) activity).showPage(new QuestionPage(activity, 2));
                break;
        }
    }

    @Override
    public void show(ViewGroup parent) {
        MainThreadBus.getInstance().register(this);
        super.show(parent);
    }

    @Override
    public void onPatternDetected(String password) {
        if (mode == 2) {
            if (password.equals(savedPassword)) {
                lockView.clearPattern();
                // Sets the static unlocked flag in Settings2 before showing the album.
                Settings2.privacyUnlocked = true;
                ((MainActivity) activity).showPage(new PrivateAlbumPage(activity));
            } else {
                lockView.markError();
                errorCount++;
                // Example: after the third miss 5 - 3 = 2 goes into the remaining-tries message;
                // the fifth miss shows the other message, and LockRetryRunnable then locks input.
                if (errorCount < 5) {
                    hintText.setText(activity.getString(R.string.pwd_not_match_02, (5 - errorCount) + ""));
                } else {
                    hintText.setText(R.string.pwd_not_match_01);
                }
                // The wrong pattern stays marked for 800 ms before LockRetryRunnable clears it.
                hintText.postDelayed(new LockRetryRunnable(this), 800);
            }
        } else {
            if (TextUtils.isEmpty(firstPassword)) {
                lockView.clearPattern();
                firstPassword = password;
                hintText.setText(R.string.lock_message_02);
            } else {
                if (firstPassword.equals(password)) {
                    lockView.clearPattern();
                    // Modes 1 and 3 save the pattern at once and return to the album; mode 0
                    // passes it to QuestionPage without saving here.
                    if (mode == 1 || mode == 3) {
                        AppSettings.getInstance().setPassword(password);
                        ToastUtil.show(activity, R.string.pwd_modify_success);
                        ((MainActivity) activity).showPage(new PrivateAlbumPage(activity));
                    } else {
                        ((MainActivity) activity).showPage(new QuestionPage(activity, password));
                        ToastUtil.show(activity, R.string.pwd_save_success);
                    }
                } else {
                    lockView.markError();
                    hintText.setText(R.string.pwd_not_match_01);
                    hintText.postDelayed(new LockResetRunnable(this), 800);
                }
                // Runs after both a match and a mismatch, so every confirmation attempt restarts
                // at the first drawing.
                firstPassword = "";
            }
        }
    }

    @Override
    public void onPatternTooShort(int limitedPatternSize) {
        // Only sizes below 4 are answered; any other value reported here is ignored.
        if (limitedPatternSize < 4) {
            lockView.markError();
            hintText.setText(R.string.least_draw_four_point);
            hintText.postDelayed(new LockHintResetRunnable(this), 800);
        }
    }

    @Override
    public boolean handleBack() {
        // Mode 1 goes back to the album and mode 3 to a new mode 2 unlock page; other modes return
        // false, leaving the back press to the caller.
        if (mode == 1) {
            ((MainActivity) activity).showPage(new PrivateAlbumPage(activity));
            return true;
        }
        if (mode == 3) {
            ((MainActivity) activity).showPage(new LockScreenPage(activity, 2));
            return true;
        }
        return false;
    }

    @Override
    public void onFinish() {
        // Countdown over: error count reset, input re-enabled, unlock hint restored.
        errorCount = 0;
        lockView.clearPattern();
        lockView.setInputEnabled(true);
        hintText.setText(R.string.lock_message_03);
        CountDownManager.getInstance().stop();
    }

    /**
     * Configuration changes and resumes both resize the canvas, since phones use a different size
     * in landscape.
     */
    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        updateLockViewSize();
    }

    @Subscribe
    public void onResume(ResumeEvent event) {
        updateLockViewSize();
    }
}
