package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * One choice of a template field (a radio button or a seek bar step): its id, the label shown,
 * the value sent, and whether choosing it asks for the secondary value as well.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TrackableFieldOptionModel extends BaseModel {

    @JsonProperty("id")
    private String id;
    @JsonProperty("label")
    private String label;
    @JsonProperty("value")
    private String value;
    @JsonProperty("showSecondary")
    private boolean showSecondary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getShowSecondary() {
        return showSecondary;
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
    }
}
