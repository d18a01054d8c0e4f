/*
 * Plain mutable bean with no Jackson annotations, whose six String fields are filled one by one
 * through setters and read back through getters. Every field is stored as text exactly as given,
 * with no parsing or validation, and stays null until it is set.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One lab test ordered in a consultation, filled from the lab order details response.
 */
public class LabOrder extends BaseModel implements Serializable {
    private String testName;
    private String testReason;
    private String supporting;
    private String instructions;
    /**
     * Priority and due date are Strings, so sorting or comparing by them needs parsing by the
     * caller, and a null or malformed value is not caught here.
     */
    private String priority;
    private String duedate;

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestReason() {
        return testReason;
    }

    public void setTestReason(String testReason) {
        this.testReason = testReason;
    }

    public String getSupporting() {
        return supporting;
    }

    public void setSupporting(String supporting) {
        this.supporting = supporting;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }
}
