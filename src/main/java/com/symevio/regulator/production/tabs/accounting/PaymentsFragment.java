/*
 * Shows a project's payments as a collapsible table section using the same layout and toggling as
 * the expenses section. onCreate takes the project from Settings; onCreateView titles the section
 * with the payment count and, when payments exist, fills the list through the inner ListAdapter,
 * which copies them behind a header row. Every row uses the same table row layout with the ID and
 * total columns hidden. The list's height is set to the sum of its measured rows so all of them
 * show without the list scrolling.
 */
package com.symevio.regulator.production.tabs.accounting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.objects.Payment;
import com.symevio.regulator.objects.Project;

import java.util.ArrayList;
import java.util.List;

public class PaymentsFragment extends Fragment {

    private Project mProject;
    private Context mContext;

    /**
     * Container toggled by the title; it starts hidden because mCollapsed starts true.
     */
    private LinearLayout mLinearLayout;
    private boolean mCollapsed = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProject = Settings.getProject();
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expenses, container, false);

        mContext = getActivity();
        ListView listView = rootView.findViewById(R.id.listView);
        mLinearLayout = rootView.findViewById(R.id.linearLayout);
        TextView emptyText = rootView.findViewById(R.id.txtNothingFound);
        TextView title = rootView.findViewById(R.id.txtTitle);

        // size() is read before the emptiness check, so payments must be non-null here; the count
        // excludes the header row.
        title.setText(getResources().getText(R.string.cost_center) + " (" + mProject.payments.size() + ")");
        title.setOnClickListener(v -> collapseFragment());
        mLinearLayout.setVisibility(mCollapsed ? View.GONE : View.VISIBLE);

        if (Validator.listHasItems(mProject.payments)) {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The adapter copies the payments, so later changes to the project's list do not reach
            // it.
            ListAdapter adapter = new ListAdapter(mProject.payments);
            listView.setAdapter(adapter);

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Sizing the list to all its rows leaves scrolling to whatever encloses this section.
            params.height = getItemHeightOfListView(listView);
        } else {
            emptyText.setText(getResources().getText(R.string.no_cost_center_data_found));
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Builds a new view for each row through getView, measures it at exactly the screen width with
     * unbounded height, and adds one divider between each pair. Example: 4 rows of 50 px with a 2
     * px divider give 200 + 6 = 206 px. The cast is to this file's inner ListAdapter; mContext
     * must be an Activity.
     */
    private int getItemHeightOfListView(ListView listView) {
        listView.requestLayout();
        ListAdapter listAdapter = (ListAdapter) listView.getAdapter();

        int totalHeight = 0;

        int numberOfItems = listAdapter.getCount();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            View item = listAdapter.getView(itemPos, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }

        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

        return totalHeight + totalDividersHeight;
    }

    /**
     * Flips the section between shown and hidden; it is the title's click handler.
     */
    public void collapseFragment() {
        if (mCollapsed) {
            mCollapsed = false;
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mCollapsed = true;
            mLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inside this file this name refers to the inner class, not android.widget.ListAdapter. The
     * header sits at index 0, so payments occupy positions 1 to getCount() - 1.
     */
    public class ListAdapter extends BaseAdapter {

        private final List<Payment> list = new ArrayList<>();
        final LayoutInflater mInflater;

        public ListAdapter(List<Payment> paymentList) {
            // The payments are copied before the header is inserted, so the project's list is not
            // changed.
            list.addAll(paymentList);

            Payment headerItem = new Payment();
            headerItem.headerCell = true;
            list.add(0, headerItem);

            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the header is flagged; every other row is type 1, matching the two types
            // declared above.
            if (list.get(position).headerCell) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not a Payment; getView reads rows from list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int rowType = getItemViewType(position);
            viewHolder holder;

            // Both row types inflate the same layout, so one holder shape serves both.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.universal_table_row, parent, false);
                holder = new viewHolder();
                holder.tableRow = convertView.findViewById(R.id.tableRow);

                holder.txtID = convertView.findViewById(R.id.txtID);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.txtUser = convertView.findViewById(R.id.txtUser);
                holder.txtDescription = convertView.findViewById(R.id.txtDescription);
                holder.txtCostPerItem = convertView.findViewById(R.id.txtCostPerItem);
                holder.txtQuantity = convertView.findViewById(R.id.txtQuantity);
                holder.txtTotal = convertView.findViewById(R.id.txtTotal);

                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            if (rowType == 0) {
                holder.tableRow.getBackground().setColorFilter(getResources().getColor(R.color.blue_btn_bg_pressed_color), PorterDuff.Mode.SRC_OVER);
                // The ID column is hidden on every row, header and payment alike.
                holder.txtID.setVisibility(View.GONE);
                holder.txtDate.setText("Date");
                holder.txtUser.setText("Payer");
                holder.txtDescription.setText("Payment");
                holder.txtCostPerItem.setText("Period");
                holder.txtQuantity.setText("Amount");
            } else {
                final Payment payment = list.get(position);

                // The header takes position 0, so the first payment, at position 1, is white and
                // the second is grey.
                if (position % 2 == 0) {
                    holder.tableRow.getBackground().setColorFilter(getResources().getColor(R.color.mega_light_grey), PorterDuff.Mode.SRC_OVER);
                } else {
                    holder.tableRow.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_OVER);
                }

                holder.txtID.setVisibility(View.GONE);
                holder.txtDate.setText(TextFormatting.fromHtml(payment.formatted));
                holder.txtUser.setText(TextFormatting.fromHtml(payment.recipientName));
                holder.txtDescription.setText(TextFormatting.fromHtml(payment.lts));
                holder.txtCostPerItem.setText(TextFormatting.fromHtml(payment.formatPeriod));
                holder.txtQuantity.setText(TextFormatting.fromHtml(payment.formattedAmount));
            }

            // The total column is hidden for every row after either branch, so only five columns
            // show.
            holder.txtTotal.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * Caches the table row's view lookups, set once per inflated row and read back from its tag.
     */
    private static final class viewHolder {
        TableRow tableRow;

        TextView txtID;
        TextView txtDate;
        TextView txtUser;
        TextView txtDescription;
        TextView txtCostPerItem;
        TextView txtQuantity;
        TextView txtTotal;
    }

}
