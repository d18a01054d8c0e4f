/*
 * Holds the identity, relation and status of one linked family member as plain strings behind
 * accessor pairs. There is no validation and nothing is derived from other fields, so each field
 * is null until its setter runs.
 */
package com.privonex.health.hppatient.modules.familyphr.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * A family member account linked to the primary patient, with the token used to switch to it.
 * Passed between screens as a Serializable extra.
 */
public class FamilyAccountModel extends BaseModel implements Serializable {
    /**
     * Kept apart from DOB; nothing recomputes age when DOB changes, so the two can disagree.
     */
    private String age;
    /**
     * Because the name is upper case, the accessors are getDOB and setDOB.
     */
    private String DOB;
    /**
     * firstName and lastName are not joined into patientName here; each of the three is set on its
     * own.
     */
    private String firstName;
    private String gender;
    private String image;
    private String lastName;
    private String note;
    /**
     * The link is kept as two ids, patientId and relatedPatientId. Neither is derived from the
     * other, so both must be copied from the same record.
     */
    private String patientId;
    private String patientName;
    private String relatedPatientId;
    private String relationName;
    private String status;
    /**
     * Travels with the object when it is serialized as an extra, like every other field.
     */
    private String token;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getRelatedPatientId() {
        return relatedPatientId;
    }

    public void setRelatedPatientId(String relatedPatientId) {
        this.relatedPatientId = relatedPatientId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
