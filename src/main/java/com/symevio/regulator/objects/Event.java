/*
 * Holds one calendar event read from JSON and gives its day to the collapsible calendar through
 * the millisecond date field. ImageStringDeserializer accepts the "image" key either as an object,
 * stored in image, or as a string, stored in mainImage. makeCopy returns a new event that carries
 * only a subset of the fields.
 */
package com.symevio.regulator.objects;

import com.github.gfranks.collapsible.calendar.model.CollapsibleCalendarEvent;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class Event extends CollapsibleCalendarEvent implements Serializable {

    @SerializedName("id")
    public String eventID = "";
    @SerializedName("userID")
    public String userID = "";
    @SerializedName("full_description")
    public String fullDescription = "";
    @SerializedName("start_date")
    public String startDate = "";
    @SerializedName("end_date")
    public String endDate = "";
    @SerializedName("created_at")
    public String createdAt = "";
    @SerializedName("updated_at")
    public String updatedAt = "";

    public String name = "";
    public String thumb = "";
    public String address = "";
    public String editable = "";
    public String mainImage = "";
    public String latitude = "0";
    public String longitude = "0";
    public List<Address> addresses = new ArrayList<>();

    /**
     * Milliseconds since the epoch, read by getCollapsibleEventLocalDate.
     */
    public long date = 0;
    public String title = "";
    public String type = "";
    public boolean noImage = true;
    public String color = "#000000";
    public String start = "";
    public String end = "";

    /**
     * Gson applies ImageTypeAdapter to this field during any parse, including the plain one inside
     * ImageStringDeserializer.
     */
    @JsonAdapter(ImageTypeAdapter.class)
    public Image image;

    public Event() {

    }

    /**
     * Joda's LocalDate(long) reads date as epoch milliseconds in the default time zone, so the
     * calendar day depends on the device zone.
     */
    @Override
    public LocalDate getCollapsibleEventLocalDate() {
        return new LocalDate(date);
    }

    public void setImageObject(Image image) {
        this.image = image;
    }

    /**
     * Stores a string image reference in mainImage and leaves image untouched.
     */
    public void setImageString(String string) {
        mainImage = string;
    }

    /**
     * Parses the whole event with a plain Gson first, then applies "image" by its shape. An object
     * becomes a new Image, a string goes to mainImage, and any other shape, such as a number or
     * null, leaves the plain result.
     */
    public static class ImageStringDeserializer implements JsonDeserializer<Event> {

        @Override
        public Event deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            Event event = new Gson().fromJson(json, Event.class);
            final JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("image")) {
                final JsonElement sub = jsonObject.get("image");

                if((sub != null) && (sub.isJsonObject())){
                    event.setImageObject((new Gson().fromJson(sub, new TypeToken<Image>() {
                    }.getType())));
                }

                if ((sub != null && sub.isJsonPrimitive() && sub.getAsJsonPrimitive().isString())) {
                    event.setImageString(sub.getAsString());
                }
            }
            return event;
        }
    }

    /**
     * Copies date, name, start, end, type, noImage, title, eventID, startDate, endDate and color.
     * Every other field, including image, addresses and coordinates, keeps its default in the
     * copy. The copied fields are immutable strings or primitives, so the copy shares no mutable
     * state with the original.
     */
    public Event makeCopy() {

        Event copyEvent = new Event();

        copyEvent.date = this.date;
        copyEvent.name = this.name;
        copyEvent.start = this.start;
        copyEvent.end = this.end;
        copyEvent.type = this.type;
        copyEvent.noImage = this.noImage;
        copyEvent.title = this.title;
        copyEvent.eventID = this.eventID;
        copyEvent.startDate = this.startDate;
        copyEvent.endDate = this.endDate;
        copyEvent.color = this.color;

        return copyEvent;
    }
}
