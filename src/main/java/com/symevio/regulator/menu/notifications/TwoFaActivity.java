/*
 * Shows a login-approval request taken from intent extras and lets the user approve or dismiss it.
 * onCreate copies the extras into fields and fills the views. The Yes button calls
 * allowDeviceLogin, which shows a loader and posts the stored country and code as query
 * parameters. Its callback hides the loader, then closes the activity on a parsable response or
 * leaves it open with an error dialog.
 */
package com.symevio.regulator.menu.notifications;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import kotlin.Unit;

public class TwoFaActivity extends FragmentActivity {

    /**
     * Values copied from the launching intent's extras; all stay null when the intent has none.
     */
    private String mBody;
    private String mDevice;
    private String mTime;
    private String mCountry;
    private String mCode;
    /**
     * Overlay shown while the approval request is in flight.
     */
    private RelativeLayout loaderView;
    /**
     * Last parsed response; set only in the request callback.
     */
    private Result mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_fa);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            mBody = extras.getString("body");
            mDevice = extras.getString("device");
            mTime = extras.getString("time");
            mCountry = extras.getString("country_id");
            mCode = extras.getString("code");
        }
        loaderView = findViewById(R.id.loaderView);
        TextView email = findViewById(R.id.txtEmail);
        TextView title = findViewById(R.id.txtTitle);
        TextView device = findViewById(R.id.txtDevice);
        TextView time = findViewById(R.id.txtTime);

        LinearLayout buttonYes = findViewById(R.id.buttonYes);
        LinearLayout buttonNo = findViewById(R.id.buttonNo);

        ImageView yesImage = findViewById(R.id.imageYes);
        ImageView noImage = findViewById(R.id.imageNo);

        yesImage.setColorFilter(getColor(R.color.green));
        noImage.setColorFilter(getColor(R.color.red));

        title.setText(mBody);
        email.setText(Settings.getUserEmail(this));
        device.setText(mDevice);
        time.setText(CustomDateFormat.formatToDeviceTime(mTime));

        // Approving sends a request; declining only closes the screen, and no request is sent.
        buttonYes.setOnClickListener(v -> {
            allowDeviceLogin();
        });

        buttonNo.setOnClickListener(v -> {
            finish();
        });
    }

    private void allowDeviceLogin(){

        loaderView.setVisibility(View.VISIBLE);

        // Relative path; the request body is null, so country and code travel only in the query
        // string.
        Uri.Builder uriBuilder = new Uri.Builder().path("users/secondary-login/app");
        uriBuilder.appendQueryParameter("country_id", mCountry);
        uriBuilder.appendQueryParameter("code", mCode);

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, uriBuilder.build().toString(), null, result -> {

            loaderView.setVisibility(View.GONE);
            // A null result is handled like a failed call and gets the generic error dialog.
            if(result != null){

                Gson gson = new Gson();
                try {
                    mResult = gson.fromJson(result.toString(), Result.class);

                    // Any non-null parse finishes the activity; the value of success is not
                    // checked.
                    if(mResult == null){

                        CustomDialog errorDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    }
                    else{
                        finish();
                    }
                }
                catch (JsonSyntaxException e){

                    // Malformed JSON shows the parser's exception text instead of the generic
                    // message.
                    CustomDialog errorDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                }

            }
            else{

                CustomDialog errorDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });

    }

    /**
     * Gson target for the approval response; only success is mapped from the JSON.
     */
    private static class Result implements Serializable {

        public String success;
    }
}
