/*
 * Gson model of a media type with singular and plural names; every field, including order, main
 * and unseen_count, is kept as a string defaulting to empty.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaTypes implements Serializable {

    public String id  = "";
    public String name = "";
	@SerializedName("name_plural") public String namePlural = "";
	@SerializedName("name_singular") public String nameSingular = "";
    public String order = "";
    public String main = "";
	@SerializedName("brand_country_id") public String brandCountryId = "";
	@SerializedName("unseen_count") public String unseenCount = "";

}
