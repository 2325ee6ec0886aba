/*
 * Menu section wrapper whose data field holds the MenuItem it stands for.
 */
package com.symevio.regulator.objects;

import java.io.Serializable;

public class MenuSection implements Serializable {

	public String id;

	public String name = "";
	public String title;

	public String type;

	public MenuItem data;

	public String order;
}
