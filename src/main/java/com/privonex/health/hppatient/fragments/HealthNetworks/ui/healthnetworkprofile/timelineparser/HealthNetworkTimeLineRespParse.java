/*
 * Turns the JSON body of a timeline response into a list of HealthNetworkModel items and reports
 * the outcome through ResponseParsingListener. The constructor stores the listener and immediately
 * runs parse, so one of the two callbacks fires before the constructor returns. parse walks the
 * timeLineItems array and picks a branch for each item. When the item has an action key, the
 * action (COMMENT, REPOST, LIKE) decides; otherwise its type (POST, ARTICLE) decides. Each branch
 * fills a fresh model and tags it with type "1", "2" or "3". setFollowEndoser copies follower and
 * endorsement data from an HP object and is shared by several branches, and any exception in parse
 * abandons the whole response in favour of parsingFail.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.timelineparser;

import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single-use parser: each instance handles exactly one response string, and its results leave only
 * through the listener callback fired during construction; the one public method,
 * setFollowEndoser, does not parse.
 */
public class HealthNetworkTimeLineRespParse {
    /**
     * Raw response text as given to the constructor; parse receives it as an argument rather than
     * reading this field.
     */
    String response;

    /**
     * Receiver of the single outcome callback; it must be set before parse runs, which the
     * constructor ensures by assigning it before the call.
     */
    ResponseParsingListener responseParsingListener;
    /**
     * Collects the models in the order their items appear in timeLineItems. This same list object
     * is handed to parsingSuccess, so the listener sees every appended item. Items whose action or
     * type matches no branch are not added.
     */
    ArrayList<HealthNetworkModel> networkModels;

    /**
     * Does all work synchronously on the calling thread. The listener may therefore be invoked
     * before the caller holds a reference to this object, so callbacks must not rely on the
     * returned instance.
     */
    public HealthNetworkTimeLineRespParse(String response, ResponseParsingListener listener) {
        this.response = response;
        this.responseParsingListener = listener;
        // The list must exist before parse, since every branch appends to it and parsingSuccess
        // passes it on even when nothing was added.
        networkModels = new ArrayList<>();

        // Parse the response
        parse(response);
    }

    /**
     * Returns nothing; results leave only through the listener. The try block wraps all JSON
     * access, so any of these ends in parsingFail: a malformed body, a missing required key, or a
     * wrong value type at any depth. Items already built before the failure are not delivered.
     */
    private void parse(String response) {
        try {
            // Throws for text that is not a JSON object, which the catch below turns into
            // parsingFail.
            JSONObject mainObj = new JSONObject(response);
            String status = "";
            JSONArray jsonArray = null;
            // Get status from Json Object
            if (mainObj.has("status")) {
                // Without a status key the whole body is skipped, and parsing still ends in
                // parsingSuccess with an empty list.
                status = mainObj.optString("status");
                // Only status "0" leads to item parsing. Any other value, for example "1", also
                // yields parsingSuccess with an empty list rather than parsingFail, so the
                // callback alone does not tell a non-zero status from an empty timeline.
                if (status.equalsIgnoreCase("0")) {
                    // getJSONObject throws when response is absent or not an object, so a status
                    // of "0" without it reports parsingFail.
                    JSONObject responseObj = mainObj.getJSONObject("response");
                    if (Utils.checkHasOrNull(responseObj, "timeLineCount"))
                        responseObj.optInt("timeLineCount");
                    // jsonArray stays null unless this guard passes, and the null check below then
                    // skips the loop, leaving the list empty.
                    if (Utils.checkHasOrNull(responseObj, "timeLineItems"))
                        jsonArray = responseObj.getJSONArray("timeLineItems");
                    if (jsonArray != null) {
                        // Items are read in array order. getJSONObject(i) throws if an element is
                        // not an object, which fails the whole response.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // With an action key, the action value alone chooses the branch and
                            // the item's type is only copied into the model. Without one, the type
                            // value chooses between POST and ARTICLE. An item whose action is
                            // anything other than COMMENT, REPOST or LIKE is dropped, even if its
                            // type is POST.
                            if (jsonArray.getJSONObject(i).has("action")) {
                                // Action matching uses equalsIgnoreCase, so comment and Comment
                                // take this branch as well.
                                if (jsonArray.getJSONObject(i).optString("action").equalsIgnoreCase("COMMENT")) {
                                    // A fresh model per item, so a key missing from one item
                                    // leaves whatever HealthNetworkModel starts with rather than
                                    // the previous item's value.
                                    HealthNetworkModel networkModel = new HealthNetworkModel();
                                    // COMMENT items and LIKE items that fail the parentItemId
                                    // guard share "2". REPOST and the other LIKE items get "3",
                                    // and standalone POST and ARTICLE items get "1".
                                    networkModel.setType("2");
                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "action"))
                                        networkModel.setAction(jsonArray.getJSONObject(i).optString("action"));

                                    if (jsonArray.getJSONObject(i).has("title"))
                                        networkModel.setTitle(jsonArray.getJSONObject(i).optString("title"));

                                    if (jsonArray.getJSONObject(i).has("isItemLikedUser")) {
                                        // getString is compared case-insensitively with TRUE, and
                                        // any other string sets false. When the key is absent the
                                        // flag is left untouched; every branch below uses the same
                                        // rule.
                                        if (jsonArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                            networkModel.setIsItemLikedUser(true);
                                        else
                                            networkModel.setIsItemLikedUser(false);
                                    }

                                    if (jsonArray.getJSONObject(i).has("postSnippet"))
                                        networkModel.setPostSnippet(jsonArray.getJSONObject(i).optString("postSnippet"));

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "author"))
                                        networkModel.setAuthor(jsonArray.getJSONObject(i).optString("author"));

                                    // The name is fixed, with a trailing space, instead of coming
                                    // from the item; the REPOST branch and the child-item LIKE
                                    // branch use "You" without the space.
                                    networkModel.setName("You ");

                                    if (jsonArray.getJSONObject(i).has("created"))
                                        networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));
                                    if (jsonArray.getJSONObject(i).has("modified"))
                                        networkModel.setModified(jsonArray.getJSONObject(i).optString("modified"));

                                    if (jsonArray.getJSONObject(i).has("itemId"))
                                        networkModel.setItemId(jsonArray.getJSONObject(i).optString("itemId"));

                                    if (jsonArray.getJSONObject(i).has("nodeId"))
                                        networkModel.setNodeId(jsonArray.getJSONObject(i).optString("nodeId"));

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "status"))
                                        networkModel.setStatus(jsonArray.getJSONObject(i).optString("status"));

                                    if (jsonArray.getJSONObject(i).has("likeCount"))
                                        networkModel.setLikeCount(jsonArray.getJSONObject(i).optString("likeCount"));

                                    if (jsonArray.getJSONObject(i).has("agreeCount"))
                                        networkModel.setAgreeCount(jsonArray.getJSONObject(i).optString("agreeCount"));

                                    if (jsonArray.getJSONObject(i).has("commentCount"))
                                        networkModel.setCommentCount(jsonArray.getJSONObject(i).optString("commentCount"));

                                    if (jsonArray.getJSONObject(i).has("shareCount"))
                                        networkModel.setShareCount(jsonArray.getJSONObject(i).optString("shareCount"));

                                    if (jsonArray.getJSONObject(i).has("contentImage"))
                                        networkModel.setContentImage(jsonArray.getJSONObject(i).optString("contentImage"));

                                    // setPoatType must run before the check below, which reads the
                                    // value back through getPoatType.
                                    if (jsonArray.getJSONObject(i).has("type"))
                                        networkModel.setPoatType(jsonArray.getJSONObject(i).optString("type"));

                                    // The profile image source depends on the item's type. ARTICLE
                                    // takes the item's own image, POST takes node.HP.profileImg,
                                    // and any other type leaves the profile image unset.
                                    if (networkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                                        if (jsonArray.getJSONObject(i).has("image"))
                                            networkModel.setProfileImg(jsonArray.getJSONObject(i).optString("image"));
                                    } else if (networkModel.getPoatType().equalsIgnoreCase("POST")) {
                                        // Unlike the guarded lookups in other branches, these use
                                        // getJSONObject. A COMMENT on a POST without node or
                                        // node.HP therefore makes the whole response fail.
                                        JSONObject nodeJson = jsonArray.getJSONObject(i).getJSONObject("node");
                                        JSONObject hpJson = nodeJson.getJSONObject("HP");
                                        networkModel.setProfileImg(hpJson.optString("profileImg"));
                                        setFollowEndoser(hpJson, networkModel);
                                    }

                                    networkModels.add(networkModel);
                                } else if ((jsonArray.getJSONObject(i).optString("action").equalsIgnoreCase("REPOST"))) {
                                    // REPOST model: the acting profile's image becomes profileImg.
                                    // The reposted content's HP profile fills the second set of
                                    // fields (profileImg2, created2) and the author name.
                                    HealthNetworkModel networkModel = new HealthNetworkModel();
                                    networkModel.setType("3");

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "action"))
                                        networkModel.setAction(jsonArray.getJSONObject(i).optString("action"));

                                    // actedNode and its HP child are required here; if either is
                                    // missing, the chain throws and the response goes to
                                    // parsingFail.
                                    networkModel.setProfileImg(jsonArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP").optString("profileImg"));

                                    networkModel.setName("You");
                                    // optString returns an empty string for a missing title, so
                                    // this field is always written, unlike the has-guarded copy in
                                    // the COMMENT branch.
                                    networkModel.setTitle(jsonArray.getJSONObject(i).optString("title"));

                                    if (jsonArray.getJSONObject(i).has("isItemLikedUser")) {
                                        if (jsonArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                            networkModel.setIsItemLikedUser(true);
                                        else
                                            networkModel.setIsItemLikedUser(false);
                                    }

                                    // type is copied without a presence check, so a missing key
                                    // stores an empty string.
                                    networkModel.setPoatType(jsonArray.getJSONObject(i).optString("type"));

                                    if (jsonArray.getJSONObject(i).has("itemId"))
                                        networkModel.setItemId(jsonArray.getJSONObject(i).optString("itemId"));

                                    if (jsonArray.getJSONObject(i).has("nodeId"))
                                        networkModel.setNodeId(jsonArray.getJSONObject(i).optString("nodeId"));

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "status"))
                                        networkModel.setStatus(jsonArray.getJSONObject(i).optString("status"));

                                    // Every level is guarded here, so a REPOST without node or
                                    // node.HP still produces a model, just without the second
                                    // profile, the author and the follow data.
                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "node")) {
                                        JSONObject nodeJson = jsonArray.getJSONObject(i).optJSONObject("node");
                                        if (Utils.checkHasOrNull(nodeJson, "HP")) {
                                            JSONObject hpJson = nodeJson.optJSONObject("HP");
                                            if (Utils.checkHasOrNull(hpJson, "profileImg"))
                                                networkModel.setProfileImg2(hpJson.optString("profileImg"));
                                            if (Utils.checkHasOrNull(hpJson, "created"))
                                                networkModel.setCreated2(hpJson.optString("created"));

                                            // Follow and endorsement data come from the reposted
                                            // item's HP, not from the acting profile.
                                            setFollowEndoser(hpJson, networkModel);
                                            networkModel.setAuthor(hpJson.optString("name"));
                                        }
                                    }

                                    if (jsonArray.getJSONObject(i).has("likeCount"))
                                        networkModel.setLikeCount(jsonArray.getJSONObject(i).optString("likeCount"));

                                    if (jsonArray.getJSONObject(i).has("agreeCount"))
                                        networkModel.setAgreeCount(jsonArray.getJSONObject(i).optString("agreeCount"));

                                    if (jsonArray.getJSONObject(i).has("commentCount"))
                                        networkModel.setCommentCount(jsonArray.getJSONObject(i).optString("commentCount"));

                                    if (jsonArray.getJSONObject(i).has("shareCount"))
                                        networkModel.setShareCount(jsonArray.getJSONObject(i).optString("shareCount"));

                                    // created, repostComment and postSnippet are written without a
                                    // presence check, giving empty strings when the keys are
                                    // missing.
                                    networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));
                                    networkModel.setRepostComment(jsonArray.getJSONObject(i).optString("repostComment"));

                                    // For a REPOST the item's image goes to imageDet, not to
                                    // profileImg, which already holds the actor's image.
                                    networkModel.setImageDet(jsonArray.getJSONObject(i).optString("image"));
                                    networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));
                                    networkModel.setPostSnippet(jsonArray.getJSONObject(i).optString("postSnippet"));

                                    networkModels.add(networkModel);
                                } else if (jsonArray.getJSONObject(i).optString("action").equalsIgnoreCase("LIKE")) {
                                    //Like Items
                                    if (!Utils.checkHasOrNull(jsonArray.getJSONObject(i), "parentItemId")) {
                                        // LIKE that fails the parentItemId guard: built as a type
                                        // "2" card like a COMMENT, with the actor taken from
                                        // actedNode.
                                        HealthNetworkModel networkModel = new HealthNetworkModel();
                                        networkModel.setType("2");

                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "action"))
                                            networkModel.setAction(jsonArray.getJSONObject(i).optString("action"));

                                        JSONObject actorJson = null;
                                        // actedNode itself is required, since getJSONObject throws
                                        // without it. HP is tried before PATIENT. If neither
                                        // passes, actorJson stays null, the optString call below
                                        // throws, and the whole response fails.
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i).getJSONObject("actedNode"), "HP")) {
                                            actorJson = jsonArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                        } else if (Utils.checkHasOrNull(jsonArray.getJSONObject(i).getJSONObject("actedNode"), "PATIENT")) {
                                            actorJson = jsonArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("PATIENT");
                                        }
                                        // This name and the profile image set below are
                                        // provisional. When actedNode has PATIENT, the step further
                                        // down replaces them with "You " and the PATIENT image.
                                        networkModel.setName(actorJson.optString("name"));
                                        networkModel.setTitle(jsonArray.getJSONObject(i).optString("title"));

                                        if (jsonArray.getJSONObject(i).has("isItemLikedUser")) {
                                            if (jsonArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                                networkModel.setIsItemLikedUser(true);
                                            else
                                                networkModel.setIsItemLikedUser(false);
                                        }

                                        // imageDet starts from contentImage. For POST and
                                        // HEALTH_TIP items, the type switch below replaces it with
                                        // image when that key passes the guard.
                                        networkModel.setImageDet(jsonArray.getJSONObject(i).optString("contentImage"));

                                        networkModel.setAuthor(jsonArray.getJSONObject(i).optString("author"));

                                        networkModel.setPoatType(jsonArray.getJSONObject(i).optString("type"));

                                        if (jsonArray.getJSONObject(i).has("itemId"))
                                            networkModel.setItemId(jsonArray.getJSONObject(i).optString("itemId"));

                                        if (jsonArray.getJSONObject(i).has("nodeId"))
                                            networkModel.setNodeId(jsonArray.getJSONObject(i).optString("nodeId"));

                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "status"))
                                            networkModel.setStatus(jsonArray.getJSONObject(i).optString("status"));

                                        // nodeJson is reused below, first for node and later for
                                        // actedNode. Each use reassigns it before reading, so an
                                        // earlier value never carries over.
                                        JSONObject nodeJson = null;
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "node")) {
                                            nodeJson = jsonArray.getJSONObject(i).optJSONObject("node");
                                            if (Utils.checkHasOrNull(nodeJson, "HP")) {
                                                JSONObject hpJson = nodeJson.optJSONObject("HP");
                                                if (Utils.checkHasOrNull(hpJson, "profileImg"))
                                                    networkModel.setProfileImg(hpJson.optString("profileImg"));

                                                if (Utils.checkHasOrNull(hpJson, "created"))
                                                    networkModel.setCreated2(hpJson.optString("created"));
                                                // Follow and endorsement fields here come from the
                                                // liked item's HP.
                                                setFollowEndoser(hpJson, networkModel);
                                            }
                                        }

                                        // The PATIENT child of actedNode, when present, supplies
                                        // the name and image. When only HP is present, the
                                        // earlier values stay.
                                        if (jsonArray.getJSONObject(i).has("actedNode") && Utils.checkHasOrNull(jsonArray.getJSONObject(i).getJSONObject("actedNode"), "PATIENT")) {
                                            nodeJson = jsonArray.getJSONObject(i).getJSONObject("actedNode");
                                            JSONObject patientJson = nodeJson.getJSONObject("PATIENT");
                                            networkModel.setName("You ");
                                            networkModel.setProfileImg(patientJson.optString("profileImg"));
                                        }

                                        // This switch runs after the PATIENT override, so for POST
                                        // and HEALTH_TIP items a node.HP.profileImg replaces the
                                        // PATIENT image set above. For example, a patient's LIKE
                                        // on a POST whose node.HP has profileImg ends with name
                                        // "You " but with the HP image as profileImg.
                                        if (networkModel.getPoatType().equalsIgnoreCase("POST")) {
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "image")) {
                                                networkModel.setImageDet(jsonArray.getJSONObject(i).optString("image"));
                                            }

                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "node")) {
                                                nodeJson = jsonArray.getJSONObject(i).optJSONObject("node");
                                                if (Utils.checkHasOrNull(nodeJson, "HP")) {
                                                    JSONObject hpJson = nodeJson.optJSONObject("HP");
                                                    if (Utils.checkHasOrNull(hpJson, "profileImg"))
                                                        networkModel.setProfileImg(hpJson.optString("profileImg"));
                                                }
                                            }
                                        } else if (networkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP")) {
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "image")) {
                                                networkModel.setImageDet(jsonArray.getJSONObject(i).optString("image"));
                                            }

                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "node")) {
                                                nodeJson = jsonArray.getJSONObject(i).optJSONObject("node");
                                                if (Utils.checkHasOrNull(nodeJson, "HP")) {
                                                    JSONObject hpJson = nodeJson.optJSONObject("HP");
                                                    if (Utils.checkHasOrNull(hpJson, "profileImg"))
                                                        networkModel.setProfileImg(hpJson.optString("profileImg"));
                                                }
                                            }
                                        } else {
                                            // For any other type, the item's image is the profile
                                            // image and contentImage the detail image, repeating
                                            // the earlier contentImage copy when the key passes
                                            // the guard.
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "image")) {
                                                networkModel.setProfileImg(jsonArray.getJSONObject(i).optString("image"));
                                            }
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "contentImage")) {
                                                networkModel.setImageDet(jsonArray.getJSONObject(i).optString("contentImage"));
                                            }
                                        }

                                        if (jsonArray.getJSONObject(i).has("modified"))
                                            networkModel.setModified(jsonArray.getJSONObject(i).optString("modified"));

                                        if (jsonArray.getJSONObject(i).has("likeCount"))
                                            networkModel.setLikeCount(jsonArray.getJSONObject(i).optString("likeCount"));

                                        if (jsonArray.getJSONObject(i).has("agreeCount"))
                                            networkModel.setAgreeCount(jsonArray.getJSONObject(i).optString("agreeCount"));

                                        if (jsonArray.getJSONObject(i).has("commentCount"))
                                            networkModel.setCommentCount(jsonArray.getJSONObject(i).optString("commentCount"));

                                        if (jsonArray.getJSONObject(i).has("shareCount"))
                                            networkModel.setShareCount(jsonArray.getJSONObject(i).optString("shareCount"));

                                        // created, repostComment and postSnippet use optString
                                        // without checks and therefore become empty strings when
                                        // missing.
                                        networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));
                                        networkModel.setRepostComment(jsonArray.getJSONObject(i).optString("repostComment"));
                                        networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));
                                        networkModel.setPostSnippet(jsonArray.getJSONObject(i).optString("postSnippet"));

                                        networkModels.add(networkModel);
                                    } else {
                                        // LIKE whose parentItemId guard passes: laid out like a
                                        // REPOST with type "3". The actor's image becomes
                                        // profileImg, and the liked item's HP fills the second
                                        // profile fields.
                                        HealthNetworkModel networkModel = new HealthNetworkModel();
                                        networkModel.setType("3");
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "action"))
                                            networkModel.setAction(jsonArray.getJSONObject(i).optString("action"));

                                        JSONObject actorJson = null;
                                        // Same actor selection as the other LIKE branch: actedNode
                                        // is required, and HP wins over PATIENT. With neither, the
                                        // next statement throws and the response fails.
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i).getJSONObject("actedNode"), "HP")) {
                                            actorJson = jsonArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                        } else if (Utils.checkHasOrNull(jsonArray.getJSONObject(i).getJSONObject("actedNode"), "PATIENT")) {
                                            actorJson = jsonArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("PATIENT");
                                        }
                                        // profileImg holds the actor's image; the liked item's HP
                                        // image goes to profileImg2 below.
                                        networkModel.setProfileImg(actorJson.optString("profileImg"));

                                        // The name is "You" for every actor here, HP actors
                                        // included, since no actor name is read in this branch.
                                        networkModel.setName("You");
                                        networkModel.setTitle(jsonArray.getJSONObject(i).optString("title"));
                                        networkModel.setPoatType(jsonArray.getJSONObject(i).optString("type"));

                                        if (jsonArray.getJSONObject(i).has("itemId"))
                                            networkModel.setItemId(jsonArray.getJSONObject(i).optString("itemId"));

                                        if (jsonArray.getJSONObject(i).has("nodeId"))
                                            networkModel.setNodeId(jsonArray.getJSONObject(i).optString("nodeId"));

                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "status"))
                                            networkModel.setStatus(jsonArray.getJSONObject(i).optString("status"));

                                        JSONObject nodeJson = null;
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "node")) {
                                            nodeJson = jsonArray.getJSONObject(i).optJSONObject("node");
                                            if (Utils.checkHasOrNull(nodeJson, "HP")) {
                                                JSONObject hpJson = nodeJson.optJSONObject("HP");
                                                if (Utils.checkHasOrNull(hpJson, "profileImg"))
                                                    networkModel.setProfileImg2(hpJson.optString("profileImg"));

                                                if (Utils.checkHasOrNull(hpJson, "created"))
                                                    networkModel.setCreated2(hpJson.optString("created"));

                                                // Unlike the REPOST branch, author is written only
                                                // when HP has a name key passing the guard.
                                                if (Utils.checkHasOrNull(hpJson, "name"))
                                                    networkModel.setAuthor(hpJson.optString("name"));

                                                setFollowEndoser(hpJson, networkModel);
                                            }
                                        }

                                        if (jsonArray.getJSONObject(i).has("likeCount"))
                                            networkModel.setLikeCount(jsonArray.getJSONObject(i).optString("likeCount"));

                                        if (jsonArray.getJSONObject(i).has("agreeCount"))
                                            networkModel.setAgreeCount(jsonArray.getJSONObject(i).optString("agreeCount"));

                                        if (jsonArray.getJSONObject(i).has("commentCount"))
                                            networkModel.setCommentCount(jsonArray.getJSONObject(i).optString("commentCount"));

                                        if (jsonArray.getJSONObject(i).has("shareCount"))
                                            networkModel.setShareCount(jsonArray.getJSONObject(i).optString("shareCount"));

                                        networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));
                                        networkModel.setRepostComment(jsonArray.getJSONObject(i).optString("repostComment"));

                                        networkModel.setImageDet(jsonArray.getJSONObject(i).optString("image"));
                                        networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));
                                        networkModel.setPostSnippet(jsonArray.getJSONObject(i).optString("postSnippet"));

                                        networkModels.add(networkModel);
                                    }
                                }
                            } else if (jsonArray.getJSONObject(i).optString("type").equalsIgnoreCase("POST")) {
                                // Standalone POST (no action key): name and profile image come
                                // from node.HP and then, if present, from actedNode.HP, which
                                // overwrites them.
                                HealthNetworkModel networkModel = new HealthNetworkModel();
                                networkModel.setType("1");
                                if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "action"))
                                    networkModel.setAction(jsonArray.getJSONObject(i).optString("action"));

                                if (jsonArray.getJSONObject(i).has("title"))
                                    networkModel.setTitle(jsonArray.getJSONObject(i).optString("title"));

                                if (jsonArray.getJSONObject(i).has("isItemLikedUser")) {
                                    if (jsonArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                        networkModel.setIsItemLikedUser(true);
                                    else
                                        networkModel.setIsItemLikedUser(false);
                                }

                                if (jsonArray.getJSONObject(i).has("postSnippet"))
                                    networkModel.setPostSnippet(jsonArray.getJSONObject(i).optString("postSnippet"));

                                if (jsonArray.getJSONObject(i).has("created"))
                                    networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));

                                // For a POST the item's image is the detail image; the ARTICLE
                                // branch instead uses it as the profile image.
                                if (jsonArray.getJSONObject(i).has("image"))
                                    networkModel.setImageDet(jsonArray.getJSONObject(i).optString("image"));

                                if (jsonArray.getJSONObject(i).has("contentImage"))
                                    networkModel.setContentImage(jsonArray.getJSONObject(i).optString("contentImage"));

                                if (jsonArray.getJSONObject(i).has("itemId"))
                                    networkModel.setItemId(jsonArray.getJSONObject(i).optString("itemId"));

                                if (jsonArray.getJSONObject(i).has("nodeId"))
                                    networkModel.setNodeId(jsonArray.getJSONObject(i).optString("nodeId"));

                                if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "status"))
                                    networkModel.setStatus(jsonArray.getJSONObject(i).optString("status"));

                                if (jsonArray.getJSONObject(i).has("likeCount"))
                                    networkModel.setLikeCount(jsonArray.getJSONObject(i).optString("likeCount"));

                                if (jsonArray.getJSONObject(i).has("agreeCount"))
                                    networkModel.setAgreeCount(jsonArray.getJSONObject(i).optString("agreeCount"));

                                if (jsonArray.getJSONObject(i).has("commentCount"))
                                    networkModel.setCommentCount(jsonArray.getJSONObject(i).optString("commentCount"));

                                if (jsonArray.getJSONObject(i).has("shareCount"))
                                    networkModel.setShareCount(jsonArray.getJSONObject(i).optString("shareCount"));

                                if (jsonArray.getJSONObject(i).has("type"))
                                    networkModel.setPoatType(jsonArray.getJSONObject(i).optString("type"));

                                // has only checks for node. If node lacks HP, getJSONObject throws
                                // and the response fails; the same holds for actedNode below.
                                if (jsonArray.getJSONObject(i).has("node")) {
                                    JSONObject nodeJson = jsonArray.getJSONObject(i).getJSONObject("node");
                                    JSONObject hpJson = nodeJson.getJSONObject("HP");
                                    networkModel.setName(hpJson.optString("name"));
                                    networkModel.setProfileImg(hpJson.optString("profileImg"));
                                    setFollowEndoser(hpJson, networkModel);
                                }

                                // Runs after the node block, so actedNode.HP wins for name and
                                // image. setFollowEndoser writes only keys that pass its guards,
                                // so counts that appear only in node.HP are kept.
                                if (jsonArray.getJSONObject(i).has("actedNode")) {
                                    JSONObject actedNodeJson = jsonArray.getJSONObject(i).getJSONObject("actedNode");
                                    JSONObject hpJson = actedNodeJson.getJSONObject("HP");
                                    networkModel.setName(hpJson.optString("name"));
                                    networkModel.setProfileImg(hpJson.optString("profileImg"));
                                    setFollowEndoser(hpJson, networkModel);
                                }

                                networkModels.add(networkModel);
                            } else if (jsonArray.getJSONObject(i).optString("type").equalsIgnoreCase("ARTICLE")) {
                                // Standalone ARTICLE (no action key): the item's own author and
                                // image supply the name and profile image, and node.HP is used
                                // only for follow and endorsement data.
                                HealthNetworkModel networkModel = new HealthNetworkModel();
                                networkModel.setType("1");
                                if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "action"))
                                    networkModel.setAction(jsonArray.getJSONObject(i).optString("action"));

                                if (jsonArray.getJSONObject(i).has("title"))
                                    networkModel.setTitle(jsonArray.getJSONObject(i).optString("title"));

                                if (jsonArray.getJSONObject(i).has("isItemLikedUser")) {
                                    if (jsonArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                        networkModel.setIsItemLikedUser(true);
                                    else
                                        networkModel.setIsItemLikedUser(false);
                                }

                                if (jsonArray.getJSONObject(i).has("postSnippet"))
                                    networkModel.setPostSnippet(jsonArray.getJSONObject(i).optString("postSnippet"));

                                if (jsonArray.getJSONObject(i).has("created"))
                                    networkModel.setCreated(jsonArray.getJSONObject(i).optString("created"));

                                // ARTICLE items put image in profileImg, matching how the COMMENT
                                // branch treats ARTICLE items.
                                if (jsonArray.getJSONObject(i).has("image"))
                                    networkModel.setProfileImg(jsonArray.getJSONObject(i).optString("image"));

                                if (jsonArray.getJSONObject(i).has("contentImage"))
                                    networkModel.setContentImage(jsonArray.getJSONObject(i).optString("contentImage"));

                                // Written without a check, so a missing author gives an empty
                                // name.
                                networkModel.setName(jsonArray.getJSONObject(i).optString("author"));

                                if (jsonArray.getJSONObject(i).has("itemId"))
                                    networkModel.setItemId(jsonArray.getJSONObject(i).optString("itemId"));

                                if (jsonArray.getJSONObject(i).has("nodeId"))
                                    networkModel.setNodeId(jsonArray.getJSONObject(i).optString("nodeId"));

                                if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "status"))
                                    networkModel.setStatus(jsonArray.getJSONObject(i).optString("status"));

                                if (jsonArray.getJSONObject(i).has("likeCount"))
                                    networkModel.setLikeCount(jsonArray.getJSONObject(i).optString("likeCount"));

                                if (jsonArray.getJSONObject(i).has("agreeCount"))
                                    networkModel.setAgreeCount(jsonArray.getJSONObject(i).optString("agreeCount"));

                                if (jsonArray.getJSONObject(i).has("commentCount"))
                                    networkModel.setCommentCount(jsonArray.getJSONObject(i).optString("commentCount"));

                                if (jsonArray.getJSONObject(i).has("shareCount"))
                                    networkModel.setShareCount(jsonArray.getJSONObject(i).optString("shareCount"));

                                if (jsonArray.getJSONObject(i).has("type"))
                                    networkModel.setPoatType(jsonArray.getJSONObject(i).optString("type"));

                                // As in the POST branch, a node without HP throws and fails the
                                // whole response.
                                if (jsonArray.getJSONObject(i).has("node")) {
                                    JSONObject nodeJson = jsonArray.getJSONObject(i).getJSONObject("node");
                                    JSONObject hpJson = nodeJson.getJSONObject("HP");
                                    setFollowEndoser(hpJson, networkModel);
                                }

                                networkModels.add(networkModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The catch covers every exception type, including a NullPointerException from a
            // missing actor, so every failure reaches the listener the same way.
            e.printStackTrace();
            // The message is always the constant "Error"; the exception details appear only in the
            // printed stack trace.
            responseParsingListener.parsingFail("Error");
            // Returning here keeps parsingSuccess from also firing, so each parse produces exactly
            // one callback.
            return;
        }

        // Reached whenever no exception occurred, including when status was absent or non-zero, so
        // the list may be empty.
        responseParsingListener.parsingSuccess(networkModels);
    }

    /**
     * Copies the follower, following and endorser counts as strings, and the three by-user flags
     * as booleans, from an HP profile object. Each key is written only when it passes
     * Utils.checkHasOrNull, so repeated calls on one model layer their values: a later call
     * replaces only the keys its object carries.
     */
    public void setFollowEndoser(JSONObject hpJson , HealthNetworkModel networkModel){
        if(Utils.checkHasOrNull(hpJson, "followersCount"))
            networkModel.setFollowersCount(hpJson.optString("followersCount"));

        if(Utils.checkHasOrNull(hpJson, "followingCount"))
            networkModel.setFollowingCount(hpJson.optString("followingCount"));

        if(Utils.checkHasOrNull(hpJson, "endosersCount"))
            networkModel.setEndosersCount(hpJson.optString("endosersCount"));

        // optBoolean gives false when the value cannot be read as a boolean, so a present but
        // unreadable value sets the flag to false instead of failing the parse.
        if(Utils.checkHasOrNull(hpJson, "endorsedByUser"))
            networkModel.setEndorsedByUser(hpJson.optBoolean("endorsedByUser"));

        if(Utils.checkHasOrNull(hpJson, "followedByUser"))
            networkModel.setFollowedByUser(hpJson.optBoolean("followedByUser"));

        if(Utils.checkHasOrNull(hpJson, "recommendedByUser"))
            networkModel.setRecommendedByUser(hpJson.optBoolean("recommendedByUser"));
    }

    /**
     * Outcome contract for one parse: exactly one of these methods is called per constructor call,
     * synchronously and on the constructor's thread.
     */
    public interface ResponseParsingListener {
        /**
         * This method will be called when the response is parsed
         *
         * @param timelineItems The parsed timeline items
         */
        void parsingSuccess(ArrayList<HealthNetworkModel> timelineItems);

        /**
         * This method will be called when parsing goes wrong
         *
         * @param error_resp The error message
         */
        void parsingFail(String error_resp);
    }
}
