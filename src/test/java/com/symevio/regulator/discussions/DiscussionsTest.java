package com.symevio.regulator.discussions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.discussions.discussionComments.DiscussionComments;
import com.symevio.regulator.objects.DiscussionCategory;
import com.symevio.regulator.objects.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class DiscussionsTest extends AppTest {

    private static Intent list(String categoryId) {
        MenuItem group = new MenuItem();
        group.itemID = "1";
        group.name = "Communication";
        group.namePlural = "Discussions";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Discussions.class)
                .putExtra("group", group).putExtra("categoryTypeId", "1");
        if (categoryId != null) {
            DiscussionCategory category = new DiscussionCategory();
            category.categoryID = categoryId;
            category.name = "Stores";
            intent.putExtra("categoryFilter", category);
        }
        return intent;
    }

    /** The topic rows, without the list's load-more footer. */
    private static int count(ListView view) {
        return view.getAdapter() == null ? -1 : view.getAdapter().getCount() - view.getFooterViewsCount();
    }

    @Test
    public void listShowsOpenTopicsOfTheTypeAndOpensTheThread() throws Exception {
        login();
        Discussions screen = Robolectric.buildActivity(Discussions.class, list(null)).setup().get();
        ListView topics = screen.findViewById(R.id.listView);
        waitFor(() -> count(topics) == 2);

        View row = topics.getAdapter().getView(0, null, topics);
        row.findViewById(R.id.linearLayout).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiscussionComments.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("topicId"));
    }

    @Test
    public void categoryFilterKeepsTopicsOfItsSubcategories() throws Exception {
        login();
        Discussions screen = Robolectric.buildActivity(Discussions.class, list("1")).setup().get();
        ListView topics = screen.findViewById(R.id.listView);
        waitFor(() -> count(topics) == 1);
    }

    @Test
    public void threadShowsTheTopicThenItsCommentsAndOpensReplies() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionComments.class)
                .putExtra("topicId", "1").putExtra("categoryTypeId", "1")
                .putExtra("moveTo", "discussionCommentReply").putExtra("commentIndex", "1.1");
        DiscussionComments thread = Robolectric.buildActivity(DiscussionComments.class, intent).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The topic row, the comment, and its reply opened by the reply jump.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals(1, rows.getAdapter().getItemViewType(0));
        assertEquals(2, rows.getAdapter().getItemViewType(1));
        assertEquals(3, rows.getAdapter().getItemViewType(2));
    }

    /** Binds a thread row and taps its actions icon; the popup it opens. */
    private static PopupMenu actions(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.imgTopicActions).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu menu, int item) {
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void threadMenusUnsubscribeArchiveAndMarkTheSolution() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionComments.class)
                .putExtra("topicId", "1").putExtra("categoryTypeId", "1");
        DiscussionComments thread = Robolectric.buildActivity(DiscussionComments.class, intent).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        JsonObject topic = server.store.find("discussion_topics", "id", "1");

        PopupMenu menu = actions(rows, 0);
        assertEquals("Unsubscribe", menu.getMenu().findItem(1).getTitle().toString());
        choose(menu, 1);
        waitFor(() -> topic.getAsJsonArray("unsubscribed").size() == 1);
        assertEquals("Subscribe", actions(rows, 0).getMenu().findItem(1).getTitle().toString());

        choose(actions(rows, 0), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        waitFor(() -> topic.get("archived").getAsString().equals("1"));

        choose(actions(rows, 1), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        waitFor(() -> topic.get("solution").getAsString().equals("Try the new shelf labels."));
    }
}
