/*
 * Part of the stand-in for the app's backend server (stubs/backend): one answer.
 */
package hpbackend;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP answer: status code, content type and body. JSON answers follow the app's convention
 * of a `status` flag with the reason in `err` when it is false.
 */
public class Reply {
    final int code;
    final String contentType;
    final byte[] body;

    Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply status(int code, Object json) {
        try {
            return new Reply(code, "application/json; charset=utf-8", Json.MAPPER.writeValueAsBytes(json));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Reply json(Object json) {
        return status(200, json);
    }

    /** {"status":false,"err":message}: the app shows `err` to the user. */
    public static ObjectNode fail(String message) {
        return Json.obj("status", false, "err", message);
    }

    /** A refusal answered with HTTP 200, as the app's form and GET calls read it. */
    public static Reply error(String message) {
        return json(fail(message));
    }

    /**
     * The answer to a call without a valid token: HTTP 401 for the app's JSON calls, and for its
     * form and GET calls a body with "code":"403", which the app treats as an ended session.
     */
    public static Reply denied(Req req) {
        if (req.isJson()) {
            return status(401, Json.obj("status", false, "code", "401", "err", "Not signed in"));
        }
        return json(Json.obj("status", false, "code", "403", "err", "Session expired"));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}
