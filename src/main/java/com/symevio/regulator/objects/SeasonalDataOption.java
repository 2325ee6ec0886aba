/*
 * Holds one seasonal data option tied to a category by category_id. Its per-season values start as
 * an empty list.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeasonalDataOption implements Serializable {

	@SerializedName("id")
	public String optionId = "";
	public String name = "";
	public String type = "";
	@SerializedName("category_id")
	public String categoryId = "";
	public List<SeasonalDataOptionValue> values = new ArrayList<>();
}
