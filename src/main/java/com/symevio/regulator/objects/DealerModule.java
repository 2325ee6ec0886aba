/*
 * Stores one module of a dealer, read by Gson from the annotated keys or from keys matching the
 * field names, together with the list of its widgets.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//no lat lon
public class DealerModule implements Serializable {

    @SerializedName("id")
    public String dealerModuleID = "";

    @SerializedName("mobile_order")
    public String mobileOrder = "";

    @SerializedName("show_on_mobile")
    public String showOnMobile = "";
    public String duplicates = "";
    public String multiplicity = "";
    public String name = "";

    public List<DealerWidget> widgets = new ArrayList<>();

    public DealerModule() {
    }
}
