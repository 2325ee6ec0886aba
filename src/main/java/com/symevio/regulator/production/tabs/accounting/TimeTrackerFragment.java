/*
 * Shows a collapsible list of the current project's time tracker entries, fetched from the server
 * in pages of 20. onCreateView builds the views and, when the project lists any entries, calls
 * loadData for the first page. createItemList then wraps the fetched entries in a header row, an
 * optional load-more row and a totals row inside mListItems, and ItemListAdapter renders that list
 * by row type. The load-more row calls loadMore, which appends the next page to mTimeTrackers and
 * rebuilds mListItems. After each successful load the ListView height is set to the summed height
 * of all its rows, so every row is laid out at once.
 */
package com.symevio.regulator.production.tabs.accounting;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.TimeTracker;
import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TimeTrackerFragment extends Fragment {

  private Context mContext;
  /**
   * mTimeTrackers holds only the fetched entries. mListItems is what the adapter indexes: those
   * entries plus the synthetic header, button and total rows.
   */
  private List<TimeTracker> mTimeTrackers, mListItems;
  private ItemListAdapter mAdapter;
  private boolean mCollapsed = true;
  /**
   * moreAvailable turns false once the fetched count reaches the server's total. loadingMore keeps
   * the button row showing the loading wheel across rebinds while a page request is pending.
   */
  private boolean moreAvailable = true, loadingMore = false;

  private RelativeLayout loaderView;
  private LinearLayout mLinearLayout;
  private TextView txtNothingFound;
  private ListView mListView;
  private Project mProject;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //load the current project
    mProject = Settings.getProject();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_expenses, container, false);
    mContext = getActivity();
    loaderView = (RelativeLayout) rootView.findViewById(R.id.loaderView);
    mListView = (ListView) rootView.findViewById(R.id.listView);
    mLinearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
    txtNothingFound = (TextView) rootView.findViewById(R.id.txtNothingFound);

    TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
    // The count in the title comes from the project's own timetracker list, not from the fetched
    // entries, so it is known before any request returns.
    txtTitle.setText(getResources().getText(R.string.time_tracker) + " (" + mProject.timetracker.size() + ")");
    txtTitle.setOnClickListener(v -> collapseFragment());
    // The body follows mCollapsed, which starts true. Tapping the title toggles it.
    mLinearLayout.setVisibility(mCollapsed ? View.GONE : View.VISIBLE);

    // A request is only made when the project lists entries. Otherwise the empty message replaces
    // the list, and mTimeTrackers and mAdapter stay unset.
    if(Validator.listHasItems(mProject.timetracker)) {
      loadData();
    }else {
      txtNothingFound.setText(getResources().getText(R.string.no_time_tracker_data_found));
      txtNothingFound.setVisibility(View.VISIBLE);
      mListView.setVisibility(View.GONE);
    }

    return rootView;
  }

  private void loadData() {
    loaderView.setVisibility(View.VISIBLE);
    //fetch the first time tracker entries
    Uri.Builder uriBuilder = new Uri.Builder();
    uriBuilder.path("production/timetracker/get");
    uriBuilder.appendQueryParameter("pid", mProject.projectID);
    // The first page takes 20 entries starting at 0. loadMore uses the same page size, with skip
    // set to the number of entries already held.
    uriBuilder.appendQueryParameter("take", "20");
    uriBuilder.appendQueryParameter("skip", "0");
    NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, response -> {
      // On a null response an error dialog is built and the loader is hidden, and the list is left
      // as it was.
      if(response == null) {
        CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
        loaderView.setVisibility(View.GONE);
        return Unit.INSTANCE;
      }

      TimeTrackerMappingObject mappingObject;
      if((mappingObject = new Gson().fromJson(response.toString(), TimeTrackerMappingObject.class)) != null) {
        mTimeTrackers = mappingObject.payload.entries;
        // The server total arrives as a string and is parsed here, so a non-numeric total throws
        // NumberFormatException. For example, 20 fetched entries with total "35" keep
        // moreAvailable true, while 12 entries with total "12" clear it.
        if(mTimeTrackers.size() >= Integer.parseInt(mappingObject.payload.total)) {
          moreAvailable = false;
        }

        // createItemList must fill mListItems before the adapter is attached, because the adapter
        // reads from it directly.
        createItemList();
        txtNothingFound.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        // The adapter is only created here. loadMore reuses it through notifyDataSetChanged, so
        // loadMore depends on this first load having succeeded.
        mAdapter = new ItemListAdapter();
        mListView.setAdapter(mAdapter);

        //expand the list view
        mListView.getLayoutParams().height = getItemHeightOfListView(mListView);
      }else {
        CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
      }
      loaderView.setVisibility(View.GONE);
      return Unit.INSTANCE;
    });
  }

  public void createItemList() {
    // The list is rebuilt from scratch on every call, so calling it again after loadMore does not
    // stack extra header or total rows. With 20 entries and more available it holds 23 rows:
    // header at 0, entries at 1–20, button at 21 and total at 22.
    mListItems = new ArrayList<>(mTimeTrackers);

    //add page title
    TimeTracker headerItem = new TimeTracker();
    headerItem.headerCell = true;
    mListItems.add(0, headerItem);

    //if more is available add a button
    if(moreAvailable) {
      TimeTracker buttonItem = new TimeTracker();
      buttonItem.buttonCell = true;
      mListItems.add(buttonItem);
    }

    //add a total column value
    TimeTracker totalItem = new TimeTracker();
    totalItem.totalCell = true;
    for(TimeTracker entry : mTimeTrackers) {
      // Each rateTotal is parsed as a double and added as a BigDecimal, and the running sum is
      // stored back as a plain string. Starting from 0, adding "10.5" and then "4.25" gives
      // "14.75". A non-numeric rateTotal throws NumberFormatException here.
      totalItem.total = BigDecimal.valueOf(Double.parseDouble(totalItem.total)).add(BigDecimal.valueOf(Double.parseDouble(entry.rateTotal))).toPlainString();
    }
    mListItems.add(totalItem);
  }

  private void loadMore() {
    loaderView.setVisibility(View.VISIBLE);
    //fetch the next time tracker entries
    Uri.Builder uriBuilder = new Uri.Builder();
    uriBuilder.path("production/timetracker/get");
    uriBuilder.appendQueryParameter("pid", mProject.projectID);
    uriBuilder.appendQueryParameter("take", "20");
    // After a first page of 20 entries, the next request uses skip=20.
    uriBuilder.appendQueryParameter("skip", String.valueOf(mTimeTrackers.size()));
    NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, response -> {
      if(response == null) {
        CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
        // loadingMore is reset and the adapter notified so that the button row rebinds and shows
        // the button again in place of the wheel.
        loadingMore = false;
        mAdapter.notifyDataSetChanged();
        loaderView.setVisibility(View.GONE);
        return Unit.INSTANCE;
      }

      TimeTrackerMappingObject mappingObject;
      if((mappingObject = new Gson().fromJson(response.toString(), TimeTrackerMappingObject.class)) != null) {
        // The new page is appended to mTimeTrackers, which loadData must already have set.
        mTimeTrackers.addAll(mappingObject.payload.entries);
        if(mTimeTrackers.size() >= Integer.parseInt(mappingObject.payload.total)) {
          moreAvailable = false;
        }
        loadingMore = false;
        createItemList();
        mAdapter.notifyDataSetChanged();
        // The row count has changed, so the full height is measured again.
        mListView.getLayoutParams().height = getItemHeightOfListView(mListView);
      }else {
        CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
        loadingMore = false;
        mAdapter.notifyDataSetChanged();
      }
      loaderView.setVisibility(View.GONE);
      return Unit.INSTANCE;
    });
  }
  /**
   * Each adapter row is built fresh (with no recycled view) and measured at exactly the screen
   * width with unbounded height. The heights are summed, and one divider is added between each
   * pair of rows. For example, three 50px rows with a 1px divider give 150 + 2 = 152. The list
   * always has at least the header and total rows, so the divider count is never negative.
   */
  private int getItemHeightOfListView(ListView listView) {
    listView.requestLayout();
    ListAdapter mAdapter = listView.getAdapter();
    int totalHeight = 0;
    int desiredWidth;
    int numberOfItems = mAdapter.getCount();
    DisplayMetrics displaymetrics = new DisplayMetrics();
    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    desiredWidth = displaymetrics.widthPixels;

    for(int itemPos = 0; itemPos < numberOfItems; itemPos++) {
      View item = mAdapter.getView(itemPos, null, listView);
      item.measure(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      totalHeight += item.getMeasuredHeight();
    }
    return totalHeight + (listView.getDividerHeight() * (numberOfItems - 1));
  }

  /**
   * Toggles the body's visibility and keeps mCollapsed in step with it.
   */
  public void collapseFragment() {
    if(mCollapsed) {
      //expand the fragment
      mCollapsed = false;
      mLinearLayout.setVisibility(View.VISIBLE);
    }else {
      //collapse the fragment
      mCollapsed = true;
      mLinearLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Holds the views of a list row
   */
  private final static class viewHolder {
    /**
     * Each row type fills only some of these fields. Table rows use the text columns and tableRow,
     * the total row uses txtRight, and the button row uses btnLoadMore and loadingWheel.
     */
    TableRow tableRow;
    TextView txtID, txtDescription, txtUser, txtQuantity, txtCostPerItem, txtTotal, txtDate;
    LoadingWheel loadingWheel;
    Button btnLoadMore;
    TextView txtRight;
  }

  public class ItemListAdapter extends BaseAdapter {
    final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    @Override
    public int getViewTypeCount() {
      // The four types are 0 header, 1 total, 2 button and 3 entry. This count must match
      // getItemViewType so the ListView only recycles a view into a row of the same layout, where
      // the tag's fields are filled.
      return 4;
    }

    @Override
    public int getItemViewType(int position) {
      // The flags are checked in order header, total, button; a row with none of them set is an
      // entry.
      return mListItems.get(position).headerCell ? 0 : mListItems.get(position).totalCell ? 1 : mListItems.get(position).buttonCell ? 2 : 3;
    }

    @Override
    public int getCount() {
      return mListItems.size();
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public Object getItem(int i) {
      // This returns the position itself, not the TimeTracker at that position.
      return i;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      //get the type of view needed
      int type = getItemViewType(position);
      if(type == 0) {
        viewHolder holder;
        if(convertView == null) {
          convertView = mInflater.inflate(R.layout.universal_table_row, parent, false);
          holder = new viewHolder();
          holder.tableRow = (TableRow) convertView.findViewById(R.id.tableRow);
          holder.txtID = (TextView) convertView.findViewById(R.id.txtID);
          holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
          holder.txtUser = (TextView) convertView.findViewById(R.id.txtUser);
          holder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
          holder.txtCostPerItem = (TextView) convertView.findViewById(R.id.txtCostPerItem);
          holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
          holder.txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);
          convertView.setTag(holder);
        }else {
          holder = (viewHolder) convertView.getTag();
        }
        // The header is tinted and given fixed labels. "Time" and "Total" sit in the cost-per-item
        // and quantity columns, which is where entry rows put time and rateTotal, and the txtTotal
        // column is hidden in both row types.
        holder.tableRow.getBackground().setColorFilter(getResources().getColor(R.color.blue_btn_bg_pressed_color), PorterDuff.Mode.SRC_OVER);
        holder.txtID.setText("ID");
        holder.txtDate.setText("Date");
        holder.txtUser.setText("User");
        holder.txtDescription.setText("Description");
        holder.txtCostPerItem.setText("Time");
        holder.txtQuantity.setText("Total");
        holder.txtTotal.setVisibility(View.GONE);

      }else if(type == 1) {
        viewHolder holder;
        if(convertView == null) {
          convertView = mInflater.inflate(R.layout.cell_universal_text_view_end, parent, false);
          holder = new viewHolder();
          holder.txtRight = (TextView) convertView.findViewById(R.id.txtRight);
          convertView.setTag(holder);
        }else {
          holder = (viewHolder) convertView.getTag();
        }
        TimeTracker item = mListItems.get(position);
        // This shows the sum string that createItemList computed.
        holder.txtRight.setText("Total : $ " + item.total);
        holder.txtRight.setTextColor(Settings.getThemeColor(mContext));

      }else if(type == 2) {
        viewHolder holder;
        if(convertView == null) {
          convertView = mInflater.inflate(R.layout.cell_universal_custom_list_button, parent, false);
          holder = new viewHolder();
          holder.btnLoadMore = (Button) convertView.findViewById(R.id.btn);
          holder.loadingWheel = (LoadingWheel) convertView.findViewById(R.id.loadingWheel);
          convertView.setTag(holder);
        }else {
          holder = (viewHolder) convertView.getTag();
        }
        holder.btnLoadMore.setText(getResources().getString(R.string.load_more));
        // The listener is set again on every bind. It swaps the button for the wheel at once and
        // sets loadingMore, so a rebind before the response arrives still shows the wheel.
        holder.btnLoadMore.setOnClickListener(v -> {
          holder.btnLoadMore.setVisibility(View.GONE);
          holder.loadingWheel.setVisibility(View.VISIBLE);
          loadingMore = true;

          //load the next ones
          loadMore();
        });
        // Visibility is set on every bind because a recycled view keeps whatever state it had
        // before.
        if(loadingMore) {
          holder.btnLoadMore.setVisibility(View.GONE);
          holder.loadingWheel.setVisibility(View.VISIBLE);
        }else {
          holder.btnLoadMore.setVisibility(View.VISIBLE);
          holder.loadingWheel.setVisibility(View.GONE);
        }

      }else {
        viewHolder holder;
        if(convertView == null) {
          convertView = mInflater.inflate(R.layout.universal_table_row, parent, false);
          holder = new viewHolder();
          holder.tableRow = (TableRow) convertView.findViewById(R.id.tableRow);
          holder.txtID = (TextView) convertView.findViewById(R.id.txtID);
          holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
          holder.txtUser = (TextView) convertView.findViewById(R.id.txtUser);
          holder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
          holder.txtCostPerItem = (TextView) convertView.findViewById(R.id.txtCostPerItem);
          holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
          holder.txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);
          convertView.setTag(holder);
        }else {
          holder = (viewHolder) convertView.getTag();
        }
        TimeTracker item = mListItems.get(position);
        // Rows are shaded by position, alternating between grey and white. Because the header sits
        // at position 0, the first entry (position 1) is white and the second (position 2) is
        // grey.
        if(position % 2 == 0) {
          holder.tableRow.getBackground().setColorFilter(ContextCompat.getColor(mContext, R.color.mega_light_grey), PorterDuff.Mode.SRC_OVER);
        }else {
          holder.tableRow.getBackground().setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_OVER);
        }

        // The ID is set as-is, while the other entry fields are passed through fromHtml before
        // display.
        holder.txtID.setText(item.timeTrackerID);
        holder.txtDate.setText(TextFormatting.fromHtml(item.formatted));
        holder.txtUser.setText(TextFormatting.fromHtml(item.user.fullName));
        holder.txtDescription.setText(TextFormatting.fromHtml(item.desc));
        holder.txtCostPerItem.setText(TextFormatting.fromHtml(item.time));
        holder.txtQuantity.setText(TextFormatting.fromHtml(item.rateTotal));
        holder.txtTotal.setVisibility(View.GONE);
      }
      return convertView;
    }
  }

  private static class TimeTrackerMappingObject implements Serializable {
    /**
     * Gson fills this from the response's payload object: an entries array and a total kept as a
     * string.
     */
    public Data payload;

    static class Data implements Serializable {
      public List<TimeTracker> entries;
      public String total;
    }
  }
}
