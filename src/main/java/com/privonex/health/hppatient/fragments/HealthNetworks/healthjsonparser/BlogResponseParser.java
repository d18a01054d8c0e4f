/*
 * Turns a JSON timeline response into a list of HealthNetworkModel items and reports the result
 * through a ResponseParsingListener. Parsing runs inside the constructor, so the listener is
 * called before the constructor returns and must be ready when the parser is created. Only items
 * whose type is POST in any letter case become models. Each field is copied when its key is
 * present, and the name, image and counters may come from nested node or actedNode objects, with
 * later sources overwriting earlier ones. A failure inside one item drops only that item, while a
 * failure outside the item loop reports parsingFail.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.healthjsonparser;

import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogResponseParser
{

	ResponseParsingListener responseParsingListener;
	/**
	 * Collects the parsed models; the list is passed to parsingSuccess as it is.
	 */
	ArrayList<HealthNetworkModel> networkModels;
	String response;
	public BlogResponseParser(String response , ResponseParsingListener responseParsingListener){
		this.response = response;
		this.responseParsingListener = responseParsingListener;
		this.networkModels = new ArrayList<>();
		parse(this.response);
	}
	/**
	 * Each parse ends in one of these calls: parsingFail with the text "Error", or parsingSuccess
	 * with the collected list.
	 */
	public interface ResponseParsingListener
	{
		void parsingSuccess(ArrayList<HealthNetworkModel> networkModels);
		void parsingFail(String error);
	}

	private void parse(String response)
	{
		try
		{
			// Invalid JSON throws here and reaches the outer catch, which calls parsingFail.
			JSONObject jsonObjectMain = new JSONObject(response);
			if (jsonObjectMain.has("status"))
			{
				Log.v("LOG","11Jan2018  has status" );
				String status = jsonObjectMain.optString("status");
				// If status is missing or holds any value other than "0", nothing is parsed and
				// the result is still parsingSuccess with an empty list.
				if(status.equalsIgnoreCase("0"))
				{
					Log.v("LOG","11Jan2018  has status \"0\"" );
					// getJSONObject throws if response is missing or is not an object, which also
					// ends in parsingFail.
					JSONObject jsonObjectResp = jsonObjectMain.getJSONObject("response");
					// The count is only logged; the number of models comes from timeLineItems.
					if(Utils.checkHasOrNull(jsonObjectResp, "timeLineCount"))
					{
						int finalTime = jsonObjectResp.optInt("timeLineCount");
						Log.v("LOG","11Jan2018  timeLineCountC " + finalTime);
					}
					JSONArray jsonArrayResp = null;
					if(Utils.checkHasOrNull(jsonObjectResp, "timeLineItems"))
					{
						jsonArrayResp = jsonObjectResp.getJSONArray("timeLineItems");
					}
					Log.v("LOG","11Jan2018  jsonArrayResp size " + (jsonArrayResp != null ? jsonArrayResp.length() : 0));
					// Without timeLineItems the loop is skipped and an empty list is reported as a
					// success.
					if(jsonArrayResp!=null)
					{
						for (int i = 0; i < jsonArrayResp.length(); i++)
						{
							HealthNetworkModel healthNetworkModel = null;
							// Because this try is per item, a JSONException drops only the current
							// item and the loop moves on to the next index.
							try
							{
								// Items of any other type, or with no type, are skipped.
								if(jsonArrayResp.getJSONObject(i).optString("type").equalsIgnoreCase("POST"))
								{
									Log.v("LOG","11Jan2018  -------POST--------- " + i);
									healthNetworkModel  = new HealthNetworkModel();
									// Every POST item gets model type "1"; setPoatType below keeps
									// the raw type string.
									healthNetworkModel.setType("1");
									Log.v("LOG","11Jan2018 setType 1");

									boolean hasAction = Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"action");
									if(hasAction)
									{
										Log.v("LOG","11Jan2018 checkHasOrNull action");
										healthNetworkModel.setAction(jsonArrayResp.getJSONObject(i).optString("action"));
									}
									if(jsonArrayResp.getJSONObject(i).has("title"))
									{
										healthNetworkModel.setTitle(jsonArrayResp.getJSONObject(i).optString("title"));
									}
									if(Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"isItemLikedUser"))
									{
										Log.v("LOG","11Jan2018 isItemLikedUser checkHasOrNull");
										String isitemLiked = jsonArrayResp.getJSONObject(i).getString("isItemLikedUser");
										// Only the string TRUE in any letter case marks the item
										// as liked; any other value, such as "false" or "yes",
										// sets false.
										if(isitemLiked.equalsIgnoreCase("TRUE"))
										{
											healthNetworkModel.setIsItemLikedUser(true);
										}
										else
										{
											healthNetworkModel.setIsItemLikedUser(false);
										}
									}
									if(jsonArrayResp.getJSONObject(i).has("postSnippet"))
									{
										healthNetworkModel.setPostSnippet(jsonArrayResp.getJSONObject(i).optString("postSnippet"));
									}
									if(jsonArrayResp.getJSONObject(i).has("post"))
									{
										healthNetworkModel.setPost(jsonArrayResp.getJSONObject(i).optString("post"));
									}
									if(jsonArrayResp.getJSONObject(i).has("created"))
									{
										healthNetworkModel.setCreated(jsonArrayResp.getJSONObject(i).optString("created"));
									}
									// The same contentImage value is stored twice, as the image
									// detail and as the content image.
									boolean hasContentImage = Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"contentImage");
									if(hasContentImage)
									{
										healthNetworkModel.setImageDet(jsonArrayResp.getJSONObject(i).optString("contentImage"));
									}
									if(Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"contentImage"))
									{
										healthNetworkModel.setContentImage(jsonArrayResp.getJSONObject(i).optString("contentImage"));
									}
									if(jsonArrayResp.getJSONObject(i).has("itemId"))
									{
										healthNetworkModel.setItemId(jsonArrayResp.getJSONObject(i).optString("itemId"));
									}
									if(Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"url"))
									{
										healthNetworkModel.setUrl(jsonArrayResp.getJSONObject(i).optString("url"));
										Log.v("LOG","22Jan2015 parser" + healthNetworkModel.getUrl());
									}
									if(Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"image"))
									{
										healthNetworkModel.setProfileImg(jsonArrayResp.getJSONObject(i).optString("image"));
									}
									// author fills both name and author. The node and actedNode
									// blocks further down may replace the name and profile image.
									if(Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"author"))
									{
										healthNetworkModel.setName(jsonArrayResp.getJSONObject(i).optString("author"));
										healthNetworkModel.setAuthor(jsonArrayResp.getJSONObject(i).optString("author"));
									}
									if(jsonArrayResp.getJSONObject(i).has("nodeId"))
									{
										healthNetworkModel.setNodeId(jsonArrayResp.getJSONObject(i).optString("nodeId"));
									}

									if(Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i),"status"))
									{
										healthNetworkModel.setStatus(jsonArrayResp.getJSONObject(i).optString("status"));
									}
									if(jsonArrayResp.getJSONObject(i).has("likeCount"))
									{
										healthNetworkModel.setLikeCount(jsonArrayResp.getJSONObject(i).optString("likeCount"));
									}

									if(jsonArrayResp.getJSONObject(i).has("agreeCount"))
									{
										healthNetworkModel.setAgreeCount(jsonArrayResp.getJSONObject(i).optString("agreeCount"));
									}
									if(jsonArrayResp.getJSONObject(i).has("commentCount"))
									{
										healthNetworkModel.setCommentCount(jsonArrayResp.getJSONObject(i).optString("commentCount"));
									}
									if(jsonArrayResp.getJSONObject(i).has("shareCount"))
									{
										healthNetworkModel.setShareCount(jsonArrayResp.getJSONObject(i).optString("shareCount"));
									}
									if(jsonArrayResp.getJSONObject(i).has("type"))
									{
										healthNetworkModel.setPoatType(jsonArrayResp.getJSONObject(i).optString("type"));
									}
									// An HP entry is chosen over ORGANIZATION. If neither is
									// present, the name, image and counters stay as copied above.
									boolean hasNode = Utils.checkHasOrNull(jsonArrayResp.getJSONObject(i), "node");
									if(hasNode)
									{
										JSONObject jsonObjectUser = null;
										if(jsonArrayResp.getJSONObject(i).getJSONObject("node").has("HP"))
										{
											jsonObjectUser = jsonArrayResp.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
										}
										else if(jsonArrayResp.getJSONObject(i).getJSONObject("node").has("ORGANIZATION"))
										{
											jsonObjectUser = jsonArrayResp.getJSONObject(i).getJSONObject("node").getJSONObject("ORGANIZATION");
										}
										if(jsonObjectUser != null)
										{
											healthNetworkModel.setName(jsonObjectUser.optString("name"));
											healthNetworkModel.setProfileImg(jsonObjectUser.optString("profileImg"));
											setFollowEndoser(jsonObjectUser,healthNetworkModel);
										}
									}
									// details of the acting user, when present, replace those taken above
									boolean acteduser = jsonArrayResp.getJSONObject(i).has("actedNode");
									if (acteduser)
									{
										// actedNode must contain HP, or getJSONObject throws and
										// the inner catch drops the whole item. For example,
										// author "A", node.HP.name "B" and actedNode.HP.name "C"
										// leave name "C" and author "A", because nothing here
										// overwrites author.
										JSONObject jsonObjectActed = jsonArrayResp.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
										healthNetworkModel.setName(jsonObjectActed.optString("name"));
										healthNetworkModel.setProfileImg(jsonObjectActed.optString("profileImg"));
										setFollowEndoser(jsonObjectActed, healthNetworkModel);
									}
									if(healthNetworkModel!=null)
									{
										networkModels.add(healthNetworkModel);
									}
								}
							}
							catch (JSONException e1)
							{
								e1.printStackTrace();
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception that escapes the item loop, including those from the top-level
			// lookups, lands here. The collected list is then never reported.
			e.printStackTrace();
			responseParsingListener.parsingFail("Error");
			return;
		}
		responseParsingListener.parsingSuccess(networkModels);
	}
	/**
	 * Copies the follower, following and endorser counts as strings, and the three by-user flags
	 * as booleans, from a node object into the model. Each value is set only when its key passes
	 * Utils.checkHasOrNull, so missing keys leave earlier model values unchanged. optBoolean gives
	 * false for any value it cannot read as a boolean.
	 */
	public void setFollowEndoser(JSONObject jsonObjectUser, HealthNetworkModel healthNetworkModel){
		boolean hasFollowersCount = Utils.checkHasOrNull(jsonObjectUser, "followersCount");
		if (hasFollowersCount)
		{
			healthNetworkModel.setFollowersCount(jsonObjectUser.optString("followersCount"));
		}
		boolean hasFollowingCount = Utils.checkHasOrNull(jsonObjectUser, "followingCount");
		if (hasFollowingCount)
		{
			healthNetworkModel.setFollowingCount(jsonObjectUser.optString("followingCount"));
		}
		boolean hasEndosersCount = Utils.checkHasOrNull(jsonObjectUser, "endosersCount");
		if (hasEndosersCount)
		{
			healthNetworkModel.setEndosersCount(jsonObjectUser.optString("endosersCount"));
		}
		boolean hasEndorsedByUser = Utils.checkHasOrNull(jsonObjectUser, "endorsedByUser");
		if (hasEndorsedByUser)
		{
			healthNetworkModel.setEndorsedByUser(jsonObjectUser.optBoolean("endorsedByUser"));
		}
		boolean hasFollowedByUser = Utils.checkHasOrNull(jsonObjectUser, "followedByUser");
		if (hasFollowedByUser)
		{
			healthNetworkModel.setFollowedByUser(jsonObjectUser.optBoolean("followedByUser"));
		}
		boolean hasRecommendedByUser = Utils.checkHasOrNull(jsonObjectUser, "recommendedByUser");
		if (hasRecommendedByUser)
		{
			healthNetworkModel.setRecommendedByUser(jsonObjectUser.optBoolean("recommendedByUser"));
		}
	}
}
