/*
 * Sends one hospitalization record to the save endpoint as a form POST, and the caller's listener
 * receives the raw server reply. Before the call it flattens the attachment list into a
 * comma-separated id string and reformats the two date strings.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

import java.util.List;

/**
 * Implementation for {@link AddHospitalizationInteractor}
 */

public class AddHospitalizationInteractorImpl implements AddHospitalizationInteractor {

    private BaseActivity activity;

    public AddHospitalizationInteractorImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void saveHospitalization(HospitalizationModel hospitalizationModel, FetchCachedResponse.FindCachedResponse responseListener) {
        List<AttachImageModel> uploadedAttachments = hospitalizationModel.getUploadedAttachments();
        // Ids are joined with commas and no leading comma, so attachments with ids 5 and 9 give
        // "5,9"; with no attachments the string stays empty and is sent as "0".
        String attachmentIds = "";
        if(uploadedAttachments != null && !hospitalizationModel.getUploadedAttachments().isEmpty()) {
            for(AttachImageModel attachImageModel : hospitalizationModel.getUploadedAttachments()) {
                attachmentIds += (attachmentIds.trim().isEmpty() ? "" : ",") + attachImageModel.getAttachmentId();
            }
        }
        Log.d("AddHospitalization", "Attachment Id = " + attachmentIds);

        Log.d("AddHospitalization", "URL = " + ApiConstant.SAVE_HOSPITAL);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.SAVE_HOSPITAL, false, activity.getProgressViewLayout());
        // Names and values are matched by position, so both arrays must keep the same order; a
        // null or blank record id is sent as "0", and the start and end dates must not be null
        // because they are trimmed before reformatting.
        fetchCachedResponse.postResponse(new String[]{"hospitalizationId", "doctorName", "hospitalName", "reason", "startDateMs", "endDateMs", "attachmentId", "token", "timezoneOffset", "tz"},
                new String[]{hospitalizationModel.getHospitalizationId() == null || hospitalizationModel.getHospitalizationId().trim().isEmpty() ? "0" : hospitalizationModel.getHospitalizationId(), hospitalizationModel.getDoctorName(), hospitalizationModel.getHospitalName(), hospitalizationModel.getReason(), Utils.formatDate(hospitalizationModel.getStartDate().trim(), "dd-MM-yy", "dd MMM yyyy"), Utils.formatDate(hospitalizationModel.getEndDate().trim(), "dd-MM-yy", "dd MMM yyyy"), attachmentIds.trim().isEmpty() ? "0" : attachmentIds, AppPreference.getAuthToken(activity), Utils.getTimeZoneMin(), Utils.getTimeZoneName()}, responseListener);
    }
}
