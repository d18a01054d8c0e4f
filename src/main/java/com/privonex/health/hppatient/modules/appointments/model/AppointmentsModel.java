/*
 * Holds one appointment's data as plain fields behind getters and setters, with no logic of its
 * own. The fields cover identifiers, scheduled and requested date and time, doctor and
 * organization details, payment state, time-zone values, and a linked Encounter and ServicesModel.
 * Every accessor stores or returns its field unchanged, so nothing here validates, converts or
 * keeps related fields in step. Most setters return void, but setDrGender returns the model so it
 * can start a call chain.
 */
package com.privonex.health.hppatient.modules.appointments.model;

import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;

public class AppointmentsModel extends BaseModel {

	/**
	 * These fields have package-private access, so classes in this package can read and write them
	 * directly without the accessors. Dates, times, fees and statuses are all held as raw strings
	 * and never parsed here.
	 */
	String uuid,encounterID,consultationFee,employeeId,status;
	String questionStatusName,type,invoice,id,requestedDate,requestedTime,reson;
	ServicesModel servicesModel;
	/**
	 * timezone and timeDifference are separate strings from the organization and appointment
	 * time-zone fields below. No accessor derives one from another, so each must be set on its
	 * own.
	 */
	String drName,logoUrl,timezone,paymentStatus,scheduledDateStringcc,scheduledTime,organizationId,timeDifference;
	private String drGender,branchName,branchId,appointmentTimezoneCode,organizationTimeDifference,
			organizationTimezoneName,organizationTimezoneCode,organizationName;
	private Encounter encounter;
	/**
	 * Defaults to 0, the Java int default, because nothing in this class assigns it.
	 */
	private int viewType;
	/**
	 * isPaid is independent of paymentStatus and payOnline. Setting one leaves the others as they
	 * were, and it starts false.
	 */
	boolean isPaid;
	/**
	 * Starts false until setRescheduledByDoctor is called.
	 */
	private boolean isRescheduledByDoctor;

	/**
	 * Shared status text. status itself is a free-form string, and setStatus accepts any value,
	 * including ones that differ from this constant.
	 */
	public  static  final String NO_SHOW = "no_show";

	/**
	 * Reads and writes the id field declared in this class, which overrides the id accessors of
	 * BaseModel.
	 */
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}


	public Encounter getEncounter() {
		return encounter;
	}

	public void setEncounter(Encounter encounter) {
		this.encounter = encounter;
	}

	/**
	 * payOnline is a string rather than a boolean, and it is stored apart from isPaid and
	 * paymentStatus.
	 */
	public String getPayOnline() {
		return payOnline;
	}

	public void setPayOnline(String payOnline) {
		this.payOnline = payOnline;
	}

	/**
	 * organizationNote and payOnline are declared between methods but are ordinary package-private
	 * fields like those above.
	 */
	String organizationNote;
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	String payOnline;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getConsultationFee() {
		return consultationFee;
	}

	public void setConsultationFee(String consultationFee) {
		this.consultationFee = consultationFee;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public ServicesModel getServicesModel() {
		return servicesModel;
	}

	public void setServicesModel(ServicesModel servicesModel) {
		this.servicesModel = servicesModel;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}


	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public boolean isPaid() {
		return isPaid;
	}

	public void setIsPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getReson() {
		return reson;
	}

	public void setReson(String reson) {
		this.reson = reson;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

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

	public String getRequestedDate() {
		return requestedDate;
	}

	public void setRequestedDate(String requestedDate) {
		this.requestedDate = requestedDate;
	}

	public String getRequestedTime() {
		return requestedTime;
	}

	public void setRequestedTime(String requestedTime) {
		this.requestedTime = requestedTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuestionStatusName() {
		return questionStatusName;
	}

	public void setQuestionStatusName(String questionStatusName) {
		this.questionStatusName = questionStatusName;
	}

	public String getDrName() {
		return drName;
	}

	public void setDrName(String drName) {
		this.drName = drName;
	}

	public String getDrGender() {
		return drGender;
	}

	/**
	 * Returns this, so new AppointmentsModel().setDrGender(g) yields the model itself. A chain can
	 * continue only through methods that also return the model, because the other setters return
	 * void.
	 */
	public AppointmentsModel setDrGender(String drGender) {
		this.drGender = drGender;
		return  this;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isRescheduledByDoctor() {
		return isRescheduledByDoctor;
	}

	/**
	 * The parameter name differs from the field isRescheduledByDoctor, so the assignment needs no
	 * "this." qualifier.
	 */
	public void setRescheduledByDoctor(boolean rescheduledByDoctor) {
		isRescheduledByDoctor = rescheduledByDoctor;
	}

	public String getOrganizationNote() {
		return organizationNote;
	}

	public void setOrganizationNote(String organizationNote) {
		this.organizationNote = organizationNote;
	}

	/**
	 * encounterID is stored separately from the Encounter object. Setting either one does not
	 * update the other.
	 */
	public String getEncounterID() {
		return encounterID;
	}

	public void setEncounterID(String encounterID) {
		this.encounterID = encounterID;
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

	/**
	 * organizationTimeDifference and timeDifference are independent strings, and no arithmetic or
	 * conversion is done on either.
	 */
	public String getOrganizationTimeDifference() {
		return organizationTimeDifference;
	}

	public void setOrganizationTimeDifference(String organizationTimeDifference) {
		this.organizationTimeDifference = organizationTimeDifference;
	}

	public String getAppointmentTimezoneCode() {
		return appointmentTimezoneCode;
	}

	/**
	 * appointmentTimezoneCode is kept apart from organizationTimezoneCode. Callers choose which
	 * code to show.
	 */
	public void setAppointmentTimezoneCode(String appointmentTimezoneCode) {
		this.appointmentTimezoneCode = appointmentTimezoneCode;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
}
