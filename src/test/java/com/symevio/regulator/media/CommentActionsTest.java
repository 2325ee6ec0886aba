/*
 * Robolectric tests for the screen that writes, quotes and edits comments on a media story. Each
 * test logs in and opens the editor with the extras that the story's tabs pass. It sets the body
 * text, commits it by firing the field's focus-change listener, taps the option button and waits
 * until the screen finishes. It then checks the result handed back and the server's media_comments
 * store. New comments are looked up under id "4", the id the server gives the next comment with
 * this seed.
 */
package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.Universal.CommentActions;
import com.symevio.regulator.objects.TopicComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CommentActionsTest extends AppTest {

    /** Opens the editor on story 1 of page 1 as the story's tabs do. */
    private CommentActions open(String actionType, TopicComment comment) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActions.class)
                .putExtra("action_type", actionType).putExtra("section", "media").putExtra("reference_type", "story")
                .putExtra("page_id", "1").putExtra("target_id", "1");
        // A comment extra is passed only for quote and edit; a new comment opens with none.
        if (comment != null) intent.putExtra("comment", comment);
        return Robolectric.buildActivity(CommentActions.class, intent).setup().get();
    }

    /**
     * Returns the finished screen, so callers can read its result code and result intent.
     */
    private CommentActions write(String actionType, TopicComment comment, String text) throws Exception {
        CommentActions screen = open(actionType, comment);
        EditText body = screen.findViewById(R.id.editBody);
        body.setText(text);
        // Leaving the field is what hands its text to the screen.
        body.getOnFocusChangeListener().onFocusChange(body, false);
        screen.findViewById(R.id.btnOption).performClick();
        // isFinishing turns true only once the save has been answered and the screen closes
        // itself, which marks the end of the round trip.
        waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void newCommentIsAddedToTheStoryAndHandedBack() throws Exception {
        CommentActions screen = write("new", null, "Well done\nteam");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<?> comments = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("comments");
        assertEquals(2, comments.size());
        JsonObject saved = server.store.find("media_comments", "id", "4");
        // The typed newline is stored as "<br>", so line breaks reach the server as markup.
        assertEquals("Well done<br>team", saved.get("comment").getAsString());
        assertEquals("story", saved.get("reference_type").getAsString());
    }

    @Test
    public void quoteCarriesTheQuotedComment() throws Exception {
        // Only the id and the text are filled in; the editor needs no more of the quoted comment
        // to build its request.
        TopicComment quoted = new TopicComment();
        quoted.commentID = "1";
        quoted.commentText = "Great news!";
        write("quote", quoted, "Agreed");
        JsonObject saved = server.store.find("media_comments", "id", "4");
        assertEquals("1", saved.get("quoted_comment_id").getAsString());
        // Only the presence of "quote" is checked; its exact stored form is not fixed here.
        assertTrue(saved.has("quote"));
    }

    @Test
    public void backAfterTypingAsksBeforeTheTextIsDropped() throws Exception {
        CommentActions screen = open("new", null);
        EditText body = screen.findViewById(R.id.editBody);
        body.setText("Half a thought");
        body.getOnFocusChangeListener().onFocusChange(body, false);
        // With edited text, back does not close the screen; it shows a dialog whose message starts
        // with the comment_text_edited string.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
        assertTrue(message, message.startsWith(screen.getString(R.string.comment_text_edited)));
    }

    @Test
    public void editSavedWithoutTypingKeepsTheCommentsTags() throws Exception {
        // The seeded comment gets user_id "1" before it is read into a TopicComment, so the editor
        // receives it with that owner.
        server.store.find("media_comments", "id", "1").addProperty("user_id", "1");
        TopicComment own = new Gson().fromJson(server.store.find("media_comments", "id", "1"), TopicComment.class);
        CommentActions screen = open("edit", own);
        // Saves without typing anything, so the body the editor sends is the comment as it was
        // loaded.
        screen.findViewById(R.id.btnOption).performClick();
        waitFor(screen::isFinishing);
        // The comment's meta value must survive an edit that changed nothing.
        assertEquals("p:1", server.store.find("media_comments", "id", "1").get("meta").getAsString());
    }
}
