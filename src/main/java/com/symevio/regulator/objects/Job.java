/*
 * Plain Gson and Serializable model of a job. Its ids, task sequence, due time and flags are kept
 * as strings, and it carries its Task list plus per-job time entries held in JobTimeTracker.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Job implements Serializable {

	@SerializedName("id") public String jobID = "";
	@SerializedName("project_id") public String projectID = "";
	@SerializedName("task_sequence") public String taskSequence = "";
	@SerializedName("due_at") public String dueAt = "";

	@SerializedName("has_logs") public String hasLogs = "";


	public String name = "";
	public String desc = "";

	public String completed = "";
	public String index = "";
	public List<Task> tasks = new ArrayList<>();
	public List<JobTimeTracker> timetracker = new ArrayList<>();


	/**
	 * One time entry linked back to its job by job_id; time is a double, so fractional amounts
	 * survive parsing.
	 */
	public static class JobTimeTracker implements Serializable {
		@SerializedName("job_id") public String jobID = "";
		public double time = 0.0;
	}
}
