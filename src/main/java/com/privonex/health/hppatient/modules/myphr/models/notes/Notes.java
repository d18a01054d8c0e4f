/*
 * Builds a note either through Jackson, using the empty constructor, or by hand from a JSON
 * object. After that, the note text and creation date are read only through getters.
 */
package com.privonex.health.hppatient.modules.myphr.models.notes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One note of a PHR item, read from the notes array (and by Jackson inside Illness).
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notes extends BaseModel implements Serializable {
    private String note;
    private String dateCreated;

    /**
     * Jackson needs this no-argument constructor to create the instance before it fills the
     * fields.
     */
    public Notes() {
    }

    public Notes(JSONObject jsonObject) {
        if (jsonObject == null) return;
        // The id goes into the inherited BaseModel through setId, and a missing key passes null.
        setId(jsonObject.optString("id", null));
        note = jsonObject.optString("note", null);
        dateCreated = jsonObject.optString("dateCreated", null);
    }

    public String getNote() {
        return note;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
