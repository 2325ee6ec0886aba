/*
 * Holds the id and reply target of one entry in a topic's deleted list.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Delete implements Serializable {
    @SerializedName("id")
    public String commentID = "";
    @SerializedName("reply_to")
    public String replyTo = "";

    public Delete() {

    }
}
