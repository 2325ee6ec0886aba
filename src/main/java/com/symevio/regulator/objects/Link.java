/*
 * Gson model of a link whose JSON keys id, name, type, type_full and screen_name map onto renamed
 * fields, while text is read from a key of the same name.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {
    @SerializedName("id")
    public String linkID = "";

	@SerializedName("name")
	public String linkName = "";

	@SerializedName("type")
	public String linkType = "";

	@SerializedName("type_full")
	public String linkTypeFull = "";

    @SerializedName("screen_name")
    public String screenName = "";

    public String text = "";
}
