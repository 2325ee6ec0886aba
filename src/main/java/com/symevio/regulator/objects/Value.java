/*
 * Gson data holder for one value record tied to a project, a check-in and a property field, with
 * name, quantity, price, SKU, option, value, thumbnail and file, plus nested rows and columns.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Value implements Serializable {

    @SerializedName("id")
    public String valueID = "";
    @SerializedName("project_id")
    public String projectID = "";
    @SerializedName("checkin_id")
    public String checkinId = "";
    @SerializedName("project_property_field_id")
    public String projectPropertyFieldID = "";
    @SerializedName("created_at")
    public String createdAt = "";
    @SerializedName("updated_at")
    public String updatedAt = "";
    public String name = "";
    public String quantity = "";
    public String price = "";
    public String sku = "";
    public String option = "";
    public String value = "";
    public String thumb = "";
    public String file = "";
    public boolean found = false;

    public List<Column> rows;
    public List<Column> columns;

    /**
     * Field initializers run before this body, so quantity and price end as "0" rather than "",
     * found stays false and both lists start empty.
     */
    public Value() {
        quantity = "0";
        price = "0";
        rows = new ArrayList<>();
        columns = new ArrayList<>();
    }
}
