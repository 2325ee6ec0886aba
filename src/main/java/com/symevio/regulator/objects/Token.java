/*
 * Holds one token record whose fields use the JSON key names directly. id is an Integer and stays
 * null when absent.
 */
package com.symevio.regulator.objects;

import java.io.Serializable;

public class Token implements Serializable {

	public Integer id;
	public String contact_type_id;
	public String tiering_id;
	public String value;
	public String value_id;
	public String context_type;
	public String name;
}
