/*
 * Tests the dashboard against the stub server's seed. Before each test it logs in, opens
 * DashboardActivity and waits for the widget list to fill. Tests find a widget's fragment by its
 * tag, the widget id as a string, and read the texts of its view tree. Helpers switch dashboards
 * through the drop-down dialog, collect the text under link spans, and build the activity that a
 * click's intent names, so that a test can follow the user to the next screen. Some tests stop the
 * server partway through to see how a widget copes with a request that gets no answer.
 */
package com.symevio.regulator.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.dashboard.widgets.fixtures.FixtureWidgetDetails;
import com.symevio.regulator.dashboard.widgets.orders.AllOrdersWidget;
import com.symevio.regulator.dashboard.widgets.twitter.TwitterAllTweets;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.production.ProjectTabs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The dashboard: its widgets by type, each with the server's data, and the screens they open. */
public class DashboardTest extends AppTest {

    /**
     * Rebuilt before each test, so every widget lookup sees only this test's fragments.
     */
    private DashboardActivity dashboard;

    @Before
    public void openDashboard() throws Exception {
        login();
        // setup runs create, start and resume, so the activity's views exist before the wait.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The drop-down and one frame a widget of a type that widgetValid lets through (11 of 12).
        waitFor(() -> ((LinearLayout) dashboard.findViewById(R.id.lvDealerWidgets)).getChildCount() == 12);
        assertEquals(12, ((LinearLayout) dashboard.findViewById(R.id.lvDealerWidgets)).getChildCount());
    }

    /**
     * Depth first, with each parent before its children. Every TextView subclass counts, Buttons
     * and EditTexts included, and hidden views are read as well, since visibility is never
     * checked.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * The tag is the widget id. Before that fragment exists this throws, so tests that wait on a
     * fragment that may not exist yet check findFragmentByTag themselves first.
     */
    private View widget(String id) {
        Fragment fragment = dashboard.getSupportFragmentManager().findFragmentByTag(id);
        return fragment.getView();
    }

    /**
     * The expected text is matched as a substring, so "7" also matches "17". The list is returned
     * so that callers can make exact checks on it.
     */
    private List<String> shown(String id, String expected) {
        waitFor(() -> texts(widget(id)).stream().anyMatch(t -> t.contains(expected)));
        List<String> shown = texts(widget(id));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains(expected)));
        return shown;
    }

    @Test
    public void eachWidgetShowsItsServersData() {
        // Only the first temperature is waited for. The second must then be an exact entry of the
        // same list.
        assertTrue(shown("901", "3°C").contains("4°C"));
        shown("902", "Northwind news number 12 #launch");
        shown("903", "Spring window displays");
        shown("904", "Spring display");
        shown("905", "Banner");
        shown("906", "Store opening");
        // Widget 912 counts as loaded once its frame turns visible, not by any text.
        waitFor(() -> widget("912").findViewById(R.id.frameLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, widget("912").findViewById(R.id.frameLayout).getVisibility());
        shown("908", "$9,300.00");
        // List contains is an exact match, unlike shown's substring match: one text must be
        // exactly "2".
        assertTrue(shown("909", "7").contains("2"));
        // The row count is read from the adapter, not from the texts of child views.
        waitFor(() -> ((RecyclerView) widget("910").findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) widget("910").findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // This text is looked for across the whole widget list, not inside one fragment.
        assertTrue(texts(dashboard.findViewById(R.id.lvDealerWidgets)).contains("Waiting for me"));
    }

    /** Picks the named dashboard in the drop-down at the top, as a user does. */
    private void switchTo(String name) {
        // The click opens a choice dialog, and getLatestDialog returns the most recently shown
        // one.
        dashboard.findViewById(R.id.rowDropdown).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = listIn(dialog.getWindow().getDecorView());
        for (int i = 0; i < options.getCount(); i++) {
            // Each row's view is built from the adapter to read its texts. Every row that matches
            // is clicked, with the position passed as both position and id.
            if (texts(options.getAdapter().getView(i, null, options)).contains(name)) options.performItemClick(null, i, i);
        }
    }

    @Test
    public void aWeatherWidgetWhoseLocationHasNoForecastSaysSo() {
        // Widget 931 exists only on the Travel dashboard. Its fragment appears only after the
        // switch, hence the null check inside the wait.
        switchTo("Travel");
        // The server has no forecast for it and answers without data.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentByTag("931") != null
                && widget("931").findViewById(R.id.txtNothingFound).getVisibility() == View.VISIBLE);
        // Besides the nothing-found text, both the loading spinner and the forecast frame must be
        // hidden.
        assertEquals(View.GONE, widget("931").findViewById(R.id.spinnerGlobal).getVisibility());
        assertEquals(View.GONE, widget("931").findViewById(R.id.frameLayout).getVisibility());
    }

    /** The text each link span of the view's text covers. */
    private static List<String> links(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<String> links = new ArrayList<>();
        // Each span adds exactly the substring it covers, such as "#launch", in the order that
        // getSpans returns them.
        for (LinkClickableSpan span : text.getSpans(0, text.length(), LinkClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return links;
    }

    @Test
    public void aTweetWithADottedCapitalIHasItsHashtagLinked() {
        // This tweet starts with İ, which lower-cases under the root locale to two chars, i plus a
        // combining dot. An offset found in a lower-cased copy is then one place off in the shown
        // text. The test requires exactly "#launch" to be linked.
        switchTo("Istanbul");
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentByTag("941") != null
                && texts(widget("941")).contains("İstanbul mağazası açıldı #launch"));
        assertEquals(List.of("#launch"), links(widget("941").findViewById(R.id.txtDescription)));

        // The click should open the full tweet list, and the same link check then runs on that
        // list's first row.
        widget("941").findViewById(R.id.linearLayout).performClick();
        TwitterAllTweets tweets = follow(shadowOf(dashboard).getNextStartedActivity(), TwitterAllTweets.class);
        ListView list = tweets.findViewById(R.id.loadMoreListView);
        // Row 0 is built straight from the adapter, without laying the list out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(List.of("#launch"), links(row.findViewById(R.id.txtDescription)));
    }

    @Test
    public void aProjectOnTheProjectsWidgetsSecondPageOpensIt() {
        shown("903", "Spring window displays");
        ViewPager pages = widget("903").findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        // The second page loads when it is first shown: the fifth of the user's projects.
        View[] row = new View[1];
        waitFor(() -> {
            // The pager keeps neighbouring pages as children, so every child is searched. The page
            // whose list has exactly one row is taken as the second page.
            for (int i = 0; i < pages.getChildCount(); i++) {
                ListView page = (ListView) pages.getChildAt(i);
                if (page.getAdapter() == null || page.getAdapter().getCount() != 1) continue;
                row[0] = page.getAdapter().getView(0, null, page);
            }
            return row[0] != null;
        });
        assertTrue(texts(row[0]).contains("Shelf labels"));
        row[0].findViewById(R.id.cardView).performClick();
        // The stored project is cleared here, so the wait below can only pass once ProjectTabs
        // stores the project it was opened for.
        Settings.setProject(null);
        follow(shadowOf(dashboard).getNextStartedActivity(), ProjectTabs.class);
        waitFor(() -> Settings.getProject() != null);
        // The name shows that the row on the second page, not one on the first, was opened.
        assertEquals("Shelf labels", Settings.getProject().name);
    }

    @Test
    public void aProjectsPageThatGetsNoAnswerLetsTheUserSwipeAgain() {
        shown("903", "Spring window displays");
        ViewPager pages = widget("903").findViewById(R.id.viewPager);
        View spinner = widget("903").findViewById(R.id.spinner);
        // The network is down when the second page is first shown.
        server.stop();
        pages.setCurrentItem(1);
        // settle swallows the timeout, so the assertion below reports the spinner's actual state.
        settle(() -> spinner.getVisibility() == View.GONE);
        assertEquals(View.GONE, spinner.getVisibility());
        // A true return means that the pager accepts a new drag, so the user can swipe again after
        // the failure.
        assertTrue(pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void aProjectListThatGetsNoAnswerLeavesTheListChoiceOpen() {
        shown("903", "Spring window displays");
        View spinner = widget("903").findViewById(R.id.spinner);
        View choice = widget("903").findViewById(R.id.rowDropdown);
        server.stop();
        // The list choice opens a dialog, and the third option, at position 2, is picked below.
        choice.performClick();
        // The third choice: latest projects.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
        settle(() -> spinner.getVisibility() == View.GONE);
        assertEquals(View.GONE, spinner.getVisibility());
        // The drop-down must stay visible, so the user can still make another choice.
        assertEquals(View.VISIBLE, choice.getVisibility());
    }

    /**
     * Fails unless the intent targets the expected class, then builds that activity from the
     * intent, extras included.
     */
    private <T extends Activity> T follow(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void twitterOrdersAndFixturesOpenTheirFullLists() {
        shown("902", "Northwind news number 12 #launch");
        widget("902").findViewById(R.id.linearLayout).performClick();
        TwitterAllTweets tweets = follow(shadowOf(dashboard).getNextStartedActivity(), TwitterAllTweets.class);
        // The failure message carries every text on the screen. At least five rows are required,
        // not an exact count.
        assertTrue(texts(tweets.getWindow().getDecorView()).toString(), ((ListView) tweets.findViewById(R.id.loadMoreListView)).getCount() >= 5);

        shown("904", "Spring display");
        widget("904").findViewById(R.id.txtShowMore).performClick();
        AllOrdersWidget orders = follow(shadowOf(dashboard).getNextStartedActivity(), AllOrdersWidget.class);
        // The orders screen fills its list after it opens, so its texts are waited for before the
        // check.
        waitFor(() -> texts(orders.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Counter cards")));
        assertTrue(texts(orders.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Counter cards")));

        shown("909", "7");
        widget("909").findViewById(R.id.frameWidget).performClick();
        FixtureWidgetDetails fixtures = follow(shadowOf(dashboard).getNextStartedActivity(), FixtureWidgetDetails.class);
        RecyclerView locations = fixtures.findViewById(R.id.recyclerView);
        waitFor(() -> locations.getAdapter() != null);
        assertEquals(2, locations.getAdapter().getItemCount());
        // Row 1 is created and bound by hand through the adapter, so its texts are read without
        // any layout pass of the RecyclerView.
        RecyclerView.ViewHolder second = locations.getAdapter().createViewHolder(locations, locations.getAdapter().getItemViewType(1));
        locations.getAdapter().bindViewHolder(second, 1);
        assertTrue(texts(second.itemView).contains("4 Mill Road, Shelbyville"));
    }
}
