/*
 * Holds one fund log entry as read from JSON. Every value, amount included, is a string defaulting
 * to empty, so callers parse numbers themselves.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundLog implements Serializable {

    @SerializedName("id") public String fundLogID = "";

    @SerializedName("object_id") public String objectID = "";
    @SerializedName("object_type") public String objectType = "";
    @SerializedName("creator_id") public String creatorID = "";
    @SerializedName("action_date") public String actionDate = "";
    @SerializedName("category_id") public String categoryID = "";
    @SerializedName("country_id") public String countryID = "";
    @SerializedName("created_at") public String createdAt = "";
    @SerializedName("updated_at") public String updatedAt = "";
    @SerializedName("approvable_transaction_id") public String approvableTransactionID = "";
    @SerializedName("expense_id") public String expenseID = "";
    @SerializedName("period_name") public String periodName = "";
    /**
     * Filled from the JSON key description, while desc below comes from a separate desc key.
     */
    @SerializedName("description") public String fullDescription = "";

    /**
     * These fields have no SerializedName, so their JSON keys are the field names as written.
     */
    public String currency = "";
    public String source = "";
    public String desc = "";
    public String note = "";
    public String category = "";
    public String status = "";
    public String direction = "";
    public String amount = "";

}
