/*
 * Builds a profile menu screen: processData fills a list of four entries, each with a title, a
 * type tag and an icon. The inner adapter draws those entries into a ListView, and the click
 * handler switches on each entry's type to open another screen or to ask for logout confirmation.
 * Logout shows a loading dialog that cannot be cancelled and sends a GET request through the
 * shared network manager. On a "success" result it clears the stored email and password and
 * replaces this screen with the login screen. The hardware back key and the header's back button
 * both open the side menu instead of leaving.
 */
package com.symevio.regulator.userProfile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.login.LoginActivity;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.userProfile.settings.SettingsActivity;
import com.symevio.regulator.userProfile.userGeneralInfo.UserGeneralInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import kotlin.Unit;


public class UserProfileMenu extends FragmentActivity {
	/**
	 * Inner, non-static class so it can call the activity's getSystemService and read mMenuItems
	 * directly; the row count follows that list.
	 */
	public class ProfileListAdapter extends BaseAdapter {
		final LayoutInflater mInflater;

		private ProfileListAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();
		}


		public int getCount() { return mMenuItems.size(); }
		/**
		 * Returns the position, not the MenuItem, so callers look entries up in mMenuItems by
		 * position, as the click handler does.
		 */
		public Object getItem(int position) { return position; }
		public long getItemId(int position) { return position; }

		public View getView(final int position, View convertView, final ViewGroup parent){
			CellHolder viewHolder;
			// Inflates a row only when no recycled view is offered; the holder stored as the tag
			// spares the findViewById calls on reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_universal_image_title, parent, false);
				viewHolder = new CellHolder();
				viewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
				viewHolder.imgImg = convertView.findViewById(R.id.imgImage);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CellHolder) convertView.getTag();
			}

			MenuItem menuItem = mMenuItems.get(position);
			viewHolder.txtTitle.setText(menuItem.title);
			viewHolder.imgImg.setImageResource(menuItem.image);
			// The tint is applied on every bind, so a recycled row always shows the current theme
			// color.
			viewHolder.imgImg.setColorFilter(Settings.getThemeColor(UserProfileMenu.this));

			return convertView;

		}
		private final class CellHolder {
			TextView txtTitle;
			ImageView imgImg;
		}
	}

	/**
	 * The type value is what the click switch matches; a value outside its four cases makes a tap
	 * do nothing.
	 */
	private static class MenuItem {
		public int image;
		public String title;
		public String type;
	}

	private String mUserFullName;
	private ArrayList<MenuItem> mMenuItems;
	private SideMenu mSideMenu;
	/**
	 * Stays false unless the "initial" extra is present, in which case the side menu opens as soon
	 * as the screen is created.
	 */
	private Boolean mMenuOpen = false;
	/**
	 * Holds the most recently parsed logout response.
	 */
	private Result mLogoutResult;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		//Getting the variables from the Bundle.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mUserFullName = bundle.getString("userFullName");
			if(bundle.containsKey("initial")){
				mMenuOpen = bundle.getBoolean("initial");
			}
		}

		setContentView(R.layout.activity_listview);

		//Custom Action Bar
		CustomActionBar actionBar = new CustomActionBar(this, R.id.frameHeader, 0, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
		actionBar.setValues(mUserFullName.toUpperCase(), "");
		// The header back button opens the side menu rather than finishing the activity.
		actionBar.setBackAction(v -> {
			mSideMenu.showSlidingMenu();
		});

		// The back action above only reads mSideMenu when tapped, by which time this assignment
		// has run.
		mSideMenu = new SideMenu(UserProfileMenu.this);
		if(mMenuOpen){
			mSideMenu.showSlidingMenu();
		}
		TextView txtNothingFound = findViewById(R.id.txtNothingFound);
		// The menu list is built locally and never empty, so the empty-state text is hidden
		// outright.
		txtNothingFound.setVisibility(View.GONE);

		// Must run before the adapter is created, because getCount and getView read mMenuItems.
		processData();

		ListView mListView = findViewById(R.id.listView);
		mListView.setAdapter(new ProfileListAdapter());
		mListView.setOnItemClickListener((parent, view, position, id) -> {
			Intent nextScreen;
			String type = mMenuItems.get(position).type;
			// Example: tapping position 0 reads "general" and opens UserGeneralInfo with the
			// push-from-right animation.
			switch (type) {
				case "activity":
					nextScreen = new Intent(UserProfileMenu.this, RecentActivity.class);
					startActivity(nextScreen);
					overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
					break;
				case "general":
					nextScreen = new Intent(UserProfileMenu.this, UserGeneralInfo.class);
					startActivity(nextScreen);
					overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
					break;
				case "logout":
					//Custom Dialog
					LayoutInflater dialogInflater = getLayoutInflater();
					// The parent supplies layout parameters only; passing false leaves the view
					// unattached so the dialog can take it as content.
					@SuppressLint("InflateParams") View dialogView = dialogInflater.inflate(R.layout.dialog_logout, parent, false);
					@SuppressLint("SetTextI18n") final Dialog confirmDialog = new Dialog(UserProfileMenu.this);
					confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					confirmDialog.setContentView(dialogView);

					final Button btnDialogConfirm = dialogView.findViewById(R.id.btnLogout);
					btnDialogConfirm.setText(this.getString(R.string.logout).toUpperCase());
					// The confirmation dialog is dismissed first so the loading dialog from
					// actionLogout replaces it.
					btnDialogConfirm.setOnClickListener(v -> {
						confirmDialog.dismiss();
						actionLogout();
					});
					//Dialog position and background
					if (confirmDialog.getWindow() != null) {
						// Pins the dialog to the bottom edge and clears the window background so
						// only the inflated layout is drawn.
						confirmDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
						confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


					}
					confirmDialog.setCanceledOnTouchOutside(true);
					confirmDialog.show();
					break;
				case "settings":
					nextScreen = new Intent(UserProfileMenu.this, SettingsActivity.class);
					startActivity(nextScreen);
					overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
					break;
			}
		});
	}

	/**
	 * The three arrays are parallel and read by the same index, so they must stay the same length
	 * and order; the titles array sets the loop length.
	 */
	private void processData() {
		mMenuItems = new ArrayList<>();
		String[] items = new String[] {this.getString(R.string.general_information),
				this.getString(R.string.recent_activity),
				this.getString(R.string.settings),
				this.getString(R.string.logout),
		};
		String[] types = {"general", "activity", "settings", "logout"};
		int[] images = {R.drawable.zzz_account, R.drawable.zzz_history, R.drawable.zzz_settings, R.drawable.menu_logout};

		for(int i=0; i<items.length; i++) {
			MenuItem item = new MenuItem();
			item.title = items[i];
			item.type = types[i];
			item.image = images[i];
			mMenuItems.add(item);
		}

	}

	@Override
	public void onBackPressed() {
		mSideMenu.showSlidingMenu();
	}

	private void actionLogout(){
		final Dialog dialogLoading = new Dialog(UserProfileMenu.this);
		dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoading.setContentView(R.layout.dialog_loading_no_progress);

		//Window Animation
		if (dialogLoading.getWindow() != null) {
			dialogLoading.getWindow().getAttributes().windowAnimations = R.style.FadeStyle;
		}
		// Non-cancelable so the overlay stays up until the request callback dismisses it.
		dialogLoading.setCancelable(false);

		//Setting dialog layout settings
		Window window = dialogLoading.getWindow();
		if(window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		//Setting dialog properties
		LinearLayout dialogLayout = dialogLoading.findViewById(R.id.dialogLayout);
		// Alpha 200 of 255 gives a mostly opaque dark overlay, which stands in for the dim flag
		// cleared above.
		dialogLayout.setBackgroundColor(Color.argb(200, 20, 20, 20));  //Background color
		TextView txtLoadingText = dialogLoading.findViewById(R.id.txtLoadingText);
		txtLoadingText.setText(UserProfileMenu.this.getString(R.string.logging_out));
		txtLoadingText.setTextColor(Color.WHITE);

		//Setup our loading dialog
		LoadingWheel loadingWheel = dialogLoading.findViewById(R.id.loadingWheel);
		loadingWheel.setBarColor(Settings.getThemeColor(UserProfileMenu.this));
		loadingWheel.setRimColor(Settings.getThemeAlphaColor(UserProfileMenu.this));
		loadingWheel.spin();

		//Show dialog
		dialogLoading.show();

		//Make request here
		NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);

		// The callback is a Kotlin function, so every path returns Unit.INSTANCE; the loading
		// dialog is dismissed before any branch runs.
		requestManager.jsonObjectRequest(Request.Method.GET, "app/logout", null, response -> {
			dialogLoading.dismiss();
			// A null response gets the same generic error dialog as a failed logout.
			if (response==null) {
				CustomDialog dialog = new CustomDialog(UserProfileMenu.this, -1, getString(R.string.error), getString(R.string.functional_error));
				dialog.setBtnOption1(dialog.simpleDismiss());
				return Unit.INSTANCE;
			}
			Gson gson = new Gson();
			try {
				mLogoutResult = gson.fromJson(response.toString(), Result.class);

				// The null check guards the field access; only the exact string "success" counts
				// as a logout.
				if (mLogoutResult!= null && mLogoutResult.result.equals("success")) {
					// Stored credentials are overwritten with empty strings rather than removed.
					Settings.setUserEmail(UserProfileMenu.this, "");
					Settings.setUserPassword(UserProfileMenu.this, "");
					Intent nextScreen = new Intent(UserProfileMenu.this, LoginActivity.class);
					startActivity(nextScreen);
					// Finishing this activity keeps it off the back stack behind the login screen.
					finish();
					overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
				} else {
					// Failed to logout.
					CustomDialog dialog = new CustomDialog(UserProfileMenu.this, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
			}catch (JsonSyntaxException e) {
				// Unparseable JSON shows the exception text itself as the dialog message.
				CustomDialog dialog = new CustomDialog(UserProfileMenu.this, -1, getString(R.string.error), e.toString());
				dialog.setBtnOption1(dialog.simpleDismiss());
			}
			return Unit.INSTANCE;
		});
	}
}
