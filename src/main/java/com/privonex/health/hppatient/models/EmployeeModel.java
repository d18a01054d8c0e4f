/*
 * Mutable, Serializable bean for one provider, with every field a String that stays null until its
 * setter runs. Getters return the stored values with no formatting or joining, so a display name
 * has to be assembled by the caller from honorific, first and last name.
 */
package com.privonex.health.hppatient.models;

import java.io.Serializable;

/**
 * A provider (employee) of the organization, from the metadata.
 */
public class EmployeeModel implements Serializable {
    /**
     * Fixed id for Java serialization; changing the fields incompatibly without changing it breaks
     * reading older serialized copies.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Neither id nor uuid is derived from the other here, so each has to be set separately.
     */
    private String uuid;
    private String honorific;
    private String firstName;
    private String lastName;
    private String designation;
    private String acadamics;
    private String profileIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHonorific() {
        return honorific;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAcadamics() {
        return acadamics;
    }

    public void setAcadamics(String acadamics) {
        this.acadamics = acadamics;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
