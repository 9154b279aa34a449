/*
 * Lets the user choose a question from a spinner and enter an answer the first time round. Each
 * spinner selection is written to preferences straight away, and SetSecurity later reads that
 * stored value back instead of the spinner. On submit, a chosen question and a non-empty answer
 * are saved, the ISSECURITYQUESTTIONSET flag is set, and PinLockActivity opens with type
 * "newpassword". If that flag is already set when the screen is created, it starts MainActivity
 * and finishes, yet the rest of onCreate still runs.
 */
package com.telreDex.PrivatePhotoGallery.security;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telreDex.PrivatePhotoGallery.MainActivity;
import com.telreDex.PrivatePhotoGallery.PinLockActivity;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;
import com.telreDex.PrivatePhotoGallery.Utils.Utils;

public class SecurityQuestion extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner spinner;
    ProgressDialog progress;
    TextView txt_security_title;
    EditText edtAnswer;
    Button btn_submit;
    String SelectedQuestion;
    public Toolbar toolbar;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mContext = this;
        // Missing flag defaults to false, so a fresh install stays on this screen.
        boolean setSecurityQuetation = (Boolean) PreferencesUtils.getValueFromPreference(mContext, Boolean.class, Utils.ISSECURITYQUESTTIONSET, false);
        if (setSecurityQuetation) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        // Order matters: initview assigns spinner and btn_submit, which SetAdapter and
        // ButtonClickEvents then use.
        initview();
        SetAdapter();
        ButtonClickEvents();
    }

    private void initview() {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/montserrat_light.otf");

        progress = new ProgressDialog(this);
        spinner = (Spinner) findViewById(R.id.spinner1);
        // The listener is registered before the adapter is set, so the selection the spinner makes
        // once it has items is also written to preferences.
        spinner.setOnItemSelectedListener(this);
        txt_security_title = (TextView) findViewById(R.id.txt_security_title);
        edtAnswer = (EditText) findViewById(R.id.edt_answer);
        edtAnswer.setTypeface(myTypeface);
        edtAnswer.setHint("Enter Your Answer");
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void ButtonClickEvents() {

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SetSecurity();
            }
        });

    }

    public void SetAdapter() {
        String[] QuetionslistArray;
        QuetionslistArray = getResources().getStringArray(R.array.array_question);
        // The adapter shows the string array's entries unchanged, including the hint entry that
        // onItemSelected checks for.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_textview, QuetionslistArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SelectedQuestion = (String) parent.getItemAtPosition(position);
        // Picking the hint entry (compared ignoring case) stores null instead of a question, so
        // SetSecurity sees no question chosen. Any other entry is stored as the question text.
        if (SelectedQuestion.equalsIgnoreCase(getResources().getString(R.string.spinner_hint))) {
            PreferencesUtils.saveToPreference(mContext, "securityquestion", null);
        } else {
            PreferencesUtils.saveToPreference(mContext, "securityquestion", SelectedQuestion);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void SetSecurity() {
        System.out.println("----Select---->" + PreferencesUtils.getValueFromPreference(mContext, String.class, "securityquestion", null));
        // The stored preference is checked rather than the spinner field, so the check depends on
        // what onItemSelected last wrote.
        if (PreferencesUtils.getValueFromPreference(mContext, String.class, "securityquestion", null) != null) {
            // Only length is checked, so an answer of a single space passes and is saved as is.
            if (edtAnswer.getText().length() > 0) {
                PreferencesUtils.saveToPreference(mContext, "securityanswer", edtAnswer.getText().toString());
                // Once this flag is true, the next onCreate of this screen sends the user straight
                // to MainActivity.
                PreferencesUtils.saveToPreference(getApplicationContext(), Utils.ISSECURITYQUESTTIONSET, true);
                Intent intent = new Intent(getApplicationContext(), PinLockActivity.class);
                // "newpassword" marks the setup path, as opposed to the "forgotpassword" value
                // ForgotPassword sends.
                intent.putExtra("type", "newpassword");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.enter_answer_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached when no question is stored, either because nothing was chosen or because the
            // hint entry stored null.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_question_msg), Toast.LENGTH_LONG).show();
        }


    }

}
