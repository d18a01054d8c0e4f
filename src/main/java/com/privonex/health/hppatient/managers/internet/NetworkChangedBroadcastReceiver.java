/*
 * Turns each connectivity broadcast into one yes/no call on the listener given to
 * setNetworkChangedListener. Broadcasts that arrive before a listener is set are dropped without a
 * call.
 */
package com.privonex.health.hppatient.managers.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; tells its listener whether the device
 * is now connected or connecting.
 */
public class NetworkChangedBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangedListener {
        void onNetworkChanged(boolean isConnectedOrConnecting);
    }

    private NetworkChangedListener networkChangedListener;

    public void setNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        this.networkChangedListener = networkChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (networkChangedListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as disconnected, so the listener
        // hears false rather than nothing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        networkChangedListener.onNetworkChanged(info != null && info.isConnectedOrConnecting());
    }
}
