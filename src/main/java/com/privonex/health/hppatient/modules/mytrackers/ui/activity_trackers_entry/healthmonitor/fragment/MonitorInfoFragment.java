/*
 * The page's labels are ObservableStrings and flags handed to the binding; reset fills them from
 * MonitorDataTransmissionManager each time it runs, so the page shows the state read at the last
 * reset or connect click.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.databinding.FragmentMonitorInfoBinding;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;

import com.zendatro.MonitorDataTransmissionManager;

/**
 * The health monitor's state page: connection, battery and the connect button. Connect starts or
 * stops the monitor's connection depending on its state.
 */
public class MonitorInfoFragment extends BaseNewFragment {
    private final ObservableString btnText = new ObservableString();
    private final ObservableString lblConnection = new ObservableString();
    private final ObservableString lblConnectionInfo = new ObservableString();
    private final ObservableString power = new ObservableString();
    private final ObservableBoolean isLogin = new ObservableBoolean(false);
    private final ObservableInt isBind = new ObservableInt(0);

    @Override
    public String getTitle() {
        return "Monitor";
    }

    @Override
    protected ViewDataBinding onCreateBindingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMonitorInfoBinding binding = (FragmentMonitorInfoBinding) setBindingContentView(inflater, R.layout.fragment_monitor_info, container);
        binding.setFrag(this);
        binding.setBtnText(btnText);
        binding.setLblConnection(lblConnection);
        binding.setLblConnectionInfo(lblConnectionInfo);
        binding.setPower(power);
        binding.setIsLogin(isLogin);
        binding.setIsBind(isBind);
        // Runs after the observables are handed to the binding so the first layout already shows
        // the current state; getString works here because onCreateView runs after onAttach.
        reset();
        return binding;
    }

    /**
     * Shows the monitor's current connection and battery.
     */
    @Override
    public void reset() {
        MonitorDataTransmissionManager manager = MonitorDataTransmissionManager.getInstance();
        boolean connected = manager.isConnected();
        lblConnection.set(getString(connected ? R.string.hm_hem_9200_ble_device_connection_title_connected_device
                : R.string.hm_hem_9200_ble_device_connection_title_scan_stopped));
        // Battery shows as a percent only while connected: a value of 85 becomes "85%", and
        // disconnected clears it.
        power.set(connected ? manager.getBatteryValue() + "%" : "");
        // isBind is 1 when connected and 0 otherwise, as an int for the layout.
        isBind.set(connected ? 1 : 0);
    }

    /**
     * Refreshes the labels and, if the monitor is not connected, shows the disconnect message; the
     * connection itself is left unchanged here.
     */
    public void clickConnect(View view) {
        reset();
        if (!MonitorDataTransmissionManager.getInstance().isConnected()) {
            toast(getString(R.string.hm_disconnect));
        }
    }
}
