/*
 * Signs a user in and forwards them to the right screen. Saved credentials are restored into the
 * form, a set of runtime permissions is checked, and the username, password and device details are
 * posted to the login endpoint. On success the user is stored, a socket is connected with a
 * separately fetched token, the location service is started when allowed, and the target is picked
 * from a deep link, from intent extras or from the first eligible menu section. The deep-link
 * fields are filled in onCreate but read only after a successful login. runActivity depends on
 * Settings.loginResult, which only the success branch sets, so it must never run before that.
 */
package com.symevio.regulator.login;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.OpenActivityHandler;
import com.symevio.regulator.extra.utils.SocketConnectionManager;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.media.MediaPages;
import com.symevio.regulator.menu.directMessages.DMConversation;
import com.symevio.regulator.menu.notifications.Notifications;
import com.symevio.regulator.menu.notifications.TwoFaActivity;
import com.symevio.regulator.objects.MenuSection;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.directMessages.Conversation;
import com.symevio.regulator.other.location.LocationService;
import com.symevio.regulator.universal.PermissionHelper;
import com.symevio.regulator.userProfile.UserProfileMenu;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {

    /**
     * Kept in sync with the email field by a TextWatcher, so it always holds the field's current
     * text. It is sent as "username" and saved to Settings only after a successful login.
     */
    private String mEmail;
    /**
     * Mirrors the password field in the same way as mEmail, and is saved or cleared together with
     * it depending on the login outcome.
     */
    private String mPassword;
    /**
     * Key of the screen to open after login; empty means none. A deep link in onCreate sets it
     * first, and intent extras fill it only if it is still unset. runActivity switches on it.
     */
    private String moveTo = "";
    /**
     * Set to true whenever the launching intent carries a data URI, even if the path matched
     * neither supported shape. It makes the success branch compare the linked brand and country
     * before navigating.
     */
    private Boolean search = false;
    /**
     * This and the four ids below come from deep-link path segments or query parameters. Each
     * stays null when the link shape does not supply it.
     */
    private String searchBrandId;
    private String searchCountryId;
    private String searchMediaPageId;
    private String searchMediaWidgetId;
    private String searchDocumentWidgetId;
    private EditText mEditEmail;
    /**
     * Text shown in the message view by onNewIntent. Once set, it is kept for later intents that
     * lack a "message" extra, so the view stays visible.
     */
    private String mMessage = null;
    private RelativeLayout loaderView;
    /**
     * Parsed body of the most recent login response. It is null when no response arrived.
     */
    private Result mResult;
    /**
     * Obtained during field initialisation with this activity as the context, before onCreate
     * runs.
     */
    private final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
    /**
     * Extras of the launching intent, captured in the success branch. The two-factor case in
     * runActivity reads its values from here.
     */
    private Bundle extras;
    /**
     * Filled only alongside moveTo from extras. Bundle.getInt returns 0 when "conversation_id" is
     * absent.
     */
    private Integer conversationId;

    /**
     * Runs when an already-running instance is handed a new intent, and only updates the message
     * banner.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("message"))
            {
                mMessage = extras.getString("message");
            }
        }

        TextView messageTv = (TextView) findViewById(R.id.message);

        if (mMessage == null){
            messageTv.setVisibility(View.GONE);
        }else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(mMessage);
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. The callback ignores which permissions were granted and
     * retries login whenever the email field is non-empty, so login proceeds after any answer to
     * the prompt.
     */
    ActivityResultLauncher<String[]> requestPermissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        if (!mEditEmail.getText().toString().equals(""))
        {
            login();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        PermissionHelper permissionHelper;

        // From API 33 the list adds POST_NOTIFICATIONS and the three READ_MEDIA permissions. Older
        // versions get only location, calendar, camera, storage and phone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionHelper = new PermissionHelper(this,new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.READ_CALENDAR,
                    android.Manifest.permission.WRITE_CALENDAR,
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.CALL_PHONE,
                    android.Manifest.permission.POST_NOTIFICATIONS,
                    android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_AUDIO
            }, requestPermissionsLauncher);
        }else {
            permissionHelper = new PermissionHelper(this,new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.CALL_PHONE
            }, requestPermissionsLauncher);
        }

        mEditEmail = (EditText) findViewById(R.id.editEmail);
        EditText mEditPassword = (EditText) findViewById(R.id.editPassword);

        // Calling setText later fires afterTextChanged, which is how mEmail and mPassword receive
        // the saved credentials without being assigned directly.
        mEditEmail.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                mEmail = s.toString();
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        mEditPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mPassword = s.toString();
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // After these two calls, mEmail and mPassword hold the stored values through the watchers
        // above.
        mEditEmail.setText(Settings.getUserEmail(this));
        mEditPassword.setText(Settings.getUserPassword(this));

        // Automatic login needs every listed permission granted and a saved email. Otherwise login
        // waits for the button or for the permission callback. login only starts an asynchronous
        // token fetch, so loaderView is assigned before loginVolley uses it.
        if (permissionHelper.checkAll() && Validator.stringIsSet(mEmail)) {
            login();
        }

        ImageView appLogo = (ImageView) findViewById(R.id.imageView);
        appLogo.setImageResource(R.drawable.ic_regulator_logo);

        loaderView = (RelativeLayout)findViewById(R.id.loaderView);

        Button loginBtn = (Button) findViewById(R.id.btnLogin);
        loginBtn.setText(getString(R.string.login).toUpperCase());
        loginBtn.setBackgroundColor(Settings.getThemeColor(this));
        loginBtn.setOnClickListener(v -> {

            // Hide keyboard
            hideKeyboard();

            // Checks the field contents directly rather than the mirrored strings. If either field
            // is empty, a dialog is shown instead of a request being sent.
            if (mEditEmail.length() == 0 || mEditPassword.length() == 0){
                CustomDialog customDialog = new CustomDialog(this, -1,getString(R.string.empty_fields),getString(R.string.empty_username_password));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }else {
                login();
            }
        });

        TextView forgotPasswordBtn = (TextView) findViewById(R.id.btnForgot);
        forgotPasswordBtn.setOnClickListener(v -> forgetPassword());

        //get incoming link data
        Intent activityIntent = getIntent();
        // Deep-link parsing. Its results are only stored here and acted on after login succeeds.
        Uri activityData = activityIntent.getData();

        if (activityData != null){
            search = true;
            List<String> array = activityData.getPathSegments();
            if (Validator.listHasItems(array)){
                // For example, the path /media-and-news/open/B/C/P/W/D has exactly seven segments.
                // It sets brand B, country C, page P, widget W, document D and moveTo "document".
                // Any other "open" length leaves moveTo empty.
                if (array.get(0).equals("media-and-news")){
                    if (array.size() > 1){
                        if (array.get(1).equals("open") && array.size() == 7){
                            searchBrandId = array.get(2);
                            searchCountryId = array.get(3);
                            moveTo = "document";
                            searchMediaPageId = array.get(4);
                            searchMediaWidgetId = array.get(5);
                            searchDocumentWidgetId = array.get(6);
                        }
                    }else{
                        // Reached when "media-and-news" is the only segment, for example
                        // /media-and-news?brand_id=3&country_id=7&page_id=12, which targets media
                        // page 12 of brand 3, country 7. A missing parameter yields null.
                        searchBrandId = activityData.getQueryParameter("brand_id");
                        searchCountryId = activityData.getQueryParameter("country_id");
                        moveTo = "media";
                        searchMediaPageId = activityData.getQueryParameter("page_id");
                    }
                }
            }
        }
    }

    /**
     * Reuses a generic three-button dialog layout. Its two photo buttons become Email and SMS
     * choices, and its file button is hidden.
     */
    public void forgetPassword()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_file_upload, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        title.setText(getString(R.string.reset_password));

        TextView description = (TextView) view.findViewById(R.id.txtDescription);
        description.setText(getString(R.string.reset_password_info));

        Button emailBtn = (Button) view.findViewById(R.id.btnNewPhoto);
        emailBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
        emailBtn.setText(getString(R.string.report_broken));
        emailBtn.setText(getString(R.string.email));
        emailBtn.setOnClickListener(v -> {
            dialog.dismiss();
            // ForgetPasswordActivity receives the chosen channel as the "type" extra, either
            // "email" or "sms".
            Intent i = new Intent(this, ForgetPasswordActivity.class);
            i.putExtra("type", "email");
            startActivity(i);
            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
        });

        Button smsBtn = (Button) view.findViewById(R.id.btnBrowsePhoto);
        smsBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
        smsBtn.setText(getString(R.string.request_transfer));
        smsBtn.setText(getString(R.string.sms));
        smsBtn.setOnClickListener(v -> {
            Intent i = new Intent(this, ForgetPasswordActivity.class);
            i.putExtra("type","sms");
            startActivity(i);
            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            dialog.dismiss();
        });

        Button removePhotoBtn = (Button) view.findViewById(R.id.btnBrowseFile);
        removePhotoBtn.setVisibility(View.GONE);

        Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * When the messaging token cannot be fetched, login still proceeds with an empty token, which
     * leaves the device fields out of the request body.
     */
    public void login()
    {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
        if (!task.isSuccessful()) {
            loginVolley("");
            return;
        }

            // Get new FCM registration token
            String token = task.getResult();
            loginVolley(token);
        });
    }

    /**
     * Shows the loader, then builds and posts the login body. The loader is hidden again only on
     * the failure and error paths.
     */
    private void loginVolley(String token)
    {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", mEmail);
            jsonBody.put("password", mPassword);
            // Token, model, OS version and the ANDROID_ID are sent only when a token exists, so a
            // failed token fetch still allows a plain credential login.
            if (Validator.stringIsSet(token)){
                jsonBody.put("device_token", token);
                jsonBody.put("device_model", Build.MODEL);
                jsonBody.put("device_system", "Android");
                jsonBody.put("device_system_version", Build.VERSION.RELEASE);
                jsonBody.put("device_uuid", android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
            }

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The app version lets the server answer "old_version". A missing package info
                // only skips this field, and the request still goes out.
                jsonBody.put("version", packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(Request.Method.POST, "app/login", jsonBody, (response) -> {
            // Reset first so that a missing response cannot fall through to a result left over
            // from an earlier attempt.
            mResult = null;
            if (response != null) {
                // The login response needs the custom Result deserializer. The socket-token
                // response below is parsed with a default Gson instead.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Result.class, new Result.Deserilizer())
                        .create();
                mResult = gson.fromJson(response.toString(), Result.class);
            }

            // No response body shows the generic functional error and leaves the saved credentials
            // untouched.
            if (mResult == null){
                loaderView.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(this,-1, getString(R.string.error),getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());

            } else if (mResult.result.equals("success")) {
                // Stores the user, credentials and S3 id, and tags Sentry with the username and
                // id. It then publishes the result in Settings.loginResult, which runActivity and
                // the brand/country checks read.
                Settings.setUser(mResult.user);
                Settings.setUserEmail(this, mEmail);
                Settings.setUserPassword(this, mPassword);
                Settings.setAWSS3Id(this, mResult.awsS3Id);
                User sentryUser = new User();
                sentryUser.setEmail(mResult.user.username);
                sentryUser.setId(mResult.user.userID);
                Sentry.setUser(sentryUser);
                Settings.loginResult = mResult;

                // Fire-and-forget request. Navigation below does not wait for it, and the socket
                // connects only if the token response parses to a non-null Result.
                requestManager.jsonObjectRequest(Request.Method.GET, "get-socket-token",null, (tokenResponse) -> {
                    if (tokenResponse != null) {
                        Gson gson = new Gson();
                        Result result = gson.fromJson(tokenResponse.toString(), Result.class);
                        if (result != null){
                            SocketConnectionManager socketConnectionManager = SocketConnectionManager.getSocketConnectionManager();
                            socketConnectionManager.connect(result.token);
                        }
                    }

                    return Unit.INSTANCE;
                });

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // The "location" channel is created before LocationService may be started below.
                NotificationChannel channel = new NotificationChannel("location", "location", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);

                PermissionHelper permissionHelper;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Given no launcher, this helper is used here only for its checkAll result.
                    permissionHelper = new PermissionHelper(this,new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.POST_NOTIFICATIONS
                    }, null);
                }else {
                    permissionHelper = new PermissionHelper(this,new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, null);
                }

                // The location service starts only when all listed permissions, including
                // POST_NOTIFICATIONS on API 33+, are granted.
                if (permissionHelper.checkAll()){
                    Intent serviceIntent = new Intent(getApplicationContext(), LocationService.class);
                    serviceIntent.setAction("ACTION_START");
                    startService(serviceIntent);
                }

                extras = getIntent().getExtras();

                if (extras != null) {
                    // A target set by a deep link takes priority, and push extras are read only
                    // when none was set.
                    if (!Validator.stringIsSet(moveTo)){

                        moveTo = extras.getString("moveTo");
                        conversationId = extras.getInt("conversation_id");
                    }
                }

                // For a deep link, a different brand triggers switchBrand, which also carries the
                // country. Otherwise a different country triggers switchCountry. Both call
                // runActivity once the switch completes, so navigation happens only after the user
                // context matches the link.
                if (search){
                    if (!Settings.loginResult.user.selectedBrand.equals(searchBrandId)){
                        switchBrand();
                    }else if (!Settings.loginResult.user.selectedCountry.equals(searchCountryId)){
                        switchCountry();
                    }else {
                        runActivity();
                    }
                }else {
                    runActivity();
                }
            } else if (mResult.result.equals("fail")) {

                loaderView.setVisibility(View.GONE);

                // "old_version" builds a message with the installed and minimum versions, and
                // offers Cancel and Update.
                if (mResult.message != null && mResult.message.equals("old_version")) {

                    PackageInfo packageInfo;
                    try {
                        packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        String message =
                                getString(R.string.application_version)  + " "
                                        + packageInfo.versionName + " "
                                        + getString(R.string.is_less_than_minimal_required_version) + " "
                                        + mResult.minVersion + "! \n";

                        CustomDialog customDialog = new CustomDialog(this,1, getString(R.string.error), message);
                        customDialog.setBtnTitle1(getString(R.string.cancel).toUpperCase());
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        customDialog.setBtnTitle2(getString(R.string.update).toUpperCase());
                        customDialog.setBtnOption2(v -> {
                            customDialog.dismissDialog();

                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            // Tries the store app through the market scheme first. If no activity
                            // handles it, it opens the same listing in a browser.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        });

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {

                    // "lock_out" shows a maintenance notice. Any other failure message shows the
                    // generic error.
                    if (mResult.message != null && mResult.message.equals("lock_out")){
                        CustomDialog customDialog = new CustomDialog(this,-1, getString(R.string.maintenance),getString(R.string.maintenance_text));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }else {
                        CustomDialog customDialog = new CustomDialog(this,-1, getString(R.string.error),getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                }
            }else {
                // Any result other than "success" or "fail" is treated as wrong credentials.
                loaderView.setVisibility(View.GONE);

                CustomDialog customDialog = new CustomDialog(this,-1, getString(R.string.error),getString(R.string.wrong_username_password));
                customDialog.setBtnOption1(customDialog.simpleDismiss());

                // Clears the saved credentials, so the next launch does not fill the form with the
                // rejected pair.
                Settings.setUserEmail(this, "");
                Settings.setUserPassword(this, "");
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Uses the focused view's window token. Nothing happens when no view has focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Requires Settings.loginResult to be set. It opens a screen chosen from moveTo when one is
     * set, and from the menu sections otherwise.
     */
    public void runActivity(){

            if (Validator.stringIsSet(moveTo)){
                switch (moveTo) {
                    // Any non-empty key without its own case lands here and opens Notifications,
                    // passing moveTo along. The position of default inside the switch does not
                    // affect matching.
                    default:
                        Settings.menuSelected = "notifications";
                        Intent i = new Intent(this, Notifications.class);
                        i.putExtra("moveTo", moveTo);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                        break;
                    case "direct_messages":
                            Settings.menuSelected = "direct_messages";
                            Intent intent = new Intent(this, DMConversation.class);
                            // Only the id is filled in. DMConversation gets
                            // new_conversation=false, so it is expected to load the rest itself.
                            Conversation conversation = new Conversation();
                            conversation.id = conversationId;
                            intent.putExtra("new_conversation", false);
                            intent.putExtra("conversation", conversation);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        break;
                    case "media":
                        Intent mediaIntent;
                        // For example, three media pages open the MediaPages list, while one page
                        // opens MediaPage directly. Both get the linked page id and CLEAR_TOP.
                        if (Settings.loginResult.media.size() > 1){
                            mediaIntent = new Intent(this, MediaPages.class);
                        }else {
                            mediaIntent = new Intent(this, MediaPage.class);
                        }

                        mediaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mediaIntent.putExtra("id", searchMediaPageId);
                        startActivity(mediaIntent);
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        finish();
                        break;
                    case "document":
                        // Always opens a single MediaPage with the page, widget and document ids
                        // taken from the seven-segment link.
                        Intent mediaPageIntent = new Intent(this, MediaPage.class);
                        mediaPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mediaPageIntent.putExtra("moveTo", moveTo);
                        mediaPageIntent.putExtra("id", searchMediaPageId);
                        mediaPageIntent.putExtra("widget_id", searchMediaWidgetId);
                        mediaPageIntent.putExtra("document_id", searchDocumentWidgetId);
                        startActivity(mediaPageIntent);
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        finish();
                        break;
                    case "two_factor_authentication":
                        Intent twoFaIntent = new Intent(this, TwoFaActivity.class);
                        // All five values come from the launching intent's extras captured after
                        // login.
                        twoFaIntent.putExtra("body", extras.getString("body"));
                        twoFaIntent.putExtra("device", extras.getString("device"));
                        twoFaIntent.putExtra("time", extras.getString("time"));
                        twoFaIntent.putExtra("country_id", extras.getString("country_id"));
                        twoFaIntent.putExtra("code", extras.getString("code"));
                        // NEW_TASK together with CLEAR_TASK replaces the whole task, which removes
                        // this activity without a finish call.
                        twoFaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        twoFaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(twoFaIntent);
                        break;
                }
            }else {
                // Opens the first section that qualifies and then stops. Named sections qualify
                // unless named "dashboard" while the user's dashboard flag is off, and unnamed
                // ones qualify only with type "discussion_type". For example, [dashboard, news]
                // with the flag off opens news. If no section qualifies, nothing opens.
                if (Validator.listHasItems(Settings.loginResult.menuSections)) {
                    for (MenuSection menuSection : Settings.loginResult.menuSections) {
                        if (Validator.stringIsSet(menuSection.name)) {
                            if (!menuSection.name.equals("dashboard")) {
                                OpenActivityHandler.openActivity(menuSection.name, this, true);
                                break;
                            } else if (Settings.loginResult.user.dashboard) {
                                OpenActivityHandler.openActivity(menuSection.name, this, true);
                                break;
                            }
                        }else {
                            if (menuSection.type.equals("discussion_type")) {
                                OpenActivityHandler.openActivity("discussion", this, true);
                                break;
                            }
                        }

                    }
                }else {
                    // With no menu sections at all, the user profile menu opens with the first and
                    // last name joined by a space.
                    Intent intent1 = new Intent(this, UserProfileMenu.class);
                    intent1.putExtra("userFullName", Settings.loginResult.user.firstName + " " + Settings.loginResult.user.lastName);
                    startActivity(intent1);
                }
            }
    }

    /**
     * Passes both linked ids, since a brand change can also change the country. Navigation
     * continues in the completion callback.
     */
    private void switchBrand(){
        Settings.switchBrand(this, searchBrandId, searchCountryId, u -> runActivity());
    }

    /**
     * Used when the brand already matches, and continues to runActivity once the country switch
     * completes.
     */
    private void switchCountry(){
        Settings.switchCountry(this, searchCountryId, u -> runActivity());
    }
}
