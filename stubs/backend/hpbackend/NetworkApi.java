/*
 * Part of the stand-in for the app's backend server (stubs/backend): the health network, a small
 * social feed of the providers' posts and articles.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Health-network endpoints (BASE_URL_HEALTH and api/healthNetworkClientApi): the timeline and the
 * blog list, one item with its author, likes, shares, views, comments, follows and
 * recommendations between nodes, the lists of followers / following / recommenders, and the
 * patient's avatar profile. The items come from seed-providers.json; everything the app does to
 * them is kept here. Feed answers carry "status":0 as the app's feed parsers expect.
 */
public class NetworkApi {
    private static final String H = "/HealthNetwork/", C = "/api/healthNetworkClientApi/";

    private final Store store;
    private final ProviderApi providers;
    private final List<JsonNode> items = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, List<ObjectNode>> comments = new HashMap<>();
    /** "follower node>followed node", in the order made. */
    final Set<String> follows = new LinkedHashSet<>();
    /** When each follow in {@link #follows} was made (ms). */
    private final Map<String, String> followedAt = new HashMap<>();
    /** Recommendations: by node, to node, comment, time. */
    final List<String[]> recommendations = new ArrayList<>();
    /** The avatar profile per account id, as the app saved it. */
    final Map<String, ObjectNode> avatars = new HashMap<>();

    NetworkApi(Store store) {
        this.store = store;
        this.providers = new ProviderApi(store);
        providers.seed.path("items").forEach(items::add);
    }

    /** Registers these endpoints and the providers' (ProviderApi), whose nodes the feed names. */
    void register(Backend b) {
        providers.register(b);
        b.route("GET", C + "getCombinedListOfPostsAndTips", this::blog);
        b.route("GET", H + "getTimelineWithCount/", req -> timeline(req, false));
        b.route("GET", H + "getUserTimelineWithCount/", req -> timeline(req, true));
        b.route("GET", H + "getUserTimelineItemWithProfile/", this::itemWithProfile);
        b.route("GET", C + "likeItem/", req -> like(req, true));
        b.route("GET", C + "unlikeItem/", req -> like(req, false));
        b.route("GET", C + "viewItem/", req -> count(req, views));
        b.route("GET", C + "shareItem", req -> count(req, shares));
        b.route("GET", C + "followNode", req -> follow(req, true));
        b.route("GET", C + "unFollowNode", req -> follow(req, false));
        b.route("GET", C + "recommendNode", this::recommend);
        b.route("GET", H + "getCommentsOnItem/", this::commentList);
        b.route("POST", C + "commentsOnItem", this::comment);
        b.route("GET", H + "getFollowersList/", req -> nodes(req, 0));
        b.route("GET", H + "getFollowingList/", req -> nodes(req, 1));
        b.route("GET", H + "getRecommendersList/", req -> nodes(req, 2));
        b.route("GET", H + "getRecommendedList/", req -> nodes(req, 3));
        b.route("GET", "/api/patientsClientApi/getProfileInfo", this::profileInfo);
        b.route("POST", "/api/patients/saveAvatar", this::saveAvatar);
    }

    // ---------------------------------------------------------------- nodes

    private String me(Req req) {
        Store.Account a = store.byToken(req.token());
        return a == null ? "" : a.nodeId;
    }

    private int followers(String node) {
        return (int) follows.stream().filter(f -> f.endsWith(">" + node)).count();
    }

    private int following(String node) {
        return (int) follows.stream().filter(f -> f.startsWith(node + ">")).count();
    }

    private int recommenders(String node, boolean received) {
        return (int) recommendations.stream().filter(r -> r[received ? 1 : 0].equals(node)).count();
    }

    /** A node as the app reads it (name, picture, counts and what the viewer did to it). */
    private ObjectNode node(String nodeId, String viewer) {
        JsonNode[] oe = providers.byUuidOrNode(nodeId);
        ObjectNode n = Json.obj("nodeId", nodeId, "profileImg", "", "type", oe == null ? "PATIENT" : "HP",
                "followersCount", followers(nodeId), "followingCount", following(nodeId),
                "endosersCount", recommenders(nodeId, true), "recommendingCount", recommenders(nodeId, false),
                "followedByUser", follows.contains(viewer + ">" + nodeId), "endorsedByUser", false,
                "recommendedByUser", recommendations.stream().anyMatch(r -> r[0].equals(viewer) && r[1].equals(nodeId)));
        if (oe != null) {
            n.put("name", providers.name(oe[1])).put("designation", Json.text(oe[1], "designation"))
                    .put("qualification", Json.text(providers.profile(oe[1]).path("acadamics").path(0), "qualification"));
        } else {
            for (Store.Account a : store.accounts) {
                if (nodeId.equals(a.nodeId)) {
                    ObjectNode avatar = avatars.get(a.id);
                    n.put("name", avatar != null ? Json.text(avatar, "avatarName") : a.fullName()).put("qualification", "");
                }
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- items

    private JsonNode find(String itemId) {
        for (JsonNode it : items) {
            if (itemId.equals(Json.text(it, "itemId"))) {
                return it;
            }
        }
        return null;
    }

    /** An item with its author node, counts and whether the viewer liked it. */
    private ObjectNode item(JsonNode it, String viewer) {
        ObjectNode out = it.deepCopy();
        String id = Json.text(it, "itemId");
        ObjectNode author = node(Json.text(it, "nodeId"), viewer);
        out.put("author", Json.text(author, "name")).put("status", "ENABLED").put("image", "")
                .put("likeCount", likes.getOrDefault(id, Set.of()).size()).put("agreeCount", 0)
                .put("commentCount", comments.getOrDefault(id, List.of()).size())
                .put("shareCount", shares.getOrDefault(id, 0)).put("viewCount", views.getOrDefault(id, 0))
                .put("isItemLikedUser", likes.getOrDefault(id, Set.of()).contains(viewer) ? "TRUE" : "FALSE");
        if (it.has("url")) {
            out.put("url", store.url(Json.text(it, "url")));
        }
        out.set("node", Json.obj(Json.text(author, "type"), author));
        return out;
    }

    private static ObjectNode feed(List<ObjectNode> list, int from, int count) {
        ArrayNode page = Json.array();
        for (int i = Math.max(0, from); i < list.size() && i < from + count; i++) {
            page.add(list.get(i));
        }
        return Json.obj("timeLineCount", list.size(), "end", Math.min(list.size(), from + count), "timeLineItems", page);
    }

    /** The organisation's posts and health tips (the blog), or the one post asked for by postId. */
    Reply blog(Req req) {
        String viewer = me(req);
        JsonNode org = store.org(req.get("organizationId"));
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode it : items) {
            String type = Json.text(it, "type");
            JsonNode[] oe = providers.byUuidOrNode(Json.text(it, "nodeId"));
            if ((type.equals("POST") || type.equals("HEALTH_TIP")) && oe != null && oe[0] == org
                    && (req.get("postId").isEmpty() || req.get("postId").equals(Json.text(it, "itemId")))) {
                list.add(item(it, viewer));
            }
        }
        int offset = req.number("offset", 0);
        return Reply.json(Json.obj("status", 0, "response", feed(list, offset, req.number("max", 25))));
    }

    /** <node>/<lower>/<upper>: every item (the network), or only the node's own (user timeline). */
    Reply timeline(Req req, boolean own) {
        String[] p = req.rest.split("/");
        String node = p[0];
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode it : items) {
            if (!own || node.equals(Json.text(it, "nodeId"))) {
                list.add(item(it, me(req).isEmpty() ? node : me(req)));
            }
        }
        int lower = p.length > 1 ? ProviderApi.parse(p[1], 0) : 0;
        int upper = p.length > 2 ? ProviderApi.parse(p[2], 24) : 24;
        ObjectNode response = feed(list, lower, upper - lower + 1);
        response.set("Node", node(node, me(req)));
        return Reply.json(Json.obj("status", 0, "response", response));
    }

    /** <viewer>/<author node>/<item>/0/1: the item and its author's node. */
    Reply itemWithProfile(Req req) {
        String[] p = req.rest.split("/");
        JsonNode it = p.length > 2 ? find(p[2]) : null;
        if (it == null) {
            return Reply.json(Json.obj("status", -1, "err", "No such item"));
        }
        String viewer = p[0].isEmpty() ? me(req) : p[0];
        return Reply.json(Json.obj("status", 0, "response",
                Json.obj("Item", item(it, viewer), "Node", node(Json.text(it, "nodeId"), viewer))));
    }

    Reply like(Req req, boolean like) {
        if (find(req.get("itemId")) == null || req.get("nodeId").isEmpty()) {
            return Reply.error("No such item");
        }
        Set<String> who = likes.computeIfAbsent(req.get("itemId"), k -> new LinkedHashSet<>());
        if (like) {
            who.add(req.get("nodeId"));
        } else {
            who.remove(req.get("nodeId"));
        }
        return Reply.json(Json.obj("status", true, "likeCount", who.size()));
    }

    /** A view or a share of an item: counted. */
    Reply count(Req req, Map<String, Integer> counts) {
        if (find(req.get("itemId")) == null) {
            return Reply.error("No such item");
        }
        int n = counts.merge(req.get("itemId"), 1, Integer::sum);
        return Reply.json(Json.obj("status", true, "count", n));
    }

    Reply follow(Req req, boolean follow) {
        String by = req.get("followedByNodeId"), to = req.get("followedNodeId");
        if (by.isEmpty() || to.isEmpty()) {
            return Reply.error("Node missing");
        }
        if (follow) {
            follows.add(by + ">" + to);
            followedAt.put(by + ">" + to, String.valueOf(System.currentTimeMillis()));
        } else {
            follows.remove(by + ">" + to);
        }
        return Reply.json(Json.obj("status", true, "followersCount", followers(to)));
    }

    Reply recommend(Req req) {
        String by = req.get("recommendationMadeByNodeId"), to = req.get("recommendationReceivedByNodeId");
        if (by.isEmpty() || to.isEmpty()) {
            return Reply.error("Node missing");
        }
        recommendations.removeIf(r -> r[0].equals(by) && r[1].equals(to));
        recommendations.add(new String[]{by, to, req.get("recommendComment"), String.valueOf(System.currentTimeMillis())});
        return Reply.json(Json.obj("status", true));
    }

    Reply commentList(Req req) {
        String itemId = req.rest.split("/")[0];
        ArrayNode list = Json.array();
        comments.getOrDefault(itemId, List.of()).forEach(list::add);
        return Reply.json(Json.obj("status", 0, "response", list));
    }

    Reply comment(Req req) {
        String text = req.get("itemcomment");
        if (find(req.get("itemId")) == null || req.get("nodeId").isEmpty()) {
            return Reply.error("No such item");
        }
        if (text.isEmpty()) {
            return Reply.error("Comment is empty");
        }
        List<ObjectNode> list = comments.computeIfAbsent(req.get("itemId"), k -> new ArrayList<>());
        ObjectNode who = node(req.get("nodeId"), "");
        list.add(Json.obj("id", req.get("itemId") + "-" + (list.size() + 1), "comment", text,
                "created", String.valueOf(System.currentTimeMillis()), "nodeId", req.get("nodeId"),
                "name", Json.text(who, "name"), "profileImg", "", "type", Json.text(who, "type")));
        return Reply.json(Json.obj("status", true));
    }

    /** <node>/...: its followers (0), whom it follows (1), its recommenders (2), whom it recommended (3). */
    Reply nodes(Req req, int which) {
        String node = req.rest.split("/")[0];
        String viewer = me(req);
        ArrayNode list = Json.array();
        if (which < 2) {
            for (String f : follows) {
                String[] pair = f.split(">");
                if (pair[which == 0 ? 1 : 0].equals(node)) {
                    list.add(node(pair[which == 0 ? 0 : 1], viewer).put("created", followedAt.get(f)));
                }
            }
        } else {
            for (String[] r : recommendations) {
                if (r[which == 2 ? 1 : 0].equals(node)) {
                    list.add(node(r[which == 2 ? 0 : 1], viewer).put("created", r[3]).put("comment", r[2]));
                }
            }
        }
        return Reply.json(Json.obj("status", 0, "response", list));
    }

    // ---------------------------------------------------------------- avatar profile

    /** The avatar profile; DOB as dd/MM/yyyy, the form the edit screen reads. */
    Reply profileInfo(Req req) {
        Store.Account a = store.signedIn(req);
        ObjectNode avatar = avatars.get(a.id);
        String dob = avatar != null ? Json.text(avatar, "dateOfBirth") : "";
        return Reply.json(Json.obj("status", true, "profileInfo", Json.obj(
                "avatarName", avatar != null ? Json.text(avatar, "avatarName") : a.firstName,
                "avatarIcon", avatar != null ? Json.text(avatar, "avatarIcon") : "",
                "username", a.username, "nodeId", a.nodeId,
                "healthConditions", avatar != null ? Json.text(avatar, "healthConditions") : "",
                "personalHealthRecord", Json.obj("dateOfBirth", dob, "DOB", a.dob.replace('-', '/'),
                        "gender", avatar != null ? Json.text(avatar, "gender") : a.gender))));
    }

    Reply saveAvatar(Req req) {
        Store.Account a = store.signedIn(req);
        if (req.get("avatarName").isEmpty()) {
            return Reply.error("Nickname is required");
        }
        avatars.put(a.id, Json.obj("avatarName", req.get("avatarName"), "avatarIcon", req.get("avatarIcon"),
                "healthConditions", req.get("healthConditions"), "dateOfBirth", req.get("dateOfBirth"),
                "gender", req.get("gender")));
        return Reply.json(Json.obj("status", true));
    }
}
