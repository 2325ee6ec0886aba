/*
 * Drives a dealer's check-in screens through Robolectric, signing in before every test and reading
 * results back from server.store. Tests build MarketCheckActivity in one of two ways: with the
 * extras of a new check-in, or with only a check-in id to show its details. They find its
 * fragments by tag once those exist, and act on their rows. The comment editor BRCommentEdit is
 * built from the intent the details screen starts, and its result is handed back by hand. The
 * location tests grant permissions, then feed a simulated fix to the shadow LocationManager.
 */
package com.symevio.regulator.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.dealers.widgets.checkIn.CheckinLocationReport;
import com.symevio.regulator.dealers.widgets.checkIn.MarketCheckActivity;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.universal.BRCommentEdit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The check-in screen: a new check-in filled in and saved, then read back in its details. */
@Config(qualifiers = "w400dp-h1600dp")
public class CheckInTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        login();
    }

    /** The extras CheckInListWidget gives MarketCheckActivity for a new check-in at the dealer. */
    private static Intent newCheckIn() {
        // Every extra is a string except forced, which is a boolean. checkin_id is "0" for a new
        // check-in, while the details tests pass a real id such as "24" or "5". The coordinates
        // are the dealer's own, the same ones the navigation intent in DealersTest carries.
        return new Intent(RuntimeEnvironment.getApplication(), MarketCheckActivity.class)
                .putExtra("type", "1").putExtra("subtype", "0").putExtra("forced", false)
                .putExtra("dealer_id", "1").putExtra("dealer_name", "Harbor Motors")
                .putExtra("latitude", "44.3040").putExtra("longitude", "-123.2460")
                .putExtra("contact_group_id", "3").putExtra("checkin_id", "0").putExtra("contact_item_id", "3");
    }

    /** The custom fields of the check-in form (the edit fragment's, beside the details' list). */
    private static RecyclerView fields(MarketCheckActivity activity) {
        // The edit fragment may not exist right after setup, so its tag is polled first;
        // requireView would throw on a fragment without a view.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("editFragTag") != null);
        RecyclerView fields = activity.getSupportFragmentManager().findFragmentByTag("editFragTag").requireView().findViewById(R.id.checkinCustomFields);
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so
        // waiting for position 5 ensures that rows 1 and 3, used by the tests, are bound.
        waitFor(() -> fields.getAdapter() != null && fields.findViewHolderForAdapterPosition(5) != null);
        return fields;
    }

    private static android.view.View row(RecyclerView fields, int position) {
        // Callers must have waited as fields does; on an unbound position this throws a
        // NullPointerException.
        return fields.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newCheckInIsSavedWithItsFieldsAndShownInItsDetails() {
        MarketCheckActivity activity = Robolectric.buildActivity(MarketCheckActivity.class, newCheckIn()).setup().get();
        RecyclerView fields = fields(activity);
        // The first press comes before any field is filled, so it reaches the required-field
        // check.
        activity.findViewById(R.id.btnOption).performClick();
        // Summary is required: nothing is saved without it.
        assertEquals(activity.getString(R.string.fields_required),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());

        ((EditText) row(fields, 1).findViewById(R.id.editValue)).setText("Shelves restocked, new display up");
        // Clicking row 3 opens its options dialog, and item 1 is chosen. The assertions below tie
        // that choice to the label Fair and to the stored value "2".
        row(fields, 3).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        options.performItemClick(null, 1, 1);
        assertEquals("Fair", ((TextView) row(fields, 3).findViewById(R.id.txtValue)).getText().toString());
        // The second press, with the summary now typed, saves the form; the activity then finishes
        // with RESULT_OK.
        activity.findViewById(R.id.btnOption).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        JsonObject saved = server.store.find("checkins", "id", "24");
        assertEquals("Shelves restocked, new display up", saved.get("notes").getAsString());
        // Field answers are kept in a fields object keyed by field id, so field "4" holds the
        // option's value "2" rather than its label.
        assertEquals("2", saved.getAsJsonObject("fields").get("4").getAsString());

        // Only checkin_id and contact_group_id are passed, so the screen opens on the saved
        // check-in's details rather than on a new form.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), MarketCheckActivity.class)
                .putExtra("checkin_id", "24").putExtra("contact_group_id", "3");
        MarketCheckActivity shown = Robolectric.buildActivity(MarketCheckActivity.class, details).setup().get();
        TextView notes = shown.findViewById(R.id.txtNotesValue);
        // The notes text starts empty and fills once the details answer arrives, so changed is
        // given "" as the value to move away from.
        assertEquals("Shelves restocked, new display up", WidgetsTest.changed("", () -> notes.getText().toString()));
    }

    @Test
    public void editedCheckInKeepsItsIdAndDeleteRemovesIt() {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), MarketCheckActivity.class)
                .putExtra("checkin_id", "5").putExtra("contact_group_id", "3").putExtra("dealer_id", "1");
        MarketCheckActivity activity = Robolectric.buildActivity(MarketCheckActivity.class, details).setup().get();
        TextView option = activity.findViewById(R.id.btnOption);
        // The option is pressed only once its label reads edit, so the click acts on the loaded
        // details.
        waitFor(() -> activity.getString(R.string.edit).equals(option.getText().toString()));
        option.performClick();
        RecyclerView fields = fields(activity);
        EditText summary = row(fields, 1).findViewById(R.id.editValue);
        assertEquals("Visit 5: shelves restocked", summary.getText().toString());
        summary.setText("Visit 5: display repaired");
        // The same header option now saves the edit form.
        option.performClick();
        waitFor(activity::isFinishing);
        assertEquals("Visit 5: display repaired", server.store.find("checkins", "id", "5").get("notes").getAsString());
        // The count staying at 23 shows the edit changed check-in 5 in place rather than adding a
        // row.
        assertEquals(23, server.store.list("checkins").size());

        // A fresh screen reads the edited notes back from the server.
        MarketCheckActivity again = Robolectric.buildActivity(MarketCheckActivity.class, details).setup().get();
        assertEquals("Visit 5: display repaired", WidgetsTest.changed("", () -> ((TextView) again.findViewById(R.id.txtNotesValue)).getText().toString()));
        again.findViewById(R.id.btnDelete).performClick();
        // The next assertion expects the row gone, so btnBack is the button in this dialog that
        // confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        waitFor(again::isFinishing);
        assertNull(server.store.find("checkins", "id", "5"));
    }

    /** A check-in's details with its comments tab open and loaded. */
    private static View comments(MarketCheckActivity activity) {
        // linearDiscussion opens the comments tab, whose fragment carries the tag commentsFragTag.
        activity.findViewById(R.id.linearDiscussion).performClick();
        return loaded(activity, "commentsFragTag");
    }

    /** The view of the tab's fragment once its answer has come (its loader hidden again). */
    private static View loaded(MarketCheckActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View view = activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
        // The loader turning GONE is taken as the answer having arrived; reading the views earlier
        // would see the state from before the load.
        waitFor(() -> view.findViewById(R.id.loader).getVisibility() == View.GONE);
        return view;
    }

    /** The comment editor that the comments tab's add button opens, with the text typed in. */
    private static BRCommentEdit write(MarketCheckActivity activity, String text) {
        // Robolectric does not launch started activities, so the intent the header's btnOption
        // starts for a result is taken from the shadow and used to build the editor.
        activity.findViewById(R.id.btnOption).performClick();
        BRCommentEdit edit = Robolectric.buildActivity(BRCommentEdit.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        EditText body = edit.findViewById(R.id.editBody);
        body.setText(text);
        // Focus never moves in a test, so the body's focus-loss listener is called by hand,
        // letting the editor react to the typed text as it would when the user leaves the field.
        body.getOnFocusChangeListener().onFocusChange(body, false);
        // Callers wait afterwards, either for the editor to finish or for an error dialog.
        edit.findViewById(R.id.btnOption).performClick();
        return edit;
    }

    /**
     * Opens the details of a check-in for dealer 1 in contact group 3.
     */
    private static MarketCheckActivity details(String checkInId) {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), MarketCheckActivity.class)
                .putExtra("checkin_id", checkInId).putExtra("contact_group_id", "3").putExtra("dealer_id", "1");
        MarketCheckActivity activity = Robolectric.buildActivity(MarketCheckActivity.class, details).setup().get();
        // The details' answer sets the header's option, so the comments tab is opened after it, as a user sees it.
        loaded(activity, "detailFragTag");
        return activity;
    }

    @Test
    public void commentAddedToACheckInIsListedUnderIt() {
        MarketCheckActivity activity = details("5");
        View comments = comments(activity);
        // Check-in 5 starts with no comments, so the empty notice is shown.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.txtNothingFound).getVisibility());
        BRCommentEdit edit = write(activity, "Display needs a new light");
        waitFor(edit::isFinishing);
        assertEquals("Display needs a new light", server.store.find("checkin_comments", "target_id", "5").get("text").getAsString());

        // The editor's result is delivered to the details screen as the system would deliver it on
        // return.
        shadowOf(activity).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // The test waits until the list is visible and its first row is bound before reading it.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(WidgetsTest.shows(list.findViewHolderForAdapterPosition(0).itemView, "Display needs a new light"));
    }

    @Test
    public void emptyCommentIsRefusedWithTheErrorDialog() {
        MarketCheckActivity activity = details("5");
        comments(activity);
        BRCommentEdit edit = write(activity, "");
        // An empty body brings up a dialog with the functional_error message; the editor stays
        // open and nothing reaches the store.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(edit.getString(R.string.functional_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
        assertFalse(edit.isFinishing());
        assertNull(server.store.find("checkin_comments", "target_id", "5"));
    }

    @Test
    public void commentThatGetsNoAnswerCanBeSavedAgain() {
        MarketCheckActivity activity = details("5");
        comments(activity);
        // The network is down: nothing answers at the server's address.
        server.stop();
        BRCommentEdit edit = write(activity, "Display needs a new light");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The save button is still shown after the failed request, so the comment can be sent
        // again.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnOption).getVisibility());
    }

    @Test
    public void commentWrittenElsewhereComesWhenTheListIsScrolledToItsEnd() {
        MarketCheckActivity first = details("23");
        RecyclerView list = comments(first).findViewById(R.id.recyclerView);
        // Check-in 23 starts with one comment.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The same check-in in a second screen, where a comment is added.
        MarketCheckActivity second = details("23");
        comments(second);
        waitFor(write(second, "Labels replaced")::isFinishing);

        // A scroll that ends at the list's end, as a finger there reports it.
        List<RecyclerView.OnScrollListener> paging = ReflectionHelpers.getField(list, "mScrollListeners");
        // dx 0 and dy 10: a short downward scroll.
        paging.get(0).onScrolled(list, 0, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at 400 by 1600 pixels, the numbers in the class's
        // screen qualifiers, so the holder at position 1 is bound before it is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1600);
        assertTrue(WidgetsTest.shows(list.findViewHolderForAdapterPosition(1).itemView, "Labels replaced"));
    }

    @Test
    public void wrongDealerLocationIsReportedFromTheDevicePlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The dealer extra carries only an id, a name and a contact group.
        Dealer dealer = new Dealer();
        dealer.dealerId = "1";
        dealer.name = "Harbor Motors";
        dealer.contactGroupId = "3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckinLocationReport.class).putExtra("dealer", dealer);
        CheckinLocationReport report = Robolectric.buildActivity(CheckinLocationReport.class, intent).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.31);
        here.setLongitude(-123.25);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) report.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The test waits for the loader to hide after the simulated fix before it sends the
        // report.
        waitFor(() -> report.findViewById(R.id.loader).getVisibility() == View.GONE);
        report.findViewById(R.id.btnOption).performClick();
        waitFor(report::isFinishing);
        JsonObject sent = server.store.list("dealer_problem_reports").get(0).getAsJsonObject();
        assertEquals("wrong_location", sent.get("problem").getAsString());
        // The report carries the device's latitude, 44.31, compared within 1e-9, not the dealer's
        // stored 44.3040.
        assertEquals(44.31, sent.get("latitude").getAsDouble(), 1e-9);
        // The comment text is built from the name of the dealer passed in the extra.
        assertEquals("Wrong Location for contact Harbor Motors", sent.get("comment").getAsString());
    }

    @Test
    public void checkInDetailsStayOpenWhenTheScreenIsRecreated() {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), MarketCheckActivity.class)
                .putExtra("checkin_id", "5").putExtra("contact_group_id", "3").putExtra("dealer_id", "1");
        // The controller is kept because recreate is called on it, and get then returns the new
        // activity instance.
        ActivityController<MarketCheckActivity> screen = Robolectric.buildActivity(MarketCheckActivity.class, details).setup();
        loaded(screen.get(), "detailFragTag");
        // A rotation: the fragment manager brings the details back by their tag.
        screen.recreate();
        MarketCheckActivity again = screen.get();
        assertEquals("Visit 5: shelves restocked", WidgetsTest.changed("", () -> ((TextView) again.findViewById(R.id.txtNotesValue)).getText().toString()));
    }

    @Test
    public void approximateLocationAloneStartsANewCheckInAtTheDealer() {
        // Only coarse location is granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("Check-ins");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.3041);
        here.setLongitude(-123.2461);
        here.setTime(System.currentTimeMillis());
        // The fix lies close to the dealer's 44.3040, -123.2460.
        shadowOf((LocationManager) module.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Idling the main looper runs the work posted for the location update before the screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The request for the precise permission, left unanswered.
        while (shadowOf(module).getNextStartedActivity() != null) { }
        module.findViewById(R.id.btnOption).performClick();
        Intent started = shadowOf(module).getNextStartedActivity();
        assertNotNull("no check-in was started", started);
        assertEquals(MarketCheckActivity.class.getName(), started.getComponent().getClassName());
        // The latitude extra is the device's fix as a string, showing the check-in starts from the
        // coarse location alone.
        assertEquals("44.3041", started.getStringExtra("latitude"));
    }
}
