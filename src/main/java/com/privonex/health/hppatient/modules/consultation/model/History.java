/*
 * Carries one history entry as plain strings: an id, the history text and its creation date.
 * Jackson fills it through the setters and skips unknown JSON keys.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class History extends BaseModel {

    String id;
    String history;
    String dateCreated;

    /**
     * Overrides the BaseModel id accessors so that the id is kept in this class's own field.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getHistory() {
        return history;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
