/*
 * Holds one image attached to a tracker entry: the image itself, as an in-memory Bitmap or a file
 * path, plus the ids and upload status a caller records for it. The fields are package-private, so
 * classes in the same package can read or write them directly as well as through the accessors.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import android.graphics.Bitmap;

public class AddTrackerAttachImageModel {

    /**
     * Starts true, so a new instance counts as temporary until setIsTempImage(false) is called.
     */
    boolean isTempImage = true;
    String attachmentId;
    String organizationId;
    String questionContentId;
    String uploadStatus;
    String TYPE;
    /**
     * Nothing here ties bitmap to imageFilePath: either, both or neither may be set, so readers
     * should check each for null.
     */
    Bitmap bitmap;
    String imageFilePath;


    public boolean isTempImage() {
        return isTempImage;
    }

    public void setIsTempImage(boolean tempImage) {
        isTempImage = tempImage;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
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

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }
}
