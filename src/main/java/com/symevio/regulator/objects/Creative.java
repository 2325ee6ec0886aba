/*
 * Describes a creative with id, name, title, type, description, categories and printable and
 * digital flags, plus Document images, a selected image, publishings and fields. Gson maps id,
 * is_printable and is_digital onto their fields. The constructor leaves image null but creates
 * selectedImage.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Creative implements Serializable
{
    @SerializedName("id")
    public String creativeID;
    @SerializedName("is_printable")
    public String isPrintable;
    @SerializedName("is_digital")
    public String isDigital;

    public String name;
    public String title;
    public String type;

    public Document image;
    public ArrayList<Document> images;
    public Document selectedImage;

    public String description;
    public String created;
    public String categories;
    public String xl;

    public List<Publishing> publishings;

    public List<Field> fields;

    public Creative()
    {
        creativeID = "";
        isPrintable = "";
        isDigital = "";
        name = "";
        title = "";
        type = "";

        images = new ArrayList<>();
        // selectedImage starts as an empty Document, so it can be read before one is assigned.
        selectedImage = new Document();

        description = "";
        created = "";
        categories = "";
        xl = "";

        publishings = new ArrayList<>();

        fields = new ArrayList<>();
    }
}
