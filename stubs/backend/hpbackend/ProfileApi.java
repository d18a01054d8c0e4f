/*
 * Part of the stand-in for the app's backend server (stubs/backend): the patient's own profile,
 * avatar and identification image, unit settings and medical insurance policies.
 */
package hpbackend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Profile endpoints: the profile as getProfileInfo answers it, built from the
 * account (name, birth date, gender, mobile) and what saveProfile stored since; avatar and
 * identification uploads; the insurance policies (list, add or edit, delete). The unit settings
 * live here too, since the profile answer carries them; SettingsApi reads and writes them.
 * It also registers SettingsApi and InboxApi, which share this data.
 */
public class ProfileApi {
    /** The unit keys of userSettings; each holds a unit code, 1 (metric) or 2 (imperial), as the app's unit lists name them. */
    static final String[] UNITS = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol",
            "bloodKetone", "urineGlucose"};

    /** The blood groups by the code the edit page sends (1-8), as the edit page's list names them. */
    static final String[] BLOOD_GROUPS = {"", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};

    private final Store store;
    /** What saveProfile stored beyond the account's own fields, per account id. */
    private final Map<String, Map<String, String>> profiles = new HashMap<>();
    /** Unit settings per account id. */
    private final Map<String, ObjectNode> units = new HashMap<>();
    /** Insurance policies per account id, in the order they were added. */
    private final Map<String, List<ObjectNode>> insurances = new HashMap<>();
    private int nextId = 900;

    ProfileApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route("GET", "/api/patients/getProfileInfo", this::profileInfo);
        b.route("POST", "/api/patients/saveProfile", this::saveProfile);
        b.route("POST", "/api/patients/uploadAttachmentAvatar", this::upload);
        b.route("POST", "/api/patients/uploadIdentificationImage", this::upload);
        b.route("POST", "/api/patients/uploadAttachment", this::upload); // the PHR items' attachments
        b.route("GET", "/api/patientsClientApi/getMedicalInsurance", this::insurances);
        b.route("POST", "/api/patientsClientApi/saveMedicalInsurence", this::saveInsurance);
        b.route("GET", "/api/patientsClientApi/deleteInsuranceItem/", this::deleteInsurance);
        new SettingsApi(store, this).register(b);
        new InboxApi(store).register(b);
    }

    /** The account's unit settings (created with unit 1, metric, for each on first use). */
    ObjectNode units(Store.Account a) {
        return units.computeIfAbsent(a.id, id -> {
            ObjectNode node = Json.obj();
            for (String unit : UNITS) {
                node.put(unit, "1");
            }
            return node;
        });
    }

    private Map<String, String> profile(Store.Account a) {
        return profiles.computeIfAbsent(a.id, id -> new HashMap<>());
    }

    private static String reformat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static ObjectNode phone(String title, String number, String code) {
        return Json.obj("title", title, "number", number, "phoneCallingCode", code.isEmpty() ? "" : "+" + code);
    }

    /** profileInfo as the dashboard, the profile page and its edit page read it. */
    ObjectNode profileInfo(Store.Account a) {
        Map<String, String> p = profile(a);
        ObjectNode record = Json.obj("dateOfBirth", reformat(a.dob, "dd-MM-yyyy", "dd MMM yyyy"),
                "DOB", reformat(a.dob, "dd-MM-yyyy", "dd/MM/yyyy"), "gender", a.gender,
                "height", p.getOrDefault("height", ""), "weight", p.getOrDefault("weight", ""),
                "bloodGroup", BLOOD_GROUPS[p.getOrDefault("bloodType", "").isEmpty() ? 0 : Integer.parseInt(p.get("bloodType"))]);
        double height = number(p.getOrDefault("height", "")), weight = number(p.getOrDefault("weight", ""));
        ObjectNode unit = units(a);
        // BMI from the height and weight in the units the patient set: cm and kg (1), or in and lb (2).
        boolean metric = "1".equals(unit.path("height").asText()) && "1".equals(unit.path("weight").asText());
        boolean imperial = "2".equals(unit.path("height").asText()) && "2".equals(unit.path("weight").asText());
        if (height > 0 && weight > 0 && (metric || imperial)) {
            record.put("BMI", String.format(Locale.US, "%.1f", metric ? weight / Math.pow(height / 100, 2) : 703 * weight / (height * height)));
        }
        ArrayNode phones = Json.array(phone("Mobile", a.phone, a.phoneCallingCode));
        if (!p.getOrDefault("phone", "").isEmpty()) {
            phones.add(phone("Home Phone", p.get("phone"), p.getOrDefault("phonePhoneCode", "")));
        }
        if (!p.getOrDefault("workPhone", "").isEmpty()) {
            phones.add(phone("Office Phone", p.get("workPhone"), p.getOrDefault("workPhonePhoneCode", "")));
        }
        return Json.obj("userId", a.id, "username", a.username, "fullName", a.fullName(),
                "firstName", a.firstName, "lastName", a.lastName, "profileIcon", p.getOrDefault("profileIcon", ""),
                "occupation", p.getOrDefault("occupation", ""), "identificationNumber", a.identificationNumber,
                "identificationImage", p.getOrDefault("identificationImage", ""),
                "medicalRecordNumber", p.getOrDefault("medicalRecordNumber", ""), "contactNumbers", phones,
                "userLocation", Json.obj("address", p.getOrDefault("address", ""), "street", p.getOrDefault("street", ""),
                        "city", p.getOrDefault("city", ""), "stateName", p.getOrDefault("stateName", ""),
                        "countryName", p.getOrDefault("countryName", ""), "zip", p.getOrDefault("zip", "")),
                "personalHealthRecord", record);
    }

    /** patients/getProfileInfo: the profile, the patient record, unit settings and organisation. */
    Reply profileInfo(Req req) {
        Store.Account me = store.signedIn(req);
        return Reply.json(answer(me));
    }

    private ObjectNode answer(Store.Account me) {
        Map<String, String> p = profile(me);
        return Json.obj("status", true, "userSettings", units(me),
                "patient", Json.obj("id", me.id, "uuid", me.patientUuid, "firstName", me.firstName, "lastName", me.lastName,
                        "medicalRecordNumber", p.getOrDefault("medicalRecordNumber", "")),
                "organization", Json.obj("id", me.organizationId,
                        "adminPortalUrl", store.base.replaceFirst("^https?://", "") + "/ops"),
                "profileInfo", profileInfo(me));
    }

    /** patients/saveProfile: names, birth date, gender and mobile go to the account, the rest here. */
    Reply saveProfile(Req req) {
        Store.Account me = store.signedIn(req);
        if (req.get("firstName").isEmpty() || req.get("lastName").isEmpty()) {
            return Reply.error("First and last name are required");
        }
        if (req.get("mobile").isEmpty()) {
            return Reply.error("A mobile number is required");
        }
        if (reformat(req.get("dateOfBirth"), "dd-MM-yyyy", "dd-MM-yyyy").isEmpty()) {
            return Reply.error("Date of birth must be dd-MM-yyyy");
        }
        if (!req.get("bloodType").matches("-1|[1-8]?")) {
            return Reply.error("Unknown blood group");
        }
        me.firstName = req.get("firstName");
        me.lastName = req.get("lastName");
        me.dob = req.get("dateOfBirth");
        if (!req.get("gender").isEmpty()) {
            me.gender = req.get("gender");
        }
        me.phone = req.get("mobile");
        me.phoneCallingCode = req.get("mobilePhoneCode").replace("+", "");
        me.identificationNumber = req.get("identificationNumber");
        Map<String, String> p = profile(me);
        for (String key : new String[]{"height", "weight", "bloodType", "occupation", "profileIcon", "phone", "workPhone",
                "phonePhoneCode", "workPhonePhoneCode", "address", "street", "zip", "city", "stateName", "countryName",
                "identificationImage", "medicalRecordNumber"}) {
            p.put(key, key.endsWith("Code") ? req.get(key).replace("+", "") : req.get(key));
        }
        if ("-1".equals(p.get("bloodType"))) {
            p.put("bloodType", ""); // the edit page's "no blood group"
        }
        return Reply.json(answer(me));
    }

    /** uploadAttachmentAvatar / uploadIdentificationImage / uploadAttachment: a multipart file, answered with its id and URL. */
    Reply upload(Req req) {
        store.signedIn(req);
        if (req.file == null || req.file.length == 0) {
            return Reply.error("No file was uploaded");
        }
        String id = store.addAttachment(req.fileName, req.file);
        // the address ends in the file's name, as the app tells an image from a document by it
        return Reply.json(Json.obj("status", true, "attachmentId", id, "imageUrl", store.base + "/api/attachments/" + id + "/"
                + java.net.URLEncoder.encode(req.fileName, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20")));
    }

    private List<ObjectNode> insurances(Store.Account a) {
        return insurances.computeIfAbsent(a.id, id -> new ArrayList<>());
    }

    Reply insurances(Req req) {
        Store.Account me = store.signedIn(req);
        return Reply.json(Json.obj("status", true, "insurances", insurances(me)));
    }

    /** saveMedicalInsurence: insurenceId -1 adds a policy, another id changes that one. */
    Reply saveInsurance(Req req) {
        Store.Account me = store.signedIn(req);
        if (req.get("provider").isEmpty() || req.get("policyNumber").isEmpty()) {
            return Reply.error("Provider and policy number are required");
        }
        String id = req.get("insurenceId");
        ObjectNode policy = null;
        for (ObjectNode item : insurances(me)) {
            if (Json.text(item, "id").equals(id)) {
                policy = item;
            }
        }
        if (policy == null) {
            if (!id.isEmpty() && !id.equals("-1")) {
                return Reply.error("No insurance " + id);
            }
            policy = Json.obj("id", String.valueOf(nextId++));
            insurances(me).add(policy);
        }
        policy.put("provider", req.get("provider")).put("policyNumber", req.get("policyNumber"));
        return Reply.json(Json.obj("status", true, "insurance", policy));
    }

    /** deleteInsuranceItem/<id>?token=: removes one of the caller's policies. */
    Reply deleteInsurance(Req req) {
        Store.Account me = store.signedIn(req);
        if (!insurances(me).removeIf(item -> Json.text(item, "id").equals(req.rest))) {
            return Reply.error("No insurance " + req.rest);
        }
        return Reply.json(Json.obj("status", true));
    }
}
