/*
 * Part of the stand-in for Google Fit (com.google.android.gms.fitness): the API client that
 * GoogleApiClient builds for the Fitness APIs. Google Play services can't be bound here, so the
 * client connects locally at once and needs neither Play services nor sign-in.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

final class FitnessClient implements Api.Client {

    /** Builds the client for an Api. */
    static final class Builder extends Api.AbstractClientBuilder<FitnessClient, Api.ApiOptions.NoOptions> {
        @Override
        public FitnessClient buildClient(Context context, Looper looper, ClientSettings settings,
                                         Api.ApiOptions.NoOptions options,
                                         GoogleApiClient.ConnectionCallbacks callbacks,
                                         GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new FitnessClient(looper, callbacks);
        }
    }

    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private boolean connected;

    private FitnessClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.callbacks = callbacks;
    }

    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks report) {
        // The client counts as connected at once, before the report is posted and without binding
        // to any service.
        connected = true;
        // GoogleApiClient asks from a worker thread and takes the report on its own (handler) thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                report.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
            }
        });
    }

    @Override
    public void disconnect(String reason) {
        disconnect();
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        // Never connecting, since connect sets the connected flag directly.
        return false;
    }

    @Override
    public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
        // The service is local: the client is connected once GoogleApiClient asks for it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected && callbacks != null) callbacks.onConnected(null);
            }
        });
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(prefix + "FitnessClient connected=" + connected);
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        // No service broker exists here, so this gives null where a bound client would give its
        // binder.
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return "com.google.android.gms";
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }
}
