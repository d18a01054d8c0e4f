/*
 * Holds one recognition entry, namely its title, a comment and the year, as strings behind plain
 * getters and setters that store any value, null included, unchanged.
 */
package com.privonex.health.hppatient.modules.hplist.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

public class AchievementsModel extends BaseModel implements Serializable {
    String recognition;
    String recognitionComment;


    /**
     * The year is a string, so it is neither parsed nor range-checked.
     */
    String yearOfRecognition;

    public String getYearOfRecognition() {
        return yearOfRecognition;
    }

    public void setYearOfRecognition(String yearOfRecognition) {
        this.yearOfRecognition = yearOfRecognition;
    }

    public String getRecognitionComment() {
        return recognitionComment;
    }

    public void setRecognitionComment(String recognitionComment) {
        this.recognitionComment = recognitionComment;
    }

    public String getRecognition() {
        return recognition;
    }

    public void setRecognition(String recognition) {
        this.recognition = recognition;
    }
}
