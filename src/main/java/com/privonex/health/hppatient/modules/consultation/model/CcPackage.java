/*
 * Holds a named package and its list of Trackable entries, filled by Jackson from JSON through the
 * setters. JSON keys not declared here are ignored, and null or empty fields are left out when the
 * object is written back.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CcPackage extends BaseModel {
    private String name;

    private List<Trackable> trackables;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Trackable> getTrackables() {
        return trackables;
    }

    public void setTrackables(List<Trackable> trackables) {
        this.trackables = trackables;
    }

    @Override
    public String toString() {
        // The list prints through each Trackable's toString; a null list prints as the text null.
        return "ClassPojo [name = " + name + ", trackables = " + trackables + "]";
    }
}
