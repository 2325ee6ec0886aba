/*
 * Hosts a two-page tabbed screen for either an order or a broken fixture report, chosen by the
 * "type" extra. onCreate reads the extras and sets up the action bar. processData then builds
 * mTabList, one map per tab holding "title" and "type", before makeView attaches the pager, so the
 * adapter's page count and pages come from that list. TabsPagerAdapter turns each tab type into a
 * fragment and passes it the ids as arguments. It keeps the discussions fragment so
 * onActivityResult can reload it, and each page change calls fragmentBecameVisible on the page
 * just shown.
 */
package com.symevio.regulator.orders.OrderDetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryTabs extends AppCompatActivity {

    public CustomActionBar mCustomActionBar;
    private ViewPager mViewPager;
    private TabsPagerAdapter mAdapter;
    private int mSelectedPage = 0;
    private ArrayList<HashMap<String, Object>> mTabList;
    private String mType;
    private String mGroupID;
    private String mGroupOrderID;
    private String mTitle;
    /**
     * Assigned only inside getItem, so it stays null while the pager holds a discussions page that
     * this instance did not build through getItem.
     */
    private ItemDiscussions discussionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getString("type");
            mTitle = extras.getString("title");

            // Orders pass both an id and a group id, while reports pass only the id, so
            // mGroupOrderID stays null for reports and their fragments receive null under
            // "group_id".
            if (mType.equals("orders")) {
                mGroupID = extras.getString("id");
                mGroupOrderID = extras.getString("group_id");
            } else if (mType.equals("broken_fixture_reports")) {
                mGroupID = extras.getString("id");
            }

        }

        mCustomActionBar = new CustomActionBar(OrderHistoryTabs.this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        mCustomActionBar.setValues(mTitle, "");

        // Back returns RESULT_OK with an empty intent to the caller; the transition override after
        // finish() sets the exit animation.
        mCustomActionBar.setBackAction(view -> {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        // processData must run before makeView, because the adapter's getCount and getItem read
        // mTabList as soon as the adapter is set on the pager.
        processData();
        makeView();

    }

    private void makeView() {
        mViewPager = findViewById(R.id.viewPager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);

        PagerSlidingTabStrip tabsStrip = findViewById(R.id.slidingTabStrip);
        tabsStrip.setViewPager(mViewPager);
        tabsStrip.setIndicatorColor(Settings.getThemeColor(this));
        // The listener below is added afterwards, and setCurrentItem does not report the page
        // already shown, so the first page's fragment is told here that it is visible.
        // instantiateItem returns the fragment the pager already holds for that position, or
        // builds it through getItem.
        mViewPager.setCurrentItem(mSelectedPage);

        SlidingFragmentInterface fragment = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage);
        fragment.fragmentBecameVisible(OrderHistoryTabs.this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int page) {
                // Remembers the page and notifies the newly selected fragment; every page fragment
                // must implement SlidingFragmentInterface or this cast fails.
                mSelectedPage = page;
                SlidingFragmentInterface fragment = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, page);
                fragment.fragmentBecameVisible(OrderHistoryTabs.this);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void processData() {
        // Tab order fixes the page indices: for "orders", item details is page 0 and discussions
        // is page 1. For reports, the first tab title carries the id, so id "57" gives "Fixture
        // report - #57". Any other type leaves the list empty and the adapter reports zero pages.
        mTabList = new ArrayList<>();

        if (mType.equals("orders")) {
            HashMap<String, Object> firstTab = new HashMap<>();
            firstTab.put("title", "Item details");
            firstTab.put("type", "item_details");
            mTabList.add(firstTab);

            HashMap<String, Object> commentTab = new HashMap<>();
            commentTab.put("title", "Discussions");
            commentTab.put("type", "discussions");
            mTabList.add(commentTab);
        } else if (mType.equals("broken_fixture_reports")) {
            HashMap firstTab = new HashMap();
            firstTab.put("title", "Fixture report - #" + mGroupID);
            firstTab.put("type", "report_details");
            mTabList.add(firstTab);

            HashMap<String, Object> commentTab = new HashMap<>();
            commentTab.put("title", "Discussions");
            commentTab.put("type", "discussions");
            mTabList.add(commentTab);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, reloads the discussions tab. A tab
        // restored by the pager after recreation is looked up through the adapter.
        if (discussionFragment == null) {
            // Each tab layout built by processData has exactly one discussions tab, at index 1.
            for (int i = 0; i < mTabList.size(); i++) {
                if ("discussions".equals(mTabList.get(i).get("type"))) {
                    discussionFragment = (ItemDiscussions) mAdapter.instantiateItem(mViewPager, i);
                }
            }
        }
        discussionFragment.reload();
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as changed on notifyDataSetChanged, so the pager drops and
            // rebuilds all fragments instead of keeping them by position.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Removes the per-page fragment states the base adapter saves under "states", so
            // restored pages are rebuilt without their earlier saved state; the fragment
            // references kept in the same bundle are left as they are.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A tab with no type or an unrecognised type falls back to an ItemDetails page without
            // arguments.
            Object type = mTabList.get(position).get("type");

            if (type == null) {
                return new ItemDetails();
            }

            switch (type.toString()) {
                case "report_details": {
                    ReportDetails fragment = new ReportDetails();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", mGroupID);
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case "item_details": {
                    ItemDetails fragment = new ItemDetails();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", mGroupID);
                    bundle.putSerializable("group_id", mGroupOrderID);
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case "discussions":
                    // Kept in the activity field so onActivityResult can reload this page. It also
                    // receives the screen type, so one discussions page serves both orders and
                    // reports.
                    discussionFragment = new ItemDiscussions();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", mGroupID);
                    bundle.putSerializable("group_id", mGroupOrderID);
                    bundle.putSerializable("type", mType);
                    discussionFragment.setArguments(bundle);

                    return discussionFragment;

            }
            return new ItemDetails();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A missing title shows as an empty tab label rather than the text "null".
            Object title = mTabList.get(position).get("title");
            if (title == null) {
                return "";
            }
            return title.toString();
        }
    }
}
