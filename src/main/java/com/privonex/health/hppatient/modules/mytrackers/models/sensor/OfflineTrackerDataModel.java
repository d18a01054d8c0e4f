/*
 * Mutable holder for a tracker reading: date, note, two values, optional config JSON text and the
 * entry source. Each setter returns this, so a reading can be filled in one chained expression
 * before it is handed to a sensor model constructor.
 */
package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

public class OfflineTrackerDataModel {
    String date;
    String note;
    String valueOne;
    String valueTwo;
    /**
     * Null means BloodPressureModel and PulseValueModel build their own config instead of parsing
     * this text.
     */
    String configJson = null;
    /**
     * Boxed so it can be null; those models then report the manual source.
     */
    private Integer takenFrom;

    public String getDate() {
        return date;
    }

    public OfflineTrackerDataModel setDate(String date) {
        this.date = date;
        return this;
    }

    public String getNote() {
        return note;
    }

    public OfflineTrackerDataModel setNote(String note) {
        this.note = note;
        return this;
    }

    public String getValueOne() {
        return valueOne;
    }

    public OfflineTrackerDataModel setValueOne(String valueOne) {
        this.valueOne = valueOne;
        return this;
    }

    public String getValueTwo() {
        return valueTwo;
    }

    public OfflineTrackerDataModel setValueTwo(String valueTwo) {
        this.valueTwo = valueTwo;
        return this;
    }

    public String getConfigJson() {
        return configJson;
    }

    public OfflineTrackerDataModel setConfigJson(String configJson) {
        this.configJson = configJson;
        return this;
    }

    public Integer getTakenFrom() {
        return takenFrom;
    }

    public OfflineTrackerDataModel setTakenFrom(Integer takenFrom) {
        this.takenFrom = takenFrom;
        return this;
    }
}
