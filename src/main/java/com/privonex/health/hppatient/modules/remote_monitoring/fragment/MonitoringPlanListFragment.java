/*
 * Lists the user's monitoring package subscriptions and reacts to the buttons on each row. init
 * wires one list into the adapter and sets up the empty state. Every onResume calls
 * getAllMonitoringPlan, which refills that same list from the cached and live replies and
 * refreshes the view. The adapter reports row actions back through the listener methods here. Each
 * of these opens a tracker screen, a dashboard screen or the plan detail screen, or shows a
 * learn-more dialog.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanHealthTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetAllContinuousCarePackagesForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitoringPlanListFragment extends Fragment implements MonitoringPlanListAdapter.OnClickingButtonsListener {

    private VerticalListView verticalListView;
    /**
     * This is the list handed to the adapter in init. It is only ever cleared and refilled in
     * place, never reassigned.
     */
    private List<CCPackageSubscriptionModel> subscriptions;

    public MonitoringPlanListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_monitoring_plan_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, so each return to this screen asks for the list again.
        getAllMonitoringPlan();
    }

    /**
     * Opens the log-and-graph screen for one tracker, marked as monitored and passing the
     * tracker's name, id and attachment flag as extras.
     */
    public void onClickingTracker(MyTrackerModel model) {
        Intent intent = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
        intent.putExtra("TYPE", model.getName());
        intent.putExtra("ISMONITORED", true);
        intent.putExtra("TRACKER_ID", model.getId());
        intent.putExtra("HAS_ATTACHMENT", model.getHasAttachment());
        getActivity().startActivity(intent);
    }

    /**
     * Uses the same "1" (model) and "2" (package id) extra keys that the monitoring fragments
     * read.
     */
    public void onClickingTracker(CCPackageModel model) {
        Intent intent = new Intent(getActivity(), MonitoringPlanHealthTrackersActivity.class);
        intent.putExtra("1", model);
        intent.putExtra("2", model.getCcPackageId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onClickingViewLog(CCPackageModel packageModel) {
        // A missing or destroyed activity means there is nothing to launch from, so the tap is
        // dropped.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }else {
            Intent intent = new Intent(getActivity(), NewRemoteMonitoringOnDashboard.class);
            // This sends the same target and extras as onClickingUpdateTracker, so both buttons
            // open the same dashboard for the package.
            intent.putExtra("1", packageModel);
            intent.putExtra("2", packageModel.getCcPackageId());
            startActivity(intent);
        }
    }

    @Override
    public void onClickingLearnMore(CCPackageModel packageModel) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        Activity mActivity = getActivity();
        // The dialog takes parallel arrays: the entries are title, description, negative button
        // text and positive button text, and titleColor gives each one's colour at the same index.
        String[] title = {mActivity.getString(R.string.monitoring_plan_listing_learn_more_dialog_title),
                mActivity.getString(R.string.monitoring_plan_listing_learn_more_dialog_desc),
                mActivity.getString(R.string.monitoring_plan_listing_learn_more_dialog_negative),
                mActivity.getString(R.string.monitoring_plan_listing_learn_more_dialog_positive)};
        int[] titleColor = {Utils.getColor(mActivity, R.color.app_label_color),
                Utils.getColor(mActivity, R.color.app_label_color_secondary),
                Utils.getColor(mActivity, R.color.app_label_color),
                Utils.getColor(mActivity, R.color.app_label_color)};

        // Both button callbacks are empty, so a tap on either button has no effect here.
        FourViewCustomDialog dialog = new FourViewCustomDialog(mActivity, title, titleColor, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
            }
        });
        // A transparent window background lets the dialog's own layout define its visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The activity is checked again just before show, because the dialog is bound to it.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        } else {
            dialog.show();
        }
    }

    @Override
    public void onClickingUpdateTracker(CCPackageModel packageModel) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }else {
            Intent intent = new Intent(getActivity(), NewRemoteMonitoringOnDashboard.class);
            intent.putExtra("1", packageModel);
            intent.putExtra("2", packageModel.getCcPackageId());
            startActivity(intent);
        }
    }

    @Override
    public void onClickingPlanInfo(CCPackageModel packageModel) {
        Intent intent = new Intent(getActivity(), MonitoringPlanDetailActivity.class);
        // Only the model is passed under "1", with no separate id extra, unlike the other launches
        // here.
        intent.putExtra("1", packageModel);
        startActivity(intent);
    }

    private void init(View view) {
        verticalListView = view.findViewById(R.id.verticalListView);
        subscriptions = new ArrayList<>();
        // The adapter receives this fragment as its click listener, together with the shared list,
        // which is empty until the first reply arrives.
        verticalListView.setAdapter(new MonitoringPlanListAdapter(this, subscriptions));
        verticalListView.setEmptyCaseImage(R.drawable.monitoring_log_empty_case_icon);

        // Three string ids are given for the empty state: two lines of text and a button label.
        // The button itself is hidden on the next line.
        verticalListView.setInfoText(new int[]{R.string.monitoring_plan_listing_empty_case_text_1,
                R.string.monitoring_plan_listing_empty_case_text_2,
                R.string.monitoring_plan_listing_empty_case_button_text});
        verticalListView.getDoActionButtonVList().setVisibility(View.GONE);
    }

    public void getAllMonitoringPlan() {
        // Only the auth token is appended, so the request is scoped to the signed-in user.
        String url = ApiConstant.GET_ALL_CONTINUOUSCARE_PACKAGES_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity());

        // The host activity must be a BaseActivity, or this cast fails.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());

        // The auth token is left out of the log
        Log.v("LOG", "url " + ApiConstant.GET_ALL_CONTINUOUSCARE_PACKAGES_FOR_USER);

        // Cached and live replies are parsed the same way, so the live reply overwrites the cached
        // list when it arrives. Errors leave the list unchanged.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String volleyError) {

            }

            private void parseResponse(String response) {
                try {
                    GetAllContinuousCarePackagesForUserResponseModel model = AppController.getObjectMapper().readValue(response, GetAllContinuousCarePackagesForUserResponseModel.class);
                    // A null or false status leaves the current rows as they are.
                    if (model.getStatus() != null && model.getStatus()) {
                        // The check sits before any view work, because a reply can arrive after
                        // the activity has been destroyed.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        // The list is refilled in place so the adapter keeps the same instance. A
                        // successful reply without a subscription list empties it.
                        subscriptions.clear();
                        if (model.getCcPackageSubscriptionList() != null) {
                            subscriptions.addAll(model.getCcPackageSubscriptionList());
                        }
                        // The view is refreshed only after the list holds the full new contents.
                        verticalListView.notifyDataSetChanged();
                    }
                } catch (IOException e) {
                    // A reply that fails to map is only printed, and the list keeps its previous
                    // rows.
                    e.printStackTrace();
                }
            }
        });
    }
}
