/*
 * Drives the security-question setup screen and the forgot-password screen under Robolectric,
 * acting only through their widgets and then checking what was saved through PreferencesUtils,
 * which toast appeared and which activity was started next. Three small helpers read back a saved
 * value, choose a spinner item and let the main looper run, and type an answer and click submit.
 * Each test builds its own activity, and the assertNull checks assume nothing was saved before
 * that test began.
 */
package com.telreDex.PrivatePhotoGallery.security;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.Spinner;

import com.telreDex.PrivatePhotoGallery.MainActivity;
import com.telreDex.PrivatePhotoGallery.PinLockActivity;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;
import com.telreDex.PrivatePhotoGallery.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telreDex.PrivatePhotoGallery.AndroidHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private static Object saved(Class<?> type, String key) {
        // Null is passed as the fallback value, and the assertNull checks below expect a key that
        // was never saved to come back as that null.
        return PreferencesUtils.getValueFromPreference(app(), type, key, null);
    }

    private static void select(SecurityQuestion screen, int position) {
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(position);
        // Idling the main looper runs the posted selection callback, so the screen has taken in
        // the choice before submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(SecurityQuestion screen, String answer) {
        ((EditText) screen.findViewById(R.id.edt_answer)).setText(answer);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void setUpSavesQuestionAnswerAndFlag() {
        SecurityQuestion screen = Robolectric.buildActivity(SecurityQuestion.class).setup().get();
        String[] questions = app().getResources().getStringArray(R.array.array_question);
        // Choosing item 1 and then item 2 shows that only the last choice is kept: the assertion
        // below expects questions[2], not questions[1].
        select(screen, 1);
        select(screen, 2);
        submit(screen, "Rex");
        assertEquals(questions[2], saved(String.class, "securityquestion"));
        assertEquals("Rex", saved(String.class, "securityanswer"));
        assertEquals(true, saved(Boolean.class, Utils.ISSECURITYQUESTTIONSET));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PinLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newpassword", next.getStringExtra("type"));
    }

    @Test
    public void missingQuestionOrAnswerIsRefused() {
        SecurityQuestion screen = Robolectric.buildActivity(SecurityQuestion.class).setup().get();
        // No question has been chosen yet, so the spinner is still at position 0 and the answer is
        // refused with the select-question toast.
        submit(screen, "Rex");
        assertEquals(app().getString(R.string.select_question_msg), ShadowToast.getTextOfLatestToast());
        select(screen, 1);
        // A question is now chosen but the answer is empty, so the second refusal shows. Neither
        // attempt may save the answer or the flag, or start an activity.
        submit(screen, "");
        assertEquals(app().getString(R.string.enter_answer_msg), ShadowToast.getTextOfLatestToast());
        assertNull(saved(String.class, "securityanswer"));
        assertNull(saved(Boolean.class, Utils.ISSECURITYQUESTTIONSET));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void questionAlreadySetGoesToMain() {
        // With the flag already saved, setup skips the question form and goes straight on to
        // MainActivity.
        PreferencesUtils.saveToPreference(app(), Utils.ISSECURITYQUESTTIONSET, true);
        Robolectric.buildActivity(SecurityQuestion.class).setup();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordChecksTheAnswerOnOneTap() {
        PreferencesUtils.saveToPreference(app(), "securityquestion", "Your first pet?");
        PreferencesUtils.saveToPreference(app(), "securityanswer", "Rex");
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        assertEquals("Your first pet?", screen.edtQuestion.getText().toString());

        // A wrong answer gives a toast and a vibration and keeps the user on this screen.
        screen.edtAnswer.setText("Max");
        screen.btnSubmit.performClick();
        assertEquals("Enter correct answer", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // "rEX" is accepted against the saved "Rex", so the comparison ignores letter case. The
        // PIN screen is then opened with type "forgotpassword".
        screen.edtAnswer.setText("rEX");
        screen.btnSubmit.performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PinLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("forgotpassword", next.getStringExtra("type"));
    }
}
