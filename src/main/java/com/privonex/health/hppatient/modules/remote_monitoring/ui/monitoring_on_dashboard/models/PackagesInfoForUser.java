package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models;

import com.privonex.health.hppatient.modules.remote_monitoring.model.GetAllContinuousCarePackagesForUserResponseModel;

/**
 * The user's monitoring plan subscriptions as the dashboard reads them: the same answer as the
 * plan list's.
 */
public class PackagesInfoForUser extends GetAllContinuousCarePackagesForUserResponseModel {
}
