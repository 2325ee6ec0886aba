/*
 * Robolectric tests that feed push messages straight into the messaging service and read back what
 * it posts. Before each test, the @Before method signs in, clears the foreground screen so the app
 * counts as in the background, and builds a fresh service. message() wraps a title and a JSON
 * string in a RemoteMessage data map, and target() finds the posted notification by its title and
 * returns the intent a tap on it would start. The tests then check the screen that intent opens,
 * the stored unread count and its broadcast, the two-factor approval, and token registration with
 * the server.
 */
package com.symevio.regulator.menu.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.ThisApplication;
import com.symevio.regulator.objects.Country;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.MenuRoutes;

/** Push messages: a message becomes a notification that opens its screen and updates the badges; a wrong two-factor code is refused; a new token is registered. */
public class PushMessageTest extends AppTest {

    private MyFirebaseMessagingService service;

    @Before
    public void start() throws Exception {
        login();
        // The app is in the background: no screen of it is in front.
        ReflectionHelpers.setStaticField(ThisApplication.class, "foregroundActivity", null);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private static RemoteMessage message(String title, String data) {
        // The message text is the title plus "!", and "data" carries the JSON with the payload
        // under "data" and the category under "aps".
        return new RemoteMessage.Builder("regulator@fcm").setData(Map.of("title", title, "message", title + "!", "data", data)).build();
    }

    /** The screen that the posted notification with the title opens. */
    private static Intent target(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Matches on the title extra and returns the intent saved in the notification's
            // content PendingIntent, the screen a tap opens.
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) return shadowOf(notification.contentIntent).getSavedIntent();
        }
        // A missing notification fails the test, naming its title.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void aMessageBecomesANotificationThatOpensItsScreenAndUpdatesTheBadges() {
        // The counts payload gives brand 1, country 10 an unread count of 12.
        service.onMessageReceived(message("New comment", "{\"data\": {\"notification_counts\": [{\"brand_id\": \"1\", "
                + "\"countries\": [{\"country_id\": \"10\", \"unread\": \"12\"}]}]}, \"aps\": {\"category\": \"discussions\"}}"));

        assertEquals(Notifications.class.getName(), target("New comment").getComponent().getClassName());
        // The signed-in user's first brand and first country must take the count the payload
        // names.
        Country us = Settings.loginResult.user.brands.get(0).countries.get(0);
        assertEquals("12", us.unreadNotifications);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "updatedNotificationCount".equals(i.getAction())));

        // A two-factor message's token reaches the approval screen as its "code" extra.
        service.onMessageReceived(message("Approve login", "{\"data\": {\"device\": \"Chrome\", \"date\": {\"date\": \"2026-12-17 10:00:00\"}, "
                + "\"country_id\": \"10\", \"token\": \"4821\"}, \"aps\": {\"category\": \"two_factor_authentication\"}}"));
        Intent approval = target("Approve login");
        assertEquals(TwoFaActivity.class.getName(), approval.getComponent().getClassName());
        assertEquals("4821", approval.getStringExtra("code"));
    }

    @Test
    public void aTwoFactorApprovalWithAWrongCodeShowsTheErrorAndStaysOpen() {
        service.onMessageReceived(message("Approve login", "{\"data\": {\"device\": \"Chrome\", \"date\": {\"date\": \"2026-12-17 10:00:00\"}, "
                + "\"country_id\": \"10\", \"token\": \"0000\"}, \"aps\": {\"category\": \"two_factor_authentication\"}}"));
        // The approval screen is built from the intent the notification would open, so it carries
        // the wrong code 0000.
        TwoFaActivity approval = Robolectric.buildActivity(TwoFaActivity.class, target("Approve login")).setup().get();
        approval.findViewById(R.id.buttonYes).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(approval.getString(R.string.functional_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
        assertFalse(approval.isFinishing());
        // The request stays unapproved, and the screen stays open.
        assertEquals("0", server.store.list("two_factor_requests").get(0).getAsJsonObject().get("approved").getAsString());
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() {
        // The new token is sent to the server, which stores it under the key "1"; the wait covers
        // the asynchronous request.
        service.onNewToken("token-1");
        waitFor(() -> "token-1".equals(server.routes(MenuRoutes.class).deviceTokens.get("1")));
        assertEquals("token-1", server.routes(MenuRoutes.class).deviceTokens.get("1"));
    }
}
