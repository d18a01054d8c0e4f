package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

/**
 * One tracker of the cached tracker template (keyed there by tracker name): its trackable id and
 * the fields an entry of this tracker holds, in the order the entry's "fields" array uses. The
 * model is also written back to JSON for the parsers, so absent values stay absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TrackableModel extends BaseModel {

    @JsonProperty("trackableId")
    private String trackableId;
    @JsonProperty("fields")
    private List<TrackableFieldModel> fields;
    /** The log's row kind for this tracker, which TrackerLog reads back from the written JSON. */
    @JsonProperty("type")
    private String type;

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public List<TrackableFieldModel> getFields() {
        return fields;
    }

    public void setFields(List<TrackableFieldModel> fields) {
        this.fields = fields;
    }
}
