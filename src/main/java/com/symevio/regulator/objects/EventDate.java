/*
 * A date string with its time zone name and timezone_type code, all kept as text by Gson.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventDate implements Serializable {


    @SerializedName("timezone_type")
    public String timezoneType = "";
    public String date = "";
    public String timezone = "";

    public EventDate() {

    }
}
