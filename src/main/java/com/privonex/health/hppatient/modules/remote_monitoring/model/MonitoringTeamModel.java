/*
 * Holds one monitoring team of a plan, of which only the name is read; other team properties in
 * the JSON are skipped, since unknown ones are ignored.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One team that monitors a plan.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringTeamModel extends BaseModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
