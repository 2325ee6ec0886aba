/*
 * Defines one extra cost, with its type, label, required and multipliable flags as text, and the
 * list of values it offers; editable is a number starting at zero.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtraCost implements Serializable {

    @SerializedName("id")
    public String extraCostID = "";

    @SerializedName("cost_type")
    public String costType = "";

    public int editable = 0;

    @SerializedName("cost_info")
    public String costInfo = "";

    public String type = "";
    public String label = "";
    public String required = "";
    public String multipliable = "";

    public List<ExtraCostValue> values = new ArrayList<>();

    public ExtraCost() {

    }

}
