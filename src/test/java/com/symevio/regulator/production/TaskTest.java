/*
 * Opens one task the way the app does and drives its tabs against the test server's store: time
 * logging, submitting for approval, a refused submit and the new-comment editor. Before each test
 * the setup signs in and loads project 101 through ProjectTabs. It then puts the first job and
 * that job's second task in Settings, which the TaskTabs screen reads on start. page switches the
 * tab pager and returns the tab's fragment once it has a view, and the tests then read the results
 * from the UI and the store.
 */
package com.symevio.regulator.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.production.tabs.comments.ProjectCommentsNew;
import com.symevio.regulator.production.tabs.timeTracker.TaskTimeTrackerTab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TaskTest extends AppTest {

    private TaskTabs tabs;

    /** The project loads as ProjectTabs loads it; the task opens as ProjectJobTasks opens it. */
    @Before
    public void openTask() throws Exception {
        login();
        Settings.setProject(null);
        Robolectric.buildActivity(ProjectTabs.class, new Intent().putExtra("project_id", "101")).setup();
        waitFor(() -> Settings.getProject() != null);
        Settings.setProjectJob(Settings.getProject().jobs.get(0));
        // Index 1 is the job's second task, which later assertions know as task 302.
        Settings.setProjectTask(Settings.getProject().jobs.get(0).tasks.get(1));
        // TaskTabs is built only after the job and task are in Settings, since it is opened with
        // no extras.
        tabs = Robolectric.buildActivity(TaskTabs.class).setup().get();
    }

    private <T extends Fragment> T page(int index, Class<T> type) {
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(index);
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // The fragment is looked up by type among the activity's fragments once it has a view.
        return type.cast(tabs.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static View row(ListView list, int position) {
        // Each call builds a fresh row from the adapter for that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void loggedTimeIsAddedToTheTask() {
        TaskTimeTrackerTab tracker = page(2, TaskTimeTrackerTab.class);
        ListView logs = tracker.getView().findViewById(R.id.listView);
        waitFor(() -> logs.getAdapter() != null);
        // The task starts with one logged entry, not counting header and footer rows.
        assertEquals(1, logs.getAdapter().getCount() - logs.getHeaderViewsCount() - logs.getFooterViewsCount());

        tabs.findViewById(R.id.btnOption).performClick();
        ListView form = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        ((EditText) row(form, 0).findViewById(R.id.editInput)).setText("1.5");
        ((EditText) row(form, 3).findViewById(R.id.editValue)).setText("Colour proofs");
        // Row 2 opens a user picker dialog over the log form.
        row(form, 2).findViewById(R.id.llLayout).performClick();
        ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        users.performItemClick(null, 0, 0);
        // The picker was shown last, so the form is the second-latest dialog; with three dialogs
        // shown that is index 1.
        Dialog logDialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        logDialog.findViewById(R.id.btnOption).performClick();

        // The total is shown with two decimals, so the check waits for the text "4.50" once the
        // new 1.5 hours are in.
        waitFor(() -> "4.50".equals(((android.widget.TextView) tracker.getView().findViewById(R.id.txtTotalValue)).getText().toString()));
        // The new entry is expected at index 3 of the store's time tracker list.
        JsonObject saved = server.store.list("production_timetracker").get(3).getAsJsonObject();
        assertEquals("302", saved.get("task_id").getAsString());
        assertEquals("1.5", saved.get("time").getAsString());
    }

    /** Taps the tracker's status button, which offers the submit for approval, and waits for the answer. */
    private Button submitForApproval() {
        View tracker = page(2, TaskTimeTrackerTab.class).getView();
        Button submit = tracker.findViewById(R.id.btnTaskUniversal);
        assertEquals(tabs.getString(R.string.submit_for_approval), submit.getText().toString());
        submit.performClick();
        // The hidden loader marks the end of the server round trip, after which the button text
        // can be read.
        waitFor(() -> tracker.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        return submit;
    }

    @Test
    public void submittedTaskWaitsForApproval() {
        Button submit = submitForApproval();
        assertEquals(tabs.getString(R.string.waiting_for_approval), submit.getText().toString());
        // The store path matches the task opened in setup: first job, task index 1, with its
        // approval flag now "1".
        assertEquals("1", server.store.find("production_projects", "id", "101").getAsJsonArray("jobs").get(0)
                .getAsJsonObject().getAsJsonArray("tasks").get(1).getAsJsonObject().get("need_approval").getAsString());
    }

    @Test
    public void submitThatTheServerRefusesLeavesTheTaskOpen() {
        // Someone else removed the task meanwhile, so the server answers success false.
        JsonArray tasks = server.store.find("production_projects", "id", "101").getAsJsonArray("jobs").get(0)
                .getAsJsonObject().getAsJsonArray("tasks");
        // Index 1 is the same task the setup put in Settings, so the submit names a task the store
        // no longer has.
        tasks.remove(1);
        Button submit = submitForApproval();
        // The button keeps its submit text, so the task stays open for another try.
        assertEquals(tabs.getString(R.string.submit_for_approval), submit.getText().toString());
        assertEquals(tabs.getString(R.string.functional_error),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void newTaskCommentIsSaved() {
        // Page 0 is shown first because the option button starts the new-comment editor from that
        // tab.
        page(0, Fragment.class);
        tabs.findViewById(R.id.btnOption).performClick();
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ProjectCommentsNew.class.getName(), started.getComponent().getClassName());
        ProjectCommentsNew editor = Robolectric.buildActivity(ProjectCommentsNew.class, started).setup().get();
        EditText body = editor.findViewById(R.id.editBody);
        body.requestFocus();
        body.setText("Blue or green?");
        // The text is taken when the field loses focus.
        body.clearFocus();
        editor.findViewById(R.id.btnOption).performClick();
        waitFor(editor::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Blue or green?", ((com.symevio.regulator.objects.TopicComment) shadowOf(editor).getResultIntent()
                .getSerializableExtra("result")).text);
        // The editor was started with the task itself as an extra, and its id is the one opened in
        // setup.
        Task task = (Task) started.getSerializableExtra("task");
        assertEquals("302", task.taskID);
    }

    @Test
    public void backWithUnsavedTextAsksBeforeClosingTheNewComment() {
        page(0, Fragment.class);
        tabs.findViewById(R.id.btnOption).performClick();
        ProjectCommentsNew editor = Robolectric.buildActivity(ProjectCommentsNew.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        EditText body = editor.findViewById(R.id.editBody);
        body.requestFocus();
        body.setText("Blue or green?");
        body.clearFocus();
        // With typed text, back opens a confirm dialog and the editor stays open.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
