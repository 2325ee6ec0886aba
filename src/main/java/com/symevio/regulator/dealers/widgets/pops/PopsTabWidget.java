/*
 * Shows a dealer's POP inventory as a paged card widget with four products per page, drawn either
 * as a two-column grid or as a list depending on a stored setting. onCreateView reads the fragment
 * arguments, sizes the pager from a measured cell, and starts loadFilter and loadData in parallel.
 * loadData fetches the first chunk and builds one empty page per four items of the reported total,
 * filling only page 0. Swiping to a page that has no products calls loadMore, which fills that
 * page with the next chunk using the server's skip cursor. The filter dialog edits a copy of the
 * category rows and, on Done or Clear, commits the copy, resets the cursor and reloads.
 */
package com.symevio.regulator.dealers.widgets.pops;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.globalClasses.HeightResizeAnimation;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.Image;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Product;
import com.symevio.regulator.other.ItemInfo;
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

public class PopsTabWidget extends Fragment {
    private Context mContext;
    private String mDealerID;
    private MenuItem mContactGroup;
    private LoadingWheel mSpinner;
    private UnderlinePageIndicator mIndicator;
    private CustomViewPager mViewPager;
    private ImageView imgMenu;
    private TextView mTxtNothingFound;
    /**
     * Skip cursor sent with every request; replaced by the server's next_skip after each response
     * and reset to "0" whenever a filter is committed.
     */
    private String mNextSkip = "0";
    /**
     * Items from the most recent full load; page 0 receives a copy of this list.
     */
    private final List<Product> mPopInventoryList = new ArrayList<>();
    /**
     * One entry per pager page; the same Vector instance is handed to PagerAdapter, so clearing or
     * adding here changes what the adapter sees.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();
    /**
     * Flat filter rows built by loadFilter: index 0 search header, index 1 the search text row,
     * index 2 categories header, then one checkbox row per category. Null until categories arrive.
     */
    private ArrayList<HashMap<String, Object>> mFilterList;
    /**
     * Working copy edited inside the filter dialog; only copied back into mFilterList on Done or
     * Clear.
     */
    private ArrayList<HashMap<String, Object>> mTmpFilterList;
    private FilterPinnedSectionListViewAdapter mFilterAdapter;
    /**
     * While true, loadData sends no search or category parameters; the first successful response
     * clears it.
     */
    private boolean mFirstTimeLoading = true;
    /**
     * Set only from the first load's result; gates whether the Filter entry appears in the popup
     * menu.
     */
    private boolean mEmptyList = true;
    /**
     * Page index that the next loadMore response is written into; recorded on page selection.
     */
    private int mViewPagerCurrentItem = 0;
    /**
     * Raised by every full load. A loadMore response started under an older value is ignored.
     */
    private int mLoadGeneration = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // fragment_card_pager_with_header provides the title, menu icon, pager, indicator, spinner
        // and empty text used below.
        View rootView = inflater.inflate(R.layout.fragment_card_pager_with_header, container, false);
        mContext = getActivity();
        // Arguments are required: "dealerID" and a Serializable "contactGroup" MenuItem are used
        // unchecked; "dealerWidget" may be absent and is null-checked.
        mDealerID = getArguments().getString("dealerID");
        mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");
        DealerWidget mDealerWidget = (DealerWidget) getArguments().getSerializable("dealerWidget");

        mTxtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_pop));

        mViewPager = rootView.findViewById(R.id.viewPager);
        mIndicator = rootView.findViewById(R.id.indicator);
        // The pager height is fixed from one measured cell: setting "0" (grid) shows four items as
        // two rows of vertical cells, anything else (list) as four rows. txtOption3 is hidden
        // first because getView also hides it, so the measured height matches the real cells. For
        // example, a 180px vertical cell gives a 360px pager.
        if (Settings.getDealerPopWidgetType(mContext).equals("0")) {
            View view = inflater.inflate(R.layout.cell_universal_vertical_grid_item, null, false);
            view.findViewById(R.id.txtOption3).setVisibility(View.GONE);
            // UNSPECIFIED specs let the cell report its natural height with no parent constraint.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mViewPager.getLayoutParams().height = view.getMeasuredHeight() * 2;
        } else {
            View view = inflater.inflate(R.layout.cell_universal_horizontal_grid_item, null, false);
            view.findViewById(R.id.txtOption3).setVisibility(View.GONE);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mViewPager.getLayoutParams().height = (view.getMeasuredHeight() * 4);
        }

        mSpinner = rootView.findViewById(R.id.spinner);
        // Spinner stays visible until the first response hides it.
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();

        TextView txtTitle = rootView.findViewById(R.id.txtWidgetTitle);
        if (mDealerWidget != null) {
            txtTitle.setText(mDealerWidget.name);
        }

        imgMenu = rootView.findViewById(R.id.imgMenu);
        imgMenu.setColorFilter(Settings.getThemeColor(mContext));
        // Hidden until a load returns at least one product.
        imgMenu.setVisibility(View.GONE);
        imgMenu.setOnClickListener(v -> {
            if (isAdded()) {
                // The menu is rebuilt on every tap so its entries reflect the current mode and
                // filter availability. Item ids: 0 opens the filter, 1 switches to grid, 2
                // switches to list.
                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(mContext, imgMenu);
                // Filter is offered only if the first load returned items and the category rows
                // have been loaded.
                if (!mEmptyList && mFilterList != null) {
                    popupMenu.getMenu().add(1, 0, 1, mContext.getString(R.string.filter));
                }
                // Only the mode that is not currently active is offered.
                if (Settings.getDealerPopWidgetType(mContext).equals("1")) {
                    popupMenu.getMenu().add(1, 1, 1, mContext.getString(R.string.grid_view));
                } else {
                    popupMenu.getMenu().add(1, 2, 1, mContext.getString(R.string.list_view));
                }
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case 0:
                            showFilter();
                            return true;
                        case 1:
                            // The setting must be written before notifyDataSetChanged, because
                            // instantiateItem and getItemViewType read it; with POSITION_NONE
                            // every page is re-instantiated with its grid view.
                            Settings.setDealerPopWidgetType(mContext, "0");
                            View view1 = ((LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.cell_universal_vertical_grid_item, null, false);
                            view1.findViewById(R.id.txtOption3).setVisibility(View.GONE);
                            view1.measure(View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED));
                            // The animation is given the new two-row grid height and the pager's
                            // current height.
                            HeightResizeAnimation animation1 = new HeightResizeAnimation(mViewPager,
                                    (view1.getMeasuredHeight() * 2), mViewPager.getLayoutParams().height);
                            animation1.setDuration(50);
                            mViewPager.startAnimation(animation1);
                            if (mViewPager.getAdapter() != null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                            return true;
                        // Mirror of case 1: switches to list mode and resizes the pager to four
                        // horizontal-cell rows.
                        case 2:
                            Settings.setDealerPopWidgetType(mContext, "1");
                            View view = ((LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.cell_universal_horizontal_grid_item, null, false);
                            view.findViewById(R.id.txtOption3).setVisibility(View.GONE);
                            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED));
                            HeightResizeAnimation animation = new HeightResizeAnimation(mViewPager,
                                    (view.getMeasuredHeight() * 4), mViewPager.getLayoutParams().height);
                            animation.setDuration(50);
                            mViewPager.startAnimation(animation);
                            if (mViewPager.getAdapter() != null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                            return true;
                    }
                    return true;
                });
                popupMenu.show();
            }
        });

        // Both requests run independently; the first data response may arrive before mFilterList
        // exists, which is harmless because the first load sends no filter.
        loadFilter();
        loadData();
        return rootView;
    }

    private void loadData() {
        // Raising the generation makes any loadMore response still in flight return without
        // touching the pages.
        mLoadGeneration++;
        // Re-enables swiping in case a pending loadMore had disabled it.
        mViewPager.setPagingEnabled(true);
        mTxtNothingFound.setVisibility(View.GONE);
        // Pager and indicator stay hidden until a non-empty response rebuilds them.
        mViewPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        // build the url
        Uri.Builder builder = new Uri.Builder();
        // Path carries the contact group id, the dealer id and a fixed page size of 4, which
        // matches the per-page division below.
        builder.path("contacts/pages/pops/"
                + mContactGroup.itemID
                + "/pop-inventory/"
                + mDealerID
                + "/large-pop"
                + "/4");
        builder.appendQueryParameter("skip", mNextSkip);
        // Filter parameters are omitted on the first load and when no category rows exist.
        if (mFilterList != null && !mFilterList.isEmpty() && !mFirstTimeLoading) {
            // Index 1 is always the text input row, given the order loadFilter builds.
            builder.appendQueryParameter("search", mFilterList.get(1).get("value").toString());
            String categoriesIDs = "";
            // Checked checkbox rows are joined with ", ": ids 7 and 12 checked give "7, 12". No
            // parameter is sent when nothing is checked.
            for (int i = 0; i < mFilterList.size(); i++) {
                if (mFilterList.get(i).get("type").equals("checkBox")
                        && mFilterList.get(i).get("value").equals("1")) {
                    if (categoriesIDs.equals("")) {
                        categoriesIDs = categoriesIDs + mFilterList.get(i).get("id");
                    } else {
                        categoriesIDs = categoriesIDs + ", " + mFilterList.get(i).get("id");
                    }
                }
            }
            if (!categoriesIDs.equals("")) {
                builder.appendQueryParameter("categories", categoriesIDs);
            }
        }

        NetworkRequestManager.Companion.getInstance(mContext)
                .jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
                    // On a null response the error dialog is shown and the spinner hidden, but the
                    // pager remains hidden.
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    try {
                        ProductInventoryMappingObject productInventoryMappingObject =
                                gson.fromJson(String.valueOf(response), ProductInventoryMappingObject.class);
                        if (productInventoryMappingObject != null) {
                            // Stored so the first loadMore continues after this chunk.
                            mNextSkip = productInventoryMappingObject.data.nextSkip;
                            mPopInventoryList.clear();
                            mPopInventoryList.addAll(productInventoryMappingObject.pops);

                            // mEmptyList is fixed by the unfiltered first result, so a later
                            // filter that returns nothing does not remove the Filter entry.
                            if (mFirstTimeLoading) {
                                mFirstTimeLoading = false;
                                mEmptyList = mPopInventoryList.isEmpty();
                            }

                            // The menu icon is shown once any load returns items and is not hidden
                            // again here.
                            if (!mPopInventoryList.isEmpty()) {
                                imgMenu.setVisibility(View.VISIBLE);
                            }

                            // An empty chunk replaces the pager with the "no pop" text.
                            if (productInventoryMappingObject.pops.isEmpty()) {
                                mSpinner.setVisibility(View.GONE);
                                mViewPager.setVisibility(View.GONE);
                                mIndicator.setVisibility(View.GONE);
                                mTxtNothingFound.setVisibility(View.VISIBLE);
                            } else {
                                mViewPager.setVisibility(View.VISIBLE);
                                mSpinner.setVisibility(View.GONE);
                                mTxtNothingFound.setVisibility(View.GONE);

                                // All previous pages are discarded; the adapter built below
                                // replaces the old one.
                                mViewPagerPages.clear();
                                // Page count from the reported total: total "10" gives 10 / 4 =
                                // 2.5, rounded up to 3 pages. The indicator shows only when more
                                // than one page exists.
                                int pages = (int) Math.ceil((Double.parseDouble(productInventoryMappingObject.data.total) / 4));
                                mIndicator.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);
                                // Every page gets its own list and grid view and an empty product
                                // list; pages other than 0 are filled on demand by loadMore.
                                for (int i = 0; i < pages; i++) {
                                    ListView listView = new ListView(mContext);
                                    listView.setDivider(null);

                                    GridView gridView = new GridView(mContext);
                                    gridView.setNumColumns(2);

                                    PagerView pagerView = new PagerView();
                                    pagerView.listView = listView;
                                    pagerView.gridView = gridView;
                                    pagerView.products = new ArrayList<>();

                                    mViewPagerPages.add(pagerView);
                                }
                                PagerAdapter adapter = new PagerAdapter(mViewPagerPages);
                                mViewPager.setAdapter(adapter);
                                mViewPager.setCurrentItem(0);
                                // After setCurrentItem(0) this is page 0; it receives a copy of
                                // the first chunk and fresh adapters.
                                mViewPagerPages.get(mViewPager.getCurrentItem()).products = new ArrayList<>(mPopInventoryList);
                                mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();
                                mIndicator.setViewPager(mViewPager, 0);

                                mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                                mIndicator.setSelectedColor(Settings.getThemeColor(mContext));
                                mIndicator.setFades(false);
                                // The listener is registered on the indicator, which is bound to
                                // the pager on the line above.
                                mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        // An empty page triggers loadMore; the index is recorded
                                        // first so the response fills this page. Because loadMore
                                        // continues from mNextSkip, chunks arrive in the order
                                        // pages are first visited.
                                        if (mViewPagerPages.get(position).products.isEmpty()) {
                                            mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                            loadMore();
                                        } else {
                                            mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                        }
                                    }

                                    @Override
                                    public void onPageScrolled(int state, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int arg0) {

                                    }
                                });
                            }
                        } else {
                            CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                                    mContext.getString(R.string.functional_error));
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                        }
                    } catch (JsonSyntaxException e) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                });
    }

    private void loadMore() {
        // Swiping is disabled while a chunk loads so the user cannot leave the page that
        // mViewPagerCurrentItem points to.
        mViewPager.setPagingEnabled(false);
        mTxtNothingFound.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        // build the url
        Uri.Builder builder = new Uri.Builder();
        builder.path("contacts/pages/pops/"
                + mContactGroup.itemID
                + "/pop-inventory/"
                + mDealerID
                + "/large-pop"
                + "/4");
        // Continues from the cursor left by the last full load or loadMore.
        builder.appendQueryParameter("skip", mNextSkip);
        // Captured generation is compared in the callback to detect a full reload that started
        // after this request.
        final int generation = mLoadGeneration;
        // Unlike loadData, filter parameters are sent whenever category rows exist, regardless of
        // mFirstTimeLoading.
        if (mFilterList != null) {
            builder.appendQueryParameter("search", mFilterList.get(1).get("value").toString());
            String categoriesIDs = "";
            for (int i = 0; i < mFilterList.size(); i++) {
                if (mFilterList.get(i).get("type").equals("checkBox")
                        && mFilterList.get(i).get("value").equals("1")) {
                    if (categoriesIDs.equals("")) {
                        categoriesIDs = categoriesIDs + mFilterList.get(i).get("id");
                    } else {
                        categoriesIDs = categoriesIDs + ", " + mFilterList.get(i).get("id");
                    }
                }
            }
            if (!categoriesIDs.equals("")) {
                builder.appendQueryParameter("categories", categoriesIDs);
            }
        }

        NetworkRequestManager.Companion.getInstance(mContext)
                .jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
                    // A response from before the latest full load is dropped, since its page index
                    // and cursor refer to pages that no longer exist.
                    if (generation != mLoadGeneration) {
                        return Unit.INSTANCE;
                    }
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                        mViewPager.setPagingEnabled(true);
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    try {
                        ProductInventoryMappingObject productInventoryMappingObject =
                                gson.fromJson(String.valueOf(response), ProductInventoryMappingObject.class);
                        // Paging and spinner are restored before the parsed result is checked, so
                        // a null result still leaves swiping enabled.
                        mViewPager.setPagingEnabled(true);
                        mSpinner.setVisibility(View.GONE);
                        mTxtNothingFound.setVisibility(View.GONE);

                        if (productInventoryMappingObject != null) {
                            mNextSkip = productInventoryMappingObject.data.nextSkip;
                            // The recorded page's product list is replaced by this chunk and new
                            // adapters are attached to both its views.
                            mViewPagerPages.get(mViewPagerCurrentItem).products =
                                    new ArrayList<>(productInventoryMappingObject.pops);
                            mViewPagerPages.get(mViewPagerCurrentItem).setAdapter();
                        } else {
                            CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                                    mContext.getString(R.string.functional_error));
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                            mSpinner.setVisibility(View.GONE);
                        }
                    } catch (JsonSyntaxException e) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                        mViewPager.setPagingEnabled(true);
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Serves the prebuilt views held by each PagerView rather than inflating pages.
     */
    public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final Vector<PagerView> pages;

        public PagerAdapter(Vector<PagerView> pages) {
            this.pages = pages;
        }

        @Nullable
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            // The view added depends on the mode at the moment the page is instantiated; the other
            // view of the pair stays detached.
            if (Settings.getDealerPopWidgetType(mContext).equals("0")) {
                page = pages.get(position).gridView;
            } else {
                page = pages.get(position).listView;
            }
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are identified by view identity, since instantiateItem returns the view
            // itself.
            return view.equals(o);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the PagerView keeps it, so it can be added again when the
            // page returns.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page,
            // which is how a mode switch swaps grid and list views.
            return POSITION_NONE;
        }

    }

    /**
     * Pairs both display views of one page with that page's products.
     */
    private class PagerView implements Serializable {
        public ListView listView;
        public GridView gridView;
        public List<Product> products;

        /**
         * Each view gets its own WidgetAdapter over the same product list, so both modes show the
         * same items; must be called again whenever products is replaced.
         */
        public void setAdapter() {
            listView.setAdapter(new WidgetAdapter(products));
            gridView.setAdapter(new WidgetAdapter(products));
        }
    }

    /**
     * Renders one product cell, choosing the vertical or horizontal layout from the stored mode.
     */
    public class WidgetAdapter extends BaseAdapter {
        private final List<Product> products;
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public WidgetAdapter(List<Product> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Product; callers get the product from products
            // directly.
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
        public int getViewTypeCount() {
            // Two view types keep recycled grid cells and list cells apart, so a convertView is
            // only reused for the layout it was inflated from.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type at a given moment, read from the current setting.
            if (Settings.getDealerPopWidgetType(mContext).equals("0")) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Cases 0 and 1 differ only in the inflated layout; both fill the same ViewHolder
            // fields.
            final int type = getItemViewType(position);
            switch (type) {
                case 0:
                    // ViewHolder pattern
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);
                        viewHolder = new ViewHolder();
                        viewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        viewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);
                        viewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        viewHolder.spinner = convertView.findViewById(R.id.spinner);
                        viewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        viewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        viewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        viewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }

                    final Product product0 = products.get(position);

                    // setup view
                    viewHolder.swipeLayout.setSwipeEnabled(false);

                    viewHolder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    viewHolder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    // The spinner is shown on every bind and hidden either below for products
                    // without an image key or by S3FileDownloader.
                    viewHolder.spinner.setVisibility(View.VISIBLE);
                    viewHolder.spinner.spin();
                    String tKey0 = product0.mainImage.tKey();
                    // An empty image key shows the bundled placeholder instead of downloading.
                    if (tKey0.equals("")) {
                        viewHolder.imgAvatar.setImageResource(R.drawable.no_image);
                        viewHolder.spinner.setVisibility(View.INVISIBLE);
                    } else {
                        S3FileDownloader.setImage(tKey0, mContext, viewHolder.spinner, viewHolder.imgAvatar);
                    }
                    viewHolder.txtTitle.setText(product0.name);

                    // hex color
                    @SuppressLint("DefaultLocale") String mHexThemeColor = String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext)));

                    viewHolder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + mHexThemeColor + ">" + mContext.getString(R.string.quantity) + ": </font></b>" + product0.quantity));
                    // The price is prefixed with a literal "$" after the bold coloured label.
                    viewHolder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + mHexThemeColor + ">" + mContext.getString(R.string.price) + ": </font></b>$" + product0.price));
                    viewHolder.txtOption3.setVisibility(View.GONE);

                    // A new listener is set on each bind so a recycled cell opens the product it
                    // now shows.
                    viewHolder.linearLayout.setOnClickListener(v -> {
                        // ItemInfo receives the product id and the fixed item type "pop".
                        Intent intent = new Intent(mContext, ItemInfo.class);
                        intent.putExtra("itemID", product0.productID);
                        intent.putExtra("itemType", "pop");
                        startActivity(intent);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });

                    return convertView;
                case 1:
                    // ViewHolder pattern
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        viewHolder = new ViewHolder();
                        viewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        viewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);
                        viewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        viewHolder.spinner = convertView.findViewById(R.id.spinner);
                        viewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        viewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        viewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        viewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }

                    // Same binding as case 0, for the horizontal list cell.
                    final Product product1 = products.get(position);

                    // setup view
                    viewHolder.swipeLayout.setSwipeEnabled(false);

                    viewHolder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    viewHolder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    viewHolder.spinner.setVisibility(View.VISIBLE);
                    viewHolder.spinner.spin();
                    String tKey1 = product1.mainImage.tKey();
                    if (tKey1.equals("")) {
                        viewHolder.imgAvatar.setImageResource(R.drawable.no_image);
                        viewHolder.spinner.setVisibility(View.INVISIBLE);
                    } else {
                        S3FileDownloader.setImage(tKey1, mContext, viewHolder.spinner, viewHolder.imgAvatar);
                    }
                    viewHolder.txtTitle.setText(product1.name);

                    // hex color
                    @SuppressLint("DefaultLocale") String mHexThemeColor0 = String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext)));

                    viewHolder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + mHexThemeColor0 + ">" + mContext.getString(R.string.quantity) + ": </font></b>" + product1.quantity));
                    viewHolder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + mHexThemeColor0 + ">" + mContext.getString(R.string.price) + ": </font></b>$" + product1.price));
                    viewHolder.txtOption3.setVisibility(View.GONE);

                    // Same per-bind click handling as case 0.
                    viewHolder.linearLayout.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, ItemInfo.class);
                        intent.putExtra("itemID", product1.productID);
                        intent.putExtra("itemType", "pop");
                        startActivity(intent);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });

                    return convertView;
            }
            return convertView;
        }

        /**
         * Caches subview lookups on the cell's tag so recycled cells skip findViewById.
         */
        private final class ViewHolder {
            SwipeLayout swipeLayout;
            LinearLayout linearLayout;
            ImageView imgAvatar;
            LoadingWheel spinner;
            TextView txtTitle;
            TextView txtOption1;
            TextView txtOption2;
            TextView txtOption3;
        }
    }

    /**
     * Gson target for the inventory response: data.next_skip and data.total arrive as strings; of
     * the lists, only pops is read here.
     */
    @SuppressWarnings("unused")
    private static class ProductInventoryMappingObject implements Serializable {
        private static class Data implements Serializable {
            @SerializedName("next_skip")
            String nextSkip;
            /**
             * Total item count across all chunks, parsed as a number to compute the page count.
             */
            String total;
        }

        Data data;
        public List<Product> pops;
        List<Product> fixtures;
        List<Field> customFields;
        List<Image> files;
    }

    /**
     * Fetches the categories for the contact group and builds the filter rows once; only on a
     * non-null response is mFilterList replaced.
     */
    private void loadFilter() {
        // build the url
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET,
                "contacts/pages/pops/"
                        + mContactGroup.itemID
                        + "/load-categories",
                null,
                response -> {
                    // A null response leaves mFilterList null, which keeps the Filter entry out of
                    // the menu.
                    if (response == null) {
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    CategoryMappingObject categoryMappingObject = gson.fromJson(String.valueOf(response), CategoryMappingObject.class);
                    // Row order matters: loadData and loadMore read the search text at index 1.
                    if (categoryMappingObject != null) {
                        mFilterList = new ArrayList<>();
                        HashMap<String, Object> header0 = new HashMap<>();
                        header0.put("title", mContext.getString(R.string.search));
                        header0.put("type", "header");
                        mFilterList.add(header0);

                        HashMap<String, Object> childValue0 = new HashMap<>();
                        childValue0.put("value", "");
                        childValue0.put("type", "textInput");
                        mFilterList.add(childValue0);

                        HashMap<String, Object> header1 = new HashMap<>();
                        header1.put("title", mContext.getString(R.string.categories));
                        header1.put("type", "header");
                        mFilterList.add(header1);

                        // Each category becomes an unchecked checkbox row carrying its id, which
                        // is joined into the categories parameter when checked.
                        for (Category category : categoryMappingObject.categories) {
                            HashMap<String, Object> childValue1 = new HashMap<>();
                            childValue1.put("title", category.name);
                            childValue1.put("id", category.categoryId);
                            childValue1.put("value", "0");
                            childValue1.put("type", "checkBox");
                            mFilterList.add(childValue1);
                        }
                    } else {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Gson target for the category response.
     */
    @SuppressWarnings("unused")
    private static class CategoryMappingObject implements Serializable {
        public List<Category> categories;
    }

    /**
     * Opens the filter dialog on a row-by-row copy of mFilterList; cancelling the dialog discards
     * edits because only Done and Clear copy back.
     */
    private void showFilter() {
        mTmpFilterList = new ArrayList<>();
        for (int i = 0; i < mFilterList.size(); i++) {
            // Each map is cloned so changes in the dialog do not reach mFilterList; the values are
            // immutable strings, so a shallow clone is enough.
            mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
        }

        @SuppressLint("InflateParams")
        final View dialogLayout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_list_with_buttons, null);

        final Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitle = dialogLayout.findViewById(R.id.txtTitle);
        dialogTitle.setText(R.string.set_filter);
        FrameLayout frameLayout = dialogLayout.findViewById(R.id.titleFrame);
        frameLayout.setBackgroundColor(Settings.getThemeColor(mContext));

        ListView listView = dialogLayout.findViewById(R.id.lvOptions);
        // The dialog adapter works on the copy, so notifyDataSetChanged below redraws the edited
        // state.
        mFilterAdapter = new FilterPinnedSectionListViewAdapter(mContext, mTmpFilterList);
        listView.setAdapter(mFilterAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping a checkbox row flips its value between "0" and "1"; taps on header and text
            // rows do nothing here.
            if (mTmpFilterList.get(position).get("type").equals("checkBox")) {
                hideKeyboard();
                if (mTmpFilterList.get(position).get("value").equals("0")) {
                    mTmpFilterList.get(position).put("value", "1");
                } else {
                    mTmpFilterList.get(position).put("value", "0");
                }
                mFilterAdapter.notifyDataSetChanged();
            }
        });

        Button btnClear = dialogLayout.findViewById(R.id.btnClear);
        btnClear.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
        // Clear empties the search text, checks any checkbox row whose title equals the localized
        // "all" string, unchecks the rest, then commits and reloads.
        btnClear.setOnClickListener(v -> {
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                hideKeyboard();
                if (mTmpFilterList.get(i).get("type").equals("textInput")) {
                    mTmpFilterList.get(i).put("value", "");
                }
                if (mTmpFilterList.get(i).get("type").equals("checkBox")
                        && mTmpFilterList.get(i).get("title").equals(mContext.getString(R.string.all))) {
                    mTmpFilterList.get(i).put("value", "1");
                } else {
                    if (mTmpFilterList.get(i).get("type").equals("checkBox")
                            && !mTmpFilterList.get(i).get("title").equals(mContext.getString(R.string.all))) {
                        mTmpFilterList.get(i).put("value", "0");
                    }
                }
            }

            // Commit: the edited copy is cloned back into a new mFilterList.
            mFilterList = new ArrayList<>();
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }

            dialog.dismiss();
            // Cursor resets so the reload starts from the first chunk; loadData also raises the
            // generation.
            mNextSkip = "0";
            loadData();
        });

        Button btnDone = dialogLayout.findViewById(R.id.btnFilter);
        btnDone.setBackgroundColor(Settings.getThemeColor(mContext));
        btnDone.setOnClickListener(v -> {
            // Focus leaves the list before the copy, so the copy reflects the rows after editing
            // ends.
            listView.clearFocus();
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
        // Clearing these flags after show lets the window accept focus and input so the soft
        // keyboard can appear for the search row.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Cancelling by an outside tap also closes the keyboard; edits in mTmpFilterList are left
        // uncommitted.
        dialog.setOnCancelListener(dialog1 -> hideKeyboard());
    }

    /**
     * mContext must be an Activity; nothing happens when no view has focus.
     */
    private void hideKeyboard() {
        // Check if a view has focus:
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Focus is cleared too, so the same view does not reopen the keyboard.
            view.clearFocus();
        }
    }
}
