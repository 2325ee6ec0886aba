/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the dealers part's paths: a contact group's dealers (search, closest by distance, last
 * viewed), their modules, widgets, files, check-ins, logs and the widgets' lists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The server paths of the app's dealers part: the dealers of a contact group (search, closest,
 * last viewed, wrappers), a dealer's modules and the saves of their fields, duplicate blocks,
 * check-ins, the widgets' lists (fixtures, POP, logs, projects, seasonal data, users, budget, LTS,
 * files, broken-fixture reports) and ClosestDealersAPI, which LocationService calls at the root.
 */
public class DealersRoutes implements Routes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);

    private final Store store;
    private long viewCounter;

    public DealersRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router r) {
        r.on("POST", "contacts/dealer/{group}/search", q -> search(q.path.get("group"), q.body));
        r.on("GET", "contacts/index/{group}", q -> Json.of("groups", select("dealer_groups", g -> Json.str(g, "contact_group_id").equals(q.path.get("group")))));
        r.on("POST", "contacts/dealer/{group}/wrapper-items", q -> wrapperItems(q));
        r.open("POST", "ClosestDealersAPI", q -> closestDealersApi(q.body.getAsJsonObject("payload")));
        r.on("GET", "contacts/index/{group}/dealer-app", q -> dealerApp(q.path.get("group"), q.query("dealer_id", ""), q.user));
        r.on("POST", "contacts/index/{group}/widget-save", q -> widgetSave(q.body, q.user));
        r.on("POST", "contacts/index/{group}/report-problem", q -> {
            JsonObject report = q.body.deepCopy();
            report.addProperty("id", store.nextId("dealer_problem_reports"));
            report.addProperty("contact_group_id", q.path.get("group"));
            store.list("dealer_problem_reports").add(report);
            return Json.of("result", "success", "success", "true");
        });
        r.on("GET", "contacts/index/{group}/multiply-module", q -> {
            JsonObject count = duplicates(q.query("item_id", ""), q.query("module_id", ""));
            count.addProperty("duplicates", count.get("duplicates").getAsInt() + 1);
            return Json.of("result", "success");
        });
        r.on("GET", "contacts/index/{group}/remove-multiplied", q -> removeDuplicate(q.query("item_id", ""), q.query("module_id", ""), Integer.parseInt(q.query("order", "0"))));
        r.on("POST", "contacts/index/{group}/file-upload/multiple", q -> uploadFiles(q.body));
        r.on("POST", "contacts/index/{group}/widget-value-delete", q -> {
            boolean removed = store.list("dealer_widget_values").remove(store.find("dealer_widget_values", "id", q.body("value_id")));
            return Json.of("success", removed ? "true" : "false");
        });
        // After widget-value-delete: removes the file's stored copies; done once no value holds the file.
        r.on("POST", "contacts/index/{group}/file-delete", q -> {
            String folder = "/dealers/widgets/" + q.body("widget_id") + "/" + q.body("dealer_id") + "/" + q.body("hash") + "/";
            store.objects.keySet().removeIf(key -> key.contains(folder));
            boolean gone = !q.body("hash").isEmpty() && select("dealer_widget_values", v -> Json.str(v, "hash").equals(q.body("hash"))).isEmpty();
            return Json.of("success", gone ? "true" : "false");
        });

        // Comments of a check-in (section checkin; other sections fall through to their parts)
        r.on("GET", "global/comments", q -> !q.query("section", "").equals("checkin") ? null
                : Json.of("payload", Json.of("target", Json.of("id", q.query("referenceId", ""), "name", "",
                        "comments", checkinComments(q.query("referenceId", ""))))));
        r.on("GET", "global/more-comments", q -> !q.query("section", "").equals("checkin") ? null
                : moreCheckinComments(q.query("referenceId", ""), q.query("lastCommentDate", "")));
        r.on("POST", "global/comments/add", q -> {
            if (!q.body("section").equals("checkin")) return null;
            if (q.body("text").isBlank()) {
                q.status(422);
                return Json.of("success", "false");
            }
            JsonObject user = q.user;
            store.list("checkin_comments").add(Json.of("id", store.nextId("checkin_comments"), "target_id", q.body("targetId"),
                    "target_type", "checkin", "user_id", Json.str(user, "id"), "comment", q.body("text"), "text", q.body("text"),
                    "created_at", LocalDateTime.now().format(DATE), "files", q.body.get("files"),
                    "author", Json.of("id", Json.str(user, "id"), "first_name", Json.str(user, "first_name"), "last_name", Json.str(user, "last_name"), "stock_avatar", "1")));
            return Json.of("success", "true", "payload", Json.of("comments", checkinComments(q.body("targetId"))));
        });
        r.on("POST", "global/comments/edit", q -> {
            if (!q.body("section").equals("checkin")) return null;
            JsonObject comment = store.find("checkin_comments", "id", q.body("commentId"));
            if (comment == null || !Json.str(comment, "user_id").equals(Json.str(q.user, "id"))) return Json.of("success", "false");
            comment.addProperty("comment", q.body("text"));
            comment.addProperty("text", q.body("text"));
            comment.addProperty("updated_at", LocalDateTime.now().format(DATE));
            return Json.of("success", "true", "payload", Json.of("comment", Json.comments(comment.deepCopy())));
        });
        r.on("POST", "global/comments/delete", q -> {
            if (!q.body("section").equals("checkin")) return null;
            JsonObject comment = store.find("checkin_comments", "id", q.body("commentId"));
            if (comment == null || !Json.str(comment, "user_id").equals(Json.str(q.user, "id"))) return Json.of("success", "false");
            store.list("checkin_comments").remove(comment);
            return Json.of("success", "true");
        });

        // Check-ins
        r.on("GET", "contacts/pages/checkins/{group}/list/{dealer}/{take}", q -> {
            JsonArray all = select("checkins", c -> Json.str(c, "dealer_id").equals(q.path.get("dealer")));
            List<JsonElement> sorted = new ArrayList<>();
            all.forEach(sorted::add);
            sorted.sort(Comparator.comparing((JsonElement c) -> Long.parseLong(Json.str(c.getAsJsonObject(), "id"))).reversed());
            JsonArray newestFirst = new JsonArray();
            sorted.forEach(newestFirst::add);
            JsonObject page = page(newestFirst, q.query("skip", "0"), Integer.parseInt(q.path.get("take")));
            return Json.of("checkins", page.get("data"), "data", Json.of("total", page.get("total"), "nextSkip", page.get("next_skip")));
        });
        r.on("GET", "contacts/pages/checkins/{group}/checkin/{id}", q -> {
            JsonObject checkIn = "0".equals(q.path.get("id")) ? new JsonObject() : store.find("checkins", "id", q.path.get("id"));
            if (checkIn == null) return Json.of("result", "not_found");
            return Json.of("checkin", checkInWithFields(checkIn, q.path.get("group"), q.user));
        });
        r.on("POST", "contacts/pages/checkins/{group}/save", q -> saveCheckIn(q.path.get("group"), q.body, q.user));
        r.on("POST", "contacts/pages/checkins/delete/{id}", q -> {
            boolean removed = store.list("checkins").remove(store.find("checkins", "id", q.path.get("id")));
            return Json.of("result", removed ? "success" : "not_found");
        });

        // Accounting
        r.on("GET", "contacts/pages/accounting/{group}/period-budget/{dealer}", q -> {
            JsonObject budget = store.find("dealer_budgets", "dealer_id", q.path.get("dealer"));
            return budget != null ? budget : Json.of("periodBudget", new JsonArray(), "categoriesOut", new JsonArray());
        });
        r.on("POST", "accounting/budget-info/basic-overview", q -> {
            JsonObject overview = store.find("dealer_accounting", "object_id", q.body("object_id"));
            if (overview == null) return Json.of("objectGraphs", new JsonArray(), "previousYear", "false", "nextYear", "false");
            JsonObject answer = overview.deepCopy();
            if (!q.body("period_code").isEmpty()) answer.addProperty("current_period", q.body("period_code"));
            return answer;
        });

        // A dealer's order history: the orders part's order_history sent to the dealer; other lists go on to OrdersRoutes.
        r.on("GET", "approvals/orders/order-list", q -> {
            if (q.query("dealerID", "").isEmpty()) return null;
            JsonObject dealer = store.find("dealers", "id", q.query("dealerID", ""));
            String index = dealer == null ? "" : Json.str(dealer, "dealer_index");
            JsonArray all = select("order_history", o -> Json.str(o, "recipient_id").equals(q.query("dealerID", ""))
                    || (!index.isEmpty() && Json.str(o, "recipient_index").equals(index)));
            int take = Integer.parseInt(q.query("take", "20"));
            JsonObject page = pageByNumber(all, q.query("page", "1"), take, false);
            int current = page.get("current_page").getAsInt();
            page.addProperty("next_skip", String.valueOf(Math.min(all.size(), current * take)));
            return page;
        });

        // The dealer's custom sizes, kept in the orders part's custom_sizes by recipient.
        r.on("GET", "custom-sizes/custom-sizes/{dealer}/dealer", q -> {
            JsonArray all = select("custom_sizes", c -> "dealer".equals(Json.str(c, "recipient_type"))
                    && Json.str(c, "recipient_id").equals(q.path.get("dealer")) && matches(c, q.query("search", ""), "")
                    && (q.query("type", "").isEmpty() || Json.str(c, "type").equals(q.query("type", ""))));
            return Json.of("customSizes", pageByNumber(all, q.query("page", "1"), Integer.parseInt(q.query("pagination", "10")), false));
        });

        // Fixtures
        r.on("GET", "contacts/pages/fixtures/load-categories", q -> Json.of("categories", store.list("fixture_categories")));
        r.on("GET", "fixtures/admin/inventories/fixture-inventory/{dealer}/dealer/large-fix", q -> {
            JsonArray all = select("dealer_fixture_inventories", f -> Json.str(f, "dealer_id").equals(q.path.get("dealer"))
                    && matches(f.getAsJsonObject("fixture"), q.query("search", ""), q.query("categories", "")));
            return Json.of("fixtures", pageByNumber(all, q.query("page", "1"), Integer.parseInt(q.query("paginate", "10")), false));
        });
        r.on("GET", "fixtures/admin/inventories/load-all-fixtures/{dealer}/dealer/app", q -> {
            JsonArray all = select("fixtures_catalog", f -> matches(f, q.query("search", ""), q.query("categories", "")));
            return Json.of("fixtures", pageByNumber(all, q.query("page", "1"), 20, true));
        });
        r.on("POST", "fixtures/admin/inventories/add-fixtures/{dealer}/dealer/{product}", q -> addFixture(q.path.get("dealer"), q.path.get("product"), q.body));
        r.on("GET", "fixtures/admin/settings/broken-fixture-custom-fields", q -> Json.of(
                "customFields", select("broken_fixture_fields", f -> Json.str(f, "service_type").equals(q.query("serviceType", ""))),
                "brokenMessages", store.list("broken_fixture_messages")));
        r.on("GET", "fixtures/admin/settings/check-quantity", q -> {
            // itemType/itemId name the inventory's holder (a dealer), fixtureId its fixture.
            JsonArray held = select("dealer_fixture_inventories", f -> Json.str(f, "dealer_id").equals(q.query("itemId", ""))
                    && Json.str(f, "fixture_id").equals(q.query("fixtureId", "")));
            JsonObject inventory = held.isEmpty() ? null : held.get(0).getAsJsonObject();
            int quantity = inventory == null ? 0 : inventory.get("quantity").getAsInt();
            int pending = 0;
            for (JsonElement e : select("broken_fixture_reports", b -> inventory != null && Json.str(b, "broken_fixture_inventory_id").equals(Json.str(inventory, "id"))
                    && Json.str(b, "service_type").equals("transfers") && Json.str(b, "approval_state").equals("pending"))) {
                pending += Integer.parseInt(Json.str(e.getAsJsonObject(), "broken_fixture_quantity").isEmpty() ? "0" : Json.str(e.getAsJsonObject(), "broken_fixture_quantity"));
            }
            return Json.of("pendingQuantity", pending, "fixtureQuantity", quantity,
                    "pendingText", pending > 0 ? pending + " already requested for transfer" : "");
        });
        r.on("POST", "contacts/pages/fixtures/broken-fixture-report/{dealer}/dealer", q -> {
            JsonObject report = q.body.deepCopy();
            JsonObject inventory = store.find("dealer_fixture_inventories", "id", q.body("broken_fixture_inventory_id"));
            report.addProperty("id", store.nextId("broken_fixture_reports"));
            report.addProperty("dealer_id", q.path.get("dealer"));
            report.addProperty("fixture_name", inventory == null ? "" : Json.str(inventory.getAsJsonObject("fixture"), "name"));
            report.addProperty("service_type", q.body("service_type").isEmpty() ? "reports" : q.body("service_type"));
            report.addProperty("user_full_name", Json.str(q.user, "first_name") + " " + Json.str(q.user, "last_name"));
            report.addProperty("date", LocalDateTime.now().format(DATE));
            report.addProperty("approval_state", "pending");
            report.addProperty("approval_status_id", "1");
            store.list("broken_fixture_reports").add(report);
            return Json.of("result", "success", "id", Json.str(report, "id"));
        });
        r.on("GET", "contacts/pages/fixtures/broken-fixture-reports/{dealer}/dealer", q ->
                Json.of("reports", select("broken_fixture_reports", b -> Json.str(b, "dealer_id").equals(q.path.get("dealer")))));
        r.on("GET", "contacts/pages/fixtures/broken-fixture-report-information/{id}", q -> reportInformation(q.path.get("id")));

        // POP inventory, logs, projects, users, seasonal data
        r.on("GET", "contacts/pages/pops/{group}/pop-inventory/{dealer}/large-pop/{take}", q -> {
            JsonArray all = select("dealer_pops", p -> Json.str(p, "dealer_id").equals(q.path.get("dealer"))
                    && matches(p, q.query("search", ""), q.query("categories", "")));
            JsonObject page = page(all, q.query("skip", "0"), Integer.parseInt(q.path.get("take")));
            return Json.of("pops", page.get("data"), "data", Json.of("next_skip", page.get("next_skip"), "total", page.get("total")));
        });
        r.on("GET", "contacts/pages/pops/{group}/load-categories", q -> Json.of("categories", store.list("pop_categories")));
        r.on("GET", "contacts/pages/dealer_logs/{group}/dealer-logs/{dealer}", q -> {
            String search = q.query("search", "").toLowerCase(Locale.ROOT);
            JsonArray all = select("dealer_logs", l -> Json.str(l, "dealer_id").equals(q.path.get("dealer"))
                    && Json.str(l, "user").toLowerCase(Locale.ROOT).contains(search)
                    && (q.query("type", "").isEmpty() || Json.str(l, "type").equals(q.query("type", ""))));
            JsonArray newestFirst = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject log = all.get(i).getAsJsonObject().deepCopy();
                log.addProperty("date", Json.ago(Json.str(log, "date")));
                newestFirst.add(log);
            }
            JsonObject page = page(newestFirst, q.query("skip", "0"), Integer.parseInt(q.query("take", "20")));
            return Json.of("logs", page.get("data"), "data", Json.of("total", page.get("total"), "next_skip", page.get("next_skip")));
        });
        r.on("GET", "contacts/pages/production/{group}/projects/{dealer}", q -> {
            JsonObject page = page(select("dealer_projects", p -> Json.str(p, "recipient_id").equals(q.path.get("dealer"))),
                    q.query("skip", "0"), Integer.parseInt(q.query("take", "20")));
            return Json.of("projects", page.get("data"), "data", Json.of("total", page.get("total"), "next_skip", page.get("next_skip")));
        });
        r.on("POST", "contacts/pages/users/{group}/users/{dealer}", q -> {
            JsonObject dealer = store.find("dealers", "id", q.path.get("dealer"));
            JsonArray ids = dealer == null || !dealer.has("user_ids") ? new JsonArray() : dealer.getAsJsonArray("user_ids");
            JsonArray users = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject user = store.find("users", "id", id.getAsString());
                if (user == null) continue;
                JsonObject copy = user.deepCopy();
                for (String secret : new String[]{"password", "access", "brands"}) copy.remove(secret);
                copy.addProperty("name", Json.str(user, "first_name") + " " + Json.str(user, "last_name"));
                users.add(copy);
            }
            JsonObject page = page(users, q.query("skip", "0"), Integer.parseInt(q.query("take", "20")));
            return Json.of("data", page.get("data"), "nextSkip", page.get("next_skip"), "total", page.get("total"));
        });
        r.on("GET", "contacts/pages/seasonal/{group}/data/{dealer}", q -> seasonalData(q.path.get("dealer"), q.query("widget_id", "")));
        r.on("POST", "contacts/pages/seasonal/{group}/data/{dealer}", q -> saveSeasonalData(q.path.get("dealer"), q.body));
    }

    // Dealers

    private JsonObject search(String group, JsonObject body) {
        String tokens = Json.str(body, "searchTokens");
        String lat = Json.str(body, "latitude");
        if (tokens.contains("last_accessed")) {
            List<JsonObject> viewed = new ArrayList<>();
            for (JsonElement e : dealersOf(group, "")) {
                if (e.getAsJsonObject().has("viewed_at")) viewed.add(e.getAsJsonObject());
            }
            viewed.sort(Comparator.comparingLong((JsonObject d) -> d.get("viewed_at").getAsLong()).reversed());
            JsonArray data = new JsonArray();
            viewed.stream().limit(10).forEach(d -> data.add(row(d, "", "")));
            return Json.of("data", data, "total", String.valueOf(data.size()));
        }
        if (!lat.isEmpty()) {
            String lon = Json.str(body, "longitude");
            boolean allGroups = "1".equals(Json.str(body, "searchAllDealers"));
            List<JsonObject> near = closest(allGroups ? null : group, Json.str(body, "groupId"), lat, lon,
                    Json.str(body, "distance").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(Json.str(body, "distance")));
            int take = Json.str(body, "take").isEmpty() ? near.size() : Integer.parseInt(Json.str(body, "take"));
            JsonArray data = new JsonArray();
            near.stream().filter(d -> text(d).contains(Json.str(body, "search").toLowerCase(Locale.ROOT)))
                    .limit(take).forEach(d -> data.add(row(d, lat, lon)));
            return Json.of("data", data, "total", String.valueOf(data.size()));
        }
        String search = Json.str(body, "search").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : dealersOf(group, Json.str(body, "groupId"))) {
            JsonObject d = e.getAsJsonObject();
            if (text(d).contains(search)) found.add(row(d, "", ""));
        }
        int skip = Json.str(body, "skip").isEmpty() ? 0 : Integer.parseInt(Json.str(body, "skip"));
        int take = Json.str(body, "take").isEmpty() ? 20 : Integer.parseInt(Json.str(body, "take"));
        return pageWithIntSkip(found, skip, take);
    }

    /** What a search looks in: name, index and address, lower case. */
    private static String text(JsonObject dealer) {
        return (Json.str(dealer, "name") + " " + Json.str(dealer, "dealer_index") + " " + Json.str(dealer, "primary_address")).toLowerCase(Locale.ROOT);
    }

    /** The dealers (wrappers included) of a contact group, in one filter group when groupId is set. */
    private JsonArray dealersOf(String group, String filterGroup) {
        return select("dealers", d -> (group == null || Json.str(d, "contactGroupId").equals(group))
                && (filterGroup.isEmpty() || "0".equals(filterGroup) || Json.str(d, "group_id").equals(filterGroup)));
    }

    /** The dealers within km of the point, nearest first; wrappers have no place and are left out. */
    private List<JsonObject> closest(String group, String filterGroup, String lat, String lon, double km) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : dealersOf(group, filterGroup == null ? "" : filterGroup)) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("fields")) continue;
            if (distance(d, lat, lon) <= km) near.add(d);
        }
        near.sort(Comparator.comparingDouble(d -> distance(d, lat, lon)));
        return near;
    }

    private JsonObject row(JsonObject dealer, String lat, String lon) {
        JsonObject copy = dealer.deepCopy();
        copy.remove("user_ids");
        copy.remove("viewed_at");
        // In metres, as the app's Formatter.formatDistance reads it.
        if (!lat.isEmpty()) copy.addProperty("distance", String.format(Locale.US, "%.0f", distance(dealer, lat, lon) * 1000));
        return copy;
    }

    /** Kilometres between a dealer and a point (haversine). */
    static double distance(JsonObject dealer, String lat, String lon) {
        double lat1 = Math.toRadians(Double.parseDouble(Json.str(dealer, "latitude")));
        double lat2 = Math.toRadians(Double.parseDouble(lat));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(lon) - Double.parseDouble(Json.str(dealer, "longitude")));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The dealers of a wrapper: those of the group whose attributes hold every field of the wrapper. */
    private JsonObject wrapperItems(Router.Request q) {
        JsonObject fields = q.body("fields").isEmpty() ? new JsonObject() : JsonParser.parseString(q.body("fields")).getAsJsonObject();
        String search = q.body("search").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : dealersOf(q.path.get("group"), q.body("groupId"))) {
            JsonObject d = e.getAsJsonObject();
            JsonObject attributes = d.has("attributes") ? d.getAsJsonObject("attributes") : null;
            if (attributes == null || !Json.str(d, "name").toLowerCase(Locale.ROOT).contains(search)) continue;
            boolean all = true;
            for (String key : fields.keySet()) all &= Json.str(fields, key).equals(Json.str(attributes, key));
            if (all) found.add(row(d, "", ""));
        }
        return pageWithIntSkip(found, q.body("skip").isEmpty() ? 0 : Integer.parseInt(q.body("skip")), 20);
    }

    /** What LocationService reads: a JSON array of the dealers near the point, within radius km. */
    private JsonArray closestDealersApi(JsonObject payload) {
        String lat = Json.str(payload, "latitude");
        String lon = Json.str(payload, "longitude");
        JsonObject user = store.find("users", "id", Json.str(payload, "userId"));
        JsonArray data = new JsonArray();
        for (JsonObject d : closest(null, null, lat, lon, Double.parseDouble(Json.str(payload, "radius")))) {
            if ("true".equals(Json.str(payload, "accessControl")) && Json.access(user, "BR.dealers." + Json.str(d, "contactGroupId")) == 0) continue;
            data.add(row(d, lat, lon));
        }
        return data;
    }

    // A dealer's modules and their fields

    private JsonObject dealerApp(String group, String dealerId, JsonObject user) {
        JsonObject dealer = store.find("dealers", "id", dealerId);
        if (dealer == null) return Json.of("success", false);
        dealer.addProperty("viewed_at", ++viewCounter);
        log(dealerId, user, "1", "Viewed the dealer");
        JsonArray modules = new JsonArray();
        for (JsonElement e : select("dealer_modules", m -> Json.str(m, "contact_group_id").equals(group))) {
            JsonObject module = e.getAsJsonObject().deepCopy();
            module.addProperty("duplicates", String.valueOf(duplicates(dealerId, Json.str(module, "id")).get("duplicates").getAsInt()));
            for (JsonElement w : module.getAsJsonArray("widgets")) {
                JsonObject widget = w.getAsJsonObject();
                // Editable where the seed's widget allows it and the user may edit the group's dealers (access 2).
                widget.addProperty("itemAccessEdit", !"false".equals(Json.str(widget, "itemAccessEdit")) && Json.access(user, "BR.dealers." + group) == 2);
                widget.add("values", select("dealer_widget_values", v -> Json.str(v, "dealer_id").equals(dealerId)
                        && Json.str(v, "widget_id").equals(Json.str(widget, "id"))));
            }
            modules.add(module);
        }
        JsonObject answer = row(dealer, "", "");
        answer.add("modules", modules);
        return Json.of("success", true, "dealer", answer);
    }

    /**
     * Saves one field value of a dealer (dealer_id, widget_id, order): text as it is, a dropdown's
     * [optionId] as the option's name, a file's "{name,hash,size}" with its parts.
     */
    private JsonObject widgetSave(JsonObject body, JsonObject user) {
        String dealerId = Json.str(body, "dealer_id");
        String widgetId = Json.str(body, "widget_id");
        String order = Json.str(body, "order").isEmpty() ? "0" : Json.str(body, "order");
        JsonObject value = null;
        for (JsonElement e : select("dealer_widget_values", v -> Json.str(v, "dealer_id").equals(dealerId)
                && Json.str(v, "widget_id").equals(widgetId) && Json.str(v, "order").equals(order))) {
            value = e.getAsJsonObject();
        }
        if (value == null) {
            value = Json.of("id", store.nextId("dealer_widget_values"), "dealer_id", dealerId, "widget_id", widgetId,
                    "order", Integer.parseInt(order), "context", "", "createdAt", LocalDateTime.now().format(DATE));
            store.list("dealer_widget_values").add(value);
        }
        JsonElement raw = body.get("value");
        if (raw != null && raw.isJsonArray()) {
            JsonObject option = option(widgetId, raw.getAsJsonArray().size() > 0 ? raw.getAsJsonArray().get(0).getAsString() : "");
            value.addProperty("value", option == null ? "" : Json.str(option, "value"));
            value.addProperty("option_id", option == null ? "" : Json.str(option, "id"));
        } else {
            String text = raw == null || raw.isJsonNull() ? "" : raw.getAsString();
            value.addProperty("value", text);
            if (text.startsWith("{")) {
                JsonObject file = JsonParser.parseString(text).getAsJsonObject();
                for (String key : new String[]{"name", "hash", "size"}) value.addProperty(key, Json.str(file, key));
            }
            for (String key : new String[]{"street_number", "street_name", "city", "administrative_area_level_1", "postal_code", "country", "latitude", "longitude"}) {
                if (body.has(key)) value.addProperty(key, Json.str(body, key));
            }
        }
        log(dealerId, user, "4", "Changed a field");
        JsonArray data = new JsonArray();
        data.add(value);
        return Json.of("result", Json.of("success", "true"), "data", data);
    }

    /** The dropdown option of a widget (any module) by id. */
    private JsonObject option(String widgetId, String optionId) {
        for (JsonElement m : store.list("dealer_modules")) {
            for (JsonElement w : m.getAsJsonObject().getAsJsonArray("widgets")) {
                if (!Json.str(w.getAsJsonObject(), "id").equals(widgetId) || !w.getAsJsonObject().has("options")) continue;
                for (JsonElement o : w.getAsJsonObject().getAsJsonArray("options")) {
                    if (Json.str(o.getAsJsonObject(), "id").equals(optionId)) return o.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The duplicate count of a module of a dealer, made at 0 when missing. */
    private JsonObject duplicates(String dealerId, String moduleId) {
        for (JsonElement e : store.list("dealer_module_duplicates")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "dealer_id").equals(dealerId) && Json.str(o, "module_id").equals(moduleId)) return o;
        }
        JsonObject o = Json.of("dealer_id", dealerId, "module_id", moduleId, "duplicates", 0);
        store.list("dealer_module_duplicates").add(o);
        return o;
    }

    /** Drops duplicate block `order` of a module: its values go, later blocks move one down. */
    private JsonObject removeDuplicate(String dealerId, String moduleId, int order) {
        JsonObject count = duplicates(dealerId, moduleId);
        if (order < 1 || order > count.get("duplicates").getAsInt()) return Json.of("result", "not_found");
        JsonObject module = store.find("dealer_modules", "id", moduleId);
        List<String> widgetIds = new ArrayList<>();
        for (JsonElement w : module.getAsJsonArray("widgets")) widgetIds.add(Json.str(w.getAsJsonObject(), "id"));
        JsonArray values = store.list("dealer_widget_values");
        for (int i = values.size() - 1; i >= 0; i--) {
            JsonObject v = values.get(i).getAsJsonObject();
            if (!Json.str(v, "dealer_id").equals(dealerId) || !widgetIds.contains(Json.str(v, "widget_id"))) continue;
            int valueOrder = v.get("order").getAsInt();
            if (valueOrder == order) values.remove(i);
            else if (valueOrder > order) v.addProperty("order", valueOrder - 1);
        }
        count.addProperty("duplicates", count.get("duplicates").getAsInt() - 1);
        return Json.of("result", "success");
    }

    /** Adds the files of a multiple upload (already put in S3 by the app) as values of the widget. */
    private JsonObject uploadFiles(JsonObject body) {
        JsonArray data = new JsonArray();
        JsonObject files = body.has("files") ? body.getAsJsonObject("files") : new JsonObject();
        for (String hash : files.keySet()) {
            JsonObject file = files.getAsJsonObject(hash);
            JsonObject value = Json.of("id", store.nextId("dealer_widget_values"), "dealer_id", Json.str(body, "dealer_id"),
                    "widget_id", Json.str(body, "widget_id"), "order", 0, "context", "", "name", Json.str(file, "name"),
                    "hash", Json.str(file, "hash"), "size", Json.str(file, "size"), "value", Json.str(file, "name"),
                    "path", "dealers/widgets/" + Json.str(body, "widget_id") + "/" + Json.str(body, "dealer_id"),
                    "createdAt", LocalDateTime.now().format(DATE));
            store.list("dealer_widget_values").add(value);
            data.add(value);
        }
        return Json.of("result", Json.of("success", "true"), "data", data);
    }

    /** A log entry; lang holds the entry's text, as the history widgets show it. */
    private void log(String dealerId, JsonObject user, String type, String lang) {
        store.list("dealer_logs").add(Json.of("dealer_id", dealerId, "user_id", Json.str(user, "id"), "type", type, "lang", lang,
                "user", Json.str(user, "first_name") + " " + Json.str(user, "last_name"), "date", LocalDateTime.now().format(DATE)));
    }

    // Check-ins

    /** A check-in with the group's custom fields, each with its stored answer in values_list. */
    private JsonObject checkInWithFields(JsonObject checkIn, String group, JsonObject user) {
        JsonObject answer = checkIn.deepCopy();
        JsonObject stored = checkIn.has("fields") ? checkIn.getAsJsonObject("fields") : new JsonObject();
        answer.remove("fields");
        JsonArray fields = new JsonArray();
        for (JsonElement e : select("checkin_fields", f -> Json.str(f, "contact_group_id").equals(group))) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            JsonArray values = new JsonArray();
            JsonElement value = stored.get(Json.str(field, "id"));
            List<String> ids = new ArrayList<>();
            if (value != null && value.isJsonArray()) value.getAsJsonArray().forEach(v -> ids.add(v.getAsString()));
            else if (value != null) ids.add(value.getAsString());
            for (String id : ids) {
                String name = id;
                if (field.has("options")) {
                    for (JsonElement o : field.getAsJsonArray("options")) {
                        if (Json.str(o.getAsJsonObject(), "id").equals(id)) name = Json.str(o.getAsJsonObject(), "name");
                    }
                }
                values.add(Json.of("value", id, "name", name));
            }
            if (values.isEmpty()) values.add(Json.of("value", "", "name", ""));
            JsonArray valuesList = new JsonArray();
            valuesList.add(values);
            field.add("values_list", valuesList);
            fields.add(field);
        }
        answer.add("customFields", fields);
        answer.addProperty("editAvailable", Json.access(user, "BR.dealers." + group) == 2);
        return answer;
    }

    private JsonObject saveCheckIn(String group, JsonObject body, JsonObject user) {
        JsonObject checkIn = store.find("checkins", "id", Json.str(body, "checkin_id"));
        if (checkIn == null) {
            LocalDateTime now = LocalDateTime.now();
            checkIn = Json.of("id", store.nextId("checkins"), "dealer_id", Json.str(body, "dealer_id"), "contact_group_id", group,
                    "user", Json.str(user, "first_name") + " " + Json.str(user, "last_name"), "created_at", now.format(DATE),
                    "createdAtFormated", now.format(SHORT_DATE), "latitude", Json.str(body, "latitude"),
                    "longitude", Json.str(body, "longitude"), "forced", Json.str(body, "forced"), "draft", 0, "images", new JsonArray());
            store.list("checkins").add(checkIn);
        }
        boolean reminder = "1".equals(Json.str(body, "reminder"));
        checkIn.addProperty("reminder", reminder ? 1 : 0);
        checkIn.addProperty("reminder_date", reminder ? Json.str(body, "reminder_date") : "");
        checkIn.addProperty("reminder_label", reminder ? Json.str(body, "reminder_date") : "");
        checkIn.addProperty("follow_up", "1".equals(Json.str(body, "follow_up")) ? 1 : 0);
        checkIn.addProperty("follow_up_notes", Json.str(body, "follow_up_notes"));
        checkIn.addProperty("draft", 0);
        JsonObject fields = body.has("fields") ? body.getAsJsonObject("fields") : new JsonObject();
        checkIn.add("fields", fields);
        StringBuilder notes = new StringBuilder();
        for (JsonElement e : select("checkin_fields", f -> Json.str(f, "contact_group_id").equals(group) && Json.str(f, "type").equals("textarea"))) {
            String text = Json.str(fields, Json.str(e.getAsJsonObject(), "id"));
            if (!text.isEmpty()) notes.append(notes.length() > 0 ? "\n" : "").append(text);
        }
        checkIn.addProperty("notes", notes.toString());
        checkIn.addProperty("short_notes", notes.length() > 60 ? notes.substring(0, 60) + "…" : notes.toString());
        return Json.of("result", "success", "checkin", Json.of("id", Json.str(checkIn, "id")));
    }

    // Fixtures

    private JsonObject addFixture(String dealerId, String productId, JsonObject body) {
        JsonObject product = store.find("fixtures_catalog", "id", productId);
        if (product == null) return Json.of("status", "error");
        int quantity = Integer.parseInt(Json.str(body, "assignedQty").isEmpty() ? "1" : Json.str(body, "assignedQty"));
        for (JsonElement e : select("dealer_fixture_inventories", f -> Json.str(f, "dealer_id").equals(dealerId) && Json.str(f, "fixture_id").equals(productId))) {
            JsonObject inventory = e.getAsJsonObject();
            inventory.addProperty("quantity", inventory.get("quantity").getAsInt() + quantity);
            return Json.of("status", "success");
        }
        JsonObject fixture = Json.of("id", Integer.parseInt(productId), "name", Json.str(product, "name"), "sku", Json.str(product, "sku"),
                "price", Double.parseDouble(Json.str(product, "price")), "category_id", Json.str(product, "category_id"),
                "images", new JsonArray(), "inventoryImages", new JsonArray());
        store.list("dealer_fixture_inventories").add(Json.of("id", Integer.parseInt(store.nextId("dealer_fixture_inventories")),
                "dealer_id", dealerId, "item_type", "dealer", "item_id", dealerId, "fixture_id", productId, "quantity", quantity, "checkin_id", Json.str(body, "checkinId"),
                "fixture", fixture, "items", new JsonArray()));
        return Json.of("status", "success");
    }

    private JsonObject reportInformation(String id) {
        JsonObject report = store.find("broken_fixture_reports", "id", id);
        if (report == null) return Json.of("customFields", new JsonArray(), "files", new JsonArray());
        JsonObject given = report.has("field") && report.get("field").isJsonObject() ? report.getAsJsonObject("field") : new JsonObject();
        JsonArray fields = new JsonArray();
        for (JsonElement e : store.list("broken_fixture_fields")) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            if (!given.has(Json.str(field, "id"))) continue;
            JsonElement value = given.get(Json.str(field, "id"));
            field.addProperty("value", value.isJsonPrimitive() ? value.getAsString() : value.toString());
            fields.add(field);
        }
        return Json.of("customFields", fields, "files", report.has("files") ? report.get("files") : new JsonArray());
    }

    /** Whether a record's name holds the search text and, when categories are given ("0": all), its category_id is one of them. */
    private static boolean matches(JsonObject item, String search, String categories) {
        if (item == null || !Json.str(item, "name").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) return false;
        if (categories.isBlank() || categories.trim().equals("0")) return true;
        for (String id : categories.split(",")) {
            if (id.trim().equals(Json.str(item, "category_id"))) return true;
        }
        return false;
    }

    // Seasonal data

    private JsonObject seasonalData(String dealerId, String widgetId) {
        JsonArray options = new JsonArray();
        for (JsonElement e : store.list("seasonal_options")) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            option.add("values", select("seasonal_values", v -> Json.str(v, "dealer_id").equals(dealerId)
                    && Json.str(v, "option_id").equals(Json.str(option, "id"))));
            options.add(option);
        }
        return Json.of("categories", select("seasonal_categories", c -> widgetId.isEmpty() || Json.str(c, "widget_id").equals(widgetId)),
                "options", options, "seasons", store.list("seasons"));
    }

    /** seasons: {optionId: {seasonId: quantity}} (type 1), {optionId: [seasonIds]} (2) or {optionId: seasonId} (3). */
    private JsonObject saveSeasonalData(String dealerId, JsonObject body) {
        JsonObject seasons = body.has("seasons") ? body.getAsJsonObject("seasons") : new JsonObject();
        JsonArray values = store.list("seasonal_values");
        for (String optionId : seasons.keySet()) {
            for (int i = values.size() - 1; i >= 0; i--) {
                JsonObject v = values.get(i).getAsJsonObject();
                if (Json.str(v, "dealer_id").equals(dealerId) && Json.str(v, "option_id").equals(optionId)) values.remove(i);
            }
            JsonElement chosen = seasons.get(optionId);
            if (chosen.isJsonObject()) {
                for (String seasonId : chosen.getAsJsonObject().keySet()) {
                    addSeasonValue(dealerId, optionId, seasonId, Json.str(chosen.getAsJsonObject(), seasonId));
                }
            } else if (chosen.isJsonArray()) {
                chosen.getAsJsonArray().forEach(s -> addSeasonValue(dealerId, optionId, s.getAsString(), "1"));
            } else {
                addSeasonValue(dealerId, optionId, chosen.getAsString(), "1");
            }
        }
        return Json.of("status", "success", "result", "success");
    }

    private void addSeasonValue(String dealerId, String optionId, String seasonId, String value) {
        store.list("seasonal_values").add(Json.of("id", store.nextId("seasonal_values"), "dealer_id", dealerId,
                "option_id", optionId, "season_id", seasonId, "value", value));
    }

    // Lists

    private JsonArray select(String collection, Predicate<JsonObject> keep) {
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list(collection)) {
            if (keep.test(e.getAsJsonObject())) found.add(e);
        }
        return found;
    }

    /** A page by skip: data, next_skip (the offset after it, as a string) and total. */
    private static JsonObject page(JsonArray all, String skip, int take) {
        int from = skip.isEmpty() ? 0 : Integer.parseInt(skip);
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + take); i++) data.add(all.get(i));
        return Json.of("data", data, "next_skip", String.valueOf(Math.min(all.size(), from + take)), "total", String.valueOf(all.size()));
    }

    /** The Dealers screen's paging: data and nextSkip as a number (the list's size after the last page). */
    private static JsonObject pageWithIntSkip(JsonArray all, int skip, int take) {
        JsonArray data = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + take); i++) data.add(all.get(i));
        return Json.of("data", data, "total", String.valueOf(all.size()), "nextSkip", Math.min(all.size(), skip + take));
    }

    /** A numbered page: current_page, last_page, total and data (the numbers as strings when asked). */
    private static JsonObject pageByNumber(JsonArray all, String page, int size, boolean asStrings) {
        int current = Math.max(1, Integer.parseInt(page));
        int last = Math.max(1, (all.size() + size - 1) / size);
        JsonArray data = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) data.add(all.get(i));
        return asStrings
                ? Json.of("current_page", String.valueOf(current), "last_page", String.valueOf(last), "total", String.valueOf(all.size()), "data", data)
                : Json.of("current_page", current, "last_page", last, "total", all.size(), "data", data);
    }

    /** The comments of a check-in, oldest first, as answered (Json.comments). */
    private JsonArray checkinComments(String checkinId) {
        return Json.comments(select("checkin_comments", c -> Json.str(c, "target_id").equals(checkinId)).deepCopy()).getAsJsonArray();
    }

    /** The check-in's comments created after the last one the app holds, a page at a time as MediaRoutes.threadPage. */
    private JsonObject moreCheckinComments(String checkinId, String after) {
        JsonArray page = new JsonArray();
        boolean more = MediaRoutes.pageAfter(checkinComments(checkinId), after, false, page);
        return Json.of("payload", Json.of("comments", page, "hasMore", more));
    }
}
