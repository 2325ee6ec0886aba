/*
 * Holds one filter group read from JSON, with its selection state, level, color and an optional
 * MenuItem.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterGroup implements Serializable {

    @SerializedName("id") public String groupID = "";
    @SerializedName("brand_id") public String brandID = "";
    @SerializedName("brand_country_id") public String brandCountryID = "";
    /**
     * default is a reserved word in Java, so the JSON key default is mapped onto this field.
     */
    @SerializedName("default") public String defaul = "";
    @SerializedName("category_name") public String categoryName = "";
    @SerializedName("category_id") public String categoryID = "";
    @SerializedName("total_raw") public String totalRaw = "";
    public String name = "";
    public int level = 0;
    public String color;
    public String value = "0";
    public boolean checked = false;
    public boolean isSelectable = true;

    public MenuItem item;

    public boolean isTitle = false;

    public String total = "";

    /**
     * Copies only groupID, name, level, checked, color and isSelectable. Brand, category, count,
     * value, item, total and isTitle take their defaults, so copying a group with isTitle true
     * gives a copy with it false.
     */
    public FilterGroup clone() {

        FilterGroup newGroup = new FilterGroup();
        newGroup.groupID = groupID;
        newGroup.name = name;
        newGroup.level = level;
        newGroup.checked = checked;
        newGroup.color = color;
        newGroup.isSelectable = isSelectable;

        return newGroup;

    }

}
