/*
 * Reads one change record from a JSON object in its constructor and then exposes it read-only
 * through getters; a null object gives an event whose fields are all null.
 */
package com.privonex.health.hppatient.modules.myphr.models.history;

import com.privonex.health.hppatient.controller.BaseModel;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One change event of a PHR item history, read from the history response.
 */
public class Event extends BaseModel implements Serializable {
    private String propertyName;
    private String oldValue;
    private String newValue;
    private Long dateCreated;

    public Event(JSONObject jsonObject) {
        if (jsonObject == null) return;
        // The null fallback means a missing key leaves the field null rather than an empty string.
        propertyName = jsonObject.optString("propertyName", null);
        oldValue = jsonObject.optString("oldValue", null);
        newValue = jsonObject.optString("newValue", null);
        // A boxed Long keeps a missing date null. A present key always goes through optLong, so
        // {"dateCreated":"abc"} yields 0, not null.
        dateCreated = jsonObject.has("dateCreated") ? jsonObject.optLong("dateCreated") : null;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public Long getDateCreated() {
        return dateCreated;
    }
}
