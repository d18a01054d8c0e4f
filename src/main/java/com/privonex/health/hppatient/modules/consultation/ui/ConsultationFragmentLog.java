/*
 * Fragment that loads the patient's consultation log from LogService and shows it as one flat
 * list: each date header is followed by that date's encounters. init wires reportsListModels to
 * the adapter once, and every later load refills that same list in place. onResume starts a load
 * and getNextPage widens the requested window by 25 before loading again. limitExceeded blocks
 * further loads once a response has fewer items than were asked for.
 */
package com.privonex.health.hppatient.modules.consultation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerView;
import com.privonex.health.hppatient.customview.textview.BlackTextView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.consultation.adapter.ConsultationFragmentAdapter;
import com.privonex.health.hppatient.modules.consultation.log_service.LogService;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.consultation.model.EncounterAdapterModel;
import com.privonex.health.hppatient.modules.consultation.model.Encounters;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationsList;

import java.util.ArrayList;
import java.util.List;

public class ConsultationFragmentLog extends Fragment {

    public static final int PATIENT_LIST_TO_ADD_CONSULTATION_LOG_REQUEST_CODE = 1998;
    private List<EncounterAdapterModel> reportsListModels;
    private String employeeUserID;
    private VerticalRecyclerView listLog;
    private BlackTextView txtSearchTextFIlter;
    private RelativeLayout imageViewFilterButtonBase;
    /**
     * Set from each successful response; while it is true, getLogConsultationsList returns before
     * making any request, including on later resumes.
     */
    private  boolean limitExceeded = false;
private int lowerLimit=0;
    /**
     * Sent as the max parameter. It starts at 24 and grows by 25 on each getNextPage call.
     */
    private int upperLimit=24;


    /**
     * To open LogConsultationDetail page.
     *
     * @param model : Encounter model.
     */
    public void openLogConsultationDetailView(EncounterAdapterModel model) {
        // The detail screen gets the tapped row's model under the "MODEL" extra key.
        Intent intentLogConsultationDetail = new Intent(getActivity(), LogConsultationDetal.class);
        intentLogConsultationDetail.putExtra("MODEL", model);
        startActivity(intentLogConsultationDetail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consultation_log_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setAction();
    }

    //get log Consultations adapter data and set to the List Adapter
    private void getLogConsultationsList() {

        if(limitExceeded){
            return;
        }
        // The offset is always 0, so each request asks for everything from the first entry up to
        // upperLimit. For example, after one getNextPage the request is offset=0&max=49.
        String url = ApiConstant.GET_LOG_CONSULTATIONS_LIST
               + "&offset=0&max=" + upperLimit +
                "&token=" + AppPreference.getAuthToken(AppController.getAppContext());
        // The auth token is left out of the logged URL.
        Log.v("LOG", "31Aug2016 getLogConsultationsList URL: "
                + ApiConstant.GET_LOG_CONSULTATIONS_LIST + "&offset=0&max=" + upperLimit);
        LogService.getInstance().getLogConsultationsList(true,
                (BaseActivity) getActivity(), new LogService.ServiceListener<LogConsultationsList>() {
                    @Override
                    public void serviceSuccess(final LogConsultationsList model) {

                        // With upperLimit 24, a count of 10 sets this to true and stops paging,
                        // while a count of 24 leaves it false.
                        limitExceeded = model.getCount() < upperLimit ? true:false;

                        // Each response covers the whole range from offset 0, so the list is
                        // rebuilt from scratch rather than appended to, which would repeat
                        // entries.
                        reportsListModels.clear();

                        // View type 0 marks a date header and view type 1 an encounter row.
                        // Headers are inserted before their encounters, so list order matches the
                        // server's date grouping.
                        for (Encounters encounters : model.getEncounters()) {
                            EncounterAdapterModel header = new EncounterAdapterModel();
                            header.setViewType(0);
                            header.setDateString(encounters.getDate());
                            reportsListModels.add(header);
                            for (Encounter encounter : encounters.getValue()) {
                                EncounterAdapterModel adapterModel = new EncounterAdapterModel();
                                adapterModel.setEncounter(encounter);
                                adapterModel.setViewType(1);
                                reportsListModels.add(adapterModel);
                            }
                        }
                        listLog.notifyDataSetChanged();
                    }

                    @Override
                    public void serviceFailed() {//Show failed show nothing inn fragment.

                    }
                }, url);
    }

    /**
     * Each call widens the window, e.g. max goes 24, 49, 74, and the whole range is fetched again.
     * Once limitExceeded is true, calling this still raises the limits but sends no request.
     */
    public void getNextPage(){
        lowerLimit+=25;
        upperLimit+=25;
        getLogConsultationsList();
    }

    private void init(View view) {
        imageViewFilterButtonBase = (RelativeLayout) view.findViewById(R.id.imageViewFilterButtonBase);
        txtSearchTextFIlter = (BlackTextView) view.findViewById(R.id.txtSearchTextFIlter);
        // Log Consultations List.
        listLog = (VerticalRecyclerView) view.findViewById(R.id.lstLog);
        // The layout manager goes on the inner RecyclerView that VerticalRecyclerView wraps.
        listLog.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getContext()));
        listLog.setEmptyCaseImage(R.drawable.patient_log_consultation_empty_case_image);
        listLog.setInfoText(R.string.all_Consultation_Logs_list_text_main_1,
                R.string.all_Consultation_Logs_list__text_main_2,
                R.string.all_Consultation_Logs_list_main_buton_text);
        listLog.getDoActionButtonVList().setVisibility(View.GONE);

        reportsListModels = new ArrayList<>();
        // The adapter keeps this exact list instance. reportsListModels must not be reassigned
        // later, or notifyDataSetChanged would refresh a list the adapter no longer sees.
        ConsultationFragmentAdapter logConsultationsListAdapter = new ConsultationFragmentAdapter(this, (ArrayList) reportsListModels);
        listLog.setAdapter(logConsultationsListAdapter);
    }

    public void setAction() {
        imageViewFilterButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listLog.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first display and on every return to the screen, reloading the current window
        // size unless limitExceeded is already set.
        getLogConsultationsList();
    }
}
