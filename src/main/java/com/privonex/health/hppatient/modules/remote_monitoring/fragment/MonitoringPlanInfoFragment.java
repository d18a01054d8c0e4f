/*
 * Shows the details of one monitoring package: a header, a description, the team, instructions and
 * FAQs. It first fills the screen from a package model passed in the arguments, if there is one.
 * It then requests fresh details by package id and fills the screen again from the cached reply
 * and from the live reply. Each pass goes through setValues, which hides a section when its data
 * is empty and otherwise rebuilds that section's rows. Because of this, repeated passes replace
 * what is shown instead of adding to it.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.FAQModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoringTeamModel;

import java.io.IOException;
import java.util.List;

public class MonitoringPlanInfoFragment extends Fragment {

    private LinearLayout lstTeam, lstInstructions, lstFAQs;
    private TextViewBase lblDescription;
    private View lytTeam, lytDescription, lytInstructions, lytFAQ;
    private MonitoringPlanDetailHeader header;
    private CCPackageModel packageModel;

    /**
     * These argument keys are the literal strings "1" and "2". The list fragment uses the same
     * strings as intent extra keys for the package model and its id.
     */
    public static final String MONITORING_PACKAGE = "1";
    public static final String MONITORING_PACKAGE_ID = "2";

    public MonitoringPlanInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitoring_plan_info, container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments the id stays empty, so getPackageDetailsForUser returns at once and no
        // request is made.
        String packageId = "";

        if (getArguments() != null) {
            if (getArguments().getSerializable(MONITORING_PACKAGE_ID) != null) {
                packageId = getArguments().getString(MONITORING_PACKAGE_ID);
            }

            // The model argument takes precedence: its id overwrites any id read under
            // MONITORING_PACKAGE_ID. A bundle holding both therefore requests details for the
            // model's own package.
            if (getArguments().getSerializable(MONITORING_PACKAGE) != null && getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
                packageModel = (CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE);
                packageId = packageModel.getCcPackageId();
            }
        }

        // This renders the passed-in model at once, so the screen has content before the network
        // reply replaces it.
        if (packageModel != null) {
            setValues(packageModel);
        }

        if (packageId != null) {
            getPackageDetailsForUser(packageId);
        }

    }

    private void init(View view) {
        // The header wraps the lytMonitoringPlanInfo view and is filled later, in setValues,
        // through bindViewHolder.
        header = new MonitoringPlanDetailHeader(view.findViewById(R.id.lytMonitoringPlanInfo));
        lytTeam = view.findViewById(R.id.lytTeam);
        lytDescription = view.findViewById(R.id.lytDescription);
        lytInstructions = view.findViewById(R.id.lytInstructions);
        lytFAQ = view.findViewById(R.id.lytFAQ);

        lstTeam = view.findViewById(R.id.lstTeam);
        lstInstructions = view.findViewById(R.id.lstInstructions);
        lstFAQs = view.findViewById(R.id.lstFAQs);

        lblDescription = view.findViewById(R.id.lblDescription);

        header.setEnableClick(false);
    }

    /**
     * This can run up to three times per screen: for the argument model, for the cached reply and
     * for the live reply. Every section is either hidden or fully rebuilt, so a later call fully
     * replaces an earlier one.
     */
    private void setValues(CCPackageModel packageModel) {
        header.bindViewHolder(packageModel);

        // A null or whitespace-only description hides the whole section. Otherwise the trimmed
        // text is shown.
        if (packageModel.getDescription() != null && !packageModel.getDescription().trim().isEmpty()) {
            lblDescription.setText(packageModel.getDescription().trim());
            lytDescription.setVisibility(View.VISIBLE);
        } else {
            lytDescription.setVisibility(View.GONE);
        }

        setTeam(packageModel.getPatientMonitorTeams());
        setInstructions(packageModel.getTermsAndInstructions());
        setFAQs(packageModel.getFaq());
    }

    private void setTeam(List<MonitoringTeamModel> list) {
        if (list != null && !list.isEmpty()) {
            lytTeam.setVisibility(View.VISIBLE);
            // Old rows are cleared first. Without this, each later setValues call would append a
            // second copy of the team list.
            lstTeam.removeAllViews();

            for (MonitoringTeamModel model : list) {
                addMonitoringTeam(model);
            }
        } else {
            lytTeam.setVisibility(View.GONE);
        }
    }

    private void setInstructions(String instructions) {
        if (instructions != null && !instructions.trim().isEmpty()) {
            lytInstructions.setVisibility(View.VISIBLE);
            lstInstructions.removeAllViews();

            // The text is one string with "##" between items. For example, "Fast before
            // test##Bring your ID" gives two rows. Only the whole string is checked for blankness,
            // so a blank piece between two separators still gets its own empty row.
            String[] splits = instructions.split("##");

            for (String s : splits) {
                addInstructions(s);
            }
        } else {
            lytInstructions.setVisibility(View.GONE);
        }
    }

    private void setFAQs(List<FAQModel> list) {
        if (list != null && !list.isEmpty()) {
            lytFAQ.setVisibility(View.VISIBLE);
            lstFAQs.removeAllViews();

            for (FAQModel model : list) {
                addFAQ(model.getQuestion(), model.getAnswer());
            }
        } else {
            lytFAQ.setVisibility(View.GONE);
        }
    }

    private void addMonitoringTeam(MonitoringTeamModel model) {
        if (model == null) return;

        // The row is inflated against lstTeam without attaching, so it takes that parent's layout
        // params. It is then added explicitly below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_monitoring_plan_detail_plan_info_team, lstTeam, false);

        ((TextViewBase) view.findViewById(R.id.lblTeamName)).setText(model.getName());

        lstTeam.addView(view);
    }

    private void addInstructions(String instruction) {
        if (instruction == null) return;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_monitoring_plan_detail_plan_info_instructions, lstInstructions, false);

        ((TextViewBase) view.findViewById(R.id.lblInstruction)).setText(instruction);

        lstInstructions.addView(view);
    }

    private void addFAQ(String question, String answer) {
        // The row is skipped only when both parts are null. Blank but non-null text still adds a
        // row, with its labels hidden by the checks below.
        if (question == null && answer == null) return;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_monitoring_plan_detail_plan_info_faq, lstFAQs, false);

        TextViewBase lblQuestion = view.findViewById(R.id.lblQuestion);
        TextViewBase lblAnswer = view.findViewById(R.id.lblAnswer);

        // The question and the answer are shown or hidden independently, so a row can show just
        // one of them.
        if (question != null && !question.trim().isEmpty()) {
            lblQuestion.setText(question);
            lblQuestion.setVisibility(View.VISIBLE);
        } else {
            lblQuestion.setVisibility(View.GONE);
        }

        if (answer != null && !answer.trim().isEmpty()) {
            lblAnswer.setText(answer);
            lblAnswer.setVisibility(View.VISIBLE);
        } else {
            lblAnswer.setVisibility(View.GONE);
        }

        lstFAQs.addView(view);
    }

    private void getPackageDetailsForUser(String packageId) {

        // A null or blank id means there is nothing to look up, so no request is sent.
        if (packageId == null || packageId.trim().isEmpty()) {
            return;
        }

        // The auth token and the package id are appended to the endpoint constant as "&"-separated
        // query parameters.
        String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity()) + "&packageId=" + packageId;

        // The cast requires the host activity to be a BaseActivity, whose progress layout is
        // handed to the loader.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());

        // The auth token is left out of the log
        Log.v("LOG", "url " + ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + packageId);

        // Cached and live replies share one parser, so whichever arrives last decides what is
        // shown. Errors are ignored, and the screen keeps its current content.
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
                    GetPackageDetailsForUserResponseModel model = AppController.getObjectMapper().readValue(response, GetPackageDetailsForUserResponseModel.class);

                    // The status is a nullable Boolean, so it is null-checked before unboxing.
                    // Only a successful reply that carries a package replaces the model.
                    if (model.getStatus() != null && model.getStatus() && model.getCcPackage() != null) {
                        packageModel = model.getCcPackage();

                        // The model field is updated even after the activity is gone, but views
                        // are touched only while the activity is still alive.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            setValues(packageModel);
                        }
                    }

                } catch (IOException e) {
                    // A reply that fails to map is only printed, and the screen keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }
        });
    }

}
