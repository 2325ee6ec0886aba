/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the checkout part's paths: the cart at checkout (quantities, recipients, payers, shipping
 * answers, placing the order) and the direct messenger (conversations, messages, unread counts).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server paths of the app's checkout part: the cart at checkout (its groups and items, the
 * recipient, payments, shipping answers, placing the order) and the direct messenger.
 *
 * The cart is the Store's "cart": an object that holds, under each user's id, the list of cart
 * groups in the form orders/checkout answers ({id, title, items[...], ...}); the orders part adds
 * to it. A placed order goes to the orders part's "order_history", in the form of its order list.
 * The messenger keeps "conversations" and "messages", and its live events go out through
 * {@link MessengerSocket}.
 */
public class CheckoutRoutes implements Routes {

    private final Store store;
    /** The messenger's socket.io server; StubServer starts and stops it. */
    public final MessengerSocket messenger;
    private final AtomicInteger receiverIds = new AtomicInteger(1000);

    public CheckoutRoutes(Store store) {
        this.store = store;
        this.messenger = new MessengerSocket(store);
    }

    @Override
    public void register(Router r) {
        r.on("GET", "orders/checkout", q -> {
            JsonArray cart = new JsonArray();
            for (JsonElement group : cart(q.user)) cart.add(withDefaults(q.user, group.getAsJsonObject()));
            return Json.of("success", "true", "cart", cart, "payers", store.object("payers"),
                    "defaultCarriers", new JsonArray());
        });
        r.on("POST", "orders/checkout/set-item-quantity", q -> {
            JsonObject item = item(q.user, q.body("item_id"));
            if (item == null) return result(false, "no_item");
            int quantity = Integer.parseInt(q.body("chosen_qty"));
            String max = Json.str(item, "max_qty");
            // Custom and creative items may go above the quantity they were ordered with.
            boolean limited = !List.of("custom", "creatives").contains(Json.str(item, "type"));
            if (quantity < 1 || (limited && !max.isEmpty() && quantity > Integer.parseInt(max))) return result(false, "quantity");
            String before = Json.str(item, "chosen_qty");
            item.addProperty("chosen_qty", String.valueOf(quantity));
            if (!payFor(q.user, item) && quantity > Integer.parseInt(before.isEmpty() ? "1" : before)) {
                item.addProperty("chosen_qty", before);
                payFor(q.user, item);
                return result(false, "no_payment");
            }
            return result(true, "");
        });
        r.on("POST", "orders/cart/remove/{id}", q -> {
            JsonArray cart = cart(q.user);
            for (JsonElement group : cart) {
                JsonArray items = group.getAsJsonObject().getAsJsonArray("items");
                JsonObject item = find(items, "id", q.path.get("id"));
                if (item == null) continue;
                items.remove(item);
                if (items.isEmpty()) cart.remove(group);
                return result(true, "");
            }
            return result(false, "no_item");
        });
        r.on("GET", "orders/cart/clear", q -> {
            store.object("cart").add(Json.str(q.user, "id"), new JsonArray());
            return result(true, "");
        });
        r.on("POST", "orders/checkout/set-checkout-recipient", q -> {
            JsonArray answer = new JsonArray();
            for (JsonObject item : items(q.user)) {
                JsonObject receiver = receiver(q.body);
                receiver.addProperty("id", String.valueOf(receiverIds.incrementAndGet()));
                receiver.addProperty("item_id", Json.str(item, "id"));
                JsonArray receivers = new JsonArray();
                receivers.add(receiver);
                item.add("receivers", receivers);
                answer.add(receiver);
            }
            return Json.of("success", String.valueOf(!answer.isEmpty()), "data", answer);
        });
        r.on("POST", "orders/checkout/save-payments-row", q -> {
            JsonObject group = find(cart(q.user), "id", q.body("group_id"));
            if (group == null || !q.body.has("payments")) return result(false, "no_item");
            for (JsonElement e : q.body.getAsJsonArray("payments")) {
                JsonObject payment = e.getAsJsonObject();
                JsonObject item = find(group.getAsJsonArray("items"), "id", Json.str(payment, "item_id"));
                if (item == null) return result(false, "no_item");
                JsonObject receiver = find(receivers(item), "id", Json.str(payment, "receiver_id"));
                if (receiver == null) return result(false, "no_receiver");
                if (budget(Json.str(payment, "payer_type"), Json.str(payment, "payer_id"), Json.str(payment, "budget_category_id")) == null) {
                    return result(false, "no_payment");
                }
                JsonObject row = payment.deepCopy();
                if (Json.str(row, "id").isEmpty() || Json.str(row, "id").equals("0")) {
                    row.addProperty("id", String.valueOf(receiverIds.incrementAndGet()));
                }
                row.addProperty("item_recipient_id", Json.str(receiver, "id"));
                JsonArray payments = new JsonArray();
                payments.add(row);
                receiver.add("payments", payments);
            }
            return result(true, "");
        });
        r.on("POST", "orders/cart/save-custom-fields", q -> result(saveAnswers(q.user, q.body), ""));
        r.on("POST", "orders/cart/save-all-custom-fields", q -> {
            boolean saved = q.body.has("recipients");
            for (JsonElement recipient : saved ? q.body.getAsJsonArray("recipients") : new JsonArray()) {
                saved &= saveAnswers(q.user, recipient.getAsJsonObject());
            }
            return result(saved, "");
        });
        r.on("POST", "orders/cart/create-order-test", q -> placeOrder(q.user));
        // The recipient picker's users and events.
        r.on("GET", "users/load", q -> {
            JsonObject group = find(store.object("payers").getAsJsonArray("userGroups"), "id", q.query("group", "0"));
            JsonArray users = new JsonArray();
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (group != null && !group.getAsJsonArray("user_ids").contains(u.get("id"))) continue;
                if (!matches(q, fullName(u) + " " + Json.str(u, "email"))) continue;
                JsonObject address = Json.of("id", "0", "address", "");
                if (!Json.str(u, "address").isEmpty()) address = Json.of("id", Json.str(u, "id"), "address", Json.str(u, "address"));
                JsonArray addresses = userAddresses(Json.str(u, "id"));
                if (addresses.isEmpty()) addresses.add(address);
                users.add(Json.of("id", Json.str(u, "id"), "name", fullName(u), "email", Json.str(u, "email"),
                        "phone", Json.str(u, "phone_office"), "avatar", "", "addresses", addresses));
            }
            return page(users, q);
        });
        r.on("GET", "accounting/budget", q -> Json.of("userGroups", store.object("payers").getAsJsonArray("userGroups")));
        r.on("GET", "events/search", q -> {
            JsonArray events = new JsonArray();
            for (JsonElement e : store.list("events")) {
                if (matches(q, Json.str(e.getAsJsonObject(), "name") + " " + Json.str(e.getAsJsonObject(), "address"))) events.add(e);
            }
            return page(events, q);
        });
        registerMessenger(r);
    }

    /** Twenty from skip, with the number to skip next (the pickers read it as a number). */
    private static JsonObject page(JsonArray all, Router.Request q) {
        JsonObject page = Json.page(all, Integer.parseInt(q.query("skip", "0")), 20);
        page.addProperty("nextSkip", Integer.parseInt(q.query("skip", "0")) + page.getAsJsonArray("data").size());
        return page;
    }

    private static boolean matches(Router.Request q, String text) {
        return text.toLowerCase().contains(q.query("search", "").toLowerCase());
    }

    // The cart

    private JsonArray cart(JsonObject user) {
        return cart(store, user);
    }

    /** The user's cart groups, as stored (CoreRoutes counts the side menu's cart from them). */
    static JsonArray cart(Store store, JsonObject user) {
        JsonObject carts = store.object("cart");
        String id = Json.str(user, "id");
        if (!carts.has(id)) carts.add(id, new JsonArray());
        return carts.getAsJsonArray(id);
    }

    private List<JsonObject> items(JsonObject user) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement group : cart(user)) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) items.add(item.getAsJsonObject());
        }
        return items;
    }

    private JsonObject item(JsonObject user, String id) {
        for (JsonObject item : items(user)) if (Json.str(item, "id").equals(id)) return item;
        return null;
    }

    private static JsonArray receivers(JsonObject item) {
        if (!item.has("receivers")) item.add("receivers", new JsonArray());
        return item.getAsJsonArray("receivers");
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) if (Json.str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /**
     * A group as checkout reads it: the settings that the orders part leaves out (payer and budget
     * priorities, brand) from "cart_settings" and the user; an item without questions gets the
     * shipping questionnaire of "cart_settings".
     */
    private JsonObject withDefaults(JsonObject user, JsonObject stored) {
        JsonObject settings = store.object("cart_settings");
        JsonObject group = stored.deepCopy();
        for (String key : new String[]{"title", "order_type", "payer_priority", "budget_priority", "budgetCategories", "cart_message"}) {
            if (!group.has(key)) group.add(key, settings.has(key) ? settings.get(key) : new com.google.gson.JsonPrimitive(""));
        }
        if (!group.has("brand_id")) group.addProperty("brand_id", Json.str(user, "selected_brand_app"));
        if (!group.has("brand_country_id")) group.addProperty("brand_country_id", Json.str(user, "selected_country_app"));
        for (JsonElement e : group.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            for (String key : new String[]{"price", "extra_costs_per_item", "extra_costs_per_group"}) {
                if (Json.str(item, key).isEmpty()) item.addProperty(key, "0");
            }
            if (Json.str(item, "chosen_qty").isEmpty()) item.addProperty("chosen_qty", "1");
            if (!item.has("type")) item.addProperty("type", Json.str(group, "order_type"));
            if (!item.has("allocated")) {
                JsonObject data = item.has("data") && item.get("data").isJsonObject() ? item.getAsJsonObject("data") : new JsonObject();
                item.addProperty("allocated", Json.str(data, "allocated").isEmpty() ? 0 : data.get("allocated").getAsInt());
            }
            if (!item.has("customFields") || item.getAsJsonArray("customFields").isEmpty()) {
                item.add("customFields", settings.get("customFields"));
            }
            receivers(item);
        }
        return group;
    }

    /** The receiver of a set-checkout-recipient body, with the name and addresses of its target. */
    private JsonObject receiver(JsonObject body) {
        JsonObject receiver = body.deepCopy();
        String type = Json.str(body, "type");
        JsonObject target = store.data.has(type) ? store.find(type, "id", Json.str(body, "target_id")) : null;
        String name = target == null ? "" : Json.str(target, "name");
        if (name.isEmpty() && target != null) name = (Json.str(target, "first_name") + " " + Json.str(target, "last_name")).trim();
        if (name.isEmpty()) name = (Json.str(body, "first_name") + " " + Json.str(body, "last_name")).trim();
        receiver.addProperty("name", name);
        receiver.add("addresses", target != null && target.has("addresses") ? target.get("addresses")
                : type.equals("users") ? userAddresses(Json.str(body, "target_id")) : new JsonArray());
        receiver.add("payments", new JsonArray());
        receiver.add("customFieldValues", new JsonArray());
        return receiver;
    }

    /** The saved addresses of a user ("user_addresses"), a copy. */
    private JsonArray userAddresses(String userId) {
        JsonObject all = store.object("user_addresses");
        return all.has(userId) ? all.getAsJsonArray(userId).deepCopy() : new JsonArray();
    }

    /** The budget of a payer ("user", "group", "country") in a category, or null. */
    private JsonObject budget(String payerType, String payerId, String categoryId) {
        String list = switch (payerType) {
            case "user" -> "users";
            case "group", "user_group" -> "userGroups";
            case "country" -> "countries";
            default -> "";
        };
        JsonObject payers = store.object("payers");
        if (list.isEmpty() || !payers.has(list)) return null;
        JsonObject payer = find(payers.getAsJsonArray(list), "id", payerId);
        return payer == null ? null : find(payer.getAsJsonArray("budgets"), "category_id", categoryId);
    }

    /**
     * Sets the item's payments to its total at its quantity (price and per-item costs times
     * quantity plus its group costs, as the app counts an item), and tells whether every budget
     * that allows no negative orders still covers all that the user's cart charges to it.
     */
    private boolean payFor(JsonObject user, JsonObject item) {
        double total = (number(item, "price") + number(item, "extra_costs_per_item")) * number(item, "chosen_qty") + number(item, "extra_costs_per_group");
        for (JsonElement receiver : receivers(item)) {
            JsonArray payments = receiver.getAsJsonObject().getAsJsonArray("payments");
            for (JsonElement payment : payments == null ? new JsonArray() : payments) {
                payment.getAsJsonObject().addProperty("amount", String.format(Locale.US, "%.2f", total));
            }
        }
        java.util.Map<JsonObject, Double> charged = new java.util.IdentityHashMap<>();
        java.util.Map<JsonObject, String> payerTypes = new java.util.IdentityHashMap<>();
        for (JsonObject each : items(user)) {
            for (JsonElement receiver : receivers(each)) {
                JsonArray payments = receiver.getAsJsonObject().getAsJsonArray("payments");
                for (JsonElement e : payments == null ? new JsonArray() : payments) {
                    JsonObject payment = e.getAsJsonObject();
                    JsonObject budget = budget(Json.str(payment, "payer_type"), Json.str(payment, "payer_id"), Json.str(payment, "budget_category_id"));
                    if (budget == null) continue;
                    charged.merge(budget, number(payment, "amount"), Double::sum);
                    payerTypes.put(budget, Json.str(payment, "payer_type"));
                }
            }
        }
        for (java.util.Map.Entry<JsonObject, Double> e : charged.entrySet()) {
            JsonObject settings = e.getKey().has("settings") ? e.getKey().getAsJsonObject("settings") : new JsonObject();
            String negative = payerTypes.get(e.getKey()).equals("user") ? "allow_negative_budget_orders_users" : "allow_negative_budget_orders";
            if (e.getValue() > number(e.getKey(), "total_raw") && !Json.str(settings, negative).equals("true")) return false;
        }
        return true;
    }

    private static double number(JsonObject object, String field) {
        String value = Json.str(object, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * Keeps the shipping answers of one item's receiver: one row a value (a multiple choice gives
     * a row per option, a file field a row per file), keyed by the field's id, as
     * order_custom_field_id; the carrier and account number entries ("index") go onto the
     * receiver itself.
     */
    private boolean saveAnswers(JsonObject user, JsonObject body) {
        JsonObject group = find(cart(user), "id", Json.str(body, "row_id"));
        JsonObject item = group == null ? null : find(group.getAsJsonArray("items"), "id", Json.str(body, "item_id"));
        JsonObject receiver = item == null ? null : find(receivers(item), "id", Json.str(body, "cart_receiver_id"));
        if (receiver == null || !body.has("values")) return false;
        JsonArray rows = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("values")) {
            JsonObject answer = e.getAsJsonObject();
            String id = Json.str(answer, "id");
            JsonElement value = answer.get("value");
            if (answer.has("index")) {
                receiver.add(Json.str(answer, "index").equals("carrier") ? "carrier_id" : "account_number", value);
            } else if (!id.isEmpty() && !id.equals("0") && value != null && value.isJsonArray()) {
                for (JsonElement each : value.getAsJsonArray()) {
                    JsonObject row = Json.of("order_custom_field_id", id);
                    if (each.isJsonObject()) {
                        row.addProperty("value", Json.str(each.getAsJsonObject(), "name"));
                        row.add("file", each);
                    } else {
                        row.add("value", each);
                    }
                    rows.add(row);
                }
            } else if (!id.isEmpty() && !id.equals("0")) {
                rows.add(Json.of("order_custom_field_id", id, "value", value == null ? "" : value.getAsString()));
            }
        }
        receiver.add("customFieldValues", rows);
        return true;
    }

    /**
     * Turns the cart into a pending order at the top of "order_history" (one order group a cart
     * group, each with its items and their shipping answers), takes the amounts off the payers'
     * budgets, and empties the cart. Every item needs a receiver and a payment.
     */
    private JsonObject placeOrder(JsonObject user) {
        JsonArray cart = cart(user);
        if (cart.isEmpty()) return Json.of("validation", "failed", "message", "The cart is empty.");
        for (JsonObject item : items(user)) {
            JsonArray receivers = receivers(item);
            if (receivers.isEmpty() || !receivers.get(0).getAsJsonObject().has("payments")
                    || receivers.get(0).getAsJsonObject().getAsJsonArray("payments").isEmpty()) {
                return Json.of("validation", "failed", "message", Json.str(item, "name") + " has no recipient or payer.");
            }
        }
        String orderId = store.nextId("order_history");
        JsonArray groups = new JsonArray();
        double orderPrice = 0;
        int count = 0;
        JsonObject recipient = null;
        for (JsonElement e : cart) {
            JsonObject group = withDefaults(user, e.getAsJsonObject());
            double groupPrice = 0;
            JsonArray items = new JsonArray();
            for (JsonElement i : group.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                recipient = receivers(item).get(0).getAsJsonObject();
                JsonObject payment = recipient.getAsJsonArray("payments").get(0).getAsJsonObject();
                double amount = payment.get("amount").getAsDouble();
                JsonObject budget = budget(Json.str(payment, "payer_type"), Json.str(payment, "payer_id"), Json.str(payment, "budget_category_id"));
                if (budget != null) {
                    double left = budget.get("total_raw").getAsDouble() - amount;
                    budget.addProperty("total_raw", String.format(Locale.US, "%.2f", left));
                    budget.addProperty("total", String.format(Locale.US, "$%,.2f", left));
                }
                groupPrice += amount;
                count += Integer.parseInt(Json.str(item, "chosen_qty"));
                items.add(Json.of("id", Json.str(item, "id"), "name", Json.str(item, "name"), "price", Json.str(item, "price"),
                        "sku", Json.str(item, "sku"), "totalSum", String.format(Locale.US, "%.2f", amount), "quantity", Json.str(item, "chosen_qty"),
                        "reference", "item", "type", Json.str(item, "type"), "customFieldValues", recipient.has("customFieldValues") ? recipient.get("customFieldValues") : new JsonArray()));
            }
            orderPrice += groupPrice;
            String groupId = Json.str(group, "id");
            groups.add(Json.of("id", groupId, "orderId", orderId, "title", Json.str(group, "title"),
                    "status", "0", "price", String.format(Locale.US, "%.2f", groupPrice), "progress", "0", "step", "1",
                    "steps", "3", "color", "#F9A825", "items", items, "discussionItems", new JsonArray(), "discussionItemsForGroup", new JsonArray(),
                    "overallDiscussionItemForGroup", Json.of("id", groupId, "topic", Json.of("id", groupId, "author_id", Json.str(user, "id"),
                            "type", "order_group", "comments_count", "0", "files_count", "0"))));
        }
        JsonArray statuses = new JsonArray();
        statuses.add("0");
        store.list("order_history").asList().add(0, Json.of("id", orderId, "type", Json.str(withDefaults(user, cart.get(0).getAsJsonObject()), "order_type"),
                "order_user_id", Json.str(user, "id"), "recipient", Json.str(recipient, "name"),
                "recipient_index", Json.str(recipient, "target_id"), "date", LocalDate.now().toString(),
                "price", String.format(Locale.US, "%.2f", orderPrice), "items_count", String.valueOf(count),
                "ordered_by", (Json.str(user, "first_name") + " " + Json.str(user, "last_name")).trim(),
                "statuses", statuses, "groups", groups));
        cart.asList().clear();
        return Json.of("validation", "successful", "orderCreatSuccessMsg", orderId);
    }

    private static JsonObject result(boolean success, String message) {
        return Json.of("success", String.valueOf(success), "message", message);
    }

    // The messenger

    private void registerMessenger(Router r) {
        r.on("GET", "messenger/conversations", q -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.list("conversations")) {
                if (participant(e.getAsJsonObject(), q.user)) mine.add(e.getAsJsonObject());
            }
            mine.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
            JsonArray answer = new JsonArray();
            for (JsonObject c : mine) answer.add(conversation(c, q.user));
            return Json.of("conversations", answer);
        });
        r.on("GET", "messenger/conversations/{id}", q -> {
            JsonObject c = store.find("conversations", "id", q.path.get("id"));
            if (c == null || !participant(c, q.user)) return Json.of("status", "error");
            read(c, q.user);
            JsonObject answer = conversation(c, q.user);
            JsonArray page = page(c, 0);
            answer.add("messages", page);
            answer.addProperty("took", String.valueOf(page.size()));
            return Json.of("status", "success", "conversation", answer);
        });
        r.on("GET", "messenger/conversations/{id}/messages", q -> {
            JsonObject c = store.find("conversations", "id", q.path.get("id"));
            if (c == null || !participant(c, q.user)) return Json.of("status", "error");
            read(c, q.user);
            return Json.of("id", Integer.valueOf(q.path.get("id")), "messages", page(c, Integer.parseInt(q.query("skip", "0"))));
        });
        r.on("POST", "messenger/conversations/{id}/leave", q -> {
            JsonObject c = store.find("conversations", "id", q.path.get("id"));
            if (c == null || !participant(c, q.user)) return result(false, "no_conversation");
            c.getAsJsonArray("participant_ids").remove(new com.google.gson.JsonPrimitive(Integer.valueOf(Json.str(q.user, "id"))));
            if (c.getAsJsonArray("participant_ids").isEmpty()) {
                store.list("conversations").remove(c);
                store.list("messages").asList().removeIf(m -> Json.str(m.getAsJsonObject(), "conversation_id").equals(Json.str(c, "id")));
            }
            messenger.emit(Json.str(q.user, "id"), "messenger:remove-conversation", Json.of("id", Integer.valueOf(Json.str(c, "id"))));
            return result(true, "");
        });
        r.on("POST", "messenger/tags", q -> {
            JsonArray tags = new JsonArray();
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (Json.str(u, "id").equals(Json.str(q.user, "id"))) continue;
                tags.add(Json.of("id", Integer.valueOf(Json.str(u, "id")), "name", fullName(u), "type", "user", "type_full", "User"));
            }
            return Json.of("tags", tags);
        });
        r.on("POST", "messenger/conversations/messages/send-message", q -> {
            if (q.body("message").isBlank()) return result(false, "no_message");
            JsonObject c;
            boolean created = false;
            if (!q.body("id").isEmpty()) {
                c = store.find("conversations", "id", q.body("id"));
                if (c == null || !participant(c, q.user)) return result(false, "no_conversation");
            } else {
                JsonArray ids = new JsonArray();
                ids.add(Integer.valueOf(Json.str(q.user, "id")));
                for (JsonElement id : q.body.has("participant_ids") ? q.body.getAsJsonArray("participant_ids") : new JsonArray()) {
                    if (store.find("users", "id", id.getAsString()) == null) return result(false, "no_participant");
                    if (!ids.contains(id)) ids.add(id.getAsInt());
                }
                if (ids.size() < 2) return result(false, "no_participant");
                c = ids.size() == 2 ? single(ids) : null;
                if (c == null) {
                    c = Json.of("id", store.nextId("conversations"), "type", ids.size() == 2 ? "single" : "group",
                            "title", q.body("title"), "author_id", Integer.valueOf(Json.str(q.user, "id")), "participant_ids", ids);
                    store.list("conversations").add(c);
                    created = true;
                }
            }
            JsonObject message = Json.of("id", Integer.valueOf(store.nextId("messages")), "conversation_id", Integer.valueOf(Json.str(c, "id")),
                    "user_id", Integer.valueOf(Json.str(q.user, "id")), "type", "text", "message", q.body("message"),
                    "timestamp", Instant.now().getEpochSecond());
            store.list("messages").add(message);
            read(c, q.user);
            JsonObject event = Json.of("id", Integer.valueOf(Json.str(c, "id")), "conversation_id", Json.str(c, "id"), "message", formatted(message));
            for (JsonElement id : c.getAsJsonArray("participant_ids")) {
                boolean author = id.getAsString().equals(Json.str(q.user, "id"));
                // The author's new conversation opens through start-conversation, which loads the message.
                if (author && created) messenger.emit(id.getAsString(), "messenger:start-conversation", event);
                else messenger.emit(id.getAsString(), "messenger:receive-message", event);
            }
            return result(true, "");
        });
    }

    /** Marks the conversation read by the user up to its newest message id (kept under "read", by user id). */
    private void read(JsonObject conversation, JsonObject user) {
        long newest = 0;
        for (JsonObject m : messages(conversation)) newest = Math.max(newest, Long.parseLong(Json.str(m, "id")));
        if (!conversation.has("read")) conversation.add("read", new JsonObject());
        conversation.getAsJsonObject("read").addProperty(Json.str(user, "id"), newest);
    }

    /** The messages that others sent to the conversation after the user last read it. */
    static int unread(Store store, JsonObject conversation, JsonObject user) {
        if (!participant(conversation, user)) return 0;
        JsonObject read = conversation.has("read") ? conversation.getAsJsonObject("read") : new JsonObject();
        long seen = read.has(Json.str(user, "id")) ? read.get(Json.str(user, "id")).getAsLong() : 0;
        int unread = 0;
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (Json.str(m, "conversation_id").equals(Json.str(conversation, "id")) && !Json.str(m, "user_id").equals(Json.str(user, "id"))
                    && Long.parseLong(Json.str(m, "id")) > seen) unread++;
        }
        return unread;
    }

    private static boolean participant(JsonObject conversation, JsonObject user) {
        return conversation.getAsJsonArray("participant_ids").contains(new com.google.gson.JsonPrimitive(Integer.valueOf(Json.str(user, "id"))));
    }

    /** The single conversation of exactly these two users, or null. */
    private JsonObject single(JsonArray ids) {
        for (JsonElement e : store.list("conversations")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray p = c.getAsJsonArray("participant_ids");
            if (Json.str(c, "type").equals("single") && p.size() == 2 && p.contains(ids.get(0)) && p.contains(ids.get(1))) return c;
        }
        return null;
    }

    private List<JsonObject> messages(JsonObject conversation) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("messages")) {
            if (Json.str(e.getAsJsonObject(), "conversation_id").equals(Json.str(conversation, "id"))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
        return list;
    }

    private long lastTime(JsonObject conversation) {
        List<JsonObject> list = messages(conversation);
        return list.isEmpty() ? 0 : list.get(list.size() - 1).get("timestamp").getAsLong();
    }

    /** Twenty messages before the newest `skip` ones, oldest first. */
    private JsonArray page(JsonObject conversation, int skip) {
        List<JsonObject> list = messages(conversation);
        JsonArray page = new JsonArray();
        int end = Math.max(0, list.size() - skip);
        for (int i = Math.max(0, end - 20); i < end; i++) page.add(formatted(list.get(i)));
        return page;
    }

    private JsonObject formatted(JsonObject message) {
        JsonObject out = message.deepCopy();
        JsonObject author = store.find("users", "id", Json.str(message, "user_id"));
        Instant at = Instant.ofEpochSecond(message.get("timestamp").getAsLong());
        out.add("from_id", message.get("user_id"));
        out.addProperty("full_name", fullName(author));
        out.addProperty("avatar", "");
        out.addProperty("time", LocalTime.ofInstant(at, ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm")));
        out.addProperty("date", LocalDate.ofInstant(at, ZoneId.systemDefault()).toString());
        out.add("sender", Json.of("id", message.get("user_id"), "first_name", Json.str(author, "first_name"),
                "last_name", Json.str(author, "last_name"), "avatar", ""));
        return out;
    }

    private static String fullName(JsonObject user) {
        return (Json.str(user, "first_name") + " " + Json.str(user, "last_name")).trim();
    }

    /** A conversation as the viewer's list shows it. */
    private JsonObject conversation(JsonObject c, JsonObject viewer) {
        JsonArray participants = new JsonArray();
        JsonObject other = null;
        List<String> names = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("participant_ids")) {
            JsonObject u = store.find("users", "id", id.getAsString());
            participants.add(Json.of("id", id.getAsInt(), "user_id", id.getAsInt(), "conversationId", Integer.valueOf(Json.str(c, "id")),
                    "full_name", fullName(u), "first_name", Json.str(u, "first_name"), "avatar", "", "is_online", messenger.online(id.getAsString())));
            if (!id.getAsString().equals(Json.str(viewer, "id"))) {
                other = u;
                names.add(fullName(u));
            }
        }
        List<JsonObject> list = messages(c);
        JsonObject last = list.isEmpty() ? null : list.get(list.size() - 1);
        JsonObject out = Json.of("id", Integer.valueOf(Json.str(c, "id")), "type", Json.str(c, "type"), "title", Json.str(c, "title"),
                "sub_title", String.join(", ", names), "author_id", c.get("author_id"), "formatted_participants", participants,
                "participant_ids", c.getAsJsonArray("participant_ids").toString().replaceAll("[\\[\\]]", ""),
                "last_user_full_name", fullName(other), "last_user_avatar", "", "is_online", other != null && messenger.online(Json.str(other, "id")), "unread", unread(store, c, viewer),
                "trimmed_last_message", last == null ? "" : Json.str(last, "message"));
        if (other != null) out.addProperty("last_user_id", Integer.valueOf(Json.str(other, "id")));
        if (last != null) {
            JsonObject shown = formatted(last);
            out.add("last_message_author_id", last.get("user_id"));
            out.addProperty("time", Json.str(shown, "time"));
            out.addProperty("last_message_at", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
                    .format(Instant.ofEpochSecond(last.get("timestamp").getAsLong())));
        }
        return out;
    }
}
