/*
 * Exercises the fields of a dealer's module screen, opened with WidgetsTest.openModule, and checks
 * each change in server.store. The collections checked are dealer_widget_values,
 * dealer_module_duplicates and dealer_problem_reports. Rows of lvDealerWidgets are found by the
 * start of their title and by which match they are. Stored values are found by widget id and order
 * for dealer "1". Reads of the store turn a ConcurrentModificationException into null while the
 * server thread changes a list. Activities a field starts, such as ChooseAddress and the report
 * screen, are built from the started intent, and their result is handed back by hand.
 */
package com.symevio.regulator.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.dialogs.ChooseAddress;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A dealer's module (DealerUniversalWidgetActivity) reached from its modules list (DealerInfo). */
public class DealerModuleTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        login();
    }

    /** The field row whose title starts with the name. */
    private static View field(DealerUniversalWidgetActivity activity, String name, int nth) {
        ViewGroup rows = activity.findViewById(R.id.lvDealerWidgets);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.txtTitle);
            if (title != null && title.getText().toString().startsWith(name) && nth-- == 0) return rows.getChildAt(i);
        }
        throw new AssertionError("no field " + name);
    }

    /** A stored value of the dealer (null also while the server thread is changing the list). */
    private String stored(String widgetId, int order) {
        try {
            return storedNow(widgetId, order);
        } catch (java.util.ConcurrentModificationException e) {
            return null;
        }
    }

    /**
     * Returns the first value for dealer "1" with the given widget id and order, or null if none
     * matches. Order is 0 for a plain field and counts the copies of a duplicated block.
     */
    private String storedNow(String widgetId, int order) {
        for (JsonElement e : server.store.list("dealer_widget_values")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("dealer_id").getAsString().equals("1") && v.get("widget_id").getAsString().equals(widgetId)
                    && v.get("order").getAsInt() == order) return v.get("value").getAsString();
        }
        return null;
    }

    /**
     * The copy count of module "2" for dealer "1". It is 0 when no record exists and null when the
     * list changes during the loop, so those two cases stay apart.
     */
    private Integer duplicates() {
        try {
            for (JsonElement e : server.store.list("dealer_module_duplicates")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("dealer_id").getAsString().equals("1") && d.get("module_id").getAsString().equals("2")) return d.get("duplicates").getAsInt();
            }
        } catch (java.util.ConcurrentModificationException e) {
            return null;
        }
        return 0;
    }

    @Test
    public void textAndDropdownFieldsAreSaved() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("General");
        View hours = field(module, "Opening hours", 0);
        // Clicking opens the row's editor; the text is typed into editText and saved with the
        // row's saveButton.
        hours.performClick();
        ((EditText) hours.findViewById(R.id.editText)).setText("Mon-Sat 9-18");
        hours.findViewById(R.id.saveButton).performClick();
        // Both the stored value and the shown value are expected to move away from the seeded
        // "Mon-Fri 8-17".
        assertEquals("Mon-Sat 9-18", WidgetsTest.changed("Mon-Fri 8-17", () -> stored("101", 0)));
        assertEquals("Mon-Sat 9-18", WidgetsTest.changed("Mon-Fri 8-17", () -> text(hours, R.id.txtValue)));

        View tier = field(module, "Tier", 0);
        // The dropdown opens from the readOnly view; options item 2 is Bronze, which replaces
        // Gold.
        tier.findViewById(R.id.readOnly).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.lvOptions);
        options.performItemClick(null, 2, 2);
        assertEquals("Bronze", WidgetsTest.changed("Gold", () -> stored("108", 0)));
        assertEquals("Bronze", WidgetsTest.changed("Gold", () -> text(tier, R.id.txtValue)));
    }

    @Test
    public void emailAndPhoneFieldsAreSaved() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("General");
        View email = field(module, "Email", 0);
        ((EditText) email.findViewById(R.id.editTitle)).setText("sales@harbor.example.com");
        // The email and phone rows take their text in editTitle, not editText, and save through
        // the same saveButton.
        email.findViewById(R.id.saveButton).performClick();
        assertEquals("sales@harbor.example.com", WidgetsTest.changed("harbor.motors@example.com", () -> stored("102", 0)));

        View phone = field(module, "Phone", 0);
        ((EditText) phone.findViewById(R.id.editTitle)).setText("+1 555 0199");
        phone.findViewById(R.id.saveButton).performClick();
        assertEquals("+1 555 0199", WidgetsTest.changed("+1 555 0101", () -> stored("103", 0)));
        settle(() -> text(phone, R.id.txtTitle).contains("+1 555 0199"));
        // The title is passed as the assertion message, so a failure prints what was shown.
        assertTrue(text(phone, R.id.txtTitle), text(phone, R.id.txtTitle).contains("+1 555 0199"));
    }

    @Test
    public void addressPickedInChooseAddressIsSaved() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("General");
        View address = field(module, "Address", 0);
        // Tapping cellBody starts ChooseAddress for a result.
        address.findViewById(R.id.cellBody).performClick();
        Intent pick = shadowOf(module).getNextStartedActivityForResult().intent;
        ChooseAddress chooser = Robolectric.buildActivity(ChooseAddress.class, pick).setup().get();
        ((EditText) chooser.findViewById(R.id.editStreetNo)).setText("12");
        ((EditText) chooser.findViewById(R.id.editStreetName)).setText("Dock Road");
        ((EditText) chooser.findViewById(R.id.editCity)).setText("Shelbyville");
        ((EditText) chooser.findViewById(R.id.editState)).setText("OR");
        ((EditText) chooser.findViewById(R.id.editPostalCode)).setText("97401");
        ((EditText) chooser.findViewById(R.id.editCountry)).setText("USA");
        chooser.findViewById(R.id.btnOption).performClick();
        // The title is read before the result is delivered, so changed can wait for the title to
        // differ from this old text.
        String title = text(address, R.id.txtTitle);
        shadowOf(module).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The stored address joins the number and the street with a space, and the other parts
        // with ", ".
        assertEquals("12 Dock Road, Shelbyville, OR, 97401, USA", WidgetsTest.changed("11 Main Street, Shelbyville, OR, 97401, USA", () -> stored("104", 0)));
        assertTrue(WidgetsTest.changed(title, () -> text(address, R.id.txtTitle)).endsWith("12 Dock Road, Shelbyville, OR, 97401, USA"));
    }

    @Test
    public void lockedFieldSendsAChangeRequestWrittenInTheReportScreen() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("General");
        // The tax number field is locked: tapping its readOnly view starts the report screen
        // rather than an editor.
        field(module, "Tax number", 0).findViewById(R.id.readOnly).performClick();
        Intent request = shadowOf(module).getNextStartedActivity();
        com.symevio.regulator.extra.dialogs.UniversalReportActivity report = Robolectric.buildActivity(
                com.symevio.regulator.extra.dialogs.UniversalReportActivity.class, request).setup().get();
        ((EditText) report.findViewById(R.id.editComment)).setText("New tax number 99-123");
        report.findViewById(R.id.btnOption).performClick();
        // After the report's result returns to the module, exactly one report is expected, naming
        // widget "112" and carrying the typed comment.
        shadowOf(module).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(report).getResultIntent());
        waitFor(() -> !server.store.list("dealer_problem_reports").isEmpty());
        assertEquals(1, server.store.list("dealer_problem_reports").size());
        JsonObject sent = server.store.list("dealer_problem_reports").get(0).getAsJsonObject();
        assertEquals("112", sent.get("widgetId").getAsString());
        assertEquals("New tax number 99-123", sent.get("comment").getAsString());
    }

    @Test
    public void datePickedOnTheWheelsIsSavedAndShownOnReopen() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("General");
        View date = field(module, "Contract date", 0);
        date.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels open on the stored 15/03/2024; the day wheel is turned one item on.
        View day = picker.findViewById(R.id.picker_day);
        // The height of one wheel item in pixels is twice the sum of add_to_text_size and 18,
        // times the screen density. For example, a resource value of 2 at density 1.5 gives 2 × 20
        // × 1.5 = 60.
        float item = 2 * (module.getResources().getInteger(R.integer.add_to_text_size) + 18) * module.getResources().getDisplayMetrics().density;
        day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The drag rises by exactly one item, from y 300 to 300 − item, over one second and lifts
        // there, turning the day from 15 to 16.
        day.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 300 - item, 0));
        day.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 300 - item, 0));
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("16/03/2024", WidgetsTest.changed("15/03/2024", () -> stored("107", 0)));
        assertEquals("16/03/2024", WidgetsTest.changed("15/03/2024", () -> text(date, R.id.txtValue)));
        // A second module screen reads the date back from the server.
        View reread = field(WidgetsTest.openModule("General"), "Contract date", 0);
        assertEquals("16/03/2024", ((TextView) reread.findViewById(R.id.txtValue)).getText().toString());
    }

    @Test
    public void duplicateBlocksAreAddedAndRemoved() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("Contacts");
        // The second row whose title starts with Contact name holds the first contact's name.
        assertEquals("Mia Lund", ((TextView) field(module, "Contact name", 1).findViewById(R.id.txtValue)).getText().toString());
        ViewGroup rows = module.findViewById(R.id.lvDealerWidgets);
        // The last row's btnSave adds a copy of the block: the copy count goes from 1 to 2 and the
        // Contact name rows from 2 to 3.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btnSave).performClick();
        assertEquals(2, WidgetsTest.changed(1, this::duplicates).intValue());
        assertEquals(3, WidgetsTest.changed(2, () -> countTitles(rows, "Contact name")).intValue());

        // Removing the first copy drops its value; the second copy's rows move up to order 1.
        View second = field(module, "Contact name", 2);
        ((EditText) second.findViewById(R.id.editText)).setText("Noah Berg");
        second.findViewById(R.id.saveButton).performClick();
        assertEquals("Noah Berg", WidgetsTest.changed(null, () -> stored("201", 2)));
        // A copy's header is the row just before its first field, and it holds btnRemove.
        View header = rows.getChildAt(rows.indexOfChild(field(module, "Contact name", 1)) - 1);
        header.findViewById(R.id.btnRemove).performClick();
        // The next assertion expects one copy fewer, so btnCancel is the button that confirms the
        // removal in this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(1, WidgetsTest.changed(2, this::duplicates).intValue());
        assertEquals("Noah Berg", stored("201", 1));
        assertEquals(2, WidgetsTest.changed(3, () -> countTitles(rows, "Contact name")).intValue());
    }

    @Test
    public void removingAnAddedCopyKeepsTheRowsOfTheCopyBeforeIt() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("Contacts");
        ViewGroup rows = module.findViewById(R.id.lvDealerWidgets);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btnSave).performClick();
        assertEquals(3, WidgetsTest.changed(2, () -> countTitles(rows, "Contact name")).intValue());
        // The header before the third Contact name row belongs to the copy just added.
        View header = rows.getChildAt(rows.indexOfChild(field(module, "Contact name", 2)) - 1);
        header.findViewById(R.id.btnRemove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(2, WidgetsTest.changed(3, () -> countTitles(rows, "Contact name")).intValue());
        // The row before the last still showing "+1 555 0199" shows that the earlier copy's rows
        // keep their values.
        assertTrue(WidgetsTest.shows(rows.getChildAt(rows.getChildCount() - 2), "+1 555 0199"));
    }

    /**
     * Returns the view of the first fragment in the module that is an instance of type.
     */
    private static View fragmentView(DealerUniversalWidgetActivity module, Class<?> type) {
        for (androidx.fragment.app.Fragment f : module.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void singleFileIsDeletedFromItsField() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("General");
        View file = fragmentView(module, com.symevio.regulator.dealers.widgets.file.SingleFileWidget.class);
        assertEquals("contract.pdf", text(file, R.id.txtTitle));
        file.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        // The spinner hiding marks the delete request as done.
        waitFor(() -> file.findViewById(R.id.spinner).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, file.findViewById(R.id.txtNothingFound).getVisibility());
        // Widget "109", the file field, has no stored value left.
        assertEquals(null, server.store.find("dealer_widget_values", "widget_id", "109"));
    }

    @Test
    public void imageFieldShowsWithItsEditAndMapButtons() {
        DealerUniversalWidgetActivity module = WidgetsTest.openModule("General");
        View image = fragmentView(module, com.symevio.regulator.dealers.widgets.image.ImageWidget.class);
        // The image fragment's view sits two levels inside lvDealerWidgets, so it is shown among
        // the field rows.
        assertTrue(((View) image.getParent()).getParent() == module.findViewById(R.id.lvDealerWidgets));
        assertEquals(View.VISIBLE, image.findViewById(R.id.frameEdit).getVisibility());
        // Tapping the image starts LocationActivity.
        image.findViewById(R.id.imgImg).performClick();
        Intent map = shadowOf(module).getNextStartedActivity();
        assertEquals(com.symevio.regulator.other.LocationActivity.class.getName(), map.getComponent().getClassName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts every row whose title starts with name, unlike field, which returns a single row.
     */
    private static int countTitles(ViewGroup rows, String name) {
        int count = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.txtTitle);
            if (title != null && title.getText().toString().startsWith(name)) count++;
        }
        return count;
    }
}
