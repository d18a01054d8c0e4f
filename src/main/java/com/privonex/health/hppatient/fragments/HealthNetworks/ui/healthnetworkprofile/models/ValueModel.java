/*
 * Plain holder for two package-level string values, following and recommended.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models;

public class ValueModel {
    String following;
    String recommended;
}
