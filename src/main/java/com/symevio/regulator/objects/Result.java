/*
 * Gathers the many optional fields a server response can carry into one Gson-mapped object:
 * counters, tokens, the user, and lists of media, menu items and access data. Counters default to
 * "0" and most lists start empty, so absent keys leave usable defaults. The nested deserializer
 * parses the whole object normally and then builds each media item's path from the parsed user's
 * brand and country.
 */
package com.symevio.regulator.objects;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Result implements Serializable {

	@SerializedName("notifications_unread")
	public String unreadNotificationCount = "0";
	@SerializedName("cart_quantity")
	public String cartQuantity = "0";
	@SerializedName("unread_direct_messages_count")
	public String unreadDirectMessagesCount = "0";
	@SerializedName("unseen_media_count")
	public String unseenMediaCount = "0";
	@SerializedName("total_price")
	public String totalPrice = "0";
	@SerializedName("min_version")
	public String minVersion = "";
	@SerializedName("checkin_id")
	public String checkinId = "0";
	@SerializedName("size_id")
	public String sizeId = "0";
	@SerializedName("country_id")
	public String countryId = "";
	@SerializedName("aws_s3_id")
	public String awsS3Id = "";
	@SerializedName("password_reset_hash")
	public String passwordResetHash = "";
	/**
	 * itemId and topicId have no initializer, so they are null when the JSON omits them.
	 */
	@SerializedName("item_id")
	public String itemId;
	public String result = "";
	public String topicId;
	public String link = "";
	public User user = new User();
	public List<MenuItem> contacts = new ArrayList<>();
	public List<Media> media = new ArrayList<>();
	public ArrayList<MenuSection> menuSections;
	public List<MenuItem> menu = new ArrayList<>();
	public List<MenuItem> discussions = new ArrayList<>();
	public String nextSkip = "";
	public String total = "";
	public String messageType = "";
	public List<Access> data = new ArrayList<>();
	public String falseTest = "";
	public String success = "";
	public String error = "";
	public String archived = "";
	public String message = "";
	public String status = "";
	public String state = "";
	public String type = "";
	public String token = "";
	public List<String> tokens = new ArrayList<>();
	public String save = "";
	public Integer delay = 0;
	@SerializedName("media_types")
	public List<MediaTypes> mediaTypes;
	@SerializedName("max_qty")
	public String maxQty;
	public String hash = "";
	@SerializedName("show_dashboard")
	public boolean showDashboard;

	/**
	 * Runs only where it is registered as the Result adapter on a GsonBuilder. Result objects
	 * parsed any other way get no media paths.
	 */
	public static class Deserilizer implements JsonDeserializer<Result> {
		@Override
		public Result deserialize(final JsonElement json, final Type typeOfT,
								  final JsonDeserializationContext context)
				throws JsonParseException {
			// Uses a fresh Gson rather than context.deserialize, since asking the context for a
			// Result would call this adapter again without end. Adapters registered beside this
			// one therefore do not apply to the nested fields.
			Result results = new Gson().fromJson(json, Result.class);
			JsonObject jobject = json.getAsJsonObject();
			// Paths are rebuilt only when the response has a "media" key. getAsJsonObject throws
			// if the element is not a JSON object.
			if (jobject.has("media")) {
				for (Media media : results.media) {
					if (media.image != null) {
						// For example, brand 3, country 7, hash ab and name x.jpg give
						// 3/7/media_and_news/pages/ab/s/x.jpg. Media without an image keep
						// whatever path they had.
						media.path = results.user.selectedBrand + "/" + results.user.selectedCountry +
								"/media_and_news/pages/" + media.image.hash + "/s/" + media.image.name;
					}
				}
			}
			return results;
		}
	}
}
