/*
 * Shows one hospitalization record: hospital name, admission and discharge dates, doctor, reason,
 * file attachments and an edit-history section. The record id, and optionally a full model, arrive
 * as fragment arguments; a supplied model is drawn at once and the record is then refetched from
 * the service and redrawn. setValues is the single drawing path: it hides each row whose value is
 * blank, rebuilds the attachment strip, and fetches the history list every time it runs. After an
 * edit screen returns OK, the returned model is drawn and the record is reloaded without the
 * progress view. init must run before any setValues call, since setValues writes to the views it
 * looks up.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.models.AttachmentModel;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.AddHospitalizationActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationDetailActivity;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationDetailResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;
import com.privonex.health.hppatient.modules.myphr.service.HospitalizationService.HospitalizationService;
import com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter.FileAttachmentsAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;
import java.util.List;

public class HospitalizationDetailFragment extends Fragment {

    /**
     * Log tag for the history request and its replies.
     */
    private final String TAG = "HospitalizationDetailFragment";

    /**
     * Request code that ties an edit screen's result back to onActivityResult.
     */
    private final int REQUEST_EDIT_HOSPITALISATION = 1109;

    /**
     * Argument and extra keys shared with the list screen and with the edit screen's result
     * intent.
     */
    public static final String ARGUMENT_HOSPITALIZATION_ID = "HOSPITALIZATION_ID";
    public static final String ARGUMENT_HOSPITALIZATION_MODEL = "HOSPITALIZATION_MODEL";

    /**
     * Row containers whose visibility setValues toggles, one per field, plus the history row and
     * the view handed to the history controller.
     */
    private View lytBaseName,
            lytBaseAdmissionDate,
            lytBaseDischargeDate,
            lytBaseDoctorName,
            lytBaseReason,
            lytBaseAttachments,
            lytBaseHistory,
            historyBase;
    
    private TextViewBase lblName;
    private TextViewBase lblDoctorName;
    private TextViewBase lblReason;
    private TextViewBase lblAdmissionDate;
    private TextViewBase lblDischargeDate;
    private TextViewBase lblAttachments;

    private HorizontalListView horizontalListView;

    /**
     * Most recently drawn model; editHospitalization hands it to the edit screen.
     */
    private HospitalizationModel hospital;
    /**
     * Record id sent with the detail and history requests, taken from the model when one is
     * supplied.
     */
    private String hospitalizationId;
    private PHRHistoryController historyController;

    /**
     * Attachments currently shown, rebuilt in place on each setValues.
     */
    private List<Attachments> attachments;

    public HospitalizationDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hospitalization_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up views here so they exist before onActivityCreated draws into them.
        init(view);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getArguments() != null) {

            hospitalizationId = getArguments().getString(ARGUMENT_HOSPITALIZATION_ID);

            if(getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL) != null && getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL) instanceof HospitalizationModel) {

                hospital = (HospitalizationModel) getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL);
                // A supplied model's id overrides the plain id argument.
                hospitalizationId = hospital.getHospitalizationId();

            }

        }

        // Draws the passed-in model first so the screen is filled while the fresh copy loads.
        if(hospital != null) {
            setValues(hospital);
        }

        // The first load shows the progress view; the reload after an edit passes false.
        getPatientHospitalization(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {

            if(requestCode == REQUEST_EDIT_HOSPITALISATION) {

                // The getExtras check guards the case where the result intent carries no extras at
                // all.
                if(data != null && data.getExtras() != null && data.getSerializableExtra(ARGUMENT_HOSPITALIZATION_MODEL) instanceof HospitalizationModel) {
                    hospital = (HospitalizationModel) data.getSerializableExtra(ARGUMENT_HOSPITALIZATION_MODEL);

                    setValues(hospital);
                }

                // Reloads from the server whether or not a model came back, so the screen ends up
                // matching the stored record.
                getPatientHospitalization(false);

            }

        }

    }

    public void editHospitalization() {

        Intent intent = new Intent(getActivity(), AddHospitalizationActivity.class);
        // Sent under the "HOSPITALIZATION" key; the edit screen's result comes back under
        // ARGUMENT_HOSPITALIZATION_MODEL.
        intent.putExtra("HOSPITALIZATION", hospital);
        startActivityForResult(intent, REQUEST_EDIT_HOSPITALISATION);

    }

    private void init(View base) {

        lytBaseName = base.findViewById(R.id.lytBaseName);
        lytBaseAdmissionDate = base.findViewById(R.id.lytBaseAdmissionDate);
        lytBaseDischargeDate = base.findViewById(R.id.lytBaseDischargeDate);
        lytBaseDoctorName = base.findViewById(R.id.lytBaseDoctorName);
        lytBaseReason = base.findViewById(R.id.lytBaseReason);
        lytBaseAttachments = base.findViewById(R.id.lytBaseAttachments);
        lytBaseHistory = base.findViewById(R.id.lytBaseHistory);
        historyBase = base.findViewById(R.id.historyBase);

        lblName = (TextViewBase) base.findViewById(R.id.lblName);
        lblAdmissionDate = (TextViewBase) base.findViewById(R.id.lblAdmissionDate);
        lblDischargeDate = (TextViewBase) base.findViewById(R.id.lblDischargeDate);
        lblDoctorName = (TextViewBase) base.findViewById(R.id.lblDoctorName);
        lblReason = (TextViewBase) base.findViewById(R.id.lblReason);
        lblAttachments = (TextViewBase) base.findViewById(R.id.lblAttachments);

        horizontalListView = (HorizontalListView) base.findViewById(R.id.horizontalListView);

        // Created once here; setValues only clears and refills it.
        attachments = new ArrayList<>();
        // The history controller draws rows into historyBase when it parses a reply.
        historyController = new PHRHistoryController(historyBase);

        // Stays hidden until a live history reply reports at least one entry.
        lytBaseHistory.setVisibility(View.GONE);

    }

    private void setValues(HospitalizationModel hospital) {

        // A null model leaves everything on screen unchanged.
        if(hospital == null) {
            return;
        }

        if(getActivity() != null && !getActivity().isDestroyed()) {

            boolean canShowLabelAsTitle = getActivity() instanceof HospitalizationDetailActivity;

        }

        // A value of only spaces counts as empty and hides its row; the name is shown trimmed, the
        // other fields as received.
        if(hospital.getHospitalName() != null && !hospital.getHospitalName().trim().isEmpty()) {
            lytBaseName.setVisibility(View.VISIBLE);
            lblName.setText(hospital.getHospitalName().trim());
        } else {
            lytBaseName.setVisibility(View.GONE);
        }

        if(hospital.getFormattedStartDate() != null && !hospital.getFormattedStartDate().trim().isEmpty()) {
            lytBaseAdmissionDate.setVisibility(View.VISIBLE);
            lblAdmissionDate.setText(hospital.getFormattedStartDate());
        } else {
            lytBaseAdmissionDate.setVisibility(View.GONE);
        }

        if(hospital.getFormattedEndDate() != null && !hospital.getFormattedEndDate().trim().isEmpty()) {
            lytBaseDischargeDate.setVisibility(View.VISIBLE);
            lblDischargeDate.setText(hospital.getFormattedEndDate());
        } else {
            lytBaseDischargeDate.setVisibility(View.GONE);
        }

        if(hospital.getDoctorName() != null && !hospital.getDoctorName().trim().isEmpty()) {
            lytBaseDoctorName.setVisibility(View.VISIBLE);
            lblDoctorName.setText(hospital.getDoctorName());
        } else {
            lytBaseDoctorName.setVisibility(View.GONE);
        }

        if(hospital.getReason() != null && !hospital.getReason().trim().isEmpty()) {
            lytBaseReason.setVisibility(View.VISIBLE);
            lblReason.setText(hospital.getReason());
        } else {
            lytBaseReason.setVisibility(View.GONE);
        }

        Log.v("LOG", "06Jan2018  If ");

        if(hospital.getAttachments() != null && !hospital.getAttachments().isEmpty()) {

            Log.v("LOG", "06Jan2018  If hospital.getAttachments()");

            lytBaseAttachments.setVisibility(View.VISIBLE);

            // Exactly one attachment picks the singular label; two or more pick the plural.
            lblAttachments.setText(hospital.getAttachments().size() == 1 ? R.string.hospitalization_detail_attachment_label_singular : R.string.hospitalization_detail_attachment_label_plural);

            // Cleared first so repeated setValues calls do not pile up duplicate entries.
            attachments.clear();

            ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();

            // Each AttachmentModel is copied into an Attachments item, with its link becoming the
            // url.
            for(AttachmentModel attachmentModel : hospital.getAttachments()) {
                Attachments attach = new Attachments();
                attach.setId(attachmentModel.getId());
                attach.setTitle(attachmentModel.getTitle());
                attach.setUrl(attachmentModel.getLink());
                attachmentsArrayList.add(attach);

                Log.v("LOG", "06Jan2018  attachment ID " + attachmentModel.getId());

            }

            attachments.addAll(attachmentsArrayList);

            // The adapter is given the freshly built local list, not the attachments field.
            setImageOnList(attachmentsArrayList, horizontalListView, (BaseActivity) getActivity());



        } else {
            // With no attachments the row is hidden, and any adapter set earlier stays attached to
            // the hidden list.
            lytBaseAttachments.setVisibility(View.GONE);
        }

        // Runs on every draw, so the initial draw and the service reply each trigger a history
        // request.
        getHistoryList();

    }

    private void setImageOnList(ArrayList<Attachments> attachmentsArrayList, HorizontalListView horizontalListView, BaseActivity baseActivity) {

        DisplayManager displayManager = new DisplayManager(baseActivity);

        int size = attachmentsArrayList.size();
        // The strip is sized from the item count and the display width, e.g. 3 attachments on a
        // 1080 px wide display give a width of 3 × 108 = 324 px and a height of (int) 118.8 = 118
        // px.
        int dynamicWidth = (int) (size * (displayManager.getDisplayWidth() * 0.10));
        int postWidth = (int) (displayManager.getDisplayWidth() * 0.11);
        horizontalListView.getLayoutParams().width = dynamicWidth;
        horizontalListView.getLayoutParams().height = postWidth;

        FileAttachmentsAdapter fileAttachmentsAdapter = new FileAttachmentsAdapter(baseActivity, horizontalListView, attachmentsArrayList);
        horizontalListView.setAdapter(fileAttachmentsAdapter);

    }

    private void getPatientHospitalization(boolean isProgressable) {

        // The reply may arrive after the host is gone, hence the activity check before drawing; a
        // reply without a hospitalization leaves the screen as it was.
        HospitalizationService.getInstance().getPatientHospitalizationDetail((BaseActivity) getActivity(), hospitalizationId, isProgressable, new HospitalizationService.ServiceListener<GetPatientHospitalizationDetailResponseModel>() {
            @Override
            public void serviceSuccess(GetPatientHospitalizationDetailResponseModel model) {

                if(getActivity() != null && !getActivity().isDestroyed() && model.getHospitalization() != null) {
                    setValues(model.getHospitalization());
                }

            }

            @Override
            public void serviceFailed() {

            }
        });

    }

    private void getHistoryList() {

        // The history URL carries the item type, the auth token and this record's id.
        final String url = ApiConstant.GET_PHR_HISTORY_LIST
                + "itemType=17"
                + "&token=" + AppPreference.getAuthToken(getContext())
                + "&itemId=" + hospitalizationId;

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(),
                url, false, ((BaseActivity)getActivity()).getProgressViewLayout());

        // the auth token is kept out of the log
        Log.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=17" + "&itemId=" + hospitalizationId);
        fetchCachedResponse.getCachedResponse(  true,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        // A cached history reply is only logged; the history row changes only on a
                        // live reply.
                        Log.v(TAG, "ResponseFromCache " + response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        Log.v(TAG, "ResponseFromLive " + response);

                        // The controller fills historyBase and returns how many entries it parsed,
                        // and that count alone decides whether the row is shown.
                        int count = historyController.parseResponseForGetHistoryForPHRItem(response);
                        lytBaseHistory.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        
                    }

                    // On error the history row keeps whatever visibility it had.
                    @Override
                    public void responseFromLiveError(String responseError) {

                    }
                });

    }

    private boolean getCanDelete(HospitalizationModel hospitalizationModel) {
        // Returns the model's canDelete flag, or true when the model or its flag is null, e.g. a
        // null model gives true.
        return hospitalizationModel != null && hospitalizationModel.getCanDelete() != null ? hospitalizationModel.getCanDelete() : true;
    }

}
