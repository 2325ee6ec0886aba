/*
 * Links a source, given by type and id, and a field id to a list of string values. id starts as
 * "0" rather than empty, and source_type, source_id and field_id are mapped from snake_case keys.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckInLink implements Serializable
{
    public String id;
    @SerializedName("source_type")
    public String sourceType;
    @SerializedName("source_id")
    public String sourceId;
    @SerializedName("field_id")
    public String fieldId;
    public List<String> value;

    public CheckInLink()
    {
        id = "0";
        sourceType = "";
        sourceId = "";
        fieldId = "";
        value = new ArrayList<>();
    }
}
