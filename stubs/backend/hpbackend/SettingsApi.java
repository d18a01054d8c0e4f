/*
 * Part of the stand-in for the app's backend server (stubs/backend): the patient's settings and
 * account details, and the organisation's contacts.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Settings endpoints: push on/off, the account's e-mail and phone (with the
 * changes of phone, e-mail and password checked against the stored account), unit settings,
 * health journal sharing, notification channels per tracker, and the organisation contacts.
 */
public class SettingsApi {
    private final Store store;
    private final ProfileApi profiles;
    /** Push on/off per account id (on until switched off). */
    private final Map<String, Boolean> push = new HashMap<>();
    /** Whether the patient's doctors may read the health journal, per account id. */
    private final Map<String, Boolean> journalShared = new HashMap<>();
    /** The e-mail address a change was asked for and not yet confirmed, per account id. */
    private final Map<String, String> newEmail = new HashMap<>();
    /** Notification channel settings (the JSON text the app sends), per account id. */
    private final Map<String, String> channels = new HashMap<>();

    SettingsApi(Store store, ProfileApi profiles) {
        this.store = store;
        this.profiles = profiles;
    }

    void register(Backend b) {
        b.route("GET", "/api/patients/getPatientPushStatus", this::pushStatus);
        b.route("GET", "/api/patients/setPatientPushStatus", this::setPushStatus);
        b.route("POST", "/api/usersClientApi/getUserInfo", this::userInfo);
        b.route("POST", "/api/userClientApi/changePhone", this::changePhone);
        b.route("POST", "/api/userClientApi/changeEmail", this::changeEmail);
        b.route("POST", "/api/userClientApi/changeEmailWithPassword", this::changeEmailWithPassword);
        b.route("POST", "/api/auth/updatePasswordUsingToken", this::updatePassword);
        b.route("GET", "/api/getUnitSettingsUsingToken", this::units);
        b.route("POST", "/api/setUnitSettingsUsingToken", this::setUnits);
        b.route("GET", "/api/dailyLogsClientApi/getHealthJournalSettings", this::journalSettings);
        b.route("POST", "/api/dailyLogsClientApi/updateHealthJournalSettings", this::setJournalSettings);
        b.route("GET", "/api/getUserNotificationSettings", this::channels);
        b.route("POST", "/api/setUserNotificationSettings", this::setChannels);
        b.route("GET", "/api/organizationClientApi/getOrganizationContacts", this::contacts);
    }

    /** Whether the patient shares the health journal with doctors (off until switched on). */
    boolean journalShared(Store.Account a) {
        return journalShared.getOrDefault(a.id, false);
    }

    Reply pushStatus(Req req) {
        Store.Account me = store.signedIn(req);
        return Reply.json(Json.obj("status", true, "pushStatus", push.getOrDefault(me.id, true) ? "1" : "0"));
    }

    Reply setPushStatus(Req req) {
        Store.Account me = store.signedIn(req);
        if (!req.get("pushStatus").matches("true|false")) {
            return Reply.error("pushStatus must be true or false");
        }
        push.put(me.id, Boolean.parseBoolean(req.get("pushStatus")));
        return Reply.json(Json.obj("status", true, "pushStatus", push.get(me.id) ? "1" : "0"));
    }

    Reply userInfo(Req req) {
        Store.Account me = store.signedIn(req);
        return Reply.json(Json.obj("status", true, "userAuth", Json.obj("user", Json.obj("id", me.id,
                "username", me.username, "changeNewEmail", newEmail.getOrDefault(me.id, ""),
                "phoneCallingCode", me.phoneCallingCode.isEmpty() ? "" : "+" + me.phoneCallingCode, "phone", me.phone))));
    }

    /** A number no other account of the organisation uses becomes the account's (unverified) phone. */
    Reply changePhone(Req req) {
        Store.Account me = store.signedIn(req);
        String phone = req.get("phone").replaceAll("[\\s-]", "");
        if (!phone.matches("[0-9]{6,15}")) {
            return Reply.error("Enter a valid phone number");
        }
        for (Store.Account other : store.find(phone, me.organizationId)) {
            if (other != me) {
                return Reply.error("This phone number is already in use");
            }
        }
        me.phone = phone;
        me.phoneCallingCode = req.get("phoneCode").replace("+", "");
        me.phoneVerified = false;
        return Reply.json(Json.obj("status", true));
    }

    /** The e-mail a change can go to: valid and not another account's; else the reason. */
    private String emailProblem(Store.Account me, String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Enter a valid e-mail address";
        }
        for (Store.Account other : store.find(email, me.organizationId)) {
            if (other != me) {
                return "This e-mail address is already registered";
            }
        }
        return null;
    }

    /** The older inline change: the new address waits for confirmation. */
    Reply changeEmail(Req req) {
        Store.Account me = store.signedIn(req);
        String problem = emailProblem(me, req.get("newEmail"));
        if (problem != null) {
            return Reply.error(problem);
        }
        newEmail.put(me.id, req.get("newEmail"));
        return Reply.json(Json.obj("status", true));
    }

    /** The change with the password: errCode email_already_exist, incorrect_password or success. */
    Reply changeEmailWithPassword(Req req) {
        Store.Account me = store.signedIn(req);
        String email = req.get("newEmail");
        String problem = emailProblem(me, email);
        if (problem != null) {
            return Reply.json(Json.obj("status", true, "errCode", "email_already_exist", "err", problem));
        }
        if (!me.password.equals(req.params.getOrDefault("password", ""))) {
            return Reply.json(Json.obj("status", true, "errCode", "incorrect_password", "err", "The password is incorrect"));
        }
        newEmail.put(me.id, email);
        System.out.println("E-mail change link for " + me.username + " sent to " + email);
        return Reply.json(Json.obj("status", true, "errCode", "success",
                "msg", "We have sent a link to " + email + ". Open it to confirm your new e-mail address."));
    }

    Reply updatePassword(Req req) {
        Store.Account me = store.signedIn(req);
        String current = req.params.getOrDefault("currentPassword", "");
        String next = req.params.getOrDefault("newPassword", "");
        if (!me.password.equals(current)) {
            return Reply.error("The current password is incorrect");
        }
        if (next.trim().length() < 8) {
            return Reply.error("The new password must have at least 8 characters");
        }
        me.password = next;
        return Reply.json(Json.obj("status", true));
    }

    Reply units(Req req) {
        Store.Account me = store.signedIn(req);
        return Reply.json(Json.obj("status", true, "userSettings", profiles.units(me)));
    }

    /** Stores each unit sent (a unit code: 1 metric, 2 imperial); the others keep their value. */
    Reply setUnits(Req req) {
        Store.Account me = store.signedIn(req);
        ObjectNode units = profiles.units(me);
        for (String unit : ProfileApi.UNITS) {
            if (!req.get(unit).isEmpty() && !req.get(unit).matches("[12]")) {
                return Reply.error("Unknown unit " + req.get(unit) + " for " + unit);
            }
        }
        for (String unit : ProfileApi.UNITS) {
            if (!req.get(unit).isEmpty()) {
                units.put(unit, req.get(unit));
            }
        }
        return Reply.json(Json.obj("status", true, "userSettings", units));
    }

    Reply journalSettings(Req req) {
        Store.Account me = store.signedIn(req);
        return Reply.json(Json.obj("status", true, "viewDailyLogFromPatient", journalShared(me)));
    }

    Reply setJournalSettings(Req req) {
        Store.Account me = store.signedIn(req);
        if (!req.get("viewDailyLogFromPatient").matches("true|false")) {
            return Reply.error("viewDailyLogFromPatient must be true or false");
        }
        journalShared.put(me.id, Boolean.parseBoolean(req.get("viewDailyLogFromPatient")));
        return Reply.json(Json.obj("status", true, "viewDailyLogFromPatient", journalShared(me)));
    }

    /** The channel settings: as last saved, else sms/email/push on for each tracker template. */
    Reply channels(Req req) {
        Store.Account me = store.signedIn(req);
        String settings = channels.get(me.id);
        if (settings == null) {
            ArrayNode items = Json.array();
            for (Iterator<Map.Entry<String, JsonNode>> it = store.trackerTemplates().fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> t = it.next();
                items.add(Json.obj("id", Json.text(t.getValue(), "trackableId"), "title", t.getKey(), "sms", 1, "email", 1, "push", 1));
            }
            settings = Json.obj("trackers", Json.obj("title", "Health trackers", "url", "", "items", items)).toString();
        }
        return Reply.json(Json.obj("status", true, "userNotificationSettings", Json.obj("settings", settings)));
    }

    Reply setChannels(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        JsonNode settings;
        try {
            settings = Json.MAPPER.readTree(req.params.getOrDefault("settings", ""));
        } catch (Exception e) {
            settings = null;
        }
        if (settings == null || !settings.isObject()) {
            return Reply.error("settings must be a JSON object");
        }
        channels.put(me.id, settings.toString());
        return Reply.json(Json.obj("status", true));
    }

    /** The organisation's emergency, office and support numbers, from the seed. */
    Reply contacts(Req req) {
        Store.Account me = store.signedIn(req);
        JsonNode org = store.org(req.get("organizationId").isEmpty() ? me.organizationId : req.get("organizationId"));
        if (org == null) {
            return Reply.error("Unknown organization " + req.get("organizationId"));
        }
        JsonNode contacts = org.path("contacts");
        return Reply.json(Json.obj("status", true, "organizationContacts", Json.obj(
                "emergencyContacts", contacts.path("emergencyContacts"), "officeContacts", contacts.path("officeContacts"),
                "supportContacts", contacts.path("supportContacts"))));
    }
}
