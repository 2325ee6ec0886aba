/*
 * Holds one custom field as read by Gson, with its definition, its current value in several forms,
 * and the user's selections, from options to files, images and a dealer. Every nested object and
 * list starts non-null, so callers can read them before any selection is made.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Field implements Serializable {


    @SerializedName("id")
    public String id = "0";
    public String order_custom_field_id = "";
    public String media_section_custom_field_id = "";
    public String media_form_id = "";
    @SerializedName("category_id")
    public String categoryID = "";
    public String medium = "";
    @SerializedName("created_at")
    public String createdAt = "";
    @SerializedName("updated_at")
    public String updatedAt = "";
    @SerializedName("deleted_at")
    public String deletedAt = "";
    @SerializedName("property_id")
    public String propertyID = "";
    @SerializedName("brand_id")
    public String brandID = "";
    @SerializedName("brand_country_id")
    public String brandCountryID = "";
    public String extra_info = "";
    public String itemId = "0";

    /**
     * Dealer's custom deserializer fills fieldId with a JSON key and value with that entry's text,
     * leaving id at "0".
     */
    public String fieldId = "";
    public String valueId = "";

    public String name = "";
    public String value = "";
    public String type = "";
    public String sortfield = "";
    public String ord = "";
    public String required = "";

    public String fieldValue = "";

    public Address address = new Address();

    public List<Option> options = new ArrayList<>();
    public List<Value> values = new ArrayList<>();
    public List<Document> documents = new ArrayList<>();
    public Option selectedValue = new Option();
    public List<Option> selectedValues = new ArrayList<>();

    public Document selectedFile = new Document();
    public List<Document> selectedFiles = new ArrayList<>();

    public Image selectedImage = new Image();
    public List<Image> selectedImages = new ArrayList<>();

    public Document file = new Document();
    public Dealer dealer = new Dealer();

    /**
     * position and identifier have no default and stay null unless set.
     */
    public Integer position;
    @SerializedName("max_size")
    public Integer maxSize = 0;
    public String identifier;

    public Field() {

    }

    /**
     * Collects the optionID of each selected option, in list order, into a new JSONArray. An empty
     * selection gives an empty array, and a repeated option repeats its id.
     */
    public JSONArray selectedValuesIds() {
        JSONArray ids = new JSONArray();
        for (Option option : selectedValues
                ) {
            ids.put(option.optionID);
        }
        return ids;
    }
}
