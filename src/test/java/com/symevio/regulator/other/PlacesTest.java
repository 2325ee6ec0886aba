/*
 * Robolectric tests for the map screens and the location picker: each starts a screen from an
 * intent, waits for its Google map or list to be ready, and checks markers, dialogs and returned
 * results. map() asks the screen's SupportMapFragment for its map asynchronously and waits for the
 * callback, so marker checks run on a map that exists. One test runs a local socket server that
 * accepts a request and sends no answer, setting the regulator.geocode property to its address, to
 * show the address screen is built without waiting for the lookup. The Location tests log in first
 * and reach tabs through the ViewPager and the fragment manager.
 */
package com.symevio.regulator.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.EventInfoModal;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.objects.Recipient;
import com.symevio.regulator.other.location.DealersTabFragment;
import com.symevio.regulator.other.location.EventsTabFragment;
import com.symevio.regulator.other.location.Location;
import com.symevio.regulator.other.location.UsersTabFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PlacesTest extends AppTest {

    /**
     * getMapAsync hands the map to a callback; the one-slot array lets the lambda store it, and
     * waitFor holds until it has. The activity must hold a SupportMapFragment with id map.
     */
    private static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void addressIsFoundAndPinned() {
        AddressLocationMap screen = Robolectric.buildActivity(AddressLocationMap.class,
                intent(AddressLocationMap.class).putExtra("address", "12 Harbour Street, Springfield")).setup().get();
        GoogleMap map = map(screen);
        // The marker is placed once the address lookup answers, so the test waits for the single
        // marker before reading it.
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals(1, map.getMarkers().size());
        // The pin's latitude must match 44.0462 to within a millionth of a degree.
        assertEquals(44.0462, map.getMarkers().get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void unknownAddressSaysSo() {
        // An address the lookup cannot resolve must open a dialog whose title is the
        // can_not_find_location string.
        AddressLocationMap screen = Robolectric.buildActivity(AddressLocationMap.class,
                intent(AddressLocationMap.class).putExtra("address", "1 Nowhere Lane")).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.can_not_find_location), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void addressScreenOpensWhileTheLookupGetsNoAnswer() throws Exception {
        // A geocoding service that takes the request and keeps it unanswered until the screen is up (20 s at most).
        try (ServerSocket stalled = new ServerSocket(0)) {
            // screenIsUp is released once the screen has been built; the server thread holds the
            // accepted request open until then, or for 20 seconds at most.
            CountDownLatch screenIsUp = new CountDownLatch(1);
            // closed[0] turns true only after the server thread stops holding the request; if it
            // is still false once setup returns, the screen did not wait for the answer.
            boolean[] closed = new boolean[1];
            new Thread(() -> {
                // Accepting without writing keeps the client waiting on a reply; leaving the
                // try-with-resources closes the socket and ends the request unanswered.
                try (Socket request = stalled.accept()) {
                    screenIsUp.await(20, TimeUnit.SECONDS);
                    closed[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            // Port 0 gave a free port; the property sends the lookup to this server, and the
            // finally below clears it so later tests are not affected.
            System.setProperty("regulator.geocode", "http://localhost:" + stalled.getLocalPort() + "/");
            try {
                AddressLocationMap screen = Robolectric.buildActivity(AddressLocationMap.class,
                        intent(AddressLocationMap.class).putExtra("address", "12 Harbour Street, Springfield")).setup().get();
                assertFalse("the screen waited for the lookup", closed[0]);
                // Releasing the latch lets the server close the request, after which the screen
                // must report the address as not found.
                screenIsUp.countDown();
                waitFor(() -> ShadowDialog.getLatestDialog() != null);
                assertEquals(screen.getString(R.string.can_not_find_location),
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
            } finally {
                System.clearProperty("regulator.geocode");
            }
        }
    }

    @Test
    public void eventAddressOpensItsPin() throws Exception {
        EventInfoModal info = openEventInfo();
        ListView list = info.findViewById(R.id.listView);
        int row = 0;
        while (row < list.getAdapter().getCount() && list.getAdapter().getItemViewType(row) != 3) row++;
        assertTrue("the event info lists no address", row < list.getAdapter().getCount());
        // Tapping the row's content starts LocationMapWithPins; the test then builds that screen
        // from the recorded intent.
        list.getAdapter().getView(row, null, list).findViewById(R.id.content).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        LocationMapWithPins screen = Robolectric.buildActivity(LocationMapWithPins.class, started).setup().get();
        GoogleMap map = map(screen);
        // Exactly one pin, titled with the address, at its coordinates, with the camera centred on
        // its latitude.
        assertEquals(1, map.getMarkers().size());
        assertEquals("12 Harbour Street, Springfield", map.getMarkers().get(0).getTitle());
        assertEquals(44.0462, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(-123.0220, map.getMarkers().get(0).getPosition().longitude, 1e-6);
        assertEquals(44.0462, map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void placeOpensOnItsMarker() {
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, intent(LocationActivity.class)
                .putExtra("lat", "44.3").putExtra("lon", "-123.2").putExtra("title", "Store")).setup().get();
        GoogleMap map = map(screen);
        assertEquals("Store", map.getMarkers().get(0).getTitle());
    }

    /**
     * Moves the pager to the given page, then finds the attached fragment of the given tab class
     * and waits for its list to fill; fails if no such fragment is attached.
     */
    private static ListView shownList(Location screen, int page, Class<? extends Fragment> tab) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f)) continue;
            ListView list = f.getView().findViewById(R.id.listView);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            return list;
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    @Test
    public void locationListsEventsAndUsers() throws Exception {
        login();
        Location screen = Robolectric.buildActivity(Location.class, intent(Location.class).putExtra("dealerId", "1")).setup().get();
        // The events and users tabs are the last two pages, so they are found from the page count
        // rather than fixed indexes.
        int count = ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount();
        assertEquals("Spring trade fair", firstTitle(shownList(screen, count - 2, EventsTabFragment.class)));
        assertEquals("Anna Berg", firstTitle(shownList(screen, count - 1, UsersTabFragment.class)));
    }

    @Test
    public void dealerIsPickedAsTheLocation() throws Exception {
        login();
        Location screen = Robolectric.buildActivity(Location.class, intent(Location.class).putExtra("dealerId", "1")).setup().get();
        android.view.View tab = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof DealersTabFragment) tab = f.getView();
        android.view.View spinner = tab.findViewById(R.id.spinner);
        // Waits until the dealers tab hides its spinner before searching.
        waitFor(() -> spinner.getVisibility() == android.view.View.GONE);
        ((android.widget.EditText) tab.findViewById(R.id.editSearch)).setText("Maple");
        tab.findViewById(R.id.btnSearch).performClick();
        ListView list = tab.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Maple Outdoor", firstTitle(list));
        // Rows are read past the list's header views; tapping the first result's linearLayout sets
        // the screen's result.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.linearLayout).performClick();
        // The picked dealer comes back as a Recipient under "recipient".
        Recipient picked = (Recipient) shadowOf(screen).getResultIntent().getSerializableExtra("recipient");
        assertEquals("Maple Outdoor", picked.name);
    }

    /**
     * Reads the title of the first row after any header views.
     */
    private static String firstTitle(ListView list) {
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
    }
}
