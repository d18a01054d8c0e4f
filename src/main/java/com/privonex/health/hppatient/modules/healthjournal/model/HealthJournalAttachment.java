/*
 * Holds one file attached to a journal comment: a numeric id plus name, status, type, licence and
 * source details, each set through a setter with no checks. It does not extend BaseModel, so only
 * the fields declared here are serialized.
 */
package com.privonex.health.hppatient.modules.healthjournal.model;

import java.io.Serializable;

/**
 * One attachment of a health journal comment.
 */
public class HealthJournalAttachment implements Serializable {
    /**
     * Exposed through getId and setId rather than through accessors named after the field.
     */
    private int attachmentId;
    private String attachmentName;
    private String objectId;
    private String attachmentStatus;
    private String attachmentType;
    private String description;
    private String fileId;
    private String licenseTitle;
    private String licenseType;
    /**
     * Stored as received and not checked against attachmentType.
     */
    private String mimeType;
    /**
     * Kept as a string; nothing here checks that it forms a valid URL.
     */
    private String sourceUrl;
    private String title;

    /**
     * The attachment id is a number in the journal response, unlike the BaseModel string id.
     */
    public int getId() {
        return attachmentId;
    }

    /**
     * Writes attachmentId. Since the field is an int, it stays 0 if this is never called.
     */
    public void setId(int id) {
        this.attachmentId = id;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setAttachmentStatus(String attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLicenseTitle(String licenseTitle) {
        this.licenseTitle = licenseTitle;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
