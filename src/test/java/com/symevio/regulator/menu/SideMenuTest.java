/*
 * Checks the side menu that screens build: its rows and badges, the groups a user's rights allow,
 * entries that start screens, brand switching, and the Downloads screen's sort and delete.
 * openMenu builds a screen, waits until lvMenu has an adapter, calls onBackPressed and idles the
 * main looper for 500 ms of looper time. The row helpers then read group views straight from the
 * adapter by their txtTitle text. Most tests use the shared login. One signs in with fewer rights
 * through loginAs, and one captures the fragment manager's log to see which thread commits the
 * menu fragment.
 */
package com.symevio.regulator.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.dashboard.DashboardActivity;
import com.symevio.regulator.downloads.Downloads;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.menu.notifications.NotificationDetails;
import com.symevio.regulator.menu.notifications.Notifications;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.production.Projects;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/** The side menu that every screen builds: its rows, badges, entries and brand switch. */
public class SideMenuTest extends AppTest {

    /** A screen with its side menu open and built. */
    static Activity openMenu(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> {
            ExpandableListView list = activity.findViewById(R.id.lvMenu);
            return list != null && list.getExpandableListAdapter() != null;
        });
        activity.onBackPressed();
        // Idling the main looper for 500 ms runs the work posted and delayed by setup and the back
        // press before any row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    static ExpandableListView list(Activity activity) {
        return activity.findViewById(R.id.lvMenu);
    }

    /** The group rows as the menu draws them. */
    static List<View> rows(Activity activity) {
        ExpandableListView list = list(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<View> rows = new ArrayList<>();
        // getGroupView with a null convert view inflates a new view for each group, so each row is
        // apart from what the list has laid out.
        for (int i = 0; i < adapter.getGroupCount(); i++) rows.add(adapter.getGroupView(i, false, null, list));
        return rows;
    }

    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            TextView title = row.findViewById(R.id.txtTitle);
            // Group rows without a txtTitle view are left out, so the list of titles can be
            // shorter than the list of rows.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    static View row(Activity activity, String title) {
        for (View row : rows(activity)) {
            TextView text = row.findViewById(R.id.txtTitle);
            if (text != null && text.getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title + " in " + titles(activity));
    }

    private void loginAs(String username, String password) {
        Result[] result = new Result[1];
        try {
            // Posts the credentials to app/login through NetworkRequestManager and parses the JSON
            // answer with Result's deserializer into the one-element array.
            NetworkRequestManager.Companion.getInstance(RuntimeEnvironment.getApplication()).jsonObjectRequest(Request.Method.POST, "app/login",
                    new JSONObject().put("username", username).put("password", password), response -> {
                        result[0] = new GsonBuilder().registerTypeAdapter(Result.class, new Result.Deserilizer()).create().fromJson(response.toString(), Result.class);
                        // The callback is a Kotlin function type, so it has to return
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                    });
        } catch (Exception e) {
            // The checked exceptions of JSONObject.put and of the request call become a test
            // failure.
            throw new AssertionError(e);
        }
        waitFor(() -> result[0] != null);
        // The login result and its user are set in Settings only after the answer arrives, and
        // before any screen is built.
        Settings.loginResult = result[0];
        Settings.setUser(result[0].user);
    }

    @Test
    public void aScreensSideMenuOpensMainMenuAndAnEntryOpensItsScreen() throws Exception {
        login();
        Activity notifications = openMenu(Notifications.class);

        row(notifications, "Dashboard").findViewById(R.id.cellBody).performClick();

        Intent next = shadowOf(notifications).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The menu records the chosen entry in Settings.menuSelected and finishes the screen it
        // was opened from.
        assertEquals("dashboard", Settings.menuSelected);
        assertTrue(notifications.isFinishing());

        Activity dashboard = openMenu(DashboardActivity.class);
        row(dashboard, "Production").findViewById(R.id.cellBody).performClick();
        assertEquals(Projects.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuShowsTheBadgesAndTheSectionsTheUserMayOpen() throws Exception {
        login();
        Activity activity = openMenu(Notifications.class);
        // Group 1 is the badge bar holding the notifications, cart and messages badges.
        View bar = rows(activity).get(1);
        assertEquals("9", ((TextView) bar.findViewById(R.id.txtNotifications)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.frameCart).getVisibility());
        assertEquals("1", ((TextView) bar.findViewById(R.id.txtMessages)).getText().toString());
        List<String> titles = titles(activity);
        assertTrue(titles.toString(), titles.containsAll(List.of("Dashboard", "Orders", "Production", activity.getString(R.string.downloads))));

        // The Media row's count is waited for instead of read at once; it must reach "3".
        waitFor(() -> "3".equals(((TextView) row(activity, "Media").findViewById(R.id.txtCount)).getText().toString()));
        assertEquals("3", ((TextView) row(activity, "Media").findViewById(R.id.txtCount)).getText().toString());

        bar.findViewById(R.id.frameNotifications).performClick();
        assertEquals(Notifications.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A notification read leaves the count the next menu shows.
        NotificationDetails read = Robolectric.buildActivity(NotificationDetails.class, new Intent(RuntimeEnvironment.getApplication(),
                NotificationDetails.class).putExtra("notificationID", "101")).setup().get();
        waitFor(() -> ((ListView) read.findViewById(R.id.listView)).getAdapter() != null);
        Activity again = openMenu(Notifications.class);
        settle(() -> "8".equals(((TextView) rows(again).get(1).findViewById(R.id.txtNotifications)).getText().toString()));
        assertEquals("8", ((TextView) rows(again).get(1).findViewById(R.id.txtNotifications)).getText().toString());
    }

    /** The menu's fragment is put in place on the main thread, where the screen uses its fragment manager too. */
    @Test
    public void theMenuFragmentIsCommittedOnTheMainThread() throws Exception {
        login();
        List<Thread> committers = new CopyOnWriteArrayList<>();
        PrintStream stream = ShadowLog.stream;
        // The fragment manager logs each transaction it is handed, on the thread that commits it.
        ShadowLog.setLoggable("FragmentManager", Log.VERBOSE);
        // The null stream drops every line. Only println is overridden, and it records the thread
        // of each line reporting a REPLACE of MainMenu.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("REPLACE MainMenu")) committers.add(Thread.currentThread());
            }
        };
        try {
            openMenu(Notifications.class);
        } finally {
            // Restoring in finally keeps later tests logging to the usual stream even when
            // openMenu throws.
            ShadowLog.stream = stream;
        }
        // Exactly one such transaction is expected, made on the main looper's thread.
        assertEquals(List.of(Looper.getMainLooper().getThread()), committers);
    }

    /** An order entry the server lists as fixture_service_history opens the fixture history, as the menu's own entry does. */
    @Test
    public void theServersServiceHistoryEntryOpensTheFixtureHistory() throws Exception {
        login();
        Activity activity = openMenu(Notifications.class);
        ExpandableListView list = list(activity);
        // orders counts the rows before the one titled "Orders". If no row matches, it ends equal
        // to the number of rows.
        int orders = 0;
        for (View row : rows(activity)) {
            TextView title = row.findViewById(R.id.txtTitle);
            if (title != null && title.getText().toString().equals("Orders")) break;
            orders++;
        }
        int entry = 0;
        // The Orders children are scanned by their txtBrand text until the one reading "Service
        // history" is found.
        while (!"Service history".equals(((TextView) list.getExpandableListAdapter().getChildView(orders, entry, false, null, list)
                .findViewById(R.id.txtBrand)).getText().toString())) entry++;
        list.expandGroup(orders);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(orders, entry));
        // The child's flat position exists only after its group is expanded, which is why
        // expandGroup comes first.
        list.performItemClick(null, position, position);
        assertEquals(com.symevio.regulator.orders.FixtureHistory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutRightsSeesNeitherOrdersNorDashboardNorCart() {
        // Signs in as a second user whose rights leave out orders and the dashboard. This is
        // checked from the drawn titles and from the badge bar's cart and messages frames.
        loginAs("ben.cole@example.com", "Secret456");
        Activity activity = openMenu(Notifications.class);
        List<String> titles = titles(activity);
        assertFalse(titles.toString(), titles.contains("Orders"));
        assertFalse(titles.toString(), titles.contains("Dashboard"));
        assertTrue(titles.toString(), titles.contains("Production"));
        assertEquals(View.GONE, rows(activity).get(1).findViewById(R.id.frameCart).getVisibility());
        assertEquals(View.GONE, rows(activity).get(1).findViewById(R.id.frameMessages).getVisibility());
    }

    @Test
    public void switchingTheBrandRebuildsTheMenuAndOpensNotifications() throws Exception {
        login();
        Activity activity = openMenu(Notifications.class);
        ExpandableListView list = list(activity);
        // Group 2 is the brand row, and its first child offers the other brand, "Southgate".
        View southgate = list.getExpandableListAdapter().getChildView(2, 0, true, null, list);
        assertEquals("Southgate", ((TextView) southgate.findViewById(R.id.txtBrand)).getText().toString());

        southgate.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(Notifications.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The choice is saved on user 1 in the store as selected_brand_app "2". The rebuilt menu
        // then names Southgate as the brand and offers Northwind as its first child.
        assertEquals("2", server.store.find("users", "id", "1").get("selected_brand_app").getAsString());
        assertEquals("Southgate", ((TextView) rows(activity).get(2).findViewById(R.id.txtName)).getText().toString());
        View northwind = list.getExpandableListAdapter().getChildView(2, 0, true, null, list);
        assertEquals("Northwind", ((TextView) northwind.findViewById(R.id.txtBrand)).getText().toString());
    }

    /** The Downloads entry's list of downloaded files, sorted from the header's Sort menu. */
    @Test
    public void downloadsSortsItsFilesFromTheSortMenu() throws Exception {
        login();
        // The Downloads screen lists files in "Regulator downloads" under the app's external files
        // folder. Sizes of 3000, 100 and 9000 bytes give a size order different from the name
        // order.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Regulator downloads");
        folder.mkdirs();
        Files.write(new File(folder, "b-report.pdf").toPath(), new byte[3000]);
        Files.write(new File(folder, "a-prices.xlsx").toPath(), new byte[100]);
        Files.write(new File(folder, "c-photo.png").toPath(), new byte[9000]);
        Downloads downloads = Robolectric.buildActivity(Downloads.class).setup().get();
        ListView list = downloads.findViewById(R.id.listView);

        // Position 3 of the sort popup sorts by size, largest first: 9000, 3000 and 100 bytes give
        // photo, report, prices.
        sortBy(downloads, 3); // size, largest first
        assertEquals(List.of("c-photo.png", "b-report.pdf", "a-prices.xlsx"), names(list));
        sortBy(downloads, 0); // name, A to Z
        assertEquals(List.of("a-prices.xlsx", "b-report.pdf", "c-photo.png"), names(list));
    }

    /** A downloaded file's row opens the file, and its delete, once confirmed, removes file and row. */
    @Test
    public void aDownloadOpensAndIsDeletedFromItsRow() throws Exception {
        login();
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Regulator downloads");
        folder.mkdirs();
        Files.write(new File(folder, "photo.png").toPath(), new byte[10]);
        Files.write(new File(folder, "report.pdf").toPath(), new byte[20]);
        Downloads downloads = Robolectric.buildActivity(Downloads.class).setup().get();
        ListView list = downloads.findViewById(R.id.listView);
        // Sorting by name puts photo.png at position 0, so that row is the image.
        sortBy(downloads, 0);
        View photo = list.getAdapter().getView(0, null, list);

        photo.findViewById(R.id.linearLayout).performClick();
        Intent open = shadowOf(downloads).getNextStartedActivity();
        // The image opens in FullImage, with the file's full path in the Document extra.
        assertEquals(com.symevio.regulator.other.FullImage.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(folder, "photo.png").getPath(), ((com.symevio.regulator.objects.Document) open.getSerializableExtra("document")).path);

        photo.findViewById(R.id.btnDelete).performClick();
        // btnBack confirms the delete. The file is gone from disk and only report.pdf stays
        // listed.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        assertFalse(new File(folder, "photo.png").exists());
        assertEquals(List.of("report.pdf"), names(list));
    }

    /** Taps Sort in the header and the menu's row at the position. */
    private static void sortBy(Activity downloads, int position) {
        downloads.findViewById(R.id.btnOption).performClick();
        // The header button shows a PopupWindow whose content is either the ListView itself or a
        // view holding one with android.R.id.list.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View content = menu.getContentView();
        ListView options = content instanceof ListView ? (ListView) content : content.findViewById(android.R.id.list);
        options.performItemClick(null, position, position);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is inflated anew through the adapter and its txtTitle read, so the names
            // follow the adapter's current order.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
        }
        return names;
    }
}
