/*
 * Base for sensor readings that keep a timestamp and a numeric value as text, with each subclass
 * turning itself into tracker JSON through toJSON. A reading is either built from a date and value
 * directly or copied from an OfflineTrackerDataModel, which is then kept for subclasses to read
 * extra fields from.
 */
package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSensorModel implements Comparator<BaseSensorModel>, Serializable {
    private String dateCreated;
    private String value;
    /**
     * Transient, so Java serialization skips it and a deserialized reading returns null from
     * getOfflineTrackerDataModel; the holder class does not implement Serializable.
     */
    transient OfflineTrackerDataModel offlineTrackerDataModel;

    protected BaseSensorModel(String dateCreated, String value) {
        this.dateCreated = dateCreated;
        this.value = value;
    }
    protected BaseSensorModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        this.offlineTrackerDataModel = offlineTrackerDataModel;
        this.dateCreated = offlineTrackerDataModel.getDate();
        this.value = offlineTrackerDataModel.getValueOne();
    }

    public OfflineTrackerDataModel getOfflineTrackerDataModel() {
        return offlineTrackerDataModel;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getValue() {
        return value;
    }
    /**
     * Parses as a double and truncates, so "72.9" gives 72; null or blank gives 0, and non-numeric
     * text makes Double.parseDouble throw NumberFormatException.
     */
    public int getValueAsInt() {
      return (value != null && !value.trim().isEmpty()) ?
              (int)Double.parseDouble(value) : 0;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compare(BaseSensorModel firstModel, BaseSensorModel secondModel) {
        Integer p1 = firstModel.getValueAsInt();
        Integer p2 = secondModel.getValueAsInt();
        if(p1 < p2) return -1;
        // Compares unboxed values, because == on two Integer objects would compare references.
        if(p1.intValue() == p2.intValue()) return 0;
        return 1;
    }

    public abstract JSONObject toJSON() throws JSONException;
}
