package com.symevio.regulator.discussions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.discussions.discussionComments.DiscussionComments;
import com.symevio.regulator.objects.DiscussionCategory;
import com.symevio.regulator.objects.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
