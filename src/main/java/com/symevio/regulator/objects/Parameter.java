/*
 * Simple id and name pair; Production and Project use it for their priority and status.
 */
package com.symevio.regulator.objects;

import java.io.Serializable;

public class Parameter implements Serializable {

	public String id = "";
	public String name = "";

}
