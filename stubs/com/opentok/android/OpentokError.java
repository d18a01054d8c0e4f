/*
 * Stand-in for OpenTok's OpentokError (com.opentok.android): an error code with its message.
 */
package com.opentok.android;

public class OpentokError {

    /**
     * This stub has six error codes; OpenTok defines many more.
     */
    public enum ErrorCode {
        ConnectionFailed(1006),
        ConnectionRefused(1023),
        ConnectionDropped(1022),
        SessionIllegalState(1015),
        PublisherInternalError(2000),
        SubscriberInternalError(3000);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }
    }

    private final ErrorCode errorCode;
    private final String message;

    OpentokError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
