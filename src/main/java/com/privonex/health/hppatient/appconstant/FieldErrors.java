package com.privonex.health.hppatient.appconstant;

/**
 * Constants shared by the classes that implement this interface. Those classes declare the
 * values they use themselves, so no constant of it is read and none is declared.
 */
public interface FieldErrors {
}
