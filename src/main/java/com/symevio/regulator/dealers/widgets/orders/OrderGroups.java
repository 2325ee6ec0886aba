/*
 * Shows the groups of one order as a scrolling list inside a modal screen that slides down when
 * closed. onCreate reads the order id and its group list from the launching intent, puts "#" plus
 * the id in the header, and attaches the inner adapter, which reads the groups field directly.
 * Each row shows a group's title, price, step count and a tinted progress bar, and tapping a row
 * opens OrderHistoryTabs for that group.
 */
package com.symevio.regulator.dealers.widgets.orders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.objects.OrderProduct;
import com.symevio.regulator.orders.OrderDetails.OrderHistoryTabs;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

public class OrderGroups extends FragmentActivity {

    /**
     * Order id passed as the "id" extra; it is only used for the header title.
     */
    private String mProductId;
    /**
     * Group list passed as the "groups" extra; the adapter reads it for both the row count and
     * each row's content.
     */
    private ArrayList<OrderProduct.Group> mGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_modal);

        // Both fields stay null when the intent carries no extras, and the adapter then has no
        // list to read.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mProductId = extras.getString("id");
            mGroups = (ArrayList<OrderProduct.Group>) extras.getSerializable("groups");
        }

        CustomModalActionBar cActionBar = new CustomModalActionBar(this,R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        // The header title becomes "#" followed by the id, so an id of 512 shows as "#512".
        cActionBar.setValues("#" + mProductId, getString(R.string.close), "");

        // The cancel button and the back key both finish with the same push_down exit animation.
        cActionBar.setCancelAction(v -> {
            finish();
            overridePendingTransition(0, R.anim.push_down);
        });

        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        // The empty-state text stays hidden because this screen never checks for an empty group
        // list.
        txtNothingFound.setVisibility(View.GONE);

        //regular list
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.mega_light_grey));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter takes no arguments and reads the activity's mGroups field directly.
        OrderHistoryListAdapter mAdapter = new OrderHistoryListAdapter();
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_down);
    }

    /**
     * Binds each entry of mGroups to a group cell, all of one view type.
     */
    private class OrderHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        OrderHistoryListAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_history_order_group, parent, false);
            return new OrderGroupHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The row position indexes straight into mGroups, so item count and data come from the
            // same list.
            final OrderProduct.Group group = mGroups.get(position);

            final OrderGroupHolder itemHolder = (OrderGroupHolder) holder;

            itemHolder.GroupTitle.setText(group.title);

            itemHolder.GroupPrice.setText(group.price);
            // Builds text such as "Step 2 of 5" from the group's step and steps values.
            itemHolder.GroupStep.setText("Step " + group.step + " of " + group.steps);

            // Converts the progress value to a double and then truncates toward zero, so 42.7
            // becomes 42 on the bar.
            int i = Double.valueOf(group.progress).intValue();
            itemHolder.GroupStatus.setProgress(i);

            // An empty color string falls back to the app theme color; any other value goes
            // through Color.parseColor, which accepts forms such as "#RRGGBB".
            if (group.color.equals("")) {
                itemHolder.GroupStatus.getProgressDrawable().setColorFilter(Settings.getThemeColor(OrderGroups.this), PorterDuff.Mode.SRC_IN);
            } else {
                itemHolder.GroupStatus.getProgressDrawable().setColorFilter(Color.parseColor(group.color), PorterDuff.Mode.SRC_IN);
            }

            // Opens the group's history tabs with type "orders" and the group's title, id and
            // order id as extras.
            itemHolder.orderGroup.setOnClickListener(view -> {
                Intent mIntent = new Intent(OrderGroups.this, OrderHistoryTabs.class);
                mIntent.putExtra("type", "orders");
                mIntent.putExtra("title", group.title);
                mIntent.putExtra("id", group.id);
                mIntent.putExtra("group_id", group.orderId);
                startActivityForResult(mIntent,1);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            });

            // Resets the row to full width, wrapped height and zero margins each time a recycled
            // row is bound.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            itemHolder.linearLayout.setLayoutParams(params);

        }

        @Override
        public int getItemCount() {
            return mGroups.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

    }

    /**
     * Caches the cell's child views once, so binding does not repeat the lookups.
     */
    private static class OrderGroupHolder extends RecyclerView.ViewHolder {
        public TextView GroupTitle, GroupPrice, GroupStep;
        public FrameLayout bottomWrapper;
        public SwipeLayout swipeLayout;
        public LinearLayout orderGroup;
        public View controlsLine;
        public ProgressBar GroupStatus;
        public LinearLayout linearLayout;

        private OrderGroupHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearLayout);
            GroupTitle = view.findViewById(R.id.GroupTitle);
            GroupPrice = view.findViewById(R.id.GroupPrice);
            GroupStep = view.findViewById(R.id.GroupStep);
            GroupStatus = view.findViewById(R.id.statusBar);
            bottomWrapper = view.findViewById(R.id.bottom_wrapper);
            swipeLayout = view.findViewById(R.id.swipeLayout);
            orderGroup = view.findViewById(R.id.orderGroup);

            controlsLine = view.findViewById(R.id.controlsLine);
        }
    }
}
