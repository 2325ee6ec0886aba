/*
 * Runs the app end to end against a local stub server. It grants every permission the manifest
 * requests, builds the login activity and dumps its visible texts. Given credentials, it fills
 * them in, clicks login, polls for the next started activity, then builds and dumps that screen
 * too. The finally block stops the server whether the run ends early, fails or finishes.
 */
package com.symevio.regulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.symevio.regulator.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Not a test: the start command of the README. Starts stubs/server on its port (8085), runs the
 * app from its launcher activity under Robolectric and prints what the screen shows; with
 * -Dregulator.user and -Dregulator.password it logs in and prints the next screen too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // -Dregulator.port overrides the port.
        StubServer server = new StubServer(Integer.getInteger("regulator.port", 8085)).start();
        try {
            // The user allows what the app asks for.
            Application app = RuntimeEnvironment.getApplication();
            // Granting the manifest's whole requested list means that permission checks made by
            // the screens see every permission as granted.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            print(login);
            String user = System.getProperty("regulator.user");
            // Without a user property the run ends after the first dump; the finally block still
            // stops the server.
            if (user == null) return;
            ((EditText) login.findViewById(R.id.editEmail)).setText(user);
            ((EditText) login.findViewById(R.id.editPassword)).setText(System.getProperty("regulator.password", ""));
            login.findViewById(R.id.btnLogin).performClick();
            // The login answer comes back over HTTP off the main thread. The main looper is
            // therefore run in 20 ms steps until an activity start is queued or 15 s pass. peek
            // leaves the intent in place for getNextStartedActivity to take.
            long end = System.currentTimeMillis() + 15_000;
            while (shadowOf(login).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent next = shadowOf(login).getNextStartedActivity();
            // When no start is queued within 15 s, the login screen is printed again with whatever
            // it shows now.
            if (next == null) {
                print(login);
                return;
            }
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // The pause and the looper run give the new screen's own requests time to be answered
            // before it is printed.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            print(screen);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView text) {
            // An empty text falls back to the hint, and EditText values are shown in brackets: an
            // empty field hinted Email prints [Email].
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + (view instanceof EditText ? "[" + shown + "]" : shown));
            }
        }
        if (view instanceof ViewGroup group) {
            // Each level of the tree indents two spaces deeper than its parent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
