/*
 * A setter-filled, Serializable bean for one review note. It holds strings only, so the attachment
 * array, date and URL are parsed or checked wherever they are read.
 */
package com.privonex.health.hppatient.modules.myphr.models.review_notes;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One doctor review note. attachments holds the attachments JSON array string.
 */
public class ReviewNotesMainListModel extends BaseModel implements Serializable {
    /**
     * Raw JSON text; nothing here checks that it is a valid array.
     */
    private String attachments;
    /**
     * The creation date is kept as the string it was set to, and is not converted.
     */
    private String dateCreated;
    private String nameEmp;
    /**
     * The URL is stored unvalidated.
     */
    private String resorceUrl;
    private String text;

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getNameEmp() {
        return nameEmp;
    }

    public void setNameEmp(String nameEmp) {
        this.nameEmp = nameEmp;
    }

    public String getResorceUrl() {
        return resorceUrl;
    }

    public void setResorceUrl(String resorceUrl) {
        this.resorceUrl = resorceUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
