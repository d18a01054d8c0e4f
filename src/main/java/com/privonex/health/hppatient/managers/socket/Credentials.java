package com.privonex.health.hppatient.managers.socket;

/**
 * What a socket needs to identify the user: the socket token the server issued.
 */
public class Credentials {
    private String token;

    public String getToken() {
        return token;
    }

    /**
     * @return this, so the credentials can be built inline
     */
    public Credentials setToken(String token) {
        this.token = token;
        return this;
    }
}
