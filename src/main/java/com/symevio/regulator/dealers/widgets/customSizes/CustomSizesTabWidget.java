/*
 * Shows a dealer's custom sizes as a paged widget, four items per server page, in either a
 * two-column grid or a single-column list, with a popup menu for filtering, adding a size and
 * switching layouts. onCreateView builds the filter model first, sizes the pager from a measured
 * cell, then calls loadData, which fetches the first page and creates one empty PagerView per
 * server page. Swiping to an empty page triggers loadMore, which fills that page's list from the
 * next server page. The filter dialog edits a cloned copy of mFilterList and replaces it on
 * confirm, and the stored layout setting is read again whenever views are built.
 */
package com.symevio.regulator.dealers.widgets.customSizes;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.customSizes.EditCustomSize;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.globalClasses.HeightResizeAnimation;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.Size;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

/**
 * The fragment expects its arguments to hold a "dealerID" string and, optionally, a "dealerWidget"
 * whose name becomes the header title.
 */
public class CustomSizesTabWidget extends Fragment
{
    //objects passed in from parent
    private Context mContext;
    /**
     * Inserted into every request path, and passed to the edit screen when a new size is added.
     */
    private String mDealerID;

    //data lists
    private Integer mPage = 0;
    /**
     * Holds only the items of the most recent first-page response; loadData clears and refills it,
     * and page 0 receives a copy of it.
     */
    private final List<Size> mCustomSizeList = new ArrayList<>();
    /**
     * One entry per server page, in page order. The same Vector instance is handed to
     * PagerAdapter, so an index here matches a pager position.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();
    /**
     * Cleared by the first successful parse, so mEmptyList is decided once and never changed by
     * later reloads or filter results.
     */
    private boolean mFirstTimeLoading = true;
    /**
     * While true, the popup menu offers only "add size". If the first response has no items it
     * stays true for the life of the fragment.
     */
    private boolean mEmptyList = true;

    //view pager
    private int mViewPagerCurrentItem = 0;

    //filter stuff
    private ArrayList<HashMap<String, Object>> mFilterList, mTmpFilterList;
    /**
     * Recreated each time the filter dialog opens and bound to mTmpFilterList, so
     * notifyDataSetChanged redraws the edited copy rather than the committed filter.
     */
    private FilterPinnedSectionListViewAdapter mFilterAdapter;

    //view objects
    private TextView mTxtNothingFound;
    /**
     * Shown while a request is in flight and hidden in each branch that has finished handling a
     * response.
     */
    private LoadingWheel mSpinner;
    /**
     * Swiping is switched off by loadMore until its response arrives, so the selected page cannot
     * change under an in-flight request.
     */
    private CustomViewPager mViewPager;
    /**
     * Shown only when the server reports more than one page.
     */
    private UnderlinePageIndicator mIndicator;

    /**
     * Order matters here: mContext must be set before makeFilterList, and makeFilterList must run
     * before loadData, because loadData reads fixed indexes of mFilterList.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_card_pager_with_header, container, false);
        mContext = getActivity();

        //get arguments
        mDealerID = getArguments().getString("dealerID");
        // May be null; the title is then left as the layout defines it.
        DealerWidget dealerWidget = (DealerWidget) getArguments().getSerializable("dealerWidget");

        //make filter list
        makeFilterList();

        //setup stuff
        mTxtNothingFound = (TextView) view.findViewById(R.id.txtNothingFound);
        // The text is set now but stays hidden until a load finds nothing or a parse fails.
        mTxtNothingFound.setText(mContext.getString(R.string.no_custom_sizes_found));

        mViewPager = (CustomViewPager) view.findViewById(R.id.viewPager);
        mIndicator = (UnderlinePageIndicator) view.findViewById(R.id.indicator);

        // Setting "0" means the two-column grid and anything else means the list. The pager height
        // is derived from one measured cell so that exactly four items, the page size sent as
        // "pagination", fit on a page.
        if (Settings.getDealerCustomSizeWidgetType(mContext).equals("0"))
        {
            // The cell is inflated without a parent only so it can be measured; it is never
            // attached.
            @SuppressLint("InflateParams") View child = inflater.inflate(R.layout.cell_universal_vertical_grid_item, null);
            (child.findViewById(R.id.txtOption3)).setVisibility(View.GONE);
            // txtOption3 is hidden before measuring because bound cells also hide it, so the
            // measured height matches what is drawn. UNSPECIFIED lets the cell report its natural
            // height.
            child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Two columns times two rows gives four cells. For example, a 150 px cell gives a 300
            // px pager.
            mViewPager.getLayoutParams().height = child.getMeasuredHeight() * 2;
        }
        else
        {
            @SuppressLint("InflateParams") View child = inflater.inflate(R.layout.cell_universal_horizontal_grid_item, null);
            (child.findViewById(R.id.txtOption3)).setVisibility(View.GONE);
            child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The list shows one cell per row, so four rows are needed; a 150 px cell gives a 600
            // px pager.
            mViewPager.getLayoutParams().height = child.getMeasuredHeight() * 4;
        }

        mSpinner = (LoadingWheel) view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The spinner starts here because loadData is called at the end of this method.
        mSpinner.spin();

        TextView txtWidgetTitle = (TextView) view.findViewById(R.id.txtWidgetTitle);
        if (dealerWidget != null) txtWidgetTitle.setText(dealerWidget.name);
        final ImageView imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
        imgMenu.setColorFilter(Settings.getThemeColor(mContext));
        // The menu is rebuilt on every tap, so its entries reflect the current mEmptyList value
        // and the current layout setting.
        imgMenu.setOnClickListener(arg0 -> {
            // Skips the menu when the fragment is detached, since the handlers need getContext and
            // string resources.
            if (isAdded())
            {
                PopupMenu popupMenu = new PopupMenu(mContext, imgMenu);

                //add size option
                popupMenu.getMenu().add(1, 1, 1, mContext.getString(R.string.add_size));
                // Filtering and layout switching are offered only when the first load returned
                // items.
                if (!mEmptyList)
                {
                    popupMenu.getMenu().add(1, 0, 1, mContext.getString(R.string.filter));

                    // Only the layout the user is not currently using is offered. Id 2 switches to
                    // the grid ("0") and id 3 switches to the list ("1").
                    if (Settings.getDealerCustomSizeWidgetType(mContext).equals("1"))
                        popupMenu.getMenu().add(1, 2, 1, mContext.getString(R.string.grid_view));
                    else
                        popupMenu.getMenu().add(1, 3, 1, mContext.getString(R.string.list_view));
                }

                popupMenu.setOnMenuItemClickListener(item -> {

                    // Item ids: 0 opens the filter, 1 adds a size, 2 switches to the grid, 3
                    // switches to the list.
                    switch (item.getItemId())
                    {
                        case 0:
                            showFilter();
                            return true;
                        case 1:
                            showCustomSize();
                            return true;
                        case 2:
                        {
                            // The setting is saved first, because PagerAdapter.instantiateItem and
                            // WidgetAdapter.getItemViewType read it while the pages are rebuilt
                            // below.
                            Settings.setDealerCustomSizeWidgetType(mContext, "0");

                            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams")
                            View child = layoutInflater.inflate(R.layout.cell_universal_vertical_grid_item, null);
                            (child.findViewById(R.id.txtOption3)).setVisibility(View.GONE);
                            child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                            // Animates the pager to the grid height, built from the same
                            // measured-cell rule as onCreateView, with the current layout height
                            // passed alongside it.
                            HeightResizeAnimation ra = new HeightResizeAnimation(mViewPager,
                                    child.getMeasuredHeight() * 2,
                                    mViewPager.getLayoutParams().height);

                            ra.setDuration(50);
                            mViewPager.startAnimation(ra);
                            // Because getItemPosition returns POSITION_NONE, this makes the pager
                            // destroy and re-create every page, so each one swaps to the GridView
                            // or ListView for the new setting.
                            if (mViewPager.getAdapter() != null)
                                mViewPager.getAdapter().notifyDataSetChanged();
                            return true;
                        }
                        case 3:
                        {
                            // Mirror of case 2 for the list: the setting becomes "1" and the
                            // target height is four cell heights.
                            Settings.setDealerCustomSizeWidgetType(mContext, "1");

                            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams")
                            View child = layoutInflater.inflate(R.layout.cell_universal_horizontal_grid_item, null);
                            (child.findViewById(R.id.txtOption3)).setVisibility(View.GONE);
                            child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            HeightResizeAnimation ra = new HeightResizeAnimation(mViewPager,
                                    child.getMeasuredHeight() * 4,
                                    mViewPager.getLayoutParams().height);
                            ra.setDuration(50);
                            mViewPager.startAnimation(ra);
                            // The adapter can be null if no non-empty load has yet set one.
                            if (mViewPager.getAdapter() != null)
                                mViewPager.getAdapter().notifyDataSetChanged();
                            return true;
                        }
                        default:
                            return true;
                    }
                });

                popupMenu.show();
            }
        });

        //load first page of data
        loadData();

        return view;
    }

    /**
     * Pairs a ListView and a GridView for one pager page with that page's items; PagerAdapter
     * picks which view to attach from the setting.
     */
    private class PagerView implements Serializable
    {
        public ListView listView;
        public GridView gridView;

        /**
         * Empty until the page is loaded, which is how onPageSelected decides to call loadMore.
         */
        public List<Size> sizes;

        /**
         * Must be called again whenever sizes is replaced, because each WidgetAdapter keeps the
         * list instance it was built with. Both views get adapters so a layout switch needs no
         * refetch.
         */
        public void setAdapter()
        {
            listView.setAdapter(new WidgetAdapter(sizes));
            gridView.setAdapter(new WidgetAdapter(sizes));
        }
    }

    /**
     * Fetches the first page under the current filter and rebuilds every pager page. It runs on
     * create, after the filter is applied or cleared, and after the edit screen returns RESULT_OK.
     */
    private void loadData()
    {
        //set the view on loading data
        mTxtNothingFound.setVisibility(View.GONE);
        // All content is hidden and the spinner shown, so no stale pages stay visible during the
        // request.
        mViewPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        //build url from filter list here
        Uri.Builder uri = new Uri.Builder();
        // No "page" parameter is sent, so the first page is requested; the current page is read
        // back from the response.
        uri.path("custom-sizes/custom-sizes/" + mDealerID + "/dealer");

        // Asks for four items per page, which the pager height computed in onCreateView is sized
        // for.
        uri.appendQueryParameter("pagination", "4");
        // The indexes follow the order in makeFilterList: 1 is the search text, 4 is "digital", 5
        // is "printable". When only "all" (index 3) is set, no type parameter is sent.
        uri.appendQueryParameter("search", mFilterList.get(1).get("value").toString());

        //types
        if (mFilterList.get(4).get("value").equals("1"))
            uri.appendQueryParameter("type", "digital");
        else if (mFilterList.get(5).get("value").equals("1"))
            uri.appendQueryParameter("type", "printable");

        // The callback returns Unit.INSTANCE because the request manager is written in Kotlin and
        // expects a Kotlin function result.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, response -> {

            // A null response builds an error dialog and hides the spinner. The pager and
            // indicator stay hidden from the start of the load.
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            //parse response
            boolean parseError = false;
            // Stays null if parsing throws, and can also be null when Gson is given an empty
            // document; the two cases lead to different views below.
            CustomSizeMappingObject customSizeMappingObject = null;
            try
            {
                Gson gson = new Gson();
                customSizeMappingObject = gson.fromJson(response.toString(), CustomSizeMappingObject.class);
            }
            catch (JsonSyntaxException ex)
            {
                // A malformed body is shown as "nothing found" rather than as an error dialog.
                parseError = true;
            }


            if (parseError)
            {
                mSpinner.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mIndicator.setVisibility(View.GONE);
                mTxtNothingFound.setVisibility(View.VISIBLE);
            }
            else
            {
                if (customSizeMappingObject != null)
                {
                    // Saved so loadMore can request the page after this one. With a first-page
                    // response of current_page 1, the next request asks for page 2.
                    mPage = customSizeMappingObject.customSizes.current_page;

                    //load the items into the list
                    mCustomSizeList.clear();
                    mCustomSizeList.addAll(customSizeMappingObject.customSizes.data);

                    if (mFirstTimeLoading)
                    {
                        mFirstTimeLoading = false;
                        // An empty first result keeps mEmptyList true, which hides the filter and
                        // layout entries in the menu.
                        if (!mCustomSizeList.isEmpty()) mEmptyList = false;
                    }

                    //update the view
                    if (customSizeMappingObject.customSizes.data.isEmpty())
                    {
                        // A filter that matches nothing shows the "nothing found" text in place of
                        // the pager.
                        mSpinner.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        mIndicator.setVisibility(View.GONE);
                        mTxtNothingFound.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mViewPager.setVisibility(View.VISIBLE);
                        mIndicator.setVisibility(View.VISIBLE);
                        mSpinner.setVisibility(View.GONE);
                        mTxtNothingFound.setVisibility(View.GONE);

                        //rebuild the pager pages
                        mViewPagerPages.clear();
                        // For example, last_page 3 gives three pager pages with a visible
                        // indicator, while last_page 1 hides it.
                        mIndicator.setVisibility(customSizeMappingObject.customSizes.lastPage > 1
                                ? View.VISIBLE : View.GONE);

                        //get the total number of views needed to be made
                        int pages = customSizeMappingObject.customSizes.lastPage;

                        //make the views
                        for (int i = 0; i < pages; i++)
                        {
                            // Both views are created for every page up front; only page 0 receives
                            // data here.
                            ListView lv = new ListView(mContext);
                            // Removes row dividers in list mode.
                            lv.setDivider(null);

                            GridView gridView = new GridView(mContext);
                            // Two columns, matching the two-row grid height worked out in
                            // onCreateView.
                            gridView.setNumColumns(2);

                            PagerView pagerView = new PagerView();
                            pagerView.listView = lv;
                            pagerView.gridView = gridView;
                            // An empty list marks the page as not yet loaded for onPageSelected.
                            pagerView.sizes = new ArrayList<>();

                            mViewPagerPages.add(pagerView);
                        }

                        //set pager
                        PagerAdapter adapter = new PagerAdapter(mViewPagerPages);
                        // A new adapter per load replaces all previous pages, including ones
                        // filled by loadMore.
                        mViewPager.setAdapter(adapter);
                        mViewPager.setCurrentItem(0);
                        // Page 0 gets its own copy, so a later clear of mCustomSizeList does not
                        // empty the displayed page.
                        mViewPagerPages.get(mViewPager.getCurrentItem()).sizes = new ArrayList<>(mCustomSizeList);
                        mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();

                        //set indicator
                        mIndicator.setViewPager(mViewPager, 0);
                        mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                        mIndicator.setSelectedColor(Settings.getThemeColor(mContext));
                        mIndicator.setFades(false);
                        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                        {
                            @Override
                            public void onPageScrolled(int i, float v, int i2)
                            {
                            }

                            @Override
                            public void onPageSelected(int i)
                            {
                                //pages without data are loaded on demand
                                if (mViewPagerPages.get(i).sizes.isEmpty())
                                {
                                    // The selected index is stored before loadMore runs, because
                                    // loadMore's response writes into mViewPagerPages at this
                                    // index.
                                    mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                    // The request asks for mPage + 1, the page after the last one
                                    // received, not a number derived from the selected index.
                                    loadMore();
                                }
                                else
                                {
                                    mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int i)
                            {
                            }
                        });
                    }

                }
                else
                {
                    // A null parse result builds an error dialog without changing which views are
                    // visible.
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                            mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Loads one more server page into the pager page at mViewPagerCurrentItem. Unlike loadData, it
     * keeps the existing pages and the adapter.
     */
    private void loadMore()
    {
        //set the view on loading data
        mViewPager.setPagingEnabled(false);
        // The pager stays visible while loading; only the spinner is shown on top of it.
        mTxtNothingFound.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        //build url from filter list here
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority(Settings.getServer().substring(0, Settings.getServer().length() - 1).replace("https://", ""));
        uri.path("custom-sizes/custom-sizes/" + mDealerID + "/dealer");

        uri.appendQueryParameter("pagination", "4");
        // For example, after page 2 has arrived mPage is 2, so page 3 is requested next.
        uri.appendQueryParameter("page", String.valueOf(mPage + 1));
        // Uses the same filter indexes as loadData, so the extra page matches the filter that
        // built the pages.
        uri.appendQueryParameter("search", mFilterList.get(1).get("value").toString());

        //types
        if (mFilterList.get(4).get("value").equals("1"))
            uri.appendQueryParameter("type", "digital");
        else if (mFilterList.get(5).get("value").equals("1"))
            uri.appendQueryParameter("type", "printable");

        // Captures the list instance, not its contents. Applying or clearing the filter assigns a
        // new ArrayList to mFilterList, so a changed reference marks a response as stale.
        final ArrayList<HashMap<String, Object>> requestFilterList = mFilterList;
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, response -> {

            // A page requested under an earlier filter is dropped.
            if (requestFilterList != mFilterList)
            {
                // Paging is turned back on even for a dropped response, otherwise the pager would
                // stay locked.
                mViewPager.setPagingEnabled(true);
                return Unit.INSTANCE;
            }

            // On a null response, swiping is re-enabled and the spinner hidden; the selected page
            // stays empty, so selecting it again retries.
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mSpinner.setVisibility(View.GONE);
                mViewPager.setPagingEnabled(true);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            // No JsonSyntaxException handler here, unlike loadData.
            CustomSizeMappingObject customSizeMappingObject = gson.fromJson(response.toString(), CustomSizeMappingObject.class);

            // Swiping is re-enabled before the result is applied, whether or not parsing produced
            // an object.
            mViewPager.setPagingEnabled(true);
            mSpinner.setVisibility(View.GONE);
            mTxtNothingFound.setVisibility(View.GONE);

            if (customSizeMappingObject != null)
            {
                // Moves the page cursor forward so the next loadMore asks for the following page.
                mPage = customSizeMappingObject.customSizes.current_page;

                // Written into the page that was selected when loadMore started, using the index
                // stored in onPageSelected.
                mViewPagerPages.get(mViewPagerCurrentItem).sizes = new ArrayList<>(customSizeMappingObject.customSizes.data);
                // Rebinds both views, since their old adapters still hold the previous empty list.
                mViewPagerPages.get(mViewPagerCurrentItem).setAdapter();
            }
            else
            {
                // A null parse result leaves the page empty, so selecting it again triggers
                // another request.
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Builds the six-entry filter model: search header, search text, type header, then the "all",
     * "digital" and "printable" checkboxes. loadData and loadMore read entries by position, so
     * reordering or inserting entries changes which values they send.
     */
    private void makeFilterList()
    {
        // Starts with empty search text and only "all" checked, so the first request sends no type
        // parameter.
        mFilterList = new ArrayList<>();

        HashMap<String, Object> tmpMap = new HashMap<>();
        tmpMap.put("title", mContext.getString(R.string.search));
        tmpMap.put("type", "header");
        mFilterList.add(tmpMap);

        // Index 1; its "value" is sent as the "search" parameter.
        tmpMap = new HashMap<>();
        tmpMap.put("value", "");
        tmpMap.put("type", "textInput");
        mFilterList.add(tmpMap);

        tmpMap = new HashMap<>();
        tmpMap.put("title", mContext.getString(R.string.type));
        tmpMap.put("type", "header");
        mFilterList.add(tmpMap);

        // Index 3. It is never read by a request; checking it just clears "digital" and
        // "printable".
        tmpMap = new HashMap<>();
        tmpMap.put("title", mContext.getString(R.string.all));
        tmpMap.put("value", "1");
        tmpMap.put("type", "checkBox");
        mFilterList.add(tmpMap);

        // Index 4; a value of "1" sends type=digital.
        tmpMap = new HashMap<>();
        tmpMap.put("title", mContext.getString(R.string.digital));
        tmpMap.put("value", "0");
        tmpMap.put("type", "checkBox");
        mFilterList.add(tmpMap);

        // Index 5; it is checked only if "digital" is not "1", so "digital" wins if both were set.
        tmpMap = new HashMap<>();
        tmpMap.put("title", mContext.getString(R.string.printable));
        tmpMap.put("value", "0");
        tmpMap.put("type", "checkBox");
        mFilterList.add(tmpMap);

    }

    ////////////////////////////////////////////////////////////////////////////////////
    ///   Ɔ  ɔ)    ɔ)
    ///   ( ‿-).      ) Display the filter
    ///  ( ( .ˇ\)__)
    ///
    ////////////////////////////////////////////////////////////////////////////////////
    private void showFilter()
    {
        //copy the main list to the temporary one
        mTmpFilterList = new ArrayList<>();
        // Each map is cloned so dialog edits touch only the copy. Cancelling or touching outside
        // leaves mFilterList and the loaded pages unchanged.
        for (int i = 0; i < mFilterList.size(); i++)
            mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());

        // The cast requires mContext to be an Activity, as hideKeyboard also does.
        @SuppressLint("InflateParams") final View layout = ((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.dialog_list_with_buttons, null);

        //create the dialog
        final Dialog filterDialog = new Dialog(mContext, R.style.DialogSlideAnim);
        // The title bar is removed because the layout supplies its own title frame, tinted below.
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(layout);
        filterDialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own shape show around the content.
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //setup the dialog
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.set_filter);
        FrameLayout lin = (FrameLayout) layout.findViewById(R.id.titleFrame);
        lin.setBackgroundColor(Settings.getThemeColor(mContext));

        //setup listview adapter
        ListView lvListView = (ListView) layout.findViewById(R.id.lvOptions);
        // The adapter is given the temporary list, so edits in the list view change only the copy.
        mFilterAdapter = new FilterPinnedSectionListViewAdapter(mContext, mTmpFilterList);
        lvListView.setAdapter(mFilterAdapter);

        //handle list clicks
        lvListView.setOnItemClickListener((arg0, arg1, position, arg3) ->
        {
            // Header and text-input rows ignore taps; only checkbox rows react here.
            if (mTmpFilterList.get(position).get("type").equals("checkBox"))
            {
                // The keyboard is hidden so it does not cover the list after a checkbox tap.
                hideKeyboard();

                //if you have a check box set all check boxes to false
                for (int i = 0; i < mTmpFilterList.size(); i++)
                    if (mTmpFilterList.get(i).get("type").equals("checkBox"))
                        mTmpFilterList.get(i).put("value", "0");

                //check the selected box
                mTmpFilterList.get(position).put("value", "1");

                //refresh the filter adapter to show changes.
                mFilterAdapter.notifyDataSetChanged();
            }
        });

        //handle the buttons
        Button btnClear = (Button) layout.findViewById(R.id.btnClear);
        // Clear uses a neutral grey while Filter uses the theme colour.
        btnClear.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
        // Clear resets the copy, commits it and reloads in one step, with no separate Filter tap
        // needed.
        btnClear.setOnClickListener(v -> {
            //simply clear filter options
            for (int i = 0; i < mTmpFilterList.size(); i++)
            {
                // Inside the loop, so the keyboard is hidden once per entry; calls after the first
                // find no focused view.
                hideKeyboard();

                //clear the text input
                if (mTmpFilterList.get(i).get("type").equals("textInput"))
                    mTmpFilterList.get(i).put("value", "");

                //reset the check boxes so only "all" is selected
                if (mTmpFilterList.get(i).get("type").equals("checkBox") &&
                        mTmpFilterList.get(i).get("title").equals(mContext.getString(R.string.all)))
                    mTmpFilterList.get(i).put("value", "1");
                else if (mTmpFilterList.get(i).get("type").equals("checkBox") &&
                        !mTmpFilterList.get(i).get("title").equals(mContext.getString(R.string.all)))
                    mTmpFilterList.get(i).put("value", "0");
            }

            //save the filter list but clear out the inputted value
            mFilterList = new ArrayList<>();
            // The cleared copy is cloned again into a new list, so the dialog's maps are not
            // shared with the committed filter, and the new reference makes in-flight loadMore
            // responses stale.
            for (int i = 0; i < mTmpFilterList.size(); i++)
            {
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }

            filterDialog.dismiss();
            // Reloads from page one with the reset filter.
            loadData();
        });
        Button btnFilter = (Button) layout.findViewById(R.id.btnFilter);
        btnFilter.setBackgroundColor(Settings.getThemeColor(mContext));
        btnFilter.setOnClickListener(v -> {
            // Focus is cleared before copying, so the typed search text is taken from the current
            // state of the list.
            lvListView.clearFocus();
            hideKeyboard();

            // A new list instance replaces the committed filter, which loadMore's stale check
            // relies on.
            mFilterList = new ArrayList<>();
            for (int i = 0; i < mTmpFilterList.size(); i++)
            {
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }

            filterDialog.dismiss();
            // A new filter needs a new page count, so the whole pager is rebuilt from page one.
            loadData();
        });

        // The window flags are changed after show, once the dialog window exists.
        filterDialog.show();
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog's search field get
        // focus and the soft keyboard.
        filterDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown when the dialog opens, ready for the search text.
        filterDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Cancelling by back or by an outside touch closes the keyboard but leaves the filter
        // unchanged.
        filterDialog.setOnCancelListener(dialogInterface -> hideKeyboard());
    }

    ////////////////////////////////////////////////////////////////////////////////////
    ///   ƆÞ  ɔÞ    ɔÞ
    ///   ( ‿-).      ) Hide the soft keyboard
    ///  ( (ÞcÞ)_)
    ///
    ////////////////////////////////////////////////////////////////////////////////////
    private void hideKeyboard()
    {
        // Nothing happens when no view has focus; otherwise the keyboard is closed for that view's
        // window and its focus dropped.
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            view.clearFocus();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    ///   ƆÞ  ɔÞ    ɔÞ
    ///   ( ‿-).      ) Add a custom size
    ///  ( (ÞcÞ)_)
    ///
    ////////////////////////////////////////////////////////////////////////////////////
    private void showCustomSize()
    {
        // Opens the editor with only a dealer id, which starts a new size. Cell taps open the same
        // screen with a size id.
        Intent intent = new Intent(getActivity(), EditCustomSize.class);
        Bundle bundle = new Bundle();
        bundle.putString("dealer_id", mDealerID);
        intent.putExtras(bundle);
        // Request code 1 is shared with the cell click handlers, so one onActivityResult branch
        // handles both adding and editing.
        startActivityForResult(intent, 1);
        // The slide-up transition is applied to the host activity, which performs the transition.
        getActivity().overridePendingTransition(R.anim.push_up, R.anim.stay_still);
    }

    /**
     * A cancelled or failed edit leaves the current pages as they are.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // A saved change can alter the item count and the page count, so everything is
            // reloaded from page one.
            loadData();
        }
    }

    /**
     * Caches a cell's child views in its tag so recycled cells skip findViewById. Both cell
     * layouts must supply every id looked up here.
     */
    private static final class viewHolder
    {
        SwipeLayout swipeLayout;
        LoadingWheel spinner;
        ImageView imgAvatar;
        TextView txtTitle, txtOption1, txtOption2, txtOption3;
        LinearLayout linearLayout;
    }

    /*** Adapters ***/
    public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter
    {
        /**
         * The same Vector as mViewPagerPages, so the page count follows it.
         */
        private final Vector<PagerView> pages;

        public PagerAdapter(Vector<PagerView> pages)
        {
            this.pages = pages;
        }

        /**
         * Adds the GridView for setting "0" and the ListView otherwise, and returns the view
         * itself as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            AbsListView abs;
            if (Settings.getDealerCustomSizeWidgetType(mContext).equals("0"))
                abs = pages.get(position).gridView;
            else
                abs = pages.get(position).listView;

            // A page's view is removed in destroyItem before it can be added again, so a view
            // never has two parents.
            container.addView(abs);
            return abs;
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Works because instantiateItem returns the view as its key.
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override public int getItemPosition(Object object)
        {
            // Treats every page as changed on notifyDataSetChanged, so the pager re-creates all
            // pages after a layout switch.
            return POSITION_NONE;
        }
    }

    /**
     * Binds one page's sizes to cells. The layout setting is read for each row, so a switch shows
     * on the next rebind.
     */
    public class WidgetAdapter extends BaseAdapter
    {
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * Kept by reference; PagerView.setAdapter makes a new adapter when the page's list is
         * replaced.
         */
        private final List<Size> sizes;

        public WidgetAdapter(List<Size> sizes)
        {
            this.sizes = sizes;
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount()
        {
            return sizes.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position)
        {
            // Returns the position, not the Size; callers that need the item read sizes directly.
            return position;
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position)
        {
            // The id is the position. Together with hasStableIds true this holds only while a
            // list's contents stay fixed, which they do, since a reload builds new adapters.
            return position;
        }

        /**
         * Type 0 is the vertical grid cell and type 1 the horizontal list cell. With
         * getViewTypeCount of 2, a recycled cell is only reused for the same layout.
         */
        @Override public int getItemViewType(int position)
        {
            if (Settings.getDealerCustomSizeWidgetType(mContext).equals("0"))
                return 0;
            else
                return 1;
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the
         * View is inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the cell's layout file to the View.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to
         *                    convert this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            viewHolder holder;

            // Both branches bind identically and differ only in the inflated layout.
            switch (getItemViewType(position))
            {
                case 0://vertical
                {
                    if (convertView == null)
                    {
                        // Inflated with the parent but not attached, so the cell layout's own
                        // layout parameters are applied.
                        convertView = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);

                        holder = new viewHolder();

                        holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                        holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
                        holder.spinner = (LoadingWheel) convertView.findViewById(R.id.spinner);
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = (TextView) convertView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = (TextView) convertView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = (TextView) convertView.findViewById(R.id.txtOption3);

                        convertView.setTag(holder);
                    }
                    else
                    {
                        holder = (viewHolder) convertView.getTag();
                    }

                    // Captured as final for the click listener below, which outlives this call.
                    final Size tmpSize = sizes.get(position);

                    // Swiping is turned off, so the cell only responds to taps.
                    holder.swipeLayout.setSwipeEnabled(false);

                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    holder.spinner.setVisibility(View.VISIBLE);
                    // The spinner shows until the image arrives. It is hidden at once when there
                    // is no image key.
                    holder.spinner.spin();
                    if (tmpSize.image != null)
                    {
                        // A Size with an image but a null key falls back to the no-image drawable,
                        // like a Size without an image.
                        String imageKey = tmpSize.image.tKey();
                        if (imageKey != null)
                            S3FileDownloader.setImage(imageKey, mContext, holder.spinner, holder.imgAvatar);
                        else
                        {
                            holder.spinner.setVisibility(View.INVISIBLE);
                            holder.imgAvatar.setImageResource(R.drawable.no_image);
                        }
                    }
                    else
                    {
                        holder.spinner.setVisibility(View.INVISIBLE);
                        holder.imgAvatar.setImageResource(R.drawable.no_image);
                    }
                    holder.txtTitle.setText(tmpSize.name);


                    // Only "printable" and "digital" write txtOption1; for any other type the text
                    // view keeps what it held before.
                    if (tmpSize.type.equals("printable"))
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF &
                                Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.printable)));
                    else if (tmpSize.type.equals("digital"))
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF &
                                Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.digital)));

                    // The mask drops the alpha byte so the colour fits a six-digit HTML value; for
                    // example 0xFF3366CC becomes "#3366CC".
                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF &
                            Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.areas_available) + ": </font></b>" + tmpSize.areaCount));

                    // Hidden to match the cell that was measured for the pager height.
                    holder.txtOption3.setVisibility(View.GONE);

                    // The listener is set on every bind, so a recycled cell always opens the size
                    // it now shows.
                    holder.linearLayout.setOnClickListener(view1 -> {
                        Intent intent = new Intent(mContext, EditCustomSize.class);
                        intent.putExtra("size_id", tmpSize.sizeID);
                        startActivityForResult(intent, 1);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                    break;
                }
                // Same steps as the vertical case, using the horizontal cell layout.
                case 1://horizontal
                {
                    if (convertView == null)
                    {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);

                        holder = new viewHolder();

                        holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                        holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
                        holder.spinner = (LoadingWheel) convertView.findViewById(R.id.spinner);
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        holder.txtOption1 = (TextView) convertView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = (TextView) convertView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = (TextView) convertView.findViewById(R.id.txtOption3);


                        convertView.setTag(holder);
                    }
                    else
                    {
                        holder = (viewHolder) convertView.getTag();
                    }

                    // Read after the holder is resolved, for both new and recycled cells.
                    final Size tmpSize = sizes.get(position);

                    holder.swipeLayout.setSwipeEnabled(false);

                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.spinner.spin();

                    //load image
                    if (tmpSize.image != null)
                    {
                        String imageKey = tmpSize.image.tKey();
                        if (imageKey != null)
                            S3FileDownloader.setImage(imageKey, mContext, holder.spinner, holder.imgAvatar);
                        else
                        {
                            holder.spinner.setVisibility(View.INVISIBLE);
                            holder.imgAvatar.setImageResource(R.drawable.no_image);
                        }
                    }
                    else
                    {
                        holder.spinner.setVisibility(View.INVISIBLE);
                        holder.imgAvatar.setImageResource(R.drawable.no_image);
                    }

                    holder.txtTitle.setText(tmpSize.name);
                    // The same type label rule as the vertical case.
                    if (tmpSize.type.equals("printable"))
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF &
                                Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.printable)));
                    else if (tmpSize.type.equals("digital"))
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF &
                                Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.digital)));

                    // The same colour masking as the vertical case, for the area count line.
                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", 0xFFFFFF &
                            Settings.getThemeColor(mContext)) + ">" + mContext.getString(R.string.areas_available) + ": </font></b>" + tmpSize.areaCount));

                    holder.txtOption3.setVisibility(View.GONE);

                    // Opens the editor for this size with request code 1, so a saved edit reloads
                    // the widget through onActivityResult.
                    holder.linearLayout.setOnClickListener(view1 -> {
                        Intent intent = new Intent(mContext, EditCustomSize.class);
                        intent.putExtra("size_id", tmpSize.sizeID);
                        startActivityForResult(intent, 1);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                    break;
                }
                // Not reached, because getItemViewType returns only 0 or 1.
                default:
                    break;
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount()
        {
            // Must match the two values getItemViewType can return.
            return 2;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }
    }

    /*** Model Mapping ***/
    private static class CustomSizeMappingObject implements Serializable
    {
        /**
         * Matches the "customSizes" object in the response: the items under "data", plus
         * "current_page" and "last_page" read into the fields below.
         */
        private static class Data implements Serializable
        {
            /**
             * Defaults to empty when "data" is missing, which loadData treats as nothing found.
             */
            List<Size> data = new ArrayList<>();
            @SerializedName("current_page")
            Integer current_page = 0;
            /**
             * Default 0 when the key is missing. loadData makes one pager page per unit of this
             * value.
             */
            @SerializedName("last_page")
            Integer lastPage = 0;
        }

        /**
         * Mapped from the JSON key "customSizes", taken from the field name since it has no
         * SerializedName.
         */
        public Data customSizes;
    }
}
