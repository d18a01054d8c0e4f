package com.privonex.health.hppatient.customview.tokenautocomplete.custom;

/**
 * One suggestion of a token field: a name and a second line. Its text as a token is the name.
 */
public class TokenautocompleteModel {

    private final String valueOne;
    private final String valueTwo;

    public TokenautocompleteModel(String valueOne, String valueTwo) {
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
    }

    public String getValueOne() {
        return valueOne;
    }

    public String getValueTwo() {
        return valueTwo;
    }

    @Override
    public String toString() {
        return valueOne;
    }
}
