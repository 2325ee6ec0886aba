/*
 * Shows a paged activity timeline for either the current project or the current task, depending on
 * the "type" argument, inside a host screen that is a ProjectTabs or TaskTabs activity.
 * onCreateView reads the project or task from Settings, wires up the views and calls loadData;
 * fragmentBecameVisible clears the list and calls it again. loadData fetches the first page of 20
 * entries, installs a fresh adapter, writes the entry count back onto the project or task and
 * refreshes the host, while loadMore appends later pages as the list scrolls, offset by mNextSkip.
 * The adapter picks an icon per entry kind and builds the title with spans from LinkSpan or with
 * gray HTML font tags.
 */
package com.symevio.regulator.production.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.objects.TimeLine;
import com.symevio.regulator.other.UserInfo;
import com.symevio.regulator.production.ProjectTabs;
import com.symevio.regulator.production.TaskTabs;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

public class TimeLineTab extends Fragment implements SlidingFragmentInterface
{
    /**
     * Host activity taken from getActivity(); used for theme colours, the network manager,
     * dialogs, starting UserInfo, and the instanceof checks that decide which host gets refreshed.
     */
    private Context mContext;

    /**
     * Filled from the project for "project" type and from the task for any other type, so task
     * entries still pass a project ID into LinkSpan.
     */
    private String mProjectID;
    private String mTaskID;
    /**
     * Shared by both load callbacks and the adapter: loadData replaces it with the first page and
     * loadMore appends to it, so adapter positions index straight into it.
     */
    private List<TimeLine> mTimeLineList;

    /**
     * Offset sent as "skip"; it grows by 20 after each successful page, e.g. 0 for the first
     * request, then 20 and 40 for the next two loadMore calls.
     */
    private Integer mNextSkip = 0;

    private LoadingWheel mSpinner;
    private LoadMoreListView mLvProjectTimeLine;
    private TextView mTxtNoTimeLine;

    /**
     * Only "project" and "task" add an ID parameter to the request; onCreateView treats every
     * value other than "project" as a task.
     */
    private String mType;

    private Task mTask;
    private Project mProject;

    /**
     * Created only when the first page is non-empty, in the same step that attaches the load-more
     * listener, so loadMore never runs before it exists.
     */
    private TimeLineListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The shared layout holds a spinner, a load-more list and a "nothing found" text, all
        // looked up below.
        View rootView = inflater.inflate(R.layout.fragment_loadmore_listview, container, false);

        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // A missing bundle or key leaves mType null, in which case neither the project nor the
            // task is read.
            mType = bundle.getString("type", null);
        }

        if (mType != null)
        {
            if (mType.equals("project"))
            {
                // The project comes from Settings rather than the arguments, so it must have been
                // stored there before this tab is created.
                mProject = Settings.getProject();

                if (mProject != null)
                {
                    mProjectID = mProject.projectID;
                }
            }

            else
            {
                // A task supplies both IDs; the task ID drives the request and the project ID is
                // used for comment and task spans.
                mTask = Settings.getProjectTask();

                if (mTask != null)
                {
                    mProjectID = mTask.projectID;
                    mTaskID = mTask.taskID;
                }
            }
        }

        // The spinner is coloured and set spinning but hidden at once; loadData shows it only
        // while a first-page request is in flight.
        mSpinner = rootView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mLvProjectTimeLine = rootView.findViewById(R.id.listView);
        mTxtNoTimeLine = rootView.findViewById(R.id.txtNothingFound);

        // Called only after all three views are found, because loadData toggles their visibility
        // immediately.
        loadData();

        return rootView;
    }

    @Override
    public void fragmentBecameVisible(Context context)
    {
        // Hides the option button on whichever host action bar is showing, since this tab offers
        // no option action.
        if (context instanceof ProjectTabs)
        {
            ((ProjectTabs) context).mCustomActionBar.setOptionBtnGone();
        }

        else if (context instanceof TaskTabs)
        {
            ((TaskTabs) context).mCustomActionBar.setOptionBtnGone();
        }

        // Clears the skip and the list before reloading, so returning to this tab always starts
        // from the first page rather than appending.
        mNextSkip = 0;
        mTimeLineList = new ArrayList<>();

        loadData();
    }

    private void loadData()
    {
        // Forces the request to skip=0, so this method always loads the first page whatever the
        // current offset is.
        mNextSkip = 0;
        // While loading, only the spinner is visible; the callback then shows either the list or
        // the "nothing found" text.
        mSpinner.setVisibility(View.VISIBLE);
        mLvProjectTimeLine.setVisibility(View.GONE);
        mTxtNoTimeLine.setVisibility(View.GONE);

        // Builds a relative URI with only a path and query, e.g.
        // production/timeline/get?pid=…&skip=0&take=20.
        Uri.Builder timeLineRequest = new Uri.Builder();
        timeLineRequest.path("production/timeline/get");

        // Project timelines are filtered by "pid" and task timelines by "tid"; only one of the two
        // is sent.
        if (mType.equals("project"))
        {
            timeLineRequest.appendQueryParameter("pid", mProjectID);
        }

        else if (mType.equals("task"))
        {
            timeLineRequest.appendQueryParameter("tid", mTaskID);
        }

        timeLineRequest.appendQueryParameter("skip", mNextSkip.toString());
        // Page size is fixed at 20 and must stay in step with the += 20 steps that advance
        // mNextSkip.
        timeLineRequest.appendQueryParameter("take", "20");

        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(mContext);
        // The callback is a Kotlin function type, so each Java lambda path has to return
        // Unit.INSTANCE.
        networkRequestManager.jsonObjectRequest(Request.Method.GET, timeLineRequest.build().toString(), null, response ->
        {
            // A null response means the request failed; the error dialog is built only while the
            // fragment is attached, because getString needs a context.
            if (response == null)
            {
                if (isAdded())
                {
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error),
                            getString(R.string.functional_error));
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                }

                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            // The JSON is mapped onto ProjectInfoMappingObject, of which only payload.entries is
            // read here.
            ProjectInfoMappingObject apiResult = new Gson().fromJson(response.toString(), ProjectInfoMappingObject.class);

            mSpinner.setVisibility(View.GONE);

            if (apiResult == null)
            {
                if (isAdded())
                {
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error),
                            getString(R.string.functional_error));
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                }
            }

            else
            {
                // Advances the offset to 20 so that the first loadMore asks for entries 20 to 39.
                mNextSkip += 20;
                // Copies the entries into a new list so that later addAll calls change this
                // fragment's list and not the parsed payload.
                mTimeLineList = new ArrayList<>(apiResult.payload.entries);

                // An empty first page shows the "nothing found" text and leaves the previous
                // adapter and load-more listener as they were.
                if (apiResult.payload.entries.isEmpty())
                {
                    mLvProjectTimeLine.setVisibility(View.GONE);
                    mTxtNoTimeLine.setVisibility(View.VISIBLE);
                }

                else
                {
                    mLvProjectTimeLine.setVisibility(View.VISIBLE);
                    mTxtNoTimeLine.setVisibility(View.GONE);
                    // A new adapter is made on every first-page load, so it always reads the list
                    // that was just replaced.
                    mAdapter = new TimeLineListAdapter();
                    mLvProjectTimeLine.setAdapter(mAdapter);
                    mLvProjectTimeLine.setOnLoadMoreListener(this::loadMore);
                }

                // Writes the size of this page back as the entry count, e.g. 7 entries gives "7",
                // and a full page gives "20", then asks the host to redraw with it.
                if (mContext instanceof ProjectTabs)
                {
                    mProject.timelineEntryCount = Integer.toString(apiResult.payload.entries.size());
                    ((ProjectTabs) mContext).refresh();
                }

                else if (mContext instanceof TaskTabs)
                {
                    if (apiResult.payload.entries != null)
                    {
                        mTask.allTimeline = Integer.toString(apiResult.payload.entries.size());
                    }

                    ((TaskTabs) mContext).refresh();
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the next page at the current mNextSkip with the same path and parameters as
     * loadData, and appends it to the list.
     */
    private void loadMore()
    {
        Uri.Builder timeLineRequest = new Uri.Builder();
        timeLineRequest.path("production/timeline/get");

        if (mType.equals("project"))
        {
            timeLineRequest.appendQueryParameter("pid", mProjectID);
        }

        else if (mType.equals("task"))
        {
            timeLineRequest.appendQueryParameter("tid", mTaskID);
        }

        // Uses the stored offset instead of resetting it, e.g. skip=20 after the first page and
        // skip=40 after one extra page.
        timeLineRequest.appendQueryParameter("skip", mNextSkip.toString());
        timeLineRequest.appendQueryParameter("take", "20");

        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(mContext);
        networkRequestManager.jsonObjectRequest(Request.Method.GET, timeLineRequest.build().toString(), null, response ->
        {
            if (response == null)
            {
                if (isAdded())
                {
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error),
                            getString(R.string.functional_error));
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                }

                // onLoadMoreComplete is called on every path out of this callback, so the list can
                // ask for another page later.
                mLvProjectTimeLine.onLoadMoreComplete();
                return Unit.INSTANCE;
            }

            ProjectInfoMappingObject apiResult = new Gson().fromJson(response.toString(), ProjectInfoMappingObject.class);
            if (apiResult != null)
            {
                // When the last visible position equals the old list size, the row just past the
                // last entry is on screen, so the list is also scrolled after the append.
                if (mLvProjectTimeLine.getLastVisiblePosition() == mTimeLineList.size())
                {
                    mTimeLineList.addAll(apiResult.payload.entries);
                    mNextSkip += 20;
                    mAdapter.notifyDataSetChanged();
                    mLvProjectTimeLine.onLoadMoreComplete();
                    // Scrolls 200 pixels over 1500 ms so that the newly appended rows come into
                    // view.
                    mLvProjectTimeLine.smoothScrollBy(200, 1500);
                }

                else
                {
                    // When the bottom of the list is not showing, the entries are appended in
                    // place without scrolling.
                    mTimeLineList.addAll(apiResult.payload.entries);
                    mNextSkip += 20;
                    mAdapter.notifyDataSetChanged();
                    mLvProjectTimeLine.onLoadMoreComplete();
                }
            }

            else
            {
                mLvProjectTimeLine.onLoadMoreComplete();
                if (isAdded())
                {
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error),
                            getString(R.string.functional_error));
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Adds a LinkClickableSpan over every literal match of tplTxt in txt and returns the spanned
     * text. If descriptionList is null a new one is built from txt, and when one is passed it must
     * hold the same text as txt, because the match offsets come from txt. Pattern.quote makes
     * characters such as "." or "(" in a name match themselves. ix 1, 2 and 3 all use the
     * "notClickable" style, ix 4 uses "gray_style", and any other ix returns the text unchanged.
     * For example, txt "Anna added a comment" with tplTxt "comment" gives one span over characters
     * 13 to 20.
     */
    private SpannableString LinkSpan(SpannableString descriptionList, String txt, String tplTxt, String projectId,
                                     String insertId, int ix)
    {
        if (descriptionList == null)
        {
            descriptionList = new SpannableString(txt);
        }

        Pattern pattern;
        pattern = Pattern.compile(Pattern.quote(tplTxt));
        Matcher matcher = pattern.matcher(txt);
        if (ix == 1)
        {
            while (matcher.find())
            {
                descriptionList.setSpan(new LinkClickableSpan(matcher.group(), "notClickable", projectId, insertId,
                                mContext), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        else if (ix == 2)
        {
            while (matcher.find())
            {
                descriptionList.setSpan(new LinkClickableSpan(matcher.group(), "notClickable", projectId, insertId,
                                mContext), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        else if (ix == 3)
        {
            while (matcher.find())
            {
                descriptionList.setSpan(new LinkClickableSpan(matcher.group(), "notClickable", projectId, insertId,
                                mContext), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        else if (ix == 4)
        {
            while (matcher.find())
            {
                descriptionList.setSpan(new LinkClickableSpan(matcher.group(), "gray_style", projectId, insertId,
                                mContext), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return descriptionList;
    }

    /**
     * Binds one row per timeline entry; it reads mTimeLineList and mProjectID from the enclosing
     * fragment at bind time rather than keeping copies.
     */
    private class TimeLineListAdapter extends BaseAdapter
    {
        final LayoutInflater mInflater;

        public TimeLineListAdapter()
        {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return mTimeLineList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself rather than the TimeLine entry.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View rowView;
            final ViewHolder holder;
            // Standard holder pattern: a new row is inflated and its views are cached in a
            // ViewHolder tag, and a recycled row reuses that tag.
            if(convertView == null)
            {
                rowView = mInflater.inflate(R.layout.cell_dealer_history, parent, false);

                holder = new ViewHolder();

                holder.lineTop = rowView.findViewById(R.id.lineTop);
                holder.lineBottom = rowView.findViewById(R.id.lineBottom);

                holder.imgType = rowView.findViewById(R.id.imgType);
                holder.txtTitle = rowView.findViewById(R.id.txtTitle);

                holder.imgClock = rowView.findViewById(R.id.imgClock);
                holder.txtDate = rowView.findViewById(R.id.txtDate);

                holder.imgUser = rowView.findViewById(R.id.imgUser);
                holder.txtUser = rowView.findViewById(R.id.txtUser);

                rowView.setTag(holder);
            }

            else
            {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }

            // Colours are set on every bind, so a recycled row always shows the current theme
            // colour.
            holder.lineTop.setBackgroundColor(Settings.getThemeColor(mContext));
            holder.lineBottom.setBackgroundColor(Settings.getThemeColor(mContext));

            holder.imgType.setColorFilter(Settings.getThemeColor(mContext));
            holder.imgClock.setColorFilter(Settings.getThemeColor(mContext));
            holder.imgUser.setColorFilter(Settings.getThemeColor(mContext));

            // For a lang not listed here, such as "request_task_approval" or
            // "timetracker_updated", the default clears the icon.
            switch (mTimeLineList.get(position).lang)
            {
                case "task_open":
                case "task_closed":
                {
                    holder.imgType.setImageResource(R.drawable.round_flag);
                    break;
                }
                case "comment_updated_p":
                case "comment_deleted_p":
                case "comment_deleted_t":
                case "comment_created_p":
                case "comment_updated_t":
                case "comment_created_t":
                {
                    holder.imgType.setImageResource(R.drawable.round_comment);
                    break;
                }
                case "job_created":
                case "task_created":
                {
                    holder.imgType.setImageResource(R.drawable.round_add);
                    break;
                }
                case "task_updated":
                case "project_updated":
                case "project_updated_status":
                case "project_updated_priority":
                {
                    holder.imgType.setImageResource(R.drawable.round_edit);
                    break;
                }
                case "project_created":
                {
                    holder.imgType.setImageResource(R.drawable.round_folder);
                    break;
                }
                case "project_updated_start_date":
                case "project_updated_end_date":
                {
                    holder.imgType.setImageResource(R.drawable.round_calendar);
                    break;
                }

                case "project_file_added":
                case "task_file_added":
                {
                    holder.imgType.setImageResource(R.drawable.round_file);
                    break;
                }
                case "timetracker_created":
                {
                    holder.imgType.setImageResource(R.drawable.round_log);
                    break;
                }
                case "project_updated_recipient":
                case "project_updated_users_added":
                {
                    holder.imgType.setImageResource(R.drawable.round_info);
                    break;
                }
                default:
                {
                    holder.imgType.setImageDrawable(null);
                    break;
                }
            }

            // The title is formatted by entry kind: comment, task and job kinds get LinkSpan
            // spans, file and project kinds get gray HTML font tags around a name, and other kinds
            // show the plain text.
            switch(mTimeLineList.get(position).lang)
            {
                case "comment_deleted_p":
                case "comment_deleted_t":
                {
                    // String.replace changes every "comment" in the text, so each occurrence turns
                    // gray, with no span set.
                    holder.txtTitle.setText(TextFormatting.fromHtml(mTimeLineList.get(position).text.replace("comment",
                            "<font color=#808080>comment</font>")));
                    break;
                }
                case "comment_created_p":
                case "comment_updated_p":
                {
                    // Spans every "comment" in the text using the comment ID; LinkMovementMethod
                    // is set so that the spans receive taps.
                    SpannableString descriptionList = LinkSpan(null, mTimeLineList.get(position).text, "comment", mProjectID,
                            mTimeLineList.get(position).data.commentId, 1);
                    holder.txtTitle.setText(descriptionList);
                    holder.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());

                    break;
                }

                case "comment_created_t":
                case "comment_updated_t":
                {
                    // When the comment belongs to a named task, the text gets two sets of spans:
                    // ix 1 over "comment" and ix 2 over the task name with the task ID.
                    if (mTimeLineList.get(position).data.commentTaskName != null && !mTimeLineList.get(position).data.commentTaskName.equals(""))
                    {
                        SpannableString descriptionList = new SpannableString(mTimeLineList.get(position).text);
                        descriptionList = LinkSpan(descriptionList, mTimeLineList.get(position).text, "comment", mProjectID,
                                mTimeLineList.get(position).data.commentId, 1);
                        // Passes in the SpannableString from the previous call, so both span sets
                        // end up on one text.
                        descriptionList = LinkSpan(descriptionList, mTimeLineList.get(position).text, mTimeLineList.get(position).data.commentTaskName,
                                mProjectID, mTimeLineList.get(position).data.taskId, 2);
                        holder.txtTitle.setText(descriptionList);
                        holder.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    else
                    {
                        SpannableString descriptionList = new SpannableString(mTimeLineList.get(position).text);
                        descriptionList = LinkSpan(descriptionList, mTimeLineList.get(position).text, "comment", mProjectID,
                                mTimeLineList.get(position).data.commentId, 1);
                        holder.txtTitle.setText(descriptionList);
                        holder.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    break;
                }
                case "job_created":
                {
                    // Spans the job name, using the task ID as the inserted ID, with ix 3.
                    SpannableString descriptionList = LinkSpan(null, mTimeLineList.get(position).text,
                            mTimeLineList.get(position).data.jobName, mProjectID,
                            mTimeLineList.get(position).data.taskId, 3);
                    holder.txtTitle.setText(descriptionList);
                    holder.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());

                    break;
                }
                case "task_open":
                case "task_created":
                case "request_task_approval":
                case "task_updated":
                case "task_closed":
                case "timetracker_created":
                {
                    // When the entry carries a time value, it is spanned with the gray style (ix
                    // 4) in addition to the task name span (ix 2).
                    if (mTimeLineList.get(position).data.time != null && !mTimeLineList.get(position).data.time.equals(""))
                    {
                        SpannableString descriptionList = new SpannableString(mTimeLineList.get(position).text);

                        descriptionList = LinkSpan(descriptionList, mTimeLineList.get(position).text,
                                mTimeLineList.get(position).data.taskName, mProjectID,
                                mTimeLineList.get(position).data.taskId, 2);
                        descriptionList = LinkSpan(descriptionList, mTimeLineList.get(position).text,
                                mTimeLineList.get(position).data.time, mProjectID,
                                mTimeLineList.get(position).data.time, 4);

                        holder.txtTitle.setText(descriptionList);
                        holder.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    else
                    {
                        SpannableString descriptionList = new SpannableString(mTimeLineList.get(position).text);
                        descriptionList = LinkSpan(descriptionList, mTimeLineList.get(position).text,
                                mTimeLineList.get(position).data.taskName, mProjectID,
                                mTimeLineList.get(position).data.taskId, 2);
                        holder.txtTitle.setText(descriptionList);
                        holder.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    break;
                }
                case "timetracker_updated":
                {
                    SpannableString descriptionList = LinkSpan(null, mTimeLineList.get(position).text,
                            mTimeLineList.get(position).data.taskName, mProjectID, mTimeLineList.get(position).data.taskId, 2);
                    holder.txtTitle.setText(descriptionList);
                    holder.txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                }
                case "project_file_added":
                {

                    // Wraps every occurrence of the file name in a gray font tag before the HTML
                    // is parsed; this entry kind gets no spans.
                    holder.txtTitle.setText(TextFormatting.fromHtml(mTimeLineList.get(position).text.replace(mTimeLineList.get(position).data.fileName,
                            "<font color=#808080>" + mTimeLineList.get(position).data.fileName + "</font>")));
                    break;
                }
                case "project_updated_start_date":
                case "project_updated_end_date":
                case "project_updated_recipient":
                case "project_updated_users_added":
                case "project_created":
                case "project_updated":
                {
                    // The same gray wrapping is applied to the project name for each project
                    // change kind in this group.
                    holder.txtTitle.setText(TextFormatting.fromHtml(mTimeLineList.get(position).text.replace(mTimeLineList.get(position).data.projectName,
                            "<font color=#808080>" + mTimeLineList.get(position).data.projectName + "</font>")));
                    break;
                }

                default:
                {
                    // Any kind not listed above, project status and priority updates included,
                    // shows its text unchanged.
                    holder.txtTitle.setText(mTimeLineList.get(position).text);
                    break;
                }
            }

            holder.txtUser.setText(mTimeLineList.get(position).data.userName);
            holder.txtUser.setTextColor(Settings.getThemeColor(mContext));
            // A new listener is set on each bind, replacing the one from the row's previous
            // position, so a recycled row opens the user for its current entry.
            holder.txtUser.setOnClickListener(view ->
            {
                Intent startIntent = new Intent(mContext, UserInfo.class);
                // UserInfo receives the user ID under the extra key "user".
                startIntent.putExtra("user", mTimeLineList.get(position).data.userId);
                startActivity(startIntent);

                ((Activity)mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });

            holder.txtDate.setText(mTimeLineList.get(position).date);

            return rowView;
        }
    }

    /**
     * Caches the child views of one row so that getView looks them up only when it inflates a new
     * row.
     */
    private static class ViewHolder
    {
        ImageView imgType;
        RelativeLayout lineBottom;
        RelativeLayout lineTop;
        TextView txtTitle;
        TextView txtDate;
        TextView txtUser;
        ImageView imgClock;
        ImageView imgUser;
    }

    /**
     * Gson target for the timeline response; only payload.entries is read by this fragment, and
     * the remaining fields are only mapped.
     */
    private static class ProjectInfoMappingObject implements Serializable
    {
        public String success;

        public Payload payload;

        private static class Payload implements Serializable
        {
            public Project project;
            public List<TimeLine> entries;
            public String total;
            public String nextSkip;
        }
    }
}
