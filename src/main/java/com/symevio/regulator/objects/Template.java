/*
 * Holds one template record from JSON: name, hash, size and path, with template_name mapped to
 * templateName.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Template implements Serializable {

	public String name = "";
	public String hash = "";
	public String size = "";
	@SerializedName("template_name")
	public String templateName = "";
	public String path = "";
}
