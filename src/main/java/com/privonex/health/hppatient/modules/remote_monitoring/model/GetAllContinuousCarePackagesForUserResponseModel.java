/*
 * Wraps the plan subscriptions reply. Status is a Boolean, so a reply without it gives null rather
 * than false; MonitorService treats both null and false as failure.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the call that lists the user's monitoring plan subscriptions.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllContinuousCarePackagesForUserResponseModel extends BaseModel implements Serializable {
    private Boolean status;
    /**
     * Null when the reply carries no list.
     */
    private List<CCPackageSubscriptionModel> ccPackageSubscriptionList;

    public Boolean getStatus() {
        return status;
    }

    public List<CCPackageSubscriptionModel> getCcPackageSubscriptionList() {
        return ccPackageSubscriptionList;
    }
}
