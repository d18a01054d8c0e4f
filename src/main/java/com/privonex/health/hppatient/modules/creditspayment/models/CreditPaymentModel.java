/*
 * A plain data holder for the credits feature. Each field is a String read and written through its
 * own accessor pair, with no validation, no parsing and no derived values, on top of what
 * BaseModel carries. Being Serializable with only String fields of its own, it can be written out
 * whole as long as BaseModel allows it.
 */
package com.privonex.health.hppatient.modules.creditspayment.models;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One credit pack of the patient, or the summary of a credit status. Counts and timestamps are
 * kept as the strings received; position is the list row the summary belongs to.
 */
public class CreditPaymentModel extends BaseModel implements Serializable {
    private String name;
    /**
     * This is the pack's count. As a string it must be parsed before any sum, and it is null until
     * set.
     */
    private String credits;
    private String description;
    /**
     * This is separate from creditsUsed below; setting one leaves the other unchanged.
     */
    private String usedCredits;
    /**
     * Start and end of validity are stored as received; nothing checks that validFromTs comes
     * before validTillTs.
     */
    private String validFromTs;
    private String validTillTs;
    private String status;
    /**
     * Kept as a string, so a caller that needs a list index must parse it, for example "3" to 3.
     */
    private String position;
    private String service;
    /**
     * These are the current figures; the past* fields below hold the matching earlier ones, and
     * each is set on its own.
     */
    private String creditsUsed;
    private String creditsRemaining;
    private String pastcreditsUsed;
    private String pastcreditsRemaining;
    /**
     * Stored as given; nothing here checks that it equals creditsUsed plus creditsRemaining, for
     * example "10" against "4" and "6".
     */
    private String totalCredits;
    private String pasttotalCredits;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsedCredits() {
        return usedCredits;
    }

    public void setUsedCredits(String usedCredits) {
        this.usedCredits = usedCredits;
    }

    public String getValidFromTs() {
        return validFromTs;
    }

    public void setValidFromTs(String validFromTs) {
        this.validFromTs = validFromTs;
    }

    public String getValidTillTs() {
        return validTillTs;
    }

    public void setValidTillTs(String validTillTs) {
        this.validTillTs = validTillTs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getCreditsUsed() {
        return creditsUsed;
    }

    public void setCreditsUsed(String creditsUsed) {
        this.creditsUsed = creditsUsed;
    }

    public String getCreditsRemaining() {
        return creditsRemaining;
    }

    public void setCreditsRemaining(String creditsRemaining) {
        this.creditsRemaining = creditsRemaining;
    }

    public String getPastcreditsUsed() {
        return pastcreditsUsed;
    }

    public void setPastcreditsUsed(String pastcreditsUsed) {
        this.pastcreditsUsed = pastcreditsUsed;
    }

    public String getPastcreditsRemaining() {
        return pastcreditsRemaining;
    }

    public void setPastcreditsRemaining(String pastcreditsRemaining) {
        this.pastcreditsRemaining = pastcreditsRemaining;
    }

    public void setTotalCredits(String totalCredits) {
        this.totalCredits = totalCredits;
    }

    public void setPasttotalCredits(String pasttotalCredits) {
        this.pasttotalCredits = pasttotalCredits;
    }
}
