/*
 * A bean for one notification that is filled field by field through setters. It is Serializable,
 * so it can be passed whole between components. It does no parsing: every value, including the
 * timestamps and the JSON in parseMessage, stays the string it was set to.
 */
package com.privonex.health.hppatient.modules.inappnotifications.ui.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One in-app notification. parseMessage holds the linkToContext JSON and module the module it points
 * to; readStatus is the server's read flag.
 */
public class InAppListModel extends BaseModel implements Serializable {
    private String content;
    /**
     * Timestamps are kept as strings, and nothing here checks their format or converts them to
     * dates.
     */
    private String createdTs;
    private String module;
    private String parseMessage;
    /**
     * The read flag is text, not a boolean, so callers compare strings to decide whether a
     * notification was read.
     */
    private String readStatus;
    private String modifiedTs;
    private String status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getParseMessage() {
        return parseMessage;
    }

    public void setParseMessage(String parseMessage) {
        this.parseMessage = parseMessage;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setModifiedTs(String modifiedTs) {
        this.modifiedTs = modifiedTs;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
