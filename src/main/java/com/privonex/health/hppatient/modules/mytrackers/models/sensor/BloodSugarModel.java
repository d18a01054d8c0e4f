package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A blood sugar reading: either one read from a glucometer (date in epoch milliseconds and the
 * value in mmol/L) or an entry saved offline with its config.
 */
public class BloodSugarModel extends BaseSensorModel {

    public BloodSugarModel(String dateCreated, String value) {
        super(dateCreated, value);
    }

    public BloodSugarModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        super(offlineTrackerDataModel);
    }

    /**
     * An offline entry sends its stored config; a device reading builds one from its value.
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        OfflineTrackerDataModel offline = getOfflineTrackerDataModel();
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("trackerUUID", "-1");
        jsonObject.putOpt("config", offline != null && offline.getConfigJson() != null ? new JSONObject(offline.getConfigJson()) : getConfigJson());
        jsonObject.putOpt("timeStampKey", getDateCreated());
        jsonObject.putOpt("trackerType", "3");
        jsonObject.putOpt("entryTakenFrom", offline == null ? BulkTrackerEntryData.TAKEN_FROM_DNURSE
                : offline.getTakenFrom() == null ? BulkTrackerEntryData.TAKEN_FROM_MANUAL : offline.getTakenFrom().intValue());
        jsonObject.putOpt("date", Utils.getDateFromMilliSeconds(getDateCreated(), "MM-dd-yyyy HH:mm:ss"));
        return jsonObject;
    }

    private JSONObject getConfigJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("version", "1");
        JSONArray fields = new JSONArray();
        JSONObject field = new JSONObject();
        field.putOpt("label", "Blood Sugar");
        field.putOpt("name", "Blood Sugar");
        field.putOpt("value", getValue());
        fields.put(field);
        jsonObject.putOpt("fields", fields);
        jsonObject.putOpt("note", "");
        return jsonObject;
    }
}
