/*
 * Pulse reading serialized as tracker type "8". Unlike PulseValueModel, toJSON never reads the
 * offline holder. It always builds its config from the reading's own value, with a fixed wrist
 * location and an empty note, and writes no entry source. SensorEntries creates these for
 * per-window averages, passing the window key as the date.
 */
package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PulseModel extends BaseSensorModel {

    public PulseModel(String date, String value){
        super(date, value);
    }

    /**
     * Stamps the reading with the current time as epoch milliseconds in text, the form
     * SensorEntries parses back with Long.parseLong.
     */
    public PulseModel(String value){
        this(Calendar.getInstance().getTimeInMillis() +"", value);
    }

    public PulseModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        super(offlineTrackerDataModel);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("trackerUUID", "-1");
        jsonObject.putOpt("config", getConfigJson());
        jsonObject.putOpt("timeStampKey", getDateCreated());
        jsonObject.putOpt("trackerType", "8");
        // The same stored text goes into timeStampKey unchanged and, formatted, into date.
        jsonObject.putOpt("date", Utils.getDateFromMilliSeconds(getDateCreated(), "MM-dd-yyyy HH:mm:ss"));
        return jsonObject;
    }

    private JSONObject getConfigJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("version", "1");
        {
            JSONArray fields = new JSONArray();
            fields.put(getFieldJson("Pulse", getValue()));
            fields.put(getFieldJson("Location", "Wrist"));
            jsonObject.putOpt("fields", fields);
        }
        // The empty note is written as an empty string, not omitted, because putOpt only skips
        // null.
        jsonObject.putOpt("note", "");
        return jsonObject;
    }

    private JSONObject getFieldJson(String label, String value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("label", label);
        jsonObject.putOpt("name", label);
        jsonObject.putOpt("value", value);
        return jsonObject;
    }
}
