/*
 * Describes one uploaded file or media item. It extends Image with custom field values, the
 * uploader, like and comment counts, the ids of the project, task, topic, comment or media page it
 * belongs to, and display flags.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Document extends Image implements Serializable {



    public boolean seen;
    public Document() {

    }

    public String folderPath = "";

    @SerializedName("custom_field_values")
    public ArrayList<Field> customFieldValues = new ArrayList<>();

    public User uploader;

    @SerializedName("likes_count")
    public String likesCount = "";
    @SerializedName("comments_count")
    public String commentsCount = "";
    public boolean liked = false;
    /**
     * liked_by_auth and childs have no initializer and stay null until they are set or read from
     * keys with those names.
     */
    public ArrayList<Liked> liked_by_auth;

    @SerializedName("media_page_section_id")
    public String mediaPageSectionId;


    @SerializedName("media_page_id")
    public String mediaPageId = "";


    @SerializedName("media_story_id")
    public String mediaStoryId = "";

    public boolean open = false;
    public String attachmentType = "";
    public ArrayList<Document> childs;

    public boolean isPreview = false;

    @SerializedName("is_image")
    public boolean isImage = false;

    public boolean isMediaDocument = false;


    @SerializedName("project_id")
    public String projectID = "";

    @SerializedName("task_id")
    public String taskID = "";


    @SerializedName("topic_id")
    public String topicID = "";

    @SerializedName("brand_id")
    public String brandID = "";

    @SerializedName("brand_country_id")
    public String brandCountryID = "";

    @SerializedName("comment_id")
    public String commentID = "";

    public String created = "";

    public String cellType = "";

    public boolean showBorder = false;

    /**
     * A long byte counter that starts at zero.
     */
    public long uploadedBytes = 0;

    /**
     * One entry of liked_by_auth, pairing a like id with a user id.
     */
    public static class Liked implements Serializable {
        public String id = "";
        public String user_id = "";

        public Liked() {

        }
    }
}
