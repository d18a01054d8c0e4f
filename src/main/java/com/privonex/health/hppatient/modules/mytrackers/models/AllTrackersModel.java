/*
 * Describes one entry in a list of trackers: a resource id, a label, two type codes, and flags for
 * attachment and enabled state, all reached through plain accessors.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import com.privonex.health.hppatient.controller.BaseModel;

public class AllTrackersModel extends BaseModel {

    private int resorceId;
    private String text;
    private boolean hasAttachment;
    private boolean isEnabled;
    private int type;
    private int trackerType;

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike the other setters this one returns this, so a caller can write new
     * AllTrackersModel().setType(t) in one expression.
     */
    public AllTrackersModel setType(int type) {
        this.type = type;
        return this;
    }

    public int getTrackerType() {
        return trackerType;
    }

    public void setTrackerType(int trackerType) {
        this.trackerType = trackerType;
    }

    public boolean getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    /**
     * Reads isEnabled, which stays false until setEnabled(true) is called.
     */
    public boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
