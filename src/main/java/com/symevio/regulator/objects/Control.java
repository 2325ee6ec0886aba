/*
 * Carries a single next_skip value from the JSON, starting as an empty string.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Control implements Serializable
{
    @SerializedName("next_skip")
    public String nextSkip;

    public Control()
    {
        nextSkip = "";
    }
}
