/*
 * Named group of Category entries kept in data, which starts as an empty list.
 */
package com.symevio.regulator.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishingOption implements Serializable {

	public String name = "";
	public List<Category> data = new ArrayList<>();

}
