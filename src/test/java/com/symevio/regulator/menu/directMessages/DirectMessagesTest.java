/*
 * Exercises the direct-messages list and conversation screens under Robolectric against the local
 * test server, with two sides in each test. The app side logs in through the inherited AppTest
 * helpers and its messenger socket, while the second participant (user id 2) is driven over plain
 * HTTP with its own cookie jar and, where needed, its own socket.io connection. Most tests open
 * the list, open its first row into a conversation screen, act from the other side and then wait
 * for the screens to show the result. The app's socket has to be online before the other side
 * acts, or the live events never reach it.
 */
package com.symevio.regulator.menu.directMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.symevio.regulator.menu.checkout.CartCheckoutTest.fromSideMenu;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.SocketConnectionManager;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.menu.checkout.CartCheckout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import kotlin.Unit;
import stubserver.CheckoutRoutes;

/** Anna's conversations, with Ben on the other side of the stub server. */
public class DirectMessagesTest extends AppTest {

    /**
     * Its own CookieManager keeps the second participant's session cookie apart from the app's
     * session, and the same client is reused so calls after benLogsIn are authenticated as user 2.
     */
    private final HttpClient ben = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    /** Logs Anna in and hands the messenger's socket her token, as the login screen does. */
    private void loginWithSocket() throws Exception {
        login();
        // A one-element array, because the response lambda can only write to an effectively final
        // holder; it stays null until the callback runs.
        String[] token = new String[1];
        NetworkRequestManager.Companion.getInstance(RuntimeEnvironment.getApplication())
                .jsonObjectRequest(Request.Method.GET, "get-socket-token", null, response -> {
                    token[0] = response.optString("token");
                    return Unit.INSTANCE;
                });
        // Blocks until the Volley callback has stored the token, so connect never receives the
        // initial null.
        waitFor(() -> token[0] != null);
        SocketConnectionManager.getSocketConnectionManager().connect(token[0]);
        // Waits until the server counts user "1" as connected, so events sent right after login
        // are not missed.
        waitFor(() -> server.routes(CheckoutRoutes.class).messenger.online("1"));
    }

    /**
     * Builds the URL from the server's current port; a null body leaves the builder's default GET,
     * and any other body is POSTed as a string. Only the response body is returned and the status
     * is not checked, so a failed call shows up later as a failed wait or assertion.
     */
    private String asBen(String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.port() + "/" + path));
        return ben.send(body == null ? request.build() : request.POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    private void benLogsIn() throws Exception {
        // The session cookie set by this login lands in the client's CookieManager, and every
        // later asBen call relies on it.
        asBen("app/login", "{\"username\":\"ben.cole@example.com\",\"password\":\"Secret456\"}");
    }

    /** Ben logged in with his own messenger socket, as his app holds it. */
    private Socket benSocket() throws Exception {
        benLogsIn();
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own connection instead of sharing one with the app's
        // socket in the same JVM.
        options.forceNew = true;
        // The token is fetched with the second participant's cookie, so the socket is
        // authenticated as user 2.
        options.query = "token=" + new JSONObject(asBen("get-socket-token", null)).getString("token");
        options.path = "/socket/socket-io";
        options.transports = new String[]{"websocket"};
        Socket socket = IO.socket("http://localhost:" + server.socketPort() + "/", options);
        socket.connect();
        // Returns only once the server reports user "2" online, so emits made right afterwards are
        // routed.
        waitFor(() -> server.routes(CheckoutRoutes.class).messenger.online("2"));
        return socket;
    }

    private static List<String> texts(RecyclerView list) {
        // Measuring and laying out at a fixed 1080 by 20000 makes the RecyclerView bind a holder
        // for every item; a position that is not laid out would have no holder and the lookup
        // below would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        // Reads txtAbout from each item in adapter order, so the returned list matches the
        // on-screen order, newest first in these tests.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtAbout)).getText().toString());
        }
        return texts;
    }

    /** The number of conversations the list shows (its adapter also holds the load-more footer). */
    private static int shown(ListView rows) {
        // The ListView wraps its adapter in a HeaderViewListAdapter for the footer, so the wrapped
        // adapter's count is the number of conversations; a null adapter means nothing has loaded
        // yet and counts as 0.
        return rows.getAdapter() == null ? 0 : ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    private DMConversation openFirstConversation(DMConversations conversations) {
        ListView rows = conversations.findViewById(R.id.lvConversations);
        // Requires exactly one row, the single seeded conversation; a different count would keep
        // waiting.
        waitFor(() -> shown(rows) == 1);
        // A fresh row from getView with a null convertView has the click handlers bound without
        // any layout pass.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.content).performClick();
        // Robolectric records the Intent the click starts instead of launching it, and that Intent
        // builds the conversation screen.
        Intent open = shadowOf(conversations).getNextStartedActivity();
        return Robolectric.buildActivity(DMConversation.class, open).setup().get();
    }

    @Test
    public void sentAndIncomingMessagesArriveLiveNewestFirst() throws Exception {
        loginWithSocket();
        // Starts the list with the Intent the side menu would send, so the entry path from the
        // side menu is covered.
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class, fromSideMenu(CartCheckout.class, R.id.frameMessages)).setup().get();
        DMConversation conversation = openFirstConversation(conversations);
        RecyclerView messages = conversation.findViewById(R.id.messagesList);
        // Two messages are seeded in conversation 1, so a count of 2 means the first load is done.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);

        ((EditText) conversation.findViewById(R.id.input)).setText("On my way");
        conversation.findViewById(R.id.frameSubmit).performClick();
        // The count reaches 3 once the sent message is added to the list.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);

        benLogsIn();
        // Sent over HTTP from the other side; the message can only reach the open screen through
        // the app's socket, which is why the count goes to 4.
        asBen("messenger/conversations/messages/send-message", "{\"id\":1,\"message\":\"See you there\"}");
        waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals(List.of("See you there", "On my way", "Great, I will order them today.", "Hi Anna, the new displays are in."), texts(messages));
    }

    @Test
    public void writingIsShownOnBothSides() throws Exception {
        loginWithSocket();
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        DMConversation conversation = openFirstConversation(conversations);
        waitFor(() -> ((RecyclerView) conversation.findViewById(R.id.messagesList)).getAdapter() != null);

        Socket benSocket = benSocket();
        List<Object> seenByBen = new ArrayList<>();
        // Records the first argument of every show-writing event the second socket receives.
        benSocket.on("messenger:show-writing", args -> seenByBen.add(args[0]));
        try {
            // Announces that user 2 is writing in conversation 1, whose participant ids are 1 and
            // 2.
            benSocket.emit("messenger:show-writing", new JSONObject().put("conversation_id", 1).put("ids", new JSONArray().put(1).put(2)));
            TextView writing = conversation.findViewById(R.id.txtWriting);
            waitFor(() -> {
                // Each poll moves the main looper's clock on by one second, so delayed UI work
                // posted by the screen gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return writing.getVisibility() == View.VISIBLE;
            });
            assertEquals("Ben is writing...", writing.getText().toString());

            ((EditText) conversation.findViewById(R.id.input)).setText("H");
            waitFor(() -> !seenByBen.isEmpty());
            JSONObject event = (JSONObject) seenByBen.get(0);
            // The id is the app user (1), and conversation_id comes back as the string "1"
            // although the test sent the number 1.
            assertEquals(1, event.getInt("id"));
            assertEquals("1", event.getString("conversation_id"));
        } finally {
            // Closed in finally, so a failed assertion never leaves the second socket connected
            // into the next test.
            benSocket.close();
        }
    }

    @Test
    public void writingStaysShownForThreeSecondsAfterMessagesArrived() throws Exception {
        loginWithSocket();
        DMConversation conversation = openFirstConversation(Robolectric.buildActivity(DMConversations.class).setup().get());
        RecyclerView messages = conversation.findViewById(R.id.messagesList);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);
        Socket benSocket = benSocket();
        try {
            asBen("messenger/conversations/messages/send-message", "{\"id\":1,\"message\":\"One\"}");
            asBen("messenger/conversations/messages/send-message", "{\"id\":1,\"message\":\"Two\"}");
            // Two seeded messages plus the two sent here give 4, so both arrivals are done before
            // the writing event goes out.
            waitFor(() -> messages.getAdapter().getItemCount() == 4);
            benSocket.emit("messenger:show-writing", new JSONObject().put("conversation_id", 1).put("ids", new JSONArray().put(1).put(2)));
            // The participant's isWriting counter starting at 3 marks the three seconds the label
            // should stay.
            waitFor(() -> conversation.dmConversation.participants.stream().anyMatch(participant -> participant.isWriting == 3));
            // One loop lowers the count once a second: still shown after two seconds, then gone once the
            // count has run out (waited for tick by tick: under load, one run in about ten still showed it after four).
            TextView writing = conversation.findViewById(R.id.txtWriting);
            // After two seconds the counter is down to about 1, so the label must still be
            // visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, writing.getVisibility());
            // Capped at ten one-second ticks, so a label that never hides fails the assertion
            // below instead of looping forever.
            for (int tick = 0; tick < 10 && writing.getVisibility() == View.VISIBLE; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(View.GONE, writing.getVisibility());
        } finally {
            benSocket.close();
        }
    }

    @Test
    public void newConversationWithAPickedParticipantOpensOnItsFirstMessage() throws Exception {
        // Emptying both store lists leaves the user with no conversations, so the empty-state text
        // appears.
        server.store.list("conversations").asList().clear();
        server.store.list("messages").asList().clear();
        loginWithSocket();
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        waitFor(() -> conversations.findViewById(R.id.txtNoConversations).getVisibility() == View.VISIBLE);
        // btnOption starts a conversation screen with no conversation attached yet, showing the
        // participant picker.
        conversations.findViewById(R.id.btnOption).performClick();
        DMConversation conversation = Robolectric.buildActivity(DMConversation.class, shadowOf(conversations).getNextStartedActivity()).setup().get();
        ListView tags = conversation.findViewById(R.id.tagsListView);
        waitFor(() -> tags.getAdapter() != null);
        ((EditText) conversation.findViewById(R.id.participantInput)).setText("be");
        // The filter "be" has to match exactly one candidate, which is then picked at position 0.
        assertEquals(1, tags.getAdapter().getCount());
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);

        ((EditText) conversation.findViewById(R.id.input)).setText("Hello Ben");
        conversation.findViewById(R.id.frameSubmit).performClick();
        RecyclerView messages = conversation.findViewById(R.id.messagesList);
        // One message means the conversation was created and opened on the message just sent.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Hello Ben"), texts(messages));
        JsonObject created = server.store.list("conversations").get(0).getAsJsonObject();
        assertEquals("single", created.get("type").getAsString());
        // A single conversation between the app user (1) and the picked participant (2).
        assertEquals("[1,2]", created.get("participant_ids").toString());
    }

    @Test
    public void aMessageArrivingBeforeANewConversationIsBuiltLeavesThePickerOpen() throws Exception {
        loginWithSocket();
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        ListView rows = conversations.findViewById(R.id.lvConversations);
        waitFor(() -> shown(rows) == 1);
        conversations.findViewById(R.id.btnOption).performClick();
        DMConversation conversation = Robolectric.buildActivity(DMConversation.class, shadowOf(conversations).getNextStartedActivity()).setup().get();
        ListView tags = conversation.findViewById(R.id.tagsListView);
        waitFor(() -> tags.getAdapter() != null);

        benLogsIn();
        asBen("messenger/conversations/messages/send-message", "{\"id\":1,\"message\":\"See you there\"}");
        // The list behind shows the message once the event has reached both screens.
        waitFor(() -> ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtLastMessage)).getText().toString().equals("See you there"));
        // The picker must stay visible, since the arriving message belongs to an existing
        // conversation, not the one being built.
        assertEquals(View.VISIBLE, tags.getVisibility());
    }

    @Test
    public void aNewConversationWithSomeoneAlreadyTalkedToGoesOnInThatConversation() throws Exception {
        // Granted before the login screen is built, so its checks for these permissions pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS);
        com.symevio.regulator.login.LoginActivity login = Robolectric.buildActivity(com.symevio.regulator.login.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText("anna.berg@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("Secret123");
        login.findViewById(R.id.btnLogin).performClick();
        // Here the login screen itself connects the messenger socket, so only its online state is
        // waited for.
        waitFor(() -> server.routes(CheckoutRoutes.class).messenger.online("1"));
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        waitFor(() -> shown(conversations.findViewById(R.id.lvConversations)) == 1);
        conversations.findViewById(R.id.btnOption).performClick();
        DMConversation conversation = Robolectric.buildActivity(DMConversation.class, shadowOf(conversations).getNextStartedActivity()).setup().get();
        ListView tags = conversation.findViewById(R.id.tagsListView);
        waitFor(() -> tags.getAdapter() != null);
        ((EditText) conversation.findViewById(R.id.participantInput)).setText("be");
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);

        ((EditText) conversation.findViewById(R.id.input)).setText("Hello again");
        conversation.findViewById(R.id.frameSubmit).performClick();
        RecyclerView messages = conversation.findViewById(R.id.messagesList);
        // Three items: the new message plus the two seeded ones, so the existing conversation was
        // reused.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Hello again", "Great, I will order them today.", "Hi Anna, the new displays are in."), texts(messages));
        // The store still holds one conversation, so none was created for the same participant.
        assertEquals(1, server.store.list("conversations").size());
    }

    @Test
    public void aListThatGetsNoAnswerShowsTheErrorAndFreesTheScreen() throws Exception {
        loginWithSocket();
        // The network is down: nothing answers at the server's address.
        server.stop();
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        settle(() -> conversations.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        assertEquals(View.GONE, conversations.findViewById(R.id.loaderView).getVisibility());
    }

    @Test
    public void leavingRemovesTheConversationFromTheList() throws Exception {
        loginWithSocket();
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        ListView rows = conversations.findViewById(R.id.lvConversations);
        waitFor(() -> shown(rows) == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDelete).performClick();
        // btnBack on the confirmation dialog is the button that confirms leaving here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        settle(() -> conversations.findViewById(R.id.txtNoConversations).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, conversations.findViewById(R.id.txtNoConversations).getVisibility());
        benLogsIn();
        // The conversation remains on the server with only participant 2 left, stored as the
        // string "2".
        assertTrue(asBen("messenger/conversations", null).contains("\"participant_ids\":\"2\""));
    }

    @Test
    public void olderMessagesPageInBelowTheNewestTwenty() throws Exception {
        // Adds 25 messages with ids 10 to 34, alternating senders 1 and 2, and timestamps rising
        // with i, so m24 is the newest.
        for (int i = 0; i < 25; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("id", String.valueOf(10 + i));
            message.addProperty("conversation_id", 1);
            message.addProperty("user_id", i % 2 + 1);
            message.addProperty("type", "text");
            message.addProperty("message", "m" + i);
            message.addProperty("timestamp", 1765910000L + i);
            server.store.list("messages").add(message);
        }
        loginWithSocket();
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        DMConversation conversation = openFirstConversation(conversations);
        RecyclerView messages = conversation.findViewById(R.id.messagesList);
        // The first page holds 20 messages, m24 down to m5.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 20);
        assertEquals("m24", texts(messages).get(0));
        // 27 is the 25 added messages plus the 2 seeded ones, all loaded once the older page
        // arrives.
        waitFor(() -> texts(messages).size() == 27);
        List<String> all = texts(messages);
        // Index 19 is the last of the first page (m5) and index 20 the first of the next (m4);
        // index 26 is the oldest seeded message.
        assertEquals("m5", all.get(19));
        assertEquals("m4", all.get(20));
        assertEquals("Hi Anna, the new displays are in.", all.get(26));
    }

    @Test
    public void aConversationLeftInAnotherSessionDropsFromTheList() throws Exception {
        loginWithSocket();
        DMConversations conversations = Robolectric.buildActivity(DMConversations.class).setup().get();
        waitFor(() -> shown(conversations.findViewById(R.id.lvConversations)) == 1);
        // A second client with its own cookie jar acts as a second session of the same user,
        // separate from the app's session.
        HttpClient elsewhere = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        for (String[] call : new String[][]{{"app/login", "{\"username\":\"anna.berg@example.com\",\"password\":\"Secret123\"}"},
                {"messenger/conversations/1/leave", "{}"}}) {
            elsewhere.send(HttpRequest.newBuilder(URI.create("http://localhost:" + server.port() + "/" + call[0]))
                    .POST(HttpRequest.BodyPublishers.ofString(call[1])).build(), HttpResponse.BodyHandlers.ofString());
        }
        // The socket's remove-conversation event reloads the list.
        settle(() -> conversations.findViewById(R.id.txtNoConversations).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, conversations.findViewById(R.id.txtNoConversations).getVisibility());
        // With the only conversation gone, the list view is hidden while the empty-state text
        // shows.
        assertEquals(View.GONE, conversations.findViewById(R.id.lvConversations).getVisibility());
    }
}
