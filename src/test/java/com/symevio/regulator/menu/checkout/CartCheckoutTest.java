/*
 * Robolectric tests of the cart checkout screen, run against the shared test server whose data is
 * seeded and read back through server.store. Each test first seeds or edits the cart under key
 * "1", then opens the checkout through the side menu's cart icon and waits for the row count that
 * cart produces. The system never launches the child screens (recipient, address and payer pickers
 * and the shipping questionnaire). Instead, the test builds each one from the intent the checkout
 * started, acts on it, and hands its result intent back with receiveResult. Assertions then read
 * the stored cart, order history and budgets, using waitFor or settle because the store changes
 * only some time after a click.
 */
package com.symevio.regulator.menu.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.menu.checkout.recipient.CartRecipientSelect;
import com.symevio.regulator.menu.directMessages.DMConversations;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.Option;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The cart at checkout, filled the way the order screens leave it in the server's "cart". */
public class CartCheckoutTest extends AppTest {

    /**
     * Two items, each with one %s slot just before its closing brace, where fillCart inserts that
     * item's receivers or nothing. Prices and quantities set the amounts used throughout: 250 × 2
     * = 500 for the first item and 100 × 1 = 100 for the second.
     */
    private static final String ITEMS = "[{\"id\":\"101\",\"name\":\"Wall display\",\"sku\":\"WD-1\",\"price\":\"250\",\"chosen_qty\":\"2\",\"max_qty\":\"10\"%s},"
            + "{\"id\":\"102\",\"name\":\"Shelf\",\"sku\":\"SH-2\",\"price\":\"100\",\"chosen_qty\":\"1\",\"max_qty\":\"5\"%s}]";

    /** One group of two items; with a recipient, each item has its receiver and payment already. */
    private void fillCart(boolean withRecipient) {
        // The receiver fragment has three %s slots, filled with the receiver id suffix, the
        // payment id suffix and the payment amount. Without a recipient it is empty, and
        // formatting an empty pattern with extra arguments yields an empty string, so the items
        // then carry no receivers key at all.
        String receivers = withRecipient ? ",\"receivers\":[{\"id\":\"r%s\",\"type\":\"custom\",\"name\":\"Jane Doe\",\"target_id\":\"\","
                + "\"payments\":[{\"id\":\"p%s\",\"payer_id\":\"5\",\"payer_type\":\"group\",\"budget_category_id\":\"1\",\"amount\":\"%s\"}]}]" : "";
        // Item 101 gets receiver r1 with payment p1 of 500, its 250 price times quantity 2. Item
        // 102 gets r2 and p2 of 100, so the seeded payments match the seeded quantities.
        String items = String.format(ITEMS, String.format(receivers, 1, 1, 500), String.format(receivers, 2, 2, 100));
        JsonArray cart = new JsonArray();
        // The whole cart is a single group, id 7, holding both items. With the recipient header
        // and one row per group and per item, this gives the four rows most tests wait for.
        cart.add(JsonParser.parseString("{\"id\":\"7\",\"title\":\"Fixtures\",\"order_type\":\"fixtures\",\"items\":" + items + "}"));
        // The cart must be stored before openCheckout runs, because that helper waits for the
        // screen to show a row count matching it.
        server.store.object("cart").add("1", cart);
    }

    /**
     * Returns the first group's item array as held in the store, or a fresh empty array once the
     * group list is empty, as after an order or a clear. Several tests also edit the seeded items
     * through it before opening the checkout.
     */
    private JsonArray storedItems() {
        JsonArray cart = server.store.object("cart").getAsJsonArray("1");
        return cart.isEmpty() ? new JsonArray() : cart.get(0).getAsJsonObject().getAsJsonArray("items");
    }

    /**
     * Expects the item to have a receivers array, so it is only called after a recipient was
     * seeded or picked.
     */
    private JsonObject storedReceiver(int item) {
        return storedItems().get(item).getAsJsonObject().getAsJsonArray("receivers").get(0).getAsJsonObject();
    }

    /** Whether the item's receiver has a payment (and is of the type, where given). */
    private boolean paid(int item, String type) {
        // Returns false while no receiver has been written yet, which makes this usable as a wait
        // condition right after a pick.
        JsonArray receivers = storedItems().get(item).getAsJsonObject().getAsJsonArray("receivers");
        if (receivers == null || receivers.isEmpty()) return false;
        JsonObject receiver = receivers.get(0).getAsJsonObject();
        // Exactly one payment is required. With a type given, paid(1, "events") stays false while
        // item 1 still has the earlier "custom" receiver, which lets tests wait for a replacement
        // to land.
        return receiver.getAsJsonArray("payments").size() == 1 && (type == null || receiver.get("type").getAsString().equals(type));
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 20000 pixels so the adapter binds
        // every row of these short carts; without a layout pass no view holders exist. A position
        // outside the laid-out rows gives a null holder and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Each call runs layout again, so it also redraws rows after their data changed; tests use
        // it to refresh the screen after a result arrives.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What an icon of the side menu's badge bar opens, from a screen's side menu. */
    public static Intent fromSideMenu(Class<? extends Activity> screen, int icon) {
        // Creates, starts and resumes the given screen so that its side menu gets built.
        Activity host = Robolectric.buildActivity(screen).setup().get();
        // The menu's adapter is set some time after setup, so the lookup below waits until it
        // exists.
        waitFor(() -> {
            ExpandableListView menu = host.findViewById(R.id.lvMenu);
            return menu != null && menu.getExpandableListAdapter() != null;
        });
        ExpandableListView menu = host.findViewById(R.id.lvMenu);
        // Builds group 1's view anew rather than using the one on screen, and clicks the chosen
        // icon inside that fresh copy.
        menu.getExpandableListAdapter().getGroupView(1, false, null, menu).findViewById(icon).performClick();
        // Returns the intent the click started, or null if it started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private CartCheckout openCheckout(int rows) throws Exception {
        login();
        // Reaches the checkout the way a user does, through the cart icon in the direct-messages
        // screen's side menu, so the checkout gets the same start intent as in the app.
        Intent start = fromSideMenu(DMConversations.class, R.id.frameCart);
        CartCheckout checkout = Robolectric.buildActivity(CartCheckout.class, start).setup().get();
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        // Expected rows are 1 header + 1 per group + 1 per item. That gives 4 for fillCart's one
        // group of two items, 3 after removing an item, and 5 for two groups of one item each.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return checkout;
    }

    private String quantity(int item) {
        // Quantities are stored as strings, so tests compare them as text.
        return storedItems().get(item).getAsJsonObject().get("chosen_qty").getAsString();
    }

    /** Answers the questions of the group (the first item's rows) through its questionnaire. */
    private static void answerTheGroupsQuestions(CartCheckout checkout) {
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        // Row 1 is the group row. Clicking it opens a dialog whose btnBrowseFile button starts the
        // group's questionnaire.
        row(list, 1).findViewById(R.id.linearLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBrowseFile).performClick();
        // The questionnaire is built by hand from the started intent, and its result intent is
        // later passed back to the checkout.
        ShadowActivity.IntentForResult open = shadowOf(checkout).getNextStartedActivityForResult();
        ShippingQuestionnaire questionnaire = Robolectric.buildActivity(ShippingQuestionnaire.class, open.intent).setup().get();
        // Only the first item's questions are filled in; the group questionnaire stores them on
        // every item, as groupQuestionnaireSavesTheAnswersOnEachItemsOwnReceiver checks.
        answer(questionnaire.getCartGroup().items.get(0).customFields);
        questionnaire.findViewById(R.id.btnOption).performClick();
        // The result intent is read only once the questionnaire is finishing, after its save
        // button has run.
        waitFor(questionnaire::isFinishing);
        shadowOf(checkout).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(questionnaire).getResultIntent());
        row(list, list.getAdapter().getItemCount() - 1); // the rows are drawn again, with their answers checked
    }

    private static void clickDialogButton(int id) {
        // Acts on the most recent dialog, so it must follow directly after the click that opens
        // that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void recipientAndPayerThenThePlacedOrderLeavesTheCart() throws Exception {
        // No receivers are seeded, so picking the recipient is what creates each item's receiver
        // and payment.
        fillCart(false);
        CartCheckout checkout = openCheckout(4);
        pickCustomRecipient(checkout);

        // Each item gets the recipient, then one payment row: the group's payer and cost centre
        // (the first payer and category with room for the total), the item's own amount.
        waitFor(() -> paid(1, null));
        // Both items are checked, and each amount is per item: 250 × 2 = 500 for item 0 and 100 ×
        // 1 = 100 for item 1.
        for (int i = 0; i < 2; i++) {
            JsonObject receiver = storedReceiver(i);
            JsonObject payment = receiver.getAsJsonArray("payments").get(0).getAsJsonObject();
            assertEquals("Jane Doe", receiver.get("name").getAsString());
            assertEquals("5 Mill Road", receiver.get("address").getAsString());
            assertEquals("group", payment.get("payer_type").getAsString());
            assertEquals("5", payment.get("payer_id").getAsString());
            assertEquals("1", payment.get("budget_category_id").getAsString());
            assertEquals(i == 0 ? 500.0 : 100.0, payment.get("amount").getAsDouble(), 0.001);
        }

        answerTheGroupsQuestions(checkout);
        // The count is taken right before placing the order, so the check only needs one more
        // entry whatever the seed holds.
        int orders = server.store.list("order_history").size();
        checkout.findViewById(R.id.btnOption).performClick();
        // The assertion after settle repeats its condition so that a failure reports the expected
        // and actual counts.
        settle(() -> server.store.list("order_history").size() == orders + 1);
        assertEquals(orders + 1, server.store.list("order_history").size());
        // Entry 0 is read as the new order, so the history is expected to list the newest first.
        JsonObject order = server.store.list("order_history").get(0).getAsJsonObject();
        // Three units in all, quantity 2 of the first item plus 1 of the second, while the group
        // holds two item lines.
        assertEquals("3", order.get("items_count").getAsString());
        assertEquals("Jane Doe", order.get("recipient").getAsString());
        assertEquals(2, order.getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("items").size());
        // An empty group list under key "1" shows the ordered items left the cart.
        assertEquals(0, server.store.object("cart").getAsJsonArray("1").size());
        JsonObject budget = server.store.object("payers").getAsJsonArray("userGroups").get(0).getAsJsonObject()
                .getAsJsonArray("budgets").get(0).getAsJsonObject();
        // Reads the first budget of the first user group, which the payments above name as payer
        // 5, category 1, after an order of 500 + 100 = 600 was placed.
        assertEquals(19400.0, budget.get("total_raw").getAsDouble(), 0.001);
    }

    /** Opens the picker from the recipient header and enters a custom recipient (Jane Doe, 5 Mill Road). */
    private void pickCustomRecipient(CartCheckout checkout) {
        // Row 0 is the recipient header. With no recipient yet, clicking it starts the picker
        // directly, with no dialog in between.
        row(checkout.findViewById(R.id.recyclerView), 0).findViewById(R.id.linearLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        CartRecipientSelect select = Robolectric.buildActivity(CartRecipientSelect.class, pick.intent).setup().get();
        ViewPager pager = select.findViewById(R.id.viewPager);
        // The last page of the pager is the form for typing a custom recipient.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The form's views exist only after the pager has created that page, hence the wait.
        waitFor(() -> select.findViewById(R.id.editFirstName) != null);
        ((EditText) select.findViewById(R.id.editFirstName)).setText("Jane");
        ((EditText) select.findViewById(R.id.editLastName)).setText("Doe");
        ((EditText) select.findViewById(R.id.editAddress)).setText("5 Mill Road");
        select.findViewById(R.id.btnOption).performClick();
        // The picker must report the entry as type custom before the checkout stores it.
        assertEquals("custom", shadowOf(select).getResultIntent().getStringExtra("type"));
        // Passing the picker's result back as RESULT_OK is what makes the checkout write the
        // recipient and payments to the store.
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void anEventReplacesACustomRecipient() throws Exception {
        fillCart(false);
        CartCheckout checkout = openCheckout(4);
        pickCustomRecipient(checkout);
        // The custom recipient is written first, so the event pick below replaces an existing
        // receiver instead of filling an empty one.
        settle(() -> paid(1, null));
        // the events tab draws its rows over a recipient that has no id
        pickFromTab(checkout, com.symevio.regulator.menu.checkout.recipient.EventSelectTab.class);
        // Waits for type events, not just any payment, because item 1 already has a paid custom
        // receiver.
        settle(() -> paid(1, "events"));
        assertEquals("Spring trade fair", storedReceiver(0).get("name").getAsString());
    }

    /** Opens the picker from the recipient header and picks the first row of a tab's list. */
    private void pickFromTab(CartCheckout checkout, Class<? extends androidx.fragment.app.Fragment> tab) {
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        // Each get call removes one started activity from the shadow's queues, so this empty loop
        // drains them both. The picker opened below is then the only one queued.
        while (shadowOf(checkout).getNextStartedActivityForResult() != null || shadowOf(checkout).getNextStartedActivity() != null) {
            // only the picker opened below is of interest
        }
        row(list, 0).findViewById(R.id.linearLayout).performClick();
        // When the items already have a recipient, the header opens a dialog instead of the
        // picker, and its btnBack button starts the picker. With no recipient the picker is
        // already queued and no dialog is touched.
        if (shadowOf(checkout).peekNextStartedActivityForResult() == null) clickDialogButton(R.id.btnBack);
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        CartRecipientSelect select = Robolectric.buildActivity(CartRecipientSelect.class, pick.intent).setup().get();
        // Finds the tab's fragment by class among all of the picker's fragments; get() throws if
        // no fragment of that class exists.
        androidx.fragment.app.Fragment fragment = select.getSupportFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get();
        android.widget.ListView rows = fragment.getView().findViewById(R.id.listView);
        // The list fills once its data loads, so the first row is read only after the adapter has
        // rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Clicks the layout of a freshly built first row, not a row on screen, and the picker's
        // result intent is read right after.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.linearLayout).performClick();
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void aPickedUserOrEventBecomesEveryItemsReceiver() throws Exception {
        fillCart(false);
        CartCheckout checkout = openCheckout(4);
        pickFromTab(checkout, com.symevio.regulator.menu.checkout.recipient.UserSelectTab.class);
        // Every item gets the picked user: item 0's type and item 1's name and address are
        // checked.
        waitFor(() -> paid(1, "users"));
        assertEquals("users", storedReceiver(0).get("type").getAsString());
        assertEquals("Anna Berg", storedReceiver(1).get("name").getAsString());
        assertEquals("12 Harbour Street, Springfield", storedReceiver(1).get("address").getAsString());

        // A second pick replaces the user on the same receivers, and the stored address_id must be
        // the event's seeded one.
        pickFromTab(checkout, com.symevio.regulator.menu.checkout.recipient.EventSelectTab.class);
        waitFor(() -> paid(1, "events"));
        assertEquals("Spring trade fair", storedReceiver(0).get("name").getAsString());
        assertEquals("41", storedReceiver(0).get("address_id").getAsString());
    }

    @Test
    public void aPickedDealerOfTheAllowedContactGroupBecomesTheReceiver() throws Exception {
        fillCart(false);
        CartCheckout checkout = openCheckout(4);
        pickFromTab(checkout, com.symevio.regulator.menu.checkout.recipient.DealerSelectTab.class);
        waitFor(() -> paid(1, "dealers"));
        // A dealer receiver must carry a non-empty target_id, unlike the empty one the seeded
        // custom recipient has.
        assertTrue(storedReceiver(0).get("target_id").getAsString().length() > 0);
    }

    /**
     * Picks a user as the recipient, asks for another of its addresses, takes the saved address at
     * the given row and hands the choice back to the checkout; returns that choice.
     */
    private android.content.Intent chooseSavedAddress(CartCheckout checkout, int position) {
        pickFromTab(checkout, com.symevio.regulator.menu.checkout.recipient.UserSelectTab.class);
        // The user must be stored before the header is clicked again, so that the header then
        // opens the dialog rather than the picker.
        settle(() -> paid(1, "users"));
        row(checkout.findViewById(R.id.recyclerView), 0).findViewById(R.id.linearLayout).performClick();
        // In that dialog btnCancel starts the address picker, while btnBack (see pickFromTab)
        // starts the recipient picker.
        clickDialogButton(R.id.btnCancel);
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        com.symevio.regulator.menu.checkout.address.CartRecipientAddressSelect select =
                Robolectric.buildActivity(com.symevio.regulator.menu.checkout.address.CartRecipientAddressSelect.class, pick.intent).setup().get();
        // The list of saved addresses is read from the activity's existingAddressSelectTab field,
        // and position indexes into it.
        android.widget.ListView rows = select.existingAddressSelectTab.getView().findViewById(R.id.listView);
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.linearLayout).performClick();
        select.findViewById(R.id.btnOption).performClick();
        // The same intent is delivered to the checkout and returned, so callers can inspect the
        // picker's choice apart from the store.
        android.content.Intent choice = shadowOf(select).getResultIntent();
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, choice);
        return choice;
    }

    @Test
    public void anotherOfTheRecipientsAddressesBecomesTheDeliveryAddress() throws Exception {
        fillCart(false);
        CartCheckout checkout = openCheckout(4);
        // An address saved without coordinates: its stored parts are taken as they are.
        chooseSavedAddress(checkout, 2);
        // Waits on item 1's address, then checks address parts on both items' receivers, showing
        // the chosen address reached each item.
        settle(() -> storedReceiver(1).get("address").getAsString().equals("3 Quarry Road, Ogdenville"));
        assertEquals("3 Quarry Road, Ogdenville", storedReceiver(1).get("address").getAsString());
        assertEquals("62", storedReceiver(0).get("address_id").getAsString());
        assertEquals("Ogdenville", storedReceiver(0).get("locality").getAsString());
        assertEquals("62440", storedReceiver(1).get("postal_code").getAsString());
    }

    @Test
    public void anAddressSavedWithOnlyHalfItsCoordinatesIsTakenByItsStoredParts() throws Exception {
        fillCart(false);
        CartCheckout checkout = openCheckout(4);
        // The seed's fourth address has a lat but no lng, and no latitude/longitude pair.
        com.symevio.regulator.objects.Receiver picked = (com.symevio.regulator.objects.Receiver) chooseSavedAddress(checkout, 3).getSerializableExtra("receiver");
        assertEquals("7 Ridge Road, Capital City", picked.address);
        assertEquals("Capital City", picked.locality);
    }

    @Test
    public void quantityRemovalAndClearingChangeTheStoredCart() throws Exception {
        // Seeded with a recipient and payments, so the header and item rows work without any
        // picker.
        fillCart(true);
        CartCheckout checkout = openCheckout(4);
        RecyclerView list = checkout.findViewById(R.id.recyclerView);

        // Row 2 is the first item, at quantity 2, and one increase makes it 3.
        row(list, 2).findViewById(R.id.imgArrowIncreaseQuantity).performClick();
        // the row shows the new quantity once the answer is delivered, after the store has it
        settle(() -> ((android.widget.TextView) row(list, 2).findViewById(R.id.txtAdjustQuantity)).getText().toString().equals("3"));
        assertEquals("3", quantity(0));
        assertEquals("3", ((android.widget.TextView) row(list, 2).findViewById(R.id.txtAdjustQuantity)).getText().toString());

        // Row 3 is the second item, and its delete dialog is confirmed with btnBack.
        row(list, 3).findViewById(R.id.btnDelete).performClick();
        clickDialogButton(R.id.btnBack);
        // Removing one of two items leaves header, group and one item, which is 3 rows and one
        // stored item.
        settle(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(1, storedItems().size());
        assertEquals(3, list.getAdapter().getItemCount());

        // btnExtra asks before clearing the whole cart, and this test answers with btnCancel.
        checkout.findViewById(R.id.btnExtra).performClick();
        clickDialogButton(R.id.btnCancel);
        // The screen shows the empty cart once the answer is delivered.
        settle(() -> checkout.findViewById(R.id.txtNothingFound).getVisibility() == View.VISIBLE);
        // With the group list empty, storedItems returns its fresh empty array.
        assertEquals(0, storedItems().size());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.txtNothingFound).getVisibility());
    }

    @Test
    public void aCustomItemsQuantityGoesAboveTheQuantityItWasOrderedWith() throws Exception {
        fillCart(true);
        // The second item is marked custom with a maximum of 1 while its quantity is already 1, so
        // the increase below takes it past the maximum, from 1 to 2.
        storedItems().get(1).getAsJsonObject().addProperty("type", "custom");
        storedItems().get(1).getAsJsonObject().addProperty("max_qty", "1");
        CartCheckout checkout = openCheckout(4);
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        row(list, 3).findViewById(R.id.imgArrowIncreaseQuantity).performClick();
        settle(() -> quantity(1).equals("2"));
        assertEquals("2", quantity(1));
    }

    @Test
    public void aQuantityTheCostCentreCannotCoverIsRefused() throws Exception {
        fillCart(true);
        // Both payments move to category 2. Item 0 is then removed, leaving only the shelf at 100
        // × 1 on a three-row screen.
        for (int i = 0; i < 2; i++) payment(i).addProperty("budget_category_id", "2");
        storedItems().remove(0);
        CartCheckout checkout = openCheckout(3);
        // Row 2 is now the shelf, and raising it to 2 would need 200 from category 2.
        row(checkout.findViewById(R.id.recyclerView), 2).findViewById(R.id.imgArrowIncreaseQuantity).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Some cart stores have payment problems",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
        // The refusal leaves both the stored quantity and the payment amount at their old values,
        // 1 and 100.
        assertEquals("1", quantity(0));
        assertEquals(100.0, payment(0).get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void anItemsPaymentCountsItsPerItemCostsForEachUnit() throws Exception {
        fillCart(false);
        // Extra costs are added per unit: (250 + 5) × 2 = 510.
        storedItems().get(0).getAsJsonObject().addProperty("extra_costs_per_item", "5");
        pickCustomRecipient(openCheckout(4));
        waitFor(() -> paid(1, null));
        assertEquals(510.0, payment(0).get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void quantityStopsAtTheItemsMaximumWithoutAsking() throws Exception {
        fillCart(true);
        // Item 1 starts at its maximum of 5. The increase is ignored with no dialog, so the
        // decrease gives 4; had the increase gone through, the result would be 5.
        storedItems().get(1).getAsJsonObject().addProperty("chosen_qty", "5");
        CartCheckout checkout = openCheckout(4);
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        row(list, 3).findViewById(R.id.imgArrowIncreaseQuantity).performClick();
        row(list, 3).findViewById(R.id.imgArrowDecreaseQuantity).performClick();
        settle(() -> quantity(1).equals("4"));
        assertEquals("4", quantity(1));
    }

    /** Sets every question of an item the way its rows would: carrier first, then each type. */
    private static void answer(java.util.List<Field> fields) {
        for (Field field : fields) {
            // Keyed by type and id so each seeded question gets the answer ALL_ANSWERS expects;
            // fields not listed are left unset.
            switch (field.type + ":" + field.id) {
                // Field 0 is the carrier. Its choice is checked as the receiver's carrier_id, not
                // as an answer row, which is why it is absent from ALL_ANSWERS.
                case "select:0": field.selectedValue = option(field, "2"); break;
                case "textarea:11": field.value = "Ring twice"; break;
                case "text:12": field.value = "Sam"; break;
                case "date:13": field.value = "2026-12-20"; break;
                case "datetime:14": field.value = "2026-12-20 09:00"; break;
                case "select:15": field.selectedValue = option(field, "152"); break;
                case "radio:16": field.selectedValue = option(field, "161"); break;
                // Adds to the field's selection lists, giving one answer row per chosen option,
                // 17=171 and 17=172.
                case "multiselect:17": field.selectedValues.add(option(field, "171")); field.selectedValues.add(option(field, "172")); break;
                case "checkbox:18": field.selectedValues.add(option(field, "181")); break;
                // The file answer is kept as a Document, and the saved answer shows its name,
                // plan.pdf.
                case "file:19": field.selectedFiles.add(plan()); break;
                default: break;
            }
        }
    }

    /** An uploaded file, as the questionnaire's file row keeps it. */
    private static com.symevio.regulator.objects.Document plan() {
        com.symevio.regulator.objects.Document file = new com.symevio.regulator.objects.Document();
        file.name = "plan.pdf";
        file.path = "uploads/plan.pdf";
        file.hash = "h19";
        return file;
    }

    private static Option option(Field field, String id) {
        // Matches by option id and throws an AssertionError naming the id when the field lacks it.
        for (Option option : field.options) if (option.optionID.equals(id)) return option;
        throw new AssertionError(id);
    }

    private static String answers(JsonObject receiver) {
        StringBuilder out = new StringBuilder();
        // A receiver without customFieldValues yields an empty string, which lets a test show that
        // an item kept no answers.
        for (JsonElement row : receiver.has("customFieldValues") ? receiver.getAsJsonArray("customFieldValues") : new JsonArray()) {
            out.append(row.getAsJsonObject().get("order_custom_field_id").getAsString()).append('=')
                    .append(row.getAsJsonObject().get("value").getAsString()).append(' ');
        }
        // Rows are joined in stored order as id=value with single spaces, so the order of saved
        // rows matters to the comparison.
        return out.toString().trim();
    }

    /**
     * One entry per answer row in saved order. Select, radio and checkbox answers appear as option
     * ids and the file as its name.
     */
    private static final String ALL_ANSWERS = "11=Ring twice 12=Sam 13=2026-12-20 14=2026-12-20 09:00 15=152 16=161 17=171 17=172 18=181 19=plan.pdf";

    @Test
    public void itemQuestionnaireSavesEveryFieldAfterTheCarrier() throws Exception {
        fillCart(true);
        CartCheckout checkout = openCheckout(4);
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        // itemRow opens the questionnaire of that single item, unlike the group row's dialog.
        row(list, 2).findViewById(R.id.itemRow).performClick();
        Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        ShippingQuestionnaire questionnaire = Robolectric.buildActivity(ShippingQuestionnaire.class, intent).setup().get();
        answer(questionnaire.getCartItem().customFields);
        questionnaire.findViewById(R.id.btnOption).performClick();
        waitFor(questionnaire::isFinishing);

        assertEquals(ALL_ANSWERS, answers(storedReceiver(0)));
        assertEquals("2", storedReceiver(0).get("carrier_id").getAsString());
        // Answering item 0 alone leaves item 1's receiver without answers.
        assertTrue(answers(storedReceiver(1)).isEmpty());

        // Back on the cart and saved again, the carrier stays.
        shadowOf(checkout).receiveResult(intent, Activity.RESULT_OK, shadowOf(questionnaire).getResultIntent());
        // Opened again and saved with no changes, the carrier and every answer must survive a
        // second save.
        row(list, 2).findViewById(R.id.itemRow).performClick();
        ShippingQuestionnaire again = Robolectric.buildActivity(ShippingQuestionnaire.class,
                shadowOf(checkout).getNextStartedActivityForResult().intent).setup().get();
        again.findViewById(R.id.btnOption).performClick();
        settle(again::isFinishing);
        assertEquals("2", storedReceiver(0).get("carrier_id").getAsString());
        assertEquals(ALL_ANSWERS, answers(storedReceiver(0)));
    }

    @Test
    public void groupQuestionnaireSavesTheAnswersOnEachItemsOwnReceiver() throws Exception {
        fillCart(true);
        CartCheckout checkout = openCheckout(4);
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        // Row 1's dialog button btnBrowseFile opens the group questionnaire, where only item 0's
        // fields get filled.
        row(list, 1).findViewById(R.id.linearLayout).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btnBrowseFile).performClick();
        Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        ShippingQuestionnaire questionnaire = Robolectric.buildActivity(ShippingQuestionnaire.class, intent).setup().get();
        answer(questionnaire.getCartGroup().items.get(0).customFields);
        questionnaire.findViewById(R.id.btnOption).performClick();
        waitFor(questionnaire::isFinishing);

        assertEquals(ALL_ANSWERS, answers(storedReceiver(0)));
        assertEquals(ALL_ANSWERS, answers(storedReceiver(1)));
    }

    @Test
    public void aCarrierSharedByTheGroupIsSavedForEveryItemWhenOnlyOneAsksForAnAccountNumber() throws Exception {
        fillCart(true);
        // Works on a deep copy so the settings' own question list stays unchanged.
        JsonArray fields = server.store.object("cart_settings").getAsJsonArray("customFields").deepCopy();
        // Walks backwards so removing an entry does not shift the ones still to be checked. An
        // entry without an identifier is compared as an empty string and kept.
        for (int i = fields.size() - 1; i >= 0; i--) {
            if ("account_number".equals(fields.get(i).getAsJsonObject().has("identifier") ? fields.get(i).getAsJsonObject().get("identifier").getAsString() : "")) fields.remove(i);
        }
        // Item 1 gets its own list without the account-number question, so the two items ask
        // different questions while sharing a carrier.
        storedItems().get(1).getAsJsonObject().add("customFields", fields);
        CartCheckout checkout = openCheckout(4);
        row(checkout.findViewById(R.id.recyclerView), 1).findViewById(R.id.linearLayout).performClick();
        clickDialogButton(R.id.btnBrowseFile);
        Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        ShippingQuestionnaire questionnaire = Robolectric.buildActivity(ShippingQuestionnaire.class, intent).setup().get();
        answer(questionnaire.getCartGroup().items.get(0).customFields);
        questionnaire.findViewById(R.id.btnOption).performClick();
        waitFor(questionnaire::isFinishing);

        assertEquals("2", storedReceiver(0).get("carrier_id").getAsString());
        // The second item must carry the carrier even though its question list differs from the
        // first's.
        assertTrue(storedReceiver(1).has("carrier_id"));
        assertEquals("2", storedReceiver(1).get("carrier_id").getAsString());
    }

    @Test
    public void aFilePickedForTheQuestionnaireIsUploadedAndItsAnswerTravelsWithTheOrder() throws Exception {
        fillCart(true);
        // Only item 0 stays, so the screen has three rows and the order's first item is the one
        // answered here.
        storedItems().remove(1);
        CartCheckout checkout = openCheckout(3);
        // Copies the S3 id from the login result into the app settings before any file is
        // uploaded.
        com.symevio.regulator.extra.Settings.setAWSS3Id(checkout, com.symevio.regulator.extra.Settings.loginResult.awsS3Id);
        row(checkout.findViewById(R.id.recyclerView), 2).findViewById(R.id.itemRow).performClick();
        Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        ShippingQuestionnaire questionnaire = Robolectric.buildActivity(ShippingQuestionnaire.class, intent).setup().get();
        java.util.List<Field> fields = questionnaire.getCartItem().customFields;
        answer(fields);
        int file = 0;
        while (!fields.get(file).type.equals("file")) file++;
        // Drops the plan.pdf entry answer() added, so the picked file becomes the only one.
        fields.get(file).selectedFiles.clear();
        // Grants the media read permissions up front, before the file row is clicked.
        shadowOf(questionnaire.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO);

        RecyclerView rows = questionnaire.findViewById(R.id.shippingQuestionnaireCustomFields);
        rows.scrollToPosition(file); // rows of the file field's layout fill the list's height
        row(rows, file).performClick();
        clickDialogButton(R.id.btnBrowseFile);
        ShadowActivity.IntentForResult pick = shadowOf(questionnaire).getNextStartedActivityForResult();
        // The file row asks for content with ACTION_GET_CONTENT, and the test answers with a file
        // URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        java.io.File picked = new java.io.File(questionnaire.getCacheDir(), "floor.pdf");
        // Writes a small known body so it can be compared after download.
        java.nio.file.Files.write(picked.toPath(), "%PDF-1.4 floor".getBytes());
        shadowOf(questionnaire).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        questionnaire.findViewById(R.id.btnOption).performClick();
        // Allows up to 30 seconds, since saving now includes uploading the file.
        waitFor(questionnaire::isFinishing, 30_000);
        shadowOf(checkout).receiveResult(intent, Activity.RESULT_OK, shadowOf(questionnaire).getResultIntent());
        // Lays the list out again after the result, as answerTheGroupsQuestions does.
        row(checkout.findViewById(R.id.recyclerView), 2);

        checkout.findViewById(R.id.btnOption).performClick();
        // The cart's group list emptying marks the order as placed.
        settle(() -> server.store.object("cart").getAsJsonArray("1").size() == 0);
        assertEquals(0, storedItems().size());
        // Index 9 is the file answer: fields 11 to 16 take indexes 0 to 5, the two multiselect
        // rows 6 and 7, the checkbox 8, and the file 9.
        JsonObject answer = server.store.list("order_history").get(0).getAsJsonObject().getAsJsonArray("groups").get(0).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("customFieldValues").get(9).getAsJsonObject();
        assertEquals("19", answer.get("order_custom_field_id").getAsString());
        JsonObject sent = answer.getAsJsonObject("file");
        // Rebuilds the stored object's path on the test server from the hash and name sent with
        // the answer.
        String address = "s3/regulator-files/1/10/order_custom_fields/" + sent.get("hash").getAsString() + "/" + sent.get("name").getAsString();
        java.net.http.HttpResponse<byte[]> stored = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
                java.net.URI.create("http://localhost:" + server.port() + "/" + address)).build(), java.net.http.HttpResponse.BodyHandlers.ofByteArray());
        // Downloads the object over HTTP and compares it to the bytes written above, showing the
        // picked file, not plan.pdf, was uploaded.
        assertEquals("%PDF-1.4 floor", new String(stored.body()));
    }

    /** The first payment of the item's receiver. */
    private JsonObject payment(int item) {
        return storedReceiver(item).getAsJsonArray("payments").get(0).getAsJsonObject();
    }

    private boolean paidBy(String payerType, String payerId, String category) {
        // True only when both items' first payments name the same payer type, payer id and
        // category; used to wait for a payer change to reach every item.
        for (int i = 0; i < 2; i++) {
            JsonObject payment = payment(i);
            if (!payment.get("payer_type").getAsString().equals(payerType) || !payment.get("payer_id").getAsString().equals(payerId)
                    || !payment.get("budget_category_id").getAsString().equals(category)) return false;
        }
        return true;
    }

    @Test
    public void aPayerPickedFromEachTabPaysTheGroupFromItsFirstBudgetWithRoom() throws Exception {
        fillCart(true);
        CartCheckout checkout = openCheckout(4);
        RecyclerView list = checkout.findViewById(R.id.recyclerView);
        // Expected payer type, payer id and budget category for each tab, after picking that tab's
        // first row.
        String[][] picks = {{"country", "10", "2"}, {"user", "1", "1"}, {"group", "5", "1"}};
        Class<?>[] tabs = {com.symevio.regulator.menu.checkout.payer.PayerCountryTab.class,
                com.symevio.regulator.menu.checkout.payer.PayerUserTab.class, com.symevio.regulator.menu.checkout.payer.PayerUserGroupTab.class};
        for (int i = 0; i < tabs.length; i++) {
            // Row 1's dialog button btnNewPhoto opens the payer picker, once per tab.
            row(list, 1).findViewById(R.id.linearLayout).performClick();
            clickDialogButton(R.id.btnNewPhoto);
            ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
            com.symevio.regulator.menu.checkout.payer.CheckoutPayerSelect select =
                    Robolectric.buildActivity(com.symevio.regulator.menu.checkout.payer.CheckoutPayerSelect.class, pick.intent).setup().get();
            Class<?> tab = tabs[i];
            android.widget.ListView rows = select.getSupportFragmentManager().getFragments().stream()
                    .filter(tab::isInstance).findFirst().get().getView().findViewById(R.id.listView);
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.linearLayout).performClick();
            shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
            String[] expected = picks[i];
            // settle waits for both items, and the assertion then shows item 1's triple on
            // failure.
            settle(() -> paidBy(expected[0], expected[1], expected[2]));
            assertEquals(String.join(" ", expected), payment(1).get("payer_type").getAsString() + " "
                    + payment(1).get("payer_id").getAsString() + " " + payment(1).get("budget_category_id").getAsString());
        }
    }

    @Test
    public void aCostCentreChosenForTheGroupPaysEveryItemFromThatBudget() throws Exception {
        fillCart(true);
        // Gives the first group's second budget a total of 1000, above the cart's 600.
        server.store.object("payers").getAsJsonArray("userGroups").get(0).getAsJsonObject().getAsJsonArray("budgets").get(1)
                .getAsJsonObject().addProperty("total_raw", "1000");
        CartCheckout checkout = openCheckout(4);
        row(checkout.findViewById(R.id.recyclerView), 1).findViewById(R.id.linearLayout).performClick();
        // In the group dialog, btnBrowsePhoto opens a list of the payer's budgets.
        clickDialogButton(R.id.btnBrowsePhoto);
        android.widget.ListView budgets = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        // Clicks position 1, the second budget, and both items' payments must then name category
        // 2.
        budgets.performItemClick(budgets.getAdapter().getView(1, null, budgets), 1, 1);
        settle(() -> paidBy("group", "5", "2"));
        assertEquals("2", payment(0).get("budget_category_id").getAsString());
        assertEquals("2", payment(1).get("budget_category_id").getAsString());
    }

    @Test
    public void aCustomAddressTypedForTheRecipientIsStored() throws Exception {
        fillCart(true);
        CartCheckout checkout = openCheckout(4);
        // The seeded recipient makes the header open the dialog, and btnCancel there starts the
        // address picker.
        row(checkout.findViewById(R.id.recyclerView), 0).findViewById(R.id.linearLayout).performClick();
        clickDialogButton(R.id.btnCancel);
        ShadowActivity.IntentForResult pick = shadowOf(checkout).getNextStartedActivityForResult();
        com.symevio.regulator.menu.checkout.address.CartRecipientAddressSelect select =
                Robolectric.buildActivity(com.symevio.regulator.menu.checkout.address.CartRecipientAddressSelect.class, pick.intent).setup().get();
        // The custom tab's view is read directly from the activity field, and street, city and
        // postcode are typed into it.
        View custom = select.customAddressSelectTab.getView();
        ((EditText) custom.findViewById(R.id.editAddress)).setText("9 Elm Street");
        ((EditText) custom.findViewById(R.id.editCity)).setText("Springfield");
        ((EditText) custom.findViewById(R.id.editZip)).setText("62701");
        select.findViewById(R.id.btnOption).performClick();
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // Waits on item 1's address, then checks city and postcode across both items.
        waitFor(() -> storedReceiver(1).has("address") && storedReceiver(1).get("address").getAsString().equals("9 Elm Street"));
        assertEquals("Springfield", storedReceiver(1).get("locality").getAsString());
        assertEquals("62701", storedReceiver(0).get("postal_code").getAsString());
    }

    @Test
    public void aLargerGroupIsNotPaidFromABudgetThatCoversOnlyASmallerOne() throws Exception {
        // Two groups of one item each: the shelf group totals 100 and the displays group 250 × 2 =
        // 500, giving five rows.
        JsonArray cart = new JsonArray();
        cart.add(JsonParser.parseString("{\"id\":\"7\",\"title\":\"Shelves\",\"order_type\":\"fixtures\",\"items\":"
                + "[{\"id\":\"102\",\"name\":\"Shelf\",\"sku\":\"SH-2\",\"price\":\"100\",\"chosen_qty\":\"1\",\"max_qty\":\"5\"}]}"));
        cart.add(JsonParser.parseString("{\"id\":\"8\",\"title\":\"Displays\",\"order_type\":\"fixtures\",\"items\":"
                + "[{\"id\":\"101\",\"name\":\"Wall display\",\"sku\":\"WD-1\",\"price\":\"250\",\"chosen_qty\":\"2\",\"max_qty\":\"10\"}]}"));
        server.store.object("cart").add("1", cart);
        // East Region's Marketing budget has room for the shelf (100), not for the displays (500).
        server.store.object("payers").getAsJsonArray("userGroups").get(0).getAsJsonObject().getAsJsonArray("budgets").get(0)
                .getAsJsonObject().addProperty("total_raw", "300");
        CartCheckout checkout = openCheckout(5);
        pickCustomRecipient(checkout);
        // Returns "type id category" for a group's first payment, or an empty string while that
        // group has none.
        java.util.function.IntFunction<String> paidFrom = group -> {
            JsonArray receivers = server.store.object("cart").getAsJsonArray("1").get(group).getAsJsonObject().getAsJsonArray("items")
                    .get(0).getAsJsonObject().getAsJsonArray("receivers");
            JsonArray payments = receivers == null || receivers.isEmpty() ? null : receivers.get(0).getAsJsonObject().getAsJsonArray("payments");
            if (payments == null || payments.isEmpty()) return "";
            JsonObject payment = payments.get(0).getAsJsonObject();
            return payment.get("payer_type").getAsString() + " " + payment.get("payer_id").getAsString() + " " + payment.get("budget_category_id").getAsString();
        };
        settle(() -> !paidFrom.apply(0).isEmpty() && !paidFrom.apply(1).isEmpty());
        // The shelf's 100 fits group 5's category 1, capped at 300 above, while the displays' 500
        // does not and go to group 6, category 1.
        assertEquals("group 5 1", paidFrom.apply(0));
        assertEquals("group 6 1", paidFrom.apply(1));
    }

    @Test
    public void theGroupTabsOrderMenuWorksWhenThereAreNoGroups() throws Exception {
        fillCart(true);
        for (int i = 0; i < 2; i++) {
            // Both payments name user 1 before every user group is removed from the payers.
            payment(i).addProperty("payer_type", "user");
            payment(i).addProperty("payer_id", "1");
        }
        JsonArray groups = server.store.object("payers").getAsJsonArray("userGroups");
        while (!groups.isEmpty()) groups.remove(0);
        CartCheckout checkout = openCheckout(4);
        row(checkout.findViewById(R.id.recyclerView), 1).findViewById(R.id.linearLayout).performClick();
        clickDialogButton(R.id.btnNewPhoto);
        com.symevio.regulator.menu.checkout.payer.CheckoutPayerSelect select = Robolectric.buildActivity(
                com.symevio.regulator.menu.checkout.payer.CheckoutPayerSelect.class, shadowOf(checkout).getNextStartedActivityForResult().intent).setup().get();
        ((ViewPager) select.findViewById(R.id.viewPager)).setCurrentItem(1);
        select.findViewById(R.id.btnOption).performClick();
        android.widget.PopupMenu order = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the popup's listener with menu item 2 directly, with no click on screen.
        shadowOf(order).getOnMenuItemClickListener().onMenuItemClick(order.getMenu().findItem(2));
        View tab = select.getSupportFragmentManager().getFragments().stream()
                .filter(com.symevio.regulator.menu.checkout.payer.PayerUserGroupTab.class::isInstance).findFirst().get().getView();
        // With no groups, the groups tab shows its empty-list text.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txtNothingFound).getVisibility());
    }
}
