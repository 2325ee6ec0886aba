/*
 * Holds one tweet from JSON with its author and an entities block. The block's user_mentions and
 * hashtags are both read as Link lists, and each list starts empty.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tweet implements Serializable {

	@SerializedName("id")
	public String tweetID = "";
	@SerializedName("created_at")
	public String createdAt = "";

	public String text = "";
	public String source = "";
	public User user = new User();
	public TweetEntity entities = new TweetEntity();

	public static class TweetEntity implements Serializable {
		@SerializedName("user_mentions")
		public List<Link> userMentions = new ArrayList<>();
		public List<Link> hashtags = new ArrayList<>();
	}
}
