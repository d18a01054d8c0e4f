/*
 * Carries one user account: its identifiers (id, uuid, nodeId), contact numbers, verification
 * flags, its organization, and display data (name and icon). PatientLogin holds these both in its
 * users list and as the user inside UserAuth. Like those classes, this one is Serializable with an
 * explicit serialVersionUID. Every member is a plain field with a getter and setter, and nothing
 * is checked or converted on the way in or out.
 */
package com.privonex.health.hppatient.home.models.signup_models;

import java.io.Serializable;
import com.privonex.health.hppatient.home.login_flow.models.Organization;

/**
 * A user account as the login endpoints return it: one entry of "users" (one per organization)
 * and the "user" of userAuth after sign-in.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String uuid;
    private String username;
    private String phone;
    private String smsPhone;
    /**
     * Kept as an int rather than a boolean, so it is handed on as the number the server sent;
     * unset, it reads 0.
     */
    private int userAccountClaimed;
    /**
     * Primitive flags read false when unset, so a missing value cannot be told apart from a
     * reported false.
     */
    private boolean emailVerified;
    private boolean phoneVerified;
    /**
     * The same Organization type that PatientLogin carries at the top level.
     */
    private Organization organization;
    private String fullName;
    private String profileIcon;
    private String nodeId;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsPhone() {
        return smsPhone;
    }

    public void setSmsPhone(String smsPhone) {
        this.smsPhone = smsPhone;
    }

    public int getUserAccountClaimed() {
        return userAccountClaimed;
    }

    public void setUserAccountClaimed(int userAccountClaimed) {
        this.userAccountClaimed = userAccountClaimed;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
