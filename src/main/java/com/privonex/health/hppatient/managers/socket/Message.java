package com.privonex.health.hppatient.managers.socket;

/**
 * A message sent over a socket: its type (event name) and its text, usually JSON.
 */
public class Message {
    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
