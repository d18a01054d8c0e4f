/*
 * Part of the stand-in for the app's backend server (stubs/backend): the organisation's health
 * professionals as patients find them.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Provider endpoints: the employee search (cc/employee/search, paged and filtered by branch,
 * department, service offering and offering type), one employee's public profile with services,
 * practice locations and timings (cc/employee/&lt;uuid&gt;), and the name or speciality search
 * (search/organizationProfileAdvanced). The employees come from seed.json; their public profiles
 * (honorific, academics, work, achievements, timings ...) from seed-providers.json.
 */
public class ProviderApi {
    private final Store store;
    private final JsonNode profiles;
    final JsonNode seed;
    private AppointmentApi booking;

    ProviderApi(Store store) {
        this.store = store;
        try {
            this.seed = load();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        this.profiles = seed.path("profiles");
    }

    /** seed-providers.json beside the `hpbackend.seed` file (default stubs/backend/). */
    static JsonNode load() throws IOException {
        File main = new File(System.getProperty("hpbackend.seed", "stubs/backend/seed.json"));
        File file = new File(main.getAbsoluteFile().getParentFile(), "seed-providers.json");
        return Json.MAPPER.readTree(file);
    }

    void register(Backend b) {
        // AppointmentApi answers these two for booking; registered after it, these add the profile.
        b.route("POST", "/cc/employee/search", this::search);
        b.route("GET", "/cc/employee/", this::employee);
        b.route("POST", "/api/search/organizationProfileAdvanced", this::profileSearch);
    }

    /** All employees of the seeded organisations, with the org each belongs to. */
    List<JsonNode[]> employees() {
        List<JsonNode[]> all = new ArrayList<>();
        for (JsonNode org : store.seed.path("organizations")) {
            for (JsonNode e : org.path("employees")) {
                all.add(new JsonNode[]{org, e});
            }
        }
        return all;
    }

    JsonNode[] byUuidOrNode(String id) {
        for (JsonNode[] oe : employees()) {
            if (id.equals(Json.text(oe[1], "uuid")) || id.equals(Json.text(oe[1], "nodeId")) || id.equals(Json.text(oe[1], "id"))) {
                return oe;
            }
        }
        return null;
    }

    JsonNode profile(JsonNode e) {
        return profiles.path(Json.text(e, "uuid"));
    }

    /** "Dr Meera Iyer". */
    String name(JsonNode e) {
        String honorific = Json.text(profile(e), "honorific");
        return ((honorific.isEmpty() ? "" : honorific + " ") + Json.text(e, "firstName") + " " + Json.text(e, "lastName")).trim();
    }

    /** The employee's services (the organisation's offerings the seed gives them). */
    private List<JsonNode> services(JsonNode org, JsonNode e) {
        List<JsonNode> list = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        e.path("serviceOfferingIds").forEach(id -> ids.add(id.asText()));
        for (JsonNode s : org.path("metaData").path("serviceOfferings")) {
            if (ids.contains(Json.text(s, "id"))) {
                list.add(s);
            }
        }
        return list;
    }

    /** QUESTIONS (when the profile offers it) and the types of the employee's services. */
    List<String> offeringTypes(JsonNode org, JsonNode e) {
        Set<String> types = new LinkedHashSet<>();
        if (profile(e).path("offersQuestions").asBoolean(false)) {
            types.add("QUESTIONS");
        }
        for (JsonNode s : services(org, e)) {
            types.add(Json.text(s, "offeringsType"));
        }
        return new ArrayList<>(types);
    }

    /**
     * The organisation's providers as AppointmentApi finds them (name, offering types, branch,
     * department and service filters, paging), each with its node id and, where the public profile
     * offers it, the QUESTIONS offering.
     */
    Reply search(Req req) throws Exception {
        Reply booking = appointments().employeeSearch(req);
        ObjectNode answer = (ObjectNode) Json.MAPPER.readTree(booking.body);
        for (JsonNode row : answer.path("employees")) {
            decorate((ObjectNode) row);
        }
        if (booking.code == 200 && !answer.has("inviteList")) {
            answer.set("inviteList", Json.array());
        }
        return Reply.status(booking.code, answer);
    }

    /** One provider as AppointmentApi gives it for booking, with the public profile's sections. */
    Reply employee(Req req) throws Exception {
        Reply booking = appointments().employeeDetails(req);
        JsonNode[] oe = byUuidOrNode(req.rest);
        if (booking.code != 200 || oe == null) {
            return booking;
        }
        ObjectNode answer = decorate((ObjectNode) Json.MAPPER.readTree(booking.body));
        JsonNode p = profile(oe[1]);
        answer.put("employeeDescription", Json.text(p, "employeeDescription"))
                .put("qualifications", Json.text(p.path("acadamics").path(0), "qualification"));
        for (String part : new String[]{"acadamics", "workExperience", "achievements", "additionalTraining", "testimonials"}) {
            if (p.path(part).isArray()) {
                answer.set(part, p.get(part));
            }
        }
        // The practice-location list matches each weekly slot to its location by the slot's own branchId.
        for (JsonNode t : answer.path("timings")) {
            for (JsonNode slot : t.path("slots")) {
                ((ObjectNode) slot).put("branchId", Json.text(t, "branchId"));
            }
        }
        return Reply.json(answer);
    }

    private AppointmentApi appointments() {
        if (booking == null) {
            booking = new AppointmentApi(store);
        }
        return booking;
    }

    /** Adds the node id, the honorific and the offering types (QUESTIONS first when offered) to a provider. */
    private ObjectNode decorate(ObjectNode row) {
        JsonNode[] oe = byUuidOrNode(Json.text(row, "uuid"));
        if (oe != null) {
            List<String> types = offeringTypes(oe[0], oe[1]);
            row.put("nodeId", Json.text(oe[1], "nodeId")).put("employeeOfferings", String.join(",", types));
            if (Json.text(row, "honorific").isEmpty()) {
                row.put("honorific", Json.text(profile(oe[1]), "honorific"));
            }
            row.set("offeringsTypes", Json.MAPPER.valueToTree(types));
        }
        return row;
    }

    /** Providers whose name (filter a,100,...) or speciality (a,010,...) holds the query. */
    Reply profileSearch(Req req) {
        store.signedIn(req);
        boolean byName = req.get("filters").startsWith("a,100");
        String query = req.get("query").toLowerCase();
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode[] oe : employees()) {
            JsonNode e = oe[1];
            String text = byName ? name(e) : Json.text(profile(e), "specialityGroupName") + " " + Json.text(e, "designation");
            if (text.toLowerCase().contains(query)) {
                List<String> types = offeringTypes(oe[0], e);
                found.add(Json.obj("name", name(e), "orgType", "emp", "designation", Json.text(e, "designation"),
                        "qualifications", Json.text(profile(e).path("acadamics").path(0), "qualification"),
                        "specialityGroupName", Json.text(profile(e), "specialityGroupName"), "profileImg", "",
                        "orgId", Json.text(oe[0], "id"), "uuid", Json.text(e, "uuid"),
                        "hasQandA", types.contains("QUESTIONS") ? "1" : "0",
                        "hasAppointment", types.contains("PHYSICAL_CONSULTATION") ? "1" : "0",
                        "hasVideoAppointment", types.contains("VIDEO_CONSULTATION") ? "1" : "0"));
            }
        }
        int max = req.number("max", 20);
        int offset = (Math.max(1, req.number("pageNum", 1)) - 1) * max;
        ArrayNode page = Json.array();
        for (int i = offset; i < found.size() && i < offset + max; i++) {
            page.add(found.get(i));
        }
        return Reply.json(Json.obj("status", true, "result", Json.obj("offset", offset, "total", found.size(), "orgList", page)));
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
