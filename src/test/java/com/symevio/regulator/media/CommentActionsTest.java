package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.Universal.CommentActions;
import com.symevio.regulator.objects.TopicComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CommentActionsTest extends AppTest {

    private CommentActions write(String actionType, TopicComment comment, String text) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActions.class)
                .putExtra("action_type", actionType).putExtra("section", "media").putExtra("reference_type", "story")
                .putExtra("page_id", "1").putExtra("target_id", "1");
        if (comment != null) intent.putExtra("comment", comment);
        CommentActions screen = Robolectric.buildActivity(CommentActions.class, intent).setup().get();
        EditText body = screen.findViewById(R.id.editBody);
        body.setText(text);
        // Leaving the field is what hands its text to the screen.
        body.getOnFocusChangeListener().onFocusChange(body, false);
        screen.findViewById(R.id.btnOption).performClick();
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
        assertEquals("Well done<br>team", saved.get("comment").getAsString());
        assertEquals("story", saved.get("reference_type").getAsString());
    }

    @Test
    public void quoteCarriesTheQuotedComment() throws Exception {
        TopicComment quoted = new TopicComment();
        quoted.commentID = "1";
        quoted.commentText = "Great news!";
        write("quote", quoted, "Agreed");
        JsonObject saved = server.store.find("media_comments", "id", "4");
        assertEquals("1", saved.get("quoted_comment_id").getAsString());
        assertTrue(saved.has("quote"));
    }
}
