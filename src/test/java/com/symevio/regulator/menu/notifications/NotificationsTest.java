/*
 * Robolectric tests that drive the notifications screens against the test server held in `server`.
 * Each test signs in first. It then opens the list through open() or a details screen through
 * details(), and waits on a visibility or adapter change because the data arrives asynchronously.
 * The list tests read row titles back through the adapter, and filter() drives the filter dialog
 * by row position. The details and two-factor tests check both the views and the rows the server's
 * store holds afterwards. Two tests stop the server to check that the screens recover when no
 * answer comes.
 */
package com.symevio.regulator.menu.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.dashboard.DashboardTest;
import com.symevio.regulator.production.ProjectTabs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The notification list with its filters and paging, a notification's details, two-factor approval. */
public class NotificationsTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every screen opens signed in.
        login();
    }

    /**
     * Titles of the data rows, each built fresh through the adapter with a null convertView;
     * footer views are subtracted from the count so the paging footer is not read as a row.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Builds the screen through its full lifecycle and returns only once the content container is
     * visible, which the tests take as the first page having arrived.
     */
    private static Notifications open() {
        Notifications activity = Robolectric.buildActivity(Notifications.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.linearContent).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Picks rows of the filter dialog by position and applies them. */
    private static void filter(Notifications activity, int... positions) {
        activity.findViewById(R.id.btnExtra).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.lvOptions);
        // Positions double as item ids; picks add to whatever the dialog already has ticked, which
        // the second filter call in the filter test relies on.
        for (int position : positions) options.performItemClick(null, position, position);
        dialog.findViewById(R.id.btnFilter).performClick();
        // The loader going away marks the filtered reload as answered.
        waitFor(() -> activity.findViewById(R.id.loaderView).getVisibility() == View.GONE);
    }

    @Test
    public void theListPagesAndARowOpensItsDetails() {
        Notifications activity = open();
        ListView list = activity.findViewById(R.id.lvNotifications);
        // The first page holds 10 rows.
        assertEquals(10, titles(list).size());
        assertEquals("New comment on Spring launch", titles(list).get(0));

        // Scrolling to the end asks for the next page; the wait is on the count reaching 12, the
        // 10 of the first page plus the 2 left.
        scrollToEnd(list, 2400);
        waitFor(() -> titles(list).size() == 12);
        assertEquals("Task done: Shelf labels", titles(list).get(11));

        // Row 1 is the second notification; its id 101 travels to the details screen as the
        // "notificationID" extra.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("notificationID"));
    }

    @Test
    public void dateStatusCategoryAndSearchFiltersNarrowTheList() {
        Notifications activity = open();
        ListView list = activity.findViewById(R.id.lvNotifications);

        filter(activity, 2, 12); // today, unread
        assertEquals(List.of("New comment on Spring launch"), titles(list));
        assertTrue(((TextView) activity.findViewById(R.id.txtStatus)).getText().toString().contains(activity.getString(R.string.unread)));

        // Because unread stays ticked, the three rows expected are unread orders from any date.
        filter(activity, 1, 19); // any date, orders (unread still picked)
        assertEquals(List.of("File added to Store refit", "Order #1043 shipped", "New topic: Pricing"), titles(list));

        ((TextView) activity.findViewById(R.id.editSearch)).setText("pricing");
        // The search combines with the filters already applied, leaving one of those three rows.
        activity.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> titles(list).size() == 1);
        assertEquals("New topic: Pricing", titles(list).get(0));
    }

    @Test
    public void aSelectionCancelledInTheFilterIsNotAppliedNextTime() {
        // Ticks a row and then cancels the dialog instead of pressing filter.
        open().findViewById(R.id.btnExtra).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.lvOptions)).performItemClick(null, 11, 11); // read
        dialog.cancel();

        // A fresh screen shows no status line and the full first page of 10, so the cancelled pick
        // was neither applied nor kept.
        Notifications again = open();
        assertEquals(View.GONE, again.findViewById(R.id.txtStatus).getVisibility());
        assertEquals(10, titles(again.findViewById(R.id.lvNotifications)).size());
    }

    @Test
    public void theFilterTappedAfterItsChoicesGotNoAnswerLeavesTheScreenOpen() {
        // The network is down: nothing answers at the server's address.
        server.stop();
        // open() waits for the content to show, which needs an answer; here the wait is on the
        // loader going away instead.
        Notifications activity = Robolectric.buildActivity(Notifications.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        activity.findViewById(R.id.btnExtra).performClick();
        // Tapping the filter after the failed load must not close the screen.
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the details screen the way the list does, with the id in the "notificationID" extra,
     * and waits until its list has an adapter.
     */
    private NotificationDetails details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetails.class).putExtra("notificationID", id);
        NotificationDetails activity = Robolectric.buildActivity(NotificationDetails.class, intent).setup().get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
        return activity;
    }

    @Test
    public void detailsMarkReadAndTheViewButtonOpensThePlaceItPointsAt() {
        NotificationDetails activity = details("101");
        // Opening the details alone marks the notification read in the server's store.
        assertEquals("1", server.store.find("notifications", "id", "101").get("read").getAsString());
        ListView list = activity.findViewById(R.id.listView);
        // Three rows: the header, the body text and the row holding the view button.
        assertEquals(3, list.getCount());
        // The header shows the notification's title and category name, the body its text.
        List<String> header = DashboardTest.texts(list.getAdapter().getView(0, null, list));
        assertTrue(header.toString(), header.containsAll(List.of("Order #1042 approved", "Production")));
        assertEquals("Details about: order #1042 approved.", DashboardTest.texts(list.getAdapter().getView(1, null, list)).get(0).trim());

        list.getAdapter().getView(2, null, list).findViewById(R.id.btnSave).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectTabs.class.getName(), next.getComponent().getClassName());
        // Clearing the current project first means the wait below passes only once the opened
        // screen has set the project itself.
        com.symevio.regulator.extra.Settings.setProject(null);
        Robolectric.buildActivity(ProjectTabs.class, next).setup();
        waitFor(() -> com.symevio.regulator.extra.Settings.getProject() != null);
        assertEquals("Spring window displays", com.symevio.regulator.extra.Settings.getProject().name);
    }

    @Test
    public void snoozingStartsTheCountdownTheServerKeeps() {
        NotificationDetails activity = details("100");
        TextView remind = activity.findViewById(R.id.txtRemindMeLater);
        assertEquals(activity.getString(R.string.remind_me_later), remind.getText().toString());

        remind.performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(1); // one hour
        waitFor(() -> remind.getText().toString().startsWith(activity.getString(R.string.will_remind_you_again_in)));
        assertTrue(remind.getText().toString(), remind.getText().toString().startsWith(activity.getString(R.string.will_remind_you_again_in)));
        // The stored delay must reach 3600 seconds, the one hour picked.
        assertTrue(server.store.find("notifications", "id", "100").get("delay").getAsLong() >= 3600);
    }

    @Test
    public void aSnoozeThatGetsNoAnswerShowsTheErrorAndFreesTheScreen() {
        NotificationDetails activity = details("100");
        // The network is down: nothing answers at the server's address.
        server.stop();
        activity.findViewById(R.id.txtRemindMeLater).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // one hour
        // The error dialog is recognised by its message view; the loader background being gone
        // shows the screen was released again.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.loaderViewBackground).getVisibility());
    }

    @Test
    public void approvingATwoFactorLoginTellsTheServerAndCloses() {
        // 4821 is the code the server accepts for the pending request, unlike the 0000 that the
        // push test shows being refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoFaActivity.class)
                .putExtra("body", "Approve the login?").putExtra("device", "Chrome on Windows")
                .putExtra("time", "2026-12-17 10:00:00").putExtra("country_id", "10").putExtra("code", "4821");
        TwoFaActivity activity = Robolectric.buildActivity(TwoFaActivity.class, intent).setup().get();
        assertEquals("Chrome on Windows", ((TextView) activity.findViewById(R.id.txtDevice)).getText().toString());
        assertTrue(DashboardTest.texts(activity.findViewById(R.id.buttonYes)).contains(activity.getString(R.string.yes)));

        activity.findViewById(R.id.buttonYes).performClick();
        // Approval closes the screen once the server answers, and the first stored request then
        // has approved "1".
        waitFor(activity::isFinishing);
        assertEquals("1", server.store.list("two_factor_requests").get(0).getAsJsonObject().get("approved").getAsString());
    }
}
