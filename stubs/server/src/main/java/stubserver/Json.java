/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: small JSON helpers for the handlers: building objects, paging lists, the "ago" form of a
 * stored time, and the user's access values.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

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

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * How long ago a stored time ("yyyy-MM-dd HH:mm:ss", this machine's zone) was, in the forms
     * that the app's CustomDateFormat.formatAgoDate reads: "1 second ago", "5 minutes ago", "1
     * hour ago", "3 days ago", and from a week on the time and date ("12:00 Nov 3, 2026").
     */
    public static String ago(String stamp) {
        LocalDateTime at = LocalDateTime.parse(stamp, STAMP);
        long seconds = Math.max(0, Duration.between(at, LocalDateTime.now()).toSeconds());
        long minutes = seconds / 60;
        if (seconds < 60) return seconds + (seconds == 1 ? " second ago" : " seconds ago");
        if (minutes < 60) return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        if (minutes < 24 * 60) return minutes / 60 + (minutes < 120 ? " hour ago" : " hours ago");
        if (minutes < 7 * 24 * 60) return minutes / (24 * 60) + (minutes < 2 * 24 * 60 ? " day ago" : " days ago");
        return at.format(DateTimeFormatter.ofPattern("HH:mm MMM d, yyyy", Locale.US));
    }

    /**
     * Comments as answered: each one's format_ago from its created_at, and its updated_at, where it
     * has none, its created_at; through replies and quotes.
     */
    public static JsonElement comments(JsonElement e) {
        if (e != null && e.isJsonArray()) {
            for (JsonElement each : e.getAsJsonArray()) comments(each);
        } else if (e != null && e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("comment") && !str(o, "created_at").isEmpty()) {
                o.addProperty("format_ago", ago(str(o, "created_at")));
                if (str(o, "updated_at").isEmpty()) o.addProperty("updated_at", str(o, "created_at"));
            }
            for (String key : new String[]{"replies", "quote"}) comments(o.get(key));
        }
        return e;
    }

    /** The value of an access key of the user's access tree ("BR.dealers.3"): 0 none, 2 edit. */
    public static int access(JsonObject user, String key) {
        JsonArray level = user != null && user.has("access") ? user.getAsJsonArray("access") : new JsonArray();
        int value = 0;
        for (String name : key.split("\\.")) {
            JsonObject found = null;
            for (JsonElement e : level) if (name.equals(str(e.getAsJsonObject(), "name"))) found = e.getAsJsonObject();
            if (found == null) return 0;
            value = found.get("value").getAsInt();
            level = found.has("childs") ? found.getAsJsonArray("childs") : new JsonArray();
        }
        return value;
    }
}
