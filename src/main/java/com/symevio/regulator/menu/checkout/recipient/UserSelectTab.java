/*
 * Lets the user pick a recipient from a paged, searchable list of users fetched from the
 * "users/load" endpoint, optionally narrowed to one user group. onCreateView wires the views, then
 * starts loadFilter, which fills the group dropdown, and loadData, which fetches the first page.
 * The fields search, groupId and next_skip together form the current query: loadData replaces the
 * users list with a page, while loadMore appends the following pages and drops replies whose query
 * has since changed. Tapping a row returns the chosen User to the hosting Activity as its result
 * and closes that Activity.
 */
package com.symevio.regulator.menu.checkout.recipient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Country;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.User;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class UserSelectTab extends Fragment implements SlidingFragmentInterface {

    // Layout, Content
    private Context context;
    private LoadMoreListView lv_user_list;
    private TextView text_nothing_found;
    /**
     * Full-screen loading indicator, shown only while loadData waits for a reply.
     */
    private LoadingWheel spinner;

    // Dropdown
    private ImageView img_dropdown;
    /**
     * Shows the name of the selected group; it starts at the "all user groups" text, matching the
     * groupId default.
     */
    private TextView txt_dropdown;
    /**
     * Null until loadFilter succeeds, so showGroupSelectDialog does nothing before then; once
     * loaded its first entry is always the synthetic "all groups" item with id "0".
     */
    private List<FilterGroup> groups;
    /**
     * Sent as the "group" query parameter; "0" is the same id that loadFilter gives the "all
     * groups" entry, so the first load and that entry request the same thing.
     */
    private String groupId = "0";

    // Search
    private EditText editSearch;
    /**
     * Query text from the last submitted search, not the live field content; it is copied from
     * editSearch only on Enter or the search button.
     */
    private String search = ""; // Global-Search
    /**
     * Offset sent as "skip"; it is set from the server's nextSkip after each page and reset to "0"
     * before every fresh load.
     */
    private String next_skip = "0"; // LoadMoreList skip
    /**
     * Final and shared with UsersListAdapter, which reads it directly, so every change must be
     * followed by notifyDataSetChanged for the list to stay consistent.
     */
    private final List<User> users = new ArrayList<>();
    private UsersListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create view
        View rootView = inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false);
        context = getActivity();

        // Id's
        text_nothing_found = rootView.findViewById(R.id.txtNothingFound);
        // Both the list and the empty message start hidden; loadData decides which one to show
        // once a reply arrives.
        text_nothing_found.setVisibility(View.GONE);
        lv_user_list = rootView.findViewById(R.id.listView);
        lv_user_list.setVisibility(View.GONE);
        spinner = rootView.findViewById(R.id.spinner);
        spinner.setBarColor(Settings.getThemeColor(context));
        spinner.setRimColor(Settings.getThemeAlphaColor(context));
        // The wheel is started here but hidden, so loadData only has to toggle its visibility.
        spinner.spin();
        spinner.setVisibility(View.GONE);

        // Search
        editSearch = (EditText) rootView.findViewById(R.id.editSearch);
        editSearch.clearFocus();
        editSearch.setOnKeyListener((v, keyCode, event) -> {
            // Matching only ACTION_UP runs one search per Enter press instead of one for the down
            // event and one for the up event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboard();
                search = editSearch.getText().toString();
                // Clearing and notifying right away empties the visible list before the new reply,
                // so old results never sit under a new query.
                users.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                next_skip = "0";
                loadData();
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles it
            // normally.
            return false;
        });
        ImageView btnClear = (ImageView) rootView.findViewById(R.id.btnSearch);
        btnClear.setColorFilter(Settings.getThemeColor(context));
        btnClear.setOnClickListener(v -> {
            hideKeyboard();
            // Same reset as the Enter key: take the typed text, drop current rows and restart from
            // offset "0".
            search = editSearch.getText().toString();
            users.clear();
            next_skip = "0";
            loadData();
        });

        // Select Dropdown
        LinearLayout linearLayout = rootView.findViewById(R.id.rowDropdown);
        linearLayout.setOnClickListener(v -> showGroupSelectDialog());
        txt_dropdown = rootView.findViewById(R.id.txtDropdown);
        txt_dropdown.setText(context.getString(R.string.all_user_groups));
        img_dropdown = rootView.findViewById(R.id.imgDropdown);
        img_dropdown.setColorFilter(Settings.getThemeColor(context));
        // Kept hidden until loadFilter has a group list to offer.
        img_dropdown.setVisibility(View.GONE);

        // Both requests run in parallel; the list can appear before the groups, and the dropdown
        // stays inert until groups is set.
        loadFilter();
        loadData();

        return rootView;
    }

    @Override
    public void fragmentBecameVisible(Context context) {
        // Only a CartRecipientSelect host has the action bar this tab adjusts; any other host is
        // left alone.
        if (context instanceof CartRecipientSelect) {
            ((CartRecipientSelect) context).customModalActionBar.setOptionBtnGone();
        }
    }

    /**
     * Fetches a page for the current search, groupId and next_skip and replaces the list with it;
     * callers reset next_skip to "0" first, so this is always a fresh first page.
     */
    private void loadData() {
        spinner.setVisibility(View.VISIBLE);
        lv_user_list.setVisibility(View.GONE);
        text_nothing_found.setVisibility(View.GONE);

        Uri.Builder builder = new Uri.Builder();
        // Only path and query are set, so the result is a relative URL such as
        // "users/load?skip=0&search=&group=0", presumably resolved by NetworkRequestManager.
        builder.path("users/load");
        builder.appendQueryParameter("skip", next_skip);
        builder.appendQueryParameter("search", search);
        builder.appendQueryParameter("group", groupId);

        NetworkRequestManager.Companion.getInstance(context)
                .jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {

                    // Validate Response
                    if (response == null) {
                        // A null reply shows a generic error dialog and hides the spinner, leaving
                        // the list and the empty message hidden.
                        CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        spinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // Deserialize
                    Gson gson = new Gson();
                    UserMappingObject mappingObject = gson.fromJson(response.toString(), UserMappingObject.class);
                    spinner.setVisibility(View.GONE);
                    if (mappingObject == null) {
                        CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());

                    } else {
                        // Stored as a string because it goes back into the query; a reply with
                        // nextSkip 20 makes the next loadMore send skip=20.
                        next_skip = mappingObject.nextSkip + "";
                        users.clear();
                        users.addAll(mappingObject.data);

                        // An empty first page shows the "nothing found" text instead of the list,
                        // and no load-more listener is set.
                        if (mappingObject.data.isEmpty()) {
                            lv_user_list.setVisibility(View.GONE);
                            text_nothing_found.setVisibility(View.VISIBLE);
                        } else {
                            lv_user_list.setVisibility(View.VISIBLE);
                            text_nothing_found.setVisibility(View.GONE);

                            // A new adapter is attached on every successful non-empty load, and
                            // the load-more callback is registered only here, so paging starts
                            // only after a first page has been shown.
                            adapter = new UsersListAdapter();
                            lv_user_list.setAdapter(adapter);
                            lv_user_list.setOnLoadMoreListener(this::loadMore);
                        }

                    }

                    return Unit.INSTANCE;
                });
    }

    // Interface Method for LoadMoreListView
    private void loadMore() {
        // Snapshot of the query this request was built from, compared when the reply arrives.
        final String requestSkip = next_skip;
        final String requestSearch = search;
        final String requestGroup = groupId;
        Uri.Builder builder = new Uri.Builder();
        builder.path("users/load");
        builder.appendQueryParameter("skip", next_skip);
        builder.appendQueryParameter("search", search);
        builder.appendQueryParameter("group", groupId);

        NetworkRequestManager.Companion.getInstance(context)
                .jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {

                    // A page requested for an earlier search, group or offset no longer belongs
                    // to the current list.
                    if (!requestSkip.equals(next_skip) || !requestSearch.equals(search) || !requestGroup.equals(groupId)) {
                        // The list must still be told the load finished, or its loading state
                        // would stay on.
                        lv_user_list.onLoadMoreComplete();
                        return Unit.INSTANCE;
                    }

                    // Validate Response
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        lv_user_list.onLoadMoreComplete();
                        return Unit.INSTANCE;
                    }

                    // Deserialize
                    Gson gson = new Gson();
                    UserMappingObject mappingObject = gson.fromJson(response.toString(), UserMappingObject.class);
                    if (mappingObject != null) {
                        // When the last visible position equals users.size(), the view has
                        // scrolled to the row just past the last user; after appending, the list
                        // scrolls 200 pixels over 1500 ms so the new rows come into view.
                        if (lv_user_list.getLastVisiblePosition() == users.size()) {
                            users.addAll(mappingObject.data);
                            next_skip = mappingObject.nextSkip + "";

                            adapter.notifyDataSetChanged();
                            lv_user_list.onLoadMoreComplete();
                            lv_user_list.smoothScrollBy(200, 1500);
                        } else {
                            // Otherwise the rows are appended without moving the scroll position.
                            users.addAll(mappingObject.data);
                            next_skip = mappingObject.nextSkip + "";

                            adapter.notifyDataSetChanged();
                            lv_user_list.onLoadMoreComplete();
                        }

                    } else {
                        CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        lv_user_list.onLoadMoreComplete();
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Fetches the group list from "accounting/budget"; only userGroups of that reply is used here.
     */
    private void loadFilter() {
        NetworkRequestManager.Companion.getInstance(context)
                .jsonObjectRequest(Request.Method.GET, "accounting/budget", null, response -> {

                    // Validate Response
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        return Unit.INSTANCE;
                    }

                    // Deserialize
                    Gson gson = new Gson();
                    FilterMappingObject mappingObject = gson.fromJson(response.toString(), FilterMappingObject.class);

                    if (mappingObject == null) {
                        CustomDialog customDialog = new CustomDialog(context, -1, getString(R.string.error), getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    } else {
                        // A fresh list is built on each success, so a repeat call never duplicates
                        // entries.
                        groups = new ArrayList<>();

                        // Synthetic first entry with id "0" lets the user go back to the
                        // unfiltered list.
                        FilterGroup allGroups = new FilterGroup();
                        allGroups.name = context.getString(R.string.all_user_groups);
                        allGroups.groupID = "0";
                        groups.add(allGroups);

                        groups.addAll(mappingObject.userGroups);

                        // With the synthetic entry the list is never empty here, so a successful
                        // reply always shows the dropdown icon.
                        if (!groups.isEmpty()) {
                            img_dropdown.setVisibility(View.VISIBLE);
                        }
                    }

                    return Unit.INSTANCE;
                });
    }

    private void hideKeyboard() {
        // Casting the context assumes the fragment is attached to a FragmentActivity; the keyboard
        // is hidden only when some view currently has focus.
        View focusView = ((FragmentActivity) context).getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showGroupSelectDialog() {
        // Guards against opening the dialog before loadFilter has succeeded.
        if (groups == null || groups.isEmpty()) {
            return;
        }

        // Passing the current groupId lets the dialog mark the active selection.
        final SingleItemSelectDialog singleItemSelectDialog = new SingleItemSelectDialog(context, getString(R.string.select_group),
                groups, groupId);

        singleItemSelectDialog.setOnItemClickListener((adapterView, view, i, l) -> {
            // The tapped index i maps directly into groups, the same list the dialog was built
            // from.
            groupId = groups.get(i).groupID;
            txt_dropdown.setText(groups.get(i).name);
            singleItemSelectDialog.dialogDismiss();
            // Changing the group restarts paging from the first page of the new group.
            next_skip = "0";

            loadData();
        });
    }

    /**
     * Renders users as rows and turns a tap on a row into the Activity's result.
     */
    private class UsersListAdapter extends BaseAdapter {
        private final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            // The row count follows the shared users list directly, so no copy is kept here.
            return users.size();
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
            // Ids are list positions; since loadMore only appends, a position keeps pointing at
            // the same user until loadData replaces the list.
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final viewHolder holder;

            // New rows are inflated and their child views cached in a viewHolder tag; recycled
            // rows reuse that holder and skip the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
                holder = new viewHolder();
                holder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);

                // Phone
                holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
                holder.imgPhone = (ImageView) convertView.findViewById(R.id.imgPhone);

                // Address
                holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
                holder.imgAddress = (ImageView) convertView.findViewById(R.id.imgAddress);

                // Image
                holder.imgImage = (ImageView) convertView.findViewById(R.id.imgImage);

                // Action
                holder.swipeBtnCall = (ImageView) convertView.findViewById(R.id.btnCall);
                holder.swipeBtnMail = (ImageView) convertView.findViewById(R.id.btnMail);
                holder.swipeBtnMessage = (ImageView) convertView.findViewById(R.id.btnMessage);

                // Layouts
                holder.swipeFrame = convertView.findViewById(R.id.swipeFrame);
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                holder.rowPhone = convertView.findViewById(R.id.rowPhone);
                holder.rowAddress = convertView.findViewById(R.id.rowAddress);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // Every field below is reassigned for each bind, because a recycled row may still show
            // another user's data.
            final User user = users.get(position);

            // Disable swiping
            holder.swipeLayout.setSwipeEnabled(false);

            // Spinner
            LoadingWheel spinner = convertView.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(context));
            spinner.setRimColor(Settings.getThemeAlphaColor(context));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();
            GlideLoader.setImage(context, spinner, user.avatar, holder.imgImage);

            // Basic Information
            holder.txtTitle.setText(user.name);
            // Phone
            if (user.phone == null || user.phone.equals("")) {
                holder.rowPhone.setVisibility(View.GONE);
            } else {
                holder.rowPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(user.phone);
                holder.imgPhone.setColorFilter(Settings.getThemeColor(context));
            }
            // E-mail
            if (user.email == null || user.email.equals("")) {
                holder.rowAddress.setVisibility(View.GONE);
            } else {
                holder.rowAddress.setVisibility(View.VISIBLE);
                holder.txtAddress.setText(user.email);
                holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zzz_telegram));
                holder.imgAddress.setColorFilter(Settings.getThemeColor(context));
            }

            // Swipe Option
            holder.swipeBtnMail.setVisibility(View.GONE);
            holder.swipeBtnMessage.setVisibility(View.GONE);

            // The lambda captures this row's user, so a recycled row's listener is replaced on
            // each bind and always returns the current user.
            holder.linearLayout.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("type", "user");
                // Passing a User as an Intent extra relies on User being Serializable or
                // Parcelable.
                intent.putExtra("user", user);

                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.stay_still, R.anim.push_down);
            });

            return convertView;
        }
    }

    // ViewHolder Class for List View
    private static final class viewHolder {
        SwipeLayout swipeLayout;
        TextView txtTitle, txtPhone, txtAddress;
        ImageView imgImage, imgPhone, imgAddress, swipeBtnCall, swipeBtnMail, swipeBtnMessage;
        FrameLayout swipeFrame;
        LinearLayout linearLayout;
        TableRow rowPhone, rowAddress;
    }

    /*
     * Backend Mapping Object
     * Represents the expected JSON structure.
     * Note: This class does not have any methods, it´s just here for mapping.
     */

    private static class FilterMappingObject implements Serializable {
        public Country country;
        public List<FilterGroup> groups;
        public List<FilterGroup> userGroups;
    }

    /**
     * Gson target for one page of users: data holds the rows and nextSkip the offset to request
     * next.
     */
    private static class UserMappingObject implements Serializable {
        public List<User> data;
        public Integer nextSkip;
    }
}
