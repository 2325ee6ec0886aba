/*
 * A discussion category read by Gson, with two lists of nested categories, categories and childs,
 * each holding more of the same type.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscussionCategory implements Serializable {

    /**
     * type_id and parent_id have no default, so they stay null when their keys are absent.
     */
    public String type_id;

    @SerializedName("id")
    public String categoryID = "";

    @SerializedName("static_id")
    public String staticId = "";

    @SerializedName("brand_id")
    public String brandID = "";

    @SerializedName("category_id")
    public String categoryId = "";

    @SerializedName("header_only")
    public String headerOnly = "0";

    public String name = "";

    public String parent_id;

    public Integer depth = 0;
    public Integer editable = 0;
    public String success = "";
    public String access = "";

    public List<DiscussionCategory> categories = new ArrayList<>();
    public List<DiscussionCategory> childs = new ArrayList<>();

    public int level = 0;
    public boolean expanded = false;

    public DiscussionCategory() {

    }
}
