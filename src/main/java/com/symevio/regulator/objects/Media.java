/*
 * Gson model of a media item; path and image have no initializer, so they stay null when the JSON
 * leaves them out.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable {

	public String id = "";
	public String name = "";
	public String path;
	@SerializedName("new_count_internal") public String newCountInternal = "";
	@SerializedName("access_level") public String accessLevel = "";
	public Image image;

}
