/*
 * Shows a security question and answer form in one of three modes chosen by type. In mode 2 the
 * stored question is shown read-only, and the typed answer is checked against the stored answer; a
 * match opens lock screen mode 3. In modes 0 and 1 the user types a question or picks one from a
 * popup list, then gives an answer. Both are saved in AppSettings, mode 0 also saves a password,
 * and the page moves on to the private album or the lock screen. Back always replaces this page
 * with another, chosen by mode and by Settings2.passwordSet.
 */
package com.prisario.gallery.album;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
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

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.TextUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

public final class QuestionPage extends BaseMenuPage {
    private EditText answerEdit;
    EditText questionEdit;
    private ImageView moreButton;
    PopupWindow questionPopup;
    ArrayAdapter questionAdapter;
    int selectedIndex = -1;
    /**
     * Mode 2 verifies the stored answer, 0 saves the question, answer and a password, and 1 saves
     * only the question and answer. Any value other than 0 and 2 takes the mode 1 paths in
     * handleBack and onClick.
     */
    private int type;
    /**
     * Set only by the second constructor. It is the value passed to setPassword when the form is
     * saved in mode 0.
     */
    private String presetQuestion;

    public QuestionPage(BaseActivity activity, int type) {
        super(activity);
        this.type = type;
        initView();
    }

    /**
     * Forces mode 0, so saving also stores presetQuestion as the password and sets
     * Settings2.passwordSet.
     */
    public QuestionPage(BaseActivity activity, String presetQuestion) {
        super(activity);
        this.presetQuestion = presetQuestion;
        this.type = 0;
        initView();
    }

    /**
     * Changes the alpha of the whole activity window. 0.8 dims it while the question list is open,
     * and PopupDismissListener puts back 1.0.
     */
    void setWindowAlpha(float alpha) {
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    private void initView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_question, null);
        rootView.findViewById(R.id.applock_secrecy_button).setOnClickListener(this);
        TextView titleView = rootView.findViewById(R.id.applock_secrecy_title);
        TextView messageView = rootView.findViewById(R.id.applock_secrecy_message);
        questionEdit = rootView.findViewById(R.id.applock_secrecy_edit1);
        answerEdit = rootView.findViewById(R.id.applock_secrecy_edit2);
        moreButton = rootView.findViewById(R.id.applock_secrecy_more);
        moreButton.setOnClickListener(this);
        // In mode 2 the question comes from settings and can neither be edited nor replaced from
        // the list, which leaves only the answer field for input.
        if (type == 2) {
            titleView.setText(R.string.secrecy_title_1);
            messageView.setText(R.string.secrecy_message_1);
            questionEdit.setText(AppSettings.getInstance().getQuestion());
            questionEdit.setEnabled(false);
            questionEdit.setFocusable(false);
            moreButton.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.secrecy_title_0);
            messageView.setText(R.string.secrecy_message_0);
        }
    }

    @Override
    public final void onCreateMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_page_answer, menu);
        // Only mode 1 keeps the change-password entry.
        if (type == 0 || type == 2) {
            menu.removeItem(R.id.menu_change_pwd);
        }
    }

    @Override
    public final void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_change_pwd:
                ((MainActivity) activity).showPage(new LockScreenPage(activity, 1));
            default:
                break;
        }
    }

    @Override
    public void show(ViewGroup viewGroup) {
        super.show(viewGroup);
    }

    @Override
    public final boolean handleBack() {
        // Always consumes back. Modes 0 and 2 return to the lock screen in the same mode. Mode 1
        // goes to the private album if a password is set, otherwise to lock screen mode 2.
        if (type == 0) {
            ((MainActivity) activity).showPage(new LockScreenPage(activity, 0));
        } else if (type == 2) {
            ((MainActivity) activity).showPage(new LockScreenPage(activity, 2));
        } else {
            if (Settings2.passwordSet) {
                ((MainActivity) activity).showPage(new PrivateAlbumPage(activity));
            } else {
                ((MainActivity) activity).showPage(new LockScreenPage(activity, 2));
            }
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        String question;
        switch (view.getId()) {
            case R.id.applock_secrecy_more: {
                KeyboardUtil.hideSoftInput(questionEdit, activity);
                // The popup and its list are built on the first click and reused for later ones.
                if (questionPopup == null) {
                    ListView listView = new ListView(activity);
                    listView.setDividerHeight(0);
                    questionAdapter = new ArrayAdapter(activity, R.layout.layout_question_item, activity.getResources().getStringArray(R.array.secrecy_question_array));
                    listView.setAdapter(questionAdapter);
                    // The popup leaves room for the measured more button plus 18dp on each side.
                    // For example, a 1080px screen, a 96px button and a 3x density give 1080 - 96
                    // - 108 = 876px.
                    int width = moreButton.getMeasuredWidth();
                    int padding = DensityUtil.dp2px(activity, 18.0F);
                    width = DisplayUtil.getScreenWidth(activity) - width - 2 * padding;
                    // -2 is the wrap-content height. The final true makes the popup focusable, so
                    // it receives touches and back presses before the page.
                    questionPopup = new PopupWindow(listView, width, -2, true);
                    questionPopup.setBackgroundDrawable(new ColorDrawable(-1));
                    questionPopup.setTouchable(true);
                    // With a background drawable and outside touch enabled, a tap outside closes
                    // the popup, and the dismiss listener then restores the window alpha.
                    questionPopup.setOutsideTouchable(true);
                    questionPopup.setOnDismissListener(new PopupDismissListener(this));
                    listView.setOnItemClickListener(new QuestionItemClickListener(this));
                }
                setWindowAlpha(0.8F);
                questionPopup.showAsDropDown(questionEdit);
                return;
            }
            case R.id.applock_secrecy_button: {
                question = questionEdit.getText().toString();
                String answer = answerEdit.getText().toString();
                // The emptiness test ignores whitespace, but the match against the stored answer
                // compares the raw text exactly. An answer typed with extra spaces therefore
                // fails.
                if (type == 2) {
                    String answer1 = AppSettings.getInstance().getAnswer();
                    if (TextUtils.isEmpty(TextUtil.removeWhitespace(answer))) {
                        ToastUtil.show(activity, R.string.secrecy_input_answer_null);
                        return;
                    } else if (answer.equals(answer1)) {
                        ((MainActivity) activity).showPage(new LockScreenPage(activity, 3));
                    } else {
                        ToastUtil.show(activity, R.string.secrecy_failed);
                        return;
                    }
                } else if (TextUtils.isEmpty(TextUtil.removeWhitespace(question))) {
                    ToastUtil.show(activity, R.string.secrecy_input_question_null);
                    return;
                } else if (!TextUtils.isEmpty(TextUtil.removeWhitespace(answer))) {
                    AppSettings.getInstance().setQuestion(question);
                    AppSettings.getInstance().setAnswer(answer);
                    // In mode 0 passwordSet is set before the check below, so saving in mode 0
                    // always leads to the private album.
                    if (type == 0) {
                        AppSettings.getInstance().setPassword(presetQuestion);
                        Settings2.passwordSet = true;
                    }
                    if (Settings2.passwordSet) {
                        ((MainActivity) activity).showPage(new PrivateAlbumPage(activity));
                    } else {
                        ((MainActivity) activity).showPage(new LockScreenPage(activity, 2));
                    }
                    // Only mode 1 shows the modified message; other modes show the plain success
                    // message.
                    if (type == 1) {
                        ToastUtil.show(activity, R.string.secrecy_modify_successed);
                    } else {
                        ToastUtil.show(activity, R.string.secrecy_successed);
                    }
                } else {
                    ToastUtil.show(activity, R.string.secrecy_input_answer_null);
                    return;
                }
                // Reached only after a successful verify or save. Every rejected input returns
                // early and leaves the keyboard up.
                KeyboardUtil.hideSoftInput(questionEdit, activity);
                KeyboardUtil.hideSoftInput(answerEdit, activity);
                return;
            }
        }
    }
}
