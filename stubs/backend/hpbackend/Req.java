/*
 * Part of the stand-in for the app's backend server (stubs/backend): one parsed request.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the app sends it: the query string, a form-encoded or JSON body (its top-level
 * values also land in {@link #params}), a multipart upload's file, and the token from the
 * `token` parameter or the `Authorization: Bearer` header.
 */
public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** The JSON body, or null when the body is not JSON. */
    public JsonNode json;
    /** The uploaded file of a multipart body (name and bytes), or null. */
    public String fileName;
    public byte[] file;
    /** What follows a prefix route's path, e.g. the id at the end. */
    public String rest = "";

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** A request a handler builds to hand on to another endpoint (one entry of a bulk call, say). */
    public static Req of(String method, String path, Map<String, String> params) {
        Req req = new Req(method, path);
        req.params.putAll(params);
        return req;
    }

    static Req parse(HttpExchange exchange) throws IOException {
        // The app's URLs may carry a stray space (verifyPhoneV2 ) or a doubled slash.
        String path = exchange.getRequestURI().getPath().trim();
        Req req = new Req(exchange.getRequestMethod().toUpperCase(), path);
        exchange.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.form(exchange.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = req.header("content-type").toLowerCase();
        if (body.length == 0) {
            return req;
        }
        if (type.startsWith("multipart/form-data")) {
            req.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || body[0] == '{') {
            req.json = Json.MAPPER.readTree(body);
            for (Iterator<Map.Entry<String, JsonNode>> it = req.json.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                req.params.put(e.getKey(), e.getValue().isValueNode() ? e.getValue().asText() : e.getValue().toString());
            }
        } else {
            req.form(new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private void form(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Reads the parts of a multipart body: text fields go to params, the file part to file. */
    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (file != null) {
                fileName = file;
                this.file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** A parameter's value, "" when absent. */
    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** A whole-number parameter, otherwise when absent or not a number. */
    public int number(String name, int otherwise) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String header(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    /** The caller's token: the `token` parameter, else the Bearer header. */
    public String token() {
        String token = get("token");
        if (token.isEmpty() && header("authorization").startsWith("Bearer ")) {
            token = header("authorization").substring(7).trim();
        }
        return token;
    }

    /** Whether the body was JSON (the app's POSTj/PUTj calls, which handle HTTP 401). */
    public boolean isJson() {
        return json != null;
    }
}
