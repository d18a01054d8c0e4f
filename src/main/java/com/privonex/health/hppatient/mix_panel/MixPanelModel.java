/*
 * Both values are stored exactly as passed, with no null check, and final fields keep them fixed
 * once constructed.
 */
package com.privonex.health.hppatient.mix_panel;

/**
 * A name/value pair of an analytics entry.
 */
public class MixPanelModel {
    private final String name;
    private final String value;

    public MixPanelModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
