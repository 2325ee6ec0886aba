/*
 * Groups cart items under one heading, with the payment, payer, cost-center, priority and
 * order-type values that apply to them, and sums the items' quantity and price. Both totals parse
 * each item's numeric strings on every call, so a null or non-numeric value in any item throws
 * instead of being skipped.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartGroup implements Serializable
{

    @SerializedName("id")
    public String groupID;
    @SerializedName("group_name")
    public String groupName;
    public String title;


    public boolean isExpanded;

    public List<CartItem> items;

    public String selectedPaymentID;
    public String selectedPaymentTitle;
    public String budgetCategories;
    public String payerId;
    public String payerType;
    public String payer;
    public String categoryId;
    public String costCenter;
    public String costCenterTotal;

    public String brand_country_id;
    public String brand_id;
    @SerializedName("budget_priority")
    public String budgetPriority;
    @SerializedName("payer_priority")
    public String payerPriority;
    @SerializedName("cart_message")
    public String cartMessage;
    @SerializedName("order_type")
    public String orderType;

    public CartGroup()
    {
        groupID = "";
        groupName = "";
        title = "";

        isExpanded = false;

        items = new ArrayList<>();

        selectedPaymentID = "";
        selectedPaymentTitle = "";
        budgetCategories = "";
        payerId = "";
        payerType = "";
        // payer and costCenter start as "Not Selected" rather than empty; brand_country_id,
        // brand_id, budgetPriority, payerPriority and cartMessage are left null.
        payer = "Not Selected";
        categoryId = "";
        costCenter = "Not Selected";
        costCenterTotal = "";

        orderType = "";
    }

    /**
     * Adds each item's chosenQty as a double and truncates only the final sum, so quantities 1.5
     * and 1.5 give 3, not 2; an empty group gives 0.
     */
    public int totalQuantity()
    {
        double qty = 0.0;
        for(CartItem cartItem: items)
        {
            qty += Double.parseDouble(cartItem.chosenQty);
        }
        return (int) qty;
    }

    /**
     * Sums (price + extraCostsPerItem) × chosenQty + extraCostsPerGroup for each item, the same
     * formula as CartItem.totalPrice; for example, items (10, 2, qty 3, 5) and (4, 0, qty 1, 0)
     * give 41 + 4 = 45.
     */
    public double totalPrice()
    {
        double price = 0.0;
        for(CartItem cartItem: items)
        {
            price += (Double.parseDouble(cartItem.price) + Double.parseDouble(cartItem.extraCostsPerItem)) * Double.parseDouble(cartItem.chosenQty) + Double.parseDouble(cartItem.extraCostsPerGroup);
        }
        return price;
    }
}
