/*
 * Part of the stand-in for the app's backend server (stubs/backend): the iHealth cloud. The real
 * iHealth OpenAPI server can't be had; the app's iHealth addresses (string resources
 * IHEALTH_AUTH_URL, IHEALTH_BASE_URL, IHEALTH_USER_DATA_URL) point here, under /ihealth/.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The iHealth accounts of seed-ihealth.json with the readings their devices took (each
 * "minutesAgo" before the server started), the OAuth authorisation page and the user data API:
 * <ul>
 * <li>GET  openapiv2/OAuthv2/userauthorization?client_id&response_type=code&redirect_uri&APIName:
 * the sign-in page (a form posting back to the same path);</li>
 * <li>POST openapiv2/OAuthv2/userauthorization (username, password and the query above): on the
 * right password a page that sends the browser on to redirect_uri with AccessToken, RefreshToken,
 * UserID, Expires and RefreshTokenExpires added to its query; else the page again with an
 * error;</li>
 * <li>GET  openapiv2/user/&lt;UserID&gt;/{glucose|weight|bp|spo2|temperature}.json/?client_id
 * &amp;access_token&amp;start_time&amp;end_time (epoch seconds)&amp;page_index (from 1): page
 * page_index of the user's readings taken in that time, PAGE_LENGTH a page, in BGDataList
 * (+BGUnit), WeightDataList, BPDataList, BODataList or TemperatureDataList, with RecordCount (all
 * pages), CurrentRecordCount (this page), PageLength and NextPageUrl (the next page's URL, "" on
 * the last page).</li>
 * </ul>
 */
public class IHealthCloudApi {
    private static final String ROOT = "/ihealth/openapiv2/";
    private static final String AUTH = ROOT + "OAuthv2/userauthorization";
    private static final long EXPIRES_SECONDS = 3672000;
    private static final int PAGE_LENGTH = 50;
    private static final DateTimeFormatter MEASURED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> LISTS = Map.of("glucose", "BGDataList", "weight", "WeightDataList",
            "bp", "BPDataList", "spo2", "BODataList", "temperature", "TemperatureDataList");

    private final JsonNode seed;
    private final long startedSeconds = System.currentTimeMillis() / 1000;
    /** Access tokens issued, to the UserID they are for. */
    private final Map<String, String> tokens = new HashMap<>();
    private String base = "";

    IHealthCloudApi() {
        try {
            this.seed = Store.loadSeed("seed-ihealth.json");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    void register(Backend b) {
        base = "http://127.0.0.1:" + b.port;
        b.route("GET", AUTH, this::authorisationPage);
        b.route("POST", AUTH, this::authorise);
        b.route("GET", ROOT + "user/", this::userData);
    }

    private boolean knownClient(String clientId) {
        for (JsonNode c : seed.path("clients")) {
            if (c.asText().equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    private JsonNode user(String field, String value) {
        for (JsonNode u : seed.path("users")) {
            if (Json.text(u, field).equalsIgnoreCase(value)) {
                return u;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The sign-in form; the OAuth query travels along in hidden fields. */
    private Reply page(Req req, String error) {
        StringBuilder html = new StringBuilder("<html><body><h3>iHealth sign in</h3>");
        if (!error.isEmpty()) {
            html.append("<p class=\"error\">").append(escape(error)).append("</p>");
        }
        html.append("<form method=\"post\" action=\"").append(AUTH).append("\">")
                .append("<input name=\"username\" value=\"").append(escape(req.get("username"))).append("\"/>")
                .append("<input name=\"password\" type=\"password\"/>");
        for (String name : new String[]{"client_id", "response_type", "redirect_uri", "APIName"}) {
            html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(escape(req.get(name))).append("\"/>");
        }
        return Reply.html(html.append("<button type=\"submit\">Sign in</button></form></body></html>").toString());
    }

    Reply authorisationPage(Req req) {
        if (!knownClient(req.get("client_id")) || req.get("redirect_uri").isEmpty()) {
            return Reply.status(400, Json.obj("Error", "invalid_request", "ErrorDescription", "Unknown client or redirect"));
        }
        return page(req, "");
    }

    Reply authorise(Req req) {
        if (!knownClient(req.get("client_id")) || req.get("redirect_uri").isEmpty()) {
            return Reply.status(400, Json.obj("Error", "invalid_request", "ErrorDescription", "Unknown client or redirect"));
        }
        JsonNode user = user("username", req.get("username"));
        if (user == null || !Json.text(user, "password").equals(req.get("password"))) {
            return page(req, "Wrong user name or password");
        }
        String userId = Json.text(user, "userId");
        String access = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, userId);
        String redirect = req.get("redirect_uri");
        String to = redirect + (redirect.contains("?") ? "&" : "?") + "AccessToken=" + access
                + "&RefreshToken=" + UUID.randomUUID().toString().replace("-", "") + "&UserID=" + encode(userId)
                + "&Expires=" + EXPIRES_SECONDS + "&RefreshTokenExpires=" + (EXPIRES_SECONDS * 2);
        return Reply.html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + escape(to) + "\"/></head>"
                + "<body><a href=\"" + escape(to) + "\">Continue</a></body></html>");
    }

    /** rest: "&lt;UserID&gt;/&lt;type&gt;.json/". */
    Reply userData(Req req) {
        String[] parts = req.rest.split("/");
        String userId = parts.length > 0 ? parts[0] : "";
        String type = parts.length > 1 ? parts[1].replace(".json", "") : "";
        if (!userId.equals(tokens.get(req.get("access_token"))) || !knownClient(req.get("client_id"))) {
            return Reply.status(401, Json.obj("Error", "invalid_token", "ErrorCode", 4002, "ErrorDescription", "Invalid access token"));
        }
        if (!LISTS.containsKey(type)) {
            return Reply.status(404, Json.obj("Error", "not_found", "ErrorDescription", "Unknown data type " + type));
        }
        JsonNode user = user("userId", userId);
        long from = parse(req.get("start_time"), 0);
        long to = parse(req.get("end_time"), Long.MAX_VALUE);
        long pageIndex = Math.max(1, parse(req.get("page_index"), 1));
        ArrayNode list = Json.array();
        for (JsonNode r : user.path("readings").path(type)) {
            long at = startedSeconds - r.path("minutesAgo").asLong() * 60;
            if (at < from || at > to) {
                continue;
            }
            ObjectNode reading = ((ObjectNode) r.deepCopy());
            reading.remove("minutesAgo");
            reading.put("MDate", at);
            ZonedDateTime local = Instant.ofEpochSecond(at).atZone(ZoneId.systemDefault());
            reading.put("measurement_time", MEASURED.format(local));
            reading.put("time_zone", local.getOffset().getId().replace("Z", "+00:00"));
            reading.put("LastChangeTime", at);
            list.add(reading);
        }
        ArrayNode page = Json.array();
        for (long i = (pageIndex - 1) * PAGE_LENGTH; i < list.size() && i < pageIndex * PAGE_LENGTH; i++) {
            page.add(list.get((int) i));
        }
        StringBuilder next = new StringBuilder();
        if (pageIndex * PAGE_LENGTH < list.size()) {
            next.append(base).append(req.path).append("?page_index=").append(pageIndex + 1);
            req.params.forEach((name, value) -> {
                if (!"page_index".equals(name)) {
                    next.append('&').append(encode(name)).append('=').append(encode(value));
                }
            });
        }
        ObjectNode reply = Json.obj(LISTS.get(type), page, "CurrentRecordCount", page.size(), "RecordCount", list.size(),
                "PageLength", PAGE_LENGTH, "NextPageUrl", next.toString());
        if ("glucose".equals(type)) {
            reply.put("BGUnit", user.path("BGUnit").asInt());
        }
        return Reply.json(reply);
    }

    private static long parse(String value, long otherwise) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
