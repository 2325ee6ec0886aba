package com.symevio.regulator.dealers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The widgets of a dealer, each alone in its module, as DealerInfo opens them. */
@Config(qualifiers = "w400dp-h1600dp")
public class WidgetsTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        login();
    }

    private DealerUniversalWidgetActivity openModule(String name) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DealerInfo.class)
                .putExtra("contactGroup", Settings.loginResult.contacts.get(0))
                .putExtra("dealerID", "1").putExtra("dealerName", "Harbor Motors");
        DealerInfo info = Robolectric.buildActivity(DealerInfo.class, start).setup().get();
        ListView list = info.findViewById(R.id.listView);
        waitFor(() -> DealersTest.rows(list) > 0);
        for (int position = 0; position < DealersTest.rows(list); position++) {
            TextView title = list.getAdapter().getView(position, null, list).findViewById(R.id.txtTitle);
            if (name.equals(title.getText().toString())) {
                list.performItemClick(null, position, position);
                return Robolectric.buildActivity(DealerUniversalWidgetActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** Whether a visible text view in the tree holds the text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void eachListWidgetShowsTheDealersRecords() {
        String[][] expected = {
                {"Check-ins", "Visit 23: shelves restocked"},
                {"Fixtures", "Floor display"},
                {"POP inventory", "Summer poster"},
                {"History", "Ben Cole"},
                {"Production", "Storefront refresh"},
                {"Seasonal data", "Sailboats"},
                {"Broken fixture reports", "Floor display"},
                {"Users", "Anna Berg"},
                {"Files", "layout"},
                {"LTS", "2026"},
                {"Orders", "No orders found"},
                {"Custom sizes", "No custom sizes found"}};
        for (String[] widget : expected) {
            DealerUniversalWidgetActivity module = openModule(widget[0]);
            View root = module.getWindow().getDecorView();
            try {
                waitFor(() -> shows(root, widget[1]));
            } catch (AssertionError e) {
                throw new AssertionError(widget[0] + " does not show " + widget[1]);
            }
        }
    }

    @Test
    public void addedFixtureJoinsTheDealersInventory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.symevio.regulator.dealers.widgets.fixtures.AddFixture.class)
                .putExtra("dealer_id", "1").putExtra("contact_type_id", "3");
        com.symevio.regulator.dealers.widgets.fixtures.AddFixture add =
                Robolectric.buildActivity(com.symevio.regulator.dealers.widgets.fixtures.AddFixture.class, intent).setup().get();
        View root = add.getWindow().getDecorView();
        waitFor(() -> shows(root, "Wall rack"));
        ListView list = add.findViewById(R.id.lvFixtures);
        int position = 0;
        while (!shows(list.getAdapter().getView(position, null, list), "Wall rack")) position++;
        list.getAdapter().getView(position, null, list).findViewById(R.id.linearLayout).performClick();
        waitFor(add::isFinishing);
        assertEquals(3, server.store.list("dealer_fixture_inventories").size());
    }

    @Test
    public void budgetChartHoldsBudgetAndSpentPerPeriod() throws Exception {
        DealerUniversalWidgetActivity module = openModule("Budget");
        com.github.mikephil.charting.charts.BarChart chart = module.findViewById(R.id.chart1);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        java.lang.reflect.Field data = com.github.mikephil.charting.charts.BarChart.class.getDeclaredField("mData");
        data.setAccessible(true);
        java.util.List<com.github.mikephil.charting.data.BarDataSet> sets =
                ((com.github.mikephil.charting.data.BarData) data.get(chart)).getDataSets();
        assertEquals(2, sets.size());
        assertEquals(4100f, sets.get(1).getEntries().get(1).getY(), 0f);
        assertEquals(6000f, sets.get(0).getEntries().get(2).getY(), 0f);
    }
}
