/*
 * Holds one entry of the doctor list as plain mutable fields, each with a getter and a setter.
 * Nothing is computed or validated, so each getter returns what its setter last stored, or the
 * field's starting value if it was never set.
 */
package com.privonex.health.hppatient.modules.mydoctor.model;

import com.privonex.health.hppatient.controller.BaseModel;

public class MyDoctorModel extends BaseModel {

    /**
     * String fields start as null, so an entry whose setters were never called returns null from
     * these getters.
     */
    private String drName;
    private String uuid;
    private String logoUrl;
    private String organizationId;
    private String qualifications;
    private String designation;
    private String title;
    private String typeDrOrOrg;
    private String specialityGroupName;
    /**
     * Starts at 1 rather than Java's default of 0, so an entry that never had setViewType called
     * still reports 1.
     */
    private int viewType=1;
    private String doctorPhone;
    private String doctorEmail;

    /**
     * Kept as a raw string; no parsing or formatting happens here, so whatever text the caller
     * stores comes back unchanged.
     */
    private String lastInviteSendOn;
    private String organizationName;

    /**
     * These three flags start false, so an entry that was never filled in reports false for all of
     * them.
     */
    private boolean hasQAndA;
    private boolean isAppointments;
    private boolean hasVideoOnMobile;

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }



    public String getLastInviteSendOn() {
        return lastInviteSendOn;
    }

    public void setLastInviteSendOn(String lastInviteSendOn) {

        this.lastInviteSendOn = lastInviteSendOn;
    }



    public String getDoctorEmail() {
        return doctorEmail;
    }

    public void setDoctorEmail(String doctorEmail) {
        this.doctorEmail = doctorEmail;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public boolean isHasQAndA() {
        return hasQAndA;
    }

    public void setHasQAndA(boolean hasQAndA) {
        this.hasQAndA = hasQAndA;
    }

    /**
     * The getter reuses the field's name while the setter is setIsAppointments, so code setting
     * and reading this flag must use these two differently shaped names.
     */
    public boolean isAppointments() {
        return isAppointments;
    }

    public void setIsAppointments(boolean isAppointments) {
        this.isAppointments = isAppointments;
    }

    public boolean isHasVideoOnMobile() {
        return hasVideoOnMobile;
    }

    public void setHasVideoOnMobile(boolean hasVideoOnMobile) {
        this.hasVideoOnMobile = hasVideoOnMobile;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Accepts any int with no range check; the value is returned as stored.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getSpecialityGroupName() {
        return specialityGroupName;
    }

    public void setSpecialityGroupName(String specialityGroupName) {
        this.specialityGroupName = specialityGroupName;
    }

    public String getTypeDrOrOrg() {
        return typeDrOrOrg;
    }

    public void setTypeDrOrOrg(String typeDrOrOrg) {
        this.typeDrOrOrg = typeDrOrOrg;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
