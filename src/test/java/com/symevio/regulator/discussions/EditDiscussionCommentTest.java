package com.symevio.regulator.discussions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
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

import static org.robolectric.Shadows.shadowOf;

public class EditDiscussionCommentTest extends AppTest {

    private EditDiscussionComment save(String actionType, String commentId, String commentText, String text) throws Exception {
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
        body.getOnFocusChangeListener().onFocusChange(body, false);
        screen.findViewById(R.id.btnOption).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return screen;
    }

    @Test
    public void replyJoinsItsCommentsReplies() throws Exception {
        save("reply", "2", "Try the new shelf labels.", "Same here");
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
    public void quoteCarriesTheQuotedComment() throws Exception {
        save("quote", "2", "Try the new shelf labels.", "Agreed");
        JsonObject quote = server.store.find("media_comments", "id", "4");
        assertEquals("2", quote.get("quoted_comment_id").getAsString());
        assertEquals("", quote.get("reply_to").getAsString());
    }
}
