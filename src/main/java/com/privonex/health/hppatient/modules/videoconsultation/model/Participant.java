/*
 * Maps one call participant to and from JSON with Jackson, ignoring unknown properties on read and
 * leaving out empty values on write. Flags are Boolean wrappers, so an unset flag stays null
 * instead of false. jsonVersion starts at OpenTokConfig.SIGNAL_VERSION unless a setter or the
 * parsed JSON replaces it. Equality depends only on userId.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Participant {

    /**
     * The user constants
     */
    public static final String USER_TYPE_DOCTOR = "1";
    /**
     * userType is a String, so it is compared with these codes as text, such as "1" for doctor.
     */
    public static final String USER_TYPE_PATIENT = "2";
    private String userId;
    private String userType;

    private String connectionId;
    /**
     * Wrapper Booleans let "not sent" (null) differ from false, and null values are left out of
     * serialized output.
     */
    private Boolean isAudioEnabled;
    private Boolean isVideoEnabled;

    private Boolean isPause;
    private Boolean isStopped;
    private int errorCode;
    /**
     * Each new instance carries the configured signal version by default.
     */
    private Float jsonVersion = OpenTokConfig.SIGNAL_VERSION;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public Boolean getIsAudioEnabled() {
        return isAudioEnabled;
    }

    public void setIsAudioEnabled(Boolean isAudioEnabled) {
        this.isAudioEnabled = isAudioEnabled;
    }

    public Boolean getIsVideoEnabled() {
        return isVideoEnabled;
    }

    public void setIsVideoEnabled(Boolean isVideoEnabled) {
        this.isVideoEnabled = isVideoEnabled;
    }

    public Boolean getIsPause() {
        return isPause;
    }

    public void setIsPause(Boolean isPause) {
        this.isPause = isPause;
    }

    public Boolean getIsStopped() {
        return isStopped;
    }

    public void setIsStopped(Boolean isStopped) {
        this.isStopped = isStopped;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Float getJsonVersion() {
        return jsonVersion;
    }

    public void setJsonVersion(Float jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    @Override
    public boolean equals(Object o) {
        // Two participants are equal when their userIds match, whatever their other fields hold. A
        // participant with a null userId equals nothing, not even itself, so list lookups such as
        // indexOf cannot find it.
        if (userId != null && o != null && o instanceof Participant) {
            return userId.equals(((Participant) o).getUserId());
        }
        return false;
    }

}
