/*
 * Describes a brand with an id and name from brand_id and brand_name, a separate plain name field,
 * and lists of Access and Country entries that start empty.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Brand implements Serializable
{
    @SerializedName("brand_id")
    public String brandID;
    @SerializedName("brand_name")
    public String brandName;

    public String name;

    public List<Access> brandAccess;

    public List<Country> countries;

    public Brand()
    {
        brandID = "";
        brandName = "";

        name = "";

        brandAccess = new ArrayList<>();

        countries = new ArrayList<>();
    }
}
