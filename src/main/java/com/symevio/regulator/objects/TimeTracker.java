/*
 * Holds one time-tracking entry from JSON. Its user, job and task are created up front, so they
 * are not null when the keys are absent. It also has three untagged row flags and a total string
 * that starts at "0".
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeTracker implements Serializable {

	@SerializedName("id")
	public String timeTrackerID = "";
	@SerializedName("project_id")
	public String projectID = "";
	/**
	 * The JSON key is "userID" as written.
	 */
	@SerializedName("userID")
	public String userID = "";
	@SerializedName("task_id")
	public String taskID = "";

	public String time = "";
	public String desc = "";
	public User user = new User();
	public Job job = new Job();
	public Task task = new Task();
	public String date = "";
	public String formatted = "";
	public String cost = "";
	@SerializedName("rate_total")
	public String rateTotal = "";
	@SerializedName("rate_name")
	public String rateName = "";
	public boolean headerCell = false;
	public boolean totalCell = false;
	public boolean buttonCell = false;
	public String total = "0";
}
