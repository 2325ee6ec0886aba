/*
 * Holds one comment from JSON, with its author, files, links, replies and a quoted comment, and
 * its text read from either of two keys. TopicComment nests inside data, quote and replies, so one
 * object can carry a tree of comments. Display state such as cellType, expanded and showBorder
 * sits beside the mapped fields.
 */
package com.symevio.regulator.objects;

import android.text.SpannableString;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicComment implements Serializable {

	@SerializedName("id")
	public String commentID = "";
	@SerializedName("comment_index")
	public String commentIndex = "";
	@SerializedName("reply_to")
	public String replyTo = "";
	@SerializedName("user_id")
	public String userId = "";
	public Boolean formatted = false;
	@SerializedName("target_id")
	public String targetID = "";
	@SerializedName("target_type")
	public String targetType = "";
	@SerializedName("quoted_comment_id")
	public String quotedCommentID = "";
	@SerializedName("created_date")
	public String createdDate = "";
	@SerializedName("created_at")
	public String createdAt = "";
	@SerializedName("updated_at")
	public String updatedAt = "";
	@SerializedName("deleted_at")
	public String deletedAt = "";
	@SerializedName("brand_id")
	public String brandID = "";
	@SerializedName("brand_country_id")
	public String brandCountryID = "";
	/**
	 * Gson reads either comment or comment_text into commentText and writes it back under comment.
	 */
	@SerializedName(value = "comment", alternate = {"comment_text"})
	public String commentText = "";
	public TopicComment data;
	public TopicComment quote;
	@SerializedName("format_ago")
	public String formatAgo = "";
	/**
	 * Matched by field name and separate from userId, which comes from user_id.
	 */
	public String userID = "";

	public String text = "";
	public List<Link> links = new ArrayList<>();
	public List<Link> mentionLinks = new ArrayList<>();
	public String timestamp = "";
	public List<TopicComment> replies = new ArrayList<>();
	public List<Document> files = new ArrayList<>();
	public User author = new User();
	public Result result = new Result();
	public boolean showBorder = false;
	/**
	 * transient keeps this SpannableString out of both Gson output and Java serialization. It is
	 * null after either kind of read until it is built again.
	 */
	public transient SpannableString spannedCommentText;
	public String formattedDate = "";


	public String cellType = "";
	public boolean expanded = false;
	public Task commentTask = new Task();
}
