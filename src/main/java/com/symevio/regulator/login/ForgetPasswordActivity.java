/*
 * First step of a password reset: the user enters an address, which is validated and POSTed as
 * username to forgot/email or forgot/phone, chosen by the "type" launch extra. The watcher mirrors
 * the field into mEmail, validate collects errors or calls actionReset, and the network callback
 * parses the reply into Result. On success the reply's hash is handed to CodeConfirmActivity and
 * this screen finishes. On a reported failure the server message replaces the info text and the
 * field is cleared.
 */
package com.symevio.regulator.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {

    private RelativeLayout loaderView;
    private EditText editEmail;
    private TextView txtInfo;

    /**
     * Parsed reply of the latest request, replaced on each response.
     */
    private Result mResult;

    /**
     * Launch extra "type". It picks the endpoint in actionReset and is also shown in the info
     * text.
     */
    private String mType;
    /**
     * Mirror of the input field; null until the first edit.
     */
    private String mEmail;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        final Bundle extras = getIntent().getExtras();
        if(extras != null) {
            mType = extras.getString("type");
        }

        loaderView = findViewById(R.id.loaderView);
        editEmail = findViewById(R.id.editEmail);
        txtInfo = findViewById(R.id.txtInfo);

        final Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> {

            // Reports cancellation to a caller waiting for a result, then slides the screen down.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        final Button btnReset = findViewById(R.id.btnReset);
        btnReset.setBackgroundColor(Settings.getThemeColor(this));
        btnReset.setOnClickListener(v -> {
            validate();
        });

        // Binds the same view again; the field already points to it.
        editEmail = findViewById(R.id.editEmail);
        editEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // leave blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // leave blank
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Capturing the text here lets validate and actionReset read mEmail instead of the
                // view.
                mEmail = s.toString();
            }
        });

        // mType is formatted into the you_will_receive_reset string, so its placeholder shows the
        // chosen channel.
        txtInfo.setText(getText(R.string.to_reset_your_password) + "\n\n" + getString(R.string.you_will_receive_reset, mType));

    }

    private void validate() {
        final List<String> errors = new ArrayList<>();

        // An unset value is reported before the format is checked, so at most one message is
        // collected.
        if (!Validator.stringIsSet(mEmail)) {
            errors.add(getText(R.string.please_enter_your_email).toString());
        } else if (!Validator.isEmailValid(mEmail)) {
            errors.add(getText(R.string.please_enter_valid_email).toString());
        }

        if(errors.size() > 0) {
            // With at most one message the join adds no separator in practice.
            final String implode = TextUtils.join(",\n", errors);

            final CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.fields_required), implode);
            dialog.setBtnOption1(dialog.simpleDismiss());
        } else {
            actionReset();
        }
    }

    private void actionReset() {

        // The loader stays visible until a response arrives; each branch of the callback hides it
        // again.
        loaderView.setVisibility(View.VISIBLE);

        final JSONObject obj = new JSONObject();
        try {
            // The input is sent under the key username whichever channel is chosen.
            obj.put("username", mEmail);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Only the exact string "email" selects forgot/email; "phone" or "Email" both go to
        // forgot/phone.
        final String url = mType.equals("email") ? "forgot/email" : "forgot/phone";

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, url, obj, jsonObject -> {

            // A null response means no usable reply, so the loader is hidden, a generic error is
            // shown and the callback returns early.
            if(jsonObject == null) {
                loaderView.setVisibility(View.GONE);
                final CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            final Gson gson = new Gson();
            try {
                // Gson maps the JSON text onto Result; a reply with no content yields null,
                // handled just below.
                mResult = gson.fromJson(jsonObject.toString(), Result.class);
                if(mResult == null) {
                    final CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                } else  if(mResult.success.equals("true")) {

                    final Intent codeIntent = new Intent(this, CodeConfirmActivity.class);
                    // Passes the reply's hash field, which CodeConfirmActivity appends to its
                    // verify path.
                    codeIntent.putExtra("hash", mResult.hash);

                    startActivity(codeIntent);

                    finish();
                    // Applied after finish so the code screen slides up over this one.
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                } else if(mResult.success.equals("false")) {
                    txtInfo.setText(mResult.message);
                    // Clearing the field fires the watcher and empties mEmail, so a resubmit fails
                    // validation until new input.
                    editEmail.setText("");
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is shown to the user as the exception text.
                final CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                dialog.setBtnOption1(dialog.simpleDismiss());
                e.printStackTrace();
            }

            // Reached on every parsed path, including after the code screen has been started.
            loaderView.setVisibility(View.GONE);
            // The callback is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
    }
}
