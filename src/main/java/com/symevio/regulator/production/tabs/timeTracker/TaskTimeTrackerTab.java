/*
 * Shows the time logs of the task held in Settings, loads them from the server in pages of 20, and
 * lets the user add a log and move the task through its open, complete and approval states.
 * onCreateView reads the project and task, builds the status buttons with setupApprovalsLayout and
 * starts loadData; the list's load-more callback then runs loadMore, which appends to
 * mTimeTrackerList from the mNextSkip offset. The New log action is installed in
 * fragmentBecameVisible. It fills mLogDialogList through makeFilterList and edits it through
 * NewLogDialogAdapter, and saveNewLog posts it and puts the returned entry at the top of the list.
 * Every status action posts to the same task status endpoint, changes mTask's completed or
 * needApproval strings on success, and rebuilds the buttons.
 */
package com.symevio.regulator.production.tabs.timeTracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DatePickerPopWin;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.objects.TimeLine;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.other.UserInfo;
import com.symevio.regulator.production.TaskTabs;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * fragmentBecameVisible, from SlidingFragmentInterface, is where this tab puts its New log action
 * into the TaskTabs action bar.
 */
public class TaskTimeTrackerTab extends Fragment implements SlidingFragmentInterface {
	/**
	 * Root of the inflated layout. setupApprovalsLayout finds its buttons through this field, so
	 * it must be assigned before that method runs.
	 */
	private View view;
	
	/**
	 * Host activity taken from getActivity. Later code casts it to Activity, FragmentActivity and
	 * TaskTabs, so the fragment relies on a host of those types.
	 */
	private Context mContext;
	
	/**
	 * Stays null when getActivity returned null, and every request method calls it without a
	 * check.
	 */
	private NetworkRequestManager requestManager;
	
	private LoadMoreListView mListView;
	private TextView mTxtNoTimeTracker, mTxtTotalValue;
	private LinearLayout mLlFooter;
	private LoadingWheel mSpinner;
	
	/**
	 * Backing list for TimeTrackerAdapter, which reads it directly. loadData replaces it, loadMore
	 * appends to it and saveNewLog inserts at index 0, so each change needs notifyDataSetChanged
	 * or a new adapter.
	 */
	private List<TimeLine> mTimeTrackerList = new ArrayList<>();
	/**
	 * Offset sent as "skip" on the next page request. It grows by 20 per loaded page and by one per
	 * saved log, and is reset when the first page loads.
	 */
	private Integer mNextSkip = 0;
	private TimeTrackerAdapter mAdapter;
	
	/**
	 * Read once from Settings when the view is created. mProject.users supplies the user choices
	 * in the new log dialog.
	 */
	private Project mProject;
	/**
	 * Its string fields completed, needApproval, allTimetracker and hoursTracked are changed in
	 * place after status changes and saved logs, and the buttons are rebuilt from them.
	 */
	private Task mTask;
	/**
	 * Used only as the inflation parent for the new log dialog layout, so that layout gets proper
	 * layout params without being attached.
	 */
	private FrameLayout parent;
	/**
	 * Overlay shown while a status or save request runs; each response path of those requests
	 * hides it again.
	 */
	private RelativeLayout loaderView;
	/**
	 * Four maps with a "type" and a "value" key, in the fixed order time, date, user, description.
	 * The save validation, saveNewLog and the user picker read indices 0 to 3 directly, so the
	 * order must not change.
	 */
	private ArrayList<HashMap<String, Object>> mLogDialogList;
	
	/**
	 * Deny reason typed by an approver; denyTask() requires it to be non-empty before posting.
	 */
	private EditText editDenyMessage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, as a Fragment's onCreateView must return the view for the
		// framework to attach.
		view = inflater.inflate(R.layout.activity_project_task_time_tracker, container, false);
		
		mContext = getActivity();
		if (mContext != null) {
			requestManager = NetworkRequestManager.Companion.getInstance(mContext);
		}

        parent = (FrameLayout)view.findViewById(R.id.frameLayout);
		loaderView = (RelativeLayout)view.findViewById(R.id.loaderView);
		
		// mTask must be set before setupApprovalsLayout and loadData run, because both read it
		// straight away.
		mProject = Settings.getProject();
		mTask = Settings.getProjectTask();

		setupApprovalsLayout();
		
		mListView  = (LoadMoreListView)view.findViewById(R.id.listView);
		mTxtNoTimeTracker = (TextView)view.findViewById(R.id.txtNoTimeTracker);
		mTxtNoTimeTracker.setText(getString(R.string.nothing_found));
		
		TextView mTxtTotal = (TextView)view.findViewById(R.id.txtTotal);
		mTxtTotalValue = (TextView)view.findViewById(R.id.txtTotalValue);
		mLlFooter = (LinearLayout)view.findViewById(R.id.llFooter);
		
		mSpinner = (LoadingWheel)view.findViewById(R.id.spinner);
		mSpinner.setBarColor(Settings.getThemeColor(mContext));
		mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
		// The wheel keeps spinning until a loadData response hides it.
		mSpinner.spin();
		
		mTxtTotal.setText(this.getString(R.string.total) + ":");
		
		// The footer total starts from the task's stored hoursTracked string; saveNewLog adds each
		// new log's time to it.
		mTxtTotalValue.setText(mTask.hoursTracked);
		mTxtTotalValue.setTextColor(Settings.getThemeColor(mContext));
		
		loadData();

		return view;	
	}

	/**
	 * Chooses which buttons show and what they do from mTask's state, and runs again after every
	 * successful status change. Example: an approval user on a personal, incomplete task with
	 * approvers and needApproval "1" gets a green approve button, a red deny button and the deny
	 * message box. With no approvers, the same personal user gets a single mark as complete button
	 * instead.
	 */
	private void setupApprovalsLayout() {
		LinearLayout taskApprovalsLayout = (LinearLayout)view.findViewById(R.id.taskApprovalsLayout);
		Button btnTaskApprove = (Button)view.findViewById(R.id.btnTaskApprove);
		// The approve button and the deny box are hidden first, so a rerun after a status change
		// starts from the hidden state and only approver branches show them again.
		btnTaskApprove.setVisibility(View.GONE);
		Button btnTaskUniversal = (Button)view.findViewById(R.id.btnTaskUniversal);

		LinearLayout denyMessageLayout = (LinearLayout)view.findViewById(R.id.denyMessageLayout);
		denyMessageLayout.setVisibility(View.GONE);
		editDenyMessage = (EditText)view.findViewById(R.id.editDenyMessage);

		// Branch for users who pass activeUserInPersonal; the other branch covers everyone else.
		if (mTask.activeUserInPersonal()) {
			// Task flags are strings compared with "1"; any other value, including "0", counts as
			// not set.
			if (mTask.completed.equals("1")) {
				updateButton(btnTaskUniversal, R.drawable.bg_button_blue, R.color.state_color_blue, R.string.mark_as_open);
				btnTaskUniversal.setOnClickListener(v -> toggleState());
			}
			else {
				// With approvers, finishing a task goes through submitting for approval; without
				// any, it is marked complete directly.
				if (mTask.approvalUsers.size() > 0) {
					if (mTask.needApproval.equals("1")) {
						if (mTask.activeUserInApproval()) {
							btnTaskApprove.setVisibility(View.VISIBLE);
							denyMessageLayout.setVisibility(View.VISIBLE);

							updateButton(btnTaskApprove, R.drawable.bg_button_green, R.color.state_color_green, R.string.approve);
							btnTaskApprove.setOnClickListener(v -> approveTask());

							updateButton(btnTaskUniversal, R.drawable.bg_button_red, R.color.state_color_red, R.string.deny);
							btnTaskUniversal.setOnClickListener(v -> denyTask());
						}
						else {
							// Waiting state: the button only shows the label here, since this
							// branch sets no listener.
							updateButton(btnTaskUniversal, R.drawable.bg_button_brown, R.color.state_color_brown, R.string.waiting_for_approval);
						}
					}
					else {
						updateButton(btnTaskUniversal, R.drawable.bg_button_green, R.color.state_color_green, R.string.submit_for_approval);
						btnTaskUniversal.setOnClickListener(v -> toggleState());
					}
				}
				else {
					updateButton(btnTaskUniversal, R.drawable.bg_button_green, R.color.state_color_green, R.string.mark_as_complete);
					btnTaskUniversal.setOnClickListener(v -> toggleState());
				}
			}
		}
		else {
			// A user who does not pass activeUserInPersonal may reopen a completed task only if
			// activeUserInApproval holds.
			if (mTask.completed.equals("1") && mTask.activeUserInApproval()) {
				updateButton(btnTaskUniversal, R.drawable.bg_button_blue, R.color.state_color_blue, R.string.mark_as_open);
				btnTaskUniversal.setOnClickListener(v -> toggleState());
			}
			else {
				if (mTask.completed.equals("1")) {
					// A completed task with no way for this user to act hides the whole approvals
					// block.
					taskApprovalsLayout.setVisibility(View.GONE);
				}
				else {
					if (mTask.needApproval.equals("1")) {
						if (mTask.activeUserInApproval()) {
							btnTaskApprove.setVisibility(View.VISIBLE);
							denyMessageLayout.setVisibility(View.VISIBLE);

							updateButton(btnTaskApprove, R.drawable.bg_button_green, R.color.state_color_green, R.string.approve);
							btnTaskApprove.setOnClickListener(v -> approveTask());

							updateButton(btnTaskUniversal, R.drawable.bg_button_red, R.color.state_color_red, R.string.deny);
							btnTaskUniversal.setOnClickListener(v -> denyTask());
						}
						else {
							updateButton(btnTaskUniversal, R.drawable.bg_button_brown, R.color.state_color_brown, R.string.waiting_for_approval);
						}
					}
					else {
						// Users who are neither personal nor approvers can only wait on an open
						// task, so the button is left with no listener.
						updateButton(btnTaskUniversal, R.drawable.bg_button_brown, R.color.state_color_brown, R.string.waiting_to_be_completed);
						btnTaskUniversal.setOnClickListener(null);
					}
				}
			}
		}
	}
	
	/**
	 * color is a color state list resource, so the text color can change with the button's pressed
	 * or enabled state.
	 */
	private void updateButton(Button btn, int background, int color, int title) {
		btn.setBackground(ContextCompat.getDrawable(mContext, background));
		btn.setTextColor(ContextCompat.getColorStateList(mContext, color));
		btn.setText(getString(title));
	}
	
	/**
	 * Approving posts the same completed=1 status as marking complete, and on success the task is
	 * shown as completed.
	 */
	private void approveTask() {
		markAsComplete();
	}
	
	/**
	 * The deny reason is required: the request is sent only when Validator.stringIsSet accepts the
	 * text, otherwise a fields required dialog explains what is missing.
	 */
	private void denyTask() {
		if (Validator.stringIsSet(editDenyMessage.getText().toString())) {
			denyTask(editDenyMessage.getText().toString());
		}
		else {
			if (isAdded()) {
				// isAdded guards getString and dialog creation, which need the fragment to still
				// be attached to its activity.
				CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.fields_required), getString(R.string.deny_message));
				dialog.setBtnOption1(dialog.simpleDismiss());
			}
			loaderView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Re-checks the state at click time rather than trusting the button label. Example: a personal
	 * user on an open task with approvers and needApproval "0" submits for approval. With
	 * needApproval "1" nothing happens, and a non-personal approver on an open task also triggers
	 * nothing.
	 */
	private void toggleState() {
		if (mTask.activeUserInPersonal() || mTask.activeUserInApproval()) {
			if (mTask.completed.equals("1")) {
				markAsOpen();
			}
			else {
				if (mTask.activeUserInPersonal()) {
					if (mTask.approvalUsers.size() > 0) {
						if (!mTask.needApproval.equals("1")) {
							submitForApproval();
						}
					}
					else {
						markAsComplete();
					}
				}
			}
		}
	}
	
	/**
	 * Only a TaskTabs host gets the New log button and action; any other context is ignored.
	 */
	@Override
	public void fragmentBecameVisible(Context context) {
		if(context instanceof TaskTabs) {
			TaskTabs activity = (TaskTabs)context;

			activity.mCustomActionBar.setOptionBtnVisible();
			activity.mCustomActionBar.setOptionBtnTitle(context.getString(R.string.new_log));
			activity.mCustomActionBar.setOptionAction(v -> showNewLogDialog());
		}
	}

	/**
	 * Loads the first page without a skip parameter, hiding the list and the empty text while the
	 * spinner shows.
	 */
	private void loadData() {
		mSpinner.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mTxtNoTimeTracker.setVisibility(View.GONE);
		
		Uri.Builder builder = new Uri.Builder();
		builder.path("production/timetracker/get");
		builder.appendQueryParameter("pid", mTask.projectID);
		builder.appendQueryParameter("tid", mTask.taskID);

		requestManager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
			// A null response counts as a failed request: an error dialog appears and the empty
			// state replaces the spinner.
			if (response == null) {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
				mSpinner.setVisibility(View.GONE);
				mTxtNoTimeTracker.setVisibility(View.VISIBLE);
				return Unit.INSTANCE;
			}

			Gson gson = new Gson();
			// Gson fills ProjectInfoMappingObject by field name. payload and payload.entries must
			// be present, since a null in either throws when the list is copied below.
			ProjectInfoMappingObject timeTrackerMapping = gson.fromJson(response.toString(), ProjectInfoMappingObject.class);

			if (timeTrackerMapping == null) {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
				return Unit.INSTANCE;
			}

			// After the first page the next request skips 20 rows. The mapping is not checked for
			// a success flag here.
			mNextSkip = 20;
			mTimeTrackerList = new ArrayList<>(timeTrackerMapping.payload.entries);

			// For an empty result no adapter or load-more listener is set, so no paging happens
			// until saveNewLog installs them.
			if (mTimeTrackerList.isEmpty()) {
				mSpinner.setVisibility(View.GONE);
				mTxtNoTimeTracker.setVisibility(View.VISIBLE);
				mLlFooter.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);

			}
			else {
				mSpinner.setVisibility(View.GONE);
				mTxtNoTimeTracker.setVisibility(View.GONE);
				mLlFooter.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mAdapter = new TimeTrackerAdapter();
				mListView.setAdapter(mAdapter);
				// Paging starts only after a non-empty first page, so loadMore always finds
				// mAdapter set.
				mListView.setOnLoadMoreListener(this::loadMore);
			}

			return Unit.INSTANCE;
		});

	}
	
	/**
	 * Requests the next page from the current mNextSkip. Example: after the first page it sends
	 * skip=20 and, on success, moves the offset to 40.
	 */
	private void loadMore() {
		Uri.Builder builder = new Uri.Builder();
		builder.path("production/timetracker/get");
		builder.appendQueryParameter("pid", mTask.projectID);
		builder.appendQueryParameter("tid", mTask.taskID);
		builder.appendQueryParameter("skip", mNextSkip.toString());

		requestManager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
			// onLoadMoreComplete is called on every path so the list leaves its loading state even
			// when the request fails.
			if (response == null) {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
				mListView.onLoadMoreComplete();
				return Unit.INSTANCE;
			}

			Gson gson = new Gson();
			ProjectInfoMappingObject timeTrackerMapping = gson.fromJson(response.toString(), ProjectInfoMappingObject.class);

			if (timeTrackerMapping != null) {
				// The offset grows by a full page whether or not the server returned 20 entries.
				mNextSkip = (mNextSkip + 20);
				// When the last visible position equals the old entry count, the row just past the
				// last entry is on screen. In that case the list scrolls by 200 pixels over 1500
				// ms to bring the new rows into view.
				if (mListView.getLastVisiblePosition() == mTimeTrackerList.size()) {
					mTimeTrackerList.addAll(timeTrackerMapping.payload.entries);
					mAdapter.notifyDataSetChanged();
					mListView.onLoadMoreComplete();
					mListView.smoothScrollBy(200, 1500);
				}
				else {
					mTimeTrackerList.addAll(timeTrackerMapping.payload.entries);
					mAdapter.notifyDataSetChanged();
					mListView.onLoadMoreComplete();
				}
			}
			else {
				mListView.onLoadMoreComplete();
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
			}

			return Unit.INSTANCE;
		});

	}

	/**
	 * Builds a new log dialog each time. makeFilterList resets the fields first, so earlier input
	 * is never carried over.
	 */
	private void showNewLogDialog() {
		makeFilterList();

		View layout = ((Activity)mContext).getLayoutInflater().inflate(R.layout.dialog_list_with_button, parent, false);

		final Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		Window window = dialog.getWindow();
		if (window != null)
			window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView txtTitle = (TextView)layout.findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.new_log);

		FrameLayout titleFrame = (FrameLayout)layout.findViewById(R.id.titleFrame);
		titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));

		ListView lvOptions = (ListView)layout.findViewById(R.id.lvOptions);
		NewLogDialogAdapter adapter = new NewLogDialogAdapter();
		lvOptions.setAdapter(adapter);

		Button btnSave = (Button)layout.findViewById(R.id.btnOption);
		btnSave.setBackgroundColor(Settings.getThemeColor(mContext));
		btnSave.setText(getString(R.string.save));
		// Checks the time (index 0), user (index 2) and description (index 3), adding one label
		// per line for each missing field. Example: an empty time and description list those two
		// labels on separate lines. With errors the dialog stays open; otherwise the keyboard is
		// hidden and the save starts, and the dialog closes before the response arrives.
		btnSave.setOnClickListener(v -> {
			String errors = "";
			if (mLogDialogList.get(0).get("value").toString().trim().equals("")) {
				errors += mContext.getString(R.string.time) + "\n";
			}
			if (mLogDialogList.get(2).get("value") == null) {
				errors += mContext.getString(R.string.user) + "\n";
			}
			if (mLogDialogList.get(3).get("value").toString().trim().equals("")) {
				errors += mContext.getString(R.string.description) + "\n";
			}

			if (!errors.equals("")) {
				if (isAdded()) {
					CustomDialog dialog1 = new CustomDialog(mContext, -1, getString(R.string.fields_required), errors);
					dialog1.setBtnOption1(dialog1.simpleDismiss());
				}
			}
			else {
				hideKeyboard();
				saveNewLog();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Rebuilds the four dialog rows in the order the rest of the class indexes them: time and
	 * description start empty, the date starts as today in dd/MM/yyyy, and the user starts null
	 * until one is picked.
	 */
	private void makeFilterList() {
		mLogDialogList = new ArrayList<>();

		HashMap<String, Object> timeToLog = new HashMap<>();
		timeToLog.put("type", "time");
		timeToLog.put("value", "");
		mLogDialogList.add(timeToLog);

		HashMap<String, Object> date = new HashMap<>();
		date.put("type", "date");
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		date.put("value",  dateFormat.format(System.currentTimeMillis()));
		mLogDialogList.add(date);

		HashMap<String, Object> user = new HashMap<>();
		user.put("type", "user");
		user.put("value", null);
		mLogDialogList.add(user);

		HashMap<String, Object> description = new HashMap<>();
		description.put("type", "description");
		description.put("value",  "");
		mLogDialogList.add(description);
	}

	/**
	 * Builds the log payload and posts it; the date is parsed as dd/MM/yyyy and sent as
	 * MM/dd/yyyy, which swaps day and month.
	 */
	private void saveNewLog() {
		loaderView.setVisibility(View.VISIBLE);
		JSONObject jsonObject = new JSONObject();

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			SimpleDateFormat dateFormatNew = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

			jsonObject.put("taskId", mTask.taskID);
			jsonObject.put("time", mLogDialogList.get(0).get("value").toString());
			jsonObject.put("date", dateFormatNew.format(dateFormat.parse(mLogDialogList.get(1).get("value").toString()).getTime()));
			jsonObject.put("user_id", ((User)mLogDialogList.get(2).get("value")).userID);
			jsonObject.put("desc", mLogDialogList.get(3).get("value").toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		requestManager.jsonObjectRequest(Request.Method.POST, "production/ajax/timetracker/log", jsonObject, response -> {
			// A null response only hides the loader, with no dialog.
			if (response == null) {
				loaderView.setVisibility(View.GONE);
				return Unit.INSTANCE;
			}

			Gson gson = new Gson();
			NewLogMapping newLogMapping = gson.fromJson(response.toString(), NewLogMapping.class);
			loaderView.setVisibility(View.GONE);

			if (newLogMapping == null) {
				loaderView.setVisibility(View.GONE);
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
			}
			else {
				// The server's success flag is a string compared with "true".
				if (newLogMapping.result.success.equals("true")) {
					//Update list and footer TextViews
					mTimeTrackerList.add(0, newLogMapping.data);
					mNextSkip = (mNextSkip + 1);
					//update values
					mTask.allTimetracker = String.valueOf(Integer.parseInt(mTask.allTimetracker) + 1);
					// The total is summed as doubles and reformatted by
					// TextFormatting.convertToDouble. Example: "2.5" plus a log time of "1.25"
					// gives 3.75 before formatting. A non-numeric value throws
					// NumberFormatException.
					mTask.hoursTracked = TextFormatting.convertToDouble(String.valueOf(Double.parseDouble(mTask.hoursTracked) + Double.parseDouble(newLogMapping.data.time)));
					mTxtTotalValue.setText(mTask.hoursTracked);
					// The list is never empty after the insert, so this always reinstalls the
					// adapter and listener. That covers the case where the first load was empty
					// and no adapter existed yet.
					if (!mTimeTrackerList.isEmpty()) {
						mSpinner.setVisibility(View.GONE);
						mTxtNoTimeTracker.setVisibility(View.GONE);
						mLlFooter.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.VISIBLE);
						mAdapter = new TimeTrackerAdapter();
						mListView.setAdapter(mAdapter);
						mListView.setOnLoadMoreListener(this::loadMore);

					}
					mAdapter.notifyDataSetChanged();

					((TaskTabs)mContext).refreshTabStrip();
				}
				else {
					loaderView.setVisibility(View.GONE);
					if (isAdded()) {
						CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
						dialog.setBtnOption1(dialog.simpleDismiss());
					}
				}
			}

			return Unit.INSTANCE;
		});

	}

	/**
	 * Hides the soft keyboard for whichever view has focus, then clears that focus; it does
	 * nothing when no view is focused.
	 */
	private void hideKeyboard() {
		View view = ((Activity) mContext).getCurrentFocus();

		if (view != null) {
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			view.clearFocus();
		}
	}
	
	/**
	 * Posts completed=0. On success both flags are cleared, so a reopened task also leaves any
	 * pending approval state. A null response only hides the loader.
	 */
	private void markAsOpen() {
		loaderView.setVisibility(View.VISIBLE);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", mTask.taskID);
			jsonObject.put("completed", "0");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		requestManager.jsonObjectRequest(Request.Method.POST, "production/ajax/task/status", jsonObject, response -> {
			if (response == null) {
				loaderView.setVisibility(View.GONE);
				return Unit.INSTANCE;
			}

			Gson gson = new Gson();
			Result result = gson.fromJson(response.toString(), Result.class);

			if (result != null && result.success.equals("true")) {
				mTask.completed = "0";
				mTask.needApproval = "0";
				setupApprovalsLayout();
			}
			else {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
			}
			loaderView.setVisibility(View.GONE);

			return Unit.INSTANCE;
		});
	}
	
	/**
	 * Posts completed=1 and, on success, sets completed to "1" and rebuilds the buttons into the
	 * completed state. Used both for direct completion and for approval.
	 */
	private void markAsComplete() {
		loaderView.setVisibility(View.VISIBLE);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", mTask.taskID);
			jsonObject.put("completed", "1");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		requestManager.jsonObjectRequest(Request.Method.POST, "production/ajax/task/status", jsonObject, response -> {
			if (response == null) {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
				loaderView.setVisibility(View.GONE);
				return Unit.INSTANCE;
			}

			Gson gson = new Gson();
			Result result = gson.fromJson(response.toString(), Result.class);

			if (result != null && result.success.equals("true")) {
				mTask.completed = "1";
				setupApprovalsLayout();
			}
			else {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
			}
			loaderView.setVisibility(View.GONE);

			return Unit.INSTANCE;
		});
	}
	
	/**
	 * Sends the same completed=1 payload as markAsComplete, and success means the response's success
	 * is "true". Locally only needApproval becomes "1" and completed stays unchanged, so the
	 * layout moves to the approval-pending state.
	 */
	private void submitForApproval() {
		loaderView.setVisibility(View.VISIBLE);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", mTask.taskID);
			jsonObject.put("completed", "1");
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		requestManager.jsonObjectRequest(Request.Method.POST, "production/ajax/task/status", jsonObject, response -> {
			// A null response shows an error dialog, as in markAsComplete, and leaves needApproval
			// unchanged.
			if (response == null) {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
				loaderView.setVisibility(View.GONE);
				return Unit.INSTANCE;
			}

			Gson gson = new Gson();
			Result result = gson.fromJson(response.toString(), Result.class);

			if (result != null && result.success.equals("true")) {
				mTask.needApproval = "1";
				setupApprovalsLayout();
			}
			else {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
			}
			loaderView.setVisibility(View.GONE);

			return Unit.INSTANCE;
		});
	}
	
	/**
	 * Posts completed=0 with the deny message. Success is judged by the response type being "deny"
	 * rather than by a success flag; it then clears needApproval and leaves completed as it was.
	 */
	private void denyTask(String message) {
		loaderView.setVisibility(View.VISIBLE);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", mTask.taskID);
			jsonObject.put("completed", "0");
			jsonObject.put("message", message);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		requestManager.jsonObjectRequest(Request.Method.POST, "production/ajax/task/status", jsonObject, response -> {
			if (response == null) {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
				loaderView.setVisibility(View.GONE);
				return Unit.INSTANCE;
			}

			Gson gson = new Gson();
			Result result = gson.fromJson(response.toString(), Result.class);

			if (result != null && result.type.equals("deny")) {
				mTask.needApproval = "0";
				setupApprovalsLayout();
			}
			else {
				if (isAdded()) {
					CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
					dialog.setBtnOption1(dialog.simpleDismiss());
				}
			}
			loaderView.setVisibility(View.GONE);

			return Unit.INSTANCE;
		});
	}
	
	/**
	 * Gson target for the timetracker get response; the code here reads only payload.entries from
	 * it.
	 */
	private static class ProjectInfoMappingObject implements Serializable {
		public String success;
		public Payload payload;

		private static class Payload implements Serializable {
			public Project project;
			public List<TimeLine> entries;
			public String total;
			public String nextSkip;
		}
	}
	
	/**
	 * Gson target for the save response: result.success holds the string flag, and data is the
	 * saved TimeLine placed at the top of the list.
	 */
	private static class NewLogMapping implements Serializable {
		public Result result;
		public TimeLine data;
		
		/**
		 * This nested Result hides the imported Result type inside NewLogMapping, so Gson maps the
		 * result field onto this single-field class.
		 */
		private static class Result implements Serializable {
			public String success;
		}
	}
	
	/**
	 * Row adapter over mTimeTrackerList. It has no copy of its own, so every change to that list
	 * shows after notifyDataSetChanged.
	 */
	private class TimeTrackerAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;

	    TimeTrackerAdapter() {
	        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
					
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public int getCount() {
			return mTimeTrackerList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			
			if (convertView == null) {
				
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cell_time_tracker_log, parent, false);

				holder.imgUser = (ImageView)view.findViewById(R.id.imgUser);
				holder.txtUser = (TextView)view.findViewById(R.id.txtUser);
				holder.imgDate = (ImageView)view.findViewById(R.id.imgDate);
				holder.txtDate = (TextView)view.findViewById(R.id.txtDate);
				holder.imgTime = (ImageView)view.findViewById(R.id.imgTime);
				holder.txtTime = (TextView)view.findViewById(R.id.txtTime);
				holder.txtDescription = (TextView)view.findViewById(R.id.txtDescription);

				view.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			final TimeLine temp = mTimeTrackerList.get(position);
			
			holder.imgUser.setColorFilter(Settings.getThemeColor(mContext));
			// An entry may have no user object; then the name and, on click, the user id come from
			// temp.data.
			if (temp.user != null) {
				holder.txtUser.setText(temp.user.firstName + " " + temp.user.lastName);
			}
			else {
				holder.txtUser.setText(temp.data.userName);
			}
			holder.txtUser.setTextColor(Settings.getThemeColor(mContext));
			// Opens the user's info screen with the user id in the "user" extra, and
			// overridePendingTransition slides it up from below.
			holder.txtUser.setOnClickListener(v -> {
				Intent intent = new Intent(mContext, UserInfo.class);
				if (temp.user != null) {
					intent.putExtra("user", temp.user.userID);
				}
				else {
					intent.putExtra("user", temp.data.userId);
				}
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
			});

			holder.imgDate.setColorFilter(Settings.getThemeColor(mContext));
			// The shown date is the entry's createdAt after formatting to a slashed date.
			holder.txtDate.setText(CustomDateFormat.formatDateTimeToSlashedDate(temp.createdAt));

			holder.imgTime.setColorFilter(Settings.getThemeColor(mContext));
			// Like the user, the time falls back to temp.data when the top-level field is null.
			if (temp.time != null) {
				holder.txtTime.setText(temp.time);
			}
			else {
				holder.txtTime.setText(temp.data.time);
			}

			// A null or empty description shows the no notes placeholder; other text is trimmed
			// before display.
			if (temp.desc != null && !temp.desc.equals("")) {
				holder.txtDescription.setText(temp.desc.trim());
			}
			else {
				holder.txtDescription.setText(mContext.getString(R.string.no_notes_added));
			}

			return view;
		}
		 
	}
	
	/**
	 * Holder shared by both adapters; each row type fills only the fields its own layout has.
	 */
	private static class ViewHolder {
		ImageView imgUser, imgDate, imgTime, imgMore;
		TextView txtUser, txtDate, txtTime, txtDescription, txtTitle, txtValue;
		EditText editInput;
		LinearLayout lLayout;
	}
	
	/**
	 * Renders the rows of mLogDialogList, where the row position is the list index. Edits write
	 * straight back into the maps, which the save button then reads.
	 */
	private class NewLogDialogAdapter extends BaseAdapter
	{
		private final LayoutInflater mInflater;
		
		NewLogDialogAdapter() {
		    mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getViewTypeCount() {
			// Four view types make ListView recycle a row only into a row of the same layout.
			return 4;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Maps each row's "type" to a view type number; an unknown type falls back to the time
		 * cell.
		 */
		@Override
		public int getItemViewType(int position) {
			if (mLogDialogList.get(position).get("type").equals("time")) {
				return 0;
			}
			else if (mLogDialogList.get(position).get("type").equals("date")) {
				return 1;
			}
			else if (mLogDialogList.get(position).get("type").equals("user")) {
				return 2;
			}
			else if (mLogDialogList.get(position).get("type").equals("description")) {
				return 3;
			}
			else {
				return 0;
			}
		}

	    @Override
	    public int getCount() {
	        return mLogDialogList.size();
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
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        View view;
	        
	        int type = getItemViewType(position);
	        
	        switch (type) {
	        case 0:
		        if (convertView == null) {
			        holder = new ViewHolder();
				    view = mInflater.inflate(R.layout.cell_universal_title_and_input, parent, false);

				    holder.txtTitle = (TextView)view.findViewById(R.id.txtTitle);
					holder.editInput = (EditText)view.findViewById(R.id.editInput);

				    view.setTag(holder);
			    }
		        else {
				    holder = (ViewHolder) convertView.getTag();
				    view = convertView;
			    }
		        
				holder.txtTitle.setText(getString(R.string.time));

				holder.editInput.setHint("0");
				holder.editInput.setText(mLogDialogList.get(position).get("value").toString());
				// Numeric keyboard with a decimal point, so values like 1.5 hours can be entered.
				holder.editInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// Each text change writes into the map at this position, so the save validation
				// sees the typed text without reading the view.
				holder.editInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						mLogDialogList.get(position).put("value", s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
				});

				break;
				
	        case 1:
		        if (convertView == null) {
			        holder = new ViewHolder();
				    view = mInflater.inflate(R.layout.cell_universal_two_text_views, parent, false);

				    holder.txtTitle = (TextView)view.findViewById(R.id.txtTitle);
				    holder.txtValue = (TextView)view.findViewById(R.id.txtValue);
					holder.lLayout = (LinearLayout)view.findViewById(R.id.linearLayout);

				    view.setTag(holder);
			    }
		        else {
				    holder = (ViewHolder) convertView.getTag();
				    view = convertView;
			    }
		        
				holder.txtTitle.setText(getString(R.string.date));

				// Parse and format are both dd/MM/yyyy, matching the format makeFilterList uses
				// for the default date.
				final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
				holder.txtValue.setText(mLogDialogList.get(position).get("value").toString());
				try {
					// Formatting today and parsing it back gives today's midnight, so any date
					// from today onward is shown in the theme color and past dates in grey. A
					// value that does not parse is printed and its color left unchanged.
					if (dateFormat.parse(mLogDialogList.get(position).get("value").toString()).getTime() >= dateFormat.parse(dateFormat.format(System.currentTimeMillis())).getTime()) {
						holder.txtValue.setTextColor(Settings.getThemeColor(mContext));
					}
					else {
						holder.txtValue.setTextColor(Color.GRAY);
					}

				}
				catch (ParseException e) {
					e.printStackTrace();
				}
				
				// A final copy of the holder lets the picker's lambda update this row's text after
				// the user picks a date.
				final ViewHolder holderCopy = holder;
				holder.lLayout.setOnClickListener(v -> {
					// The picked dateTime string replaces the stored date and the text, and is
					// colored by the same today-or-later rule.
					DatePickerPopWin.OnDatePickedListener onDatePickedListener = (year, month, day, dateTime) -> {
						mLogDialogList.get(position).put("value", dateTime);
						holderCopy.txtValue.setText(dateTime);		
						
						try {
							if (dateFormat.parse(dateTime).getTime() >= dateFormat.parse(dateFormat.format(System.currentTimeMillis())).getTime()) {
								holderCopy.txtValue.setTextColor(Settings.getThemeColor(mContext));
							}
							else {
								holderCopy.txtValue.setTextColor(Color.GRAY);
							}
						}
						catch (ParseException e) {
							e.printStackTrace();
						}
					};

					DatePickerPopWin pickerPopWin = new DatePickerPopWin(mContext, onDatePickedListener);
					// The picker opens on the currently stored date.
					pickerPopWin.setSelectedDate(mLogDialogList.get(position).get("value").toString());
					pickerPopWin.showPopWin((FragmentActivity) mContext);
				});

				break;
				
	        case 2:
		        if (convertView == null) {
			        holder = new ViewHolder();
				    view = mInflater.inflate(R.layout.cell_universal_select, parent, false);

				    holder.txtTitle = (TextView)view.findViewById(R.id.txtTitle);
				    holder.txtValue = (TextView)view.findViewById(R.id.txtValue);
				    holder.lLayout = (LinearLayout)view.findViewById(R.id.llLayout);
				    holder.imgMore = (ImageView)view.findViewById(R.id.imgMore);
				    
				    view.setTag(holder);
			    }
		        else {
				    holder = (ViewHolder) convertView.getTag();
				    view = convertView;
			    }
		        
				holder.txtTitle.setText(getString(R.string.user));

				// A one-element array lets the click lambdas below read and change the selected
				// id.
				final String[] selectedUserId = {""};

				if (mLogDialogList.get(position).get("value") == null) {
					holder.txtValue.setText(mContext.getString(R.string.not_selected));
					holder.txtValue.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
				}
				else {
					User selectedUser = (User)mLogDialogList.get(position).get("value");
					holder.txtValue.setText(selectedUser.firstName + " " + selectedUser.lastName);
					holder.txtValue.setTextColor(Settings.getThemeColor(mContext));
					
					selectedUserId[0] = selectedUser.userID;
				}
	            
	            // Choices come from the project's users, with each userID carried as the groupID
	            // of its FilterGroup.
	            final List<FilterGroup> filterGroups = new ArrayList<>();
	            
	            for (User tempUser : mProject.users) {
	            	FilterGroup f = new FilterGroup();
	            	f.name = tempUser.firstName + " " + tempUser.lastName;
	            	f.groupID = tempUser.userID;
	            	
	            	filterGroups.add(f);
	            }
	            
				holder.imgMore.setColorFilter(Settings.getThemeColor(mContext));
				holder.lLayout.setOnClickListener(v -> {
					final SingleItemSelectDialog dialog = new SingleItemSelectDialog(mContext, getString(R.string.select_user), filterGroups, selectedUserId[0]);
					// On a pick, the matching project User object is stored at index 2 and the
					// dialog closes. notifyDataSetChanged rebinds this row, so the name and theme
					// color appear.
					dialog.setOnItemClickListener((parent1, view1, position1, id) -> {
						selectedUserId[0] = filterGroups.get(position1).groupID;
						for (User tempUser : mProject.users) {
							if (tempUser.userID.equals(filterGroups.get(position1).groupID)) {
								mLogDialogList.get(2).put("value", tempUser);
								notifyDataSetChanged();
								dialog.dialogDismiss();
							}
						}
					});
				});

				break;
				
	        case 3:
		        if (convertView == null) {
			        holder = new ViewHolder();
				    view = mInflater.inflate(R.layout.cell_universal_multiline_edit_text_with_title, parent, false);

				    holder.txtTitle = (TextView)view.findViewById(R.id.txtTitle);
				    holder.editInput = (EditText)view.findViewById(R.id.editValue);

				    view.setTag(holder);
			    }
		        else {
				    holder = (ViewHolder) convertView.getTag();
				    view = convertView;
			    }

				holder.txtTitle.setText(getString(R.string.description));
				holder.editInput.setHint(getString(R.string.description));
				holder.editInput.setText(mLogDialogList.get(position).get("value").toString());
				// Like the time field, each change of the description is written back to the map
				// at this position.
				holder.editInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						mLogDialogList.get(position).put("value", s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
				});

				break;

			// getItemViewType returns only 0 to 3, so this branch is never taken.
			default:
				return convertView;
	        }
	        
	        return view;
	    }

	}
}
