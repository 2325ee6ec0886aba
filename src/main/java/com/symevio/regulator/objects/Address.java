/*
 * Carries a postal address with its parts, coordinates, a display colour and a timezone, and
 * builds a one-line readable form from those parts. getAddress joins only the parts that
 * Validator.stringIsSet accepts, in the order street name, number, state, city, country.
 */
package com.symevio.regulator.objects;

import com.symevio.regulator.extra.utils.Validator;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable
{
    @SerializedName("id")
    public String addressID;
    @SerializedName("event_id")
    public String eventID;
    @SerializedName("street_number")
    public String streetNumber;
    @SerializedName("street_name")
    public String streetName;
    @SerializedName("postal_code")
    public String postalCode;
    public String address;
    public String city;
    public String state;
    public String country;
    public String lat;
    public String lng;
    public String latitude;
    public String longitude;
    public String order;

    public String color;
    public String timezone;

    /**
     * addressID, latitude and longitude start as "0" while lat and lng start empty; colour
     * defaults to the hex value #000000 (black).
     */
    public Address()
    {
        addressID = "0";
        eventID = "";
        streetNumber = "";
        streetName = "";
        postalCode = "";
        address = "";
        city = "";
        state = "";
        country = "";
        lat = "";
        lng = "";
        latitude = "0";
        longitude = "0";
        order = "";
        color = "#000000";
        timezone = "";
    }

    /**
     * The number gets a leading space and state, city and country a leading ", ", so when
     * streetName is skipped the result begins with a space or a comma.
     */
    public String getAddress()
    {
        StringBuilder addr = new StringBuilder();
        if(Validator.stringIsSet(this.streetName))
            addr.append(this.streetName);
        if(Validator.stringIsSet(this.streetNumber))
            addr.append(" " + this.streetNumber);
        if(Validator.stringIsSet(this.state))
            addr.append(", " + this.state);
        if(Validator.stringIsSet(this.city))
            addr.append(", " + this.city);
        if(Validator.stringIsSet(this.country))
            addr.append(", " + this.country);

        return addr.toString();
    }
}
