/*
 * An observable data-binding bean that declares no fields or methods of its own.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean;

import androidx.databinding.BaseObservable;

public class SPO2H extends BaseObservable {
}
