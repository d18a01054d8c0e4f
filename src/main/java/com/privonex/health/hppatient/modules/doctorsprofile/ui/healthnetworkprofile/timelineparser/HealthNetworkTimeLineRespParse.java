/*
 * Turns a timeline JSON response string into a list of HealthNetworkModel entries and hands the
 * result to a ResponseParsingListener. The constructor stores the listener, creates the result
 * list and calls parse at once, so the listener fires before the constructor returns. parse checks
 * the top-level status, walks response.timeLineItems, and builds one model per accepted item.
 * Items with an action key are sorted by action (COMMENT, REPOST, LIKE); items without one are
 * sorted by type (POST, ARTICLE), and each model is tagged with a type code of "1", "2" or "3".
 * setFollowEndoser copies follower and endorsement fields from a nested HP object for several
 * branches, and any exception ends in parsingFail with no partial list delivered.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.timelineparser;

import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Does all of its work during construction: one instance parses one response and reports it once,
 * and a caller that needs another parse creates a new instance.
 */
public class HealthNetworkTimeLineRespParse {
    /**
     * Holds the raw response text given to the constructor; parse receives the same text as its
     * argument rather than reading this field.
     */
    String response;
    /**
     * Gets one callback per instance: parsingSuccess after a normal run or parsingFail after an
     * exception.
     */
    ResponseParsingListener responseParsingListener;
    /**
     * Collects models in array order as parse accepts them, and parsingSuccess receives this same
     * list object. Items that match no branch add nothing, so the list can be shorter than
     * timeLineItems.
     */
    ArrayList<HealthNetworkModel> networkModels;

    /**
     * The field assignments must come before parse, because parse adds to networkModels and calls
     * responseParsingListener; with the list created afterwards the first add would throw.
     */
    public HealthNetworkTimeLineRespParse(String response, ResponseParsingListener responseParsingListener) {
        this.response = response;
        this.responseParsingListener = responseParsingListener;
        networkModels = new ArrayList<>();
        // parse runs synchronously, so parsingSuccess or parsingFail has already been called by
        // the time the caller gets the new instance back.
        parse(response);
    }

    /**
     * Works in three levels: the top-level status, then the response object, then each entry of
     * timeLineItems. The first exception stops everything, so one malformed item fails the whole
     * response.
     */
    private void parse(String response) {
        JSONObject jsonObject, responseJson;
        JSONArray jsonArray = null;
        try {
            jsonObject = new JSONObject(response);
            // Only a status that optString renders as "0" goes on; a numeric 0 also passes because
            // optString turns it into the text "0".
            if (jsonObject.has("status")) {
                if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                    // getJSONObject throws when response is missing or is not an object, which
                    // lands in the catch and reports parsingFail.
                    responseJson = jsonObject.getJSONObject("response");

                    if (Utils.checkHasOrNull(responseJson, "timeLineCount")) {
                        responseJson.optInt("timeLineCount");
                    }

                    // jsonArray keeps its initial null unless this check passes, and the loop
                    // below is guarded on that null.
                    if (Utils.checkHasOrNull(responseJson, "timeLineItems")) {
                        jsonArray = responseJson.getJSONArray("timeLineItems");
                    }


                    if (jsonArray != null) {
                        // Items are read in index order and each accepted item appends one model,
                        // so the output keeps the server's order. getJSONObject(x) throws for an
                        // element that is not an object, failing the whole parse.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            // Items that have an action key are sorted on the action; items
                            // without one go to the else branch and are sorted on type instead. An
                            // action other than COMMENT, REPOST or LIKE (ignoring case) matches no
                            // branch and the item is dropped.
                            if (jsonArray.getJSONObject(x).has("action")) {
                                if (jsonArray.getJSONObject(x).optString("action").equalsIgnoreCase("COMMENT")) {
                                    HealthNetworkModel healthNetworkModel = new HealthNetworkModel();

                                    // Type code "2" is shared with LIKE items that lack
                                    // parentItemId. REPOST items and LIKE items that have a parent
                                    // use "3", and items without an action use "1".
                                    healthNetworkModel.setType("2");

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "action"))
                                        healthNetworkModel.setAction(jsonArray.getJSONObject(x).optString("action"));

                                    if (jsonArray.getJSONObject(x).has("title"))
                                        healthNetworkModel.setTitle(jsonArray.getJSONObject(x).optString("title"));

                                    // Only a value equal to TRUE, ignoring case, sets true: "true"
                                    // or "True" give true, while "false", "1" or "yes" give false.
                                    // When the key is absent the setter is not called and the
                                    // model keeps its own default.
                                    if (jsonArray.getJSONObject(x).has("isItemLikedUser")) {
                                        if (jsonArray.getJSONObject(x).getString("isItemLikedUser").equalsIgnoreCase("TRUE")) {

                                            healthNetworkModel.setIsItemLikedUser(true);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                    }
                                    if (jsonArray.getJSONObject(x).has("postSnippet"))
                                        healthNetworkModel.setPostSnippet(jsonArray.getJSONObject(x).optString("postSnippet"));

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "author"))
                                        healthNetworkModel.setAuthor(jsonArray.getJSONObject(x).optString("author"));

                                    // The display name is the fixed text "You " with a trailing
                                    // space and is not read from the item.
                                    healthNetworkModel.setName("You ");

                                    // created and modified are copied only when present. COMMENT
                                    // models never set created2 or profileImg2.
                                    if (jsonArray.getJSONObject(x).has("created"))
                                        healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));

                                    if (jsonArray.getJSONObject(x).has("modified"))
                                        healthNetworkModel.setModified(jsonArray.getJSONObject(x).optString("modified"));

                                    if (jsonArray.getJSONObject(x).has("itemId")) {
                                        healthNetworkModel.setItemId(jsonArray.getJSONObject(x).optString("itemId"));
                                    }
                                    if (jsonArray.getJSONObject(x).has("nodeId")) {
                                        healthNetworkModel.setNodeId(jsonArray.getJSONObject(x).optString("nodeId"));
                                    }
                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "status")) {
                                        healthNetworkModel.setStatus(jsonArray.getJSONObject(x).optString("status"));
                                    }

                                    // Counts are stored as strings through optString, so a JSON
                                    // number 12 becomes "12". Each setter runs only when its key
                                    // is present.
                                    if (jsonArray.getJSONObject(x).has("likeCount"))
                                        healthNetworkModel.setLikeCount(jsonArray.getJSONObject(x).optString("likeCount"));

                                    if (jsonArray.getJSONObject(x).has("agreeCount"))
                                        healthNetworkModel.setAgreeCount(jsonArray.getJSONObject(x).optString("agreeCount"));

                                    if (jsonArray.getJSONObject(x).has("commentCount"))
                                        healthNetworkModel.setCommentCount(jsonArray.getJSONObject(x).optString("commentCount"));

                                    if (jsonArray.getJSONObject(x).has("shareCount"))
                                        healthNetworkModel.setShareCount(jsonArray.getJSONObject(x).optString("shareCount"));

                                    if (jsonArray.getJSONObject(x).has("contentImage"))
                                        healthNetworkModel.setContentImage(jsonArray.getJSONObject(x).optString("contentImage"));


                                    // poatType has to be set here, because the ARTICLE/POST check
                                    // below reads it back through getPoatType.
                                    if (jsonArray.getJSONObject(x).has("type"))
                                        healthNetworkModel.setPoatType(jsonArray.getJSONObject(x).optString("type"));
                                    // Where the profile image comes from depends on the type.
                                    // ARTICLE takes the item's own image, POST takes
                                    // node.HP.profileImg together with its follow data, and any
                                    // other type leaves the profile image unset.
                                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {

                                        if (jsonArray.getJSONObject(x).has("image"))
                                            healthNetworkModel.setProfileImg((jsonArray.getJSONObject(x).optString("image")));
                                    } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {
                                        // getJSONObject throws if node or node.HP is missing, so a
                                        // POST comment without them fails the entire parse rather
                                        // than being skipped.
                                        JSONObject hpJson = jsonArray.getJSONObject(x).getJSONObject("node").getJSONObject("HP");
                                        healthNetworkModel.setProfileImg(hpJson.optString("profileImg"));
                                        setFollowEndoser(hpJson, healthNetworkModel);
                                    }
                                    networkModels.add(healthNetworkModel);
                                } else if (jsonArray.getJSONObject(x).optString("action").equalsIgnoreCase("REPOST")) {
                                    // REPOST models use type code "3" and carry two sets of person
                                    // data: the reposter comes from actedNode and the original
                                    // poster from node.
                                    HealthNetworkModel healthNetworkModel = new HealthNetworkModel();

                                    healthNetworkModel.setType("3");

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "action"))
                                        healthNetworkModel.setAction(jsonArray.getJSONObject(x).optString("action"));

                                    // actedNode.HP is required here: if actedNode or HP is
                                    // missing, this throws and fails the whole parse. This image
                                    // belongs to the reposter; the original author's image goes to
                                    // profileImg2 below.
                                    healthNetworkModel.setProfileImg(jsonArray.getJSONObject(x).getJSONObject("actedNode").getJSONObject("HP").optString("profileImg"));

                                    healthNetworkModel.setName("You");

                                    // Unlike in COMMENT, title and type are set without a presence
                                    // check, and optString gives an empty string for a missing
                                    // key.
                                    healthNetworkModel.setTitle(jsonArray.getJSONObject(x).optString("title"));
                                    if (jsonArray.getJSONObject(x).has("isItemLikedUser")) {
                                        if (jsonArray.getJSONObject(x).getString("isItemLikedUser").equalsIgnoreCase("TRUE")) {

                                            healthNetworkModel.setIsItemLikedUser(true);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                    }
                                    healthNetworkModel.setPoatType(jsonArray.getJSONObject(x).optString("type"));
                                    if (jsonArray.getJSONObject(x).has("itemId")) {
                                        healthNetworkModel.setItemId(jsonArray.getJSONObject(x).optString("itemId"));
                                    }
                                    if (jsonArray.getJSONObject(x).has("nodeId")) {
                                        healthNetworkModel.setNodeId(jsonArray.getJSONObject(x).optString("nodeId"));
                                    }

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "status"))
                                        healthNetworkModel.setStatus(jsonArray.getJSONObject(x).optString("status"));


                                    // node.HP describes the original author. Its image goes to
                                    // profileImg2, its created time to created2 and its name to
                                    // author, and setFollowEndoser copies its follow and
                                    // endorsement flags. author is set from optString("name") even
                                    // when name is absent, which gives an empty string.
                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "node")) {
                                        JSONObject node = jsonArray.getJSONObject(x).optJSONObject("node");
                                        if (Utils.checkHasOrNull(node, "HP")) {
                                            JSONObject endoserHp = node.optJSONObject("HP");
                                            if (Utils.checkHasOrNull(endoserHp, "profileImg")) {
                                                healthNetworkModel.setProfileImg2(endoserHp.optString("profileImg"));
                                            }
                                            if (Utils.checkHasOrNull(endoserHp, "created")) {
                                                healthNetworkModel.setCreated2(endoserHp.optString("created"));
                                            }
                                            setFollowEndoser(endoserHp, healthNetworkModel);
                                            healthNetworkModel.setAuthor(endoserHp.optString("name"));
                                        }
                                    }


                                    if (jsonArray.getJSONObject(x).has("likeCount"))
                                        healthNetworkModel.setLikeCount(jsonArray.getJSONObject(x).optString("likeCount"));

                                    if (jsonArray.getJSONObject(x).has("agreeCount"))
                                        healthNetworkModel.setAgreeCount(jsonArray.getJSONObject(x).optString("agreeCount"));

                                    if (jsonArray.getJSONObject(x).has("commentCount"))
                                        healthNetworkModel.setCommentCount(jsonArray.getJSONObject(x).optString("commentCount"));

                                    if (jsonArray.getJSONObject(x).has("shareCount"))
                                        healthNetworkModel.setShareCount(jsonArray.getJSONObject(x).optString("shareCount"));

                                    // created, repostComment, image (stored as imageDet) and
                                    // postSnippet are read with no has() check, so their setters
                                    // run even for absent keys, with empty strings.
                                    healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                    healthNetworkModel.setRepostComment(jsonArray.getJSONObject(x).optString("repostComment"));
                                    healthNetworkModel.setImageDet(jsonArray.getJSONObject(x).optString("image"));
                                    healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                    healthNetworkModel.setPostSnippet(jsonArray.getJSONObject(x).optString("postSnippet"));
                                    networkModels.add(healthNetworkModel);
                                } else if (jsonArray.getJSONObject(x).optString("action").equalsIgnoreCase("LIKE")) {

                                    // The parentItemId test splits LIKE items in two. Without a
                                    // parent item the branch below builds a type "2" model; with
                                    // one, the else branch builds a type "3" model laid out like a
                                    // REPOST.
                                    if (!Utils.checkHasOrNull(jsonArray.getJSONObject(x), "parentItemId")) {
                                        HealthNetworkModel healthNetworkModel = new HealthNetworkModel();

                                        healthNetworkModel.setType("2");

                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "action"))
                                            healthNetworkModel.setAction(jsonArray.getJSONObject(x).optString("action"));

                                        JSONObject actedNode = null;
                                        // Picks actedNode.HP when the check passes for HP,
                                        // otherwise actedNode.PATIENT, so HP wins when both are
                                        // present. getJSONObject("actedNode") throws if the item
                                        // has no actedNode, which fails the parse.
                                        actedNode = Utils.checkHasOrNull(jsonArray.getJSONObject(x).getJSONObject("actedNode"), "HP") ? jsonArray.getJSONObject(x).getJSONObject("actedNode").getJSONObject("HP") : Utils.checkHasOrNull(jsonArray.getJSONObject(x).getJSONObject("actedNode"), "PATIENT") ? jsonArray.getJSONObject(x).getJSONObject("actedNode").getJSONObject("PATIENT") : null;
                                        // The name comes from whichever actedNode object was
                                        // chosen, and the PATIENT block further down may replace
                                        // it.
                                        healthNetworkModel.setName(actedNode.optString("name"));
                                        healthNetworkModel.setTitle(jsonArray.getJSONObject(x).optString("title"));
                                        if (jsonArray.getJSONObject(x).has("isItemLikedUser")) {
                                            if (jsonArray.getJSONObject(x).getString("isItemLikedUser").equalsIgnoreCase("TRUE")) {

                                                healthNetworkModel.setIsItemLikedUser(true);
                                            } else {
                                                healthNetworkModel.setIsItemLikedUser(false);
                                            }
                                        }
                                        // imageDet starts as contentImage. For POST and HEALTH_TIP
                                        // it is replaced by image when that key passes the check;
                                        // other types set it from contentImage again.
                                        healthNetworkModel.setImageDet(jsonArray.getJSONObject(x).optString("contentImage"));
                                        healthNetworkModel.setAuthor(jsonArray.getJSONObject(x).optString("author"));
                                        healthNetworkModel.setPoatType(jsonArray.getJSONObject(x).optString("type"));
                                        if (jsonArray.getJSONObject(x).has("itemId")) {
                                            healthNetworkModel.setItemId(jsonArray.getJSONObject(x).optString("itemId"));
                                        }
                                        if (jsonArray.getJSONObject(x).has("nodeId")) {
                                            healthNetworkModel.setNodeId(jsonArray.getJSONObject(x).optString("nodeId"));
                                        }
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "status")) {
                                            healthNetworkModel.setStatus(jsonArray.getJSONObject(x).optString("status"));
                                        }

                                        // In this branch node.HP fills profileImg (REPOST uses
                                        // profileImg2), created2 and the follow flags.
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "node")) {
                                            JSONObject node = jsonArray.getJSONObject(x).optJSONObject("node");

                                            if (Utils.checkHasOrNull(node, "HP")) {
                                                JSONObject endoserHp = node.optJSONObject("HP");
                                                if (Utils.checkHasOrNull(endoserHp, "profileImg")) {
                                                    healthNetworkModel.setProfileImg(endoserHp.optString("profileImg"));
                                                }
                                                if (Utils.checkHasOrNull(endoserHp, "created")) {
                                                    healthNetworkModel.setCreated2(endoserHp.optString("created"));
                                                }
                                                setFollowEndoser(endoserHp, healthNetworkModel);
                                            }
                                        }
                                        // This block overwrites the name, profile image and nodeId
                                        // set earlier from actedNode and from the item. It runs
                                        // only when actedNode holds PATIENT, so an actedNode that
                                        // holds only HP keeps the values set above.
                                        if (jsonArray.getJSONObject(x).has("actedNode") && Utils.checkHasOrNull(jsonArray.getJSONObject(x).getJSONObject("actedNode"), "PATIENT")) {
                                            JSONObject patientJson = jsonArray.getJSONObject(x).getJSONObject("actedNode").getJSONObject("PATIENT");
                                            healthNetworkModel.setName("You ");
                                            healthNetworkModel.setProfileImg(patientJson.optString("profileImg"));
                                            healthNetworkModel.setNodeId(patientJson.optString("nodeId"));
                                        }

                                        // For profileImg the later writes win. Example: a POST
                                        // liked by a patient whose node.HP has a profileImg. The
                                        // node block sets that image, the PATIENT block replaces
                                        // it with the patient's image, and this branch writes
                                        // node.HP's image back, so the final image is the post
                                        // author's while the name stays "You ".
                                        if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "image"))
                                                healthNetworkModel.setImageDet(jsonArray.getJSONObject(x).optString("image"));

                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "node")) {
                                                JSONObject node = jsonArray.getJSONObject(x).optJSONObject("node");
                                                if (Utils.checkHasOrNull(node, "HP")) {
                                                    JSONObject endoserHp = node.optJSONObject("HP");
                                                    if (Utils.checkHasOrNull(endoserHp, "profileImg")) {
                                                        healthNetworkModel.setProfileImg(endoserHp.optString("profileImg"));
                                                    }
                                                }
                                            }
                                        } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("HEALTH_TIP")) {
                                            // HEALTH_TIP goes through the same steps as POST:
                                            // imageDet comes from image and the profile image from
                                            // node.HP.
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "image"))
                                                healthNetworkModel.setImageDet(jsonArray.getJSONObject(x).optString("image"));
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "node")) {
                                                JSONObject node = jsonArray.getJSONObject(x).optJSONObject("node");
                                                if (Utils.checkHasOrNull(node, "HP")) {
                                                    JSONObject endoserHp = node.optJSONObject("HP");
                                                    if (Utils.checkHasOrNull(endoserHp, "profileImg")) {
                                                        healthNetworkModel.setProfileImg(endoserHp.optString("profileImg"));
                                                    }
                                                }
                                            }
                                        } else {
                                            // For any other type, the item's own image becomes the
                                            // profile image and contentImage becomes the detail
                                            // image. Each is set only when its check passes;
                                            // otherwise the earlier value stays.
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "image"))
                                                healthNetworkModel.setProfileImg((jsonArray.getJSONObject(x).optString("image")));
                                            if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "contentImage"))
                                                healthNetworkModel.setImageDet((jsonArray.getJSONObject(x).optString("contentImage")));
                                        }

                                        // The counts are copied only when present, as in the other
                                        // branches, while created, repostComment and postSnippet
                                        // below are read without checks.
                                        if (jsonArray.getJSONObject(x).has("modified"))
                                            healthNetworkModel.setModified(jsonArray.getJSONObject(x).optString("modified"));

                                        if (jsonArray.getJSONObject(x).has("likeCount"))
                                            healthNetworkModel.setLikeCount(jsonArray.getJSONObject(x).optString("likeCount"));

                                        if (jsonArray.getJSONObject(x).has("agreeCount"))
                                            healthNetworkModel.setAgreeCount(jsonArray.getJSONObject(x).optString("agreeCount"));

                                        if (jsonArray.getJSONObject(x).has("commentCount"))
                                            healthNetworkModel.setCommentCount(jsonArray.getJSONObject(x).optString("commentCount"));

                                        if (jsonArray.getJSONObject(x).has("shareCount"))
                                            healthNetworkModel.setShareCount(jsonArray.getJSONObject(x).optString("shareCount"));


                                        healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                        healthNetworkModel.setRepostComment(jsonArray.getJSONObject(x).optString("repostComment"));
                                        healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                        healthNetworkModel.setPostSnippet(jsonArray.getJSONObject(x).optString("postSnippet"));
                                        networkModels.add(healthNetworkModel);
                                    } else {
                                        /* Like on an item that has a parent item */
                                        HealthNetworkModel healthNetworkModel = new HealthNetworkModel();

                                        // A LIKE with a parent item follows the REPOST layout. It
                                        // uses type "3", takes the acting person's image from
                                        // actedNode, and puts the original author from node.HP
                                        // into profileImg2, created2 and author.
                                        healthNetworkModel.setType("3");

                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "action"))
                                            healthNetworkModel.setAction(jsonArray.getJSONObject(x).optString("action"));

                                        JSONObject actedNode = null;
                                        // This makes the same HP-before-PATIENT choice as the LIKE
                                        // branch without a parent, but here the chosen object
                                        // supplies only the profile image.
                                        actedNode = Utils.checkHasOrNull(jsonArray.getJSONObject(x).getJSONObject("actedNode"), "HP") ? jsonArray.getJSONObject(x).getJSONObject("actedNode").getJSONObject("HP") : Utils.checkHasOrNull(jsonArray.getJSONObject(x).getJSONObject("actedNode"), "PATIENT") ? jsonArray.getJSONObject(x).getJSONObject("actedNode").getJSONObject("PATIENT") : null;


                                        healthNetworkModel.setProfileImg(actedNode.optString("profileImg"));

                                        // The name is the fixed "You", with no trailing space,
                                        // whichever of HP or PATIENT was chosen.
                                        healthNetworkModel.setName("You");

                                        healthNetworkModel.setTitle(jsonArray.getJSONObject(x).optString("title"));
                                        healthNetworkModel.setPoatType(jsonArray.getJSONObject(x).optString("type"));
                                        if (jsonArray.getJSONObject(x).has("itemId")) {
                                            healthNetworkModel.setItemId(jsonArray.getJSONObject(x).optString("itemId"));
                                        }
                                        if (jsonArray.getJSONObject(x).has("nodeId")) {
                                            healthNetworkModel.setNodeId(jsonArray.getJSONObject(x).optString("nodeId"));
                                        }
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "status")) {
                                            healthNetworkModel.setStatus(jsonArray.getJSONObject(x).optString("status"));
                                        }
                                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "node")) {
                                            JSONObject node = jsonArray.getJSONObject(x).optJSONObject("node");
                                            if (Utils.checkHasOrNull(node, "HP")) {
                                                JSONObject endoserHp = node.optJSONObject("HP");
                                                if (Utils.checkHasOrNull(endoserHp, "profileImg")) {
                                                    healthNetworkModel.setProfileImg2(endoserHp.optString("profileImg"));
                                                }
                                                if (Utils.checkHasOrNull(endoserHp, "created")) {
                                                    healthNetworkModel.setCreated2(endoserHp.optString("created"));
                                                }
                                                // Unlike the REPOST branch, author is set only when
                                                // name passes the check, so a missing name leaves
                                                // author at the model's default.
                                                if (Utils.checkHasOrNull(endoserHp, "name")) {
                                                    healthNetworkModel.setAuthor(endoserHp.optString("name"));
                                                }
                                                setFollowEndoser(endoserHp, healthNetworkModel);
                                            }
                                        }

                                        if (jsonArray.getJSONObject(x).has("likeCount"))
                                            healthNetworkModel.setLikeCount(jsonArray.getJSONObject(x).optString("likeCount"));

                                        if (jsonArray.getJSONObject(x).has("agreeCount"))
                                            healthNetworkModel.setAgreeCount(jsonArray.getJSONObject(x).optString("agreeCount"));

                                        if (jsonArray.getJSONObject(x).has("commentCount"))
                                            healthNetworkModel.setCommentCount(jsonArray.getJSONObject(x).optString("commentCount"));

                                        if (jsonArray.getJSONObject(x).has("shareCount"))
                                            healthNetworkModel.setShareCount(jsonArray.getJSONObject(x).optString("shareCount"));

                                        // The trailing fields are read with optString and no
                                        // presence check, as in REPOST, and image goes to
                                        // imageDet.
                                        healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                        healthNetworkModel.setRepostComment(jsonArray.getJSONObject(x).optString("repostComment"));
                                        healthNetworkModel.setImageDet(jsonArray.getJSONObject(x).optString("image"));
                                        healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                        healthNetworkModel.setPostSnippet(jsonArray.getJSONObject(x).optString("postSnippet"));
                                        networkModels.add(healthNetworkModel);
                                    }
                                }

                            } else {
                                // Stays null unless type is POST or ARTICLE, ignoring case. The
                                // null check at the end then drops items of any other type instead
                                // of adding an empty model.
                                HealthNetworkModel healthNetworkModel = null;
                                if (jsonArray.getJSONObject(x).optString("type").equalsIgnoreCase("POST")) {
                                    healthNetworkModel = new HealthNetworkModel();
                                    // Type code "1" marks items that have no action key.
                                    healthNetworkModel.setType("1");

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "action"))
                                        healthNetworkModel.setAction(jsonArray.getJSONObject(x).optString("action"));

                                    if (jsonArray.getJSONObject(x).has("title"))
                                        healthNetworkModel.setTitle(jsonArray.getJSONObject(x).optString("title"));
                                    if (jsonArray.getJSONObject(x).has("isItemLikedUser")) {
                                        if (jsonArray.getJSONObject(x).getString("isItemLikedUser").equalsIgnoreCase("TRUE")) {

                                            healthNetworkModel.setIsItemLikedUser(true);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                    }
                                    if (jsonArray.getJSONObject(x).has("postSnippet"))
                                        healthNetworkModel.setPostSnippet(jsonArray.getJSONObject(x).optString("postSnippet"));
                                    if (jsonArray.getJSONObject(x).has("created"))
                                        healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                    // For POST, image goes to imageDet and contentImage to
                                    // contentImage. ARTICLE instead uses image as the profile
                                    // image.
                                    if (jsonArray.getJSONObject(x).has("image"))
                                        healthNetworkModel.setImageDet(jsonArray.getJSONObject(x).optString("image"));
                                    if (jsonArray.getJSONObject(x).has("contentImage"))
                                        healthNetworkModel.setContentImage(jsonArray.getJSONObject(x).optString("contentImage"));
                                    if (jsonArray.getJSONObject(x).has("itemId")) {
                                        healthNetworkModel.setItemId(jsonArray.getJSONObject(x).optString("itemId"));
                                    }
                                    if (jsonArray.getJSONObject(x).has("nodeId")) {
                                        healthNetworkModel.setNodeId(jsonArray.getJSONObject(x).optString("nodeId"));
                                    }
                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "status")) {
                                        healthNetworkModel.setStatus(jsonArray.getJSONObject(x).optString("status"));
                                    }

                                    if (jsonArray.getJSONObject(x).has("likeCount"))
                                        healthNetworkModel.setLikeCount(jsonArray.getJSONObject(x).optString("likeCount"));

                                    if (jsonArray.getJSONObject(x).has("agreeCount"))
                                        healthNetworkModel.setAgreeCount(jsonArray.getJSONObject(x).optString("agreeCount"));

                                    if (jsonArray.getJSONObject(x).has("commentCount"))
                                        healthNetworkModel.setCommentCount(jsonArray.getJSONObject(x).optString("commentCount"));

                                    if (jsonArray.getJSONObject(x).has("shareCount"))
                                        healthNetworkModel.setShareCount(jsonArray.getJSONObject(x).optString("shareCount"));

                                    if (jsonArray.getJSONObject(x).has("type"))
                                        healthNetworkModel.setPoatType(jsonArray.getJSONObject(x).optString("type"));

                                    // Only the presence of node is checked; a node without HP
                                    // makes getJSONObject throw and fails the parse.
                                    if (jsonArray.getJSONObject(x).has("node")) {
                                        JSONObject hpJson = jsonArray.getJSONObject(x).getJSONObject("node").getJSONObject("HP");
                                        healthNetworkModel.setName(hpJson.optString("name"));
                                        healthNetworkModel.setProfileImg(hpJson.optString("profileImg"));
                                        setFollowEndoser(hpJson, healthNetworkModel);
                                    }

                                    // This block runs after the node block, so when both node.HP
                                    // and actedNode.HP exist, name and profile image come from
                                    // actedNode. For example, node.HP name "A" with actedNode.HP
                                    // name "B" gives "B". setFollowEndoser then overwrites only
                                    // the fields that actedNode.HP holds.
                                    if (jsonArray.getJSONObject(x).has("actedNode")) {
                                        // actedNode without HP throws here, just as node without
                                        // HP does above.
                                        JSONObject hpJson = jsonArray.getJSONObject(x).getJSONObject("actedNode").getJSONObject("HP");
                                        healthNetworkModel.setName(hpJson.optString("name"));
                                        healthNetworkModel.setProfileImg(hpJson.optString("profileImg"));
                                        setFollowEndoser(hpJson, healthNetworkModel);
                                    }
                                } else if (jsonArray.getJSONObject(x).optString("type").equalsIgnoreCase("ARTICLE")) {
                                    // ARTICLE items take the name from author and the profile
                                    // image from the item's image, and they use node.HP only for
                                    // follow and endorsement data.
                                    healthNetworkModel = new HealthNetworkModel();
                                    healthNetworkModel.setType("1");

                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "action"))
                                        healthNetworkModel.setAction(jsonArray.getJSONObject(x).optString("action"));

                                    if (jsonArray.getJSONObject(x).has("title"))
                                        healthNetworkModel.setTitle(jsonArray.getJSONObject(x).optString("title"));
                                    if (jsonArray.getJSONObject(x).has("isItemLikedUser")) {
                                        if (jsonArray.getJSONObject(x).getString("isItemLikedUser").equalsIgnoreCase("TRUE")) {

                                            healthNetworkModel.setIsItemLikedUser(true);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                    }
                                    if (jsonArray.getJSONObject(x).has("postSnippet"))
                                        healthNetworkModel.setPostSnippet(jsonArray.getJSONObject(x).optString("postSnippet"));
                                    if (jsonArray.getJSONObject(x).has("created"))
                                        healthNetworkModel.setCreated(jsonArray.getJSONObject(x).optString("created"));
                                    if (jsonArray.getJSONObject(x).has("image"))
                                        healthNetworkModel.setProfileImg((jsonArray.getJSONObject(x).optString("image")));
                                    if (jsonArray.getJSONObject(x).has("contentImage"))
                                        healthNetworkModel.setContentImage(jsonArray.getJSONObject(x).optString("contentImage"));
                                    // This is set without a presence check, so a missing author
                                    // gives an empty name.
                                    healthNetworkModel.setName(jsonArray.getJSONObject(x).optString("author"));
                                    if (jsonArray.getJSONObject(x).has("itemId")) {
                                        healthNetworkModel.setItemId(jsonArray.getJSONObject(x).optString("itemId"));
                                    }
                                    if (jsonArray.getJSONObject(x).has("nodeId")) {
                                        healthNetworkModel.setNodeId(jsonArray.getJSONObject(x).optString("nodeId"));
                                    }
                                    if (Utils.checkHasOrNull(jsonArray.getJSONObject(x), "status")) {
                                        healthNetworkModel.setStatus(jsonArray.getJSONObject(x).optString("status"));
                                    }
                                    if (jsonArray.getJSONObject(x).has("likeCount"))
                                        healthNetworkModel.setLikeCount(jsonArray.getJSONObject(x).optString("likeCount"));

                                    if (jsonArray.getJSONObject(x).has("agreeCount"))
                                        healthNetworkModel.setAgreeCount(jsonArray.getJSONObject(x).optString("agreeCount"));

                                    if (jsonArray.getJSONObject(x).has("commentCount"))
                                        healthNetworkModel.setCommentCount(jsonArray.getJSONObject(x).optString("commentCount"));

                                    if (jsonArray.getJSONObject(x).has("shareCount"))
                                        healthNetworkModel.setShareCount(jsonArray.getJSONObject(x).optString("shareCount"));

                                    if (jsonArray.getJSONObject(x).has("type"))
                                        healthNetworkModel.setPoatType(jsonArray.getJSONObject(x).optString("type"));

                                    // A node without HP throws here as well, failing the parse.
                                    if (jsonArray.getJSONObject(x).has("node")) {
                                        JSONObject hpJson = jsonArray.getJSONObject(x).getJSONObject("node").getJSONObject("HP");
                                        setFollowEndoser(hpJson, healthNetworkModel);
                                    }
                                }
                                // Only POST and ARTICLE items reach the list from this branch.
                                if (healthNetworkModel != null)
                                    networkModels.add(healthNetworkModel);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the try block lands here, whether from a required object that is
            // missing or a response that is not valid JSON. Models added before the failure are
            // not delivered.
            e.printStackTrace();
            // The listener gets the fixed text "Error", not the exception message.
            responseParsingListener.parsingFail("Error");
            // Returning here keeps parsingSuccess from also firing after a failure.
            return;
        }
        // This runs after the try/catch unless an exception was caught. When the status is
        // missing or not "0", or timeLineItems is absent, the listener gets an empty list.
        responseParsingListener.parsingSuccess(networkModels);

    }

    /**
     * Copies the follower, following and endorser counts as strings, and the endorsed, followed
     * and recommended flags as booleans, from an HP object into the model. Each of the six fields
     * is set only when its key passes the check. When it is called twice on one model, the second
     * object overwrites only the fields it holds.
     */
    public void setFollowEndoser(JSONObject hp, HealthNetworkModel healthNetworkModel) {

        if (Utils.checkHasOrNull(hp, "followersCount")) {
            healthNetworkModel.setFollowersCount(hp.optString("followersCount"));
        }

        if (Utils.checkHasOrNull(hp, "followingCount")) {
            healthNetworkModel.setFollowingCount(hp.optString("followingCount"));
        }

        if (Utils.checkHasOrNull(hp, "endosersCount")) {
            healthNetworkModel.setEndosersCount(hp.optString("endosersCount"));
        }

        if (Utils.checkHasOrNull(hp, "endorsedByUser")) {
            // optBoolean accepts a JSON boolean or the strings "true"/"false" in any case, and
            // gives false for other values. The string comparison used for isItemLikedUser works
            // differently.
            healthNetworkModel.setEndorsedByUser(hp.optBoolean("endorsedByUser"));
        }

        if (Utils.checkHasOrNull(hp, "followedByUser")) {
            healthNetworkModel.setFollowedByUser(hp.optBoolean("followedByUser"));
        }

        if (Utils.checkHasOrNull(hp, "recommendedByUser")) {
            healthNetworkModel.setRecommendedByUser(hp.optBoolean("recommendedByUser"));
        }
    }

    /**
     * The parser's callback contract; one of its two methods is called synchronously from the
     * parser's constructor.
     */
    public interface ResponseParsingListener {
        /**
         * Receives the parser's own list in timeLineItems order. It carries no per-item error
         * details, because any exception sends the call to parsingFail instead.
         */
        void parsingSuccess(ArrayList<HealthNetworkModel> networkModels);

        /**
         * Called with the fixed string "Error" after any exception during parsing; no model list
         * comes with it.
         */
        void parsingFail(String error);
    }
}
