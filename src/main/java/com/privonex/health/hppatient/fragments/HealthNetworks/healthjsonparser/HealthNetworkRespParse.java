/*
 * Turns a JSON timeline response into a list of HealthNetworkModel rows and reports the outcome to
 * a ResponseParsingListener. All the work happens inside the constructor: it stores the text and
 * the listener, creates the result list and calls parse. parse reads the envelope, walks
 * response.timeLineItems, and for each entry picks a branch from its action, or from its type when
 * there is no action. Each accepted entry yields one model tagged with a type code of "1", "2" or
 * "3" that records which kind of branch built it. The follow and endorsement fields shared by
 * several branches are copied through setFollowEndoser. Each construction ends in exactly one
 * callback: parsingFail when an exception other than a per-entry JSONException escapes, and
 * parsingSuccess otherwise, even when no entry was kept.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.healthjsonparser;

import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one response. parse is private and is reached only from the constructor,
 * and results build up in networkModels, so each new response needs a new instance.
 */
public class HealthNetworkRespParse {

	/**
	 * Raw JSON text as passed to the constructor. parse works from its own argument, not from this
	 * field.
	 */
	String response;
	/**
	 * Receives one model per accepted entry, in array order. On success the listener gets this
	 * same list instance, so later changes made through either reference show through the other.
	 */
	ArrayList<HealthNetworkModel> networkModels;
	/**
	 * Callback target, invoked from inside the constructor. If it is null, a NullPointerException
	 * is raised when parsing finishes, on both the success path and the failure path.
	 */
	ResponseParsingListener responseParsingListener;

	/**
	 * Parsing runs synchronously, so the listener is called before the constructor returns and
	 * before the caller holds the new object.
	 */
	public HealthNetworkRespParse(String response,
			ResponseParsingListener responseParsingListener) {
		this.response = response;
		this.responseParsingListener = responseParsingListener;
		// Must exist before parse runs, because every accepted entry is added here and
		// parsingSuccess hands this list out.
		networkModels = new ArrayList<HealthNetworkModel>();
		// Fires exactly one listener callback before returning.
		parse(response);

	}

	/**
	 * Receives the result of one parse. Both methods run on whichever thread constructs the
	 * parser.
	 */
	public interface ResponseParsingListener {

		/**
		 * Called once with every model that was built, in timeline order. The list can be empty
		 * when status is not "0", when timeLineItems is absent, or when every entry was skipped.
		 */
		public void parsingSuccess(ArrayList<HealthNetworkModel> networkModels);

		/**
		 * Called with the fixed text "Error" when an exception other than a per-entry
		 * JSONException reaches the outer handler in parse. Models built before the failure are
		 * not delivered.
		 */
		public void parsingFail(String string);
	}

	/**
	 * Reads status, response and timeLineItems, then classifies each entry. Entries that have an
	 * action key go through the action chain, and every path there ends in continue, so they never
	 * reach the type chain below it. Entries without action are matched on type POST, ARTICLE or
	 * HEALTH_TIP. A JSONException inside one entry drops only that entry, while any other
	 * exception aborts the whole parse.
	 */
	private void parse(String response) {

		try {
			String status = "";
			// Stays null when timeLineItems is missing or is rejected by Utils.checkHasOrNull. The
			// loop is then skipped and the parse succeeds with an empty list.
			JSONArray timeLineItemsArray = null;
			// Text that is not valid JSON throws JSONException here, which the outer catch turns
			// into parsingFail("Error"). For example, the input abc never reaches the status
			// check.
			JSONObject jsonItem = new JSONObject(response);

			// Without a status key, or with any value other than "0", no entry is read, yet
			// parsingSuccess is still called with an empty list. For example, {"status":"1"}
			// reports success with zero models.
			if (jsonItem.has("status")) {
				status = jsonItem.optString("status");
				// The comparison uses the text form and ignores case, so both the string "0" and a
				// numeric 0 read through optString pass.
				if (status.equalsIgnoreCase("0")) {
					// getJSONObject throws when response is missing or is not an object. That
					// exception escapes to the outer catch and ends in parsingFail.
					JSONObject responseObj = jsonItem
							.getJSONObject("response");
					if (Utils.checkHasOrNull(responseObj, "timeLineCount"))
						responseObj.optInt("timeLineCount");
					// The array is read only when the key passes Utils.checkHasOrNull.
					// getJSONArray still throws if the value is not an array, and that fails the
					// whole parse.
					if (Utils.checkHasOrNull(responseObj, "timeLineItems"))
						timeLineItemsArray = responseObj
								.getJSONArray("timeLineItems");

					if (timeLineItemsArray != null) {
						// Entries are visited in index order and models are appended in that
						// order. A skipped entry leaves no gap in the list.
						for (int i = 0; i < timeLineItemsArray.length(); i++) {

							// The try is scoped to one entry, so a JSONException, such as a
							// required actedNode or node that is missing, discards only that
							// entry. Each branch adds its model only as its last step, so a
							// half-filled model is never kept.
							try {
								// Items with an action are activity entries; only known actions are kept
								if (timeLineItemsArray.getJSONObject(i).has(
										"action")) {
									// First AGREE case: an AGREE entry that carries repostComment
									// is built as type "3". This test runs before the HEALTH_TIP
									// test, so an AGREE HEALTH_TIP entry that has repostComment
									// lands here and not in the next branch. action is compared
									// ignoring case, so agree in lower case also qualifies.
									if (timeLineItemsArray.getJSONObject(i)
											.optString("action")
											.equalsIgnoreCase("AGREE")
											&& timeLineItemsArray.getJSONObject(
													i).has("repostComment")) {

										// Type "3" is shared by the branches for AGREE or COMMENT
										// with repostComment, for REPOST, and for LIKE with
										// parentItemId. Each of them takes the acting profile from
										// actedNode.HP and a second profile from node.HP.
										HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
										timeLineAdapModel.setType("3");

										// The has-action test has already passed, but the value is
										// copied only when Utils.checkHasOrNull also accepts it.
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"action"))
											timeLineAdapModel
													.setAction(timeLineItemsArray
															.getJSONObject(i)
															.optString("action"));
										// Required: getJSONObject throws JSONException when
										// actedNode or its HP object is absent, and the per-entry
										// catch then drops the entry.
										JSONObject actedNodeObject = timeLineItemsArray
												.getJSONObject(i).getJSONObject(
														"actedNode");

										JSONObject actedNodeHp = actedNodeObject
												.getJSONObject("HP");

										// The acting profile's image and name fill the primary
										// profile fields. node.HP further down supplies the
										// secondary ones.
										timeLineAdapModel
												.setProfileImg((actedNodeHp
														.optString("profileImg")));
										timeLineAdapModel
												.setName(actedNodeHp
														.optString("name"));
										// title is copied with optString, so it becomes an empty
										// string when absent. The type "2" branches copy title
										// only when the key is present.
										timeLineAdapModel
												.setTitle(timeLineItemsArray
														.getJSONObject(i)
														.optString("title"));

										// isItemLikedUser is read as text and compared with TRUE
										// ignoring case. Any other text sets false, and an absent
										// key leaves the model's flag untouched.
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"isItemLikedUser")) {

											if (timeLineItemsArray
													.getJSONObject(i)
													.getString(
															"isItemLikedUser")
													.equalsIgnoreCase("TRUE")) {
												timeLineAdapModel
														.setIsItemLikedUser(true);
											} else {
												timeLineAdapModel
														.setIsItemLikedUser(false);
											}
										}

										// Assigned without a presence check, so the post type is
										// always set in this branch, to an empty string when type
										// is missing.
										timeLineAdapModel
												.setPoatType(timeLineItemsArray
														.getJSONObject(i)
														.optString("type"));
										if (timeLineItemsArray
												.getJSONObject(i).has("itemId"))
											timeLineAdapModel
													.setItemId(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"itemId"));

										// The url is stored and also written at verbose level
										// through Log.v.
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i), "url")) {
											timeLineAdapModel
													.setUrl(timeLineItemsArray
															.getJSONObject(i)
															.optString("url"));
											Log.v(
													"LOG",
													"22Jan2015 parser"
															+ timeLineAdapModel
																	.getUrl());
										}
										// In type "3" rows, nodeId comes from the entry itself.
										// The type "2" AGREE and COMMENT branches take it from
										// actedNode.HP instead.
										if (timeLineItemsArray
												.getJSONObject(i).has("nodeId"))
											timeLineAdapModel
													.setNodeId(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"nodeId"));
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"status"))
											timeLineAdapModel
													.setStatus(timeLineItemsArray
															.getJSONObject(i)
															.optString("status"));

										// node.HP is optional here. Its image and created time go
										// to the secondary fields profileImg2 and created2, its
										// counters go through setFollowEndoser, and its name
										// becomes author.
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"node")) {
											JSONObject nodeJson = timeLineItemsArray
													.getJSONObject(i)
													.optJSONObject("node");
											if (Utils.checkHasOrNull(
													nodeJson, "HP")) {
												JSONObject hpDetails = nodeJson
														.optJSONObject("HP");
												if (Utils.checkHasOrNull(
														hpDetails,
														"profileImg"))
													timeLineAdapModel
															.setProfileImg2(hpDetails
																	.optString("profileImg"));
												if (Utils.checkHasOrNull(
														hpDetails, "created"))
													timeLineAdapModel
															.setCreated2(hpDetails
																	.optString("created"));

												// In this layout the counters come from the node's
												// profile, not from the acting profile.
												setFollowEndoser(
														hpDetails,
														timeLineAdapModel);

												// author is read with optString, so an HP object
												// without name gives an empty author.
												timeLineAdapModel
														.setAuthor(hpDetails
																.optString("name"));
											}

										}

										// Counts are kept as strings in the form optString renders
										// them. For example, a likeCount of 5 is stored as "5".
										// Each count is set only when its key is present.
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"likeCount"))
											timeLineAdapModel
													.setLikeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"likeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"agreeCount"))
											timeLineAdapModel
													.setAgreeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"agreeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"commentCount"))
											timeLineAdapModel
													.setCommentCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"commentCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"shareCount"))
											timeLineAdapModel
													.setShareCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"shareCount"));
										// repostComment is always present here, because this
										// branch requires it.
										timeLineAdapModel
												.setRepostComment(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"repostComment"));
										if (timeLineItemsArray
												.getJSONObject(i).has("created")) {
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));
										}
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"modified"))
											timeLineAdapModel
													.setModified(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"modified"));

										// image goes to the detail image field. ARTICLE rows in
										// the type chain put image into the profile image instead.
										timeLineAdapModel
												.setImageDet(timeLineItemsArray
														.getJSONObject(i)
														.optString("image"));

										timeLineAdapModel
												.setPostSnippet(timeLineItemsArray
														.getJSONObject(i)
														.optString("postSnippet"));

										// Adding and continuing here skips the remaining action
										// tests and the type chain for this entry.
										networkModels.add(timeLineAdapModel);
										continue;
									} else if (timeLineItemsArray
											.getJSONObject(i)
											.optString("action")
											.equalsIgnoreCase("AGREE")
											&& timeLineItemsArray.getJSONObject(
													i)
													.optString("type")
													.equalsIgnoreCase(
															"HEALTH_TIP")) {

										// Second AGREE case, reached only without repostComment:
										// an AGREE entry whose type is HEALTH_TIP, compared
										// ignoring case, is built as type "2". For example,
										// {"action":"AGREE","type":"HEALTH_TIP"} fails the
										// previous test because it has no repostComment, and it is
										// handled here. The title is logged at verbose level
										// first.
										Log.v("LOG",
												"12Oct2015 AGREE type HEALTH_TIP "
														+ timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"title"));

										// This type "2" row takes the acting name from
										// actedNode.HP, but the profile image and counters come
										// from node.HP further down.
										HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
										timeLineAdapModel.setType("2");
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"action"))
											timeLineAdapModel
													.setAction(timeLineItemsArray
															.getJSONObject(i)
															.optString("action"));

										if (timeLineItemsArray
												.getJSONObject(i).has("title"))
											timeLineAdapModel
													.setTitle(timeLineItemsArray
															.getJSONObject(i)
															.optString("title"));

										if (timeLineItemsArray
												.getJSONObject(i).has(
														"isItemLikedUser")) {

											if (timeLineItemsArray
													.getJSONObject(i)
													.getString(
															"isItemLikedUser")
													.equalsIgnoreCase("TRUE")) {
												timeLineAdapModel
														.setIsItemLikedUser(true);
											} else {
												timeLineAdapModel
														.setIsItemLikedUser(false);
											}
										}

										if (timeLineItemsArray
												.getJSONObject(i).has(
														"postSnippet"))
											timeLineAdapModel
													.setPostSnippet(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"postSnippet"));

										// author is copied from the entry, and no HP name
										// overwrites it in this branch.
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"author"))
											timeLineAdapModel
													.setAuthor(timeLineItemsArray
															.getJSONObject(i)
															.optString("author"));

										// actedNode is optional at this point, unlike in the type
										// "3" branches. Without it, name stays unset.
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"actedNode")) {
											JSONObject actedNodeJson = timeLineItemsArray
													.getJSONObject(i)
													.optJSONObject("actedNode");
											if (Utils.checkHasOrNull(
													actedNodeJson, "HP")) {
												JSONObject hpDetails = actedNodeJson
														.optJSONObject("HP");
												if (Utils.checkHasOrNull(
														hpDetails, "name"))
													timeLineAdapModel
															.setName(hpDetails
																	.optString("name"));
											}

										}

										if (timeLineItemsArray
												.getJSONObject(i).has("created")) {
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));
										}
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"modified"))
											timeLineAdapModel
													.setModified(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"modified"));
										if (timeLineItemsArray
												.getJSONObject(i).has("itemId"))
											timeLineAdapModel
													.setItemId(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"itemId"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i), "url")) {
											timeLineAdapModel
													.setUrl(timeLineItemsArray
															.getJSONObject(i)
															.optString("url"));
											Log.v(
													"LOG",
													"22Jan2015 parser"
															+ timeLineAdapModel
																	.getUrl());
										}

										// nodeId is read from the acting profile's HP object, and
										// only when both actedNode and its HP pass
										// Utils.checkHasOrNull.
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"actedNode")
												&& Utils.checkHasOrNull(
														timeLineItemsArray
																.getJSONObject(
																		i)
																.optJSONObject(
																		"actedNode"),
														"HP"))
											timeLineAdapModel.setNodeId(timeLineItemsArray
													.getJSONObject(i)
													.optJSONObject("actedNode")
													.optJSONObject("HP")
													.optString("nodeId"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"status"))
											timeLineAdapModel
													.setStatus(timeLineItemsArray
															.getJSONObject(i)
															.optString("status"));

										if (timeLineItemsArray
												.getJSONObject(i).has("likeCount"))
											timeLineAdapModel
													.setLikeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"likeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"agreeCount"))
											timeLineAdapModel
													.setAgreeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"agreeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"commentCount"))
											timeLineAdapModel
													.setCommentCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"commentCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"shareCount"))
											timeLineAdapModel
													.setShareCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"shareCount"));
										// In this branch the entry's image is stored as the
										// content image and, further down, also as the detail
										// image.
										if (timeLineItemsArray
												.getJSONObject(i).has("image"))
											timeLineAdapModel
													.setContentImage(timeLineItemsArray
															.getJSONObject(i)
															.optString("image"));
										// The branch was chosen because type equals HEALTH_TIP, so
										// this copy always runs here.
										if (timeLineItemsArray
												.getJSONObject(i).has("type"))
											timeLineAdapModel
													.setPoatType(timeLineItemsArray
															.getJSONObject(i)
															.optString("type"));
										// node.HP is required even though actedNode was optional
										// above. getJSONObject throws when either node or its HP
										// is missing, and the whole entry is dropped.
										JSONObject nodeObject = timeLineItemsArray
												.getJSONObject(i).getJSONObject(
														"node");
										JSONObject nodeHp = nodeObject
												.getJSONObject("HP");
										// The profile image shown for this row comes from the
										// node's profile, not from actedNode.
										timeLineAdapModel
												.setProfileImg(nodeHp
														.optString("profileImg"));

										setFollowEndoser(nodeHp,
												timeLineAdapModel);

										// image also feeds the detail image, in addition to the
										// content image set above.
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"image"))

											timeLineAdapModel
													.setImageDet(timeLineItemsArray
															.getJSONObject(i)
															.optString("image"));
										networkModels.add(timeLineAdapModel);
										continue;
									} else if (timeLineItemsArray
											.getJSONObject(i)
											.optString("action")
											.equalsIgnoreCase("AGREE")) {

										// Third AGREE case: every remaining AGREE entry, whatever
										// its type, becomes a type "2" row. The title is logged
										// first.
										Log.v("LOG",
												"12Oct2015 AGREE  "
														+ timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"title"));

										HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
										timeLineAdapModel.setType("2");
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"action"))
											timeLineAdapModel
													.setAction(timeLineItemsArray
															.getJSONObject(i)
															.optString("action"));

										if (timeLineItemsArray
												.getJSONObject(i).has("title"))
											timeLineAdapModel
													.setTitle(timeLineItemsArray
															.getJSONObject(i)
															.optString("title"));

										if (timeLineItemsArray
												.getJSONObject(i).has(
														"isItemLikedUser")) {

											if (timeLineItemsArray
													.getJSONObject(i)
													.getString(
															"isItemLikedUser")
													.equalsIgnoreCase("TRUE")) {
												timeLineAdapModel
														.setIsItemLikedUser(true);
											} else {
												timeLineAdapModel
														.setIsItemLikedUser(false);
											}
										}

										if (timeLineItemsArray
												.getJSONObject(i).has(
														"postSnippet"))
											timeLineAdapModel
													.setPostSnippet(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"postSnippet"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"author"))
											timeLineAdapModel
													.setAuthor(timeLineItemsArray
															.getJSONObject(i)
															.optString("author"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"actedNode")) {
											JSONObject actedNodeJson = timeLineItemsArray
													.getJSONObject(i)
													.optJSONObject("actedNode");
											if (Utils.checkHasOrNull(
													actedNodeJson, "HP")) {
												JSONObject hpDetails = actedNodeJson
														.optJSONObject("HP");
												if (Utils.checkHasOrNull(
														hpDetails, "name"))
													timeLineAdapModel
															.setName(hpDetails
																	.optString("name"));
											}

										}

										if (timeLineItemsArray
												.getJSONObject(i).has("created")) {
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));
										}
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"modified"))
											timeLineAdapModel
													.setModified(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"modified"));
										if (timeLineItemsArray
												.getJSONObject(i).has("itemId"))
											timeLineAdapModel
													.setItemId(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"itemId"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i), "url")) {
											timeLineAdapModel
													.setUrl(timeLineItemsArray
															.getJSONObject(i)
															.optString("url"));
											Log.v(
													"LOG",
													"22Jan2015 parser"
															+ timeLineAdapModel
																	.getUrl());
										}

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"actedNode")
												&& Utils.checkHasOrNull(
														timeLineItemsArray
																.getJSONObject(
																		i)
																.optJSONObject(
																		"actedNode"),
														"HP"))
											timeLineAdapModel.setNodeId(timeLineItemsArray
													.getJSONObject(i)
													.optJSONObject("actedNode")
													.optJSONObject("HP")
													.optString("nodeId"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"status"))
											timeLineAdapModel
													.setStatus(timeLineItemsArray
															.getJSONObject(i)
															.optString("status"));

										if (timeLineItemsArray
												.getJSONObject(i).has("likeCount"))
											timeLineAdapModel
													.setLikeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"likeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"agreeCount"))
											timeLineAdapModel
													.setAgreeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"agreeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"commentCount"))
											timeLineAdapModel
													.setCommentCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"commentCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"shareCount"))
											timeLineAdapModel
													.setShareCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"shareCount"));
										// This case reads the contentImage key for the content
										// image, whereas the HEALTH_TIP case reads image.
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"contentImage"))
											timeLineAdapModel
													.setContentImage(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"contentImage"));
										if (timeLineItemsArray
												.getJSONObject(i).has("type"))
											timeLineAdapModel
													.setPoatType(timeLineItemsArray
															.getJSONObject(i)
															.optString("type"));
										// The post type decides where the profile image comes
										// from. For ARTICLE, the entry's image becomes the profile
										// image and node is not read. For POST, node.HP supplies
										// the profile image and counters, and image goes to the
										// detail image. Any other type leaves the profile image
										// unset. For example, an AGREE on an ARTICLE with an image
										// shows that image as its picture.
										if (timeLineAdapModel.getPoatType()
												.equalsIgnoreCase("ARTICLE")) {
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"image"))
												timeLineAdapModel
														.setProfileImg(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"image"));

										} else if (timeLineAdapModel
												.getPoatType()
												.equalsIgnoreCase("POST")) {

											// Required for POST: a missing node or node.HP throws
											// JSONException and drops the entry.
											JSONObject nodeObject = timeLineItemsArray
													.getJSONObject(i)
													.getJSONObject("node");
											JSONObject nodeHp = nodeObject
													.getJSONObject("HP");
											timeLineAdapModel
													.setProfileImg(nodeHp
															.optString("profileImg"));

											setFollowEndoser(nodeHp,
													timeLineAdapModel);

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"image"))

												timeLineAdapModel
														.setImageDet(timeLineItemsArray
																.getJSONObject(
																		i)
																.optString(
																		"image"));
										}
										// The row is added whatever the post type, even when
										// neither ARTICLE nor POST matched.
										networkModels.add(timeLineAdapModel);
										continue;
									}

									else if (timeLineItemsArray
											.getJSONObject(i)
											.optString("action")
											.equalsIgnoreCase("REPOST")) {
										// REPOST entries are built as type "3" in the same layout
										// as the AGREE-with-repostComment case. Here repostComment
										// is not required: optString makes it an empty string when
										// it is absent.
										HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
										timeLineAdapModel.setType("3");
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"action"))
											timeLineAdapModel
													.setAction(timeLineItemsArray
															.getJSONObject(i)
															.optString("action"));

										// actedNode.HP is mandatory here as well, and an entry
										// without it is dropped.
										JSONObject actedNodeObject = timeLineItemsArray
												.getJSONObject(i).getJSONObject(
														"actedNode");

										JSONObject actedNodeHp = actedNodeObject
												.getJSONObject("HP");

										timeLineAdapModel
												.setProfileImg((actedNodeHp
														.optString("profileImg")));
										timeLineAdapModel
												.setName(actedNodeHp
														.optString("name"));
										timeLineAdapModel
												.setTitle(timeLineItemsArray
														.getJSONObject(i)
														.optString("title"));

										if (timeLineItemsArray
												.getJSONObject(i).has(
														"isItemLikedUser")) {

											if (timeLineItemsArray
													.getJSONObject(i)
													.getString(
															"isItemLikedUser")
													.equalsIgnoreCase("TRUE")) {
												timeLineAdapModel
														.setIsItemLikedUser(true);
											} else {
												timeLineAdapModel
														.setIsItemLikedUser(false);
											}
										}

										timeLineAdapModel
												.setPoatType(timeLineItemsArray
														.getJSONObject(i)
														.optString("type"));
										if (timeLineItemsArray
												.getJSONObject(i).has("itemId"))
											timeLineAdapModel
													.setItemId(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"itemId"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i), "url")) {
											timeLineAdapModel
													.setUrl(timeLineItemsArray
															.getJSONObject(i)
															.optString("url"));
											Log.v(
													"LOG",
													"22Jan2015 parser"
															+ timeLineAdapModel
																	.getUrl());
										}
										if (timeLineItemsArray
												.getJSONObject(i).has("nodeId"))
											timeLineAdapModel
													.setNodeId(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"nodeId"));
										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"status"))
											timeLineAdapModel
													.setStatus(timeLineItemsArray
															.getJSONObject(i)
															.optString("status"));

										if (Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"node")) {
											JSONObject nodeJson = timeLineItemsArray
													.getJSONObject(i)
													.optJSONObject("node");
											if (Utils.checkHasOrNull(
													nodeJson, "HP")) {
												JSONObject hpDetails = nodeJson
														.optJSONObject("HP");
												if (Utils.checkHasOrNull(
														hpDetails,
														"profileImg"))
													timeLineAdapModel
															.setProfileImg2(hpDetails
																	.optString("profileImg"));
												if (Utils.checkHasOrNull(
														hpDetails, "created"))
													timeLineAdapModel
															.setCreated2(hpDetails
																	.optString("created"));

												setFollowEndoser(
														hpDetails,
														timeLineAdapModel);

												timeLineAdapModel
														.setAuthor(hpDetails
																.optString("name"));
											}

										}

										if (timeLineItemsArray
												.getJSONObject(i).has(
														"likeCount"))
											timeLineAdapModel
													.setLikeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"likeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"agreeCount"))
											timeLineAdapModel
													.setAgreeCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"agreeCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"commentCount"))
											timeLineAdapModel
													.setCommentCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"commentCount"));
										if (timeLineItemsArray
												.getJSONObject(i).has(
														"shareCount"))
											timeLineAdapModel
													.setShareCount(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"shareCount"));
										// created is copied without a presence check, so it
										// becomes an empty string when the entry has none.
										timeLineAdapModel
												.setCreated(timeLineItemsArray
														.getJSONObject(i)
														.optString("created"));
										timeLineAdapModel
												.setRepostComment(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"repostComment"));

										// image goes to the detail image, as in the other type "3"
										// branches.
										timeLineAdapModel
												.setImageDet(timeLineItemsArray
														.getJSONObject(i)
														.optString("image"));
										timeLineAdapModel
												.setCreated(timeLineItemsArray
														.getJSONObject(i)
														.optString("created"));

										timeLineAdapModel
												.setPostSnippet(timeLineItemsArray
														.getJSONObject(i)
														.optString("postSnippet"));
										networkModels.add(timeLineAdapModel);
										continue;
									}

									else if (timeLineItemsArray
											.getJSONObject(i)
											.optString("action")
											.equalsIgnoreCase("LIKE")) {

										// LIKE entries split on parentItemId. Without it, as
										// judged by Utils.checkHasOrNull, the entry becomes a type
										// "2" row. With it, the entry becomes a type "3" row built
										// like a repost. For example,
										// {"action":"LIKE","parentItemId":42} goes to the else
										// branch below.
										if (!Utils.checkHasOrNull(
												timeLineItemsArray
														.getJSONObject(i),
												"parentItemId")) {
											HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
											timeLineAdapModel.setType("2");
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"action"))
												timeLineAdapModel
														.setAction(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"action"));

											// The acting profile can be under HP or under PATIENT,
											// and HP wins when both are present. getJSONObject is
											// used after the presence checks, so a value that is
											// not an object throws JSONException and drops the
											// entry.
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"actedNode")) {
												if (Utils.checkHasOrNull(
														timeLineItemsArray
																.getJSONObject(
																		i)
																.getJSONObject(
																		"actedNode"),
														"HP")) {
													timeLineAdapModel
															.setName(timeLineItemsArray
																	.getJSONObject(
																			i)
																	.getJSONObject(
																			"actedNode")
																	.getJSONObject(
																			"HP")
																	.optString(
																			"name"));
												}

												else if (Utils
														.checkHasOrNull(
																timeLineItemsArray
																		.getJSONObject(
																				i)
																		.getJSONObject(
																				"actedNode"),
																"PATIENT")) {
													timeLineAdapModel
															.setName(timeLineItemsArray
																	.getJSONObject(
																			i)
																	.getJSONObject(
																			"actedNode")
																	.getJSONObject(
																			"PATIENT")
																	.optString(
																			"name"));
												}
											}

											timeLineAdapModel
													.setTitle(timeLineItemsArray
															.getJSONObject(i)
															.optString("title"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"isItemLikedUser")) {

												if (timeLineItemsArray
														.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
												{
													timeLineAdapModel.setIsItemLikedUser(true);
												} else {
													timeLineAdapModel.setIsItemLikedUser(false);
												}
											}

											// The detail image is first set from contentImage
											// through optString, so it holds an empty string when
											// contentImage is absent. The guarded copy further
											// down sets it again when the key passes the check.
											timeLineAdapModel
													.setImageDet(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"contentImage"));

											// author comes straight from the entry and is not
											// replaced by a profile name in this branch.
											timeLineAdapModel
													.setAuthor(timeLineItemsArray
															.getJSONObject(i)
															.optString("author"));

											timeLineAdapModel
													.setPoatType(timeLineItemsArray
															.getJSONObject(i)
															.optString("type"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"itemId"))
												timeLineAdapModel
														.setItemId(timeLineItemsArray
																.getJSONObject(
																		i)
																.optString(
																		"itemId"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"url")) {
												timeLineAdapModel
														.setUrl(timeLineItemsArray
																.getJSONObject(i)
																.optString("url"));
												Log.v(
														"LOG",
														"22Jan2015 parser"
																+ timeLineAdapModel
																		.getUrl());
											}

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"status"))
												timeLineAdapModel
														.setStatus(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"status"));

											// node.HP is optional and contributes only the
											// secondary image, the secondary created time and the
											// counters, not an author.
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"node")) {
												JSONObject nodeJson = timeLineItemsArray
														.getJSONObject(i)
														.optJSONObject("node");
												if (Utils.checkHasOrNull(
														nodeJson, "HP")) {
													JSONObject hpDetails = nodeJson
															.optJSONObject("HP");
													if (Utils.checkHasOrNull(
															hpDetails,
															"profileImg"))
														timeLineAdapModel
																.setProfileImg2(hpDetails
																		.optString("profileImg"));
													if (Utils.checkHasOrNull(
															hpDetails,
															"created"))
														timeLineAdapModel
																.setCreated2(hpDetails
																		.optString("created"));

													setFollowEndoser(
															hpDetails,
															timeLineAdapModel);

												}

											}

											// This second pass over actedNode fills the profile
											// image and nodeId, and refreshes the name, from HP
											// or, failing that, from PATIENT.
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"actedNode")) {
												if (Utils.checkHasOrNull(
														timeLineItemsArray
																.getJSONObject(
																		i)
																.getJSONObject(
																		"actedNode"),
														"HP")) {
													JSONObject hpDetails = timeLineItemsArray
															.getJSONObject(i)
															.getJSONObject(
																	"actedNode")
															.getJSONObject("HP");
													timeLineAdapModel
															.setName(hpDetails
																	.optString("name"));

													timeLineAdapModel
															.setProfileImg(hpDetails
																	.optString("profileImg"));

													timeLineAdapModel
															.setNodeId(hpDetails
																	.optString("nodeId"));
												}

												else if (Utils
														.checkHasOrNull(
																timeLineItemsArray
																		.getJSONObject(
																				i)
																		.getJSONObject(
																				"actedNode"),
																"PATIENT")) {
													JSONObject patDetails = timeLineItemsArray
															.getJSONObject(i)
															.getJSONObject(
																	"actedNode")
															.getJSONObject(
																	"PATIENT");
													timeLineAdapModel
															.setName(patDetails
																	.optString("name"));
													timeLineAdapModel
															.setProfileImg(patDetails
																	.optString("profileImg"));

													timeLineAdapModel
															.setNodeId(patDetails
																	.optString("nodeId"));
												}
											}

											// This runs after the actedNode pass, so an
											// entry-level image replaces the acting profile's
											// image. For example, with actedNode.HP.profileImg
											// a.png and image b.png, the row's profile image is
											// b.png.
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"image"))
												timeLineAdapModel
														.setProfileImg(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"image"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"contentImage"))
												timeLineAdapModel
														.setImageDet(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"contentImage"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"modified"))
												timeLineAdapModel
														.setModified(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"modified"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"likeCount"))
												timeLineAdapModel
														.setLikeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"likeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"agreeCount"))
												timeLineAdapModel
														.setAgreeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"agreeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"commentCount"))
												timeLineAdapModel
														.setCommentCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"commentCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"shareCount"))
												timeLineAdapModel
														.setShareCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"shareCount"));
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));
											// repostComment is copied even for this type "2" row,
											// and optString gives an empty string when it is
											// absent.
											timeLineAdapModel
													.setRepostComment(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"repostComment"));

											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));

											timeLineAdapModel
													.setPostSnippet(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"postSnippet"));

											// There is no continue here. Control falls through to
											// the continue after this if-else.
											networkModels
													.add(timeLineAdapModel);
										}

										else {
											// LIKE with parentItemId: built as type "3".
											// actedNode.HP is required, and an entry without it is
											// dropped.
											HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
											timeLineAdapModel.setType("3");
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"action"))
												timeLineAdapModel
														.setAction(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"action"));

											JSONObject actedNodeObject = timeLineItemsArray
													.getJSONObject(i)
													.getJSONObject("actedNode");

											JSONObject actedNodeHp = actedNodeObject
													.getJSONObject("HP");

											timeLineAdapModel
													.setProfileImg((actedNodeHp
															.optString("profileImg")));
											timeLineAdapModel
													.setName(actedNodeHp
															.optString("name"));
											// Unlike the other type "3" branches, author comes
											// from the entry, and node.HP below does not overwrite
											// it.
											timeLineAdapModel
													.setAuthor(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"author"));

											timeLineAdapModel
													.setTitle(timeLineItemsArray
															.getJSONObject(i)
															.optString("title"));

											timeLineAdapModel
													.setPoatType(timeLineItemsArray
															.getJSONObject(i)
															.optString("type"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"itemId"))
												timeLineAdapModel
														.setItemId(timeLineItemsArray
																.getJSONObject(
																		i)
																.optString(
																		"itemId"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"url")) {
												timeLineAdapModel
														.setUrl(timeLineItemsArray
																.getJSONObject(i)
																.optString("url"));
												Log.v(
														"LOG",
														"22Jan2015 parser"
																+ timeLineAdapModel
																		.getUrl());
											}

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"nodeId"))
												timeLineAdapModel
														.setNodeId(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"nodeId"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"status"))
												timeLineAdapModel
														.setStatus(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"status"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"node")) {
												JSONObject nodeJson = timeLineItemsArray
														.getJSONObject(i)
														.optJSONObject("node");
												if (Utils.checkHasOrNull(
														nodeJson, "HP")) {
													JSONObject hpDetails = nodeJson
															.optJSONObject("HP");
													if (Utils.checkHasOrNull(
															hpDetails,
															"profileImg"))
														timeLineAdapModel
																.setProfileImg2(hpDetails
																		.optString("profileImg"));
													if (Utils.checkHasOrNull(
															hpDetails,
															"created"))
														timeLineAdapModel
																.setCreated2(hpDetails
																		.optString("created"));

													setFollowEndoser(
															hpDetails,
															timeLineAdapModel);
												}

											}

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"likeCount"))
												timeLineAdapModel
														.setLikeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"likeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"agreeCount"))
												timeLineAdapModel
														.setAgreeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"agreeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"commentCount"))
												timeLineAdapModel
														.setCommentCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"commentCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"shareCount"))
												timeLineAdapModel
														.setShareCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"shareCount"));
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));
											timeLineAdapModel
													.setRepostComment(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"repostComment"));

											timeLineAdapModel
													.setImageDet(timeLineItemsArray
															.getJSONObject(i)
															.optString("image"));
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));

											timeLineAdapModel
													.setPostSnippet(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"postSnippet"));
											networkModels.add(timeLineAdapModel);
											continue;

										}
										continue;
									} else if (timeLineItemsArray
											.getJSONObject(i)
											.optString("action")
											.equalsIgnoreCase("COMMENT")) {

										// A COMMENT that carries repostComment becomes a type "3"
										// row, built the same way as the REPOST case.
										if (timeLineItemsArray
												.getJSONObject(i)
												.optString("action")
												.equalsIgnoreCase("COMMENT")
												&& timeLineItemsArray
														.getJSONObject(i).has(
																"repostComment")) {

											HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
											timeLineAdapModel.setType("3");
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"action"))
												timeLineAdapModel
														.setAction(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"action"));

											JSONObject actedNodeObject = timeLineItemsArray
													.getJSONObject(i)
													.getJSONObject("actedNode");

											JSONObject actedNodeHp = actedNodeObject
													.getJSONObject("HP");

											timeLineAdapModel
													.setProfileImg((actedNodeHp
															.optString("profileImg")));
											timeLineAdapModel
													.setName(actedNodeHp
															.optString("name"));
											timeLineAdapModel
													.setTitle(timeLineItemsArray
															.getJSONObject(i)
															.optString("title"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"isItemLikedUser")) {

												if (timeLineItemsArray
														.getJSONObject(i)
														.getString(
																"isItemLikedUser")
														.equalsIgnoreCase(
																"TRUE")) {
													timeLineAdapModel
															.setIsItemLikedUser(true);
												} else {
													timeLineAdapModel
															.setIsItemLikedUser(false);
												}
											}

											timeLineAdapModel
													.setPoatType(timeLineItemsArray
															.getJSONObject(i)
															.optString("type"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"itemId"))
												timeLineAdapModel
														.setItemId(timeLineItemsArray
																.getJSONObject(
																		i)
																.optString(
																		"itemId"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"url")) {
												timeLineAdapModel
														.setUrl(timeLineItemsArray
																.getJSONObject(i)
																.optString("url"));
												Log.v(
														"LOG",
														"22Jan2015 parser"
																+ timeLineAdapModel
																		.getUrl());
											}
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"nodeId"))
												timeLineAdapModel
														.setNodeId(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"nodeId"));
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"status"))
												timeLineAdapModel
														.setStatus(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"status"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"node")) {
												JSONObject nodeJson = timeLineItemsArray
														.getJSONObject(i)
														.optJSONObject("node");
												if (Utils.checkHasOrNull(
														nodeJson, "HP")) {
													JSONObject hpDetails = nodeJson
															.optJSONObject("HP");
													if (Utils.checkHasOrNull(
															hpDetails,
															"profileImg"))
														timeLineAdapModel
																.setProfileImg2(hpDetails
																		.optString("profileImg"));
													if (Utils.checkHasOrNull(
															hpDetails,
															"created"))
														timeLineAdapModel
																.setCreated2(hpDetails
																		.optString("created"));

													setFollowEndoser(
															hpDetails,
															timeLineAdapModel);

													// As in REPOST, node.HP's name becomes author. The
													// type "3" LIKE branch does not do this.
													timeLineAdapModel
															.setAuthor(hpDetails
																	.optString("name"));
												}

											}

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"likeCount"))
												timeLineAdapModel
														.setLikeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"likeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"agreeCount"))
												timeLineAdapModel
														.setAgreeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"agreeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"commentCount"))
												timeLineAdapModel
														.setCommentCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"commentCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"shareCount"))
												timeLineAdapModel
														.setShareCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"shareCount"));
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));
											timeLineAdapModel
													.setRepostComment(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"repostComment"));

											timeLineAdapModel
													.setImageDet(timeLineItemsArray
															.getJSONObject(i)
															.optString("image"));
											timeLineAdapModel
													.setCreated(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"created"));

											timeLineAdapModel
													.setPostSnippet(timeLineItemsArray
															.getJSONObject(i)
															.optString(
																	"postSnippet"));
											networkModels.add(timeLineAdapModel);
										}

										else if (timeLineItemsArray
												.getJSONObject(i)
												.optString("action")
												.equalsIgnoreCase("COMMENT")) {
											// This else-if repeats the outer COMMENT test, so
											// every COMMENT entry without repostComment lands here
											// as a type "2" row. The title is logged first.
											Log.v("LOG",
													"12Oct2015 COMMENT  "
															+ timeLineItemsArray
																	.getJSONObject(
																			i)
																	.optString(
																			"title"));

											HealthNetworkModel timeLineAdapModel = new HealthNetworkModel();
											timeLineAdapModel.setType("2");
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"action"))
												timeLineAdapModel
														.setAction(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"action"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"title"))
												timeLineAdapModel
														.setTitle(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"title"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"isItemLikedUser")) {

												if (timeLineItemsArray
														.getJSONObject(i)
														.getString(
																"isItemLikedUser")
														.equalsIgnoreCase(
																"TRUE")) {
													timeLineAdapModel
															.setIsItemLikedUser(true);
												} else {
													timeLineAdapModel
															.setIsItemLikedUser(false);
												}
											}

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"postSnippet"))
												timeLineAdapModel
														.setPostSnippet(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"postSnippet"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"author"))
												timeLineAdapModel
														.setAuthor(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"author"));

											// actedNode is optional here and supplies only the
											// name. A missing HP leaves name unset.
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"actedNode")) {
												JSONObject actedNodeJson = timeLineItemsArray
														.getJSONObject(i)
														.optJSONObject(
																"actedNode");
												if (Utils.checkHasOrNull(
														actedNodeJson, "HP")) {
													JSONObject hpDetails = actedNodeJson
															.optJSONObject("HP");
													if (Utils.checkHasOrNull(
															hpDetails, "name"))
														timeLineAdapModel
																.setName(hpDetails
																		.optString("name"));
												}

											}

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"created")) {
												timeLineAdapModel
														.setCreated(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"created"));
											}
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"modified"))
												timeLineAdapModel
														.setModified(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"modified"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"itemId"))
												timeLineAdapModel
														.setItemId(timeLineItemsArray
																.getJSONObject(
																		i)
																.optString(
																		"itemId"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"url")) {
												timeLineAdapModel
														.setUrl(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"url"));
												Log.v(
														"LOG",
														"22Jan2015 parser"
																+ timeLineAdapModel
																		.getUrl());
											}

											// nodeId is read from actedNode.HP, as in the type "2"
											// AGREE branches.
											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"actedNode")
													&& Utils.checkHasOrNull(
															timeLineItemsArray
																	.getJSONObject(
																			i)
																	.optJSONObject(
																			"actedNode"),
															"HP"))
												timeLineAdapModel
														.setNodeId(timeLineItemsArray
																.getJSONObject(i)
																.optJSONObject(
																		"actedNode")
																.optJSONObject(
																		"HP")
																.optString(
																		"nodeId"));

											if (Utils.checkHasOrNull(
													timeLineItemsArray
															.getJSONObject(i),
													"status"))
												timeLineAdapModel
														.setStatus(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"status"));

											if (timeLineItemsArray
													.getJSONObject(i).has(
															"likeCount"))
												timeLineAdapModel
														.setLikeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"likeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"agreeCount"))
												timeLineAdapModel
														.setAgreeCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"agreeCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"commentCount"))
												timeLineAdapModel
														.setCommentCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"commentCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"shareCount"))
												timeLineAdapModel
														.setShareCount(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"shareCount"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"contentImage"))
												timeLineAdapModel
														.setContentImage(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"contentImage"));
											if (timeLineItemsArray
													.getJSONObject(i).has(
															"type"))
												timeLineAdapModel
														.setPoatType(timeLineItemsArray
																.getJSONObject(i)
																.optString(
																		"type"));
											// Same post-type switch as the generic AGREE case,
											// except that a POST comment does not copy image into
											// the detail image.
											if (timeLineAdapModel
													.getPoatType()
													.equalsIgnoreCase("ARTICLE")) {
												if (timeLineItemsArray
														.getJSONObject(i)
														.has("image"))
													timeLineAdapModel
															.setProfileImg(timeLineItemsArray
																	.getJSONObject(
																			i)
																	.optString(
																			"image"));

											} else if (timeLineAdapModel
													.getPoatType()
													.equalsIgnoreCase("POST")) {

												// Required for POST comments: without node.HP the
												// entry is dropped.
												JSONObject nodeObject = timeLineItemsArray
														.getJSONObject(i)
														.getJSONObject("node");
												JSONObject nodeHp = nodeObject
														.getJSONObject("HP");
												timeLineAdapModel
														.setProfileImg(nodeHp
																.optString("profileImg"));

												setFollowEndoser(nodeHp,
														timeLineAdapModel);

											}
											networkModels.add(timeLineAdapModel);
										}
										// Both COMMENT shapes end here, so the entry never reaches
										// the type chain.
										continue;
									}
									// Catch-all for action values that match none of the tests
									// above. For example, an entry with action SHARE adds nothing
									// and skips the type chain, even if its type is POST.
									continue;

								}

								// Stays null for entries whose type is not POST, ARTICLE or
								// HEALTH_TIP, and the null check at the end then skips them.
								HealthNetworkModel healthNetworkModel = null;

								// Entries without an action are plain items. All three recognised
								// types become type "1" rows, with type compared ignoring case.
								if (timeLineItemsArray.getJSONObject(i)
										.optString("type")
										.equalsIgnoreCase("POST")) {

									healthNetworkModel = new HealthNetworkModel();

									healthNetworkModel.setType("1");

									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"action"))
										healthNetworkModel
												.setAction(timeLineItemsArray
														.getJSONObject(i)
														.optString("action"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("title"))
										healthNetworkModel
												.setTitle(timeLineItemsArray
														.getJSONObject(i)
														.optString("title"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("isItemLikedUser")) {

										if (timeLineItemsArray
												.getJSONObject(i)
												.getString("isItemLikedUser")
												.equalsIgnoreCase("TRUE")) {
											healthNetworkModel
													.setIsItemLikedUser(true);
										} else {
											healthNetworkModel
													.setIsItemLikedUser(false);
										}
									}

									if (timeLineItemsArray.getJSONObject(i)
											.has("postSnippet"))
										healthNetworkModel
												.setPostSnippet(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"postSnippet"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("created")) {
										healthNetworkModel
												.setCreated(timeLineItemsArray
														.getJSONObject(i)
														.optString("created"));

									}

									// For a POST, image goes to the detail image and contentImage
									// to the content image. ARTICLE uses image as the profile
									// image instead.
									if (timeLineItemsArray.getJSONObject(i)
											.has("image"))
										healthNetworkModel
												.setImageDet(timeLineItemsArray
														.getJSONObject(i)
														.optString("image"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("contentImage")) {
										healthNetworkModel
												.setContentImage(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"contentImage"));
									}
									if (timeLineItemsArray.getJSONObject(i)
											.has("itemId"))
										healthNetworkModel
												.setItemId(timeLineItemsArray
														.getJSONObject(i)
														.optString("itemId"));

									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"url")) {
										healthNetworkModel
												.setUrl(timeLineItemsArray
														.getJSONObject(i)
														.optString("url"));
										Log.v(
												"LOG",
												"22Jan2015 parser"
														+ healthNetworkModel
																.getUrl());
									}
									if (timeLineItemsArray.getJSONObject(i)
											.has("nodeId"))
										healthNetworkModel
												.setNodeId(timeLineItemsArray
														.getJSONObject(i)
														.optString("nodeId"));

									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"status"))
										healthNetworkModel
												.setStatus(timeLineItemsArray
														.getJSONObject(i)
														.optString("status"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("likeCount"))
										healthNetworkModel
												.setLikeCount(timeLineItemsArray
														.getJSONObject(i)
														.optString("likeCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("agreeCount"))
										healthNetworkModel
												.setAgreeCount(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"agreeCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("commentCount"))
										healthNetworkModel
												.setCommentCount(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"commentCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("shareCount"))
										healthNetworkModel
												.setShareCount(timeLineItemsArray
														.getJSONObject(i)
														.optString("shareCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("type"))
										healthNetworkModel
												.setPoatType(timeLineItemsArray
														.getJSONObject(i)
														.optString("type"));
									// node can hold an HP or an ORGANIZATION profile, and HP is
									// preferred. That profile's name, image and counters fill the
									// row. With neither present, nodeProfileJson stays null and
									// these fields are left unset.
									if (timeLineItemsArray.getJSONObject(i)
											.has("node")) {
										JSONObject nodeProfileJson = null;
										if (timeLineItemsArray
												.getJSONObject(i)
												.getJSONObject("node")
												.has("HP")) {
											JSONObject nodeObject = timeLineItemsArray
													.getJSONObject(i)
													.getJSONObject("node");
											nodeProfileJson = nodeObject
													.getJSONObject("HP");
										}

										else if (timeLineItemsArray
												.getJSONObject(i)
												.getJSONObject("node")
												.has("ORGANIZATION")) {
											JSONObject nodeObjectORG = timeLineItemsArray
													.getJSONObject(i)
													.getJSONObject("node");
											nodeProfileJson = nodeObjectORG
													.getJSONObject("ORGANIZATION");
										}
										if (nodeProfileJson != null) {
										healthNetworkModel
												.setName(nodeProfileJson
														.optString("name"));
										healthNetworkModel
												.setProfileImg(nodeProfileJson
														.optString("profileImg"));
										setFollowEndoser(nodeProfileJson,
												healthNetworkModel);
										}
									}

									// actedNode is read after node, so when both exist the acting
									// profile's name, image and counters replace the node's. For
									// example, node.HP.name A with actedNode.HP.name B gives the
									// name B. Once actedNode is present, its HP is required;
									// otherwise JSONException drops the entry.
									if (timeLineItemsArray.getJSONObject(i)
											.has("actedNode")) {
										JSONObject actedNodeObject = timeLineItemsArray
												.getJSONObject(i)
												.getJSONObject("actedNode");
										JSONObject actedNodeHp = actedNodeObject
												.getJSONObject("HP");

										healthNetworkModel
												.setName(actedNodeHp
														.optString("name"));
										healthNetworkModel
												.setProfileImg(actedNodeHp
														.optString("profileImg"));

										setFollowEndoser(actedNodeHp,
												healthNetworkModel);
									}

								} else if (timeLineItemsArray.getJSONObject(i)
										.optString("type")
										.equalsIgnoreCase("ARTICLE")) {
									// ARTICLE rows show the entry's image as the profile image and
									// the entry's author as the name. node.HP contributes only the
									// counters.
									healthNetworkModel = new HealthNetworkModel();

									healthNetworkModel.setType("1");
									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"action"))
										healthNetworkModel
												.setAction(timeLineItemsArray
														.getJSONObject(i)
														.optString("action"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("title"))
										healthNetworkModel
												.setTitle(timeLineItemsArray
														.getJSONObject(i)
														.optString("title"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("isItemLikedUser")) {

										if (timeLineItemsArray
												.getJSONObject(i)
												.getString("isItemLikedUser")
												.equalsIgnoreCase("TRUE")) {
											healthNetworkModel
													.setIsItemLikedUser(true);
										} else {
											healthNetworkModel
													.setIsItemLikedUser(false);
										}
									}

									if (timeLineItemsArray.getJSONObject(i)
											.has("postSnippet"))
										healthNetworkModel
												.setPostSnippet(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"postSnippet"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("created")) {
										healthNetworkModel
												.setCreated(timeLineItemsArray
														.getJSONObject(i)
														.optString("created"));

									}

									if (timeLineItemsArray.getJSONObject(i)
											.has("image"))
										healthNetworkModel
												.setProfileImg(timeLineItemsArray
														.getJSONObject(i)
														.optString("image"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("contentImage")) {
										healthNetworkModel
												.setContentImage(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"contentImage"));
									}
									// Set without a presence check, so an ARTICLE without author
									// gets an empty name.
									healthNetworkModel
											.setName(timeLineItemsArray
													.getJSONObject(i)
													.optString("author"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("itemId"))
										healthNetworkModel
												.setItemId(timeLineItemsArray
														.getJSONObject(i)
														.optString("itemId"));

									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"url")) {
										healthNetworkModel
												.setUrl(timeLineItemsArray
														.getJSONObject(i)
														.optString("url"));
										Log.v(
												"LOG",
												"22Jan2015 parser"
														+ healthNetworkModel
																.getUrl());
									}

									if (timeLineItemsArray.getJSONObject(i)
											.has("nodeId"))
										healthNetworkModel
												.setNodeId(timeLineItemsArray
														.getJSONObject(i)
														.optString("nodeId"));
									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"status"))
										healthNetworkModel
												.setStatus(timeLineItemsArray
														.getJSONObject(i)
														.optString("status"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("likeCount"))
										healthNetworkModel
												.setLikeCount(timeLineItemsArray
														.getJSONObject(i)
														.optString("likeCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("agreeCount"))
										healthNetworkModel
												.setAgreeCount(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"agreeCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("commentCount"))
										healthNetworkModel
												.setCommentCount(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"commentCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("shareCount"))
										healthNetworkModel
												.setShareCount(timeLineItemsArray
														.getJSONObject(i)
														.optString("shareCount"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("type"))
										healthNetworkModel
												.setPoatType(timeLineItemsArray
														.getJSONObject(i)
														.optString("type"));
									// HP is required inside node. A node with only ORGANIZATION
									// throws JSONException here and drops the entry, unlike in the
									// POST branch.
									if (timeLineItemsArray.getJSONObject(i)
											.has("node")) {
										JSONObject nodeObject = timeLineItemsArray
												.getJSONObject(i)
												.getJSONObject("node");
										JSONObject nodeHp = nodeObject
												.getJSONObject("HP");

										setFollowEndoser(nodeHp,
												healthNetworkModel);

									}

								} else if (timeLineItemsArray.getJSONObject(i)
										.optString("type")
										.equalsIgnoreCase("HEALTH_TIP")) {
									// HEALTH_TIP rows take the name from author, the profile image
									// and counters from node.HP when node exists, and image as the
									// detail image.
									healthNetworkModel = new HealthNetworkModel();

									healthNetworkModel.setType("1");
									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"action"))
										healthNetworkModel
												.setAction(timeLineItemsArray
														.getJSONObject(i)
														.optString("action"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("title"))
										healthNetworkModel
												.setTitle(timeLineItemsArray
														.getJSONObject(i)
														.optString("title"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("isItemLikedUser")) {

										if (timeLineItemsArray
												.getJSONObject(i)
												.getString("isItemLikedUser")
												.equalsIgnoreCase("TRUE")) {
											healthNetworkModel
													.setIsItemLikedUser(true);
										} else {
											healthNetworkModel
													.setIsItemLikedUser(false);
										}
									}

									if (timeLineItemsArray.getJSONObject(i)
											.has("postSnippet"))
										healthNetworkModel
												.setPostSnippet(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"postSnippet"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("created")) {
										healthNetworkModel
												.setCreated(timeLineItemsArray
														.getJSONObject(i)
														.optString("created"));

									}

									if (timeLineItemsArray.getJSONObject(i)
											.has("contentImage")) {
										healthNetworkModel
												.setContentImage(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"contentImage"));
									}

									// author becomes the name unconditionally, so a tip without
									// author gets an empty name.
									healthNetworkModel
											.setName(timeLineItemsArray
													.getJSONObject(i)
													.optString("author"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("itemId"))
										healthNetworkModel
												.setItemId(timeLineItemsArray
														.getJSONObject(i)
														.optString("itemId"));

									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"url")) {
										healthNetworkModel
												.setUrl(timeLineItemsArray
														.getJSONObject(i)
														.optString("url"));
										Log.v(
												"LOG",
												"22Jan2015 parser"
														+ healthNetworkModel
																.getUrl());
									}

									if (timeLineItemsArray.getJSONObject(i)
											.has("nodeId"))
										healthNetworkModel
												.setNodeId(timeLineItemsArray
														.getJSONObject(i)
														.optString("nodeId"));

									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"status"))
										healthNetworkModel
												.setStatus(timeLineItemsArray
														.getJSONObject(i)
														.optString("status"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("likeCount"))
										healthNetworkModel
												.setLikeCount(timeLineItemsArray
														.getJSONObject(i)
														.optString("likeCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("agreeCount"))
										healthNetworkModel
												.setAgreeCount(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"agreeCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("commentCount"))
										healthNetworkModel
												.setCommentCount(timeLineItemsArray
														.getJSONObject(i)
														.optString(
																"commentCount"));
									if (timeLineItemsArray.getJSONObject(i)
											.has("shareCount"))
										healthNetworkModel
												.setShareCount(timeLineItemsArray
														.getJSONObject(i)
														.optString("shareCount"));

									if (timeLineItemsArray.getJSONObject(i)
											.has("type"))
										healthNetworkModel
												.setPoatType(timeLineItemsArray
														.getJSONObject(i)
														.optString("type"));
									// As in ARTICLE, a node without HP throws and the tip is
									// dropped.
									if (timeLineItemsArray.getJSONObject(i)
											.has("node")) {
										JSONObject nodeObject = timeLineItemsArray
												.getJSONObject(i)
												.getJSONObject("node");
										JSONObject nodeHp = nodeObject
												.getJSONObject("HP");
										healthNetworkModel
												.setProfileImg(nodeHp
														.optString("profileImg"));

										setFollowEndoser(nodeHp,
												healthNetworkModel);

									}

									// A tip's image goes to the detail image, whereas in an
									// ARTICLE it becomes the profile image.
									if (Utils.checkHasOrNull(
											timeLineItemsArray.getJSONObject(i),
											"image"))

										healthNetworkModel
												.setImageDet(timeLineItemsArray
														.getJSONObject(i)
														.optString("image"));

								}
								// Only entries matched by the type chain produce a model here.
								if (healthNetworkModel != null)
									networkModels.add(healthNetworkModel);
							} catch (JSONException e) {
								// Only this entry is lost, and the loop moves on to the next
								// index.
								e.printStackTrace();
							}
						}
					}

				}
			}

		} catch (Exception e) {
			// Catches everything else, including envelope failures and non-JSON exceptions from
			// any entry. Models collected so far are not passed to the listener.
			e.printStackTrace();
			responseParsingListener.parsingFail("Error");
			// Returning here keeps parsingSuccess from also firing.
			return;
		}

		// Reached whenever the envelope was readable, even when status was not "0" or no entry was
		// kept.
		responseParsingListener.parsingSuccess(networkModels);

	}

	/**
	 * Copies the follow and endorsement data from a profile object onto a model. Each key is
	 * copied only when Utils.checkHasOrNull accepts it, so a missing key leaves the model's
	 * earlier value in place. In the POST branch, node and then actedNode both pass through here,
	 * so a counter missing from actedNode keeps the node's value. Counts are stored as strings,
	 * for example followersCount 12 becomes "12".
	 */
	public void setFollowEndoser(JSONObject jObj,
			HealthNetworkModel mTimelineDet) {

		if (Utils.checkHasOrNull(jObj, "followersCount"))
			mTimelineDet.setFollowersCount(jObj
					.optString("followersCount"));
		if (Utils.checkHasOrNull(jObj, "followingCount"))
			mTimelineDet.setFollowingCount(jObj
					.optString("followingCount"));
		if (Utils.checkHasOrNull(jObj, "endosersCount"))
			mTimelineDet.setEndosersCount(jObj
					.optString("endosersCount"));
		// The three flags use optBoolean: true for a JSON true or the text true in any case, and
		// false for any other value.
		if (Utils.checkHasOrNull(jObj, "endorsedByUser"))
			mTimelineDet.setEndorsedByUser(jObj
					.optBoolean("endorsedByUser"));
		if (Utils.checkHasOrNull(jObj, "followedByUser"))
			mTimelineDet.setFollowedByUser(jObj
					.optBoolean("followedByUser"));
		if (Utils.checkHasOrNull(jObj, "recommendedByUser"))
			mTimelineDet.setRecommendedByUser(jObj
					.optBoolean("recommendedByUser"));

	}
}
