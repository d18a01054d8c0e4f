/*
 * Holds one academic record as four string properties, each read and written through a plain
 * getter and setter with no checks, so null or empty values are stored as given.
 */
package com.privonex.health.hppatient.modules.hplist.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

public class AcadamicsModel extends BaseModel implements Serializable {

    String qualification;
    String specializationName;
    /**
     * Graduation year is kept as text, so no number format or range is checked here.
     */
    String yearOfGraduation;
    /**
     * Private, unlike the three package-visible fields above, so classes in this package can only
     * reach it through its accessors.
     */
    private String acadamics;

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getSpecializationName() {
        return specializationName;
    }

    public void setSpecializationName(String specializationName) {
        this.specializationName = specializationName;
    }

    public String getYearOfGraduation() {
        return yearOfGraduation;
    }

    public void setYearOfGraduation(String yearOfGraduation) {
        this.yearOfGraduation = yearOfGraduation;
    }

    public String getAcadamics() {
        return acadamics;
    }

    public void setAcadamics(String acadamics) {
        this.acadamics = acadamics;
    }
}
