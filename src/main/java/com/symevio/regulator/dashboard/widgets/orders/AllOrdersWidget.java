/*
 * Shows the full list of orders handed over in an intent extra, and fetches more pages when the
 * list asks for them. onCreate copies the first page's orders into mOrdersList and binds
 * OrdersListAdapter to the list. Each order row holds a nested ListView bound to ItemListAdapter,
 * and getItemHeightOfListView sizes that nested list. When the LoadMoreListView asks for more,
 * loadMore requests the next page, appends its orders to mOrdersList, stores its nextPage in
 * mOrdersMappingObject and refreshes the adapter. The adapters and the paging code share
 * mOrdersList and mOrdersMappingObject.nextPage.
 */
package com.symevio.regulator.dashboard.widgets.orders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AllOrdersWidget extends FragmentActivity {
    private LoadMoreListView mLvOrders;
    private String mTitle;
    private String mType;
    /**
     * Paging state received in the intent. Each successful loadMore advances its nextPage, but its
     * loadMore flag keeps the value from the first page.
     */
    private OrdersWidget.OrdersMappingObject mOrdersMappingObject;
    /**
     * Mutable copy of the received orders that grows with each fetched page. OrdersListAdapter
     * reads it by position.
     */
    private List<OrdersWidget.OrdersMappingObject.Data> mOrdersList;
    private OrdersListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmore_listview);
        new SideMenu(this);
        //Get info from previous activity
        Bundle extras = getIntent().getExtras();
        // The rest of the activity reads mTitle, mOrdersMappingObject and mType without null
        // checks, so the starting intent must carry the object, title and type extras.
        if (extras != null) {
            mOrdersMappingObject = (OrdersWidget.OrdersMappingObject) extras.getSerializable("object");
            mTitle = extras.getString("title");
            mType = extras.getString("type");
        }

        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack,
                R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(mTitle.toUpperCase(), "");

        // The header back button pairs finish with the same slide animation that onBackPressed
        // uses.
        customActionBar.setBackAction(v -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        mLvOrders = (LoadMoreListView) findViewById(R.id.loadMoreListView);
        // The list and the empty text both start hidden, and the branch below makes exactly one of
        // them visible.
        mLvOrders.setVisibility(View.GONE);
        TextView mTxtNothingFound = (TextView) findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(getString(R.string.no_orders_found));
        mTxtNothingFound.setVisibility(View.GONE);

        // Copied into an ArrayList, so later addAll calls work whatever List type Gson produced,
        // and they leave the list inside the extra unchanged.
        mOrdersList = new ArrayList<>(mOrdersMappingObject.data);
        // An empty first page sets neither an adapter nor a load-more listener.
        if (mOrdersList.isEmpty()) {
            mLvOrders.setVisibility(View.GONE);
            mTxtNothingFound.setVisibility(View.VISIBLE);
        } else {
            mLvOrders.setVisibility(View.VISIBLE);
            mTxtNothingFound.setVisibility(View.GONE);

            //Create Adapter & Bind to ListView
            mAdapter = new OrdersListAdapter();
            mLvOrders.setAdapter(mAdapter);

            // This first listener reads the flag from the page received in the intent, and
            // loadMore replaces it after each page. When the flag is false, onLoadMoreComplete
            // ends the loading state without making a request.
            mLvOrders.setOnLoadMoreListener(() -> {
                if (mOrdersMappingObject.loadMore) loadMore();
                else mLvOrders.onLoadMoreComplete();
            });
        }
    }

    /**
     * Builds a relative path: type "myOrders" selects widget/order and any other type selects
     * widget/order-waiting. The page comes from nextPage and the page size is fixed at 10. The
     * callback returns Unit.INSTANCE because it is a Kotlin function type.
     */
    private void loadMore() {
        Uri.Builder builder = new Uri.Builder();
        if (mType.equals("myOrders")) builder.path("widget/order");
        else builder.path("widget/order-waiting");
        builder.appendQueryParameter("page", mOrdersMappingObject.nextPage);
        builder.appendQueryParameter("iDisplayLength", "10");
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            // A null response shows an error dialog and completes the load, so the list can
            // trigger loading again.
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLvOrders.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            try {
                OrdersWidget.OrdersMappingObject ordersMappingObject = gson.fromJson(response.toString(), OrdersWidget.OrdersMappingObject.class);
                // A response without data counts as an error, not as an empty page.
                if (ordersMappingObject != null && ordersMappingObject.data != null) {

                    // getLastVisiblePosition counts from zero, so it equals the size before the
                    // append only when the row just past the last order is on screen. For example,
                    // with 10 orders the last visible position would be 10. Only then does the
                    // list scroll 200 px over 1500 ms to reveal the new rows. Otherwise the two
                    // branches do the same work.
                    if (mLvOrders.getLastVisiblePosition() == mOrdersList.size()) {
                        mOrdersList.addAll(ordersMappingObject.data);
                        // The next request will ask for the page this response names.
                        mOrdersMappingObject.nextPage = ordersMappingObject.nextPage;
                        mAdapter.notifyDataSetChanged();
                        mLvOrders.onLoadMoreComplete();
                        mLvOrders.smoothScrollBy(200, 1500);
                    } else {
                        mOrdersList.addAll(ordersMappingObject.data);
                        mOrdersMappingObject.nextPage = ordersMappingObject.nextPage;
                        mAdapter.notifyDataSetChanged();
                        mLvOrders.onLoadMoreComplete();
                    }

                    // Replaces the listener so the next trigger checks the loadMore flag of the
                    // page just received rather than the first page's flag.
                    mLvOrders.setOnLoadMoreListener(() -> {
                        if (ordersMappingObject.loadMore) loadMore();
                        else mLvOrders.onLoadMoreComplete();
                    });
                } else {
                    mLvOrders.onLoadMoreComplete();
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } catch (JsonSyntaxException e) {
                mLvOrders.onLoadMoreComplete();
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Adapter over mOrdersList. Each row shows one order's header and a nested list of its groups.
     */
    public class OrdersListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        public OrdersListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mOrdersList.size();
        }

        @Override
        public Object getItem(int position) {
            // Both the item and the id are just the position, which is what hasStableIds reports
            // as stable.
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            // A view is inflated only when none is recycled, and its views are cached in a
            // ViewHolder tag. Because a recycled row keeps the holder, every field below is set
            // again on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cell_my_orders, parent, false);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.imgDate = (ImageView) convertView.findViewById(R.id.imgDate);
                holder.lvItems = (ListView) convertView.findViewById(R.id.lvItems);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The header reads as the localized order-id label, then "#", the id and the name.
            holder.txtName.setText(getString(R.string.order_id) + " #" + mOrdersList.get(position).dataID + " " + mOrdersList.get(position).name);
            holder.imgDate.setColorFilter(Settings.getThemeColor(AllOrdersWidget.this));
            holder.txtDate.setText(mOrdersList.get(position).date);

            if (mOrdersList.get(position).orders != null && !mOrdersList.get(position).orders.isEmpty()) {
                holder.lvItems.setVisibility(View.VISIBLE);
                // A fresh ItemListAdapter is created on each bind. The nested list's height is
                // fixed to the measured total of its rows so all groups fit inside the outer row.
                holder.lvItems.setAdapter(new ItemListAdapter(mOrdersList.get(position).orders));
                holder.lvItems.getLayoutParams().height = getItemHeightOfListView(holder.lvItems);
            } else {
                // Orders without groups hide the nested list, so a recycled row does not keep
                // showing the previous order's groups.
                holder.lvItems.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Adapter over one order's groups, with one text-and-progress cell per group.
     */
    public class ItemListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;
        private final List<OrdersWidget.OrdersMappingObject.Group> list;

        public ItemListAdapter(List<OrdersWidget.OrdersMappingObject.Group> list) {
            this.list = list;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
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
            return true;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cell_universal_text_progress, parent, false);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.txtText = (TextView) convertView.findViewById(R.id.txtText);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With a status, the text shows title, price, status, the party being waited on and
            // "step x of y". With a null status, it shows title, price and the lowercased denied
            // label.
            if (list.get(position).status != null)
                holder.txtText.setText(list.get(position).title + " " + list.get(position).price + " " + list.get(position).status + " - " + getString(R.string.waiting_on) + " " + list.get(position).waiting + " (" + getString(R.string.step) + " " + list.get(position).step + " " + getString(R.string.of) + " " + list.get(position).steps + ")");
            else
                holder.txtText.setText(list.get(position).title + " " + list.get(position).price + " " + getString(R.string.denied).toLowerCase());

            // The progress string is parsed as a double and truncated, so "42.7" shows as 42. A
            // null value resets a recycled bar to 0, and a non-numeric string throws
            // NumberFormatException from the bind.
            if (list.get(position).progress != null)
                holder.progressBar.setProgress((int) Double.parseDouble(list.get(position).progress));
            else holder.progressBar.setProgress(0);

            // The tint is applied again on every bind, including recycled cells.
            holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(AllOrdersWidget.this, R.color.dark_grey), PorterDuff.Mode.SRC_IN);

            return convertView;
        }
    }

    /**
     * Measures each row with an exact width and an unspecified height, sums the heights and adds
     * one divider between each pair of rows. For example, three 60 px rows with a 2 px divider
     * give 180 + 2*2 = 184. Rows are built with a null convertView, so they are separate from the
     * displayed ones. Callers use this only for non-empty lists, since zero rows would give minus
     * one divider height.
     */
    private int getItemHeightOfListView(ListView listView) {
        listView.requestLayout();
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        int mCount = mAdapter.getCount();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mWidth = displayMetrics.widthPixels;

        for (int i = 0; i < mCount; i++) {
            View mView = mAdapter.getView(i, null, listView);
            // The width used is the full screen width, not the list's own width.
            mView.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        return totalHeight + (listView.getDividerHeight() * (mCount - 1));
    }

    /**
     * One holder type serves both adapters. Order rows use the name, date, image and list fields,
     * and group cells use the text and progress fields.
     */
    private static final class ViewHolder {
        TextView txtName, txtDate, txtText;
        ImageView imgDate;
        ListView lvItems;
        ProgressBar progressBar;
    }

    /**
     * The system back action plays the same slide animation as the header button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }
}
