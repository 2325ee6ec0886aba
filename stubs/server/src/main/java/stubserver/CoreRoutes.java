/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the core paths: login and logout, the side menu's counts (computed from the store), brand
 * and country switching, the socket token and the password reset.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login, logout, the side menu's counts, brand and country switching, and the password reset
 * (forgot/email|phone -> a code kept here, printed to the console as the mail or SMS would carry it
 * -> forgot/verify/{hash} -> reset/{hash}).
 */
public class CoreRoutes implements Routes {

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** Reset codes by the hash handed to the app: username and code. */
    public final Map<String, String[]> resetCodes = new ConcurrentHashMap<>();
    /** Usernames by the password-reset hash of a verified code. */
    private final Map<String, String> verified = new ConcurrentHashMap<>();

    public CoreRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router r) {
        r.open("POST", "app/login", q -> {
            JsonObject user = store.find("users", "username", q.body("username"));
            if (user == null || !Json.str(user, "password").equals(q.body("password"))) {
                return Json.of("result", "wrong_credentials");
            }
            q.setCookie(r.login(user) + "; Path=/");
            return loginResult(user);
        });
        r.on("GET", "app/logout", q -> {
            r.logout(q);
            return Json.of("result", "success");
        });
        r.on("GET", "get-socket-token", q -> {
            String token = UUID.randomUUID().toString();
            store.object("socket_tokens").addProperty(token, Json.str(q.user, "id"));
            return Json.of("token", token);
        });
        r.on("GET", "app/menu-info", q -> {
            JsonObject answer = counts(q.user);
            answer.add("brands", q.user.get("brands"));
            answer.add("data", q.user.get("access"));
            answer.add("media_types", store.list("media_types"));
            answer.add("show_dashboard", q.user.get("showDashboard"));
            answer.add("discussionsCounters", store.object("discussions_counters"));
            int unseen = 0;
            for (JsonElement m : store.list("media")) unseen += Integer.parseInt("0" + Json.str(m.getAsJsonObject(), "new_count_internal"));
            answer.addProperty("unseen_media_count", String.valueOf(unseen));
            return answer;
        });
        r.on("POST", "app/switch", q -> {
            if (!q.body("brand_id").isEmpty()) q.user.addProperty("selected_brand_app", q.body("brand_id"));
            if (!q.body("country_id").isEmpty()) q.user.addProperty("selected_country_app", q.body("country_id"));
            return Json.of("result", "success", "selected_brand_app", Json.str(q.user, "selected_brand_app"),
                    "selected_country_app", Json.str(q.user, "selected_country_app"));
        });
        r.open("POST", "forgot/email", q -> forgot(q.body("username"), "email"));
        r.open("POST", "forgot/phone", q -> forgot(q.body("username"), "phone"));
        r.open("POST", "forgot/verify/{hash}", q -> {
            String[] pending = resetCodes.get(q.path.get("hash"));
            if (pending == null || !pending[1].equals(q.body("token"))) {
                return Json.of("success", "false", "message", "The code is not valid.");
            }
            resetCodes.remove(q.path.get("hash"));
            String resetHash = UUID.randomUUID().toString();
            verified.put(resetHash, pending[0]);
            return Json.of("success", "true", "password_reset_hash", resetHash);
        });
        r.open("POST", "reset/{hash}", q -> {
            String username = verified.get(q.path.get("hash"));
            if (username == null) return Json.of("success", "false", "message", "The reset link has expired.");
            if (!q.body("password").equals(q.body("password_confirmation"))) {
                return Json.of("success", "false", "message", "The passwords do not match.");
            }
            verified.remove(q.path.get("hash"));
            store.find("users", "username", username).addProperty("password", q.body("password"));
            return Json.of("success", "true", "message", "Your password has been changed.");
        });
    }

    private JsonObject forgot(String username, String channel) {
        JsonObject user = store.find("users", "username", username);
        if (user == null) return Json.of("success", "false", "message", "No user has that username.");
        String hash = UUID.randomUUID().toString();
        String code = String.format("%04d", random.nextInt(10000));
        resetCodes.put(hash, new String[]{username, code});
        System.out.println("reset code for " + username + " by " + channel + ": " + code);
        return Json.of("success", "true", "hash", hash);
    }

    /**
     * The side menu's counts of the user: the items of the user's own cart, the unread
     * notifications of the selected brand and country, and the direct messages that others sent
     * after the user last read each conversation.
     */
    private JsonObject counts(JsonObject user) {
        String id = Json.str(user, "id");
        int cart = 0;
        for (JsonElement group : CheckoutRoutes.cart(store, user)) cart += group.getAsJsonObject().getAsJsonArray("items").size();
        int notifications = 0;
        for (JsonElement e : store.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (Json.str(n, "userID").equals(id) && !Json.str(n, "read").equals("1")
                    && Json.str(n, "brand_id").equals(Json.str(user, "selected_brand_app"))
                    && Json.str(n, "brand_country_id").equals(Json.str(user, "selected_country_app"))) notifications++;
        }
        int messages = 0;
        for (JsonElement c : store.list("conversations")) messages += CheckoutRoutes.unread(store, c.getAsJsonObject(), user);
        return Json.of("cart_quantity", String.valueOf(cart), "notifications_unread", String.valueOf(notifications),
                "unread_direct_messages_count", String.valueOf(messages));
    }

    /** What app/login answers: the user without the password, the menu, media, discussions, contacts. */
    private JsonObject loginResult(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        JsonObject result = counts(user);
        result.addProperty("result", "success");
        result.addProperty("aws_s3_id", "us-east-1:local-identity-pool");
        result.add("user", copy);
        for (String name : new String[]{"menuSections", "media", "discussions", "contacts", "menu", "media_types"}) {
            JsonElement value = store.data.get(name);
            result.add(name, value == null ? new JsonArray() : value.deepCopy());
        }
        return result;
    }
}
