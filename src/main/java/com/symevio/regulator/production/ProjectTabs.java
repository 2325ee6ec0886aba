/*
 * Shows one production project in seven swipeable tabs. onCreate reads the project id and optional
 * jump target from the intent, then loadData fetches the project, parses it with Gson and stores
 * it in Settings. Only after that does it build the pager adapter, because tab titles read counts
 * from mProject. When the load has a moveTo target, the view jumps to the matching tab, and
 * getItem passes that tab the target ids. Child tabs call commentAdded, projectCommentAdded and
 * the other counter methods to change the counts shown in tab titles. Both back paths return the
 * project's id, completed flag and colorCode.
 */
package com.symevio.regulator.production;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Job;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.production.tabs.JobsTab;
import com.symevio.regulator.production.tabs.PersonnelTab;
import com.symevio.regulator.production.tabs.SummaryTab;
import com.symevio.regulator.production.tabs.TimeLineTab;
import com.symevio.regulator.production.tabs.accounting.AccountingTab;
import com.symevio.regulator.production.tabs.comments.AllCommentsTab;
import com.symevio.regulator.production.tabs.files.FileTabs;
import com.google.gson.Gson;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.Serializable;

import kotlin.Unit;

public class ProjectTabs extends AppCompatActivity {
    public CustomActionBar mCustomActionBar;
    private PagerSlidingTabStrip mTabsStrip;
    private TabsPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Kept so a later loadData can detach the previous listener before attaching a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Index of the visible tab, updated on every page change; a reload reopens this tab and
     * refreshInnerCommentTab uses it to find the fragment.
     */
    private int mSelectedPage = 0;
    /**
     * Null until the first successful load; the back handlers set a result only when it is
     * non-null, and the title and count methods assume it is set.
     */
    private Project mProject;
    private RelativeLayout loaderView;

    private String mProjectID;
    private String mProjectName;


    private String mCommentID; // Move To comment reply
    private String mJobID; // MoveTo Task Personnel
    private String mTaskID; // MoveTo Task Personnel

    private String mFileName; // File Name
    private String mMoveTo; // Which action to do

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        SideMenu mSideMenu = new SideMenu(this);

        loaderView = findViewById(R.id.loaderView);


        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Links and notifications send the id as projectID.
            mProjectID = mBundle.getString("project_id", mBundle.getString("projectID"));
            mProjectName = mBundle.getString("project_name");

            mCommentID = mBundle.getString("commentID");
            mJobID = mBundle.getString("jobID");
            mTaskID = mBundle.getString("taskID");

            mFileName = mBundle.getString("fileName");
            mMoveTo = mBundle.getString("moveTo");

        }

        mCustomActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        if (Validator.stringIsSet(mProjectName)) {
            // For example, id "42" with a name gives "#42 " plus the name after
            // TextFormatting.clearText, while a missing or unset name gives just "#42".
            mCustomActionBar.setValues("#" + mProjectID + " " + TextFormatting.clearText(mProjectName), "");
        } else {
            mCustomActionBar.setValues("#" + mProjectID, "");
        }
        // Same steps as onBackPressed: without a loaded project no result is set, so the caller
        // gets Android's default canceled result.
        mCustomActionBar.setBackAction(v -> {
            Intent returnIntent = new Intent();

            if (mProject != null) {
                returnIntent.putExtra("projectID", mProject.projectID);
                returnIntent.putExtra("completed", mProject.completed);
                returnIntent.putExtra("colorCode", mProject.colorCode);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        // Runs last, so the loader view and action bar exist before the request callback touches
        // them.
        loadData();
    }

    /**
     * Gson target for the details response: success is compared as the text "false", and only
     * payload.project is read here.
     */
    private static class ProjectInfoMappingObject implements Serializable {
        public String messageText;
        public String success;
        public Payload payload;

        public static class Payload implements Serializable {
            public String nextSkip;
            public String total;
            public Project project;
        }
    }

    /**
     * Shows the loader and requests the relative path
     * "app/production/project/details?id=<mProjectID>", for example
     * "app/production/project/details?id=42". The callback is a Kotlin function, so it returns
     * Unit.INSTANCE. reloadTabs also calls this, which is why each run rebuilds the adapter and
     * replaces the page listener.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("app/production/project/details");
        builder.appendQueryParameter("id", mProjectID);

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.GET,
                builder.build().toString(),
                null,
                response -> {
                    if (response != null) {
                        Gson gson = new Gson();
                        ProjectInfoMappingObject mProjectInfoMapping = gson.fromJson(response.toString(), ProjectInfoMappingObject.class);
                        if (mProjectInfoMapping != null) {
                            // The server reported failure, so its message is shown. The dialog
                            // button leaves through onBackPressed, which returns a project only if
                            // an earlier load had set mProject.
                            if (mProjectInfoMapping.success.equals("false")) {
                                final CustomDialog mCustomDialog = new CustomDialog(ProjectTabs.this, -2, "", mProjectInfoMapping.messageText);
                                mCustomDialog.setBtnOption1((V) -> {
                                    mCustomDialog.simpleDismiss();
                                    onBackPressed();
                                });
                            } else {
                                // Each entry in a task's files list is cast to Document, so the
                                // list must hold Document objects. Its path becomes
                                // "production/project/<projectID>/tasks/<taskID>/comments"; for
                                // example, project 7 and task 12 give
                                // "production/project/7/tasks/12/comments". Jobs whose tasks list
                                // is null are skipped.
                                mProject = mProjectInfoMapping.payload.project;

                                for (Job job : mProject.jobs) {
                                    if (job.tasks == null) continue;
                                    for (Task task : job.tasks) {
                                        for (Object file : task.files) {

                                            ((Document) file).path = "production/project/" + task.projectID + "/tasks/" + task.taskID + "/comments";
                                        }
                                    }
                                }
                                // Stored before the adapter exists, so the project is already in
                                // Settings when any tab fragment is created.
                                Settings.setProject(mProject);

                                mViewPager = findViewById(R.id.viewPager);
                                mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
                                mViewPager.setAdapter(mAdapter);
                                // Keeps up to four pages on each side of the current one alive
                                // instead of destroying them when swiped away.
                                mViewPager.setOffscreenPageLimit(4);

                                mTabsStrip = findViewById(R.id.slidingTabStrip);
                                mTabsStrip.setViewPager(mViewPager);
                                mTabsStrip.setIndicatorColor(Settings.getThemeColor(ProjectTabs.this));

                                // On a reload this reopens the tab that was selected before. The
                                // manual fragmentBecameVisible call is needed because no listener
                                // is attached yet, so onPageSelected does not fire for this first
                                // page. Every tab fragment must implement SlidingFragmentInterface
                                // or the cast fails.
                                mViewPager.setCurrentItem(mSelectedPage);
                                ((SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage)).fragmentBecameVisible(ProjectTabs.this);
                                // Without this removal, each reload would add another listener,
                                // and fragmentBecameVisible would run once per listener on every
                                // swipe.
                                if (mPageChangeListener != null) {
                                    mViewPager.removeOnPageChangeListener(mPageChangeListener);
                                }
                                mPageChangeListener = new ViewPager.OnPageChangeListener() {
                                    public void onPageScrollStateChanged(int state) {
                                    }

                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    public void onPageSelected(int position) {
                                        mSelectedPage = position;
                                        ((SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, position)).fragmentBecameVisible(ProjectTabs.this);
                                    }
                                };
                                mViewPager.addOnPageChangeListener(mPageChangeListener);

                                // Runs after the listener is attached, so the jump notifies the
                                // target fragment through onPageSelected. Tabs map as 1 personnel,
                                // 2 jobs, 4 comments, 5 accounting and 6 files, and unknown values
                                // stay on the current tab. mMoveTo is never cleared, so reloadTabs
                                // repeats the jump.
                                if (mMoveTo != null) {
                                    switch (mMoveTo) {
                                        case "jobTaskPersonnel":
                                            mViewPager.setCurrentItem(2, true);
                                            break;
                                        case "projectTaskCommentReply":
                                        case "projectCommentReply":
                                        case "projectComments":
                                        case "projectTaskComments":
                                            mViewPager.setCurrentItem(4, true);
                                            break;
                                        case "projectPersonnel":
                                            mViewPager.setCurrentItem(1, true);
                                            break;
                                        case "projectFiles":
                                        case "projectTaskFiles":
                                            mViewPager.setCurrentItem(6, true);
                                            break;
                                        case "projectAccounting":
                                            mViewPager.setCurrentItem(5, true);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } else {
                            // Gson produced no object from the response text.
                            CustomDialog mCustomDialog = new CustomDialog(ProjectTabs.this, -1, getString(R.string.error), getString(R.string.functional_error));
                            mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
                        }
                    } else {
                        CustomDialog mCustomDialog = new CustomDialog(ProjectTabs.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
                    }
                    // Reached on every path, including after an error dialog, so the loader never
                    // stays visible.
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Puts the loaded project's id, completed flag and colorCode into the result; if nothing
        // has loaded yet, the activity finishes with no result set.
        Intent returnIntent = new Intent();

        if (mProject != null) {
            returnIntent.putExtra("projectID", mProject.projectID);
            returnIntent.putExtra("completed", mProject.completed);
            returnIntent.putExtra("colorCode", mProject.colorCode);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Fetches the project again and rebuilds every tab, keeping the selected tab.
     */
    public void reloadTabs() {
        loadData();
    }

    public void commentRemoved() {
        // allComments is a numeric string, so it is parsed, shifted and written back: "5" becomes
        // "4". Redrawing the strip makes the comments tab title read the new value. Both this
        // method and commentAdded require a loaded project.
        mProject.allComments = String.valueOf(Integer.parseInt(mProject.allComments) - 1);
        mTabsStrip.notifyDataSetChanged();
    }

    public void commentAdded() {
        mProject.allComments = String.valueOf(Integer.parseInt(mProject.allComments) + 1);
        mTabsStrip.notifyDataSetChanged();
    }

    /**
     * Redraws every tab title from mProject's current counts after a tab has changed them.
     */
    public void refresh() {
        mTabsStrip.notifyDataSetChanged();
    }


    /**
     * projectComments and tasksComments are int counters; only the comments tab, when it is the
     * selected page, redraws from them.
     */
    public void projectCommentRemoved() {
        mProject.projectComments--;
        refreshInnerCommentTab();
    }

    public void projectCommentAdded() {
        mProject.projectComments++;
        refreshInnerCommentTab();
    }

    public void taskCommentRemoved() {
        mProject.tasksComments--;
        refreshInnerCommentTab();
    }

    private void refreshInnerCommentTab() {
        // instantiateItem returns the fragment at the selected position, and only AllCommentsTab
        // is refreshed. On other tabs the counter change shows up only when the comments tab next
        // redraws.
        SlidingFragmentInterface slidingFragmentInterface = ((SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage));
        if (slidingFragmentInterface instanceof AllCommentsTab) {
            ((AllCommentsTab) slidingFragmentInterface).refreshTabStrip();
        }
    }

    /**
     * Creates the seven project tab fragments on demand; the index order here must match
     * getPageTitle and the moveTo mapping in loadData.
     */
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            //Make sure that if we call destory fragment and position changes , cached fragment fatches correct instance
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int index) {

            // Jump-target arguments go only to the tab the moveTo value selects; for example,
            // "projectCommentReply" gives the comments tab commentID, jobID, taskID and moveTo.
            // Indexes outside 0 to 6 return null.
            switch (index) {
                case 0:
                    SummaryTab mSummaryTab = new SummaryTab();
                    Bundle args0 = new Bundle();
                    mSummaryTab.setArguments(args0);
                    return mSummaryTab;
                case 1:
                    PersonnelTab mUsersGroupsFragment = new PersonnelTab();
                    Bundle mBundle = new Bundle();
                    // PersonnelTab and TimeLineTab are shared with TaskTabs, which passes "task"
                    // instead; "project" sets their scope here.
                    mBundle.putSerializable("type", "project");
                    mUsersGroupsFragment.setArguments(mBundle);
                    return mUsersGroupsFragment;
                case 2:
                    JobsTab mJobsTab = new JobsTab();
                    Bundle args = new Bundle();
                    if (mMoveTo != null && mMoveTo.equals("jobTaskPersonnel")) {
                        args.putSerializable("jobID", mJobID);
                        args.putSerializable("taskID", mTaskID);
                        args.putSerializable("moveTo", mMoveTo);
                    }
                    mJobsTab.setArguments(args);
                    return mJobsTab;
                case 3:
                    TimeLineTab mTimeLineTab = new TimeLineTab();

                    Bundle args2 = new Bundle();
                    args2.putSerializable("type", "project");
                    mTimeLineTab.setArguments(args2);
                    return mTimeLineTab;
                case 4:
                    AllCommentsTab mAllCommentsTab = new AllCommentsTab();
                    Bundle argsReply = new Bundle();

                    if (mMoveTo != null) {
                        if (mMoveTo.equals("projectTaskComments") || mMoveTo.equals("projectComments") || mMoveTo.equals("projectTaskCommentReply") || mMoveTo.equals("projectCommentReply")) {
                            argsReply.putSerializable("commentID", mCommentID);
                            argsReply.putSerializable("jobID", mJobID);
                            argsReply.putSerializable("taskID", mTaskID);
                            argsReply.putSerializable("moveTo", mMoveTo);
                        }
                    }
                    mAllCommentsTab.setArguments(argsReply);
                    return mAllCommentsTab;
                case 5:
                    AccountingTab mAccountingTab = new AccountingTab();

                    Bundle args5 = new Bundle();
                    if (mMoveTo != null) {
                        if (mMoveTo.equals("projectFiles") || mMoveTo.equals("projectTaskFiles")) {
                            args5.putSerializable("fileName", mFileName);
                            args5.putSerializable("moveTo", mMoveTo);
                        }
                    }

                    mAccountingTab.setArguments(args5);
                    return mAccountingTab;
                case 6:
                    FileTabs mFileTabs = new FileTabs();
                    Bundle args3 = new Bundle();
                    if (mMoveTo != null) {
                        if (mMoveTo.equals("projectFiles") || mMoveTo.equals("projectTaskFiles")) {
                            args3.putSerializable("fileName", mFileName);
                            args3.putSerializable("moveTo", mMoveTo);
                        }
                    }
                    mFileTabs.setArguments(args3);
                    return mFileTabs;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (position == 0) {
                return getString(R.string.summary);
            } else if (position == 1) {
                // Counts come from the loaded project; for example, 3 users and 2 groups give the
                // personnel title followed by " (5)".
                int tot = mProject.users.size() + mProject.groups.size();
                return getString(R.string.personnel) + " (" + tot + ")";
            } else if (position == 2) {
                return getString(R.string.jobs) + " (" + mProject.jobs.size() + ")";
            } else if (position == 3) {
                return getString(R.string.timeline) + " (" + mProject.timelineEntryCount + ")";
            } else if (position == 4) {
                return getString(R.string.comments) + " (" + mProject.allComments + ")";
            } else if (position == 5) {
                return getString(R.string.project_accounting) + " (" + mProject.totalAccountingQuantity() + ")";
            } else if (position == 6) {
                return getString(R.string.files) + " (" + mProject.allFiles + ")";
            }
            return title;
        }

        @Override
        public Parcelable saveState() {
            // The base adapter's saved fragment states are dropped, so recreated pages start from
            // getItem with fresh arguments instead of old state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            }
            return bundle;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // A failure while restoring is logged through Sentry's logcat adapter and swallowed,
            // so a bad saved state does not stop the activity.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                SentryLogcatAdapter.e("TAG", "Error Restore State of Fragment : " + e.getMessage(), e);
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle.
            return 7;
        }
    }
}
