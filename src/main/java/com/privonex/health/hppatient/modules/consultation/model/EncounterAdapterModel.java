package com.privonex.health.hppatient.modules.consultation.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * A row of the consultation log list: a date header (view type 0) carrying dateString, or an
 * encounter row (view type 1). Passed to the detail screen as a Serializable extra "MODEL".
 */
public class EncounterAdapterModel extends BaseModel implements Serializable {
    private int viewType;
    private String dateString;
    private Encounter encounter;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }
}
