package com.privonex.health.hppatient.models;

/**
 * An entry of the navigation drawer: its icon and its label.
 */
public class DrawerListModel {
    private final int resId;
    private final String text;

    public DrawerListModel(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}
