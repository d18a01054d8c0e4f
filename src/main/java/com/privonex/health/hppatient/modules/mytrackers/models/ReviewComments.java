/*
 * A setter-filled bean for a single review comment. Every value, including the date and icon, is
 * kept as a plain string with no parsing.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import com.privonex.health.hppatient.controller.BaseModel;

/**
 * A monitoring team member's review comment on a tracker entry, with the member's name, icon and
 * id.
 */
public class ReviewComments extends BaseModel {

    private String id;
    /**
     * The date is a string with no format check or conversion.
     */
    private String dateCreated;
    private String msg;
    private String employeeName;
    /**
     * The icon is stored as given, and nothing here checks whether it is a URL or a name.
     */
    private String profileIcon;
    /**
     * employId belongs to the commenting member and is kept separate from the comment's own id.
     */
    private String employId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getEmployId() {
        return employId;
    }

    public void setEmployId(String employId) {
        this.employId = employId;
    }
}
