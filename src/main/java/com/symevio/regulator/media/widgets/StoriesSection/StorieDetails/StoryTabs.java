/*
 * Hosts a story in a two-tab pager. onCreate reads the "pageId", "storieId" and "title" extras and
 * sets up a modal action bar: its cancel button finishes with RESULT_OK, and its option button
 * opens CommentActions to write a new comment. processData must run before makeView, because the
 * adapter's getCount, getItem and getPageTitle all read mTabList. The adapter creates StoryDetails
 * for the "story" tab and StoryComments for the "comments" tab, passing the story id to both, and
 * every page change calls fragmentBecameVisible on the page being shown. Results from the comment
 * screen are passed to a fragment found under the pager's id.
 */
package com.symevio.regulator.media.widgets.StoriesSection.StorieDetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.media.widgets.Universal.CommentActions;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryTabs extends AppCompatActivity {

    /**
     * Each entry holds a "title" string for the tab strip and a "type" string that getItem
     * switches on. List order is page order.
     */
    private ArrayList<HashMap<String, Object>> mTabList;

    private String mTitle = "";
    /**
     * Starts at 0, the story tab, and is updated by the page change listener.
     */
    private int mSelectedPage = 0;

    private PagerSlidingTabStrip mTabsStrip;
    private ViewPager mViewPager;

    // View pager adapter
    private TabsPagerAdapter mAdapter;

    private String mPageID;
    private String mStorieID;

    // Views
    private RelativeLayout loaderView;

    private CustomActionBar mCustomActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_tabs);

        // Get views
        loaderView = findViewById(R.id.loaderView);

        // Get data from extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            mPageID = extras.getString("pageId");
            mStorieID = extras.getString("storieId");

            mTitle = extras.getString("title");
        }

        // Customize action bar
        CustomModalActionBar actionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        // The option button is labelled "+ " followed by the comment string, and it opens the
        // new-comment screen.
        actionBar.setValues(mTitle, getString(R.string.close), "+ " + getString(R.string.comment));

        if (Validator.isTablet(this)) {

            // Set bigger title size
            actionBar.setFullTitle(getResources().getDimension(R.dimen.text_size_large));

        } else {

            // Set title size
            actionBar.setFullTitle(getResources().getDimension(R.dimen.text_size_normal));
        }

        // Action bar - Go to previous activity
        actionBar.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent();
                // Returns RESULT_OK with an empty Intent, the same result onBackPressed gives.
                setResult(RESULT_OK, data);

                finish();
                overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            }
        });

        // Action bar - Go to actions page
        actionBar.setOptionAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(StoryTabs.this, CommentActions.class);
                intent.putExtra("action_type", "new");
                intent.putExtra("reference_type", "story");
                intent.putExtra("section", "media");
                intent.putExtra("page_id", mPageID);
                // Always story ID
                intent.putExtra("target_id", mStorieID);

                // Open with push-from-right animation
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            }
        });

        // Initialize array with tabs to show
        processData();

        // Must follow processData, because setting the adapter triggers getCount on mTabList.
        makeView();
    }


    // - MAKE VIEW ---------------------------------------------------------------------------------------------------------------------------------------------------


    private void makeView() {

        // View pager with tabs
        mViewPager = findViewById(R.id.viewPager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);

        // Tabs strip
        mTabsStrip = findViewById(R.id.slidingTabStrip);
        mTabsStrip.setViewPager(mViewPager);

        // Set color accordingly to user preferences
        mTabsStrip.setIndicatorColor(Settings.getThemeColor(this));

        // Start on selected page
        mViewPager.setCurrentItem(mSelectedPage);

        // Show first fragment
        SlidingFragmentInterface fragmentToShow = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage);
        fragmentToShow.fragmentBecameVisible(this);


        // PAGE CHANGE LISTENER
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int a, float b, int c) {
            }

            public void onPageSelected(int p) {

                mSelectedPage = p;

                SlidingFragmentInterface fragmentToShow = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, p);
                fragmentToShow.fragmentBecameVisible(StoryTabs.this);
            }
        });
    }


    // - PROCESS DATA ---------------------------------------------------------------------------------------------------------------------------------------------------


    private void processData() {

        mTabList = new ArrayList<>();

        // Only two tabs exist: position 0 is "story" and position 1 is "comments".
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "Story");
        map.put("type", "story");
        mTabList.add(map);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("title", "Comments");
        map2.put("type", "comments");
        mTabList.add(map2);
    }


    // - ACTION BAR ACTIONS ---------------------------------------------------------------------------------------------------------------------------------------------------


    // Go back with animation
    @Override
    public void onBackPressed() {

        Intent data = new Intent();

        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // FragmentStatePagerAdapter adds its pages to the container that has the pager's id, so
        // this looks up one of those page fragments.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.viewPager);
        fragment.onActivityResult(requestCode, resultCode, data);
    }


    // TABS PAGER ADAPTER ---------------------------------------------------------------------------------------------------------------------------------------------------


    // Tabs adapter
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        // Constructor
        public TabsPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Picks the fragment by the tab's "type". A type with no case falls through and
            // returns null.
            switch (mTabList.get(position).get("type").toString()) {

                case "story":

                    // Attach story details in first tab
                    StoryDetails storyDetails = new StoryDetails();

                    Bundle bundle = new Bundle();
                    bundle.putString("id", mStorieID);
                    storyDetails.setArguments(bundle);

                    return storyDetails;


                case "comments":

                    // Attach comments in second tab
                    StoryComments storyComment = new StoryComments();

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("page_id", mPageID);
                    bundle2.putString("target_id", mStorieID);
                    storyComment.setArguments(bundle2);

                    return storyComment;
            }

            return null;
        }

        // Set pages title
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position).get("title").toString();
        }

        // In order to refresh view when new action performed
        public Parcelable saveState() {

            // The base class keeps the saved states of its page fragments under "states". Clearing
            // that array means restored pages are rebuilt through getItem with new arguments, not
            // from saved state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {

                // Never store the widget state.
                bundle.putParcelableArray("states", null);
            }

            return bundle;
        }

        public int getItemPosition(Object object) {

            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // keeping the existing fragments.
            return POSITION_NONE;
        }
    }
}
