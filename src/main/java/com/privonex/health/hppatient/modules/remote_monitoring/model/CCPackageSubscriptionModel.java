/*
 * Holds one user's subscription to a continuous-care package as a Jackson-mapped bean. It carries
 * renewal dates, payment details, a numeric status with its display name, invoices, adherence and
 * missed or breached counts, and the monitored trackables. The class annotations make Jackson skip
 * unknown JSON properties when reading and leave out null or empty values when writing. The model
 * has no logic of its own; code that uses it compares the status integer against the constants
 * declared at the top.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CCPackageSubscriptionModel extends BaseModel {

    /**
     * Status codes for subscriptionStatus. The numbers do not follow the order of the
     * declarations, so always compare against a named constant rather than a numeric range.
     */
    public static final int SUBSCRIPTION_STATUS_NOT_ACTIVATED = 1;
    /**
     * Holds the same value, 6, as SUBSCRIPTION_STATUS_DISCONTINUED, so a status of 6 matches both
     * constants.
     */
    public static final int SUBSCRIPTION_STATUS_INACTIVE = 6;
    public static final int SUBSCRIPTION_STATUS_ACTIVATED = 2;
    public static final int SUBSCRIPTION_STATUS_STARTED = 3;
    public static final int SUBSCRIPTION_STATUS_PAYMENT_DUE = 4;
    public static final int SUBSCRIPTION_STATUS_PAYMENT_DEFAULT = 5;
    public static final int SUBSCRIPTION_STATUS_TRIAL = 7;
    public static final int SUBSCRIPTION_STATUS_TRIAL_EXPIRED = 8;
    public static final int SUBSCRIPTION_STATUS_SUBSCRIPTION_GOING_TO_EXPIRE = 9;
    public static final int SUBSCRIPTION_STATUS_SUBSCRIPTION_EXPIRED = 10;
    public static final int SUBSCRIPTION_STATUS_DISCONTINUED = 6;
    public static final int SUBSCRIPTION_STATUS_SUBSCRIPTION_RENEWED = 11;
    public static final int SUBSCRIPTION_STATUS_SUBSCRIPTION_STOPPED = 12;

    /**
     * The two renewal dates are kept as raw strings in whatever format the server sends; nothing
     * in this class parses or validates them.
     */
    private String lastRenewed;
    private String nextRenewal;
    private String paymentMode;
    private String paymentFrequency;
    private Integer paymentMethodId;
    private String paymentMethod;
    /**
     * Boxed Integer, so it is null when the JSON omits it. Unboxing it for an int comparison
     * against the constants above would then throw a NullPointerException.
     */
    private Integer subscriptionStatus;
    /**
     * Kept apart from the invoices list below; nothing in this class keeps the two in step.
     */
    private InvoiceModel lastInvoice;
    private String subscriptionStatusName;
    /**
     * Boxed, like the adherence and count fields that follow, so each can be null when the server
     * leaves it out.
     */
    private Integer noOfDaysRemaining;
    private Boolean showExpiry;
    private Integer adherencePercentage;
    private Integer missedValueCount;
    private Integer breachedValueCount;
    /**
     * Jackson derives the property name "isValueMissed" from getIsValueMissed and
     * setIsValueMissed, which matches this field. The same holds for isValueBreached.
     */
    private Boolean isValueMissed;
    private Boolean isValueBreached;

    /**
     * Nested package details, mapped from the "continuousCarePackage" object of the subscription
     * JSON.
     */
    private CCPackageModel continuousCarePackage;
    private List<InvoiceModel> invoices;
    /**
     * One entry per monitored tracker, each pairing a tracker with its threshold and frequency
     * settings.
     */
    private List<MonitoredTrackablesModel> trackables;

    /**
     * Returns a primitive int, so it is 0 rather than null when never set, unlike the boxed
     * counters above.
     */
    public int getRemainingQuestionsCount() {
        return remainingQuestionsCount;
    }

    public void setRemainingQuestionsCount(int remainingQuestionsCount) {
        this.remainingQuestionsCount = remainingQuestionsCount;
    }

    /**
     * Declared after its accessors; it is still an ordinary bean property for Jackson.
     */
    private int remainingQuestionsCount;

    public List<MonitoredTrackablesModel> getTrackables() {
        return trackables;
    }

    public void setTrackables(List<MonitoredTrackablesModel> trackables) {
        this.trackables = trackables;
    }


    public String getLastRenewed() {
        return lastRenewed;
    }

    public void setLastRenewed(String lastRenewed) {
        this.lastRenewed = lastRenewed;
    }

    public Integer getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(Integer subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public Integer getAdherencePercentage() {
        return adherencePercentage;
    }

    public void setAdherencePercentage(Integer adherencePercentage) {
        this.adherencePercentage = adherencePercentage;
    }

    public Integer getMissedValueCount() {
        return missedValueCount;
    }

    public void setMissedValueCount(Integer missedValueCount) {
        this.missedValueCount = missedValueCount;
    }

    public Integer getBreachedValueCount() {
        return breachedValueCount;
    }

    public void setBreachedValueCount(Integer breachedValueCount) {
        this.breachedValueCount = breachedValueCount;
    }

    public Boolean getShowExpiry() {
        return showExpiry;
    }

    public void setShowExpiry(Boolean showExpiry) {
        this.showExpiry = showExpiry;
    }

    public String getNextRenewal() {
        return nextRenewal;
    }

    public void setNextRenewal(String nextRenewal) {
        this.nextRenewal = nextRenewal;
    }

    public Integer getNoOfDaysRemaining() {
        return noOfDaysRemaining;
    }

    public void setNoOfDaysRemaining(Integer noOfDaysRemaining) {
        this.noOfDaysRemaining = noOfDaysRemaining;
    }

    public InvoiceModel getLastInvoice() {
        return lastInvoice;
    }

    public void setLastInvoice(InvoiceModel lastInvoice) {
        this.lastInvoice = lastInvoice;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentFrequency() {
        return paymentFrequency;
    }

    public void setPaymentFrequency(String paymentFrequency) {
        this.paymentFrequency = paymentFrequency;
    }

    public CCPackageModel getContinuousCarePackage() {
        return continuousCarePackage;
    }

    public void setContinuousCarePackage(CCPackageModel continuousCarePackage) {
        this.continuousCarePackage = continuousCarePackage;
    }

    public String getSubscriptionStatusName() {
        return subscriptionStatusName;
    }

    public void setSubscriptionStatusName(String subscriptionStatusName) {
        this.subscriptionStatusName = subscriptionStatusName;
    }

    public List<InvoiceModel> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<InvoiceModel> invoices) {
        this.invoices = invoices;
    }

    public Boolean getIsValueMissed() {
        return isValueMissed;
    }

    public void setIsValueMissed(Boolean isValueMissed) {
        this.isValueMissed = isValueMissed;
    }

    public Boolean getIsValueBreached() {
        return isValueBreached;
    }

    public void setIsValueBreached(Boolean isValueBreached) {
        this.isValueBreached = isValueBreached;
    }
}
