package com.symevio.regulator.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragListView;
import com.symevio.regulator.production.tabs.files.FileTab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductionTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        login();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private ProjectTabs openFirstProject() {
        Projects projects = Robolectric.buildActivity(Projects.class).setup().get();
        waitFor(() -> {
            ListView list = projects.findViewById(R.id.lvProjects);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = projects.findViewById(R.id.lvProjects);
        // The archived project is left out; the pinned one leads.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ProjectTabs tabs = next(projects, ProjectTabs.class);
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
        assertEquals(7, pager.getAdapter().getCount());
        // Two of the three tasks are open, one of them done: a third of the project is complete.
        assertEquals("33", Settings.getProject().completed);
        assertEquals("7", Settings.getProject().hoursTracked);
    }

    @Test
    public void linkWithProjectIdOpensTheProject() {
        Settings.setProject(null);
        Intent link = new Intent().putExtra("projectID", "102").putExtra("moveTo", "projectComments");
        Robolectric.buildActivity(ProjectTabs.class, link).setup();
        waitFor(() -> Settings.getProject() != null);
        assertEquals("Autumn catalogue", Settings.getProject().name);
    }

    @Test
    public void jobOpensItsTasksAndTaskItsTabs() {
        ProjectTabs tabs = openFirstProject();
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        waitFor(() -> tabs.findViewById(R.id.dragListView) != null);
        Fragment jobs = tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("JobsTab")).findFirst().get();
        tapRow(((DragListView) jobs.getView().findViewById(R.id.dragListView)).getRecyclerView(), 0);
        ProjectJobTasks tasks = next(tabs, ProjectJobTasks.class);
        assertEquals("201", Settings.getProjectJob().jobID);
        tapRow(((DragListView) tasks.findViewById(R.id.dragListView)).getRecyclerView(), 1);
        TaskTabs task = next(tasks, TaskTabs.class);
        assertEquals("302", Settings.getProjectTask().taskID);
        assertEquals(5, ((ViewPager) task.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void projectAndTaskFilesStayOnTheirOwnPages() {
        ProjectTabs tabs = openFirstProject();
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(6);
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("FileTabs")
                && f.getChildFragmentManager().getFragments().size() == 2));
        Fragment files = tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("FileTabs")).findFirst().get();
        waitFor(() -> files.getChildFragmentManager().getFragments().stream().allMatch(f -> f.getView() != null));
        ListView projectFiles = files.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView);
        ListView taskFiles = files.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
        assertEquals(1, projectFiles.getAdapter().getCount());
        // A title row for the task, then its file.
        assertEquals(2, taskFiles.getAdapter().getCount());
        assertTrue(files.getChildFragmentManager().getFragments().get(0) instanceof FileTab);
    }
}
