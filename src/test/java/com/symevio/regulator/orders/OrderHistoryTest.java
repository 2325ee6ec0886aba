/*
 * Tests the order history and fixture history screens and what opens from them. That covers the
 * group tabs with their item, report and discussion fragments, and the screen for writing
 * comments. The helpers build on each other: history waits for the list, firstGroup expands the
 * first order and opens its first group, and firstDiscussion opens the first discussion of a tabs
 * screen. addComment writes a comment through save and checks the list. Screens started for a
 * result are taken with next, and their results are delivered back by hand through receiveResult.
 * Outcomes are checked on the views and in the records of server.store; two tests stop the server
 * to check the screens when no answer comes.
 */
package com.symevio.regulator.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.orders.OrderDetails.ItemDetails;
import com.symevio.regulator.orders.OrderDetails.ItemDiscussions;
import com.symevio.regulator.orders.OrderDetails.OrderCommentActions;
import com.symevio.regulator.orders.OrderDetails.OrderDiscussionComments;
import com.symevio.regulator.orders.OrderDetails.OrderHistoryTabs;
import com.symevio.regulator.orders.OrderDetails.ReportDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Order history with its groups, the cancel of a pending group, fixture history, details tabs. */
public class OrderHistoryTest extends OrdersAppTest {

    @Before
    public void logIn() throws Exception {
        login();
    }

    /** Opens the first order's first group, as a user taps them in the history. */
    private OrderHistoryTabs firstGroup() {
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        RecyclerView list = history(activity);
        // Tapping an order's row expands it, so position 1 then holds that order's first group,
        // whose orderGroup view opens the tabs.
        row(list, 0).findViewById(R.id.linearLayout).performClick();
        row(list, 1).findViewById(R.id.orderGroup).performClick();
        return next(activity, OrderHistoryTabs.class);
    }

    private RecyclerView history(OrderHistory activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list is filled after setup; an adapter with at least one row means the first answer
        // has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private JsonObject group(String orderId) {
        JsonObject order = server.store.find("order_history", "id", orderId);
        // Only the order's first group is returned, which is the group the cancel test checks.
        return order.getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    private static <T extends Fragment> T fragment(OrderHistoryTabs tabs, Class<T> type) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type among the tabs' fragments is returned.
            if (type.isInstance(f)) return type.cast(f);
        }
        // A missing fragment fails the test with the name of the class it looked for.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void historyThatGetsNoAnswerFreesTheScreen() {
        // The network is down: nothing answers at the server's address.
        server.stop();
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        View loader = activity.findViewById(R.id.loaderView);
        // With nothing answering, the loader must still end up hidden; settle gets the same
        // condition the assertion then checks.
        settle(() -> loader.getVisibility() == View.GONE);
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void fixtureHistoryThatGetsNoAnswerSaysSo() {
        server.stop();
        FixtureHistory activity = Robolectric.buildActivity(FixtureHistory.class).setup().get();
        View loader = activity.findViewById(R.id.loaderView);
        settle(() -> loader.getVisibility() == View.GONE);
        assertEquals(View.GONE, loader.getVisibility());
        // Fixture history also tells the user, showing the functional_error text in the latest
        // dialog.
        assertEquals(activity.getString(R.string.functional_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void pendingOwnGroupIsCanceled() {
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        RecyclerView list = history(activity);
        row(list, 0).findViewById(R.id.linearLayout).performClick();
        // bottom_wrapper on a pending group of the user's own order asks for confirmation. The
        // dialog's btnBack button is the one that agrees, as in the other dialogs these tests
        // answer.
        row(list, 1).findViewById(R.id.bottom_wrapper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        String canceled = activity.getString(R.string.canceled);
        // the row shows the new status once the answer is delivered, after the store has it
        settle(() -> canceled.equals(((TextView) row(list, 0).findViewById(R.id.status1)).getText().toString()));
        assertEquals(canceled, ((TextView) row(list, 0).findViewById(R.id.status1)).getText().toString());
        // In the store, the canceled group's status becomes "3".
        assertEquals("3", group("1").get("status").getAsString());
    }

    @Test
    public void anotherUsersGroupOffersNoCancel() {
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        RecyclerView list = history(activity);
        row(list, 2).findViewById(R.id.linearLayout).performClick();
        // The group row of another user's order keeps its controls line hidden, so no cancel is
        // offered.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.controlsLine).getVisibility());
    }

    @Test
    public void expandedOrdersStillLoadTheNextPage() {
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        RecyclerView list = history(activity);
        // two orders opened on a phone's screen make as many rows as the server has orders
        for (int position : new int[]{0, 2}) {
            list.scrollToPosition(position);
            // scrollToPosition alone lays nothing out. Measuring and laying out the list at 1080
            // by 300 pixels binds the holder at that position; without it,
            // findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linearLayout).performClick();
        }
        // Asking for row 11 moves the list toward its end. The test then needs the adapter to grow
        // to 14 rows, which shows the next page still loads while groups are shown.
        row(list, 11);
        settle(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void groupOpensItsItemDetails() {
        OrderHistoryTabs tabs = firstGroup();
        ListView items = fragment(tabs, ItemDetails.class).getView().findViewById(R.id.listView);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, items.getVisibility());
    }

    @Test
    public void itemDetailsHideTheirLoader() {
        View details = fragment(firstGroup(), ItemDetails.class).getView();
        ListView items = details.findViewById(R.id.listView);
        waitFor(() -> items.getAdapter() != null);
        // Once the item list has an adapter, the fragment's loader must be gone.
        assertEquals(View.GONE, details.findViewById(R.id.loaderView).getVisibility());
    }

    @Test
    public void fixtureReportOpensItsDetails() {
        FixtureHistory activity = Robolectric.buildActivity(FixtureHistory.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        row(list, 0).findViewById(R.id.cardView).performClick();
        OrderHistoryTabs tabs = next(activity, OrderHistoryTabs.class);
        RecyclerView report = fragment(tabs, ReportDetails.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> report.getAdapter() != null && report.getAdapter().getItemCount() > 0);
        // The opened report's list must show more than three rows.
        assertTrue(report.getAdapter().getItemCount() > 3);
    }
    /** Writes the comment on the actions screen, saves it and hands the result back to the list. */
    private static void save(OrderDiscussionComments comments, OrderCommentActions actions, String text) {
        EditText body = actions.findViewById(R.id.editBody);
        body.setText(text);
        // The focus listener is called with focus lost after setText and before the save button,
        // the same order the back test below keeps.
        body.getOnFocusChangeListener().onFocusChange(body, false);
        actions.findViewById(R.id.btnOption).performClick();
        // The actions screen finishes only after its save is done, so the result is read once
        // isFinishing turns true.
        waitFor(actions::isFinishing);
        // actions.getIntent() stands as the request intent, handing the list screen the actions
        // screen's result code and data. The loader going away afterwards marks the list as
        // reloaded.
        shadowOf(comments).receiveResult(actions.getIntent(), shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
        waitFor(() -> comments.findViewById(R.id.loaderView).getVisibility() == View.GONE);
    }

    /** Opens the actions menu of the first comment and picks an item (1 quote, 2 edit, 3 delete). */
    private static void commentAction(OrderDiscussionComments comments, int item) {
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        ((CellHolders.CommentViewHolder) holder(list, CellHolders.CommentViewHolder.class)).imgTopicActions.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the item found by id, instead of
        // tapping a shown popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Opens the first row of the tabs' discussions. */
    private static OrderDiscussionComments firstDiscussion(OrderHistoryTabs tabs) {
        ListView items = fragment(tabs, ItemDiscussions.class).getView().findViewById(R.id.listView);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        // The row is built straight from the adapter with getView rather than taken from the
        // ListView's children; its card_view click opens the comments screen.
        items.getAdapter().getView(0, null, items).findViewById(R.id.card_view).performClick();
        OrderDiscussionComments comments = next(tabs, OrderDiscussionComments.class);
        waitFor(() -> comments.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        return comments;
    }

    /** Writes a new comment and returns it as stored once the list shows it. */
    private JsonObject addComment(OrderDiscussionComments comments, String text) {
        // btnOption on the comments screen opens the actions screen for a new comment.
        comments.findViewById(R.id.btnOption).performClick();
        save(comments, next(comments, OrderCommentActions.class), text);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is brought up with row first, so findViewHolderForAdapterPosition has
            // a holder to return; rows of other holder types are skipped.
            row(list, i);
            if (list.findViewHolderForAdapterPosition(i) instanceof CellHolders.CommentViewHolder holder) {
                shown.append(holder.txtText.getText()).append('|');
            }
        }
        // Each shown text is followed by '|', so the check needs a shown comment ending in the new
        // text, and on failure the message lists everything shown.
        assertTrue(shown.toString(), shown.toString().contains(text + "|"));
        return server.store.find("media_comments", "text", text);
    }

    @Test
    public void groupCommentGoesToTheOverallDiscussion() {
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        RecyclerView list = history(activity);
        row(list, 1).findViewById(R.id.linearLayout).performClick();
        // Order 1 is expanded this time, so its first group sits at position 2.
        row(list, 2).findViewById(R.id.orderGroup).performClick();
        JsonObject added = addComment(firstDiscussion(next(activity, OrderHistoryTabs.class)), "Ship both together");
        // A comment in a group's discussion is stored with reference_type "group".
        assertEquals("group", added.get("reference_type").getAsString());
    }

    @Test
    public void reportCommentIsAddedToTheReportDiscussion() {
        FixtureHistory activity = Robolectric.buildActivity(FixtureHistory.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        row(list, 0).findViewById(R.id.cardView).performClick();
        JsonObject added = addComment(firstDiscussion(next(activity, OrderHistoryTabs.class)), "Hinge replaced");
        // A comment in a fixture report's discussion is stored with reference_type "report_item".
        assertEquals("report_item", added.get("reference_type").getAsString());
    }

    @Test
    public void itemCommentIsAddedQuotedEditedAndDeleted() {
        OrderDiscussionComments comments = firstDiscussion(firstGroup());
        JsonObject added = addComment(comments, "Darker blue please");
        // A comment in an item's discussion is stored under section "orders" with reference_type
        // "item".
        assertEquals("orders", added.get("section").getAsString());
        assertEquals("item", added.get("reference_type").getAsString());

        commentAction(comments, 1);
        save(comments, next(comments, OrderCommentActions.class), "Agreed");
        // Quoting saves a new comment, "Agreed", whose quoted_comment_id is the id of the first
        // comment.
        assertEquals(added.get("id").getAsString(), server.store.find("media_comments", "text", "Agreed").get("quoted_comment_id").getAsString());

        commentAction(comments, 2);
        save(comments, next(comments, OrderCommentActions.class), "Navy please");
        // The check reads the object found before the edit, not a new lookup, and finds it now
        // holds the edited text.
        assertEquals("Navy please", added.get("text").getAsString());

        commentAction(comments, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        // The delete is confirmed in its dialog, and the test waits until no record with the first
        // comment's id is left.
        waitFor(() -> server.store.find("media_comments", "id", added.get("id").getAsString()) == null);
        // The quoting comment stays after the quoted one is deleted.
        assertNotNull(server.store.find("media_comments", "text", "Agreed"));
    }

    @Test
    public void backWithATypedCommentAsksBeforeLeaving() {
        OrderDiscussionComments comments = firstDiscussion(firstGroup());
        comments.findViewById(R.id.btnOption).performClick();
        OrderCommentActions actions = next(comments, OrderCommentActions.class);
        EditText body = actions.findViewById(R.id.editBody);
        body.setText("Darker blue please");
        // Focus loss is raised after typing so the screen has the text before back is pressed.
        body.getOnFocusChangeListener().onFocusChange(body, false);
        actions.onBackPressed();
        // Back with typed text keeps the screen open and shows a dialog whose message includes the
        // comment_text_edited text.
        assertFalse(actions.isFinishing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
        assertTrue(message, message.contains(actions.getString(R.string.comment_text_edited)));
    }
}
