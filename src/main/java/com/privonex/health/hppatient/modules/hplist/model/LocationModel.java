/*
 * Holds the contact and scheduling details of one practice location as plain strings plus a
 * boolean flag, all behind accessors with no parsing or checks.
 */
package com.privonex.health.hppatient.modules.hplist.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One practice location or service of a health professional. time tells whether weekly timings
 * exist; timingSlot holds them as a JSON string. Passed between screens as a Serializable extra.
 */
public class LocationModel extends BaseModel implements Serializable {
    private String address;
    private String branchId;
    /**
     * This is one string even if it holds several addresses; splitting them is left to callers.
     */
    private String emails;
    private String offeringsType;
    /**
     * Left unparsed: readers must turn the JSON text into slots themselves and handle null when it
     * was never set.
     */
    private String timingSlot;
    private String url;
    private String vpname;
    private String website;
    /**
     * This is set on its own, so nothing keeps it in step with timingSlot; it is false until set.
     */
    private boolean time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getOfferingsType() {
        return offeringsType;
    }

    public void setOfferingsType(String offeringsType) {
        this.offeringsType = offeringsType;
    }

    public String getTimingSlot() {
        return timingSlot;
    }

    public void setTimingSlot(String timingSlot) {
        this.timingSlot = timingSlot;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVpname() {
        return vpname;
    }

    public void setVpname(String vpname) {
        this.vpname = vpname;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Named getTime rather than isTime, although it returns a boolean.
     */
    public boolean getTime() {
        return time;
    }

    public void setTime(boolean time) {
        this.time = time;
    }
}
