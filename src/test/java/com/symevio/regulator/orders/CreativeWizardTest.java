/*
 * Robolectric tests that walk the creative order wizard screen by screen: sizes, creatives, print
 * options, extra costs, review and cart. They also cover the recipients and alarm screens that
 * feed it. The wizard keeps its choices in static fields of CustomOrderedArtSingleton, so
 * startOrder() clears them and sets the order group and a dealer before each test; tests then
 * assert on those fields as well as on the cart and the server's stored orders. toExtraCosts(),
 * review() and toCart() chain the screens, each step taking the screen the previous one started
 * through next(). Every wait is on an adapter, a visibility or the request queue, and rowTitled()
 * lets steps tap rows by title.
 */
package com.symevio.regulator.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.symevio.regulator.R;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.orders.creatives.CreativeAlarm;
import com.symevio.regulator.orders.creatives.CreativeReview;
import com.symevio.regulator.orders.creatives.CreativesCreativesList;
import com.symevio.regulator.orders.creatives.CreativesExtraCosts;
import com.symevio.regulator.orders.creatives.CreativesPrintOptions;
import com.symevio.regulator.orders.creatives.CreativesSizes;
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton;
import com.symevio.regulator.orders.creatives.recipients.CreativeRecipients;
import com.symevio.regulator.orders.creatives.recipients.DealersTab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The creative order wizard from the size to the cart, its state in CustomOrderedArtSingleton. */
public class CreativeWizardTest extends OrdersAppTest {

    @Before
    public void startOrder() throws Exception {
        login();
        // Wizard state left by an earlier test would otherwise leak into this one.
        CustomOrderedArtSingleton.clearAll();
        CustomOrderedArtSingleton.orderGroupID = "5";
        CustomOrderedArtSingleton.orderGroupName = "Creative orders";
        Dealer dealer = new Dealer();
        dealer.dealerId = "5";
        dealer.name = "Harbour Store";
        CustomOrderedArtSingleton.selectedDealer = dealer;
    }

    /** The row of a list whose title starts with the text, drawn by the list's own adapter. */
    private static View rowTitled(ListView list, String title) {
        // Each row is built fresh through the adapter; the first whose title starts with the text
        // wins, so a short prefix can match an earlier row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            TextView text = view.findViewById(R.id.txtTitle);
            if (text != null && text.getText().toString().startsWith(title)) return view;
        }
        // Fails the test, naming the missing row.
        throw new AssertionError("no row " + title);
    }

    private static ListView list(Activity activity, int id) {
        // Searches the whole window, so a list anywhere on the screen is found.
        return list(activity.getWindow().getDecorView(), id);
    }

    private static ListView list(View parent, int id) {
        ListView list = parent.findViewById(id);
        // Returns only once the list has at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private CreativesExtraCosts toExtraCosts() {
        CreativesSizes sizes = Robolectric.buildActivity(CreativesSizes.class).setup().get();
        ListView sizeList = sizes.findViewById(R.id.lvSizes);
        // More than 3 rows are needed for row 3 to exist.
        waitFor(() -> sizeList.getVisibility() == View.VISIBLE && sizeList.getAdapter() != null && sizeList.getAdapter().getCount() > 3);
        sizeList.performItemClick(null, 3, 3);
        assertEquals("Window", CustomOrderedArtSingleton.selectedSize.name);
        // Its one area is the one priced.
        assertEquals("Pane", CustomOrderedArtSingleton.areas.get(0).name);

        CreativesCreativesList creatives = next(sizes, CreativesCreativesList.class);
        // The creative is tapped by title, because the list's order follows the sort.
        rowTitled(list(creatives, R.id.lvCreatives), "Spring sale").findViewById(R.id.linearLayout).performClick();

        CreativesPrintOptions options = next(creatives, CreativesPrintOptions.class);
        ListView optionList = list(options, R.id.listView);
        // Two print options are picked; the cart test later expects both a printable_material and
        // a substrate entry.
        rowTitled(optionList, "Gloss paper").findViewById(R.id.linearLayout).performClick();
        rowTitled(optionList, "Foam board").findViewById(R.id.linearLayout).performClick();
        // The option button moves on to the extra costs.
        options.findViewById(R.id.btnOption).performClick();
        return next(options, CreativesExtraCosts.class);
    }

    /** Types the required campaign code and opens the review. */
    private CreativeReview review(CreativesExtraCosts extraCosts, String campaignCode) {
        ((EditText) rowTitled(list(extraCosts, R.id.listView), "Campaign code").findViewById(R.id.editValue)).setText(campaignCode);
        // The campaign code fills the required custom field; without it the review does not open,
        // as the last test shows.
        extraCosts.findViewById(R.id.btnOption).performClick();
        return next(extraCosts, CreativeReview.class);
    }

    /** Reviews the order and, once the budget check lets it go, puts it in the cart. */
    private void toCart(CreativesExtraCosts extraCosts, String campaignCode) {
        CreativeReview review = review(extraCosts, campaignCode);
        // The wait is on the checkout button appearing, which the over-budget test shows does not
        // happen when funds are short.
        waitFor(() -> review.findViewById(R.id.btnOption).getVisibility() == View.VISIBLE);
        review.findViewById(R.id.btnOption).performClick();
        // One cart item marks the order as added.
        waitFor(() -> cartItems().size() == 1);
    }

    /** The creative titles the list shows, in order (header rows left out). */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // View type 0 is a creative row.
            if (list.getAdapter().getItemViewType(i) != 0) continue;
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle);
            // Titles are joined with commas and no spaces, the form the tests compare against.
            titles.append(titles.length() > 0 ? "," : "").append(text.getText());
        }
        return titles.toString();
    }

    /** Waits for the list to show the titles, then asserts them, so a failure names what it shows. */
    private static void assertTitles(String expected, ListView list) {
        try {
            waitFor(() -> titles(list).equals(expected));
        } catch (AssertionError timedOut) {
            // The assertion below says what the list shows instead.
        }
        assertEquals(expected, titles(list));
    }

    @Test
    public void creativesNarrowBySearchAndCategoryAndFollowTheSort() {
        CreativesSizes sizes = Robolectric.buildActivity(CreativesSizes.class).setup().get();
        ListView sizeList = sizes.findViewById(R.id.lvSizes);
        // Same start as toExtraCosts(), stopping at the creatives list.
        waitFor(() -> sizeList.getVisibility() == View.VISIBLE && sizeList.getAdapter() != null && sizeList.getAdapter().getCount() > 3);
        sizeList.performItemClick(null, 3, 3);
        CreativesCreativesList creatives = next(sizes, CreativesCreativesList.class);
        ListView list = creatives.findViewById(R.id.lvCreatives);
        // Newest first by default.
        assertTitles("Autumn launch,Spring sale", list);

        ((EditText) creatives.findViewById(R.id.editSearch)).setText("autumn");
        creatives.findViewById(R.id.btnSearch).performClick();
        assertTitles("Autumn launch", list);
        ((EditText) creatives.findViewById(R.id.editSearch)).setText("");
        creatives.findViewById(R.id.btnSearch).performClick();
        // Clearing the search brings both creatives back.
        assertTitles("Autumn launch,Spring sale", list);

        creatives.findViewById(R.id.linearCategory).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 1, 1);
        // Category row 1 keeps only the spring creative; row 0 shows all of them again.
        assertTitles("Spring sale", list);
        creatives.findViewById(R.id.linearCategory).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 0, 0);
        assertTitles("Autumn launch,Spring sale", list);

        creatives.findViewById(R.id.txtFilter).performClick();
        // Date modified, newest first.
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 2, 2);
        // Sorting by date modified, newest first, reverses the default order.
        assertTitles("Spring sale,Autumn launch", list);
        creatives.findViewById(R.id.txtFilterValue).performClick();
        // Tapping the sort value flips the direction, giving the default order again.
        assertTitles("Autumn launch,Spring sale", list);
    }

    @Test
    public void customSizeCreativeAndOptionsGoThroughReviewIntoTheCart() {
        toCart(toExtraCosts(), "SPRING24");
        JsonObject item = cartItems().get(0).getAsJsonObject();
        // The cart item is a creative, named after the chosen creative.
        assertEquals("creative", item.get("type").getAsString());
        assertEquals("Spring sale", item.get("name").getAsString());
        JsonObject data = item.getAsJsonObject("item_data");
        assertTrue(data.has("printable_material"));
        assertTrue(data.has("substrate"));
    }

    @Test
    public void digitalFixedSizeSkipsThePrintOptionsAndReachesTheCart() {
        CreativesSizes sizes = Robolectric.buildActivity(CreativesSizes.class).setup().get();
        ListView sizeList = fixedSizes(sizes);
        // The second dropdown picks the channel or filter; its row 1 leads to a list whose row 3
        // is the web banner.
        sizes.findViewById(R.id.rowDropdown2).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 1, 1);
        waitFor(() -> sizeList.getAdapter().getCount() > 3);
        sizeList.performItemClick(null, 3, 3);
        assertEquals("Web banner", CustomOrderedArtSingleton.selectedSize.name);

        CreativesCreativesList creatives = next(sizes, CreativesCreativesList.class);
        rowTitled(list(creatives, R.id.lvCreatives), "Spring sale").findViewById(R.id.linearLayout).performClick();
        // A digital size goes from the creative straight to the extra costs, without the print
        // options.
        toCart(next(creatives, CreativesExtraCosts.class), "WEB24");
        JsonObject data = cartItems().get(0).getAsJsonObject().getAsJsonObject("item_data");
        assertEquals("1", data.get("publishing_id").getAsString());
        // No print options were picked, so the substrate is empty, while publishing id 1 is sent.
        assertEquals(0, data.getAsJsonObject("substrate").size());
    }

    /**
     * Picks the fixed sizes type and waits for their list (all channels). The type is picked once
     * the screen's requests have all been answered: the creative store's answer sets its default
     * type again, which would undo an earlier pick.
     */
    private static ListView fixedSizes(CreativesSizes sizes) {
        // Position 0 of the type dropdown holds the fixed sizes.
        return sizesOfType(sizes, 0, "FixedSizesListAdapter");
    }

    /** Picks the type at the position of the type dropdown and waits for the list of its adapter. */
    private static ListView sizesOfType(CreativesSizes sizes, int type, String adapter) {
        // Waiting for every request first keeps the store's late answer from resetting the type
        // picked below.
        ListView sizeList = settledSizes(sizes);
        sizes.findViewById(R.id.rowDropdown1).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, type, type);
        // The channel or filter may be picked only once the sizes have loaded (their adapter is set).
        waitFor(() -> sizesAdapter(sizeList).equals(adapter)
                && sizeList.getVisibility() == View.VISIBLE && sizeList.getAdapter().getCount() > 3);
        return sizeList;
    }

    /** The sizes list once all the screen's requests have been answered. */
    private static ListView settledSizes(CreativesSizes sizes) {
        ListView sizeList = sizes.findViewById(R.id.lvSizes);
        waitFor(() -> sizeList.getVisibility() == View.VISIBLE && sizeList.getAdapter() != null);
        // The app's request queue keeps its running requests in this set; reading it tells when
        // every sent request has been answered.
        java.util.Set<?> inFlight = ReflectionHelpers.getField(appQueue(), "mCurrentRequests");
        waitFor(() -> {
            // The set is read under its own lock.
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
        return sizeList;
    }

    /** The class name of the sizes adapter, or "" while the list has none. */
    private static String sizesAdapter(ListView sizeList) {
        // The list wraps its adapter in a HeaderViewListAdapter, so the class is read from the
        // wrapped one.
        Object adapter = sizeList.getAdapter() == null ? null : ((android.widget.HeaderViewListAdapter) sizeList.getAdapter()).getWrappedAdapter();
        return adapter == null ? "" : adapter.getClass().getSimpleName();
    }

    /** Orders for the seed's events of the ids instead of the dealer. */
    private static void forEvents(String... ids) {
        // Clears the dealer set in startOrder(), so only the events remain as recipients.
        CustomOrderedArtSingleton.selectedDealer = null;
        CustomOrderedArtSingleton.selectedEvents = new java.util.ArrayList<>();
        for (String id : ids) {
            Event event = new Event();
            // Only the id is set on each event.
            event.eventID = id;
            CustomOrderedArtSingleton.selectedEvents.add(event);
        }
    }

    @Test
    public void severalEventsGetTheFixedSizesThoughTheGroupDefaultsToCustom() {
        forEvents("31", "32");
        CreativesSizes sizes = Robolectric.buildActivity(CreativesSizes.class).setup().get();
        // With two events the sizes load as fixed sizes without any type being picked.
        assertEquals("FixedSizesListAdapter", sizesAdapter(settledSizes(sizes)));
    }

    @Test
    public void oneEventGetsTheFixtureSizesWithoutADealer() {
        forEvents("31");
        CreativesSizes sizes = Robolectric.buildActivity(CreativesSizes.class).setup().get();
        // Position 2 of the type dropdown gives the fixture sizes.
        ListView sizeList = sizesOfType(sizes, 2, "FixtureSizesListAdapter");
        sizeList.performItemClick(null, 3, 3);
        // Row 3 of the fixture list is the size with id 40.
        assertEquals("40", CustomOrderedArtSingleton.selectedSize.sizeID);
    }

    @Test
    public void sizeTappedInACategoryIsTheOneShown() {
        CreativesSizes sizes = Robolectric.buildActivity(CreativesSizes.class).setup().get();
        ListView sizeList = fixedSizes(sizes);
        // The option button opens the category dialog here.
        sizes.findViewById(R.id.btnOption).performClick();
        // Not selected, Posters, Banners: the banners are Banner and Web banner.
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 2, 2);
        sizeList.performItemClick(null, 3, 3);
        assertEquals("Banner", CustomOrderedArtSingleton.selectedSize.name);
    }

    @Test
    public void dealerPickedFromTheAllListStartsTheSizes() {
        CreativeRecipients recipients = Robolectric.buildActivity(CreativeRecipients.class).setup().get();
        // Idling the main looper lets the tab fragments attach before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        for (Fragment f : recipients.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealersTab) tab = f.getView();
        }
        View spinner = tab.findViewById(R.id.spinner);
        // The spinner hiding marks the tab's first load as done.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        // Switches the tab to its all list.
        tab.findViewById(R.id.btnAll).performClick();
        ListView dealers = list(tab, R.id.listView);
        rowTitled(dealers, "Maple Outdoor").findViewById(R.id.linearLayout).performClick();
        // Picking a dealer starts the sizes screen and stores the dealer in the wizard state.
        next(recipients, CreativesSizes.class);
        assertEquals("Maple Outdoor", CustomOrderedArtSingleton.selectedDealer.name);
    }

    @Test
    public void alarmSetOnTheExtraCostsGoesWithTheFinishedOrder() {
        CreativesExtraCosts extraCosts = toExtraCosts();
        ListView costs = list(extraCosts, R.id.listView);
        for (int i = 0; i < costs.getAdapter().getCount(); i++) {
            View button = costs.getAdapter().getView(i, null, costs).findViewById(R.id.btnSave);
            // Rows without a save button give null and are skipped; the one that has it starts the
            // alarm picker for a result.
            if (button != null) button.performClick();
        }
        Intent pick = shadowOf(extraCosts).getNextStartedActivityForResult().intent;
        // The alarm screen is built from that very intent, so its result can be matched back to
        // the request.
        CreativeAlarm alarm = Robolectric.buildActivity(CreativeAlarm.class, pick).setup().get();
        ListView rows = list(alarm, R.id.listView);
        // Row 0 opens the alarm type dialog, where row 1 is chosen.
        rows.getAdapter().getView(0, null, rows).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 1, 1);
        alarm.findViewById(R.id.btnOption).performClick();
        // The alarm's result is handed back to the extra costs screen by hand, with the alarm's
        // own result code and data.
        shadowOf(extraCosts).receiveResult(pick, shadowOf(alarm).getResultCode(), shadowOf(alarm).getResultIntent());
        // Throws unless the new alarm row is listed.
        rowTitled(costs, "Check display");

        toCart(extraCosts, "SPRING24");
        JsonObject order = server.store.list("creative_orders").get(0).getAsJsonObject();
        // The alarm picked on the dialog's second row is stored with the order as type 2.
        assertEquals(2, order.getAsJsonObject("order_data").getAsJsonArray("alarms").get(0).getAsJsonObject().get("alarmTypeId").getAsInt());
    }

    @Test
    public void reviewOverTheBudgetShowsInsufficientFundsAndNoCheckout() {
        CreativesExtraCosts extraCosts = toExtraCosts();
        // Tapping the install crew cost adds it, which takes the order over the budget.
        rowTitled(list(extraCosts, R.id.listView), "Storefront install crew").performClick();
        CreativeReview review = review(extraCosts, "SPRING24");
        // The review reports that no cost center can pay.
        waitFor(() -> "No available cost center found".equals(ShadowToast.getTextOfLatestToast()));
        ListView rows = review.findViewById(R.id.listView);
        StringBuilder budgets = new StringBuilder();
        // Collects the budget text of each row that shows one.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView budget = rows.getAdapter().getView(i, null, rows).findViewById(R.id.txtOption4);
            if (budget != null && budget.getVisibility() == View.VISIBLE) budgets.append(budget.getText());
        }
        assertTrue(budgets.toString(), budgets.toString().contains("Insufficient funds")
                && budgets.toString().contains("Marketing - Print: $ 1,000.00"));
        // The checkout button stays hidden.
        assertFalse(review.findViewById(R.id.btnOption).getVisibility() == View.VISIBLE);
    }

    @Test
    public void requiredCustomFieldKeepsTheReviewClosed() {
        CreativesExtraCosts extraCosts = toExtraCosts();
        // Waits for the extra costs to load, leaving the campaign code empty.
        list(extraCosts, R.id.listView);
        extraCosts.findViewById(R.id.btnOption).performClick();
        // The empty required field blocks the review with a toast, and no screen is started.
        assertEquals(extraCosts.getString(R.string.please_complete_all_required_fields), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(extraCosts).getNextStartedActivity());
        assertFalse(CustomOrderedArtSingleton.extraCostsCompleted());
    }
}
