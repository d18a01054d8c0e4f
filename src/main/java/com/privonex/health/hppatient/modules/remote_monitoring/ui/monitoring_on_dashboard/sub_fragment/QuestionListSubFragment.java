/*
 * Shows the questions a patient has asked under one remote-monitoring package, and lets them open
 * a question or start a new one. The package comes either from the fragment arguments or from
 * callQuestionListApiDash. Its id drives callQuestionListApi, and parseAndListQuestionListResponse
 * turns the string response into models in the list that backs the adapter. Screens started from
 * here report back through onActivityResult under their request codes, and most branches end by
 * reloading the first page. isServerCallInProgress is set for the life of each fetch, and the
 * question allowance is read from and decremented on the hosting dashboard activity.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskQuestionAdapter;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.questions_utils.QuestionsUtils;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestionCenterPanel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service.MonitorService;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitoring_dialog.MonitoringDialog;
import com.privonex.health.hppatient.modules.selectdoctor.ui.SelectDoctorMainList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListSubFragment extends Fragment implements JSONConstant {

    VerticalListView listView;
    AskQuestionAdapter askQuestionAdapter;
    /**
     * The same list instance is given to the adapter in init, so every clear and add here changes
     * what the list shows once notifyDataSetChanged runs.
     */
    ArrayList<AskQuestionModel> askQuestionModels;
    private String packageId;
    private CCPackageModel ccPackage;
    /**
     * offset is the start value that loadNextIndex sends, and nothing in this class changes it, so
     * it stays 0; maxVal is the size of the first page and is added to the scroll position for
     * later fetches.
     */
    int offset = 0, maxVal = 20;
    /**
     * True from the start of a request until either callback runs; while it is set, goToNewBook
     * shows a wait toast instead of opening a screen.
     */
    boolean isServerCallInProgress=false;
    /**
     * Highest scroll position that has already started a fetch. It grows while scrolling, so each
     * position fetches at most once, and is reset when the list reloads from the first page.
     */
    int arrayListCountChk =0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_monitoring_question_view,
                container, false);

        init(rootView);

        setAction();

        return rootView;
    }

    /**
     * Key "2" holds the package id and key "1" the package model, the same keys
     * onClickingInfoButton sends; when the model is present, its id replaces the one read from key
     * "2".
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {

            if (getArguments().getSerializable("2") != null) {
                packageId = getArguments().getString("2");
            }

            if (getArguments().getSerializable("1") != null && getArguments().getSerializable("1") instanceof CCPackageModel) {
                ccPackage = (CCPackageModel) getArguments().getSerializable("1");
                packageId = ccPackage.getCcPackageId();
            }
        }

    }

    /**
     * Must run before setAction and before any fetch, because it creates the model list and the
     * adapter they use; the list starts with the monitoring-plan empty text and a hidden action
     * button.
     */
    void init(View rootView) {
        listView = rootView.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.questions_empty_case_icon);
        listView.setInfoText(new int[]{R.string.monitoring_plan_listing_empty_case_text_2,R.string.ask_empty_text_2
                , R.string.ask_empty_buton_text});
        listView.setMinCount(0);
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        askQuestionModels = new ArrayList<>();
        askQuestionAdapter = new AskQuestionAdapter((BaseActivity) getActivity(), listView.getListViewCustom(), askQuestionModels);
        listView.setAdapter(askQuestionAdapter);
    }

    private void setAction() {
        askQuestionAdapter.setOnItemClickListener(new AskQuestionAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View view, int pos) {

                // Drafts are not opened; the status comparison ignores case, and any other status
                // opens the detail screen by question id.
                if(!askQuestionModels.get(pos).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT"))
                    callDetailView(askQuestionModels.get(pos).getId());
            }
        });

    }

    /**
     * The list and scroll marker are cleared before the null check, so a null model leaves an
     * empty list and keeps the previously stored package. Only a package whose questions flag
     * equals 1 is fetched; otherwise the empty state says questions are not enabled.
     */
    public void callQuestionListApiDash(CCPackageModel ccPackageModel, boolean isLoaderRequired) {

        askQuestionModels.clear();
        listView.notifyDataSetChanged();
        arrayListCountChk = 0;


        if(ccPackageModel==null)
            return;

        this.ccPackage = ccPackageModel;
        this.packageId = ccPackageModel.getCcPackageId();


        if(ccPackageModel.getHasMonitoringQuestions()==1) {

            listView.setInfoText(new int[]{R.string.ask_empty_text_1, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
            callQuestionListApi(0, maxVal, isLoaderRequired, false);
        }else{

            listView.setInfoText(new int[]{R.string.question_enabled_text_1, R.string.question_enabled_text_2, R.string.question_enabled_text});
            askQuestionModels.clear();
            listView.notifyDataSetChanged();
        }




    }

    /**
     * offset and maxValue go straight into the query, and each response clears the list before
     * filling it, so a fetch replaces what is shown rather than appending to it.
     */
    public void callQuestionListApi(int offset, int maxValue,  boolean isLoaderRequired, final boolean isLoadingOnPullDown) {

        isServerCallInProgress=true;

        String url = "";
        url =  ApiConstant.QUESTIONS_LIST
                + "packageId=" + packageId
                + "&" + "offset=" + offset
                + "&" + "max=" + maxValue
                + "&timezoneOffset=" + Utils.getTimeZoneMin()
                ;

        // Logged before the auth token is appended so the token never reaches the log
        Log.v("LOG", "01Feb2018  " + url);

        url += "&token=" + AppPreference.getAuthToken(getActivity());

        MonitorService.getInstance().callQuestionListApi((BaseActivity) getActivity(), url, isLoaderRequired, new MonitorService.ServiceListener<PackagesInfoForUser>() {
            @Override
            public void serviceSuccess(String data) {

                // Passing true makes the list redraw even when no questions came back, so the
                // empty state appears.
                parseAndListQuestionListResponse(data, true);

                // The flag is cleared only after the list is rebuilt, so goToNewBook stays blocked
                // until the new data is in place.
                isServerCallInProgress = false;

            }
            @Override
            public void serviceFailed() {

                isServerCallInProgress = false;
            }

            @Override
            public void serviceSuccess(PackagesInfoForUser obj) {

            }
        });


    }

    /**
     * totalCount is the response's totalOrgCount, or -1 when that field is missing or the JSON
     * fails to parse. When questions exist, a footer model of view type 2 is added after them.
     * When there are none, the empty-state button does nothing if totalCount is 0 and calls
     * goToNewBook for any other value, including -1.
     */
    private void parseAndListQuestionListResponse(String strResponse, boolean isRefreshAlways) {
        int totalCount = parseQuestionListResponse(strResponse);

        if(askQuestionModels.size()>0) {
            // Footer row at the end of the list
            AskQuestionModel footerModel = new AskQuestionModel();
            footerModel.setViewType(2);
            askQuestionModels.add(footerModel);

        }else {

            if(totalCount==0) {

                listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
                    @Override
                    public void onActionButtonClicked() {
                    }
                });
            }else{
                listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
                    @Override
                    public void onActionButtonClicked() {
                        goToNewBook("empty list");
                    }
                });
            }



        }
        if( (askQuestionModels.size()>0)||isRefreshAlways)
            listView.notifyDataSetChanged();
    }

    /**
     * Example: with maxVal 20 and the marker at 0, position 20 requests offset 0 and max 40 and
     * sets the marker to 20. A later call with 15 or 20 is then ignored until a position above 20
     * arrives.
     */
    public void loadNextIndex(int currentPos) {

        if( (arrayListCountChk) < currentPos) {
            callQuestionListApi(offset, currentPos + maxVal, false, false);
            arrayListCountChk = currentPos;
        }
    }

    public void callDetailView(String questionId) {

        Intent intent = new Intent(getActivity(), AskQuestionDetailView.class);
        intent.putExtra("QUESTIONID", questionId);
        // Request code 1986 brings the detail screen's result back to onActivityResult, which
        // reloads when the result carries REFRESH or PAY.
        startActivityForResult(intent, 1986);

    }

    public void goToNewBook(String war) {

        // Needs ccPackage to be set first, by the arguments or by callQuestionListApiDash, and
        // casts the host to NewRemoteMonitoringOnDashboard, so any other host activity throws
        // ClassCastException.
        if(ccPackage.getHasMonitoringQuestions()==1){

            if(isServerCallInProgress)
                Utils.showToast(getActivity(), getString(R.string.action_please_wait_loading));
            else{

                Log.v("LOG", "01Feb2018   remainingQuestionsCount " + ((NewRemoteMonitoringOnDashboard) getActivity()).remainingQuestionsCount);
                Log.v("LOG", "01Feb2018   askQuestionModels.size() " + askQuestionModels.size());

                // remainingQuestionsCount on the dashboard is the allowance; at 0 or below, a
                // warning dialog is shown instead of a new-question screen.
                if( ((NewRemoteMonitoringOnDashboard)getActivity()).remainingQuestionsCount>0){

                    Log.v("LOG", "04 Jan 2015 Go To New book");
                    // With flavor code "1", a doctor is picked first and its result under 1984
                    // opens the question form; otherwise the form opens directly with the saved
                    // organization id and this package id.
                    if(AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
                        Intent webIntent = new Intent(getActivity(), SelectDoctorMainList.class);
                        webIntent.putExtra("FROM", "QUESTIONS");
                        startActivityForResult(webIntent, 1984);
                    }else{
                        Intent noInputPopup = new Intent(getActivity(), AskNewQuestion.class);
                        noInputPopup.putExtra("ORGANIZATIONID", AppPreference.getOrganizationId(AppController.getAppContext()));
                        noInputPopup.putExtra("packageId", packageId);
                        startActivityForResult(noInputPopup, 1983);
                    }
              }else{
                    MonitoringDialog.showQuestionCountWarningDialog((BaseActivity) getActivity());
                }
            }
        }else {
            Utils.showToast(getActivity(), getString(R.string.Questions_service_currently_not_enabled));
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in the branches below is caught and only printed, so a failing result
        // handler leaves the list as it was.
        try {
            if (requestCode == 1987) {
                callQuestionListApi();
            }
            else if (requestCode == 1984) {

                // A non-empty organization id from doctor selection opens the question form for
                // that organization; without one, the CENTERPANEL flag opens the center-panel form
                // under 1989 instead.
                if (data.getStringExtra("ORGANIZATIONID") != null && data.getStringExtra("ORGANIZATIONID").length() != 0) {
                    String organizationId = data.getStringExtra("ORGANIZATIONID");
                    Log.v("LOG", "08Jan2018 ORGANIZATIONID START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST" + organizationId);
                    Intent noInputPopup = new Intent(getActivity(), AskNewQuestion.class);
                    noInputPopup.putExtra("ORGANIZATIONID", organizationId);
                    noInputPopup.putExtra("packageId", packageId);
                    startActivityForResult(noInputPopup, 1983);
                } else
                if (data.getBooleanExtra("CENTERPANEL", false)) {
                    Intent centerPanelIntent = new Intent(getActivity(), AskNewQuestionCenterPanel.class);
                    startActivityForResult(centerPanelIntent, 1989);

                }
            } else if (requestCode == 1983) {
                Log.v("LOG", "08Jan2018 START_ACTIVITY_ON_RESULT_CODE_ASKNEWQUESTION");
                if (data != null && data.getExtras() != null) {
                    AskQuestionModel responseobj = (AskQuestionModel) data.getSerializableExtra("RESPONSEOBJECT");
                    Log.v("LOG", "08Jan2018 AskQuestionModel responseobj IF");
                    // A payment_pending status starts payment under 1987, whose return reloads the
                    // list again; the page switch and reload below still run right away.
                    if(responseobj.getQuestionStatusName().equalsIgnoreCase("payment_pending"))
                    callPaymentActivity(responseobj);
                    try {
                        // Moves the dashboard to page 1 and uses up one remaining question; a
                        // failure here is printed without stopping the reload below.
                        if(getActivity()!=null&&getActivity() instanceof NewRemoteMonitoringOnDashboard) {
                            ((NewRemoteMonitoringOnDashboard) getActivity()).getFragment().setPagePosition(1);
                            ((NewRemoteMonitoringOnDashboard) getActivity()).remainingQuestionsCount--;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    callQuestionListApi();

                }
            } else if (requestCode == 1989) {
                if (data != null && data.getExtras() != null) {
                    boolean shouldWeRefresh = data.getBooleanExtra("REFRESH", false);
                    if (shouldWeRefresh) {
                        callQuestionListApi();
                    }
                }
            } else if (requestCode == 1986) {
                if (data != null && data.getExtras() != null) {
                    boolean shouldWeRefresh = data.getBooleanExtra("REFRESH", false);
                    if (shouldWeRefresh) {
                        callQuestionListApi();
                    }
                    // The two flags are checked separately, so each flag that is true starts its
                    // own reload.
                    boolean pay = data.getBooleanExtra("PAY", false);
                    if (pay) {
                        callQuestionListApi();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restarts paging: resetting the marker lets loadNextIndex fetch again from any position, and
     * the first page loads without a loader.
     */
    private void callQuestionListApi() {
        arrayListCountChk = 0;
        callQuestionListApi(0, maxVal, false, false);
    }

    public void callPaymentActivity(AskQuestionModel aqm) {
        Intent k = new Intent(getActivity(), AppPaymentGatewayActivity.class);
        k.putExtra("MODEL", aqm);
        // Request code 1987 makes onActivityResult reload the list when payment returns, whatever
        // the result code is.
        startActivityForResult(k, 1987);
    }

    /**
     * The shared list is cleared before parsing, so any questions added before a JSON error stay
     * in it while the method returns -1; questions keep the order of the response array.
     */
    private int parseQuestionListResponse(String questionsResponse) {
        askQuestionModels.clear();
        try {
            JSONObject page = new JSONObject(questionsResponse);

            Utils.checkHasOrNull(page, "draft");

            if (page.has("questions")) {
                JSONArray questionArray = page.getJSONArray("questions");
                for (int i = 0; i < questionArray.length(); i++) {
                    AskQuestionModel questionModel = QuestionsUtils.getQuestionsFromArray(questionArray.getJSONObject(i));
                    askQuestionModels.add(questionModel);
                }

            }
            // optInt gives -1 when totalOrgCount is absent, which the caller treats like a parse
            // failure.
            return page.optInt("totalOrgCount", -1);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return -1;
    }

    public void onClickingInfoButton() {
        Intent detailIntent = new Intent(getActivity(), MonitoringPlanDetailActivity.class);
        // These are the keys that onActivityCreated reads, with the id under "2" and the package
        // model under "1".
        detailIntent.putExtra("2", packageId);
        detailIntent.putExtra("1", ccPackage);
        startActivity(detailIntent);
    }
}
