/*
 * Holds a set of amounts, each kept as a string defaulting to "0.0" and read from JSON keys ending
 * in an underscore; FundCategory and FundPeriod embed it.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fund implements Serializable {

    @SerializedName("transfer_") public String transfer = "0.0";

    @SerializedName("lts_") public String lts = "0.0";

    @SerializedName("reserved_") public String reserved = "0.0";

    @SerializedName("budget_") public String budget = "0.0";

    @SerializedName("order_") public String order = "0.0";

    @SerializedName("order_modal_") public String orderModal = "0.0";

    @SerializedName("expense_") public String expense = "0.0";

}
