/*
 * Shows a dealer's order history as a paged list of four orders per page, with a status filter
 * above it. onCreateView reads the dealerID and name arguments, records the heights of the layout
 * pieces and wires the filter popup, then calls loadData. loadData fetches the first batch,
 * animates the frame to the loader, empty-text or pager height, creates one empty ListView page
 * per four orders of the reported total, and fills page 0. Selecting a page whose list is still
 * empty calls loadMore, which fetches the matching server page and fills only that page. Both
 * requests share mRequestId, so responses from before the latest loadData are dropped.
 */
package com.symevio.regulator.dealers.widgets.checkIn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.dealers.widgets.orders.OrderGroups;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.HeightResizeAnimation;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.OrderProduct;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

/**
 * Fragment holding all state for one dealer's order widget; inner classes use its context, fields
 * and startActivityForResult.
 */
public class OrdersListField extends Fragment {

    /**
     * Taken from getActivity in onCreateView; used for the network manager, dialogs, colours and
     * the row inflater.
     */
    private Context mContext;

    /**
     * Read from the "dealerID" argument and sent as a query parameter on every request.
     */
    private String mDealerID;
    /**
     * Set to the response's current_page plus one after each successful response; starts as "0".
     */
    private String mNextSkip = "0";
    /**
     * Read from the "name" argument and shown as the widget title.
     */
    private String mName;

    // components
    private TextView mTxtNoOrders;
    private RelativeLayout mPagerList;
    private ViewPager mViewPager;
    private UnderlinePageIndicator mIndicator;
    private LoadingWheel mSpinner;
    private FrameLayout mFrameWidget;

    /**
     * Target heights for the frame's resize animation: loader state, empty-text state and pager
     * state, captured once in onCreateView.
     */
    private int mLoaderHeight;
    private int mTextHeight;
    private int mPagerHeight;

    /**
     * Orders from the latest loadData response; it is cleared before refilling, and page 0
     * receives a copy of it.
     */
    private final List<OrderProduct> mOrderProductList = new ArrayList<>();
    /**
     * One entry per pager page, in page order; the same vector is handed to CustomPagerAdapter, so
     * its size is the adapter's page count.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();
    /**
     * Pager position captured when an unloaded page is selected; loadMore reads it to know which
     * page to fill.
     */
    private int mViewPagerCurrentItem = 0;
    /**
     * Request generation counter: loadData increments it and every response compares its captured
     * value against it to discard stale results.
     */
    private int mRequestId = 0;
    /**
     * current_page from the first response, used as the base for page numbers in loadMore.
     */
    private int mFirstPage = 0;

    /**
     * Null means no status filter; otherwise one of 0, 1, 2, 3 or 99, sent as
     * filter[orderStatuses][].
     */
    private Integer mOrderStatus = null;

    /**
     * Builds the widget from the inflated layout, captures layout heights before hiding views,
     * sets up the filter popup and starts the first load.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_field_marked_check_orders_list, container, false);

        mContext = getActivity();

        // The fragment must be given an arguments bundle carrying dealerID and name; both are read
        // here without checks.
        mDealerID = getArguments().getString("dealerID");
        mName = getArguments().getString("name");

        // widget Components
        mTxtNoOrders = view.findViewById(R.id.txtNoOrders);
        // The declared height is read before the view is hidden so it can later be used as an
        // animation target for the empty state.
        mTextHeight = mTxtNoOrders.getLayoutParams().height;
        mTxtNoOrders.setVisibility(View.GONE);

        mPagerList = view.findViewById(R.id.pagerList);
        // Same for the pager container: its declared height becomes the frame height when orders
        // exist.
        mPagerHeight = mPagerList.getLayoutParams().height;
        mPagerList.setVisibility(View.GONE);

        // viewPager Components
        mViewPager = view.findViewById(R.id.viewPager);
        mIndicator = view.findViewById(R.id.indicator);

        // loader animation
        mSpinner = view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The spinner starts in its running state because loadData is called at the end of this
        // method.
        mSpinner.spin();

        FrameLayout.LayoutParams loaderLayoutParams =
                (FrameLayout.LayoutParams) mSpinner.getLayoutParams();
        // The loader height counts both margins, so the frame fits the spinner fully; e.g. height
        // 48 with top and bottom margins of 8 gives 64.
        mLoaderHeight = loaderLayoutParams.height + loaderLayoutParams.bottomMargin + loaderLayoutParams.topMargin;
        mFrameWidget = view.findViewById(R.id.frameWidget);

        // title
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(mName);

        // filter
        TextView contentFilter = view.findViewById(R.id.txtValue);
        contentFilter.setText(getString(R.string.all));
        // Each tap creates a new popup anchored on the filter label; choosing an item sets the
        // filter, updates the label and reloads from the start.
        contentFilter.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(mContext, v);

            // Item ids 1 to 6 are the keys the click listener switches on; the order argument is
            // the same for all, so they appear in insertion order.
            popupMenu.getMenu().add(1, 1, 1, "All");
            popupMenu.getMenu().add(1, 2, 1, "Pending");
            popupMenu.getMenu().add(1, 3, 1, "Approved");
            popupMenu.getMenu().add(1, 4, 1, "Denied");
            popupMenu.getMenu().add(1, 5, 1, "Cancelled");
            popupMenu.getMenu().add(1, 6, 1, "Pending SAP");

            popupMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case 1:
                        // "All" clears the filter, so loadData sends no status parameter.
                        mOrderStatus = null;
                        contentFilter.setText(getString(R.string.all));
                        loadData();
                        return true;

                    case 2:
                        mOrderStatus = 0;
                        contentFilter.setText(getString(R.string.pending));
                        loadData();
                        return true;

                    case 3:
                        mOrderStatus = 1;
                        contentFilter.setText(getString(R.string.approved));
                        loadData();
                        return true;

                    case 4:
                        mOrderStatus = 2;
                        contentFilter.setText(getString(R.string.denied));
                        loadData();
                        return true;

                    case 5:
                        mOrderStatus = 3;
                        contentFilter.setText(getString(R.string.canceled));
                        loadData();
                        return true;

                    case 6:
                        // "Pending SAP" sends status 99 and sets its label from a literal rather
                        // than a string resource.
                        mOrderStatus = 99;
                        contentFilter.setText("Pending SAP");
                        loadData();
                        return true;
                }
                // Ids outside 1 to 6 still report the click as handled without reloading.
                return true;
            });

            popupMenu.show();
        });

        loadData();

        return view;
    }

    /**
     * Starts a fresh load: shows the loader, requests the first four orders with the current
     * filter, then rebuilds all pager pages from the response.
     */
    private void loadData() {

        // The frame animates to the loader height while the request runs, hiding whichever state
        // was shown before.
        HeightResizeAnimation animation = new HeightResizeAnimation(mFrameWidget, mLoaderHeight);
        animation.setDuration(500);
        mFrameWidget.startAnimation(animation);

        mTxtNoOrders.setVisibility(View.GONE);
        mPagerList.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("dealerID", mDealerID);
        builder.appendQueryParameter("history", "1");
        // A take of 4 matches the division by 4 used when counting pages below.
        builder.appendQueryParameter("take", "4");

        if (mOrderStatus != null) {
            builder.appendQueryParameter("filter[orderStatuses][]", String.valueOf(mOrderStatus));
        }

        // Incrementing here invalidates any in-flight loadData or loadMore response, for example
        // after the filter changes mid-request.
        final int requestId = ++mRequestId;

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(
                Request.Method.GET,
                String.valueOf(builder.build()),
                null,
                response -> {

                    // Only the response for the newest request may touch the views; older ones
                    // return without effect.
                    if (requestId != mRequestId) {
                        return Unit.INSTANCE;
                    }

                    mSpinner.setVisibility(View.GONE);

                    // A null response builds the error dialog with a single dismiss option and
                    // leaves the widget unchanged apart from the hidden spinner.
                    if (response == null) {
                        CustomDialog serverError = new CustomDialog(
                                mContext,
                                -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error)
                        );
                        serverError.setBtnOption1(serverError.simpleDismiss());
                        return Unit.INSTANCE;
                    }

                    // Gson maps the JSON into OrdersMapping; a null mapping takes the same error
                    // path.
                    OrdersMapping ordersMapping = new Gson().fromJson(response.toString(), OrdersMapping.class);

                    if (ordersMapping == null) {
                        CustomDialog serverError = new CustomDialog(
                                mContext,
                                -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error)
                        );
                        serverError.setBtnOption1(serverError.simpleDismiss());
                    } else {
                        // load initial data
                        mFirstPage = ordersMapping.current_page;
                        int nextSkip = ordersMapping.current_page + 1;
                        mNextSkip = String.valueOf(nextSkip);
                        mOrderProductList.clear();
                        mOrderProductList.addAll(ordersMapping.orders);

                        // No orders: the frame shrinks to the text height and only the "no orders"
                        // text is shown.
                        if (ordersMapping.orders.isEmpty()) {
                            HeightResizeAnimation animation1 = new HeightResizeAnimation(mFrameWidget, mTextHeight);
                            animation1.setDuration(500);
                            mFrameWidget.startAnimation(animation1);

                            mSpinner.setVisibility(View.GONE);
                            mPagerList.setVisibility(View.GONE);
                            mTxtNoOrders.setVisibility(View.VISIBLE);
                        } else {
                            HeightResizeAnimation animation1 = new HeightResizeAnimation(mFrameWidget, mPagerHeight);
                            animation1.setDuration(500);
                            mFrameWidget.startAnimation(animation1);

                            mPagerList.setVisibility(View.VISIBLE);
                            mSpinner.setVisibility(View.GONE);
                            mTxtNoOrders.setVisibility(View.GONE);

                            mViewPagerPages.clear();

                            // total arrives as a string and is divided by the page size; e.g.
                            // total "10" gives 2.5, which ceil turns into 3 pages.
                            Double counter = Double.parseDouble(ordersMapping.total) / 4;
                            int pagesFrequency = (int) Math.ceil(counter);

                            // The indicator is shown only when there is more than one page.
                            mIndicator.setVisibility(pagesFrequency > 1 ? View.VISIBLE : View.GONE);

                            // Every page starts with an empty order list, which later marks it as
                            // not loaded yet.
                            for (int a = 0; a < pagesFrequency; a++) {
                                ListView view = new ListView(mContext);
                                view.setDivider(null);
                                List<OrderProduct> whishListProducts = new ArrayList<>();

                                PagerView pagerView = new PagerView();
                                pagerView.view = view;
                                pagerView.orders = whishListProducts;
                                mViewPagerPages.add(pagerView);
                            }

                            // A new adapter is created on each load so the pager picks up the
                            // rebuilt page count.
                            CustomPagerAdapter adapter = new CustomPagerAdapter(mViewPagerPages);

                            mViewPager.setAdapter(adapter);
                            mViewPager.setCurrentItem(0);

                            // Page 0 is filled directly from the response, so it never triggers
                            // loadMore.
                            mViewPagerPages.get(mViewPager.getCurrentItem()).orders = new ArrayList<>(mOrderProductList);
                            mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();

                            // The indicator is rebound to the pager at position 0 after the
                            // adapter change.
                            mIndicator.setViewPager(mViewPager, 0);
                            mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                            mIndicator.setSelectedColor(Settings.getThemeAlphaColor(mContext));
                            mIndicator.setFades(false);

                            // The listener is set on the indicator, which is bound to the pager
                            // and relays its page events.
                            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // pages are filled lazily on first visit
                                    if (mViewPagerPages.get(position).orders.isEmpty()) {
                                        mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                        loadMore();
                                    }
                                }
                            });
                        }
                    }

                    return Unit.INSTANCE;
                });


    }

    /**
     * Fills one pager page: captures the page index and current request generation, asks the
     * server for the matching page, and assigns the result to that page only.
     */
    private void loadMore() {

        // Both values are captured now so the response fills the page that was selected even if
        // the user swipes on, and is discarded if loadData runs meanwhile.
        final int pageIndex = mViewPagerCurrentItem;
        final int requestId = mRequestId;

        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("dealerID", mDealerID);
        builder.appendQueryParameter("history", "1");
        builder.appendQueryParameter("take", "4");

        // This asks for the server page that matches the pager position, counted from the first
        // page received.
        builder.appendQueryParameter("page", String.valueOf(mFirstPage + pageIndex));

        if (mOrderStatus != null) {
            builder.appendQueryParameter("filter[orderStatuses][]", String.valueOf(mOrderStatus));
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(
                Request.Method.GET,
                builder.build().toString(),
                null,
                response -> {

                    // A loadData started after this request bumps mRequestId, so this response is
                    // ignored and cannot write into rebuilt pages.
                    if (requestId != mRequestId) {
                        return Unit.INSTANCE;
                    }

                    mSpinner.setVisibility(View.GONE);

                    if (response == null) {
                        CustomDialog serverError = new CustomDialog(
                                mContext,
                                -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error)
                        );
                        serverError.setBtnOption1(serverError.simpleDismiss());
                        return Unit.INSTANCE;
                    }

                    OrdersMapping ordersMapping = new Gson().fromJson(response.toString(), OrdersMapping.class);

                    if (ordersMapping == null) {
                        CustomDialog serverError = new CustomDialog(
                                mContext,
                                -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error)
                        );
                        serverError.setBtnOption1(serverError.simpleDismiss());
                    } else {
                        int nextSkip = ordersMapping.current_page + 1;
                        mNextSkip = String.valueOf(nextSkip);
                        // The page gets its own copy of the orders, and setAdapter must follow
                        // because the list adapter keeps the list it was created with.
                        mViewPagerPages.get(pageIndex).orders = new ArrayList<>(ordersMapping.orders);
                        mViewPagerPages.get(pageIndex).setAdapter();
                    }

                    return Unit.INSTANCE;
                });

    }

    /**
     * Caches a row's subviews; stored as the row view's tag so recycled rows skip the lookups.
     */
    private static final class viewHolder {

        private LinearLayout linearLayout;
        private TextView orderId;
        private TextView orderType;
        private TextView orderRecipient;
        private TextView orderDate;
        private TextView orderPrice;
        private TextView orderTotal;
        private TextView orderBy;

        /**
         * Three status badges; rows show at most three statuses.
         */
        private TextView status1;
        private TextView status2;
        private TextView status3;
    }

    /**
     * Row adapter for one pager page; it reads the order list it was constructed with.
     */
    @SuppressLint("StaticFieldLeak")
    public class ViewPagerOrderWidgetListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private final List<OrderProduct> orders;

        /**
         * The inflater comes from mContext, so the fragment must already have run onCreateView.
         */
        public ViewPagerOrderWidgetListAdapter(List<OrderProduct> ordersProduct) {
            orders = ordersProduct;
            mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the order object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // Ids equal positions, which stay fixed because each page's list is replaced rather
            // than edited.
            return true;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view:
            {
                viewHolder holder;
                // A null view means a new row is inflated and its holder built; otherwise the
                // holder is taken from the recycled view's tag.
                if (view == null) {
                    view = mInflater.inflate(R.layout.cell_history_order, parent, false);
                    holder = new viewHolder();

                    holder.linearLayout = view.findViewById(R.id.linearLayout);
                    holder.orderId = view.findViewById(R.id.OrderId);
                    holder.orderType = view.findViewById(R.id.OrderType);
                    holder.orderRecipient = view.findViewById(R.id.OrderRecipient);
                    holder.orderDate = view.findViewById(R.id.OrderDate);
                    holder.orderPrice = view.findViewById(R.id.OrderPrice);
                    holder.orderTotal = view.findViewById(R.id.OrderTotal);
                    holder.orderBy = view.findViewById(R.id.OrderBy);

                    holder.status1 = view.findViewById(R.id.status1);
                    holder.status2 = view.findViewById(R.id.status2);
                    holder.status3 = view.findViewById(R.id.status3);

                    view.setTag(holder);
                } else holder = (viewHolder) view.getTag();

                final OrderProduct orderProduct = orders.get(position);

                GradientDrawable gradientDrawable = new GradientDrawable();
                // Rows alternate white and very light grey by position, each with a one-pixel
                // light grey stroke.
                if (position % 2 == 0)
                    gradientDrawable.setColor(Color.WHITE);
                else gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.mega_light_grey));
                gradientDrawable.setStroke(1, ContextCompat.getColor(mContext, R.color.light_grey));

                holder.linearLayout.setBackground(gradientDrawable);

                // Each label is built as HTML so the value appears in bold after the plain
                // caption.
                holder.orderId.setText(
                        TextFormatting.fromHtml("Order ID: #<b>" + orderProduct.orderProductID + "</b>"));

                holder.orderType.setText(
                        TextFormatting.fromHtml("Type: <b>" + orderProduct.type + "</b>"));

                holder.orderRecipient.setText(TextFormatting.fromHtml("Recipient: <b>" +
                        orderProduct.recipient + "</b>"));

                holder.orderDate.setText(TextFormatting.fromHtml("Ordered On Date: <b>" +
                        orderProduct.date + "</b>"));

                holder.orderPrice.setText(TextFormatting.fromHtml("Total price: <b>" +
                        orderProduct.price + "</b>"));

                holder.orderTotal.setText(TextFormatting.fromHtml("Total items: <b>" +
                        orderProduct.itemCount + "</b>"));

                holder.orderBy.setText(TextFormatting.fromHtml("Ordered By: <b>" +
                        orderProduct.orderedBy + "</b>"));

                // All badges are hidden first so a recycled row does not keep badges from its
                // previous order.
                holder.status1.setVisibility(View.GONE);
                holder.status2.setVisibility(View.GONE);
                holder.status3.setVisibility(View.GONE);

                for (int a = 0; a < orderProduct.statuses.size(); a++) {

                    StringBuilder statusString = new StringBuilder();
                    int backgroundColor;

                    // When an order has more than one status, every badge gets the "partially"
                    // prefix.
                    if (orderProduct.statuses.size() > 1)
                        statusString.append(getString(R.string.partially)).append(" ");

                    // Codes "0" to "3" map to named statuses and colours; any other value is shown
                    // as is on the lightest grey.
                    switch (orderProduct.statuses.get(a)) {
                        case "0":
                            statusString.append(getString(R.string.pending));
                            backgroundColor = ContextCompat.getColor(mContext, R.color.brown);
                            break;

                        case "1":
                            statusString.append(getString(R.string.approved));
                            backgroundColor = ContextCompat.getColor(mContext, R.color.green);
                            break;

                        case "2":
                            statusString.append(getString(R.string.denied));
                            backgroundColor = ContextCompat.getColor(mContext, R.color.red);
                            break;

                        case "3":
                            statusString.append(getString(R.string.canceled));
                            backgroundColor = ContextCompat.getColor(mContext, R.color.grey);
                            break;

                        default:
                            statusString.append(orderProduct.statuses.get(a));
                            backgroundColor = ContextCompat.getColor(mContext, R.color.lightest_grey);
                            break;
                    }

                    // Only the first three statuses get a badge; further entries are built but not
                    // shown.
                    if (a == 0) {
                        holder.status1.setVisibility(View.VISIBLE);
                        // The badge background must be a GradientDrawable for this cast; its
                        // colour is set to the status colour.
                        GradientDrawable gradientDrawable1 = (GradientDrawable) holder.status1.getBackground();
                        holder.status1.setText(statusString);
                        gradientDrawable1.setColor(backgroundColor);

                    } else if (a == 1) {
                        holder.status2.setVisibility(View.VISIBLE);

                        GradientDrawable gradientDrawable2 = (GradientDrawable) holder.status2.getBackground();
                        holder.status2.setText(statusString);
                        gradientDrawable2.setColor(backgroundColor);

                    } else if (a == 2) {
                        holder.status3.setVisibility(View.VISIBLE);

                        GradientDrawable gradientDrawable3 = (GradientDrawable) holder.status3.getBackground();
                        holder.status3.setText(statusString);
                        gradientDrawable3.setColor(backgroundColor);
                    }
                }

                // Tapping a row opens OrderGroups with the order id and its groups, using request
                // code 1.
                holder.linearLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, OrderGroups.class);
                    intent.putExtra("id", orderProduct.orderProductID);
                    intent.putExtra("groups", orderProduct.groups);
                    startActivityForResult(intent, 1);
                });
            }

            return view;
        }
    }

    /**
     * Pager adapter over the shared page vector; each page is the ListView stored in its
     * PagerView, so a revisited page keeps its adapter and data.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private final Vector<PagerView> pages;

        public CustomPagerAdapter(Vector<PagerView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so a view matches its key only when
            // they are the same object.
            return view.equals(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position).view;
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes only the view from the container; the PagerView keeps it for reuse.
            container.removeView((View) object);
        }
    }

    /**
     * Pairs a page's ListView with its order list; an empty list means the page has not been
     * loaded.
     */
    private class PagerView implements Serializable {
        public View view;
        public List<OrderProduct> orders;

        /**
         * Creates a new row adapter over the current list; call it after replacing orders so the
         * ListView shows them.
         */
        public void setAdapter() {
            ViewPagerOrderWidgetListAdapter adapter = new ViewPagerOrderWidgetListAdapter(orders);
            ((ListView) view).setAdapter(adapter);
        }
    }

    /**
     * Gson target for an order-list response; "data" maps to orders, and total is a string parsed
     * as a number when counting pages.
     */
    private static class OrdersMapping implements Serializable {
        public Integer current_page;

        @SerializedName("data")
        public List<OrderProduct> orders;
        @SerializedName("next_skip")
        public String nextSkip;

        public String total;
    }


}
