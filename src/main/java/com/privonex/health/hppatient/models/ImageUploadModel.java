package com.privonex.health.hppatient.models;

/**
 * An image waiting in the upload queue: its path, where it came from (camera or gallery) and the
 * temporary id of its placeholder row.
 */
public class ImageUploadModel {
    private String id;
    private String path;
    private String from;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
