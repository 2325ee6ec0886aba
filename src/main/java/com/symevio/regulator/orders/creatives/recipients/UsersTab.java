/*
 * Shows a searchable, paged list of users from the "users/load" endpoint and lets the user pick
 * one as the recipient of a creative order. onCreateView wires up the search field and button.
 * Each search resets the skip cursor and calls loadData for the first page. The list's load-more
 * callback then calls loadMore, which appends further pages using the nextSkip cursor the server
 * returns. Both requests share mSearch, mNextSkip and mUserGroupID and fill the same mUsersList
 * that UsersListAdapter reads. Tapping a row replaces CustomOrderedArtSingleton.selectedUsers with
 * that one user and opens CreativesSizes.
 */
package com.symevio.regulator.orders.creatives.recipients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.orders.creatives.CreativesSizes;
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class UsersTab extends Fragment implements SlidingFragmentInterface {
	private NetworkRequestManager requestManager;
	/**
	 * Backing list for the adapter: loadData replaces its contents, loadMore appends to it, and
	 * the search handlers clear it.
	 */
	private final List<User> mUsersList = new ArrayList<>();
	private UsersListAdapter mAdapter;
	private LoadingWheel 		mSpinner;
	private EditText 			mEditSearch;
	/**
	 * Paging cursor sent as the "skip" query parameter. It is reset to "0" before every fresh
	 * search and replaced with the server's nextSkip after each parsed response.
	 */
	private String 				mNextSkip = "0";
	private Context				mContext;
	private TextView 				mTxtNoUsers;
	private LoadMoreListView 	mLvUsersList;
	private List<FilterGroup> 	mFilters;
	/**
	 * Search text last submitted; loadMore compares its captured copy against this to drop pages
	 * that belong to an older search.
	 */
	private String 				mSearch = "";
	/**
	 * Sent as the "group" query parameter; it is never reassigned in this class, so every request
	 * sends "0".
	 */
	private String 				mUserGroupID = "0";

	@SuppressWarnings("ConstantConditions")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View thisView = inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false);
		mContext = getActivity();

		if (mContext != null) {
			requestManager = NetworkRequestManager.Companion.getInstance(mContext);
		}

		mTxtNoUsers = thisView.findViewById(R.id.txtNothingFound);
		mTxtNoUsers.setVisibility(View.GONE);
		mLvUsersList = thisView.findViewById(R.id.listView);
		mLvUsersList.setVisibility(View.GONE);
		mSpinner = thisView.findViewById(R.id.spinner);
		mSpinner.setBarColor(Settings.getThemeColor(mContext));
		mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
		// The wheel is started once here and left spinning; loadData and its callback only toggle
		// its visibility.
		mSpinner.spin();
		mSpinner.setVisibility(View.GONE);

		mEditSearch = thisView.findViewById(R.id.editSearch);
		mEditSearch.clearFocus();
		// Acts only on ACTION_UP, so one Enter press triggers a single search rather than one for
		// the down event and one for the up event. Returning false leaves the key event to other
		// handlers as well.
		mEditSearch.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				hideKeyboard();

				mSearch = mEditSearch.getText().toString();
				mUsersList.clear();
				// mAdapter is still null until a first non-empty page has been shown, hence the
				// check before notifying.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mNextSkip = "0";
				loadData();
			}
			return false;
		});

		ImageView imgSearch = thisView.findViewById(R.id.btnSearch);
		imgSearch.setColorFilter(Settings.getThemeColor(mContext));
		// Same reset as the Enter key, but without notifying the adapter; loadData hides the list
		// until the new page arrives.
		imgSearch.setOnClickListener(v -> {
			hideKeyboard();

			mSearch = mEditSearch.getText().toString();
			mUsersList.clear();
			mNextSkip = "0";
			loadData();
		});

		LinearLayout rowDropdown = thisView.findViewById(R.id.rowDropdown);
		// The dropdown row from the shared layout has no role in this tab.
		rowDropdown.setVisibility(View.GONE);

		mNextSkip = "0";
		loadData();

		return thisView;
	}

	/**
	 * Shows only the spinner while the request runs. A parsed page replaces the list, and a new
	 * adapter and load-more listener are attached only when that page has rows. A null or
	 * unparseable response shows an error dialog instead. Callbacks return Unit.INSTANCE because
	 * the request manager takes a Kotlin function.
	 */
	private void loadData() {
		mSpinner.setVisibility(View.VISIBLE);
		mLvUsersList.setVisibility(View.GONE);
		mTxtNoUsers.setVisibility(View.GONE);

		Uri.Builder builder = new Uri.Builder();
		// With skip "0", search "ann" and group "0", the built string is
		// "users/load?skip=0&search=ann&group=0", a relative path with no scheme or host.
		builder.path("users/load");
		builder.appendQueryParameter("skip", mNextSkip);
		builder.appendQueryParameter("search", mSearch);
		builder.appendQueryParameter("group", mUserGroupID);

		requestManager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
			if (response == null) {
				mSpinner.setVisibility(View.GONE);
				CustomDialog alert = new CustomDialog(mContext,-1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
				alert.setBtnOption1(alert.simpleDismiss());
				return Unit.INSTANCE;
			}
			// Gson fills UserMappingObject from the JSON keys "data" and "nextSkip".
			UserMappingObject responseObject = new Gson().fromJson(response.toString(), UserMappingObject.class);
			if (responseObject == null) {
				CustomDialog alert = new CustomDialog(mContext,-1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
				alert.setBtnOption1(alert.simpleDismiss());
			} else {
				// Appending "" turns the Integer into its decimal text, e.g. 20 becomes "20" for
				// the next request.
				mNextSkip = responseObject.nextSkip + "";
				// Cleared again here so the response replaces the list even when the caller did
				// not clear it.
				mUsersList.clear();
				mUsersList.addAll(responseObject.data);

				if (responseObject.data.isEmpty()) {
					mLvUsersList.setVisibility(View.GONE);
					mTxtNoUsers.setVisibility(View.VISIBLE);
				} else {
					mLvUsersList.setVisibility(View.VISIBLE);
					mTxtNoUsers.setVisibility(View.GONE);

					mAdapter = new UsersListAdapter();
					mLvUsersList.setAdapter(mAdapter);
					mLvUsersList.setOnLoadMoreListener(this::loadMore);
					mAdapter.notifyDataSetChanged();
				}
			}
			// Reached on both the success path and the parse-failure path, so the spinner never
			// stays visible after a non-null response.
			mSpinner.setVisibility(View.GONE);
			return Unit.INSTANCE;
		});
	}

	/**
	 * Fetches the page at the current mNextSkip and appends it. No spinner is shown here. Every
	 * path ends with onLoadMoreComplete so the list can ask for the next page again.
	 */
	private void loadMore() {
		Uri.Builder builder = new Uri.Builder();
		builder.path("users/load");
		builder.appendQueryParameter("skip", mNextSkip);
		builder.appendQueryParameter("search", mSearch);
		builder.appendQueryParameter("group", mUserGroupID);

		// Captured at request time so the callback can tell whether the user searched again while
		// this page was in flight.
		final String requestSearch = mSearch;
		requestManager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
			// A page requested under an earlier search is dropped.
			if (!requestSearch.equals(mSearch)) {
				mLvUsersList.onLoadMoreComplete();
				return Unit.INSTANCE;
			}
			if (response == null) {
				CustomDialog alert = new CustomDialog(mContext,-1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
				alert.setBtnOption1(alert.simpleDismiss());
				mLvUsersList.onLoadMoreComplete();
				return Unit.INSTANCE;
			}
			UserMappingObject responseObject = new Gson().fromJson(response.toString(), UserMappingObject.class);

			if (responseObject != null) {
				// When the last visible position equals the item count before appending, i.e. one
				// past the last data row, the list is scrolled 200 pixels over 1500 ms after the
				// new rows arrive so they come into view. Otherwise the same append happens
				// without scrolling.
				if(mLvUsersList.getLastVisiblePosition() == mUsersList.size()) {

					mUsersList.addAll(responseObject.data);
					mNextSkip = responseObject.nextSkip + "";
					mAdapter.notifyDataSetChanged();
					mLvUsersList.onLoadMoreComplete();

					mLvUsersList.smoothScrollBy(200, 1500);

				} else {
					mUsersList.addAll(responseObject.data);
					mNextSkip = responseObject.nextSkip + "";
					mAdapter.notifyDataSetChanged();
					mLvUsersList.onLoadMoreComplete();
				}
			} else {
				CustomDialog alert = new CustomDialog(mContext,-1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
				alert.setBtnOption1(alert.simpleDismiss());
				mLvUsersList.onLoadMoreComplete();
			}
			return Unit.INSTANCE;
		});
	}

	private void hideKeyboard() {
		// Casts mContext to FragmentActivity. Nothing happens when no view holds focus.
		View view = ((FragmentActivity) mContext).getCurrentFocus();
		if (view != null) {
			view.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);

			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void fragmentBecameVisible(Context parentActivity) {

	}

	/**
	 * Reads mUsersList directly, so callers must notify it after changing that list. getItem
	 * returns the position itself rather than the User, and ids are positions.
	 */
	private class UsersListAdapter extends BaseAdapter {
		private final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return mUsersList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Row views are recycled; the holder stored in the tag caches the findViewById
			// lookups, so only the first inflate of each view pays for them.
			final viewHolder holder;
			if (v == null) {
				v = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
				holder = new viewHolder();
				holder.swipeLayout = v.findViewById(R.id.swipeLayout);
				holder.txtTitle = v.findViewById(R.id.txtTitle);
				holder.txtPhone = v.findViewById(R.id.txtPhone);
				holder.imgPhone = v.findViewById(R.id.imgPhone);
				holder.txtAddress = v.findViewById(R.id.txtAddress);
				holder.imgAddress = v.findViewById(R.id.imgAddress);
				holder.txtEmail = v.findViewById(R.id.txtEmail);
				holder.imgEmail = v.findViewById(R.id.imgEmail);
				holder.imgImage = v.findViewById(R.id.imgImage);
				holder.swipeBtnCall = v.findViewById(R.id.btnCall);
				holder.swipeBtnMail = v.findViewById(R.id.btnMail);
				holder.swipeBtnMessage = v.findViewById(R.id.btnMessage);
				holder.swipeFrame = v.findViewById(R.id.swipeFrame);
				holder.linearLayout = v.findViewById(R.id.linearLayout);
				holder.rowPhone = v.findViewById(R.id.rowPhone);
				holder.rowAddress = v.findViewById(R.id.rowAddress);
				holder.rowEmail = v.findViewById(R.id.rowEmail);

				v.setTag(holder);
			} else {
				holder = (UsersTab.viewHolder) v.getTag();
			}
			final User recipient = mUsersList.get(position);

			// Swiping is switched off, so the swipe buttons in the layout are never revealed.
			holder.swipeLayout.setSwipeEnabled(false);
			// A per-row wheel is shown and passed to the image loader while the avatar downloads.
			LoadingWheel mSpinner = v.findViewById(R.id.spinner);
			mSpinner.setBarColor(Settings.getThemeColor(mContext));
			mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
			mSpinner.setVisibility(View.VISIBLE);
			mSpinner.spin();

			// A row counts as selected when any user in selectedUsers has the same userID; this is
			// a linear scan per bound row.
			boolean isChecked = false;
			if(CustomOrderedArtSingleton.selectedUsers != null && !CustomOrderedArtSingleton.selectedUsers.isEmpty()) {
				for(User mData : CustomOrderedArtSingleton.selectedUsers) {
					if (mData.userID.equals(recipient.userID)) {
						isChecked = true;
						break;
					}
				}
			}

			// When stockAvatar is "0" the image is fetched with S3FileDownloader using
			// avatarKey(); any other value loads stockAvatarUrlString() through GlideLoader.
			if(recipient.stockAvatar.equals("0")) {
				S3FileDownloader.setImage(recipient.avatarKey(), mContext, mSpinner, holder.imgImage);
			} else {
				GlideLoader.setImage(mContext, mSpinner, recipient.stockAvatarUrlString(), holder.imgImage);
			}

			holder.txtTitle.setText(recipient.name);
			// A null, empty or literal "false" value is treated as absent and its row is hidden.
			if (recipient.phone != null && !recipient.phone.equals("") && !recipient.phone.equals("false")) {
				holder.rowPhone.setVisibility(View.VISIBLE);
				holder.txtPhone.setText(recipient.phone);
				holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
			} else {
				holder.rowPhone.setVisibility(View.GONE);
			}

			// The email goes into the rowAddress/txtAddress views with the telegram icon, and the
			// address goes into the rowEmail/txtEmail views with the map-marker icon.
			if (recipient.email != null && !recipient.email.equals("") && !recipient.email.equals("false")) {
				holder.rowAddress.setVisibility(View.VISIBLE);
				holder.txtAddress.setText(recipient.email);
				holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_telegram));
				holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
			} else {
				holder.rowAddress.setVisibility(View.GONE);
			}

			if(recipient.address != null && !recipient.address.equals("") && !recipient.address.equals("false")) {
				holder.rowEmail.setVisibility(View.VISIBLE);
				holder.txtEmail.setText(recipient.address);
				holder.imgEmail.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_map_marker_radius));
				holder.imgEmail.setColorFilter(Settings.getThemeColor(mContext));
			} else {
				holder.rowEmail.setVisibility(View.GONE);
			}
			holder.swipeBtnMail.setVisibility(View.GONE);
			holder.swipeBtnMessage.setVisibility(View.GONE);

			// Selected users get the theme's alpha colour as background; the else branch resets
			// recycled views to white.
			if (isChecked) {
				holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
			} else {
				holder.linearLayout.setBackgroundColor(Color.WHITE);
			}

			holder.linearLayout.setOnClickListener(v1 -> {
				// onRecipientOtherEdit runs before the selection is replaced. The new list then
				// holds exactly this one user.
				CustomOrderedArtSingleton.onRecipientOtherEdit();
				CustomOrderedArtSingleton.selectedUsers = new ArrayList<>();
				CustomOrderedArtSingleton.selectedUsers.add(recipient);
				Intent newOrder = new Intent(mContext, CreativesSizes.class);
				// The custom slide animation is applied right after startActivity so it replaces
				// the default transition.
				startActivity(newOrder);
				((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
			});

			return v;
		}

	}

	/**
	 * Holds the views of one recycled row.
	 */
	private static final class viewHolder {
		SwipeLayout swipeLayout;
		TextView txtTitle;
		TextView txtAddress;
		TextView txtPhone;
		TextView txtEmail;
		ImageView imgAddress;
		ImageView imgEmail;
		ImageView imgPhone;
		ImageView imgImage;
		ImageView swipeBtnMessage;
		ImageView swipeBtnCall;
		ImageView swipeBtnMail;
		FrameLayout swipeFrame;
		LinearLayout linearLayout;
		TableRow rowPhone;
		TableRow rowAddress;
		TableRow rowEmail;
	}

	/**
	 * Gson target for one page. Field names must match the JSON keys, and nextSkip is an Integer,
	 * so it stays null when the key is missing.
	 */
	private static class UserMappingObject implements Serializable {
		public List<User> data;
		public Integer nextSkip;
	}
}
