/*
 * Holds one timeline entry from JSON. It ties a project, task and job to a user and holds the
 * entry's text, time and type. A nested Data block carries the display names and ids of the items
 * the entry refers to.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeLine implements Serializable {

	@SerializedName("project_id")
	public String projectID = "";
	@SerializedName("task_id")
	public String taskID = "";
	@SerializedName("id")
	public String timeLineID = "";
	@SerializedName("created_at")
	public String createdAt = "";
	@SerializedName("brand_id")
	public String brandID = "";
	@SerializedName("brand_country_id")
	public String brandCountryID = "";
	@SerializedName("job_id")
	public String jobID = "";
	/**
	 * The JSON key is "userID" as written, not user_id.
	 */
	@SerializedName("userID")
	public String userID = "";

	public String lang = "";
	public String date = "";
	public String text = "";
	public String time = "";
	public String type = "";
	public String formatted = "";
	public String desc = "";
	public User user = new User();
	public Data data = new Data();

	/**
	 * Declared as an inner class, not a static one, so each Data belongs to an enclosing TimeLine.
	 * Creating one outside TimeLine needs a TimeLine instance.
	 */
	public class Data implements Serializable {

		public String taskName = "";
		public String jobName = "";
		public String projectName = "";
		public String taskId = "";
		public String userId = "";
		public String userName = "";
		public String commentId = "";
		public String fileName = "";
		public String fileId = "";
		public String time = "";
		public String desc = "";
		public String commentTaskName = "";
	}
}
