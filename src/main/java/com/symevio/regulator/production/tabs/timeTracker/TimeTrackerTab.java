/*
 * Shows the time entries logged on the project currently held by Settings as a single fixed list,
 * with the project's tracked-hours total in a footer. onCreateView copies the project's entries
 * into mTimeTrackerList, picks between the list and a "nothing found" message, and sets an inner
 * adapter on the list. The adapter reads mTimeTrackerList and mContext from the fragment, so both
 * must be set before the adapter is built. No further pages are fetched: a load-more request is
 * ended as soon as it starts.
 */
package com.symevio.regulator.production.tabs.timeTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.TimeTracker;
import com.symevio.regulator.other.UserInfo;
import com.symevio.regulator.production.ProjectTabs;

import java.util.ArrayList;
import java.util.List;

public class TimeTrackerTab extends Fragment implements SlidingFragmentInterface {
    /**
     * Set to the host activity in onCreateView; the adapter uses it for inflation, theme colours
     * and strings, and casts it to Activity when it opens a user.
     */
    private Context mContext;
    /**
     * Backing list for the adapter, filled only once per onCreateView.
     */
    private List<TimeTracker> mTimeTrackerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_project_task_time_tracker, container, false);
        mContext = getActivity();
        LinearLayout llTaskApprovals = view.findViewById(R.id.taskApprovalsLayout);
        // This layout is shared with a screen that shows task approvals; that section has no use
        // here.
        llTaskApprovals.setVisibility(View.GONE);

        Project mProject = Settings.getProject();
        if (mProject != null) {
            // A new ArrayList is built so the adapter gets its own list rather than the project's
            // list object; with no current project it falls back to an empty list.
            mTimeTrackerList = new ArrayList<>(mProject.timetracker);
        } else {
            mTimeTrackerList = new ArrayList<>();
        }

        LoadMoreListView listView = view.findViewById(R.id.listView);
        TextView mTxtNoTimeTracker = view.findViewById(R.id.txtNoTimeTracker);
        mTxtNoTimeTracker.setText(getString(R.string.nothing_found));
        TextView txtTotal = view.findViewById(R.id.txtTotal);
        TextView mTxtTotal = view.findViewById(R.id.txtTotalValue);
        LinearLayout mLlFooter = view.findViewById(R.id.llFooter);
        LoadingWheel spinner = view.findViewById(R.id.spinner);
        // The spinner stays hidden because the entries are already in memory and no network
        // request is made.
        spinner.setVisibility(View.GONE);

        // With no entries only the "nothing found" text is shown; the footer is hidden as well
        // because there is no total to show.
        if (mTimeTrackerList.isEmpty()) {
            mTxtNoTimeTracker.setVisibility(View.VISIBLE);
            mLlFooter.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            mTxtNoTimeTracker.setVisibility(View.GONE);
            mLlFooter.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }

        listView.setAdapter(new TimeTrackerAdapter());
        // The list is complete, so the load-more callback only ends the load-more state straight
        // away.
        listView.setOnLoadMoreListener(listView::onLoadMoreComplete);
        txtTotal.setText(getString(R.string.total) + ":");
        // The total is shown as the project's own hoursTracked string and is left blank when there
        // is no project.
        mTxtTotal.setText(mProject != null ? mProject.hoursTracked : "");
        mTxtTotal.setTextColor(Settings.getThemeColor(mContext));

        return view;
    }

    /**
     * Only a ProjectTabs host has the custom action bar whose option button is hidden; other hosts
     * are left unchanged.
     */
    @Override
    public void fragmentBecameVisible(Context act) {
        //Hide the option button on the action bar
        if (act instanceof ProjectTabs) {
            ((ProjectTabs) act).mCustomActionBar.setOptionBtnGone();
        }
    }

    // static to save the reference to the outer class and to avoid access to
    // any members of the containing class
    private static final class ViewHolder {
        ImageView imgTime;
        TextView txtTime;
        ImageView imgUser;
        TextView txtUser;
        ImageView imgDate;
        TextView txtDate;
        TextView txtDescription;
    }

    /**
     * An inner (non-static) class, so it reads mTimeTrackerList and mContext straight from the
     * fragment.
     */
    private class TimeTrackerAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        TimeTrackerAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mTimeTrackerList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself rather than the entry; getView reads the entry from
            // mTimeTrackerList by position.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            final ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need to re-inflate it.
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view to reuse, and its
                // holder is stored as the view's tag for later binds.
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cell_time_tracker_log, parent, false);
                holder.imgUser = convertView.findViewById(R.id.imgUser);
                holder.txtUser = convertView.findViewById(R.id.txtUser);
                holder.imgDate = convertView.findViewById(R.id.imgDate);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.imgTime = convertView.findViewById(R.id.imgTime);
                holder.txtTime = convertView.findViewById(R.id.txtTime);
                holder.txtDescription = convertView.findViewById(R.id.txtDescription);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            final TimeTracker timeTracker = mTimeTrackerList.get(position);
            holder.imgUser.setColorFilter(Settings.getThemeColor(mContext));
            // The name is built as first name, a space, then last name, so "Ann" and "Lee" show as
            // "Ann Lee".
            StringBuilder userName = new StringBuilder().append(timeTracker.user.firstName).append(" ").append(timeTracker.user.lastName);
            holder.txtUser.setText(userName.toString());
            holder.txtUser.setTextColor(Settings.getThemeColor(mContext));
            // The listener captures this row's entry, so a recycled row always opens the user it
            // currently shows, passing the ID under the "user" extra.
            holder.txtUser.setOnClickListener(v -> {
                Intent mUserIntent = new Intent(mContext, UserInfo.class);
                mUserIntent.putExtra("user", timeTracker.user.userID);
                startActivity(mUserIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });
            holder.imgDate.setColorFilter(Settings.getThemeColor(mContext));
            holder.txtDate.setText(CustomDateFormat.formatDateTimeToSlashedDate(timeTracker.date));
            holder.imgTime.setColorFilter(Settings.getThemeColor(mContext));
            holder.txtTime.setText(timeTracker.time);
            // The check runs before trimming: null or "" shows the "no notes added" text, while "
            // ok " shows "ok" and "   " shows an empty line.
            if (timeTracker.desc == null || timeTracker.desc.equals("")) {
                holder.txtDescription.setText(mContext.getString(R.string.no_notes_added));
            } else {
                holder.txtDescription.setText(timeTracker.desc.trim());
            }

            return convertView;
        }
    }
}
