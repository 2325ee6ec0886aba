/*
 * Each test reads, through a screen, what the test server worked out from its store. module opens
 * DealerInfo for dealer 1 with the first contact group and waits for the module list. It then
 * clicks the row whose title equals the wanted name and builds the DealerUniversalWidgetActivity
 * from the intent that click started, returning its decor view. texts gathers the strings of
 * visible text views, so tests can wait for or check what is on screen. The tests cover deleting a
 * dealer file, the edit option on a check-in, relative and absolute history dates, a reply
 * editor's date, and a custom reminder time stored on a notification.
 */
package com.symevio.regulator.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.dealers.DealerInfo;
import com.symevio.regulator.discussions.discussionComments.DiscussionComments;
import com.symevio.regulator.discussions.discussionComments.EditDiscussionComment;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.dealers.DealerUniversalWidgetActivity;
import com.symevio.regulator.dealers.widgets.checkIn.MarketCheckActivity;
import com.symevio.regulator.menu.notifications.NotificationDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Jobs whose screens show what the server works out from its store: a dealer's file deleted, who
 * may edit a check-in, the dates of a dealer's history and of a comment, and a reminder at a picked
 * time.
 */
public class StoreAnswersTest extends AppTest {

    /** Opens the named module of the seed's first dealer the way DealerInfo does. */
    private static View module(String name) {
        // Each caller logs in first, because the contact group is read from Settings.loginResult.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DealerInfo.class)
                .putExtra("contactGroup", Settings.loginResult.contacts.get(0))
                .putExtra("dealerID", "1").putExtra("dealerName", "Harbor Motors");
        DealerInfo info = Robolectric.buildActivity(DealerInfo.class, start).setup().get();
        ListView list = info.findViewById(R.id.listView);
        // Waiting for more than one row keeps the search from running over a list that has only
        // started to fill.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // Each row is built straight from the adapter with no recycled view. A row without a
            // txtTitle view is skipped.
            View row = list.getAdapter().getView(position, null, list);
            TextView title = row == null ? null : row.findViewById(R.id.txtTitle);
            if (title != null && name.equals(title.getText().toString())) {
                // performItemClick with a null view still runs the list's item click listener.
                // Robolectric does not launch the intent that listener starts, so it is taken from
                // the shadow and the activity is built and set up by hand.
                list.performItemClick(null, position, position);
                return Robolectric.buildActivity(DealerUniversalWidgetActivity.class, shadowOf(info).getNextStartedActivity())
                        .setup().get().getWindow().getDecorView();
            }
        }
        // Reached when no row title equals the name exactly; a different case or an extra space
        // also ends here.
        throw new AssertionError("no module " + name);
    }

    /** The texts of the visible text views in the tree. */
    private static void texts(View view, List<String> into) {
        // A hidden view hides its whole subtree, so nothing below a GONE or INVISIBLE view is
        // collected, even when it is VISIBLE itself.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses are collected too, with their labels.
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static List<String> texts(View view) {
        List<String> into = new java.util.ArrayList<>();
        texts(view, into);
        return into;
    }

    @Test
    public void aDeletedFileLeavesTheFilesWidgetAndTheStore() throws Exception {
        login();
        View files = module("Files");
        // The delete button exists only once the files widget has loaded its values.
        waitFor(() -> files.findViewById(R.id.btnDelete) != null);
        assertTrue(texts(files).toString(), texts(files).contains("layout.pdf"));

        files.findViewById(R.id.btnDelete).performClick();
        // Clicking btnBack on the confirm dialog is what goes on to delete the file. Afterwards
        // the widget shows its empty view.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        waitFor(() -> files.findViewById(R.id.txtNothingFound).getVisibility() == View.VISIBLE);
        // The row keyed by hash a1b2c3 must be gone from the store, not only from the screen.
        assertNull(server.store.find("dealer_widget_values", "hash", "a1b2c3"));
        assertTrue(texts(files).toString(), !texts(files).contains("layout.pdf"));
    }

    @Test
    public void aCheckInOffersEditOnlyWithEditAccessToTheDealers() throws Exception {
        // Signs in as a second seeded user instead of the default one, so the check-in is seen
        // without edit access to the dealers.
        login("ben.cole@example.com", "Secret456");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), MarketCheckActivity.class)
                .putExtra("checkin_id", "5").putExtra("contact_group_id", "3").putExtra("dealer_id", "1");
        MarketCheckActivity activity = Robolectric.buildActivity(MarketCheckActivity.class, details).setup().get();
        // Waiting for the check-in's text makes sure the details have loaded. An empty button
        // label then means no Edit was offered, rather than that the screen had not filled in yet.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Visit 5: shelves restocked"));
        assertEquals("", ((TextView) activity.findViewById(R.id.btnOption)).getText().toString());
    }

    @Test
    public void theHistoryShowsWhenEachEntryWasMade() throws Exception {
        login();
        View history = module("History");
        // The seeded author's name appearing shows that the history rows have loaded.
        waitFor(() -> texts(history).contains("Ben Cole"));
        // Opening the dealer is the newest entry; the seed's are weeks old and show their date.
        List<String> shown = texts(history);
        // The newest entry is seconds old, so its text ends with the seconds_ago string, or equals
        // second_ago at exactly one second.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith(RuntimeEnvironment.getApplication().getString(R.string.seconds_ago))
                || text.equals(RuntimeEnvironment.getApplication().getString(R.string.second_ago))));
        // Older entries show hour and minutes followed by day, month and year instead of a
        // relative time.
        assertTrue(shown.toString(), shown.contains("12:00 09/11/2026"));
    }

    @Test
    public void aReplysEditorShowsWhenTheCommentWasWritten() throws Exception {
        DiscussionComments thread = openThread(2);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The view holder for position 1 is created and bound by hand, so the row exists without a
        // layout pass of the RecyclerView.
        RecyclerView.ViewHolder comment = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(comment, 1);
        comment.itemView.findViewById(R.id.imgTopicActions).performClick();
        PopupMenu actions = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never drawn, so its click listener is called directly through the shadow
        // with menu item id 3.
        shadowOf(actions).getOnMenuItemClickListener().onMenuItemClick(actions.getMenu().findItem(3)); // Reply

        EditDiscussionComment editor = Robolectric.buildActivity(EditDiscussionComment.class, shadowOf(thread).getNextStartedActivity()).setup().get();
        // The expected text is formed with CustomDateFormat from the comment's stored timestamp.
        // The check therefore does not depend on locale or display format.
        assertEquals(CustomDateFormat.formatStringToDate(editor, "2026-12-15 10:00:00"),
                ((TextView) editor.findViewById(R.id.txtDate)).getText().toString());
    }

    @Test
    public void aReminderAtAPickedTimeIsKeptForThatTime() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetails.class).putExtra("notificationID", "100");
        NotificationDetails activity = Robolectric.buildActivity(NotificationDetails.class, intent).setup().get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
        activity.findViewById(R.id.txtRemindMeLater).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem runs the dialog's item listener just as a tap on that row would.
        shadowOf(choices).clickOnItem(5); // custom: the date and time wheels open on now

        // The year wheel turned one on: the same day and time a year from now.
        Calendar expected = Calendar.getInstance();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker_year);
        // The drag distance is twice (add_to_text_size + 18), scaled from dp to pixels by density.
        // With an addition of 0 and density 1 it is 36 px, and the test relies on that moving the
        // year wheel by one.
        float item = 2 * (activity.getResources().getInteger(R.integer.add_to_text_size) + 18) * activity.getResources().getDisplayMetrics().density;
        // Down, move and up events are a second apart, a slow upward drag of item pixels starting
        // at y 300.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        picker.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 300 - item, 0));
        picker.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 300 - item, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TextView remind = activity.findViewById(R.id.txtRemindMeLater);
        // The label no longer reading remind_me_later shows that the chosen time has been applied.
        waitFor(() -> !remind.getText().toString().equals(activity.getString(R.string.remind_me_later)));

        expected.add(Calendar.YEAR, 1);
        // The store keeps the time with seconds fixed at :00. expected is therefore formatted to
        // the minute and ":00" is appended.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(expected.getTime()) + ":00",
                server.store.find("notifications", "id", "100").getAsJsonObject("delay_data").get("until").getAsString());
    }
}
