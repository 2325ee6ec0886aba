/*
 * Describes one fixture with its price, stock count and two image lists, from which
 * FixtureInventory.mainImage picks.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fixture implements Serializable {

    public String name = "";
    public String sku = "";
    public Integer quantity = 0;
    public Double price = 0.0;
    public String description = "";
    /**
     * The id in images that FixtureInventory.mainImage falls back to, compared with each image id
     * parsed as an int.
     */
    @SerializedName("fixture_image_id") public Integer fixtureImageId = 0;
    @SerializedName("order_type_id") public String orderTypeId = "";

    public List<Image> inventoryImages = new ArrayList<Image>();
    public List<Image> images = new ArrayList<Image>();

    public Integer id;
}
