/*
 * Describes a city with its country and country abbreviation, weather location, coordinates,
 * timezone and timezone difference, all as strings. The field names already match the snake_case
 * JSON keys, so no SerializedName is needed, and each field starts empty.
 */
package com.symevio.regulator.objects;

import java.io.Serializable;

public class City implements Serializable
{
    public String id;
    public String created_at;
    public String updated_at;
    public String name;
    public String country;
    public String country_abbr;
    public String weather_location;
    public String lat;
    public String lng;
    public String timezone;
    public String timezone_diff;


    public City()
    {
        id = "";
        created_at = "";
        updated_at = "";
        name = "";
        country = "";
        country_abbr = "";
        weather_location = "";
        lat = "";
        lng = "";
        timezone = "";
        timezone_diff = "";
    }
}
