/*
 * Holds the stored details of a cart item, namely recipient, size, publishing, printable material,
 * substrate and finishing choices plus price, sku, quantity, id, options and timestamps, all kept
 * as strings. Gson maps snake_case keys such as recipient_id, and the field finishing_option keeps
 * the key's own spelling. Every field starts empty, so none is null after construction.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartItemData implements Serializable
{
    @SerializedName("recipient_id")
    public String recipientID;
    @SerializedName("recipient_type")
    public String recipientType;
    @SerializedName("size_type")
    public String sizeType;
    @SerializedName("size_id")
    public String sizeID;
    @SerializedName("publishing_id")
    public String publishingID;
    @SerializedName("printable_material")
    public String printableMaterial;
    public String substrate;
    @SerializedName("finishing_option")
    public String finishing_option;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("created_at")
    public String createdAt;
    public String price;
    public String sku;
    public String quantity;
    public String id;
    public String options;

    public CartItemData()
    {
        recipientID = "";
        recipientType = "";
        sizeType = "";
        sizeID = "";
        publishingID = "";
        printableMaterial = "";
        substrate = "";
        finishing_option = "";
        updatedAt = "";
        createdAt = "";
        price = "";
        sku = "";
        quantity = "";
        id = "";
        options = "";
    }
}
