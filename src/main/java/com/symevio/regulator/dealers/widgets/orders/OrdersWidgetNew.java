/*
 * Shows a dealer's order history as a swipeable pager of short lists, four orders per page,
 * fetched page by page from the server. onCreateView binds the views, records their layout heights
 * and calls loadData. loadData requests the first page, builds one empty ListView page for every
 * four orders in the reported total, fills page 0 and listens for page changes. When a selected
 * page is still empty, loadMore asks for the server page at the first page number plus the pager
 * position and fills that position. The list adapter draws each order row with alternating
 * backgrounds and up to three status badges, and a tap opens the order-groups screen.
 */
package com.symevio.regulator.dealers.widgets.orders;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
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

public class OrdersWidgetNew extends Fragment {
    private Context mContext;

    private FrameLayout mFrameWidget;
    private LoadingWheel mSpinner;
    private TextView mTxtNoOrders;
    private RelativeLayout mPagerList;
    private ViewPager mViewPager;
    private UnderlinePageIndicator mIndicator;

    /**
     * Pager position stored by onPageSelected just before loadMore runs; loadMore copies it at
     * once, so the response fills the page that asked for it.
     */
    private int mViewPagerCurrentItem = 0;

    /**
     * Target heights for the frame's resize animation: the no-orders text height when the list is
     * empty, the pager height when there are orders, and the loader height while a request is
     * running.
     */
    private int mTextHeight;
    private int mPagerHeight;
    private int mLoaderHeight;

    private String mNextSkip = "0";

    /**
     * Server page number of the first response; loadMore adds the pager position to it to get the
     * page to request.
     */
    private int mFirstPage;

    private String mDealerID;

    /**
     * Orders from the first response only; page 0 gets a copy of this list.
     */
    private final List<OrderProduct> mOrderProductList = new ArrayList<>();

    /**
     * One entry per pager position. CustomPagerAdapter holds this same Vector, so clearing and
     * refilling it changes what the adapter serves.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealer_orders_widget, container, false);

        mContext = getActivity();

        // Get the dealer id from arguments.
        Bundle args = getArguments();
        // The fragment needs an arguments bundle holding "dealerID"; that value goes into every
        // request this class sends.
        mDealerID = args.getString("dealerID");

        mTxtNoOrders = view.findViewById(R.id.txtNoOrders);
        // The height comes from the declared layout params, not from measuring, because nothing
        // has been laid out yet when this runs.
        mTextHeight = mTxtNoOrders.getLayoutParams().height;
        mTxtNoOrders.setVisibility(View.GONE);

        mPagerList = view.findViewById(R.id.pagerList);
        mPagerHeight = mPagerList.getLayoutParams().height;
        mPagerList.setVisibility(View.GONE);

        mViewPager = view.findViewById(R.id.viewPager);
        mIndicator = view.findViewById(R.id.indicator);

        mSpinner = view.findViewById(R.id.spinner);
        // The loading wheel takes the theme colour for its bar and the faded theme colour for its
        // rim, and it starts spinning right away.
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSpinner.getLayoutParams();
        // Vertical margins are added so the frame leaves room for the spinner's spacing, e.g. a
        // height of 40 with margins of 10 and 10 gives 60.
        mLoaderHeight = layoutParams.height + layoutParams.bottomMargin + layoutParams.topMargin;

        mFrameWidget = view.findViewById(R.id.frameWidget);

        LinearLayout llHeader = view.findViewById(R.id.llHeader);
        llHeader.setVisibility(View.GONE);

        // The request starts only after every view field is bound, because the response callbacks
        // use all of them.
        loadData();

        return view;
    }

    private void loadData() {
        // First shrinks or grows the frame to the loader's height. The response then animates it
        // again, to the text height or the pager height.
        final HeightResizeAnimation anim = new HeightResizeAnimation(mFrameWidget, mLoaderHeight);
        anim.setDuration(500);
        mFrameWidget.startAnimation(anim);

        mTxtNoOrders.setVisibility(View.GONE);
        mPagerList.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        // Create url for the order history
        Uri.Builder builder = new Uri.Builder();
        // A relative path with no host. The query asks for history orders four at a time, which
        // matches the four rows per pager page built below.
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("dealerID", mDealerID);
        builder.appendQueryParameter("history", "1");
        builder.appendQueryParameter("take", "4");

        // The callback returns Unit.INSTANCE because NetworkRequestManager is a Kotlin class and
        // its listener is a Kotlin function type that returns Unit.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null,
                response -> {
                    mSpinner.setVisibility(View.GONE);

                    // With no response, only an error dialog appears and the spinner is hidden.
                    // The frame keeps the loader height and no pages are built.
                    if (response == null) {
                        // Display message to the user.
                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        return Unit.INSTANCE;
                    }

                    // Parse the json data using GSON lib.
                    OrdersMapping orders = new Gson().fromJson(response.toString(), OrdersMapping.class);

                    // Success.
                    if (orders != null) {
                        // mNextSkip holds the next page number, e.g. current_page 1 gives "2";
                        // mFirstPage keeps the first page so loadMore asks for the page matching
                        // each pager position. current_page must be present or unboxing throws.
                        mNextSkip = String.valueOf(orders.current_page + 1);
                        mFirstPage = orders.current_page;

                        // Clearing before adding makes this list hold only the latest first-page
                        // result, not an ever-growing list.
                        mOrderProductList.clear();
                        mOrderProductList.addAll(orders.orders);

                        // Check if there are orders.
                        if (orders.orders.isEmpty()) {
                            // With no orders, the frame animates to the height of the no-orders
                            // text and only that text stays visible.
                            final HeightResizeAnimation anim1 = new HeightResizeAnimation(mFrameWidget, mTextHeight);
                            anim1.setDuration(500);
                            mFrameWidget.startAnimation(anim1);

                            mSpinner.setVisibility(View.GONE);
                            mPagerList.setVisibility(View.GONE);
                            mTxtNoOrders.setVisibility(View.VISIBLE);
                        } else {
                            // With orders, the frame animates to the pager's declared height and
                            // the pager becomes the only visible child.
                            final HeightResizeAnimation anim1 = new HeightResizeAnimation(mFrameWidget, mPagerHeight);
                            anim1.setDuration(500);
                            mFrameWidget.startAnimation(anim1);

                            mPagerList.setVisibility(View.VISIBLE);
                            mSpinner.setVisibility(View.GONE);
                            mTxtNoOrders.setVisibility(View.GONE);

                            // Calculate how many pages are needed.
                            mViewPagerPages.clear();
                            // total arrives as a string and is divided by the page size of four,
                            // then rounded up. For example, a total of 10 gives 2.5, which becomes
                            // 3 pages, and a total of 4 gives 1 page, which hides the indicator.
                            int pages = (int) Math.ceil(Double.parseDouble(orders.total) / 4);
                            mIndicator.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);

                            // Add views with the appropriate default list
                            // Limit of 4 entries per page
                            for (int i = 0; i < pages; i++) {
                                // Create custom listview.
                                final ListView view = new ListView(mContext);
                                // Removing the divider leaves row separation to each row's stroked
                                // background.
                                view.setDivider(null);

                                // Every page starts with an empty list. onPageSelected treats an
                                // empty list as the sign that the page still has to be fetched.
                                List<OrderProduct> orderList = new ArrayList<>();

                                // Create custom PagerView object
                                final PagerView pagerView = new PagerView();
                                pagerView.view = view;
                                pagerView.orders = orderList;
                                mViewPagerPages.add(pagerView);
                            }

                            // Create a new holder for the Widget view pager adapter
                            final CustomPagerAdapter myPagerAdapter = new CustomPagerAdapter(mViewPagerPages);

                            // Bind adapter to view pager
                            mViewPager.setAdapter(myPagerAdapter);
                            // Forcing position 0 makes the next two lines fill the first page with
                            // the first response.
                            mViewPager.setCurrentItem(0);

                            // A copy goes in, so later clears of mOrderProductList leave page 0
                            // untouched. Because page 0 is not empty, selecting it never triggers
                            // a fetch.
                            mViewPagerPages.get(mViewPager.getCurrentItem()).orders = new ArrayList<>(mOrderProductList);
                            // Assigning the list alone does not change the ListView; setAdapter
                            // wraps the new list in a fresh list adapter.
                            mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();

                            // Bind the indicator to the adapter
                            mIndicator.setViewPager(mViewPager, 0);
                            mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                            mIndicator.setSelectedColor(Settings.getThemeAlphaColor(mContext));
                            mIndicator.setFades(false);

                            // Fire event when page changes.
                            // Used to load more data dynamically.
                            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i2) {
                                }

                                @Override
                                public void onPageSelected(int i) {
                                    // Only a page that is still empty sends a request. Swiping
                                    // back to a page that already has orders leaves it as it is.
                                    if (mViewPagerPages.get(i).orders.isEmpty()) {
                                        // Remember the current page.
                                        mViewPagerCurrentItem = mViewPager.getCurrentItem();

                                        // Send request and load next page in.
                                        loadMore();
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {
                                }
                            });
                        }
                    } else {
                        // Display message to the user.
                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }

                    return Unit.INSTANCE;
                });
    }

    private void loadMore() {
        // Captured at the start so a later swipe, which changes mViewPagerCurrentItem, cannot send
        // the response to a different page.
        final int targetItem = mViewPagerCurrentItem;
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("dealerID", mDealerID);
        builder.appendQueryParameter("history", "1");
        builder.appendQueryParameter("take", "4");
        // For example, if the first response reported current_page 1 and the user swipes to
        // position 2, this requests page 3.
        builder.appendQueryParameter("page", String.valueOf(mFirstPage + targetItem));

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null,
                response -> {
                    // The spinner is hidden before the outcome is checked, so it goes away after
                    // success and after failure alike.
                    mSpinner.setVisibility(View.GONE);

                    if (response == null) {
                        // Display message to the user.
                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        return Unit.INSTANCE;
                    }

                    // Parse json data using GSON lib.
                    OrdersMapping orders = new Gson().fromJson(response.toString(), OrdersMapping.class);

                    // Success.
                    if (orders != null) {
                        // Advances the page number the same way as the first load; each fetch
                        // asks for the page matching the pager position it was made for.
                        mNextSkip = String.valueOf(orders.current_page + 1);

                        // Add orders to the page that requested them.
                        mViewPagerPages.get(targetItem).orders = new ArrayList<>(orders.orders);
                        // Rebuilding the adapter makes the ListView at that position show the
                        // fetched orders in place of its empty list.
                        mViewPagerPages.get(targetItem).setAdapter();
                    } else {
                        // Display message to the user.
                        CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Gson target for one response. The JSON key "data" fills orders and "next_skip" fills
     * nextSkip, while total stays a string for the page count. current_page is boxed and has to be
     * present for the arithmetic done on it.
     */
    private static class OrdersMapping implements Serializable {
        @SerializedName("data")
        public List<OrderProduct> orders;

        @SerializedName("next_skip")
        public String nextSkip;

        public String total;
        public Integer current_page;
    }

    /**
     * Pairs one pager position's view with its orders. The view has to be a ListView because
     * setAdapter casts it.
     */
    private class PagerView implements Serializable {
        public View view;
        public List<OrderProduct> orders;

        public void setAdapter() {
            ((ListView) this.view).setAdapter(new ViewPagerOrderWidgetListAdapter(this.orders));
        }
    }

    // Custom adapter for view pager.
    @SuppressWarnings("FieldCanBeLocal")
    public class CustomPagerAdapter extends PagerAdapter {
        /**
         * The same Vector the fragment fills, not a copy, so getCount follows mViewPagerPages.
         */
        private final Vector<PagerView> pages;

        public CustomPagerAdapter(Vector<PagerView> data) {
            pages = data;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, since instantiateItem returns the view, so a page
            // is matched to a view by equality.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Prebuilt ListViews are reused rather than inflated. destroyItem only detaches them,
            // so a page keeps its adapter and orders after it scrolls out of range.
            View view = pages.get(position).view;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // Custom adapter list view for the fragment list.
    public class ViewPagerOrderWidgetListAdapter extends BaseAdapter {
        // Setup the Layout Inflater.
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * Holds the list it is given. PagerView.setAdapter always passes a new list, so replacing
         * a page's orders means building a new adapter.
         */
        private final List<OrderProduct> orders;

        public ViewPagerOrderWidgetListAdapter(List<OrderProduct> productsList) {
            orders = productsList;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the order; getItemId does the same, so the stable ids
            // declared below are just positions.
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

        // Custom holder.
        private final class viewHolder {
            private LinearLayout linearLayout;
            private TextView orderId;
            private TextView orderType;
            private TextView orderRecipient;
            private TextView orderDate;
            private TextView orderPrice;
            private TextView orderTotal;
            private TextView orderBy;
            private TextView status1;
            private TextView status2;
            private TextView status3;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final viewHolder holder;

            // A layout is inflated and its views looked up only when there is no recycled row;
            // recycled rows bring their holder in the tag.
            if (view == null) {
                // Inflate the layout according to the view type
                view = mInflater.inflate(R.layout.cell_history_order, parent, false);

                // Well set up the ViewHolder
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

                // Store the holder with the view.
                view.setTag(holder);
            } else {
                // We've just avoided calling findViewById() on resource every time
                // Just use the viewHolder
                holder = (viewHolder) view.getTag();
            }

            // Get current model object.
            final OrderProduct product = orders.get(position);

            // Update row background
            GradientDrawable linearDrawable = new GradientDrawable();
            // Even positions get white and odd positions light grey, each with a one-pixel grey
            // border. Every call builds a new drawable, so rows never share a background.
            if (position % 2 == 0)
                linearDrawable.setColor(Color.WHITE);
            else
                linearDrawable.setColor(ContextCompat.getColor(mContext, R.color.mega_light_grey));
            linearDrawable.setStroke(1, ContextCompat.getColor(mContext, R.color.light_grey));
            holder.linearLayout.setBackground(linearDrawable);

            // Update text
            holder.orderId.setText(TextFormatting.fromHtml("Order ID: #<b>" + product.orderProductID + "</b>"));
            holder.orderType.setText(TextFormatting.fromHtml("Type: <b>" + product.type + "</b>"));
            holder.orderRecipient.setText(TextFormatting.fromHtml("Recipient: <b>" + product.recipient + "</b>"));
            holder.orderDate.setText(TextFormatting.fromHtml("Ordered On Date: <b>" + product.date + "</b>"));
            holder.orderPrice.setText(TextFormatting.fromHtml("Total price: <b>" + product.price + "</b>"));
            holder.orderTotal.setText(TextFormatting.fromHtml("Total items: <b>" + product.itemCount + "</b>"));
            holder.orderBy.setText(TextFormatting.fromHtml("Ordered By: <b>" + product.orderedBy + "</b>"));

            // Set statuses
            int color;
            // All three badges are hidden first so a recycled row never keeps badges from the
            // order it showed before.
            holder.status1.setVisibility(View.GONE);
            holder.status2.setVisibility(View.GONE);
            holder.status3.setVisibility(View.GONE);

            // With more than one status, each badge gets the "partially" prefix. Codes "0" to "3"
            // map to pending, approved, denied and canceled with their colours, and any other code
            // is shown as-is in the lightest grey. Only the first three statuses get a badge.
            for (int i = 0; i < product.statuses.size(); i++) {
                StringBuilder buffer = new StringBuilder();

                // Text.
                if (product.statuses.size() > 1)
                    buffer.append(getString(R.string.partially)).append(" ");

                // Get proper status text.
                switch (product.statuses.get(i)) {
                    case "0":
                        buffer.append(getString(R.string.pending));
                        color = ContextCompat.getColor(mContext, R.color.brown);
                        break;
                    case "1":
                        buffer.append(getString(R.string.approved));
                        color = ContextCompat.getColor(mContext, R.color.green);
                        break;
                    case "2":
                        buffer.append(getString(R.string.denied));
                        color = ContextCompat.getColor(mContext, R.color.red);
                        break;
                    case "3":
                        buffer.append(getString(R.string.canceled));
                        color = ContextCompat.getColor(mContext, R.color.grey);
                        break;
                    default:
                        buffer.append(product.statuses.get(i));
                        color = ContextCompat.getColor(mContext, R.color.lightest_grey);
                }

                // Each badge background is cast to GradientDrawable and recoloured, so the row
                // layout has to give the badges shape backgrounds.
                if (i == 0) {
                    holder.status1.setVisibility(View.VISIBLE);

                    GradientDrawable drawable1 = (GradientDrawable) holder.status1.getBackground();
                    holder.status1.setText(buffer);
                    drawable1.setColor(color);
                } else if (i == 1) {
                    holder.status2.setVisibility(View.VISIBLE);

                    GradientDrawable drawable2 = (GradientDrawable) holder.status2.getBackground();
                    holder.status2.setText(buffer);
                    drawable2.setColor(color);
                } else if (i == 2) {
                    holder.status3.setVisibility(View.VISIBLE);

                    GradientDrawable drawable3 = (GradientDrawable) holder.status3.getBackground();
                    holder.status3.setText(buffer);
                    drawable3.setColor(color);
                }
            }

            // Handle event
            holder.linearLayout.setOnClickListener(v -> {
                // A tap opens OrderGroups with the order id and its groups, started from this
                // fragment with request code 1.
                Intent intent = new Intent(mContext, OrderGroups.class);
                intent.putExtra("id", product.orderProductID);
                intent.putExtra("groups", product.groups);

                // Go to new screen
                startActivityForResult(intent, 1);
            });

            return view;
        }
    }
}
