/*
 * Models one notification read from server JSON by Gson, with the user it concerns, the text
 * arguments used in its message and optional delay timestamps. Every reference field starts
 * non-null except delayData. CustomNotificationDeserializer first runs the plain Gson mapping and
 * then reads the "delay_data" key itself. It has to, because the delayData field has no annotation
 * and so maps only to a "delayData" key.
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

public class UserNotification implements Serializable {

    @SerializedName("id")
    public String notificationID = "";
    @SerializedName("read")
    public String read = "";
    @SerializedName("created_at")
    public String createdAt = "";
    @SerializedName("updated_at")
    public String updatedAt = "";
    @SerializedName("formated_created_at")
    public String formatedCreatedAt = "";
    @SerializedName("no_new_lines_str")
    public String noNewLinesStr = "";
    @SerializedName("formated_text_trimmed")
    public String text = "";
    /**
     * Stays null unless the JSON holds a "delay_data" object, so readers must check for null.
     */
    public DelayData delayData;
    @SerializedName("userID")
    public String userID = "";
    /**
     * Defaults to an empty TextArguments, so its fields can still be read when the JSON has no
     * text_arguments key.
     */
    @SerializedName("text_arguments")
    public TextArguments textArguments = new TextArguments();

    @SerializedName("brand_id")
    public String brandID = "";

    @SerializedName("brand_country_id")
    public String brandCountryID = "";

    @SerializedName("app_title")
    public String title = "";
    public String image = "";
    public String icon = "";
    public String category = "";
    public String categoryId = "";
    public String level = "";
    public String url = "";
    public String hash = "";
    public String titleText = "";
    public String created = "";
    public String clearText = "";

    public Integer delay = 0;

    /**
     * Defaults to a fresh User, whose constructor sets all its fields to empty defaults.
     */
    public User user = new User();

    public UserNotification() {
        delayData = null;
    }

    public void setDelayData(DelayData delayData) {
        this.delayData = delayData;
    }

    /**
     * Example: {"id":"5","delay_data":{"delayed_to":"x"}} gives notificationID "5" and a DelayData
     * whose delayedTo is "x". If delay_data is null, an array or a string, delayData stays null.
     */
    public static class CustomNotificationDeserializer implements JsonDeserializer<UserNotification> {
        @Override
        public UserNotification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Gson gson = new Gson();
            // Deserialize it. You use a new instance of Gson to avoid infinite recursion
            // to this deserializer
            UserNotification gResp = new Gson().fromJson(json, UserNotification.class);
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("delay_data")) {
                JsonElement elem = jsonObject.get("delay_data");
                if (elem != null && elem.isJsonObject()) {
                    // The TypeToken tells Gson to build a DelayData from the object element.
                    gResp.setDelayData(gson.fromJson(elem, new TypeToken<DelayData>() {
                    }.getType()));
                }
            }
            return gResp;

        }
    }

    /**
     * Static nested holder for the values a notification message refers to, such as comment,
     * discussion, job, project and task names and ids. Every field defaults to an empty string, so
     * a missing key reads as empty.
     */
    public static class TextArguments implements Serializable {
        @SerializedName("topic_id")
        public String topicID = "";

        @SerializedName("comment_id")
        public String commentID = "";

        @SerializedName("comment_text")
        public String commentText = "";

        @SerializedName("comment_creator")
        public String commentCreator = "";

        @SerializedName("comment_creator_id")
        public String commentCreatorID = "";

        @SerializedName("comment_index")
        public String commentIndex = "";

        @SerializedName("discussion_title")
        public String discussionTitle = "";

        @SerializedName("discussion_text")
        public String discussionText = "";

        @SerializedName("first_name")
        public String firstName = "";

        public String creator = "";
        public String brand = "";

        @SerializedName("partial_title_brand")
        public String partialTitleBrand = "";

        @SerializedName("partial_inline_brand")
        public String partialInlineBrand = "";
        @SerializedName("partial_brand")
        public String partialBrand = "";

        @SerializedName("job_name")
        public String jobName = "";

        @SerializedName("job_id")
        public String jobID = "";

        @SerializedName("project_id")
        public String projectID = "";

        @SerializedName("project_name")
        public String projectName = "";

        @SerializedName("next_task")
        public String nextTask = "";

        @SerializedName("next_index")
        public String nextIndex = "";
        @SerializedName("task_name")
        public String taskName = "";
        @SerializedName("task_index")
        public String taskIndex = "";
        @SerializedName("task_id")
        public String taskID = "";
        @SerializedName("task_identificator")
        public String taskIdentificator = "";
        @SerializedName("type_of_recipient")
        public String typeOfRecipient = "";
        public String file = "";
        public String status = "";
        public String URL = "";
        public String recipient = "";
    }

    /**
     * Unlike TextArguments this is an inner, non-static class, so each instance belongs to an
     * enclosing UserNotification. Its three timestamps stay as the strings sent.
     */
    public class DelayData implements Serializable {
        @SerializedName("delayed_at")
        public String delayedAt = "";

        @SerializedName("delayed_to")
        public String delayedTo = "";

        @SerializedName("reminded_at")
        public String remindedAt = "";
    }
}
