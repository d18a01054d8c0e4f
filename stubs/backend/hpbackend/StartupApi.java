/*
 * Part of the stand-in for the app's backend server (stubs/backend): what the app asks for when
 * its home screen starts.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

/**
 * Start-up endpoints: initNative (organisation, country, subscription, mandatory update), the
 * organisation's metadata, the tracker templates, the in-app unread count and the push device
 * registration.
 */
public class StartupApi {
    /** The metadata parts the app names in `fields=`, and the keys they answer under. */
    private static final Map<String, String[]> FIELDS = Map.of(
            "branches", new String[]{"branches"},
            "departments", new String[]{"departments"},
            "service-offerings", new String[]{"serviceOfferings"},
            "service-configs", new String[]{"serviceOfferingConfigs"},
            "question-config", new String[]{"questionsEnabled", "questionConfig"});

    private final Store store;

    StartupApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route("GET", "/api/initNative", this::initNative);
        b.route("GET", "/cc/metaData/", this::metaData);
        b.route("GET", "/api/clientApi/getTrackerTemplate", this::trackerTemplate);
        b.route("POST", "/cc/api/v4/inapp/notification/unreadCount", this::unreadCount);
        b.route("POST", "/api/patients/addDeviceForUserWithUUID", this::addDeviceForUserWithUUID);
        b.route("POST", "/api/patients/addDeviceForPatient", this::addDeviceForPatient);
    }

    /** The signed-in user's organisation, country, subscription state and update rule. */
    Reply initNative(Req req) {
        Store.Account me = store.signedIn(req);
        JsonNode org = store.org(me.organizationId);
        ObjectNode organization = Json.obj("id", Json.text(org, "id"), "uuid", Json.text(org, "uuid"),
                "name", Json.text(org, "name"), "contactEmail", Json.text(org, "contactEmail"),
                "logo", Json.text(org, "logo"), "terms", store.url(Json.text(org, "terms")));
        if (org.path("contacts").isObject()) {
            organization.setAll((ObjectNode) org.get("contacts"));
        }
        JsonNode update = org.path("updateInfo");
        return Reply.json(Json.obj("status", true,
                "countryId", Json.text(org, "countryId"),
                "organization", organization,
                "vpRestricted", org.path("vpRestricted").asBoolean(true) && !store.paid,
                "updateInfo", Json.obj("mandatoryVersion", Json.text(update, "mandatoryVersion"),
                        "updateUrl", store.url(Json.text(update, "updateUrl")))));
    }

    /** cc/metaData/<org uuid>?fields=a,b: the parts of the organisation's metadata asked for. */
    Reply metaData(Req req) {
        JsonNode org = store.org(req.rest);
        if (org == null || req.rest.isEmpty()) {
            return Reply.status(404, Reply.fail("Unknown organization " + req.rest));
        }
        JsonNode meta = org.path("metaData");
        ObjectNode answer = Json.obj("status", true, "organization",
                Json.obj("id", Json.text(org, "id"), "uuid", Json.text(org, "uuid"), "name", Json.text(org, "name")));
        String fields = req.get("fields");
        for (Map.Entry<String, String[]> part : FIELDS.entrySet()) {
            if (fields.isEmpty() || ("," + fields + ",").contains("," + part.getKey() + ",")) {
                for (String key : part.getValue()) {
                    if (meta.has(key)) {
                        answer.set(key, meta.get(key));
                    }
                }
            }
        }
        return Reply.json(answer);
    }

    /** The tracker templates, keyed by tracker name, exactly as the seed holds them. */
    Reply trackerTemplate(Req req) {
        return Reply.json(store.trackerTemplates());
    }

    /** How many of the user's in-app notifications are unread, as `value`. */
    Reply unreadCount(Req req) {
        Store.Account me = store.signedIn(req);
        int unread = 0;
        for (JsonNode n : store.inApp.getOrDefault(me.patientUuid, java.util.List.of())) {
            unread += n.path("read").asBoolean(false) ? 0 : 1;
        }
        return Reply.json(Json.obj("status", true, "value", unread));
    }

    /** Records this phone (by its device uuid) and its push token. */
    Reply addDeviceForUserWithUUID(Req req) {
        if (req.get("uuid").isEmpty()) {
            return Reply.error("uuid is required");
        }
        store.devices.removeIf(d -> Json.text(d, "uuid").equals(req.get("uuid")));
        store.devices.add(Json.obj("uuid", req.get("uuid"), "pushToken", req.get("pushToken"),
                "deviceName", req.get("deviceName"), "userId", req.get("userId")));
        return Reply.json(Json.obj("status", true));
    }

    /** Links the device with this push token to the signed-in patient. */
    Reply addDeviceForPatient(Req req) {
        Store.Account me = store.signedIn(req);
        for (JsonNode d : store.devices) {
            if (Json.text(d, "pushToken").equals(req.get("pushToken"))) {
                ((ObjectNode) d).put("userId", me.id).put("deviceAppVersion", req.get("deviceAppVersion"));
            }
        }
        return Reply.json(Json.obj("status", true));
    }
}
