/*
 * Part of the stand-in for the app's backend server (stubs/backend): the video-consultation
 * session endpoints. The video itself runs through the OpenTok stand-in (stubs/com/opentok).
 */
package hpbackend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.UUID;

/**
 * Opening a video appointment's session (the OpenTok key, session id and the patient's token),
 * the alert to the doctor when the patient's stream is up, the seconds spent in the call, the
 * patient ending it, and whether it has ended. Session data lives on the appointment objects of
 * {@link AppointmentApi}.
 */
public class VideoApi {
    static final String API_KEY = "hp-video-key";
    private final Store store;
    private final AppointmentApi appointments;

    VideoApi(Store store, AppointmentApi appointments) {
        this.store = store;
        this.appointments = appointments;
    }

    void register(Backend b) {
        String base = "/api/videoConsultationClientApi/";
        b.route("GET", base + "getVideoConsultationSession", this::session);
        b.route("GET", base + "startVideoSession", this::session);
        b.route("GET", base + "alertRemoteParty", this::alertRemoteParty);
        b.route("GET", base + "liveVideoSession", this::live);
        b.route("GET", base + "endVideoSession", this::end);
        b.route("GET", base + "isVideoSessionEnded", this::isEnded);
    }

    /** The signed-in patient's video appointment named by appointmentId, or null. */
    private ObjectNode video(Req req) {
        Store.Account me = store.byToken(req.token());
        ObjectNode a = me == null ? null : appointments.find(me, req.get("appointmentId"));
        return a != null && "2".equals(Json.text(a, "type")) ? a : null;
    }

    /**
     * getVideoConsultationSession?appointmentId=<id>: a confirmed (2) or running (7) video
     * appointment of today opens its session; the appointment is then in progress.
     */
    Reply session(Req req) {
        store.signedIn(req);
        ObjectNode a = video(req);
        if (a == null) {
            return Reply.error("No such video consultation");
        }
        if (!List.of("2", "7").contains(Json.text(a, "stateId"))
                || !AppointmentApi.DAY.format(LocalDate.now(ZoneOffset.UTC)).equals(Json.text(a, "appointmentDate"))) {
            return Reply.error("This video consultation can't be started now");
        }
        if (Json.text(a, "sessionId").isEmpty()) {
            a.put("sessionId", "session-" + UUID.randomUUID());
        }
        a.put("patientToken", "T1==" + UUID.randomUUID().toString().replace("-", ""));
        a.put("sessionEnded", false);
        AppointmentApi.setState(a, "7");
        return Reply.json(Json.obj("status", true, "key", API_KEY, "appointment",
                Json.obj("id", Json.text(a, "id"), "uuid", Json.text(a, "uuid"), "sessionId", Json.text(a, "sessionId"),
                        "patientToken", Json.text(a, "patientToken"), "sessionDuration", Json.text(a, "sessionDuration"),
                        "sessionSeconds", Json.text(a, "sessionSeconds"))));
    }

    /** alertRemoteParty?appointmentId&actor=patient: the doctor is told the patient is waiting. */
    Reply alertRemoteParty(Req req) {
        ObjectNode a = video(req);
        if (a == null) {
            return Reply.error("No such video consultation");
        }
        a.put("waiting", req.get("actor"));
        return Reply.json(Json.obj("status", true));
    }

    /** liveVideoSession?appointmentId&sessionSeconds: the seconds spent in the call so far. */
    Reply live(Req req) {
        ObjectNode a = video(req);
        if (a == null || !req.get("sessionSeconds").matches("\\d+")) {
            return Reply.error("No such video consultation");
        }
        a.put("sessionSeconds", String.valueOf(Math.max(Integer.parseInt(req.get("sessionSeconds")),
                Integer.parseInt(Json.text(a, "sessionSeconds")))));
        return Reply.json(Json.obj("status", true, "sessionSeconds", Json.text(a, "sessionSeconds")));
    }

    /** endVideoSession?appointmentId: the patient left the call (it can be resumed). */
    Reply end(Req req) {
        ObjectNode a = video(req);
        if (a == null) {
            return Reply.error("No such video consultation");
        }
        a.put("sessionEnded", true);
        return Reply.json(Json.obj("status", true));
    }

    Reply isEnded(Req req) {
        ObjectNode a = video(req);
        return a == null ? Reply.error("No such video consultation")
                : Reply.json(Json.obj("status", true, "isEnded", a.path("sessionEnded").asBoolean(false)));
    }
}
