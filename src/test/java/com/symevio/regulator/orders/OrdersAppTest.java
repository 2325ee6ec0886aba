package com.symevio.regulator.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton;

import org.junit.After;

import org.robolectric.Robolectric;

/** Helpers of the orders tests: lists laid out to click their rows, the next screen, the cart. */
public abstract class OrdersAppTest extends AppTest {

    /** A wizard left open ends as the app ends one (leaving or ordering clears the singleton). */
    @After
    public void endWizard() {
        CustomOrderedArtSingleton.clearAll();
    }

    /** Scrolls the list to the row at position, lays it out and returns that row. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view holder of a type, scrolling the list row by row. */
    protected static RecyclerView.ViewHolder holder(RecyclerView list, Class<?> type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            row(list, i);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder)) return holder;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the screen to start another and builds that one from the same intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The logged-in user's cart items, over all groups. */
    protected JsonArray cartItems() {
        JsonArray items = new JsonArray();
        JsonObject carts = server.store.object("cart");
        if (!carts.has("1")) return items;
        carts.getAsJsonArray("1").forEach(group -> items.addAll(group.getAsJsonObject().getAsJsonArray("items")));
        return items;
    }
}
