/*
 * Exercises the new-discussion screen against the test server. writeNewDiscussion signs in, opens
 * EditDiscussion for group 1, waits for the channel picker to list three options, picks the third
 * and fills subject and body through type. The save tests click Save and then either watch
 * discussion_topics grow by one row holding the typed values, or stop the server and check that
 * the loading wheel hides and Save shows again. The back test types only a subject and expects a
 * discard question instead of the screen closing.
 */
package com.symevio.regulator.discussions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EditDiscussionTest extends AppTest {

    /**
     * Fires the field's focus-change listener with false after setting the text, since setText
     * alone never does. If the screen installed no listener on the field, getOnFocusChangeListener
     * returns null and this call throws.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** Opens a new discussion, picks the Logistics channel and types a subject and body. */
    private EditDiscussion writeNewDiscussion() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDiscussion.class).putExtra("group_id", "1");
        EditDiscussion screen = Robolectric.buildActivity(EditDiscussion.class, intent).setup().get();
        // The channel picker opens by itself once the categories have loaded: Stores, Displays, Logistics.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView options = dialog == null ? null : dialog.findViewById(R.id.lvOptions);
            // Requiring exactly three entries keeps the wait going while the dialog is absent, has
            // no list yet, or has not received the categories.
            return options != null && options.getAdapter().getCount() == 3;
        });
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        // Position 2 is the third entry, Logistics, which the save test later expects stored as
        // category_id "3".
        options.performItemClick(options, 2, 2);

        type(screen.findViewById(R.id.editSubject), "Loading dock hours");
        type(screen.findViewById(R.id.editBody), "The dock closes at five.");
        return screen;
    }

    @Test
    public void newDiscussionIsSavedInTheChosenChannel() throws Exception {
        writeNewDiscussion().findViewById(R.id.btnOption).performClick();

        // The new topic is expected at index seeded, the end of the list, once the list has grown
        // by one.
        int seeded = server.store.list("discussion_topics").size();
        waitFor(() -> server.store.list("discussion_topics").size() == seeded + 1);
        JsonObject saved = server.store.list("discussion_topics").get(seeded).getAsJsonObject();
        assertEquals("Loading dock hours", saved.get("title").getAsString());
        assertEquals("3", saved.get("category_id").getAsString());
        assertEquals("The dock closes at five.", saved.get("text").getAsString());
    }

    @Test
    public void newDiscussionThatGetsNoAnswerCanBeSavedAgain() throws Exception {
        EditDiscussion screen = writeNewDiscussion();
        // The network is down: nothing answers at the server's address.
        server.stop();
        screen.findViewById(R.id.btnOption).performClick();
        // The wheel going to GONE marks that the unanswered request has come back as a failure.
        // Only after that is the Save button's visibility checked.
        waitFor(() -> screen.findViewById(R.id.loadingWheel).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnOption).getVisibility());
    }

    @Test
    public void backAfterTypingASubjectAsksBeforeDiscarding() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDiscussion.class).putExtra("group_id", "1");
        EditDiscussion screen = Robolectric.buildActivity(EditDiscussion.class, intent).setup().get();
        type(screen.findViewById(R.id.editSubject), "Loading dock hours");
        // onBackPressed is called directly. With an edited subject the screen stays open and shows
        // its question in txtMessage, whose text is trimmed before comparing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
        assertEquals("Discussion subject edited", message.getText().toString().trim());
    }
}
