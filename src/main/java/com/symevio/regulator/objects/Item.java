/*
 * One item record read from JSON, with every value a string defaulting to empty; FixtureInventory
 * keeps a list of these.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable  {

    /**
     * SerializedName maps the snake_case JSON keys onto these camelCase fields, while the fields
     * below use their own names as keys.
     */
    @SerializedName("item_type") public String itemType = "";
    @SerializedName("item_id") public String itemID = "";
    @SerializedName("serial_number") public String serialNumber = "";
    @SerializedName("created_at") public String createdAt = "";
    @SerializedName("updated_at") public String updatedAt = "";
    @SerializedName("deleted_at") public String deletedAt = "";
    @SerializedName("order_item_id") public String orderItemID = "";

    public String id = "";
    public String condition = "";
    public String damaged = "";
    public String status = "";
    public String allocated = "";

}
