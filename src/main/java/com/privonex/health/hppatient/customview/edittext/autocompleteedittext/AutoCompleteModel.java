/*
 * Holds one suggestion string for the adapter to filter and display.
 */
package com.privonex.health.hppatient.customview.edittext.autocompleteedittext;

public class AutoCompleteModel {
    String autoText;

    public String getAutoText() {
        return autoText;
    }

    public void setAutoText(String autoText) {
        this.autoText = autoText;
    }

}
