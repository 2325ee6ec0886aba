/*
 * Ties a fixture to an item and chooses which fixture image to show for that link.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FixtureInventory implements Serializable {

    public Integer id;
    public Integer quantity = 0;
    @SerializedName("image_id") public Integer imageId = 0;
    @SerializedName("item_type") public String itemType = "";
    @SerializedName("item_id") public String itemId = "";
    @SerializedName("fixture_id") public String fixtureId = "";
    @SerializedName("inventory_image") public Integer inventoryImage = 0;
    public String advanced = "0";

    public Fixture fixture;

    public List<Item> items = new ArrayList<Item>();

    /**
     * inventoryImage chooses the list searched for imageId: 0 means fixture.images, 1 means
     * fixture.inventoryImages, and any other value goes straight to the fallback. fixture must be
     * set, and every image id scanned must parse as an int. Returns null when neither pass
     * matches.
     */
    public Image mainImage() {

        switch (inventoryImage) {

            case 0:

                for (Image image: fixture.images) {

                    if (Integer.parseInt(image.id) == imageId) {

                        return image;

                    }
                }

                break;

            case 1:

                for (Image image: fixture.inventoryImages) {

                    if (Integer.parseInt(image.id) == imageId) {

                        return image;

                    }
                }
        }

        // Fall back to the fixture's own main image
        if (fixture.images.size() > 0) {

            for (Image image: fixture.images) {

                if (Integer.parseInt(image.id) == fixture.fixtureImageId) {

                    // Stored back so the next call finds the image in its first pass. For example,
                    // inventoryImage 1 and imageId 7 with no id 7 in inventoryImages, and an image
                    // "2" matching fixtureImageId 2, leave inventoryImage 0 and imageId 2.
                    inventoryImage = 0;
                    imageId = Integer.parseInt(image.id);

                    return image;

                }

            }

        }

        return null;

    }

}
