/*
 * Holds one tracker template field as Jackson reads it from JSON and writes it back, with each
 * field bound by the name in its JsonProperty annotation. Unknown properties are skipped on read,
 * and null ones are left out on write. Limits may sit directly on the field or, per unit setting,
 * inside refVal. The values in refVal are further instances of this same class, read for their own
 * absMin and absMax.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * One field of a tracker template: its name and label, input type ("radio", "Decimal" ...), unit,
 * whether it is mandatory, its limits, its options and default value. refVal holds the limits per
 * unit setting (keyed by the unit code), each given as absMin/absMax.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TrackableFieldModel extends BaseModel {

    @JsonProperty("name")
    private String name;
    @JsonProperty("label")
    private String label;
    @JsonProperty("type")
    private String type;
    @JsonProperty("unit")
    private String unit;
    /**
     * A primitive, so a template without "mandatory" reads as false. It is also always written,
     * since NON_NULL drops only null values.
     */
    @JsonProperty("mandatory")
    private boolean mandatory;
    /**
     * Boxed, so a missing limit stays null and is left out on write instead of turning into 0.
     */
    @JsonProperty("absMin")
    private Double absMin;
    @JsonProperty("absMax")
    private Double absMax;
    /**
     * Kept as text whatever the field's type, so a numeric default must be parsed by the reader.
     */
    @JsonProperty("defaultValue")
    private String defaultValue;
    /**
     * JSON object keys are strings, and Jackson turns each one into an Integer key, so a key that
     * is not a whole number fails the read. Each value nests this same model, so
     * refVal.get(unitCode).getAbsMax() gives that unit's upper limit. For a unit code with no
     * entry, get returns null.
     */
    @JsonProperty("refVal")
    private Map<Integer, TrackableFieldModel> refVal;
    /**
     * Null, not empty, when the JSON has no options, so check it before iterating.
     */
    @JsonProperty("options")
    private List<TrackableFieldOptionModel> options;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Double getAbsMin() {
        return absMin;
    }

    public void setAbsMin(Double absMin) {
        this.absMin = absMin;
    }

    public Double getAbsMax() {
        return absMax;
    }

    public void setAbsMax(Double absMax) {
        this.absMax = absMax;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Map<Integer, TrackableFieldModel> getRefVal() {
        return refVal;
    }

    public void setRefVal(Map<Integer, TrackableFieldModel> refVal) {
        this.refVal = refVal;
    }

    public List<TrackableFieldOptionModel> getOptions() {
        return options;
    }

    public void setOptions(List<TrackableFieldOptionModel> options) {
        this.options = options;
    }
}
