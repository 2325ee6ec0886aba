package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Small JSON helpers for the handlers. */
public final class Json {
    public static final Gson GSON = new Gson();

    private Json() { }

    /** An object from alternating names and values. */
    public static JsonObject of(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One page of a list: items from skip, with nextSkip ("" at the end). */
    public static JsonObject page(JsonArray all, int skip, int size) {
        JsonArray data = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + size); i++) data.add(all.get(i));
        int next = skip + size;
        return of("data", data, "nextSkip", next < all.size() ? String.valueOf(next) : "", "total", String.valueOf(all.size()));
    }
}
