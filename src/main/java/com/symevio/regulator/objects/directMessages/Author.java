/*
 * Chat sender model whose getters turn the id and name fields into display strings; the empty
 * defaults apply when an instance is built directly, as ConversationMessage does for its sender.
 */
package com.symevio.regulator.objects.directMessages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Author implements Serializable {

    public static final String AVATAR_IMAGE = "this_is_avatar";

    public Integer id = 0;

    @SerializedName("first_name")
    public String firstName = "";

    @SerializedName("last_name")
    public String lastName = "";

    public String avatar = "";

    public String getId() {
        return id.toString();
    }

    public String getName() {
        // With both names left empty this returns a single space.
        return firstName + " " + lastName;
    }

    public String getAvatar() {
        // The result is AVATAR_IMAGE followed by the avatar value, so a default instance yields
        // just the constant.
        return AVATAR_IMAGE + avatar;
    }

}
