/*
 * Represents a node of a category tree, with nested children, options and fields, and two separate
 * id and name pairs. categoryId is read from the key "id" and categoryName from "category_name",
 * while categoryID and name are independent fields that Gson matches by their own names.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable
{
    @SerializedName("id")
    public String categoryId;
    @SerializedName("brand_id")
    public String brandId;
    @SerializedName("parent_id")
    public String parentId;
    @SerializedName("brand_country_id")
    public String brandCountryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("raw_category")
    public String rawCategory;

    /**
     * Distinct from categoryId above: Gson fills this one only from the key "categoryID", so the
     * two can hold different values.
     */
    public String categoryID;
    public String name;
    public String depth;
    public String amount;
    public String total;
    public String category;
    public String level;

    public List<Category> children;
    public List<Option> options;
    public List<Field> fields;

    public Category()
    {
        categoryId = "";
        brandId = "";
        parentId = "";
        brandCountryId = "";
        categoryName = "";
        rawCategory = "";

        categoryID = "";
        name = "";
        depth = "";

        children = new ArrayList<>();
        options = new ArrayList<>();
        fields = new ArrayList<>();

        amount = "";
        total = "";
        category = "";
        level = "";
    }
}
