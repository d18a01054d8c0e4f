/*
 * Posts tracker entries that have a choice field and an optional second value, either as new
 * entries or as updates, and also posts the user's unit settings. Entry requests join the
 * attachment ids with commas, fill a JSON template chosen by entry type, and send parallel key and
 * value arrays through FetchCachedResponse to the callback the caller passes in. The unit request
 * sends each model value as text together with the time zone offset, device type and auth token.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.settings.models.UserUnitSettingsModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is used for the progress view and for reading the auth token.
 */
public class AddTrackerChoiceWithSingleFieldInteractorImpl implements AddTrackerChoiceWithSingleFieldInteractor {

    private BaseActivity activity;

    public AddTrackerChoiceWithSingleFieldInteractorImpl(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Builds the same ten-key request as the ECG add flow, with trackerId fixed at "-1", only the
     * data JSON differing.
     */
    @Override
    public void saveData(AddTrackerChoiceWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse response) {
        // Gives "" for a null or empty list, otherwise ids such as 3 and 9 become "3,9".
        String attachmentId = "";
        if(dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                attachmentId = attachmentId + ((attachmentId.trim().isEmpty()) ? "" : ",") + model.getAttachmentId();
            }
        }
        Log.d("AddTrackerChoiceWithSingleField", "22Nov2017 Attachment Id = "+attachmentId);
        Log.d("AddTrackerChoiceWithSingleField", "22Nov2017 URL = "+ ApiConstant.ADD_TRACKER_ENTRY);
        // Keys and values pair by position. date is the takenOn text parsed with dd/MMM/yyyy hh:mm
        // a and sent in milliseconds.
        new FetchCachedResponse(activity, ApiConstant.ADD_TRACKER_ENTRY,false,activity.getProgressViewLayout()).postResponse(
                new String[]{"trackerId",
                        "trackableId",
                        "data",
                        "attachmentId",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz",
                        "missedEntryId",
                        "packageId"
                },
                new String[]{"-1",
                        dataSet.getTrackableId(),
                        getSendDataJson(dataSet),
                        attachmentId,
                        Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(),"dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(activity),
                        Utils.getTimeZoneMin(),
                        Utils.getTimeZoneName(),
                        dataSet.getMissedEntryId(),
                        dataSet.getPackageId()
                },response);
    }

    /**
     * Targets trackerEntryId and sends attachments under updateAttachmentid, without missedEntryId
     * or packageId.
     */
    @Override
    public void updateData(AddTrackerChoiceWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse response) {
        String attachmentId = "";
        if(dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                attachmentId = attachmentId + ((attachmentId.trim().isEmpty()) ? "" : ",") + model.getAttachmentId();
            }
        }
        Log.d("AddTrackerChoiceWithSingleField", "22Nov2017 Attachment Id = "+attachmentId);
        Log.d("AddTrackerChoiceWithSingleField", "22Nov2017 URL = "+ ApiConstant.UPDATE_TRACKER_ENTRY);
        new FetchCachedResponse(activity,ApiConstant.UPDATE_TRACKER_ENTRY, false,activity.getProgressViewLayout()).postResponse(
                new String[]{"trackerEntryId",
                        "trackableId",
                        "data",
                        "updateAttachmentid",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz"
                },
                new String[]{
                        dataSet.getTrackerEntryId(),
                        dataSet.getTrackableId(),
                        getSendDataJson(dataSet),
                        attachmentId,
                        Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(),"dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(activity),
                        Utils.getTimeZoneMin(),
                        Utils.getTimeZoneName()
                },response);
    }

    /**
     * Sends the unit settings model with the given callback, separately from any entry request.
     */
    @Override
    public void updateUnitSettings(UserUnitSettingsModel model, FetchCachedResponse.FindCachedResponse response) {
        Log.d("AddTrackerChoiceWithSingleField", "22Nov2017 URL = "+ ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN);
        // Each model value is turned into text by concatenating it with "", so a value of 2 is
        // sent as "2". The eleven keys and values must stay in the same order.
        new FetchCachedResponse(activity, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN,false,activity.getProgressViewLayout()).postResponse(
                new String[]{"height",
                        "weight",
                        "waist",
                        "temperature",
                        "bloodsugar",
                        "cholesterol",
                        "bloodKetone",
                        "urineGlucose",
                        "timezoneOffset",
                        "deviceType",
                        "token"
                },
                new String[]{
                        ""+model.getHeight(),
                        ""+model.getWeight(),
                        ""+model.getWaist(),
                        ""+model.getTemperature(),
                        ""+model.getBloodsugar(),
                        ""+model.getCholesterol(),
                        ""+model.getBloodKetone(),
                        ""+model.getUrineGlucose(),
                        Utils.getTimeZoneMin(),
                        ApiConstant.DEVICE_TYPE,
                        AppPreference.getAuthToken(activity)
                },response);
    }

    /**
     * Parses the template string on each call and takes the object under the entry type key. It
     * then fills the first and second fields and adds the trimmed note. A JSONException leaves the
     * result as "".
     */
    private String getSendDataJson(AddTrackerChoiceWithSingleFieldDataSet dataSet){
        String sendData = "";
        Log.d("AddTrackerChoiceWithSingleField", "22Nov2017 Type = "+dataSet.getType());
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
            // The first field gets the chosen option's value, or "" when no option is chosen.
            jsonObject.optJSONArray("fields").getJSONObject(0).put("value", (dataSet.getTestResult()!=null)?dataSet.getTestResult().getValue():"");

            // Trackable id "54" always sends the text value. Otherwise the text value is sent only
            // when an option is chosen and that option's getShowSecondary is true, and "" is sent
            // in every other case.
            String secondaryValue = ("54".equalsIgnoreCase(dataSet.getTrackableId()))?dataSet.getValue():(dataSet.getTestResult()!=null && dataSet.getTestResult().getShowSecondary())?dataSet.getValue():"";
            jsonObject.optJSONArray("fields").getJSONObject(1).put("value", secondaryValue);

            jsonObject.put("note", dataSet.getNote().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the template object is null, the initial empty string is returned instead of JSON.
        sendData = (jsonObject != null) ? jsonObject.toString() : sendData;
        return sendData;
    }

}
