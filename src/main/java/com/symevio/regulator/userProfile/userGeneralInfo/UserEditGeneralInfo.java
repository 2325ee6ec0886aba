/*
 * Provides a screen for editing the signed-in user's general profile data: email, first and last
 * name, three phone numbers and a description. It starts from a User passed in the launching
 * intent under "userInfo". Each EditText copies its text into a one-slot array field when it loses
 * focus. The save and back paths first call hideKeyboard, which clears focus so the focused field
 * stores its text before the arrays are read. Save checks the email and names, posts every value
 * as JSON to "profile/index", and closes the screen only on a success reply. Back compares the
 * arrays with the original User and, if any differ, asks before leaving.
 */
package com.symevio.regulator.userProfile.userGeneralInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;


import kotlin.Unit;

import org.json.JSONObject;

public class UserEditGeneralInfo extends FragmentActivity {
    private RelativeLayout loaderView;
    /**
     * The values as they were on entry. They are never updated, so every change check compares
     * against them. onCreate reads their fields with no null check, so the intent must carry
     * "userInfo".
     */
    private User mUserInfo;
    /**
     * Each of these arrays holds the current value of one field in slot 0. The focus listeners
     * write it. Save, validation and both change checks read it.
     */
    private final String[] mEmail = new String[1];
    private final String[] mFirstName = new String[1];
    private final String[] mLastName = new String[1];
    private final String[] mPhonePersonal = new String[1];
    private final String[] mPhoneHome = new String[1];
    private final String[] mPhoneOffice = new String[1];
    private final String[] mDescription = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_general_info);

        new SideMenu(this);

        loaderView = findViewById(R.id.loaderView);

        Bundle bundleGet = getIntent().getExtras();
        if (bundleGet != null) {
            mUserInfo = (User) bundleGet.getSerializable("userInfo");
        }

        // The header's back and option buttons get their handlers below. The title is upper-cased,
        // and the option button is labelled with the save string.
        CustomActionBar actionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption,R.id.btnExtra);
        actionBar.setValues(getString(R.string.edit_user_info).toUpperCase(), getString(R.string.save));
        actionBar.setBackAction(view -> {
            // Clearing focus first fires the focused field's listener, so text typed without
            // leaving the field is included in the comparison.
            hideKeyboard();
            String message = "";
            // TextUtils.equals treats two nulls as equal. If the original is null and the field
            // was never focused, the field stays null and counts as unchanged. If that field was
            // focused and then left, it becomes "" and is listed as changed.
            if (!TextUtils.equals(mEmail[0], mUserInfo.username))
                message += getString(R.string.email) + "\n";
            if (!TextUtils.equals(mFirstName[0], mUserInfo.firstName))
                message += getString(R.string.first_name) + "\n";
            if (!TextUtils.equals(mLastName[0], mUserInfo.lastName))
                message += getString(R.string.last_name) + "\n";
            if (!TextUtils.equals(mPhonePersonal[0], mUserInfo.phonePersonal))
                message += getString(R.string.personal_phone) + "\n";
            if (!TextUtils.equals(mPhoneHome[0], mUserInfo.phoneHome))
                message += getString(R.string.home_phone) + "\n";
            if (!TextUtils.equals(mPhoneOffice[0], mUserInfo.phoneOffice))
                message += getString(R.string.office_phone) + "\n";
            if (!TextUtils.equals(mDescription[0], mUserInfo.userDescription))
                message += getString(R.string.description) + "\n";

            // The message holds one label per changed field, each followed by a newline. If it is
            // empty, the screen closes at once with the slide animation.
            if (!message.equals("")) {
                CustomDialog customDialog = new CustomDialog(this, 0, getString(R.string.cancel_changes), message);
                customDialog.setBtnTitle1(getString(R.string.do_not_save));
                customDialog.setBtnOption1(customDialog.returnableDismiss(this));
                customDialog.setBtnTitle2(getString(R.string.cancel));
                customDialog.setBtnOption2(customDialog.simpleDismiss());
            } else {
                finish();
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
            }
        });
        // Save also hides the keyboard first, so validation and the request body see the latest
        // text. Nothing is sent if validation fails.
        actionBar.setOptionAction(view -> {
            hideKeyboard();
            if (isValid()) {
                actionSave();
            }
        });

        // The arrays are seeded from the original User. Untouched fields therefore compare equal,
        // and save sends them back unchanged.
        mEmail[0] = mUserInfo.username;
        mFirstName[0] = mUserInfo.firstName;
        mLastName[0] = mUserInfo.lastName;
        mPhonePersonal[0] = mUserInfo.phonePersonal;
        mPhoneHome[0] = mUserInfo.phoneHome;
        mPhoneOffice[0] = mUserInfo.phoneOffice;
        mDescription[0] = mUserInfo.userDescription;

        ((TextView) findViewById(R.id.txtMail)).setText(getString(R.string.email));
        EditText email = findViewById(R.id.editMail);
        email.setText(mEmail[0]);
        // The value is stored only when focus leaves the field, not on every keystroke.
        email.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                mEmail[0] = email.getText().toString();
        });

        ((TextView) findViewById(R.id.txtFirstName)).setText(getString(R.string.first_name));
        EditText firstName = findViewById(R.id.editFirstName);
        firstName.setText(mFirstName[0]);
        firstName.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                mFirstName[0] = firstName.getText().toString();
        });

        ((TextView) findViewById(R.id.txtLastName)).setText(getString(R.string.last_name));
        EditText lastName = findViewById(R.id.editLastName);
        lastName.setText(mLastName[0]);
        lastName.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                mLastName[0] = lastName.getText().toString();
        });

        ((TextView) findViewById(R.id.txtPhonePersonal)).setText(getString(R.string.personal_phone));
        EditText editPhonePersonal = findViewById(R.id.editPhonePersonal);
        editPhonePersonal.setText(mPhonePersonal[0]);
        editPhonePersonal.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                mPhonePersonal[0] = editPhonePersonal.getText().toString();
        });

        ((TextView) findViewById(R.id.txtPhoneHome)).setText(getString(R.string.home_phone));
        EditText editPhoneHome = findViewById(R.id.editPhoneHome);
        editPhoneHome.setText(mPhoneHome[0]);
        editPhoneHome.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                mPhoneHome[0] = editPhoneHome.getText().toString();
        });

        ((TextView) findViewById(R.id.txtPhoneOffice)).setText(getString(R.string.office_phone));
        EditText editPhoneOffice = findViewById(R.id.editPhoneOffice);
        editPhoneOffice.setText(mPhoneOffice[0]);
        editPhoneOffice.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                mPhoneOffice[0] = editPhoneOffice.getText().toString();
        });

        ((TextView) findViewById(R.id.txtAbout)).setText(getString(R.string.description));
        EditText about = findViewById(R.id.editAbout);
        about.setText(mDescription[0]);
        about.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                mDescription[0] = about.getText().toString();
        });
    }

    /**
     * Shows the loader, then builds the body from the seven array values. A key whose value is
     * null is left out, because JSONObject.put removes the mapping for a null value.
     */
    private void actionSave() {
        loaderView.setVisibility(View.VISIBLE);
        JSONObject body = new JSONObject();
        try {
            body.put("username", mEmail[0]);
            body.put("first_name", mFirstName[0]);
            body.put("last_name", mLastName[0]);
            body.put("phone_personal", mPhonePersonal[0]);
            body.put("phone_home", mPhoneHome[0]);
            body.put("phone_office", mPhoneOffice[0]);
            body.put("description", mDescription[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts to the relative path "profile/index" through the shared request manager. The
        // callback returns Unit.INSTANCE because the listener is a Kotlin function type. A null
        // response hides the loader and shows the generic functional error.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "profile/index", body, (JSONObject response) -> {
            if (response == null) {
                loaderView.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(UserEditGeneralInfo.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            try {
                // The reply is mapped onto Result. Success is decided by comparing the success
                // field with the string "true".
                Result result = gson.fromJson(response.toString(), Result.class);
                if (result == null) {
                    CustomDialog customDialog = new CustomDialog(UserEditGeneralInfo.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else if (result.success.equals("true")) {
                    // Only this branch closes the screen. A parsed reply with success "false"
                    // falls into the else branch and keeps the user on the form.
                    finish();
                    overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
                } else {
                    CustomDialog customDialog = new CustomDialog(UserEditGeneralInfo.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
                // The loader is hidden after every parsed outcome, including after finish has been
                // called.
                loaderView.setVisibility(View.GONE);
            } catch (JsonSyntaxException e) {
                // A malformed reply shows the exception's own text in the error dialog instead of
                // the generic message.
                loaderView.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(UserEditGeneralInfo.this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Does nothing when no view has focus. Otherwise it hides the soft keyboard for the focused
     * view's window and clears its focus, which triggers that field's focus listener.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            view.clearFocus();
        }
    }

    /**
     * This repeats the header back action. super.onBackPressed is not called, so the screen closes
     * only through finish here or through the dialog's first button.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        String message = "";
        // Fields are checked in screen order, so the confirmation lists them in that order.
        if (!TextUtils.equals(mEmail[0], mUserInfo.username))
            message += getString(R.string.email) + "\n";
        if (!TextUtils.equals(mFirstName[0], mUserInfo.firstName))
            message += getString(R.string.first_name) + "\n";
        if (!TextUtils.equals(mLastName[0], mUserInfo.lastName))
            message += getString(R.string.last_name) + "\n";
        if (!TextUtils.equals(mPhonePersonal[0], mUserInfo.phonePersonal))
            message += getString(R.string.personal_phone) + "\n";
        if (!TextUtils.equals(mPhoneHome[0], mUserInfo.phoneHome))
            message += getString(R.string.home_phone) + "\n";
        if (!TextUtils.equals(mPhoneOffice[0], mUserInfo.phoneOffice))
            message += getString(R.string.office_phone) + "\n";
        if (!TextUtils.equals(mDescription[0], mUserInfo.userDescription))
            message += getString(R.string.description) + "\n";

        if (!message.equals("")) {
            CustomDialog customDialog = new CustomDialog(this, 0, getString(R.string.cancel_changes), message);
            customDialog.setBtnTitle1(getString(R.string.do_not_save));
            customDialog.setBtnOption1(customDialog.returnableDismiss(this));
            customDialog.setBtnTitle2(getString(R.string.cancel));
            customDialog.setBtnOption2(customDialog.simpleDismiss());
        } else {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        }
    }

    /**
     * Collects one message per failed rule and shows them together in a single error dialog. The
     * email must be non-empty and match Patterns.EMAIL_ADDRESS.
     */
    private boolean isValid() {
        boolean valid = true;
        String message = "";
        if (TextUtils.isEmpty(mEmail[0]) || !Patterns.EMAIL_ADDRESS.matcher(mEmail[0]).matches()) {
            message += getString(R.string.email_is_not_valid);
        }
        // Names need at least three characters. For example, "Al" has length 2 and fails, while
        // "Ann" passes. Null fails too, but a value seeded from the User can be null only if the
        // original name was null.
        if (mFirstName[0] == null || mFirstName[0].length() < 3)
            message += getString(R.string.first_name_is_not_valid);
        if (mLastName[0] == null || mLastName[0].length() < 3)
            message += getString(R.string.last_name_is_not_valid);
        // Any message means invalid. The texts are joined with nothing between them, so each
        // string resource supplies its own spacing.
        if (!message.equals("")) {
            valid = false;
            CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), message);
            customDialog.setBtnOption1(customDialog.simpleDismiss());
        }
        return valid;
    }
}
