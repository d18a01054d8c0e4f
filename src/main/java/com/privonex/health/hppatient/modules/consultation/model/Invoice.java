/*
 * Jackson-read bill whose numeric fields are boxed, so a missing paymentStatus or totalAmount
 * reads null rather than 0. Getters return the stored values; this class does no formatting of
 * amount or currency.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * The bill of a consultation. paymentStatus codes: 1 unpaid, 2 paid, 3 failed, 4 refunded, 5
 * cancelled.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Invoice extends BaseModel implements Serializable {
    /**
     * Unboxing a null value in a switch or an int comparison throws NullPointerException, so check
     * for null first.
     */
    private Integer paymentStatus;
    private String paymentStatusText;
    private Double totalAmount;
    private String currencyCode;

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
