/*
 * Declares an empty public class with no fields or methods.
 */
package com.privonex.health.hppatient;

public class DataBindingTriggerClass {}
