/*
 * A fund category from JSON whose id key fills fundCategoryID and whose amounts sit in a nested
 * Fund.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundCategory implements Serializable {

    @SerializedName("id") public String fundCategoryID;

    public String npk = "";

    public String name = "";

    public String level = "";

    public Fund funds = new Fund();

}
