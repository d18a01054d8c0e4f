/*
 * Holds one labelled value of a tracker entry and turns it into a JSON object; the constructor
 * sets all three strings and nothing changes them afterwards.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One field of a tracker entry's config: label, name and value, sent in that shape.
 */
public class Field {
    private String label;
    private String name;
    private String value;

    public Field(String label, String name, String value) {
        this.label = label;
        this.name = name;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * putOpt skips a key whose value is null, so a Field built with a null value produces an
     * object without that key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("label", label);
        jsonObject.putOpt("name", name);
        jsonObject.putOpt("value", value);
        return jsonObject;
    }
}
