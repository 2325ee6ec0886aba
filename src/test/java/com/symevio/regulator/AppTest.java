package com.symevio.regulator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.GsonBuilder;
import com.symevio.regulator.discussions.discussionComments.DiscussionComments;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.EventInfoModal;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stubs/server on a free port for each test, the app pointed at
 * it, and a wait that runs the main looper while the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        Settings.server = "http://localhost:" + server.port() + "/";
        Settings.socketServer = "http://localhost:" + server.socketPort() + "/";
        Field instance = NetworkRequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.loginResult = new Result();
        Settings.menuSelected = "";
        // Dexter keeps its request in a static; a permission screen that an earlier test left open would refuse every later request.
        ReflectionHelpers.setStaticField(com.karumi.dexter.Dexter.class, "instance", null);
    }

    @After
    public void stopServer() throws Exception {
        // Each test is one run of the app, but the libraries' statics outlive it: answers and S3 transfers
        // still on their way are dropped here, so that none reaches the next test's screens or server.
        RequestQueue queue = appQueue();
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        String transfers = "com.amazonaws.mobileconnectors.s3.transferutility.";
        ReflectionHelpers.callStaticMethod(Class.forName(transfers + "TransferThreadPool"), "closeThreadPool");
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName(transfers + "TransferStatusUpdater"), "LISTENERS")).clear();
        server.stop();
    }

    /** The app's Volley queue (NetworkRequestManager's), or null before the app's first request. */
    protected static RequestQueue appQueue() {
        Object manager = ReflectionHelpers.getStaticField(NetworkRequestManager.class, "instance");
        kotlin.Lazy<?> queue = manager == null ? null : ReflectionHelpers.getField(manager, "requestQueue$delegate");
        return queue != null && queue.isInitialized() ? (RequestQueue) queue.getValue() : null;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    /** Runs the main looper until the condition holds (the given milliseconds at most). */
    protected static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or 10 s pass; the caller then asserts the value. */
    protected static void settle(BooleanSupplier condition) {
        try {
            waitFor(condition);
        } catch (AssertionError timedOut) {
            // the caller asserts the value
        }
    }

    /** Logs in and opens discussion topic 1's thread as its list row does, once it shows rowCount rows. */
    protected DiscussionComments openThread(int rowCount) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionComments.class)
                .putExtra("topicId", "1").putExtra("categoryTypeId", "1");
        DiscussionComments thread = Robolectric.buildActivity(DiscussionComments.class, intent).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == rowCount);
        return thread;
    }

    /** Lays the list out at the given height and reports a touch scroll to it, as a finger at its end does. */
    protected static void scrollToEnd(AbsListView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(list, "mOnScrollListener");
        paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    /**
     * Logs in and opens the seed's event 31 in its info screen as the event tab's Open button does
     * (only the event's id and name), once its rows have come.
     */
    protected EventInfoModal openEventInfo() throws Exception {
        login();
        Event event = new Event();
        event.eventID = "31";
        event.name = "Regional meeting";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventInfoModal.class).putExtra("event", event);
        EventInfoModal info = Robolectric.buildActivity(EventInfoModal.class, intent).setup().get();
        android.widget.ListView list = info.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return info;
    }

    /** The first ListView in the view's tree (a popup's or dialog's list). */
    protected static android.widget.ListView listIn(android.view.View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Logs in as the seed's first user the way LoginActivity does, and keeps the login result. */
    protected void login() throws Exception {
        login("anna.berg@example.com", "Secret123");
    }

    /** Logs in as a seed user the way LoginActivity does, and keeps the login result. */
    protected void login(String username, String password) throws Exception {
        JSONObject body = new JSONObject().put("username", username).put("password", password);
        Result[] result = new Result[1];
        NetworkRequestManager.Companion.getInstance(RuntimeEnvironment.getApplication())
                .jsonObjectRequest(Request.Method.POST, "app/login", body, response -> {
                    result[0] = new GsonBuilder().registerTypeAdapter(Result.class, new Result.Deserilizer())
                            .create().fromJson(response.toString(), Result.class);
                    return Unit.INSTANCE;
                });
        waitFor(() -> result[0] != null);
        Settings.loginResult = result[0];
        Settings.setUser(result[0].user);
    }
}
