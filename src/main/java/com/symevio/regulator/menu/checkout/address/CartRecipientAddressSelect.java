/*
 * Shows a modal screen for choosing a delivery address for the Receiver passed in the launching
 * intent under "receiver". A ViewPager with a tab strip shows either one custom-address tab, when
 * the receiver has no saved addresses, or an existing-address tab followed by a custom-address
 * tab. Cancel finishes with RESULT_CANCELED, and Save finishes with RESULT_OK and this activity's
 * receiver under "receiver". Each time the adapter builds a tab it stores the fragment in a public
 * field, which lets the tabs reach each other through the activity.
 */
package com.symevio.regulator.menu.checkout.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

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
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.objects.Address;
import com.symevio.regulator.objects.Receiver;

import java.io.Serializable;
import java.util.List;

public class CartRecipientAddressSelect extends FragmentActivity
{

	/**
	 * Assigned by TabsPagerAdapter.getItem each time that tab is built, so it holds the most
	 * recently created instance.
	 */
	public ExistingAddressSelectTab	existingAddressSelectTab;
	public ChooseAddressSelectTab	customAddressSelectTab;

	/**
	 * Read from the "receiver" extra in onCreate and sent back as the result when the user saves.
	 */
	private Receiver				mReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_modal);
		// Constructed with this activity, and the instance is not kept.
		new SideMenu(CartRecipientAddressSelect.this);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			this.mReceiver = (Receiver) extras.getSerializable("receiver");
		}

		CustomModalActionBar customModalActionBar1 = new CustomModalActionBar(CartRecipientAddressSelect.this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
		// The title is upper-cased and the right-hand option button is labelled with the save
		// string.
		customModalActionBar1.setValues(getString(R.string.address_select).toUpperCase(), getString(R.string.cancel), getString(R.string.save));
		customModalActionBar1.setCancelAction(v ->
		{
			hideKeyboard(CartRecipientAddressSelect.this);
			setResult(RESULT_CANCELED, new Intent());
			finish();
			// Called after finish to replace the default exit transition with the stay_still and
			// push_down animations, so the screen leaves like a modal sheet.
			overridePendingTransition(R.anim.stay_still, R.anim.push_down);
		});

		customModalActionBar1.setOptionAction(v ->
		{
			hideKeyboard(CartRecipientAddressSelect.this);
			Intent intent = new Intent();
			intent.putExtra("receiver", this.mReceiver);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.stay_still, R.anim.push_down);
		});

		ViewPager viewPager = findViewById(R.id.viewPager);
		PagerSlidingTabStrip tabsStrip = findViewById(R.id.slidingTabStrip);

		// The adapter keeps the receiver's address list, and its tab count and tab mapping depend
		// only on whether that list is empty.
		TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mReceiver.addresses);
		viewPager.setAdapter(tabsPagerAdapter);
		tabsStrip.setViewPager(viewPager);
		tabsStrip.setIndicatorColor(Settings.getThemeColor(CartRecipientAddressSelect.this));
	}

	@Override
	public void onBackPressed()
	{
		// No result is set here, so the caller receives Android's default RESULT_CANCELED with no
		// data.
		hideKeyboard(this);
		finish();
		overridePendingTransition(R.anim.stay_still, R.anim.push_down);
	}

	/**
	 * Hides the soft keyboard for the given activity. When no view has focus a new View is made,
	 * so getWindowToken is never called on null.
	 */
	public static void hideKeyboard(Activity context)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View v = context.getCurrentFocus();
		if (v == null)
		{
			v = new View(context);
		}
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Pages the address tabs and keeps a position-to-fragment map of the pages that currently
	 * exist.
	 */
	public class TabsPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * An entry is added in instantiateItem and removed in destroyItem.
		 */
		final SparseArray<Fragment> registeredFragments = new SparseArray<>();

		List<Address>	addresses;

		public TabsPagerAdapter(FragmentManager fm, List<Address> addresses)
		{
			super(fm);

			this.addresses = addresses;
		}

		@Override
		public int getCount()
		{
			// An empty list gives 1 page (the custom tab only), and any other list gives 2.
			if (addresses.isEmpty())
			{
				return 1;
			}
			else
			{
				return 2;
			}
		}

		@Override
		public Fragment getItem(int index)
		{
			// With an empty list, index 0 is the custom tab. Otherwise 0 is the existing-address
			// tab and 1 is the custom tab. Each call builds a new fragment.
			if (addresses.isEmpty())
			{
				if (index == 0)
				{
					customAddressSelectTab = new ChooseAddressSelectTab();
					Bundle args = new Bundle();
					args.putSerializable("receiver", mReceiver);
					customAddressSelectTab.setArguments(args);

					return customAddressSelectTab;
				}
			}
			else
			{
				if (index == 0)
				{
					existingAddressSelectTab = new ExistingAddressSelectTab();
					Bundle args = new Bundle();
					args.putSerializable("receiver", mReceiver);
					// The cast requires the receiver's concrete List type to implement
					// Serializable, or it throws ClassCastException.
					args.putSerializable("addresses", (Serializable) mReceiver.addresses);
					existingAddressSelectTab.setArguments(args);

					return existingAddressSelectTab;
				}
				else if (index == 1)
				{
					customAddressSelectTab = new ChooseAddressSelectTab();
					Bundle args = new Bundle();
					args.putSerializable("receiver", mReceiver);
					customAddressSelectTab.setArguments(args);

					return customAddressSelectTab;
				}
			}


			// Reached only for indices outside the range getCount reports.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Titles follow the same position mapping as getItem.
			if (addresses.isEmpty())
			{
				if (position == 0)
				{
					return getString(R.string.custom_address);
				}
			}
			else
			{
				if (position == 0)
				{
					return getString(R.string.existing_addresses);
				}
				else if (position == 1)
				{
					return getString(R.string.custom_address);
				}
			}

			return "";
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass may return a fragment restored by the FragmentManager rather than a
			// new one from getItem, and either kind is recorded.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			registeredFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The entry is dropped before the superclass removes the fragment.
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);

		}
	}
}
