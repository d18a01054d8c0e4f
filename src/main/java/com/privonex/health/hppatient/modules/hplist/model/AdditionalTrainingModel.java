/*
 * Holds one extra qualification of a health professional, giving what was earned, where, and the
 * graduation year, as three plain strings behind accessors.
 */
package com.privonex.health.hppatient.modules.hplist.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One additional training of a health professional.
 */
public class AdditionalTrainingModel extends BaseModel implements Serializable {
    private String qualification;
    private String college;
    /**
     * This is a string, so a year such as "2015" must be parsed before any comparison.
     */
    private String yearOfGraduation;

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getYearOfGraduation() {
        return yearOfGraduation;
    }

    public void setYearOfGraduation(String yearOfGraduation) {
        this.yearOfGraduation = yearOfGraduation;
    }
}
