/*
 * Shows a dealer's activity log inside a fragment as a paged grid or single-column list, fetched
 * 20 entries at a time from a dealer_logs path. onCreateView sets up the views, builds the filter
 * rows and calls loadData, which replaces the whole list and adapter. Scrolling to the end of the
 * grid triggers loadMore, which appends the next page using the offset the server returned as
 * next_skip. The host attaches the listener from setMenu to a button; its popup either opens the
 * filter dialog or flips the stored layout setting, which loadData, the menu and the adapter all
 * read. Applying or clearing filters swaps in a new mFilterList, resets the offset to "0" and
 * reloads, and that new list reference is also how a late loadMore reply is recognised as
 * belonging to an older filter.
 */
package com.symevio.regulator.dealers.widgets.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.History;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.other.UserInfo;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * Needs fragment arguments "dealerID" (a String) and "contactGroup" (a serializable MenuItem whose
 * itemID becomes part of the request path); onCreateView reads both without checking for null.
 */
public class HistoryListWidget extends Fragment {

    /**
     * The host activity, stored in onCreateView; the menu, filter dialog, keyboard helper and row
     * click handlers all cast it to Activity.
     */
    private Context mContext;
    private SmoothProgressBar mBottomLoader;
    private LoadingWheel mSpinner;
    /**
     * Grid that signals when it is scrolled to its end; its column count is set to 1 or 2 from the
     * stored layout setting.
     */
    private LoadMoreGridView mGridDealerHistory;
    /**
     * Recreated on every successful non-empty loadData; the menu null-checks it because it stays
     * null until the first rows arrive.
     */
    private HistoryGridAdapter mGridAdapter;
    private FilterPinnedSectionListViewAdapter mFilterAdapter;
    private TextView mTxtNothingFound;

    /**
     * Rows the adapter shows; each loadData replaces it with a fresh list and each loadMore
     * appends to it.
     */
    private List<History> mHistoryList;
    /**
     * Working copy edited inside the filter dialog; it only reaches mFilterList when Filter or
     * Clear is pressed.
     */
    private ArrayList<HashMap<String, Object>> mTmpFilterList;
    /**
     * Eight rows in fixed order: 0 user header, 1 search text, 2 type header, 3 All, 4 viewed, 5
     * added, 6 deleted, 7 edited; loadData and loadMore read rows 1 and 4 to 7 by index, so the
     * order must stay in step with makeFilterList.
     */
    private ArrayList<HashMap<String, Object>> mFilterList;

    private String mDealerID;
    private MenuItem mContactGroup;
    /**
     * Offset sent as the skip parameter; starts at "0", is replaced by the response's next_skip
     * after every page and is set back to "0" before each filtered reload.
     */
    private String mNextSkip = "0";
    private boolean mFirstTimeLoading = true;
    /**
     * Turns false only when the very first response has rows; later loads never change it, so when
     * the first page is empty the Filter entry stays out of the menu for the rest of the
     * fragment's life.
     */
    private boolean mEmptyList = true;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View convertView = inflater.inflate(R.layout.fragment_gridview, container, false);

        mContext = getActivity();
        // Both argument keys must be present, or the later request-building code fails on null.
        mDealerID = getArguments().getString("dealerID");
        mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");

        mTxtNothingFound = convertView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_history_found));
        mTxtNothingFound.setVisibility(View.GONE);

        mSpinner = convertView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is started here but stays hidden until loadData shows it.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mBottomLoader = convertView.findViewById(R.id.loader);
        mBottomLoader.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext).interpolator(new AccelerateInterpolator()).build());
        mBottomLoader.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        mBottomLoader.setSmoothProgressDrawableStrokeWidth(15f);
        mBottomLoader.setVisibility(View.GONE);

        mGridDealerHistory = convertView.findViewById(R.id.loadMoreGridView);
        mGridDealerHistory.setVisibility(View.GONE);

        // Must run before loadData, which reads the search text and type checkboxes from
        // mFilterList by index.
        makeFilterList();
        loadData();

        return convertView;
    }



    /**
     * Fetches the page at mNextSkip and replaces everything shown; the callers reached from
     * onCreateView and the filter dialog always have the offset at "0", so this is always the
     * first page for the current filter.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        mGridDealerHistory.setVisibility(View.GONE);
        mTxtNothingFound.setVisibility(View.GONE);

        Uri.Builder uri = new Uri.Builder();
        // For example, itemID 7 and dealer "42" with default filters give the path
        // contacts/pages/dealer_logs/7/dealer-logs/42 with skip=0, take=20 and an empty search
        // parameter.
        uri.path("contacts/pages/dealer_logs/" + mContactGroup.itemID + "/dealer-logs/" + mDealerID);
        uri.appendQueryParameter("skip", mNextSkip);
        uri.appendQueryParameter("take", "20");
        // Search text comes from row 1, which starts as ""; requireNonNull throws if that row has
        // no value key.
        uri.appendQueryParameter("search", Objects.requireNonNull(mFilterList.get(1).get("value")).toString());

        // The first of rows 4 to 7 holding "1" decides the type code, so picking Deleted (row 6)
        // sends type=3; when only All (row 3) is set no type parameter is sent at all.
        if (mFilterList.get(4).get("value").equals("1")) {
            uri.appendQueryParameter("type", "1");
        } else if (mFilterList.get(5).get("value").equals("1")) {
            uri.appendQueryParameter("type", "2");
        } else if (mFilterList.get(6).get("value").equals("1")) {
            uri.appendQueryParameter("type", "3");
        } else if (mFilterList.get(7).get("value").equals("1")) {
            uri.appendQueryParameter("type", "4");
        }

        // The callback receives null when the request fails, and it returns Unit.INSTANCE because
        // the request manager takes a Kotlin function that returns Unit.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, object -> {
            if (object == null) {
                //Error Message
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            // Gson maps the response onto HistoryMappingObject: "logs" becomes the rows and "data"
            // carries the paging offset.
            HistoryMappingObject historyMappingObject = new Gson().fromJson(object.toString(), HistoryMappingObject.class);

            mSpinner.setVisibility(View.GONE);
            if (historyMappingObject == null) {
                //Error Message
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            } else {
                // The offset is stored before anything is shown, so the next loadMore continues
                // right after this page.
                mNextSkip = historyMappingObject.data.nextSkip;
                // Copies the rows into a new list owned by the fragment, which loadMore then
                // appends to.
                mHistoryList = new ArrayList<>(historyMappingObject.logs);

                // Only the first response decides mEmptyList, and with it whether the menu can
                // offer filtering.
                if (mFirstTimeLoading) {
                    mFirstTimeLoading = false;

                    if (!mHistoryList.isEmpty())
                        mEmptyList = false;
                }

                // An empty page, including an empty result under a filter, hides the grid and
                // shows the no-history text.
                if (historyMappingObject.logs.isEmpty()) {
                    mGridDealerHistory.setVisibility(View.GONE);
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                } else {
                    mGridDealerHistory.setVisibility(View.VISIBLE);
                    mTxtNothingFound.setVisibility(View.GONE);

                    // A new adapter is created for each load; it reads mHistoryList directly
                    // instead of keeping its own copy.
                    mGridAdapter = new HistoryGridAdapter();

                    mGridDealerHistory.setAdapter(mGridAdapter);

                    // Setting "1" means a single-column list and anything else means two columns;
                    // the adapter reads the same setting to choose the cell layout.
                    if (Settings.getDealerHistoryWidgetType(mContext).equals("1")) {
                        mGridDealerHistory.setNumColumns(1);
                    } else {
                        mGridDealerHistory.setNumColumns(2);
                    }

                    // The load-more hook is attached only when this load returned rows, and it is
                    // attached again on every such load.
                    mGridDealerHistory.setOnLoadMoreListener(this::loadMore);
                }
            }
            return Unit.INSTANCE;
        });
    }



    /**
     * Appends the next page at mNextSkip to the rows already shown, using the thin bottom bar
     * instead of the centre wheel.
     */
    private void loadMore() {
        mBottomLoader.setVisibility(View.VISIBLE);

        Uri.Builder uri = new Uri.Builder();
        uri.path("contacts/pages/dealer_logs/" + mContactGroup.itemID + "/dealer-logs/" + mDealerID);
        uri.appendQueryParameter("skip", mNextSkip);
        uri.appendQueryParameter("take", "20");
        uri.appendQueryParameter("search", Objects.requireNonNull(mFilterList.get(1).get("value")).toString());

        if (mFilterList.get(4).get("value").equals("1")) {
            uri.appendQueryParameter("type", "1");
        } else if (mFilterList.get(5).get("value").equals("1")) {
            uri.appendQueryParameter("type", "2");
        } else if (mFilterList.get(6).get("value").equals("1")) {
            uri.appendQueryParameter("type", "3");
        } else if (mFilterList.get(7).get("value").equals("1")) {
            uri.appendQueryParameter("type", "4");
        }

        // Keeps the filter list reference in use when the request is sent; Filter and Clear both
        // assign a brand-new ArrayList, so an identity check in the callback detects a filter
        // change while this page was still in flight.
        final ArrayList<HashMap<String, Object>> requestFilterList = mFilterList;
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, object -> {
            // A page requested under an earlier filter is dropped.
            if (requestFilterList != mFilterList) {
                mBottomLoader.setVisibility(View.GONE);
                // Every exit path calls onLoadMoreComplete, as the success paths do, so the grid
                // is ready to ask for more again.
                mGridDealerHistory.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            if (object == null) {
                //Error Message
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                mBottomLoader.setVisibility(View.GONE);
                mGridDealerHistory.onLoadMoreComplete();
                return Unit.INSTANCE;
            }

            HistoryMappingObject historyMappingObject = new Gson().fromJson(object.toString(), HistoryMappingObject.class);

            mBottomLoader.setVisibility(View.GONE);
            // The end-of-list test below compares against the size before addAll: with 20 rows and
            // last visible index 19, 19 + 1 == 20, so after appending the grid also scrolls 200 px
            // over 1500 ms to reveal the new rows; otherwise the page is appended without
            // scrolling.
            if (historyMappingObject != null) {
                // if the user scrolled down to the end of the list
                if (((mGridDealerHistory.getLastVisiblePosition() + 1) == mHistoryList.size())) {
                    mHistoryList.addAll(historyMappingObject.logs);
                    mNextSkip = historyMappingObject.data.nextSkip;

                    mGridAdapter.notifyDataSetChanged();

                    //hide loadMore layout, until the next loadMore
                    mGridDealerHistory.onLoadMoreComplete();

                    //scroll a bit to reveal the new items
                    mGridDealerHistory.smoothScrollBy(200, 1500);
                } else {
                    // Same append and offset update as the branch above, without the scroll.
                    mHistoryList.addAll(historyMappingObject.logs);
                    mNextSkip = historyMappingObject.data.nextSkip;

                    mGridAdapter.notifyDataSetChanged();

                    //hide loadMore layout, until the next loadMore
                    mGridDealerHistory.onLoadMoreComplete();
                }
            } else {
                //Error Message
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                // A response that parses to null shows the error dialog and keeps the existing
                // rows and offset, so the next load-more asks for the same page again.
                dialog.setBtnOption1(dialog.simpleDismiss());
                mGridDealerHistory.onLoadMoreComplete();
            }
            return Unit.INSTANCE;
        });
    }



    /**
     * Builds the default filter: empty search text and the All checkbox set to "1" with the four
     * type checkboxes at "0". Each row is a map of title, value and type that
     * FilterPinnedSectionListViewAdapter displays; header rows carry no value.
     */
    private void makeFilterList() {
        mFilterList = new ArrayList<>();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", mContext.getString(R.string.user));
        hashMap.put("type", "header");
        mFilterList.add(hashMap);

        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("value", "");
        hashMap2.put("type", "textInput");
        mFilterList.add(hashMap2);

        HashMap<String, Object> hashMap3 = new HashMap<>();
        hashMap3.put("title", mContext.getString(R.string.type));
        hashMap3.put("type", "header");
        mFilterList.add(hashMap3);

        HashMap<String, Object> hashMap4 = new HashMap<>();
        hashMap4.put("title", mContext.getString(R.string.all));
        hashMap4.put("value", "1");
        hashMap4.put("type", "checkBox");
        mFilterList.add(hashMap4);

        HashMap<String, Object> hashMap6 = new HashMap<>();
        hashMap6.put("title", mContext.getString(R.string.viewed));
        hashMap6.put("value", "0");
        hashMap6.put("type", "checkBox");
        mFilterList.add(hashMap6);

        HashMap<String, Object> hashMap7 = new HashMap<>();
        hashMap7.put("title", mContext.getString(R.string.added));
        hashMap7.put("value", "0");
        hashMap7.put("type", "checkBox");
        mFilterList.add(hashMap7);

        HashMap<String, Object> hashMap8 = new HashMap<>();
        hashMap8.put("title", mContext.getString(R.string.deleted));
        hashMap8.put("value", "0");
        hashMap8.put("type", "checkBox");
        mFilterList.add(hashMap8);

        HashMap<String, Object> hashMap9 = new HashMap<>();
        hashMap9.put("title", mContext.getString(R.string.edited));
        hashMap9.put("value", "0");
        hashMap9.put("type", "checkBox");
        mFilterList.add(hashMap9);
    }




    /**
     * Adapter for the history grid; its count follows mHistoryList, so notifyDataSetChanged after
     * an append is enough to show the new rows.
     */
    public class HistoryGridAdapter extends BaseAdapter {

        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Two view types let the grid recycle cells per layout, so a vertical cell is never handed
         * to the horizontal branch or the other way round.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The stored setting is read on every call, so after the menu changes it,
            // notifyDataSetChanged rebinds rows with the other cell layout: "0" gives the vertical
            // cell and any other value the horizontal one.
            if (Settings.getDealerHistoryWidgetType(mContext).equals("0")) {
                return 0;
            } else
                return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public int getCount() {
            return mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder;

            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    // A cell is inflated only when none can be recycled, and its child views are
                    // cached in a viewHolder kept as the view's tag.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);
                        holder = new viewHolder();

                        holder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        holder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        holder.spinner = convertView.findViewById(R.id.spinner);
                        holder.frameLayout = convertView.findViewById(R.id.frameLayout);

                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = convertView.findViewById(R.id.txtOption3);

                        convertView.setTag(holder);
                    } else holder = (viewHolder) convertView.getTag();

                    final History history = mHistoryList.get(position);

                    // Cells are recycled, so the spinner, swipe state, background and icon size
                    // are set again on every bind.
                    holder.spinner.setVisibility(View.GONE);
                    holder.swipeLayout.setSwipeEnabled(false);

                    holder.frameLayout.setBackgroundColor(Color.WHITE);

                    // The icon is given a fixed size from the image_icon dimension, tinted with
                    // the theme colour below.
                    holder.imgAvatar.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_icon);
                    holder.imgAvatar.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_icon);

                    holder.imgAvatar.setColorFilter(Settings.getThemeColor(mContext));

                    // The type codes 1 to 4 are the same values loadData sends for the viewed,
                    // added, deleted and edited filters, and each maps to its own icon.
                    switch (history.type) {
                        case "1":
                            holder.imgAvatar.setImageResource(R.drawable.round_info);
                            break;
                        case "2":
                            holder.imgAvatar.setImageResource(R.drawable.round_save);
                            break;
                        case "3":
                            holder.imgAvatar.setImageResource(R.drawable.round_delete);
                            break;
                        case "4":
                            holder.imgAvatar.setImageResource(R.drawable.round_edit);
                            break;
                    }

                    // The entry text arrives as HTML and is turned into plain text before display.
                    holder.txtTitle.setText(TextFormatting.html2text(history.lang));
                    holder.txtOption1.setText(history.user);
                    holder.txtOption1.setTextColor(Settings.getThemeColor(mContext));

                    // Tapping the user name opens UserInfo with the entry's userID passed as the
                    // "user" extra, then applies the push-up transition on the host activity.
                    holder.txtOption1.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", history.userID);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });

                    // The vertical cell shows the date as a relative "ago" text, while the
                    // horizontal cell further down shows the raw date string.
                    holder.txtOption2.setText(CustomDateFormat.formatAgoDate(mContext, history.date));
                    holder.txtOption3.setVisibility(View.GONE);

                    break;
                case 1:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        holder = new viewHolder();

                        holder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        holder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        holder.spinner = convertView.findViewById(R.id.spinner);
                        holder.frameLayout = convertView.findViewById(R.id.frameLayout);

                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = convertView.findViewById(R.id.txtOption3);

                        convertView.setTag(holder);
                    } else holder = (viewHolder) convertView.getTag();

                    // The horizontal branch binds the same fields as the vertical one except the
                    // date, which is shown unformatted.
                    final History history2 = mHistoryList.get(position);

                    holder.spinner.setVisibility(View.GONE);
                    holder.swipeLayout.setSwipeEnabled(false);

                    holder.frameLayout.setBackgroundColor(Color.WHITE);

                    holder.imgAvatar.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_icon);
                    holder.imgAvatar.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_icon);

                    holder.imgAvatar.setColorFilter(Settings.getThemeColor(mContext));

                    switch (history2.type) {
                        case "1":
                            holder.imgAvatar.setImageResource(R.drawable.round_info);
                            break;
                        case "2":
                            holder.imgAvatar.setImageResource(R.drawable.round_save);
                            break;
                        case "3":
                            holder.imgAvatar.setImageResource(R.drawable.round_delete);
                            break;
                        case "4":
                            holder.imgAvatar.setImageResource(R.drawable.round_edit);
                            break;
                    }

                    holder.txtTitle.setText(TextFormatting.html2text(history2.lang));
                    holder.txtOption1.setText(history2.user);
                    holder.txtOption1.setTextColor(Settings.getThemeColor(mContext));

                    holder.txtOption1.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", history2.userID);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });

                    holder.txtOption2.setText(history2.date);
                    holder.txtOption3.setVisibility(View.GONE);

                    break;
            }

            return convertView;
        }
    }



    /**
     * Child views of one inflated cell, so each bind skips repeated findViewById lookups;
     * txtOption3 is hidden in both layouts.
     */
    private static final class viewHolder {
        SwipeLayout swipeLayout;
        FrameLayout frameLayout;
        ImageView imgAvatar;
        TextView txtTitle;
        TextView txtOption1;
        TextView txtOption2;
        TextView txtOption3;
        LoadingWheel spinner;
    }



    /**
     * Hides the soft keyboard using the window token of whatever view has focus, then clears that
     * focus; it does nothing when no view is focused.
     */
    private void hideKeyboard() {
        View focus = ((Activity) mContext).getCurrentFocus();
        if (focus != null) {
            // Retrieve the system input method manager
            InputMethodManager systemService = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));

            //hide the software keyboard from the screen
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            focus.clearFocus();
        }
    }



    /**
     * Returns the click listener for the host's menu button. It builds the popup only while the
     * fragment is attached, adds Filter (id 0) only when the first load had rows, and offers only
     * the layout that is not currently active: id 1 switches to the grid and id 2 to the list.
     */
    public View.OnClickListener setMenu() {
        return v -> {
            if (isAdded()) {
                final PopupMenu popup = new PopupMenu(mContext, v);

                if (!mEmptyList) {
                    popup.getMenu().add(1, 0, 1, mContext.getString(R.string.filter));
                }

                if (Settings.getDealerHistoryWidgetType(mContext).equals("1")) {
                    popup.getMenu().add(1, 1, 1, mContext.getString(R.string.grid_view));
                } else {
                    popup.getMenu().add(1, 2, 1, mContext.getString(R.string.list_view));
                }

                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case 0:
                            showFilter();

                            return true;

                        case 1:
                            // Setting "0" selects the two-column grid, and the adapter then
                            // switches to the vertical cell on rebind.
                            Settings.setDealerHistoryWidgetType(mContext, "0");

                            mGridDealerHistory.setNumColumns(2);
                            if (mGridAdapter != null) mGridAdapter.notifyDataSetChanged();

                            return true;

                        case 2:
                            // Setting "1" selects the single-column list with the horizontal cell.
                            Settings.setDealerHistoryWidgetType(mContext, "1");

                            mGridDealerHistory.setNumColumns(1);
                            if (mGridAdapter != null) mGridAdapter.notifyDataSetChanged();

                            return true;

                    }
                    return true;
                });
                popup.show();
            }
        };
    }



    /**
     * Opens the filter dialog over a copy of mFilterList. HashMap.clone copies only the map, which
     * is enough here because every value is a String and edits replace values with put.
     */
    private void showFilter() {
        //Show options with Filter
        mTmpFilterList = new ArrayList<>();

        for (int i = 0; i < mFilterList.size(); i++) {
            //copy each map, so edits in the dialog leave mFilterList unchanged until applied
            mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
        }

        //create widget
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // The layout is inflated without a parent because it becomes the dialog's content view.
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.dialog_list_with_buttons, null);

        final Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        //for dismissing anywhere you touch
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //create title
        final TextView txtTitle = layout.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.set_filter);

        final FrameLayout titleFrame = layout.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));

        //create list
        final ListView lvOptions = layout.findViewById(R.id.lvOptions);
        mFilterAdapter = new FilterPinnedSectionListViewAdapter(mContext, mTmpFilterList);
        lvOptions.setAdapter(mFilterAdapter);

        // Checkboxes behave as a single choice: tapping Added (row 5) first sets rows 3 to 7 to
        // "0" and then sets row 5 to "1"; taps on header and text rows are ignored.
        lvOptions.setOnItemClickListener((parent, v, position, id) -> {
            if (mTmpFilterList.get(position).get("type").equals("checkBox")) {
                hideKeyboard();

                for (int p = 0; p < mTmpFilterList.size(); p++) {
                    if (mTmpFilterList.get(p).get("type").equals("checkBox")) {
                        mTmpFilterList.get(p).put("value", "0");
                    }
                }
                mTmpFilterList.get(position).put("value", "1");
                mFilterAdapter.notifyDataSetChanged();
            }
        });

        //Add clear button
        final Button btnClear = layout.findViewById(R.id.btnClear);
        btnClear.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
        // Clear restores the defaults in the working copy (empty search, All at "1", other types
        // at "0"), then applies them and reloads straight away. The All row is found by comparing
        // its title with the R.string.all text.
        btnClear.setOnClickListener(v -> {
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                hideKeyboard();

                if (mTmpFilterList.get(i).get("type").equals("textInput")) {
                    mTmpFilterList.get(i).put("value", "");
                }
                if (mTmpFilterList.get(i).get("type").equals("checkBox") && Objects.equals(mTmpFilterList.get(i).get("title"), mContext.getString(R.string.all))) {
                    mTmpFilterList.get(i).put("value", "1");
                } else if (mTmpFilterList.get(i).get("type").equals("checkBox") && !Objects.equals(mTmpFilterList.get(i).get("title"), mContext.getString(R.string.all))) {
                    mTmpFilterList.get(i).put("value", "0");
                }
            }

            // A new list object rather than in-place edits, so a loadMore still in flight sees a
            // different reference and drops its page.
            mFilterList = new ArrayList<>();
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }

            dialog.dismiss();

            mNextSkip = "0";
            loadData();
        });

        //Add filter button
        final Button btnFilter = layout.findViewById(R.id.btnFilter);
        btnFilter.setBackgroundColor(Settings.getThemeColor(mContext));
        // Filter copies the working rows into a new mFilterList, resets the offset to "0" and
        // reloads from the first page.
        btnFilter.setOnClickListener(v -> {
            lvOptions.clearFocus();
            hideKeyboard();

            mFilterList = new ArrayList<>();
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }

            dialog.dismiss();

            mNextSkip = "0";
            loadData();
        });

        dialog.show();

        //normal behavior of keyboard regardless of how EditText is configured in XML
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to be shown when the dialog's window gets focus, for typing
        // in the search row.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //hide the keyboard when the dialog is cancelled
        dialog.setOnCancelListener(dialog1 -> hideKeyboard());
    }



    /**
     * Gson target for a page of results: logs holds the history rows and data carries the paging
     * fields.
     */
    private static class HistoryMappingObject implements Serializable {
        public List<History> logs;
        public Data data;



        private static class Data implements Serializable {
            public String total = "100";
            /**
             * The JSON key next_skip is mapped onto nextSkip, which becomes the skip value for the
             * following page.
             */
            @SerializedName("next_skip")
            public String nextSkip;
        }
    }


}
