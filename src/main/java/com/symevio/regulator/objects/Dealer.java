/*
 * Holds one dealer record as read from JSON by Gson, and draws its picture into an image view. The
 * nested deserializer first lets a plain Gson fill every annotated field, then reads the keys
 * "addresses", "fields" and "dealerIds" by hand, because each may arrive in more than one shape.
 * Fields with defaults keep them when a key is absent, since Gson runs the no-argument
 * constructor. setImage chooses between a stored image key and a map image built from latitude and
 * longitude.
 */
package com.symevio.regulator.objects;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Dealer implements Serializable {


    public Dealer() {

    }

    /**
     * Gson reads either key into this field and writes "id" back; the same rule holds for the
     * other fields with alternate names below.
     */
    @SerializedName(value = "id", alternate = {"dealerID"})
    public String dealerId = "";
    @SerializedName("dealer_type_id")
    public String dealerTypeId = "";

    @SerializedName("dealer_type_name")
    public String dealerTypeName = "";
    @SerializedName("brand_id")
    public String brandId = "";
    /**
     * Unannotated fields such as this one map to JSON keys spelled exactly like the field name.
     */
    public String contactGroupId = "0";
    @SerializedName(value = "name", alternate = {"dealer_name"})
    public String name = "";
    @SerializedName("primary_email")
    public String email = "";
    @SerializedName("primary_address")
    public String address = "";
    @SerializedName("primary_address_id")
    public String addressID = "";
    @SerializedName("primary_phone")
    public String phone = "";
    /**
     * Coordinates stay text; the "0" defaults centre the fallback map on zero latitude and
     * longitude when the server sends neither key.
     */
    @SerializedName(value = "latitude", alternate = {"lat"})
    public String latitude = "0";
    @SerializedName(value = "longitude", alternate = {"lng"})
    public String longitude = "0";

    @SerializedName("dealer_index")
    public String dealerIndex = "";


    public Image mainImage = new Image();


    public String filterID;
    public String distance = "0";
    public String dealerIdentifiers = "";

    @SerializedName("country_id")
    public String countryId = "";
    /**
     * Plain Gson fills this from "Ids"; the custom deserializer overwrites it from "dealerIds"
     * when that key holds a usable value.
     */
    @SerializedName("Ids")
    public String dealerIds = "";
    @SerializedName("wrapper")
    public Integer wrapperId = 0;
    /**
     * Null until the "fields" key is parsed by the custom deserializer, or until setFieldsArray is
     * called.
     */
    public ArrayList<Field> fieldsArray;
    /**
     * Keeps the raw text of a non-array "fields" value, and is set even when that text then fails
     * to parse as a JSON object.
     */
    public String fieldsString;
    public String count = "0";


    /**
     * Plain Gson reads the capitalised key "Addresses"; the deserializer replaces the list when a
     * lowercase "addresses" array is present.
     */
    @SerializedName("Addresses")
    public List<Address> addresses = new ArrayList<>();

    public List<DealerModule> modules = new ArrayList<>();

    public String access = "";
    public List<Dealer> wrappedDealers = new ArrayList<Dealer>();
    public Integer group = 0;
    public boolean expanded = false;

    /**
     * Loads the stored image when its path is set and tKey() returns a non-empty key; in every
     * other case it shows the map of the dealer's position. Both routes end in the given view and
     * loading wheel.
     */
    public void setImage(Context context, ImageView imageView, LoadingWheel loadingWheel) {
        if (Validator.stringIsSet(mainImage.path)) {
            if (mainImage.tKey().equals(""))
                setMapImage(context, imageView, loadingWheel);
            else
                S3FileDownloader.setImage(mainImage.tKey(), context, loadingWheel, imageView);
        } else {
            setMapImage(context, imageView, loadingWheel);
        }
    }

    /**
     * Builds a Google Static Maps request centred on the dealer's coordinates, with one marker at
     * the same spot, and hands the URL to GlideLoader.
     */
    private void setMapImage(Context context, ImageView imageView, LoadingWheel loadingWheel) {
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&scale=1&zoom=14&markers=color:gray%7Clabel:%7C" + latitude + "," + longitude + "&size=320x320&key=" + Settings.GOOGLE_API_KEY;
        GlideLoader.setImage(context, loadingWheel, url, imageView);
    }

    public void setFieldsArray(ArrayList<Field> array) {
        fieldsArray = array;
    }

    /**
     * Replaces the whole list instead of adding to it.
     */
    public void setAdresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * Use this adapter instead of plain Gson when the raw JSON may carry "addresses", "fields" or
     * "dealerIds". It returns the plainly parsed dealer with those values patched in.
     */
    public static class CustomDeserializer implements JsonDeserializer<Dealer> {

        @Override
        public Dealer deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

            final JsonElement jsonAddresses;
            final JsonElement jsonFields;
            final JsonElement jsonIdentifiers;

            // A fresh Gson has no adapter registered for Dealer, so this call parses the annotated
            // fields without coming back into this deserializer.
            Dealer dealer = new Gson().fromJson(json, Dealer.class);
            final JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("addresses")) {
                jsonAddresses = jsonObject.get("addresses");
                // Any other shape, such as a string or null, leaves the list from the plain parse.
                if (jsonAddresses.isJsonArray()) {
                    dealer.setAdresses(new Gson().fromJson(jsonAddresses,
                            new TypeToken<ArrayList<Address>>() {
                            }.getType()));
                }
            }

            if (jsonObject.has("fields")) {

                jsonFields = jsonObject.get("fields");

                if (jsonFields != null && !jsonFields.isJsonNull()) {

                    // An array maps straight to Field objects by their annotated names.
                    if (jsonFields.isJsonArray()) {
                        dealer.setFieldsArray((new Gson().fromJson(jsonFields, new TypeToken<ArrayList<Field>>() {
                        }.getType())));
                    } else {
                        // Otherwise the value is either an object or a string holding object text;
                        // both end as a JSONObject whose keys become fields.
                        JSONObject fieldsObject = null;
                        try {
                            String jString = jsonFields.toString();
                            // A string value's toString() keeps its surrounding quotes and any
                            // &quot; entities. For the value {&quot;5&quot;:&quot;x&quot;} it
                            // gives the quoted text; the replace turns each entity into a quote,
                            // and the substring drops the outer pair, leaving {"5":"x"}.
                            if (jsonFields.isJsonPrimitive()) {
                                jString = jString.replaceAll("&quot;", "\"");
                                jString = jString.substring(1, jString.length() - 1);
                            }
                            dealer.fieldsString = jString;
                            fieldsObject = new JSONObject(jString);
                        } catch (JSONException e) {
                            // Text that is not a JSON object is logged and skipped, leaving
                            // fieldsArray as it was.
                            e.printStackTrace();
                        }
                        if (fieldsObject != null) {
                            // Each key becomes one Field with fieldId set to the key and value set
                            // to the entry's text, so {"5":"x"} yields fieldId "5" and value "x".
                            // Nested objects or arrays keep their JSON text as the value.
                            Iterator<?> keys = fieldsObject.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                Field field = new Field();
                                field.fieldId = key;
                                try {
                                    field.value = fieldsObject.get(key).toString();
                                } catch (JSONException e) {
                                    field.value = null;
                                }
                                // The list is created on the first key, so an empty object leaves
                                // fieldsArray null; entries are appended after any list already
                                // present.
                                if (dealer.fieldsArray == null)
                                    dealer.fieldsArray = new ArrayList<>();
                                dealer.fieldsArray.add(field);
                            }
                        }

                    }
                }
            }

            if (jsonObject.has("dealerIds")) {

                jsonIdentifiers = jsonObject.get("dealerIds");

                if (jsonIdentifiers != null && !jsonIdentifiers.isJsonNull()) {

                    // An array of identifiers is joined with comma and space into both fields, so
                    // ["A1","B2"] becomes "A1, B2". Elements Gson cannot read as strings are
                    // logged and leave both fields unchanged.
                    if (jsonIdentifiers.isJsonArray()) {

                        try {
                            List<String> list = new Gson().fromJson(jsonIdentifiers, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            dealer.dealerIdentifiers = TextUtils.join(", ", list);
                            dealer.dealerIds = TextUtils.join(", ", list);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A single primitive is copied as text into both fields. An object throws
                        // UnsupportedOperationException, which is logged and leaves both fields
                        // unchanged.
                        try {
                            dealer.dealerIdentifiers = jsonIdentifiers.getAsString();
                            dealer.dealerIds = jsonIdentifiers.getAsString();
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            return dealer;
        }
    }
}
