/*
 * Holds one story for Gson, using the JSON key names directly as field names. Inside this class,
 * User means the nested type, which carries only an id and names.
 */
package com.symevio.regulator.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Story implements Serializable {
	public String posted_before;
	public String media_page_section_id;
	public String description;
	public String id;
	public String name;
	public User user;
	public ArrayList<Document> images = new ArrayList<>();
	public boolean seen;

	public static class User implements Serializable {
		public String id;
		public String first_name;
		public String last_name;
	}
}
