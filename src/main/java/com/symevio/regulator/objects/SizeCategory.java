/*
 * Holds one size category from JSON, renaming id, created_at and updated_at. lft, rgt and tree are
 * kept as raw strings.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SizeCategory implements Serializable {

	@SerializedName("id")
	public String categoryID = "";
	@SerializedName("updated_at")
	public String updatedAt = "";
	@SerializedName("created_at")
	public String createdAt = "";
	public String name = "";
	public String lft = "";
	public String rgt = "";
	public String tree = "";
}
