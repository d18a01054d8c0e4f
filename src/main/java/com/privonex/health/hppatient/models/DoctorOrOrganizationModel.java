/*
 * Mutable holder for a bookable provider or the organization, filled through setters and read
 * through getters with no logic in between. Most fields are Strings that stay null until set,
 * while appointmentSlot defaults to 0 and isAppointmentOnCallOnly to false. Implementing
 * Serializable lets the object be passed whole, but only non-transient fields are written, so a
 * copy read back from serialization has latLng null and every other field intact.
 */
package com.privonex.health.hppatient.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A provider (or the organization) that can be booked for a video consultation, with its
 * address and the timings it answers with.
 */
public class DoctorOrOrganizationModel implements Serializable {
    /**
     * Fixed id for Java serialization; adding or removing fields incompatibly without changing it
     * breaks reading copies written earlier.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String employeeId;
    private String consultationId;
    private String name;
    private String designation;
    private String qualifications;
    private String profileIcon;
    /**
     * Kept as the raw String it was given; getter and setter pass it through unchanged, so any
     * parsing of the timings happens in the caller.
     */
    private String timeingResp;
    private String street;
    private String address;
    private String city;
    private String stateName;
    private String countryName;
    private String zip;
    private String contactNumber;
    /**
     * A primitive int, so an unset model reads 0 rather than null.
     */
    private int appointmentSlot;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean isAppointmentOnCallOnly;
    /**
     * LatLng is not serializable, so the position is not kept when the model travels in an intent.
     */
    private transient LatLng latLng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(String consultationId) {
        this.consultationId = consultationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getTimeingResp() {
        return timeingResp;
    }

    public void setTimeingResp(String timeingResp) {
        this.timeingResp = timeingResp;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public int getAppointmentSlot() {
        return appointmentSlot;
    }

    public void setAppointmentSlot(int appointmentSlot) {
        this.appointmentSlot = appointmentSlot;
    }

    /**
     * By JavaBeans naming this getter and its setter form a property called
     * isAppointmentOnCallOnly, not appointmentOnCallOnly, which matters to any tool that maps
     * fields by bean names.
     */
    public boolean getIsAppointmentOnCallOnly() {
        return isAppointmentOnCallOnly;
    }

    public void setIsAppointmentOnCallOnly(boolean isAppointmentOnCallOnly) {
        this.isAppointmentOnCallOnly = isAppointmentOnCallOnly;
    }

    /**
     * Returns null before setLatLng is called and after the model has been read back from
     * serialization, so callers that plot or measure the position must check for null.
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Must be called again on a deserialized copy if the position is needed.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
