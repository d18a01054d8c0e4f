/*
 * Part of the stand-in for the app's backend server (stubs/backend): the personal health record
 * (health conditions, medications, allergies, medical reports, hospitalizations, procedures,
 * emergency contacts, vaccinations), its change history, the prescriptions and doctor notes.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The PHR items of each patient, kept per item kind in the order they were added. All kinds share
 * one way of saving (a new id when the id sent is empty, 0 or -1, else an update), deleting (by
 * item id alone, as the app sends it) and recording history (an "added" event, then one event per
 * changed field), so each kind only names its list key, id key, history item type and how the
 * saved form's values land in the item the app's list screen parses. Prescriptions and doctor
 * notes are written by doctors, so they come from stubs/backend/seed-phr.json (a note's attachment
 * from the file beside it that the attachment's title names).
 */
public class PhrApi {
    /** One kind of PHR item. */
    private static final class Kind {
        final String listKey;
        final String idKey;
        final int itemType;
        final String required;
        /** Fields whose changes the history records, as field, label pairs. */
        final String[] tracked;
        final BiConsumer<ObjectNode, Req> fill;

        Kind(String listKey, String idKey, int itemType, String required, String[] tracked, BiConsumer<ObjectNode, Req> fill) {
            this.listKey = listKey;
            this.idKey = idKey;
            this.itemType = itemType;
            this.required = required;
            this.tracked = tracked;
            this.fill = fill;
        }
    }

    /** The health condition statuses by the code the form sends (1-3), as the app names them. */
    static final String[] STATUSES = {"", "Active", "Resolved", "Inactive"};

    private final Store store;
    private final JsonNode seed;
    private final Map<String, Kind> kinds = new LinkedHashMap<>();
    /** Items per patient uuid, then per list key. */
    private final Map<String, Map<String, List<ObjectNode>>> items = new HashMap<>();
    /** History events per item id, oldest first. */
    private final Map<String, List<ObjectNode>> history = new HashMap<>();
    private int nextId = 700;

    PhrApi(Store store) {
        this.store = store;
        this.seed = loadSeed();
        kinds.put("illness", new Kind("illness", "illnessId", 9, "name",
                new String[]{"name", "Name", "illnessStatus", "Status", "treatedBy", "Treated by"}, this::fillIllness));
        kinds.put("medication", new Kind("medication", "medicationId", 4, "name",
                new String[]{"name", "Name", "dosageFormName", "Form", "startDate", "Start date", "endDate", "End date",
                        "prescribedBy", "Prescribed by", "prescribedFor", "Taken for"}, this::fillMedication));
        kinds.put("allergies", new Kind("allergies", "allergyId", 3, "name",
                new String[]{"name", "Name", "triggeredBy", "Triggered by", "reaction", "Reaction",
                        "howOftenItOccur", "How often"}, this::fillAllergy));
        kinds.put("medicalTest", new Kind("medicalTest", "medicalTestId", 6, "name",
                new String[]{"name", "Name", "testTakenDate", "Date", "testResults", "Results",
                        "prescribedBy", "Prescribed by", "testCentre", "Tested at"}, this::fillMedicalTest));
        kinds.put("hospitalization", new Kind("hospitalization", "hospitalizationId", 17, "reason",
                new String[]{"hospitalName", "Hospital", "doctorName", "Doctor", "reason", "Reason",
                        "startDate", "Admission date", "endDate", "Discharge date"}, this::fillHospitalization));
        kinds.put("procedures", new Kind("procedures", "procedureId", 8, "name",
                new String[]{"name", "Name", "implants", "Implants", "doneBy", "Operated by"}, this::fillProcedure));
        kinds.put("numbers", new Kind("numbers", "emergencyContactId", 7, "name",
                new String[]{"name", "Name", "relation", "Relationship"}, this::fillEmergencyContact));
        kinds.put("vaccination", new Kind("vaccination", "vaccinationId", 10, "name",
                new String[]{"diseaseName", "Taken for", "name", "Vaccine", "vaccinatedDate", "Date", "lot", "Lot number"},
                this::fillVaccination));
    }

    void register(Backend b) {
        list(b, "/api/patients/getHealthCondition", "illness");
        list(b, "/api/patients/getMedication", "medication");
        list(b, "/api/patients/getAllergy", "allergies");
        list(b, "/api/patients/getMedicalTest", "medicalTest");
        list(b, "/api/patients/getProcedure", "procedures");
        list(b, "/api/patients/getEmergencyNumber", "numbers");
        list(b, "/api/patients/getVaccination", "vaccination");
        list(b, "/api/doctorsClientApi/getPatientHospitalization", "hospitalization");
        b.route("GET", "/api/patientsClientApi/getMedicalTest", req -> one(req, kinds.get("medicalTest"), "medicalTestId"));
        save(b, "/api/patients/saveIllness", "illness");
        save(b, "/api/patients/savePrescription", "medication");
        save(b, "/api/patients/saveAllergy", "allergies");
        save(b, "/api/patients/saveMedicalTest", "medicalTest");
        save(b, "/api/patients/saveProcedure", "procedures");
        save(b, "/api/patients/saveEmergencyNumber", "numbers");
        save(b, "/api/patients/saveVaccination", "vaccination");
        save(b, "/api/patientsClientApi/saveHospitalization", "hospitalization");
        b.route("GET", "/api/patients/deletePHRItem", this::delete);
        b.route("GET", "/api/doctorsClientApi/getHistoryForPHRItem", this::history);
        b.route("GET", "/api/patients/getAllHealthCondition", this::healthConditionNames);
        b.route("GET", "/api/patients/getCountries", this::countries);
        b.route("POST", "/cc/prescription/list", this::prescriptions);
        b.route("GET", "/api/prescription/pdf/", this::prescriptionPdf);
        b.route("GET", "/api/patients/getAllReviewNotes", this::reviewNotes);
        b.route("GET", "/api/patients/getCommentsAttachment", this::reviewNoteAttachment); // JournalApi hands on to it
        b.route("GET", "/api/patients/getOrganizationsList", this::organizations);
    }

    /** A file beside the seed (stubs/backend, or the folder of the file named by `hpbackend.seed`). */
    private static File seedFile(String name) {
        File main = new File(System.getProperty("hpbackend.seed", "stubs/backend/seed.json"));
        return new File(main.getAbsoluteFile().getParentFile(), name);
    }

    private static JsonNode loadSeed() {
        File file = seedFile("seed-phr.json");
        try {
            return file.isFile() ? Json.MAPPER.readTree(file) : Json.MAPPER.createObjectNode();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable " + file, e);
        }
    }

    // ---------------------------------------------------------------- generic item endpoints

    private void list(Backend b, String path, String kind) {
        b.route("GET", path, req -> {
            Store.Account me = store.signedIn(req);
            Kind k = kinds.get(kind);
            String id = req.get(k.idKey);
            if (!id.isEmpty()) {
                return one(req, k, k.idKey);
            }
            ArrayNode list = Json.MAPPER.createArrayNode();
            for (ObjectNode item : items(me, k)) {
                ObjectNode copy = item.deepCopy().put("historyCount", history.getOrDefault(Json.text(item, k.idKey), List.of()).size());
                if (k.listKey.equals("medication")) {
                    copy.put("medicationStatus", ongoing(item) ? "Ongoing" : "Past");
                }
                list.add(copy);
            }
            return Reply.json(Json.obj("status", true, k.listKey, list));
        });
    }

    /** One item by the id in the parameter named {@code param}. */
    private Reply one(Req req, Kind k, String param) {
        Store.Account me = store.signedIn(req);
        ObjectNode item = find(items(me, k), k.idKey, req.get(param));
        if (item == null) {
            return Reply.error("This record no longer exists");
        }
        return Reply.json(Json.obj("status", true, k.listKey, item));
    }

    private void save(Backend b, String path, String kind) {
        b.route("POST", path, req -> {
            Store.Account me = store.signedIn(req);
            Kind k = kinds.get(kind);
            if (req.get(k.required).isEmpty()) {
                return Reply.error("Please enter the " + k.required);
            }
            List<ObjectNode> list = items(me, k);
            String id = req.get(k.idKey);
            boolean isNew = id.isEmpty() || id.equals("0") || id.equals("-1");
            ObjectNode item = isNew ? null : find(list, k.idKey, id);
            if (!isNew && item == null) {
                return Reply.error("This record no longer exists");
            }
            ObjectNode before = item == null ? null : item.deepCopy();
            if (item == null) {
                item = Json.obj(k.idKey, String.valueOf(nextId++), "canDelete", true, "itemType", String.valueOf(k.itemType));
                list.add(item);
            }
            k.fill.accept(item, req);
            record(k, Json.text(item, k.idKey), before, item);
            return Reply.json(Json.obj("status", true, k.listKey, item));
        });
    }

    /** deletePHRItem?phrItemId=: removes the patient's item with that id, whatever its kind. */
    Reply delete(Req req) {
        Store.Account me = store.signedIn(req);
        String id = req.get("phrItemId");
        for (Kind k : kinds.values()) {
            ObjectNode item = find(items(me, k), k.idKey, id);
            if (item != null) {
                if (!item.path("canDelete").asBoolean(true)) {
                    return Reply.error("This record can't be deleted");
                }
                items(me, k).remove(item);
                history.remove(id);
                return Reply.json(Json.obj("status", true));
            }
        }
        return Reply.error("This record no longer exists");
    }

    /** getHistoryForPHRItem?itemType=&itemId=: the item's change events, newest first. */
    Reply history(Req req) {
        Store.Account me = store.signedIn(req);
        ArrayNode events = Json.MAPPER.createArrayNode();
        for (Kind k : kinds.values()) {
            if (String.valueOf(k.itemType).equals(req.get("itemType")) && find(items(me, k), k.idKey, req.get("itemId")) != null) {
                List<ObjectNode> all = history.getOrDefault(req.get("itemId"), List.of());
                for (int i = all.size() - 1; i >= 0; i--) {
                    events.add(all.get(i));
                }
            }
        }
        ArrayNode answer = Json.MAPPER.createArrayNode();
        if (events.size() > 0) {
            answer.add(Json.obj("itemId", req.get("itemId"), "itemType", req.get("itemType"), "events", events));
        }
        return Reply.json(Json.obj("status", true, "history", answer));
    }

    private List<ObjectNode> items(Store.Account me, Kind k) {
        return items.computeIfAbsent(me.patientUuid, p -> new HashMap<>()).computeIfAbsent(k.listKey, x -> new ArrayList<>());
    }

    private static ObjectNode find(List<ObjectNode> list, String idKey, String id) {
        for (ObjectNode item : list) {
            if (!id.isEmpty() && id.equals(Json.text(item, idKey))) {
                return item;
            }
        }
        return null;
    }

    /** An "added" event naming a new item, else one event per tracked field whose value changed (a status in words). */
    private void record(Kind k, String id, ObjectNode before, ObjectNode after) {
        List<ObjectNode> events = history.computeIfAbsent(id, x -> new ArrayList<>());
        long now = System.currentTimeMillis();
        if (before == null) {
            events.add(Json.obj("propertyName", Json.text(after, k.required), "dateCreated", now));
            return;
        }
        for (int i = 0; i + 1 < k.tracked.length; i += 2) {
            String old = words(k.tracked[i], Json.text(before, k.tracked[i]));
            String now2 = words(k.tracked[i], Json.text(after, k.tracked[i]));
            if (!old.equals(now2)) {
                events.add(Json.obj("propertyName", k.tracked[i + 1], "oldValue", old.isEmpty() ? "-" : old,
                        "newValue", now2.isEmpty() ? "-" : now2, "dateCreated", now));
            }
        }
    }

    /** A tracked value as the history shows it: a condition's status code as its word. */
    private static String words(String field, String value) {
        return field.equals("illnessStatus") && value.matches("[1-3]") ? STATUSES[Integer.parseInt(value)] : value;
    }

    // ---------------------------------------------------------------- what each kind keeps

    private void fillIllness(ObjectNode item, Req req) {
        copy(item, req, "name", "illnessStatus", "treatedBy", "diagnosedDate", "diagnosedYear");
        item.put("diagnosedMonth", monthName(req.get("diagnosedMonth")));
        item.set("medications", medications(req, item));
        addNote(item, req.get("notes"));
    }

    private void fillMedication(ObjectNode item, Req req) {
        copy(item, req, "name", "dosageForm", "dosageQuantity", "dosageStrength", "dosageWhenTaken", "dosageTaken",
                "expectedSideEffects", "frequency", "howTaken", "prescribedBy", "prescribedFor", "dosageStrengthString");
        item.put("dosageFormName", Json.text(seed.path("medicationForms"), req.get("dosageForm")));
        item.put("isLongTerm", Boolean.parseBoolean(req.get("longTerm")));
        item.put("startDate", reformat(req.get("startDateTxt"), "dd-MM-yyyy", "dd/MM/yyyy"));
        item.put("endDate", item.path("isLongTerm").asBoolean() ? "" : reformat(req.get("endDateTxt"), "dd-MM-yyyy", "dd/MM/yyyy"));
    }

    private void fillAllergy(ObjectNode item, Req req) {
        copy(item, req, "name", "triggeredBy", "reaction", "howOftenItOccur", "diagnosedDate", "diagnosedYear");
        item.put("diagnosedMonth", monthName(req.get("diagnosedMonth")));
        item.set("medications", medications(req, item));
        addNote(item, req.get("notes"));
    }

    private void fillMedicalTest(ObjectNode item, Req req) {
        copy(item, req, "name", "testResults", "prescribedBy", "testCentre");
        item.put("notes", req.get("note"));
        item.put("testTakenDate", fromMillis(req.get("testTakenDateMs"), "dd/MM/yyyy"));
        item.set("attachments", attachments(req.get("testAttachmentId")));
        item.set("dicomImageFiles", Json.MAPPER.createArrayNode());
    }

    private void fillHospitalization(ObjectNode item, Req req) {
        copy(item, req, "doctorName", "hospitalName", "reason");
        item.put("startDate", reformat(req.get("startDateMs"), "dd-MM-yy", "dd/MM/yyyy"));
        item.put("endDate", reformat(req.get("endDateMs"), "dd-MM-yy", "dd/MM/yyyy"));
        item.set("attachments", attachments(req.get("attachmentId")));
    }

    private void fillProcedure(ObjectNode item, Req req) {
        copy(item, req, "name", "implants", "doneBy", "proceduresDate", "proceduresYear");
        item.put("proceduresMonth", monthName(req.get("proceduresMonth")));
        addNote(item, req.get("notes"));
    }

    private void fillEmergencyContact(ObjectNode item, Req req) {
        copy(item, req, "name", "relation", "notes");
        ArrayNode numbers = Json.MAPPER.createArrayNode();
        String[][] types = {{"workPhone", "workPhonePhoneCode", "1"}, {"phone", "phonePhoneCode", "2"}, {"mobile", "mobilePhoneCode", "3"}};
        for (String[] type : types) {
            if (!req.get(type[0]).isEmpty()) {
                numbers.add(Json.obj("numberType", Integer.parseInt(type[2]), "number", req.get(type[0]),
                        "phoneCallingCode", req.get(type[1])));
            }
        }
        item.put("contactNumbers", numbers.toString());
        item.put("location", Json.obj("address", req.get("address"), "street", req.get("street"), "city", req.get("city"),
                "stateName", req.get("stateName"), "countryName", req.get("countryName"), "zip", req.get("zip")).toString());
    }

    private void fillVaccination(ObjectNode item, Req req) {
        item.put("diseaseName", req.get("name"));
        item.put("name", req.get("vaccName"));
        item.put("details", req.get("details"));
        item.put("lot", req.get("lotNumber"));
        item.put("notes", req.get("note"));
        item.put("vaccinatedDate", fromMillis(req.get("vaccinationDateText"), "dd/MM/yyyy"));
    }

    /** A medication is ongoing while long-term, without an end date, or until its end date has passed. */
    private static boolean ongoing(ObjectNode medication) {
        String end = Json.text(medication, "endDate");
        if (medication.path("isLongTerm").asBoolean() || end.isEmpty()) {
            return true;
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(end).getTime() + 24L * 3600 * 1000 > System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }

    private static void copy(ObjectNode item, Req req, String... fields) {
        for (String field : fields) {
            item.put(field, req.get(field));
        }
    }

    /** Appends a note (as the notes list parses it: id, note, dateCreated "MMM dd yyyy"). */
    private void addNote(ObjectNode item, String note) {
        ArrayNode notes = item.has("notes") ? (ArrayNode) item.get("notes") : item.putArray("notes");
        if (!note.isEmpty()) {
            notes.add(Json.obj("id", String.valueOf(nextId++), "note", note,
                    "dateCreated", new SimpleDateFormat("MMM dd yyyy", Locale.US).format(new Date())));
        }
    }

    /** The patient's medications named by "12,34," in medicationId, under both key styles the screens read. */
    private ArrayNode medications(Req req, ObjectNode item) {
        ArrayNode list = Json.MAPPER.createArrayNode();
        Store.Account me = store.byToken(req.token());
        for (String id : req.get("medicationId").split(",")) {
            ObjectNode medication = find(items(me, kinds.get("medication")), "medicationId", id.trim());
            if (medication != null) {
                String name = Json.text(medication, "name");
                list.add(Json.obj("id", id.trim(), "name", name, "medicationId", id.trim(), "medicationName", name));
            }
        }
        return list;
    }

    /** Uploaded files named by "12,15" (or "0" for none) as {id, title, link}. */
    private ArrayNode attachments(String ids) {
        ArrayNode list = Json.MAPPER.createArrayNode();
        for (String id : ids.split(",")) {
            Store.Attachment file = store.attachments.get(id.trim());
            if (file != null) {
                list.add(Json.obj("id", id.trim(), "title", file.name, "link", store.base + "/api/attachments/" + id.trim()));
            }
        }
        return list;
    }

    private static String monthName(String month) {
        return reformat(month, "MM", "MMM");
    }

    private static String reformat(String value, String from, String to) {
        if (value.isEmpty()) {
            return "";
        }
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    private static String fromMillis(String millis, String pattern) {
        try {
            long ms = Long.parseLong(millis);
            return ms <= 0 ? "" : new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- look-ups and uploads

    Reply healthConditionNames(Req req) {
        ArrayNode names = Json.MAPPER.createArrayNode();
        for (JsonNode name : seed.path("healthConditions")) {
            names.add(Json.obj("name", name.asText()));
        }
        return Reply.json(Json.obj("status", true, "healthConditions", names));
    }

    Reply countries(Req req) {
        return Reply.json(Json.obj("status", true, "countries", seed.path("countries")));
    }

    // ---------------------------------------------------------------- prescriptions and doctor notes

    /** cc/prescription/list {organizationId, patientId, offset, max}: a page of the patient's prescriptions. */
    Reply prescriptions(Req req) {
        store.signedIn(req);
        List<JsonNode> mine = new ArrayList<>();
        for (JsonNode p : seed.path("prescriptions")) {
            if (Json.text(p, "patientUuid").equals(req.get("patientId"))) {
                mine.add(p);
            }
        }
        int offset = req.number("offset", 0);
        int max = req.number("max", 10);
        ArrayNode page = Json.MAPPER.createArrayNode();
        for (int i = offset; i < Math.min(mine.size(), offset + max); i++) {
            ObjectNode p = mine.get(i).deepCopy();
            p.remove("patientUuid");
            p.put("pdfLink", "prescription/pdf/" + Json.text(p, "id"));
            page.add(p);
        }
        return Reply.json(Json.obj("status", 1, "total", mine.size(), "prescriptions", page));
    }

    /** The prescription as a one-page PDF listing its medicines. */
    Reply prescriptionPdf(Req req) {
        if (store.byToken(req.token()) == null) {
            return Reply.status(401, Reply.fail("Not signed in"));
        }
        for (JsonNode p : seed.path("prescriptions")) {
            if (Json.text(p, "id").equals(req.rest)) {
                StringBuilder text = new StringBuilder("Prescription " + Json.text(p, "prescriptionDate")
                        + " by " + Json.text(p.path("doctor"), "name"));
                for (JsonNode item : p.path("prescriptionItems")) {
                    text.append(" - ").append(Json.text(item, "medicineName")).append(' ').append(Json.text(item, "dosage"));
                }
                return Reply.bytes("application/pdf", pdf(text.toString()));
            }
        }
        return Reply.status(404, Reply.fail("No prescription " + req.rest));
    }

    private static byte[] pdf(String line) {
        String content = "BT /F1 11 Tf 40 800 Td (" + line.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** getAllReviewNotes: the notes doctors wrote for the patient, with the writing organisation. */
    Reply reviewNotes(Req req) {
        Store.Account me = store.signedIn(req);
        ArrayNode comments = Json.MAPPER.createArrayNode();
        int n = 0;
        for (JsonNode note : seed.path("reviewNotes")) {
            n++;
            if (Json.text(note, "patientUuid").equals(me.patientUuid)) {
                JsonNode org = doctor(Json.text(note, "organization"));
                comments.add(Json.obj("id", "c" + n, "messageText", Json.text(note, "messageText"),
                        "dateCreated", note.path("dateCreated").asLong(),
                        "attachments", note.path("attachments").toString(),
                        "organization", Json.obj("id", Json.text(org, "id"), "name", Json.text(org, "name"), "logo", Json.text(org, "logo"))));
            }
        }
        return Reply.json(Json.obj("status", true, "comments", comments));
    }

    /**
     * getCommentsAttachment for a doctor note (comment id "c" and the note's place in the seed, as
     * getAllReviewNotes numbers them): the file beside the seed named by the attachment's title.
     */
    Reply reviewNoteAttachment(Req req) throws IOException {
        Store.Account me = store.signedIn(req);
        int n = 0;
        for (JsonNode note : seed.path("reviewNotes")) {
            n++;
            if (!("c" + n).equals(req.get("commentId")) || !Json.text(note, "patientUuid").equals(me.patientUuid)) {
                continue;
            }
            for (JsonNode attachment : note.path("attachments")) {
                File file = seedFile(Json.text(attachment, "title"));
                if (Json.text(attachment, "id").equals(req.get("attachmentId")) && file.isFile()) {
                    String name = file.getName().toLowerCase(Locale.US);
                    return Reply.bytes(name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg",
                            Files.readAllBytes(file.toPath()));
                }
            }
        }
        return Reply.status(404, Reply.fail("No attachment " + req.get("attachmentId") + " on this note"));
    }

    /** getOrganizationsList: the organisations and doctors the patient is linked with. */
    Reply organizations(Req req) {
        store.signedIn(req);
        ArrayNode list = Json.MAPPER.createArrayNode();
        for (JsonNode d : seed.path("doctors")) {
            ObjectNode org = Json.obj("id", Json.text(d, "id"), "name", Json.text(d, "name"), "portalType", Json.text(d, "portalType"));
            org.set("organizationProfile", Json.obj("logo", Json.text(d, "logo")));
            org.set("professionalProfile", Json.obj("logo", Json.text(d, "logo")));
            list.add(Json.obj("organization", org));
        }
        return Reply.json(Json.obj("status", true, "orgList", list));
    }

    private JsonNode doctor(String id) {
        for (JsonNode d : seed.path("doctors")) {
            if (Json.text(d, "id").equals(id)) {
                return d;
            }
        }
        return null;
    }
}
