/*
 * Mobile display settings of a dealer widget. The flags are strings that DealerWidget treats as on
 * only when they equal "1", and the color defaults to black in hex.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//no lat lon
public class DealerWidgetSettings implements Serializable {
    @SerializedName("hide_label")
    public String hideLabel = "";
    @SerializedName("font_size")
    public String fontSize = "0";
    public String color = "#000000";
    public String index = "";
    public String lock = "";
    public String mandatory_photo = "";
    @SerializedName("lock_not_editable")
    public String lockNotEditable = "";
    @SerializedName("season_type")
    public Integer seasonType = 0;

    public DealerWidgetSettings() {

    }
}
