/*
 * Gson model of a menu entry. nestedLevel defaults to the string "0", expanded starts false, and
 * categories stays null unless the JSON supplies it.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuItem implements Serializable {

    @SerializedName("id")
    public String itemID = "";

    @SerializedName("order_type")
    public String itemType = "";

	@SerializedName("name_plural")
	public String namePlural = "";

    public String title = "";
    public String name = "";

	public String type = "";
    public String main = "";

	@SerializedName("nested_level") public String nestedLevel = "0";

	public boolean expanded = false;

	public List<DiscussionCategory> categories;
}
