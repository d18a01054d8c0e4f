/*
 * Holds one entry of the video-consultation list: doctor, branch, schedule, timezone, payment,
 * status and session fields, stored as plain accessor pairs with no validation or parsing. Most
 * values are kept as strings, so callers convert them. duetime is the one numeric counter, and
 * ListRefresherTask lowers it on every tick.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;

/**
 * Extends BaseModel but keeps the id in its own field through the overridden getId and setId.
 */
public class ListModel extends BaseModel {
    /**
     * The fee is a string; nothing here checks that it is numeric, so any parsing and its failure
     * handling belong to the caller.
     */
    private String consultationFee;

    /**
     * The services model and the encounter are stored by reference, so later changes made through
     * the same object are seen here.
     */
    private ServicesModel servicesModel;
    private String timezone;
    private String UUID;
    private String organizationUUId;
    private String employeeId;
    private String branchName;
    private String scheduledTime;
    private String branchId;
    private String dateString;
    private String drGender;
    /**
     * Starts as an empty string rather than null, unlike every other String field, so unset
     * encounter ids read as "".
     */
    private String encounterId="";
    private String invoice;
    private String payOnline;
    private Encounter encounter;
    private String id;
    private String requestedForEmployeeId;
    private String drName;
    private String consuDate;
    private String consuStatus;
    private String stateId;
    private String state;
    private String consuTime;
    private String reason;
    private String profileImage;
    /**
     * Session seconds and duration are kept as text; nothing in this class converts or
     * range-checks them.
     */
    private String sessionSeconds;
    private String sessionDuration;
    private String viewType;
    private String viewTypeTitle;
    private String consuDateCC;
    /**
     * These flags are primitives and read false until set. Their accessors drop the "is" prefix
     * for the setters (setPaid, setPastAppointments, setRescheduledByDoctor).
     */
    private boolean isPaid;
    private boolean isPastAppointments;
    private boolean isRescheduledByDoctor;
    private String organizationNote;
    private String timeDifference;
    private String organizationTimezoneName;
    private String organizationTimezoneCode;
    private String organizationTimeDifference;
    private String appointmentTimezoneName;
    private String patientProfileImage;


    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getPayOnline() {
        return payOnline;
    }

    public void setPayOnline(String payOnline) {
        this.payOnline = payOnline;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public void setConsultationFee(String consultationFee) {
        this.consultationFee = consultationFee;
    }

    public String getOrganizationUUId() {
        return organizationUUId;
    }

    public void setOrganizationUUId(String organizationUUId) {
        this.organizationUUId = organizationUUId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * directly without the accessors.
     */
    String scheduledDateStringcc;

    public String getScheduledDateStringcc() {
        return scheduledDateStringcc;
    }

    public void setScheduledDateStringcc(String scheduledDateStringcc) {
        this.scheduledDateStringcc = scheduledDateStringcc;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public ServicesModel getServicesModel() {
        return servicesModel;
    }

    public void setServicesModel(ServicesModel servicesModel) {
        this.servicesModel = servicesModel;
    }


    public String getDrGender() {
        return drGender;
    }

    /**
     * Unlike the other setters, this one returns the same instance so calls can be chained.
     */
    public ListModel setDrGender(String drGender) {
        this.drGender = drGender;
        return this;
    }

    public String getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(String encounterId) {
        this.encounterId = encounterId;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /**
     * A countdown in seconds that defaults to 0. Each ListRefresherTask tick subtracts
     * frequency/1000 from it, with no lower bound, so it can go negative once it passes zero.
     */
    private long duetime;

    public long getDuetime() {
        return duetime;
    }

    /**
     * Stores the value as given, with no clamping. A caller that needs a floor at zero must apply
     * it.
     */
    public void setDuetime(long duetime) {
        this.duetime = duetime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getConsuTime() {
        return consuTime;
    }

    public void setConsuTime(String consuTime) {
        this.consuTime = consuTime;
    }

    public String getConsuStatus() {
        return consuStatus;
    }

    public void setConsuStatus(String consuStatus) {
        this.consuStatus = consuStatus;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getConsuDate() {
        return consuDate;
    }

    public void setConsuDate(String consuDate) {
        this.consuDate = consuDate;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getSessionSeconds() {
        return sessionSeconds;
    }

    public void setSessionSeconds(String sessionSeconds) {
        this.sessionSeconds = sessionSeconds;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewTypeTitle() {
        return viewTypeTitle;
    }

    public void setViewTypeTitle(String viewTypeTitle) {
        this.viewTypeTitle = viewTypeTitle;
    }

    /**
     * Returns this class's own field, not a value held by BaseModel.
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * Writes only the local id field, which the overridden getId reads back.
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getRequestedForEmployeeId() {
        return requestedForEmployeeId;
    }

    public void setRequestedForEmployeeId(String requestedForEmployeeId) {
        this.requestedForEmployeeId = requestedForEmployeeId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * Reflects only what setPaid last stored; payOnline and invoice are separate and are not
     * consulted.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isPastAppointments() {
        return isPastAppointments;
    }

    public void setPastAppointments(boolean pastAppointments) {
        isPastAppointments = pastAppointments;
    }


    public boolean isRescheduledByDoctor() {
        return isRescheduledByDoctor;
    }

    public void setRescheduledByDoctor(boolean rescheduledByDoctor) {
        isRescheduledByDoctor = rescheduledByDoctor;
    }

    public String getOrganizationNote() {
        return organizationNote;
    }

    public void setOrganizationNote(String organizationNote) {
        this.organizationNote = organizationNote;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public String getOrganizationTimezoneName() {
        return organizationTimezoneName;
    }

    public void setOrganizationTimezoneName(String organizationTimezoneName) {
        this.organizationTimezoneName = organizationTimezoneName;
    }

    public String getOrganizationTimezoneCode() {
        return organizationTimezoneCode;
    }

    public void setOrganizationTimezoneCode(String organizationTimezoneCode) {
        this.organizationTimezoneCode = organizationTimezoneCode;
    }

    public String getOrganizationTimeDifference() {
        return organizationTimeDifference;
    }

    public void setOrganizationTimeDifference(String organizationTimeDifference) {
        this.organizationTimeDifference = organizationTimeDifference;
    }

    public String getAppointmentTimezoneName() {
        return appointmentTimezoneName;
    }

    public void setAppointmentTimezoneName(String appointmentTimezoneName) {
        this.appointmentTimezoneName = appointmentTimezoneName;
    }

    public String getConsuDateCC() {
        return consuDateCC;
    }

    public void setConsuDateCC(String consuDateCC) {
        this.consuDateCC = consuDateCC;
    }

    public String getPatientProfileImage() {
        return patientProfileImage;
    }

    public void setPatientProfileImage(String patientProfileImage) {
        this.patientProfileImage = patientProfileImage;
    }
}
