/*
 * Robolectric tests for filling in, submitting and viewing submissions of the seeded form 41,
 * which is read from the server's store and passed as an extra. One test checks that empty
 * required fields are named in a dialog and nothing is sent. One picks an option in a select
 * field, sets a text field, submits and reads the stored submission. The last opens the submission
 * list, taps the seeded submission and checks the fields shown on its info screen. The seed starts
 * with one submission, so a new one appears as the second entry.
 */
package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.FormsSection.SubmissionActions;
import com.symevio.regulator.media.widgets.FormsSection.SubmissionInfo;
import com.symevio.regulator.media.widgets.FormsSection.SubmissionList;
import com.symevio.regulator.objects.Form;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FormsTest extends AppTest {

    private SubmissionActions open() throws Exception {
        login();
        Form form = new Gson().fromJson(server.store.find("media_forms", "id", "41"), Form.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmissionActions.class)
                .putExtra("form", form).putExtra("action", "new");
        return Robolectric.buildActivity(SubmissionActions.class, intent).setup().get();
    }

    @Test
    public void requiredFieldsAreNamedBeforeAnythingIsSent() throws Exception {
        SubmissionActions screen = open();
        // Taps send with every field empty.
        screen.findViewById(R.id.btnOption).performClick();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
        // The message begins with the names of the missing required fields, joined by a comma and
        // a line break.
        assertTrue(message, message.startsWith("Store,\nRating"));
        // The seed's single submission is still the only one, so nothing reached the server.
        assertEquals(1, server.store.list("media_form_submissions").size());
    }

    @Test
    public void chosenOptionAndTextAreSubmitted() throws Exception {
        SubmissionActions screen = open();
        ListView fields = screen.findViewById(R.id.listView);
        // Builds the row at position 1, the select field, straight from the adapter. The view is
        // detached from the list, so its click listener is called directly.
        View select = fields.getAdapter().getView(1, null, fields);
        select.findViewById(R.id.llLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.lvOptions);
        // Picks the option at position 1 of the option dialog; the screen's form model then holds
        // "Poor" as the selected value.
        options.performItemClick(options, 1, 1);
        assertEquals("Poor", screen.getMForm().customFields.get(1).selectedValue.name);

        // The text field's value is set on the model rather than typed into a view; the submit
        // reads it from there.
        screen.getMForm().customFields.get(0).value = "Springfield North";
        screen.findViewById(R.id.btnOption).performClick();
        waitFor(() -> server.store.list("media_form_submissions").size() == 2);
        JsonObject saved = server.store.list("media_form_submissions").get(1).getAsJsonObject();
        assertEquals("Springfield North", saved.getAsJsonArray("fields_data").get(0).getAsJsonObject().get("value").getAsString());
        // The select field is sent as the chosen option's value, "2", not as its name "Poor".
        assertEquals("2", saved.getAsJsonArray("fields_data").get(1).getAsJsonObject().get("value").getAsString());
    }

    /**
     * Creates a holder of the right view type for the position and binds it, with no layout pass.
     * This gives a real, bound row view whose listeners can be clicked.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void submissionsListOpensASubmissionWithItsValues() throws Exception {
        login();
        Form form = new Gson().fromJson(server.store.find("media_forms", "id", "41"), Form.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmissionList.class).putExtra("form", form);
        SubmissionList list = Robolectric.buildActivity(SubmissionList.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The header row, then the seed's one submission.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Position 1 is the seeded submission, because position 0 is the header row.
        bind(rows, 1).itemView.findViewById(R.id.linearLayout).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        // The info screen is built from the intent that the list started, so it gets the
        // submission exactly as the list passed it.
        SubmissionInfo info = Robolectric.buildActivity(SubmissionInfo.class, opened).setup().get();
        RecyclerView fields = info.findViewById(R.id.recyclerView);
        View store = bind(fields, 0).itemView;
        assertEquals("Store", ((TextView) store.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Springfield Central", ((TextView) store.findViewById(R.id.txtValue)).getText().toString());
        View rating = bind(fields, 1).itemView;
        assertEquals("Rating", ((TextView) rating.findViewById(R.id.txtTitle)).getText().toString());
        // The select field is shown by its option's name, "Good", not by its stored value.
        assertEquals("Good", ((TextView) rating.findViewById(R.id.txtValue)).getText().toString());
    }
}
