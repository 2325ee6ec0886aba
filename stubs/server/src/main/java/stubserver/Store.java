/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the server's data, in memory, seeded from the made-up records of seed/*.json and the
 * S3 objects of s3/index.txt.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data, in memory: the made-up records of seed/*.json (one file a part), merged into
 * one object whose top-level names are the collections ("users", "dealers", ...).
 */
public class Store {

    static final List<String> SEEDS = List.of("core", "menu", "dealers", "orders", "checkout", "media", "production");

    public final JsonObject data = new JsonObject();
    /** The files stored through S3Routes, by "bucket/key", starting with those of s3/index.txt. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static Store seeded() throws IOException {
        Store store = new Store();
        for (String name : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream("/seed/" + name + ".json")) {
                if (in == null) throw new IOException("missing seed " + name);
                JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (String key : part.keySet()) store.data.add(key, part.get(key));
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/s3/index.txt")) {
            if (in == null) throw new IOException("missing s3/index.txt");
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] fileAndKey = line.trim().split(" ", 2);
                try (InputStream file = Store.class.getResourceAsStream("/s3/" + fileAndKey[0])) {
                    if (file == null) throw new IOException("missing s3/" + fileAndKey[0]);
                    store.objects.put(fileAndKey[1], file.readAllBytes());
                }
            }
        }
        return store;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The first record of a collection whose field has the value. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(Json.str(o, field))) return o;
        }
        return null;
    }

    /** A new id for a collection: one more than the largest numeric "id" in it. */
    public synchronized String nextId(String collection) {
        long max = 0;
        for (JsonElement e : list(collection)) {
            try {
                max = Math.max(max, Long.parseLong(Json.str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }
}
