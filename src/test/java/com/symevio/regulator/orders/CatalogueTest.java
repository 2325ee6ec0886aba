/*
 * Robolectric tests that walk the orders catalogue from the category list through a category's
 * product grid to a product's details and the cart. openCategory() starts the category list with a
 * menu type in its intent, opens any group rows named first, taps the category row and returns the
 * product grid once its first page has loaded. openProduct() goes one step further and taps a grid
 * cell. The product tests then work the details list through its cell holders for options,
 * quantity and save, and check both the shown total and the items the cart holds. Every helper
 * waits on adapters or views, as each screen loads from the server.
 */
package com.symevio.regulator.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.menu.checkout.CartCheckout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** Catalogue: categories, a category's products and their paging, a product added to the cart. */
public class CatalogueTest extends OrdersAppTest {

    @Before
    public void logIn() throws Exception {
        login();
    }

    /** The grid of the category at the row of the type's categories (after opening the groups at the rows given first), its first page loaded. */
    private GridView openCategory(String type, int categoryRow, int... groupRows) {
        // The menu type ("products", "fixtures" or "fixtures_parts" in these tests) chooses which
        // catalogue is listed, under group id 1.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OrdersList.class)
                .putExtra("type", type).putExtra("title", "Catalogue").putExtra("group_id", "1");
        OrdersList categories = Robolectric.buildActivity(OrdersList.class, start).setup().get();
        RecyclerView categoryList = categories.findViewById(R.id.recyclerView);
        // Waits for more than one item rather than any, so the rows the test taps exist.
        waitFor(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getItemCount() > 1);
        // categoryRow is counted in the list as it stands after the groups are opened: group row 1
        // (Apparel) first, then row 2 (Shirts).
        for (int group : groupRows) row(categoryList, group).findViewById(R.id.imgIndicator).performClick();
        row(categoryList, categoryRow).findViewById(R.id.row).performClick();

        // The category row starts the product list, whose grid loads its first page
        // asynchronously.
        GridView grid = next(categories, ProductsList.class).findViewById(R.id.loadMoreGridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    private ProductInfo openProduct(String type, int categoryRow, int productCell) {
        GridView grid = openCategory(type, categoryRow);
        // The cell is built through the grid's adapter and its layout tapped, as a tap on that
        // cell would.
        grid.getAdapter().getView(productCell, null, grid).findViewById(R.id.linearLayout).performClick();
        // The grid's context is the product list screen, the one that starts the details screen.
        return next((Activity) grid.getContext(), ProductInfo.class);
    }

    @Test
    public void shirtsGridEndsAfterItsLastPageWithNoRepeats() {
        GridView grid = openCategory("products", 2, 1); // Apparel opened, Shirts
        // The first page has 10 products; the category has 12 in all.
        assertEquals(10, grid.getAdapter().getCount());
        scrollToEnd(grid, 20000);
        waitFor(() -> grid.getAdapter().getCount() == 12);
        // Scrolling again, past the last page, makes one more request.
        scrollToEnd(grid, 20000);
        // The request past the last page is answered before the grid may ask again.
        waitFor(() -> ((View) ReflectionHelpers.getField(grid.getContext(), "mBottomLoader")).getVisibility() == View.GONE);
        assertEquals(12, grid.getAdapter().getCount());
        Set<String> names = new HashSet<>();
        // Twelve distinct titles among twelve cells means the second page repeated none of the
        // first.
        for (int i = 0; i < 12; i++) names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(12, names.size());
    }

    /**
     * Raises the quantity by one and saves, which puts the product in the cart.
     */
    private static void addOneToCart(RecyclerView details) {
        ((CellHolders.QuantityHolder) holder(details, CellHolders.QuantityHolder.class)).btnMore.performClick();
        ((CellHolders.SaveHolder) holder(details, CellHolders.SaveHolder.class)).btnSave.performClick();
    }

    @Test
    public void fixturePartGoesFromTheMenuTypeToTheCart() {
        ProductInfo product = openProduct("fixtures_parts", 0, 0);
        RecyclerView details = product.findViewById(R.id.recyclerView);
        waitFor(() -> details.getAdapter() != null);
        addOneToCart(details);
        // Saving starts the cart checkout once the cart request is answered, so the wait is on the
        // started screen.
        waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        assertEquals(CartCheckout.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
        JsonObject item = cartItems().get(0).getAsJsonObject();
        assertEquals("Shelf bracket", item.get("name").getAsString());
        // One tap on the more button gives a chosen quantity of 1.
        assertEquals("1", item.get("chosen_qty").getAsString());
    }

    @Test
    public void chosenOptionPicksItsCombinationPriceAndSku() {
        ProductInfo product = openProduct("products", 0, 0);
        RecyclerView details = product.findViewById(R.id.recyclerView);
        waitFor(() -> details.getAdapter() != null);
        ((CellHolders.SelectHolder) holder(details, CellHolders.SelectHolder.class)).linearLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView values = dialog.findViewById(R.id.lvOptions);
        // Value row 2 of the option's dialog selects the combination whose price and SKU the item
        // must carry.
        values.performItemClick(null, 2, 2);
        ((CellHolders.QuantityHolder) holder(details, CellHolders.QuantityHolder.class)).btnMore.performClick();
        // With quantity 1 the total is the combination's price, 13.00.
        assertEquals("$13.00", total(details));
        ((CellHolders.SaveHolder) holder(details, CellHolders.SaveHolder.class)).btnSave.performClick();
        waitFor(() -> cartItems().size() == 1);
        JsonObject item = cartItems().get(0).getAsJsonObject();
        assertEquals("SH-001-L", item.get("sku").getAsString());
        assertEquals("13.00", item.get("price").getAsString());
    }

    private static String total(RecyclerView details) {
        return ((CellHolders.TotalView) holder(details, CellHolders.TotalView.class)).txtValue.getText().toString();
    }

    @Test
    public void fixtureOrderedFromItsGroupAllocationCarriesIt() {
        ProductInfo product = openProduct("fixtures", 0, 0);
        RecyclerView details = product.findViewById(R.id.recyclerView);
        waitFor(() -> details.getAdapter() != null);
        ((CellHolders.SimpleSelectView) holder(details, CellHolders.SimpleSelectView.class)).linearLayout.performClick();
        // Order from budget, East region.
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 1, 1);
        ((CellHolders.QuantityHolder) holder(details, CellHolders.QuantityHolder.class)).btnMore.performClick();
        // Ordered against the group's allocation, the fixture's total stays $0.00.
        assertEquals("$0.00", total(details));
        ((CellHolders.SaveHolder) holder(details, CellHolders.SaveHolder.class)).btnSave.performClick();
        waitFor(() -> cartItems().size() == 1);
        JsonObject data = cartItems().get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Wall shelf", cartItems().get(0).getAsJsonObject().get("name").getAsString());
        // The allocation travels in the item's data: allocated is 1, and the group's name is kept
        // beside it.
        assertEquals(1, data.get("allocated").getAsInt());
        assertEquals("East region", data.get("allocatedGroupName").getAsString());
    }

    @Test
    public void requiredOptionLeftOpenIsRefusedBeforeAnyRequest() {
        ProductInfo product = openProduct("products", 0, 0);
        RecyclerView details = product.findViewById(R.id.recyclerView);
        waitFor(() -> details.getAdapter() != null);
        ((CellHolders.SaveHolder) holder(details, CellHolders.SaveHolder.class)).btnSave.performClick();
        assertEquals(product.getString(R.string.fields_required),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
        // The cart stays empty after the refused save.
        assertEquals(0, cartItems().size());
    }
}
