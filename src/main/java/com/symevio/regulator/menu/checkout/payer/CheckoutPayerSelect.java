/*
 * Lets the user pick who pays at checkout from three tabs: users, user groups and countries. It
 * reads the payer lists, the current payer type and the current payer id from the launching
 * intent. Each tab fragment gets the lists and the id as arguments. When a page is selected, the
 * tab is told through fragmentBecameVisible so it can set up or hide the shared option button in
 * the modal bar. A tab returns the pick to the caller with RESULT_OK, while cancel and back return
 * RESULT_CANCELED with an empty intent.
 */
package com.symevio.regulator.menu.checkout.payer;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.menu.checkout.CartCheckout;

public class CheckoutPayerSelect extends FragmentActivity {

    /**
     * payersType picks the tab that opens first, and payersId goes to every tab so the current
     * payer's row can be highlighted; both stay null when the intent has no extras.
     */
    String payersType, payersId;
    public CartCheckout.CheckoutMappingObject.Payer payers;
    public ViewPager mViewPager;
    public CustomModalActionBar customModalActionBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_modal);

        if(getIntent().getExtras() != null){
            // The "payers" extra must hold the Serializable Payer object, because each tab reads
            // its lists from it without a null check.
            payers = (CartCheckout.CheckoutMappingObject.Payer) getIntent().getSerializableExtra("payers");
            payersType = getIntent().getStringExtra("payers_type");
            payersId = getIntent().getStringExtra("payers_id");
        }

        customModalActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        customModalActionBar.setValues(getString(R.string.payer).toUpperCase(), getString(R.string.cancel), "");
        // Cancel and back finish the same way, with an empty RESULT_CANCELED intent and the
        // push-down exit animation, so the caller sees no payer.
        customModalActionBar.setCancelAction(v -> {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        mViewPager = findViewById(R.id.viewPager);
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        // With only three pages, a limit of 100 means no tab fragment is ever dropped, so each
        // list keeps its scroll position and sort order while the user switches tabs.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.setAdapter(tabsPagerAdapter);

        PagerSlidingTabStrip slidingTabStrip = findViewById(R.id.slidingTabStrip);
        slidingTabStrip.setViewPager(mViewPager);
        slidingTabStrip.setIndicatorColor(Settings.getThemeColor(this));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {}
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // For a position whose fragment already exists, instantiateItem returns that live
                // fragment instead of making a new one, so the callback reaches the tab that is on
                // screen.
                SlidingFragmentInterface selectedFragment = (SlidingFragmentInterface) tabsPagerAdapter.instantiateItem(mViewPager, position);
                selectedFragment.fragmentBecameVisible(CheckoutPayerSelect.this);
            }
        });

        // Both "group" and "user_group" open tab 1, and an unset or unknown type stays on tab 0;
        // the listener is added first, so moving to tab 1 or 2 here also runs that tab's
        // fragmentBecameVisible.
        if (Validator.stringIsSet(payersType)) {
            switch (payersType) {
                case "user":
                    mViewPager.setCurrentItem(0);
                    break;
                case "group":
                case "user_group":
                    mViewPager.setCurrentItem(1);
                    break;
                case "country":
                    mViewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each call builds a new Bundle holding the same payers and payersId; index 2 and anything
         * above it gives the country tab. The id is stored with putSerializable, and the tabs cast
         * it back to String.
         */
        @Override public Fragment getItem(int index) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("payers", payers);
            bundle.putSerializable("payers_id", payersId);
            switch (index) {
                case 0:
                    PayerUserTab payerUserTab = new PayerUserTab();
                    payerUserTab.setArguments(bundle);
                    return payerUserTab;
                case 1:
                    PayerUserGroupTab payerUserGroupTab = new PayerUserGroupTab();
                    payerUserGroupTab.setArguments(bundle);
                    return payerUserGroupTab;
                default:
                    PayerCountryTab payerCountryTab = new PayerCountryTab();
                    payerCountryTab.setArguments(bundle);
                    return payerCountryTab;
            }
        }

        @Override public int getCount() {
            // Three pages, matching the cases in getItem and getPageTitle and the tab indices
            // chosen in onCreate.
            return 3;
        }

        @Override public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.users);
                case 1:
                    return getString(R.string.user_groups);
                default:
                    return getString(R.string.brand_country);
            }
        }
    }

    @Override public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }
}
