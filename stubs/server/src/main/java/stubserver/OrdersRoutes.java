/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the orders part's paths: the catalogue, the cart, custom orders, order and fixture
 * history, the creative-order wizard and custom sizes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Locale;

/**
 * The server paths of the app's orders part: the catalogue (products, fixtures, fixture parts,
 * POP) and its cart, custom orders, order and fixture history with their details and discussions,
 * the creative order wizard and custom sizes.
 *
 * The cart is kept under the top-level key "cart": an object keyed by the user's id, each value a
 * list of cart groups {id, group_name, title, items[CartItem]} as menu/checkout/CartCheckout reads
 * them; a CartItem is {id, cart_id, group_id, derived_id, type, name, sku, price, chosen_qty,
 * max_qty, extra_costs_per_item, extra_costs_per_group, image, data{allocated, allocatedGroupId,
 * allocatedGroupName}, item_data, customFields[], receivers[]}.
 */
public class OrdersRoutes implements Routes {

    /** The list key of each catalogue kind in the answers, and the path words that name it. */
    private static final String[][] KINDS = {
            {"products", "products", "products/categories/products", "products/product"},
            {"fixtures", "fixtures", "fixtures/categories/fixtures", "fixtures/fixture"},
            {"fixtures_parts", "parts", "fixtures/parts/categories/parts", "fixtures/parts/part"},
            {"pop", "pop", "pop/categories/pop", "pop/pop"},
    };
    private static final int HISTORY_PAGE = 10;

    private final Store store;

    public OrdersRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router r) {
        for (String[] kind : KINDS) {
            String categoriesPath = kind[0].equals("fixtures_parts") ? "fixtures/parts" : kind[0];
            r.on("GET", "app/" + categoriesPath + "/categories", q -> Json.of("categories", store.object("catalogue_categories").get(kind[0])));
            r.on("GET", "app/" + kind[2], q -> catalogue(kind, q));
            r.on("GET", "app/" + kind[3] + "/{id}", q -> {
                JsonObject item = catalogueItem(q.path.get("id"));
                if (item == null || !Json.str(item, "kind").equals(kind[0])) {
                    q.status(404);
                    return Json.of("result", "not_found");
                }
                return item;
            });
        }
        r.on("POST", "orders/cart/add", this::addToCart);
        r.on("GET", "app/orders/custom/{id}", q -> {
            JsonObject form = store.find("custom_order_forms", "id", q.path.get("id"));
            return form == null ? Json.of("id", q.path.get("id"), "options", new JsonArray()) : form;
        });
        r.on("POST", "orders/admin/items/save-to-cart", this::saveCustomOrder);

        r.on("GET", "approvals/orders/order-list", q -> page(store.list("order_history"), q.query("page", "1"), HISTORY_PAGE));
        r.on("GET", "approvals/orders/delete/{orderId}/{groupId}", this::cancelGroup);
        r.on("GET", "approvals/fixtures/load-table-data", q -> page(store.list("fixture_reports"),
                q.query("page", "1"), Integer.parseInt(q.query("iDisplayLength", "10"))));
        r.on("GET", "approvals/orders/order-details-app/{orderId}/{groupId}", q -> {
            JsonObject group = orderGroup(q.path.get("orderId"), q.path.get("groupId"));
            return group == null ? Json.of("status", "error") : Json.of("status", "success", "groupItems", group.get("items"));
        });
        r.on("GET", "approvals/fixtures/broken-fixture-report-details-app/{id}", q -> {
            JsonObject report = store.find("fixture_reports", "id", q.path.get("id"));
            return report == null ? Json.of("status", "false") : Json.of("status", "true", "report", report.get("report"));
        });
        r.on("GET", "approvals/orders/order-item-discussions-app/{orderId}/{groupId}", q -> {
            JsonObject group = orderGroup(q.path.get("orderId"), q.path.get("groupId"));
            if (group == null) return Json.of("status", "error");
            return Json.of("status", "success", "discussionItems", group.get("discussionItems"),
                    "discussionItemsForGroup", group.get("discussionItemsForGroup"),
                    "overallDiscussionItemForGroup", group.get("overallDiscussionItemForGroup"));
        });
        r.on("GET", "approvals/fixtures/report-discussions-app/{id}", q -> {
            JsonObject report = store.find("fixture_reports", "id", q.path.get("id"));
            if (report == null) return Json.of("status", "error");
            return Json.of("status", "success", "discussionItems", report.get("discussionItems"),
                    "overallDiscussionItemForGroup", report.get("overallDiscussionItemForGroup"));
        });
        // OrderDiscussionComments deletes a comment without a section; the order ids mark it as one of
        // section orders, which MediaRoutes (registered after this part) then deletes.
        r.on("POST", "global/comments/delete", q -> {
            if (q.body("section").isEmpty() && q.body.has("orderGroupId")) q.body.addProperty("section", "orders");
            return null;
        });
        // Comments of a fixture report's discussions (section broken_fixture_reports) are kept by
        // MediaRoutes as order comments whose reference type names the report.
        r.on("GET", "global/comments", q -> {
            if (q.query("section", "").equals("broken_fixture_reports")) {
                q.query.put("section", "orders");
                q.query.put("referenceType", "report_" + q.query("referenceType", ""));
            }
            return null;
        });
        for (String action : new String[]{"add", "edit"}) {
            r.on("POST", "global/comments/" + action, q -> {
                if (q.body("section").equals("broken_fixture_reports")) {
                    q.body.addProperty("section", "orders");
                    q.body.addProperty("referenceType", "report_" + q.body("referenceType"));
                }
                return null;
            });
        }

        r.on("GET", "cdm/order/add-app/{groupId}", q -> {
            JsonObject group = store.find("creative_order_groups", "id", q.path.get("groupId"));
            return group == null ? Json.of("status", "error") : group;
        });
        r.on("GET", "cdm/order/get-sizes", this::sizes);
        r.on("POST", "cdm/order/load-publishings-app", this::creatives);
        r.on("POST", "cdm/order/options", q -> {
            JsonObject creative = store.find("creatives_catalogue", "id", q.body("creative_id"));
            return creative == null ? new JsonArray() : creative.get("options");
        });
        r.on("GET", "cdm/order/extra-costs", q -> Json.of("extraCosts", store.list("creative_extra_costs"),
                "customFields", store.list("creative_custom_fields"), "alarmTypes", store.list("creative_alarm_types")));
        r.on("POST", "cdm/order/price-against-lts", this::priceAgainstBudget);
        r.on("POST", "cdm/order/finish", this::finishCreativeOrder);

        r.on("GET", "custom-sizes/custom-sizes/form", q -> {
            JsonObject size = store.find("custom_sizes", "id", q.query("size_id", null));
            JsonObject form = Json.of("customFields", store.list("custom_size_fields"), "areaFields", store.list("custom_size_area_fields"));
            if (size != null) {
                form.add("size", size);
                form.add("recipientId", size.get("recipient_id"));
                form.add("recipientType", size.get("recipient_type"));
            }
            return form;
        });
        r.on("POST", "custom-sizes/custom-sizes/save", q -> {
            JsonObject size = q.body.getAsJsonObject("size");
            if (Json.str(size, "name").isBlank() || !size.has("areas") || size.getAsJsonArray("areas").isEmpty()) {
                return Json.of("result", "error", "message", "A custom size needs a name and an area.");
            }
            JsonObject old = store.find("custom_sizes", "id", Json.str(size, "id"));
            if (old != null) store.list("custom_sizes").remove(old);
            else size.addProperty("id", store.nextId("custom_sizes"));
            size.addProperty("recipient_id", q.body("recipient_id"));
            size.addProperty("recipient_type", q.body("recipient_type"));
            size.addProperty("area_count", String.valueOf(size.getAsJsonArray("areas").size()));
            store.list("custom_sizes").add(size);
            return Json.of("result", "success", "id", Json.str(size, "id"));
        });
        r.on("POST", "custom-sizes/custom-sizes/delete/{id}", q -> {
            JsonObject size = store.find("custom_sizes", "id", q.path.get("id"));
            if (size == null) return Json.of("result", "error", "message", "No such size.");
            store.list("custom_sizes").remove(size);
            return Json.of("result", "success");
        });
    }

    /** A category's items of one kind, from skip, take at a time; "all" is every category. */
    private JsonObject catalogue(String[] kind, Router.Request q) {
        String category = q.query("category_id", "all");
        JsonArray matching = new JsonArray();
        for (JsonElement e : store.list("catalogue_items")) {
            JsonObject item = e.getAsJsonObject();
            if (Json.str(item, "kind").equals(kind[0]) && (category.equals("all") || Json.str(item, "category_id").equals(category))) {
                matching.add(item);
            }
        }
        int skip = number(q.query("skip", "0"));
        JsonArray data = Json.page(matching, skip, number(q.query("take", "10"))).getAsJsonArray("data");
        // ProductsList asks again whenever the grid's end shows; past the last page it gets an empty page.
        return Json.of(kind[1], data, "data", Json.of("next_skip", String.valueOf(skip + data.size())));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject catalogueItem(String id) {
        return store.find("catalogue_items", "id", id);
    }

    /** A page (from 1) of a list, with last_page and total. */
    private static JsonObject page(JsonArray all, String pageText, int size) {
        int page = Math.max(1, number(pageText));
        JsonObject slice = Json.page(all, (page - 1) * size, size);
        int lastPage = Math.max(1, (all.size() + size - 1) / size);
        return Json.of("data", slice.get("data"), "last_page", lastPage, "total", all.size());
    }

    /** The session user's cart: a list of cart groups. */
    private JsonArray cart(Router.Request q) {
        return CheckoutRoutes.cart(store, q.user);
    }

    /** Adds an item to the cart group of its item group, made on first use. */
    private void addCartItem(Router.Request q, String groupId, JsonObject item) {
        JsonObject group = null;
        for (JsonElement e : cart(q)) {
            if (Json.str(e.getAsJsonObject(), "id").equals(groupId)) group = e.getAsJsonObject();
        }
        if (group == null) {
            JsonObject known = store.find("order_groups", "id", groupId);
            String name = known == null ? "Order" : Json.str(known, "name");
            group = Json.of("id", groupId, "group_name", name, "title", name, "items", new JsonArray());
            cart(q).add(group);
        }
        item.addProperty("id", String.valueOf(store.nextId("cart_items")));
        store.list("cart_items").add(Json.of("id", Json.str(item, "id")));
        item.addProperty("cart_id", Json.str(item, "id"));
        item.addProperty("group_id", groupId);
        if (!item.has("extra_costs_per_item")) item.addProperty("extra_costs_per_item", "0");
        if (!item.has("extra_costs_per_group")) item.addProperty("extra_costs_per_group", "0");
        item.add("customFields", new JsonArray());
        item.add("receivers", new JsonArray());
        group.getAsJsonArray("items").add(item);
    }

    /**
     * orders/cart/add: a catalogue item (priced by its combination or chosen option values, held
     * to its available quantity) or a finished creative order.
     */
    private JsonObject addToCart(Router.Request q) {
        String id = q.body("item_id");
        int quantity = number(q.body("item_quantity"));
        JsonObject data = q.body.has("item_data") && q.body.get("item_data").isJsonObject() ? q.body.getAsJsonObject("item_data") : new JsonObject();
        if (quantity < 1) return Json.of("success", "false", "message", "The quantity must be at least 1.");
        JsonObject creative = store.find("creative_orders", "id", id);
        JsonObject product = creative == null ? catalogueItem(id) : null;
        if (creative == null && product == null) return Json.of("success", "false", "message", "This item is no longer available.");
        JsonObject item;
        if (creative != null) {
            item = Json.of("type", "creative", "name", Json.str(creative, "name"), "sku", Json.str(creative, "sku"),
                    "price", Json.str(creative, "price"), "derived_id", id, "chosen_qty", String.valueOf(quantity),
                    "max_qty", String.valueOf(quantity), "extra_costs_per_item", Json.str(creative, "extra_costs_per_item"),
                    "extra_costs_per_group", Json.str(creative, "extra_costs_per_group"));
        } else {
            double price = Double.parseDouble(Json.str(product, "price"));
            String sku = Json.str(product, "sku");
            int available = number(Json.str(product, "quantity"));
            JsonObject combination = combination(product, Json.str(data, "combination_id"));
            if (combination != null) {
                if (!Json.str(combination, "price").isEmpty()) price = Double.parseDouble(Json.str(combination, "price"));
                if (!Json.str(combination, "sku").isEmpty()) sku = Json.str(combination, "sku");
                available = number(Json.str(combination, "quantity"));
            } else if (data.has("selected_options")) {
                price += optionPrices(product, data.getAsJsonObject("selected_options"));
            }
            if ("1".equals(Json.str(data, "allocated"))) available = number(Json.str(product, "availableAllocatedQuantity"));
            if (quantity > available) return Json.of("success", "false", "message", "Only " + available + " available.");
            item = Json.of("type", Json.str(product, "kind"), "name", Json.str(product, "name"), "sku", sku,
                    "price", String.format(Locale.US, "%.2f", price), "derived_id", id, "chosen_qty", String.valueOf(quantity),
                    "max_qty", String.valueOf(available), "image", Json.str(product, "image"),
                    "data", Json.of("allocated", number(Json.str(data, "allocated")),
                            "allocatedGroupId", number(Json.str(data, "allocatedGroupId")),
                            "allocatedGroupName", Json.str(data, "allocatedGroupName")));
        }
        item.add("item_data", data);
        addCartItem(q, q.body("item_group_id"), item);
        return Json.of("success", "true", "message", "The item was added to your cart.");
    }

    private static JsonObject combination(JsonObject product, String id) {
        if (id.isEmpty() || id.equals("0") || !product.has("combinations")) return null;
        for (JsonElement e : product.getAsJsonArray("combinations")) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The summed prices of the option values chosen (option id to value id). */
    private static double optionPrices(JsonObject product, JsonObject selected) {
        double sum = 0;
        if (!product.has("options")) return 0;
        for (JsonElement o : product.getAsJsonArray("options")) {
            String valueId = Json.str(selected, Json.str(o.getAsJsonObject(), "id"));
            for (JsonElement v : o.getAsJsonObject().getAsJsonArray("values")) {
                if (Json.str(v.getAsJsonObject(), "id").equals(valueId) && !Json.str(v.getAsJsonObject(), "price").isEmpty()) {
                    sum += Double.parseDouble(Json.str(v.getAsJsonObject(), "price"));
                }
            }
        }
        return sum;
    }

    /** orders/admin/items/save-to-cart: a custom order, one cart item a name/sku/quantity row. */
    private JsonObject saveCustomOrder(Router.Request q) {
        JsonArray names = q.body.has("name") ? q.body.getAsJsonArray("name") : new JsonArray();
        JsonArray skus = q.body.has("sku") ? q.body.getAsJsonArray("sku") : new JsonArray();
        JsonArray quantities = q.body.has("quantity") ? q.body.getAsJsonArray("quantity") : new JsonArray();
        if (names.isEmpty() || names.get(0).getAsString().isBlank()) return Json.of("result", "error", "message", "The name is required.");
        String itemId = store.nextId("custom_order_items");
        JsonObject order = Json.of("id", itemId, "itemgroup_id", q.body("itemgroup_id"), "field", q.body.get("field"), "files", q.body.get("files"));
        store.list("custom_order_items").add(order);
        for (int i = 0; i < names.size(); i++) {
            String quantity = i < quantities.size() ? quantities.get(i).getAsString() : "1";
            addCartItem(q, q.body("itemgroup_id"), Json.of("type", "custom", "name", names.get(i).getAsString(),
                    "sku", i < skus.size() ? skus.get(i).getAsString() : "", "price", "0", "derived_id", itemId,
                    "chosen_qty", quantity, "max_qty", quantity));
        }
        return Json.of("result", "success", "itemId", itemId);
    }

    private JsonObject orderGroup(String orderId, String groupId) {
        JsonObject order = store.find("order_history", "id", orderId);
        if (order == null) return null;
        for (JsonElement e : order.getAsJsonArray("groups")) {
            if (Json.str(e.getAsJsonObject(), "id").equals(groupId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Cancels a pending group of the user's own order; the order is canceled with it. */
    private JsonObject cancelGroup(Router.Request q) {
        JsonObject order = store.find("order_history", "id", q.path.get("orderId"));
        JsonObject group = orderGroup(q.path.get("orderId"), q.path.get("groupId"));
        if (group == null) return Json.of("success", "false", "message", "No such order.");
        if (!Json.str(order, "order_user_id").equals(Json.str(q.user, "id"))) return Json.of("success", "false", "message", "Only your own orders can be canceled.");
        if (!Json.str(group, "status").equals("0")) return Json.of("success", "false", "message", "Only a pending order can be canceled.");
        group.addProperty("status", "3");
        JsonArray statuses = new JsonArray();
        statuses.add("3");
        order.add("statuses", statuses);
        return Json.of("success", "true", "message", "The order was canceled.");
    }

    /** cdm/order/get-sizes: fixed sizes and their categories, the recipient's custom sizes, fixture sizes. */
    private JsonObject sizes(Router.Request q) {
        JsonObject answer = new JsonObject();
        if (q.query.containsKey("fixedSizes")) {
            answer.add("fixedSizes", store.list("creative_fixed_sizes"));
            answer.add("fixedSizesCategories", store.list("creative_size_categories"));
        }
        if (q.query.containsKey("customSizes")) {
            JsonArray custom = new JsonArray();
            for (JsonElement e : store.list("custom_sizes")) {
                JsonObject size = e.getAsJsonObject();
                String type = q.query("type", "dealer");
                if (Json.str(size, "recipient_type").equals(type.isEmpty() ? "dealer" : type) && Json.str(size, "recipient_id").equals(q.query("id", ""))) {
                    custom.add(size);
                }
            }
            answer.add("customSizes", custom);
        }
        if (q.query.containsKey("fixtureSizes")) answer.add("fixtureSizes", store.list("creative_fixture_sizes"));
        return answer;
    }

    /** cdm/order/load-publishings-app: creatives of a category matching a search, 20 at a time. */
    private JsonObject creatives(Router.Request q) {
        String search = q.body("search").toLowerCase(Locale.ROOT);
        String category = q.body("category");
        JsonArray matching = new JsonArray();
        for (JsonElement e : store.list("creatives_catalogue")) {
            JsonObject creative = e.getAsJsonObject().deepCopy();
            creative.remove("options");
            boolean inCategory = category.isEmpty() || category.equals("0") || category.equals("all") || ("," + Json.str(creative, "categories") + ",").contains("," + category + ",");
            if (inCategory && Json.str(creative, "name").toLowerCase(Locale.ROOT).contains(search)) matching.add(creative);
        }
        String orderBy = q.body("order_by");
        if (!orderBy.isEmpty()) {
            java.util.List<JsonElement> sorted = matching.asList();
            sorted.sort((a, b) -> Json.str(a.getAsJsonObject(), orderBy).compareTo(Json.str(b.getAsJsonObject(), orderBy)));
            if (q.body("order").equals("desc")) java.util.Collections.reverse(sorted);
        }
        int skip = number(q.body("skip"));
        JsonArray page = Json.page(matching, skip, 20).getAsJsonArray("data");
        JsonObject answer = Json.of("data", page, "nextSkip", skip + page.size());
        if (q.body("load_categories").equals("1") || q.body("load_categories").equals("true")) answer.add("categories", store.list("creative_categories"));
        return answer;
    }

    /** cdm/order/price-against-lts: the user's budgets and whether one covers the price. */
    private JsonObject priceAgainstBudget(Router.Request q) {
        double price = Double.parseDouble(q.body("price").isEmpty() ? "0" : q.body("price"));
        JsonArray budgets = store.list("creative_budgets");
        boolean covered = false;
        for (JsonElement e : budgets) {
            if (Double.parseDouble(Json.str(e.getAsJsonObject(), "total_raw")) >= price) covered = true;
        }
        return Json.of("canContinue", covered ? "true" : "false", "lts", Json.of("user", budgets, "user_group", new JsonArray()));
    }

    /** cdm/order/finish: stores the creative order, which orders/cart/add then puts in the cart. */
    private JsonObject finishCreativeOrder(Router.Request q) {
        JsonObject data = q.body.has("order_data") ? q.body.getAsJsonObject("order_data") : null;
        if (data == null || !data.has("creative")) return Json.of("result", "error", "message", "The order is incomplete.");
        String id = String.valueOf(10_000 + number(store.nextId("creative_orders")));
        JsonObject creative = store.find("creatives_catalogue", "id", Json.str(data.getAsJsonObject("creative"), "id"));
        JsonObject price = data.has("price") ? data.getAsJsonObject("price") : new JsonObject();
        JsonObject extraCosts = price.has("extraCosts") ? price.getAsJsonObject("extraCosts") : new JsonObject();
        JsonObject order = Json.of("id", id, "sku", "ART-" + id, "name", creative == null ? "Creative" : Json.str(creative, "name"),
                "price", Json.str(price, "item_price").isEmpty() ? "0" : Json.str(price, "item_price"),
                "extra_costs_per_item", Json.str(extraCosts, "perItem").isEmpty() ? "0" : Json.str(extraCosts, "perItem"),
                "extra_costs_per_group", Json.str(extraCosts, "perGroup").isEmpty() ? "0" : Json.str(extraCosts, "perGroup"),
                "order_data", data, "created", LocalDate.now().toString());
        store.list("creative_orders").add(order);
        JsonArray alarms = new JsonArray();
        if (data.has("alarms") && data.get("alarms").isJsonArray()) {
            for (int i = 0; i < data.getAsJsonArray("alarms").size(); i++) alarms.add(id + "-" + (i + 1));
        }
        return Json.of("result", "success", "id", id, "sku", "ART-" + id, "alarms", alarms);
    }
}
