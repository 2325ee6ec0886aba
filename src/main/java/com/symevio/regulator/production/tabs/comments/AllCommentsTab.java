/*
 * Hosts two comment pages, project comments and task comments, in a ViewPager with a tab strip
 * whose titles carry counts from the current Project. Optional arguments (commentID, jobID,
 * taskID, moveTo) are handed only to the page that moveTo names, so the other page opens without a
 * jump. The host calls fragmentBecameVisible after onCreateView; it keeps a single page listener
 * registered, forwards visibility to the shown child page, and applies the moveTo jump once.
 */
package com.symevio.regulator.production.tabs.comments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.production.ProjectTabs;

public class AllCommentsTab extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    private ViewPager mViewPager;
    private TabsPagerAdapter mAdapter;
    private PagerSlidingTabStrip mTabsStrip;
    private String mCommentID, mJobID, mTaskID, mMoveTo;
    private Project mProject;
    /**
     * Index of the page last shown; the page listener updates it and onCreateView restores it, so
     * a rebuilt view returns to the same tab.
     */
    private int mSelectedPage = 0;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Set the first time fragmentBecameVisible applies mMoveTo, so the jump happens once and later
     * visits keep the user's page.
     */
    private boolean mMoveToDone = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_viewpager, container, false);
        mContext = getActivity();
        rootView.findViewById(R.id.frameHeader).setVisibility(View.GONE);

        mProject = Settings.getProject();

        Bundle args = getArguments();

        // Without arguments all four strings stay null, so no jump happens and both pages get
        // empty bundles.
        if (args!=null) {
            mCommentID = args.getString("commentID");
            mJobID = args.getString("jobID");
            mTaskID = args.getString("taskID");
            mMoveTo = args.getString("moveTo");
        }

        mViewPager = rootView.findViewById(R.id.viewPager);
        mAdapter = new TabsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabsStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.slidingTabStrip);
        mTabsStrip.setViewPager(mViewPager);
        mTabsStrip.setIndicatorColor(Settings.getThemeColor(mContext));

        mViewPager.setCurrentItem(mSelectedPage);

        return rootView;
    }

    public void fragmentBecameVisible(final Context context) {
        if (context instanceof ProjectTabs) {
            ((ProjectTabs)context).mCustomActionBar.setOptionBtnGone();

            if (mViewPager!=null) {
                // The previous listener is removed first so only one stays registered; otherwise
                // each visit would add another and every page change would notify the child once
                // per visit.
                if (mPageChangeListener!=null) {
                    mViewPager.removeOnPageChangeListener(mPageChangeListener);
                }
                mPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mSelectedPage = position;
                        // instantiateItem returns the page the adapter already holds or builds it
                        // through getItem; the cast requires both page classes to implement
                        // SlidingFragmentInterface.
                        SlidingFragmentInterface currentFragment = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, position);
                        currentFragment.fragmentBecameVisible(context);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                };
                mViewPager.addOnPageChangeListener(mPageChangeListener);
                SlidingFragmentInterface currentFragment = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage);
                currentFragment.fragmentBecameVisible(mContext);

                // The jump runs after the listener is attached, so moving from page 0 to page 1
                // fires onPageSelected and notifies the task comments page. Unknown moveTo values
                // still mark the move as done.
                if (mMoveTo!=null && !mMoveToDone) {
                    mMoveToDone = true;
                    if (mMoveTo.equals("projectComments") || mMoveTo.equals("projectCommentReply")) {
                        mViewPager.setCurrentItem(0);
                    } else if ((mMoveTo.equals("projectTaskComments") || mMoveTo.equals("projectTaskCommentReply"))) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            }
        }
    }

    /**
     * Makes the strip rebuild its tabs from getPageTitle, so comment counts changed on the shared
     * Project show up.
     */
    public void refreshTabStrip() {
        mTabsStrip.notifyDataSetChanged();
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
                case 0:
                    Bundle projectCommentsBundle = new Bundle();

                    // Only the page named by mMoveTo gets the comment ID and the target; otherwise
                    // the bundle stays empty and the page opens without a jump.
                    if (mMoveTo!=null && (mMoveTo.equals("projectComments") || mMoveTo.equals("projectCommentReply"))) {
                        projectCommentsBundle.putSerializable("commentID", mCommentID);
                        projectCommentsBundle.putSerializable("moveTo", mMoveTo);
                    }

                    ProjectCommentsTab projectCommentsFragment = new ProjectCommentsTab();
                    projectCommentsFragment.setArguments(projectCommentsBundle);

                    return projectCommentsFragment;
                case 1:
                    Bundle taskCommentsBundle = new Bundle();

                    // Task comments receive the job and task IDs as well as the comment ID and
                    // target.
                    if (mMoveTo!=null && (mMoveTo.equals("projectTaskComments") || mMoveTo.equals("projectTaskCommentReply"))) {
                        taskCommentsBundle.putSerializable("commentID", mCommentID);
                        taskCommentsBundle.putSerializable("jobID", mJobID);
                        taskCommentsBundle.putSerializable("taskID", mTaskID);
                        taskCommentsBundle.putSerializable("moveTo", mMoveTo);
                    }

                    ProjectTasksCommentsTab taskCommentsFragment = new ProjectTasksCommentsTab();
                    taskCommentsFragment.setArguments(taskCommentsBundle);

                    return taskCommentsFragment;
            }

            // Unreachable while getCount returns 2.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each title appends the count from the project read in onCreateView; a
            // projectComments value of 5 gives the label followed by " (5)", and with no project
            // only the label shows.
            if (position == 0) {
                if (mProject!=null) {
                    return getString(R.string.project_comments) + " (" + mProject.projectComments + ")";
                } else {
                    return getString(R.string.project_comments);
                }
            } else if (position == 1) {
                if (mProject!=null) {
                    return getString(R.string.task_comments) + " (" + mProject.tasksComments + ")";
                } else {
                    return getString(R.string.task_comments);
                }
            }

            return "";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
