/*
 * Part of the stand-in for the app's backend server (stubs/backend): health trackers.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The trackers: the catalogue of trackables (seed-trackers.json, grouped), the tracker templates
 * (seed.json's, with seed-trackers.json's added over them: every trackable's fields in the order
 * the entry screens read them (limits, mandatory flags), and the kind of log row the app draws for it, `type`:
 * one value 1, several values 2, and codes of their own for the trackers with a row of their own), and each patient's entries as the app sent them
 * (a reading in a unit the patient sets keeps the unit it was saved in), with their edit history. A patient's trackers are the trackables they have entries for. The
 * trackers shown on the dashboard are kept per patient.
 */
public class TrackerApi {
    private static final String API = "/api/monitorClientApi/";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Store store;
    private final JsonNode seed;
    /** Each patient account's entries, as the app sent them. */
    private final Map<String, List<ObjectNode>> entries = new HashMap<>();
    /** The history events of each entry id. */
    private final Map<String, ArrayNode> history = new HashMap<>();
    /** Per account: trackable id to the id of the patient's tracker for it. */
    private final Map<String, Map<String, String>> trackers = new HashMap<>();
    /** Per account: the tracker types shown on the dashboard. */
    private final Map<String, Set<String>> dashboard = new HashMap<>();
    private int nextId = 70000;
    /** The unit settings route (SettingsApi's): the logs label each reading with the patient's units. */
    private Backend.Handler units;

    TrackerApi(Store store) {
        this.store = store;
        try {
            this.seed = Store.loadSeed("seed-trackers.json");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    void register(Backend b) {
        units = b.handler("GET", "/api/getUnitSettingsUsingToken");
        b.route("GET", "/api/clientApi/getTrackerTemplate", this::templates);
        b.route("GET", API + "getTrackers", this::myTrackers);
        b.route("GET", API + "getAllTrackables", this::allTrackables);
        b.route("GET", API + "getEntriesForTrackable", this::entriesForTrackable);
        b.route("GET", API + "getTrackerEntriesForGraphUsingTrackable", this::graph);
        b.route("GET", API + "getTrackerEntries", this::allEntries);
        b.route("GET", API + "getTrackerDetails", this::details);
        b.route("POST", API + "addTrackerEntry", this::add);
        b.route("POST", API + "updateTrackerEntry", this::update);
        b.route("GET", API + "deleteTrackerEntry", this::delete);
        b.route("POST", API + "setDefaultTrackers", this::setDefaultTrackers);
    }

    /** The tracker templates keyed by tracker name: seed.json's, with seed-trackers.json's over them. */
    Reply templates(Req req) {
        ObjectNode all = Json.obj();
        if (store.trackerTemplates().isObject()) {
            all.setAll((ObjectNode) store.trackerTemplates());
        }
        all.setAll((ObjectNode) seed.path("trackerTemplates"));
        for (Iterator<Map.Entry<String, JsonNode>> it = all.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> t = it.next();
            ObjectNode copy = t.getValue().deepCopy();
            copy.put("type", seed.path("types").path(t.getKey()).asText("1"));
            t.setValue(copy);
        }
        return Reply.json(all);
    }

    /** The patient's unit settings, as the logs read them ("userSettings"). */
    private JsonNode userSettings(Req req) throws Exception {
        return Json.MAPPER.readTree(units.handle(req).body).path("userSettings");
    }

    private String name(String trackableId) {
        return Json.text(seed.path("trackables").path(trackableId), "name");
    }

    private List<ObjectNode> mine(Store.Account me) {
        return entries.computeIfAbsent(me.id, k -> new ArrayList<>());
    }

    private ObjectNode entry(Store.Account me, String id) {
        for (ObjectNode e : mine(me)) {
            if (Json.text(e, "id").equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The patient's trackers: one for each trackable they have entries for. */
    Reply myTrackers(Req req) {
        Store.Account me = store.signedIn(req);
        ArrayNode list = Json.array();
        for (Map.Entry<String, String> t : trackers.getOrDefault(me.id, Map.of()).entrySet()) {
            list.add(Json.obj("id", t.getValue(), "name", name(t.getKey()), "trackableId", t.getKey(),
                    "trackerType", t.getKey(), "isMonitored", false,
                    "hasAttachment", seed.path("trackables").path(t.getKey()).path("hasAttachment").asBoolean()));
        }
        return Reply.json(Json.obj("status", true, "trackers", list));
    }

    /** Every trackable, grouped. */
    Reply allTrackables(Req req) {
        store.signedIn(req);
        ArrayNode groups = Json.array();
        for (JsonNode g : seed.path("groups")) {
            ArrayNode items = Json.array();
            for (JsonNode id : g.path("trackables")) {
                items.add(Json.obj("id", id.asText(), "name", name(id.asText()), "trackerType", id.asInt(),
                        "hasAttachment", seed.path("trackables").path(id.asText()).path("hasAttachment").asBoolean()));
            }
            groups.add(Json.obj("id", Json.text(g, "id"), "name", Json.text(g, "name"), "trackables", items));
        }
        return Reply.json(Json.obj("status", true, "trackables", groups));
    }

    /** The entries of one trackable, newest first, within startDate..endDate (ms) when given. */
    private List<ObjectNode> of(Store.Account me, String trackableId, String start, String end) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode e : mine(me)) {
            long at = e.path("recordedDate").asLong();
            if ((trackableId.isEmpty() || Json.text(e, "trackableId").equals(trackableId))
                    && (start.isEmpty() || at >= Long.parseLong(start))
                    && (end.isEmpty() || at < Long.parseLong(end) + DAY_MS)) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparingLong((ObjectNode e) -> e.path("recordedDate").asLong()).reversed());
        return found;
    }

    private static ArrayNode page(List<ObjectNode> list, Req req) {
        int offset = req.get("offset").isEmpty() ? 0 : Integer.parseInt(req.get("offset"));
        int max = req.get("max").isEmpty() ? list.size() : Integer.parseInt(req.get("max"));
        ArrayNode out = Json.array();
        for (int i = offset; i < list.size() && i < offset + max; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** Oldest first, as the graph plots them. */
    /**
     * The entries as the graphs plot them, oldest first: a field whose value is one of its
     * template's options, the first that matches, keeps the option's word (its label) as its own
     * id, which the pie chart counts, colours and names its slices by; a word (a mood, a test
     * result) is plotted as the option's id, a step of a scale (a symptom's 0 for None) as itself.
     * A reading kept in the other of its tracker's two units is plotted in the one the patient has
     * set (seed-trackers.json's units: the second unit's value is the first's times "factor", plus
     * "offset" where the scales' zeros differ, as for Temperature).
     */
    private ArrayNode plotted(List<ObjectNode> list, Req req) throws Exception {
        ArrayNode out = Json.array();
        JsonNode settings = userSettings(req);
        for (int i = list.size() - 1; i >= 0; i--) {
            ObjectNode e = list.get(i).deepCopy();
            JsonNode template = seed.path("trackerTemplates").path(Json.text(e, "trackerName")).path("fields");
            JsonNode units = seed.path("units").path(Json.text(e, "trackerName"));
            String set = Json.text(units, settings.path(Json.text(units, "setting")).asText("1"));
            for (int f = 0; f < e.path("data").path("fields").size(); f++) {
                ObjectNode field = (ObjectNode) e.path("data").path("fields").get(f);
                if (units.has("factor") && !Json.text(field, "unit").isEmpty() && !Json.text(field, "unit").equals(set) && !Json.text(field, "value").isEmpty()) {
                    double factor = units.path("factor").asDouble(), offset = units.path("offset").asDouble(), value = Double.parseDouble(Json.text(field, "value"));
                    value = Json.text(field, "unit").equals(Json.text(units, "1")) ? value * factor + offset : (value - offset) / factor;
                    field.put("value", BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()).put("unit", set);
                }
                for (JsonNode option : template.path(f).path("options")) {
                    if (Json.text(option, "value").equalsIgnoreCase(Json.text(field, "value"))) {
                        boolean step = Json.text(field, "value").matches("\\d+");
                        field.put("id", Json.text(option, "label")).put("value", step ? Json.text(field, "value") : Json.text(option, "id"));
                        break;
                    }
                }
            }
            out.add(e);
        }
        return out;
    }

    Reply entriesForTrackable(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        String id = req.get("trackableId");
        if (id.isEmpty()) {
            return Reply.error("trackableId is required");
        }
        List<ObjectNode> found = of(me, id, req.get("startDate"), req.get("endDate"));
        return Reply.json(Json.obj("status", true, "count", found.size(),
                "trackable", Json.obj("id", id, "name", name(id)),
                "entries", page(found, req), "graphPlotEntries", plotted(found, req), "graphEntries", plotted(found, req),
                "userSettings", userSettings(req)));
    }

    Reply graph(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        return Reply.json(Json.obj("status", true,
                "graphEntries", plotted(of(me, req.get("trackableId"), req.get("startDate"), req.get("endDate")), req)));
    }

    /** The log of every tracker's entries (trackerId 0), or of one tracker's. */
    Reply allEntries(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        String tracker = req.get("trackerId");
        List<ObjectNode> found = of(me, "", "", "");
        if (!tracker.isEmpty() && !tracker.equals("0")) {
            found.removeIf(e -> !Json.text(e, "trackerId").equals(tracker));
        }
        return Reply.json(Json.obj("status", true, "count", found.size(), "entries", page(found, req), "userSettings", userSettings(req)));
    }

    Reply details(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        ObjectNode e = entry(me, req.get("entryId"));
        if (e == null) {
            return Reply.error("No such entry");
        }
        String trackable = Json.text(e, "trackableId");
        return Reply.json(Json.obj("status", true, "entry", e, "trackable", Json.obj("id", trackable, "name", name(trackable)),
                "events", history.getOrDefault(Json.text(e, "id"), Json.array()), "userSettings", userSettings(req)));
    }

    /** The data JSON the app sent, or null when it is not a {fields: [...]} object. */
    private static JsonNode data(Req req) {
        try {
            JsonNode data = Json.MAPPER.readTree(req.get("data"));
            return data != null && data.path("fields").isArray() ? data : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets what an entry takes from a save: reading time, data and attachments. A field whose
     * limits depend on the unit setting (refVal) keeps the unit it was entered in: the one the app
     * sent, else the word for the patient's setting then (seed-trackers.json's units).
     */
    private void fill(ObjectNode e, Req req, JsonNode data, String attachmentIds) throws Exception {
        JsonNode units = seed.path("units").path(Json.text(e, "trackerName"));
        String unit = units.isObject() ? Json.text(units, userSettings(req).path(Json.text(units, "setting")).asText("1")) : "";
        JsonNode template = seed.path("trackerTemplates").path(Json.text(e, "trackerName")).path("fields");
        for (int f = 0; f < data.path("fields").size(); f++) {
            if (template.path(f).has("refVal") && !unit.isEmpty() && Json.text(data.path("fields").get(f), "unit").trim().isEmpty()) {
                ((ObjectNode) data.path("fields").get(f)).put("unit", unit);
            }
        }
        long date = req.get("date").isEmpty() ? System.currentTimeMillis() : Long.parseLong(req.get("date"));
        ZonedDateTime at = Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault());
        e.put("recordedDate", date).put("recordedTime", date).put("graphDateTime", String.valueOf(date))
                .put("recordedDateTimezone", MonitoringApi.ENTRY_DAY.format(at))
                .put("recordedTimeTimezone", MonitoringApi.ENTRY_TIME.format(at))
                .put("lastUpdated", System.currentTimeMillis()).put("timezone", req.get("tz"));
        e.set("data", data);
        ArrayNode attachments = Json.array();
        for (String id : attachmentIds.split(",")) {
            Store.Attachment file = store.attachments.get(id.trim());
            if (file != null) {
                attachments.add(Json.obj("id", id.trim(), "title", file.name, "link", store.base + "/api/attachments/" + id.trim()));
            }
        }
        e.set("attachments", attachments);
        e.put("hasAttachment", attachments.size() > 0);
    }

    /**
     * A history event: what the entry holds after a save, each value under its template's label
     * (seed-trackers.json's template, else seed.json's; the field found by the name sent, or by
     * the label sent with no name).
     */
    private void event(ObjectNode e, String what) {
        ArrayNode values = Json.array();
        JsonNode template = seed.path("trackerTemplates").has(Json.text(e, "trackerName"))
                ? seed.path("trackerTemplates").path(Json.text(e, "trackerName")) : store.trackerTemplates().path(Json.text(e, "trackerName"));
        for (JsonNode f : e.path("data").path("fields")) {
            String label = Json.text(f, "label");
            String name = Json.text(f, "name").isEmpty() ? label : Json.text(f, "name");
            for (JsonNode field : template.path("fields")) {
                label = Json.text(field, "name").equalsIgnoreCase(name) ? Json.text(field, "label") : label;
            }
            if (!Json.text(f, "value").isEmpty()) {
                values.add(label + ": " + Json.text(f, "value"));
            }
        }
        history.computeIfAbsent(Json.text(e, "id"), k -> Json.array()).add(Json.obj("history",
                Json.obj("title", what + " " + Json.text(e, "recordedDateTimezone") + " " + Json.text(e, "recordedTimeTimezone"),
                        "values", values)));
    }

    Reply add(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        String trackable = req.get("trackableId");
        JsonNode data = data(req);
        if (name(trackable).isEmpty() || data == null) {
            return Reply.error("A known trackableId and the entry data are required");
        }
        String trackerId = trackers.computeIfAbsent(me.id, k -> new LinkedHashMap<>())
                .computeIfAbsent(trackable, k -> String.valueOf(nextId++));
        ObjectNode e = Json.obj("id", String.valueOf(nextId++), "itemEntryType", "1", "trackableId", trackable,
                "trackerName", name(trackable), "trackerId", trackerId, "trackerType", trackable,
                "takenFrom", req.get("takenFrom").isEmpty() ? 1 : Integer.parseInt(req.get("takenFrom")),
                "packageId", req.get("packageId"), "canEdit", true, "canDelete", true, "isValueBreached", false,
                "dateCreated", System.currentTimeMillis(), "dateCreatedTimezone", MonitoringApi.SHOWN.format(ZonedDateTime.now()), "creator", Json.obj("userId", me.id, "name", me.fullName()));
        fill(e, req, data, req.get("attachmentId"));
        mine(me).add(e);
        event(e, "Added");
        return Reply.json(Json.obj("status", true, "id", Json.text(e, "id"), "entry", e));
    }

    Reply update(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        ObjectNode e = entry(me, req.get("trackerEntryId"));
        JsonNode data = data(req);
        if (e == null || data == null) {
            return Reply.error(e == null ? "No such entry" : "The entry data is required");
        }
        fill(e, req, data, req.get("updateAttachmentid"));
        event(e, "Updated");
        return Reply.json(Json.obj("status", true, "entry", e));
    }

    Reply delete(Req req) {
        Store.Account me = store.signedIn(req);
        ObjectNode e = entry(me, req.get("trackerEntryId"));
        if (e == null) {
            return Reply.error("No such entry");
        }
        mine(me).remove(e);
        String trackable = Json.text(e, "trackableId");
        if (of(me, trackable, "", "").isEmpty()) {
            trackers.getOrDefault(me.id, new HashMap<>()).remove(trackable);
        }
        return Reply.json(Json.obj("status", true));
    }

    /** defaultTrackers "t##t##t" (tracker types; empty parts and repeats ignored). */
    Reply setDefaultTrackers(Req req) {
        Store.Account me = store.signedIn(req);
        Set<String> shown = new LinkedHashSet<>();
        for (String type : req.get("defaultTrackers").split("##")) {
            if (!type.trim().isEmpty()) {
                if (name(type.trim()).isEmpty()) {
                    return Reply.error("Unknown tracker " + type);
                }
                shown.add(type.trim());
            }
        }
        dashboard.put(me.id, shown);
        ArrayNode list = Json.array();
        for (Iterator<String> it = shown.iterator(); it.hasNext(); ) {
            String type = it.next();
            list.add(Json.obj("trackerType", type, "trackableId", type, "name", name(type)));
        }
        return Reply.json(Json.obj("status", true, "defaultTrackers", list));
    }
}
