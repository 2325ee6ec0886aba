/*
 * One value of a dealer widget, inheriting every Document and Image field. order is the number
 * getDropdownValue matches; ord is separate text.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//no lat lon
public class DealerWidgetValue extends Document implements Serializable{

    @SerializedName("widget_id")
    public String widgetID = "";

    public String value = "";
    public String ord = "";
    public Integer order = 0;
    public String context = "";
    public String thumbPath = "";

    public DealerWidgetValue() {

    }
}
