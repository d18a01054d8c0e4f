/*
 * Carries the missed-value and breached-value flags and counts for one monitored health record.
 * Jackson maps it, ignoring unknown properties and leaving null or empty values out of the output.
 * The four fields and their accessor names match those on CCPackageSubscriptionModel, so both
 * classes use the same JSON keys for them.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoredHealthRecordModel extends BaseModel {


    /**
     * Boxed Boolean, so it has three states: true, false, or null when the server did not send it.
     * Code that tests it must handle null before unboxing.
     */
    private Boolean isValueMissed;
    private Boolean isValueBreached;
    /**
     * Boxed counts; null means the value was absent, which is not the same as a count of zero.
     */
    private Integer breachedValueCount;
    private Integer missedValueCount;

    public Boolean getIsValueMissed() {
        return isValueMissed;
    }

    public void setIsValueMissed(Boolean isValueMissed) {
        this.isValueMissed = isValueMissed;
    }

    public Boolean getIsValueBreached() {
        return isValueBreached;
    }

    public void setIsValueBreached(Boolean isValueBreached) {
        this.isValueBreached = isValueBreached;
    }

    public Integer getBreachedValueCount() {
        return breachedValueCount;
    }

    public void setBreachedValueCount(Integer breachedValueCount) {
        this.breachedValueCount = breachedValueCount;
    }

    public Integer getMissedValueCount() {
        return missedValueCount;
    }

    public void setMissedValueCount(Integer missedValueCount) {
        this.missedValueCount = missedValueCount;
    }


}
