/*
 * Holds the server's answer to the login steps as one serializable object. status and err give the
 * outcome, and users lists the accounts found for an identifier. After sign-in, authToken,
 * orgUuid, organization and userAuth carry the session. It has only plain getters and setters with
 * no checks or defaults, so an unset field reads as null or false. The nested UserAuth is
 * Serializable too.
 */
package com.privonex.health.hppatient.home.login_flow.models;

import com.privonex.health.hppatient.home.models.signup_models.User;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the login steps (patientValidationWithUserName, patientLogin,
 * patientClaimAccountWithUserName): the accounts linked to the identifier and, after sign-in,
 * the auth token, the user and the organization.
 */
public class PatientLogin implements Serializable {
    /**
     * Declared explicitly, so the stream version does not depend on the default the compiler would
     * compute from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primitive, so an answer without a status reads as false, the same as a reported failure.
     */
    private boolean status;
    private String err;
    private boolean loginUsingEmail;
    private List<User> users;
    private UserAuth userAuth;
    private String authToken;
    private String orgUuid;
    private Organization organization;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public boolean getLoginUsingEmail() {
        return loginUsingEmail;
    }

    public void setLoginUsingEmail(boolean loginUsingEmail) {
        this.loginUsingEmail = loginUsingEmail;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * The "userAuth" object: the signed-in user.
     */
    public static class UserAuth implements Serializable {
        private static final long serialVersionUID = 1L;
        private User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}
