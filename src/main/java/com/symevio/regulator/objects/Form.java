/*
 * Holds a form read from JSON with its custom fields, author and submissions; each submission
 * carries its own filled-in fields and its submitting user.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Form implements Serializable {

    public String id;
    public String name;
    @SerializedName("short_description") public String shortDescription;
    @SerializedName("long_description") public String longDescription;
    @SerializedName("user_id") public String userId;
    public User user;
    @SerializedName("item_count") public String itemCount;
    @SerializedName("posted_before") public String postedBefore;
    @SerializedName("media_page_section_id") public String mediaPageSectionId;

    /**
     * Has no SerializedName, so Gson reads it from the key seen; it is false when that key is
     * absent.
     */
    public boolean seen;

    @SerializedName("custom_fields") public ArrayList<Field> customFields = new ArrayList<>();

    public ArrayList<Submission> submissions = new ArrayList<>();

    /**
     * Its field names already match the snake_case JSON keys, so no SerializedName is needed.
     */
    public class Submission implements Serializable {

        public String id;
        public String media_form_status_id;
        public String media_form_id;
        public String user_id;
        public String date;
        public ArrayList<Field> fields_data = new ArrayList<>();
        public String created_at;
        public String updated_at;
        public User user;

    }

    /**
     * Within Form this User shadows any other User class, so Form.user and Submission.user are
     * both of this type.
     */
    public class User implements Serializable {

        public String id;
        public String first_name;
        public String last_name;


    }

}
