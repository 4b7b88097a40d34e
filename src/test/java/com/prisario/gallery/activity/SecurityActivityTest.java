/*
 * Checks the lock and security-question screens under Robolectric. setUp stores a known pattern,
 * question and answer in AppSettings. Each test then builds screens from the intents their static
 * start methods produce through Screens.startedBy, and drives them by clicks or by calling
 * onPatternDetected directly. Assertions read back AppSettings, Settings2 and whether screens are
 * finishing. Build order matters: a lock screen built first can later be checked for closing after
 * another screen finishes.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.Screens.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.lb.library.AndroidUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import photo.album.hd.gallery.quickpic.R;

/**
 * The lock's settings and the security question.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    /**
     * Runs before each test, so every test starts from the stored pattern "0,1,2,5", the stored
     * question and the answer "Rome".
     */
    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        // The pattern is kept as comma-separated dot indices, the same form onPatternDetected
        // receives in the tests below.
        AppSettings.getInstance().setPassword("0,1,2,5");
        AppSettings.getInstance().setQuestion("In which city were you born?");
        AppSettings.getInstance().setAnswer("Rome");
    }

    @Test
    public void aWrongAnswerIsRefusedAndTheRightOneResetsThePatternAndClosesTheLock() {
        // The lock screen is built first and kept, so the end of the test can see whether
        // finishing the reset also closes it.
        LockActivtiy lock = Robolectric.buildActivity(LockActivtiy.class, startedBy(LockActivtiy::start)).setup().get();
        SetSecurityActivtiy check = Robolectric.buildActivity(SetSecurityActivtiy.class,
                startedBy(SetSecurityActivtiy::startCheck)).setup().get();
        // The check screen fills its question field with the stored question.
        assertEquals("In which city were you born?", ((EditText) check.findViewById(R.id.secrecy_question_edit)).getText().toString());
        ((EditText) check.findViewById(R.id.secrecy_answer_edit)).setText("rome");
        // "rome" differs from the stored "Rome" only in case, so this click tests that the
        // comparison is case-sensitive.
        check.findViewById(R.id.confirm_button).performClick();
        // A refused answer shows the secrecy_failed toast and leaves the check screen open for
        // another try.
        assertEquals(check.getString(R.string.secrecy_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());

        ((EditText) check.findViewById(R.id.secrecy_answer_edit)).setText("Rome");
        // The exact answer finishes the check screen, and the next screen is built from the intent
        // the check screen started.
        check.findViewById(R.id.confirm_button).performClick();
        assertTrue(check.isFinishing());
        SetPasswordActivtiy reset = Robolectric.buildActivity(SetPasswordActivtiy.class, shadowOf(check).getNextStartedActivity()).setup().get();
        // The new pattern is given twice; only after the second call does it replace "0,1,2,5" in
        // AppSettings.
        reset.onPatternDetected("0,3,6,7");
        reset.onPatternDetected("0,3,6,7");
        assertEquals("0,3,6,7", AppSettings.getInstance().getPassword());
        // A reset reached through the question also finishes the lock screen that was already
        // open.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aChangedPatternIsSavedAndLeavesTheLockOpen() {
        // The lock screen is opened first here too, so the last assertion can show that a plain
        // change leaves it open.
        LockActivtiy lock = Robolectric.buildActivity(LockActivtiy.class, startedBy(LockActivtiy::start)).setup().get();
        SetPasswordActivtiy change = Robolectric.buildActivity(SetPasswordActivtiy.class,
                startedBy(SetPasswordActivtiy::startChangePassword)).setup().get();
        // Two matching patterns save the new one and finish the change screen.
        change.onPatternDetected("0,3,6,7");
        change.onPatternDetected("0,3,6,7");
        assertEquals("0,3,6,7", AppSettings.getInstance().getPassword());
        assertTrue(change.isFinishing());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void aNewQuestionIsSavedAndTheSettingsOfferToResetIt() {
        // startReset opens the question screen for setting a new question, rather than checking
        // the stored one as startCheck does.
        SetSecurityActivtiy set = Robolectric.buildActivity(SetSecurityActivtiy.class,
                startedBy(SetSecurityActivtiy::startReset)).setup().get();
        // A preset question picked and then erased leaves no question.
        set.findViewById(R.id.secrecy_question_more).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        ((EditText) set.findViewById(R.id.secrecy_question_edit)).setText("");
        ((EditText) set.findViewById(R.id.secrecy_answer_edit)).setText("Ann");
        // A question field left empty makes the click refuse, so the screen stays open.
        set.findViewById(R.id.confirm_button).performClick();
        assertFalse(set.isFinishing());
        ((EditText) set.findViewById(R.id.secrecy_question_edit)).setText("Best friend?");
        ((EditText) set.findViewById(R.id.secrecy_answer_edit)).setText(" ");
        // An answer of a single space is refused as well, so a blank answer counts as missing.
        set.findViewById(R.id.confirm_button).performClick();
        assertFalse(set.isFinishing());
        ((EditText) set.findViewById(R.id.secrecy_answer_edit)).setText("Ann");
        set.findViewById(R.id.confirm_button).performClick();
        // With both fields filled, the screen finishes and stores the question and answer exactly
        // as typed.
        assertTrue(set.isFinishing());
        assertEquals("Best friend?", AppSettings.getInstance().getQuestion());
        assertEquals("Ann", AppSettings.getInstance().getAnswer());

        // The settings screen is opened through AndroidUtil.start from the plain host screen, so
        // startedBy can capture its intent.
        SecuritySettingActivity settings = Robolectric.buildActivity(SecuritySettingActivity.class,
                startedBy(host -> AndroidUtil.start(host, SecuritySettingActivity.class))).setup().get();
        // Once a question is stored, the settings screen labels that row with reset_secrecy.
        assertEquals(settings.getString(R.string.reset_secrecy), ((TextView) settings.findViewById(R.id.change_security_text)).getText().toString());
    }

    @Test
    public void lockTimeAndStyleAreStoredAndANumberLockNeedsItsPasswordFirst() {
        SecuritySettingActivity settings = Robolectric.buildActivity(SecuritySettingActivity.class,
                startedBy(host -> AndroidUtil.start(host, SecuritySettingActivity.class))).setup().get();
        // One click updates three things: the Settings2 field, the stored AppSettings flag and the
        // selected state of the row's icon.
        settings.findViewById(R.id.lock_immediately_layout).performClick();
        assertTrue(Settings2.lockImmediately);
        assertTrue(AppSettings.getInstance().getLockImmediately());
        assertTrue(settings.findViewById(R.id.lock_immediately_icon).isSelected());
        // The "later" row clears the stored flag and selects its own icon, so the two rows act as
        // a pair of options.
        settings.findViewById(R.id.lock_later_layout).performClick();
        assertFalse(AppSettings.getInstance().getLockImmediately());
        assertTrue(settings.findViewById(R.id.lock_later_icon).isSelected());

        // Picking the number style opens SetPasswordActivtiy, and the stored style still reads 0
        // right after the click, so the click alone does not save the choice.
        settings.findViewById(R.id.number_lock_style_layout).performClick();
        assertEquals(SetPasswordActivtiy.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppSettings.getInstance().getLockStyle());
    }

    @Test
    public void leavingTheAppLocksThePrivateAlbumOnlyWhenItLocksAtOnce() {
        // Controllers are kept for both screens so the test can drive their lifecycles by hand.
        ActivityController<SecuritySettingActivity> settings = Robolectric.buildActivity(SecuritySettingActivity.class,
                startedBy(host -> AndroidUtil.start(host, SecuritySettingActivity.class))).setup();
        // The private album screen for the folder "Secret" stays open behind the others; whatever
        // it starts on return shows whether the lock fired.
        ActivityController<AlbumPrivacyActivity> folder = Robolectric.buildActivity(AlbumPrivacyActivity.class,
                startedBy(host -> AlbumPrivacyActivity.start(host, "Secret"))).setup();
        settings.get().findViewById(R.id.lock_later_layout).performClick();
        // Marks the private area as unlocked, so the test can see whether coming back to the app
        // clears the flag.
        Settings2.privacyUnlocked = true;
        // Stopping both screens and then restarting only the settings screen models leaving the
        // app and returning to it.
        folder.pause().stop();
        settings.pause().stop();
        settings.restart().resume();
        // With "lock later" chosen, the folder screen starts nothing and the unlocked flag
        // survives the round trip.
        assertNull(shadowOf(folder.get()).getNextStartedActivity());
        assertTrue(Settings2.privacyUnlocked);

        settings.get().findViewById(R.id.lock_immediately_layout).performClick();
        settings.pause().stop();
        settings.restart().resume();
        // With "lock immediately" chosen, the same round trip makes the folder screen start
        // LockActivtiy and clears the unlocked flag.
        assertEquals(LockActivtiy.class.getName(), shadowOf(folder.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Settings2.privacyUnlocked);
    }

}
