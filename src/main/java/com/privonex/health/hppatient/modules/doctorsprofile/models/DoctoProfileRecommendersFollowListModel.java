package com.privonex.health.hppatient.modules.doctorsprofile.models;

import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowersListModel;

/**
 * One follower or recommender of a doctor profile: the same fields as a health-network follow-list entry.
 */
public class DoctoProfileRecommendersFollowListModel extends HealthNetworksFollowersListModel {
}
