/*
 * Shows the current project's jobs as a list that can be reordered by dragging, and saves each new
 * order to the server. onCreateView reads the project from Settings and, when its arguments ask
 * for it, jumps straight into the job tasks screen. It then wraps each job in a Pair with its
 * starting index and hands that list to ItemAdapter. After a move, the drag listener calls
 * updateOrder, which posts the job IDs in list order and, on a success state, rebuilds
 * mProject.jobs from the same list. Tapping a row stores that job in Settings and opens the job
 * tasks activity.
 */
package com.symevio.regulator.production.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragItem;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragItemAdapter;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragListView;
import com.symevio.regulator.objects.Job;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.production.ProjectJobTasks;
import com.symevio.regulator.production.ProjectTabs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobsTab extends Fragment implements SlidingFragmentInterface {

    private Context mContext;
    private DragListView mLvJobs;
    /**
     * Each entry pairs the job's position in mProject.jobs at build time with the job. The Integer
     * stays fixed while drags reorder the list, which is why getItemId can use it as the row ID.
     */
    private ArrayList<Pair<Integer, Job>> mProjectJobs;
    /**
     * Project shared through Settings; updateOrder rewrites its jobs list in place after a
     * successful save.
     */
    private Project mProject;

    public JobsTab() {}

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_drag_listview, container, false);

        mContext = getActivity();

        // When no project is set, the list stays empty and the not-found view is shown instead of
        // the drag list.
        mProject = Settings.getProject();
        String moveTo = null;
        Bundle args = getArguments();
        if (args != null) {
            moveTo = args.getString("moveTo");
        }
        // With moveTo "jobTaskPersonnel", the job whose index matches the jobID argument becomes
        // current, and the task ID and moveTo are forwarded to ProjectJobTasks. This activity then
        // finishes. If no job matches, nothing is started and the list is shown as usual. The view
        // below is built in either case.
        if (moveTo != null && mProject != null) {
            if (moveTo.equals("jobTaskPersonnel")) {
                Intent intent = new Intent(mContext, ProjectJobTasks.class);
                for (Job tempJob : mProject.jobs) {
                    // Matches on the job's index field, not on jobID.
                    if (tempJob.index.equals(getArguments().getString("jobID"))) {
                        Settings.setProjectJob(tempJob);
                        intent.putExtra("taskID", getArguments().getString("taskID"));
                        intent.putExtra("moveTo", moveTo);
                        startActivityForResult(intent, 1);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        ((Activity) mContext).finish();
                        // Stops at the first match so only one activity is started.
                        break;
                    }
                }
            }
        }

        rootView.findViewById(R.id.frameHeader).setVisibility(View.GONE);

        // Keys are positions taken before any drag: the third job gets key 2 and keeps it wherever
        // it is dragged.
        mProjectJobs = new ArrayList<>();
        if (mProject != null) {
            for (int i = 0; i < mProject.jobs.size(); i++) {
                Pair<Integer, Job> pair = new Pair<>(i, mProject.jobs.get(i));
                mProjectJobs.add(pair);
            }
        }

        mLvJobs = rootView.findViewById(R.id.dragListView);
        FrameLayout txtNotFound = rootView.findViewById(R.id.txtNotFound);
        // Exactly one of the not-found view and the drag list is visible.
        if (mProjectJobs.isEmpty()) {
            txtNotFound.setVisibility(View.VISIBLE);
            mLvJobs.setVisibility(View.GONE);
        } else {
            txtNotFound.setVisibility(View.GONE);
            mLvJobs.setVisibility(View.VISIBLE);
        }
        mLvJobs.getRecyclerView().setVerticalScrollBarEnabled(true);

        mLvJobs.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {}

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Dropping an item back into its own slot sends no request; otherwise updateOrder
                // reads the new order from mProjectJobs.
                if (fromPosition != toPosition) {
                    updateOrder();
                }
            }
        });

        setupListRecyclerView();

        return rootView;
    }

    /**
     * Hides the action bar option button only when the host is ProjectTabs.
     */
    @Override
    public void fragmentBecameVisible(Context context) {
        if (context instanceof ProjectTabs) {
            ((ProjectTabs)context).mCustomActionBar.setOptionBtnGone();
        }
    }

    /**
     * Builds {parentId, jobIds[]} with the job IDs in display order and POSTs it to
     * production/project/order. Only a result with state "1" copies that order into mProject.jobs.
     * A null response, a null parsed result or any other state shows an error dialog and leaves
     * mProject.jobs in its old order.
     */
    private void updateOrder() { // Update the mProject with the new Job order
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("parentId", mProject.projectID);
            JSONArray jobs = new JSONArray();
            for (Pair<Integer, Job> item : mProjectJobs) {
                jobs.put(item.second.jobID);
            }
            postdata.put("jobIds", jobs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "production/project/order", postdata, (response) -> {
            if (response == null) {
                // isAdded guards getString and the dialog, because the response can arrive after
                // the fragment has been detached.
                if (isAdded()) {
                    CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
                // The callback returns Unit because the request manager takes a Kotlin function.
                return Unit.INSTANCE;
            }

            Result result = new Gson().fromJson(response.toString(), Result.class);
            if (result == null) {
                if (isAdded()) {
                    CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            } else if (result.state.equals("1")) {
                // Cleared and refilled rather than replaced, so any holder of this same list
                // object sees the new order.
                mProject.jobs.clear();
                for (int i = 0; i < mProjectJobs.size(); i++) {
                    mProject.jobs.add(mProjectJobs.get(i).second);
                }
            } else {
                if (isAdded()) {
                    CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            }
            return Unit.INSTANCE;
        });
    }

    private void setupListRecyclerView() {
        // Passes imgList as the grab handle id and false for long-press dragging. Horizontal
        // dragging is turned off, and MyDragItem draws the item while it is being dragged.
        mLvJobs.setLayoutManager(new LinearLayoutManager(mContext));
        ItemAdapter listAdapter = new ItemAdapter(mProjectJobs, R.layout.cell_project_job, R.id.imgList, false);
        mLvJobs.setAdapter(listAdapter, true);
        mLvJobs.setCanDragHorizontally(false);
        mLvJobs.setCustomDragItem(new MyDragItem(mContext, R.layout.cell_project_job));
    }

    /**
     * Floating copy of a row shown during a drag, inflated from the same cell layout as the rows.
     */
    private class MyDragItem extends DragItem {

        private MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            TextView txtTitle1 = dragView.findViewById(R.id.txtTitle);
            TextView text = clickedView.findViewById(R.id.txtTitle);
            txtTitle1.setText(text.getText());

            TextView txtRow1 = dragView.findViewById(R.id.txtRow1);
            text = clickedView.findViewById(R.id.txtRow1);
            txtRow1.setText(text.getText());

            TextView txtRow2 = dragView.findViewById(R.id.txtRow2);
            text = clickedView.findViewById(R.id.txtRow2);
            txtRow2.setText(text.getText());

            TextView txtStatus = dragView.findViewById(R.id.txtStatus);
            text = clickedView.findViewById(R.id.txtStatus);
            txtStatus.setText(text.getText());

            dragView.findViewById(R.id.imgTick).setVisibility(View.GONE);
            dragView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_background));
        }
    }

    private class ItemAdapter extends DragItemAdapter<Pair<Integer, Job>, ItemAdapter.ViewHolder> {
        private final int mLayoutId;
        private final int mGrabHandleId;

        private ItemAdapter(ArrayList<Pair<Integer, Job>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            super(dragOnLongPress);
            mLayoutId = layoutId;
            mGrabHandleId = grabHandleId;
            // Stable IDs come from Pair.first. They are unique because each one is a distinct
            // starting index.
            setHasStableIds(true);
            setItemList(list);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Title is "#index: name", so index "3" and name "Framing" give "#3: Framing".
            String title = "#" + mItemList.get(position).second.index + ": " + mItemList.get(position).second.name;
            holder.txtTitle.setText(title);

            // Adds up every time tracker entry and prints the total in US format with two
            // decimals, so 1.5 and 2.25 show "3.75". With no entries the total is 0.00.
            double totalHours = 0.0;
            if (mItemList.get(position).second.timetracker.size() != 0) {
                for (Job.JobTimeTracker timeTracker : mItemList.get(position).second.timetracker) {
                    totalHours += timeTracker.time;
                }
            }
            holder.txtRow1.setText(TextFormatting.fromHtml(getString(R.string.tasks) + ": <b>" + mItemList.get(position).second.tasks.size() + "</b> | "
                    + getString(R.string.hours_tracked) + ": <b>" + String.format(Locale.US, "%.2f", totalHours) + "</b>"));

            // Shows the raw dueAt string, or "-" when it is null.
            String dueAt = (mItemList.get(position).second.dueAt != null) ? mItemList.get(position).second.dueAt : "-";
            holder.txtRow2.setText(TextFormatting.fromHtml(getString(R.string.due_date) + ": <b>" + dueAt + "</b>"));

            holder.txtRow3.setVisibility(View.GONE);
            holder.imgTick.setVisibility(View.GONE);

            // Only tasks whose completed flag is "1" count as done. A job with no tasks shows
            // "0%".
            if (!(mItemList.get(position).second.tasks.isEmpty())) {
                int totalCompleted = 0;
                for (Task task : mItemList.get(position).second.tasks) {
                    if (task.completed.equals("1")) {
                        totalCompleted++;
                    }
                }
                // The count is cast to double before dividing, so the integer division does not
                // truncate. With 2 of 3 done: 0.6667 * 100 = 66.67, rounded to 67, shown as "67%".
                long percent = Math.round((double) totalCompleted / mItemList.get(position).second.tasks.size() * 100.0);
                holder.txtStatus.setText(percent + "%");
            } else {
                holder.txtStatus.setText("0%");
            }

            // The tag carries jobID so onItemClicked can find the job again.
            holder.itemView.setTag(mItemList.get(position).second.jobID);
        }

        @Override
        public long getItemId(int position) {
            // Returns the job's starting position, which does not change as rows move.
            return mItemList.get(position).first;
        }

        public class ViewHolder extends DragItemAdapter<Pair<Integer, Job>, ViewHolder>.ViewHolder {
            private final TextView txtTitle;
            private final TextView txtRow1;
            private final TextView txtRow2;
            private final TextView txtRow3;
            private final TextView txtStatus;
            private final ImageView imgTick;

            public ViewHolder(View itemView) {
                // mGrabHandleId is handed to the base holder along with the row view.
                super(itemView, mGrabHandleId);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtRow1 = itemView.findViewById(R.id.txtRow1);
                txtRow2 = itemView.findViewById(R.id.txtRow2);
                txtRow3 = itemView.findViewById(R.id.txtRow3);
                txtStatus = itemView.findViewById(R.id.txtStatus);
                imgTick = itemView.findViewById(R.id.imgTick);
            }

            @Override
            public void onItemClicked(View view) {
                // Searches mProject.jobs for the jobID in the row's tag. With duplicates the last
                // match wins; with none, a new empty Job is stored.
                Job oldJob = new Job();
                for (Job tempJob : mProject.jobs) {
                    if (tempJob.jobID.equals(view.getTag())) {
                        oldJob = tempJob;
                    }
                }
                Intent intent = new Intent(mContext, ProjectJobTasks.class);
                Settings.setProjectJob(oldJob);
                // Request code 1; the tasks activity reads the job from Settings rather than from
                // the intent.
                startActivityForResult(intent, 1);
                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            }

            @Override
            public boolean onItemLongClicked(View view) {
                // Returning true consumes long presses so they trigger nothing else.
                return true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 666 with RESULT_OK makes the host reload its tabs; the cast requires
        // the host to be ProjectTabs.
        super.onActivityResult(requestCode, resultCode,data);
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            ((ProjectTabs)mContext).reloadTabs();
        }
    }
}
