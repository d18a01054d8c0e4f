/*
 * Holds one subscription invoice read from JSON. Every value has only a getter, and each stays
 * null when the reply omits it, since every field is boxed or a string.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * An invoice of a monitoring plan subscription.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoiceModel extends BaseModel implements Serializable {
    /**
     * Boxed, so a missing flag reads as null, and unboxing it straight into a boolean would throw.
     */
    private Boolean isFree;
    /**
     * Read together with currencyCode, since the amount carries no currency of its own.
     */
    private Double totalAmount;
    private String currencyCode;
    private String paymentFrequency;
    private String paymentMethod;
    /**
     * Timestamps here and below are kept as the text received, unparsed.
     */
    private String respondedAt;
    private String validTill;

    public Boolean getIsFree() {
        return isFree;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPaymentFrequency() {
        return paymentFrequency;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getRespondedAt() {
        return respondedAt;
    }

    public String getValidTill() {
        return validTill;
    }
}
