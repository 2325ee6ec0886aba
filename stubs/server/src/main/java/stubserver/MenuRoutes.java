/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the menu part's paths: notifications, two-factor approvals, push tokens, the dashboard and
 * its widgets, and the user's profile and settings.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server paths of the app's menu part: notifications (list with filters and paging, details,
 * read marks, snoozes, unread counts per brand country), two-factor approvals, push tokens, the
 * dashboard and its widgets, and the user's profile, notification settings, password and log.
 */
public class MenuRoutes implements Routes {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final int PAGE = 10;

    private final Store store;
    /** Push tokens by user id, as app/users/device-token last sent them. */
    public final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

    public MenuRoutes(Store store) {
        this.store = store;
        // Seed dates are given in days before today, so the date filters have something to find.
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        for (JsonElement e : store.list("notifications")) stamp(e.getAsJsonObject(), "created_at", now);
        for (JsonElement e : store.list("calendar_events")) stamp(e.getAsJsonObject(), "start_date", now);
        for (JsonElement e : store.list("users")) countUnread(e.getAsJsonObject());
    }

    private static void stamp(JsonObject o, String field, LocalDateTime now) {
        if (!o.has("days_ago")) return;
        LocalDateTime at = now.minusDays(o.get("days_ago").getAsLong());
        o.addProperty(field, at.format(STAMP));
        if (field.equals("start_date")) {
            o.addProperty("start", at.toLocalDate().toString());
            o.addProperty("end_date", at.plusHours(2).format(STAMP));
            o.addProperty("end", at.toLocalDate().toString());
        } else {
            o.addProperty("formated_created_at", at.format(DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm")));
        }
        o.remove("days_ago");
    }

    @Override
    public void register(Router r) {
        registerNotifications(r);
        registerDashboard(r);
        registerProfile(r);
    }

    // Notifications

    private void registerNotifications(Router r) {
        r.on("GET", "notifications", q -> Json.of("categories", store.list("notification_categories")));
        r.on("GET", "notifications/load", q -> {
            JsonArray found = new JsonArray();
            String search = q.query("search", "").toLowerCase();
            for (JsonObject n : own(q.user)) {
                LocalDate day = LocalDateTime.parse(Json.str(n, "created_at"), STAMP).toLocalDate();
                if (q.query.containsKey("start_date") && day.isBefore(LocalDate.parse(q.query.get("start_date"), US_DATE))) continue;
                if (q.query.containsKey("end_date") && day.isAfter(LocalDate.parse(q.query.get("end_date"), US_DATE))) continue;
                if (!status(n, q.query("group", "0"))) continue;
                if (!q.query("category", "0").equals("0") && !q.query.get("category").equals(Json.str(n, "category"))) continue;
                if (!search.isEmpty() && !(Json.str(n, "app_title") + " " + Json.str(n, "formated_text_trimmed")).toLowerCase().contains(search)) continue;
                found.add(n);
            }
            int page = Math.max(1, Integer.parseInt(q.query("page", "1")));
            JsonObject list = Json.page(found, (page - 1) * PAGE, PAGE);
            list.remove("nextSkip");
            list.addProperty("current_page", page);
            list.addProperty("last_page", Math.max(1, (found.size() + PAGE - 1) / PAGE));
            return Json.of("status", "success", "notifications", list);
        });
        r.on("GET", "notifications/notification/{id}", q -> {
            JsonObject n = mine(q.user, q.path.get("id"));
            if (n == null) {
                q.status(404);
                return Json.of("status", "not_found");
            }
            read(q.user, n);
            // The details screen reads the title and text as titleText and clearText, and shows
            // the category by its name; categoryId keeps the key it opens the place by.
            JsonObject details = n.deepCopy();
            details.addProperty("titleText", Json.str(n, "app_title"));
            details.addProperty("clearText", Json.str(n, "formated_text_trimmed"));
            for (JsonElement c : store.list("notification_categories")) {
                if (Json.str(c.getAsJsonObject(), "raw_category").equals(Json.str(n, "category"))) {
                    details.addProperty("category", Json.str(c.getAsJsonObject(), "name"));
                }
            }
            return details;
        });
        r.on("POST", "notifications/readed", q -> {
            JsonObject n = mine(q.user, q.body("notification"));
            if (n != null) read(q.user, n);
            return Json.of("status", n == null ? "not_found" : "success");
        });
        r.on("POST", "notifications/remind-later", q -> {
            JsonObject n = mine(q.user, q.body("id"));
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
            LocalDateTime until = switch (q.body("time")) {
                case "30-minutes" -> now.plusMinutes(30);
                case "1-hours" -> now.plusHours(1);
                case "6-hours" -> now.plusHours(6);
                case "tomorrow" -> now.toLocalDate().plusDays(1).atTime(9, 0);
                case "next-day" -> now.toLocalDate().plusDays(2).atTime(9, 0);
                case "custom" -> LocalDateTime.parse(q.body("date"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                default -> null;
            };
            if (n == null || until == null || !until.isAfter(now)) return Json.of("status", "fail");
            long seconds = ChronoUnit.SECONDS.between(now, until);
            // The stored delay counts from the notification's creation, as the details screen reads it.
            long created = LocalDateTime.parse(Json.str(n, "created_at"), STAMP).toEpochSecond(ZoneOffset.UTC);
            n.addProperty("delay", now.toEpochSecond(ZoneOffset.UTC) - created + seconds);
            n.add("delay_data", Json.of("until", until.format(STAMP)));
            return Json.of("status", "success", "delay", seconds);
        });
        r.on("POST", "users/secondary-login/app", q -> {
            for (JsonElement e : store.list("two_factor_requests")) {
                JsonObject t = e.getAsJsonObject();
                if (Json.str(t, "user_id").equals(Json.str(q.user, "id")) && Json.str(t, "token").equals(q.query("code", ""))
                        && Json.str(t, "country_id").equals(q.query("country_id", ""))) {
                    t.addProperty("approved", "1");
                    return Json.of("success", "true");
                }
            }
            // A wrong code is refused with an error status: the app knows a refusal only as an error answer.
            q.status(422);
            return Json.of("success", "false");
        });
        r.on("POST", "app/users/device-token", q -> {
            deviceTokens.put(Json.str(q.user, "id"), q.body("device_token"));
            return Json.of("result", "success");
        });
    }

    /** The session user's notifications in the selected brand and country, newest first. */
    private java.util.List<JsonObject> own(JsonObject user) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : store.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (Json.str(n, "userID").equals(Json.str(user, "id")) && Json.str(n, "brand_id").equals(Json.str(user, "selected_brand_app"))
                    && Json.str(n, "brand_country_id").equals(Json.str(user, "selected_country_app"))) list.add(n);
        }
        list.sort((a, b) -> Json.str(b, "created_at").compareTo(Json.str(a, "created_at")));
        return list;
    }

    private JsonObject mine(JsonObject user, String id) {
        JsonObject n = store.find("notifications", "id", id);
        return n != null && Json.str(n, "userID").equals(Json.str(user, "id")) ? n : null;
    }

    /** Status filter: 1 read, 2 unread, 3 snooze over, 4 snoozed now; anything else all. */
    private static boolean status(JsonObject n, String group) {
        long delay = n.has("delay") ? n.get("delay").getAsLong() : 0;
        long due = LocalDateTime.parse(Json.str(n, "created_at"), STAMP).toEpochSecond(ZoneOffset.UTC) + delay;
        long now = LocalDateTime.now(ZoneOffset.UTC).toEpochSecond(ZoneOffset.UTC);
        return switch (group) {
            case "1" -> Json.str(n, "read").equals("1");
            case "2" -> !Json.str(n, "read").equals("1");
            case "3" -> delay > 0 && due <= now;
            case "4" -> delay > 0 && due > now;
            default -> true;
        };
    }

    private void read(JsonObject user, JsonObject n) {
        n.addProperty("read", "1");
        countUnread(user);
    }

    /** Writes each brand country's unread count into the user, where the side menu reads it. */
    private void countUnread(JsonObject user) {
        if (!user.has("brands")) return;
        for (JsonElement b : user.getAsJsonArray("brands")) {
            for (JsonElement c : b.getAsJsonObject().getAsJsonArray("countries")) {
                int unread = 0;
                for (JsonElement e : store.list("notifications")) {
                    JsonObject n = e.getAsJsonObject();
                    if (Json.str(n, "userID").equals(Json.str(user, "id")) && !Json.str(n, "read").equals("1")
                            && Json.str(n, "brand_id").equals(Json.str(b.getAsJsonObject(), "brand_id"))
                            && Json.str(n, "brand_country_id").equals(Json.str(c.getAsJsonObject(), "country_id"))) unread++;
                }
                c.getAsJsonObject().addProperty("unread_notifications", String.valueOf(unread));
            }
        }
    }

    // Dashboard and widgets

    private void registerDashboard(Router r) {
        r.on("GET", "dash", q -> {
            JsonArray dashboards = new JsonArray();
            for (JsonElement e : store.list("dashboards")) {
                if (Json.str(e.getAsJsonObject(), "userID").equals(Json.str(q.user, "id"))) dashboards.add(e);
            }
            String first = dashboards.isEmpty() ? "" : Json.str(dashboards.get(0).getAsJsonObject(), "id");
            return Json.of("dashboards", dashboards, "defaultDashboardId", first);
        });
        r.on("GET", "widget/weather", q -> {
            JsonObject w = store.find("weather", "location_id", q.query("location_id", ""));
            if (w == null) return Json.of("status", "not_found");
            return Json.of("status", "success", "data", Json.of("location", Json.of("name", Json.str(w, "name")),
                    "cache", w.get("forecast").toString(), "timezone", Json.str(w, "timezone")));
        });
        r.on("GET", "widget/twitter/tweets", q -> {
            JsonArray tweets = new JsonArray();
            boolean after = !q.query.containsKey("endID");
            for (JsonElement e : store.list("tweets")) {
                JsonObject t = e.getAsJsonObject();
                if (!Json.str(t, "account").equals(q.query("account", ""))) continue;
                if (after && tweets.size() < 5) tweets.add(t);
                if (Json.str(t, "id").equals(q.query("endID", ""))) after = true;
            }
            String first = tweets.isEmpty() ? "" : Json.str(tweets.get(0).getAsJsonObject(), "id");
            String last = tweets.isEmpty() ? q.query("endID", "") : Json.str(tweets.get(tweets.size() - 1).getAsJsonObject(), "id");
            return Json.of("status", "success", "data", Json.of("tweets", tweets, "first", first, "last", last));
        });
        r.on("GET", "widget/production/data", q -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("widget_projects")) {
                JsonObject p = e.getAsJsonObject();
                if (p.getAsJsonArray("lists").contains(new com.google.gson.JsonPrimitive(q.query("data[type]", "")))) found.add(p);
            }
            int skip = Integer.parseInt(q.query("data[skip]", "0"));
            int take = Integer.parseInt(q.query("data[take]", "4"));
            JsonObject page = Json.page(found, skip, take);
            return Json.of("data", Json.of("total", String.valueOf(found.size()), "taked", String.valueOf(take),
                    "projects", page.get("data")));
        });
        r.on("GET", "widget/order", q -> orders(q, "myOrders"));
        r.on("GET", "widget/order-waiting", q -> orders(q, "waitingMe"));
        r.on("GET", "user/calendar-feeds", q -> {
            LocalDate start = day(q.query("start", ""));
            LocalDate end = day(q.query("end", ""));
            JsonArray events = new JsonArray();
            for (JsonElement e : store.list("calendar_events")) {
                LocalDate at = LocalDate.parse(Json.str(e.getAsJsonObject(), "start"));
                if ((start == null || !at.isBefore(start)) && (end == null || !at.isAfter(end))) events.add(e);
            }
            return events;
        });
        r.on("GET", "widget/dealer-count", q -> {
            int count = 0;
            for (JsonElement e : store.list("dealers")) {
                String type = q.query("selectedType", "");
                if (type.isEmpty() || type.equals(Json.str(e.getAsJsonObject(), "type"))) count++;
            }
            return Json.of("status", "success", "data", Json.of("count", String.valueOf(count)));
        });
        r.on("GET", "widget/lts/this-period-percent", q -> {
            JsonObject b = store.find("lts_budgets", "user_id", Json.str(q.user, "id"));
            if (b == null) return Json.of("status", "success", "data", Json.of("success", false));
            double budget = b.get("budget").getAsDouble() + b.get("rollover").getAsDouble();
            double spent = b.get("spent").getAsDouble();
            int year = LocalDate.now().getYear();
            return Json.of("status", "success", "data", Json.of("success", true, "name", q.query("name", ""),
                    "percent", String.valueOf(Math.round(budget == 0 ? 0 : (budget - spent) * 100 / budget)),
                    "budget", money(b.get("budget").getAsDouble()), "rollover", money(b.get("rollover").getAsDouble()),
                    "rollover_raw", Json.str(b, "rollover"), "lts", money(budget - spent), "lts_raw", String.valueOf(budget - spent),
                    "avgOrdersCount", Json.str(b, "avg_orders"), "continuityPeriod", Json.str(b, "period"),
                    "spent", money(spent), "spent_raw", Json.str(b, "spent"), "year", String.valueOf(year),
                    "previousYear", String.valueOf(year - 1), "nextYear", String.valueOf(year + 1)));
        });
        r.on("POST", "widget/fixture-widget-app", q -> {
            int units = 0;
            JsonArray locations = fixtureLocations(q);
            for (JsonElement e : locations) units += e.getAsJsonObject().get("sum").getAsInt();
            return Json.of("locations", String.valueOf(locations.size()), "units", String.valueOf(units));
        });
        r.on("POST", "widget/fixture-widget-data-app", q -> {
            JsonArray locations = fixtureLocations(q);
            int take = Integer.parseInt(q.body.has("take") ? q.body("take") : "10");
            int page = Math.max(1, Integer.parseInt(q.body.has("page") ? q.body("page") : "1"));
            JsonObject data = Json.page(locations, (page - 1) * take, take);
            return Json.of("locationData", Json.of("data", data.get("data"), "last_page", Math.max(1, (locations.size() + take - 1) / take)));
        });
        r.on("GET", "widget/media-page-logos", q -> {
            JsonArray pages = new JsonArray();
            for (JsonElement e : store.list("media")) {
                JsonObject m = e.getAsJsonObject();
                pages.add(Json.of("id", Json.str(m, "id"), "name", Json.str(m, "name"), "new_count", Json.str(m, "new_count_internal"), "image", m.get("image")));
            }
            return Json.of("data", Json.of("pages", pages));
        });
    }

    private JsonObject orders(Router.Request q, String list) {
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("widget_orders")) {
            if (Json.str(e.getAsJsonObject(), "list").equals(list)) found.add(e);
        }
        int size = Integer.parseInt(q.query("iDisplayLength", "10"));
        int page = Math.max(1, Integer.parseInt(q.query("page", "1")));
        JsonObject data = Json.page(found, (page - 1) * size, size);
        boolean more = page * size < found.size();
        return Json.of("status", "success", "data", data.get("data"), "loadMore", more, "nextPage", String.valueOf(page + 1));
    }

    private JsonArray fixtureLocations(Router.Request q) {
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("fixture_locations")) {
            JsonObject l = e.getAsJsonObject();
            if (Json.str(l, "kind").equals(q.body("kind")) && Json.str(l, "item_type").equals(q.body("item_type"))) found.add(l);
        }
        return found;
    }

    /** A date as the calendar widgets send it: 2026-3-1 or 03/01/2026. */
    private static LocalDate day(String text) {
        if (text.isEmpty()) return null;
        if (text.contains("/")) return LocalDate.parse(text, US_DATE);
        String[] p = text.split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static String money(double value) {
        return String.format(java.util.Locale.US, "$%,.2f", value);
    }

    // Profile

    private void registerProfile(Router r) {
        r.on("GET", "app/profile/general-information", q -> {
            JsonObject copy = q.user.deepCopy();
            copy.remove("password");
            return copy;
        });
        r.on("POST", "profile/index", q -> {
            for (String field : new String[]{"username", "first_name", "last_name", "phone_personal", "phone_home", "phone_office", "description"}) {
                if (q.body.has(field)) q.user.addProperty(field, q.body(field));
            }
            return Json.of("success", "true");
        });
        r.on("GET", "profile/notifications", q -> settings(q.user));
        r.on("POST", "profile/notification-setting", q -> {
            JsonObject s = settings(q.user);
            for (String field : new String[]{"email", "app", "notification-archive-days"}) {
                if (q.body.has(field)) s.addProperty(field, q.body(field));
            }
            if (q.body.has("country-id")) {
                for (JsonElement c : s.getAsJsonArray("country_notifications")) {
                    if (Json.str(c.getAsJsonObject(), "country_id").equals(q.body("country-id"))) c.getAsJsonObject().addProperty("value", q.body("country-notifications"));
                }
            }
            if (q.body.has("module-key")) {
                for (JsonElement m : s.getAsJsonArray("modules")) {
                    if (!Json.str(m.getAsJsonObject(), "key").equals(q.body("module-key"))) continue;
                    for (JsonElement e : m.getAsJsonObject().getAsJsonArray("settings")) {
                        JsonObject setting = e.getAsJsonObject();
                        if (Json.str(setting, "setting_key").equals(q.body("key"))
                                && (!q.body.has("key-secondary") || Json.str(setting, "sub_key").equals(q.body("key-secondary")))) {
                            setting.addProperty("value", q.body("module-key-setting"));
                        }
                    }
                }
            }
            return Json.of("status", "success");
        });
        r.on("POST", "profile/password", q -> {
            if (!Json.str(q.user, "password").equals(q.body("password"))) return Json.of("result", "fail", "message", "The current password is not correct.");
            if (!q.body("new_password").equals(q.body("new_password_confirmation"))) return Json.of("result", "fail", "message", "The new passwords do not match.");
            q.user.addProperty("password", q.body("new_password"));
            return Json.of("result", "success");
        });
        r.on("GET", "users/logs", q -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("user_logs")) {
                JsonObject log = e.getAsJsonObject();
                if (Json.str(log, "userID").equals(q.query("id", "")) && (!q.query.containsKey("type") || Json.str(log, "type").equals(q.query.get("type")))) found.add(log);
            }
            int skip = Integer.parseInt(q.query("skip", "0"));
            JsonObject page = Json.page(found, skip, PAGE);
            return Json.of("data", page.get("data"), "nextSkip", skip + page.getAsJsonArray("data").size());
        });
    }

    /** The user's notification settings, made from the seed's defaults on first use. */
    private JsonObject settings(JsonObject user) {
        JsonObject all = store.object("notification_settings");
        String id = Json.str(user, "id");
        if (!all.has(id)) all.add(id, store.object("notification_settings_default").deepCopy());
        return all.getAsJsonObject(id);
    }
}
