/*
 * Exercises the media screens against the test server's store: the list of a media type's pages, a
 * page's sections and search, its calendar, and the side-menu entries that lead to these screens.
 * Each test calls login first and builds an activity with Robolectric from an explicit intent. It
 * then waits on adapter counts before reading rows, because the data arrives through the request
 * queue after setup. Helpers build intents, count a RecyclerView's items, find a fragment of a
 * given type at any depth of nested fragment managers, and find a side-menu group by its drawn
 * title. Two tests stop appQueue to control when requests run, and one of them also stops the
 * server so the answer is a failure.
 */
package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.CalendarSection.Calendar;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarList;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarView;
import com.symevio.regulator.media.widgets.StoriesSection.Stories;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Json;

public class MediaPagesTest extends AppTest {

    /**
     * Builds an explicit intent against the application context, so extras can be chained onto it
     * with putExtra.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * A list with no adapter yet counts as 0. A wait comparing against 2 then stays false instead
     * of throwing.
     */
    private static int adapterCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void pagesOfATypeOpenAPageAndMarkOneRead() throws Exception {
        login();
        // typeId "1" picks the media type whose pages are listed. The wait below expects two pages
        // for it.
        MediaPages pages = Robolectric.buildActivity(MediaPages.class, intent(MediaPages.class).putExtra("typeId", "1")).setup().get();
        ListView list = pages.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // getView with a null convert view inflates and binds a new row for position 0, apart from
        // what the ListView has laid out. The clicks below reach that row's listeners.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.linearLayout).performClick();
        Intent opened = shadowOf(pages).getNextStartedActivity();
        assertEquals(MediaPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));

        // Tapping the count frame shows a dialog, and its btnBack confirms marking the page read.
        // The count view is then hidden, and new_count_internal for media 1 becomes "0" in the
        // store.
        row.findViewById(R.id.frameCount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnBack).performClick();
        // the store has it before the answer is delivered, and the badge goes with the answer
        settle(() -> row.findViewById(R.id.txtCount).getVisibility() == View.GONE
                && Json.str(server.store.find("media", "id", "1"), "new_count_internal").equals("0"));
        assertEquals(View.GONE, row.findViewById(R.id.txtCount).getVisibility());
        assertEquals("0", Json.str(server.store.find("media", "id", "1"), "new_count_internal"));
    }

    @Test
    public void pageBuildsOneFrameASectionAndItsStoriesLoad() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class, intent(MediaPage.class).putExtra("id", "1")).setup().get();
        // The wait ends once the section with id 102 exists. The loop then requires every id from
        // 101 to 108 to be present as well, one fragment per section.
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(102) != null);
        for (int section = 101; section <= 108; section++) {
            assertTrue("section " + section, page.getSupportFragmentManager().findFragmentById(section) != null);
        }
        // Id 102 holds the Stories section. Its grid, the RecyclerView with id GridView, fills
        // with two stories only after the fragment's view exists, which is why there is a second
        // wait.
        Stories stories = (Stories) page.getSupportFragmentManager().findFragmentById(102);
        waitFor(() -> stories.getView() != null && adapterCount(stories.getView().findViewById(R.id.GridView)) == 2);

        // The calendar section lists the section's two events.
        waitFor(() -> {
            // The calendar list may sit in a child fragment manager, so the recursive find
            // searches every level instead of using findFragmentById.
            CalendarList list = find(page.getSupportFragmentManager(), CalendarList.class);
            return list != null && list.getView() != null && adapterCount(list.getView().findViewById(R.id.recyclerView)) == 2;
        });

        // The search finds the page's items by name.
        ((android.widget.EditText) page.findViewById(R.id.editSearch)).setText("warehouse");
        page.findViewById(R.id.btnSearch).performClick();
        ListView results = page.findViewById(R.id.searchList);
        // "warehouse" must match exactly one item. Its title row joins the item's name and its
        // section's name on two lines.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        android.widget.TextView result = results.getAdapter().getView(0, null, results).findViewById(R.id.txtTitle);
        assertEquals("Name: New warehouse opens\nSection: Stories", result.getText().toString());
    }

    @Test
    public void aSearchedEventOfNoSectionOpensInItsOwnInfo() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class, intent(MediaPage.class).putExtra("id", "1")).setup().get();
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(102) != null);
        ((android.widget.EditText) page.findViewById(R.id.editSearch)).setText("anniversary");
        page.findViewById(R.id.btnSearch).performClick();
        ListView results = page.findViewById(R.id.searchList);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        // The only result is an event that belongs to no section. Tapping it starts
        // CustomEventInfoModal, which is built from the same intent so its rows can load and be
        // read.
        results.getAdapter().getView(0, null, results).findViewById(R.id.linearLayout).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.CustomEventInfoModal.class.getName(), opened.getComponent().getClassName());
        android.app.Activity info = Robolectric.buildActivity(com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.CustomEventInfoModal.class, opened).setup().get();
        ListView rows = info.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        android.widget.TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtTitle);
        assertEquals("Company anniversary", title.getText().toString());
    }

    @Test
    public void aCalendarLeftBeforeItsMonthHasComeClosesQuietly() throws Exception {
        login();
        ActivityController<MediaPage> opened = Robolectric.buildActivity(MediaPage.class, intent(MediaPage.class).putExtra("id", "1")).setup();
        MediaPage page = opened.get();
        CalendarView[] calendar = new CalendarView[1];
        // The assignment inside the condition keeps the found CalendarView for the later steps.
        // The wait ends only when that view's loader is hidden.
        waitFor(() -> (calendar[0] = find(page.getSupportFragmentManager(), CalendarView.class)) != null
                && calendar[0].getView() != null && calendar[0].getView().findViewById(R.id.loaderView).getVisibility() == View.GONE);
        // The calendar is shown and an arrow of its header asks for another month; the answer
        // (the network is down) comes only after the page has been left.
        find(page.getSupportFragmentManager(), Calendar.class).getView().findViewById(R.id.imgImage).performClick();
        // The header image switches the CalendarView from hidden to shown, and the touches below
        // need it shown.
        waitFor(() -> !calendar[0].isHidden());
        // With the server stopped, the coming month request can only fail. With appQueue stopped,
        // that request is held until after the screen is destroyed.
        server.stop();
        appQueue().stop();
        View month = calendar[0].getView().findViewById(R.id.calendar);
        // A down and an up at the same point act as a tap on the month view, which queues the
        // request for another month.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The screen goes through pause, stop and destroy while the request is still held, so its
        // failure arrives at a screen that is gone.
        opened.pause().stop().destroy();
        appQueue().start();
        // mCurrentRequests is the queue's set of requests not yet finished, read by reflection.
        // The set is locked while it is read because the queue's threads change it.
        java.util.Set<?> inFlight = ReflectionHelpers.getField(appQueue(), "mCurrentRequests");
        waitFor(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
        // The failed answer, delivered after destroy, must not have shown any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Searches depth first through the manager's fragments and each fragment's child manager. The
     * first instance of the type is returned, and null means there is none at any depth.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The side menu's group with the given title, as the menu draws it. */
    private static int group(android.widget.ExpandableListView menu, String title) {
        // Titles are collected only for the failure message. Rows without a txtTitle view neither
        // match nor appear in the message.
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            android.widget.TextView text = menu.getExpandableListAdapter().getGroupView(i, false, null, menu).findViewById(R.id.txtTitle);
            if (text != null && text.getText().toString().equals(title)) return i;
            if (text != null) titles.add(text.getText().toString());
        }
        throw new AssertionError("no row " + title + " in " + titles);
    }

    @Test
    public void sideMenuOpensTheMediaPagesAndTheDiscussions() throws Exception {
        login();
        android.app.Activity screen = Robolectric.buildActivity(com.symevio.regulator.menu.notifications.Notifications.class).setup().get();
        waitFor(() -> {
            android.widget.ExpandableListView menu = screen.findViewById(R.id.lvMenu);
            return menu != null && menu.getExpandableListAdapter() != null;
        });
        android.widget.ExpandableListView menu = screen.findViewById(R.id.lvMenu);
        // The Media group lists the login's media types; a type opens the list of its pages.
        int mediaGroup = group(menu, "Media");
        menu.expandGroup(mediaGroup);
        // Child 0 of the Media group is the first media type, "News", and its id "1" goes into the
        // started intent as typeId.
        View type = menu.getExpandableListAdapter().getChildView(mediaGroup, 0, false, null, menu);
        assertEquals("News", ((android.widget.TextView) type.findViewById(R.id.txtBrand)).getText().toString());
        type.findViewById(R.id.cellBody).performClick();
        Intent media = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", media.getStringExtra("typeId"));
        MediaPages pages = Robolectric.buildActivity(MediaPages.class, media).setup().get();
        ListView list = pages.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Company News", ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtTitle)).getText().toString());

        // The discussion type nests its categories: the first child opens the list of "Stores".
        int communication = group(menu, "Communication");
        menu.expandGroup(communication);
        // performItemClick takes a flat position. Packing group and child and converting them with
        // getFlatListPosition gives the row of the group's first child, which exists only after
        // expandGroup.
        menu.performItemClick(null, menu.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(communication, 0)), 0);
        Intent discussions = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", discussions.getStringExtra("categoryTypeId"));
        com.symevio.regulator.discussions.Discussions topics =
                Robolectric.buildActivity(com.symevio.regulator.discussions.Discussions.class, discussions).setup().get();
        ListView rows = topics.findViewById(R.id.listView);
        // Footer views count in the adapter's total, so they are subtracted, leaving the one topic
        // row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
        assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aSearchBeforeThePageHasComeSendsThePhrase() throws Exception {
        login();
        // The requests wait until the search is sent, so the page's data has not come yet.
        appQueue().stop();
        MediaPage page = Robolectric.buildActivity(MediaPage.class, intent(MediaPage.class).putExtra("id", "1")).setup().get();
        ((android.widget.EditText) page.findViewById(R.id.editSearch)).setText("warehouse");
        page.findViewById(R.id.btnSearch).performClick();
        appQueue().start();
        ListView results = page.findViewById(R.id.searchList);
        // The same single result is expected as on a page that had finished loading before the
        // search.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        android.widget.TextView result = results.getAdapter().getView(0, null, results).findViewById(R.id.txtTitle);
        assertEquals("Name: New warehouse opens\nSection: Stories", result.getText().toString());
    }
}
