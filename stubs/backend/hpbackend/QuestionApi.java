/*
 * Part of the stand-in for the app's backend server (stubs/backend): questions to doctors and to
 * the central Q&A panel, their drafts, follow-ups, thanks, reminders, payment and doctor
 * invitations.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Text consultations. A question goes to one of the organisation's doctors (seed.json
 * employees) or to the panel of a specialisation; it is payment pending when the doctor's price
 * (stubs/backend/seed-questions.json) is above zero, else it waits for the doctor's answer. The
 * seed adds the settings, prices and FAQ the app shows, and for the first patient a few questions
 * with the doctors' answers and a draft that the app can't create itself.
 */
public class QuestionApi {
    /** questionStatus: its name and what the patient sees. */
    private static final Map<Integer, String[]> STATUS = Map.of(
            0, new String[]{"draft", "Draft"},
            1, new String[]{"payment_pending", "Payment Pending"},
            2, new String[]{"pending", "Pending"},
            3, new String[]{"assigned", "Assigned"},
            4, new String[]{"answered", "Answered"},
            5, new String[]{"closed", "Closed"},
            7, new String[]{"cancelled", "Cancelled"});
    private static final int COMMUNITY_QUESTION = 3, DOCTOR_QUESTION = 1;
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.US);
    private static final DateTimeFormatter INVITED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final long DAY = 86_400_000L;
    private static final String PORTAL = "/ops/app/payment", SEARCH = "/cc/employee/search";

    /** One message of a thread: the patient's question or follow-up and the answers to it. */
    static class Content {
        String id;
        String text;
        long created;
        List<String> attachments = new ArrayList<>();
        final List<Content> answers = new ArrayList<>();
        String creator;
    }

    static class Question {
        String id;
        String accountId;
        String orgId;
        /** The doctor's employee id; null for an unassigned panel question and a plan's question. */
        String doctorId;
        /** The plan's monitoring team a plan's question went to, else null. */
        String team;
        String specialisation = "";
        String title;
        String askFor = "self";
        String gender = "";
        String age = "";
        String packageId = "";
        int type = DOCTOR_QUESTION;
        int status;
        boolean overDue;
        boolean thanked;
        int followUps;
        double price;
        final List<Content> contents = new ArrayList<>();
    }

    private final Store store;
    private final MonitoringApi monitoring;
    private final JsonNode seed;
    private final List<Question> questions = new ArrayList<>();
    /** Per account id: the draft question (content, organisation, created). */
    private final Map<String, ObjectNode> drafts = new HashMap<>();
    /** Per account id: the doctors invited, keyed by e-mail. */
    private final Map<String, Map<String, ObjectNode>> invites = new HashMap<>();
    private int nextId = 7000;

    QuestionApi(Store store, MonitoringApi monitoring) {
        this.store = store;
        this.monitoring = monitoring;
        this.seed = loadSeed();
        long now = System.currentTimeMillis();
        for (JsonNode q : seed.path("questions")) {
            Store.Account patient = store.account(q.path("accountId").asText(), "", "");
            Question question = newQuestion(patient.id, patient.organizationId,
                    q.path("content").asText(), now - q.path("daysAgo").asLong() * DAY, List.of());
            question.doctorId = q.path("doctorId").asText();
            question.title = q.path("title").asText();
            question.status = q.path("status").asInt();
            question.overDue = q.path("isOverDue").asBoolean();
            if (q.has("answer")) {
                Content answer = content(q.path("answer").asText(), question.contents.get(0).created + DAY / 2, List.of());
                answer.creator = question.doctorId;
                question.contents.get(0).answers.add(answer);
            }
        }
        for (JsonNode d : seed.path("drafts")) {
            drafts.put(d.path("accountId").asText(), Json.obj("id", String.valueOf(nextId++), "content", d.path("content").asText(),
                    "organizationId", d.path("organizationId").asText(), "dateCreated", now - d.path("daysAgo").asLong() * DAY));
        }
        for (JsonNode i : seed.path("invites")) {
            ObjectNode invite = ((ObjectNode) i.deepCopy()).put("lastInviteSendOn", INVITED.format(Instant.ofEpochMilli(now - i.path("daysAgo").asLong() * DAY)));
            invite.remove(List.of("accountId", "daysAgo"));
            invites.computeIfAbsent(i.path("accountId").asText(), k -> new LinkedHashMap<>()).put(invite.path("doctorEmail").asText(), invite);
        }
    }

    /** seed-questions.json beside the seed file the Store reads (property `hpbackend.seed`). */
    private static JsonNode loadSeed() {
        try {
            return readSeed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonNode readSeed() throws IOException {
        File dir = new File(System.getProperty("hpbackend.seed", "stubs/backend/seed.json")).getAbsoluteFile().getParentFile();
        File file = new File(dir, "seed-questions.json");
        if (file.isFile()) {
            return Json.MAPPER.readTree(file);
        }
        try (InputStream in = QuestionApi.class.getResourceAsStream("/seed-questions.json")) {
            return in == null ? Json.MAPPER.createObjectNode() : Json.MAPPER.readTree(in);
        }
    }

    void register(Backend b) {
        b.route("GET", "/api/questionClientApi/getAllAskedQuestions", this::list);
        b.route("GET", "/cc/c/api/v1/serviceOffering/textConsultation/", this::settings);
        b.route("POST", "/api/questionClientApi/addQuestion", this::ask);
        b.route("GET", "/api/search/getDoctorsJSONInCentralQAPanel", this::specialisations);
        b.route("GET", "/api/questionClientApi/getCentralSiteQuestionConfigs/", this::panelConfig);
        b.route("POST", "/api/questionClientApi/addCentralSiteQuestion", this::askPanel);
        b.route("GET", "/api/questionClientApi/getQuestionDetails", this::details);
        b.route("POST", "/api/questionClientApi/addFollowupQuestion", this::followUp);
        b.route("GET", "/api/questionClientApi/sendReminder", this::reminder);
        b.route("GET", "/api/questionClientApi/thankDoctor", this::thank);
        b.route("GET", "/api/questionClientApi/getDraftQuestionAskedByUser", this::draft);
        b.route("GET", "/api/questionClientApi/discardDraftQuestionAskedByUser", this::discardDraft);
        b.route("POST", "/api/patients/inviteDoctor", this::invite);
        Backend.Handler search = b.handler("POST", SEARCH);
        b.route("POST", SEARCH, req -> withInvites(req, search));
        Backend.Handler portal = b.handler("GET", PORTAL);
        b.route("GET", PORTAL, req -> "question".equals(req.get("type")) || portal == null
                ? paymentPortal(req) : portal.handle(req));
    }

    // ---------------------------------------------------------------- data

    private Content content(String text, long created, List<String> attachments) {
        Content c = new Content();
        c.id = String.valueOf(nextId++);
        c.text = text;
        c.created = created;
        c.attachments = attachments;
        return c;
    }

    private Question newQuestion(String accountId, String orgId, String text, long created, List<String> attachments) {
        Question q = new Question();
        q.id = String.valueOf(nextId++);
        q.accountId = accountId;
        q.orgId = orgId;
        q.contents.add(content(text, created, attachments));
        questions.add(q);
        return q;
    }

    private Question question(Store.Account me, String id) {
        for (Question q : questions) {
            if (q.id.equals(id) && q.accountId.equals(me.id)) {
                return q;
            }
        }
        return null;
    }

    /** The employee of the organisation with this id or uuid, or null. */
    private JsonNode doctor(String orgId, String idOrUuid) {
        JsonNode org = store.org(orgId);
        for (JsonNode e : org == null ? Json.array() : org.path("employees")) {
            if (!idOrUuid.isEmpty() && (idOrUuid.equals(Json.text(e, "id")) || idOrUuid.equals(Json.text(e, "uuid")))) {
                return e;
            }
        }
        return null;
    }

    private static String doctorName(JsonNode e) {
        return "Dr. " + Json.text(e, "firstName") + " " + Json.text(e, "lastName");
    }

    private JsonNode config(String orgId) {
        return seed.path("questionConfig").path(Json.text(store.org(orgId), "id"));
    }

    /** What a question to this doctor costs: the doctor's price, else the organisation's flat price. */
    private double price(String orgId, JsonNode doctor) {
        JsonNode price = seed.path("textConsultationPrices").path(Json.text(doctor, "id"));
        return price.isNumber() ? price.asDouble() : Double.parseDouble(config(orgId).path("flatPrice").asText("0"));
    }

    /** A time as the patient reads it, in the zone the request names (tz, or timezoneOffset minutes west). */
    private static String shown(long millis, Req req) {
        ZoneId zone = ZoneOffset.UTC;
        try {
            zone = !req.get("tz").isEmpty() ? ZoneId.of(req.get("tz"))
                    : ZoneOffset.ofTotalSeconds(-Integer.parseInt(req.get("timezoneOffset")) * 60);
        } catch (RuntimeException e) {
            // no usable zone: UTC
        }
        return SHOWN.withZone(zone).format(Instant.ofEpochMilli(millis));
    }

    private ArrayNode attachments(List<String> ids) {
        ArrayNode list = Json.array();
        for (String id : ids) {
            list.add(Json.obj("id", id, "attachmentName", store.base + "/api/attachments/" + id));
        }
        return list;
    }

    /** The csv of uploaded attachment ids the app sends; null when one of them is unknown. */
    private List<String> attachmentIds(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                if (!store.attachments.containsKey(id.trim())) {
                    return null;
                }
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private ObjectNode organization(String orgId) {
        JsonNode org = store.org(orgId);
        return Json.obj("id", Json.text(org, "id"), "name", Json.text(org, "name"), "logo", Json.text(org, "logo"));
    }

    /** A question as the list, the detail screen and the add answers carry it. */
    private ObjectNode summary(Question q, Req req) {
        JsonNode doctor = q.doctorId == null ? null : doctor(q.orgId, q.doctorId);
        String team = doctor != null ? doctorName(doctor) : q.team != null ? q.team : q.specialisation + " panel";
        ObjectNode node = Json.obj("id", q.id, "title", q.title, "questionStatus", String.valueOf(q.status),
                "questionStatusName", STATUS.get(q.status)[0], "questionStatusPatientDisplay", STATUS.get(q.status)[1],
                "isOverDue", q.overDue, "thankDoctor", q.thanked, "questionType", q.type,
                "approvedStatus", doctor != null ? 2 : 1, "organization", organization(q.orgId),
                "patientMonitorTeam", Json.obj("name", team), "packageId", q.packageId,
                "dateCreatedTimezone", shown(q.contents.get(0).created, req),
                "remainingFollowups", Math.max(0, config(q.orgId).path("maxFollowups").asInt() - q.followUps));
        node.set("assignedTo", doctor == null ? null : Json.obj("id", Json.text(doctor, "id"), "name", doctorName(doctor),
                "profileImg", Json.text(doctor, "profileIcon")));
        return node;
    }

    /** One message; its creator is the doctor who answered, else the patient. */
    private ObjectNode message(Content c, String orgId, Req req) {
        JsonNode doctor = c.creator == null ? null : doctor(orgId, c.creator);
        Store.Account patient = store.byToken(req.token());
        ObjectNode node = Json.obj("id", c.id, "content", c.text, "dateCreated", String.valueOf(c.created),
                "dateCreatedTimezone", shown(c.created, req), "hasAttachments", !c.attachments.isEmpty(),
                "creator", Json.obj("name", doctor != null ? doctorName(doctor) : patient.fullName(),
                        "profileImg", doctor != null ? Json.text(doctor, "profileIcon") : ""));
        node.set("attachments", attachments(c.attachments));
        return node;
    }

    // ---------------------------------------------------------------- list and settings

    /** The patient's questions, newest first (the draft among them), for a plan when packageId is given. */
    Reply list(Req req) {
        Store.Account me = store.signedIn(req);
        List<ObjectNode> mine = new ArrayList<>();
        for (Question q : questions) {
            if (q.accountId.equals(me.id) && (req.get("packageId").isEmpty() || req.get("packageId").equals(q.packageId))) {
                mine.add(0, summary(q, req));
            }
        }
        ObjectNode draft = drafts.get(me.id);
        if (draft != null && req.get("packageId").isEmpty()) {
            mine.add(0, Json.obj("id", draft.path("id").asText(), "title", draft.path("content").asText(),
                    "questionStatus", "0", "questionStatusName", "draft", "questionStatusPatientDisplay", "Draft",
                    "organization", organization(draft.path("organizationId").asText()),
                    "patientMonitorTeam", Json.obj("name", Json.text(store.org(draft.path("organizationId").asText()), "name")),
                    "dateCreatedTimezone", shown(draft.path("dateCreated").asLong(), req)));
        }
        int total = mine.size();
        int offset = Math.max(0, req.number("offset", 0));
        int max = req.number("max", 20);
        JsonNode org = store.org(me.organizationId);
        int orgs = org != null && org.path("employees").size() > 0 && org.path("metaData").path("questionsEnabled").asBoolean() ? 1 : 0;
        return Reply.json(Json.obj("status", true, "totalCount", total, "totalOrgCount", orgs,
                "draft", draft == null ? null : Json.obj("id", draft.path("id").asText(), "title", draft.path("content").asText(),
                        "organizations", Json.array(organization(draft.path("organizationId").asText()))),
                "questions", mine.subList(Math.min(offset, total), Math.min(total, offset + Math.max(0, max)))));
    }

    /** textConsultation/<org uuid>/employee/<doctor>: price, note, FAQ description and disclaimer. */
    Reply settings(Req req) {
        String[] parts = req.rest.split("/");
        JsonNode org = store.org(parts[0]);
        JsonNode doctor = parts.length == 3 ? doctor(parts[0], parts[2]) : null;
        if (parts[0].isEmpty() || org == null || doctor == null) {
            return Reply.error("No such doctor");
        }
        JsonNode config = config(parts[0]);
        ObjectNode questionConfig = Json.obj("noteToPatient", config.path("noteToPatient").asText(),
                "flatPrice", config.path("flatPrice").asText("0.0"), "description", config.path("description").asText(),
                "disclaimer", config.path("disclaimer").asText(), "showDisclaimer", config.path("showDisclaimer").asText(),
                "responseTime", config.path("responseTime").asText());
        JsonNode price = seed.path("textConsultationPrices").path(Json.text(doctor, "id"));
        return Reply.json(Json.obj("status", true, "currencyCode", config.path("currencyCode").asText(),
                "config", Json.obj("questionConfig", questionConfig),
                "serviceOfferingInstances", price.isNumber() ? Json.array(Json.obj("cost", String.valueOf(price.asDouble()))) : Json.array()));
    }

    /** The checks both ask forms share; the message of the first that fails, or null. */
    private static String checkQuestion(Req req, List<String> attachments) {
        if (req.get("question").length() < 10) {
            return "Please write your question in at least 10 characters";
        }
        if (!"true".equals(req.get("isAgreedToTerms"))) {
            return "Please agree to the terms";
        }
        if ("others".equals(req.get("askFor"))) {
            int age = req.number("age", -1);
            if (age <= 0 || age > 150 || !req.get("gender").matches("[123]")) {
                return "Please give the age and gender of the person you ask for";
            }
        } else if (!"self".equals(req.get("askFor"))) {
            return "Please say whom the question is for";
        }
        return attachments == null ? "An attachment was not uploaded" : null;
    }

    private static void fill(Question q, Req req) {
        q.askFor = req.get("askFor");
        q.gender = "others".equals(q.askFor) ? req.get("gender") : "";
        q.age = "others".equals(q.askFor) ? req.get("age") : "";
        q.title = req.get("title").isEmpty() ? q.contents.get(0).text : req.params.get("title");
    }

    /**
     * A question to one doctor, payment pending when the doctor charges for it; without a
     * doctor, a question within the patient's plan (packageId) goes to the plan's monitoring team.
     */
    Reply ask(Req req) {
        Store.Account me = store.signedIn(req);
        String orgId = req.get("organizationId").isEmpty() ? me.organizationId : req.get("organizationId");
        JsonNode doctor = doctor(orgId, req.get("doctorUuid"));
        String team = doctor != null ? doctorName(doctor) : monitoring.team(me, req.get("packageId"));
        if (team == null) {
            return Reply.error("Please choose a doctor of the organisation");
        }
        List<String> attachments = attachmentIds(req.get("attachments"));
        String problem = checkQuestion(req, attachments);
        if (problem != null) {
            return Reply.error(problem);
        }
        Question q = newQuestion(me.id, Json.text(store.org(orgId), "id"), req.params.get("question"), System.currentTimeMillis(), attachments);
        fill(q, req);
        q.doctorId = doctor == null ? null : Json.text(doctor, "id");
        q.team = doctor == null ? team : null;
        q.packageId = req.get("packageId");
        q.price = doctor == null ? 0 : price(orgId, doctor);
        q.status = q.price > 0 ? 1 : 3;
        return Reply.json(Json.obj("status", true, "question", summary(q, req), "questionAddedMessage",
                q.status == 1 ? "" : team + " usually answers within " + config(orgId).path("responseTime").asText() + " working days"));
    }

    // ---------------------------------------------------------------- central panel

    /** {"<specialisation>":"<organisation id>", ...}: the departments of the organisations that take questions. */
    Reply specialisations(Req req) {
        ObjectNode answer = Json.obj();
        for (JsonNode org : store.seed.path("organizations")) {
            if (org.path("metaData").path("questionsEnabled").asBoolean()) {
                for (JsonNode department : org.path("metaData").path("departments")) {
                    answer.put(Json.text(department, "name"), Json.text(org, "id"));
                }
            }
        }
        return Reply.json(answer);
    }

    /** The panel's FAQ and disclaimer (getCentralSiteQuestionConfigs/?orgId=). */
    Reply panelConfig(Req req) {
        ObjectNode answer = Json.obj("status", true);
        answer.setAll((ObjectNode) seed.path("centralSiteQuestionConfigs").deepCopy());
        return Reply.json(answer);
    }

    /** A question to the panel of a specialisation (its organisation), not yet assigned to a doctor. */
    Reply askPanel(Req req) {
        Store.Account me = store.signedIn(req);
        JsonNode org = store.org(req.get("organizationId"));
        if (req.get("organizationId").isEmpty() || org == null) {
            return Reply.error("Please choose a specialisation");
        }
        List<String> attachments = attachmentIds(req.get("attachments"));
        String problem = checkQuestion(req, attachments);
        if (problem != null) {
            return Reply.error(problem);
        }
        Question q = newQuestion(me.id, Json.text(org, "id"), req.params.get("question"), System.currentTimeMillis(), attachments);
        fill(q, req);
        q.type = COMMUNITY_QUESTION;
        q.status = 2;
        q.specialisation = Json.text(org, "name");
        return Reply.json(Json.obj("status", true, "question", summary(q, req)));
    }

    // ---------------------------------------------------------------- thread

    /** The question with its messages and the doctor's answers. */
    Reply details(Req req) {
        Store.Account me = store.signedIn(req);
        Question q = question(me, req.get("questionId"));
        if (q == null) {
            return Reply.error("This question was not found");
        }
        ObjectNode question = summary(q, req);
        ArrayNode contents = Json.array();
        for (Content c : q.contents) {
            ObjectNode node = message(c, q.orgId, req);
            ArrayNode answers = Json.array();
            for (Content a : c.answers) {
                answers.add(message(a, q.orgId, req));
            }
            node.set("answer", answers);
            contents.add(node);
        }
        question.set("questionContents", contents);
        return Reply.json(Json.obj("status", true, "question", question,
                "questionConfig", Json.obj("responseTime", config(q.orgId).path("responseTime").asText())));
    }

    /** A follow-up while the question is open and follow-ups remain; it waits for the doctor again. */
    Reply followUp(Req req) {
        Store.Account me = store.signedIn(req);
        Question q = question(me, req.get("questionId"));
        if (q == null) {
            return Reply.error("This question was not found");
        }
        List<String> attachments = attachmentIds(req.get("attachments"));
        if (req.get("content").isEmpty() || attachments == null) {
            return Reply.error("Please write your follow-up");
        }
        if (q.status == 1 || q.status == 7 || q.followUps >= config(q.orgId).path("maxFollowups").asInt()) {
            return Reply.error("No more follow-ups can be added to this question");
        }
        Content c = content(req.params.get("content"), System.currentTimeMillis(), attachments);
        q.contents.add(c);
        q.followUps++;
        q.status = q.doctorId == null ? 2 : 3;
        ObjectNode node = message(c, q.orgId, req);
        node.set("question", summary(q, req));
        return Reply.json(Json.obj("status", true, "questionContent", node));
    }

    /** A reminder to the doctor of an overdue question; the question is due again. */
    Reply reminder(Req req) {
        Store.Account me = store.signedIn(req);
        Question q = question(me, req.get("questionId"));
        if (q == null || !q.overDue) {
            return Reply.error("A reminder can be sent only for an overdue question");
        }
        q.overDue = false;
        return Reply.json(Json.obj("status", true));
    }

    /** Thanks for an answer, once; it closes the question. */
    Reply thank(Req req) {
        Store.Account me = store.signedIn(req);
        Question q = question(me, req.get("questionId"));
        if (q == null || q.status != 4 && q.status != 5 || q.thanked) {
            return Reply.error("Only an answered question can be thanked for, once");
        }
        q.thanked = true;
        q.status = 5;
        return Reply.json(Json.obj("status", true));
    }

    // ---------------------------------------------------------------- draft

    Reply draft(Req req) {
        Store.Account me = store.signedIn(req);
        ObjectNode draft = drafts.get(me.id);
        if (draft == null) {
            return Reply.error("You have no draft question");
        }
        ObjectNode answer = Json.obj("id", draft.path("id").asText(), "content", draft.path("content").asText(),
                "dateCreated", draft.path("dateCreated").asText(), "hasAttachments", false,
                "organizations", Json.array(organization(draft.path("organizationId").asText())));
        answer.set("attachments", Json.array());
        return Reply.json(Json.obj("status", true, "draft", answer));
    }

    Reply discardDraft(Req req) {
        Store.Account me = store.signedIn(req);
        return drafts.remove(me.id) == null ? Reply.error("You have no draft question") : Reply.json(Json.obj("status", true));
    }

    // ---------------------------------------------------------------- invitations

    /**
     * Invites a doctor by e-mail, or sends the invitation again (not twice within a day).
     * What is refused is named field by field, as the app reads it.
     */
    Reply invite(Req req) {
        Store.Account me = store.signedIn(req);
        String email = req.get("doctorEmail").toLowerCase(Locale.ROOT);
        List<ObjectNode> errors = new ArrayList<>();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add(Json.obj("field", "doctorEmail", "message", "Please enter a valid e-mail address"));
        }
        ObjectNode before = invites.computeIfAbsent(me.id, k -> new LinkedHashMap<>()).get(email);
        if (before != null && Instant.parse(before.path("lastInviteSendOn").asText()).toEpochMilli() > System.currentTimeMillis() - DAY) {
            errors.add(Json.obj("field", "doctorEmail", "message", "You invited this doctor today already"));
        }
        if (req.get("doctorName").isEmpty()) {
            errors.add(Json.obj("field", "doctorName", "message", "Please enter the doctor's name"));
        }
        if (req.get("doctorPhone").replaceAll("[^0-9]", "").length() < 8) {
            errors.add(Json.obj("field", "doctorPhone", "message", "Please enter the doctor's mobile number"));
        }
        if (!errors.isEmpty()) {
            return Reply.json(Json.obj("status", true, "errors", Json.obj("errors", errors)));
        }
        ObjectNode invite = Json.obj("doctorName", req.get("doctorName"), "doctorEmail", email,
                "doctorPhone", req.get("doctorPhone"), "lastInviteSendOn", INVITED.format(Instant.now()));
        invites.get(me.id).put(email, invite);
        invite.put("invitesSent", before == null ? 1 : before.path("invitesSent").asInt(1) + 1);
        return Reply.json(Json.obj("status", true));
    }

    /** The doctor list (employee/search, answered by the handler before) with the doctors the patient invited. */
    Reply withInvites(Req req, Backend.Handler search) throws Exception {
        Reply answer = search == null ? Reply.json(Json.obj("status", true, "employees", Json.array())) : search.handle(req);
        Store.Account me = store.byToken(req.token());
        if (me == null || answer.code != 200) {
            return answer;
        }
        ObjectNode body = (ObjectNode) Json.MAPPER.readTree(answer.body);
        body.set("inviteList", Json.MAPPER.valueToTree(invites.getOrDefault(me.id, Map.of()).values()));
        return Reply.json(body);
    }

    // ---------------------------------------------------------------- payment

    /**
     * app/payment?type=question&id=<question id>&token&redirectUrl: the portal page for a payment
     * pending question or the patient's draft (at the organisation's flat price). No card
     * processor stands behind it: it answers unpaid (its link goes to the redirect address with
     * "failure") and the question stays payment pending, the draft a draft, unless a test has set
     * the store to paid, when the question goes to its doctor, the draft to its organisation as an
     * asked question, and the link says "success".
     */
    Reply paymentPortal(Req req) {
        Store.Account me = store.byToken(req.token());
        Question q = me == null ? null : question(me, req.get("id"));
        ObjectNode draft = me == null ? null : drafts.get(me.id);
        if (q == null && draft != null && draft.path("id").asText().equals(req.get("id"))) {
            q = fromDraft(me, draft);
        }
        if (q == null || q.status != 1) {
            return Reply.status(404, Reply.fail("Nothing to pay"));
        }
        if (store.paid) {
            q.status = q.doctorId == null ? 2 : 3;
        }
        String next = req.get("redirectUrl") + (store.paid ? "success" : "failure") + "/";
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>Pay " + config(q.orgId).path("currencyCode").asText() + " " + q.price + "</h1><p>" + q.title + "</p>"
                + "<p>" + (store.paid ? "Payment received." : "Payment could not be completed.") + "</p>"
                + "<a id=\"continue\" href=\"" + next + "\">Continue</a></body></html>");
    }

    /** The draft as a payment pending question to its organisation; asked (the draft gone) once paid. */
    private Question fromDraft(Store.Account me, ObjectNode draft) {
        JsonNode org = store.org(draft.path("organizationId").asText());
        Question q = new Question();
        q.id = draft.path("id").asText();
        q.accountId = me.id;
        q.orgId = Json.text(org, "id");
        q.team = Json.text(org, "name");
        q.title = draft.path("content").asText();
        q.contents.add(content(q.title, draft.path("dateCreated").asLong(), List.of()));
        q.price = price(q.orgId, null);
        q.status = 1;
        if (store.paid) {
            drafts.remove(me.id);
            questions.add(q);
        }
        return q;
    }
}
