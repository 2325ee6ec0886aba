/*
 * Builds a tab for each allowed contact group from Settings.loginResult, then three fixed tabs,
 * all in a ViewPager inside a modal bar with Cancel and Save. Page positions are fixed by the
 * count of kept groups, and getItem and getPageTitle share that index mapping. A page listener
 * lets each tab's fragment adjust the action bar when its page is shown.
 */
package com.symevio.regulator.menu.checkout.recipient;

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
import com.symevio.regulator.extra.dialogs.ChooseAddressSelectTab;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal recipient picker of the cart: one dealer tab per contact group the cart's items allow
 * ("availableContacts"; an empty list allows all), then events, users and a custom recipient. The
 * dealer, event and user tabs return RESULT_OK with "type" and the picked object themselves; Save
 * on the custom tab returns type "custom" with "receiver".
 */
public class CartRecipientSelect extends FragmentActivity {

    /**
     * Assigned in onCreate and reached from outside the activity through its public access.
     */
    public CustomModalActionBar customModalActionBar;

    private final List<MenuItem> contactGroups = new ArrayList<>();
    /**
     * Null when the extra is missing, which keeps every group, as an empty list does.
     */
    private ArrayList<String> availableContacts;
    /**
     * Passed on only to dealer tabs.
     */
    private ArrayList<?> tokens;
    /**
     * Passed to every tab except the custom one.
     */
    private Receiver receiver;
    /**
     * Its type is set to "custom" in onCreate, and Save returns this same object.
     */
    private final Receiver customReceiver = new Receiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_modal);

        availableContacts = getIntent().getStringArrayListExtra("availableContacts");
        tokens = (ArrayList<?>) getIntent().getSerializableExtra("tokens");
        receiver = (Receiver) getIntent().getSerializableExtra("receiver");
        customReceiver.type = "custom";

        // With no login result or no contacts, only the three fixed tabs remain.
        if (Settings.loginResult != null && Settings.loginResult.contacts != null) {
            for (MenuItem group : Settings.loginResult.contacts) {
                // For example, ["a"] keeps only the group whose itemID is "a".
                if (availableContacts == null || availableContacts.isEmpty() || availableContacts.contains(group.itemID)) {
                    contactGroups.add(group);
                }
            }
        }

        customModalActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        customModalActionBar.setValues(getString(R.string.recipient_select).toUpperCase(), getString(R.string.cancel), getString(R.string.save));
        // Cancel goes through onBackPressed, so both paths return RESULT_CANCELED.
        customModalActionBar.setCancelAction(v -> onBackPressed());
        customModalActionBar.setOptionAction(v -> {
            Intent intent = new Intent();
            intent.putExtra("type", "custom");
            intent.putExtra("receiver", customReceiver);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // The high limit keeps every page's fragment alive while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(100);
        viewPager.setAdapter(adapter);

        PagerSlidingTabStrip tabsStrip = findViewById(R.id.slidingTabStrip);
        tabsStrip.setViewPager(viewPager);
        tabsStrip.setIndicatorColor(Settings.getThemeColor(this));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Object fragment = adapter.instantiateItem(viewPager, position);
                // A page whose fragment implements the interface sets up the action bar itself.
                // Any other page shows Save.
                if (fragment instanceof SlidingFragmentInterface) {
                    ((SlidingFragmentInterface) fragment).fragmentBecameVisible(CartRecipientSelect.this);
                } else {
                    customModalActionBar.setOptionBtnVisible();
                }
            }
        });
        // The first page (a dealer or the event tab) gets no onPageSelected call.
        customModalActionBar.setOptionBtnGone();
    }

    @Override
    public void onBackPressed() {
        // An empty intent is still attached to the canceled result.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }

    /** Pages: the contact groups, then events, users and the custom recipient. */
    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Bundle args = new Bundle();
            args.putSerializable("receiver", receiver);
            Fragment fragment;
            int groups = contactGroups.size();
            // With 2 groups, indexes 0 and 1 are dealer tabs, 2 is events, 3 is users and 4 is
            // custom. getCount allows exactly these 5.
            if (index < groups) {
                args.putSerializable("tokens", tokens);
                args.putSerializable("contactGroup", contactGroups.get(index));
                fragment = new DealerSelectTab();
            } else if (index == groups) {
                fragment = new EventSelectTab();
            } else if (index == groups + 1) {
                fragment = new UserSelectTab();
            } else {
                // This replaces the incoming receiver put in above, so the custom tab only gets
                // customReceiver.
                args.putSerializable("receiver", customReceiver);
                fragment = new ChooseAddressSelectTab();
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return contactGroups.size() + 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index mapping as getItem, so each title matches its page.
            int groups = contactGroups.size();
            if (position < groups) return contactGroups.get(position).name;
            if (position == groups) return getString(R.string.infield_activation);
            if (position == groups + 1) return getString(R.string.users);
            return getString(R.string.custom);
        }
    }
}
