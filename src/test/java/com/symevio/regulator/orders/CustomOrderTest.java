/*
 * Drives the CustomOrder activity under Robolectric and checks what its form sends. The setup logs
 * in, starts the activity with a MenuItem extra and waits for the form's RecyclerView to hold more
 * than six rows. The tests then reach cells by adapter position or by holder class. They fill the
 * text cells, press the quantity and select cells, press save, and read the outcome from
 * cartItems() and from the "custom_order_items" list in server.store. An empty save is checked
 * through the dialog it raises instead.
 */
package com.symevio.regulator.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.objects.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A custom order: its fields and quantity, saved into the cart. */
public class CustomOrderTest extends OrdersAppTest {

    private CustomOrder order;
    private RecyclerView form;

    @Before
    public void openForm() throws Exception {
        login();
        MenuItem item = new MenuItem();
        item.itemID = "7";
        item.title = "Custom order";
        item.itemType = "custom";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomOrder.class).putExtra("custom_order", item);
        order = Robolectric.buildActivity(CustomOrder.class, start).setup().get();
        form = order.findViewById(R.id.recyclerView);
        // The form's rows arrive after setup returns, and the tests use positions 2 and 3 and
        // cells further down, so they wait for more than six rows first.
        waitFor(() -> form.getAdapter() != null && form.getAdapter().getItemCount() > 6);
    }

    @Test
    public void filledFormGoesIntoTheCart() {
        // row comes before findViewHolderForAdapterPosition, which returns null for a position
        // that has no bound holder.
        row(form, 2);
        ((CellHolders.EditTextHolder) form.findViewHolderForAdapterPosition(2)).editValue.setText("Banner");
        row(form, 3);
        ((CellHolders.EditTextHolder) form.findViewHolderForAdapterPosition(3)).editValue.setText("BN-1");
        CellHolders.QuantityHolder quantity = (CellHolders.QuantityHolder) holder(form, CellHolders.QuantityHolder.class);
        quantity.btnMore.performClick();
        // The holder is looked up again after the first press instead of reusing the earlier
        // reference, since the press may cause the row to be rebound.
        quantity = (CellHolders.QuantityHolder) holder(form, CellHolders.QuantityHolder.class);
        quantity.btnMore.performClick();
        ((CellHolders.CustomFieldSelectHolder) holder(form, CellHolders.CustomFieldSelectHolder.class)).linearLayout.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 1, 1);
        // Picking list position 1 shows "Red" on the cell, while the value stored for this field
        // is "1", not the text.
        assertEquals("Red", ((CellHolders.CustomFieldSelectHolder) holder(form, CellHolders.CustomFieldSelectHolder.class)).txtValue.getText().toString());
        ((CellHolders.SaveHolder) holder(form, CellHolders.SaveHolder.class)).btnSave.performClick();
        waitFor(() -> cartItems().size() == 1);
        JsonObject item = cartItems().get(0).getAsJsonObject();
        assertEquals("Banner", item.get("name").getAsString());
        assertEquals("BN-1", item.get("sku").getAsString());
        // Two presses of btnMore reach the cart as a chosen_qty of "2".
        assertEquals("2", item.get("chosen_qty").getAsString());
        JsonObject saved = server.store.list("custom_order_items").get(0).getAsJsonObject();
        // The answered select is stored under key "1" of the item's field object, holding the
        // picked position.
        assertEquals("1", saved.getAsJsonObject("field").get("1").getAsString());
    }

    @Test
    public void missingRequiredFieldsAreListedAndNothingIsSent() {
        ((CellHolders.SaveHolder) holder(form, CellHolders.SaveHolder.class)).btnSave.performClick();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
        // Saving with nothing filled names both the name field and the "Colour" select in one
        // message.
        assertTrue(message, message.contains(order.getString(R.string.name)) && message.contains("Colour"));
        assertEquals(0, cartItems().size());
    }

    @Test
    public void backOpensTheSideMenuAndKeepsTheForm() {
        order.onBackPressed();
        // Back here leaves the activity running, so the typed form stays in place.
        assertFalse(order.isFinishing());
    }

    @Test
    public void optionalSelectLeftOpenIsNotSent() {
        row(form, 2);
        ((CellHolders.EditTextHolder) form.findViewHolderForAdapterPosition(2)).editValue.setText("Banner");
        row(form, 3);
        ((CellHolders.EditTextHolder) form.findViewHolderForAdapterPosition(3)).editValue.setText("BN-1");
        ((CellHolders.QuantityHolder) holder(form, CellHolders.QuantityHolder.class)).btnMore.performClick();
        ((CellHolders.CustomFieldSelectHolder) holder(form, CellHolders.CustomFieldSelectHolder.class)).linearLayout.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions)).performItemClick(null, 1, 1);
        ((CellHolders.SaveHolder) holder(form, CellHolders.SaveHolder.class)).btnSave.performClick();
        waitFor(() -> cartItems().size() == 1);
        JsonObject field = server.store.list("custom_order_items").get(0).getAsJsonObject().getAsJsonObject("field");
        assertEquals("1", field.get("1").getAsString());
        // Only select 1 was answered; select 3 was never opened, so the saved field object has no
        // key "3".
        assertFalse(field.toString(), field.has("3"));
    }
}
