/*
 * Holds one custom field as read from JSON: its definition, current value, and the options, files,
 * images, orders and linked fields that can be chosen for it. Gson fills it either by plain
 * reflection or through fieldOptionsDeserializer. That deserializer does a reflective read first,
 * then adds the field_options object and, when enabled, the values array. selectedValuesIds and
 * selectedValuesIdsList both export the optionID of each entry in selectedValues, in list order.
 * Most fields start non-null, so they can be read before any JSON arrives.
 */
package com.symevio.regulator.objects;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FieldCheckIn implements Serializable {

    /**
     * A plain reflective read leaves this null, because the JSON key field_options does not match
     * this field name; fieldOptionsDeserializer fills it through setFieldOptions.
     */
    public Options fieldOptions;

    /**
     * Numeric limits for the field; each stays null when its key is missing from field_options.
     */
    public class Options implements Serializable {

        @SerializedName("increment_value")
        public Float incrementValue;
        @SerializedName("max_value")
        public Float maxValue;
        @SerializedName("min_value")
        public Float minValue;

    }

    public static class fieldOptionsDeserializer implements JsonDeserializer<FieldCheckIn> {

        /**
         * When true, a top-level values array is also read and appended to values; when false,
         * that key is ignored.
         */
        private boolean valueDeserialize;

        public fieldOptionsDeserializer(boolean _valueDeserialize) {
            valueDeserialize = _valueDeserialize;
        }

        public FieldCheckIn deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

            // A fresh default Gson does the base read, so adapters registered on the caller's
            // Gson, this deserializer included, are not applied to nested FieldCheckIn objects
            // such as linkedFields.
            FieldCheckIn obj = new Gson().fromJson(json, FieldCheckIn.class);

            JsonObject object = json.getAsJsonObject();

            if (object.has("field_options")) {

                JsonElement field_options = object.get("field_options");

                // The isJsonObject check skips a JSON null, array or primitive under
                // field_options, which leaves fieldOptions untouched.
                if (field_options != null && field_options.isJsonObject()) {

                    Type myType = new TypeToken<Options>(){}.getType();

                    Options _fieldOptions = new Gson().fromJson(field_options, myType);

                    obj.setFieldOptions(_fieldOptions);

                }

            }

            // The array becomes one new inner list. A JSON carrying both values_list with two
            // lists and values ends with three inner lists, the values array last.
            if (valueDeserialize && object.has("values")) {

                JsonElement values = object.get("values");

                if (values != null && values.isJsonArray()) {

                    Type myType = new TypeToken<List<Value>>(){}.getType();

                    List<Value> _values = new Gson().fromJson(values, myType);

                    obj.setValues(_values);

                }
            }

            return obj;

        }

    }

    public void setFieldOptions(Options _fieldOptions) {
        fieldOptions = _fieldOptions;
    }

    @SerializedName("id") public String id = "0";
    public String order_custom_field_id = "";
    public String media_section_custom_field_id = "";
    public String media_form_id = "";
    @SerializedName("category_id") public String categoryID = "";
    public String medium = "";
    @SerializedName("created_at") public String createdAt = "";
    @SerializedName("updated_at") public String updatedAt = "";
    @SerializedName("deleted_at") public String deletedAt = "";
    @SerializedName("property_id") public String propertyID = "";
    @SerializedName("brand_id") public String brandID = "";
    @SerializedName("brand_country_id") public String brandCountryID = "";
    public String extra_info = "";
    public String itemId = "0";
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
    public List<Option> options = new ArrayList<Option>();

    /**
     * Read and written under the key values_list as a list of lists; setValues adds to it rather
     * than replacing it.
     */
    @SerializedName("values_list") public List<List<Value>> values  = new ArrayList<List<Value>>(new ArrayList<List<Value>>());

    /**
     * Appends instead of replacing, so two calls leave two new inner lists.
     */
    public void setValues(List<Value> _values) {
        values.add(_values);
    }

    public List<Document> documents = new ArrayList<Document>();

    public Option selectedValue = new Option();
    public List<Option> selectedValues = new ArrayList<Option>();

    public Document selectedFile = new Document();
    public List<Document> selectedFiles = new ArrayList<Document>();

    public Image selectedImage = new Image();
    public List<Image> selectedImages = new ArrayList<Image>();

    public Document file = new Document();

    public Dealer dealer = new Dealer();

    public List<CheckInLink> links = new ArrayList<CheckInLink>();

    public List<FieldCheckIn> linkedFields = new ArrayList<FieldCheckIn>();

    /**
     * Starts null, unlike page and skip, which start at 0 and "0".
     */
    public Integer orderStatus = null;

    public Integer page = 0;
    public String skip = "0";

    public List<OrderProduct> orders = new ArrayList<OrderProduct>();

    public List<Size> sizes = new ArrayList<Size>();

    /**
     * Builds an org.json array of each selected option's optionID in list order; an empty
     * selection gives an empty array.
     */
    public JSONArray selectedValuesIds() {

        JSONArray ids = new JSONArray();

        for (Option option: selectedValues){

            ids.put(option.optionID);

        }

        return ids;

    }

    /**
     * Gives the same IDs as selectedValuesIds, but as a raw java.util.List.
     */
    public List selectedValuesIdsList() {

        List ids = new ArrayList();

        for (Option option: selectedValues){

            ids.add(option.optionID);

        }

        return ids;

    }

    public List<FixtureInventory> fixtures = new ArrayList<FixtureInventory>();

    public String identifier;

    public Integer position;

}
