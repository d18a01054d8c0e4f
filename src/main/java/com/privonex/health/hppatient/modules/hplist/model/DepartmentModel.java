/*
 * Pairs a department uuid with its display name, both plain strings with no checks, on top of what
 * BaseModel carries.
 */
package com.privonex.health.hppatient.modules.hplist.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One department of the organisation.
 */
public class DepartmentModel extends BaseModel implements Serializable {
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
