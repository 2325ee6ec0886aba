/*
 * Records one check-in entry with notes and short notes, reminder and follow-up details,
 * coordinates, a user, timestamps, Document images and FieldCheckIn custom fields, plus draft,
 * forced and edit-availability values. Gson maps snake_case keys such as dealer_id and
 * reminder_date onto camelCase fields, and userID is read from the key "userID" unchanged.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckIn implements Serializable
{
    public String notes;
    @SerializedName("id")
    public String checkInID;
    @SerializedName("dealer_id")
    public String dealerID;
    @SerializedName("userID")
    public String userID;
    @SerializedName("reminder_date")
    public String reminderDate;
    @SerializedName("reminder_label")
    public String reminderLabel;
    @SerializedName("short_notes")
    public String shortNotes;
    @SerializedName("brand_id")
    public String brandID;
    @SerializedName("brand_country_id")
    public String brandCountryID;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    /**
     * followUp, reminder and draft are Integers that start at 0, while the other scalar fields
     * start as empty strings; Gson replaces them only when the JSON has the key.
     */
    @SerializedName("follow_up")
    public Integer followUp;
    @SerializedName("follow_up_notes")
    public String followUpNotes;
    public String longitude;
    public String latitude;

    public Integer draft;
    private Integer formType;

    /**
     * Starts false and, having no SerializedName, is filled only from a JSON key spelled
     * editAvailable.
     */
    public boolean editAvailable;
    public Integer reminder;

    public String user;

    public String forced;

    /**
     * Read from a key spelled exactly createdAtFormated, so renaming the field would stop it from
     * being filled.
     */
    public String createdAtFormated;
    public List<Document> images;
    public List<FieldCheckIn> customFields;

    public CheckIn()
    {
        checkInID = "";
        dealerID = "";
        userID = "";
        reminderDate = "";
        reminderLabel = "";
        shortNotes = "";
        brandID = "";
        brandCountryID = "";
        createdAt = "";
        updatedAt = "";
        deletedAt = "";
        followUp = 0;
        followUpNotes = "";
        longitude = "";
        latitude = "";
        notes = "";
        reminder = 0;

        user = "";

        forced = "";

        draft = 0;
        formType = 0;

        createdAtFormated = "";
        images = new ArrayList<>();
        customFields = new ArrayList<>();

        editAvailable = false;
    }
}
