/*
 * Part of the stand-in for the app's backend server (stubs/backend): readings that come in bulk
 * from devices and health services.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * addBulkTrackerEntry: the readings the app sends in one call, from an Omron monitor, a Google
 * Fit sensor, the iHealth cloud or the queue of entries saved offline. Each reading
 * ({trackerUUID, config, timeStampKey, trackerType, [entryTakenFrom], date}) becomes a tracker
 * entry through the addTrackerEntry endpoint, looked up when the call comes, so the trackers' and
 * the monitoring plans' handlers keep and list it like a saved entry. A reading whose trackerUUID
 * (other than "-1") this patient sent before is not added again.
 */
public class DeviceApi {
    private static final String BULK = "/cc/api/v4/tracker/addBulkTrackerEntry";
    private static final String ADD = "/api/monitorClientApi/addTrackerEntry";

    private final Store store;
    private Backend backend;
    /** The trackerUUIDs each patient account has sent. */
    private final Map<String, Set<String>> received = new HashMap<>();

    DeviceApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        backend = b;
        b.route("POST", BULK, this::bulk);
    }

    Reply bulk(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        JsonNode readings;
        try {
            readings = Json.MAPPER.readTree(req.get("bulkTrackerEntryData"));
        } catch (IOException e) {
            readings = null;
        }
        if (readings == null || !readings.isArray()) {
            return Reply.error("bulkTrackerEntryData must be a JSON array of readings");
        }
        Backend.Handler add = backend.handler("POST", ADD);
        if (add == null) {
            return Reply.error("No tracker entries here");
        }
        Set<String> seen = received.computeIfAbsent(me.id, k -> new HashSet<>());
        int added = 0;
        for (JsonNode reading : readings) {
            String uuid = Json.text(reading, "trackerUUID");
            if (!uuid.isEmpty() && !"-1".equals(uuid) && seen.contains(uuid)) {
                continue;
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("token", req.token());
            entry.put("trackerId", "-1");
            entry.put("trackableId", Json.text(reading, "trackerType"));
            entry.put("data", reading.path("config").toString());
            entry.put("date", String.valueOf(time(reading)));
            entry.put("takenFrom", reading.has("entryTakenFrom") ? Json.text(reading, "entryTakenFrom") : req.get("takenFrom"));
            entry.put("timezoneOffset", req.get("timezoneoffset"));
            entry.put("tz", req.get("tz"));
            Reply reply = add.handle(Req.of("POST", ADD, entry));
            if (!Json.MAPPER.readTree(reply.body).path("status").asBoolean()) {
                return reply;
            }
            seen.add(uuid);
            added++;
        }
        return Reply.json(Json.obj("status", true, "count", added));
    }

    /** When the reading was taken: its timeStampKey (epoch milliseconds), else now. */
    private static long time(JsonNode reading) {
        try {
            return Long.parseLong(Json.text(reading, "timeStampKey"));
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }
}
