/*
 * Sets or changes the app lock: a pattern drawn twice and, depending on mode, a security question
 * with its answer, all stored in AppSettings. The static start methods pick the mode, and onCreate
 * reads it. onCreate either shows the pattern pad or, for a question-only change, goes straight to
 * the question form holding the stored pattern. onPatternDetected compares the two drawings
 * through firstPattern, then saves or moves on to the form, whose button in onClick saves
 * question, answer and pattern together. Each successful save posts LockSettings on MainThreadBus
 * and ends the activity.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.event.LockSettings;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.PasswordResetEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.TextUtil;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.lock.LockInputListener;
import com.prisario.gallery.view.lock.PatternLockView;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

public class SetPasswordActivtiy extends BaseActivity implements View.OnClickListener, LockInputListener {
    /**
     * First drawing of the pattern, compared with the second; when empty, the next drawing counts
     * as the first. In mode 2 it holds the stored pattern instead.
     */
    private String firstPattern;
    private EditText answerEdit;
    private ImageView moreButton;
    PopupWindow questionPopup;
    ArrayAdapter questionAdapter;
    private CustomToolbarLayout toolbarLayout;
    EditText questionEdit;
    PatternLockView lockPattern;
    TextView messageText;
    private View lockLayout;
    private View answerLayout;
    int selectedQuestion = -1;
    /**
     * What the starter asked for: 0 a pattern, then the question (the first setup); 1 a new
     * pattern only; 2 a new question only; 3 a new pattern only, replacing a forgotten one (a reset).
     */
    private int mode;

    public static void startSetPassword(Context context) {
        start(context, 0);
    }

    public static void startChangePassword(Context context) {
        start(context, 1);
    }

    // After the security answer was checked, a forgotten pattern is replaced; saving it posts
    // PasswordResetEvent.
    public static void startResetPassword(Context context) {
        start(context, 3);
    }

    public static void startChangeSecrecy(Context context) {
        start(context, 2);
    }

    /**
     * Every static entry point passes its mode through this extra; onCreate falls back to 0 when
     * the extra is absent.
     */
    private static void start(Context context, int mode) {
        context.startActivity(new Intent(context, SetPasswordActivtiy.class).putExtra("mode", mode));
    }

    /**
     * Changes the transparency of the whole window; 0.8 dims it while the question list is open.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    // Undoes the dimming applied while the question list is shown.
    static void restoreWindowAlpha(SetPasswordActivtiy activity) {
        activity.setWindowAlpha(1.0F);
    }

    /**
     * Portrait screens and tablets use the regular pad size, and landscape phones use the _land
     * dimension; both are square. Called on create, resume and configuration change, then posts
     * ResetLockViewRunnable to run on a later UI pass.
     */
    private void updateLockSize() {
        ViewGroup.LayoutParams params = lockPattern.getLayoutParams();
        if (!DisplayUtil.isLandscape(this) || DisplayUtil.isTablet(this)) {
            params.width = (int) getResources().getDimension(R.dimen.lock_canvas_password_size);
            params.height = (int) getResources().getDimension(R.dimen.lock_canvas_password_size);
        } else {
            params.width = (int) getResources().getDimension(R.dimen.lock_canvas_password_size_land);
            params.height = (int) getResources().getDimension(R.dimen.lock_canvas_password_size_land);
        }
        lockPattern.setLayoutParams(params);
        lockPattern.post(new ResetLockViewRunnable(this));
    }

    /**
     * The first drawing is stored and the prompt asks for a repeat. A matching second drawing
     * either saves the pattern (modes 1 and 3) or opens the question form (mode 0). A mismatch
     * flashes an error, runs ClearPasswordRunnable after 800 ms and empties firstPattern, so the
     * user starts over with two new drawings.
     */
    @Override
    public final void onPatternDetected(String patternString) {
        if (TextUtils.isEmpty(this.firstPattern)) {
            this.lockPattern.clearPattern();
            this.firstPattern = patternString;
            this.messageText.setText(R.string.lock_message_02);
        } else if (this.firstPattern.equals(patternString)) {
            this.lockPattern.clearPattern();
            if (this.mode == 1 || this.mode == 3) {
                // The question stays; only the pattern is saved.
                AppSettings.getInstance().setPassword(this.firstPattern);
                ToastUtil.show(this, R.string.pwd_save_success);
                // LockSettings is posted only after the new pattern is stored.
                MainThreadBus.getInstance().post(LockSettings.create());
                if (this.mode == 3) {
                    MainThreadBus.getInstance().post(new PasswordResetEvent());
                }
                AndroidUtil.end(this);
                return;
            }
            // Mode 0 continues here: firstPattern is kept and saved together with the question in
            // onClick.
            this.lockLayout.setVisibility(View.GONE);
            this.answerLayout.setVisibility(View.VISIBLE);
            this.toolbarLayout.setTitle(getString(R.string.answer_title));
        } else {
            this.lockPattern.markError();
            this.messageText.setText(R.string.pwd_not_match_01);
            this.messageText.postDelayed(new ClearPasswordRunnable(this), 800);
            this.firstPattern = "";
        }
    }

    /**
     * Any count below 4 points flashes an error and runs ShowPasswordHintRunnable after 800 ms;
     * counts of 4 or more do nothing here.
     */
    @Override
    public final void onPatternTooShort(int patternCount) {
        if (patternCount < 4) {
            this.lockPattern.markError();
            this.messageText.setText(R.string.least_draw_four_point);
            this.messageText.postDelayed(new ShowPasswordHintRunnable(this), 800);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.updateLockSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set);
        this.toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        this.toolbarLayout.setupWithTitleRes(this, R.string.lock_title);
        this.lockLayout = findViewById(R.id.lock_layout);
        this.lockPattern = this.lockLayout.findViewById(R.id.safe_lock_lockview);
        this.lockPattern.setListener(this);
        this.messageText = this.lockLayout.findViewById(R.id.safe_lock_text);
        this.messageText.setText(R.string.lock_message_01);
        this.updateLockSize();
        this.answerLayout = findViewById(R.id.answer_layout);
        findViewById(R.id.applock_secrecy_button).setOnClickListener(this);
        this.questionEdit = this.answerLayout.findViewById(R.id.applock_secrecy_edit1);
        this.answerEdit = this.answerLayout.findViewById(R.id.applock_secrecy_edit2);
        this.moreButton = this.answerLayout.findViewById(R.id.applock_secrecy_more);
        this.moreButton.setOnClickListener(this);
        this.mode = getIntent().getIntExtra("mode", 0);
        if (this.mode == 2) {
            // The stored pattern is saved again with the new question.
            this.firstPattern = AppSettings.getInstance().getPassword();
            this.lockLayout.setVisibility(View.GONE);
            this.answerLayout.setVisibility(View.VISIBLE);
            this.toolbarLayout.setTitle(getString(R.string.answer_title));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.updateLockSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applock_secrecy_button:
                // For example, an answer of only spaces shows secrecy_input_answer_null and saves
                // nothing.
                String question = this.questionEdit.getText().toString();
                String answer = this.answerEdit.getText().toString();
                // The question, preset or custom, must not be empty.
                if (!TextUtils.isEmpty(TextUtil.removeWhitespace(question))) {
                    if (TextUtils.isEmpty(TextUtil.removeWhitespace(answer))) {
                        ToastUtil.show(this, R.string.secrecy_input_answer_null);
                        return;
                    }
                    ToastUtil.show(this, R.string.secrecy_successed);
                    // Question, answer and pattern are written together; in mode 0 the pattern is
                    // the confirmed drawing, and in mode 2 it is the stored one written again.
                    AppSettings.getInstance().setQuestion(question);
                    AppSettings.getInstance().setAnswer(answer);
                    AppSettings.getInstance().setPassword(this.firstPattern);
                    // The in-memory Settings2 flag is set alongside the stored values.
                    Settings2.passwordSet = true;
                    KeyboardUtil.hideKeyboard(questionEdit, this);
                    KeyboardUtil.hideKeyboard(answerEdit, this);
                    ToastUtil.show(this, R.string.pwd_save_success);
                    MainThreadBus.getInstance().post(LockSettings.create());
                    AndroidUtil.end(this);
                    return;
                }
                ToastUtil.show(this, R.string.secrecy_input_question_null);
                return;
            case R.id.applock_secrecy_more:
                KeyboardUtil.hideKeyboard(this.questionEdit, this);
                // The question list popup is built once on first use and reused afterwards, along
                // with its dismiss and item-click listeners.
                if (this.questionPopup == null) {
                    ListView listView = new ListView(this);
                    listView.setDividerHeight(0);
                    this.questionAdapter = new ArrayAdapter<>(this, R.layout.layout_question_item, getResources().getStringArray(R.array.secrecy_question_array));
                    listView.setAdapter(this.questionAdapter);
                    int width = this.moreButton.getMeasuredWidth();
                    int padding = DensityUtil.dp2px(this, 18.0f);
                    // The width is the screen width minus the more button and 18 dp on each side;
                    // for example, 1080 px minus a 144 px button minus 2 × 54 px (18 dp at density
                    // 3) gives 828 px. -2 is WRAP_CONTENT height, and true makes the popup
                    // focusable.
                    this.questionPopup = new PopupWindow(listView, (DisplayUtil.getScreenWidth(this) - width) - (padding * 2), -2, true);
                    // -1 is opaque white, which gives the list a solid background.
                    this.questionPopup.setBackgroundDrawable(new ColorDrawable(-1));
                    this.questionPopup.setTouchable(true);
                    this.questionPopup.setOutsideTouchable(true);
                    this.questionPopup.setOnDismissListener(new PasswordPopupDismissListener(this));
                    listView.setOnItemClickListener(new PasswordItemClickListener(this));
                }
                // The window is dimmed before the popup appears; restoreWindowAlpha sets it back
                // to 1.
                setWindowAlpha(0.8f);
                this.questionPopup.showAsDropDown(this.questionEdit);
                return;
            default:
                return;
        }
    }
}
