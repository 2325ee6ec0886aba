/*
 * Opens the dealer list of the first contact group, after signing in and granting both location
 * permissions, then drives its all, search, group-filter and closest modes and the screens its
 * rows lead to. Dealer names come from getMAllDealers. List sizes are read through the adapter so
 * that the load-more footer is left out. Rows are built with the adapter's getView and clicked
 * there. Robolectric does not launch started activities, so each one is taken from the shadow and
 * built by hand. The static helpers are package-level and can be called by other tests in this
 * package.
 */
package com.symevio.regulator.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.objects.Dealer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The dealer list of a contact group, as the side menu's contact_types entry opens it. */
public class DealersTest extends AppTest {

    @Before
    public void loginAndGrant() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Dealers started the way MainMenu starts it for the first contact group. */
    static Dealers openDealers() {
        // Settings.loginResult is read after login() in setup; contacts.get(0) is the first
        // contact group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dealers.class)
                .putExtra("contactGroup", Settings.loginResult.contacts.get(0));
        Dealers dealers = Robolectric.buildActivity(Dealers.class, intent).setup().get();
        // The list counts as ready once its loaderView is GONE.
        waitFor(() -> dealers.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        return dealers;
    }

    static List<String> names(Dealers dealers) {
        List<String> names = new ArrayList<>();
        for (Dealer dealer : dealers.getMAllDealers()) names.add(dealer.name);
        return names;
    }

    /** The rows of a list, without the load-more footer. */
    static int rows(ListView list) {
        // With a footer, a ListView wraps its adapter in HeaderViewListAdapter, whose count
        // includes the footer. The wrapped adapter's count is the rows alone. The result is -1
        // when no adapter is set, so a wait for zero or more rows cannot pass before the list has
        // an adapter.
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The row is built from the adapter rather than read from the list's children, so it works
        // at positions not laid out; the click goes to its linearLayout.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.linearLayout).performClick();
    }

    @Test
    public void allModePagesSearchesAndFiltersByGroup() {
        Dealers dealers = openDealers();
        dealers.findViewById(R.id.btnAll).performClick();
        // All mode is expected to load 20 dealers, with Harbor Motors first.
        waitFor(() -> dealers.getMAllDealers().size() == 20);
        assertEquals("Harbor Motors", dealers.getMAllDealers().get(0).name);

        ((EditText) dealers.findViewById(R.id.editSearch)).setText("lake");
        // The search for "lake" is expected to return only these two names, in this order.
        dealers.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> dealers.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        assertEquals(List.of("Lakeview Marine", "Silver Lake Sales"), names(dealers));
    }

    @Test
    public void groupFilterListsTheDealersOfTheChosenGroup() throws Exception {
        Dealers dealers = openDealers();
        // mFilters is private, so it is read by reflection; the dropdown is opened only once the
        // field is set.
        java.lang.reflect.Field filters = Dealers.class.getDeclaredField("mFilters");
        filters.setAccessible(true);
        waitFor(() -> {
            try {
                return filters.get(dealers) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        dealers.findViewById(R.id.rowDropdown).performClick();
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        // The dialog lists three groups; item 2 is South, which then shows in txtDropdown.
        assertEquals(3, groups.getAdapter().getCount());
        groups.performItemClick(null, 2, 2);
        assertEquals("South", ((android.widget.TextView) dealers.findViewById(R.id.txtDropdown)).getText().toString());
        waitFor(() -> dealers.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        List<String> south = names(dealers);
        // South is expected to hold 13 dealers, starting with Maple Outdoor and without Harbor
        // Motors.
        assertEquals(13, south.size());
        assertEquals("Maple Outdoor", south.get(0));
        assertTrue(!south.contains("Harbor Motors"));
    }

    @Test
    public void closestModeFollowsTheDeviceLocation() {
        Dealers dealers = openDealers();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.05);
        here.setLongitude(-123.02);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) dealers.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);
        // The fix drives closest mode to a list of 10 dealers; the distance field is a string,
        // "161".
        waitFor(() -> dealers.getMAllDealers().size() == 10);
        assertEquals("Redwood Lumber", dealers.getMAllDealers().get(0).name);
        assertEquals("161", dealers.getMAllDealers().get(0).distance);
    }

    @Test
    public void openedDealerLeadsTheLastViewedList() {
        Dealers dealers = openDealers();
        // Before any dealer is opened, the list shown on start is empty.
        assertTrue(dealers.getMAllDealers().isEmpty());
        dealers.findViewById(R.id.btnAll).performClick();
        waitFor(() -> dealers.getMAllDealers().size() == 20);
        tapRow(dealers, R.id.listView, 2);
        Intent info = shadowOf(dealers).getNextStartedActivity();
        assertEquals(DealerInfo.class.getName(), info.getComponent().getClassName());
        // Tapping a row sets Settings.selectedDealer and starts DealerInfo.
        assertEquals("Cedar Supply", Settings.selectedDealer.name);

        DealerInfo modules = Robolectric.buildActivity(DealerInfo.class, info).setup().get();
        ListView list = modules.findViewById(R.id.listView);
        // DealerInfo is expected to list 16 modules for the dealer.
        waitFor(() -> rows(list) == 16);

        Dealers again = openDealers();
        // Reopened, Dealers shows only Cedar Supply, the dealer just opened.
        assertEquals(List.of("Cedar Supply"), names(again));
    }

    @Test
    public void rowActionsCallMailAndNavigateToTheDealer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Dealers dealers = openDealers();
        dealers.findViewById(R.id.btnAll).performClick();
        waitFor(() -> dealers.getMAllDealers().size() == 20);
        ListView list = dealers.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.btnCall).performClick();
        // The next intent expected is ACTION_CALL, so btnCancel is the button in this dialog that
        // goes on to the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // CALL_PHONE is held, so Dexter hands on to the call without its own screen.
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = shadowOf(dealers).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:+15550101", call[0].getDataString());

        row.findViewById(R.id.btnMail).performClick();
        Intent mail = shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(List.of("harbor.motors@example.com"), List.of(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        row.findViewById(R.id.linearLayout).performLongClick();
        // The long press opens a popup whose item 0 starts navigation to the dealer's coordinates.
        listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Intent map = shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("google.navigation:q=44.3040,-123.2460", map.getDataString());
    }

    @Test
    public void wrapperRowListsTheDealersItGathers() {
        Dealers dealers = openDealers();
        dealers.findViewById(R.id.btnAll).performClick();
        ((EditText) dealers.findViewById(R.id.editSearch)).setText("springfield");
        dealers.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> names(dealers).contains("All Springfield dealers"));
        // The wrapper row is tapped at its index among the names; it starts DealerWrapper with the
        // city filter as a JSON string in the fields extra.
        tapRow(dealers, R.id.listView, names(dealers).indexOf("All Springfield dealers"));
        Intent intent = shadowOf(dealers).getNextStartedActivity();
        assertEquals("{\"city\":\"Springfield\"}", intent.getStringExtra("fields"));

        DealerWrapper wrapper = Robolectric.buildActivity(DealerWrapper.class, intent).setup().get();
        ListView list = wrapper.findViewById(R.id.dealerList);
        // DealerWrapper is expected to list the 8 Springfield dealers once its rows appear.
        waitFor(() -> rows(list) > 0);
        assertEquals(8, rows(list));
    }

    @Test
    public void closestDealersScreenListsTheDealersAroundTheLastFix() {
        // The closest screen reads its fix from Settings.currentLat and currentLong, so these are
        // set before it starts.
        Settings.currentLat = "44.05";
        Settings.currentLong = "-123.02";
        ClosestDealerActivity closest = Robolectric.buildActivity(ClosestDealerActivity.class).setup().get();
        RecyclerView list = closest.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 16);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Redwood Lumber, 161 m from the fix, in the user's miles.
        assertEquals("0.10 mi", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDistance)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout).performClick();
        Intent info = shadowOf(closest).getNextStartedActivity();
        assertEquals(DealerInfo.class.getName(), info.getComponent().getClassName());
        // The dealer id and type id are passed as strings.
        assertEquals("21", info.getStringExtra("dealerID"));
        assertEquals("3", info.getStringExtra("dealerTypeID"));
    }

    @Test
    public void dealerMapShowsTheDealerAtItsPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealerNeighbours.class)
                .putExtra("latitude", "44.3040").putExtra("longitude", "-123.2460").putExtra("dealerName", "Harbor Motors");
        DealerNeighbours map = Robolectric.buildActivity(DealerNeighbours.class, intent).setup().get();
        // The map screen is expected to show the dealer's name somewhere in its window.
        assertTrue(WidgetsTest.shows(map.getWindow().getDecorView(), "Harbor Motors"));
    }
}
