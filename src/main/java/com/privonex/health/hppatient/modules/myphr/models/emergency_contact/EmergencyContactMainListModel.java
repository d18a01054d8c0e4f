/*
 * A setter-filled bean for one emergency contact. It is Serializable so it can be passed whole
 * between components. The nested phone numbers and location stay unparsed strings, so turning them
 * into JSON is left to whoever reads them.
 */
package com.privonex.health.hppatient.modules.myphr.models.emergency_contact;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One emergency contact. contactNumbers and location hold the JSON array and object strings as the
 * server sends them.
 */
public class EmergencyContactMainListModel extends BaseModel implements Serializable {
    /**
     * No JSON check happens here, so a malformed string is stored as is and fails only when a
     * caller parses it.
     */
    private String contactNumbers;
    private String location;
    private String notes;
    private String relation;
    private String text;
    /**
     * An int that stays 0 until setResorceId is called.
     */
    private int resorceId;
    /**
     * Defaults to false, so a contact read without this flag is not deletable.
     */
    private boolean canDelete;

    public String getContactNumbers() {
        return contactNumbers;
    }

    public void setContactNumbers(String contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
