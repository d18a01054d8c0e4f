/*
 * Part of the stand-in for the app's backend server (stubs/backend): the in-app notification
 * inbox and the user's app language.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In-app notification endpoints: the user's notifications, newest first and paged, one
 * marked read, all marked read; the badge count clear per tab; and the app language the user
 * chose. Notifications are written by the care team, so the first ones come from
 * stubs/backend/seed-inbox.json (per patient uuid); they live in Store.inApp, which the unread
 * count (StartupApi) reads.
 */
public class InboxApi {
    private final Store store;
    /** The app language per user uuid. */
    private final Map<String, String> languages = new HashMap<>();
    /** The tabs whose unread badge the user cleared, per user id. */
    private final Map<String, List<String>> cleared = new HashMap<>();

    InboxApi(Store store) {
        this.store = store;
        File main = new File(System.getProperty("hpbackend.seed", "stubs/backend/seed.json"));
        File file = new File(main.getAbsoluteFile().getParentFile(), "seed-inbox.json");
        try {
            JsonNode seed = file.isFile() ? Json.MAPPER.readTree(file) : Json.obj();
            for (Iterator<Map.Entry<String, JsonNode>> it = seed.path("notifications").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> user = it.next();
                for (JsonNode n : user.getValue()) {
                    ObjectNode copy = n.deepCopy();
                    copy.put("read", false);
                    store.inApp.computeIfAbsent(user.getKey(), k -> new ArrayList<>()).add(copy);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable " + file, e);
        }
    }

    void register(Backend b) {
        b.route("POST", "/cc/api/v4/inapp/notification", this::list);
        b.route("PUT", "/cc/api/v4/inapp/notification/read/all", this::readAll);
        b.route("PUT", "/cc/api/v4/inapp/notification/read/", this::read);
        b.route("PUT", "/cc/api/v2/user/languageCode/", this::language);
        b.route("PUT", "/cc/readstates/user/clear", this::clear);
    }

    /** The caller's notifications (the patient uuid of the token's account). */
    private List<JsonNode> inbox(Store.Account me) {
        return store.inApp.computeIfAbsent(me.patientUuid, k -> new ArrayList<>());
    }

    private static ObjectNode shown(JsonNode n) {
        String read = n.path("read").asBoolean() ? "1" : "0";
        return Json.obj("id", Json.text(n, "id"), "status", 1, "content", Json.text(n, "content"),
                "createdTs", n.path("createdTs").asLong(), "modifiedTs", n.path("modifiedTs").asLong(n.path("createdTs").asLong()),
                "readStatus", read, "linkToContext", Json.obj("linkToContext", n.path("linkToContext")).toString());
    }

    /** {userId, userType, offset, limit}: one page of the inbox, newest first. */
    Reply list(Req req) {
        Store.Account me = store.signedIn(req);
        List<JsonNode> all = new ArrayList<>(inbox(me));
        all.sort((a, b) -> Long.compare(b.path("createdTs").asLong(), a.path("createdTs").asLong()));
        int offset = Math.max(0, req.number("offset", 0));
        int limit = req.number("limit", 10);
        ArrayNode page = Json.array();
        for (int i = offset; i < all.size() && (limit <= 0 || i < offset + limit); i++) {
            page.add(shown(all.get(i)));
        }
        return Reply.json(Json.obj("status", true, "total", all.size(), "notifications", page));
    }

    /** read/<id>: marks one of the caller's notifications read. */
    Reply read(Req req) {
        Store.Account me = store.signedIn(req);
        for (JsonNode n : inbox(me)) {
            if (Json.text(n, "id").equals(req.rest)) {
                ((ObjectNode) n).put("read", true).put("modifiedTs", System.currentTimeMillis());
                return Reply.json(Json.obj("status", true, "value", "Success"));
            }
        }
        return Reply.status(404, Json.obj("status", false, "value", "No notification " + req.rest));
    }

    Reply readAll(Req req) {
        Store.Account me = store.signedIn(req);
        for (JsonNode n : inbox(me)) {
            if (!n.path("read").asBoolean()) {
                ((ObjectNode) n).put("read", true).put("modifiedTs", System.currentTimeMillis());
            }
        }
        return Reply.json(Json.obj("status", true, "value", "Success"));
    }

    /** languageCode/<user uuid>?languageCode=en_US: the language the app shows. */
    Reply language(Req req) {
        store.signedIn(req);
        if (req.rest.isEmpty() || req.get("languageCode").isEmpty()) {
            return Reply.status(400, Reply.fail("User and languageCode are required"));
        }
        languages.put(req.rest, req.get("languageCode"));
        return Reply.json(Json.obj("status", true, "languageCode", req.get("languageCode")));
    }

    /** readstates/user/clear?tab=phr&id=<user id>: the badge of that tab is cleared. */
    Reply clear(Req req) {
        Store.Account me = store.signedIn(req);
        if (req.get("tab").isEmpty()) {
            return Reply.status(400, Reply.fail("tab is required"));
        }
        List<String> tabs = cleared.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (!tabs.contains(req.get("tab"))) {
            tabs.add(req.get("tab"));
        }
        return Reply.json(Json.obj("status", true));
    }
}
