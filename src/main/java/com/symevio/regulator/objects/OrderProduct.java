/*
 * Gson model of an order with totals, counts and step ids as strings and its OrderGroup entries
 * under order_group. Fields without initializers, namely orderedBy, statuses and groups, stay null
 * unless the JSON supplies them.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderProduct implements Serializable {

	@SerializedName("id") public String orderProductID = "";

	@SerializedName("created_at") public String createdAt = "";
	@SerializedName("total_price") public String totalPrice = "";
	public String price = "";
	public String recipient = "";
	@SerializedName("recipient_index") public String recipientIndex = "";
	public String type = "";
	@SerializedName("total_items") public String totalItems = "";
	/**
	 * The JSON key items_count, not total_items, fills itemCount; the two counts are separate
	 * fields.
	 */
	@SerializedName("items_count") public String itemCount = "";
	@SerializedName("current_step_id") public String current_step_id = "";
	@SerializedName("ordertype_id") public String ordertype_id = "";
	@SerializedName("item_type") public String item_type = "";
	@SerializedName("userID") public String userID = "";
	@SerializedName("brand_id") public String brandID = "";
	@SerializedName("brand_country_id") public String brandCountryID = "";
	@SerializedName("updated_at") public String updatedAt = "";

	@SerializedName("ordered_by") public String orderedBy;

	@SerializedName("order_group") public List<OrderGroup> orderGroup = new ArrayList<>();
	public List<String> statuses;

	public String name = "";
	public String date = "";
	public String status = "";

	public ArrayList<Group> groups;

	/**
	 * Group is an inner, not static, class, so each instance keeps a hidden reference to an
	 * OrderProduct, which Java serialization writes as well; all its fields start null.
	 */
	public class Group implements Serializable {
		public String title;
		public String id;
		public String price;
		public String status;
		public String steps;
		public String progress;
		public String color;
		public String orderId;
		public String step;
	}
}
