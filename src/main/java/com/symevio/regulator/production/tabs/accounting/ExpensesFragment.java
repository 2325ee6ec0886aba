/*
 * Shows a project's expenses as a collapsible table: a title with the count toggles the section,
 * and the list is built from the project read in onCreate. onCreateView builds mListItems from the
 * expenses plus marker rows flagged headerCell, buttonCell and totalCell, and ItemListAdapter
 * picks a row layout from those flags. The load-more row calls createItemList, which widens the
 * window by 20 and rebuilds the list, so mTake, mListItems and loadingMore are shared by the
 * fragment and its adapter. After each build the list's height is set to the sum of its measured
 * rows, so the whole table shows without the list scrolling on its own.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Expense;
import com.symevio.regulator.objects.Project;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ExpensesFragment extends Fragment {

    /**
     * Read from Settings in onCreate; onCreateView and createItemList rely on it being set.
     */
    private Project mProject;
    private Context mContext;
    private ItemListAdapter mAdapter;

    /**
     * How many expenses are shown once the list is paged: starts at 20 and grows by 20 with each
     * load-more, capped at the expense count.
     */
    private int mTake = 20;
    /**
     * True from a load-more click until createItemList finishes; getView reads it to show the
     * wheel instead of the button on that row.
     */
    private boolean loadingMore = false;

    private LinearLayout mLinearLayout;
    private ListView mListView;

    /**
     * Sections start hidden; each tap on the title flips this flag and the container's visibility
     * together.
     */
    private boolean mCollapsed = true;
    /**
     * Rows the adapter shows, expenses plus marker rows; each rebuild replaces the list instead of
     * editing it.
     */
    private List<Expense> mListItems;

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
        mListView = rootView.findViewById(R.id.listView);
        mLinearLayout = rootView.findViewById(R.id.linearLayout);
        TextView emptyText = rootView.findViewById(R.id.txtNothingFound);
        TextView title = rootView.findViewById(R.id.txtTitle);

        // With no expense list the title keeps the text it has in the layout.
        if (mProject.expenses != null) {
            title.setText(getResources().getString(R.string.project_expenses_with_count, mProject.expenses.size()));
        }

        title.setOnClickListener(v -> collapseFragment());
        mLinearLayout.setVisibility(mCollapsed ? View.GONE : View.VISIBLE);

        if (Validator.listHasItems(mProject.expenses)) {

            // With 20 or more expenses only the first mTake (20) are shown, after a header row
            // and, while more remain, before a load-more row. Below 20 all are shown with no
            // header or button row. A total row always ends the list.
            if (mProject.expenses.size() >= 20) {

                // The size is at least 20 here, so the first 20 elements exist; the ArrayList copy
                // lets marker rows be added without changing the project's own list.
                mListItems = new ArrayList<>(mProject.expenses.subList(0, mTake));

                Expense headerItem = new Expense();
                headerItem.headerCell = true;
                mListItems.add(0, headerItem);

                // With exactly 20 expenses all are already shown, so no load-more row is added.
                if (mProject.expenses.size() > mTake) {
                    Expense buttonItem = new Expense();
                    buttonItem.buttonCell = true;
                    mListItems.add(buttonItem);
                }

                Expense totalItem = new Expense();
                totalItem.totalCell = true;

                // The total adds up every expense in the project, not only the rows on screen.
                for (Expense order : mProject.expenses) {
                    totalItem.total = addCost(totalItem.total, order.cost);
                }

                mListItems.add(totalItem);
            } else {

                // Copied so the total row can be appended without changing the project's list.
                mListItems = new ArrayList<>(mProject.expenses);

                Expense totalItem = new Expense();
                totalItem.totalCell = true;

                for (Expense order : mProject.expenses) {
                    totalItem.total = addCost(totalItem.total, order.cost);
                }

                mListItems.add(totalItem);
            }

            emptyText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mAdapter = new ItemListAdapter();
            mListView.setAdapter(mAdapter);

            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            // Sizing the list to all its rows lets the enclosing scroll view do the scrolling.
            params.height = getItemHeightOfListView(mListView);
        } else {
            emptyText.setText(getResources().getString(R.string.no_project_expenses_data_found));
            emptyText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Runs from the load-more row, which exists only while expenses outnumber mTake. With 45
     * expenses the first build has 23 rows (header, 20, button, total); one click makes mTake 40
     * and 43 rows; the next makes it 60, capped to 45, giving 47 rows with no button.
     */
    public void createItemList() {

        mTake = mTake + 20;
        if (mTake > mProject.expenses.size()) {
            mTake = mProject.expenses.size();
        }

        mListItems = new ArrayList<>(mProject.expenses.subList(0, mTake));

        Expense headerItem = new Expense();
        headerItem.headerCell = true;
        mListItems.add(0, headerItem);

        if (mProject.expenses.size() > mTake) {
            Expense buttonItem = new Expense();
            buttonItem.buttonCell = true;
            mListItems.add(buttonItem);
        }

        Expense totalItem = new Expense();
        totalItem.totalCell = true;

        for (Expense order : mProject.expenses) {
            totalItem.total = addCost(totalItem.total, order.cost);
        }

        mListItems.add(totalItem);

        // Cleared before notifyDataSetChanged so a rebuilt button row shows the button again
        // rather than the wheel.
        loadingMore = false;

        // The adapter reads mListItems on every call, so the new list takes effect without a new
        // adapter.
        mAdapter.notifyDataSetChanged();

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = getItemHeightOfListView(mListView);


    }

    /**
     * Builds a new view for each row through getView, measures it at exactly the screen width with
     * unbounded height, and adds the heights plus one divider between each pair of rows. Example:
     * 23 rows of 48 px with a 1 px divider give 1104 + 22 = 1126 px. mContext must be an Activity
     * because of the cast.
     */
    private int getItemHeightOfListView(ListView listView) {
        listView.requestLayout();
        ListAdapter listAdapter = listView.getAdapter();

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
     * Parses both strings as doubles, wraps each with BigDecimal.valueOf, adds them and returns
     * the sum without an exponent. Example: "12.5" and "3.25" give "15.75". A null or non-numeric
     * string throws from Double.parseDouble.
     */
    private static String addCost(String total, String cost) {
        return BigDecimal.valueOf(Double.parseDouble(total))
                .add(BigDecimal.valueOf(Double.parseDouble(cost))).toPlainString();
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
     * Caches the row's view lookups; each row type fills only its own fields, and the rest stay
     * null.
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
        TextView txtRight;
        LoadingWheel loadingWheel;
        Button btnLoadMore;
    }

    /**
     * Reads the fragment's mListItems and mContext, so it is created only after onCreateView has
     * set mContext.
     */
    public class ItemListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        public ItemListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Flags are checked in the order header, total, button; a row with none set is an expense.
         * The results 0 to 3 must stay below getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            if (mListItems.get(position).headerCell) {
                return 0;
            } else if (mListItems.get(position).totalCell) {
                return 1;
            } else if (mListItems.get(position).buttonCell) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not an Expense; getView reads rows from mListItems directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int rowType = getItemViewType(position);
            View rowView;
            viewHolder holder;

            // ListView hands back only a convertView of the same type, so the holder in its tag
            // has the fields this branch uses.
            if (rowType == 0) {
                if (convertView == null) {
                    rowView = mInflater.inflate(R.layout.universal_table_row, parent, false);
                    holder = new viewHolder();
                    holder.tableRow = rowView.findViewById(R.id.tableRow);
                    holder.txtID = rowView.findViewById(R.id.txtID);
                    holder.txtDate = rowView.findViewById(R.id.txtDate);
                    holder.txtUser = rowView.findViewById(R.id.txtUser);
                    holder.txtDescription = rowView.findViewById(R.id.txtDescription);
                    holder.txtCostPerItem = rowView.findViewById(R.id.txtCostPerItem);
                    holder.txtQuantity = rowView.findViewById(R.id.txtQuantity);
                    holder.txtTotal = rowView.findViewById(R.id.txtTotal);

                    rowView.setTag(holder);
                } else {
                    holder = (viewHolder) convertView.getTag();
                    rowView = convertView;
                }

                // SRC_OVER lays the colour over the row's background, tinting the header row.
                holder.tableRow.getBackground().setColorFilter(ContextCompat.getColor(mContext, R.color.blue_btn_bg_pressed_color), PorterDuff.Mode.SRC_OVER);
                holder.txtID.setText("ID");
                holder.txtDate.setText("Date");
                holder.txtUser.setText("User");
                holder.txtDescription.setText("Description");
                holder.txtCostPerItem.setText("Cost per item");
                holder.txtQuantity.setText("Quantity");
                holder.txtTotal.setText("Total");
            } else if (rowType == 1) {
                if (convertView == null) {
                    rowView = mInflater.inflate(R.layout.cell_universal_text_view_end, parent, false);
                    holder = new viewHolder();
                    holder.txtRight = rowView.findViewById(R.id.txtRight);
                    rowView.setTag(holder);
                } else {
                    holder = (viewHolder) convertView.getTag();
                    rowView = convertView;
                }

                final Expense expense = mListItems.get(position);

                holder.txtRight.setText("Total : $ " + expense.total);
                holder.txtRight.setTextColor(Settings.getThemeColor(mContext));
            } else if (rowType == 2) {
                if (convertView == null) {
                    rowView = mInflater.inflate(R.layout.cell_universal_custom_list_button, parent, false);
                    holder = new viewHolder();

                    holder.btnLoadMore = rowView.findViewById(R.id.btn);
                    holder.loadingWheel = rowView.findViewById(R.id.loadingWheel);
                    rowView.setTag(holder);
                } else {
                    holder = (viewHolder) convertView.getTag();
                    rowView = convertView;
                }

                holder.btnLoadMore.setText(getResources().getString(R.string.load_more));

                // The click lambda needs an effectively final reference to the holder.
                final viewHolder finalHolder = holder;
                holder.btnLoadMore.setOnClickListener(v -> {
                    finalHolder.btnLoadMore.setVisibility(View.GONE);
                    finalHolder.loadingWheel.setVisibility(View.VISIBLE);

                    loadingMore = true;
                    createItemList();
                });

                // Restores the button or wheel state on rebinding, since a recycled row may show
                // either.
                if (loadingMore) {
                    holder.btnLoadMore.setVisibility(View.GONE);
                    holder.loadingWheel.setVisibility(View.VISIBLE);
                } else {
                    holder.btnLoadMore.setVisibility(View.VISIBLE);
                    holder.loadingWheel.setVisibility(View.GONE);
                }

            } else {
                if (convertView == null) {
                    rowView = mInflater.inflate(R.layout.universal_table_row, parent, false);
                    holder = new viewHolder();
                    holder.tableRow = rowView.findViewById(R.id.tableRow);
                    holder.txtID = rowView.findViewById(R.id.txtID);
                    holder.txtDate = rowView.findViewById(R.id.txtDate);
                    holder.txtUser = rowView.findViewById(R.id.txtUser);
                    holder.txtDescription = rowView.findViewById(R.id.txtDescription);
                    holder.txtCostPerItem = rowView.findViewById(R.id.txtCostPerItem);
                    holder.txtQuantity = rowView.findViewById(R.id.txtQuantity);
                    holder.txtTotal = rowView.findViewById(R.id.txtTotal);
                    rowView.setTag(holder);
                } else {
                    holder = (viewHolder) convertView.getTag();
                    rowView = convertView;
                }

                final Expense expense = mListItems.get(position);

                // Striping counts the header row: with a header, the first expense is at position
                // 1 and gets white; with fewer than 20 expenses it is at position 0 and gets grey.
                if (position % 2 == 0) {
                    holder.tableRow.getBackground().setColorFilter(getResources().getColor(R.color.mega_light_grey), PorterDuff.Mode.SRC_OVER);
                } else {
                    holder.tableRow.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_OVER);
                }

                holder.txtID.setText(expense.indexInProject);
                // createdAt is formatted by CustomDateFormat and then read as HTML.
                holder.txtDate.setText(TextFormatting.fromHtml(CustomDateFormat.formatStringToFormattedDate(expense.createdAt)));
                holder.txtUser.setText(TextFormatting.fromHtml(expense.user.fullName));
                holder.txtDescription.setText(TextFormatting.fromHtml(expense.desc));
                holder.txtCostPerItem.setText(TextFormatting.fromHtml(expense.itemCost));
                holder.txtQuantity.setText(TextFormatting.fromHtml(expense.quantity));
                holder.txtTotal.setText(TextFormatting.fromHtml(expense.cost));
            }

            return rowView;
        }
    }

}
