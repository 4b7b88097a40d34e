/*
 * Sets, resets or checks the secrecy question and answer. The "check" and "reset" extras choose
 * the mode in initViews: check mode shows the stored question read-only and asks only for the
 * answer, while set mode fills in the first preset question. Confirm goes to saveSecurity. In
 * check mode a matching answer opens the password reset; in the other modes the question and
 * answer are stored, Settings2.needSetSecrecy is cleared and SecuritySetFinishEvent is posted. The
 * question popup is built on first use from the preset list plus any saved custom question, and
 * its last entry clears the field for custom typing.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.event.SecuritySetFinishEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.TextUtil;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class SetSecurityActivtiy extends BaseActivity implements OnClickListener {
    private EditText questionEdit, answerEdit;
    private ImageView questionMoreButton;
    /**
     * Comes from the "reset" extra, which startReset sets. It changes only the title, the success
     * message and whether an OK result is set.
     */
    private boolean resetMode;
    private PopupWindow questionPopup;
    /**
     * Comes from the "check" extra, which startCheck sets. initViews tests it first, so check mode
     * wins if both extras are present.
     */
    private boolean checkMode;
    private int selectedQuestion = -1;
    /**
     * Built together with the popup. The item click listener reads it to tell the last entry apart
     * from the others.
     */
    private ArrayAdapter<String> questionAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_set;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        resetMode = getIntent().getBooleanExtra("reset", false);
        checkMode = getIntent().getBooleanExtra("check", false);
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupWithTitleRes(this, R.string.set_secrecy);
        TextView titleTextView = findViewById(R.id.secrecy_title);
        TextView messageTextView = findViewById(R.id.secrecy_tip);
        View questionView = findViewById(R.id.secrecy_question_view);
        questionEdit = findViewById(R.id.secrecy_question_edit);
        questionMoreButton = findViewById(R.id.secrecy_question_more);
        questionMoreButton.setOnClickListener(this);
        answerEdit = findViewById(R.id.secrecy_answer_edit);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        if (checkMode) {
            customToolbarLayout.setTitle(getString(R.string.check_secrecy));
            messageTextView.setText(R.string.secrecy_message_1);
            questionView.setBackground(null);
            questionEdit.setText(AppSettings.getInstance().getQuestion());
            questionEdit.setEnabled(false);
            questionEdit.setFocusable(false);
            questionMoreButton.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
        } else {
            String title;
            if (resetMode) {
                title = getString(R.string.reset_secrecy);
            } else {
                title = getString(R.string.set_secrecy);
                // Set mode fills in the first preset question and moves focus to the answer, so
                // the user can just type the answer.
                questionEdit.setText(R.string.secrecy_0);
                questionEdit.clearFocus();
                answerEdit.requestFocus();
            }
            customToolbarLayout.setTitle(title);
            messageTextView.setText(R.string.secrecy_message_0);
        }
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // menu_skip clicks come from the action view listener that onPrepareOptionsMenu attaches.
        if (id == R.id.menu_skip) {
            AndroidUtil.end(this);
        } else if (id == R.id.secrecy_question_more) {
            showQuestionPopup();
        } else if(id == R.id.confirm_button){
            saveSecurity();
        }
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        handleLockPrivate();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared every time, and the skip action appears only while isShowSkip is
        // true. That flag is cleared right away, so later menu preparations leave the skip action
        // out.
        menu.clear();
        if (AppSettings.getInstance().isShowSkip()) {
            getMenuInflater().inflate(R.menu.menu_set_security, menu);
            AppSettings.getInstance().setShowSkip(false);
            menu.findItem(R.id.menu_skip).getActionView().setOnClickListener(this);
        }
        return true;
    }

    private void saveSecurity() {
        // If the popup was never opened, selectedQuestion stays -1. The question check below does
        // not read questionAdapter, which is created only with the popup.
        String question = questionEdit.getText().toString(), answer = answerEdit.getText().toString();
        if (checkMode) {
            String securityAnswer = AppSettings.getInstance().getAnswer();
            // Blank means empty after TextUtil.removeWhitespace. The match below compares the raw text
            // exactly as typed, case included.
            if (TextUtils.isEmpty(TextUtil.removeWhitespace(answer))) {
                ToastUtil.show(this, R.string.secrecy_input_anwser_null);
                return;
            }
            if (!answer.equals(securityAnswer)) {
                ToastUtil.show(this, R.string.secrecy_failed);
                return;
            }
            // A correct answer opens the password reset, then the method hides the keyboard and
            // finishes this screen.
            SetPasswordActivtiy.startResetPassword(this);
        } else {
            // the question, preset or custom, must not be empty
            if (TextUtils.isEmpty(TextUtil.removeWhitespace(question))) {
                ToastUtil.show(this, R.string.secrecy_input_question_null);
                return;
            }
            if (TextUtils.isEmpty(TextUtil.removeWhitespace(answer))) {
                ToastUtil.show(this, R.string.secrecy_input_anwser_null);
                return;
            }
            // Question and answer are stored exactly as typed. The whitespace removal was only
            // used for the emptiness checks.
            AppSettings.getInstance().setQuestion(question);
            AppSettings.getInstance().setAnswer(answer);
            Settings2.needSetSecrecy = false;
            MainThreadBus.getInstance().post(SecuritySetFinishEvent.obtain());
            ToastUtil.show(this, resetMode ? R.string.secrecy_modify_successed : R.string.secrecy_successed);
            // Only plain set mode reports RESULT_OK. Reset mode leaves the default result.
            if (!resetMode) {
                setResult(Activity.RESULT_OK);
            }
        }
        // Both fields are cleared of the keyboard before finish, on every success path.
        KeyboardUtil.hideKeyboard(questionEdit, this);
        KeyboardUtil.hideKeyboard(answerEdit, this);
        finish();
    }

    private List<String> getQuestions() {
        String[] questions = getResources().getStringArray(R.array.secrecy_question_array);
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and the
        // add below would fail on it.
        List<String> rs = new ArrayList(Arrays.asList(questions));
        String currentQuestion = AppSettings.getInstance().getQuestion();
        if (!TextUtils.isEmpty(currentQuestion)) {
            boolean has = false;
            for (String question : questions) {
                if (question.equals(currentQuestion)) {
                    has = true;
                    break;
                }
            }
            // keep a saved custom question selectable, before the last entry
            if (!has) {
                // Worked case: with 5 presets and a saved custom question, the custom one goes in
                // at index 4 and the last preset moves to index 5, so it stays last.
                rs.add(questions.length - 1, currentQuestion);
            }
        }
        return rs;
    }

    private void showQuestionPopup() {
        KeyboardUtil.hideKeyboard(questionEdit, this);
        if (questionPopup == null) {
            ListView listView = new ListView(this);
            listView.setDividerHeight(0);
            listView.setAdapter(questionAdapter = new ArrayAdapter(this, R.layout.layout_question_item, getQuestions()));
            // Width is the screen width minus the more button's measured width and minus 18dp on
            // each side, e.g. 1080 - 96 - 2×54 = 876 px at 3x density.
            int width = DisplayUtil.getScreenWidth(this) - questionMoreButton.getMeasuredWidth() - DensityUtil.dp2px(this, 18f) * 2;
            // Created focusable, so the popup takes touches and a back press closes it before the
            // activity sees it.
            questionPopup = new PopupWindow(listView, width, LayoutParams.WRAP_CONTENT, true);
            questionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            questionPopup.setTouchable(true);
            questionPopup.setOutsideTouchable(true);
            questionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, by a click or by touching outside, restores full window
                    // opacity.
                    setWindowAlpha(1.0f);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                    questionPopup.dismiss();
                    selectedQuestion = position;
                    // Worked case: with 6 entries, positions 0 to 4 copy that question into the
                    // field, and position 5 empties it and focuses it for a custom question.
                    if (position != questionAdapter.getCount() - 1) {
                        questionEdit.setText(questionAdapter.getItem(position));
                        questionEdit.clearFocus();
                        answerEdit.requestFocus();
                    } else {
                        answerEdit.clearFocus();
                        questionEdit.requestFocus();
                        questionEdit.setText("");
                    }
                }
            });
        }
        // The window is dimmed while the popup is open, and the dismiss listener undoes this.
        setWindowAlpha(0.8f);
        questionPopup.showAsDropDown(questionEdit);
    }

    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        LayoutParams layoutParams = window.getAttributes();
        // The window's alpha applies to the whole activity window, not just the popup.
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    /**
     * Started without asking for a result, so check mode's flow ends in the password reset screen
     * rather than in a result.
     */
    public static void startCheck(Context context) {
        Intent localIntent = new Intent(context, SetSecurityActivtiy.class);
        localIntent.putExtra("check", true);
        context.startActivity(localIntent);
    }

    /**
     * Also started without asking for a result, which fits with reset mode never calling
     * setResult.
     */
    public static void startReset(Context context) {
        Intent localIntent = new Intent(context, SetSecurityActivtiy.class);
        localIntent.putExtra("reset", true);
        context.startActivity(localIntent);
    }
}
