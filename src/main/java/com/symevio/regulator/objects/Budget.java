/*
 * Holds one budget line, with payer, category, level and totals as strings, an active flag, and an
 * inner Settings object of fiscal-year and negative-budget switches. Gson maps object_name onto
 * name and category_id, category_name and total_raw onto their camelCase fields.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Budget implements Serializable
{
    /**
     * Only total, level, totalRaw, categoryId and categoryName start empty, and active starts
     * false; name, id, payer, payerId, payerType and settings stay null unless the JSON supplies
     * them.
     */
    public Budget()
    {
        total = "";
        level = "";
        totalRaw = "";

        categoryId = "";
        categoryName = "";

        active = false;
    }
    @SerializedName("object_name")
    public String name;
    public String id;
    public String payer;
    public String payerId;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;
    public String total;
    public String payerType;
    public String level;
    @SerializedName("total_raw")
    public String totalRaw;
    public Settings settings;

    public boolean active;

    /**
     * Settings is a non-static inner class, so code creating one directly needs an enclosing
     * Budget, written as budget.new Settings(); all five switches are strings that start empty.
     */
    public class Settings implements Serializable
    {
        @SerializedName("allow_different_fiscal_year")
        public String allowDifferentFiscalYear;
        @SerializedName("allow_negative_budget_orders")
        public String allowNegativeBudgetOrders;
        @SerializedName("allow_negative_budget_transfers")
        public String allowNegativeBudgetTransfers;
        @SerializedName("allow_negative_budget_orders_users")
        public String allowNegativeBudgetOrdersUsers;
        @SerializedName("allow_negative_budget_transfers_users")
        public String allowNegativeBudgetTransfersUsers;

        public Settings()
        {
            allowDifferentFiscalYear = "";
            allowNegativeBudgetOrders = "";
            allowNegativeBudgetTransfers = "";
            allowNegativeBudgetOrdersUsers = "";
            allowNegativeBudgetTransfersUsers = "";
        }
    }
}
