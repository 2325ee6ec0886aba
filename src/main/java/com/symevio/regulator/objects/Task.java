/*
 * Holds one task record from JSON, with its personnel and approval users and groups, comments and
 * files. It can also report whether the signed-in user from Settings appears among the personnel
 * or approval users. Both checks walk their list and compare userID strings, stopping at the first
 * match.
 */
package com.symevio.regulator.objects;

import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.Validator;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Task implements Serializable {

	@SerializedName("id")
	public String taskID = "";
	@SerializedName("job_id")
	public String jobID = "";
	@SerializedName("due_at")
	public String dueAt = "";
	@SerializedName("time_track_start")
	public String timeTrackStart = "";
	@SerializedName("time_track_total")
	public String timeTrackTotal = "";
	/**
	 * The JSON key is "userID" itself, not a snake_case form.
	 */
	@SerializedName("userID")
	public String userID = "";
	@SerializedName("comment_sequence")
	public String commentSequence = "";
	@SerializedName("need_approval")
	public String needApproval = "";
	@SerializedName("project_id")
	public String projectID = "";
	@SerializedName("has_logs")
	public String hasLogs = "";
	@SerializedName("in_approval_list")
	public boolean inApprovalList = false;

	public String name = "";
	public String completed = "";
	public List<User> personnelUsers = new ArrayList<>();
	public List<UserGroup> personnelGroups = new ArrayList<>();
	public List<User> approvalUsers = new ArrayList<>();
	public List<UserGroup> approvalGroups = new ArrayList<>();
	public String description = "";
	public String position = "";
	public String index = "";
	public String hoursTracked = "";
	public String allComments = "";
	public List<TopicComment> comments = new ArrayList<>();
	public List<Document> files = new ArrayList<>();
	public String allTimeline = "";
	public String allTimetracker = "";
	public String allFiles = "";
	public String allUsers = "";
	public String formatted = "";

	/**
	 * Returns true for the first personnel user whose userID is set and equals the userID of
	 * Settings.getUser(). An empty list, or a null current user, gives false. Settings.getUser()
	 * is read again for each candidate rather than once before the loop.
	 */
	public boolean activeUserInPersonal() {
		for (User personnelUser : personnelUsers) {
			if (Validator.stringIsSet(personnelUser.userID) && Settings.getUser() != null &&
					personnelUser.userID.equals(Settings.getUser().userID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the same test to approvalUsers. approvalGroups is never consulted, so being in an
	 * approval group alone does not count.
	 */
	public boolean activeUserInApproval() {
		for (User approvalUser : approvalUsers) {
			if (Validator.stringIsSet(approvalUser.userID) && Settings.getUser() != null &&
					approvalUser.userID.equals(Settings.getUser().userID)) {
				return true;
			}
		}
		return false;
	}
}
