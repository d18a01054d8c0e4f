/*
 * Holds one subscription: its id, status, last renewal value, the subscribed CcPackage and the
 * LastInvoice. Jackson builds the nested objects from the matching JSON keys, ignores unknown keys
 * and leaves out null or empty values when writing.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RmSubscription extends BaseModel {
    private String id;

    LastInvoice lastInvoice;

    private CcPackage ccPackage;

    /**
     * A primitive long, so it reads as 0 when the key is absent and can never be null.
     */
    private long lastRenewed;

    private String subscriptionStatus;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public LastInvoice getLastInvoice() {
        return lastInvoice;
    }

    public void setLastInvoice(LastInvoice lastInvoice) {
        this.lastInvoice = lastInvoice;
    }

    public CcPackage getCcPackage() {
        return ccPackage;
    }

    public void setCcPackage(CcPackage ccPackage) {
        this.ccPackage = ccPackage;
    }

    public long getLastRenewed() {
        return lastRenewed;
    }

    public void setLastRenewed(long lastRenewed) {
        this.lastRenewed = lastRenewed;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    /**
     * The package prints inline through CcPackage.toString, showing its name and trackables.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", ccPackage = " + ccPackage + ", lastRenewed = " + lastRenewed + ", subscriptionStatus = " + subscriptionStatus + "]";
    }
}
