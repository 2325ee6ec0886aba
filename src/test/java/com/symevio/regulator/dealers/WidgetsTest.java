/*
 * Drives a dealer's module screens end to end under Robolectric, against the inherited stub
 * `server` and its in-memory store. Most tests open a DealerInfo screen for a dealer, tap the
 * module row whose title matches, and build DealerUniversalWidgetActivity from the intent that tap
 * started. Follow-on screens are built the same way, from each shadow's next started intent or
 * with a simulated activity result. Tests then check what the windows show and what the store
 * holds. Some tests first set the static Settings.selectedDealer, so they share that state with
 * the screens.
 */
package com.symevio.regulator.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.dealers.widgets.fixtures.ReportBrokenFixture;
import com.symevio.regulator.dealers.widgets.fixtures.RequestFixtureTransfer;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.objects.Recipient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The widgets of a dealer, each alone in its module, as DealerInfo opens them. */
@Config(qualifiers = "w400dp-h1600dp")
public class WidgetsTest extends AppTest {

    /**
     * Runs before every test because openModule reads Settings.loginResult.contacts, so signing in
     * must come first; no test here calls login() itself.
     */
    @Before
    public void signIn() throws Exception {
        login();
    }

    /** Opens the named module of the seed's first dealer the way DealerInfo does. */
    static DealerUniversalWidgetActivity openModule(String name) {
        // The one-argument form always uses dealer id "1" with a fixed name; tests needing another
        // dealer call the three-argument form.
        return openModule("1", "Harbor Motors", name);
    }

    static DealerUniversalWidgetActivity openModule(String dealerId, String dealerName, String name) {
        // DealerInfo gets the first contact group of the login result plus the dealer's id and
        // name as extras.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DealerInfo.class)
                .putExtra("contactGroup", Settings.loginResult.contacts.get(0))
                .putExtra("dealerID", dealerId).putExtra("dealerName", dealerName);
        // setup() takes the activity through create, start and resume, so the screen starts
        // loading its module list.
        DealerInfo info = Robolectric.buildActivity(DealerInfo.class, start).setup().get();
        ListView list = info.findViewById(R.id.listView);
        // The module list fills only after the server answers, so titles are scanned once at least
        // one row exists.
        waitFor(() -> DealersTest.rows(list) > 0);
        for (int position = 0; position < DealersTest.rows(list); position++) {
            // Each row is inflated fresh by the adapter with no convert view, so titles can be
            // read without the list having been laid out.
            TextView title = list.getAdapter().getView(position, null, list).findViewById(R.id.txtTitle);
            if (name.equals(title.getText().toString())) {
                // A click with a null view still reaches the item click listener, which starts the
                // module; its intent is then taken from the DealerInfo shadow.
                list.performItemClick(null, position, position);
                return Robolectric.buildActivity(DealerUniversalWidgetActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
            }
        }
        // Reached when no title equals the name exactly; the match is case-sensitive and the first
        // match wins.
        throw new AssertionError("no module " + name);
    }

    /** Waits until the value is set and no longer `before` (an answer came), then hands it on to be asserted. */
    @SuppressWarnings("unchecked")
    static <T> T changed(T before, java.util.function.Supplier<T> value) {
        // A one-element array lets the lambda store the last value read, since lambdas capture
        // only effectively final locals, and hands back the value that ended the wait without
        // reading it again.
        Object[] now = new Object[1];
        // Null counts as no answer yet; for example, with before 2 the wait ends when the count
        // reads 1 and 1 is returned.
        waitFor(() -> (now[0] = value.get()) != null && !now[0].equals(before));
        // The cast holds because the stored value came from the supplier typed T.
        return (T) now[0];
    }

    /** Whether a visible text view in the tree holds the text. */
    static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, since the children are never
        // searched.
        if (view.getVisibility() != View.VISIBLE) return false;
        // A substring match, so "price-list" is found in a view showing "price-list.pdf".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search that stops at the first matching child.
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void eachListWidgetShowsTheDealersRecords() {
        // Each pair holds a module title and text expected somewhere in its window; the last two
        // modules are expected to show their empty-list messages.
        String[][] expected = {
                {"Check-ins", "Visit 23: shelves restocked"},
                {"Fixtures", "Floor display"},
                {"POP inventory", "Counter display"},
                {"History", "Viewed the dealer"},
                {"Production", "Storefront refresh"},
                {"Seasonal data", "Sailboats"},
                {"Broken fixture reports", "Floor display"},
                {"Users", "Anna Berg"},
                {"Files", "layout"},
                {"LTS", "2026"},
                {"Orders", "No orders found"},
                {"Custom sizes", "No custom sizes found"}};
        // Every widget gets its own DealerInfo and module activity, opened through openModule.
        for (String[] widget : expected) {
            DealerUniversalWidgetActivity module = openModule(widget[0]);
            View root = module.getWindow().getDecorView();
            // Any AssertionError from the wait is rethrown with a message naming the widget and
            // the missing text.
            try {
                waitFor(() -> shows(root, widget[1]));
            } catch (AssertionError e) {
                throw new AssertionError(widget[0] + " does not show " + widget[1]);
            }
        }
    }

    @Test
    public void addedFixtureJoinsTheDealersInventory() {
        // AddFixture is started directly with dealer and contact type extras, not from the
        // Fixtures widget.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.symevio.regulator.dealers.widgets.fixtures.AddFixture.class)
                .putExtra("dealer_id", "1").putExtra("contact_type_id", "3");
        com.symevio.regulator.dealers.widgets.fixtures.AddFixture add =
                Robolectric.buildActivity(com.symevio.regulator.dealers.widgets.fixtures.AddFixture.class, intent).setup().get();
        View root = add.getWindow().getDecorView();
        // Waits until the catalog has loaded a row showing "Wall rack" before searching positions.
        waitFor(() -> shows(root, "Wall rack"));
        ListView list = add.findViewById(R.id.lvFixtures);
        int position = 0;
        while (!shows(list.getAdapter().getView(position, null, list), "Wall rack")) position++;
        list.getAdapter().getView(position, null, list).findViewById(R.id.linearLayout).performClick();
        // The screen finishing marks the add as done, after which the store is checked.
        waitFor(add::isFinishing);
        // The inventory list in the store must hold three entries after the add.
        assertEquals(3, server.store.list("dealer_fixture_inventories").size());
    }

    /** The row at the position once the screen's list has laid it out. */
    private static View row(android.app.Activity activity, int position) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows are bound only after an adapter is set and a layout pass runs, and
        // findViewHolderForAdapterPosition returns null until then, so the wait covers both.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void brokenFixtureReportAndTransferRequestAreSentFromTheFixturesWidget() {
        // The dealers list keeps the tapped dealer: the transfer's pick-up location.
        Settings.selectedDealer = new com.symevio.regulator.objects.Dealer();
        Settings.selectedDealer.name = "Harbor Motors";
        DealerUniversalWidgetActivity module = openModule("Fixtures");
        // Waits for the fixtures grid to load before tapping its first cell.
        waitFor(() -> shows(module.getWindow().getDecorView(), "Floor display"));
        android.widget.GridView grid = module.findViewById(R.id.loadMoreGridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.linearLayout).performClick();
        // The tap starts FixtureInfo, which is built by hand from that intent.
        Intent fixture = shadowOf(module).getNextStartedActivity();
        com.symevio.regulator.other.FixtureInfo info = Robolectric.buildActivity(com.symevio.regulator.other.FixtureInfo.class, fixture).setup().get();
        ListView rows = info.findViewById(R.id.lvItemInfo);
        // Child views exist only once the info rows have been loaded and laid out.
        waitFor(() -> rows.getChildCount() > 0);
        assertTrue(shows(rows, "Floor display"));

        // The options dialog opens here; its btnNewPhoto button leads to ReportBrokenFixture.
        info.findViewById(R.id.btnOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNewPhoto).performClick();
        ReportBrokenFixture report = Robolectric.buildActivity(ReportBrokenFixture.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) row(report, 2).findViewById(R.id.editValue)).setText("Glass top cracked");
        // Submits the report; the typed text goes into the third row's value field.
        report.findViewById(R.id.btnOption).performClick();
        waitFor(report::isFinishing);

        // The same dialog's btnBrowsePhoto button leads to RequestFixtureTransfer instead.
        info.findViewById(R.id.btnOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBrowsePhoto).performClick();
        RequestFixtureTransfer transfer = Robolectric.buildActivity(RequestFixtureTransfer.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The save button of the ninth row opens the location picker for the drop-off.
        row(transfer, 8).findViewById(R.id.btnSave).performClick();
        Intent location = shadowOf(transfer).getNextStartedActivity();
        assertEquals(com.symevio.regulator.other.location.Location.class.getName(), location.getComponent().getClassName());
        // A Recipient is returned as the picker's result, giving the drop-off as dealer "2"; its
        // target id must reach the sent recipients.
        Recipient dropOff = new Recipient();
        dropOff.name = "Maple Outdoor";
        dropOff.type = "dealer";
        dropOff.targetId = "2";
        shadowOf(transfer).receiveResult(location, android.app.Activity.RESULT_OK, new Intent().putExtra("recipient", dropOff));
        // Submits the transfer once both locations are set.
        transfer.findViewById(R.id.btnOption).performClick();
        waitFor(transfer::isFinishing);

        // Reports and transfers share one store list: entry 0 is already there, the report is
        // entry 1 and the transfer entry 2.
        JsonArray reports = server.store.list("broken_fixture_reports");
        assertEquals(3, reports.size());
        // The report's typed text is stored under key "1" of its "field" object.
        assertEquals("Glass top cracked", reports.get(1).getAsJsonObject().getAsJsonObject("field").get("1").getAsString());
        JsonObject sent = reports.get(2).getAsJsonObject();
        assertEquals("transfers", sent.get("service_type").getAsString());
        assertEquals("1", sent.get("broken_fixture_quantity").getAsString());
        // The recipients arrive as one JSON string, so the target id is checked as a substring.
        assertTrue(sent.get("recipients").getAsString().contains("\"target_id\":\"2\""));

        // A newly opened reports widget must list the third report and both service types.
        View reportsWidget = openModule("Broken fixture reports").getWindow().getDecorView();
        waitFor(() -> shows(reportsWidget, "#3"));
        assertTrue(shows(reportsWidget, "Service Type: Transfer"));
        assertTrue(shows(reportsWidget, "Service Type: Report"));
    }

    @Test
    public void transferOfAnInventoryWithItemsStartsOnItsFirstItem() {
        Settings.selectedDealer = new com.symevio.regulator.objects.Dealer();
        // The first stored inventory is read into a FixtureInventory through Gson and given one
        // extra item before it is passed as an extra.
        com.symevio.regulator.objects.FixtureInventory inventory = new com.google.gson.Gson().fromJson(
                server.store.list("dealer_fixture_inventories").get(0), com.symevio.regulator.objects.FixtureInventory.class);
        com.symevio.regulator.objects.Item item = new com.symevio.regulator.objects.Item();
        item.id = "5";
        item.serialNumber = "SN-0005";
        inventory.items.add(item);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RequestFixtureTransfer.class)
                .putExtra("contactTypeId", "1").putExtra("dealerId", "1").putExtra("fixtureInventory", inventory);
        RequestFixtureTransfer transfer = Robolectric.buildActivity(RequestFixtureTransfer.class, start).setup().get();
        // Only waits for the first row to be bound; the returned view is not used.
        row(transfer, 0);
        // The screen shows the serial number of the inventory's first item as the chosen one.
        assertEquals("SN-0005", ((TextView) transfer.findViewById(R.id.txtFixtureItemValue)).getText().toString());
    }

    @Test
    public void pickedFileIsUploadedAndListedInTheFilesWidget() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Copies the login result's S3 id into Settings before any upload.
        Settings.setAWSS3Id(app, Settings.loginResult.awsS3Id);
        // Grants the media read permissions so the picker path is not stopped by a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO);
        // The picked file lives in the app's files directory and is handed back as a file Uri.
        java.io.File file = new java.io.File(app.getFilesDir(), "price-list.pdf");
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 prices".getBytes(java.nio.charset.StandardCharsets.UTF_8));

        DealerUniversalWidgetActivity module = openModule("Files");
        View root = module.getWindow().getDecorView();
        // Waits for the file already in the store to show, so the widget has loaded before its
        // menu is used.
        waitFor(() -> shows(root, "layout"));
        module.findViewById(R.id.frameHeader).findViewById(R.id.btnOption).performClick();
        // The widget's menu is AppCompat's PopupMenu: its items are the rows of the popup window's list.
        ListView items = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        // The first popup row is the add action.
        items.performItemClick(null, 0, 0);
        // The dialog's browse button starts a picker for a result, answered below with the file's
        // Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBrowseFile).performClick();
        Intent picker = shadowOf(module).getNextStartedActivityForResult().intent;
        shadowOf(module).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));

        // The SDK's first transfer starts its clients and credentials: it may take longer.
        waitFor(() -> shows(root, "price-list"), 30_000);
        // The upload must store the file under widget id "901" with its byte size as a string.
        JsonObject stored = server.store.find("dealer_widget_values", "name", "price-list.pdf");
        assertEquals("901", stored.get("widget_id").getAsString());
        assertEquals(String.valueOf(file.length()), stored.get("size").getAsString());
    }

    @Test
    public void ltsChartLabelsEveryPeriodItDraws() {
        DealerUniversalWidgetActivity module = openModule("LTS");
        com.github.mikephil.charting.charts.LineChart chart = module.findViewById(R.id.chart1);
        // The chart gets its data only after the server answers.
        waitFor(() -> chart.getData() != null);
        assertEquals(6, chart.getData().getDataSets().size());
        java.util.List<String> labels = new java.util.ArrayList<>();
        // Formats each x value of the first data set through the axis formatter, as drawing does.
        for (com.github.mikephil.charting.data.Entry e : chart.getData().getDataSets().get(0).getEntries()) {
            labels.add(chart.getXAxis().getFormattedLabel(e.getX(), 1));
        }
        assertEquals(java.util.List.of("Q1", "Q2", "Q3", "Q4"), labels);
        // Lays out the chart and draws it into a bitmap, so the formatter also runs over the range
        // drawn; the test fails if that throws.
        chart.layout(0, 0, 400, 300);
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void popRowOpensItsItem() {
        DealerUniversalWidgetActivity module = openModule("POP inventory");
        waitFor(() -> shows(module.getWindow().getDecorView(), "Window sticker"));
        android.widget.GridView grid = module.findViewById(R.id.loadMoreGridView);
        // Uses the second grid cell and remembers its title to compare with the opened item.
        View row = grid.getAdapter().getView(1, null, grid);
        String name = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
        row.findViewById(R.id.linearLayout).performClick();
        Intent item = shadowOf(module).getNextStartedActivity();
        com.symevio.regulator.other.ItemInfo info = Robolectric.buildActivity(com.symevio.regulator.other.ItemInfo.class, item).setup().get();
        // Waits until the item screen shows item text before checking it shows the same name.
        waitFor(() -> shows(info.getWindow().getDecorView(), "POP-"));
        assertTrue(name + " opens another item", shows(info.getWindow().getDecorView(), name));
    }

    @Test
    public void popFilterNarrowsTheListByCategory() {
        DealerUniversalWidgetActivity module = openModule("POP inventory");
        android.widget.GridView grid = module.findViewById(R.id.loadMoreGridView);
        // The unfiltered grid holds two items.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        android.app.Application app = RuntimeEnvironment.getApplication();
        module.findViewById(R.id.frameHeader).findViewById(R.id.btnOption).performClick();
        ListView items = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        // The first entry of the header popup must be the filter action.
        assertEquals(module.getString(R.string.filter), ((TextView) items.getAdapter().getView(0, null, items).findViewById(androidx.appcompat.R.id.title)).getText().toString());
        items.performItemClick(null, 0, 0);
        ListView filter = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        // Picks the option at position 4 in the filter dialog before applying it.
        filter.performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFilter).performClick();
        // Waits until the count differs from 2, then expects exactly one item left.
        assertEquals(1, changed(2, () -> grid.getAdapter().getCount()).intValue());
        assertTrue(shows(grid.getAdapter().getView(0, null, grid), "Window sticker"));
    }

    @Test
    public void ordersWidgetLeadsToTheGroupsOfAnOrder() {
        // Uses dealer "25" through the three-argument form, so the order rows carry that dealer's
        // name.
        DealerUniversalWidgetActivity module = openModule("25", "Harbour Store", "Orders");
        androidx.recyclerview.widget.RecyclerView list = module.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(shows(list.findViewHolderForAdapterPosition(0).itemView, "Harbour Store"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout).performClick();
        com.symevio.regulator.dealers.widgets.orders.OrderGroups groups = Robolectric.buildActivity(
                com.symevio.regulator.dealers.widgets.orders.OrderGroups.class, shadowOf(module).getNextStartedActivity()).setup().get();
        // The row helper waits for the first group row of the order screen.
        View first = row(groups, 0);
        assertTrue(shows(first, "Products"));
    }

    @Test
    public void budgetChartHoldsBudgetAndSpentPerPeriod() throws Exception {
        DealerUniversalWidgetActivity module = openModule("Budget");
        com.github.mikephil.charting.charts.BarChart chart = module.findViewById(R.id.chart1);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        // The chart's data is read through the field named mData by reflection.
        java.lang.reflect.Field data = com.github.mikephil.charting.charts.BarChart.class.getDeclaredField("mData");
        data.setAccessible(true);
        java.util.List<com.github.mikephil.charting.data.BarDataSet> sets =
                ((com.github.mikephil.charting.data.BarData) data.get(chart)).getDataSets();
        // Two bar sets, one for budget and one for spent; an entry's index selects the period.
        assertEquals(2, sets.size());
        assertEquals(4100f, sets.get(1).getEntries().get(1).getY(), 0f);
        assertEquals(6000f, sets.get(0).getEntries().get(2).getY(), 0f);
    }

    @Test
    public void ltsOffersNoArrowToAYearThatIsMissing() {
        DealerUniversalWidgetActivity module = openModule("LTS");
        waitFor(() -> shows(module.getWindow().getDecorView(), "2026"));
        // Once the latest year shows, the arrow back stays visible and the arrow forward is gone.
        assertEquals(View.VISIBLE, module.findViewById(R.id.btnPreviousYear).getVisibility());
        assertEquals(View.GONE, module.findViewById(R.id.btnNextYear).getVisibility());
    }
}
