/*
 * Gson model of a labelled graph whose data is a list of rows, each row a list of string cells.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectGraph implements Serializable {

	@SerializedName("id") public String objectGraphID = "";
	public String label = "";
	public List<List<String>> data = new ArrayList<>();

}
