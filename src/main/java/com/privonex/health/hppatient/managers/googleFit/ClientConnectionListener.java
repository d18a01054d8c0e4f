/*
 * Base class for GoogleApiClient connection callbacks that logs why a connection was suspended,
 * leaves onConnected to subclasses, and gives connection failures an empty, overridable handler.
 */
package com.privonex.health.hppatient.managers.googleFit;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.privonex.health.hppatient.managers.utils.Log;

public abstract class ClientConnectionListener implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = getClass().getSimpleName();


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Final, so subclasses change suspension handling by overriding
     * parseOnConnectionSuspendedReason instead.
     */
    @Override
    public final void onConnectionSuspended(int i) {
        parseOnConnectionSuspendedReason(i);
    }

    public void parseOnConnectionSuspendedReason(int i) {
        Log.d(TAG, "parseOnConnectionSuspendedReason");
        // Cause codes other than network lost or service disconnected produce only the debug line.
        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.i(TAG, "Connection lost.  Cause: Network Lost.");
        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
        }
    }

}
