package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's monitoring plan subscriptions as the dashboard reads them.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PackagesInfoForUser extends BaseModel implements Serializable {
    private Boolean status;
    private List<CCPackageSubscriptionModel> ccPackageSubscriptionList;

    public Boolean getStatus() {
        return status;
    }

    public List<CCPackageSubscriptionModel> getCcPackageSubscriptionList() {
        return ccPackageSubscriptionList;
    }
}
