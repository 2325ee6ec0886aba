/*
 * Holds one schedule entry for Gson. Start and end dates are kept twice as EventDate objects, once
 * from start_date/end_date and once from the _user keys. All four are created up front, so an
 * absent key leaves an empty EventDate rather than null.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScheduleItem implements Serializable {

	@SerializedName("id")
	public String scheduleItemID = "";
	@SerializedName("start_date")
	public EventDate startDate = new EventDate();
	@SerializedName("end_date")
	public EventDate endDate = new EventDate();
	@SerializedName("address_id")
	public String addressID = "";
	@SerializedName("start_date_user")
	public EventDate startDateUser = new EventDate();
	@SerializedName("end_date_user")
	public EventDate endDateUser = new EventDate();
	public String name = "";
	public String description = "";

	public String cellType = "";
}
