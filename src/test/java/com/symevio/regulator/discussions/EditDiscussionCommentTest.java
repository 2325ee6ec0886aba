/*
 * Drives the comment editor through its Save button and checks what lands in the server's
 * media_comments rows. tapSave signs in, builds the editor from an intent carrying an action type,
 * a topic and the target comment, types the body and clicks Save. save then waits for the screen
 * to finish and checks that it returned RESULT_OK. The reply, edit and quote tests read the stored
 * row afterwards. The refused-edit test removes the target row first, then checks that the screen
 * stays open with Save showing again.
 */
package com.symevio.regulator.discussions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.discussions.discussionComments.EditDiscussionComment;
import com.symevio.regulator.objects.DiscussionTopic;
import com.symevio.regulator.objects.TopicComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class EditDiscussionCommentTest extends AppTest {

    /** Opens the comment editor as the thread does, types the text and taps Save. */
    private EditDiscussionComment tapSave(String actionType, String commentId, String commentText, String text) throws Exception {
        login();
        DiscussionTopic topic = new DiscussionTopic();
        topic.topicID = "1";
        topic.brandCountryID = "10";
        TopicComment comment = new TopicComment();
        comment.commentID = commentId;
        comment.commentText = commentText;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDiscussionComment.class)
                .putExtra("actionType", actionType).putExtra("topic", topic).putExtra("comment", comment);
        EditDiscussionComment screen = Robolectric.buildActivity(EditDiscussionComment.class, intent).setup().get();
        EditText body = screen.findViewById(R.id.editBody);
        body.setText(text);
        // setText never triggers focus loss, so the focus-change listener is called by hand with
        // false. Whatever the editor does when the user leaves the field runs only through this
        // call.
        body.getOnFocusChangeListener().onFocusChange(body, false);
        screen.findViewById(R.id.btnOption).performClick();
        return screen;
    }

    private EditDiscussionComment save(String actionType, String commentId, String commentText, String text) throws Exception {
        EditDiscussionComment screen = tapSave(actionType, commentId, commentText, text);
        // isFinishing turns true only once the editor calls finish. Waiting on it covers the round
        // trip to the server before the result code is read.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return screen;
    }

    @Test
    public void replyJoinsItsCommentsReplies() throws Exception {
        save("reply", "2", "Try the new shelf labels.", "Same here");
        // The new reply is looked up as row id 4. It must point back to comment 2 through reply_to
        // and carry comment_index "1.2" as well as the typed text.
        JsonObject reply = server.store.find("media_comments", "id", "4");
        assertEquals("2", reply.get("reply_to").getAsString());
        assertEquals("1.2", reply.get("comment_index").getAsString());
        assertEquals("Same here", reply.get("comment").getAsString());
    }

    @Test
    public void editChangesTheOwnCommentsText() throws Exception {
        save("edit", "3", "They helped, thanks.", "They helped a lot");
        assertEquals("They helped a lot", server.store.find("media_comments", "id", "3").get("comment").getAsString());
    }

    @Test
    public void editThatTheServerRefusesCanBeSavedAgain() throws Exception {
        // Someone removed the comment meanwhile, so the server answers success false.
        server.store.list("media_comments").remove(server.store.find("media_comments", "id", "3"));
        // tapSave is used rather than save because the screen must not finish here. The latest
        // dialog appearing marks that the refused answer has been handled.
        EditDiscussionComment screen = tapSave("edit", "3", "They helped, thanks.", "They helped a lot");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(screen.isFinishing());
        // Save showing again means the user can retry the same edit.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnOption).getVisibility());
    }

    @Test
    public void quoteCarriesTheQuotedComment() throws Exception {
        save("quote", "2", "Try the new shelf labels.", "Agreed");
        JsonObject quote = server.store.find("media_comments", "id", "4");
        assertEquals("2", quote.get("quoted_comment_id").getAsString());
        // A quote names the quoted comment in quoted_comment_id, while reply_to stays an empty
        // string.
        assertEquals("", quote.get("reply_to").getAsString());
    }
}
