/*
 * A setter-filled bean for one insurance policy; being Serializable lets a whole entry travel
 * between screens.
 */
package com.privonex.health.hppatient.modules.insurance.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One insurance entry of the patient. Passed between screens as a Serializable extra "MODEL".
 */
public class InsuranceModel extends BaseModel implements Serializable {
    private String policy;
    private String provider;
    /**
     * A primitive boolean, so an entry that never calls setCanDelete reads as not deletable.
     */
    private boolean canDelete;

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
