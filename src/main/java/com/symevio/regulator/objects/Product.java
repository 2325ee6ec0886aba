/*
 * Gson model of a product with price and image strings, allocation counters, options, combinations
 * and items. fixture and pop each hold another Product of the same shape and stay null unless the
 * JSON nests one, so a product can carry two child products.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

	@SerializedName("id") public String productID = "";
	@SerializedName("short_description") public String shortDescription = "";
	@SerializedName("group_id") public String groupID = "";
	@SerializedName("start_date") public String startDate;
	@SerializedName("end_date") public String endDate;

	public Product fixture;
	public Product pop;


	/**
	 * Per-group allocation record whose boxed Integer id and quantity stay null when the JSON
	 * omits them.
	 */
	public static class GroupAllocationQuantity {
		public Integer id;
		public String name;
		public Integer quantity;
	}

	public String name = "";
	public String description = "";
	public String price = "";
	public String image = "";
	public String thumb = "";
	public String small = "";
	public String large = "";
	public String sku = "";
	public String quantity = "";
	public Integer availableAllocatedQuantity = 0;
	public List<GroupAllocationQuantity> groupAllocationQuantities = new ArrayList<>();
	public Integer maxAllocationQty = 0;
	public Integer maxNotAllocationQty = 0;
	public Integer totalAvailableQuantity = 0;
	public Integer userAllocationQuantity = 0;

	public List<Document> images = new ArrayList<>();
	public List<Option> options = new ArrayList<>();
	public List<Combination> combinations = new ArrayList<>();

	/**
	 * cellType starts as "product" unless the JSON has a cellType key.
	 */
	public String cellType = "product";
	public String reserved = "";
	public String allocated = "";
	public List<Item> items = new ArrayList<>();
	public String itemCount = "";
	public Image mainImage = new Image();
}
