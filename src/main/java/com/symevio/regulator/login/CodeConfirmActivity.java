/*
 * Second step of a password reset, reached from ForgetPasswordActivity: it takes a four-character
 * code and POSTs it as a token to a verify path that ends with the hash from the launch extras.
 * The text watcher keeps mCode in step with the field, validate gates the request, and actionReset
 * shows the loader, sends the call and handles the reply. On success the reset hash from the reply
 * goes to ResetPasswordChangeActivity and this screen finishes. On a reported failure the server
 * message is shown and the field is cleared.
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

public class CodeConfirmActivity extends AppCompatActivity {

    private RelativeLayout loaderView;
    private EditText editEmail;
    private TextView txtInfo;

    /**
     * Parsed reply of the latest verify request, replaced on each response.
     */
    private Result mResult;
    /**
     * Taken from the "hash" launch extra and appended to the verify path. It stays null when the
     * extra is absent.
     */
    private String mHash;
    /**
     * Latest text of the code field, updated after each edit; null until the user types.
     */
    private String mCode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the forgot-password layout; the button label, hint and info text are overridden
        // below for code entry.
        setContentView(R.layout.activity_forget_password);

        final Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("hash")) {
            mHash = extras.getString("hash");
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
        btnReset.setText(R.string.submit);
        btnReset.setBackgroundColor(Settings.getThemeColor(this));
        btnReset.setOnClickListener(v -> {
            validate();
        });

        // Same view as the editEmail field, since both come from R.id.editEmail.
        EditText editEmail = findViewById(R.id.editEmail);
        editEmail.setHint("4 digit code");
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
                // Capturing the text here lets validate read mCode instead of querying the view.
                mCode = s.toString();
            }
        });

        txtInfo.setText(getText(R.string.enter_the_code));
    }

    private void validate() {
        final List<String> errors = new ArrayList<>();

        // Only the length is checked, so "12ab" passes while "123" or an untouched field fails.
        if (!Validator.stringIsSet(mCode) || mCode.length() != 4) {
            errors.add(getText(R.string.please_enter_valid_code).toString());
        }

        if(errors.size() > 0) {
            // With a single check the list holds at most one message, so the join adds no
            // separator here.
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
            obj.put("token", mCode);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // The path becomes forgot/verify/ followed by the hash; for a hash of abc that is
        // forgot/verify/abc.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "forgot/verify/" + mHash, obj, jsonObject -> {

            // A null response shows a generic error, hides the loader and returns.
            if(jsonObject == null) {
                final CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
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

                    final Intent resetPasswordChangeIntent = new Intent(this, ResetPasswordChangeActivity.class);
                    // The next screen reads passwordResetHash from the reply under the same "hash"
                    // key this screen was given.
                    resetPasswordChangeIntent.putExtra("hash", mResult.passwordResetHash);

                    startActivity(resetPasswordChangeIntent);

                    finish();
                    // Applied after finish so the new screen slides up over this one.
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                } else if(mResult.success.equals("false")) {
                    txtInfo.setText(mResult.message);
                    // Clearing the field fires the watcher, which resets mCode to an empty string,
                    // so a resubmit fails validation until new input.
                    editEmail.setText("");
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is shown to the user as the exception text.
                final CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                dialog.setBtnOption1(dialog.simpleDismiss());
                e.printStackTrace();
            }

            // Reached on every parsed path, including after the next screen has been started.
            loaderView.setVisibility(View.GONE);
            // The callback is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
    }
}
