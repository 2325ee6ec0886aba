/*
 * Calendar event model that Gson fills from server JSON and that the collapsible calendar library
 * shows through CollapsibleCalendarEvent. The library asks getCollapsibleEventLocalDate for the
 * event's day, which is built only from dateLong. So dateLong must be set before the event is
 * handed to the calendar; the string dates are not read there. makeCopy yields a new event that
 * carries over only a subset of the fields.
 */
package com.symevio.regulator.objects;

import com.github.gfranks.collapsible.calendar.model.CollapsibleCalendarEvent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MediaEvent extends CollapsibleCalendarEvent implements Serializable {

    @SerializedName("id") public String eventID = "";
	@SerializedName("userID") public String userID = "";
	@SerializedName("full_description") public String fullDescription = "";
	@SerializedName("start_date") public String startDate = "";
	@SerializedName("start_month") public String startMonth = "";
	@SerializedName("start_day") public String startDay = "";
	@SerializedName("end_date") public String endDate = "";
	@SerializedName("brand_country_currency_id") public String brandCountryCurrencyId = "";
	@SerializedName("external_invites") public String externalInvites = "";
	@SerializedName("public") public String isPublic = "";
	@SerializedName("created_at") public String createdAt = "";
	@SerializedName("updated_at") public String updatedAt = "";
	@SerializedName("confirmation_chain_id") public String confirmationChainId = "";
	@SerializedName("likes_count") public String likesCount = "";
	@SerializedName("comments_count") public String commentsCount = "";
	/**
	 * Null unless the JSON has notification_targets, and either list inside may also be null.
	 */
	@SerializedName("notification_targets") public Targets notificationTargets;

	public boolean liked;

	public String name = "";
	public String thumb = "";
	public String address = "";
	public String editable = "";
	public String latitude = "0", longitude = "0";
	public List<Address> addresses = new ArrayList<>();

	public static class Reference implements Serializable {
		public String orderId = "";
	}

	public boolean seen;
	public long dateLong = 0;
	public String date;
	public String title = "";
	public String type = "";
	public boolean noimage = true;
	public Image image;
	public String color = "#000000";
	public String start = "";
	public String end = "";
	public Reference referenceInfo = new Reference();
	public String reminder = "";


	/**
	 * Joda reads dateLong as milliseconds since the epoch and takes the day in the default time
	 * zone, so the default of 0 lands on the epoch day.
	 */
	@Override public LocalDate getCollapsibleEventLocalDate() {
		return new LocalDate(dateLong);
	}


	public static class Targets implements Serializable {
		public List<String> user;
		@SerializedName("user_group") public List<String> userGroup;
	}

	/**
	 * Copies only the identity and display fields assigned below. Every other field, including
	 * image, addresses, seen and referenceInfo, keeps the defaults of a freshly built event.
	 */
	public MediaEvent makeCopy() {
		MediaEvent ev = new MediaEvent();
		ev.dateLong = dateLong;
		ev.name = name;
		ev.start = start;
		ev.end = end;
		ev.type = type;
		ev.noimage = noimage;
		ev.title = title;
		ev.eventID = eventID;
		ev.startDate = startDate;
		ev.endDate = endDate;
		ev.dateLong = dateLong;
		ev.color = color;
		return ev;
	}

}
