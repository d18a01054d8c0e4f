/*
 * Holds the state of one image attachment as plain fields behind getters and setters. That state
 * is its bitmap or file path, its server identifiers and download URL, and flags for the close
 * button, temporary status and upload status.
 */
package com.privonex.health.hppatient.models;

import android.graphics.Bitmap;

public class AttachImageModel {
    Bitmap bitmap;

    public boolean isclosebutton() {
        return closebutton;
    }

    public void setclosebutton(boolean closebutton) {
        this.closebutton = closebutton;
    }

    /**
     * Defaults to false, so a new attachment reports no close button until setclosebutton(true) is
     * called.
     */
    boolean closebutton =false;
    public boolean isTempImage() {
        return isTempImage;
    }

    public void setIsTempImage(boolean tempImage) {
        isTempImage = tempImage;
    }

    /**
     * A new instance counts as temporary until setIsTempImage(false) is called.
     */
    boolean isTempImage = true;
    /**
     * Holds 0 until setDefaultErrorIcon is called; the String fields below start as null.
     */
    int defaultErrorIcon;
    String imageFilePath, attachmentId, TYPE, organizationId, downloadURL, questionContentId;
    /**
     * Starts true, so an attachment reports uploaded unless setUploadStatus(false) is called. The
     * setter's name differs from the getter isUploaded.
     */
    boolean isUploaded = true;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getQuestionContentId() {
        return questionContentId;
    }

    public void setQuestionContentId(String questionContentId) {
        this.questionContentId = questionContentId;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;

    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploadStatus(boolean uploaded) {
        isUploaded = uploaded;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public int getDefaultErrorIcon() {
        return defaultErrorIcon;
    }

    public void setDefaultErrorIcon(int defaultErrorIcon) {
        this.defaultErrorIcon = defaultErrorIcon;
    }
}
