/*
 * Holds a user record read from server JSON by Gson, with @SerializedName mapping server keys onto
 * fields. The constructor gives every reference field a non-null default, and avatarKey relies on
 * that when it calls equals on the avatar fields. avatarKey joins the avatar fields into a storage
 * path. BudgetDeserializer fills budgets whether the server sends them as an object of keyed
 * budgets or as an array.
 */
package com.symevio.regulator.objects;

import com.symevio.regulator.extra.Settings;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
    /**
     * The record carries both an "id" and a "user_id" key; avatarKey uses userId and falls back to
     * userID when userId is empty.
     */
    @SerializedName("id")
    public String userID;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("screen_name")
    public String screenName;
    @SerializedName("description")
    public String userDescription;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("selected_brand_app")
    public String selectedBrand;
    @SerializedName("selected_country_app")
    public String selectedCountry;
    @SerializedName("profile_image_url")
    public String profileImageUrl;
    @SerializedName("avatar_name")
    public String avatarName;
    @SerializedName("avatar_path")
    public String avatarPath;
    @SerializedName("stock_avatar")
    public String stockAvatar;
    @SerializedName("phone_personal")
    public String phonePersonal;
    @SerializedName("phone_home")
    public String phoneHome;
    @SerializedName("phone_office")
    public String phoneOffice;
    @SerializedName("last_login_date")
    public String dateLastLogin;
    @SerializedName("length_unit")
    public String lenghtUnit;
    @SerializedName("is_developer")
    public Integer isDeveloper;
    @SerializedName("avatar_hash")
    public String avatarHash;
    @SerializedName("country_id")
    public String countryId;
    @SerializedName("created_by_media")
    public String createdByMedia;

    public String username;
    public String name;
    @SerializedName("full_name")
    public String fullName;
    public String email;
    public String result;
    public String avatar;
    public String avatarThumb;
    public String address;
    public String phone;
    public List<Brand> brands;
    public List<Access> access;
    public String cellType;
    public String type;
    public String thumb;
    public String attending;
    public List<Field> customFields;

    public List<Address> addresses;
    @SerializedName("showDashboard")
    public boolean dashboard;
    public boolean seen;

    /**
     * This serialized name is not "budgets", so a plain Gson pass does not read the server's
     * budgets key; BudgetDeserializer reads that key itself and sets this list through setBudgets.
     */
    @SerializedName("")
    public List<Budget> budgets;


    /**
     * Gson builds the object with this no-argument constructor, so any key missing from the JSON
     * keeps the default set here.
     */
    public User() {
        userID = "";
        userId = "";
        lastName = "";
        screenName = "";
        userDescription = "";
        firstName = "";
        selectedBrand = "";
        selectedCountry = "";
        profileImageUrl = "";
        avatarName = "";
        avatarPath = "";
        // stockAvatar and createdByMedia default to "0" rather than empty: stockAvatarUrlString
        // puts stockAvatar into a file name, and avatarKey compares createdByMedia with "1".
        stockAvatar = "0";
        phonePersonal = "";
        phoneHome = "";
        phoneOffice = "";
        dateLastLogin = "";
        lenghtUnit = "";
        isDeveloper = 0;
        avatarHash = "";
        countryId = "";
        createdByMedia = "0";
        name = "";
        username = "";
        fullName = "";
        email = "";
        result = "";
        avatar = "";
        avatarThumb = "";
        address = "";
        phone = "";
        brands = new ArrayList<>();
        access = new ArrayList<>();
        cellType = "user";
        type = "";
        thumb = "";
        attending = "";
        customFields = new ArrayList<>();

        addresses = new ArrayList<>();
        budgets = new ArrayList<>();
    }

    public String avatarKey() {
        return avatarKey("t_2x");
    }

    /**
     * Builds the path from a prefix, a folder, the hash, the size and the file name. Example:
     * avatarPath "", createdByMedia "0", userId "", userID "42", avatarHash "ab", avatarName "",
     * avatar "p.jpg" and size "t_2x" give "0/0/users/42/ab/t_2x/p.jpg".
     */
    public String avatarKey(String size) {
        // If there is no hash, or no file name in either field, the result is an empty string and
        // never a partial path.
        if ((avatar.equals("") && avatarName.equals("")) || avatarHash.equals(""))
            return "";

        String id = userId.equals("") ? userID : userId;
        String aName = avatarName.equals("") ? avatar : avatarName;

        // A non-empty avatarPath picks the folder. "users" also adds the user id as a sub-folder,
        // and any other path is used without the id.
        if (!avatarPath.equals("")) {
            if (avatarPath.equals("users")) {
                return "0/0/users/" + id + "/" + avatarHash + "/" + size + "/" + aName;
            } else {
                return "0/0/" + avatarPath + "/" + avatarHash + "/" + size + "/" + aName;
            }
        } else {
            // With no avatarPath, createdByMedia "1" selects media_users, which has no user id;
            // any other value uses the per-user folder.
            if (createdByMedia.equals("1")) {
                return "0/0/media_users/" + avatarHash + "/" + size + "/" + aName;
            } else {
                return "0/0/users/" + id + "/" + avatarHash + "/" + size + "/" + aName;
            }
        }
    }

    /**
     * Joins the base from Settings.getServer with the stockAvatar value as a PNG name under
     * images/avatars/full.
     */
    public String stockAvatarUrlString() {
        return Settings.getServer() + "images/avatars/full/" + stockAvatar + ".png";
    }

    public void setBudgets(List<Budget> budgets) {
        this.budgets = budgets;
    }

    /**
     * Accepts budgets in two shapes. {"budgets":{"7":{...},"9":{...}}} yields a two-element list
     * with the keys "7" and "9" dropped. {"budgets":[{...}]} is read directly as a list.
     */
    public static class BudgetDeserializer implements JsonDeserializer<User> {
        @Override
        public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A fresh Gson without this deserializer does the plain field mapping, so the call
            // does not come back into this method.
            User gResp = new Gson().fromJson(json, User.class);
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("budgets")) {
                JsonElement elem = jsonObject.get("budgets");
                if (elem != null && elem.isJsonObject()) {
                    JSONObject budgetsObject = null;
                    JSONObject userJson = null;
                    try {
                        userJson = new JSONObject(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        budgetsObject = userJson.getJSONObject("budgets");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each value is turned back into a JSON string with optString and parsed
                    // alone. Only the values are kept, in the order the org.json key iterator
                    // gives.
                    Iterator<String> keys = budgetsObject.keys();
                    List<Budget> budgetsList = new ArrayList<>();
                    while (keys.hasNext()) {
                        String currentKey = keys.next();
                        Budget currentBudget = new Gson().fromJson(budgetsObject.optString(currentKey), Budget.class);
                        budgetsList.add(currentBudget);
                    }
                    gResp.setBudgets(budgetsList);
                }  else if(elem != null && elem.isJsonArray()){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Budget>>(){}.getType();
                    List<Budget> budgetsList = gson.fromJson(elem.getAsJsonArray().toString(), listType);
                    gResp.setBudgets(budgetsList);
                }
            }
            // If budgets is missing, or is neither an object nor an array, the list keeps whatever
            // the plain Gson pass left.
            return gResp;
        }
    }

}
