/*
 * Turns a filled data set into a form POST that either adds or updates one tracker entry. saveData
 * and updateData both join the attachment ids, build the data JSON through getSendDataJson, and
 * convert the taken-on text to milliseconds. They then hand the request to FetchCachedResponse
 * together with the caller's callback, which receives the reply. getSendDataJson picks one of
 * three builders by trackable id. Each builder copies the template for the entry's type from
 * JsonString.sendJson and writes values into its fields array, and the note is added last.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerSeekBarWithSingleFieldInteractorImpl implements AddTrackerSeekBarWithSingleFieldInteractor {

    /**
     * Used both as the context for each request and as the source of its progress view layout.
     */
    private BaseActivity activity;

    public AddTrackerSeekBarWithSingleFieldInteractorImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void saveData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse findCachedResponse) {

        List<AttachImageModel> attachmentIds = dataSet.getAttachmentIds();
        // Joins attachment ids with commas, adding a separator only once something has been
        // collected; ids 12 and 15 give "12,15", and a null or empty list leaves an empty string.
        String ids = "";
        if (attachmentIds != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                ids = ids + (ids.trim().isEmpty() ? "" : ",") + model.getAttachmentId();
            }
        }
        Log.d("AddTrackerSeekBarWithSingleField", "22Nov2017 Attachment Id = " + ids);
        Log.d("AddTrackerSeekBarWithSingleField", "22Nov2017 URL = " + ApiConstant.ADD_TRACKER_ENTRY);

        // Keys and values are parallel arrays, so each value must stay at the same index as its
        // key, and a new parameter needs an entry in both arrays.
        new FetchCachedResponse(activity, ApiConstant.ADD_TRACKER_ENTRY,
                false,
                activity.getProgressViewLayout())
                .postResponse(
                        new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz","missedEntryId","packageId"},
                        new String[]{"-1", dataSet.getTrackableId(), getSendDataJson(dataSet),
                                ids, Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(activity),
                                Utils.getTimeZoneMin(), Utils.getTimeZoneName(),dataSet.getMissedEntryId(),dataSet.getPackageId()},
                        findCachedResponse
                );
    }

    @Override
    public void updateData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse findCachedResponse) {
        List<AttachImageModel> attachmentIds = dataSet.getAttachmentIds();
        String ids = "";
        if (attachmentIds != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                ids = ids + (ids.trim().isEmpty() ? "" : ",") + model.getAttachmentId();
            }
        }
        Log.d("AddTrackerSeekBarWithSingleField", "22Nov2017 Attachment Id = " + ids);
        Log.d("AddTrackerSeekBarWithSingleField", "22Nov2017 URL = " + ApiConstant.UPDATE_TRACKER_ENTRY);
        // Unlike saveData, this sends trackerEntryId to name the entry being changed and leaves
        // out missedEntryId and packageId; the joined ids are only logged, and a fixed value is
        // posted for updateAttachmentid.
        new FetchCachedResponse(activity, ApiConstant.UPDATE_TRACKER_ENTRY,
                false,
                activity.getProgressViewLayout())
                .postResponse(
                        new String[]{"trackerEntryId",
                                "trackableId", "data",
                                "updateAttachmentid", "date", "token", "timezoneOffset", "tz"},
                        new String[]{dataSet.getTrackerEntryId(), dataSet.getTrackableId(), getSendDataJson(dataSet),
                                "0", Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                                AppPreference.getAuthToken(activity), Utils.getTimeZoneMin(), Utils.getTimeZoneName()},
                        findCachedResponse
                );

    }


    private String getSendDataJson(AddTrackerSeekBarWithSingleFieldDataSet dataSet) {
        JSONObject json;
        Log.d("AddTrackerSeekBarWithSingleField", "22Nov2017 Type = " + dataSet.getType());
        Log.d("AddTrackerSeekBarWithSingleField", "22Nov2017 Trackable Id = " + dataSet.getTrackableId());
        try {
            // The trackable id picks the builder: two ids fill a radio field and a slider field,
            // the listed set fill only a slider, and any other id fills only a radio field.
            switch (dataSet.getTrackableId()) {
                case "55":
                case "56":// radio button and seek bar
                    json = getSendDataJsonForRadioButtonAndSeekBar(dataSet);
                    break;
                case "57":
                case "58":
                case "60":
                case "61":
                case "62":
                case "63":
                case "65":
                case "66":
                case "67":
                case "68":
                case "69":
                case "71":// seekbar only
                    json = getSendDataJsonForSingleSeekBar(dataSet);
                    break;
                default:// radio button
                    json = getSendDataJsonForSingleRadioButton(dataSet);
                    break;
            }
            // The note is added after the builder runs, so it sits at the top level of the type's
            // object, beside fields.
            json.put("note", dataSet.getNote());
        } catch (Exception ex) {
            return "";
        }
        return json.toString();
    }


    private JSONObject getSendDataJsonForSingleRadioButton(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        // Parsing sendJson again on each call gives a fresh object, so writing values never
        // changes the template text or an earlier payload.
        JSONObject fieldObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        return setValueAtIndex(fieldObject, dataSet.getStatus().getValue(), 0);
    }

    private JSONObject getSendDataJsonForSingleSeekBar(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        JSONObject fieldObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        return setValueAtIndex(fieldObject, dataSet.getScaleValue() + "", 0);
    }

    private JSONObject getSendDataJsonForRadioButtonAndSeekBar(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        JSONObject fieldObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        // Status goes to field 0, or an empty string if none was picked, and the slider reading
        // goes to field 1; with scale 6, fields[1].value becomes "6".
        fieldObject = setValueAtIndex(fieldObject, dataSet.getStatus() == null ? "" : dataSet.getStatus().getValue(), 0);
        return setValueAtIndex(fieldObject, dataSet.getScaleValue() + "", 1);
    }

    private JSONObject setValueAtIndex(JSONObject jsonObject, String value, int index) throws JSONException {
        // Writes the value as a string on the object at that index of the fields array;
        // getJSONObject throws JSONException when the index is past the end of the array, and
        // getSendDataJson catches it.
        jsonObject.optJSONArray("fields").getJSONObject(index).put("value", value);
        return jsonObject;
    }

}
