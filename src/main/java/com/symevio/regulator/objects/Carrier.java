/*
 * Links a recipient id to a carrier id, read from recipient_id and carrier_id; both stay null
 * until set.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Carrier implements Serializable
{
    @SerializedName("recipient_id")
    public String recipientId;
    @SerializedName("carrier_id")
    public String carrierId;

    public Carrier()
    {
    }
}
