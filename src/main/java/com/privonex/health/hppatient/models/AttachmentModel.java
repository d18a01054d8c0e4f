/*
 * Mutable bean whose three String fields stay null until their setters run. It implements
 * Serializable, so a whole attachment can be written and read back with Java serialization.
 */
package com.privonex.health.hppatient.models;

import java.io.Serializable;

/**
 * An attachment of a PHR item: its id, title and download link.
 */
public class AttachmentModel implements Serializable {
    /**
     * Serialized copies read back only while this id matches; changing the fields incompatibly
     * without changing it breaks reading older copies.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
