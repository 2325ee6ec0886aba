/*
 * Shows a paged list of the user's past approval orders, fetched as JSON from the order-list
 * endpoint and parsed with Gson into Orders. onCreate sets up the views and calls loadData for the
 * first page. After that, the adapter's scroll listener calls loadMore for each later page, and
 * both methods fill mOrderFullList, the flat list of row maps the adapter reads. Each row map has
 * a "type" of "Order" or "Group". Tapping an order row inserts or removes its group rows right
 * below it. A pending group whose order was placed by the logged-in user can be swiped open and
 * canceled through cancelOrder. mPage always holds the next page to request.
 */
package com.symevio.regulator.orders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener;
import com.symevio.regulator.objects.CartItem;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.orders.OrderDetails.OrderHistoryTabs;
import com.symevio.regulator.orders.OrderHistory.Orders.Order;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public class OrderHistory extends FragmentActivity {

    /**
     * Opened by the action bar's back button, so back shows the menu instead of closing the
     * screen.
     */
    private SideMenu mSideMenu;

    private RelativeLayout loaderView;
    private TextView txtNothingFound;
    private RecyclerView mRecyclerView;
    private OrderHistoryListAdapter mAdapter;
    private Orders mOrders;
    /**
     * Every order loaded so far across pages. Its size is compared with mTotalOrderCount to decide
     * whether another page exists.
     */
    private List<Order> mOrderList;
    /**
     * Flat list that backs the adapter, so its indexes are adapter positions. Order rows hold
     * "type" and "order"; group rows also hold "group".
     */
    private ArrayList<HashMap<String, Object>> mOrderFullList;
    /**
     * last_page from the most recent response; loadMore compares it with mPage before releasing
     * the loading flag.
     */
    private Integer mTotalPages = 0;
    /**
     * Next page to request. It starts at 1 and is incremented after each successful load.
     */
    private Integer mPage = 1;
    /**
     * Server's total order count, set from the first page only.
     */
    private Integer mTotalOrderCount = 0;
    /**
     * Thin progress bar shown only while loadMore waits for a response.
     */
    private SmoothProgressBar mBottomLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recyclerview_with_load_more);

        // Setup the side menu
        mSideMenu = new SideMenu(this);

        loaderView = (RelativeLayout) findViewById(R.id.loaderView);
        txtNothingFound = (TextView) findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.mega_light_grey));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Setup custom action bar
        final CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 0, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption,  R.id.btnExtra);
        customActionBar.setValues(getString(R.string.order_history), "");
        // The back button opens the side menu instead of finishing the activity.
        customActionBar.setBackAction(v -> mSideMenu.showSlidingMenu());

        mBottomLoader = (SmoothProgressBar) findViewById(R.id.loader);
        // An indeterminate drawable with an accelerating interpolator, drawn in the theme color
        // with a stroke width of 15.
        mBottomLoader.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(this).interpolator(new AccelerateInterpolator()).build());
        mBottomLoader.setSmoothProgressDrawableColor(Settings.getThemeColor(this));
        mBottomLoader.setSmoothProgressDrawableStrokeWidth(15F);
        mBottomLoader.setVisibility(View.GONE);

        // The first page is requested only after the recycler view has its layout manager, which
        // the adapter constructor depends on.
        loadData();
    }

    /**
     * Fetches page mPage (1 on the first call). When that page has orders, it builds the row list,
     * creates the adapter and attaches it. loaderView covers the wait and is hidden on every path
     * through the callback. A null response shows an error dialog, and a parsed but empty data
     * list shows txtNothingFound in place of the list.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        final Uri.Builder builder = new Uri.Builder();
        // Builds a relative URI such as approvals/orders/order-list?history=true&page=1.
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("history", "true");
        builder.appendQueryParameter("page", mPage.toString());

        // The callback is a Kotlin function type, so each branch returns Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (response == null) {
                CustomDialog mCustomDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            // create a deserializer and register in GSON
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Any CartItem values in the JSON are read through this custom deserializer instead of
            // Gson's default mapping.
            gsonBuilder.registerTypeAdapter(CartItem.class, new CartItem.CustomCartItemDeserializer());
            // create the Gson object with the custom deserializer
            Gson gson = gsonBuilder.create();

            // Gson matches JSON keys to field names, so last_page, items_count and the other
            // fields must match the server's keys exactly.
            mOrders = gson.fromJson(response.toString(), Orders.class);

            if (mOrders != null) {
                if (Validator.listHasItems(mOrders.data)) {
                    mOrderList = mOrders.data;
                    // Must run before the adapter is created, because getItemCount reads
                    // mOrderFullList.
                    processData();

                    // Set number of total pages
                    mTotalPages = mOrders.last_page;
                    // Set number of total orders
                    mTotalOrderCount = mOrders.total;

                    // Initialize the mAdapter
                    mAdapter = new OrderHistoryListAdapter(mRecyclerView);

                    // Set the listener and override the onLoadMore method
                    mAdapter.setOnLoadMoreListener(this::loadMore);

                    // Set the mAdapter
                    mRecyclerView.setAdapter(mAdapter);

                    // After page 1 loads, mPage becomes 2, which is the page the first loadMore
                    // asks for.
                    mPage++;
                    // Show the mRecyclerView and hide the "Nothing here message" txtNothingFound.
                    txtNothingFound.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // Hide the mRecyclerView and show the "Nothing here message" txtNothingFound.
                    txtNothingFound.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } else {
                CustomDialog mCustomDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
            }
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds the row list from scratch with one "Order" row per order. No group rows are added
     * because each order starts with isExpanded false.
     */
    private void processData() {
        mOrderFullList = new ArrayList<>();
        if (!mOrders.data.isEmpty()) {
            for (Order order : mOrderList) {
                HashMap<String, Object>  map1 = new HashMap<>();
                map1.put("order", order);
                map1.put("type", "Order");
                mOrderFullList.add(map1);
            }
        }
    }

    /**
     * Fetches page mPage and appends its orders at the end of the list. On a null response the
     * adapter's loading flag is cleared, so a later scroll to the bottom can try again.
     */
    private void loadMore() {
        mBottomLoader.setVisibility(View.VISIBLE);

        final Uri.Builder builder = new Uri.Builder();
        builder.path("approvals/orders/order-list");
        builder.appendQueryParameter("history", "true");
        builder.appendQueryParameter("page", mPage.toString());

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (response == null) {
                CustomDialog mCustomDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
                mBottomLoader.setVisibility(View.GONE);
                mAdapter.setLoaded();
                return Unit.INSTANCE;
            }

            // create a deserializer and register in GSON
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(CartItem.class, new CartItem.CustomCartItemDeserializer());
            // create the Gson object with the custom deserializer
            Gson gson = gsonBuilder.create();

            // Replaces mOrders with the new page, so mOrders.last_page is updated while
            // mTotalOrderCount keeps its first-page value.
            mOrders = gson.fromJson(response.toString(), Orders.class);

            if (mOrders != null) {
                // Keeping mOrderList in step stops paging. For example, with a total of 25 and 20
                // loaded, the listener fires; after 5 more are appended, 25 > 25 is false and no
                // further request is made.
                mOrderList.addAll(mOrders.data);

                for (Order order : mOrders.data) {
                    // Add each order to the list then notify changes on the adapter
                    // item inserted and scroll up so we can see the loaded items
                    HashMap<String, Object>  map1 = new HashMap<>();
                    map1.put("order", order);
                    map1.put("type", "Order");
                    mOrderFullList.add(map1);
                    // Each row is appended at the end, so its position is the new last index.
                    mAdapter.notifyItemInserted(mOrderFullList.size() - 1);
                    // Scrolls a little after each appended order so the new rows come into view.
                    mRecyclerView.smoothScrollBy(200, 400);
                }

                // Compares against mPage before it is incremented. With last_page 3, loading page
                // 2 (2 <= 3) and page 3 (3 <= 3) both release the flag; after that the count check
                // in the scroll listener prevents further requests.
                if (mTotalPages >= mPage) {
                    mAdapter.setLoaded();
                }
                mPage++;
            } else {
                CustomDialog mCustomDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
            }
            mBottomLoader.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }



    /**
     * Asks the server to delete one group of an order. On success it marks the parent order as
     * canceled in place. itemPos is the group row's position, and the method walks back toward 0
     * to the first "Order" row. That row is the parent, because toggleItemGroup inserts groups
     * directly below their order.
     */
    private void cancelOrder(String orderId, String groupId, int itemPos) {
        loaderView.setVisibility(View.VISIBLE);
        // The order and group ids are placed in the path of a GET request.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, "approvals/orders/delete/" + orderId + "/" + groupId, null, response -> {
            if (response == null) {
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Result result = new Gson().fromJson(response.toString(), Result.class);

            if (result == null) {
                CustomDialog mCustomDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
            } else {
                // success is compared as the text "true", so any other value counts as failure.
                if (result.success.equals("true")) {
                    // walk back to the parent order and mark it canceled
                    for (int i = itemPos; i >= 0; i--) {
                        // extract list item and check if it's an order
                        if (mOrderFullList.get(i).get("type").equals("Order")) {
                            Order order = (Order) mOrderFullList.get(i).get("order");
                            // remove all statuses
                            order.statuses.clear();
                            //add canceled to list
                            order.statuses.add("3");
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                } else {
                    // The dialog shows the server's own message for the failure.
                    CustomDialog mCustomDialog = new CustomDialog(this, -1, getString(R.string.error), result.message);
                    mCustomDialog.setBtnOption1(mCustomDialog.simpleDismiss());
                }
            }
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Gson target for one page of results. data and last_page are private, but OrderHistory can
     * still read them because they are nested members of the same top-level class.
     */
    public static class Orders implements Serializable {
        public Integer total;
        public String to;

        private List<Order> data;
        private Integer last_page;

        /**
         * statuses holds codes "0" to "3", which the adapter shows as pending, approved, denied or
         * canceled; any other code is shown as raw text. isExpanded defaults to false and tracks
         * whether the groups are currently inserted below the order.
         */
        public static class Order implements Serializable {
            public List<Group> groups;

            private String id;
            private String type;
            private String recipient;
            private String recipient_index;
            private String date;
            private String price;
            private String items_count;
            private String ordered_by;
            private String order_user_id;
            private List<String> statuses;

            public boolean isExpanded = false;

            /**
             * progress is parsed as a double for the progress bar, color is passed to
             * Color.parseColor, and a status of "0" allows the group to be canceled.
             */
            public static class Group implements Serializable {
                public String id;
                public String orderId;
                public String title;
                public String status;
                public String price;
                public String progress;
                public String step;
                public String steps;
                public String color;
            }
        }
    }

    /**
     * Reads and edits the activity's mOrderFullList directly, so every change to that list must be
     * followed by the matching notify call on this adapter.
     */
    private class OrderHistoryListAdapter extends RecyclerView.Adapter {
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;

        /**
         * Recalculated on every scroll event; they are only used by the load-more check.
         */
        private int lastVisibleItem, totalItemCount;

        /**
         * The two row kinds, chosen from each row map's "type".
         */
        private final int VIEW_ORDER = 0, VIEW_ORDER_GROUP = 1;

        /**
         * The scroll listener is only attached when the layout manager is a LinearLayoutManager;
         * with any other layout manager, more pages are never loaded.
         */
        private OrderHistoryListAdapter(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;
                        // lastVisibleItem is one-based here, so the condition holds when the final
                        // row is on screen. A further page is requested only while fewer orders are
                        // loaded than the server's total order count. The loading flag blocks
                        // repeat requests until setLoaded is called.
                        if (!loading &&  mTotalOrderCount > mOrderList.size() && (totalItemCount == lastVisibleItem)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so a scroll without a
                            // listener also blocks later checks until setLoaded is called.
                            loading = true;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A row whose type is neither "Order" nor "Group" falls back to the order layout.
            if (mOrderFullList.get(position).get("type").equals("Order")) {
                return VIEW_ORDER;
            } else if (mOrderFullList.get(position).get("type").equals("Group")) {
                return VIEW_ORDER_GROUP;
            }
            return VIEW_ORDER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ORDER) {
                View orderItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_history_order, parent, false);
                vh = new OrderHolder(orderItemView);
            } else if (viewType == VIEW_ORDER_GROUP) {
                View groupItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_history_order_group, parent, false);
                vh = new OrderGroupHolder(groupItemView);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_custom_field_header, parent, false);
                vh = new OrderGroupHolder(view);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Order rows show their fields as HTML via TextFormatting.fromHtml, with the order id
            // and the recipient index in the theme color.
            if (holder instanceof OrderHolder) {
                Order order = (Order) mOrderFullList.get(position).get("order");

                ((OrderHolder) holder).orderId.setText(TextFormatting.fromHtml("Order ID: <font color=" + Settings.getThemeColor(OrderHistory.this) + ">#<b>" + order.id + "</b></font>"));
                ((OrderHolder) holder).orderType.setText(TextFormatting.fromHtml("Type: <b>" + order.type + "</b>"));

                String recipientStr;
                // The recipient index is appended in brackets only when Validator.stringIsSet
                // accepts it.
                if (Validator.stringIsSet(order.recipient_index)) {
                    recipientStr = "Recipient: <b>" + order.recipient + "</b>(<font color=" + Settings.getThemeColor(OrderHistory.this) + ">" + order.recipient_index + "</font>)";
                } else {
                    recipientStr = "Recipient: <b>" + order.recipient + "</b>";
                }

                ((OrderHolder) holder).orderRecipient.setText(TextFormatting.fromHtml(recipientStr));
                ((OrderHolder) holder).orderDate.setText(TextFormatting.fromHtml("Ordered On Date: <b>" + order.date + "</b>"));
                ((OrderHolder) holder).orderPrice.setText(TextFormatting.fromHtml("Total price: <b>" + order.price + "</b>"));
                ((OrderHolder) holder).orderTotal.setText(TextFormatting.fromHtml("Total items: <b>" + order.items_count + "</b>"));
                ((OrderHolder) holder).orderBy.setText(TextFormatting.fromHtml("Ordered By: <b>" + order.ordered_by + "</b>"));

                ((OrderHolder) holder).status1.setVisibility(View.GONE);
                ((OrderHolder) holder).status2.setVisibility(View.GONE);
                ((OrderHolder) holder).status3.setVisibility(View.GONE);

                // Gives each status its own chip, up to three; a fourth status or beyond gets no
                // chip. For example, ["0","1"] shows the "partially" text plus pending on brown in
                // status1, and the "partially" text plus approved on green in status2.
                for (int i = 0; i < order.statuses.size(); i++) {
                    String statusText = "";
                    int statusIndicatorBgColor;

                    // The "partially" prefix is added only when the order has more than one
                    // status.
                    if (order.statuses.size() > 1) {
                        statusText += getString(R.string.partially);
                        statusText += " ";
                    }

                    switch (order.statuses.get(i)) {
                        case "0":
                            statusText += getString(R.string.pending);
                            statusIndicatorBgColor = ContextCompat.getColor(OrderHistory.this, R.color.brown);
                            break;
                        case "1":
                            statusText += getString(R.string.approved);
                            statusIndicatorBgColor = ContextCompat.getColor(OrderHistory.this, R.color.green);
                            break;
                        case "2":
                            statusText += getString(R.string.denied);
                            statusIndicatorBgColor = ContextCompat.getColor(OrderHistory.this, R.color.red);
                            break;
                        case "3":
                            statusText += getString(R.string.canceled);
                            statusIndicatorBgColor = ContextCompat.getColor(OrderHistory.this, R.color.grey);
                            break;
                        // An unknown code is shown as its raw text on the lightest grey.
                        default:
                            statusText += order.statuses.get(i);
                            statusIndicatorBgColor = ContextCompat.getColor(OrderHistory.this, R.color.lightest_grey);
                            break;
                    }

                    if (i == 0) {
                        ((OrderHolder) holder).status1.setVisibility(View.VISIBLE);
                        // The cast requires each chip's background to be a GradientDrawable; its
                        // fill color is then set to the status color.
                        GradientDrawable gradientDrawable = (GradientDrawable) ((OrderHolder) holder).status1.getBackground();
                        ((OrderHolder) holder).status1.setText(statusText);
                        gradientDrawable.setColor(statusIndicatorBgColor);
                    } else if (i == 1) {
                        ((OrderHolder) holder).status2.setVisibility(View.VISIBLE);
                        GradientDrawable gradientDrawable = (GradientDrawable) ((OrderHolder) holder).status2.getBackground();
                        ((OrderHolder) holder).status2.setText(statusText);
                        gradientDrawable.setColor(statusIndicatorBgColor);
                    } else if (i == 2) {
                        ((OrderHolder) holder).status3.setVisibility(View.VISIBLE);
                        GradientDrawable gradientDrawable = (GradientDrawable) ((OrderHolder) holder).status3.getBackground();
                        ((OrderHolder) holder).status3.setText(statusText);
                        gradientDrawable.setColor(statusIndicatorBgColor);
                    }
                }

                ((OrderHolder) holder).linearLayout.setOnClickListener(v -> {
                    // The position is read when the row is clicked, not captured at bind time,
                    // because expanding or collapsing rows above it may have shifted it since.
                    toggleItemGroup(order, holder.getLayoutPosition());
                });
            } else if (holder instanceof OrderGroupHolder) {
                // Group rows carry their parent order, which is used for the ownership check.
                Order.Group group = (Order.Group) mOrderFullList.get(position).get("group");
                Order order = (Order) mOrderFullList.get(position).get("order");

                // Swiping and the controls line are enabled only when the parent order belongs to
                // the logged-in user and the group status is "0". Both branches set the state
                // explicitly because holders are reused between rows.
                if (order != null && order.order_user_id.equals(Settings.loginResult.user.userID) && group != null && group.status.equals("0")) {
                    ((OrderGroupHolder) holder).swipeLayout.setSwipeEnabled(true);
                    ((OrderGroupHolder) holder).controlsLine.setVisibility(View.VISIBLE);
                    ((OrderGroupHolder) holder).bottomWrapper.setOnClickListener(v -> {
                        // Canceling needs a confirmation. The first button runs cancelOrder and
                        // the second only closes the dialog.
                        CustomDialog mCustomDialog = new CustomDialog(OrderHistory.this, 0, getString(R.string.cancel_order), getString(R.string.are_you_sure_cancel_order));
                        mCustomDialog.setBtnTitle1(getString(R.string.cancel_order));
                        mCustomDialog.setBtnOption1(view -> {
                            mCustomDialog.dismissDialog();
                            // The holder's current layout position is passed on. cancelOrder
                            // walks back from it to the parent order row.
                            cancelOrder(group.orderId, group.id, holder.getLayoutPosition());
                        });
                        mCustomDialog.setBtnTitle2(getString(R.string.dismiss));
                        mCustomDialog.setBtnOption2(mCustomDialog.simpleDismiss());
                    });
                } else {
                    ((OrderGroupHolder) holder).swipeLayout.setSwipeEnabled(false);
                    ((OrderGroupHolder) holder).controlsLine.setVisibility(View.GONE);
                }
                ((OrderGroupHolder) holder).GroupTitle.setText(group.title);
                ((OrderGroupHolder) holder).GroupPrice.setText(group.price);
                ((OrderGroupHolder) holder).GroupStep.setText("Step " + group.step + " of " + group.steps);
                // The progress text is parsed as a double and truncated, so "66.7" becomes 66.
                int progress = Double.valueOf(group.progress).intValue();
                ((OrderGroupHolder) holder).GroupStatus.setProgress(progress);
                // An empty color falls back to the theme color; otherwise the text must be a
                // format Color.parseColor accepts.
                if (group.color.equals("")) {
                    ((OrderGroupHolder) holder).GroupStatus.getProgressDrawable().setColorFilter(Settings.getThemeColor(OrderHistory.this), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    ((OrderGroupHolder) holder).GroupStatus.getProgressDrawable().setColorFilter(Color.parseColor(group.color), android.graphics.PorterDuff.Mode.SRC_IN);
                }
                ((OrderGroupHolder) holder).orderGroup.setOnClickListener(v -> {
                    // Opens the group's detail tabs. Note that "id" gets the group id and
                    // "group_id" gets the order id.
                    Intent intent = new Intent(OrderHistory.this, OrderHistoryTabs.class);
                    intent.putExtra("type", "orders");
                    intent.putExtra("title", group.title);
                    intent.putExtra("id", group.id);
                    intent.putExtra("group_id", group.orderId);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                });
            }
        }

        /**
         * Called by the activity when a page request finishes, so the scroll listener can request
         * the next page.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            return mOrderFullList.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * When the order is expanded, it removes groups.size() rows at position + 1; each removal
         * shifts the next group row into that slot. When it is collapsed, it inserts each group at
         * position + 1, so the groups end up in reverse order: [A, B, C] become order, C, B, A.
         * Collapsing depends on the group count being the same as when the order was expanded.
         */
        private void toggleItemGroup(Order order, int position) {
            if(order.isExpanded){
                for (Order.Group group: order.groups) {
                    mOrderFullList.remove(position + 1);
                }
                mAdapter.notifyItemRangeRemoved(position + 1, order.groups.size());
                order.isExpanded = false;
            } else {
                for (Order.Group group: order.groups) {
                    HashMap<String, Object>  map1 = new HashMap<>();
                    map1.put("group", group);
                    map1.put("order", order);
                    map1.put("type", "Group");
                    mOrderFullList.add(position + 1, map1);
                }
                mAdapter.notifyItemRangeInserted(position + 1, order.groups.size());
                order.isExpanded = true;
            }
        }

    }

    /**
     * Holds the views of one order row; status1 to status3 are the three status chips filled in by
     * onBindViewHolder.
     */
    private static class OrderHolder extends RecyclerView.ViewHolder {
        private final LinearLayout linearLayout;
        private final TextView orderId, orderType, orderRecipient, orderDate, orderPrice, orderTotal, orderBy, status1, status2, status3;

        private OrderHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            orderId = (TextView) itemView.findViewById(R.id.OrderId);
            orderType = (TextView) itemView.findViewById(R.id.OrderType);
            orderRecipient = (TextView) itemView.findViewById(R.id.OrderRecipient);
            orderDate = (TextView) itemView.findViewById(R.id.OrderDate);
            orderPrice = (TextView) itemView.findViewById(R.id.OrderPrice);
            orderTotal = (TextView) itemView.findViewById(R.id.OrderTotal);
            orderBy = (TextView) itemView.findViewById(R.id.OrderBy);
            status1 = (TextView) itemView.findViewById(R.id.status1);
            status2 = (TextView) itemView.findViewById(R.id.status2);
            status3 = (TextView) itemView.findViewById(R.id.status3);
        }
    }

    // swipe item to cancel the order
    private static class OrderGroupHolder extends RecyclerView.ViewHolder {
        private final LinearLayout linearLayout, orderGroup;
        /**
         * The area revealed by swiping; tapping it opens the cancel confirmation when canceling is
         * allowed.
         */
        private final FrameLayout bottomWrapper;
        private final TextView  GroupTitle, GroupPrice, GroupStep;
        private final ProgressBar GroupStatus;
        private final SwipeLayout swipeLayout;
        /**
         * Shown only for groups that can be canceled, to hint that the row can be swiped.
         */
        private final View controlsLine;

        private OrderGroupHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);

            GroupTitle = (TextView) itemView.findViewById(R.id.GroupTitle);
            GroupPrice = (TextView) itemView.findViewById(R.id.GroupPrice);
            GroupStep = (TextView) itemView.findViewById(R.id.GroupStep);
            GroupStatus = (ProgressBar) itemView.findViewById(R.id.statusBar);

            bottomWrapper = (FrameLayout) itemView.findViewById(R.id.bottom_wrapper);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            orderGroup = (LinearLayout) itemView.findViewById(R.id.orderGroup);
            // swipe menu options
            controlsLine = itemView.findViewById(R.id.controlsLine);
        }
    }

}
