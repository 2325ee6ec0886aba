/*
 * Exercises the production screens end to end under Robolectric against the test server's store:
 * the project list and its filter, the project's tabs, comments, jobs, timeline, accounting and
 * files. Each test signs in first and most open the first listed project through openFirstProject,
 * which also sets the project in Settings. Small helpers take the place of device steps. next
 * follows an activity start and builds the started screen, laidOut measures a frame so lists
 * create their rows, and tapRow, saveComment, commentsSection, accountingSections, projectFiles
 * and openFile reach nested fragments and pages. Tab indexes used across tests are 2 jobs, 3
 * timeline, 4 comments, 5 accounting and 6 files.
 */
package com.symevio.regulator.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.production.tabs.comments.AllCommentsTab;
import com.symevio.regulator.production.tabs.comments.ProjectCommentsActions;
import com.symevio.regulator.production.tabs.comments.ProjectCommentsNew;
import com.symevio.regulator.production.tabs.comments.ProjectCommentsTab;
import com.symevio.regulator.production.tabs.comments.ProjectTasksCommentsTab;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragListView;
import com.symevio.regulator.production.tabs.TimeLineTab;
import com.symevio.regulator.other.FullImageSlider;
import com.symevio.regulator.other.slider.FullExcel;
import com.symevio.regulator.other.slider.FullMusic;
import com.symevio.regulator.production.tabs.accounting.AccountingTab;
import com.symevio.regulator.production.tabs.files.FileTabs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;

public class ProductionTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        login();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued while waiting; the following get takes it off, so a later
        // call sees only a newer start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the new activity through create up to resume with the same intent, as the
        // system would after the start.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Measures and lays the screen out, as a frame on a device would. */
    private static boolean laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 measure gives every view a definite size, so RecyclerView and
        // ViewPager can place children and create view holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Returning true lets the call sit first in a waitFor condition joined with &&, so the
        // screen is laid out again on each check.
        return true;
    }

    private static void tapRow(Activity activity, RecyclerView list, int position) {
        // A view holder exists only for rows that a layout pass has placed; it stays null until
        // then.
        waitFor(() -> laidOut(activity) && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The list's rows without the load-more footer. */
    private static int rows(ListView list) {
        // Headers are taken off as well as footers; for example an adapter count of 5 with no
        // header and one footer gives 4 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private ProjectTabs openFirstProject() {
        Projects projects = Robolectric.buildActivity(Projects.class).setup().get();
        waitFor(() -> {
            ListView list = projects.findViewById(R.id.lvProjects);
            // The adapter can be set before any project has come, so the wait also needs at least
            // one item.
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = projects.findViewById(R.id.lvProjects);
        // The archived project is left out; the pinned one leads.
        assertEquals(4, rows(list));
        // Position 0 is the pinned project, which later assertions expect to be project 101.
        list.performItemClick(null, 0, 0);
        ProjectTabs tabs = next(projects, ProjectTabs.class);
        // ProjectTabs is ready once the opened project is in Settings and its tab pager has an
        // adapter; tests use both right after this returns.
        waitFor(() -> Settings.getProject() != null && tabs.findViewById(R.id.viewPager) != null
                && ((ViewPager) tabs.findViewById(R.id.viewPager)).getAdapter() != null);
        return tabs;
    }

    @Test
    public void projectOpensFromTheListWithItsTabs() {
        Settings.setProject(null);
        ProjectTabs tabs = openFirstProject();
        assertEquals("101", Settings.getProject().projectID);
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        // Seven tabs; the tests reach jobs at 2, timeline at 3, comments at 4, accounting at 5 and
        // files at 6.
        assertEquals(7, pager.getAdapter().getCount());
        // Two of the three tasks are open, one of them done: a third of the project is complete.
        assertEquals("33", Settings.getProject().completed);
        assertEquals("7", Settings.getProject().hoursTracked);
    }

    @Test
    public void linkWithProjectIdOpensTheProject() {
        Settings.setProject(null);
        // The link carries the project id 102 under "projectID" and a target section; only the
        // loading of that project is checked here.
        Intent link = new Intent().putExtra("projectID", "102").putExtra("moveTo", "projectComments");
        Robolectric.buildActivity(ProjectTabs.class, link).setup();
        waitFor(() -> Settings.getProject() != null);
        assertEquals("Autumn catalogue", Settings.getProject().name);
    }

    @Test
    public void commentsTabKeepsTheTabTheUserPickedAfterALinkOpenedIt() {
        Settings.setProject(null);
        Intent link = new Intent().putExtra("projectID", "101").putExtra("moveTo", "projectTaskComments");
        ProjectTabs tabs = Robolectric.buildActivity(ProjectTabs.class, link).setup().get();
        // The comments tab is found among the activity's top-level fragments once it has a view,
        // since its inner pager lives in that view.
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AllCommentsTab && f.getView() != null));
        ViewPager comments = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AllCommentsTab)
                .findFirst().get().getView().findViewById(R.id.viewPager);
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        // The link's jump needs the tab's view; a visit once it is laid out makes sure of it.
        pager.setCurrentItem(3);
        pager.setCurrentItem(4);
        // The link's "projectTaskComments" target puts the inner comments pager on page 1.
        assertEquals(1, comments.getCurrentItem());
        comments.setCurrentItem(0);
        pager.setCurrentItem(3);
        pager.setCurrentItem(4);
        // After the user picks page 0 and the tab is left and visited again, the link's target is
        // not applied a second time.
        assertEquals(0, comments.getCurrentItem());
    }

    @Test
    public void projectCommentsTabOpensANewProjectComment() {
        ProjectTabs tabs = openFirstProject();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(4);
        // The option button is shown only once the comments tab is current, so the click waits for
        // it.
        waitFor(() -> tabs.findViewById(R.id.btnOption).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.btnOption).performClick();
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ProjectCommentsNew.class.getName(), started.getComponent().getClassName());
        // The "type" extra tells the editor that the new comment belongs to the project rather
        // than to a task.
        assertEquals("project", started.getStringExtra("type"));
    }

    /** Opens the comment editor the tab started, types the text, saves it and hands its result back. */
    private static void saveComment(ProjectTabs tabs, String text) {
        // The editor was started for a result, so it sits in the for-result queue and not in the
        // plain one.
        waitFor(() -> shadowOf(tabs).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(tabs).getNextStartedActivityForResult();
        ProjectCommentsActions editor = Robolectric.buildActivity(ProjectCommentsActions.class, started.intent).setup().get();
        EditText body = editor.findViewById(R.id.editBody);
        body.requestFocus();
        body.setText(text);
        // The text is taken when the field loses focus.
        body.clearFocus();
        // Saving happens only after the blur, so the editor already holds the typed text.
        editor.findViewById(R.id.btnOption).performClick();
        waitFor(editor::isFinishing);
        // Passing the original request intent lets the shadow match the result to its request and
        // deliver it to the tabs activity.
        shadowOf(tabs).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Opens the project's comments tab and returns its section of the given type, once drawn. */
    private Fragment commentsSection(ProjectTabs tabs, Class<? extends Fragment> type) {
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(4);
        // Comment sections are child fragments of the comments tab, so the search flattens each
        // top-level fragment's child manager.
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return tabs.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(type::isInstance).findFirst().get();
    }

    @Test
    public void projectCommentIsQuotedEditedAndDeleted() {
        ProjectTabs tabs = openFirstProject();
        Fragment comments = commentsSection(tabs, ProjectCommentsTab.class);
        RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        // The project starts with exactly one comment.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        tapRow(tabs, list, 0);
        // The quote button is taken from the same view holder that was just tapped.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnQuote).performClick();
        saveComment(tabs, "Agreed, Monday it is.");
        // The quoting comment is expected at position 0 once the list holds two.
        waitFor(() -> laidOut(tabs) && list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        View quote = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Agreed, Monday it is.", ((TextView) quote.findViewById(R.id.txtText)).getText().toString());
        assertEquals("Kick-off on Monday.", ((TextView) quote.findViewById(R.id.txtQuoteText)).getText().toString());

        quote.findViewById(R.id.btnEdit).performClick();
        saveComment(tabs, "Agreed, Tuesday it is.");
        waitFor(() -> laidOut(tabs) && list.findViewHolderForAdapterPosition(0) != null && "Agreed, Tuesday it is.".equals(
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtText)).getText().toString()));
        // The server's stored copy is read directly. With two comments the last index is 1, which
        // should hold the edited text.
        JsonArray stored = server.store.find("production_projects", "id", "101").getAsJsonArray("comments");
        assertEquals("Agreed, Tuesday it is.", stored.get(stored.size() - 1).getAsJsonObject().get("text").getAsString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        // The deletion dialog goes ahead through its btnBack button, as the drop in the item count
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // One comment is left in the store once the quote is deleted.
        assertEquals(1, server.store.find("production_projects", "id", "101").getAsJsonArray("comments").size());
    }

    @Test
    public void lastReplyOfATaskCommentIsDeleted() {
        ProjectTabs tabs = openFirstProject();
        Fragment comments = commentsSection(tabs, ProjectTasksCommentsTab.class);
        ((ViewPager) comments.getParentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        // The task's title row, then its comment.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        waitFor(() -> laidOut(tabs) && list.findViewHolderForAdapterPosition(1) != null);
        // Tapping the replies link expands the comment, which the next wait expects to grow the
        // list from 2 to 4 rows.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtReplies).performClick();
        waitFor(() -> laidOut(tabs) && list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);

        laidOut(tabs);
        // Position 3 is the last of the two expanded replies, the one this test deletes.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        waitFor(() -> list.getAdapter().getItemCount() < 4);
        // The store path is the first job's first task, then its first comment's replies; one
        // reply should remain of the two shown.
        JsonArray stored = server.store.find("production_projects", "id", "101").getAsJsonArray("jobs").get(0).getAsJsonObject()
                .getAsJsonArray("tasks").get(0).getAsJsonObject().getAsJsonArray("comments");
        assertEquals(1, stored.get(0).getAsJsonObject().getAsJsonArray("replies").size());
    }

    @Test
    public void jobOpensItsTasks() {
        ProjectTabs tabs = openFirstProject();
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        waitFor(() -> tabs.findViewById(R.id.dragListView) != null);
        Fragment jobs = tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("JobsTab")).findFirst().get();
        tapRow(tabs, ((DragListView) jobs.getView().findViewById(R.id.dragListView)).getRecyclerView(), 0);
        next(tabs, ProjectJobTasks.class);
        // Tapping the first job stores that job, 201, in Settings before its tasks screen opens.
        assertEquals("201", Settings.getProjectJob().jobID);
    }

    @Test
    public void archivedFilterListsOnlyArchivedProjects() {
        Projects projects = Robolectric.buildActivity(Projects.class).setup().get();
        ListView list = projects.findViewById(R.id.lvProjects);
        // The filter opens once its categories have come: the summary row shows then.
        waitFor(() -> list.getAdapter() != null && rows(list) == 4
                && projects.findViewById(R.id.filterRow).getVisibility() == View.VISIBLE);
        projects.findViewById(R.id.btnOption).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ListView options = filter.findViewById(R.id.lvOptions);
        // Search header and field, four search fields, category header, all categories, the two
        // seeded categories, then Archived.
        int archived = 10;
        options.performItemClick(null, archived, archived);
        filter.findViewById(R.id.btnFilter).performClick();
        // The four active projects give way to the single archived one.
        waitFor(() -> rows(projects.findViewById(R.id.lvProjects)) == 1);
        ListView shown = projects.findViewById(R.id.lvProjects);
        // The row is built fresh from the adapter to read its title, with no laid-out list needed.
        View row = shown.getAdapter().getView(0, null, shown);
        assertEquals("Trade fair booth", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void timelineListsTheProjectsEntriesNewestFirst() {
        ProjectTabs tabs = openFirstProject();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(3);
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TimeLineTab && f.getView() != null
                && ((ListView) f.getView().findViewById(R.id.listView)).getAdapter() != null));
        Fragment timeline = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TimeLineTab).findFirst().get();
        ListView entries = timeline.getView().findViewById(R.id.listView);
        // the adapter may be set before the entries have come
        settle(() -> rows(entries) == 3);
        assertEquals(3, rows(entries));
        View newest = entries.getAdapter().getView(0, null, entries);
        // Position 0 holds the newest entry, which the test recognises by "2.5" in its title.
        assertTrue(((TextView) newest.findViewById(R.id.txtTitle)).getText().toString().contains("2.5"));
    }

    /** The accounting tab's section manager, once the tab's view is up. */
    private static FragmentManager accountingSections(ProjectTabs tabs) {
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AccountingTab && f.getView() != null));
        // The accounting sections hang off the tab's child fragment manager, not the activity's.
        return tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AccountingTab).findFirst().get().getChildFragmentManager();
    }

    @Test
    public void accountingTabListsExpensesPaymentsAndTrackedTime() {
        ProjectTabs tabs = openFirstProject();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(5);
        // The tab adds its three sections to its own child fragment manager, each titled with its
        // count.
        FragmentManager accounting = accountingSections(tabs);
        String[] titles = {"Project expenses (2)", "Time tracker (3)", "Cost center (1)"};
        String[] tags = {"fragment_one", "fragment_two", "fragment_three"};
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i];
            // Each section is waited on by its tag, since all three may not be added in the same
            // pass.
            waitFor(() -> accounting.findFragmentByTag(tag) != null && accounting.findFragmentByTag(tag).getView() != null);
            View section = accounting.findFragmentByTag(tag).getView();
            ListView list = section.findViewById(R.id.listView);
            // A count above 1 means rows have arrived beyond the section's first item, so the
            // title already shows the count.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            assertEquals(titles[i], ((TextView) section.findViewById(R.id.txtTitle)).getText().toString());
        }
        // Hours: a header, the project's three entries and the total; all came, so no "Load more" row.
        ListView hours = accounting.findFragmentByTag("fragment_two").getView().findViewById(R.id.listView);
        assertEquals(5, hours.getAdapter().getCount());
    }

    @Test
    public void draggingAJobSendsTheNewOrder() {
        ProjectTabs tabs = openFirstProject();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitFor(() -> tabs.findViewById(R.id.dragListView) != null);
        Fragment jobs = tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("JobsTab")).findFirst().get();
        DragListView drag = jobs.getView().findViewById(R.id.dragListView);
        RecyclerView list = drag.getRecyclerView();
        waitFor(() -> laidOut(tabs) && list.findViewHolderForAdapterPosition(1) != null);
        // The first job is lifted by its handle and dropped on the second.
        long now = SystemClock.uptimeMillis();
        // The down event lands at (1, 1) in the handle's own coordinates, which starts the drag on
        // the first row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgList)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // y is in the drag list's coordinates, at the middle of the second row; for example with
        // the list at 0, the row at 200 and a height of 160, y is 280.
        float y = list.getTop() + second.getTop() + second.getHeight() / 2f;
        drag.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        drag.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // The new order shows first in the project in Settings, with job 202 now leading.
        waitFor(() -> Settings.getProject().jobs.get(0).jobID.equals("202"));

        Settings.setProject(null);
        // Clearing the project and loading 101 again makes the order come from the server, which
        // shows that the new order was stored.
        Robolectric.buildActivity(ProjectTabs.class, new Intent().putExtra("project_id", "101")).setup();
        waitFor(() -> Settings.getProject() != null);
        assertEquals("202", Settings.getProject().jobs.get(0).jobID);
        assertEquals("201", Settings.getProject().jobs.get(1).jobID);
    }

    /** The Files tab's page of project files, as a user opens it. */
    private static ListView projectFiles(ProjectTabs tabs) {
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(6);
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FileTabs && f.getView() != null));
        Fragment files = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileTabs).findFirst().get();
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        ListView[] page = new ListView[1];
        waitFor(() -> {
            laidOut(tabs);
            // Position 0 of the files pager is the project's own files page.
            Fragment first = files.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            if (first != null && first.getView() != null) page[0] = first.getView().findViewById(R.id.listView);
            return page[0] != null && page[0].getAdapter() != null;
        });
        return page[0];
    }

    /** Taps the file's row and returns the slider's page that shows it. */
    private static View openFile(ProjectTabs tabs, ListView files, String name) {
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            View row = files.getAdapter().getView(i, null, files);
            // Each row is built fresh from the adapter, and the click goes to its inner layout,
            // which runs the listener the adapter set on it.
            if (name.equals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString())) row.findViewById(R.id.linearLayout).performClick();
        }
        FullImageSlider slider = next(tabs, FullImageSlider.class);
        ViewPager pager = slider.findViewById(R.id.view_pager);
        View[] shown = new View[1];
        waitFor(() -> {
            laidOut(slider);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page in view is the child whose left edge matches the pager's scroll offset;
                // neighbouring pages sit a page width away.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown[0] = pager.getChildAt(i);
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static String title(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.txtLayoutName)).getText().toString();
    }

    @Test
    public void projectFilesOpenInTheirViewers() {
        ProjectTabs tabs = openFirstProject();
        ListView files = projectFiles(tabs);
        // The seed's path is the file's folder: the type comes from the file's name.
        ImageView type = openFile(tabs, files, "brief.pdf").findViewById(R.id.imgType);
        // The drawable is checked by the resource it came from, which shows that the PDF icon was
        // picked from the file's name.
        assertEquals(R.drawable.file_format_pdf, shadowOf(type.getDrawable()).getCreatedFromResId());

        View sheet = openFile(tabs, files, "costs.xlsx");
        sheet.findViewById(R.id.fileOpen).performClick();
        // The sheet's context is the slider activity, so the viewer's start is looked for there
        // and not on the tabs.
        assertEquals("costs.xlsx", title(next((Activity) sheet.getContext(), FullExcel.class)));

        View music = openFile(tabs, files, "jingle.mp3");
        music.findViewById(R.id.fileOpen).performClick();
        assertEquals("jingle.mp3", title(next((Activity) music.getContext(), FullMusic.class)));
    }

    @Test
    public void filesTabKeepsTheUsersPageAfterALinksMoveTo() {
        Settings.setProject(null);
        ProjectTabs tabs = Robolectric.buildActivity(ProjectTabs.class,
                new Intent().putExtra("project_id", "101").putExtra("moveTo", "projectTaskFiles")).setup().get();
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FileTabs && f.getView() != null));
        Fragment files = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileTabs).findFirst().get();
        ViewPager pages = files.getView().findViewById(R.id.viewPager);
        // The link's "projectTaskFiles" target is expected to put the files pager on page 1, the
        // task files.
        waitFor(() -> laidOut(tabs) && pages.getCurrentItem() == 1);
        // The user turns to the project's files, leaves the tab and comes back.
        pages.setCurrentItem(0, false);
        ViewPager tabPager = tabs.findViewById(R.id.viewPager);
        // Moving to accounting at 5 and back to files at 6 is the leave and return that must keep
        // the user's page.
        tabPager.setCurrentItem(5, false);
        waitFor(() -> laidOut(tabs));
        tabPager.setCurrentItem(6, false);
        waitFor(() -> laidOut(tabs));
        // Page 0, the user's choice, stays current after the return.
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void filesTabKeepsProjectAndTaskFilesOnTheirOwnPages() {
        ProjectTabs tabs = openFirstProject();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(6);
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FileTabs && f.getView() != null));
        Fragment files = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileTabs).findFirst().get();
        // FragmentPagerAdapter tags each page with the pager's id and the page's position.
        ListView[] pages = new ListView[2];
        waitFor(() -> {
            laidOut(tabs);
            for (int i = 0; i < 2; i++) {
                Fragment page = files.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
                if (page != null && page.getView() != null) pages[i] = page.getView().findViewById(R.id.listView);
            }
            return pages[0] != null && pages[1] != null;
        });
        // The project's four files, then the task page's title row and the task's file.
        assertEquals(4, pages[0].getAdapter().getCount());
        // The task files page holds its title row and the one task file.
        assertEquals(2, pages[1].getAdapter().getCount());
    }
}
