/*
 * Gson-mapped conversation tag: id, name, and type in short and full forms.
 */
package com.symevio.regulator.objects.directMessages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConversationTag implements Serializable {

    public Integer id;
    public String name;
    public String type;

    @SerializedName("type_full")
    public String typeFull;

}
