/*
 * Holds one work-history entry: hospital name, address, designation, speciality, start and end
 * dates, free-text hospital details and a current flag. Each property has a plain getter and
 * setter with no validation or derived value, so callers decide how the fields relate to each
 * other.
 */
package com.privonex.health.hppatient.modules.hplist.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

public class WorkModel extends BaseModel implements Serializable{


    String whospitalName;
    String waddress;
    String wdesignation;
    String wspeciality;
    /**
     * wendDate and endDate are separate fields, and neither setter updates the other, so code
     * reading one does not see values written to the other.
     */
    String wendDate;
    /**
     * Dates are plain strings, so no format and no start-before-end order is enforced.
     */
    String startDate;
    String endDate;
    String hospitalDetails;
    /**
     * Boxed Boolean, so it is null until set; unboxing getCurrent() in a condition before then
     * throws NullPointerException.
     */
    Boolean current;

    public String getWhospitalName() {
        return whospitalName;
    }

    public void setWhospitalName(String whospitalName) {
        this.whospitalName = whospitalName;
    }

    public String getWaddress() {
        return waddress;
    }

    public void setWaddress(String waddress) {
        this.waddress = waddress;
    }

    public String getWdesignation() {
        return wdesignation;
    }

    public void setWdesignation(String wdesignation) {
        this.wdesignation = wdesignation;
    }

    public String getWspeciality() {
        return wspeciality;
    }

    public void setWspeciality(String wspeciality) {
        this.wspeciality = wspeciality;
    }

    public String getWendDate() {
        return wendDate;
    }

    public void setWendDate(String wendDate) {
        this.wendDate = wendDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHospitalDetails() {
        return hospitalDetails;
    }

    public void setHospitalDetails(String hospitalDetails) {
        this.hospitalDetails = hospitalDetails;
    }

    public Boolean getCurrent() {
        return current;
    }

    public void setCurrent(Boolean current) {
        this.current = current;
    }


}
