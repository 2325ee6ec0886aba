/*
 * Hosts a calendar event or reminder as a two-page tabbed modal: the details page (CalendarEvent)
 * and the comments page (EventComments). onCreate takes the ids, title and MediaEvent from the
 * launching intent, prefers a saved event on recreation and wires the header buttons. It then
 * builds the tab list before the pager and adapter that read it. The static mEvent is the shared
 * copy: CalendarEvent writes like changes into it through updateEvent. It is saved in
 * onSaveInstanceState and handed back to the caller when the screen closes by header button or
 * back press.
 */
package com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.media.widgets.Universal.CommentActions;
import com.symevio.regulator.objects.MediaEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarTabs extends AppCompatActivity {
    private ArrayList<HashMap<String, Object>> mTabList;
    private ViewPager mViewPager;
    private TabsPagerAdapter mAdapter;
    private String mTitle = "";
    private String mEventID;
    private String mPageID;
    /**
     * Static so a page fragment can replace it without a reference to this activity; it holds a
     * single event shared by every instance.
     */
    public static MediaEvent mEvent;

    /**
     * The page shown first and then the one most recently selected; it starts at 0, the details
     * page.
     */
    private int mSelectedPage = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_tabs);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPageID = bundle.getString("pageId");
            mEventID = bundle.getString("storieId");
            mTitle = bundle.getString("title");
            mEvent = (MediaEvent) bundle.getSerializable("event");
        }
        // A saved event takes priority over the intent's copy, so like changes made before
        // recreation are kept.
        if (savedInstanceState != null && savedInstanceState.containsKey("event")) {
            mEvent = (MediaEvent) savedInstanceState.getSerializable("event");
        }

        // *********** Header
        CustomModalActionBar customModalActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        customModalActionBar.setValues(mTitle, getString(R.string.close), "+ " + getString(R.string.comment));
        // Closing returns RESULT_OK with the current event, so the caller receives any updated
        // like state.
        customModalActionBar.setCancelAction(v -> {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            returnIntent.putExtra("event", mEvent);
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        // Add comment
        customModalActionBar.setOptionAction(v -> {
            // The new comment is posted with reference_type always "reminder" and the event id as
            // target. The result comes back to onActivityResult with request code 1.
            Intent intent = new Intent(this, CommentActions.class);
            intent.putExtra("action_type", "new");
            intent.putExtra("reference_type", "reminder");
            intent.putExtra("section", "media");
            intent.putExtra("page_id", mPageID);
            intent.putExtra("target_id", mEventID);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });

        // processData must run before makeView, because the adapter's page count and titles come
        // from mTabList.
        processData();
        makeView();
    }

    private void makeView() {
        mViewPager = findViewById(R.id.viewPager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);

        PagerSlidingTabStrip slidingTabStrip = findViewById(R.id.slidingTabStrip);
        slidingTabStrip.setViewPager(mViewPager);
        slidingTabStrip.setIndicatorColor(Settings.getThemeColor(this));
        mViewPager.setCurrentItem(mSelectedPage);

        // The page listener is added only after the initial setCurrentItem, so the first page is
        // notified here directly. instantiateItem returns that page's fragment, creating it if
        // needed.
        SlidingFragmentInterface slidingFragmentInterface = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, mSelectedPage);
        slidingFragmentInterface.fragmentBecameVisible(this);

        // pageSwitcher
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Notify the newly selected page that it became visible
                mSelectedPage = position;
                // Each selection records the page and tells its fragment it is visible; the
                // details page ignores this call.
                SlidingFragmentInterface slidingFragmentInterface = (SlidingFragmentInterface) mAdapter.instantiateItem(mViewPager, position);
                slidingFragmentInterface.fragmentBecameVisible(CalendarTabs.this);
            }
        });
    }

    private void processData() {
        mTabList = new ArrayList<>();

        HashMap<String, Object> hashEvent = new HashMap<>();
        // Uses the same "1" flag as the details page to title the first tab "Reminder" or "Event".
        if(mEvent.reminder.equals("1")){
            hashEvent.put("title", "Reminder");
        }else{
            hashEvent.put("title", "Event");
        }
        // The type selects the fragment in getItem, and the insertion order fixes the event page
        // at position 0 and comments at 1.
        hashEvent.put("type", "event");
        mTabList.add(hashEvent);

        HashMap<String, Object> hashComments = new HashMap<>();
        hashComments.put("title", "Comments");
        hashComments.put("type", "comments");
        mTabList.add(hashComments);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("event", mEvent);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Same result as the header close button: RESULT_OK carrying the current shared event.
        setResult(RESULT_OK, returnIntent);
        returnIntent.putExtra("event", mEvent);
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Send data to fragment
        Fragment mEventComments = getSupportFragmentManager().findFragmentById(R.id.viewPager);
        // Forwards the result to the fragment the manager finds under the pager's id.
        mEventComments.onActivityResult(requestCode, resultCode, data);
    }

    public static void updateEvent(MediaEvent mEvent){
        // Replaces the shared event; it is called from CalendarEvent after a like toggle.
        CalendarTabs.mEvent = mEvent;
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment;
            // Each page gets fresh arguments from the activity's current fields, so a rebuilt
            // details page shows the latest mEvent. Types other than the two built in processData
            // yield null.
            switch (mTabList.get(position).get("type").toString()) {
                case "event":
                    mFragment = new CalendarEvent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", mEventID);
                    bundle1.putSerializable("event", mEvent);
                    mFragment.setArguments(bundle1);
                    break;
                case "comments":
                    mFragment = new EventComments();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("page_id", mPageID);
                    bundle2.putString("target_id", mEventID);
                    mFragment.setArguments(bundle2);
                    break;
                default:
                    return null;
            }

            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position).get("title").toString();
        }

        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                // Clears the "states" array in the bundle the base adapter saves, so no per-page
                // saved fragment state is stored with it.
                bundle.putParcelableArray("states", null);
            }

            return bundle;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter's
            // data set is reported as changed.
            return POSITION_NONE;
        }
    }
}
