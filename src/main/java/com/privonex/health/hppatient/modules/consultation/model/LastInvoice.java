/*
 * Holds one invoice record as delivered in JSON: payer contact, amounts, taxes, reply codes,
 * status fields and timestamps. Nearly every value is kept as the raw string from the response;
 * only totalAmount is a Double and paymentStatus an Integer. Any arithmetic or date handling must
 * therefore parse the strings somewhere else. Jackson fills the object through the setters, skips
 * unknown keys and leaves out null and empty values when writing. toString lists every field on
 * one line.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastInvoice extends BaseModel {

    /**
     * Payer contact fields are stored as sent; no format checks are applied.
     */
    private String phone;

    private String transactionId;

    /**
     * tax1, tax2, tax3, tax and taxRate are separate strings; none of them is computed from the
     * others or from baseAmount, and nothing here checks that they agree.
     */
    private String tax2;

    private String tax1;

    /**
     * This and the other amount strings (baseAmount, discountAmount, startUpFees,
     * nsTransactionCharge) are not parsed, so "100.00" and "100" stay different values here.
     */
    private String chargePayableToDoctor;

    private String paymentId;

    private String detailsCalculated;

    private String paymentFromMobile;

    /**
     * validTill and the other time fields (respondedAt, cancelledAt, initiatedAt, refundedAt,
     * lastUpdated, dateCreated, paymentAuthorizedOn) are strings in whatever format the server
     * sends; nothing here parses or orders them.
     */
    private String validTill;

    private String tax3;

    private String respondedAt;

    private String discountAmount;

    /**
     * Stored next to discountAmount; no discount is worked out from the code in this class.
     */
    private String offerCode;

    /**
     * responseMessage and responseCode keep the reply details as text, with no mapping to
     * outcomes.
     */
    private String responseMessage;

    /**
     * Backs the id accessors below, which override BaseModel's.
     */
    private String id;

    private String baseAmount;

    private String name;

    /**
     * The only floating-point amount. It is boxed, so an absent key leaves it null, and under
     * NON_EMPTY a null total is left out on output. Unboxing it without a null check throws
     * NullPointerException.
     */
    private Double totalAmount;

    private String nsTransactionCharge;

    private String note;

    private String sourceType;

    private String responseCode;

    private String currencyCode;

    private String taxRate;

    /**
     * status, invoiceType, sourceType and providerPaymentMethod are free text; no set of allowed
     * values is enforced here.
     */
    private String status;

    private String cancelledAt;

    private String invoiceType;

    private String lastUpdated;

    /**
     * An integer code rather than text. It is null when the key is missing, so check for null
     * before unboxing and compare values with equals.
     */
    private Integer paymentStatus;

    private String invoiceNumber;

    private String initiatedAt;

    private String tax;

    private String providerPaymentMethod;

    private String email;

    private String startUpFees;

    private String refundedAt;

    private String dateCreated;

    private String paymentAuthorizedOn;

    /**
     * isPaymentAuthorized and isFlagged are strings, not booleans, so a check has to compare the
     * text. Their getters begin with getIs, so the bean property names keep the is prefix.
     */
    private String isPaymentAuthorized;

    private String particulars;

    private String isFlagged;

    /**
     * These accessors only copy values; none of them validates or converts anything, so whatever
     * is passed, including null, is stored as is.
     */
    public String getTax2() {
        return tax2;
    }

    public void setTax2(String tax2) {
        this.tax2 = tax2;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTax1() {
        return tax1;
    }

    public void setTax1(String tax1) {
        this.tax1 = tax1;
    }

    public String getChargePayableToDoctor() {
        return chargePayableToDoctor;
    }

    public void setChargePayableToDoctor(String chargePayableToDoctor) {
        this.chargePayableToDoctor = chargePayableToDoctor;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getDetailsCalculated() {
        return detailsCalculated;
    }

    public void setDetailsCalculated(String detailsCalculated) {
        this.detailsCalculated = detailsCalculated;
    }

    public String getPaymentFromMobile() {
        return paymentFromMobile;
    }

    public void setPaymentFromMobile(String paymentFromMobile) {
        this.paymentFromMobile = paymentFromMobile;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getTax3() {
        return tax3;
    }

    public void setTax3(String tax3) {
        this.tax3 = tax3;
    }

    public String getRespondedAt() {
        return respondedAt;
    }

    public void setRespondedAt(String respondedAt) {
        this.respondedAt = respondedAt;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNsTransactionCharge() {
        return nsTransactionCharge;
    }

    public void setNsTransactionCharge(String nsTransactionCharge) {
        this.nsTransactionCharge = nsTransactionCharge;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancelledAt() {
        return cancelledAt;
    }

    public void setCancelledAt(String cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Returns the boxed code, which is null if the key was absent.
     */
    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInitiatedAt() {
        return initiatedAt;
    }

    public void setInitiatedAt(String initiatedAt) {
        this.initiatedAt = initiatedAt;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getProviderPaymentMethod() {
        return providerPaymentMethod;
    }

    public void setProviderPaymentMethod(String providerPaymentMethod) {
        this.providerPaymentMethod = providerPaymentMethod;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStartUpFees() {
        return startUpFees;
    }

    public void setStartUpFees(String startUpFees) {
        this.startUpFees = startUpFees;
    }

    public String getRefundedAt() {
        return refundedAt;
    }

    public void setRefundedAt(String refundedAt) {
        this.refundedAt = refundedAt;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getPaymentAuthorizedOn() {
        return paymentAuthorizedOn;
    }

    public void setPaymentAuthorizedOn(String paymentAuthorizedOn) {
        this.paymentAuthorizedOn = paymentAuthorizedOn;
    }

    public String getIsPaymentAuthorized() {
        return isPaymentAuthorized;
    }

    public void setIsPaymentAuthorized(String isPaymentAuthorized) {
        this.isPaymentAuthorized = isPaymentAuthorized;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getIsFlagged() {
        return isFlagged;
    }

    public void setIsFlagged(String isFlagged) {
        this.isFlagged = isFlagged;
    }

    /**
     * Joins every field into one line, and null values appear as the text null. totalAmount prints
     * through Double's toString, so a total of 250 shows as 250.0.
     */
    @Override
    public String toString() {
        return "ClassPojo [tax2 = " + tax2 + ", phone = " + phone + ", transactionId = " + transactionId + ", tax1 = " + tax1 + ", chargePayableToDoctor = " + chargePayableToDoctor + ", paymentId = " + paymentId + ", detailsCalculated = " + detailsCalculated + ", paymentFromMobile = " + paymentFromMobile + ", validTill = " + validTill + ", tax3 = " + tax3 + ", respondedAt = " + respondedAt + ", discountAmount = " + discountAmount + ", offerCode = " + offerCode + ", responseMessage = " + responseMessage + ", id = " + id + ", baseAmount = " + baseAmount + ", name = " + name + ", totalAmount = " + totalAmount + ", nsTransactionCharge = " + nsTransactionCharge + ", note = " + note + ", sourceType = " + sourceType + ", responseCode = " + responseCode + ", currencyCode = " + currencyCode + ", taxRate = " + taxRate + ", status = " + status + ", cancelledAt = " + cancelledAt + ", invoiceType = " + invoiceType + ", class = " + lastUpdated + ", paymentStatus = " + paymentStatus + ", invoiceNumber = " + invoiceNumber + ", initiatedAt = " + initiatedAt + ", tax = " + tax + ", providerPaymentMethod = " + providerPaymentMethod + ", email = " + email + ", startUpFees = " + startUpFees + ", refundedAt = " + refundedAt + ", dateCreated = " + dateCreated + ", paymentAuthorizedOn = " + paymentAuthorizedOn + ", isPaymentAuthorized = " + isPaymentAuthorized + ", particulars = " + particulars + ", isFlagged = " + isFlagged + "]";
    }
}
