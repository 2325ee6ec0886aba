package com.symevio.regulator.menu.notifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.login.LoginActivity;
import com.symevio.regulator.menu.directMessages.DMConversation;
import com.symevio.regulator.menu.directMessages.DMConversations;
import com.symevio.regulator.objects.Brand;
import com.symevio.regulator.objects.Country;
import com.symevio.regulator.objects.directMessages.Conversation;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tapadoo.alerter.Alerter;

import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles FCM data messages: refreshes per-country unread counts, shows an in-app banner while the
 * app is in front, cancels two-factor notifications, or posts a system notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token){
        super.onNewToken(token);
        // Every new token goes to the server so pushes keep reaching this install.
        ServerUtilities.register(token, this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The payload arrives as a flat string map. Its "data" entry is itself a JSON string and
        // is parsed again below. A missing key anywhere raises JSONException and drops the whole
        // message; only the log lines after the try still run.
        JSONObject object = new JSONObject(data);
        try {

            JSONObject data2;
            // Expected shape: "data" holds {"data": {...}, "aps": {"category": ..., "alert":
            // {...}}}, and "title" and an optional "message" sit at the top level.
            JSONObject subData = new JSONObject(object.getString("data"));
            if(subData.has("data")) {

                data2 = subData.getJSONObject("data");
                if (data2.has("notification_counts")) {
                    JSONArray brands = data2.getJSONArray("notification_counts");
                    // Counts are applied only to brands and countries already loaded for the
                    // logged-in user; unknown brand or country ids are skipped. The broadcast
                    // below fires even when no user is loaded.
                    if (Settings.loginResult != null && Settings.loginResult.user != null && Settings.loginResult.user.brands != null && !Settings.loginResult.user.brands.isEmpty()) {
                        for (int i = 0; i < brands.length(); i++) {
                            JSONObject brandObject = brands.getJSONObject(i);
                            for (Brand b : Settings.loginResult.user.brands) {
                                if (b.brandID.equals(brandObject.getString("brand_id"))) {
                                    JSONArray countries = brandObject.getJSONArray("countries");
                                    for (int j = 0; j < countries.length(); j++) {
                                        JSONObject countryObject = countries.getJSONObject(j);
                                        if (b.countries != null && !b.countries.isEmpty()) {
                                            for (Country c : b.countries) {
                                                if (c.countryID.equals(countryObject.getString("country_id"))) {
                                                    // The unread count is kept as the payload string,
                                                    // unparsed.
                                                    c.unreadNotifications = countryObject.getString("unread");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Intent countIntent = new Intent("updatedNotificationCount");
                    // Limiting the broadcast to this package keeps the count event inside the app.
                    countIntent.setPackage(this.getApplicationContext().getPackageName());
                    sendBroadcast(countIntent);
                }


            }else{
                // Without an inner "data" object, null is passed on to the branches below.
                data2 = null;
            }

            // "aps.category" decides the handling; a message without it is dropped by the catch.
            JSONObject aps = subData.getJSONObject("aps");
            final String type = aps.getString("category");
            final String title = object.getString("title");
            String message = null;
            if(object.has("message")) {
                message = object.getString("message");
            }

            switch (type){
                case "direct_messages":
                    // An empty title suppresses both the banner and the notification.
                    if(title.length() > 0){

                        // In the foreground no system notification is posted. The banner shows
                        // only with a current activity, a message text, and a screen that is not
                        // one of the direct-message screens; otherwise nothing is shown.
                        if(Settings.getApplicationForeground()){
                            final int conversation_id = data2.getInt("conversation_id");
                            final Activity activity = Settings.getForegroundActivity();
                            if(activity != null && message != null && !(activity instanceof DMConversation) && !(activity instanceof DMConversations)){
                                Alerter.create(activity)
                                        .setTitle(title)
                                        .setText(message)
                                        .setDuration(3000)
                                        .setOnClickListener(view -> {
                                            Intent intent = new Intent(activity, DMConversation.class);
                                            Conversation conversation = new Conversation();
                                            conversation.id = conversation_id;
                                            intent.setPackage(this.getApplicationContext().getPackageName());
                                            intent.putExtra("new_conversation", false);
                                            intent.putExtra("conversation", conversation);
                                            activity.startActivity(intent);
                                            activity.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                            Alerter.hide();
                                        })
                                        .enableSwipeToDismiss()
                                        .show();
                            }

                        }else{
                            sendNotification(title, message, type, data2);
                        }
                    }
                    break;
                case "two_factor_authentication":
                    if(title.length() > 0){

                        if(Settings.getApplicationForeground()) {
                            final Activity activity = Settings.getForegroundActivity();
                            if(activity != null && message != null){
                                Alerter.create(activity)
                                        .setTitle(title)
                                        .setText(message)
                                        .setDuration(3000)
                                        .setOnClickListener(view -> {
                                            // Fields are read again from subData at click time. If
                                            // one is missing, the screen is not opened and
                                            // Alerter.hide is skipped, so the banner stays until
                                            // it times out or is swiped away.
                                            try {
                                                Intent intent = new Intent(activity, TwoFaActivity.class);
                                                intent.setPackage(this.getApplicationContext().getPackageName());
                                                // This path takes the text from aps.alert.body,
                                                // while sendNotification uses the top-level message.
                                                intent.putExtra("body", subData.getJSONObject("aps").getJSONObject("alert").getString("body"));
                                                intent.putExtra("device", subData.getJSONObject("data").getString("device"));
                                                intent.putExtra("time", subData.getJSONObject("data").getJSONObject("date").getString("date"));
                                                intent.putExtra("country_id", subData.getJSONObject("data").getString("country_id"));
                                                intent.putExtra("code", subData.getJSONObject("data").getString("token"));
                                                activity.startActivity(intent);
                                                activity.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                                Alerter.hide();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        })
                                        .enableSwipeToDismiss()
                                        .show();
                            }
                        }else {
                            sendNotification(title, message, type, data2);
                        }

                    }
                    break;
                case "clear_two_factor_authentication_notifications":
                    // Matches on the group key because sendNotification groups by type, so every
                    // two-factor notification carries that category in its key.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    for(StatusBarNotification notification : notificationManager.getActiveNotifications()){
                        if(notification.getGroupKey().contains("two_factor_authentication")){
                            notificationManager.cancel(notification.getId());
                        }
                    }
                    break;
                default:

                    // Other categories never get a banner; a titled message always becomes a
                    // system notification.
                    if(title.length() > 0){
                        sendNotification(title, message, type, data2);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Debug logging runs for every message, including those dropped above.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a notification for the received FCM message.
     *
     * @param title notification title.
     */
    private void sendNotification(String title, String message, String type, JSONObject data) throws JSONException {

        // With a login session the target screen opens directly. Without one, LoginActivity opens
        // with "moveTo" and the same ids as extras. Throws JSONException when the fields for the
        // type are missing. Data must not be null for direct_messages and
        // two_factor_authentication.
        final Intent intent;
        if(Settings.loginResult != null){
            switch (type){
                case "direct_messages":
                    Integer conversation_id = data.getInt("conversation_id");
                    intent = new Intent(this, DMConversation.class);
                    Conversation conversation = new Conversation();
                    conversation.id = conversation_id;
                    intent.putExtra("new_conversation", false);
                    intent.putExtra("conversation", conversation);
                    break;
                case "two_factor_authentication":
                    intent = new Intent(this, TwoFaActivity.class);
                    intent.putExtra("body", message);
                    intent.putExtra("device", data.getString("device"));
                    intent.putExtra("time", data.getJSONObject("date").getString("date"));
                    intent.putExtra("country_id", data.getString("country_id"));
                    intent.putExtra("code", data.getString("token"));
                    break;
                default:
                    intent = new Intent(this, Notifications.class);
                    intent.putExtra("moveTo", "notification");
                    break;
            }

        }else {
            intent = new Intent(this, LoginActivity.class);
            switch (type){
                case "direct_messages":
                    Integer conversation_id = data.getInt("conversation_id");
                    intent.putExtra("moveTo", "direct_messages");
                    intent.putExtra("conversation_id", conversation_id);
                    break;
                case "two_factor_authentication":
                    intent.putExtra("moveTo", "two_factor_authentication");
                    intent.putExtra("country_id", data.getString("country_id"));
                    intent.putExtra("code", data.getString("token"));
                    intent.putExtra("body", message);
                    intent.putExtra("device", data.getString("device"));
                    intent.putExtra("time", data.getJSONObject("date").getString("date"));
                    break;
                default:
                    intent.putExtra("moveTo", "notification");
                    break;
            }
        }

        // NEW_TASK with CLEAR_TASK clears the existing task, so the opened screen becomes the only
        // one on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String moreDetails = getString(R.string.click_to_see_more_details);
        intent.setPackage(this.getApplicationContext().getPackageName());
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. ONE_SHOT lets a
        // tap fire it only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notifications))
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setLargeIcon(bitmap)
                        .setTicker("Regulator")
                        .setGroup(type)
                        .setContentTitle(title)
                        .setContentText(!Validator.stringIsSet(message) ? moreDetails : message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Re-creating a channel with an existing id changes at most its name and description, so
        // the user's settings for it persist.
        NotificationChannel channel = new NotificationChannel("regulator", "Regulator", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);

        // This replaces the channel id given to the Builder, so every notification goes to
        // "regulator".
        notificationBuilder.setChannelId("regulator");
        // A random id in [0, Integer.MAX_VALUE) keeps each notification separate instead of
        // replacing the previous one.
        int notificationId = new Random().nextInt(Integer.MAX_VALUE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
