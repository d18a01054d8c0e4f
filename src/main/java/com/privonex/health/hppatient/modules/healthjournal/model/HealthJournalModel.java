/*
 * One row of the journal list, holding either a date header or a comment with its author,
 * timestamps, text, attachments and edit flag. The row kind is fixed when the object is built, and
 * every other field is set afterwards through setters with no checks. Serializing a row also
 * serializes its attachment list, whose elements are Serializable.
 */
package com.privonex.health.hppatient.modules.healthjournal.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the health journal list. type 0 is a date header, 1 a patient comment, 2 a doctor
 * comment. Passed to the edit screen as a Serializable extra "HealthJournal".
 */
public class HealthJournalModel extends BaseModel implements Serializable {
    /**
     * There is no setter, so the row kind chosen in the constructor holds for the object's whole
     * life.
     */
    private int type;
    private String date;
    /**
     * Comment and thread ids are long, unlike userID, which is an int.
     */
    private long commentID;
    private long threadID;
    private int userID;
    private String name;
    private String profileIcon;
    private String designation;
    private String dateCreatedTimezone;
    private String time;
    private String messageText;
    /**
     * This is null until setAttachment runs, so callers that iterate it should check for null
     * first.
     */
    private List<HealthJournalAttachment> attachment;
    /**
     * False until set, so a row reports not editable unless setEditable(true) is called.
     */
    private boolean editable;

    public HealthJournalModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getCommentID() {
        return commentID;
    }

    public void setCommentID(long commentID) {
        this.commentID = commentID;
    }

    public long getThreadID() {
        return threadID;
    }

    public void setThreadID(long threadID) {
        this.threadID = threadID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public List<HealthJournalAttachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<HealthJournalAttachment> attachment) {
        // Keeps the caller's list object itself, so later changes to that list show through
        // getAttachment.
        this.attachment = attachment;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
