/*
 * Part of the stand-in for the app's backend server (stubs/backend): the patient's health journal
 * (daily logs).
 */
package hpbackend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The health journal: each patient's entries, one thread per entry with the patient's
 * comment (and any comments added to it later), each comment with at most one uploaded attachment.
 * The journal is listed grouped by day, newest first, as dailyLogsDTO: [[day, thread, thread ...]].
 * Dates and times are written in the time zone the app sent with the entry. Whether the journal is
 * shared with doctors (else the app marks it private) is SettingsApi's journal setting.
 */
public class JournalApi {
    private static final String H = "/api/dailyLogsClientApi/";

    /** One comment of a thread. */
    static final class Comment {
        String id;
        Store.Account creator;
        String text;
        String attachmentId = "";
        Date created;
        String tz;
    }

    /** One journal entry: the patient's comment and the replies to it. */
    static final class Thread {
        String id;
        final List<Comment> comments = new ArrayList<>();
    }

    private final Store store;
    private Backend backend;
    /** The attachment route registered before this one (the doctor notes'), for comments not in a journal. */
    private Backend.Handler otherAttachments;
    /** Threads per patient uuid, oldest first. */
    private final Map<String, List<Thread>> journals = new HashMap<>();
    private int nextId = 8001;

    JournalApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        backend = b;
        b.route("GET", H + "getAllDailyLogs", this::list);
        b.route("POST", H + "addDailyLogs", this::add);
        b.route("POST", H + "saveEditedDailyLogs", this::edit);
        b.route("POST", H + "deleteDailyLog", this::delete);
        otherAttachments = b.handler("GET", "/api/patients/getCommentsAttachment");
        b.route("GET", "/api/patients/getCommentsAttachment", this::attachment);
    }

    private static String format(Date date, String pattern, String tz) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(tz == null || tz.isEmpty() ? "UTC" : tz));
        return format.format(date);
    }

    /**
     * Whether the patient shares the journal with doctors, as the journal settings endpoint
     * (SettingsApi) answers it; shared when no such endpoint is registered.
     */
    private boolean shared(Req req) throws Exception {
        Backend.Handler settings = backend.handler("GET", H + "getHealthJournalSettings");
        if (settings == null) {
            return true;
        }
        return Json.MAPPER.readTree(settings.handle(req).body).path("viewDailyLogFromPatient").asBoolean(true);
    }

    private List<Thread> journal(Store.Account a) {
        return journals.computeIfAbsent(a.patientUuid, k -> new ArrayList<>());
    }

    /** The comment with this id in the patient's journal, or null. */
    private Comment comment(Store.Account a, String id) {
        for (Thread t : journal(a)) {
            for (Comment c : t.comments) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The attachment id sent, checked against the uploads: null when it names no upload. */
    private String attachmentId(Req req) {
        String id = req.get("attachmentId");
        return id.isEmpty() || store.attachments.containsKey(id) ? id : null;
    }

    private ObjectNode json(Comment c, String threadId) {
        ArrayNode attachments = Json.array();
        if (!c.attachmentId.isEmpty()) {
            Store.Attachment file = store.attachments.get(c.attachmentId);
            String name = file.name.toLowerCase(Locale.US);
            String mime = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg";
            attachments.add(Json.obj("id", Long.parseLong(c.attachmentId), "objectId", c.attachmentId,
                    "fileId", c.attachmentId, "attachmentName", file.name, "title", file.name, "mimeType", mime,
                    "attachmentType", mime.startsWith("image") ? "IMAGE" : "DOCUMENT", "attachmentStatus", "ACTIVE",
                    "sourceUrl", store.base + "/api/attachments/" + c.attachmentId));
        }
        return Json.obj("id", Long.parseLong(c.id), "type", 1, "threadId", threadId,
                "creator", Json.obj("id", c.creator.id, "name", c.creator.fullName(), "profileIcon", "",
                        "userId", Long.parseLong(c.creator.id)),
                "dateCreated", format(c.created, "dd/MM/yyyy", c.tz),
                "dateCreatedTimezone", format(c.created, "hh:mm a, dd MMM yyyy", c.tz),
                "timeCreated", format(c.created, "hh:mm a", c.tz),
                "messageText", c.text, "attachments", attachments);
    }

    // ---------------------------------------------------------------- endpoints

    /** The journal grouped by day (of each entry's first comment), newest day and entry first. */
    Reply list(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        List<Thread> threads = journal(me);
        ArrayNode days = Json.array();
        ArrayNode day = null;
        String current = null;
        for (int i = threads.size() - 1; i >= 0; i--) {
            Thread t = threads.get(i);
            Comment first = t.comments.get(0);
            String date = format(first.created, "dd/MM/yyyy", first.tz);
            if (!date.equals(current)) {
                day = Json.array(date);
                days.add(day);
                current = date;
            }
            ArrayNode comments = Json.array();
            for (Comment c : t.comments) {
                comments.add(json(c, t.id));
            }
            day.add(Json.obj("id", Long.parseLong(t.id), "comments", comments));
        }
        return Reply.json(Json.obj("status", true, "viewDailyLogFromPatient", shared(req),
                "dailyLogsDTO", days));
    }

    /** A new entry with the text and the attachment uploaded before. */
    Reply add(Req req) {
        Store.Account me = store.signedIn(req);
        if (req.get("commentText").isEmpty()) {
            return Reply.error("Please enter a journal entry");
        }
        String attachmentId = attachmentId(req);
        if (attachmentId == null) {
            return Reply.error("The attachment was not uploaded");
        }
        Thread t = new Thread();
        t.id = String.valueOf(nextId++);
        Comment c = new Comment();
        c.id = String.valueOf(nextId++);
        c.creator = me;
        c.text = req.get("commentText");
        c.attachmentId = attachmentId;
        c.created = new Date();
        c.tz = req.get("tz");
        t.comments.add(c);
        journal(me).add(t);
        return Reply.json(Json.obj("status", true, "comment", json(c, t.id)));
    }

    /** Changes the text and attachment of the patient's own comment (sent without one, it has none). */
    Reply edit(Req req) {
        Store.Account me = store.signedIn(req);
        Comment c = comment(me, req.get("commentId"));
        if (c == null || c.creator != me) {
            return Reply.error("No journal entry " + req.get("commentId") + " of yours");
        }
        if (req.get("commentText").isEmpty()) {
            return Reply.error("Health journal cannot be empty");
        }
        String attachmentId = attachmentId(req);
        if (attachmentId == null) {
            return Reply.error("The attachment was not uploaded");
        }
        c.text = req.get("commentText");
        c.attachmentId = attachmentId;
        return Reply.json(Json.obj("status", true));
    }

    /** Deletes the patient's own entry (commentId names the thread, as the app sends it). */
    Reply delete(Req req) {
        Store.Account me = store.signedIn(req);
        List<Thread> threads = journal(me);
        for (Thread t : threads) {
            if (t.id.equals(req.get("commentId")) && t.comments.get(0).creator == me) {
                threads.remove(t);
                return Reply.json(Json.obj("status", true));
            }
        }
        return Reply.error("No journal entry " + req.get("commentId") + " of yours");
    }

    /** The file attached to one of the patient's comments. */
    Reply attachment(Req req) throws Exception {
        Store.Account me = store.signedIn(req);
        Comment c = comment(me, req.get("commentId"));
        if (c == null && otherAttachments != null) {
            return otherAttachments.handle(req);
        }
        if (c == null || c.attachmentId.isEmpty() || !c.attachmentId.equals(req.get("attachmentId"))) {
            return Reply.status(404, Reply.fail("No attachment " + req.get("attachmentId") + " on this entry"));
        }
        Store.Attachment file = store.attachments.get(c.attachmentId);
        String name = file.name.toLowerCase(Locale.US);
        return Reply.bytes(name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg", file.bytes);
    }
}
