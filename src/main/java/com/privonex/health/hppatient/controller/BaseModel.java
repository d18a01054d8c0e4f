package com.privonex.health.hppatient.controller;

import java.io.Serializable;

/**
 * Base of the app's models: every model has an id and can travel in an intent.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
