/*
 * Holds one seasonal data category from JSON, renaming id and widget_id. order and options arrive
 * as plain strings.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeasonalDataCategory implements Serializable {

	@SerializedName("id")
	public String categoryId = "";
	public String name = "";
	@SerializedName("widget_id")
	public String widgetId = "";
	public String order = "";
	public String options = "";
}
