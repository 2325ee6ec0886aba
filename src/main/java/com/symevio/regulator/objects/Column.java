/*
 * Describes a table column with an id, a title, field names, a width and a visibility value. The
 * JSON key "field-1" is not a valid Java name and is mapped onto field1; width and visible stay
 * null by default.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Column implements Serializable
{
    public String id;
    public String title;
    @SerializedName("field-1")
    public String field1;
    public String field;
    public String width;
    public String visible;
    public List<String> fields;

    public Column()
    {
        id = "";
        title = "";
        field1 = "";
        field = "";
        fields = new ArrayList<>();
    }
}
