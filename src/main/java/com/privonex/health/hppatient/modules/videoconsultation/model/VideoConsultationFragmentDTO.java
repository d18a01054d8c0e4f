/*
 * Serializable holder for a video session's id, duration, elapsed seconds, doctor name and profile
 * icons. Numbers are kept as strings and parsed only when read as ints. Missing or malformed
 * values become -1 instead of throwing.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import java.io.Serializable;

public class VideoConsultationFragmentDTO implements Serializable {

    private String sessionId;
    private String sessionDuration;
    private String sessionSeconds;
    private String drName;

    private String drProfileIcon;
    private String patientProfileIcon;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getSessionSeconds() {
        return sessionSeconds;
    }

    public void setSessionSeconds(String sessionSeconds) {
        this.sessionSeconds = sessionSeconds;
    }

    /**
     * Stores the int as text, so 42 becomes "42" and reads back as 42.
     */
    public void setSessionSeconds(int sessionSeconds) {
        setSessionSeconds("" + sessionSeconds);
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public int getSessionSecondsAsInt() {
        return getIntValueOf(sessionSeconds);
    }

    public int getSessionDurationAsInt() {
        return getIntValueOf(sessionDuration);
    }

    /**
     * Returns the remaining time left for the call, in seconds.
     */
    public int getRemainingTime() {
        // Duration is in minutes and elapsed time in seconds. For example, "30" and "125" give
        // 1800 - 125 = 1675. A missing duration parses as -1 and makes the result negative, for
        // example -60 - 125 = -185.
        return (getSessionDurationAsInt() * 60) - getSessionSecondsAsInt();
    }

    public String getDrProfileIcon() {
        return drProfileIcon;
    }

    public void setDrProfileIcon(String drProfileIcon) {
        this.drProfileIcon = drProfileIcon;
    }

    public String getPatientProfileIcon() {
        return patientProfileIcon;
    }

    public void setPatientProfileIcon(String patientProfileIcon) {
        this.patientProfileIcon = patientProfileIcon;
    }

    private int getIntValueOf(String value) {
        int intValue = -1;
        // Blank or null input returns -1 without calling the parser.
        if (value == null || value.trim().isEmpty()) {
            return intValue;
        }
        try {
            // The value is not trimmed before parsing, so " 5" passes the blank check but fails
            // here and yields -1.
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            intValue = -1;
        }
        return intValue;
    }
}
