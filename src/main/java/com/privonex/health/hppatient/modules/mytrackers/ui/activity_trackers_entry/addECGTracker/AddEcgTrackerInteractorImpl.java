/*
 * Sends an ECG tracker entry to the server, either as a new entry or as an update of an existing
 * one. Both paths join the attachment ids into one string, build the JSON data from a template
 * chosen by the entry type plus the note, and post parallel key and value arrays through
 * FetchCachedResponse. The presenter's callback receives the server's answer. The two requests
 * differ only in the entry id key, the attachment key name and the extra fields that only a new
 * entry sends.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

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

/**
 * Keeps the activity for the progress view, the auth token lookup and the request context.
 */
public class AddEcgTrackerInteractorImpl implements AddEcgTrackerInteractor {

    BaseActivity activity;

    public AddEcgTrackerInteractorImpl(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void saveData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response) {
        // Joins ids with commas, for example ids 12, 15 and 20 give "12,15,20". A null or empty
        // list gives "". A separator is added only once the joined text is non-blank, so a leading
        // empty id adds no comma.
        String attachmentId = "";
        if(dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                attachmentId = attachmentId + ((attachmentId.trim().isEmpty()) ? "" : ",") + model.getAttachmentId();
            }
        }
        Log.d("AddEcgTracker", "22Nov2017 Attachment Id = "+attachmentId);
        Log.d("AddEcgTracker", "22Nov2017 URL = "+ ApiConstant.ADD_TRACKER_ENTRY);
        // Keys and values are matched by position, so both arrays must keep the same order and
        // length. trackerId is always sent as "-1", and date is the reading time parsed with
        // dd/MMM/yyyy hh:mm a and sent as milliseconds.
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
                        getSendJson(dataSet),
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
     * Edits the entry named by trackerEntryId. It sends attachments under updateAttachmentid and
     * leaves out missedEntryId and packageId, which only saveData sends.
     */
    @Override
    public void updateData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response) {
        String attachmentId = "";
        if(dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                attachmentId = attachmentId + ((attachmentId.trim().isEmpty()) ? "" : ",") + model.getAttachmentId();
            }
        }
        Log.d("AddEcgTracker", "22Nov2017 Attachment Id = "+attachmentId);
        Log.d("AddEcgTracker", "22Nov2017 URL = "+ ApiConstant.UPDATE_TRACKER_ENTRY);
        // Eight keys here match the eight values by position, with the same date and time zone
        // handling as saveData.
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
                        getSendJson(dataSet),
                        attachmentId,
                        Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(),"dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(activity),
                        Utils.getTimeZoneMin(),
                        Utils.getTimeZoneName()
                },response);
    }

    /**
     * Parses the whole template string on each call, takes the object stored under the entry type,
     * and adds the trimmed note to it, so the note must not be null. If a JSONException is thrown,
     * the template object is not used and the method returns "".
     */
    private String getSendJson(AddEcgTrackerDataSet dataSet){
        Log.d("AddEcgTracker", "22Nov2017 Type = "+dataSet.getType());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
            jsonObject.put("note", dataSet.getNote().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (jsonObject==null)?"":jsonObject.toString();
    }
}
