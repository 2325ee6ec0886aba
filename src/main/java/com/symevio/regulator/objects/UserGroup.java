/*
 * Plain Gson data holder for a named group of budgets. Every field starts empty except defaultOrd,
 * which stays null until set.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserGroup implements Serializable {

    public String id;
    public String name;
    /**
     * The server's "default" key fills isMain, while isDefault is read from a key spelled
     * "isDefault".
     */
    @SerializedName("default")
    public String isMain;
    public String isDefault;
    public List<Budget> budgets;
    public Integer defaultOrd;

    public UserGroup() {
        id = "";
        name = "";
        isMain = "";
        isDefault = "";
        budgets = new ArrayList<>();
        defaultOrd = null;
    }
}
