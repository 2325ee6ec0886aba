/*
 * Full detail of one event. It adds start and end times, images, schedule items and categories to
 * fields that also appear in Event. Every date is kept as text except the date field.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventFullInfo implements Serializable {

    @SerializedName("id")
    public String eventID = "";
    @SerializedName("userID")
    public String userID = "";
    @SerializedName("full_description")
    public String fullDescription = "";
    @SerializedName("start_date")
    public String startDate = "";
    @SerializedName("end_date")
    public String endDate = "";
    @SerializedName("start_time")
    public String startTime = "";
    @SerializedName("end_time")
    public String endTime = "";
    @SerializedName("created_at")
    public String createdAt = "";
    @SerializedName("updated_at")
    public String updatedAt = "";

    public String thumb = "";
    public String name = "";
    public List<Document> images = new ArrayList<>();
    public String editable = "";
    public List<Address> addresses = new ArrayList<>();
    public String color = "#000000";
    public List<ScheduleItem> schedule = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    /**
     * Typed as java.util.Date rather than text, so Gson must parse the incoming value as a date;
     * it stays null when the key is absent.
     */
    public Date date;

    public EventFullInfo() {

    }
}
