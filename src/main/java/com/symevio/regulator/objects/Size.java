/*
 * Holds one size record from JSON. Dimensions and counts are strings, and nested lists of areas,
 * custom fields, categories, images, DPI presets and art orders each start empty. cellType and
 * initialArea carry no annotation, so Gson also reads and writes them by name.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Size implements Serializable {

	@SerializedName("id")
	public String sizeID = "";
	@SerializedName("main_image")
	public String mainImage = "";
	@SerializedName("item_type")
	public String itemType = "";
	@SerializedName("item_id")
	public String itemID = "";
	@SerializedName("created_at")
	public String createdAt = "";
	@SerializedName("updated_at")
	public String updatedAt = "";
	/**
	 * The field is named deleteAt but is filled from deleted_at.
	 */
	@SerializedName("deleted_at")
	public String deleteAt = "";
	@SerializedName("area_count")
	public String areaCount = "";

	public String name = "";
	public String type = "";
	public String description = "";
	public String fixtureNote = "";
	public List<Area> areas = new ArrayList<>();
	public String width = "";
	public List<Field> customFields = new ArrayList<>();
	public String height = "";
	public String count = "";
	@JsonAdapter(ImageTypeAdapter.class)
	public Image image;
	public List<SizeCategory> categories = new ArrayList<>();
	public List<Image> images = new ArrayList<>();

	/**
	 * Defaults to "customSize" rather than empty, unlike the other cell types in this package.
	 */
	public String cellType = "customSize";
	public List<DpiPreset> dpiPresets = new ArrayList<>();
	public List<ArtOrder> artOrders = new ArrayList<>();
	public boolean initialArea = false;
}
