/*
 * Robolectric tests that drive the login screen and the three password-reset screens through their
 * real views. Requests go to the test server that the shared base class provides. Each test builds
 * fresh activities, types into their fields and clicks their buttons, then waits for the result.
 * Results are checked in the next started screen, the latest dialog's message, the stored settings
 * or the server's store. The cases with no network stop that server before the click, so the
 * request gets no answer. A helper reads the message of the newest dialog, and most assertions
 * compare it against a string resource.
 */
package com.symevio.regulator.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.ThisApplication;
import com.symevio.regulator.extra.volley.NetworkRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.android.volley.Request;

import kotlin.Unit;
import stubserver.CoreRoutes;

public class LoginTest extends AppTest {

    /**
     * Runs before every test. It grants each runtime permission the app may ask for, so no
     * permission prompt can come between a click and the screen under test.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        // No screen of the app is in front yet: an earlier test's login screen is not this one's.
        ReflectionHelpers.setStaticField(ThisApplication.class, "foregroundActivity", null);
    }

    /**
     * setup() takes the screen through create, start and resume, so its views and listeners exist
     * before typing. The method returns straight after the click, while any login request is still
     * in flight, so callers must wait for its effect.
     */
    private LoginActivity typeAndLogin(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editEmail)).setText(username);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /**
     * Returns null while no dialog has been shown yet; otherwise it returns the text of the
     * txtMessage view in the most recently shown dialog.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void rightPasswordOpensTheNextScreen() {
        LoginActivity activity = typeAndLogin("anna.berg@example.com", "Secret123");
        // peekNextStartedActivity leaves the intent queued; the following getNextStartedActivity
        // takes it off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only checks that the login did not start the login screen again; the exact next screen
        // is not fixed here.
        assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Settings.loginResult is static state filled from the server's login reply, so the user's
        // first name proves that the reply was parsed.
        assertEquals("Anna", Settings.loginResult.user.firstName);
        assertEquals("anna.berg@example.com", Settings.getUserEmail(activity));
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() {
        LoginActivity activity = typeAndLogin("anna.berg@example.com", "nope");
        String expected = activity.getString(R.string.wrong_username_password);
        waitFor(() -> expected.equals(dialogMessage()));
        assertEquals(expected, dialogMessage());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // After a refused login, the stored password is the empty string rather than the mistyped
        // one.
        assertEquals("", Settings.getUserPassword(activity));
    }

    @Test
    public void loginThatGetsNoAnswerAfterAWrongPasswordShowsTheNetworkError() {
        LoginActivity activity = typeAndLogin("anna.berg@example.com", "nope");
        String wrong = activity.getString(R.string.wrong_username_password);
        // The first attempt must have shown the wrong-password dialog before the server stops.
        // Because that message differs from the network error, the later check can't be satisfied
        // by the old dialog.
        waitFor(() -> wrong.equals(dialogMessage()));
        // The network is down: nothing answers at the server's address.
        server.stop();
        ((EditText) activity.findViewById(R.id.editPassword)).setText("Secret123");
        // The same screen retries with the right password, but nothing answers now, so the retry
        // must end in the functional error rather than another wrong-password message.
        activity.findViewById(R.id.btnLogin).performClick();
        String expected = activity.getString(R.string.functional_error);
        settle(() -> expected.equals(dialogMessage()));
        assertEquals(expected, dialogMessage());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity activity = typeAndLogin("anna.berg@example.com", "");
        // No wait comes before this check, so the dialog must already be showing when performClick
        // returns. That means the empty password is refused on the device before any request is
        // sent.
        assertEquals(activity.getString(R.string.empty_username_password), dialogMessage());
    }

    @Test
    public void resetRunsFromUsernameToNewPassword() throws Exception {
        // The "type" extra set to "email" chooses the email form of the reset; the button label
        // check confirms that the screen set itself up for it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("type", "email");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, start).setup().get();
        assertEquals(forget.getString(R.string.reset_password), ((TextView) forget.findViewById(R.id.btnReset)).getText().toString());
        ((EditText) forget.findViewById(R.id.editEmail)).setText("ben.cole@example.com");
        forget.findViewById(R.id.btnReset).performClick();
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent codeIntent = shadowOf(forget).getNextStartedActivity();
        assertEquals(CodeConfirmActivity.class.getName(), codeIntent.getComponent().getClassName());
        // The hash handed to the code screen is the key under which the server's CoreRoutes keeps
        // this reset. Element 1 of the stored array is the code, so the test reads it from the
        // server instead of from any message.
        String hash = codeIntent.getStringExtra("hash");
        CoreRoutes core = server.routes(CoreRoutes.class);
        String code = core.resetCodes.get(hash)[1];

        CodeConfirmActivity confirm = Robolectric.buildActivity(CodeConfirmActivity.class, codeIntent).setup().get();
        ((EditText) confirm.findViewById(R.id.editEmail)).setText(code);
        confirm.findViewById(R.id.btnReset).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent changeIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ResetPasswordChangeActivity.class.getName(), changeIntent.getComponent().getClassName());
        assertNotNull(changeIntent.getStringExtra("hash"));

        // The change screen receives the intent exactly as the code screen built it, so it gets
        // the hash that the code screen passed on.
        ResetPasswordChangeActivity change = Robolectric.buildActivity(ResetPasswordChangeActivity.class, changeIntent).setup().get();
        ((EditText) change.findViewById(R.id.editNewPassword)).setText("NewPass9");
        ((EditText) change.findViewById(R.id.editNewPasswordConfirm)).setText("NewPass9");
        change.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // Reads the server's users store to confirm that the new password was saved for the
        // account that asked for the reset.
        assertEquals("NewPass9", server.store.find("users", "username", "ben.cole@example.com").get("password").getAsString());
    }

    @Test
    public void resetRequestThatGetsNoAnswerShowsTheErrorAndFreesTheScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("type", "email");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, start).setup().get();
        ((EditText) forget.findViewById(R.id.editEmail)).setText("ben.cole@example.com");
        // The network is down: nothing answers at the server's address.
        server.stop();
        forget.findViewById(R.id.btnReset).performClick();
        String expected = forget.getString(R.string.functional_error);
        waitFor(() -> expected.equals(dialogMessage()));
        // The loader being GONE after the error shows that the screen hid its loader again and the
        // user can act once more.
        assertEquals(View.GONE, forget.findViewById(R.id.loaderView).getVisibility());
    }

    @Test
    public void requestAfterTheSessionEndedWithoutStoredLoginEndsAndOpensTheLogin() throws Exception {
        // Logs in first, then ends the session on the server through the same
        // NetworkRequestManager singleton that the app uses.
        login();
        NetworkRequestManager manager = NetworkRequestManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        // One-element arrays let the lambdas record results, because captured locals must be
        // effectively final. Unit.INSTANCE is returned because the callback is a Kotlin function
        // type.
        boolean[] loggedOut = {false};
        manager.jsonObjectRequest(Request.Method.GET, "app/logout", null, response -> {
            loggedOut[0] = true;
            return Unit.INSTANCE;
        });
        waitFor(() -> loggedOut[0]);

        // The session has ended and no login is stored, so the re-login fails: the caller still gets its answer.
        Object[] answer = {"none"};
        manager.jsonObjectRequest(Request.Method.GET, "app/menu-info", null, response -> {
            answer[0] = response;
            return Unit.INSTANCE;
        });
        waitFor(() -> !"none".equals(answer[0]));
        // The caller's callback runs with a null response once the re-login fails.
        assertNull(answer[0]);
        // The login screen is started through the application context, not from any activity, so
        // the application's shadow holds the intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
