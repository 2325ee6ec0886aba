/*
 * Wraps only an art order id, read from the JSON key "id" and starting as an empty string.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArtOrder implements Serializable
{
    @SerializedName("id")
    public String artOrderID;

    public ArtOrder()
    {
        artOrderID = "";
    }
}
