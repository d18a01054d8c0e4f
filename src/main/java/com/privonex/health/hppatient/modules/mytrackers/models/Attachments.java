package com.privonex.health.hppatient.modules.mytrackers.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * One file attached to an entry: its id, its title (the file name, whose extension tells an image
 * from a PDF) and the URL it is loaded from. "link" is the server's download link as parsed from
 * JSON; the tracker parsers copy it (or a built URL) into url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attachments extends BaseModel {

    private String id;
    private String title;
    private String url;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
