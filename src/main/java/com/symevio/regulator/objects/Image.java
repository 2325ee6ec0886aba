/*
 * Describes one stored media file and builds the storage keys for its resolutions. Gson fills it
 * from JSON and reads watermark through the nested BooleanToIntTypeAdapter. The constructor and
 * field initializers make path, hash and name empty strings, so key can call equals on them. key
 * reads the current user from Settings and joins brand and country IDs, the path from fullPath,
 * the hash and the file name, laid out by file extension. tKey through oKey each pass a fixed res
 * to key, and key never reads Resolutions.
 */
package com.symevio.regulator.objects;

import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.Validator;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

public class Image implements Serializable {

    /**
     * Holds 0 or 1 when read from a boolean or string, and is written back as a JSON boolean.
     */
    @JsonAdapter(BooleanToIntTypeAdapter.class)
    public Integer watermark;
    public String large;
    public String small;
    public String thumb;
    public String main;
    public String t;
    public String s;
    public String l;
    public String xl;
    public boolean useBrandCountryIds;

    // Reads booleans, "1"/other strings and numbers as 1/0, writes 1/0 as a boolean
    static final class BooleanToIntTypeAdapter extends TypeAdapter<Integer> {

        private BooleanToIntTypeAdapter() {}

        @Override public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // Only 0 and 1 can be written; a value such as 2 throws IllegalArgumentException.
            switch (value) {
                case 1:
                    out.value(true);
                    break;
                case 0:
                    out.value(false);
                    break;
                default:
                    throw new IllegalArgumentException("Cannot convert " + value + " to a boolean literal");
            }
        }

        @Override public Integer read(JsonReader in) throws IOException {
            if (in.peek() == null) {
                return null;
            }
            if (in.peek() == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1 : 0;
            }
            // Only the exact string "1" gives 1, so "true", "0" and "yes" all give 0.
            if (in.peek() == JsonToken.STRING) {
                return in.nextString().equals("1") ? 1 : 0;
            }
            // Numbers are returned as they are, so 2 reads as 2, not 1.
            if (in.peek() == JsonToken.NUMBER) {
                return in.nextInt();
            }
            return in.nextString().equals("1") ? 1 : 0;
        }
    }

    /**
     * Runs after every field initializer, wherever it sits in the class, so watermark starts 0 and
     * useBrandCountryIds starts true.
     */
    public Image() {

        watermark = 0;
        extension = "";
        large = "";
        small = "";
        thumb = "";
        main = "";
        t = "";
        s = "";
        l = "";
        xl = "";
        useBrandCountryIds = true;
        createdAt = "";
        updatedAt = "";
        deletedAt = "";
        fileSize = "";
        originalName = "";
        eventId = "";
        alias = "";
        mediumId = "";

    }

    @SerializedName("art_id") public String artOrderId;
    @SerializedName("event_id") public String eventId;
    /**
     * Reads either createdAt or created_at, and always writes createdAt.
     */
    @SerializedName(value = "createdAt", alternate = {"created_at"}) public String createdAt;
    @SerializedName("updated_at") public String updatedAt;
    @SerializedName("deleted_at") public String deletedAt;
    @SerializedName("file_size") public String fileSize;
    @SerializedName("original_name") public String originalName;
    public String extension;
    public String alias;

    /**
     * Not read by key or fullPath.
     */
    public static class Resolutions implements Serializable {

        public String t;
        public String s;
        public String l;
        public String xl;
        public String c;
        public String o;

    }

    public Area area;
    public String id = "";
    public String name = "";
    public String hash = "";
    public String size = "";
    public String path = "";
    public String pathItemId = "";
    public String notes = "";
    public String primary = "";
    public String type = "";
    public String date = "";

    /**
     * Takes path after Formatter.removeLeadingAndTrailingSlashes, then appends a slash and
     * pathItemId when Validator.stringIsSet accepts pathItemId; key uses the result as its middle
     * segment.
     */
    public String fullPath() {

        String fullPath = Formatter.removeLeadingAndTrailingSlashes(path);

        if (Validator.stringIsSet(pathItemId)) {

            fullPath = fullPath + "/" + pathItemId;

        }

        return fullPath;

    }

    /**
     * Filled from the JSON key function_type.
     */
    @SerializedName("function_type") public String mediumId;

    @SerializedName("item_id") public String itemId = "";

    public Resolutions resolutions;

    /**
     * When above 0, these replace the user's selected brand and country in key.
     */
    public Integer brandId = 0, countryId = 0;

    /**
     * The t, s, l and xl shortcuts ask for the _2x resolutions. c, cs and o go into the path as
     * given for images, and send videos and psd or pdf files to their full-file keys.
     */
    public String tKey() {
        return key("t_2x");
    }

    public String sKey() {
        return key("s_2x");
    }

    public String lKey() {
        return key("l_2x");
    }

    public String xlKey() {
        return key("xl_2x");
    }

    public String cKey() {
        return key("c");
    }

    public String csKey() {
        return key("cs");
    }

    public String oKey() {
        return key("o");
    }

    // Builds the storage key of the file for the given resolution
    public String key(String res) {

        String key;

        User user = Settings.getUser();

        // Returns an empty key when there is no current user or when path, hash or name is empty,
        // so callers can test for "".
        if (user == null || path.equals("") || hash.equals("") || name.equals("")) {

            return "";

        }

        int _brandID = 0;
        int _brandCountrID = 0;

        // With useBrandCountryIds false, both IDs stay 0 and the key starts 0/0/. Otherwise the
        // user's selectedBrand and selectedCountry must parse as ints whenever the image's own IDs
        // are 0.
        if (useBrandCountryIds) {

            _brandID = brandId > 0 ? brandId : Integer.parseInt(user.selectedBrand);
            _brandCountrID = countryId > 0 ? countryId : Integer.parseInt(user.selectedCountry);

        }

        // The cases below compare the exact string Validator.extension returns, so a return of JPG
        // would go to the default branch.
        String extension = Validator.extension(name);

        boolean enableWatermark = true;

        // Watermarked variants are never chosen for a file Validator.isVideo accepts.
        if (Validator.isVideo(name)) {

            enableWatermark = false;

        }

        String fullPath = fullPath();

        switch (extension) {

            case "psd":
            case "pdf":

                // Only the t_2x preview of a psd or pdf is an image, stored as a .png under the
                // extension-free name; every other res maps to the original under o/.
                if (res.equals("t_2x")) {

                    String extensionFreeName = Validator.removeExtension(name);

                    if (watermark == 1 && enableWatermark) {

                        key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/watermarked/" + res + "/" + extensionFreeName + ".png";

                    } else {

                        key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/" + res + "/" + extensionFreeName + ".png";

                    }

                } else {

                    key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/o/" + name;

                }

                break;

            case "jpg":
            case "jpeg":
            case "gif":
            case "png":
            case "bmp":

                // With IDs 3 and 5, fullPath a/b, hash h, name pic.jpg, res s_2x and watermark 1,
                // this gives 3/5/a/b/h/watermarked/s_2x/pic.jpg.
                if (watermark == 1 && enableWatermark) {

                    key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/watermarked/" + res + "/" + name;

                } else {

                    key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/" + res + "/" + name;

                }

                break;

            case "avi":
            case "wmv":
            case "mov":
            case "mp4":

                // The four _2x resolutions give a .jpg still. Any other res gives the video itself
                // in the hash folder, keeping an mp4 name and renaming other formats to .mp4.
                switch (res) {

                    case "t_2x":
                    case "s_2x":
                    case "l_2x":
                    case "xl_2x":

                        key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/" + res + "/" + Validator.removeExtension(name) + ".jpg";

                        break;

                    default:

                        if (extension.equals("mp4")) {

                            key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/" + name;

                        } else {

                            key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/" + Validator.removeExtension(name) + ".mp4";

                        }

                        break;
                }

                break;

            default:

                // Other types ignore res and point at the file directly under the hash.
                key = _brandID + "/" + _brandCountrID + "/" + fullPath + "/" + hash + "/" + name;

                break;

        }

        return key.replace("//", "/");

    }

    public boolean aws = true;

}
