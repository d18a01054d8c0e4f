/*
 * Part of the stand-in for the app's backend server (stubs/backend): clinic and video
 * appointments, the providers they are booked with, and the payment portal page for them.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The providers (the organisation's employees from seed.json, with their titles, weekly timings
 * and branch details from seed-appointments.json), the free slots computed from those timings
 * and the appointments already booked, booking, the appointment lists (clinic and video),
 * cancel, confirm, reschedule, thank the doctor, testimonials, and the payment portal.
 * Appointments are kept per patient account id, in the shape the app's list parsers read; the
 * seed adds the visits only a clinic can create (concluded ones, ones the doctor moved).
 * Times: a slot is minutes after midnight; the lists carry `requestedTime` as milliseconds of
 * the day and `requestedDate` as the day's start in milliseconds (UTC). An appointment has an
 * `invoice` once it is paid (the lists offer Pay only while it has none).
 */
public class AppointmentApi {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String[] STATES = {"", "requested", "confirmed", "cancelled", "rescheduled", "rejected",
            "open", "in_progress", "visited", "expired", "concluded", "confirmed_walkin"};

    private final Store store;
    final JsonNode seed;
    /** The providers' public profiles (seed-providers.json), which say who takes questions. */
    private final JsonNode profiles;
    /** Appointments per patient account id, newest booking last. */
    final Map<String, List<ObjectNode>> appointments = new HashMap<>();
    /** Testimonials per account id. */
    final Map<String, List<ObjectNode>> testimonials = new HashMap<>();
    private int nextId = 8000;

    AppointmentApi(Store store) {
        this.store = store;
        try {
            this.seed = Store.loadSeed("seed-appointments.json");
            this.profiles = Store.loadSeed("seed-providers.json").path("profiles");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (JsonNode a : seed.path("appointments")) {
            LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(a.path("inDays").asInt());
            // "now": starts this minute (UTC), so today's visit is on and not yet over whenever tests run
            int minutes = "now".equals(Json.text(a, "minutes")) ? java.time.LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60 : a.path("minutes").asInt();
            ObjectNode made = make(Json.text(a, "patient"), a.path("type").asInt(), Json.text(a, "employee"),
                    Json.text(a, "serviceOfferingId"), Json.text(a, "branchId"), day, minutes, Json.text(a, "reason"), "0");
            setState(made, Json.text(a, "stateId"));
            made.put("isRescheduledByDoctor", a.path("rescheduledByDoctor").asBoolean(false));
            made.put("organizationNote", Json.text(a, "organizationNote"));
            if (a.has("scheduledInDays")) {
                made.put("scheduledDateStringcc", SHOWN.format(LocalDate.now(ZoneOffset.UTC).plusDays(a.path("scheduledInDays").asInt())));
                made.put("scheduledTime", String.valueOf(a.path("scheduledMinutes").asLong() * 60000));
            }
            if (a.has("encounter")) {
                made.set("encounter", Json.obj("id", Json.text(a, "encounter"), "publishStatus", "2"));
            }
        }
    }

    void register(Backend b) {
        b.route("POST", "/cc/employee/search", this::employeeSearch);
        b.route("GET", "/cc/employee/", this::employeeDetails);
        b.route("GET", "/cc/appointments/getAvailableSlots", this::availableSlots);
        b.route("POST", "/api/servicesClientApi/bookAppointment", this::book);
        b.route("GET", "/api/servicesClientApi/getAllAppointments", this::clinicList);
        b.route("GET", "/api/servicesClientApi/getAllVideoAppointments", this::videoList);
        b.route("GET", "/api/adminServicesClientApi/cancelAppointment", this::cancel);
        b.route("GET", "/api/adminServicesClientApi/confirmAppointment", this::confirm);
        b.route("POST", "/api/adminServicesClientApi/rescheduleAppointment", this::reschedule);
        b.route("GET", "/api/adminServicesClientApi/thankDoctor", this::thankDoctor);
        b.route("POST", "/api/questionClientApi/saveUserTestimony", this::saveTestimony);
        b.route("GET", "/ops/app/payment", this::paymentPortal);
        new VideoApi(store, this).register(b);
        new ConsultationApi(store, this).register(b);
    }

    // ---------------------------------------------------------------- providers

    JsonNode org() {
        return store.org("");
    }

    JsonNode employee(String uuidOrId) {
        for (JsonNode e : org().path("employees")) {
            if (uuidOrId.equals(Json.text(e, "uuid")) || uuidOrId.equals(Json.text(e, "id"))) {
                return e;
            }
        }
        return null;
    }

    JsonNode offering(String id) {
        for (JsonNode s : org().path("metaData").path("serviceOfferings")) {
            if (id.equals(Json.text(s, "id"))) {
                return s;
            }
        }
        return null;
    }

    JsonNode branch(String id) {
        for (JsonNode b : org().path("metaData").path("branches")) {
            if (id.equals(Json.text(b, "id"))) {
                return b;
            }
        }
        return null;
    }

    String doctorName(JsonNode e) {
        JsonNode more = seed.path("employees").path(Json.text(e, "uuid"));
        return (Json.text(more, "honorific") + ". " + Json.text(e, "firstName") + " " + Json.text(e, "lastName")).replaceFirst("^\\. ", "");
    }

    /** QUESTIONS when the public profile offers it, then the types the employee's services cover, e.g. "PHYSICAL_CONSULTATION". */
    private List<String> offeringTypes(JsonNode e) {
        List<String> types = new ArrayList<>();
        if (profiles.path(Json.text(e, "uuid")).path("offersQuestions").asBoolean(false)) {
            types.add("QUESTIONS");
        }
        for (JsonNode id : e.path("serviceOfferingIds")) {
            JsonNode s = offering(id.asText());
            if (s != null && !types.contains(Json.text(s, "offeringsType"))) {
                types.add(Json.text(s, "offeringsType"));
            }
        }
        return types;
    }

    /** employee/search (JSON): the providers matching the name, the offering types and the ids asked for. */
    Reply employeeSearch(Req req) {
        store.signedIn(req);
        JsonNode q = req.json == null ? Json.obj() : req.json;
        String key = Json.text(q, "searchKey").toLowerCase(Locale.ROOT);
        int offset = q.path("offset").asInt(0);
        int rows = q.path("numberOfRows").asInt(50);
        ArrayNode found = Json.MAPPER.createArrayNode();
        int total = 0;
        for (JsonNode e : org().path("employees")) {
            List<String> types = offeringTypes(e);
            String name = (Json.text(e, "firstName") + " " + Json.text(e, "lastName")).toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && !name.contains(key) || !within(q.path("offeringTypes"), types)
                    || !within(q.path("branchIds"), List.of(Json.MAPPER.convertValue(e.path("branchIds"), String[].class)))
                    || !within(q.path("serviceOfferingIds"), List.of(Json.MAPPER.convertValue(e.path("serviceOfferingIds"), String[].class)))
                    || !within(q.path("departmentIds"), List.of(Json.text(e, "departmentUuid")))) {
                continue;
            }
            if (total++ < offset || found.size() >= rows) {
                continue;
            }
            JsonNode more = seed.path("employees").path(Json.text(e, "uuid"));
            found.add(Json.obj("id", Json.text(e, "id"), "uuid", Json.text(e, "uuid"),
                    "firstName", Json.text(e, "firstName"), "lastName", Json.text(e, "lastName"),
                    "honorific", Json.text(more, "honorific"), "designation", Json.text(e, "designation"),
                    "profileIcon", "", "acadamics", more.path("acadamics"),
                    "employeeOfferings", String.join(",", types),
                    "offeringsTypes", types, "departmentIds", Json.array(Json.text(e, "departmentUuid"))));
        }
        return Reply.json(Json.obj("status", true, "totalCount", total, "employees", found));
    }

    /** True when the filter (a JSON array, or its text) is empty or shares a value with the list. */
    private static boolean within(JsonNode filter, List<String> values) {
        if (filter.isTextual()) {
            try {
                filter = Json.MAPPER.readTree(filter.asText());
            } catch (IOException e) {
                return true;
            }
        }
        if (filter == null || !filter.isArray() || filter.isEmpty()) {
            return true;
        }
        for (JsonNode f : filter) {
            if (values.contains(f.asText())) {
                return true;
            }
        }
        return false;
    }

    /** employee/<uuid>?fields=...: the provider with services, branches and weekly timings. */
    Reply employeeDetails(Req req) {
        store.signedIn(req);
        JsonNode e = employee(req.rest);
        if (e == null) {
            return Reply.status(404, Reply.fail("Unknown employee " + req.rest));
        }
        JsonNode more = seed.path("employees").path(Json.text(e, "uuid"));
        ArrayNode services = Json.MAPPER.createArrayNode();
        ArrayNode branches = Json.MAPPER.createArrayNode();
        List<String> branchIds = List.of(Json.MAPPER.convertValue(e.path("branchIds"), String[].class));
        for (JsonNode id : e.path("serviceOfferingIds")) {
            JsonNode s = offering(id.asText());
            ArrayNode at = Json.MAPPER.createArrayNode();
            for (JsonNode b : s.path("branches")) {
                if (branchIds.contains(Json.text(b, "branchId"))) {
                    at.add(Json.obj("branchId", Json.text(b, "branchId"), "serviceOfferingId", Json.text(s, "id"),
                            "cost", s.path("price").asText()));
                }
            }
            services.add(Json.obj("id", Json.text(s, "id"), "name", Json.text(s, "name"),
                    "offeringsType", Json.text(s, "offeringsType"),
                    "scheduledDurationInMins", s.path("scheduledDurationInMins").asInt(), "branches", at));
        }
        for (String id : branchIds) {
            ObjectNode b = Json.obj("id", id, "name", Json.text(branch(id), "name"), "address", Json.text(branch(id), "address"),
                    "currencyCode", Json.text(seed, "currencyCode"));
            b.setAll((ObjectNode) seed.path("branches").path(id).deepCopy());
            branches.add(b);
        }
        ArrayNode timings = Json.MAPPER.createArrayNode();
        for (JsonNode t : more.path("timings")) {
            ArrayNode slots = Json.MAPPER.createArrayNode();
            for (JsonNode slot : t.path("slots")) {
                for (DayOfWeek d : DayOfWeek.values()) {
                    if ("*".equals(Json.text(slot, "dayOfWeek")) || d.name().equals(Json.text(slot, "dayOfWeek"))) {
                        slots.add(((ObjectNode) slot.deepCopy()).put("dayOfWeek", d.name()));
                    }
                }
            }
            timings.add(Json.obj("branchId", Json.text(t, "branchId"), "slots", slots));
        }
        JsonNode tz = seed.path("timezone");
        return Reply.json(Json.obj("status", true, "id", Json.text(e, "id"), "uuid", Json.text(e, "uuid"),
                "firstName", Json.text(e, "firstName"), "lastName", Json.text(e, "lastName"),
                "honorific", Json.text(more, "honorific"), "designation", Json.text(e, "designation"),
                "profileIcon", "", "acadamics", more.path("acadamics"), "timezoneId", Json.text(tz, "id"),
                "currencyCode", Json.text(seed, "currencyCode"),
                "serviceOfferings", services, "branches", branches, "timings", timings));
    }

    /** The free slots (minutes after midnight) of a day for employee, branch and service. */
    List<Integer> freeSlots(String employeeUuid, String branchId, String offeringId, LocalDate day, String except) {
        List<Integer> free = new ArrayList<>();
        JsonNode s = offering(offeringId);
        if (s == null) {
            return free;
        }
        int step = Math.max(5, s.path("scheduledDurationInMins").asInt(15));
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        for (JsonNode t : seed.path("employees").path(employeeUuid).path("timings")) {
            if (!branchId.equals(Json.text(t, "branchId"))) {
                continue;
            }
            for (JsonNode slot : t.path("slots")) {
                String dow = Json.text(slot, "dayOfWeek");
                boolean offers = false;
                for (JsonNode id : slot.path("serviceOfferingIds")) {
                    offers |= offeringId.equals(id.asText());
                }
                if (!offers || !("*".equals(dow) || day.getDayOfWeek().name().equals(dow))) {
                    continue;
                }
                for (int m = slot.path("startTime").asInt(); m + step <= slot.path("endTime").asInt(); m += step) {
                    if (!day.atStartOfDay().plusMinutes(m).isBefore(now) && !taken(employeeUuid, day, m, except)) {
                        free.add(m);
                    }
                }
            }
        }
        return free;
    }

    private boolean taken(String employeeUuid, LocalDate day, int minutes, String except) {
        for (List<ObjectNode> list : appointments.values()) {
            for (ObjectNode a : list) {
                if (employeeUuid.equals(Json.text(a.path("requestedForEmployee"), "uuid")) && !"3".equals(Json.text(a, "stateId"))
                        && !Json.text(a, "uuid").equals(except)
                        && DAY.format(day).equals(Json.text(a, "appointmentDate")) && minutes == a.path("minutes").asInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A "dd-MM-yyyy" or "dd/MM/yyyy" day, or null. */
    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.replace('/', '-'), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** appointments/getAvailableSlots: {"<dd-MM-yyyy>": [minutes, ...]} for each day asked for. */
    Reply availableSlots(Req req) {
        LocalDate start = day(req.get("startDate"));
        LocalDate end = day(req.get("endDate"));
        JsonNode e = employee(req.get("employeeId"));
        if (start == null || end == null || e == null) {
            return Reply.error("startDate, endDate and a known employeeId are required");
        }
        ObjectNode answer = Json.obj();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            answer.set(DAY.format(d), Json.MAPPER.valueToTree(freeSlots(Json.text(e, "uuid"), req.get("branchId"), req.get("serviceOfferingId"), d, "")));
        }
        return Reply.json(answer);
    }

    // ---------------------------------------------------------------- appointments

    /** Makes and stores an appointment in the shape the lists read (state 1, requested). */
    ObjectNode make(String patientId, int type, String employeeUuid, String offeringId, String branchId,
                    LocalDate day, int minutes, String reason, String payOnline) {
        JsonNode e = employee(employeeUuid);
        JsonNode s = offering(offeringId);
        JsonNode b = branch(branchId);
        JsonNode tz = seed.path("timezone");
        int price = s.path("price").asInt(0);
        int id = nextId++;
        ObjectNode a = Json.obj("uuid", UUID.randomUUID().toString(), "id", String.valueOf(id), "type", String.valueOf(type),
                "appointmentDate", DAY.format(day), "minutes", minutes,
                "requestedDateStringcc", SHOWN.format(day), "requestedDateString", SHOWN.format(day),
                "requestedDate", String.valueOf(day.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()),
                "requestedTime", String.valueOf(minutes * 60000L),
                "scheduledDateStringcc", "", "scheduledTime", "",
                "serviceOffering", Json.obj("id", Json.text(s, "id"), "name", Json.text(s, "name"),
                        "offeringsType", Json.text(s, "offeringsType"), "scheduledDurationInMins", s.path("scheduledDurationInMins").asInt()),
                "consultationFee", price == 0 ? "Free" : Json.text(seed, "currencyCode") + " " + price,
                "invoice", "", "payOnline", type == 2 ? "1" : payOnline,
                "isPaid", false, "paymentStatus", price == 0 ? "2" : "1",
                "isRescheduledByDoctor", false, "organizationNote", "", "reason", reason,
                "timezone", Json.text(tz, "code"), "timeDifference", Json.text(tz, "difference"),
                "organizationTimezone", Json.obj("name", Json.text(tz, "id")),
                "requestedForEmployee", Json.obj("uuid", Json.text(e, "uuid"), "id", Json.text(e, "id"), "name", doctorName(e),
                        "profileIcon", "", "gender", Json.text(seed.path("employees").path(Json.text(e, "uuid")), "gender")),
                "branch", Json.obj("id", branchId, "name", Json.text(b, "name")),
                "organization", Json.obj("id", Json.text(org(), "id"), "name", Json.text(org(), "name"), "logo", "",
                        "timezone", Json.obj("timezoneCode", Json.text(tz, "code"), "timeDifference", Json.text(tz, "difference"), "name", Json.text(tz, "id"))),
                "user", Json.obj("profileIcon", ""),
                "sessionDuration", String.valueOf(s.path("scheduledDurationInMins").asInt()), "sessionSeconds", "0");
        setState(a, "1");
        appointments.computeIfAbsent(patientId, k -> new ArrayList<>()).add(a);
        return a;
    }

    static void setState(ObjectNode a, String state) {
        a.put("stateId", state);
        a.put("patientState", STATES[Integer.parseInt(state)]);
    }

    /** The signed-in patient's appointment with this uuid or id, or null. */
    ObjectNode find(Store.Account me, String uuidOrId) {
        for (ObjectNode a : appointments.getOrDefault(me.id, List.of())) {
            if (uuidOrId.equals(Json.text(a, "uuid")) || uuidOrId.equals(Json.text(a, "id"))) {
                return a;
            }
        }
        return null;
    }

    /** bookAppointment (form): checks the slot is still free, stores the appointment. */
    Reply book(Req req) {
        Store.Account me = store.signedIn(req);
        LocalDate day = day(req.get("appointmentDate"));
        JsonNode e = employee(req.get("employeeId"));
        if (day == null || e == null || offering(req.get("serviceOfferingId")) == null || branch(req.get("branchId")) == null
                || !req.get("appointmentTime").matches("\\d+")) {
            return Reply.error("Please choose a provider, service, location, date and time");
        }
        int minutes = Integer.parseInt(req.get("appointmentTime"));
        if (!freeSlots(Json.text(e, "uuid"), req.get("branchId"), req.get("serviceOfferingId"), day, "").contains(minutes)) {
            return Reply.error("This time slot is no longer available. Please choose another.");
        }
        ObjectNode a = make(me.id, "2".equals(req.get("type")) ? 2 : 1, Json.text(e, "uuid"), req.get("serviceOfferingId"),
                req.get("branchId"), day, minutes, req.get("reason"), "1".equals(req.get("payOnline")) ? "1" : "0");
        // The patient is sent to pay at once when the visit is paid online and costs something.
        boolean payNow = "1".equals(Json.text(a, "payOnline")) && "1".equals(Json.text(a, "paymentStatus"));
        return Reply.json(Json.obj("status", true, "appointment", a, "isAppointmentPaid", payNow));
    }

    private static boolean past(ObjectNode a) {
        LocalDateTime end = LocalDate.parse(Json.text(a, "appointmentDate"), DAY).atStartOfDay()
                .plusMinutes(a.path("minutes").asInt() + a.path("serviceOffering").path("scheduledDurationInMins").asInt());
        return end.isBefore(LocalDateTime.now(ZoneOffset.UTC));
    }

    /** The patient's appointments of one type, newest date first, with isPastAppointment set. */
    private List<ObjectNode> ofType(Store.Account me, String type) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode a : appointments.getOrDefault(me.id, List.of())) {
            if (type.equals(Json.text(a, "type"))) {
                a.put("isPastAppointment", past(a));
                // seconds from now to the start (the video list counts it down)
                a.put("duetime", java.time.Duration.between(LocalDateTime.now(ZoneOffset.UTC), LocalDate.parse(Json.text(a, "appointmentDate"), DAY)
                        .atStartOfDay().plusMinutes(a.path("minutes").asInt())).getSeconds());
                list.add(a);
            }
        }
        list.sort((x, y) -> Long.compare(Long.parseLong(Json.text(y, "requestedDate")) + y.path("minutes").asInt(),
                Long.parseLong(Json.text(x, "requestedDate")) + x.path("minutes").asInt()));
        return list;
    }

    private static ArrayNode page(List<ObjectNode> list, Req req) {
        int offset = req.get("offset").matches("\\d+") ? Integer.parseInt(req.get("offset")) : 0;
        int max = req.get("max").matches("\\d+") ? Integer.parseInt(req.get("max")) : 10;
        ArrayNode out = Json.MAPPER.createArrayNode();
        for (int i = offset; i < list.size() && i < offset + max; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** getAllAppointments?appointmentType=1: the clinic appointments, paged. */
    Reply clinicList(Req req) {
        Store.Account me = store.signedIn(req);
        List<ObjectNode> list = ofType(me, "2".equals(req.get("appointmentType")) ? "2" : "1");
        return Reply.json(Json.obj("status", true, "totalCount", list.size(),
                "totalOrgCount", org().path("employees").size(), "appointments", page(list, req)));
    }

    /** getAllVideoAppointments: upcoming and past video appointments, paged together. */
    Reply videoList(Req req) {
        Store.Account me = store.signedIn(req);
        List<ObjectNode> list = ofType(me, "2");
        ArrayNode upcoming = Json.MAPPER.createArrayNode();
        ArrayNode pastOnes = Json.MAPPER.createArrayNode();
        for (JsonNode a : page(list, req)) {
            (a.path("isPastAppointment").asBoolean() ? pastOnes : upcoming).add(a);
        }
        return Reply.json(Json.obj("status", true, "totalCount", list.size(),
                "totalOrgCount", org().path("employees").size(), "appointments", upcoming, "pastAppointments", pastOnes));
    }

    /** cancelAppointment?appointmentId=<uuid>&cancelNote=: open appointments only. */
    Reply cancel(Req req) {
        Store.Account me = store.signedIn(req);
        ObjectNode a = find(me, req.get("appointmentId"));
        if (a == null || !List.of("1", "2", "4", "6", "7", "11").contains(Json.text(a, "stateId"))) {
            return Reply.error("This appointment can't be cancelled");
        }
        setState(a, "3");
        a.put("cancelNote", req.get("cancelNote"));
        return Reply.json(Json.obj("status", true));
    }

    /** confirmAppointment?appointmentId=<uuid>: accepts the time the clinic moved the visit to. */
    Reply confirm(Req req) {
        Store.Account me = store.signedIn(req);
        ObjectNode a = find(me, req.get("appointmentId"));
        if (a == null || !List.of("4", "6").contains(Json.text(a, "stateId"))) {
            return Reply.error("This appointment can't be confirmed");
        }
        if (!Json.text(a, "scheduledDateStringcc").isEmpty()) {
            LocalDate day = LocalDate.parse(Json.text(a, "scheduledDateStringcc"), SHOWN);
            moveTo(a, day, (int) (Long.parseLong(Json.text(a, "scheduledTime")) / 60000));
        }
        setState(a, "2");
        a.put("isRescheduledByDoctor", false);
        return Reply.json(Json.obj("status", true));
    }

    private static void moveTo(ObjectNode a, LocalDate day, int minutes) {
        a.put("appointmentDate", DAY.format(day)).put("minutes", minutes)
                .put("requestedDateStringcc", SHOWN.format(day)).put("requestedDateString", SHOWN.format(day))
                .put("requestedDate", String.valueOf(day.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()))
                .put("requestedTime", String.valueOf(minutes * 60000L))
                .put("scheduledDateStringcc", "").put("scheduledTime", "");
    }

    /** rescheduleAppointment (form): the patient moves the visit to another free slot. */
    Reply reschedule(Req req) {
        Store.Account me = store.signedIn(req);
        ObjectNode a = find(me, req.get("appointmentId"));
        LocalDate day = day(req.get("scheduleDate"));
        if (a == null || !List.of("1", "4", "6").contains(Json.text(a, "stateId"))) {
            return Reply.error("This appointment can't be rescheduled");
        }
        if (day == null || !req.get("scheduleTime").matches("\\d+")) {
            return Reply.error("Please choose a date and time");
        }
        int minutes = Integer.parseInt(req.get("scheduleTime"));
        if (!freeSlots(Json.text(a.path("requestedForEmployee"), "uuid"), Json.text(a.path("branch"), "id"),
                Json.text(a.path("serviceOffering"), "id"), day, Json.text(a, "uuid")).contains(minutes)) {
            return Reply.error("This time slot is no longer available. Please choose another.");
        }
        moveTo(a, day, minutes);
        setState(a, "1");
        a.put("isRescheduledByDoctor", false).put("rescheduleNote", req.get("scheduleNote"));
        return Reply.json(Json.obj("status", true));
    }

    /** thankDoctor?appointmentId=<uuid>: after a visit. */
    Reply thankDoctor(Req req) {
        Store.Account me = store.signedIn(req);
        ObjectNode a = find(me, req.get("appointmentId"));
        if (a == null || !"8".equals(Json.text(a, "stateId"))) {
            return Reply.error("You can thank the doctor after the visit");
        }
        a.put("thankedDoctor", true);
        return Reply.json(Json.obj("status", true));
    }

    /** saveUserTestimony (form): a testimonial for the organisation. */
    Reply saveTestimony(Req req) {
        Store.Account me = store.signedIn(req);
        if (req.get("content").isEmpty()) {
            return Reply.error("Please write your review");
        }
        testimonials.computeIfAbsent(me.id, k -> new ArrayList<>()).add(Json.obj("content", req.get("content"),
                "organizationId", req.get("organizationId"), "showUserProfileImage", req.get("showUserProfileImage")));
        return Reply.json(Json.obj("status", true));
    }

    /** What the patient wrote as testimonials (for tests). */
    public List<ObjectNode> testimonials(String accountId) {
        return testimonials.getOrDefault(accountId, List.of());
    }

    // ---------------------------------------------------------------- payment portal

    /**
     * app/payment?type=appointment|video&id=<uuid>&token&redirectUrl: the portal page. There is
     * no card processor here: the page answers unpaid (it links to the redirect address with
     * "failure") unless a test has set the store to paid, when it marks the appointment paid and
     * links to the redirect address with "success".
     */
    Reply paymentPortal(Req req) {
        Store.Account me = store.byToken(req.token());
        ObjectNode a = me == null ? null : find(me, req.get("id"));
        if (a == null) {
            return Reply.status(404, Reply.fail("Nothing to pay"));
        }
        String outcome = store.paid ? "success" : "failure";
        if (store.paid) {
            a.put("isPaid", true).put("paymentStatus", "2").put("invoice", "INV-" + Json.text(a, "id"));
        }
        String next = req.get("redirectUrl") + outcome + "/";
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>Pay " + Json.text(a, "consultationFee") + "</h1><p>" + Json.text(a.path("serviceOffering"), "name")
                + " with " + Json.text(a.path("requestedForEmployee"), "name") + "</p>"
                + "<p>" + (store.paid ? "Payment received." : "Payment could not be completed.") + "</p>"
                + "<a id=\"continue\" href=\"" + next + "\">Continue</a></body></html>");
    }
}
