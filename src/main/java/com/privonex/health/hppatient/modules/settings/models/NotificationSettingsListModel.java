/*
 * Mutable holder for one notification settings row; each getter returns exactly what its setter
 * stored.
 */
package com.privonex.health.hppatient.modules.settings.models;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One row of the notification settings: a section title (type 1) or a tracker with its sms, email
 * and push flags (1 on, 0 off).
 */
public class NotificationSettingsListModel extends BaseModel implements Serializable {
    /**
     * Decides whether the row is drawn as a section title or as a tracker with channel flags.
     */
    private int type;
    private String title;
    /**
     * Spelled this way in the accessor names too, so any code or mapping that uses the property
     * must keep the same spelling.
     */
    private String imageResorce;
    private String key;
    /**
     * No check limits sms, email or push to 0 or 1; the setters store any int.
     */
    private int sms;
    private int email;
    private int push;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageResorce() {
        return imageResorce;
    }

    public void setImageResorce(String imageResorce) {
        this.imageResorce = imageResorce;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSms() {
        return sms;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }
}
