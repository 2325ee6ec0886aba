/*
 * Robolectric tests for media page 1 and the screens its sections open. They cover documents,
 * folders and their info and comments, event tabs and event info, contacts, photos and videos, the
 * calendar month view, and likes. Most tests build MediaPage, wait until a section's fragment
 * (found by its numeric id) has listed rows from the test server, then bind a row by hand and
 * click it. The intent that the page starts is read from its shadow and often used to build the
 * next screen. Checks read bound views, started intents and changes in the server's store.
 * Rebinding tests make sure a recycled row keeps its edited state.
 */
package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.CalendarTabs;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.EventComments;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.EventInfoModal;
import com.symevio.regulator.media.widgets.DocumentsSection.DocumentComments;
import com.symevio.regulator.media.widgets.DocumentsSection.DocumentInfo;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.MediaEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;

public class MediaDetailsTest extends AppTest {

    private void addComment(String referenceType, String referenceId) {
        // deepCopy keeps the seeded comment 1 unchanged; the copy under id "90" is attached to the
        // given target instead.
        JsonObject comment = server.store.find("media_comments", "id", "1").deepCopy();
        comment.addProperty("id", "90");
        comment.addProperty("reference_type", referenceType);
        comment.addProperty("reference_id", referenceId);
        server.store.list("media_comments").add(comment);
    }

    private static int count(RecyclerView list) {
        // Returns 0 while the list or its adapter does not exist yet, so it can be used inside
        // wait conditions before a fragment has a view.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The page's documents section (103) once its folder and file are listed. */
    private static RecyclerView documents(MediaPage page) {
        // Waits until fragment 103 has a view and its list holds exactly two rows, the folder and
        // the file.
        waitFor(() -> {
            Fragment section = page.getSupportFragmentManager().findFragmentById(103);
            return section != null && section.getView() != null && count(section.getView().findViewById(R.id.recyclerView)) == 2;
        });
        // Looks the fragment up again after the wait, so the list it returns is the one that was
        // counted.
        return page.getSupportFragmentManager().findFragmentById(103).getView().findViewById(R.id.recyclerView);
    }

    /** The document that a tap on the first file of page 1's documents section hands on. */
    private Document firstDocument() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPage.class).putExtra("id", "1")).setup().get();
        RecyclerView list = documents(page);
        // Position 1 is the file, since the folder takes position 0.
        RecyclerView.ViewHolder file = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(file, 1);
        file.itemView.findViewById(R.id.linearLayout).performClick();
        // The tap starts an activity, and the document is taken from that intent's extra without
        // building the viewer.
        Document document = (Document) org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getSerializableExtra("document");
        assertEquals("Brand guide.pdf", document.name);
        return document;
    }

    private static DocumentInfo documentInfo(Document document) {
        Intent info = new Intent(RuntimeEnvironment.getApplication(), DocumentInfo.class).putExtra("document", document);
        return Robolectric.buildActivity(DocumentInfo.class, info).setup().get();
    }

    /** A cell bound to the info screen's custom field, the last row, after the document's info rows. */
    private static RecyclerView.ViewHolder fieldRow(DocumentInfo screen) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // The field row is the last one, so its position is the row count minus 1.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(count(rows) - 1));
        adapter.bindViewHolder(holder, count(rows) - 1);
        return holder;
    }

    @Test
    public void documentInfoOffersTheSectionsFieldAndSavesItAndItsCommentsLoad() throws Exception {
        Document document = firstDocument();
        DocumentInfo screen = documentInfo(document);
        RecyclerView.ViewHolder holder = fieldRow(screen);
        assertEquals("Valid until", ((android.widget.TextView) holder.itemView.findViewById(R.id.txtTitle)).getText().toString());
        ((EditText) holder.itemView.findViewById(R.id.editValue)).setText("2027-12-31");
        screen.findViewById(R.id.btnOption).performClick();
        // The document only gains custom_field_values once the save has reached the server.
        waitFor(() -> server.store.find("media_documents", "id", "13").has("custom_field_values"));
        assertEquals("2027-12-31", Json.str(server.store.find("media_documents", "id", "13")
                .getAsJsonArray("custom_field_values").get(0).getAsJsonObject(), "value"));

        // The comment is added before the comments screen is built, so the screen's first load
        // already includes it.
        addComment("document", "13");
        Intent comments = new Intent(RuntimeEnvironment.getApplication(), DocumentComments.class).putExtra("document", document);
        DocumentComments thread = Robolectric.buildActivity(DocumentComments.class, comments).setup().get();
        waitFor(() -> count(thread.findViewById(R.id.recyclerView)) > 0);
        // Waits for any rows, then requires exactly one: the added comment is the document's only
        // one.
        assertEquals(1, count(thread.findViewById(R.id.recyclerView)));
    }

    @Test
    public void eventTabsShowItsCommentsAndItsInfo() throws Exception {
        login();
        // An event's comments are stored with reference_type "reminder" and the event's id.
        addComment("reminder", "31");
        MediaEvent event = new MediaEvent();
        event.eventID = "31";
        event.name = "Regional meeting";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarTabs.class)
                .putExtra("pageId", "1").putExtra("storieId", "31").putExtra("title", event.name).putExtra("event", event);
        CalendarTabs tabs = Robolectric.buildActivity(CalendarTabs.class, intent).setup().get();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> {
            // The tab fragments have no fixed id here, so every fragment is scanned for a comments
            // tab with a non-empty list.
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof EventComments && f.getView() != null && count(f.getView().findViewById(R.id.recyclerView)) > 0) return true;
            }
            return false;
        });

        android.widget.ListView list = openEventInfo().findViewById(R.id.listView);

        // "I will attend" in the attendance row is sent and stored for the user.
        JsonObject stored = server.store.find("media_events", "id", "31");
        attend(list, stored);
        // Choosing to attend stores "1" as attending for the first invited user.
        assertEquals("1", Json.str(stored.getAsJsonArray("invitedUsers").get(0).getAsJsonObject(), "attending"));
    }

    @Test
    public void anEventsImageOpensTheFullImage() throws Exception {
        EventInfoModal modal = openEventInfo();
        android.widget.ListView list = modal.findViewById(R.id.listView);
        int row = 0;
        while (list.getAdapter().getItemViewType(row) != 1) row++;
        ViewPager images = list.getAdapter().getView(row, null, list).findViewById(R.id.viewPager);
        ((android.view.View) images.getAdapter().instantiateItem(images, 0)).performClick();

        Intent full = org.robolectric.Shadows.shadowOf(modal).getNextStartedActivity();
        assertEquals(com.symevio.regulator.other.FullImage.class.getName(), full.getComponent().getClassName());
        android.app.Activity viewer = Robolectric.buildActivity(com.symevio.regulator.other.FullImage.class, full).setup().get();
        android.widget.ImageView picture = viewer.findViewById(R.id.imgFullImage);
        // The picture comes from the S3 stand-in, which starts with the seed's files (64 px wide).
        settle(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
        // The width of 64 confirms that the seed's own picture was decoded, not a placeholder
        // drawable.
        assertEquals(64, ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aContactOpensItsActionsDialogWithACallRow() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPage.class).putExtra("id", "1")).setup().get();
        waitFor(() -> {
            Fragment contacts = page.getSupportFragmentManager().findFragmentById(105);
            return contacts != null && contacts.getView() != null && count(contacts.getView().findViewById(R.id.recyclerView)) > 0;
        });
        // Fragment 105 is the contacts section; its row at position 1 is the contact whose dialog
        // is checked.
        RecyclerView list = page.getSupportFragmentManager().findFragmentById(105).getView().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.linearLayout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals("Ben Cole", ((android.widget.TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // The third row of the dialog is the call row; it must be visible and show the contact's
        // phone number.
        android.widget.TextView call = dialog.findViewById(R.id.txtTitle3);
        assertEquals(android.view.View.VISIBLE, ((android.view.View) dialog.findViewById(R.id.linearTitle3)).getVisibility());
        assertEquals("+1 555 0142", call.getText().toString());
    }

    @Test
    public void aPhotoOfTheVideosAndPhotosSectionOpensTheViewer() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPage.class).putExtra("id", "1")).setup().get();
        waitFor(() -> {
            Fragment photos = page.getSupportFragmentManager().findFragmentById(108);
            return photos != null && photos.getView() != null && count(photos.getView().findViewById(R.id.recyclerView)) > 0;
        });
        RecyclerView list = page.getSupportFragmentManager().findFragmentById(108).getView().findViewById(R.id.recyclerView);
        // The first row of section 108 is the photo with id "21".
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.linearLayout).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(com.symevio.regulator.other.FullImageSlider.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", ((Document) opened.getSerializableExtra("document")).id);
    }

    @Test
    public void aVideoOfTheSectionOpensThePlayerOnItsAddress() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPage.class).putExtra("id", "1")).setup().get();
        waitFor(() -> {
            Fragment section = page.getSupportFragmentManager().findFragmentById(108);
            // Waits for exactly two rows, the photo and the video.
            return section != null && section.getView() != null && count(section.getView().findViewById(R.id.recyclerView)) == 2;
        });
        RecyclerView list = page.getSupportFragmentManager().findFragmentById(108).getView().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(holder, 1);
        // A visible play button marks the row at position 1 as the video.
        assertEquals(android.view.View.VISIBLE, holder.itemView.findViewById(R.id.playButton).getVisibility());
        holder.itemView.findViewById(R.id.linearLayout).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("22", ((Document) opened.getSerializableExtra("document")).id);

        com.symevio.regulator.other.FullImageSlider slider =
                Robolectric.buildActivity(com.symevio.regulator.other.FullImageSlider.class, opened).setup().get();
        slider.findViewById(R.id.playButton).performClick();
        Intent video = org.robolectric.Shadows.shadowOf(slider).getNextStartedActivity();
        assertEquals(com.symevio.regulator.other.slider.FullVideo.class.getName(), video.getComponent().getClassName());
        com.symevio.regulator.other.slider.FullVideo player =
                Robolectric.buildActivity(com.symevio.regulator.other.slider.FullVideo.class, video).setup().get();
        com.google.android.exoplayer2.ui.PlayerView view = player.findViewById(R.id.video_view);
        // The address is read from the player's current media item. Only the part before the query
        // is compared, since parameters follow the "?".
        String address = view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(address, address.startsWith(com.symevio.regulator.extra.Settings.server
                + "s3/regulator-files/1/10/media_and_news/documents/vid22/store_tour.mp4?"));
    }

    /** Moves event 31 to today at the given times, opens the month view and waits for its one event. */
    private MediaPage calendarWithTodaysEvent(String start, String end) throws Exception {
        login();
        // The month view opens on today: the event is moved there.
        JsonObject event = server.store.find("media_events", "id", "31");
        // LocalDate.now() prints as yyyy-MM-dd, so the stored dates become today's date followed
        // by the given time.
        event.addProperty("start_date", java.time.LocalDate.now() + " " + start);
        event.addProperty("end_date", java.time.LocalDate.now() + " " + end);
        MediaPage page = Robolectric.buildActivity(MediaPage.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPage.class).putExtra("id", "1")).setup().get();
        // Waits until the month fragment exists before tapping the image in section 104 and
        // reading the fragment's event list.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("EventCalendar") != null);
        page.getSupportFragmentManager().findFragmentById(104).getView().findViewById(R.id.imgImage).performClick();
        Fragment month = page.getSupportFragmentManager().findFragmentByTag("EventCalendar");
        RecyclerView events = month.getView().findViewById(R.id.calendar_event_list);
        // Exactly one event must be listed, the moved event 31.
        waitFor(() -> count(events) == 1);
        return page;
    }

    @Test
    public void calendarViewListsTheDaysEventAndOpensIt() throws Exception {
        MediaPage page = calendarWithTodaysEvent("09:00:00", "12:00:00");
        RecyclerView events = page.getSupportFragmentManager().findFragmentByTag("EventCalendar").getView().findViewById(R.id.calendar_event_list);
        RecyclerView.ViewHolder holder = events.getAdapter().createViewHolder(events, events.getAdapter().getItemViewType(0));
        events.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.linearLayout).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CalendarTabs.class.getName(), opened.getComponent().getClassName());
        // The event opens its tabs with its id passed as "storieId".
        assertEquals("31", opened.getStringExtra("storieId"));
    }

    @Test
    public void calendarViewListsAnEventThatStartsAndEndsAtTodaysMidnight() throws Exception {
        // No assertion follows; the helper's wait for exactly one listed event is the check, here
        // for an event that starts and ends at midnight.
        calendarWithTodaysEvent("00:00:00", "00:00:00");
    }

    @Test
    public void aDocumentsFolderOpensAndItsFileOpensTheViewer() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPage.class).putExtra("id", "1")).setup().get();
        RecyclerView list = documents(page);
        RecyclerView.ViewHolder folder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(folder, 0);
        folder.itemView.findViewById(R.id.linearLayout).performClick();
        // Opening the folder replaces the same list's rows with the folder's contents: one file.
        waitFor(() -> count(list) == 1);
        RecyclerView.ViewHolder file = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(file, 0);
        assertEquals("Prices 2026.pdf", ((android.widget.TextView) file.itemView.findViewById(R.id.txtTitle)).getText().toString());
        file.itemView.findViewById(R.id.linearLayout).performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("12", ((Document) opened.getSerializableExtra("document")).id);

        // The viewer's like counts on from the document's count, and the server keeps the like.
        android.app.Activity viewer = Robolectric.buildActivity(com.symevio.regulator.other.FullImageSlider.class, opened).setup().get();
        android.widget.TextView likes = viewer.findViewById(R.id.txtLikesCount);
        // The like count starts from the document's own count of zero.
        assertEquals("0", likes.getText().toString());
        viewer.findViewById(R.id.linearLikes).performClick();
        waitFor(() -> likes.getText().toString().equals("1"));
        // The server's liked_by_auth list for document 12 has one entry after the like.
        assertEquals(1, server.store.find("media_documents", "id", "12").getAsJsonArray("liked_by_auth").size());
    }

    /** Taps "I will attend" in the event info's attendance row; returns the row's position once the event stores the choice. */
    private int attend(android.widget.ListView list, JsonObject stored) {
        int choice = 0;
        while (list.getAdapter().getItemViewType(choice) != 6) choice++;
        list.getAdapter().getView(choice, null, list).findViewById(R.id.btnOne).performClick();
        // Waits until the event in the store has a non-empty invitedUsers list, which shows that
        // the choice was saved.
        waitFor(() -> stored.has("invitedUsers") && stored.getAsJsonArray("invitedUsers").size() > 0);
        return choice;
    }

    @Test
    public void aChangedAttendanceStaysWhenItsRowIsBoundAgain() throws Exception {
        JsonObject stored = server.store.find("media_events", "id", "31");
        int choice = attend(openEventInfo().findViewById(R.id.listView), stored);

        // Opened again, the info loads "I will attend"; the user changes it to "I might go".
        com.symevio.regulator.objects.Event event = new com.symevio.regulator.objects.Event();
        event.eventID = "31";
        event.name = "Regional meeting";
        EventInfoModal modal = Robolectric.buildActivity(EventInfoModal.class,
                new Intent(RuntimeEnvironment.getApplication(), EventInfoModal.class).putExtra("event", event)).setup().get();
        android.widget.ListView rows = modal.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // getView with no view to reuse builds a fresh row; it is kept so that the same view can
        // be passed back in later.
        android.view.View row = rows.getAdapter().getView(choice, null, rows);
        row.findViewById(R.id.btnTwo).performClick();
        android.view.View loader = modal.findViewById(R.id.loaderView);
        // Waits for both the loader to hide and the store to show "0", so the change has finished
        // before the rebind.
        waitFor(() -> loader.getVisibility() == android.view.View.GONE
                && Json.str(stored.getAsJsonArray("invitedUsers").get(0).getAsJsonObject(), "attending").equals("0"));

        // The row scrolls off and back: the list binds the same view again.
        rows.getAdapter().getView(choice, row, rows);
        waitFor(() -> loader.getVisibility() == android.view.View.GONE);
        assertTrue(((android.widget.RadioButton) row.findViewById(R.id.btnTwo)).isChecked());
        assertEquals("0", Json.str(stored.getAsJsonArray("invitedUsers").get(0).getAsJsonObject(), "attending"));
    }

    @Test
    public void anEditedDocumentFieldKeepsItsValueWhenItsRowIsBoundAgain() throws Exception {
        DocumentInfo screen = documentInfo(firstDocument());
        RecyclerView.ViewHolder holder = fieldRow(screen);
        EditText value = holder.itemView.findViewById(R.id.editValue);
        value.setText("2027-12-31");
        // Scrolled away and back: the same cell is bound to the field's row again.
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // Binds the same holder to the field's row again; the typed text must survive and then be
        // saved.
        rows.getAdapter().bindViewHolder(holder, count(rows) - 1);
        assertEquals("2027-12-31", value.getText().toString());
        screen.findViewById(R.id.btnOption).performClick();
        waitFor(() -> server.store.find("media_documents", "id", "13").has("custom_field_values"));
        assertEquals("2027-12-31", Json.str(server.store.find("media_documents", "id", "13")
                .getAsJsonArray("custom_field_values").get(0).getAsJsonObject(), "value"));
    }
}
