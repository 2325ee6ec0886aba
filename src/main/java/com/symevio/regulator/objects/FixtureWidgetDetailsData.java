/*
 * Carries one page of location rows read from JSON, plus lastPage from last_page. Each Data row
 * has an address, item name and sum, and the items held at that location.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FixtureWidgetDetailsData implements Serializable {

    public Location locationData;

    public static class Location implements Serializable {

        public List<Data> data = new ArrayList<Data>();

        public static class Data implements Serializable {

            public String address;
            public String itemName;
            public String sum;

            /**
             * Has no default, so it starts false unless the JSON sets it.
             */
            public boolean isExpanded;

            public List<Item> locationItems = new ArrayList<Item>();

            /**
             * Inside Data this nested Item shadows the package-level Item class, so locationItems
             * holds these small string records.
             */
            public static class Item implements Serializable {

                public String expired;
                public String quantity;
                public String sku;
                public String name;
                public Image image;
            }

        }

        @SerializedName("last_page") public Integer lastPage;

    }

}
