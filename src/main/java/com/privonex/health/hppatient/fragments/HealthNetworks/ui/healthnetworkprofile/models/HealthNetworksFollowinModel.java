package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models;

/**
 * One node a health-network profile follows: the same fields as a follow-list entry.
 */
public class HealthNetworksFollowinModel extends HealthNetworksFollowersListModel {
}
