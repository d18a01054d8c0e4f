/*
 * Part of the stand-in for the app's backend server (stubs/backend): the consultation log
 * (clinical encounters) and the consultation-summary PDF.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Encounters are written by the care team, so they come from seed-appointments.json
 * ("encounters", with the patient's account id, and the bill of a visit with a fee as billInvoice:
 * the fee, its currency and the payment status with its words, sent as stored). The list groups
 * them by month, newest first; the summary adds that bill as billingInvoice, the linked
 * appointment, the clinical note, prescriptions, the lab-order count and the monitoring plan
 * prescribed at it (rmSubscription with its last invoice); lab orders are listed per encounter
 * uuid; the PDF is a small one-page document made from the same data.
 */
public class ConsultationApi {
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private final Store store;
    private final AppointmentApi appointments;

    ConsultationApi(Store store, AppointmentApi appointments) {
        this.store = store;
        this.appointments = appointments;
    }

    void register(Backend b) {
        b.route("GET", "/api/logConsultationClientApi/getLogConsultationsList", this::list);
        b.route("GET", "/api/logConsultationClientApi/getLogConsultationSummary", this::summary);
        b.route("GET", "/api/logConsultationClientApi/logConsultationSummaryPdfLink/", this::pdf);
        b.route("GET", "/cc/api/medical/lab/order/list", this::labOrders);
    }

    private List<JsonNode> encounters(Store.Account me) {
        List<JsonNode> mine = new ArrayList<>();
        for (JsonNode e : appointments.seed.path("encounters")) {
            if (me.id.equals(Json.text(e, "patient"))) {
                mine.add(e);
            }
        }
        mine.sort((x, y) -> Integer.compare(y.path("inDays").asInt(), x.path("inDays").asInt()));
        return mine;
    }

    private JsonNode encounter(Store.Account me, String idOrUuid) {
        for (JsonNode e : encounters(me)) {
            if (idOrUuid.equals(Json.text(e, "id")) || idOrUuid.equals(Json.text(e, "uuid"))) {
                return e;
            }
        }
        return null;
    }

    private static LocalDate date(JsonNode e) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(e.path("inDays").asInt());
    }

    /** An encounter in the shape the app's Encounter model reads. */
    private ObjectNode shown(Store.Account me, JsonNode e) {
        JsonNode doctor = appointments.employee(Json.text(e, "employee"));
        ArrayNode notes = Json.MAPPER.createArrayNode();
        if (!Json.text(e, "clinicalNote").isEmpty()) { // a review note only where the care team wrote one
            notes.add(Json.obj("id", Json.text(e, "id") + "-1", "isPatientVisible", 1, "messageText", Json.text(e, "clinicalNote"),
                    "history", Json.array()));
        }
        ObjectNode shown = Json.obj("id", Json.text(e, "id"), "uuid", Json.text(e, "uuid"), "typeTxt", Json.text(e, "typeTxt"),
                "publishStatus", Json.text(e, "publishStatus"), "reason", Json.text(e, "reason"),
                "dateCreatedTimezone", SHOWN.format(date(e)) + ", 10:00 AM IST",
                "labOrderCount", String.valueOf(e.path("labOrders").size()),
                "patient", Json.obj("id", me.patientUuid, "fullName", me.fullName()),
                "doctor", Json.obj("name", doctor == null ? "" : appointments.doctorName(doctor)),
                "consultation", Json.obj("organizationName", Json.text(appointments.org(), "name")),
                "reviewNotes", notes, "attachments", Json.array());
        if (e.has("billInvoice")) { // the bill of the visit it came from, as stored
            shown.set("billInvoice", e.get("billInvoice").deepCopy());
        }
        return shown;
    }

    /** getLogConsultationsList?offset&max: {count, encounters:[{date:"<Month yyyy>", value:[...]}]}. */
    Reply list(Req req) {
        Store.Account me = store.signedIn(req);
        List<JsonNode> mine = encounters(me);
        int offset = req.get("offset").matches("\\d+") ? Integer.parseInt(req.get("offset")) : 0;
        int max = req.get("max").matches("\\d+") ? Integer.parseInt(req.get("max")) : 25;
        Map<String, ArrayNode> groups = new LinkedHashMap<>();
        int count = 0;
        for (int i = offset; i < mine.size() && count < max; i++, count++) {
            groups.computeIfAbsent(MONTH.format(date(mine.get(i))), k -> Json.MAPPER.createArrayNode()).add(shown(me, mine.get(i)));
        }
        ArrayNode out = Json.MAPPER.createArrayNode();
        groups.forEach((month, value) -> out.add(Json.obj("date", month, "value", value)));
        return Reply.json(Json.obj("status", true, "count", count, "encounters", out));
    }

    /** getLogConsultationSummary?encounterId=<id>: appointment, encounter (with its plan), prescription. */
    Reply summary(Req req) {
        Store.Account me = store.signedIn(req);
        JsonNode e = encounter(me, req.get("encounterId"));
        if (e == null) {
            return Reply.error("No such consultation");
        }
        ObjectNode answer = Json.obj("status", true, "encounter", shown(me, e));
        if (e.has("billInvoice")) { // the page shows the bill from the summary's billingInvoice
            answer.set("billingInvoice", e.get("billInvoice").deepCopy());
        }
        if (e.has("rmSubscription")) {
            // the monitoring plan prescribed at this consultation, taken up on its day
            ((ObjectNode) answer.get("encounter")).set("rmSubscription", ((ObjectNode) e.get("rmSubscription").deepCopy())
                    .put("lastRenewed", date(e).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()));
        }
        for (ObjectNode a : appointments.appointments.getOrDefault(me.id, List.of())) {
            if (Json.text(e, "id").equals(Json.text(a.path("encounter"), "id"))) {
                answer.set("appointment", Json.obj("state", Json.text(a, "stateId"),
                        "requestedDateStringcc", Json.text(a, "requestedDateStringcc"), "requestedTime", Json.text(a, "requestedTime"),
                        "timezone", Json.text(a, "timezone"), "reason", Json.text(a, "reason"),
                        "organization", Json.obj("name", Json.text(a.path("organization"), "name"))));
            }
        }
        ArrayNode items = Json.MAPPER.createArrayNode();
        for (JsonNode p : e.path("prescription")) {
            items.add(Json.obj("dosage", Json.text(p, "dosage"), "quantity", Json.text(p, "quantity"),
                    "medication", Json.obj("name", Json.text(p, "name"), "dosageStrength", Json.text(p, "dosageStrength"),
                            "howTaken", Json.text(p, "howTaken"))));
        }
        if (!items.isEmpty()) {
            answer.set("prescription", Json.obj("items", items));
        }
        return Reply.json(answer);
    }

    /** api/medical/lab/order/list?encounterId=<uuid>: {labOrderList:[{labOrderItems:[...]}]}. */
    Reply labOrders(Req req) {
        Store.Account me = store.signedIn(req);
        JsonNode e = encounter(me, req.get("encounterId"));
        ArrayNode items = Json.MAPPER.createArrayNode();
        int n = 1;
        for (JsonNode o : e == null ? Json.array() : e.path("labOrders")) {
            items.add(Json.obj("id", Json.text(e, "id") + "-L" + n++, "name", Json.text(o, "name"), "reason", Json.text(o, "reason"),
                    "supportingInfo", Json.text(o, "supportingInfo"), "patientInstructions", Json.text(o, "patientInstructions"),
                    "prority", Json.text(o, "prority"),
                    "dueDate", AppointmentApi.DAY.format(date(e).plusDays(o.path("inDays").asInt()))));
        }
        return Reply.json(Json.obj("status", true, "labOrderList", Json.array(Json.obj("labOrderItems", items))));
    }

    /** logConsultationSummaryPdfLink/<encounter id>?token: the summary as a one-page PDF. */
    Reply pdf(Req req) {
        Store.Account me = store.byToken(req.token());
        JsonNode e = me == null ? null : encounter(me, req.rest);
        if (e == null) {
            return Reply.status(404, Reply.fail("No such consultation"));
        }
        List<String> lines = new ArrayList<>(List.of(Json.text(appointments.org(), "name"), "Consultation summary",
                "Patient: " + me.fullName(), "Date: " + SHOWN.format(date(e)), "Reason: " + Json.text(e, "reason"),
                "Summary: " + Json.text(e, "clinicalNote")));
        for (JsonNode p : e.path("prescription")) {
            lines.add("Rx: " + Json.text(p, "name") + " " + Json.text(p, "dosageStrength") + ", " + Json.text(p, "dosage"));
        }
        return Reply.bytes("application/pdf", pdfOf(lines));
    }

    /** A minimal one-page PDF with the lines in Helvetica. */
    static byte[] pdfOf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
