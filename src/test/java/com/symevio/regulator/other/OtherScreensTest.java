/*
 * Robolectric tests that start the app's info, sharing, dealer-picking and fixture screens from
 * hand-built intents and check what they show or hand back. Each test is signed in first by the
 * @Before hook, builds its screen with Robolectric.buildActivity(...).setup(), and then uses
 * waitFor until an adapter has rows, since a list may still be empty when setup returns. When a
 * screen opens another, the test reads the intent the shadow recorded and builds the next screen
 * from that same intent, so its extras arrive as the app passed them. Outcomes are read from the
 * shadow's result code and result intent, or from the server store that AppTest exposes.
 */
package com.symevio.regulator.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.symevio.regulator.objects.Image;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.objects.Creative;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Fixture;
import com.symevio.regulator.objects.FixtureInventory;
import com.symevio.regulator.dealers.widgets.fixtures.ReportBrokenFixture;
import com.symevio.regulator.dealers.widgets.fixtures.RequestFixtureTransfer;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class OtherScreensTest extends AppTest {

    /**
     * Runs before every test, so each screen here starts with a user already logged in through
     * AppTest's login().
     */
    @Before
    public void signIn() throws Exception {
        login();
    }

    /**
     * Finds the ListView by id and blocks in waitFor until it has an adapter with at least one
     * row; callers then read rows straight from that adapter.
     */
    private static ListView filledList(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void userInfoShowsTheProfile() {
        // The "user" extra carries the id of the profile to show, here user 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfo.class).putExtra("user", "2");
        UserInfo info = Robolectric.buildActivity(UserInfo.class, intent).setup().get();
        ListView list = filledList(info, R.id.lvUserInfo);
        // Row 0 of the profile list is expected to carry the full name.
        assertEquals("Ben Cole", shown(list, 0, R.id.txtUserFullName));
    }

    /**
     * Builds the row through the adapter's getView with no recycled view instead of reading a
     * laid-out child, so rows outside the visible area can be checked too; the view with the given
     * id must be a TextView.
     */
    private static String shown(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void itemInfoShowsTheDealersPopWithOneDollarSign() {
        // As a dealer's POP list opens it: the POP's id and the type "pop".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfo.class).putExtra("itemID", "2").putExtra("itemType", "pop");
        ItemInfo info = Robolectric.buildActivity(ItemInfo.class, intent).setup().get();
        ListView list = filledList(info, R.id.lvItemInfo);
        // The header, then quantity and price.
        assertEquals("Window sticker", shown(list, 0, R.id.txtTitle));
        // The quantity row shows the plain number.
        assertEquals("20", shown(list, 1, R.id.txtValue));
        // The price row must show a single dollar sign in front of the amount.
        assertEquals("$3.50", shown(list, 2, R.id.txtValue));
    }

    /**
     * Types an address into the recipient field and presses the add button, the same steps a user
     * takes to queue one recipient before sharing.
     */
    private static void addRecipient(Activity activity, String email) {
        ((EditText) activity.findViewById(R.id.editRecipient)).setText(email);
        activity.findViewById(R.id.btnAddRecipient).performClick();
    }

    @Test
    public void fileShareMailsTheFilesAndOffersTheAddressNextTime() {
        // A Document with only these fields set; it goes into the intent as a serializable
        // ArrayList under "documents".
        Document file = new Document();
        file.id = "50";
        file.name = "brief.pdf";
        file.hash = "h50";
        file.size = "20480";
        ArrayList<Document> documents = new ArrayList<>();
        documents.add(file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileShare.class).putExtra("documents", documents);
        FileShare share = Robolectric.buildActivity(FileShare.class, intent).setup().get();
        addRecipient(share, "carla@example.com");
        share.findViewById(R.id.btnShare).performClick();
        // Sharing completes asynchronously, so the test waits until the screen is finishing before
        // reading its result.
        waitFor(share::isFinishing);
        // FileShare finishes with result code 3 here, not RESULT_OK.
        assertEquals(3, shadowOf(share).getResultCode());

        // A second FileShare built from the same intent must list the address used above among
        // previous recipients, so the first share stored it where a new screen can read it.
        FileShare again = Robolectric.buildActivity(FileShare.class, intent).setup().get();
        ListView previous = filledList(again, R.id.lvPreviousRecipients);
        // Exactly one previous recipient: the single address added above.
        assertEquals(1, previous.getAdapter().getCount());
    }

    @Test
    public void shareMailsTheCreatives() {
        Creative creative = new Creative();
        creative.creativeID = "5";
        creative.name = "Spring poster";
        ArrayList<Creative> creatives = new ArrayList<>();
        creatives.add(creative);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share.class).putExtra("creatives", creatives);
        Share share = Robolectric.buildActivity(Share.class, intent).setup().get();
        addRecipient(share, "dan@example.com");
        share.findViewById(R.id.btnShare).performClick();
        waitFor(share::isFinishing);
        // Share, unlike FileShare, finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // The first mail the test server recorded under "shared_mails" must list id "5", the
        // creative set above, first in its creative_ids.
        assertEquals("5", server.store.list("shared_mails").get(0).getAsJsonObject().getAsJsonArray("creative_ids").get(0).getAsString());
    }

    @Test
    public void dealersPickedForShareComeBackWithTheirAddresses() {
        // An empty creatives list is enough here, since only picking recipients is exercised.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share.class).putExtra("creatives", new ArrayList<Creative>());
        Share share = Robolectric.buildActivity(Share.class, intent).setup().get();
        // The more-recipients button starts DealerSelect for a result; the shadow records that
        // request rather than running it.
        share.findViewById(R.id.moreRecioients).performClick();
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(DealerSelect.class.getName(), pick.getComponent().getClassName());
        // DealerSelect is built from the very intent Share sent, so any extras Share passes reach
        // it.
        DealerSelect select = Robolectric.buildActivity(DealerSelect.class, pick).setup().get();
        // Pressing btnAll before reading the list, then tapping the first row's linearLayout,
        // selects one dealer.
        select.findViewById(R.id.btnAll).performClick();
        ListView dealers = filledList(select, R.id.listView);
        View row = dealers.getAdapter().getView(0, null, dealers);
        row.findViewById(R.id.linearLayout).performClick();
        // Pressing back hands the selection over in the result intent, as a serializable list
        // under "values" inside the bundle extra "extras".
        select.findViewById(R.id.btnBack).performClick();
        Intent picked = shadowOf(select).getResultIntent();
        ArrayList<?> values = (ArrayList<?>) picked.getBundleExtra("extras").getSerializable("values");
        // One tapped row yields one value.
        assertEquals(1, values.size());
    }

    @Test
    public void dealerSelectListsTheDealersClosestToTheFix() {
        android.location.LocationManager locationManager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Enabling GPS on the shadow location manager and granting both location permissions lets
        // DealerSelect ask for updates when it starts.
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        DealerSelect select = Robolectric.buildActivity(DealerSelect.class).setup().get();
        // Waits until the screen has registered for GPS updates; a location simulated before that
        // would reach no listener.
        waitFor(() -> !shadowOf(locationManager).getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty());
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.3041);
        fix.setLongitude(-123.2459);
        // The reading carries the current time so that it counts as a recent location.
        fix.setTime(System.currentTimeMillis());
        // The shadow delivers this location to the listeners that registered for GPS.
        shadowOf(locationManager).simulateLocation(fix);
        // Waits until the screen reports a latitude, that is, until it has taken in the simulated
        // location.
        waitFor(() -> select.getLat() != null);
        select.findViewById(R.id.btnClosest).performClick();
        // After the closest button is pressed, the message line must show the closest_dealers
        // string.
        assertEquals(select.getString(R.string.closest_dealers), ((TextView) select.findViewById(R.id.txtMessage)).getText().toString());
        ListView dealers = select.findViewById(R.id.listView);
        // The list may first show other rows, so the wait lasts until the top row carries the
        // expected nearest dealer's title, not merely until rows exist.
        waitFor(() -> dealers.getAdapter() != null && dealers.getAdapter().getCount() > 0
                && ((TextView) dealers.getAdapter().getView(0, null, dealers).findViewById(R.id.txtTitle)).getText().toString().equals("Harbor Motors"));
        // The top dealer's distance from the simulated location is shown with two decimals and the
        // unit "mi".
        assertEquals("0.01 mi", ((TextView) dealers.getAdapter().getView(0, null, dealers).findViewById(R.id.txtDistance)).getText().toString());
    }

    @Test
    public void creativeInfoListsTheCreative() {
        Creative creative = new Creative();
        creative.creativeID = "5";
        creative.name = "Spring poster";
        // Digital and printable both "yes", plus one image that is also the main image; with these
        // the info list must have five rows.
        creative.isDigital = "yes";
        creative.isPrintable = "yes";
        creative.image = new Document();
        creative.images.add(creative.image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreativeInfo.class).putExtra("creative", creative);
        CreativeInfo info = Robolectric.buildActivity(CreativeInfo.class, intent).setup().get();
        ListView list = filledList(info, R.id.lvItemInfo);
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void fixtureInfoOffersBrokenReportAndTransfer() {
        // An inventory of two of fixture 8, sent with contactTypeId and dealerId "1" as extras.
        FixtureInventory inventory = new FixtureInventory();
        inventory.id = 3;
        inventory.quantity = 2;
        inventory.fixture = new Fixture();
        inventory.fixture.id = 8;
        inventory.fixture.name = "Shelf";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixtureInfo.class)
                .putExtra("fixture_inventory", inventory).putExtra("inventory_index", 0)
                .putExtra("contactTypeId", "1").putExtra("dealerId", "1");
        FixtureInfo info = Robolectric.buildActivity(FixtureInfo.class, intent).setup().get();
        filledList(info, R.id.lvItemInfo);
        // Each pass presses btnOption again and takes the newest dialog, then clicks the button
        // that should start that pass's screen: btnNewPhoto for a broken report, btnBrowsePhoto
        // for a transfer.
        for (Class<?> next : new Class<?>[] {ReportBrokenFixture.class, RequestFixtureTransfer.class}) {
            info.findViewById(R.id.btnOption).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(next == ReportBrokenFixture.class ? R.id.btnNewPhoto : R.id.btnBrowsePhoto).performClick();
            // getNextStartedActivity removes the intent it returns, so the second pass sees only
            // the screen its own click started.
            Intent started = shadowOf(info).getNextStartedActivity();
            assertEquals(next.getName(), started.getComponent().getClassName());
            // The started screen is built from its intent and must still be open after setup.
            Activity screen = Robolectric.buildActivity(next.asSubclass(Activity.class), started).setup().get();
            assertTrue(!screen.isFinishing());
        }
    }

    @Test
    public void fixtureImageTapOpensTheFullImage() {
        FixtureInventory inventory = new FixtureInventory();
        inventory.id = 3;
        inventory.quantity = 2;
        inventory.fixture = new Fixture();
        inventory.fixture.id = 8;
        Image image = new Image();
        image.id = "9";
        // An image with aws false and an xl address, the fixture's only image.
        image.aws = false;
        image.xl = "https://cdn.example.com/shelf.jpg";
        inventory.fixture.images.add(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixtureInfo.class)
                .putExtra("fixture_inventory", inventory).putExtra("inventory_index", 0);
        FixtureInfo info = Robolectric.buildActivity(FixtureInfo.class, intent).setup().get();
        ListView list = filledList(info, R.id.lvItemInfo);
        RecyclerView strip = null;
        // Walks the info rows until one contains the image strip; the loop has no upper bound, so
        // it relies on such a row existing.
        for (int i = 0; strip == null; i++) strip = list.getAdapter().getView(i, null, list).findViewById(R.id.recyclerView);
        // Position 0 is the add-image button; the fixture's image follows.
        RecyclerView.Adapter adapter = strip.getAdapter();
        // The holder for position 1 is created and bound by hand instead of laying out the strip.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.image).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(FullImage.class.getName(), started.getComponent().getClassName());
        FullImage full = Robolectric.buildActivity(FullImage.class, started).setup().get();
        assertTrue(!full.isFinishing());
        // The image's xl address must arrive as the large field of the Document passed to
        // FullImage under "document".
        assertEquals(image.xl, ((Document) started.getSerializableExtra("document")).large);
    }
}
