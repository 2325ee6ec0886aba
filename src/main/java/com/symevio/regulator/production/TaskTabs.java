/*
 * Shows a single project task in five tabs without a network fetch. The task comes from Settings,
 * so a caller must store it there before starting this activity; onCreate reads it at once for the
 * title. makeView builds the pager a single time, notifies the first visible fragment, and jumps
 * to the personnel tab for the "jobTaskPersonnel" target. Child tabs call commentAdded,
 * commentRemoved and refresh to update the counts in the tab titles. Both back paths put the
 * possibly changed task back into Settings or the result.
 */
package com.symevio.regulator.production;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.production.tabs.PersonnelTab;
import com.symevio.regulator.production.tabs.TimeLineTab;
import com.symevio.regulator.production.tabs.comments.TaskCommentsTab;
import com.symevio.regulator.production.tabs.files.FileTab;
import com.symevio.regulator.production.tabs.timeTracker.TaskTimeTrackerTab;

public class TaskTabs extends AppCompatActivity {
    public CustomActionBar mCustomActionBar;
    private PagerSlidingTabStrip mTabsStrip;
    private TabsPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private int mSelectedPage = 0;
    private Task mTask;

    private String mMoveTo; // Which action to do

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        SideMenu mSideMenu = new SideMenu(this);

        // Must be non-null, because the title below reads taskID and name from it immediately.
        mTask = Settings.getProjectTask();

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mMoveTo = mBundle.getString("moveTo");

        }

        mCustomActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        // For example, task 12 gives "#12 " followed by its name passed through
        // TextFormatting.fromHtml.
        mCustomActionBar.setValues("#" + mTask.taskID + " " + (TextFormatting.fromHtml(mTask.name)), "");

        // Unlike onBackPressed, this path writes the task back into Settings and returns an empty
        // result intent.
        mCustomActionBar.setBackAction(v -> {
            Intent returnIntent = new Intent();

            Settings.setProjectTask(mTask);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        makeView();
    }

    /**
     * Runs only once from onCreate, so the page listener is added a single time and never removed.
     */
    private void makeView() {

        mViewPager = findViewById(R.id.viewPager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOffscreenPageLimit(0);

        mTabsStrip = findViewById(R.id.slidingTabStrip);
        mTabsStrip.setViewPager(mViewPager);
        mTabsStrip.setIndicatorColor(Settings.getThemeColor(this));

        mViewPager.setCurrentItem(mSelectedPage);
        ((SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage)).fragmentBecameVisible(TaskTabs.this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                mSelectedPage = position;
                ((SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, position)).fragmentBecameVisible(TaskTabs.this);
            }
        });

        // The same key that opens the jobs tab in ProjectTabs opens the personnel tab, index 4,
        // here.
        if (mMoveTo != null) {
            if (mMoveTo.equals("jobTaskPersonnel")) {
                mViewPager.setCurrentItem(4, true);

            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Returns the task object itself under "result", while the toolbar back button returns it
        // through Settings instead.
        returnIntent.putExtra("result", mTask);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    public void refreshTabStrip() {
        mTabsStrip.notifyDataSetChanged();
    }

    public void commentRemoved() {
        // allComments is a numeric string, so "3" becomes "2" here and "4" in commentAdded; the
        // strip then redraws the comments title.
        mTask.allComments = String.valueOf(Integer.parseInt(mTask.allComments) - 1);
        mTabsStrip.notifyDataSetChanged();
    }

    public void commentAdded() {
        mTask.allComments = String.valueOf(Integer.parseInt(mTask.allComments) + 1);
        mTabsStrip.notifyDataSetChanged();
    }

    public void refresh() {
        mTabsStrip.notifyDataSetChanged();
    }

    /**
     * Builds the five task tabs; the case order must match getPageTitle and the jump to index 4.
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

            switch (index) {
                case 0:
                    TaskCommentsTab mTaskCommentsTab = new TaskCommentsTab();
                    Bundle args2 = new Bundle();
                    // Most tabs read the task from Settings, so mTask is written back there each
                    // time a fragment is created, overwriting any other task stored in between.
                    Settings.setProjectTask(mTask);
                    mTaskCommentsTab.setArguments(args2);
                    return mTaskCommentsTab;
                case 1:
                    TimeLineTab mTimeLineTab = new TimeLineTab();

                    Bundle args3 = new Bundle();
                    args3.putSerializable("type", "task");
                    Settings.setProjectTask(mTask);
                    mTimeLineTab.setArguments(args3);
                    return mTimeLineTab;
                case 2:
                    TaskTimeTrackerTab mTaskTimeTrackerTab = new TaskTimeTrackerTab();

                    Bundle args11 = new Bundle();
                    Settings.setProjectTask(mTask);
                    mTaskTimeTrackerTab.setArguments(args11);
                    return mTaskTimeTrackerTab;
                case 3:
                    FileTab mFileTab = new FileTab();

                    Bundle args = new Bundle();
                    // The files tab gets the task's file list through Settings and the project id
                    // as an argument, instead of the whole task.
                    Settings.setProjectFiles(mTask.files);
                    args.putSerializable("projectID", mTask.projectID);
                    mFileTab.setArguments(args);
                    return mFileTab;

                case 4:
                    PersonnelTab mPersonnelTab = new PersonnelTab();

                    Bundle args1 = new Bundle();
                    args1.putSerializable("type", "task");
                    Settings.setProjectTask(mTask);
                    mPersonnelTab.setArguments(args1);
                    return mPersonnelTab;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.comments) + " (" + mTask.allComments + ")";
            } else if (position == 1) {
                return getString(R.string.timeline) + " (" + mTask.allTimeline + ")";
            } else if (position == 2) {
                return getString(R.string.time_tracker) + " (" + mTask.allTimetracker + ")";
            } else if (position == 3) {
                return getString(R.string.files) + " (" + mTask.allFiles + ")";
            } else if (position == 4) {
                // Counts personnel users, personnel groups and approval users together; for
                // example, 2, 1 and 1 give a title ending in " (4)".
                int tot = mTask.personnelUsers.size() + mTask.personnelGroups.size() + mTask.approvalUsers.size();
                return getString(R.string.personnel) + " (" + tot + ")";
            }

            return "";
        }

        @Override
        public Parcelable saveState() {
            // Saved fragment states are dropped, so recreated pages start from getItem instead of
            // old state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
            }
            return bundle;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle.
            return 5;
        }

    }
}
