/*
 * Tests the discussion topic list (Discussions) and a topic's thread (DiscussionComments) under
 * Robolectric against the stub server's in-memory store. List tests build Discussions from an
 * intent naming a menu group, a category type and an optional category filter. They read rows
 * through the adapter, leaving out the load-more footer. Thread tests open a thread with the
 * inherited openThread, bind its rows by hand and call the action popups' click listener directly.
 * Many tests seed or edit store records before opening a screen, then wait on those same records,
 * which see the server's changes as the answers arrive.
 */
package com.symevio.regulator.discussions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.discussions.discussionComments.DiscussionComments;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.DiscussionCategory;
import com.symevio.regulator.objects.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import stubserver.Json;

public class DiscussionsTest extends AppTest {

    /**
     * The group and category type "1" are always set; a non-null categoryId adds a category
     * filter, and null leaves the list unfiltered.
     */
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
        // Returns -1 until an adapter exists, so waits such as count == 10 stay false until the
        // first answer; for example, 11 adapter items with one footer give 10.
        return view.getAdapter() == null ? -1 : view.getAdapter().getCount() - view.getFooterViewsCount();
    }

    /** The title that a topic row shows. */
    private static String title(ListView view, int position) {
        // Inflates a fresh row at the position and reads its title, with no layout needed.
        return ((TextView) view.getAdapter().getView(position, null, view).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void listShowsOpenTopicsOfTheTypeAndOpensTheThread() throws Exception {
        login();
        Discussions screen = Robolectric.buildActivity(Discussions.class, list(null)).setup().get();
        ListView topics = screen.findViewById(R.id.listView);
        // The first page holds ten topics.
        waitFor(() -> count(topics) == 10);
        assertEquals("Shelf labels fade", title(topics, 0));

        View row = topics.getAdapter().getView(0, null, topics);
        // Tapping the first row starts the thread for topic "1".
        row.findViewById(R.id.linearLayout).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiscussionComments.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("topicId"));
    }

    @Test
    public void searchWhileTopicsAreListedShowsTheMatches() throws Exception {
        login();
        Discussions screen = Robolectric.buildActivity(Discussions.class, list(null)).setup().get();
        ListView topics = screen.findViewById(R.id.listView);
        waitFor(() -> count(topics) == 10);
        // A measure and layout pass gives the list a real size so the scroll below moves it.
        topics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 480, 300);
        ((EditText) screen.findViewById(R.id.editSearch)).setText("labels");
        screen.findViewById(R.id.btnSearch).performClick();
        // The user scrolls the list before the answer arrives.
        topics.scrollListBy(300);
        // The search answer replaces the listed topics, leaving exactly the two matches even
        // though the list was scrolled while it was pending.
        waitFor(() -> count(topics) == 2);
        assertEquals("Shelf labels fade", title(topics, 0));
        assertEquals("Pallet labels", title(topics, 1));
    }

    @Test
    public void categoryFilterKeepsTopicsOfItsSubcategories() throws Exception {
        login();
        Discussions screen = Robolectric.buildActivity(Discussions.class, list("1")).setup().get();
        ListView topics = screen.findViewById(R.id.listView);
        // The filter on category "1" leaves one topic.
        waitFor(() -> count(topics) == 1);
        assertEquals("Shelf labels fade", title(topics, 0));
    }

    @Test
    public void threadShowsTheTopicThenItsCommentsAndOpensReplies() throws Exception {
        login();
        // The moveTo and commentIndex extras ask the thread to open the reply at index "1.1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionComments.class)
                .putExtra("topicId", "1").putExtra("categoryTypeId", "1")
                .putExtra("moveTo", "discussionCommentReply").putExtra("commentIndex", "1.1");
        DiscussionComments thread = Robolectric.buildActivity(DiscussionComments.class, intent).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The topic row, the comment, and its reply opened by the reply jump.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // View types 1, 2 and 3 tell the topic, comment and reply rows apart.
        assertEquals(1, rows.getAdapter().getItemViewType(0));
        assertEquals(2, rows.getAdapter().getItemViewType(1));
        assertEquals(3, rows.getAdapter().getItemViewType(2));
    }

    /** Binds a thread row and taps its actions icon; the popup it opens. */
    private static PopupMenu actions(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // A fresh holder is created and bound outside layout, so any position can be used whether
        // or not it is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.imgTopicActions).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu menu, int item) {
        // Calls the popup's listener directly with the item of that id, without showing the menu;
        // items are picked by id, not by position.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void threadMenusUnsubscribeArchiveAndMarkTheSolution() throws Exception {
        RecyclerView rows = openThread(2).findViewById(R.id.recyclerView);
        // The store record is read live, so the waits below see the server's changes to it.
        JsonObject topic = server.store.find("discussion_topics", "id", "1");

        PopupMenu menu = actions(rows, 0);
        assertEquals("Unsubscribe", menu.getMenu().findItem(1).getTitle().toString());
        choose(menu, 1);
        // Choosing item 1 must add one entry to the topic's unsubscribed array.
        waitFor(() -> topic.getAsJsonArray("unsubscribed").size() == 1);
        // The app changes its menu when the answer comes, which the server sends after storing the change.
        waitFor(() -> "Subscribe".equals(actions(rows, 0).getMenu().findItem(1).getTitle().toString()));
        assertEquals("Subscribe", actions(rows, 0).getMenu().findItem(1).getTitle().toString());

        // Item 2 archives the topic once the dialog's back button confirms.
        choose(actions(rows, 0), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        waitFor(() -> topic.get("archived").getAsString().equals("1"));

        // Item 1 on the comment row marks it as the solution, confirmed with the dialog's cancel
        // button; the solution becomes the comment's text.
        choose(actions(rows, 1), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        waitFor(() -> topic.get("solution").getAsString().equals("Try the new shelf labels."));
    }

    /** Adds top-level comments to topic 1, one an hour on 2026-12-16 from 01:00. */
    private void addComments(int count) {
        for (int i = 1; i <= count; i++) {
            // Each new comment is a deep copy of comment "2", so the seed record stays unchanged;
            // comment i gets id 100 + i, text "Note i" and a time of i o'clock, such as 03:00:00
            // for i = 3.
            JsonObject comment = server.store.find("media_comments", "id", "2").deepCopy();
            comment.addProperty("id", String.valueOf(100 + i));
            comment.addProperty("comment", "Note " + i);
            comment.addProperty("text", "Note " + i);
            comment.addProperty("created_at", String.format("2026-12-16 %02d:00:00", i));
            server.store.list("media_comments").add(comment);
        }
    }

    /**
     * Binds a fresh holder for the position outside layout, like actions but without a tap.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView rows, int position) {
        return ((TextView) bind(rows, position).itemView.findViewById(R.id.txtText)).getText().toString();
    }

    @Test
    public void sortChoiceReordersTheThread() throws Exception {
        addComments(1);
        DiscussionComments thread = openThread(3);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The added comment is newer than the seed's, so under latest-first it shows right after
        // the topic row.
        assertEquals("Note 1", text(rows, 1));

        PopupMenu menu = actions(rows, 0);
        assertEquals("Sort Oldest First", menu.getMenu().findItem(6).getTitle().toString());
        // Item 6 flips the sort; after that the seed comment comes first and the item offers the
        // other order.
        choose(menu, 6);
        waitFor(() -> text(rows, 1).equals("Try the new shelf labels."));
        assertEquals("Sort Latest First", actions(rows, 0).getMenu().findItem(6).getTitle().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Twelve added comments plus the seed's make thirteen, more than fit on the first page.
        addComments(12);
        DiscussionComments thread = openThread(11);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // Scrolling near the end makes the thread ask for its next page.
        rows.scrollToPosition(10);
        // The topic and all thirteen comments, newest first, the seed's comment last.
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
        assertEquals("Try the new shelf labels.", text(rows, 13));
    }

    @Test
    public void aCommentsAttachmentShowsAndOpensTheSlider() throws Exception {
        JsonArray files = new JsonArray();
        // Json.of builds the attachment from key and value pairs; a size of 2048 bytes shows as
        // "2.0 KB".
        files.add(Json.of("id", "5", "name", "label.jpg", "hash", "lab1", "size", "2048", "topic_id", "1", "is_image", true));
        server.store.find("media_comments", "id", "2").add("files", files);
        DiscussionComments thread = openThread(2);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The attachment list sits in the comment row at position 1.
        ListView list = bind(rows, 1).itemView.findViewById(R.id.lvCommentAttachments);
        View file = list.getAdapter().getView(0, null, list);
        assertEquals("label.jpg (2.0 KB)", ((TextView) file.findViewById(R.id.txtTitle)).getText().toString());
        file.findViewById(R.id.imgAttachment).performClick();
        Intent opened = shadowOf(thread).getNextStartedActivity();
        assertEquals(com.symevio.regulator.other.FullImageSlider.class.getName(), opened.getComponent().getClassName());
        // The slider gets the attachment as a Document extra carrying its name.
        assertEquals("label.jpg", ((Document) opened.getSerializableExtra("document")).name);
    }

    @Test
    public void aPickedFileIsUploadedWithTheNewComment() throws Exception {
        // Grants the storage and media permissions so the file path is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        DiscussionComments thread = openThread(2);
        // Copies the login result's S3 id into Settings so the upload can start.
        Settings.setAWSS3Id(thread, Settings.loginResult.awsS3Id);
        File picked = new File(thread.getFilesDir(), "plan.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 made up".getBytes());
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // Row 0 holds the editor with the attach, text and save controls.
        RecyclerView.ViewHolder editor = bind(rows, 0);
        editor.itemView.findViewById(R.id.imgAttachmentAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBrowseFile).performClick();
        Intent picker = shadowOf(thread).getNextStartedActivity();
        // The picker must use ACTION_GET_CONTENT; its result hands back the file's Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ((EditText) editor.itemView.findViewById(R.id.editCommentText)).setText("The new plan");
        editor.itemView.findViewById(R.id.txtSave).performClick();
        // The comment is sent once its file is uploaded; the SDK's first upload may take longer.
        waitFor(() -> server.store.list("media_comments").size() == 4, 30_000);
        // The new comment is stored with id "4", and its files list carries the picked file's
        // name.
        JsonObject saved = server.store.find("media_comments", "id", "4");
        assertEquals("The new plan", saved.get("comment").getAsString());
        assertEquals("plan.pdf", Json.str(saved.getAsJsonArray("files").get(0).getAsJsonObject(), "name"));
    }

    @Test
    public void ownCommentIsDeletedWithItsReplies() throws Exception {
        // Gives comment 2 the user id "1", which the test treats as the signed-in user's.
        server.store.find("media_comments", "id", "2").addProperty("user_id", "1");
        DiscussionComments thread = openThread(2);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // Item 5 on the comment row deletes it once the dialog's back button confirms.
        choose(actions(rows, 1), 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        // The store must drop to one comment, so the deleted comment's reply goes with it.
        waitFor(() -> server.store.list("media_comments").size() == 1);
        // Waits until the last row is no longer a comment row.
        waitFor(() -> rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) != 2);
    }

    @Test
    public void topicMenuEditsTheDiscussionsSubject() throws Exception {
        DiscussionComments thread = openThread(2);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // Item 3 of the topic menu opens EditDiscussion.
        choose(actions(rows, 0), 3);
        Intent edit = shadowOf(thread).getNextStartedActivity();
        assertEquals(EditDiscussion.class.getName(), edit.getComponent().getClassName());
        EditDiscussion screen = Robolectric.buildActivity(EditDiscussion.class, edit).setup().get();
        // The thread hands on its type, so the editor finds the discussion's channel.
        TextView channel = screen.findViewById(R.id.txtParentValue);
        waitFor(() -> channel.getText().toString().equals("Displays"));
        EditText subject = screen.findViewById(R.id.editSubject);
        subject.setText("Shelf labels fade fast");
        // The subject is taken in when its field loses focus, so the change is sent before saving.
        subject.getOnFocusChangeListener().onFocusChange(subject, false);
        screen.findViewById(R.id.btnOption).performClick();
        JsonObject topic = server.store.find("discussion_topics", "id", "1");
        waitFor(() -> topic.get("title").getAsString().equals("Shelf labels fade fast"));
        // Only the title changes; the text and category keep their values.
        assertEquals("The shelf labels fade after a month in the sun.", topic.get("text").getAsString());
        assertEquals("2", topic.get("category_id").getAsString());
    }

    @Test
    public void topicEditThatTheServerRefusesCanBeSavedAgain() throws Exception {
        DiscussionComments thread = openThread(2);
        choose(actions(thread.findViewById(R.id.recyclerView), 0), 3);
        EditDiscussion screen = Robolectric.buildActivity(EditDiscussion.class, shadowOf(thread).getNextStartedActivity()).setup().get();
        TextView channel = screen.findViewById(R.id.txtParentValue);
        waitFor(() -> channel.getText().toString().equals("Displays"));
        // Someone removed the discussion meanwhile, so the server answers success false.
        server.store.list("discussion_topics").remove(server.store.find("discussion_topics", "id", "1"));
        screen.findViewById(R.id.btnOption).performClick();
        // After the answer the loading wheel is hidden and the save button is shown again, so the
        // user can retry.
        waitFor(() -> screen.findViewById(R.id.loadingWheel).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnOption).getVisibility());
    }

    @Test
    public void listPagesOnScrollAndFiltersByType() throws Exception {
        login();
        Discussions screen = Robolectric.buildActivity(Discussions.class, list(null)).setup().get();
        ListView topics = screen.findViewById(R.id.listView);
        waitFor(() -> count(topics) == 10);
        // A touch scroll with the list's end in view, as a finger at its end reports.
        topics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 480, 20000);
        // The listener is read from the list's private field so that a scroll state change can be
        // sent to it directly.
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(topics, "mOnScrollListener");
        paging.onScrollStateChanged(topics, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The second page brings the list to twelve topics.
        waitFor(() -> count(topics) == 12);

        // This button's popup item 1 opens the dialog of topic types.
        screen.findViewById(R.id.btnExtra2).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), 1);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        // All, unread, today, solved, unsolved, archived: the seed's one archived topic.
        types.performItemClick(types, 5, 5);
        waitFor(() -> count(topics) == 1);
        // The archived filter leaves only the archived topic.
        assertEquals("Old window displays", title(topics, 0));
    }
}
