/*
 * Pulse reading serialized as tracker type "8", matching PulseModel's payload but also reading an
 * offline holder. The holder's stored config text overrides the built config, and its source is
 * written as entryTakenFrom. The built config has a Pulse field from the reading's value, a
 * Location field fixed at Wrist and an empty note.
 */
package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PulseValueModel extends BaseSensorModel {

    public PulseValueModel(String date, String value){
        super(date, value);
    }

    /**
     * Same as the two-argument constructor, with the current time in epoch milliseconds as the
     * date.
     */
    public PulseValueModel(String value){
        this(Calendar.getInstance().getTimeInMillis() +"", value);
    }

    /**
     * toJSON dereferences the offline holder, and only this constructor sets it.
     */
    public PulseValueModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        super(offlineTrackerDataModel);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("trackerUUID", "-1");
        // A non-null config string is parsed and sent as is, so its fields, not getValue(), decide
        // what is reported.
        jsonObject.putOpt("config", getOfflineTrackerDataModel().getConfigJson() != null ? new JSONObject(getOfflineTrackerDataModel().getConfigJson()) : getConfigJson());
        jsonObject.putOpt("timeStampKey", getDateCreated());
        jsonObject.putOpt("trackerType", "8");
        // A null source falls back to the manual constant, as in BloodPressureModel.
        jsonObject.putOpt("entryTakenFrom", getOfflineTrackerDataModel().getTakenFrom() == null ? BulkTrackerEntryData.TAKEN_FROM_MANUAL : getOfflineTrackerDataModel().getTakenFrom().intValue());
        jsonObject.putOpt("date", Utils.getDateFromMilliSeconds(getDateCreated(), "MM-dd-yyyy HH:mm:ss"));
        return jsonObject;
    }

    private JSONObject getConfigJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("version", "1");
        {
            JSONArray fields = new JSONArray();
            // Uses the base value, which the holder constructor copied from getValueOne().
            fields.put(getFieldJson("Pulse", getValue()));
            fields.put(getFieldJson("Location", "Wrist"));
            jsonObject.putOpt("fields", fields);
        }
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
