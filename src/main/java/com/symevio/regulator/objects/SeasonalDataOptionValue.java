/*
 * Holds one numeric option value for a season, keyed by id and season_id; value defaults to 0.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeasonalDataOptionValue implements Serializable {

	@SerializedName("id")
	public String valueId = "";
	@SerializedName("season_id")
	public String seasonId = "";
	public Integer value = 0;
}
