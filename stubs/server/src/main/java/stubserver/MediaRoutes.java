/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the media part's paths: media pages and their sections, comments and discussions.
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

/**
 * The server paths of the app's media part: media pages and their sections (stories, documents,
 * calendar events, contacts, communications, forms), the search of a page, the media and
 * discussion comments, and the discussions with their categories.
 */
public class MediaRoutes implements Routes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Comments a discussion thread page holds. */
    static final int THREAD_PAGE = 10;
    /** Topics a discussions list page holds. */
    static final int TOPIC_PAGE = 10;

    private final Store store;

    public MediaRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router r) {
        // Media pages
        r.on("GET", "media-and-news/data", q -> {
            JsonArray pages = new JsonArray();
            for (JsonObject p : all("media")) {
                if (Json.str(p, "type_id").equals(q.query("typeId", ""))) pages.add(p);
            }
            return Json.of("pages", pages);
        });
        r.on("PUT", "media-and-news/read/{id}", q -> {
            JsonObject page = store.find("media", "id", q.path.get("id"));
            if (page == null) return Json.of("status", "error");
            page.addProperty("new_count_internal", "0");
            return Json.of("status", "ok");
        });
        r.on("GET", "media-and-news/data/page/{id}", q -> {
            JsonArray sections = new JsonArray(), events = new JsonArray();
            for (JsonObject s : all("media_sections")) {
                if (!Json.str(s, "page_id").equals(q.path.get("id"))) continue;
                sections.add(s);
                for (JsonObject e : all("media_events")) {
                    if (Json.str(e, "section_id").equals(Json.str(s, "id"))) events.add(Json.str(e, "id"));
                }
            }
            return Json.of("sections", sections, "availableEventsIds", events);
        });
        r.on("PUT", "media-and-news/read/section/{id}", q -> {
            JsonObject section = store.find("media_sections", "id", q.path.get("id"));
            if (section == null) return Json.of("status", "error");
            section.addProperty("item_count", "0");
            return Json.of("status", "ok");
        });
        r.on("POST", "media-and-news/search", q -> search(q.body("pageId"), q.body("searchPhrase")));

        // Stories
        r.on("GET", "media-and-news/stories/data/{section}", q -> Json.of("data", inSection("media_stories", q.path.get("section"))));
        r.on("GET", "media-and-news/stories/{id}", q -> {
            JsonObject story = store.find("media_stories", "id", q.path.get("id"));
            if (story == null) return Json.of("status", "error");
            story.addProperty("seen", true);
            story.addProperty("views_count", number(Json.str(story, "views_count")) + 1);
            JsonObject answer = story.deepCopy();
            answer.addProperty("likes_count", String.valueOf(story.getAsJsonArray("liked_by_auth").size()));
            answer.addProperty("comments_count", String.valueOf(thread("media", "story", Json.str(story, "id")).size()));
            return Json.of("story", answer, "status", "ok");
        });
        r.on("PUT", "media-and-news/social/like/{type}/{id}", q -> {
            String collection = q.path.get("type").equals("story") ? "media_stories"
                    : q.path.get("type").equals("document") ? "media_documents" : "media_events";
            JsonObject item = store.find(collection, "id", q.path.get("id"));
            if (item == null) return Json.of("status", "error", "success", "false");
            if (!item.has("liked_by_auth")) item.add("liked_by_auth", new JsonArray());
            JsonArray likes = item.getAsJsonArray("liked_by_auth");
            String userId = Json.str(q.user, "id");
            boolean removed = likes.asList().removeIf(l -> Json.str(l.getAsJsonObject(), "user_id").equals(userId));
            if (!removed) likes.add(Json.of("id", String.valueOf(likes.size() + 1), "user_id", userId));
            item.addProperty("likes_count", String.valueOf(likes.size()));
            return Json.of("status", "ok", "success", "true");
        });
        r.on("POST", "media-and-news/stories/{id}/share", q -> {
            JsonObject story = store.find("media_stories", "id", q.path.get("id"));
            if (story == null || !q.body("email").contains("@")) return Json.of("status", "error");
            store.list("media_shares").add(Json.of("story_id", Json.str(story, "id"), "email", q.body("email")));
            return Json.of("status", "ok");
        });

        // Documents, videos and photos
        r.on("GET", "media-and-news/documents/directory/{section}/{folder}/{skip}", q -> {
            JsonArray folder = new JsonArray();
            for (JsonElement d : inSection("media_documents", q.path.get("section"))) {
                if (!Json.str(d.getAsJsonObject(), "folder_id").equals(q.path.get("folder"))) continue;
                // The viewer counts on from likes_count and comments_count, and colours the user's own like.
                JsonObject document = d.getAsJsonObject().deepCopy();
                JsonArray likes = document.has("liked_by_auth") ? document.getAsJsonArray("liked_by_auth") : new JsonArray();
                document.addProperty("likes_count", String.valueOf(likes.size()));
                document.addProperty("liked", likes.asList().stream().anyMatch(l -> Json.str(l.getAsJsonObject(), "user_id").equals(Json.str(q.user, "id"))));
                document.addProperty("comments_count", String.valueOf(thread("media", "document", Json.str(document, "id")).size()));
                // Every field of the section, with the document's stored value or "", so its info offers the unset ones.
                JsonArray values = new JsonArray();
                for (JsonElement f : store.list("media_document_fields")) {
                    JsonObject field = f.getAsJsonObject();
                    String value = "";
                    if (document.has("custom_field_values")) {
                        for (JsonElement v : document.getAsJsonArray("custom_field_values")) {
                            if (Json.str(v.getAsJsonObject(), "media_section_custom_field_id").equals(Json.str(field, "id"))) value = Json.str(v.getAsJsonObject(), "value");
                        }
                    }
                    values.add(Json.of("media_section_custom_field_id", Json.str(field, "id"), "name", Json.str(field, "name"), "type", Json.str(field, "type"), "value", value));
                }
                document.add("custom_field_values", values);
                folder.add(document);
            }
            JsonObject page = Json.page(folder, number(q.path.get("skip")), 20);
            page.add("custom_fields", store.list("media_document_fields"));
            return page;
        });
        r.on("GET", "media-and-news/documents/data/{section}", q -> Json.of("status", "ok",
                "data", Json.of("documents", tree(inSection("media_documents", q.path.get("section")), "0"))));
        r.on("PUT", "media-and-news/documents/custom-fields/{id}", q -> {
            JsonObject document = store.find("media_documents", "id", q.path.get("id"));
            if (document == null || !q.body.has("fields")) return Json.of("status", "error");
            JsonArray values = new JsonArray();
            for (JsonElement f : q.body.getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                values.add(Json.of("media_section_custom_field_id", Json.str(field, "id"), "name", Json.str(field, "name"), "value", Json.str(field, "value")));
            }
            document.add("custom_field_values", values);
            return Json.of("status", "ok");
        });

        // Calendar
        r.on("GET", "media-and-news/calendar/data/{section}", q -> {
            JsonArray events = inSection("media_events", q.path.get("section"));
            if (q.query.containsKey("start")) {
                return Json.of("data", inRange(events, q.query("start", ""), q.query("end", "")), "editable", editable(null, q.user));
            }
            JsonObject page = Json.page(events, number(q.query("skip", "0")), 10);
            page.addProperty("editable", editable(null, q.user));
            return page;
        });
        r.on("GET", "calendar/event/{id}/{occurrence}", q -> {
            JsonObject event = store.find("media_events", "id", q.path.get("id"));
            if (event == null) return Json.of("status", "error");
            JsonArray invited = event.has("invitedUsers") ? event.getAsJsonArray("invitedUsers") : new JsonArray();
            String attending = "";
            for (JsonElement e : invited) {
                if (Json.str(e.getAsJsonObject(), "userID").equals(Json.str(q.user, "id"))) attending = Json.str(e.getAsJsonObject(), "attending");
            }
            return Json.of("event", event, "events", new JsonArray(), "invitedUsers", invited, "editable", editable(event, q.user), "userAttending", attending);
        });
        r.on("POST", "calendar/event/attending", q -> {
            JsonObject event = store.find("media_events", "id", q.body("id"));
            if (event == null) return Json.of("status", "error");
            if (!event.has("invitedUsers")) event.add("invitedUsers", new JsonArray());
            JsonArray invited = event.getAsJsonArray("invitedUsers");
            String userId = Json.str(q.user, "id");
            invited.asList().removeIf(e -> Json.str(e.getAsJsonObject(), "userID").equals(userId));
            invited.add(Json.of("userID", userId, "name", fullName(q.user), "thumb", "", "attending", q.body("attending")));
            return Json.of("status", "ok");
        });

        // Contacts
        r.on("GET", "media-and-news/contacts/data/{section}", q -> contacts(q.path.get("section"), 0));
        r.on("GET", "media-and-news/contacts/data/{section}/{skip}", q -> contacts(q.path.get("section"), number(q.path.get("skip"))));

        // Communications: the discussions of a section, and one of them with its comments
        r.on("GET", "media-and-news/discussions/data/{section}", q -> {
            JsonArray topics = new JsonArray();
            for (JsonObject t : all("discussion_topics")) {
                if (Json.str(t, "media_section_id").equals(q.path.get("section"))) topics.add(topicRow(t));
            }
            int size = q.query.containsKey("take") ? number(q.query("take", "10")) : TOPIC_PAGE;
            return pages(topics, number(q.query("page", "1")), size);
        });
        r.on("GET", "app/discussion", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.query("discussionId", ""));
            if (topic == null) return Json.of("result", "not_found");
            JsonArray comments = thread("discussions", null, Json.str(topic, "id"));
            int size = number(q.query("take", "10"));
            JsonObject page = pages(comments, number(q.query("page", "1")), size);
            JsonObject discussion = topicRow(topic);
            discussion.addProperty("subscribed", subscribed(topic, q.user).equals("true"));
            return Json.of("discussion", discussion, "topic", topicRow(topic),
                    "comments", Json.of("total", comments.size(), "data", page.get("data"), "last_page", page.get("last_page")),
                    "inUnsubscribes", subscribed(topic, q.user));
        });

        // Forms
        r.on("GET", "media-and-news/forms/data/{section}", q -> Json.of("data", inSection("media_forms", q.path.get("section"))));
        r.on("GET", "media-and-news/forms/submissions/{form}", q -> {
            JsonObject form = store.find("media_forms", "id", q.path.get("form"));
            if (form == null) return Json.of("status", "error");
            JsonObject answer = form.deepCopy();
            JsonArray submissions = new JsonArray();
            for (JsonObject s : all("media_form_submissions")) {
                if (Json.str(s, "media_form_id").equals(Json.str(form, "id"))) submissions.add(s);
            }
            answer.add("submissions", submissions);
            return Json.of("status", "ok", "form", answer);
        });
        r.on("POST", "media-and-news/forms/submit", q -> submit(q));

        // Comments of media items, order discussions and discussions (other sections fall through to their parts)
        r.on("GET", "global/comments", q -> {
            String section = q.query("section", "");
            if (section.equals("media") || section.equals("orders")) {
                // These screens send no skip or take and call no more-comments: the answer holds the
                // whole thread, so none is left for a next page.
                JsonObject target = Json.of("id", q.query("referenceId", ""), "name", "",
                        "comments", thread(section, q.query("referenceType", ""), q.query("referenceId", "")));
                return Json.of("hasMore", "false", "payload", Json.of("target", target));
            }
            if (!section.equals("discussions")) return null;
            return threadPage(q.query("referenceId", ""), q.query("order", "desc"), "");
        });
        r.on("GET", "global/more-comments", q -> {
            if (!q.query("section", "").equals("discussions")) return null;
            return threadPage(q.query("referenceId", ""), q.query("order", "desc"), q.query("lastCommentDate", ""));
        });
        r.on("POST", "global/comments/add", q -> {
            String section = q.body("section");
            if (!section.equals("media") && !section.equals("orders") && !section.equals("discussions")) return null;
            if (q.body("text").isBlank()) return Json.of("success", "false", "status", "error");
            String referenceType = section.equals("discussions") ? "" : q.body("referenceType");
            JsonObject comment = Json.of("id", store.nextId("media_comments"), "section", section,
                    "reference_type", referenceType, "reference_id", q.body("referenceId"),
                    "reply_to", q.body("parentId"), "user_id", Json.str(q.user, "id"), "author", author(q.user),
                    "comment", q.body("text"), "text", q.body("text"), "created_at", LocalDateTime.now().format(STAMP),
                    "formattedDate", LocalDate.now().toString(), "meta", q.body("meta"),
                    "files", q.body.has("files") ? q.body.get("files") : new JsonArray());
            comment.addProperty("comment_index", commentIndex(comment));
            JsonObject quoted = store.find("media_comments", "id", q.body("quoteId"));
            if (quoted != null) {
                comment.addProperty("quoted_comment_id", Json.str(quoted, "id"));
                comment.add("quote", quoted.deepCopy());
            }
            store.list("media_comments").add(comment);
            JsonArray comments = thread(section, referenceType, q.body("referenceId"));
            return Json.of("success", "true", "status", "ok", "payload", Json.of("comment", output(comment), "comments", comments));
        });
        r.on("POST", "global/comments/edit", q -> {
            String section = q.body("section");
            if (!section.equals("media") && !section.equals("orders") && !section.equals("discussions")) return null;
            JsonObject comment = store.find("media_comments", "id", q.body("commentId"));
            if (comment == null || !Json.str(comment, "user_id").equals(Json.str(q.user, "id"))) {
                return Json.of("success", "false", "status", "error");
            }
            comment.addProperty("comment", q.body("text"));
            comment.addProperty("text", q.body("text"));
            comment.addProperty("updated_at", LocalDateTime.now().format(STAMP));
            comment.addProperty("meta", q.body("meta"));
            if (q.body.has("files")) comment.add("files", q.body.get("files"));
            return Json.of("success", "true", "status", "ok", "payload", Json.of("comment", output(comment),
                    "comments", thread(section, Json.str(comment, "reference_type"), Json.str(comment, "reference_id"))));
        });
        r.on("POST", "global/comments/delete", q -> {
            String section = q.body("section");
            if (!section.equals("media") && !section.equals("orders") && !section.equals("discussions")) return null;
            JsonObject comment = store.find("media_comments", "id", q.body("commentId"));
            if (comment == null || !Json.str(comment, "user_id").equals(Json.str(q.user, "id"))) {
                return Json.of("success", "false", "status", "error");
            }
            String id = Json.str(comment, "id");
            store.list("media_comments").asList().removeIf(e -> Json.str(e.getAsJsonObject(), "id").equals(id)
                    || Json.str(e.getAsJsonObject(), "reply_to").equals(id));
            return Json.of("success", "true", "status", "ok");
        });
        r.on("GET", "discussions/discussions/tags/{topic}", q -> {
            JsonObject tags = tags();
            tags.add("categories", categories(""));
            return tags;
        });

        // Discussions
        r.on("GET", "app/discussions/categories", q -> categories(q.query("categoryTypeId", "")));
        r.on("GET", "app/discussions", q -> {
            JsonArray topics = new JsonArray();
            for (JsonObject t : discussions(q)) topics.add(topicRow(t));
            return pages(topics, number(q.query("page", "1")), TOPIC_PAGE);
        });
        r.on("POST", "discussions/load/{id}", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.path.get("id"));
            if (topic == null) return Json.of("topic", null);
            topic.add("viewed_by", with(topic.getAsJsonArray("viewed_by"), Json.str(q.user, "id")));
            return Json.of("topic", topicRow(topic), "inUnsubscribes", subscribed(topic, q.user),
                    "tags", tags());
        });
        r.on("GET", "discussions/admin/discussions/add", q -> {
            JsonObject answer = Json.of("categories", categories(q.query("categoryTypeId", "")), "tags", tags());
            if (!q.query.containsKey("id")) answer.addProperty("topicId", store.nextId("discussion_topics"));
            return answer;
        });
        r.on("POST", "discussions/admin/discussions/add", q -> {
            if (q.body("title").isBlank()) return Json.of("success", "false");
            String id = q.body("topicId").isEmpty() ? store.nextId("discussion_topics") : q.body("topicId");
            if (store.find("discussion_topics", "id", id) != null) id = store.nextId("discussion_topics");
            JsonObject topic = Json.of("id", id, "author_id", Json.str(q.user, "id"), "author", author(q.user),
                    "date", LocalDate.now().toString(), "updatedAt", LocalDateTime.now().format(STAMP), "archived", "0",
                    "solution", "", "brand_country_id", Json.str(q.user, "selected_country_app"),
                    "unsubscribed", new JsonArray(), "viewed_by", new JsonArray());
            store.list("discussion_topics").add(fill(topic, q));
            return Json.of("success", "true", "topicId", id);
        });
        r.on("POST", "discussions/admin/discussions/edit/{id}", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.path.get("id"));
            if (topic == null || q.body("title").isBlank()) return Json.of("success", "false");
            topic.addProperty("updatedAt", LocalDateTime.now().format(STAMP));
            fill(topic, q);
            return Json.of("success", "true", "topicId", Json.str(topic, "id"));
        });
        r.on("POST", "discussions/unsubscribe", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.body("topicId"));
            if (topic == null) return Json.of("success", "false");
            String userId = Json.str(q.user, "id");
            JsonArray list = topic.getAsJsonArray("unsubscribed");
            list.asList().removeIf(e -> e.getAsString().equals(userId));
            if (q.body("inUnsubscribes").equals("1")) list.add(userId);
            return Json.of("success", "true");
        });
        r.on("GET", "discussions/topic/archive", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.query("id", ""));
            if (topic == null) return Json.of("success", "false");
            topic.addProperty("archived", Json.str(topic, "archived").equals("1") ? "0" : "1");
            return Json.of("success", "true", "archived", Json.str(topic, "archived"));
        });
        r.on("GET", "discussions/admin/discussions/delete/{id}", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.path.get("id"));
            if (topic == null || !Json.str(topic, "author_id").equals(Json.str(q.user, "id"))) return Json.of("success", "false");
            store.list("discussion_topics").remove(topic);
            return Json.of("success", "true");
        });
        r.on("GET", "discussions/set-solution", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.query("topicID", ""));
            JsonObject comment = store.find("media_comments", "id", q.query("commentID", ""));
            if (topic == null || comment == null) return Json.of("success", "false");
            topic.addProperty("solution", Json.str(comment, "comment"));
            topic.addProperty("solution_id", Json.str(comment, "id"));
            return Json.of("success", "true");
        });
        r.on("GET", "discussions/remove-solution", q -> {
            JsonObject topic = store.find("discussion_topics", "id", q.query("solution_id", ""));
            if (topic == null) return Json.of("success", "false");
            topic.addProperty("solution", "");
            topic.addProperty("solution_id", "");
            return Json.of("success", "true");
        });
    }

    // Media

    private JsonObject search(String pageId, String phrase) {
        JsonArray results = new JsonArray();
        String sought = phrase.toLowerCase(Locale.ROOT);
        String[][] kinds = {{"media_stories", "story"}, {"media_documents", "document"}, {"media_events", "event"}};
        for (JsonObject s : all("media_sections")) {
            if (!Json.str(s, "page_id").equals(pageId)) continue;
            for (String[] kind : kinds) {
                for (JsonElement e : inSection(kind[0], Json.str(s, "id"))) {
                    JsonObject item = e.getAsJsonObject();
                    if (sought.isEmpty() || !Json.str(item, "name").toLowerCase(Locale.ROOT).contains(sought)) continue;
                    JsonArray info = new JsonArray();
                    info.add(Json.of("label", "Name", "text", Json.str(item, "name")));
                    info.add(Json.of("label", "Section", "text", Json.str(s, "name")));
                    results.add(Json.of("id", Json.str(item, "id"), "section", kind[1], "section_id", Json.str(s, "id"),
                            "name", Json.str(item, "name"), "info", info));
                }
            }
        }
        // Events of no section (section_id "0") belong to no widget of a page; the app opens them on their own.
        for (JsonElement e : inSection("media_events", "0")) {
            JsonObject event = e.getAsJsonObject();
            if (sought.isEmpty() || !Json.str(event, "name").toLowerCase(Locale.ROOT).contains(sought)) continue;
            JsonArray info = new JsonArray();
            info.add(Json.of("label", "Name", "text", Json.str(event, "name")));
            info.add(Json.of("label", "Date", "text", Json.str(event, "start_date")));
            results.add(Json.of("id", Json.str(event, "id"), "section", "event", "section_id", "0", "name", Json.str(event, "name"), "info", info));
        }
        return Json.of("searchResults", results);
    }

    /** Folders with their childs, from the documents under a parent folder. */
    private JsonArray tree(JsonArray documents, String parent) {
        JsonArray level = new JsonArray();
        for (JsonElement e : documents) {
            JsonObject d = e.getAsJsonObject();
            if (!Json.str(d, "folder_id").equals(parent)) continue;
            JsonObject copy = d.deepCopy();
            if (Json.str(d, "type").equals("folder")) copy.add("childs", tree(documents, Json.str(d, "id")));
            level.add(copy);
        }
        return level;
    }

    /** Events whose days meet the range from start to end (dates as Date.toString() or yyyy-MM-dd). */
    static JsonArray inRange(JsonArray events, String start, String end) {
        LocalDate from = day(start), to = day(end);
        JsonArray found = new JsonArray();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            LocalDate first = day(Json.str(event, "start_date")), last = day(Json.str(event, "end_date"));
            if (last == null) last = first;
            if (first == null) continue;
            if ((to == null || !first.isAfter(to)) && (from == null || !last.isBefore(from))) found.add(event);
        }
        return found;
    }

    /** A day from "yyyy-MM-dd…" or from Date.toString() ("Mon Jan 05 00:00:00 GMT 2026"). */
    static LocalDate day(String text) {
        try {
            if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(text.substring(0, 10));
            String[] parts = text.trim().split("\\s+");
            if (parts.length < 6) return null;
            return LocalDate.parse(parts[5] + "-" + parts[1] + "-" + parts[2], DateTimeFormatter.ofPattern("yyyy-MMM-dd", Locale.ENGLISH));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject contacts(String section, int skip) {
        JsonObject s = store.find("media_sections", "id", section);
        JsonArray users = new JsonArray();
        if (s != null && s.has("contacts")) {
            for (JsonElement id : s.getAsJsonArray("contacts")) {
                JsonObject user = store.find("users", "id", id.getAsString());
                if (user != null) users.add(author(user));
            }
        }
        JsonObject page = Json.page(users, skip, 5);
        page.addProperty("next", Json.str(page, "nextSkip"));
        return page;
    }

    private JsonObject submit(Router.Request q) {
        JsonObject form = store.find("media_forms", "id", q.body("formId"));
        if (form == null || !q.body.has("values")) return Json.of("status", "error");
        JsonObject values = q.body.getAsJsonObject("values");
        JsonArray fields = new JsonArray();
        for (JsonElement e : form.getAsJsonArray("custom_fields")) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            JsonElement value = values.get(Json.str(field, "id"));
            if (value == null) continue;
            if (value.isJsonArray() && Json.str(field, "type").equals("file")) {
                field.add("documents", value);
            } else if (value.isJsonArray()) {
                JsonArray chosen = new JsonArray();
                for (JsonElement o : field.getAsJsonArray("options")) {
                    if (value.getAsJsonArray().contains(o.getAsJsonObject().get("id"))) chosen.add(o);
                }
                field.add("values", chosen);
            } else {
                field.addProperty("value", value.getAsString());
            }
            fields.add(field);
        }
        JsonObject submission = store.find("media_form_submissions", "id", q.body("submissionId"));
        if (submission == null) {
            submission = Json.of("id", store.nextId("media_form_submissions"), "media_form_id", Json.str(form, "id"),
                    "media_form_status_id", q.body("statusId"), "user_id", Json.str(q.user, "id"), "user", author(q.user),
                    "date", LocalDate.now().toString(), "created_at", LocalDateTime.now().format(STAMP));
            store.list("media_form_submissions").add(submission);
            form.addProperty("item_count", String.valueOf(number(Json.str(form, "item_count")) + 1));
        }
        submission.add("fields_data", fields);
        submission.add("addresses", q.body.get("addresses"));
        submission.addProperty("updated_at", LocalDateTime.now().format(STAMP));
        return Json.of("status", "ok", "success", "true");
    }

    // Comments

    /** The top-level comments of a target, oldest first, each with its replies. */
    private JsonArray thread(String section, String referenceType, String referenceId) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : all("media_comments")) {
            if (!Json.str(c, "section").equals(section) || !Json.str(c, "reference_id").equals(referenceId)) continue;
            if (referenceType != null && !Json.str(c, "reference_type").equals(referenceType)) continue;
            if (Json.str(c, "reply_to").isEmpty()) top.add(c);
        }
        top.sort(BY_DATE);
        JsonArray out = new JsonArray();
        for (JsonObject c : top) out.add(output(c));
        return out;
    }

    /** "1" where the user may edit the calendar (BR.media edit access) or authored the event, else "0". */
    private static String editable(JsonObject event, JsonObject user) {
        boolean author = event != null && !Json.str(event, "author_id").isEmpty() && Json.str(event, "author_id").equals(Json.str(user, "id"));
        return author || Json.access(user, "BR.media") == 2 ? "1" : "0";
    }

    private static final Comparator<JsonObject> BY_DATE = Comparator
            .comparing((JsonObject c) -> Json.str(c, "created_at"))
            .thenComparingLong(c -> number(Json.str(c, "id")));

    /** A comment as the app reads it: with its replies, oldest first. */
    private JsonObject output(JsonObject comment) {
        JsonObject copy = comment.deepCopy();
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject c : all("media_comments")) {
            if (Json.str(c, "reply_to").equals(Json.str(comment, "id"))) replies.add(c);
        }
        replies.sort(BY_DATE);
        JsonArray list = new JsonArray();
        for (JsonObject reply : replies) list.add(reply.deepCopy());
        copy.add("replies", list);
        return Json.comments(copy).getAsJsonObject();
    }

    /**
     * One page of a discussion's thread in the asked order: the first page with after empty,
     * else the comments past the one created at after. The topic's first comment stands apart
     * when the topic keeps it on top.
     */
    JsonObject threadPage(String topicId, String order, String after) {
        JsonObject topic = store.find("discussion_topics", "id", topicId);
        JsonArray all = thread("discussions", null, topicId);
        List<JsonElement> list = new ArrayList<>(all.asList());
        boolean descending = !order.equals("asc");
        if (descending) java.util.Collections.reverse(list);
        JsonArray page = new JsonArray();
        boolean more = pageAfter(list, after, descending, page);
        JsonObject target = topic == null ? new JsonObject() : topicRow(topic);
        target.add("comments", page);
        JsonObject payload = Json.of("target", target, "comments", page);
        if (topic != null && Json.str(topic, "first_comment_on_top").equals("1") && !all.isEmpty()) {
            payload.add("firstComment", all.get(0));
        }
        return Json.of("hasMore", more ? "true" : "false", "payload", payload);
    }

    /**
     * Fills page with the comments of list (in its order) that come after the date the app holds
     * last (all where it holds none), THREAD_PAGE at most; true where more are left.
     */
    static boolean pageAfter(Iterable<JsonElement> list, String after, boolean descending, JsonArray page) {
        for (JsonElement e : list) {
            String created = Json.str(e.getAsJsonObject(), "created_at");
            if (!after.isEmpty() && (descending ? created.compareTo(after) >= 0 : created.compareTo(after) <= 0)) continue;
            if (page.size() == THREAD_PAGE) return true;
            page.add(e);
        }
        return false;
    }

    /** "n" for the n-th top-level comment, "n.m" for the m-th reply of the n-th. */
    private String commentIndex(JsonObject comment) {
        int count = 1;
        String parent = Json.str(comment, "reply_to");
        JsonObject parentComment = parent.isEmpty() ? null : store.find("media_comments", "id", parent);
        for (JsonObject c : all("media_comments")) {
            if (Json.str(c, "section").equals(Json.str(comment, "section"))
                    && Json.str(c, "reference_id").equals(Json.str(comment, "reference_id"))
                    && Json.str(c, "reply_to").equals(parent)) count++;
        }
        return parentComment == null ? String.valueOf(count) : Json.str(parentComment, "comment_index") + "." + count;
    }

    // Discussions

    /** The categories of a type (all with an empty type), as a tree from the top level. */
    private JsonArray categories(String typeId) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject c : all("discussion_categories")) {
            if (typeId.isEmpty() || typeId.equals("0") || Json.str(c, "type_id").equals(typeId)) chosen.add(c);
        }
        return children(chosen, "0");
    }

    private JsonArray children(List<JsonObject> categories, String parent) {
        JsonArray level = new JsonArray();
        for (JsonObject c : categories) {
            if (!Json.str(c, "parent_id").equals(parent)) continue;
            JsonObject copy = c.deepCopy();
            copy.add("childs", children(categories, Json.str(c, "id")));
            level.add(copy);
        }
        return level;
    }

    /** The topics that the list's type, category, search and filter leave, newest first. */
    List<JsonObject> discussions(Router.Request q) {
        String typeId = q.query("categoryTypeId", "");
        String category = q.query("category", "0");
        String search = q.query("search", "").toLowerCase(Locale.ROOT);
        String filter = q.query("filter", "all");
        String userId = Json.str(q.user, "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : all("discussion_topics")) {
            JsonObject c = store.find("discussion_categories", "id", Json.str(t, "category_id"));
            if (!typeId.isEmpty() && (c == null || !Json.str(c, "type_id").equals(typeId))) continue;
            if (!category.equals("0") && !within(c, category)) continue;
            boolean archived = Json.str(t, "archived").equals("1");
            if (filter.equals("archived") != archived) continue;
            if (!search.isEmpty()) {
                String where = filter.equals("index") ? Json.str(t, "id") : (Json.str(t, "title") + " " + Json.str(t, "text")).toLowerCase(Locale.ROOT);
                if (filter.equals("index") ? !where.equals(search) : !where.contains(search)) continue;
            }
            boolean keep = switch (filter) {
                case "unread" -> !t.getAsJsonArray("viewed_by").contains(new com.google.gson.JsonPrimitive(userId));
                case "today" -> Json.str(t, "date").equals(LocalDate.now().toString());
                case "solved" -> !Json.str(t, "solution").isEmpty();
                case "unsolved" -> Json.str(t, "solution").isEmpty();
                case "created" -> Json.str(t, "author_id").equals(userId);
                case "commented", "included" -> commented(t, userId) || (filter.equals("included") && Json.str(t, "author_id").equals(userId));
                default -> true;
            };
            if (keep) found.add(t);
        }
        found.sort(Comparator.comparing((JsonObject t) -> Json.str(t, "updatedAt")).reversed());
        return found;
    }

    /** Whether a category is the sought one or lies beneath it. */
    private boolean within(JsonObject category, String sought) {
        for (JsonObject c = category; c != null; c = store.find("discussion_categories", "id", Json.str(c, "parent_id"))) {
            if (Json.str(c, "id").equals(sought)) return true;
        }
        return false;
    }

    private boolean commented(JsonObject topic, String userId) {
        for (JsonObject c : all("media_comments")) {
            if (Json.str(c, "section").equals("discussions") && Json.str(c, "reference_id").equals(Json.str(topic, "id"))
                    && Json.str(c, "user_id").equals(userId)) return true;
        }
        return false;
    }

    /** A topic as the lists and the thread read it: name and counts beside the stored fields. */
    private JsonObject topicRow(JsonObject topic) {
        JsonObject copy = topic.deepCopy();
        copy.addProperty("name", Json.str(topic, "title"));
        copy.addProperty("topic_id", Json.str(topic, "id"));
        JsonArray comments = thread("discussions", null, Json.str(topic, "id"));
        copy.addProperty("commentsCount", comments.size());
        JsonArray files = topic.has("attachments") ? topic.getAsJsonArray("attachments") : new JsonArray();
        copy.addProperty("filesCount", files.size());
        copy.addProperty("file_count", String.valueOf(files.size()));
        JsonObject category = store.find("discussion_categories", "id", Json.str(topic, "category_id"));
        JsonArray categories = new JsonArray();
        if (category != null) categories.add(category);
        copy.add("categories", categories);
        copy.remove("unsubscribed");
        copy.remove("viewed_by");
        return copy;
    }

    private JsonObject fill(JsonObject topic, Router.Request q) {
        topic.addProperty("title", q.body("title"));
        // The edit screen shows neither body nor tags and sends both empty: the topic keeps its own.
        if (!q.body("body").isEmpty()) {
            topic.addProperty("text", q.body("body"));
            topic.addProperty("intro", q.body("body"));
            topic.addProperty("meta", q.body("meta"));
        }
        topic.addProperty("category_id", q.body("categoryId"));
        topic.addProperty("comments_allowed", q.body("commentsAllowed"));
        topic.addProperty("first_comment_on_top", q.body("firstCommentOnTop"));
        topic.addProperty("showOnTopDate", q.body("showOnTopDate"));
        if (q.body.has("files")) topic.add("attachments", q.body.get("files"));
        return topic;
    }

    /**
     * "true" while the user gets the topic's news, as the thread reads inUnsubscribes: it offers
     * Subscribe on "false" and sends "0" for it, "1" to unsubscribe.
     */
    private String subscribed(JsonObject topic, JsonObject user) {
        boolean out = topic.getAsJsonArray("unsubscribed").contains(new com.google.gson.JsonPrimitive(Json.str(user, "id")));
        return out ? "false" : "true";
    }

    /** The tags a comment or topic may name: users and categories. */
    private JsonObject tags() {
        JsonArray users = new JsonArray(), misc = new JsonArray();
        for (JsonObject u : all("users")) {
            users.add(Json.of("id", Json.str(u, "id"), "name", fullName(u), "type", "u", "type_full", "user"));
        }
        for (JsonObject c : all("discussion_categories")) {
            misc.add(Json.of("id", Json.str(c, "id"), "name", Json.str(c, "name"), "type", "c", "type_full", "category"));
        }
        return Json.of("userTags", users, "miscTags", misc);
    }

    // Helpers

    private List<JsonObject> all(String collection) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list(collection)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonArray inSection(String collection, String section) {
        JsonArray found = new JsonArray();
        for (JsonObject o : all(collection)) {
            if (Json.str(o, "section_id").equals(section)) found.add(o);
        }
        return found;
    }

    /** A page by number (from 1) with current_page and last_page. */
    static JsonObject pages(JsonArray all, int page, int size) {
        int current = Math.max(1, page);
        JsonObject answer = Json.page(all, (current - 1) * size, size);
        answer.addProperty("current_page", current);
        answer.addProperty("last_page", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        return answer;
    }

    private static JsonArray with(JsonArray list, String value) {
        JsonArray copy = list == null ? new JsonArray() : list;
        if (!copy.contains(new com.google.gson.JsonPrimitive(value))) copy.add(value);
        return copy;
    }

    private static JsonObject author(JsonObject user) {
        return Json.of("id", Json.str(user, "id"), "user_id", Json.str(user, "id"), "first_name", Json.str(user, "first_name"),
                "last_name", Json.str(user, "last_name"), "username", Json.str(user, "username"),
                "phone_office", Json.str(user, "phone_office"), "phone_personal", Json.str(user, "phone_personal"));
    }

    private static String fullName(JsonObject user) {
        return Json.str(user, "first_name") + " " + Json.str(user, "last_name");
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
