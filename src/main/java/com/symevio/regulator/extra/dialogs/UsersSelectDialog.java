/*
 * Shows a modal dialog that lists users page by page from the server and lets the user toggle a
 * selection among them. The constructor builds the views, shows the dialog and starts two
 * requests: loadFilter fills the group list behind the dropdown, and loadData fetches the first
 * page. Searching or picking a group resets the skip offset to "0" and calls loadData again, which
 * replaces the list. Scrolling to the end calls loadMore, which appends the next page. The
 * handlers share mUsersList, mSelectedUsers, mNextSkip, mSearch and mUserGroupID, and
 * UsersListAdapter reads the first two to draw and highlight rows, while callers attach a save
 * handler with setOnSaveListener and read the result with getSelectedUsers.
 */
package com.symevio.regulator.extra.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Country;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.User;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Holds one dialog instance. The Context passed in must be an Activity for the constructor and a
 * FragmentActivity for hideKeyboard, because both cast it.
 */
public class UsersSelectDialog {
    private final Context mContext;
    private final Dialog mDialog;
    private final LoadMoreListView mLvUsersList;
    private final LoadingWheel mSpinner;
    private final EditText mEditSearch;
    private final LinearLayout mRowDropdown;
    private final TextView mTxtDropdown;
    private final TextView mTxtNoUsers;
    private final FrameLayout mFrameNothingFound;
    /**
     * Working copy of the selection. Entries are compared by userID, not by object identity, so a
     * User from the caller and one from a loaded page count as the same person when their IDs
     * match.
     */
    private final List<User> mSelectedUsers;
    /**
     * Users currently loaded into the list, in page order. loadData replaces it, loadMore appends
     * to it, and the adapter indexes it by row position.
     */
    private final List<User> mUsersList = new ArrayList<>();
    private final TextView mBtnSave;
    private final TextView mBtnSelectAll;
    private final TextView mBtnDeselectAll;
    /**
     * Null until loadFilter succeeds. After that its first entry is the all-groups entry with
     * groupID "0", followed by the server's user groups.
     */
    private List<FilterGroup> mFilters;
    /**
     * Offset sent as the skip parameter, kept as text because it goes straight into the query
     * string. Each successful response overwrites it with the server's nextSkip.
     */
    private String mNextSkip = "0";
    private UsersListAdapter mAdapter;
    private String mSearch = "";
    /**
     * Group filter sent with every request; "0" matches the all-groups entry built in loadFilter.
     */
    private String mUserGroupID = "0";
    /**
     * Bumped by each loadData call. loadMore remembers the value it started with and drops its
     * response if a newer loadData has begun since.
     */
    private int mLoadGeneration = 0;

    public UsersSelectDialog(final Context context, final List<User> selectedUsers) {
        mContext = context;
        // Copied into a new list so that adding and removing selections does not change the
        // caller's list.
        mSelectedUsers = new ArrayList<>(selectedUsers);
        // Casts to Activity to reach its inflater, so the context must be an Activity.
        View layout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_users_select, null);
        // Create custom dialog object
        mDialog = new Dialog(mContext, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set custom background color and title
        TextView txtDialogTitle = layout.findViewById(R.id.txtTitle);
        txtDialogTitle.setText(R.string.select_users);
        FrameLayout frameHeader = layout.findViewById(R.id.titleFrame);
        frameHeader.setBackgroundColor(Settings.getThemeColor(mContext));
        // The list, the empty-state text and the spinner start hidden; loadData decides which of
        // them to show.
        mFrameNothingFound = layout.findViewById(R.id.frameNothingFound);
        mFrameNothingFound.setVisibility(View.GONE);
        mTxtNoUsers = layout.findViewById(R.id.txtNothingFound);
        mTxtNoUsers.setVisibility(View.GONE);
        mLvUsersList = layout.findViewById(R.id.listView);
        mLvUsersList.setVisibility(View.GONE);
        mSpinner = layout.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is started once and then hidden; later code only toggles its visibility.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);
        mEditSearch = layout.findViewById(R.id.editSearch);
        mEditSearch.clearFocus();
        // Acts on Enter key-down only. It takes the typed text as the new search, empties the list
        // and restarts from skip "0". Returning false leaves the key event unconsumed, so the
        // EditText still handles it.
        mEditSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideKeyboard();
                mSearch = mEditSearch.getText().toString();
                mUsersList.clear();
                if (mAdapter != null) {
                    // Tells the existing adapter that the list is now empty, so it stops drawing
                    // rows for positions that no longer exist before the new page arrives.
                    mAdapter.notifyDataSetChanged();
                }
                mNextSkip = "0";
                loadData();
            }
            return false;
        });
        ImageView imgUserListFilter = layout.findViewById(R.id.btnSearch);
        imgUserListFilter.setColorFilter(Settings.getThemeColor(mContext));
        // Runs the same search as the Enter key, triggered by the search icon.
        imgUserListFilter.setOnClickListener(v -> {
            hideKeyboard();
            mSearch = mEditSearch.getText().toString();
            mUsersList.clear();
            mNextSkip = "0";
            loadData();
        });
        mRowDropdown = layout.findViewById(R.id.rowDropdown);
        mRowDropdown.setOnClickListener(view -> showGroupSelectDialog());
        // setOnClickListener makes the row clickable, so clickable is switched off after it.
        // loadFilter switches it back on once groups have loaded, which keeps the group picker
        // closed until there is something to pick.
        mRowDropdown.setClickable(false);
        mTxtDropdown = layout.findViewById(R.id.txtDropdown);
        mTxtDropdown.setText(mContext.getString(R.string.all_user_groups));
        ImageView imgDropdown = layout.findViewById(R.id.imgDropdown);
        imgDropdown.setColorFilter(Settings.getThemeColor(mContext));
        // The save button gets no click handler here; setOnSaveListener supplies it.
        mBtnSave = layout.findViewById(R.id.btnOpt1);
        mBtnSave.setBackgroundColor(Settings.getThemeColor(mContext));
        mBtnSave.setText(mContext.getString(R.string.save).toUpperCase());
        TextView btnCancel = layout.findViewById(R.id.btnOpt2);
        btnCancel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey));
        btnCancel.setText(mContext.getString(R.string.cancel).toUpperCase());
        btnCancel.setOnClickListener(v -> mDialog.dismiss());
        // The select-all and deselect-all handlers are attached by loadData only after a non-empty
        // page arrives, so until then these buttons do nothing.
        mBtnSelectAll = layout.findViewById(R.id.btnOpt3);
        mBtnSelectAll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightest_grey));
        mBtnSelectAll.setText(mContext.getString(R.string.select_all).toUpperCase());
        mBtnDeselectAll = layout.findViewById(R.id.btnOpt4);
        mBtnDeselectAll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightest_grey));
        mBtnDeselectAll.setText(mContext.getString(R.string.deselect_all).toUpperCase());
        mDialog.show();
        // Clears the window flags that would stop the dialog from taking focus and showing the
        // soft keyboard, so the search field can be typed into.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Both requests start at once, and their responses may arrive in either order.
        loadFilter();
        loadData();
    }

    /**
     * Fetches the first page for the current search, group and mNextSkip, and replaces mUsersList
     * with it. Callers reset mNextSkip to "0" first. At construction, with no search and no group,
     * the request path is users/load?skip=0&search=&group=0.
     */
    private void loadData() {
        // Invalidates any loadMore still in flight, since its page belongs to the previous query.
        mLoadGeneration++;
        // Shows only the loading state until the response arrives.
        mFrameNothingFound.setVisibility(View.VISIBLE);
        mSpinner.setVisibility(View.VISIBLE);
        mLvUsersList.setVisibility(View.GONE);
        mTxtNoUsers.setVisibility(View.GONE);
        // Assemble URL Builder
        Uri.Builder builder = new Uri.Builder();
        builder.path("users/load");
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("search", mSearch);
        builder.appendQueryParameter("group", mUserGroupID);
        // Request data
        NetworkRequestManager nrm = NetworkRequestManager.Companion.getInstance(mContext);
        // A null JSON object and a parse failure each end in an error dialog instead of a list.
        nrm.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, jsonObject -> {
            mSpinner.setVisibility(View.GONE);
            mTxtNoUsers.setVisibility(View.VISIBLE);
            if (jsonObject != null) {
                Gson gson = new Gson();
                UserMappingObject userMappingObject;
                try {
                    userMappingObject = gson.fromJson(jsonObject.toString(), UserMappingObject.class);
                    mSpinner.setVisibility(View.GONE);
                    if (userMappingObject != null) {
                        // Stores the server's offset for the next loadMore request.
                        mNextSkip = userMappingObject.nextSkip + "";
                        // Replaces rather than appends, so any rows left over from the previous
                        // query are dropped.
                        mUsersList.clear();
                        mUsersList.addAll(userMappingObject.data);
                        // An empty page keeps the list hidden and shows the nothing-found text.
                        if (userMappingObject.data.isEmpty()) {
                            mFrameNothingFound.setVisibility(View.VISIBLE);
                            mLvUsersList.setVisibility(View.GONE);
                            mTxtNoUsers.setVisibility(View.VISIBLE);
                        } else {
                            mFrameNothingFound.setVisibility(View.GONE);
                            mLvUsersList.setVisibility(View.VISIBLE);
                            mTxtNoUsers.setVisibility(View.GONE);
                            // A fresh adapter and fresh listeners are installed on each non-empty
                            // first page. The listeners read the shared fields, so they act on
                            // whatever list and selection are current when tapped.
                            mAdapter = new UsersListAdapter();
                            mLvUsersList.setAdapter(mAdapter);
                            mLvUsersList.setOnLoadMoreListener(this::loadMore);
                            // Toggles the tapped user. It removes the first selected entry with
                            // the same userID, or adds the user if none matched. Example: with
                            // selected IDs [5, 9], tapping user 9 leaves [5], and tapping it again
                            // gives [5, 9].
                            mLvUsersList.setOnItemClickListener((parent, view, position, id) -> {
                                boolean found = false;
                                for (User user : mSelectedUsers) {
                                    if (user.userID.equals(mUsersList.get(position).userID)) {
                                        mSelectedUsers.remove(user);
                                        found = true;
                                        // Leaving the loop right after remove is required, because
                                        // continuing a for-each over a list that was just modified
                                        // would throw ConcurrentModificationException.
                                        break;
                                    }
                                }
                                if (!found) {
                                    mSelectedUsers.add(mUsersList.get(position));
                                }
                                mAdapter.notifyDataSetChanged();
                            });
                            // Adds every loaded user whose userID is not already selected, so
                            // pressing it twice adds no duplicates. Users on pages not yet loaded
                            // are not included.
                            mBtnSelectAll.setOnClickListener(view -> {
                                for (User user : mUsersList) {
                                    boolean found = false;
                                    for (User u : mSelectedUsers) {
                                        if (u.userID.equals(user.userID)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        mSelectedUsers.add(user);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            });
                            // For each loaded user, removes the first selected entry with that
                            // userID. Selected users that are not in the loaded list stay
                            // selected.
                            mBtnDeselectAll.setOnClickListener(view -> {
                                for (User user : mUsersList) {
                                    for (User u : mSelectedUsers) {
                                        if (u.userID.equals(user.userID)) {
                                            mSelectedUsers.remove(u);
                                            // The break ends the inner loop right after the
                                            // removal, which avoids
                                            // ConcurrentModificationException.
                                            break;
                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        // A null mapping is reported as a generic functional error.
                        CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    }
                } catch (JsonSyntaxException e) {
                    // Shows the exception text itself in the error dialog.
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    e.printStackTrace();
                }
            } else {
                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Registered in loadData as the list's load-more callback; it fetches the page at mNextSkip
     * and appends it to mUsersList. Every path through the response calls onLoadMoreComplete, so
     * the list always leaves its loading state.
     */
    private void loadMore() {
        // Captured so that the response can tell whether a new loadData started in the meantime.
        final int generation = mLoadGeneration;
        // Assemble URL Builder
        Uri.Builder builder = new Uri.Builder();
        builder.path("users/load");
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("search", mSearch);
        builder.appendQueryParameter("group", mUserGroupID);
        // Request data
        NetworkRequestManager nrm = NetworkRequestManager.Companion.getInstance(mContext);
        nrm.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, jsonObject -> {
            // Example: a load-more starts at generation 3, then the user searches, raising the
            // generation to 4. When the old page returns, 3 != 4, so it is discarded instead of
            // being appended to the new results.
            if (generation != mLoadGeneration) {
                mLvUsersList.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            if (jsonObject != null) {
                Gson gson = new Gson();
                UserMappingObject userMappingObject;
                try {
                    userMappingObject = gson.fromJson(jsonObject.toString(), UserMappingObject.class);
                    if (userMappingObject != null) {
                        // When the last visible position equals the number of loaded users, the
                        // view sits at the row just past the last user. After appending, it
                        // scrolls 200 pixels over 1500 ms to bring the new rows into view. The
                        // other branch appends without scrolling.
                        if (mLvUsersList.getLastVisiblePosition() == mUsersList.size()) {
                            mUsersList.addAll(userMappingObject.data);
                            mNextSkip = userMappingObject.nextSkip + "";
                            mAdapter.notifyDataSetChanged();
                            mLvUsersList.onLoadMoreComplete();
                            mLvUsersList.smoothScrollBy(200, 1500); // smooth scroll and do the actual scrolling a bit
                        } else {
                            mUsersList.addAll(userMappingObject.data);
                            mNextSkip = userMappingObject.nextSkip + "";
                            mAdapter.notifyDataSetChanged();
                            mLvUsersList.onLoadMoreComplete();
                        }
                    } else {
                        mLvUsersList.onLoadMoreComplete();
                        CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    }
                } catch (JsonSyntaxException e) {
                    mLvUsersList.onLoadMoreComplete();
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    e.printStackTrace();
                }
            } else {
                mLvUsersList.onLoadMoreComplete();
                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Loads the user groups for the dropdown from the accounting/budget response; only its
     * userGroups field is used here.
     */
    private void loadFilter() {
        NetworkRequestManager nrm = NetworkRequestManager.Companion.getInstance(mContext);
        nrm.jsonObjectRequest(Request.Method.GET, "accounting/budget", null, jsonObject -> {
            if (jsonObject != null) {
                Gson gson = new Gson();
                FilterMappingObject filterMappingObject;
                try {
                    filterMappingObject = gson.fromJson(jsonObject.toString(), FilterMappingObject.class);
                    if (filterMappingObject != null) {
                        // Builds a fresh list on each call, with the all-groups entry first, so
                        // choosing it sends group "0".
                        mFilters = new ArrayList<>();
                        FilterGroup filter0 = new FilterGroup();
                        filter0.name = mContext.getString(R.string.all_user_groups);
                        filter0.groupID = "0";
                        mFilters.add(filter0);
                        mFilters.addAll(filterMappingObject.userGroups);
                        if (!mFilters.isEmpty()) {
                            // Enables the dropdown row that the constructor left unclickable.
                            mRowDropdown.setClickable(true);
                        }
                    } else {
                        CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    }
                } catch (JsonSyntaxException e) {
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    e.printStackTrace();
                }
            } else {
                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Hides the soft keyboard for whichever view in the activity has focus, and does nothing when
     * no view has focus. The context is cast to FragmentActivity.
     */
    private void hideKeyboard() {
        View view = ((FragmentActivity) mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showGroupSelectDialog() {
        // Guards against the row being tapped before loadFilter has produced any groups.
        if (mFilters == null || mFilters.isEmpty()) {
            return;
        }
        // The current group ID is handed to the picker along with the list of groups.
        SingleItemSelectDialog dialog = new SingleItemSelectDialog(mContext, mContext.getString(R.string.select_group), mFilters, mUserGroupID);
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            // A pick changes the group but keeps the current search text, resets the offset and
            // reloads from the first page.
            mUserGroupID = mFilters.get(position).groupID;
            mTxtDropdown.setText(mFilters.get(position).name);
            dialog.dialogDismiss();
            mNextSkip = "0";
            loadData();
        });
    }

    /**
     * Replaces any previous save handler. The dialog does not close on save by itself; the handler
     * can read getSelectedUsers and call dismissDialog.
     */
    public void setOnSaveListener(View.OnClickListener callback) {
        mBtnSave.setOnClickListener(callback);
    }

    public void dismissDialog() {
        // The isShowing check lets repeated calls pass quietly, for instance after the cancel
        // button or an outside tap has already closed the dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns the internal list itself, so later toggles in the still-open dialog show up in a
     * list the caller already holds.
     */
    public List<User> getSelectedUsers() {
        return mSelectedUsers;
    }

    // region Supporting Classes
    private static final class ViewHolder {
        SwipeLayout swipeLayout;
        TextView txtTitle, txtPhone, txtAddress, txtEmail;
        ImageView imgPhone, imgAddress, imgEmail, imgImage;
        FrameLayout swipeFrame;
        LinearLayout linearLayout;
        TableRow rowPhone, rowAddress, rowEmail;
    }

    /**
     * Gson target for users/load. Fields are matched by name, so nextSkip stays null if the
     * response lacks it.
     */
    private static class UserMappingObject implements Serializable {
        public List<User> data;
        public Integer nextSkip;
    }

    /**
     * Gson target for the accounting/budget response; only userGroups is read in this class.
     */
    private static class FilterMappingObject implements Serializable {
        public Country country;
        public List<FilterGroup> groups;
        public List<FilterGroup> userGroups;
    }
    // endregion

    public class UsersListAdapter extends BaseAdapter {
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return mUsersList.size();
        }

        /**
         * Returns the boxed position rather than the User.
         */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            View vi = convertView;
            // Inflates and caches views only when there is no recycled row to reuse.
            if (vi == null) {
                vi = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.swipeLayout = vi.findViewById(R.id.swipeLayout);
                mViewHolder.txtTitle = vi.findViewById(R.id.txtTitle);
                mViewHolder.txtPhone = vi.findViewById(R.id.txtPhone);
                mViewHolder.imgPhone = vi.findViewById(R.id.imgPhone);
                mViewHolder.txtAddress = vi.findViewById(R.id.txtAddress);
                mViewHolder.imgAddress = vi.findViewById(R.id.imgAddress);
                mViewHolder.txtEmail = vi.findViewById(R.id.txtEmail);
                mViewHolder.imgEmail = vi.findViewById(R.id.imgEmail);
                mViewHolder.imgImage = vi.findViewById(R.id.imgImage);
                mViewHolder.swipeFrame = vi.findViewById(R.id.swipeFrame);
                mViewHolder.linearLayout = vi.findViewById(R.id.linearLayout);
                mViewHolder.rowPhone = vi.findViewById(R.id.rowPhone);
                mViewHolder.rowAddress = vi.findViewById(R.id.rowAddress);
                mViewHolder.rowEmail = vi.findViewById(R.id.rowEmail);
                vi.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) vi.getTag();
            }
            User user = mUsersList.get(position);
            // Swiping is switched off on every bind, including rebinds of recycled rows.
            mViewHolder.swipeLayout.setSwipeEnabled(false);
            // Load user avatar image
            LoadingWheel spinner = vi.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(mContext));
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();
            GlideLoader.setImage(mContext, spinner, user.avatar, mViewHolder.imgImage);
            // Set user details
            mViewHolder.txtTitle.setText(user.name);
            // Each optional row is hidden when its value is null or empty and shown otherwise.
            // Both branches set visibility, because a recycled row may still carry the previous
            // user's state.
            if (user.phone == null || user.phone.equals("")) {
                mViewHolder.rowPhone.setVisibility(View.GONE);
            } else {
                mViewHolder.rowPhone.setVisibility(View.VISIBLE);
                mViewHolder.txtPhone.setText(user.phone);
                mViewHolder.imgPhone.setColorFilter(Settings.getThemeColor(mContext));
            }
            // The row named for the address, with its image, shows the email, and the telegram
            // icon is set on it here.
            if (user.email == null || user.email.equals("")) {
                mViewHolder.rowAddress.setVisibility(View.GONE);
            } else {
                mViewHolder.rowAddress.setVisibility(View.VISIBLE);
                mViewHolder.txtAddress.setText(user.email);
                mViewHolder.imgAddress.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_telegram));
                mViewHolder.imgAddress.setColorFilter(Settings.getThemeColor(mContext));
            }
            // The row named for the email shows the address, with the map-marker icon.
            if (user.address == null || user.address.equals("")) {
                mViewHolder.rowEmail.setVisibility(View.GONE);
            } else {
                mViewHolder.rowEmail.setVisibility(View.VISIBLE);
                mViewHolder.txtEmail.setText(user.address);
                mViewHolder.imgEmail.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_map_marker_radius));
                mViewHolder.imgEmail.setColorFilter(Settings.getThemeColor(mContext));
            }
            // Check if users is selected
            if (!mSelectedUsers.isEmpty()) {
                boolean found = false;
                for (User u : mSelectedUsers) {
                    if (u.userID.equals(user.userID)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    mViewHolder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                } else {
                    mViewHolder.linearLayout.setBackgroundColor(Color.WHITE);
                }
            } else {
                mViewHolder.linearLayout.setBackgroundColor(Color.WHITE);
            }
            return vi;
        }
    }
}
