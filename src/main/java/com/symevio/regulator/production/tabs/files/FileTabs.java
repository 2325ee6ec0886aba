/*
 * Hosts two pages of files for the current project in a ViewPager with a tab strip: the project's
 * own files, and the files of every task grouped under one title entry per task. Optional fileName
 * and moveTo arguments highlight the first document with a matching name by setting its showBorder
 * flag; for task files they also open the second page on the first build. Each page's list reaches
 * its FileTab through Settings.setProjectFiles, which is called just before that tab's
 * setArguments. The host calls fragmentBecameVisible, which keeps one page listener registered and
 * forwards visibility to the shown page.
 */
package com.symevio.regulator.production.tabs.files;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Job;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.production.ProjectTabs;

import java.util.ArrayList;
import java.util.List;

public class FileTabs extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    private ViewPager mViewPager;
    private TabsPagerAdapter mAdapter;
    private String mFileName, mMoveTo;
    private Project mProject;
    /**
     * Page last shown; set from the move target in onCreateView and by the page listener
     * afterwards.
     */
    private int mSelectedPage = 0;
    private ViewPager.OnPageChangeListener mPageListener;
    /**
     * Set after the first onCreateView, so the move target picks the starting page only once.
     */
    private boolean mMoveApplied = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_viewpager, container, false);
        mContext = getActivity();
        rootView.findViewById(R.id.frameHeader).setVisibility(View.GONE);

        mProject = Settings.getProject();

        Bundle args = getArguments();

        if (args!=null) {
            mFileName = args.getString("fileName");
            mMoveTo = args.getString("moveTo");
        }

        mViewPager = rootView.findViewById(R.id.viewPager);
        mAdapter = new TabsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.slidingTabStrip);
        tabsStrip.setViewPager(mViewPager);
        tabsStrip.setIndicatorColor(Settings.getThemeColor(mContext));

        // "projectTaskFiles" opens page 1 on the first build only; "projectFiles" and other values
        // leave page 0, and later builds keep the user's page.
        if (!mMoveApplied && "projectTaskFiles".equals(mMoveTo)) {
            mSelectedPage = 1;
        }
        mMoveApplied = true;

        mViewPager.setCurrentItem(mSelectedPage);

        return rootView;
    }

    public void fragmentBecameVisible(final Context context) {
        if (context instanceof ProjectTabs) {
            ((ProjectTabs)context).mCustomActionBar.setOptionBtnGone();
            // Null until onCreateView has run: a link's move target selects this tab before it is
            // built, and the view then opens the target page itself.
            if (mViewPager == null) {
                return;
            }

            // Dropping the earlier listener keeps a single one attached, so a page change notifies
            // its child once rather than once per earlier visit.
            if (mPageListener != null) {
                mViewPager.removeOnPageChangeListener(mPageListener);
            }
            mPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mSelectedPage = position;
                    SlidingFragmentInterface currentFragment = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, position);
                    currentFragment.fragmentBecameVisible(context);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageScrollStateChanged(int state) {}
            };
            mViewPager.addOnPageChangeListener(mPageListener);
            // FragmentPagerAdapter.instantiateItem returns the page already attached to this pager
            // or calls getItem to build it; the cast relies on FileTab implementing
            // SlidingFragmentInterface.
            SlidingFragmentInterface currentFragment = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage);
            currentFragment.fragmentBecameVisible(mContext);

            if (mAdapter!=null) {
                mAdapter.notifyDataSetChanged();
            }
        }


    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // getItem reads mProject without a null check, so the project must be loaded before
            // the pager asks for a page; only getPageTitle falls back to plain labels.
            switch (index) {
                case 0:
                    Bundle projectFilesBundle = new Bundle();

                    // The flag is set on the project's own Document objects and the loop stops at
                    // the first name match, so later documents with the same name stay plain.
                    if (mMoveTo!=null && (mMoveTo.equals("projectFiles"))) {
                        for (Document d: mProject.files) {
                            if (d.name.equals(mFileName)) {
                                d.showBorder = true;
                                break;
                            }
                        }
                    }

                    // Both pages hand their list over through this one Settings slot; a FileTab
                    // takes it when its arguments are set.
                    Settings.setProjectFiles(mProject.files);
                    projectFilesBundle.putString("projectID", mProject.projectID);

                    FileTab projectFilesFragment = new FileTab();
                    projectFilesFragment.setArguments(projectFilesBundle);

                    return projectFilesFragment;
                case 1:
                    List<Document> documentList = new ArrayList<>();

                    // Jobs and tasks are walked in order; a task with files adds a title entry
                    // holding its name and file count, then its files. For example, tasks with 2
                    // and 0 files give [title "2", file, file], and the second task adds nothing.
                    for (Job job: mProject.jobs) {
                        for (Task task: job.tasks) {
                            if (task.files!=null && !task.files.isEmpty()) {
                                Document titleDocument = new Document();
                                titleDocument.cellType = "title";
                                titleDocument.name = task.name;
                                titleDocument.id = task.files.size() + "";
                                documentList.add(titleDocument);

                                documentList.addAll(task.files);
                            }
                        }
                    }

                    // Task documents are the same objects as in task.files, so showBorder set here
                    // also marks them there; title entries are created anew on every build.
                    if (mMoveTo!=null && mMoveTo.equals("projectTaskFiles")) {
                        for (Document d: documentList) {
                            if (d.name.equals(mFileName)) {
                                d.showBorder = true;
                                break;
                            }
                        }
                    }

                    Bundle taskFilesBundle = new Bundle();

                    // Set right before setArguments, since FileTab takes this slot there and page
                    // 0 writes to the same slot.
                    Settings.setProjectFiles(documentList);
                    taskFilesBundle.putString("projectID", mProject.projectID);

                    FileTab taskFilesFragment = new FileTab();
                    taskFilesFragment.setArguments(taskFilesBundle);

                    return taskFilesFragment;
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                if (mProject!=null) {
                    return getString(R.string.project_files) + " (" + mProject.files.size() + ")";
                } else {
                    return getString(R.string.project_files);
                }
            } else {
                if (mProject!=null) {
                    // This count comes from tasksFiles on the project, not from the list built in
                    // getItem; page 0 instead counts files, so 4 project files read " (4)".
                    return getString(R.string.task_files) + " (" + mProject.tasksFiles + ")";
                } else {
                    return getString(R.string.task_files);
                }
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
