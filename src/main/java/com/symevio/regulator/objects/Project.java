/*
 * Gson model of a project that gathers its users, groups, jobs, comments, files and accounting
 * lists, with ids, dates and flags mostly as strings and colorCode defaulting to "#000000". Custom
 * fields arrive as the raw custom_fields string in customFieldsString, while customFields is a
 * separate list of Field objects that nothing here fills. Counters such as tasksComments are ints
 * starting at 0. totalAccountingQuantity counts entries across three of the lists.
 */
package com.symevio.regulator.objects;

import com.symevio.regulator.extra.utils.Validator;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Project implements Serializable {

	@SerializedName("id") public String projectID = "";
	public String name = "";
	public String projectDescription = "";
	@SerializedName("priority_id") public String priorityID = "";
	@SerializedName("status_id") public String statusID = "";
	public String hoursTracked = "";
	public String disabled = "";
	@SerializedName("recipient_id") public String recipientID = "";
	@SerializedName("custom_fields") public String customFieldsString = "";
	public String recipient = "";
	public List<Field> customFields = new ArrayList<>();

	public String completed = "";

	@SerializedName("created_at") public String createdAt = "";
	@SerializedName("updated_at") public String updatedAt = "";
	@SerializedName("deleted_at") public String deletedAt = "";
	@SerializedName("brand_id") public String brandID = "";
	@SerializedName("brand_country_id") public String brandCountryID = "";
	@SerializedName("archived_at") public String archivedAt = "";
	@SerializedName("userID") public String userID = "";
	@SerializedName("start_date") public String startDate = "";
	@SerializedName("end_date") public String endDate = "";
	@SerializedName("job_sequence") public String jobSequence = "";
	@SerializedName("comment_sequence") public String commentSequence = "";
	@SerializedName("has_logs") public String hasLogs = "";
	@SerializedName("color_code") public String colorCode = "#000000";

	public List<User> users = new ArrayList<>();
	public List<UserGroup> groups = new ArrayList<>();
	public List<Job> jobs = new ArrayList<>();
	public List<TopicComment> comments = new ArrayList<>();
	public List<Document> files = new ArrayList<>();
	public List<TimeTracker> timetracker = new ArrayList<>();
    public Parameter priority = new Parameter();
	public Parameter status = new Parameter();

	public String allFiles = "";
	public String allComments = "";

	public int tasksComments = 0;
	public int tasksFiles = 0;
	public int projectComments = 0;
	public String timelineEntryCount = "";

	public ArrayList<Expense> expenses = new ArrayList<>();
	public ArrayList<Payment> payments = new ArrayList<>();


	/**
	 * Adds the sizes of expenses, timetracker and payments, each counted only when
	 * Validator.listHasItems accepts it. For 2 expenses, 3 time entries and an empty payments list
	 * the result is 2 + 3 + 0 = 5.
	 */
	public int totalAccountingQuantity() {
		int total = 0;
		if (Validator.listHasItems(expenses)) total += expenses.size();
		if (Validator.listHasItems(timetracker)) total += timetracker.size();
		if (Validator.listHasItems(payments)) total += payments.size();
		return total;
	}

}
