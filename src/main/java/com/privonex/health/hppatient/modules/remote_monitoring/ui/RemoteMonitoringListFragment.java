/*
 * Shows the user's active monitoring plan subscriptions as a list. When the view is created, it
 * sets up the list view with an adapter over a model list, then requests the subscriptions through
 * FetchCachedResponse with the auth token in the URL. Whether the reply comes from the cache or
 * from the live request, parseResponse turns the JSON into one header row followed by one row per
 * subscription, then tells the list view to refresh. callDetailView opens
 * RemoteMonitoringDetailView for a result and keeps the index of the row it was given.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.RemoteMonitoringAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.RemoteMonitoringModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is active monitoring listing main class.
 *
 */
public class RemoteMonitoringListFragment extends Fragment implements JSONConstant {

    VerticalListView listView;
    /**
     * Backing list handed to the adapter in init; parseResponse clears and refills it, so it must
     * exist before the first response is parsed.
     */
    ArrayList<RemoteMonitoringModel> remoteMonitoringModels;
    View progressViewLayout;
    RemoteMonitoringAdapter remoteMonitoringAdapter;
    /**
     * Request code passed to startActivityForResult when the detail screen is opened, so its
     * result can be told apart from other activity results.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Index of the row last sent to the detail screen; written by callDetailView, starts at 0.
     */
    int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static RemoteMonitoringListFragment newInstance() {
        return new RemoteMonitoringListFragment();
    }

    /**
     * Order matters here: the model list and adapter are created first, and the fetch is started
     * only at the end, so a response that arrives from the cache finds both in place.
     */
    private void init(View rootView) {
        listView = (VerticalListView) rootView.findViewById(R.id.listView);
        listView.setInfoText(new int[]{R.string.remote_monitoring_empty_text_1, R.string.remote_monitoring_empty_text_2, R.string.remote_monitoring_empty_buton_text});
        listView.setMinCount(0);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        remoteMonitoringModels = new ArrayList<>();
        remoteMonitoringAdapter = new RemoteMonitoringAdapter(getActivity(), remoteMonitoringModels, listView.getListViewCustom());
        listView.setAdapter(remoteMonitoringAdapter);
        // isRefresh true asks FetchCachedResponse to refresh, and showDialog false means no
        // progress dialog is requested for this first load.
        callRemoteMonitoringList(true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        View rootView = inflater.inflate(R.layout.activity_remote_monitoring_list_activity, container, false);
        init(rootView);
        setAction();
        return rootView;
    }

    /**
     * Launches the detail screen with the given model under the "MODEL" extra and the request code
     * above.
     */
    public void callDetailView(RemoteMonitoringModel remoteMonitoringModel, int position) {
        Intent detailIntent = new Intent(getActivity(), RemoteMonitoringDetailView.class);
        detailIntent.putExtra("MODEL", remoteMonitoringModel);
        startActivityForResult(detailIntent, ACTIVITY_RESULT_CODE);
        // The index is saved on the fragment after the launch call, so it is available once the
        // detail screen returns.
        this.position = position;
    }

    private void setAction() {
        listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {
            }
        });
        listView.setIsEmptyListener(new VerticalListView.ArrayListEmptyListener() {
            @Override
            public void getIsEmpty(boolean isEmptyArray) {
            }
        });
    }

    /**
     * Builds the request URL by appending the user's auth token as a query parameter. showDialog
     * and progressViewLayout go to the FetchCachedResponse constructor, and isRefresh goes to
     * getCachedResponse.
     */
    public void callRemoteMonitoringList(boolean isRefresh, boolean showDialog) {
        String url = ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity());
        // the token is left out of the log
        Log.v("LOG", "28Dec2015 URl " + ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, showDialog, progressViewLayout);
        // Cached and live replies go through the same parser, so either one rebuilds the list; a
        // live error reaches an empty handler, and the list keeps whatever it last showed.
        fetchCachedResponse.getCachedResponse(isRefresh, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "28Dec2015 responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "28Dec2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Turns one JSON reply into list rows, mutating remoteMonitoringModels in place and then
     * asking the list view to refresh.
     */
    private void parseResponse(String jString) {
        try {
            JSONObject jsonObject = new JSONObject(jString);
            // A reply without a status key is ignored entirely, so the current rows stay and no
            // refresh is triggered.
            if (!jsonObject.has("status")) {
                return;
            }
            // Alias of the same parsed object; the reads below go through it.
            JSONObject cachedJsonObject = jsonObject;
            // The list is emptied only when status is true; with status false, nothing is removed
            // before new rows are added.
            if (jsonObject.optBoolean("status")) {
                remoteMonitoringModels.clear();
            }
            if (Utils.checkHasOrNull(cachedJsonObject, "ccPackageSubscriptionList")) {
                // getJSONArray throws JSONException if the value is not an array. The catch below
                // then skips the rest, including notifyDataSetChanged, although the list may
                // already have been cleared.
                JSONArray ccPackageSubscriptionListArray = cachedJsonObject.getJSONArray("ccPackageSubscriptionList");

                // The section header row, view type "1", is added only when there is at least one
                // subscription, so an empty array yields no rows at all.
                if (ccPackageSubscriptionListArray.length() > 0) {
                    RemoteMonitoringModel remoteMonitoringModel = new RemoteMonitoringModel();
                    remoteMonitoringModel.setViewType("1");
                    remoteMonitoringModel.setViewTypeTitle("Active Monitoring Plans");
                    remoteMonitoringModels.add(remoteMonitoringModel);
                }

                // Each subscription becomes one row of view type "2". Every field is copied only
                // when Utils.checkHasOrNull passes for its key; otherwise the model keeps its
                // default for that field.
                for (int i = 0; i < ccPackageSubscriptionListArray.length(); i++) {
                    RemoteMonitoringModel remoteMonitoringModel = new RemoteMonitoringModel();
                    remoteMonitoringModel.setViewType("2");

                    JSONObject eachCCPackageSubscriptionModelJsonObj = ccPackageSubscriptionListArray.optJSONObject(i);
                    if (Utils.checkHasOrNull(eachCCPackageSubscriptionModelJsonObj, "id")) {
                        //id
                        remoteMonitoringModel.setId(eachCCPackageSubscriptionModelJsonObj.optString("id"));
                    }

                    if (Utils.checkHasOrNull(eachCCPackageSubscriptionModelJsonObj, "lastRenewed")) {
                        //last renewed
                        remoteMonitoringModel.setLastRenewed(eachCCPackageSubscriptionModelJsonObj.optString("lastRenewed"));
                    }

                    if (Utils.checkHasOrNull(eachCCPackageSubscriptionModelJsonObj, "nextRenewal")) {
                        //next renewal
                        remoteMonitoringModel.setNextRenewal(eachCCPackageSubscriptionModelJsonObj.optString("nextRenewal"));
                    }

                    // Package details come from the nested continuousCarePackage object. If that
                    // check fails, the row still carries the id and renewal dates read from the
                    // subscription itself.
                    if (Utils.checkHasOrNull(eachCCPackageSubscriptionModelJsonObj, "continuousCarePackage")) {
                        //continuous care package object
                        JSONObject eachCCPackageModelJsonObj = eachCCPackageSubscriptionModelJsonObj.optJSONObject("continuousCarePackage");
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "ccPackageId")) {
                            //cc_package_id
                            remoteMonitoringModel.setCcPackageId(eachCCPackageModelJsonObj.optString("ccPackageId"));
                        }

                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "name")) {
                            //name
                            remoteMonitoringModel.setName(eachCCPackageModelJsonObj.optString("name"));
                        }

                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "description")) {
                            //description
                            remoteMonitoringModel.setDescription(eachCCPackageModelJsonObj.optString("description"));
                        }

                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "additionalInfo")) {
                            //additional info
                            remoteMonitoringModel.setAdditionalInfo(eachCCPackageModelJsonObj.optString("additionalInfo"));
                        }
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "validFrom")) {
                            //valid from
                            remoteMonitoringModel.setValidFrom(eachCCPackageModelJsonObj.optString("validFrom"));
                        }
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "validTill")) {
                            //valid till
                            remoteMonitoringModel.setValidTill(eachCCPackageModelJsonObj.optString("validTill"));
                        }
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "packageStatus")) {
                            //packageStatus
                            remoteMonitoringModel.setPackageStatus(eachCCPackageModelJsonObj.optString("packageStatus"));
                        }
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "packageStatusId")) {
                            //packageStatusId
                            remoteMonitoringModel.setPackageStatusId(eachCCPackageModelJsonObj.optString("packageStatusId"));
                        }
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "termsAndInstructions")) {
                            //package terms and instruction
                            remoteMonitoringModel.setTermsAndInstructions(eachCCPackageModelJsonObj.optString("termsAndInstructions"));
                        }
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "thumbnailUrl")) {
                            //thumbnail url
                            remoteMonitoringModel.setThumbnailUrl(eachCCPackageModelJsonObj.optString("thumbnailUrl"));
                        }
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "trackables")) {
                            // getJSONArray throws JSONException when trackables is not an array,
                            // which aborts the whole parse through the outer catch.
                            JSONArray trackablesJSONArray = eachCCPackageModelJsonObj.getJSONArray("trackables");
                            String trackableName = "";
                            if (trackablesJSONArray.length() > 0) {
                                for (int j = 0; j < trackablesJSONArray.length(); j++) {
                                    JSONObject eachTrackableObject = trackablesJSONArray.optJSONObject(j);
                                    if (Utils.checkHasOrNull(eachTrackableObject, "trackable")) {
                                        JSONObject trackableObj = eachTrackableObject.optJSONObject("trackable");
                                        if (Utils.checkHasOrNull(trackableObj, "name")) {
                                            // Each name is prefixed with "| " and followed by a
                                            // space. For example, names Pulse and Weight build "|
                                            // Pulse | Weight ", which is 17 characters.
                                            trackableName = trackableName + "| " + trackableObj.optString("name") + " ";
                                        }
                                    }
                                }
                            }
                            // Trimming drops the leading "| " and the trailing space: substring(2,
                            // 16) on the example gives "Pulse | Weight". The length check keeps an
                            // empty string out of substring(2, -1), which would throw
                            // StringIndexOutOfBoundsException, an exception the JSONException
                            // catch does not handle.
                            if (trackableName.length() > 3) {
                                trackableName = trackableName.substring(2, trackableName.length() - 1);
                            }
                            // Set even when no trackable had a name, in which case the empty
                            // string is stored.
                            remoteMonitoringModel.setTrackables(trackableName);
                        }

                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "trialPeriod")) {
                            //trialPeriod
                            remoteMonitoringModel.setTrialPeriod(eachCCPackageModelJsonObj.optString("trialPeriod"));
                        }

                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "trialType")) {
                            //trialType
                            remoteMonitoringModel.setTrialType(eachCCPackageModelJsonObj.optString("trialType"));
                        }
                        // Only the organization's name is kept on the model.
                        if (Utils.checkHasOrNull(eachCCPackageModelJsonObj, "organization")) {
                            JSONObject organizationObj = eachCCPackageModelJsonObj.optJSONObject("organization");
                            if (Utils.checkHasOrNull(organizationObj, "name")) {
                                remoteMonitoringModel.setOrganization(organizationObj.optString("name"));
                            }
                        }
                    }
                    // Added after all its fields are filled, so rows follow the order of the
                    // server array after the header.
                    remoteMonitoringModels.add(remoteMonitoringModel);

                }
            }
            // Runs once after the whole array is read, so each successfully parsed response
            // refreshes the view a single time.
            listView.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same layout reference that callRemoteMonitoringList hands to FetchCachedResponse
     * as its progress view.
     */
    public View getProgressView() {
        return progressViewLayout;
    }
}
