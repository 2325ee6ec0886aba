/*
 * Models an area with size, depth, order, notes and an active flag, plus images, two custom-field
 * lists and a DpiPreset. Gson maps snake_case keys such as custom_size_id and brand_country_id
 * onto camelCase fields. The constructor sets every string to empty and every list to a new list,
 * but leaves image null, while mainImage holds a string.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Area implements Serializable
{
    @SerializedName("id")
    public String areaID;

    @SerializedName("custom_size_id")
    public String customSizeId;
    @SerializedName("main_image")
    public String mainImage;
    @SerializedName("custom_area_extra_fields")
    public String customAreaExtraFields;
    @SerializedName("brand_country_id")
    public String brandCountryId;
    @SerializedName("brand_country_currency_id")
    public String brandCountryCurrencyId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    /**
     * The JSON key is spelled "dept"; changing the annotation to match the field name would stop
     * this field from being filled.
     */
    @SerializedName("dept")
    public String depth;
    public String type;
    public String ord;

    public String name;
    public String notes;
    public String width;
    public String height;
    public String active;

    public Image image;

    public List<Image> images;
    public List<Field> customFields;
    public boolean selected;
    public boolean old;

    public List<Field> areaFields;

    public DpiPreset dpiPreset;

    public Area()
    {
        areaID = "";
        customSizeId = "";
        mainImage = "";
        customAreaExtraFields = "";
        brandCountryId = "";
        brandCountryCurrencyId = "";
        createdAt = "";
        updatedAt = "";
        deletedAt = "";
        depth = "";
        type = "";
        ord = "";
        name = "";
        notes = "";
        width = "";
        height = "";
        active = "";

        images = new ArrayList<>();
        customFields = new ArrayList<>();
        // Both flags start true, so a new area counts as selected and old until code clears them;
        // Gson keeps these values when the JSON lacks the keys.
        selected = true;
        old = true;

        areaFields = new ArrayList<>();

        // Creating a DpiPreset here makes dpiPreset non-null even when the JSON has no such key.
        dpiPreset = new DpiPreset();
    }
}
