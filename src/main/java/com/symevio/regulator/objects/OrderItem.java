/*
 * Gson model of an ordered item. The JSON key description fills fullDescription, and price and
 * quantity stay strings next to its list of images.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItem implements Serializable {

	@SerializedName("id")
	public String itemID = "";
	public String name = "";
	@SerializedName("description")
	public String fullDescription = "";
	public String price = "";
	public List<Image> images = new ArrayList<>();
	public String sku = "";
	public String quantity = "";
}
