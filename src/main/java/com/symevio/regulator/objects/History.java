/*
 * One history entry read from JSON; its cellType starts as "history" unless the JSON carries a
 * cellType key.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class History implements Serializable {

    @SerializedName("user_id") public String userID = "";
    public String lang = "";
    public String type = "";
    public String user = "";
    public String date = "";

    public String cellType = "history";

}
