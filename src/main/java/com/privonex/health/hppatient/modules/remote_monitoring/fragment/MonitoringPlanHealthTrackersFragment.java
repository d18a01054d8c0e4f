/*
 * Shows the trackers of a monitoring plan subscription as a list below the plan header. It first
 * binds the package model passed in the arguments, then fetches the package details once and
 * rebinds on each successful cached or live reply. The adapter is built in init over the
 * monitoringTrackers list, and setValues clears and refills that same list, so the adapter keeps
 * seeing the current data. onViewCreated runs init before onActivityCreated calls setValues, which
 * makes the header and list exist by the time they are bound.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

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
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanTrackersAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitoringPlanHealthTrackersFragment extends Fragment {

    public static final String MONITORING_PACKAGE = "1";
    public static final String MONITORING_PACKAGE_ID = "2";
    private MonitoringPlanDetailHeader header;
    private VerticalListView verticalListView;
    /**
     * This list is shared with the adapter, so it must be changed in place and never replaced.
     */
    private List<MonitoredTrackablesModel> monitoringTrackers;
    private CCPackageModel packageModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_monitoring_plan_health_trackers, container, false);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty default is passed to getPackageDetailsForUser, which returns early, so no
        // request is made without an id.
        String packageid = "";
        if(getArguments() != null) {
            if (getArguments().getSerializable(MONITORING_PACKAGE_ID) != null) {
                packageid = getArguments().getString(MONITORING_PACKAGE_ID);

            }
            if (getArguments().getSerializable(MONITORING_PACKAGE) != null &&
                    getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
                packageModel = (CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE);
                // The model's id overrides the id argument. This line expects the cast model to be
                // non-null.
                packageid = packageModel.getCcPackageId();

            }
        }
        if (packageModel != null) {
            setValues(packageModel);
        }
        if (packageid != null) {
            getPackageDetailsForUser(packageid);
        }
    }

    private void setValues(CCPackageModel packageModel) {
        header.bindViewHolder(packageModel);
        // The list is cleared in place because the adapter holds this same list object.
        monitoringTrackers.clear();
        if (packageModel.getSubscription() != null &&
                packageModel.getSubscription().getTrackables() != null &&
                !packageModel.getSubscription().getTrackables().isEmpty()) {
            monitoringTrackers.addAll(packageModel.getSubscription().getTrackables());
            verticalListView.setVisibility(View.VISIBLE);
        } else {
            verticalListView.setVisibility(View.GONE);
        }
        // The adapter is notified in both branches, so an empty reply also drops the rows shown
        // before.
        verticalListView.notifyDataSetChanged();
    }

    private void getPackageDetailsForUser(String packageId) {
        if (packageId == null || packageId.trim().isEmpty()) {
            return;
        }

        String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER +
                "&token=" + AppPreference.getAuthToken(getActivity()) +
                "&packageId=" + packageId;
        // This always uses the host activity's progress view, which requires the host to be a
        // BaseActivity.
        FetchCachedResponse fetchResponse = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());
        Log.v("LOG", "url " + ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + packageId);
        fetchResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
            }

            private void parseResponse(String response) {
                GetPackageDetailsForUserResponseModel model = null;
                try {
                    model = AppController.getObjectMapper().readValue(response,
                            GetPackageDetailsForUserResponseModel.class);
                    // This check is stricter than a status check alone. A reply lacking a package,
                    // a subscription or trackables is ignored, so setValues never gets a null
                    // model from here, and the list already on screen stays.
                    if (model.getStatus() != null && model.getStatus() && model.getCcPackage() != null &&
                            model.getCcPackage().getSubscription() != null && model.getCcPackage().getSubscription().getTrackables() != null) {
                        // The field is updated even if the activity has been destroyed. Only the
                        // view rebinding is skipped.
                        packageModel = model.getCcPackage();
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            setValues(packageModel);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void init(View rootView) {
        header = new MonitoringPlanDetailHeader(rootView.findViewById(R.id.lytMonitoringPlanInfo));
        verticalListView = (VerticalListView) rootView.findViewById(R.id.verticalListView);
        monitoringTrackers = new ArrayList<>();
        // The adapter gets this fragment, the shared list and the activity. The notify call right
        // after it shows the list as empty until setValues fills it.
        verticalListView.setAdapter(new MonitoringPlanTrackersAdapter(this, monitoringTrackers, getActivity()));
        verticalListView.notifyDataSetChanged();
    }
}
