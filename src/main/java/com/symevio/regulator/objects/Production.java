/*
 * Gson model of a production entry; colorCode defaults to "#000000" and pinned to false. Priority
 * and status arrive three ways: the priority_id and status_id strings, nested Parameter objects
 * that start empty, and the priorityName and statusName strings. The code here keeps these apart
 * without syncing them.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Production implements Serializable {

	@SerializedName("id") public String productionID = "";
	@SerializedName("color_code") public String colorCode = "#000000";
	public boolean pinned  = false;
	public String completed = "";
	@SerializedName("recipient_id") public String recipientId = "";
	@SerializedName("priority_id") public String priorityId = "";
	@SerializedName("status_id") public String statusId = "";
	@SerializedName("created_at") public String createdAt = "";
	@SerializedName("recipient_type") public String recipientType = "";
	@SerializedName("archived_at") public String archivedAt = "";
	@SerializedName("has_logs") public String hasLogs = "";


	public Parameter priority = new Parameter();
	public Parameter status = new Parameter();

	public String recipient = "";
	public String name = "";
	public String desc = "";
	public String created = "";
	public String statusName = "";
	public String priorityName = "";
	public String commentsCount = "";
	public String filesCount = "";
}
