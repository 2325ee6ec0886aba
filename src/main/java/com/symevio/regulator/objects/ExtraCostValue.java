/*
 * One choice of an extra cost: label and cost as text, plus the numeric cost_original read as a
 * double.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraCostValue implements Serializable {

    @SerializedName("cost_original")
    public double costOriginal = 0;

    public String label = "";
    public String cost = "";
    public String multipliable = "";

    public ExtraCostValue() {

    }

}
