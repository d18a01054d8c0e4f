/*
 * Holds the signed-in user's id, name, email and phone as plain strings with a getter and setter
 * each. Nothing is validated, so unset fields read null; unlike the login models, this class is
 * not Serializable.
 */
package com.privonex.health.hppatient.managers.analytics.model;

/**
 * The signed-in user's profile as registered with analytics.
 */
public class People {
    private String userId;
    private String name;
    private String email;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
