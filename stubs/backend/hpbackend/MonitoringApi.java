/*
 * Part of the stand-in for the app's backend server (stubs/backend): remote monitoring plans.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The monitoring plans (continuous care packages) the organisation offers, from
 * seed-monitoring.json, and each patient's subscriptions to them: the plan lists, a plan's
 * details, its monitoring log (the readings of the plan's trackers and the readings the plan
 * expected and did not get, "missed entries") and the payment portal page for renewing a plan.
 * A subscription runs for the plan's period from its start; past its end it is expired
 * (status 10) until a payment renews it, and the portal renews it only when a test has set the
 * store to paid. Readings reach the log through addTrackerEntry/deleteTrackerEntry, which this
 * class also answers, handing on to the handler registered for them before it, if any.
 */
public class MonitoringApi {
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter ENTRY_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter ENTRY_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter SLOT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long MINUTE_MS = 60 * 1000;
    private static final String ADD = "/api/monitorClientApi/addTrackerEntry";
    private static final String DELETE = "/api/monitorClientApi/deleteTrackerEntry";
    private static final String PORTAL = "/ops/app/payment";
    private static final String TRACKERS = "/api/monitorClientApi/getTrackers";

    /** A patient's subscription to a plan. */
    static class Subscription {
        String id;
        String accountId;
        JsonNode plan;
        long start;
        long end;
        boolean renewed;
        String paymentMode;
        String paymentMethod;
        int paymentMethodId;
        final List<ObjectNode> invoices = new ArrayList<>();
    }

    private final Store store;
    private final JsonNode seed;
    private final List<Subscription> subscriptions = new ArrayList<>();
    /** The readings of each patient account, as the app sent them. */
    private final Map<String, List<ObjectNode>> entries = new HashMap<>();
    /** Missed-entry ids a reading has since filled in. */
    private final Set<String> filled = new HashSet<>();
    private int nextId = 90000;

    MonitoringApi(Store store) {
        this.store = store;
        try {
            this.seed = Store.loadSeed("seed-monitoring.json");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonNode s : seed.path("subscriptions")) {
            Subscription sub = new Subscription();
            sub.id = Json.text(s, "id");
            sub.accountId = Json.text(s, "accountId");
            sub.plan = plan(Json.text(s, "ccPackageId"));
            sub.start = now - s.path("startedDaysAgo").asLong() * DAY_MS;
            sub.end = sub.start + sub.plan.path("periodDays").asLong(30) * DAY_MS;
            sub.paymentMode = Json.text(s, "paymentMode");
            sub.paymentMethod = Json.text(s, "paymentMethod");
            sub.paymentMethodId = s.path("paymentMethodId").asInt();
            sub.invoices.add(invoice(sub));
            subscriptions.add(sub);
        }
    }

    void register(Backend b) {
        b.route("GET", "/api/monitorClientApi/getAllContinuousCarePackagesForUser", this::list);
        b.route("GET", "/api/monitorClientApi/getAllContinuousCarePackagesInfoForUser", this::list);
        b.route("GET", "/api/monitorClientApi/getPackageDetailsForUser", this::details);
        b.route("GET", "/api/doctorsClientApi/getTrackerEntryStreams", this::entryStreams);
        Backend.Handler add = b.handler("POST", ADD);
        b.route("POST", ADD, req -> addEntry(req, add));
        Backend.Handler delete = b.handler("GET", DELETE);
        b.route("GET", DELETE, req -> deleteEntry(req, delete));
        Backend.Handler trackers = b.handler("GET", TRACKERS);
        if (trackers != null) {
            b.route("GET", TRACKERS, req -> monitoredTrackers(req, trackers));
        }
        Backend.Handler portal = b.handler("GET", PORTAL);
        b.route("GET", PORTAL, req -> "package".equals(req.get("type")) || portal == null
                ? paymentPortal(req) : portal.handle(req));
    }

    private JsonNode plan(String id) {
        for (JsonNode p : seed.path("packages")) {
            if (Json.text(p, "ccPackageId").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Subscription subscription(Store.Account me, String packageId) {
        for (Subscription s : subscriptions) {
            if (s.accountId.equals(me.id) && Json.text(s.plan, "ccPackageId").equals(packageId)) {
                return s;
            }
        }
        return null;
    }

    /** The monitoring team of the patient's plan with this id (its questions go to it), or null without one. */
    String team(Store.Account me, String packageId) {
        Subscription s = subscription(me, packageId);
        return s == null ? null : Json.text(s.plan.path("patientMonitorTeams").path(0), "name");
    }

    // ---------------------------------------------------------------- plans

    /** The signed-in patient's subscriptions with their plans. */
    Reply list(Req req) {
        Store.Account me = store.signedIn(req);
        ArrayNode list = Json.MAPPER.createArrayNode();
        for (Subscription s : subscriptions) {
            if (s.accountId.equals(me.id)) {
                ObjectNode sub = subscriptionJson(s, zone(req));
                sub.set("continuousCarePackage", planJson(s));
                list.add(sub);
            }
        }
        return Reply.json(Json.obj("status", true, "ccPackageSubscriptionList", list));
    }

    /** packageId: the plan, with the patient's subscription to it when there is one. */
    Reply details(Req req) {
        Store.Account me = store.signedIn(req);
        JsonNode offered = plan(req.get("packageId"));
        if (offered == null || !Json.text(offered, "organizationId").equals(me.organizationId)) {
            return Reply.error("No such plan");
        }
        Subscription s = subscription(me, req.get("packageId"));
        ObjectNode plan = planJson(offered, s);
        if (s != null) {
            plan.set("subscription", subscriptionJson(s, zone(req)));
        }
        return Reply.json(Json.obj("status", true, "ccPackage", plan));
    }

    private ObjectNode planJson(Subscription s) {
        return planJson(s.plan, s);
    }

    /** The plan as the screens read it; validity and status only with a subscription. */
    private ObjectNode planJson(JsonNode offered, Subscription s) {
        ObjectNode plan = offered.deepCopy();
        plan.remove(List.of("price", "periodDays", "organizationId"));
        plan.put("id", Json.text(offered, "ccPackageId"));
        for (JsonNode t : plan.withArray("trackables")) {
            ((ObjectNode) t).remove(List.of("expectedTime", "limits"));
        }
        JsonNode org = store.org(Json.text(offered, "organizationId"));
        plan.set("organization", Json.obj("id", Json.text(org, "id"), "name", Json.text(org, "name")));
        if (s == null) {
            return plan;
        }
        int status = status(s);
        plan.put("validFrom", day(s.start)).put("validTill", day(s.end))
                .put("packageStatusId", String.valueOf(status)).put("packageStatus", statusName(status));
        return plan;
    }

    /** The subscription as the plan screens read it, with its adherence computed from the log. */
    private ObjectNode subscriptionJson(Subscription s, ZoneOffset zone) {
        int status = status(s);
        long now = System.currentTimeMillis();
        List<ObjectNode> readings = readings(s);
        List<ObjectNode> missed = missed(s, zone);
        int breached = 0;
        for (ObjectNode r : readings) {
            breached += r.path("isValueBreached").asBoolean() ? 1 : 0;
        }
        ArrayNode trackables = Json.MAPPER.createArrayNode();
        for (JsonNode t : s.plan.path("trackables")) {
            ObjectNode copy = t.deepCopy();
            copy.remove(List.of("expectedTime", "limits"));
            trackables.add(copy);
        }
        ObjectNode sub = Json.obj("id", s.id,
                "lastRenewed", day(s.start), "nextRenewal", day(s.end),
                "paymentMode", s.paymentMode, "paymentFrequency", Json.text(s.plan, "paymentFrequency"),
                "paymentMethod", s.paymentMethod, "paymentMethodId", s.paymentMethodId,
                "subscriptionStatus", status, "subscriptionStatusName", statusName(status),
                "noOfDaysRemaining", Math.max(0, (s.end - now + DAY_MS - 1) / DAY_MS),
                "showExpiry", status == 9 || status == 10,
                "missedValueCount", missed.size(), "isValueMissed", !missed.isEmpty(),
                "breachedValueCount", breached, "isValueBreached", breached > 0,
                "remainingQuestionsCount", s.plan.path("monitoringQuestionsCount").asInt());
        if (readings.size() + missed.size() > 0) {
            sub.put("adherencePercentage", 100 * readings.size() / (readings.size() + missed.size()));
        }
        sub.set("trackables", trackables);
        sub.set("invoices", Json.MAPPER.valueToTree(s.invoices));
        sub.set("lastInvoice", s.invoices.get(s.invoices.size() - 1));
        return sub;
    }

    /** 3 started, 11 renewed, 9 about to expire (three days or less), 10 expired. */
    private static int status(Subscription s) {
        long now = System.currentTimeMillis();
        if (now >= s.end) {
            return 10;
        }
        if (s.end - now <= 3 * DAY_MS) {
            return 9;
        }
        return s.renewed ? 11 : 3;
    }

    private static String statusName(int status) {
        switch (status) {
            case 3: return "Started";
            case 9: return "Subscription going to expire";
            case 10: return "Subscription expired";
            case 11: return "Subscription renewed";
            default: return "";
        }
    }

    private ObjectNode invoice(Subscription s) {
        return Json.obj("id", String.valueOf(nextId++), "isFree", s.plan.path("price").asDouble() == 0,
                "totalAmount", s.plan.path("price").asDouble(), "currencyCode", Json.text(s.plan, "currencyCode"),
                "paymentFrequency", Json.text(s.plan, "paymentFrequency"), "paymentMethod", s.paymentMethod,
                "respondedAt", day(s.start), "validTill", day(s.end));
    }

    private static String day(long ms) {
        return SHOWN.format(Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC));
    }

    /** The zone of the request's `timezoneOffset` (minutes behind UTC, as the app sends it). */
    private static ZoneOffset zone(Req req) {
        try {
            return ZoneOffset.ofTotalSeconds(-Integer.parseInt(req.get("timezoneOffset")) * 60);
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    // ---------------------------------------------------------------- monitoring log

    private JsonNode trackable(JsonNode plan, String trackableId) {
        for (JsonNode t : plan.path("trackables")) {
            if (Json.text(t.path("trackable"), "trackableId").equals(trackableId)) {
                return t;
            }
        }
        return null;
    }

    /**
     * The patient's readings of the plan's trackers since the subscription started, to the minute
     * (the app sends a reading's time to the minute, so one in the minute it started counts).
     */
    private List<ObjectNode> readings(Subscription s) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode e : entries.getOrDefault(s.accountId, List.of())) {
            if (trackable(s.plan, Json.text(e, "trackableId")) != null && e.path("date").asLong() >= s.start - s.start % MINUTE_MS) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * The readings the plan expected and did not get: for each tracker with an expected time, one
     * a day over the last `missedWindowDays` days of the subscription up to now, unless a reading
     * of that tracker was logged that day or one filled that missed entry in.
     */
    private List<ObjectNode> missed(Subscription s, ZoneOffset zone) {
        List<ObjectNode> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        LocalDate last = Instant.ofEpochMilli(Math.min(now, s.end)).atOffset(zone).toLocalDate();
        LocalDate first = Instant.ofEpochMilli(s.start).atOffset(zone).toLocalDate();
        int window = seed.path("missedWindowDays").asInt(2);
        for (JsonNode t : s.plan.path("trackables")) {
            if (Json.text(t, "expectedTime").isEmpty()) {
                continue;
            }
            String trackableId = Json.text(t.path("trackable"), "trackableId");
            for (int d = 0; d < window; d++) {
                LocalDate date = last.minusDays(d);
                long at = LocalDateTime.of(date, LocalTime.parse(Json.text(t, "expectedTime"))).toInstant(zone).toEpochMilli();
                String id = "miss-" + s.id + "-" + trackableId + "-" + SLOT_DAY.format(date);
                if (date.isBefore(first) || at > now || at < s.start || at > s.end || filled.contains(id) || loggedOn(s, trackableId, date, zone)) {
                    continue;
                }
                found.add(Json.obj("id", id, "itemEntryType", "18", "trackableId", trackableId,
                        "trackerName", Json.text(t.path("trackable"), "name"), "date", at,
                        "note", "Reading missed", "hasAttachment", false));
            }
        }
        return found;
    }

    private boolean loggedOn(Subscription s, String trackableId, LocalDate date, ZoneOffset zone) {
        for (ObjectNode e : readings(s)) {
            if (Json.text(e, "trackableId").equals(trackableId)
                    && Instant.ofEpochMilli(e.path("date").asLong()).atOffset(zone).toLocalDate().equals(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * patientUserId, packageId, offset, max, timezoneOffset: the plan's log, newest first, grouped
     * by day ({day, value[{personalHealthRecordItemEntry, viewStatus, isValueBreached}]}).
     */
    Reply entryStreams(Req req) {
        Store.Account me = store.signedIn(req);
        Subscription s = subscription(me, req.get("packageId"));
        if (s == null) {
            return Reply.error("You are not subscribed to this plan");
        }
        ZoneOffset zone = zone(req);
        List<ObjectNode> rows = new ArrayList<>(readings(s));
        rows.addAll(missed(s, zone));
        rows.sort(Comparator.comparingLong((ObjectNode e) -> e.path("date").asLong()).reversed());
        int offset = req.number("offset", 0);
        int max = req.number("max", 24);
        ArrayNode days = Json.MAPPER.createArrayNode();
        ObjectNode current = null;
        for (int i = offset; i < rows.size() && i < offset + max; i++) {
            ObjectNode e = rows.get(i);
            LocalDateTime at = Instant.ofEpochMilli(e.path("date").asLong()).atOffset(zone).toLocalDateTime();
            String dayText = SHOWN.format(at);
            if (current == null || !Json.text(current, "day").equals(dayText)) {
                current = Json.obj("day", dayText, "value", Json.array());
                days.add(current);
            }
            ObjectNode item = e.deepCopy();
            item.remove(List.of("date", "packageId", "missedEntryId"));
            item.put("recordedDate", e.path("date").asLong()).put("recordedTime", e.path("date").asLong())
                    .put("recordedDateTimezone", ENTRY_DAY.format(at)).put("recordedTimeTimezone", ENTRY_TIME.format(at))
                    .put("timezone", zone.equals(ZoneOffset.UTC) ? "GMT" : "GMT" + zone.getId());
            current.withArray("value").add(Json.obj("personalHealthRecordItemEntry", item,
                    "viewStatus", 0, "isValueBreached", e.path("isValueBreached").asBoolean()));
        }
        return Reply.json(Json.obj("status", true, "count", rows.size(), "entries", days));
    }

    /**
     * trackableId, data (the entry's JSON: {fields[{label,name,value}], note}), date (ms),
     * takenFrom, packageId, missedEntryId: keeps the reading for the monitoring log, checked
     * against the plan's limits, after the handler registered before (if any) has taken it.
     */
    Reply addEntry(Req req, Backend.Handler before) throws Exception {
        Store.Account me = store.signedIn(req);
        Reply reply = before == null ? null : before.handle(req);
        JsonNode answer = reply == null ? null : Json.MAPPER.readTree(reply.body);
        if (answer != null && !answer.path("status").asBoolean()) {
            return reply;
        }
        JsonNode data;
        try {
            data = Json.MAPPER.readTree(req.get("data"));
        } catch (IOException e) {
            data = null;
        }
        if (req.get("trackableId").isEmpty() || data == null || !data.path("fields").isArray()) {
            return reply != null ? reply : Reply.error("trackableId and data are required");
        }
        long date = req.get("date").isEmpty() ? System.currentTimeMillis() : Long.parseLong(req.get("date"));
        boolean breached = false;
        String trackerName = "";
        for (Subscription s : subscriptions) {
            JsonNode t = s.accountId.equals(me.id) ? trackable(s.plan, req.get("trackableId")) : null;
            if (t == null) {
                continue;
            }
            trackerName = Json.text(t.path("trackable"), "name");
            for (JsonNode f : data.path("fields")) {
                JsonNode limit = t.path("limits").path(Json.text(f, "label"));
                double value = f.path("value").asDouble(Double.NaN);
                if (limit.isArray() && (value < limit.get(0).asDouble() || value > limit.get(1).asDouble())) {
                    breached = true;
                }
            }
        }
        // The same id as the handler before gave it, so a delete from either log reaches both.
        String id = answer != null && answer.hasNonNull("id") ? answer.get("id").asText() : String.valueOf(nextId++);
        ObjectNode entry = Json.obj("id", id, "itemEntryType", "1",
                "trackableId", req.get("trackableId"), "trackerName", trackerName, "trackerId", "-1",
                "date", date, "takenFrom", req.number("takenFrom", 1), "packageId", req.get("packageId"),
                "missedEntryId", req.get("missedEntryId"), "canDelete", true, "canEdit", true, "hasAttachment", false,
                "isValueBreached", breached, "creator", Json.obj("userId", me.id, "name", me.fullName()));
        entry.set("data", data);
        entries.computeIfAbsent(me.id, k -> new ArrayList<>()).add(entry);
        if (!req.get("missedEntryId").isEmpty()) {
            filled.add(req.get("missedEntryId"));
        }
        return reply != null ? reply : Reply.json(Json.obj("status", true, "id", Json.text(entry, "id")));
    }

    /** The patient's trackers (from the handler before), each marked monitored while a plan of theirs covers it. */
    Reply monitoredTrackers(Req req, Backend.Handler before) throws Exception {
        Store.Account me = store.signedIn(req);
        Reply reply = before.handle(req);
        JsonNode answer = Json.MAPPER.readTree(reply.body);
        long now = System.currentTimeMillis();
        for (JsonNode tracker : answer.path("trackers")) {
            for (Subscription s : subscriptions) {
                if (s.accountId.equals(me.id) && s.start <= now && now <= s.end
                        && trackable(s.plan, Json.text(tracker, "trackableId")) != null) {
                    ((ObjectNode) tracker).put("isMonitored", true);
                }
            }
        }
        return Reply.json(answer);
    }

    /** trackerEntryId: drops the patient's reading (and hands on to the handler before, if any). */
    Reply deleteEntry(Req req, Backend.Handler before) throws Exception {
        Store.Account me = store.signedIn(req);
        boolean removed = entries.getOrDefault(me.id, new ArrayList<>())
                .removeIf(e -> Json.text(e, "id").equals(req.get("trackerEntryId")));
        Reply handed = before == null ? null : before.handle(req);
        if (removed || handed == null) {
            return removed ? Reply.json(Json.obj("status", true)) : Reply.error("No such entry");
        }
        return handed;
    }

    // ---------------------------------------------------------------- payment portal

    /**
     * app/payment?type=package&id=<plan id>&token&paymentFrequency&redirectUrl: the portal page
     * for renewing a plan. No card processor stands behind it: it answers unpaid (its link goes
     * to the redirect address with "failure") and the subscription stays as it was, unless a
     * test has set the store to paid, when it renews the subscription for another period and
     * links with "success".
     */
    Reply paymentPortal(Req req) {
        Store.Account me = store.byToken(req.token());
        Subscription s = me == null ? null : subscription(me, req.get("id"));
        if (s == null) {
            return Reply.status(404, Reply.fail("Nothing to pay"));
        }
        if (store.paid) {
            long now = System.currentTimeMillis();
            s.start = Math.max(now, s.end);
            s.end = s.start + s.plan.path("periodDays").asLong(30) * DAY_MS;
            s.renewed = true;
            s.invoices.add(invoice(s));
        }
        String next = req.get("redirectUrl") + (store.paid ? "success" : "failure") + "/";
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>Renew " + Json.text(s.plan, "name") + "</h1><p>" + Json.text(s.plan, "currencyCode") + " "
                + s.plan.path("price").asText() + " (" + Json.text(s.plan, "paymentFrequency") + ")</p>"
                + "<p>" + (store.paid ? "Payment received." : "Payment could not be completed.") + "</p>"
                + "<a id=\"continue\" href=\"" + next + "\">Continue</a></body></html>");
    }
}
