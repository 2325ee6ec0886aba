/*
 * One expense line, with its cost, quantity and total as text, plus audit times and the user.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Expense implements Serializable {

    public String id;
    public String date;
    public String desc;
    public String cost;
    public String quantity;
    public String total = "0";

    @SerializedName("item_cost")
    public String itemCost;
    public User user;

    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("index_in_project")
    public String indexInProject;

    /**
     * Row-type flags, all false by default. Among the data fields only total has a default; the
     * rest stay null when absent.
     */
    public boolean headerCell = false;
    public boolean totalCell = false;
    public boolean buttonCell = false;

    public Expense() {

    }
}
