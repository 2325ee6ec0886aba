/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the production part's paths: projects, jobs, tasks, timeline, time tracking and comments;
 * user and item info, mails, shareable links and a geocoding table.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The server paths of the app's production part (projects, their jobs, tasks, comments, timeline
 * and time tracker) and of the screens in other/ (user profile, item info, file and creative
 * sharing, and the geocoding that AddressLocationMap asks, from a table of known places).
 * Projects hold their jobs, tasks and comments; the timeline and time tracker are collections of
 * their own, and every change here writes its timeline entry.
 */
public class ProductionRoutes implements Routes {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    public ProductionRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router r) {
        r.on("GET", "app/production/filters", q -> Json.of("categories", store.list("production_categories")));
        r.on("GET", "app/production/project/list", q -> {
            JsonArray found = new JsonArray();
            for (JsonObject project : projects(q)) found.add(summary(project));
            int skip = number(q.query("skip", "0"));
            JsonObject page = Json.page(found, skip, 20);
            return Json.of("projects", page.get("data"), "data", page);
        });
        r.on("GET", "app/production/project/details", q -> {
            JsonObject project = store.find("production_projects", "id", q.query("id", ""));
            if (project == null) return Json.of("success", "false", "messageText", "The project does not exist.");
            return Json.of("success", "true", "payload", Json.of("project", details(project)));
        });
        r.on("POST", "production/project/order", q -> {
            String parent = q.body("parentId");
            boolean jobs = q.body.has("jobIds");
            JsonArray ids = q.body.getAsJsonArray(jobs ? "jobIds" : "taskIds");
            JsonArray items = null;
            if (jobs) {
                JsonObject project = store.find("production_projects", "id", parent);
                if (project != null) items = project.getAsJsonArray("jobs");
            } else {
                JsonObject[] job = findJob(parent);
                if (job != null) items = job[1].getAsJsonArray("tasks");
            }
            if (items == null || ids == null || ids.size() != items.size()) return Json.of("state", "0");
            JsonArray ordered = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject item = byId(items, id.getAsString());
                if (item == null) return Json.of("state", "0");
                ordered.add(item);
            }
            for (int i = 0; i < ordered.size(); i++) ordered.get(i).getAsJsonObject().addProperty("index", String.valueOf(i + 1));
            while (items.size() > 0) items.remove(0);
            items.addAll(ordered);
            return Json.of("state", "1");
        });
        r.on("GET", "production/timeline/get", q -> entries("production_timeline", q));
        r.on("GET", "production/timetracker/get", q -> entries("production_timetracker", q));
        r.on("POST", "production/ajax/timetracker/log", q -> {
            JsonObject[] found = findTask(q.body("taskId"));
            double hours;
            try {
                hours = Double.parseDouble(q.body("time"));
            } catch (NumberFormatException e) {
                hours = -1;
            }
            if (found == null || hours <= 0) return Json.of("result", Json.of("success", "false"));
            JsonObject project = found[0], task = found[2];
            JsonObject user = user(q.body("user_id").isEmpty() ? Json.str(q.user, "id") : q.body("user_id"));
            String date = q.body("date");
            try {
                date = LocalDate.parse(date, DateTimeFormatter.ofPattern("MM/dd/yyyy")).format(SHOWN);
            } catch (RuntimeException e) {
                date = LocalDate.now().format(SHOWN);
            }
            String time = trim(hours);
            JsonObject entry = Json.of("id", store.nextId("production_timetracker"), "project_id", Json.str(project, "id"),
                    "task_id", Json.str(task, "id"), "userID", Json.str(user, "id"), "user", user, "time", time,
                    "desc", q.body("desc"), "date", date, "formatted", date, "created_at", now(), "rate_total", "0",
                    "lang", "timetracker_created",
                    "text", Json.str(user, "full_name") + " logged " + time + " h on " + Json.str(task, "name"),
                    "data", Json.of("userName", Json.str(user, "full_name"), "userId", Json.str(user, "id"), "time", time,
                            "taskName", Json.str(task, "name"), "taskId", Json.str(task, "id")));
            store.list("production_timetracker").add(entry);
            timeline(project, task, q.user, "timetracker_created", Json.str(entry, "text"),
                    Json.of("time", time, "taskName", Json.str(task, "name"), "taskId", Json.str(task, "id")));
            return Json.of("result", Json.of("success", "true"), "data", entry);
        });
        r.on("POST", "production/ajax/task/status", q -> {
            JsonObject[] found = findTask(q.body("id"));
            if (found == null) return Json.of("success", "false");
            JsonObject project = found[0], task = found[2];
            String userId = Json.str(q.user, "id");
            String lang;
            if (q.body("completed").equals("1")) {
                if (!contains(task.getAsJsonArray("approvalUsers"), userId) && hasItems(task, "approvalUsers")) {
                    task.addProperty("need_approval", "1");
                    lang = "request_task_approval";
                } else {
                    task.addProperty("completed", "1");
                    task.addProperty("need_approval", "0");
                    lang = "task_closed";
                }
            } else if (!q.body("message").isEmpty()) {
                task.addProperty("need_approval", "0");
                lang = "task_open";
            } else {
                task.addProperty("completed", "0");
                task.addProperty("need_approval", "0");
                lang = "task_open";
            }
            timeline(project, task, q.user, lang, fullName(q.user) + " changed " + Json.str(task, "name"),
                    Json.of("taskName", Json.str(task, "name"), "taskId", Json.str(task, "id")));
            JsonObject answer = task.deepCopy();
            answer.addProperty("success", "true");
            answer.addProperty("type", lang.equals("task_open") && !q.body("message").isEmpty() ? "deny" : lang);
            return answer;
        });
        r.on("GET", "global/comments/add", q -> {
            if (!q.query("section", "").equals("production")) return null;
            JsonObject project = store.find("production_projects", "id", q.query("projectId", ""));
            JsonArray users = new JsonArray(), tags = new JsonArray();
            if (project != null) {
                for (JsonElement u : project.getAsJsonArray("users")) {
                    JsonObject user = u.getAsJsonObject();
                    users.add(Json.of("id", Json.str(user, "id"), "name", fullName(user), "type", "u", "type_full", "user"));
                }
                for (JsonElement j : project.getAsJsonArray("jobs")) {
                    for (JsonElement t : j.getAsJsonObject().getAsJsonArray("tasks")) {
                        tags.add(Json.of("id", Json.str(t.getAsJsonObject(), "id"), "name", Json.str(t.getAsJsonObject(), "name"),
                                "type", "t", "type_full", "task"));
                    }
                }
            }
            return Json.of("userTags", users, "miscTags", tags);
        });
        r.on("POST", "global/comments/add", q -> {
            if (!q.body("section").equals("production")) return null;
            JsonObject project = store.find("production_projects", "id", q.body("projectId"));
            if (project == null || q.body("text").isBlank()) return Json.of("success", "false");
            boolean onTask = q.body("targetType").equals("task") || !q.body("referenceId").equals(Json.str(project, "id"));
            JsonArray comments;
            JsonObject task = null;
            if (onTask) {
                JsonObject[] found = findTask(q.body("targetId"));
                if (found == null || found[0] != project) return Json.of("success", "false");
                task = found[2];
                comments = task.getAsJsonArray("comments");
            } else {
                comments = project.getAsJsonArray("comments");
            }
            JsonObject comment = Json.of("id", String.valueOf(nextCommentId()), "comment_index", String.valueOf(countComments(project) + 1),
                    "user_id", Json.str(q.user, "id"), "author", user(Json.str(q.user, "id")), "comment", q.body("text"),
                    "text", q.body("text"), "created_at", now(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "formattedDate", LocalDate.now().format(SHOWN),
                    "target_id", onTask ? Json.str(task, "id") : Json.str(project, "id"),
                    "target_type", onTask ? "task" : "project", "files", files(q.body.getAsJsonArray("files"), project, task),
                    "replies", new JsonArray());
            JsonObject quoted = findComment(project, q.body("quoteId"));
            if (quoted != null) {
                JsonObject quote = quoted.deepCopy();
                quote.remove("replies");
                comment.add("quote", quote);
                comment.addProperty("quoted_comment_id", Json.str(quoted, "id"));
            }
            comments.add(comment);
            timeline(project, task, q.user, onTask ? "comment_created_t" : "comment_created_p",
                    fullName(q.user) + " added a comment", Json.of("commentId", Json.str(comment, "id"),
                            "commentTaskName", task == null ? "" : Json.str(task, "name"), "taskId", task == null ? "" : Json.str(task, "id")));
            return Json.of("success", "true", "payload", Json.of("comments", Json.comments(comments.deepCopy())));
        });
        r.on("POST", "global/comments/edit", q -> {
            if (!q.body("section").equals("production")) return null;
            JsonObject project = store.find("production_projects", "id", q.body("projectId"));
            JsonObject comment = project == null ? null : findComment(project, q.body("commentId"));
            if (comment == null || !Json.str(comment, "user_id").equals(Json.str(q.user, "id"))) return Json.of("success", "false");
            comment.addProperty("comment", q.body("text"));
            comment.addProperty("text", q.body("text"));
            comment.addProperty("updated_at", now());
            if (q.body.has("files")) comment.add("files", files(q.body.getAsJsonArray("files"), project, null));
            return Json.of("success", "true", "payload", Json.of("comment", Json.comments(comment.deepCopy())));
        });
        r.on("POST", "global/comments/delete", q -> {
            if (!q.body("section").equals("production")) return null;
            JsonObject project = store.find("production_projects", "id", q.body("projectId"));
            JsonObject comment = project == null ? null : findComment(project, q.body("commentId"));
            if (comment == null || !Json.str(comment, "user_id").equals(Json.str(q.user, "id"))) return Json.of("success", "false");
            removeComment(project, comment);
            timeline(project, null, q.user, "comment_deleted_p", fullName(q.user) + " deleted a comment",
                    Json.of("commentId", Json.str(comment, "id")));
            return Json.of("success", "true");
        });
        r.on("GET", "app/discussions/user/{id}", q -> {
            JsonObject user = store.find("users", "id", q.path.get("id"));
            if (user == null) return Json.of("result", "not_found");
            JsonObject copy = user.deepCopy();
            copy.remove("password");
            copy.remove("access");
            copy.remove("brands");
            if (!copy.has("stock_avatar")) copy.addProperty("stock_avatar", "1");
            // The asking user is signed in now; others show their stored last login, if any.
            if (Json.str(user, "id").equals(Json.str(q.user, "id"))) {
                copy.addProperty("last_login_date", String.valueOf(System.currentTimeMillis() / 1000));
            } else if (!copy.has("last_login_date")) {
                copy.addProperty("last_login_date", "0");
            }
            return Json.of("user", copy);
        });
        r.on("GET", "app/discussions/{type}/{id}", q -> {
            // A POP is a dealer's POP inventory record (the dealers part's records).
            if (q.path.get("type").equals("pop")) return store.find("dealer_pops", "id", q.path.get("id"));
            for (JsonElement e : store.list("discussion_items")) {
                JsonObject item = e.getAsJsonObject();
                if (Json.str(item, "type").equals(q.path.get("type")) && Json.str(item, "id").equals(q.path.get("id"))) return item;
            }
            return null;
        });
        // Answers only from the geocode_places table: a place matches when its stored address
        // starts with the asked address, after trimming and ignoring case. For example, "12 main"
        // finds "12 Main St", but "main st" does not. The Google Geocoding API resolves free-form
        // addresses instead, and it rejects a request without a valid key with REQUEST_DENIED,
        // while here any key is ignored.
        r.open("POST", "maps/api/geocode/json", q -> {
            String address = q.query("address", "").trim().toLowerCase(Locale.ROOT);
            JsonArray results = new JsonArray();
            for (JsonElement e : store.list("geocode_places")) {
                JsonObject place = e.getAsJsonObject();
                // An empty or missing address matches nothing, so the answer is ZERO_RESULTS.
                // Google answers a missing address with INVALID_REQUEST instead.
                if (!address.isEmpty() && Json.str(place, "address").toLowerCase(Locale.ROOT).startsWith(address)) {
                    // Each result carries only formatted_address and geometry.location, with lat
                    // and lng copied as stored. Google's results also hold other fields, such as
                    // address_components, place_id and types.
                    results.add(Json.of("formatted_address", Json.str(place, "address"),
                            "geometry", Json.of("location", Json.of("lat", place.get("lat"), "lng", place.get("lng")))));
                }
            }
            return Json.of("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        });
        r.on("POST", "log-file-preview", q -> fileLog(q, "preview", q.body("name"), q.body("hash"), q.body("path"), q.body("size")));
        r.on("GET", "log-file-download-app", q -> fileLog(q, "download", q.query("name", ""), q.query("hash", ""), q.query("path", ""),
                q.query("size", "")));
        // FixtureInfo's edits of a dealer's fixture inventory (the dealers part's records).
        r.on("POST", "fixtures/admin/inventories/quantity-change", q -> {
            JsonObject inventory = store.find("dealer_fixture_inventories", "id", q.body("inventoryId"));
            int quantity = number(q.body("quantity"));
            if (inventory == null || quantity < 0 || !q.body("quantity").matches("\\d+")) return Json.of("success", "false");
            inventory.addProperty("quantity", quantity);
            if (quantity == 0) store.list("dealer_fixture_inventories").remove(inventory);
            return Json.of("success", "true");
        });
        r.on("POST", "fixtures/admin/inventories/add-fixture-inventory-image", q -> {
            JsonObject inventory = store.find("dealer_fixture_inventories", "id", q.body("inventory_id"));
            if (inventory == null || q.body("hash").isEmpty()) return Json.of("status", "error");
            JsonObject image = Json.of("id", store.nextId("fixture_inventory_images"), "name", q.body("name"), "hash", q.body("hash"),
                    "size", q.body("size"), "path", "fixture_inventory_images/" + q.body("inventory_id"), "aws", true);
            store.list("fixture_inventory_images").add(image);
            inventoryImages(inventory).add(image);
            return Json.of("status", "success", "image", image);
        });
        r.on("POST", "fixtures/admin/inventories/delete-fixture-inventory-image", q -> {
            for (JsonElement e : store.list("dealer_fixture_inventories")) {
                JsonObject image = byId(inventoryImages(e.getAsJsonObject()), q.body("image_id"));
                if (image != null) {
                    inventoryImages(e.getAsJsonObject()).remove(image);
                    return Json.of("status", "success");
                }
            }
            return Json.of("status", "error");
        });
        r.on("POST", "fixtures/admin/inventories/set-main-fixture-inventory-image", q -> {
            JsonObject inventory = store.find("dealer_fixture_inventories", "id", q.body("inventory_id"));
            if (inventory == null || q.body("image_id").isEmpty()) return Json.of("status", "error");
            inventory.addProperty("image_id", number(q.body("image_id")));
            inventory.addProperty("inventory_image", number(q.body("inventory_image")));
            return Json.of("status", "success");
        });
        r.on("GET", "file-cart-tokens", q -> Json.of("tokens", sentTo(q.user)));
        r.on("POST", "file-cart", q -> share(q, "file-cart"));
        r.on("POST", "cdm/mail-creatives-details", q -> share(q, "creatives"));
        r.on("POST", "shareable-link", q -> {
            JsonArray files = q.body.getAsJsonArray("files");
            if (files == null || files.isEmpty()) return Json.of("status", "error");
            String token = UUID.randomUUID().toString();
            store.list("shared_links").add(Json.of("token", token, "files", files, "extraData", q.body.get("extraData"),
                    "user_id", Json.str(q.user, "id")));
            return Json.of("status", "ok", "link", "http://localhost:" + Integer.getInteger("regulator.port", 8085) + "/shared/" + token);
        });
    }

    // Projects

    /** The projects that the list's search, category, due and order filters leave, in order. */
    private List<JsonObject> projects(Router.Request q) {
        String search = q.query("project-search", "").toLowerCase(Locale.ROOT);
        String field = new String[]{"name", "id", "projectDescription", "recipient"}[Math.min(3, number(q.query("project-search-input", "0")))];
        String category = q.query("project-search-category", "0");
        String due = q.query("project-search-due", "0");
        LocalDate today = LocalDate.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("production_projects")) {
            JsonObject p = e.getAsJsonObject();
            if (!search.isEmpty() && !Json.str(p, field).toLowerCase(Locale.ROOT).contains(search)) continue;
            boolean archived = !Json.str(p, "archived_at").isEmpty();
            if (category.equals("archived") != archived) continue;
            if (!category.equals("0") && !category.equals("archived") && !category.equals(Json.str(p, "category_id"))) continue;
            int completed = completed(p);
            LocalDate end = date(Json.str(p, "end_date"));
            boolean mine = contains(p.getAsJsonArray("users"), Json.str(q.user, "id"));
            boolean keep = switch (due) {
                case "7" -> completed == 100;
                case "1", "4" -> end != null && end.equals(today) && completed < 100;
                case "2", "5" -> end != null && !end.isBefore(today) && !end.isAfter(today.plusDays(6)) && completed < 100;
                case "3" -> end != null && end.isBefore(today) && completed < 100;
                default -> true;
            };
            if (due.equals("4") || due.equals("5") || due.equals("6")) keep &= mine;
            if (keep) found.add(p);
        }
        Comparator<JsonObject> order = switch (q.query("project-search-order", "0")) {
            case "1" -> Comparator.comparing(p -> Json.str(p, "name").toLowerCase(Locale.ROOT));
            case "2" -> Comparator.comparing(p -> Json.str(p.getAsJsonObject("status"), "name"));
            case "3" -> Comparator.comparing(p -> Json.str(p, "created_at"));
            case "4" -> Comparator.comparing(p -> Json.str(p, "recipient").toLowerCase(Locale.ROOT));
            case "5" -> Comparator.comparing((JsonObject p) -> completed(p)).reversed();
            case "6" -> Comparator.comparing(this::completed);
            default -> Comparator.comparing((JsonObject p) -> Json.str(p, "created_at")).reversed();
        };
        found.sort(Comparator.comparing((JsonObject p) -> !p.has("pinned") || !p.get("pinned").getAsBoolean()).thenComparing(order));
        return found;
    }

    /** A project's row in the list. */
    private JsonObject summary(JsonObject p) {
        JsonObject row = new JsonObject();
        for (String name : new String[]{"id", "name", "archived_at", "pinned", "color_code", "recipient", "status_id", "status",
                "priority_id", "priority", "created_at"}) {
            if (p.has(name)) row.add(name, p.get(name));
        }
        row.addProperty("completed", String.valueOf(completed(p)));
        row.addProperty("created", display(Json.str(p, "created_at")));
        row.addProperty("filesCount", String.valueOf(p.getAsJsonArray("files").size() + taskCount(p, "files")));
        row.addProperty("commentsCount", String.valueOf(countComments(p)));
        return row;
    }

    /** The project with the counts and sums that its tabs show. */
    private JsonObject details(JsonObject p) {
        JsonObject project = p.deepCopy();
        String id = Json.str(p, "id");
        double total = 0;
        JsonArray tracker = new JsonArray();
        for (JsonElement e : store.list("production_timetracker")) {
            if (Json.str(e.getAsJsonObject(), "project_id").equals(id)) tracker.add(e);
        }
        for (JsonElement j : project.getAsJsonArray("jobs")) {
            JsonObject job = j.getAsJsonObject();
            JsonArray jobTracker = new JsonArray();
            for (JsonElement t : job.getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                double hours = 0;
                int logs = 0;
                for (JsonElement e : tracker) {
                    if (Json.str(e.getAsJsonObject(), "task_id").equals(Json.str(task, "id"))) {
                        hours += Double.parseDouble(Json.str(e.getAsJsonObject(), "time"));
                        logs++;
                    }
                }
                if (hours > 0) jobTracker.add(Json.of("job_id", Json.str(job, "id"), "time", hours));
                total += hours;
                task.addProperty("hoursTracked", trim(hours));
                task.addProperty("allTimetracker", String.valueOf(logs));
                task.addProperty("allComments", String.valueOf(size(task, "comments")));
                Json.comments(task.get("comments"));
                task.addProperty("allFiles", String.valueOf(size(task, "files")));
                task.addProperty("allTimeline", String.valueOf(count("production_timeline", "task_id", Json.str(task, "id"))));
                task.addProperty("formatted", display(Json.str(task, "due_at")));
            }
            job.add("timetracker", jobTracker);
        }
        Json.comments(project.get("comments"));
        project.add("timetracker", tracker);
        project.addProperty("hoursTracked", trim(total));
        project.addProperty("completed", String.valueOf(completed(p)));
        project.addProperty("projectComments", size(p, "comments"));
        project.addProperty("tasksComments", taskCount(p, "comments"));
        project.addProperty("allComments", String.valueOf(countComments(p)));
        project.addProperty("tasksFiles", taskCount(p, "files"));
        project.addProperty("allFiles", String.valueOf(size(p, "files") + taskCount(p, "files")));
        project.addProperty("timelineEntryCount", String.valueOf(count("production_timeline", "project_id", id)));
        return project;
    }

    /** The share of a project's tasks that are completed, in percent. */
    private int completed(JsonObject p) {
        int tasks = 0, done = 0;
        for (JsonElement j : p.getAsJsonArray("jobs")) {
            for (JsonElement t : j.getAsJsonObject().getAsJsonArray("tasks")) {
                tasks++;
                if (Json.str(t.getAsJsonObject(), "completed").equals("1")) done++;
            }
        }
        return tasks == 0 ? 0 : done * 100 / tasks;
    }

    /** A page of timeline or time tracker entries of a project (pid) or task (tid), newest first, with their number. */
    private JsonObject entries(String collection, Router.Request q) {
        String pid = q.query("pid", ""), tid = q.query("tid", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(collection)) {
            JsonObject entry = e.getAsJsonObject();
            if (!tid.isEmpty() ? Json.str(entry, "task_id").equals(tid) : Json.str(entry, "project_id").equals(pid)) found.add(entry);
        }
        found.sort(Comparator.comparing((JsonObject e) -> Json.str(e, "created_at")).reversed());
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        JsonObject page = Json.page(all, number(q.query("skip", "0")), Math.max(1, number(q.query("take", "20"))));
        return Json.of("success", "true", "payload", Json.of("entries", page.get("data"), "nextSkip", page.get("nextSkip"),
                "total", String.valueOf(found.size())));
    }

    private void timeline(JsonObject project, JsonObject task, JsonObject user, String lang, String text, JsonObject data) {
        data.addProperty("userName", fullName(user));
        data.addProperty("userId", Json.str(user, "id"));
        data.addProperty("projectName", Json.str(project, "name"));
        store.list("production_timeline").add(Json.of("id", store.nextId("production_timeline"), "project_id", Json.str(project, "id"),
                "task_id", task == null ? "" : Json.str(task, "id"), "lang", lang, "text", text,
                "date", LocalDate.now().format(SHOWN), "created_at", now(), "data", data));
    }

    // Comments

    private JsonObject findComment(JsonObject project, String id) {
        for (JsonArray list : commentLists(project)) {
            for (JsonElement c : list) {
                if (Json.str(c.getAsJsonObject(), "id").equals(id)) return c.getAsJsonObject();
                JsonObject reply = byId(c.getAsJsonObject().getAsJsonArray("replies"), id);
                if (reply != null) return reply;
            }
        }
        return null;
    }

    private void removeComment(JsonObject project, JsonObject comment) {
        for (JsonArray list : commentLists(project)) {
            if (list.remove(comment)) return;
            for (JsonElement c : list) {
                JsonArray replies = c.getAsJsonObject().getAsJsonArray("replies");
                if (replies != null && replies.remove(comment)) return;
            }
        }
    }

    /** The project's comment list, then each task's. */
    private List<JsonArray> commentLists(JsonObject project) {
        List<JsonArray> lists = new ArrayList<>();
        lists.add(project.getAsJsonArray("comments"));
        for (JsonElement j : project.getAsJsonArray("jobs")) {
            for (JsonElement t : j.getAsJsonObject().getAsJsonArray("tasks")) lists.add(t.getAsJsonObject().getAsJsonArray("comments"));
        }
        return lists;
    }

    private int countComments(JsonObject project) {
        int n = 0;
        for (JsonArray list : commentLists(project)) n += list.size();
        return n;
    }

    private long nextCommentId() {
        long max = 0;
        for (JsonElement p : store.list("production_projects")) {
            for (JsonArray list : commentLists(p.getAsJsonObject())) {
                for (JsonElement c : list) max = Math.max(max, number(Json.str(c.getAsJsonObject(), "id")));
            }
        }
        return max + 1;
    }

    /** A comment's files as stored documents, under the comment folder of the project or task. */
    private JsonArray files(JsonArray sent, JsonObject project, JsonObject task) {
        JsonArray files = new JsonArray();
        if (sent == null) return files;
        for (JsonElement e : sent) {
            JsonObject f = e.getAsJsonObject();
            String path = "production/project/" + Json.str(project, "id") + (task == null ? "" : "/tasks/" + Json.str(task, "id")) + "/comments";
            files.add(Json.of("id", Json.str(f, "id").matches("\\d+") && !Json.str(f, "id").equals("0") ? Json.str(f, "id")
                    : String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000)),
                    "name", Json.str(f, "name"), "hash", Json.str(f, "hash"), "size", Json.str(f, "size"), "path", path, "aws", true));
        }
        return files;
    }

    // Sharing

    /** Mails files or creatives to the addresses given; each address is kept for the suggestions. */
    private JsonObject share(Router.Request q, String kind) {
        JsonArray emails = q.body.getAsJsonArray("emails");
        if (emails == null || emails.isEmpty()) return Json.of("status", "error", "message", "No recipients.");
        for (JsonElement e : emails) {
            if (!e.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Json.of("status", "error", "message", "Invalid email: " + e.getAsString());
        }
        JsonArray sent = sentTo(q.user);
        for (JsonElement e : emails) if (!sent.contains(e)) sent.add(e);
        JsonObject mail = q.body.deepCopy();
        mail.addProperty("kind", kind);
        mail.addProperty("user_id", Json.str(q.user, "id"));
        store.list("shared_mails").add(mail);
        System.out.println("mail " + kind + " to " + emails);
        return Json.of("status", "ok");
    }

    private static JsonArray inventoryImages(JsonObject inventory) {
        JsonObject fixture = inventory.has("fixture") ? inventory.getAsJsonObject("fixture") : new JsonObject();
        if (!fixture.has("inventoryImages")) fixture.add("inventoryImages", new JsonArray());
        return fixture.getAsJsonArray("inventoryImages");
    }

    /** Notes who previewed or downloaded which file. */
    private JsonObject fileLog(Router.Request q, String kind, String name, String hash, String path, String size) {
        if (name.isEmpty() || hash.isEmpty()) return Json.of("success", "false");
        store.list("file_logs").add(Json.of("kind", kind, "name", name, "hash", hash, "path", path, "size", size,
                "user_id", Json.str(q.user, "id"), "created_at", now()));
        return Json.of("success", "true");
    }

    private JsonArray sentTo(JsonObject user) {
        JsonObject tokens = store.object("share_tokens");
        String id = Json.str(user, "id");
        if (!tokens.has(id)) tokens.add(id, new JsonArray());
        return tokens.getAsJsonArray(id);
    }

    // Lookups

    /** The project, job and task of a task id, or null. */
    private JsonObject[] findTask(String taskId) {
        for (JsonElement p : store.list("production_projects")) {
            for (JsonElement j : p.getAsJsonObject().getAsJsonArray("jobs")) {
                JsonObject task = byId(j.getAsJsonObject().getAsJsonArray("tasks"), taskId);
                if (task != null) return new JsonObject[]{p.getAsJsonObject(), j.getAsJsonObject(), task};
            }
        }
        return null;
    }

    private JsonObject[] findJob(String jobId) {
        for (JsonElement p : store.list("production_projects")) {
            JsonObject job = byId(p.getAsJsonObject().getAsJsonArray("jobs"), jobId);
            if (job != null) return new JsonObject[]{p.getAsJsonObject(), job};
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, String id) {
        if (items == null) return null;
        for (JsonElement e : items) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean contains(JsonArray items, String id) {
        return byId(items, id) != null;
    }

    private static boolean hasItems(JsonObject o, String name) {
        return o.has(name) && o.getAsJsonArray(name).size() > 0;
    }

    /** The user as a comment's author or a log's user. */
    private JsonObject user(String id) {
        JsonObject u = store.find("users", "id", id);
        if (u == null) return Json.of("id", id, "first_name", "", "last_name", "", "full_name", "", "stock_avatar", "1");
        return Json.of("id", id, "first_name", Json.str(u, "first_name"), "last_name", Json.str(u, "last_name"),
                "full_name", fullName(u), "email", Json.str(u, "email"), "stock_avatar", "1");
    }

    private static String fullName(JsonObject u) {
        return (Json.str(u, "first_name") + " " + Json.str(u, "last_name")).trim();
    }

    private int count(String collection, String field, String value) {
        int n = 0;
        for (JsonElement e : store.list(collection)) if (Json.str(e.getAsJsonObject(), field).equals(value)) n++;
        return n;
    }

    private static int size(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name).size() : 0;
    }

    private static int taskCount(JsonObject p, String name) {
        int n = 0;
        for (JsonElement j : p.getAsJsonArray("jobs")) {
            for (JsonElement t : j.getAsJsonObject().getAsJsonArray("tasks")) n += size(t.getAsJsonObject(), name);
        }
        return n;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String display(String s) {
        LocalDate d = date(s);
        return d == null ? "" : d.format(SHOWN);
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** Hours without a needless ".0": 2.0 gives "2", 1.25 gives "1.25". */
    private static String trim(double hours) {
        return hours == Math.rint(hours) ? String.valueOf((long) hours) : String.valueOf(hours);
    }
}
