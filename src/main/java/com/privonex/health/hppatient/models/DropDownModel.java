package com.privonex.health.hppatient.models;

import java.io.Serializable;

/**
 * One choice of a drop-down: the text shown, an optional type, and the object it stands for
 * (a String id, a BranchModel, a ServicesModel ...).
 */
public class DropDownModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String text;
    private String type;
    private Object object;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
