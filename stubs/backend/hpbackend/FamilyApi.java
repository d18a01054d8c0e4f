/*
 * Part of the stand-in for the app's backend server (stubs/backend): family accounts (related
 * users) and switching to them.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Family accounts. A family member is a patient of its own (an account of the
 * organisation with its own patient uuid, created when the primary account adds it); the primary
 * account keeps up to six members, listed under its patient uuid. Switching asks for a token of the
 * member's account, which the primary (or a fellow member) may get; the member's profile is then
 * the one ProfileApi answers for that token, and avatars upload there (uploadAttachmentAvatar).
 * The relatedUser calls are JSON (errors: HTTP 4xx with errorCode and fieldErrors), the rest GETs.
 */
public class FamilyApi {
    static final int MAX_MEMBERS = 6;
    private static final String DOB = "dd-MM-yyyy";

    /** One related user: the relation record and the member's own account. */
    static final class Member {
        String id;
        String primaryUuid;
        Store.Account account;
        String relationshipType = "";
        String note = "";
        String gender = "";
        String dateOfBirth = "";
        String profileIcon = "";
        String attachmentId = "";
        String status = "ACTIVE";
    }

    private final Store store;
    /** Members per primary patient uuid, in the order they were added. */
    private final Map<String, List<Member>> members = new HashMap<>();
    private int nextId = 9001;

    FamilyApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route("GET", "/cc/api/relatedUser/", this::get);
        b.route("POST", "/cc/api/relatedUser/", this::add);
        b.route("PUT", "/cc/api/relatedUser/", this::edit);
    }

    // ---------------------------------------------------------------- look-ups

    private Member member(String id) {
        for (List<Member> list : members.values()) {
            for (Member m : list) {
                if (m.id.equals(id)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The relation record of this account when it is a family member, else null. */
    private Member memberOf(Store.Account a) {
        for (List<Member> list : members.values()) {
            for (Member m : list) {
                if (m.account == a) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The primary patient uuid of this account's family: its own, or its primary's. */
    private String family(Store.Account a) {
        Member m = memberOf(a);
        return m == null ? a.patientUuid : m.primaryUuid;
    }

    private static Date parseDob(String dob) {
        SimpleDateFormat format = new SimpleDateFormat(DOB, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(dob.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String age(String dob) {
        Date date = parseDob(dob);
        if (date == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return years + (years == 1 ? " year" : " years");
    }

    private ObjectNode json(Member m) {
        return Json.obj("id", m.id, "firstName", m.account.firstName, "lastName", m.account.lastName,
                "relationshipType", m.relationshipType, "gender", m.gender, "dateOfBirth", m.dateOfBirth,
                "note", m.note, "patientId", m.primaryUuid, "relatedPatientId", m.account.patientUuid,
                "age", age(m.dateOfBirth), "status", m.status, "profileIcon", m.profileIcon);
    }

    /** A refusal of a JSON call, as the app's add and edit screens read it. */
    private static Reply refuse(int code, String errorCode, String message) {
        return Reply.status(code, Json.obj("status", false, "errorCode", errorCode, "err", message));
    }

    /**
     * The field rules of a related user: names (when asked), a relation, a note for OTHER and a
     * past date of birth. Null when all hold, else the validation_errors answer.
     */
    private static Reply validate(Req req, boolean names) {
        List<ObjectNode> errors = new ArrayList<>();
        if (names && req.get("firstName").isEmpty()) {
            errors.add(Json.obj("fieldName", "firstName", "message", "First name is required"));
        }
        if (names && req.get("lastName").isEmpty()) {
            errors.add(Json.obj("fieldName", "lastName", "message", "Last name is required"));
        }
        String relation = req.get("relationshipType");
        if (relation.isEmpty() || relation.equalsIgnoreCase("NA")) {
            errors.add(Json.obj("fieldName", "relationshipType", "message", "Please choose a relation"));
        } else if (relation.equalsIgnoreCase("OTHER") && req.get("note").isEmpty()) {
            errors.add(Json.obj("fieldName", "note", "message", "Please describe the relation"));
        }
        Date dob = parseDob(req.get("dateOfBirth"));
        if (dob == null || dob.after(new Date())) {
            errors.add(Json.obj("fieldName", "dateOfBirth", "message", "Please enter a valid date of birth"));
        }
        if (errors.isEmpty()) {
            return null;
        }
        return Reply.status(400, Json.obj("status", false, "errorCode", "validation_errors", "fieldErrors", errors));
    }

    // ---------------------------------------------------------------- related users

    /** GET <org uuid>/<patient uuid>/listAsDictionary, or GET <id>/getToken. */
    Reply get(Req req) {
        Store.Account me = store.signedIn(req);
        String[] parts = req.rest.split("/");
        if (parts.length == 2 && parts[1].equals("getToken")) {
            return token(me, parts[0]);
        }
        if (parts.length != 3 || !parts[2].equals("listAsDictionary")) {
            return Reply.status(404, Reply.fail("No endpoint GET " + req.path));
        }
        JsonNode org = store.org(parts[0]);
        if (parts[0].isEmpty() || org == null || !Json.text(org, "id").equals(me.organizationId)) {
            return Reply.error("Unknown organization " + parts[0]);
        }
        if (!parts[1].equals(me.patientUuid) && !parts[1].equals(family(me))) {
            return Reply.error("This family list belongs to another account");
        }
        List<ObjectNode> list = new ArrayList<>();
        for (Member m : members.getOrDefault(parts[1], List.of())) {
            list.add(json(m));
        }
        return Reply.json(Json.obj("status", true, "relatedUsers", list));
    }

    /** A token of the member's account, for its primary account or a fellow member. */
    private Reply token(Store.Account me, String id) {
        Member m = member(id);
        if (m == null || !m.primaryUuid.equals(family(me))) {
            return Reply.error("No family account " + id + " for this user");
        }
        if (!m.status.equals("ACTIVE")) {
            return Reply.error("This family account is not active");
        }
        return Reply.json(Json.obj("status", true, "accessToken", store.issueToken(m.account)));
    }

    /** POST <org uuid>: the primary account adds a member, who gets a patient record of its own. */
    Reply add(Req req) {
        Store.Account me = store.signedIn(req);
        JsonNode org = store.org(req.rest);
        if (req.rest.isEmpty() || org == null || !Json.text(org, "id").equals(me.organizationId)) {
            return refuse(404, "object_does_not_exist", "Unknown organization " + req.rest);
        }
        if (!req.get("patientId").equals(me.patientUuid)) {
            return refuse(404, "object_does_not_exist", "Unknown patient " + req.get("patientId"));
        }
        if (memberOf(me) != null) {
            return refuse(409, "invalid_state", "A family member can't add family accounts");
        }
        if (!req.get("isAgreedtoterms").equals("1")) {
            return refuse(400, "parameter_missing", "The terms must be accepted");
        }
        List<Member> list = members.computeIfAbsent(me.patientUuid, k -> new ArrayList<>());
        if (list.size() >= MAX_MEMBERS) {
            return refuse(409, "user_count_exceeded", "At most " + MAX_MEMBERS + " family accounts");
        }
        Reply invalid = validate(req, true);
        if (invalid != null) {
            return invalid;
        }
        String attachmentId = req.get("attachmentId");
        if (!attachmentId.isEmpty() && !store.attachments.containsKey(attachmentId)) {
            return refuse(404, "object_does_not_exist", "Unknown attachment " + attachmentId);
        }
        Member m = new Member();
        m.id = String.valueOf(nextId++);
        m.primaryUuid = me.patientUuid;
        m.account = store.create(me.organizationId);
        m.account.firstName = req.get("firstName");
        m.account.lastName = req.get("lastName");
        fill(m, req);
        m.attachmentId = attachmentId;
        m.profileIcon = req.get("profileIcon");
        list.add(m);
        return Reply.json(json(m).put("status", true));
    }

    /** PUT <org uuid>/<id>: the primary account changes a member's relation and details. */
    Reply edit(Req req) {
        Store.Account me = store.signedIn(req);
        String[] parts = req.rest.split("/");
        Member m = parts.length == 2 ? member(parts[1]) : null;
        if (m == null || !m.primaryUuid.equals(me.patientUuid)) {
            return refuse(404, "object_does_not_exist", "No family account " + req.rest + " for this user");
        }
        if (!m.status.equals("ACTIVE")) {
            return refuse(409, "invalid_state", "This family account is not active");
        }
        Reply invalid = validate(req, false);
        if (invalid != null) {
            return invalid;
        }
        if (!req.get("firstName").isEmpty()) {
            m.account.firstName = req.get("firstName");
        }
        if (!req.get("lastName").isEmpty()) {
            m.account.lastName = req.get("lastName");
        }
        fill(m, req);
        return Reply.json(json(m).put("status", true));
    }

    private static void fill(Member m, Req req) {
        m.relationshipType = req.get("relationshipType").toUpperCase(Locale.US);
        m.note = m.relationshipType.equals("OTHER") ? req.get("note") : "";
        m.gender = req.get("gender").isEmpty() ? "NA" : req.get("gender").toUpperCase(Locale.US);
        m.dateOfBirth = req.get("dateOfBirth");
        m.account.dob = m.dateOfBirth;
        m.account.gender = m.gender;
    }
}
