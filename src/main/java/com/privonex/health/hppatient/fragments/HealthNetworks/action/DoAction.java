/*
 * Sends a user's actions on health network items (view, like or unlike, share, recommend, follow
 * or unfollow) to the server as URL requests through FetchCachedResponse. Each live response or
 * live error goes to the one DoActionListener set on this instance. Every action except viewItem
 * first checks a static flag of its own kind, drops the call while that flag is set, sets it, and
 * clears it again in the live success or error callback. The cache callbacks are empty, so only
 * live results reach the listener, and the listener should be set before an action is started.
 * goToDrProfile opens the doctor profile screen without any request.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.action;

import android.content.Intent;
import android.net.Uri;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

import java.util.ArrayList;

public class DoAction implements AppConstant {
    BaseActivity activity;
    DoActionListener doActionListener;
    /**
     * These flags are static, so they are shared by every DoAction instance: a like still pending
     * from one screen blocks a like started from another screen until its callback runs.
     */
    public static boolean shareActionRunning = false;
    public static boolean likeActionRunning = false;
    public static boolean commentActionRunning = false;
    public static boolean followActionRunning = false;
    public static boolean recommendActionRunning = false;

    public DoAction(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnActionListener(DoActionListener doActionListener) {
        this.doActionListener = doActionListener;
    }


    /**
     * No running flag guards this call, so repeated calls each send a request. The URL is VIEWITEM
     * + "nodeId=<user node>&itemId=<itemId>", with itemId appended as given and not encoded.
     */
    public void viewItem(String itemId, final int layoutPosition) {
        String url = ApiConstant.VIEWITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + itemId;
        Log.v("LOG", "01092015 " + " URL VIEWITEM  " + url);

        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
        cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String stringResponseError) {
                if (doActionListener != null) {
                    doActionListener.onActionFail(stringResponseError);
                }

            }

            @Override
            public void responseFromCache(String stringResponse) {
            }

            private void parseApiResponse(String stringResponse) {
                Log.v("LOG", "01092015 " + " responseFromLive VIEWITEM  " + stringResponse);
                if (doActionListener != null) {
                    doActionListener.onActionSuccess(stringResponse);
                }
            }
        });
    }

    /**
     * A true unlikeToggle sends the unlike URL, and false sends the like URL. Both cases record a
     * MixPanel entry with the screen fixed to "Home Dashboard". Only a like also tracks the
     * stream-liked analytics event, with status as type and fromWhichScreen as origin.
     */
    public void doLike(boolean unlikeToggle, final String nodeId, final String eventTitle, final String status, final String fromWhichScreen) {
        // While a like or unlike is pending, the call returns with no request and no listener
        // call.
        if (likeActionRunning) {
        } else {
            // This branch runs only while the flag is false, so the flip always sets it to true.
            likeActionRunning = !likeActionRunning;
            if (unlikeToggle) {
                String[][] attributes = {
                        {"type", activity.getResources().getString(R.string.Unlike_on_a_stream_item)},
                        {"Screen from where it is done", "Home Dashboard"},
                        {"Item Id", nodeId}
                };
                activity.setMixPanelEntry(attributes);
            } else {
                String[][] attributes = {
                        {"type", activity.getResources().getString(R.string.Liked_a_stream_item)},
                        {"Screen from where it is done", "Home Dashboard"},
                        {"Item Id", nodeId}
                };
                activity.setMixPanelEntry(attributes);
                activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_LIKED)
                        .put(AnalyticsProperties.PROPERTY_ID, nodeId)
                        .put(AnalyticsProperties.PROPERTY_TYPE, status)
                        .put(AnalyticsProperties.PROPERTY_FROM, fromWhichScreen)
                        .track();
            }
            String url = "";
            if (unlikeToggle)
                //Unlike case
                url = ApiConstant.UNLIKEITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + nodeId;
            else
                url = ApiConstant.LIKEITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + nodeId;

            FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
            cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromLive(String response) {
                    // The flag is cleared by flipping, so it returns to false only because exactly
                    // one of the two live callbacks runs per request.
                    likeActionRunning = !likeActionRunning;
                    if (doActionListener != null) {
                        doActionListener.onActionSuccess(response);
                    }
                }

                @Override
                public void responseFromLiveError(String stringResponseError) {
                    likeActionRunning = !likeActionRunning;
                    if (doActionListener != null) {
                        doActionListener.onActionFail(stringResponseError);
                    }

                }

                @Override
                public void responseFromCache(String stringResponse) {
                }

            });

        }
    }

    /**
     * ORGANIZATIONTYPE is "1" when the item name equals "HP" in any case, for example "hp", and
     * "0" otherwise. The name must be non-null.
     */
    public void goToDrProfile(HealthNetworkModel item) {
        Intent doctorProfileScreen = new Intent(activity, DoctorsProfile.class);
        doctorProfileScreen.putExtra("NODEID", item.getNodeId());
        if (item.getName().equalsIgnoreCase("HP")) {
            doctorProfileScreen.putExtra("ORGANIZATIONTYPE", "1");
        } else {
            doctorProfileScreen.putExtra("ORGANIZATIONTYPE", "0");
        }
        activity.startActivity(doctorProfileScreen);
    }

    /**
     * The share UI is launched through Utils.shareData before the SHARE_ITEM request is sent. The
     * server request therefore goes out whatever the user then does in the share UI, and the flag
     * guards against a second tap until the live result arrives.
     */
    public void doShare(String itemId, final HealthNetworkModel item, final String fromWhichScreen) {
        if (shareActionRunning) {
            return;
        } else {
            shareActionRunning = !shareActionRunning;
            activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_SHARED)
                    .put(AnalyticsProperties.PROPERTY_ID, itemId)
                    .put(AnalyticsProperties.PROPERTY_TYPE, Utils.getBlogTypeForAnalytics(item))
                    .put(AnalyticsProperties.PROPERTY_FROM, fromWhichScreen)
                    .track();
            String packageName = activity.getPackageName();

            String title = item.getTitle();
            String postSnippet = item.getPostSnippet();
            String linkStr = activity.getString(R.string.app_download_link);
            ArrayList<Uri> imageUri = new ArrayList<Uri>();
            // Up to three URIs are collected, one from each non-empty field among the snippet, the
            // image detail and the content image, in that order.
            if (item.getPostSnippet() != null && item.getPostSnippet().length() != 0) {
                imageUri.add(Uri.parse(item.getPostSnippet()));
            }
            if (item.getImageDet() != null && item.getImageDet().length() != 0) {
                imageUri.add(Uri.parse(item.getImageDet()));

            }
            if (item.getContentImage() != null && item.getContentImage().length() != 0) {
                imageUri.add(Uri.parse(item.getContentImage()));
            }
            String shareTextContent = "";
            // With a URL the text is snippet, blank line, URL, blank line, the "Shared via" line,
            // then the download link. Without a URL the URL and its blank line are left out.
            if (item.getUrl() != null && item.getUrl().length() != 0) {
                shareTextContent = postSnippet + "\n\n" + item.getUrl() + "\n\n" + "Shared via the ContinuousCare app" + "\n" + linkStr;
            } else {
                shareTextContent = postSnippet + "\n\n" + "Shared via the ContinuousCare app" + "\n" + linkStr;
            }
            Utils.shareData(activity, title, shareTextContent, imageUri);
            String url = ApiConstant.SHARE_ITEM + "nodeId=" + AppPreference.getUserNodeId(activity) + "&itemId=" + itemId;
            FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
            cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromLive(String response) {
                    shareActionRunning = !shareActionRunning;
                    if (doActionListener != null) {
                        doActionListener.onActionSuccess(response);
                    }
                }

                @Override
                public void responseFromLiveError(String stringResponseError) {
                    shareActionRunning = !shareActionRunning;
                    if (doActionListener != null) {
                        doActionListener.onActionFail(stringResponseError);
                    }

                }

                @Override
                public void responseFromCache(String stringResponse) {
                }

            });

        }
    }

    /**
     * The comment goes into the query percent-encoded.
     */
    public void doRecommendNode(String nodeId, String recommendComment) {
        if (recommendActionRunning) {
            return;
        }
        // Only the comment is percent-encoded, for example "Great doctor" becomes
        // "Great%20doctor". The two node ids are appended as given.
        recommendActionRunning = !recommendActionRunning;

        String url = ApiConstant.RECOMMEND_NODE + "recommendationMadeByNodeId=" + AppPreference.getUserNodeId(activity) + "&recommendationReceivedByNodeId=" + nodeId + "&recommendComment=" + Uri.encode(recommendComment);
        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, url, false, activity.getProgressViewLayout());
        cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String response) {
                recommendActionRunning = !recommendActionRunning;
                if (doActionListener != null) {
                    doActionListener.onActionSuccess(response);
                }
            }

            @Override
            public void responseFromLiveError(String stringResponseError) {
                recommendActionRunning = !recommendActionRunning;
                if (doActionListener != null) {
                    doActionListener.onActionFail(stringResponseError);
                }

            }

            @Override
            public void responseFromCache(String stringResponse) {
            }

        });

    }

    /**
     * A toggleState of "FOLLOW" in any case sends FOLLOW_NODE, and any other value sends
     * UN_FOLLOW_NODE. toggleState must be non-null.
     */
    public void doFollowNode(String nodeId, String toggleState) {
        if (followActionRunning)
            return;
        followActionRunning = !followActionRunning;
        String followUrl = "";
        if (toggleState.equalsIgnoreCase("FOLLOW")) {
            followUrl = ApiConstant.FOLLOW_NODE + "followedByNodeId=" + AppPreference.getUserNodeId(activity) + "&followedNodeId=" + nodeId;
        } else {
            followUrl = ApiConstant.UN_FOLLOW_NODE + "followedByNodeId=" + AppPreference.getUserNodeId(activity) + "&followedNodeId=" + nodeId;
        }


        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, followUrl, false, activity.getProgressViewLayout());
        cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {


            @Override
            public void responseFromLive(String response) {
                followActionRunning = !followActionRunning;
                if (doActionListener != null) {
                    doActionListener.onActionSuccess(response);
                }
            }

            @Override
            public void responseFromLiveError(String stringResponseError) {
                followActionRunning = !followActionRunning;
                if (doActionListener != null) {
                    doActionListener.onActionFail(stringResponseError);
                }
            }

            @Override
            public void responseFromCache(String stringResponse) {
            }

        });
    }

    /**
     * onActionSuccess gets the raw live response string. onActionFail gets the error string passed
     * to responseFromLiveError.
     */
    public interface DoActionListener {
        void onActionSuccess(String response);

        void onActionFail(String response);
    }

}
