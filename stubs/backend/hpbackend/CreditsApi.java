/*
 * Part of the stand-in for the app's backend server (stubs/backend): consultation credits.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The consultation credits the organisation gave each patient (the "credits" of
 * seed-monitoring.json): each pack is ACTIVE until its end and EXPIRED after it (a pack without
 * an end, validDays -1, stays active), listed active first, with a summary per status of the
 * credits given, used and left.
 */
public class CreditsApi {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Store store;
    private final List<ObjectNode> packs = new ArrayList<>();

    CreditsApi(Store store) {
        this.store = store;
        JsonNode seed;
        try {
            seed = Store.loadSeed("seed-monitoring.json");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonNode c : seed.path("credits")) {
            long from = now - c.path("validFromDaysAgo").asLong() * DAY_MS;
            long days = c.path("validDays").asLong(-1);
            ObjectNode pack = Json.obj("id", Json.text(c, "id"), "accountId", Json.text(c, "accountId"),
                    "name", Json.text(c, "name"), "description", Json.text(c, "description"),
                    "credits", c.path("credits").asDouble(), "usedCredits", c.path("usedCredits").asDouble(),
                    "validFromTs", String.valueOf(from), "validTillTs", days < 0 ? "-1" : String.valueOf(from + days * DAY_MS));
            ArrayNode capabilities = pack.putArray("capabilities");
            for (JsonNode type : c.path("capabilities")) {
                capabilities.add(Json.obj("offeringsType", type.asText()));
            }
            packs.add(pack);
        }
    }

    void register(Backend b) {
        b.route("GET", "/cc/consultationCredit/availableCredits/", this::availableCredits);
    }

    private static String status(JsonNode pack) {
        long till = Long.parseLong(Json.text(pack, "validTillTs"));
        return till >= 0 && till < System.currentTimeMillis() ? "EXPIRED" : "ACTIVE";
    }

    /** availableCredits/<patient uuid>?limit&offset: one page of the patient's packs and the summary. */
    Reply availableCredits(Req req) {
        Store.Account me = store.signedIn(req);
        if (!req.rest.equals(me.patientUuid)) {
            return Reply.error("These credits belong to another patient");
        }
        List<ObjectNode> mine = new ArrayList<>();
        Map<String, double[]> summary = new LinkedHashMap<>();
        for (ObjectNode p : packs) {
            if (!Json.text(p, "accountId").equals(me.id)) {
                continue;
            }
            ObjectNode shown = p.deepCopy();
            shown.remove("accountId");
            shown.put("status", status(p));
            mine.add(shown);
            double[] sums = summary.computeIfAbsent(status(p), k -> new double[3]);
            sums[0] += p.path("credits").asDouble();
            sums[1] += p.path("usedCredits").asDouble();
            sums[2] += p.path("credits").asDouble() - p.path("usedCredits").asDouble();
        }
        mine.sort(Comparator.comparing((ObjectNode p) -> !"ACTIVE".equals(Json.text(p, "status")))
                .thenComparing(p -> -Long.parseLong(Json.text(p, "validFromTs"))));
        int offset = req.number("offset", 0);
        int limit = req.number("limit", 10);
        ArrayNode page = Json.MAPPER.createArrayNode();
        for (int i = offset; i < mine.size() && i < offset + limit; i++) {
            page.add(mine.get(i));
        }
        ArrayNode totals = Json.MAPPER.createArrayNode();
        summary.forEach((status, sums) -> totals.add(Json.obj("status", status, "totalCredits", sums[0],
                "creditsUsed", sums[1], "creditsRemaining", sums[2])));
        return Reply.json(Json.obj("status", true, "credits", page, "summary", totals, "totalCount", mine.size()));
    }
}
