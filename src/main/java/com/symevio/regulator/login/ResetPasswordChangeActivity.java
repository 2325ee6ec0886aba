/*
 * Lets a user set a new password from a reset hash passed in the "hash" extra. Text watchers copy
 * the two fields into mNewPassword and mNewPasswordConfirm, and the change button runs validate.
 * validate checks presence, then equality, then strength, and calls actionChangePassword only when
 * all three pass. actionChangePassword POSTs both values to "reset/" plus the hash and parses the
 * reply with Gson into Result. A "true" success opens LoginActivity with a message, and a "false"
 * success shows the server's message and clears both fields.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

public class ResetPasswordChangeActivity extends AppCompatActivity {

    /**
     * The two password strings are written only by the text watchers, so each stays null until its
     * field is edited; mHash stays null when the launching intent has no "hash" extra.
     */
    private String mHash, mNewPassword, mNewPasswordConfirm;

    private EditText editNewPassword, editNewPasswordConfirm;
    private Button btnChangePassword, btnCancel;
    private TextView txtInfo;
    private RelativeLayout loaderView;

    private Result mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_change);

        Bundle extras = getIntent().getExtras();
        // The hash is later appended to the request path in actionChangePassword.
        if (extras != null && extras.containsKey("hash")) {
            mHash = extras.getString("hash");
        }
        loaderView = findViewById(R.id.loaderView);

        txtInfo = findViewById(R.id.txtInfo);

        editNewPassword = findViewById(R.id.editNewPassword);
        editNewPasswordConfirm = findViewById(R.id.editNewPasswordConfirm);

        btnCancel = findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(v -> {
            // Cancelling hands back an empty intent with RESULT_CANCELED and slides the screen
            // down while the caller stays still.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        btnChangePassword = findViewById(R.id.btnChangePassword);
        btnChangePassword.setBackgroundColor(Settings.getThemeColor(this));
        btnChangePassword.setOnClickListener(v -> validate());

        editNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the programmatic setText("") calls, so clearing a
                // field also resets the stored string to "".
                mNewPassword = s.toString();
            }
        });
        editNewPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mNewPasswordConfirm = s.toString();
            }
        });
    }

    private void validate() {
        ArrayList<String> hintsText = new ArrayList<>();
        // The else-if means at most one hint is collected: the retype hint appears only once the
        // first field is filled, so the ",\n" join yields a single message.
        if (!Validator.stringIsSet(mNewPassword)) {
            hintsText.add(getText(R.string.please_enter_new_password).toString());
        } else if (!Validator.stringIsSet(mNewPasswordConfirm)) {
            hintsText.add(getText(R.string.please_retype_new_password).toString());
        }
        if (hintsText.size() > 0) {
            String hints = TextUtils.join(",\n", hintsText);
            CustomDialog customDialog = new CustomDialog(this, -1,
                    getString(R.string.fields_required), hints);
            customDialog.setBtnOption1(customDialog.simpleDismiss());
        } else if (!mNewPassword.equals(mNewPasswordConfirm)) {
            CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error),
                    getString(R.string.new_passwords_did_not_match));
            customDialog.setBtnOption1(customDialog.simpleDismiss());
        } else if (!isValidPassword(mNewPassword)) {
            txtInfo.setText(getString(R.string.password_text));
            editNewPassword.setText("");
            editNewPasswordConfirm.setText("");
        } else {
            actionChangePassword();
        }
    }

    private void actionChangePassword() {
        // The loader stays visible until the callback hides it on every path: null response,
        // parsed result or JSON syntax error.
        loaderView.setVisibility(View.VISIBLE);
        JSONObject object = new JSONObject();
        // Any failure while building the body is only logged, so the request is still sent with
        // whatever fields were added.
        try {
            object.put("password", mNewPassword);
            object.put("password_confirmation", mNewPasswordConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is a Kotlin function type, so each exit returns Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "reset/" + mHash, object, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error),
                        getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                // Returning here skips the Gson parsing below.
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            try {
                mResult = gson.fromJson(response.toString(), Result.class);
                if (mResult == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error),
                            getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else if (mResult.success.equals("true")) {
                    Intent intent = new Intent(ResetPasswordChangeActivity.this, LoginActivity.class);
                    intent.putExtra("message", getString(R.string.new_password_message));
                    // LoginActivity receives the confirmation text in its "message" extra, and
                    // finish removes this screen from the stack.
                    startActivity(intent);
                    finish();
                } else if (mResult.success.equals("false")) {
                    txtInfo.setText(mResult.message);
                    editNewPassword.setText("");
                    editNewPasswordConfirm.setText("");
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is reported by showing the exception text itself in the dialog.
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error),
                        e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    public boolean isValidPassword(String password) {
        // Example: "Abc1" matches; "abc1" fails the uppercase lookahead, "Abc" fails the
        // 4-character minimum and "Ab c1" fails the whitespace lookahead.
        String pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{4,}$";
        // At least 4 characters
        // At least 1 upper case
        // At least 1 lower case
        // At least 1 number
        // No white spaces

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(password);
        return m.matches();
    }
}
