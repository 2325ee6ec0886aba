/*
 * Holds one node of a tree of Access entries, each with a name, an Integer value, a type, a list
 * of users and nested child entries; Gson reads accessID from the JSON key "id".
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Access implements Serializable
{
    @SerializedName("id")
    public String accessID;

    public String name;
    public Integer value;
    public String type;
    public List<User> users;
    public List<Access> childs;

    /**
     * Gson builds objects through this no-arg constructor, so these defaults remain for any key
     * the JSON omits.
     */
    public Access()
    {
        accessID = "";
        name = "";
        value = 0;
        type = "";
        users = new ArrayList<>();
        childs = new ArrayList<>();
    }
}
