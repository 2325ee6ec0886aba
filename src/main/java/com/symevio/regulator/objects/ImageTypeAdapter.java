/*
 * Reads an Image from JSON while tolerating an array or string where an object is expected, and
 * writes an Image through a plain Gson.
 */
package com.symevio.regulator.objects;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ImageTypeAdapter extends TypeAdapter<Image> {

    /**
     * A plain Gson with no adapters registered, so reading and writing through it never re-enter
     * this adapter.
     */
    private final Gson gson = new Gson();

    private ImageTypeAdapter() {}

    @Override public void write(JsonWriter out, Image value) throws IOException {
        gson.toJson(value, Image.class,out);
    }

    // Arrays and strings in place of an image object are skipped and read as null
    @Override public Image read(JsonReader in) throws IOException {

        if (in.peek() == null) {
            return null;
        }

        // endArray comes right after beginArray, so only an empty array can be skipped this way;
        // an array with elements makes endArray throw.
        if (in.peek() == JsonToken.BEGIN_ARRAY) {
            in.beginArray();
            in.endArray();
            return null;
        }

        if (in.peek() == JsonToken.END_ARRAY) {
            in.beginArray();
            in.endArray();
            return null;
        }

        if (in.peek() == JsonToken.STRING) {
            in.nextString();
            return null;
        }

        return gson.fromJson(in, Image.class);

    }
}
