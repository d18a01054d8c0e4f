/*
 * Pairs an organization's name with seven separate lists of Contact entries, one for each kind of
 * number. Callers therefore read the office, home, mobile, fax, other, emergency or support list
 * directly instead of filtering one list by type.
 */
package com.privonex.health.hppatient.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

/**
 * NON_EMPTY leaves out null and empty lists when writing, and unknown properties are ignored when
 * reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class OrganizationContact extends BaseModel {

	  private String name;
	  /**
	   * Each list is null until set. Getters return the stored reference and setters keep the
	   * caller's list, so a change made on either side shows in this model.
	   */
	  private List<Contact> officeContacts;
	  private List<Contact> homeContacts;
	  private List<Contact> mobileContacts;
	  private List<Contact> faxContacts;
	  private List<Contact> otherContacts;
	  private List<Contact> emergencyContacts;
	  private List<Contact> supportContacts;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Contact> getOfficeContacts() {
		return officeContacts;
	}
	public void setOfficeContacts(List<Contact> officeContacts) {
		this.officeContacts = officeContacts;
	}
	public List<Contact> getHomeContacts() {
		return homeContacts;
	}
	public void setHomeContacts(List<Contact> homeContacts) {
		this.homeContacts = homeContacts;
	}
	public List<Contact> getMobileContacts() {
		return mobileContacts;
	}
	public void setMobileContacts(List<Contact> mobileContacts) {
		this.mobileContacts = mobileContacts;
	}
	public List<Contact> getFaxContacts() {
		return faxContacts;
	}
	public void setFaxContacts(List<Contact> faxContacts) {
		this.faxContacts = faxContacts;
	}
	public List<Contact> getOtherContacts() {
		return otherContacts;
	}
	public void setOtherContacts(List<Contact> otherContacts) {
		this.otherContacts = otherContacts;
	}
	public List<Contact> getEmergencyContacts() {
		return emergencyContacts;
	}
	public void setEmergencyContacts(List<Contact> emergencyContacts) {
		this.emergencyContacts = emergencyContacts;
	}
	public List<Contact> getSupportContacts() {
		return supportContacts;
	}
	public void setSupportContacts(List<Contact> supportContacts) {
		this.supportContacts = supportContacts;
	}


}
