/*
 * Shows one dealer's history log inside a card as a paged ViewPager with four entries per page,
 * laid out either as a two-column grid or as a list depending on a stored setting. loadData resets
 * the pager, fetches the first four entries with skip/take query parameters, and builds as many
 * empty pages as the reported total needs. loadMore fills a page the first time it is selected,
 * sending the next_skip value from the last response. The filter dialog edits a cloned copy of the
 * filter rows and, on Filter or Clear, swaps it in, resets the skip to "0" and calls loadData
 * again. makeFilterList must run before the first loadData because request building reads filter
 * rows by fixed index.
 */
package com.symevio.regulator.dealers.widgets.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.globalClasses.HeightResizeAnimation;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.History;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.other.UserInfo;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

/**
 * The host must be an Activity and must supply "dealerID" and a Serializable "contactGroup" in the
 * arguments. "dealerWidget" is optional and only sets the title.
 */
public class HistoryTabWidget extends Fragment {
    /**
     * Holds the entries from the most recent loadData response only. Its contents are copied into
     * page 0, so later pages never read from this list.
     */
    private final List<History> mHistoryList = new ArrayList<>();
    /**
     * The same Vector instance is handed to PagerAdapter, so clearing or adding pages here changes
     * the adapter's count directly.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();
    private MenuItem mContactGroup;
    /**
     * Sent as the skip query parameter. It is overwritten by every successful response's next_skip
     * and set back to "0" whenever a filter is applied or cleared.
     */
    private String mNextSkip = "0";
    private Context mContext;
    private String mDealerID;
    private CustomViewPager mViewPager;
    /**
     * Together with mEmptyList, this records whether the very first load returned anything. Only
     * that first result decides whether the Filter menu entry is offered, so a later filter that
     * finds nothing still leaves the entry visible.
     */
    private boolean mFirstTimeLoading = true;
    private boolean mEmptyList = true;
    /**
     * mFilterList is the applied filter that requests read. mTmpFilterList is the copy the dialog
     * edits. Each is replaced with a new ArrayList rather than changed in place, which lets
     * loadMore tell an old filter from the current one by reference.
     */
    private ArrayList<HashMap<String, Object>> mFilterList, mTmpFilterList;
    private FilterPinnedSectionListViewAdapter mFilterAdapter;
    private UnderlinePageIndicator mIndicator;
    private LoadingWheel mSpinner;
    private TextView mTxtNothingFound;
    /**
     * Index of the page that loadMore will fill. It is set in onPageSelected, and it cannot change
     * during a request because loadMore turns paging off until the response arrives.
     */
    private int mViewPagerCurrentItem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_pager_with_header, container, false);
        mContext = getActivity();
        // getArguments() is dereferenced without a check, so creating the fragment without
        // arguments throws here.
        mDealerID = getArguments().getString("dealerID");
        mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");
        DealerWidget dealerWidget = (DealerWidget) getArguments().getSerializable("dealerWidget");

        mTxtNothingFound = v.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_history_found));
        mViewPager = v.findViewById(R.id.viewPager);
        mIndicator = v.findViewById(R.id.indicator);

        // Setting "0" means grid and "1" means list. One sample cell is inflated and measured with
        // no size limit, and the pager height is fixed to exactly fit one page of four entries.
        if (Settings.getDealerHistoryWidgetType(mContext).equals("0")) {
            View cell = inflater.inflate(R.layout.cell_universal_vertical_grid_item, null);
            cell.findViewById(R.id.txtOption3).setVisibility(View.GONE);
            cell.findViewById(R.id.spinner).setVisibility(View.GONE);
            // These avatar sizes match what WidgetAdapter applies to real rows, so the measured
            // sample cell is as tall as the cells that will actually be shown.
            cell.findViewById(R.id.imgAvatar).getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_icon);
            cell.findViewById(R.id.imgAvatar).getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_icon);
            cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // The grid has two columns, so two rows hold the four entries per page. For example, a
            // 90px cell gives a 180px pager.
            mViewPager.getLayoutParams().height = cell.getMeasuredHeight() * 2;
        } else {
            View cell = inflater.inflate(R.layout.cell_universal_horizontal_grid_item, null);
            cell.findViewById(R.id.txtOption3).setVisibility(View.GONE);
            cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The list shows one entry per row, so four rows are needed for a page of four.
            mViewPager.getLayoutParams().height = cell.getMeasuredHeight() * 4;
        }

        // This must run before loadData below, which reads filter rows 1 and 4 to 7.
        makeFilterList();

        mSpinner = v.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();

        TextView txtWidgetTitle = v.findViewById(R.id.txtWidgetTitle);
        if (dealerWidget != null) {
            txtWidgetTitle.setText(dealerWidget.name);
        }
        ImageView imgMenu = v.findViewById(R.id.imgMenu);
        imgMenu.setColorFilter(Settings.getThemeColor(mContext));
        // The menu is rebuilt on every tap, so its entries reflect the current layout setting. The
        // isAdded() guard skips the tap once the fragment is detached, because the handlers use
        // the fragment's context.
        imgMenu.setOnClickListener(v1 -> {
            if (isAdded()) {
                PopupMenu popup = new PopupMenu(mContext, imgMenu);
                // Item id 0 is Filter, added only if the first load returned entries.
                if (!mEmptyList) {
                    popup.getMenu().add(1, 0, 1, mContext.getString(R.string.filter));
                }
                // Only the layout that is not active is offered: id 1 switches to the grid, id 2
                // switches to the list.
                if (Settings.getDealerHistoryWidgetType(mContext).equals("1")) {
                    popup.getMenu().add(1, 1, 1, mContext.getString(R.string.grid_view));
                } else {
                    popup.getMenu().add(1, 2, 1, mContext.getString(R.string.list_view));
                }

                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case 0:
                            showFilter();
                            break;
                        case 1:
                            // The setting is saved first, because PagerAdapter and WidgetAdapter
                            // read it again when they rebuild views.
                            Settings.setDealerHistoryWidgetType(mContext, "0");
                            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View cell = vi.inflate(R.layout.cell_universal_vertical_grid_item, null);
                            cell.findViewById(R.id.txtOption3).setVisibility(View.GONE);
                            cell.findViewById(R.id.spinner).setVisibility(View.GONE);
                            cell.findViewById(R.id.imgAvatar).getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_icon);
                            cell.findViewById(R.id.imgAvatar).getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_icon);
                            cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            // Re-measures a grid cell the same way onCreateView does and animates
                            // the pager from its current layout height to two cell heights over 50
                            // ms.
                            HeightResizeAnimation anim = new HeightResizeAnimation(mViewPager, cell.getMeasuredHeight() * 2, mViewPager.getLayoutParams().height);
                            anim.setDuration(50);
                            mViewPager.startAnimation(anim);
                            // Because PagerAdapter returns POSITION_NONE, this notification makes
                            // the pager re-instantiate every page, so each page swaps to its
                            // GridView.
                            if (mViewPager.getAdapter() != null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            Settings.setDealerHistoryWidgetType(mContext, "1");
                            LayoutInflater vi2 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View cell2 = vi2.inflate(R.layout.cell_universal_horizontal_grid_item, null);
                            cell2.findViewById(R.id.txtOption3).setVisibility(View.GONE);
                            cell2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            // This mirrors case 1 for the list layout, using four row heights
                            // instead of two.
                            HeightResizeAnimation anim2 = new HeightResizeAnimation(mViewPager, cell2.getMeasuredHeight() * 4, mViewPager.getLayoutParams().height);
                            anim2.setDuration(50);
                            mViewPager.startAnimation(anim2);
                            if (mViewPager.getAdapter() != null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                            break;
                    }
                    return true;
                });
                popup.show();
            }
        });

        // The first request runs while the view is being created. All of its UI updates happen
        // later, in the response callback.
        loadData();

        return v;
    }

    /**
     * Starts a fresh listing. It hides the pager, indicator and empty text behind the spinner,
     * requests one page of four from mNextSkip, and on success rebuilds every pager page from the
     * reported total. Only page 0 is filled here; the other pages stay empty until selected.
     */
    private void loadData() {
        mTxtNothingFound.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // Only a path and query are built, with no scheme or host, and the contact group id and
        // dealer id fill the two variable segments.
        builder.path("contacts/pages/dealer_logs/" + mContactGroup.itemID + "/dealer-logs/" + mDealerID);
        builder.appendQueryParameter("skip", mNextSkip);
        // The page size of 4 matches the four cells the pager height was sized for in
        // onCreateView.
        builder.appendQueryParameter("take", "4");
        // Row 1 is the text input row. Its value is "" unless the user typed a search in the
        // filter dialog.
        builder.appendQueryParameter("search", mFilterList.get(1).get("value").toString());
        // Rows 4 to 7 are Viewed, Added, Deleted and Edited, sent as type 1 to 4. The first row
        // found checked wins. When row 3 (All) is checked, no type parameter is sent at all.
        if (mFilterList.get(4).get("value").equals("1")) {
            builder.appendQueryParameter("type", "1");
        } else if (mFilterList.get(5).get("value").equals("1")) {
            builder.appendQueryParameter("type", "2");
        } else if (mFilterList.get(6).get("value").equals("1")) {
            builder.appendQueryParameter("type", "3");
        } else if (mFilterList.get(7).get("value").equals("1")) {
            builder.appendQueryParameter("type", "4");
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(
                Request.Method.GET,
                builder.build().toString(),
                null,
                response -> {
                    // On a null response the spinner is hidden and an error dialog is built. The
                    // pager stays hidden, so the card shows nothing until another load is
                    // triggered.
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }
                    // The whole JSON object is re-parsed with Gson into the nested mapping classes
                    // below.
                    HistoryMappingObject historyMappingObject = new Gson().fromJson(response.toString(), HistoryMappingObject.class);
                    if (historyMappingObject == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    } else {
                        // Later loadMore calls continue from this next_skip.
                        mNextSkip = historyMappingObject.data.nextSkip;
                        mHistoryList.clear();
                        mHistoryList.addAll(historyMappingObject.logs);
                        if (mFirstTimeLoading) {
                            mFirstTimeLoading = false;
                            if (!mHistoryList.isEmpty()) {
                                mEmptyList = false;
                            }
                        }
                        // An empty logs array shows the nothing-found text in place of the pager,
                        // so a filter with no matches never produces pages.
                        if (historyMappingObject.logs.isEmpty()) {
                            mSpinner.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            mIndicator.setVisibility(View.GONE);
                            mTxtNothingFound.setVisibility(View.VISIBLE);
                        } else {
                            mViewPager.setVisibility(View.VISIBLE);
                            mIndicator.setVisibility(View.VISIBLE);
                            mSpinner.setVisibility(View.GONE);
                            mTxtNothingFound.setVisibility(View.GONE);

                            // Old PagerView instances are dropped, because new ListView and
                            // GridView objects are created for every page on each load.
                            mViewPagerPages.clear();
                            // Pages needed = ceil(total / 4). For example, a total of "9" gives 9
                            // / 4 = 2.25, so 3 pages, and the last page holds one entry. The
                            // division is done in double so the fraction is not truncated away.
                            int pageCount = (int) Math.ceil(Double.parseDouble(historyMappingObject.data.total) / 4);
                            for (int i = 0; i < pageCount; i++) {
                                ListView listView = new ListView(mContext);
                                listView.setDivider(null);
                                GridView gridView = new GridView(mContext);
                                gridView.setNumColumns(2);
                                PagerView pagerView = new PagerView();
                                pagerView.listView = listView;
                                pagerView.gridView = gridView;
                                pagerView.history = new ArrayList<>();

                                mViewPagerPages.add(pagerView);
                            }
                            // A new adapter is attached on each load, so the pager's page count
                            // follows the Vector just filled.
                            PagerAdapter adapter = new PagerAdapter(mViewPagerPages);
                            mViewPager.setAdapter(adapter);
                            mViewPager.setCurrentItem(0);

                            // Page 0 gets a copy of the first batch, so clearing mHistoryList on a
                            // later load does not empty this page.
                            mViewPagerPages.get(mViewPager.getCurrentItem()).history = new ArrayList<>(mHistoryList);
                            mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();

                            mIndicator.setViewPager(mViewPager, 0);
                            mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                            mIndicator.setSelectedColor(Settings.getThemeColor(mContext));
                            mIndicator.setFades(false);

                            // The listener is registered on the indicator once it is bound to the
                            // pager, so page changes reach onPageSelected here.
                            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {
                                }

                                @Override
                                public void onPageSelected(int i) {
                                    // An empty page has never been loaded, so it is fetched now. A
                                    // page that already holds entries just becomes the current
                                    // target without any request.
                                    if (mViewPagerPages.get(i).history.isEmpty()) {
                                        mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                        loadMore();
                                    } else {
                                        mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {
                                }
                            });
                        }
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Fills the currently selected page with the next four entries. Paging is frozen while the
     * request runs, so mViewPagerCurrentItem still names the page being filled when the response
     * lands.
     */
    private void loadMore() {
        // With paging disabled the user cannot swipe to another page mid-request. Every response
        // path below turns paging back on.
        mViewPager.setPagingEnabled(false);
        mTxtNothingFound.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("contacts/pages/dealer_logs/" + mContactGroup.itemID + "/dealer-logs/" + mDealerID);
        // The skip is the next_skip from the previous response, not something worked out from the
        // page index.
        builder.appendQueryParameter("skip", mNextSkip);
        builder.appendQueryParameter("take", "4");
        builder.appendQueryParameter("search", mFilterList.get(1).get("value").toString());
        if (mFilterList.get(4).get("value").equals("1")) {
            builder.appendQueryParameter("type", "1");
        } else if (mFilterList.get(5).get("value").equals("1")) {
            builder.appendQueryParameter("type", "2");
        } else if (mFilterList.get(6).get("value").equals("1")) {
            builder.appendQueryParameter("type", "3");
        } else if (mFilterList.get(7).get("value").equals("1")) {
            builder.appendQueryParameter("type", "4");
        }

        // Captures the current filter list reference. Applying or clearing a filter always assigns
        // a new list, so a reference mismatch in the callback reliably marks a response as
        // outdated.
        final ArrayList<HashMap<String, Object>> requestFilterList = mFilterList;
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(
                Request.Method.GET,
                builder.build().toString(),
                null,
                response -> {
                    // A page requested under an earlier filter is dropped.
                    if (requestFilterList != mFilterList) {
                        mViewPager.setPagingEnabled(true);
                        return Unit.INSTANCE;
                    }
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mViewPager.setPagingEnabled(true);
                        mSpinner.setVisibility(View.GONE);
                        mTxtNothingFound.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }
                    HistoryMappingObject historyMappingObject = new Gson().fromJson(response.toString(), HistoryMappingObject.class);
                    // Paging is restored and the spinner hidden before the result is checked, so a
                    // parse failure does not leave the pager frozen.
                    mViewPager.setPagingEnabled(true);
                    mSpinner.setVisibility(View.GONE);
                    mTxtNothingFound.setVisibility(View.GONE);
                    if (historyMappingObject != null) {
                        mNextSkip = historyMappingObject.data.nextSkip;
                        // The returned entries replace whatever the page held, and a new adapter
                        // is set on both the list and grid views for that page.
                        mViewPagerPages.get(mViewPagerCurrentItem).history = new ArrayList<>(historyMappingObject.logs);
                        mViewPagerPages.get(mViewPagerCurrentItem).setAdapter();
                    } else {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Builds the eight filter rows in a fixed order that loadData and loadMore depend on: 0 User
     * header, 1 search text, 2 Type header, 3 All, 4 Viewed, 5 Added, 6 Deleted, 7 Edited. All
     * starts checked, which means no type filter is applied.
     */
    private void makeFilterList() {
        mFilterList = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", mContext.getString(R.string.user));
        item.put("type", "header");
        mFilterList.add(item);
        item = new HashMap<>();
        item.put("value", "");
        item.put("type", "textInput");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", mContext.getString(R.string.type));
        item.put("type", "header");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", mContext.getString(R.string.all));
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", mContext.getString(R.string.viewed));
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", mContext.getString(R.string.added));
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", mContext.getString(R.string.deleted));
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", mContext.getString(R.string.edited));
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);
    }

    /**
     * Closes the soft keyboard and clears focus, but only when the host Activity has a focused
     * view. If nothing is focused, it does nothing.
     */
    private void hideKeyboard() {
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            view.clearFocus();
        }
    }

    /**
     * Opens the filter dialog on a working copy of the filter rows. Only the Filter and Clear
     * buttons copy that working list back and reload. Cancelling just hides the keyboard and
     * leaves the applied filter untouched.
     */
    private void showFilter() {
        // Each row map is cloned so that typing or checking boxes in the dialog does not change
        // mFilterList before the user confirms. The values are immutable Strings, so a shallow
        // clone is enough.
        mTmpFilterList = new ArrayList<>();
        for (int i = 0; i < mFilterList.size(); i++) {
            mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
        }

        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_list_with_buttons, null);
        Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.set_filter);
        FrameLayout titleFrame = view.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));

        ListView lvOptions = view.findViewById(R.id.lvOptions);
        mFilterAdapter = new FilterPinnedSectionListViewAdapter(mContext, mTmpFilterList);
        lvOptions.setAdapter(mFilterAdapter);
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The checkboxes act as radio buttons: every checkbox row is set to "0", then the
                // tapped one to "1", so exactly one type is always selected. Taps on header or
                // text rows are ignored.
                if (mTmpFilterList.get(i).get("type").equals("checkBox")) {
                    hideKeyboard();
                    for (int j = 0; j < mTmpFilterList.size(); j++) {
                        if (mTmpFilterList.get(j).get("type").equals("checkBox")) {
                            mTmpFilterList.get(j).put("value", "0");
                        }
                    }
                    mTmpFilterList.get(i).put("value", "1");
                    mFilterAdapter.notifyDataSetChanged();
                }
            }
        });

        Button btnClear = view.findViewById(R.id.btnClear);
        btnClear.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey));
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear empties the search text and re-checks All, with all other checkboxes
                // cleared. All is identified by comparing titles with the All string, not by its
                // index.
                for (int j = 0; j < mTmpFilterList.size(); j++) {
                    hideKeyboard();
                    if (mTmpFilterList.get(j).get("type").equals("textInput")) {
                        mTmpFilterList.get(j).put("value", "");
                    }
                    if (mTmpFilterList.get(j).get("type").equals("checkBox") && mTmpFilterList.get(j).get("title").equals(mContext.getString(R.string.all))) {
                        mTmpFilterList.get(j).put("value", "1");
                    } else if (mTmpFilterList.get(j).get("type").equals("checkBox") && !mTmpFilterList.get(j).get("title").equals(mContext.getString(R.string.all))) {
                        mTmpFilterList.get(j).put("value", "0");
                    }
                }

                // A fresh list is assigned rather than edited in place, so any loadMore still
                // running sees a different reference and discards its response.
                mFilterList = new ArrayList<>();
                for (int i = 0; i < mTmpFilterList.size(); i++) {
                    mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
                }
                dialog.dismiss();
                // The skip goes back to "0" so the reload starts from the first entry under the
                // new filter.
                mNextSkip = "0";
                loadData();
            }
        });

        Button btnFilter = view.findViewById(R.id.btnFilter);
        btnFilter.setBackgroundColor(Settings.getThemeColor(mContext));

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first ends any text editing in progress, so the search text has
                // been written into mTmpFilterList before the rows are copied.
                lvOptions.clearFocus();
                hideKeyboard();

                mFilterList = new ArrayList<>();
                for (int i = 0; i < mTmpFilterList.size(); i++) {
                    mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
                }
                dialog.dismiss();
                mNextSkip = "0";
                loadData();
            }
        });

        dialog.show();
        // These flags are cleared and the input mode set after show(), so the dialog's text field
        // can take focus and the soft keyboard opens right away.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                hideKeyboard();
            }
        });
    }

    /**
     * Binds a list of History entries to cards, using the vertical cell in grid mode and the
     * horizontal cell in list mode. The choice is read from Settings each time a view is built.
     * Both layouts fill the same holder fields in the same way.
     */
    public class WidgetAdapter extends BaseAdapter {
        final LayoutInflater mInflater;
        private final List<History> histories;

        public WidgetAdapter(List<History> histories) {
            super();
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.histories = histories;
        }

        @Override
        public int getCount() {
            return histories.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Two types let the ListView or GridView recycle vertical and horizontal cells separately.
         * Within one adapter, every row reports the same type at any given moment.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (Settings.getDealerHistoryWidgetType(mContext).equals("0")) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Reuses convertView through the holder stored in its tag, then rebinds every field,
         * because recycled cells keep whatever an earlier entry set on them.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View rowView;
            final viewHolder holder;
            final int type = getItemViewType(i);
            switch (type) {
                case 0:
                    if (convertView == null) {
                        rowView = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);

                        holder = new viewHolder();
                        holder.swipeLayout = rowView.findViewById(R.id.swipeLayout);
                        holder.cardView = rowView.findViewById(R.id.cardView);
                        holder.imgAvatar = rowView.findViewById(R.id.imgAvatar);
                        holder.spinner = rowView.findViewById(R.id.spinner);
                        holder.frameLayout = rowView.findViewById(R.id.frameLayout);
                        holder.txtTitle = rowView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = rowView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = rowView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = rowView.findViewById(R.id.txtOption3);

                        // The holder is stored in the tag so recycled rows skip the findViewById
                        // lookups.
                        rowView.setTag(holder);
                    } else {
                        rowView = convertView;
                        holder = (viewHolder) rowView.getTag();
                    }

                    final History history = histories.get(i);

                    // These cells are shown read-only here, so swiping is turned off and the
                    // loading wheel inside the cell is hidden.
                    holder.swipeLayout.setSwipeEnabled(false);

                    //Avatar and Spinner
                    holder.spinner.setVisibility(View.GONE);
                    holder.frameLayout.setBackgroundColor(Color.WHITE);

                    holder.imgAvatar.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.image_icon);
                    holder.imgAvatar.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.image_icon);

                    holder.imgAvatar.setColorFilter(Settings.getThemeColor(mContext));
                    // Types "1" to "4" are the same codes the filter sends: Viewed, Added, Deleted
                    // and Edited. Any other value leaves whatever image the recycled cell already
                    // showed.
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

                    //TextView
                    holder.txtTitle.setText(TextFormatting.html2text(history.lang));

                    holder.txtOption1.setText(history.user);
                    holder.txtOption1.setTextColor(Settings.getThemeColor(mContext));
                    // Tapping the user name opens UserInfo with that entry's user id. The listener
                    // captures this row's History, so rebinding a recycled cell replaces it.
                    holder.txtOption1.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", history.userID);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(com.symevio.regulator.R.anim.push_up, com.symevio.regulator.R.anim.stay_still);
                    });
                    // The date is shown as a relative "ago" string, formatted against the current
                    // context.
                    holder.txtOption2.setText(CustomDateFormat.formatAgoDate(mContext, history.date));

                    holder.txtOption3.setVisibility(View.GONE);
                    break;
                // Same binding as case 0, using the horizontal list cell.
                case 1:
                    if (convertView == null) {
                        rowView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);

                        holder = new viewHolder();
                        holder.swipeLayout = rowView.findViewById(R.id.swipeLayout);
                        holder.cardView = rowView.findViewById(R.id.cardView);
                        holder.imgAvatar = rowView.findViewById(R.id.imgAvatar);
                        holder.spinner = rowView.findViewById(R.id.spinner);
                        holder.frameLayout = rowView.findViewById(R.id.frameLayout);
                        holder.txtTitle = rowView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = rowView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = rowView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = rowView.findViewById(R.id.txtOption3);

                        rowView.setTag(holder);
                    } else {
                        rowView = convertView;
                        holder = (viewHolder) rowView.getTag();
                    }

                    final History history2 = histories.get(i);

                    holder.swipeLayout.setSwipeEnabled(false);

                    //Avatar and Spinner
                    holder.spinner.setVisibility(View.GONE);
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

                    //TextView
                    holder.txtTitle.setText(TextFormatting.html2text(history2.lang));

                    holder.txtOption1.setText(history2.user);
                    holder.txtOption1.setTextColor(Settings.getThemeColor(mContext));
                    holder.txtOption1.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UserInfo.class);
                        intent.putExtra("user", history2.userID);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(com.symevio.regulator.R.anim.push_up, com.symevio.regulator.R.anim.stay_still);
                    });
                    holder.txtOption2.setText(CustomDateFormat.formatAgoDate(mContext, history2.date));

                    holder.txtOption3.setVisibility(View.GONE);
                    break;
                default:
                    // Not reached, because getItemViewType only returns 0 or 1.
                    return convertView;
            }
            return rowView;
        }

        @Override
        public boolean hasStableIds() {
            // Row ids are the positions returned by getItemId.
            return true;
        }
    }

    /**
     * Caches the cell's child views after inflation, so rebinding a recycled cell costs no view
     * lookups.
     */
    private static final class viewHolder {
        TextView txtTitle, txtOption1, txtOption2, txtOption3;
        ImageView imgAvatar;
        CardView cardView;
        SwipeLayout swipeLayout;
        LoadingWheel spinner;
        FrameLayout frameLayout;
    }

    /**
     * Each page object is the page's View itself. The adapter shares the fragment's page Vector,
     * so its count always matches mViewPagerPages.
     */
    public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final Vector<PagerView> pages;

        public PagerAdapter(Vector<PagerView> pages) {
            this.pages = pages;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // Each PagerView keeps both a GridView and a ListView. The current setting picks which
            // one is attached, so switching layouts only needs the pages re-instantiated.
            if (Settings.getDealerHistoryWidgetType(mContext).equals("0")) {
                view = pages.get(position).gridView;
            } else {
                view = pages.get(position).listView;
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all
            // pages. That is how a layout switch swaps grid and list views.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Since instantiateItem returns the view, identity of the view and the key object
            // decides ownership.
            return view.equals(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaching the view leaves the PagerView and its adapter in place, so a page shows
            // its entries again when re-instantiated.
            container.removeView((View) object);
        }
    }

    /**
     * One pager page. It holds both possible views and the entries for that page; an empty history
     * list marks a page not yet loaded.
     */
    private class PagerView implements Serializable {
        public ListView listView;
        public GridView gridView;
        public List<History> history;

        /**
         * Gives each view its own adapter over the same entry list. Call this after replacing
         * history, or the views keep showing the old list.
         */
        public void setAdapter() {
            listView.setAdapter(new WidgetAdapter(history));
            gridView.setAdapter(new WidgetAdapter(history));
        }
    }

    /**
     * Shape of the server response: the log entries plus paging data.
     */
    private static class HistoryMappingObject implements Serializable {
        public List<History> logs;
        public Data data;

        private static class Data implements Serializable {
            /**
             * Gson builds Data through its no-argument constructor, so total stays "100" when the
             * response leaves it out, which gives 25 pages.
             */
            public String total = "100";
            /**
             * Maps the JSON key next_skip to this field. The value is passed straight back as the
             * skip parameter on the next request.
             */
            @SerializedName("next_skip")
            public String nextSkip;
        }
    }
}
