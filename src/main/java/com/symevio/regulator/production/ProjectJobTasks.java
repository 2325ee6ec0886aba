/*
 * Lists the tasks of the current project job in a drag-to-reorder list and keeps the job's task
 * order in step with the server. The project and job come from the shared Settings store. The job
 * is written back there on system back or header back, so the calling screen sees any changes.
 * Each task is paired with its load-time index, which serves as the stable item id while rows
 * move. A drag that ends at a new position posts the new order; on success the job's task list is
 * rebuilt in that order. Tapping a row stores the task in Settings and opens TaskTabs under
 * request code 1, and a RESULT_OK reply reloads that task and rebuilds the list.
 */
package com.symevio.regulator.production;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragItem;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragItemAdapter;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragListView;
import com.symevio.regulator.objects.Job;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Task;
import com.google.gson.Gson;

import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectJobTasks extends FragmentActivity {
    private Project mProject;
    private Job mProjectJob;
    private DragListView mLvTasks;
    /**
     * Each pair holds the task's position in the job when the list was built, plus the task
     * itself; the position is used only as the adapter's item id.
     */
    private ArrayList<Pair<Integer, Task>> mProjectTasks;

    /**
     * Launch extras that name a task to open straight away and which view of it to show.
     */
    private String mTaskID;
    private String mMoveTo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout provides the header frame, the empty-state view and the drag list used below.
        setContentView(R.layout.activity_drag_listview);

        new SideMenu(this);

        // Both values come from the shared Settings store, so the screen that starts this one must
        // have set them first.
        this.mProject = Settings.getProject();
        this.mProjectJob = Settings.getProjectJob();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            this.mTaskID = bundle.getString("taskID");
            this.mMoveTo = bundle.getString("moveTo");
        }

        // With moveTo "jobTaskPersonnel" the matching task opens at once. startActivityForResult
        // only queues the launch, so the rest of onCreate still builds this list underneath it.
        if(this.mMoveTo != null && this.mMoveTo.equals("jobTaskPersonnel")){
            Intent intent1 = new Intent(this, TaskTabs.class);

            // only open the task when it is found in the job
            for(Task task : this.mProjectJob.tasks){
                // The task is matched on its index value, not on taskID, and if nothing matches no
                // screen opens.
                if(task.index.equals(this.mTaskID)){
                    Settings.setProjectTask(task);

                    intent1.putExtra("moveTo", this.mMoveTo);
                    startActivityForResult(intent1, 1);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    break;
                }
            }
        }

        CustomActionBar headerBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        headerBar.setValues("#"+this.mProjectJob.jobID+" "+this.mProjectJob.name, "");
        // Header back does the same as system back: it hands the job, with any reordered or edited
        // tasks, back through Settings and returns RESULT_OK.
        headerBar.setBackAction(f -> {
            Intent intent = new Intent();

            Settings.setProjectJob(this.mProjectJob);

            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        this.mProjectTasks = new ArrayList<Pair<Integer, Task>>();

        // The loop index becomes the pair's first value (for example, the third task gets 2) and
        // stays with that task through later drags.
        for (int i = 0; i < this.mProjectJob.tasks.size(); i++) {
            Pair<Integer, Task> pair = new Pair<>(i, this.mProjectJob.tasks.get(i));
            this.mProjectTasks.add(pair);
        }

        FrameLayout noRecords = findViewById(R.id.txtNotFound);
        // The empty-state view appears only for a job with no tasks, and this is decided once, at
        // creation.
        if(this.mProjectTasks.isEmpty()){
            noRecords.setVisibility(View.VISIBLE);
        }else{
            noRecords.setVisibility(View.GONE);
        }

        this.mLvTasks = findViewById(R.id.dragListView);
        this.mLvTasks.getRecyclerView().setVerticalScrollBarEnabled(true);
        this.mLvTasks.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop at the starting position changes nothing, so no order request is sent.
                if (fromPosition != toPosition) {
                    updateOrder();
                }
            }
        });

        setupListRecyclerView();

        // moveTo "taskOptions" opens the task after the list is set up and forwards the project,
        // job and task ids to TaskTabs. As above, the task is matched on index and nothing opens
        // without a match.
        if(bundle != null){
            String moveTo = bundle.getString("moveTo");
            if(moveTo != null && moveTo.equals("taskOptions")){
                Intent intent1 = new Intent(this, TaskTabs.class);
                intent1.putExtra("projectID", bundle.getString("projectID"));
                intent1.putExtra("jobID", bundle.getString("jobID"));
                intent1.putExtra("taskID", bundle.getString("taskID"));
                intent1.putExtra("moveTo", "taskOptions");

                // only open the task when it is found in the job
                for(Task task : this.mProjectJob.tasks){
                    if(task.index.equals(bundle.getString("taskID"))){
                        Settings.setProjectTask(task);

                        startActivityForResult(intent1, 1);
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sends the current order of mProjectTasks as {"parentId": jobID, "taskIds": [taskID, ...]};
     * for example, tasks A, B, C dragged to C, A, B send taskIds [C, A, B]. The job's own task
     * list changes only when the server answers with state "1".
     */
    private void updateOrder(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentId", this.mProjectJob.jobID);

            JSONArray jsonArray = new JSONArray();
            for (Pair<Integer, Task> pair : this.mProjectTasks) {
                jsonArray.put(pair.second.taskID);
            }
            jsonObject.put("taskIds", jsonArray);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The callback handles a null reply, an unparsable result and any state other than "1" the
        // same way, with one error dialog.
        NetworkRequestManager
                .Companion
                .getInstance(this)
                .jsonObjectRequest(
                    Request.Method.POST,
                    "production/project/order",
                    jsonObject,
                    data -> {
                        if(data == null){
                            CustomDialog dialog = new CustomDialog(ProjectJobTasks.this, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        }else{
                            Result result = new Gson().fromJson(data.toString(), Result.class);

                            if(result == null){
                                CustomDialog dialog = new CustomDialog(ProjectJobTasks.this, -1, getString(R.string.error), getString(R.string.functional_error));
                                dialog.setBtnOption1(dialog.simpleDismiss());
                            }else
                            if(result.state.equals("1")) {
                                // Rebuilding the job's list in the dragged order lets the order
                                // survive leaving the screen, and keeps later lookups in
                                // onActivityResult consistent.
                                this.mProjectJob.tasks.clear();
                                for(int i = 0; i < this.mProjectTasks.size(); i++){
                                    this.mProjectJob.tasks.add(this.mProjectTasks.get(i).second);
                                }
                            }else{
                                CustomDialog dialog = new CustomDialog(ProjectJobTasks.this, -1, getString(R.string.error), getString(R.string.functional_error));
                                dialog.setBtnOption1(dialog.simpleDismiss());
                            }
                        }

                        // The callback is a Kotlin function type, so it has to return Unit.
                        return Unit.INSTANCE;
                    }
                );
    }

    /**
     * This is called again after each returned task and creates a new adapter over the current
     * mProjectTasks. Drags start from the imgList grab handle rather than a long press, and move
     * only vertically.
     */
    private void setupListRecyclerView() {
        this.mLvTasks.setLayoutManager(new LinearLayoutManager(this));
        ItemAdapter listAdapter = new ItemAdapter(this.mProjectTasks, R.layout.cell_project_job, R.id.imgList, false);
        this.mLvTasks.setAdapter(listAdapter, true);
        this.mLvTasks.setCanDragHorizontally(false);
        this.mLvTasks.setCustomDragItem(new MyDragItem(this, R.layout.cell_project_job));
    }

    /**
     * Row adapter for the drag list; each row reads the Task stored in its pair's second value.
     */
    private class ItemAdapter extends DragItemAdapter<Pair<Integer, Task>, ItemAdapter.ViewHolder> {

        private final int mLayoutId;
        private final int mGrabHandleId;

        private ItemAdapter(ArrayList<Pair<Integer, Task>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            super(dragOnLongPress);
            mLayoutId = layoutId;
            mGrabHandleId = grabHandleId;
            // Stable ids come from getItemId, which returns the load-time index, so a row keeps
            // its id while it moves.
            setHasStableIds(true);
            setItemList(list);
        }

        @Override
        public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // The title reads "#<index>: <name>" and is parsed as HTML.
            holder.txtTitle.setText(TextFormatting.fromHtml("#"+mItemList.get(position).second.index+": "+mItemList.get(position).second.name));

            String assignedTo = "";
            // Assignee text depends on the count: none gives "-", one gives "First Last", and two
            // give both names. Three or more give the first two names plus "and N others", where N
            // = size - 2; for example, five users give "and 3 others".
            if(this.mItemList.get(position).second.personnelUsers.isEmpty()){
                assignedTo = "-";
            }else
            if(this.mItemList.get(position).second.personnelUsers.size() == 1){
                assignedTo = this.mItemList.get(position).second.personnelUsers.get(0).firstName+' '+this.mItemList.get(position).second.personnelUsers.get(0).lastName;
            }else
            if(this.mItemList.get(position).second.personnelUsers.size() == 2){
                assignedTo = this.mItemList.get(position).second.personnelUsers.get(0).firstName+' '+this.mItemList.get(position).second.personnelUsers.get(0).lastName+", "+this.mItemList.get(position).second.personnelUsers.get(1).firstName+' '+this.mItemList.get(position).second.personnelUsers.get(1).lastName;
            }else
            if(this.mItemList.get(position).second.personnelUsers.get(0) != null){
                assignedTo = this.mItemList.get(position).second.personnelUsers.get(0).firstName+' '+this.mItemList.get(position).second.personnelUsers.get(0).lastName+
                        ", "+this.mItemList.get(position).second.personnelUsers.get(1).firstName+' '+this.mItemList.get(position).second.personnelUsers.get(1).lastName+" "+
                        getString(R.string.and)+" "+(this.mItemList.get(position).second.personnelUsers.size()-2)+" "+getString(R.string.others);
            }

            // The line is parsed as HTML, so any "<>" inside names is spaced out to "< >" before
            // parsing.
            holder.txtRow1.setText(TextFormatting.fromHtml(getString(R.string.assigned_to)+": <b>"+assignedTo.replace("<>", "< >")+"</b>"));
            holder.txtRow2.setText(TextFormatting.fromHtml(getString(R.string.comments)+": <b>"+ mItemList.get(position).second.allComments+"</b> | "+getString(R.string.files)+": <b>"+ mItemList.get(position).second.allFiles+"</b> | "+getString(R.string.hours_tracked)+": <b>"+ mItemList.get(position).second.hoursTracked+"</b>"));

            String dueAt = "-";
            // The due date shows the task's formatted text only when dueAt is set, and "-"
            // otherwise.
            if(mItemList.get(position).second.dueAt != null){
                dueAt = mItemList.get(position).second.formatted;
            }
            holder.txtRow3.setText(TextFormatting.fromHtml(getString(R.string.due_date)+": <b>"+(dueAt)+"</b>"));

            // A completed task shows the theme-tinted tick. Any other task shows an upper-case
            // status: waiting approval when needApproval is "1", open otherwise.
            if(mItemList.get(position).second.completed.equals("1")){
                holder.imgTick.setVisibility(View.VISIBLE);
                holder.imgTick.setColorFilter(Settings.getThemeColor(ProjectJobTasks.this));
                holder.txtStatus.setVisibility(View.GONE);
            }else{
                if(mItemList.get(position).second.needApproval.equals("1")){
                    holder.imgTick.setVisibility(View.GONE);
                    holder.txtStatus.setVisibility(View.VISIBLE);
                    holder.txtStatus.setText(getString(R.string.waiting_approval).toUpperCase());
                }else{
                    holder.imgTick.setVisibility(View.GONE);
                    holder.txtStatus.setVisibility(View.VISIBLE);
                    holder.txtStatus.setText(getString(R.string.open).toUpperCase());
                }
            }

            // The taskID tag is how onItemClicked finds the task behind a tapped row.
            holder.itemView.setTag(this.mItemList.get(position).second.taskID);
        }

        @Override
        public long getItemId(int position) {
            // Returns the pair's first value, the index from when the list was built.
            return mItemList.get(position).first;
        }

        public class ViewHolder extends DragItemAdapter.ViewHolder {
            private final TextView txtTitle, txtRow1, txtRow2, txtRow3, txtStatus;
            private final ImageView imgTick;

            public ViewHolder(View itemView) {
                // The grab handle id tells the base holder which child view starts a drag.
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
                // Starts from an empty Task, so if no job task has the row's taskID, that empty
                // Task is stored and opened; with duplicate ids the last match wins.
                Task currentTask = new Task();
                for(Task task : mProjectJob.tasks){
                    if(task.taskID.equals(view.getTag())){
                        currentTask = task;
                    }
                }

                Intent intent = new Intent(ProjectJobTasks.this, TaskTabs.class);

                // The task and project are passed through Settings and the intent carries no
                // extras; the reply comes back to onActivityResult under request code 1.
                Settings.setProjectTask(currentTask);
                Settings.setProject(mProject);

                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            }

            @Override
            public boolean onItemLongClicked(View view) {
                // Returning true consumes the long press, so it triggers nothing else.
                return true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // The job is stored in Settings before the result is set, so the caller can read the
        // updated task list.
        Settings.setProjectJob(this.mProjectJob);

        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled; any other result leaves the list as it
        // is.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Replaces the job task that has the same taskID with the edited task
                        // TaskTabs left in Settings; only the first match is replaced.
                        Task task = Settings.getProjectTask();
                        for(int i = 0; i < this.mProjectJob.tasks.size(); i++){
                            if(this.mProjectJob.tasks.get(i).taskID.equals(task.taskID)){
                                this.mProjectJob.tasks.set(i, task);
                                break;
                            }
                        }


                        // The pairs are rebuilt with fresh indices and a new adapter is attached,
                        // so the list shows the edited task.
                        this.mProjectTasks = new ArrayList<>();
                        for (int i = 0; i < this.mProjectJob.tasks.size(); i++) {
                            Pair<Integer, Task> pair = new Pair<>(i, this.mProjectJob.tasks.get(i));
                            this.mProjectTasks.add(pair);
                        }

                        setupListRecyclerView();

                        break;
                }

                break;
        }
    }

    /**
     * Floating view shown while a row is dragged, built from the same cell layout as the rows.
     */
    private class MyDragItem extends DragItem {
        final Context context;

        private MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
            this.context = context;
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Copies the pressed row's title, its three detail rows and its tick or status text,
            // so the floating copy matches the row.
            CharSequence title = ((TextView) clickedView.findViewById(R.id.txtTitle)).getText();
            ((TextView) dragView.findViewById(R.id.txtTitle)).setText(title);

            title = ((TextView) clickedView.findViewById(R.id.txtRow1)).getText();
            ((TextView) dragView.findViewById(R.id.txtRow1)).setText(title);

            title = ((TextView) clickedView.findViewById(R.id.txtRow2)).getText();
            ((TextView) dragView.findViewById(R.id.txtRow2)).setText(title);

            title = ((TextView) clickedView.findViewById(R.id.txtRow3)).getText();
            ((TextView) dragView.findViewById(R.id.txtRow3)).setText(title);

            if(clickedView.findViewById(R.id.imgTick).getVisibility() == View.VISIBLE){
                dragView.findViewById(R.id.imgTick).setVisibility(View.VISIBLE);
                dragView.findViewById(R.id.txtStatus).setVisibility(View.GONE);

                ((ImageView) dragView.findViewById(R.id.imgTick)).setColorFilter(Settings.getThemeColor(this.context));
            }else{
                dragView.findViewById(R.id.imgTick).setVisibility(View.GONE);
                dragView.findViewById(R.id.txtStatus).setVisibility(View.VISIBLE);

                title = ((TextView) clickedView.findViewById(R.id.txtStatus)).getText();
                ((TextView) dragView.findViewById(R.id.txtStatus)).setText(title);
            }

            // Gives the floating view the list item background color.
            dragView.setBackgroundColor(ContextCompat.getColor(ProjectJobTasks.this, R.color.list_item_background));
        }
    }
}
