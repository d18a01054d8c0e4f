/*
 * Serializes a blood pressure reading taken from an OfflineTrackerDataModel into tracker entry
 * JSON with type "1". toJSON uses the holder's stored config text when present. Otherwise it
 * builds a config with systolic and diastolic fields from the holder's first and second values
 * plus its note.
 */
package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureModel extends BaseSensorModel {

    /**
     * The base constructor dereferences the holder, so it must not be null, and toJSON reads it
     * again later.
     */
    public BloodPressureModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        super(offlineTrackerDataModel);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("trackerUUID", "-1");
        // A stored config string replaces the built config entirely; malformed text makes the
        // JSONObject constructor throw JSONException.
        jsonObject.putOpt("config", getOfflineTrackerDataModel().getConfigJson() != null ? new JSONObject(getOfflineTrackerDataModel().getConfigJson()) : getConfigJson());
        jsonObject.putOpt("timeStampKey", getDateCreated());
        jsonObject.putOpt("trackerType", "1");
        // A null source falls back to the manual entry constant.
        jsonObject.putOpt("entryTakenFrom", getOfflineTrackerDataModel().getTakenFrom() == null ? BulkTrackerEntryData.TAKEN_FROM_MANUAL : getOfflineTrackerDataModel().getTakenFrom().intValue());
        jsonObject.putOpt("date", Utils.getDateFromMilliSeconds(getDateCreated(), "MM-dd-yyyy HH:mm:ss"));
        return jsonObject;
    }

    private JSONObject getConfigJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("version", "1");
        {
            JSONArray fields = new JSONArray();
            fields.put(getFieldJson("Systolic", getOfflineTrackerDataModel().getValueOne()));
            fields.put(getFieldJson("Diastolic", getOfflineTrackerDataModel().getValueTwo()));
            jsonObject.putOpt("fields", fields);
        }
        // putOpt skips null values, so a null note leaves the key out rather than writing null; a
        // null systolic or diastolic value likewise drops that field's value key.
        jsonObject.putOpt("note", getOfflineTrackerDataModel().getNote());
        return jsonObject;
    }
    private JSONObject getFieldJson(String label, String value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("label", label);
        // Label and name carry the same text.
        jsonObject.putOpt("name", label);
        jsonObject.putOpt("value", value);
        return jsonObject;
    }
}
