/*
 * Lists the property keys attached to analytics events and super properties. toString returns the
 * key string, which EventBuilder.put and setSuperProperties use as map and JSON keys.
 */
package com.privonex.health.hppatient.managers.analytics;

public enum  AnalyticsProperties {
    PROPERTY_TYPE("type"),
    PROPERTY_SOURCE("source"),
    /**
     * This key contains a space, unlike the others.
     */
    PROPERTY_ANALYTICS_VERSION("Analytics Version"),

    /**
     * These three keys start with "$", which sets them apart from the plain keys below.
     */
    PROPERTY_EMAIL("$email"),
    PROPERTY_NAME("$name"),
    PROPERTY_PHONE("$phone"),
    PROPERTY_USER_ID("userID"),

    PROPERTY_MOBILE_NO("mobile_no"),

    PROPERTY_LOGIN_EMAIL("login_email"),
    PROPERTY_EMAIL_ATTEMPTS("email_attempts"),
    PROPERTY_URL_ATTEMPTS("url_attempts"),

    PROPERTY_LAST_LOGIN("lastLogin"),
    PROPERTY_REASON("reason"),
    PROPERTY_USERNAME("username"),
    PROPERTY_FROM("from"),
    PROPERTY_ID("id"),

    PROPERTY_QUESTION_ID("question_id"),
    /**
     * Note the capital "I" in "appointment_Id"; matching is by exact string.
     */
    PROPERTY_APPOINTMENT_ID("appointment_Id"),
    PROPERTY_STATE("state"),
    PROPERTY_IS_DRAFT("isDraft"),
    PROPERTY_BY("by");

    private final String properties;

    AnalyticsProperties(String properties){
        this.properties = properties;
    }

    @Override
    public String toString() {
        return properties;
    }
}
