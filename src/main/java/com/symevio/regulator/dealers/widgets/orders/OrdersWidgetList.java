/*
 * Loads a dealer's order history 20 orders at a time from the "approvals/orders/order-list"
 * endpoint and shows it as a paged list. onCreateView reads the "dealerID" argument and calls
 * loadData. loadData fetches the first page, replaces the shared mOrderProductList and creates the
 * adapter. When the user scrolls to the last row, the adapter's scroll listener calls loadMore,
 * which appends the next page. The adapter's loading flag keeps a second request from starting
 * until the current one finishes. Tapping an order opens OrderGroups with that order's id and
 * groups.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener;
import com.symevio.regulator.objects.OrderProduct;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class OrdersWidgetList extends Fragment {

    private Context mContext;
    /**
     * mNextSkip holds the next page number to request, mTotalPages the page count derived from
     * total, and mTotalOrderCount the server's total, which the scroll listener compares with the
     * rows on screen.
     */
    private Integer mTotalPages = 0, mTotalOrderCount = 0, mNextSkip = 0;
    private RecyclerView mRecyclerView;
    private OrderHistoryListAdapter mAdapter;
    private RelativeLayout loaderView;
    /**
     * Created once in the constructor and filled or cleared only in place; the adapter reads this
     * same list, so row positions always match its indexes.
     */
    private final List<OrderProduct> mOrderProductList;
    private TextView txtNothingFound;
    private String mDealerID;

    /**
     * Gson target for a list response: current_page and total drive paging, and the "data" array
     * becomes the orders.
     */
    private static class OrdersMapping implements Serializable {
        public Integer current_page;
        public Integer total;
        @SerializedName("next_skip") public String nextSkip;
        @SerializedName("data") public List<OrderProduct> orders;
    }

    public OrdersWidgetList(){
        mOrderProductList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mContext = getActivity();
        // Requires arguments containing "dealerID"; the fragment reads them without a null check.
        mDealerID = getArguments().getString("dealerID");

        loaderView = view.findViewById(R.id.loaderView);
        loaderView.setVisibility(View.VISIBLE);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        txtNothingFound = view.findViewById(R.id.txtNothingFound);
        txtNothingFound.setText(getText(R.string.no_orders_found));
        txtNothingFound.setVisibility(View.GONE);

        // The first page loads each time the view is created, and the loader stays visible until
        // the response arrives.
        loadData();

        return view;
    }

    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("dealerID", mDealerID);
        builder.appendQueryParameter("history","1");
        // The page size of 20 must match the take in loadMore and the divisor used to compute
        // mTotalPages, or paging would skip or repeat orders.
        builder.appendQueryParameter("take", "20");

        final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(mContext);
        // The request has no page parameter, so it asks for the server's first page.
        requestManager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, result -> {
            loaderView.setVisibility(View.GONE);
            // A null result only hides the loader and leaves the list as it was, without showing
            // an error dialog.
            if (result == null) return Unit.INSTANCE;
            Gson gson = new Gson();
            OrdersMapping json = gson.fromJson(result.toString(), OrdersMapping.class);
            loaderView.setVisibility(View.GONE);
            if (json == null) {
                CustomDialog systemDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                systemDialog.setBtnOption1(systemDialog.simpleDismiss());
            } else {

                // The next page is taken from the response rather than counted locally; if
                // current_page is 1, the first scroll load requests page 2.
                mNextSkip = json.current_page + 1;

                // Clearing before adding makes a reload replace the list instead of duplicating
                // orders.
                mOrderProductList.clear();
                mOrderProductList.addAll(json.orders);

                mTotalOrderCount = json.total;
                // Rounded up so a last partial page counts: a total of 100 gives 5 and a total of 45 gives 3.
                mTotalPages = (json.total + 19) / 20;

                // An empty first page swaps the list for the "no orders found" text, and no
                // adapter or scroll listener is attached.
                if (json.orders.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    txtNothingFound.setVisibility(View.VISIBLE);
                }else{
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtNothingFound.setVisibility(View.GONE);

                    // A new adapter is built on each successful load, and its constructor adds
                    // another scroll listener to the same RecyclerView.
                    mAdapter = new OrderHistoryListAdapter(mRecyclerView);
                    mAdapter.setOnLoadMoreListener(this::loadMore);
                    mRecyclerView.setAdapter(mAdapter);

                }


            }
            return Unit.INSTANCE;
        });

    }

    private void loadMore() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("dealerID", mDealerID);
        builder.appendQueryParameter("history","1");
        builder.appendQueryParameter("take", "20");
        // Same query as loadData plus the page number saved from the previous response.
        builder.appendQueryParameter("page", String.valueOf(mNextSkip));

        final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(mContext);
        requestManager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, result -> {
            loaderView.setVisibility(View.GONE);

            // Every failure path calls setLoaded, so the next scroll to the bottom can try the
            // same page again.
            if (result == null) {
                CustomDialog systemDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                systemDialog.setBtnOption1(systemDialog.simpleDismiss());
                mAdapter.setLoaded();
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            OrdersMapping json = gson.fromJson(result.toString(), OrdersMapping.class);

            if (json != null) {
                mNextSkip = json.current_page + 1;

                // Only the appended range is announced; with 20 rows and 20 new orders, rows 20 to
                // 39 are inserted.
                int oldSize = mOrderProductList.size();
                mOrderProductList.addAll(json.orders);

                mAdapter.notifyItemRangeInserted(oldSize, mOrderProductList.size() - oldSize);

                mRecyclerView.smoothScrollBy(200, 400);

                // Loading is only cleared while pages remain. With a total of 45 there are 3
                // pages: after page 2, mNextSkip becomes 3 and loading resets. After page 3,
                // mNextSkip becomes 4, which is more than 3, so loading stays true and no further
                // loads start.
                if (mTotalPages >= mNextSkip) {
                    mAdapter.setLoaded();
                }

            } else {
                CustomDialog systemDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                systemDialog.setBtnOption1(systemDialog.simpleDismiss());
                mAdapter.setLoaded();
            }

            return Unit.INSTANCE;
        });
    }


    /**
     * Renders orders from mOrderProductList and asks for more data when the last row scrolls into
     * view.
     */
    private class OrderHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnLoadMoreListener onLoadMoreListener;
        /**
         * Set when a load is triggered and cleared by setLoaded; while it is true the scroll
         * listener starts no new request.
         */
        private boolean loading;
        private int lastVisibleItem, totalItemCount;

        private OrderHistoryListAdapter(RecyclerView recyclerView) {
            // The listener is only attached for a LinearLayoutManager, which onCreateView always
            // installs.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        // Adds one to the last visible index to turn it into a row count, so an
                        // index of 19 gives 20.
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;
                        // Triggers only when no load is running, the server total exceeds the rows
                        // shown, and the last loaded row is visible. For example, with 20 rows
                        // loaded, a total of 45 and index 19 visible, this calls loadMore.
                        if (!loading && mTotalOrderCount > lastVisibleItem && totalItemCount == lastVisibleItem) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set after the callback so that the scroll events that follow do not
                            // fire duplicate requests before the response arrives.
                            loading = true;
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_history_order, parent, false);
            return new OrderHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OrderHolder) {
                final OrderProduct order = mOrderProductList.get(position);

                GradientDrawable border = new GradientDrawable();
                // Even positions get white and odd positions light grey, giving alternating rows
                // with a thin light grey border.
                if (position%2 == 0){
                    border.setColor(Color.WHITE);
                }else{
                    border.setColor(ContextCompat.getColor(mContext, R.color.mega_light_grey));
                }
                border.setStroke(1, ContextCompat.getColor(mContext, R.color.light_grey));

                OrderHolder mHolder = (OrderHolder) holder;
                mHolder.linearLayout.setBackground(border);

                mHolder.orderId.setText(TextFormatting.fromHtml("Order ID: #<b>" + order.orderProductID + "</b>"));
                mHolder.orderType.setText(TextFormatting.fromHtml("Type: <b>" + order.type + "</b>"));
                mHolder.orderRecipient.setText(TextFormatting.fromHtml("Recipient: <b>" + order.recipient + "</b>"));
                mHolder.orderDate.setText(TextFormatting.fromHtml("Ordered On Date: <b>" + order.date + "</b>"));

                mHolder.orderPrice.setText(TextFormatting.fromHtml("Total price: <b>" + order.price + "</b>"));
                mHolder.orderTotal.setText(TextFormatting.fromHtml("Total items: <b>" + order.itemCount + "</b>"));
                mHolder.orderBy.setText(TextFormatting.fromHtml("Ordered By: <b>" + order.orderedBy+ "</b>"));

                // All three status labels are hidden first because recycled rows may still show
                // labels from a previous order.
                mHolder.status1.setVisibility(View.GONE);
                mHolder.status2.setVisibility(View.GONE);
                mHolder.status3.setVisibility(View.GONE);

                for (int i = 0; i < order.statuses.size(); i++) {
                    StringBuilder statusText = new StringBuilder();
                    int color;

                    // When an order has more than one status, every label gets the "partially"
                    // prefix.
                    if (order.statuses.size() > 1) {
                        statusText.append(getString(R.string.partially)).append(" ");
                    }

                    // Codes "0" to "3" map to pending, approved, denied and canceled, each with
                    // its own background color.
                    switch (order.statuses.get(i)) {
                        case "0":
                            statusText.append(getString(R.string.pending));
                            color = ContextCompat.getColor(mContext, R.color.brown);
                            break;
                        case "1":
                            statusText.append(getString(R.string.approved));
                            color = ContextCompat.getColor(mContext, R.color.green);
                            break;
                        case "2":
                            statusText.append(getString(R.string.denied));
                            color = ContextCompat.getColor(mContext, R.color.red);
                            break;
                        case "3":
                            statusText.append(getString(R.string.canceled));
                            color = ContextCompat.getColor(mContext, R.color.grey);
                            break;
                        default:
                            statusText.append(order.statuses.get(0));
                            color = ContextCompat.getColor(mContext, R.color.lightest_grey);
                            break;
                    }

                    // Only the first three statuses have a label; later entries are built but not
                    // shown.
                    if (i == 0) {
                        mHolder.status1.setVisibility(View.VISIBLE);
                        GradientDrawable btnBorder = (GradientDrawable) mHolder.status1.getBackground();
                        mHolder.status1.setText(statusText);
                        btnBorder.setColor(color);
                    } else if (i == 1) {
                        mHolder.status2.setVisibility(View.VISIBLE);
                        GradientDrawable btnBorder = (GradientDrawable) mHolder.status2.getBackground();
                        mHolder.status2.setText(statusText);
                        btnBorder.setColor(color);
                    } else if (i == 2) {
                        mHolder.status3.setVisibility(View.VISIBLE);
                        GradientDrawable btnBorder = (GradientDrawable) mHolder.status3.getBackground();
                        mHolder.status3.setText(statusText);
                        btnBorder.setColor(color);
                    }
                }

                // Opens OrderGroups with the "id" and "groups" extras that its onCreate reads.
                mHolder.linearLayout.setOnClickListener(view -> {
                    Intent mIntent = new Intent(mContext, OrderGroups.class);
                    mIntent.putExtra("id", order.orderProductID);
                    mIntent.putExtra("groups", order.groups);
                    startActivityForResult(mIntent, 1);
                });
            }

        }

        /**
         * Called by loadMore to let the scroll listener trigger the next page.
         */
        private void setLoaded() {
            loading = false;

        }

        @Override
        public int getItemCount() {
            return mOrderProductList.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

    }

    /**
     * Caches the order cell's text views and its three status labels.
     */
    private static class OrderHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public TextView orderId, orderType, orderRecipient, orderDate, orderPrice, orderTotal, orderBy;
        public TextView status1, status2, status3;

        private OrderHolder(View v) {
            super(v);
            linearLayout = v.findViewById(R.id.linearLayout);
            orderId = v.findViewById(R.id.OrderId);
            orderType = v.findViewById(R.id.OrderType);
            orderRecipient = v.findViewById(R.id.OrderRecipient);
            orderDate = v.findViewById(R.id.OrderDate);
            orderPrice = v.findViewById(R.id.OrderPrice);
            orderTotal = v.findViewById(R.id.OrderTotal);
            orderBy = v.findViewById(R.id.OrderBy);

            status1 = v.findViewById(R.id.status1);
            status2 = v.findViewById(R.id.status2);
            status3 = v.findViewById(R.id.status3);

        }
    }


}
