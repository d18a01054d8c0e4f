/*
 * Holds one offering's id, type, name, branch and scheduled length in minutes, with no Jackson
 * annotations of its own.
 */
package com.privonex.health.hppatient.models;

import com.privonex.health.hppatient.controller.BaseModel;

public class ServicesModel extends BaseModel {

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    String id, offeringsType, name,branchId;


    /**
     * A boxed Long, so it is null until set rather than 0.
     */
    Long scheduledDurationInMins;

    public Long getScheduledDurationInMins() {
        return scheduledDurationInMins;
    }

    public void setScheduledDurationInMins(Long scheduledDurationInMins) {
        this.scheduledDurationInMins = scheduledDurationInMins;
    }

    /**
     * Overrides the supertype's id accessors so they read and write this class's own id field.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getOfferingsType() {
        return offeringsType;
    }

    public void setOfferingsType(String offeringsType) {
        this.offeringsType = offeringsType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
