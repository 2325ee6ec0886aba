/*
 * Chat message model with two Gson deserializers that first map the JSON plainly, then move the
 * loosely typed content field into file or message depending on type. The getters derive display
 * values: getText picks the file name, plain status text or emoji-rendered text; getCreatedAt
 * converts the seconds timestamp; and getImageUrl exposes the file's pre-signed URL only for image
 * names.
 */
package com.symevio.regulator.objects.directMessages;

import com.symevio.regulator.extra.utils.Emojione;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

public class ConversationMessage implements Serializable {

    public Integer id;
    public String date;
    public String message;
    /**
     * Raw content as Gson decodes it into an Object; the deserializers copy it into message or
     * file.
     */
    public Object content;
    public String time;

    @SerializedName("user_id")
    public Integer userId;

    @SerializedName("conversation_id")
    public Integer conversationId;

    @SerializedName("from_id")
    public Integer fromId;

    @SerializedName("full_name")
    public String fullName;

    public String avatar;
    public String type;
    public Integer timestamp;

    @SerializedName("real_time")
    public String realTime;

    public ConversationFile file;

    public Author sender = new Author();

    public String getId() {
        return id.toString();
    }

    public String getText() {
        switch (this.type) {
            case "file":
                // This case relies on a deserializer having filled file for file-type messages.
                return this.file.name;
            case "status":
                return TextFormatting.html2text(this.message);
            default:
                return Emojione.shortnameToUnicode(TextFormatting.html2text(this.message), true);
        }
    }

    public Author getUser() {
        // Never returns null: a missing sender yields a blank Author.
        return this.sender == null ? new Author() : this.sender;
    }

    public Date getCreatedAt() {
        // timestamp is in seconds, and multiplying by 1000L widens to long first, so 3,000,000 s
        // gives 3,000,000,000 ms instead of overflowing int.
        return new Date(this.timestamp * 1000L);
    }

    public String getImageUrl() {
        // Returns null when there is no file or its name does not pass Validator.imagePath.
        return (this.file != null && Validator.imagePath(this.file.name)) ? this.file.preSignedUrl : null;
    }

    public static class ConversationMessageDeserializer implements JsonDeserializer<ConversationMessage> {

        @Override
        public ConversationMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A fresh Gson is used instead of context, so this deserializer is not re-entered when
            // it is registered for ConversationMessage.
            ConversationMessage conversationMessage = new Gson().fromJson(json, ConversationMessage.class);
            JsonObject object = json.getAsJsonObject();
            if (object.has("content")) {
                // File messages carry an object in content, which is parsed into ConversationFile.
                if (conversationMessage.type.equals("file")) {
                    conversationMessage.file = new Gson().fromJson(object.get("content"), ConversationFile.class);
                } else {
                    // Otherwise the decoded content's toString() replaces message; for example, a
                    // JSON string becomes that string.
                    conversationMessage.message = conversationMessage.content.toString();
                }
            }

            return conversationMessage;
        }
    }

    public static class ConversationMessageRequestDeserializer implements JsonDeserializer<ConversationMessage> {

        @Override
        public ConversationMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ConversationMessage conversationMessage = new Gson().fromJson(json, ConversationMessage.class);
            JsonObject object = json.getAsJsonObject();
            if (object.has("content")) {
                if (conversationMessage.type.equals("file")) {
                    // This variant tests for "content" but reads the attachment from the
                    // "document" key.
                    conversationMessage.file = new Gson().fromJson(object.get("document"), ConversationFile.class);
                } else {
                    conversationMessage.message = conversationMessage.content.toString();
                }
            }

            return conversationMessage;
        }
    }

}
