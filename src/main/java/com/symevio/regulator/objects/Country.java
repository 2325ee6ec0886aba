/*
 * Describes a country with its ids, name, abbreviation, unit type, setting and layout values, an
 * unread notification count, and lists of cities and budgets. unreadNotifications and both layout
 * fields start as "0" while the other strings start empty, so those three hold a numeric string
 * even when the JSON omits them.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Country implements Serializable
{
    @SerializedName("country_id")
    public String countryID;
    @SerializedName("unread_notifications")
    public String unreadNotifications;
    @SerializedName("unit_type")
    public String unitType;
    public String id;
    public String name;
    public String abbr;
    public String setting;
    public String communication_layout;
    public String media_layout;

    public List<City> cities;
    public List<Budget> budgets;

    public Country()
    {
        countryID = "";
        unreadNotifications = "0";
        unitType = "";
        communication_layout = "0";
        media_layout = "0";
        id = "";
        name = "";
        abbr = "";
        setting = "";
        cities = new ArrayList<>();
        budgets = new ArrayList<>();
    }
}
