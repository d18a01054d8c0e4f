/*
 * Jackson-read goal with three text fields exposed only through getters. Unknown JSON fields are
 * ignored, and a field the server leaves out reads as null, including the achievement date, which
 * stays as the server's text rather than a parsed date.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * A care goal set in a consultation.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goals extends BaseModel implements Serializable {
    private String name;
    private String description;
    private String proposedAchievementDateTxt;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getProposedAchievementDateTxt() {
        return proposedAchievementDateTxt;
    }
}
