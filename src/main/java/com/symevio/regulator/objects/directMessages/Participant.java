/*
 * Gson-mapped conversation member; Conversation matches userId against the last message author and
 * uses avatar and fullName for its row text and combined avatar image.
 */
package com.symevio.regulator.objects.directMessages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Participant implements Serializable {

    public Integer id;

    @SerializedName("user_id")
    public Integer userId;

    public Integer conversationId;

    public String role;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("first_name")
    public String firstName;

    public String avatar;

    @SerializedName("is_online")
    public boolean isOnline;

    @SerializedName("last_seen")
    public String lastSeen;

    @SerializedName("last_message_at")
    public String lastMessageAt;

    /**
     * Stays 0 when the JSON has no isWriting key, because Gson keeps the field initializer.
     */
    public Integer isWriting = 0;

}
