/*
 * One point on a tracker graph: when it was recorded, the reading, an entry name and a
 * preformatted date-time label.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import com.privonex.health.hppatient.controller.BaseModel;

public class GraphValueModel extends BaseModel {

    /**
     * Both times are boxed Long, so they can be null; unboxing an unset value into a long throws
     * NullPointerException.
     */
    private Long recordedDate;
    private Long recordedTime;
    /**
     * The reading is kept as text, and nothing here checks that it parses as a number.
     */
    private String reading;
    private String trackerEntryNamel;
    private String graphDateTime;

    public String getTrackerEntryNamel() {
        return trackerEntryNamel;
    }

    public GraphValueModel setTrackerEntryNamel(String trackerEntryNamel) {
        this.trackerEntryNamel = trackerEntryNamel;
        return this;
    }

    public String getReading() {
        return reading;
    }

    public GraphValueModel setReading(String reading) {
        this.reading = reading;
        return this;
    }

    public Long getRecordedDate() {
        return recordedDate;
    }

    public GraphValueModel setRecordedDate(Long recordedDate) {
        this.recordedDate = recordedDate;
        return this;
    }

    public Long getRecordedTime() {
        return recordedTime;
    }

    public GraphValueModel setRecordedTime(Long recordedTime) {
        this.recordedTime = recordedTime;
        return this;
    }

    public String getGraphDateTime() {
        return graphDateTime;
    }

    /**
     * This setter returns void, unlike the other setters here, so it cannot take part in a setter
     * chain.
     */
    public void setGraphDateTime(String graphDateTime) {
        this.graphDateTime = graphDateTime;
    }
}
