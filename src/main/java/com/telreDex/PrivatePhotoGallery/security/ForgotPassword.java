/*
 * Shows the saved security question and checks a typed answer against the saved answer, both read
 * from preferences under "securityquestion" and "securityanswer", the keys SecurityQuestion
 * writes. Setup happens once in onCreate, which lays out the screen and attaches the submit
 * handler. A matching answer opens PinLockActivity with type "forgotpassword" and closes this
 * screen. A wrong answer vibrates and shows a toast.
 */
package com.telreDex.PrivatePhotoGallery.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telreDex.PrivatePhotoGallery.PinLockActivity;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;
import com.telreDex.PrivatePhotoGallery.Widgets.CustomButton;

public class ForgotPassword extends AppCompatActivity {

    protected EditText edtQuestion;
    protected EditText edtAnswer;
    protected CustomButton btnSubmit;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_forgot_password);
        // Must be set before initView, because initView and the click handler read preferences
        // through it.
        mContext = this;
        initView();
    }

    private void initView() {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/montserrat_light.otf");
        edtQuestion = (EditText) findViewById(R.id.edt_question);
        edtQuestion.setTypeface(myTypeface);
        // With no question stored, the empty default is shown, so the field stays blank.
        edtQuestion.setText((String) PreferencesUtils.getValueFromPreference(mContext, String.class, "securityquestion", ""));
        edtAnswer = (EditText) findViewById(R.id.edt_answer);
        edtAnswer.setTypeface(myTypeface);
        btnSubmit = (CustomButton) findViewById(R.id.btn_submit);
        ButtonClickEvents();

    }

    private void ButtonClickEvents() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String answer = edtAnswer.getText().toString();
                // Case is ignored, so "Paris" matches a stored "paris". With no stored answer, the
                // input is compared against the empty default.
                if (answer.equalsIgnoreCase((String) PreferencesUtils.getValueFromPreference(mContext, String.class, "securityanswer", ""))) {
                    Intent i = new Intent(getApplicationContext(), PinLockActivity.class);
                    // This extra tells PinLockActivity it was reached through this recovery path
                    // rather than through setup.
                    i.putExtra("type", "forgotpassword");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    // Finishing here removes this screen, so Back from PinLockActivity does not
                    // return to it.
                    finish();
                } else {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                    Toast.makeText(getApplicationContext(), "Enter correct answer", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
