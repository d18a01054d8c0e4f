/*
 * Serializable record of a doctor listing: names, contact details, organization, department,
 * qualifications, feature flags and a view type. Every accessor stores or returns its field
 * unchanged except getDrName, which builds a display name from honorofic, firstName and lastName.
 * When any of those three is null, getDrName falls back to the drName field instead. So a value
 * set through setDrName is visible only while at least one name part is null.
 */
package com.privonex.health.hppatient.modules.appointments.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class DoctorModelUpdated extends BaseModel implements Serializable{


    /**
     * honorofic, firstName and lastName are the three parts that getDrName combines.
     * lastInviteSendOn is held as a plain string, not a date type.
     */
    private String honorofic, lastInviteSendOn, organizationName, firstName, lastName, doctorEmail, uuid, specialityGroupName,designation;

    private String doctorPhone,logoUrl,organizationId,qualifications;
    /**
     * All three flags start false. isAppointments is read by isAppointments() and written by
     * setIsAppointments.
     */
    private boolean hasQAndA, isAppointments, hasVideoOnMobile;
    /**
     * Starts at 1 rather than the int default of 0, so an object whose view type is never set
     * still reports 1.
     */
    private int viewType = 1;
    /**
     * drName is returned by getDrName only as a fallback, when one of the three name parts is
     * null.
     */
    private String drName,typeDrOrOrg;
    /**
     * The field name starts with a capital letter, but it is reached through getEmployeeUuid and
     * setEmployeeUuid. It is unrelated to the uuid field.
     */
    String EmployeeUuid;
    /**
     * These fields have package-private access, unlike the private ones above, so code in the same
     * package can reach them directly.
     */
    String aqualification;
    private String acadamics;
    String ayearOfGraduation;
    String employeeDescription;
    String deptName;
    String deptId;

    private String title;

    public String getAcadamics() {
        return acadamics;
    }

    public void setAcadamics(String acadamics) {
        this.acadamics = acadamics;
    }

    public String getEmployeeUuid() {
        return EmployeeUuid;
    }

    public void setEmployeeUuid(String employeeUuid) {
        EmployeeUuid = employeeUuid;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Passing null here makes getDrName fall back to the stored drName instead of building the
     * name.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    public String getHonorofic() {
        return honorofic;
    }

    /**
     * The honorific is lower-cased and then given a leading capital by getDrName, so "DR." is
     * shown as "Dr.".
     */
    public void setHonorofic(String honorofic) {
        this.honorofic = honorofic;
    }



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

    public boolean isAppointments() {
        return isAppointments;
    }

    /**
     * The parameter is named appointments, so the assignment targets the isAppointments field
     * without a "this." qualifier.
     */
    public void setIsAppointments(boolean appointments) {
        isAppointments = appointments;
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

    /**
     * uuid is separate from EmployeeUuid. Setting one does not change the other.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The name is rebuilt from honorofic, firstName and lastName on every call, not read from the
     * drName field. Each part is lower-cased, trimmed, and then has its first letter upper-cased.
     * For example, "DR." + " JOHN" + "smith " gives "Dr. John Smith". An empty part still adds
     * its separating space, so an empty
     * firstName gives "Dr.  Smith". If any of the three parts is null, the drName field is returned instead.
     */
    public String getDrName() {
        if (honorofic == null || firstName == null || lastName == null) return drName; // rows filled only through setDrName (search results, invitations)
        return StringUtils.capitalize(honorofic.toLowerCase().trim())+" "+StringUtils.capitalize(firstName.toLowerCase().trim()) + " " + StringUtils.capitalize(lastName.toLowerCase().trim()) ;
    }

    /**
     * The stored value is ignored by getDrName once honorofic, firstName and lastName are all
     * non-null. For example, after setDrName("X") with all three parts set, getDrName still
     * returns the built name.
     */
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

    public String getAqualification() {
        return aqualification;
    }

    public void setAqualification(String aqualification) {
        this.aqualification = aqualification;
    }

    public String getAyearOfGraduation() {
        return ayearOfGraduation;
    }

    public void setAyearOfGraduation(String ayearOfGraduation) {
        this.ayearOfGraduation = ayearOfGraduation;
    }

    public String getEmployeeDescription() {
        return employeeDescription;
    }

    public void setEmployeeDescription(String employeeDescription) {
        this.employeeDescription = employeeDescription;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
