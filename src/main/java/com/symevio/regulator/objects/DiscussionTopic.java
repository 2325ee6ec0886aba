/*
 * Holds one discussion topic as read by Gson, including its text, author, counts, links, files,
 * categories and comment changes. Most keys map through annotations and the rest map by field
 * name. Defaults stay in place when a key is absent, and several flags arrive as strings rather
 * than booleans.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscussionTopic implements Serializable {


    @SerializedName("id")
    public String topicID = "";

    @SerializedName("title")
    public String topicTitle = "";

    @SerializedName("author_id")
    public String authorID = "";

    @SerializedName("author_name")
    public String authorName = "";

    @SerializedName("author_thumb")
    public String authorAvatar = "";

    /**
     * fileCount comes from "file_count" as text, while filesCount and commentsCount are separate
     * numbers read from keys with their own names.
     */
    @SerializedName("file_count")
    public String fileCount = "";

    @SerializedName("date")
    public String topicDate = "";

    @SerializedName("intro")
    public String topicIntro = "";

    @SerializedName("first_comment_on_top")
    public String firstCommentOnTop = "";

    public String newCount = "";

    public String showOnTopDate = "";

    @SerializedName("solution")
    public String topicSolution = "";

    @SerializedName("text")
    public String topicText = "";

    @SerializedName("brand_id")
    public String brandID = "";

    /**
     * topicID reads "id" and topicId reads "topic_id"; they are distinct fields that differ only
     * in case.
     */
    @SerializedName("topic_id")
    public String topicId = "";

    @SerializedName("brand_country_id")
    public String brandCountryID = "";

    @SerializedName("comments_allowed")
    public String commentsAllowed = "";

    @SerializedName("last_id")
    public String lastID = "";

    public Integer filesCount = 0;
    public Integer commentsCount = 0;

    public String viewed = "";
    public String showOnTop = "";

    public String success = "";

    public List<Link> links = new ArrayList<>();
    public List<Link> solutionLinks = new ArrayList<>();
    public List<Document> attachments = new ArrayList<>();
    public List<Document> discussions_files = new ArrayList<>();

    /**
     * Stores the given text in updatedAt and changes nothing else.
     */
    public void setData(String date) {
        updatedAt = date;
    }


    public List<TopicComment> comments = new ArrayList<>();
    /**
     * updated holds TopicComment entries, and deleted holds Delete entries, each with an id and a
     * reply target.
     */
    public List<TopicComment> updated = new ArrayList<>();
    public List<Delete> deleted = new ArrayList<>();
    public List<DiscussionCategory> categories = new ArrayList<>();

    @SerializedName("category_id")
    public String categoryId = "";

    public boolean completed = false;
    /**
     * seen has no initializer and starts false; name has none either and stays null when absent.
     */
    public boolean seen;
    public String cellType = "";
    public boolean editAccess = false;
    public boolean subscribed = false;
    public String archived = "0";
    public String updatedAt = "";
    public User author = new User();
    public String name;

    public DiscussionTopic() {

    }

    /**
     * Wraps a single date string. It shares its simple name with java.util.Date, so code that
     * imports both must qualify one of them.
     */
    public static class Date implements Serializable {
        public String date;

        public Date() {

        }
    }
}
