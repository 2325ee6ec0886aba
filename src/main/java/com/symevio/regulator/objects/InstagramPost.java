/*
 * Holds a post's code, caption text and three image resolutions as read from JSON.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstagramPost implements Serializable {

    public static class Resolution implements Serializable {

        public String url = "";
        public String width = "";
        public String height = "";

    }

    /**
     * Within InstagramPost this Image shadows the package-level Image class, so images is of this
     * nested type.
     */
    public static class Image implements Serializable {

        /**
         * Every level starts with empty strings, which stay in place when a key is absent from the
         * JSON.
         */
        @SerializedName("low_resolution") public Resolution lowResolution = new Resolution();
        public Resolution thumbnail = new Resolution();
        @SerializedName("standard_resolution") public Resolution standardResolution = new Resolution();

    }

    public static class Caption implements Serializable {

        public String text = "";

    }

    public String code = "";
    public Image images = new Image();
    public Caption caption = new Caption();

}
