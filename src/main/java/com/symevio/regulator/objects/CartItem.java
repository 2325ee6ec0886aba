/*
 * Represents one cart line with price, quantity and extra-cost strings, custom fields, receivers,
 * carriers, account numbers and contact tokens, and computes its quantity and prices from those
 * strings. CustomCartItemDeserializer builds the item with a plain Gson, then parses a "data"
 * object, when present, into the inner Data type and stores it through setData as allocationData.
 * A Gson instance must register that deserializer, because no field is named data.
 */
package com.symevio.regulator.objects;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CartItem implements Serializable
{
    public String type;
    public String name;

    @SerializedName("cart_id")
    public String cartID;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("max_qty")
    public String maxQty;
    @SerializedName("extra_costs_per_group")
    public String extraCostsPerGroup;
    @SerializedName("extra_costs_per_item")
    public String extraCostsPerItem;
    @SerializedName("group_id")
    public String groupID;

    public String id;
    public String image;
    public String price;
    public String sku;
    @SerializedName("derived_id")
    public String derivedID;
    @SerializedName("chosen_qty")
    public String chosenQty;
    public String available_contact_types;

    public List<Field> customFields;
    /**
     * Filled from the JSON key "data" only by CustomCartItemDeserializer; a plain Gson parse
     * leaves it null because the field name differs from the key.
     */
    public Data allocationData;
    public boolean shippingQuestionnaire;
    public Image mainImage;
    public List<Receiver> receivers;

    public UserGroup defaultPayerGroup;

    public boolean isExpanded;
    public boolean isColored;

    public String payerTiering;
    public List<Carrier> carriers;

    public List<AccountNumber> accountNumbers;

    public List<Token> contactTokens;

    public Integer allocated;

    /**
     * Only the flags, mainImage, payerTiering and the receiver, carrier and account lists get
     * defaults; price, chosenQty and the extra-cost strings stay null until the JSON fills them,
     * and the price methods need them to be numeric.
     */
    public CartItem()
    {
        shippingQuestionnaire = true;
        mainImage = new Image();
        isExpanded = false;
        isColored = false;

        receivers = new ArrayList<>();

        payerTiering = "";

        carriers = new ArrayList<>();
        accountNumbers = new ArrayList<>();
    }

    public void setData(Data data)
    {
        this.allocationData = data;
    }

    /**
     * Holds the allocated count and the allocated group id and name taken from the "data" object;
     * as a non-static inner class, direct creation needs an enclosing CartItem.
     */
    public class Data implements Serializable
    {
        public Integer allocated;
        public Integer allocatedGroupId;
        public String allocatedGroupName;

        public Data()
        {
        }

    }

    /**
     * Parses chosenQty as a double and truncates toward zero, so "2.9" gives 2; a null or
     * non-numeric value throws.
     */
    public int quantity()
    {
        return (int)Double.parseDouble(chosenQty);
    }

    /**
     * Like itemPrice, this total includes extraCostsPerItem for each unit. For example, price 10,
     * per-item 2, qty 3 and per-group 5 give 41.
     */
    public double totalPrice()
    {
        return (Double.parseDouble(price) + Double.parseDouble(extraCostsPerItem)) * Double.parseDouble(chosenQty) + Double.parseDouble(extraCostsPerGroup);
    }

    /**
     * Unit price with the per-item extra cost but without the per-group cost; for example, price
     * 10 and per-item 2 give 12.
     */
    public double itemPrice()
    {
        return (Double.parseDouble(price) + Double.parseDouble(extraCostsPerItem));
    }

    public static class CustomCartItemDeserializer implements JsonDeserializer<CartItem>
    {

        @Override
        public CartItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            // A new Gson is used instead of context.deserialize, because calling the context for
            // CartItem would run this registered deserializer again and recurse.
            CartItem item = new Gson().fromJson(json, CartItem.class);

            JsonObject jObj = json.getAsJsonObject();
            if(jObj.has("data"))
            {
                JsonElement jData = jObj.get("data");
                // These checks skip a JSON null, array or primitive under "data", so
                // allocationData stays unset in those cases.
                if(jData != null && jData.isJsonObject())
                {
                    Data data = new Gson().fromJson(jData, new TypeToken<Data>(){}.getType());
                    item.setData(data);
                }
            }

            return item;
        }
    }
}
