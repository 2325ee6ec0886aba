/*
 * Represents one combination of a product, with its own name, sku, price, quantity, active flag
 * and a list of Value entries, all scalars stored as strings. Gson maps id, product_id and the
 * created, updated and deleted timestamp keys onto camelCase fields, and each field starts empty
 * so none is null.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Combination implements Serializable
{
    @SerializedName("id")
    public String combinationID;
    @SerializedName("product_id")
    public String productID;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    public String name;
    public String sku;
    public String price;
    public String quantity;
    public List<Value> values;
    public String active;

    public Combination()
    {
        combinationID = "";
        productID = "";
        createdAt = "";
        updatedAt = "";
        deletedAt = "";
        name = "";
        sku = "";
        price = "";
        quantity = "";
        values = new ArrayList<>();
        active = "";
    }
}
