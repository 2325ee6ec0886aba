/*
 * Shows a modal form that collects a free-text comment in one of two modes, picked from the intent
 * extras. In widget mode the option button hands the comment and widget back to the caller without
 * any network call. In contact mode it posts the comment to the server and reports the outcome in
 * a dialog. The shared Report is updated by the text watcher on every edit and read by whichever
 * option action runs. Cancel always ends with RESULT_CANCELED.
 */
package com.symevio.regulator.extra.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Report;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class UniversalReportActivity extends FragmentActivity {


    /**
     * Overlay that stays visible while the contact request is in flight.
     */
    private RelativeLayout loaderView;

    private DealerWidget widget;
    /**
     * Created fresh in each onCreate. Until the user edits the field, its comment is whatever
     * Report's constructor sets.
     */
    private Report report;
    private MenuItem contactGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_report);

        loaderView = findViewById(R.id.loaderView);
        report = new Report();

        Bundle extras = getIntent().getExtras();
        // With no extras both fields stay null. Neither mode branch then runs, so only the cancel
        // action gets wired.
        if (extras != null) {
            widget = (DealerWidget) extras.getSerializable("widget");
            contactGroup = (MenuItem) extras.getSerializable("contactGroup");
        }

        final TextView txtReport = findViewById(R.id.txtReport);
        final TextView txtComment = findViewById(R.id.txtComment);
        CustomModalActionBar modalActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);

        // Widget
        if (widget != null) {
            // The widget is checked first, so widget mode wins when both extras are supplied.
            txtReport.setText(getString(R.string.request_change));
            txtComment.setText(getString(R.string.comment));
            modalActionBar.setValues(getString(R.string.request_a_change).toUpperCase(), getString(R.string.cancel), getString(R.string.request));
            modalActionBar.setOptionAction(view -> {
                hideKeyboard();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the result back under the same keys, "report" and "widget",
                // that were used for the input extras.
                bundle.putSerializable("report", report);
                bundle.putSerializable("widget", widget);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                // Called right after finish so the screen leaves with the slide-down animation.
                // Every exit path uses the same animation pair.
                overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });
        }
        // Add Contact
        else if (contactGroup != null) {
            txtReport.setText(getString(R.string.add));
            txtComment.setText(getString(R.string.enter_information_about_the_contact_you_want_to_add));
            modalActionBar.setValues(contactGroup.name.toUpperCase(), getString(R.string.cancel), getString(R.string.submit));
            modalActionBar.setOptionAction(view -> {
                hideKeyboard();
                // The request is asynchronous. The activity stays open until the user taps the
                // success dialog's button.
                contactRequest();
            });
        }


        modalActionBar.setCancelAction(view -> {
            hideKeyboard();
            // An empty intent goes back so the caller still receives a non-null data object.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        final EditText editComment = findViewById(R.id.editComment);
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the whole current text, so the submit paths never have to read
                // the EditText themselves.
                report.comment = s.toString();
            }
        });
    }


    /**
     * Does nothing when no view has focus. Otherwise it clears focus and hides the soft keyboard
     * using the focused view's window token.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void contactRequest() {

        // Shown before the request is built. It is hidden once a response has been handled.
        loaderView.setVisibility(View.VISIBLE);

        JSONObject json = new JSONObject();

        try {
            // Sends a body such as {"comment":"...","problem":"add_new_dealer"}. The problem value
            // is fixed for this screen.
            json.put("comment", report.comment);
            json.put("problem", "add_new_dealer");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // With an itemID of 7 the path becomes "contacts/index/7/report-problem".
        NetworkRequestManager.Companion
                .getInstance(this)
                .jsonObjectRequest(Request.Method.POST, "contacts/index/" + contactGroup.itemID + "/report-problem", json, response -> {

                    // A null response is treated as a failure. The loader is hidden and a generic
                    // error dialog is shown.
                    if (response == null) {
                        loaderView.setVisibility(View.GONE);
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        // The callback is a Kotlin function type, so each path must return
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();

                    try {
                        // Any non-null parse counts as success. None of Result's fields are
                        // inspected.
                        Result result = gson.fromJson(response.toString(), Result.class);
                        if (result != null) {
                            CustomDialog dialog = new CustomDialog(this, 2, getString(R.string.report_sent), getString(R.string.report_for_new_contact_sent_successfully_and_waiting_for_approval));
                            dialog.setBtnOption1(view -> {
                                dialog.dismissDialog();
                                // Unlike widget mode, success here returns no extras, only
                                // RESULT_OK.
                                setResult(Activity.RESULT_OK, new Intent());
                                finish();
                                overridePendingTransition(R.anim.stay_still, R.anim.push_down);
                            });
                        } else {
                            CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        }
                        // Runs for both the success and the null-result branch, after their dialog
                        // has been built.
                        loaderView.setVisibility(View.GONE);
                    } catch (JsonSyntaxException e) {
                        loaderView.setVisibility(View.GONE);
                        // The parser's exception text is shown to the user in place of the generic
                        // error message.
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        e.printStackTrace();
                    }
                    return Unit.INSTANCE;
                });
    }
}
