/*
 * A named DPI preset; both values stay text, read from the keys "name" and "dpi".
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//no lat lon
public class DpiPreset implements Serializable {
    @SerializedName("name")
    public String name = "";
    @SerializedName("dpi")
    public String dpi = "";

    public DpiPreset() {

    }
}
