/*
 * An activity that connects a GoogleApiClient to the Fitness sensors API with a location-read
 * scope and logs the connection events. The client is built in onCreate, connected in onStart and
 * disconnected in onStop. When a connection fails in a way that can be resolved, it launches the
 * resolution activity at most once at a time, tracked by authInProgress. onActivityResult clears
 * that flag and reconnects on RESULT_OK. The flag is kept in the saved instance state, so a
 * recreated activity does not launch a second resolution while one is already showing.
 */
package com.privonex.health.hppatient.googlefit;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Log;

public class GoogleFitTest extends BaseActivity {
    @Override
    protected String getActivityId() {
        return "GoogleFitTest";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_google_fit_home;
    }

    CustomActionBar actionBar;
    View progressViewLayout;

    String TAG = "GOOGLE FIT";
    /**
     * The request code passed to startResolutionForResult, which onActivityResult checks to
     * recognise the resolution's result.
     */
    private static final int REQUEST_OAUTH = 1;
    private static final String AUTH_PENDING = "auth_state_pending";
    /**
     * True from launching a resolution until its result returns, or until launching it fails.
     * While true, further connection failures are ignored instead of opening another resolution
     * screen.
     */
    private boolean authInProgress = false;
    private GoogleApiClient mClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // This restores the pending state after recreation, so the failure listener keeps
            // waiting for the earlier resolution instead of starting a new one.
            authInProgress = savedInstanceState.getBoolean(AUTH_PENDING);
        }
        buildFitnessClient();
    }

    private void buildFitnessClient() {
        // Create the Google API Client
        mClient = new GoogleApiClient.Builder(this)
                .addApi(Fitness.SENSORS_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.i(TAG,"13112015 Connected!!!");
                            }
                            @Override
                            public void onConnectionSuspended(int i) {
                                // Log why the connection was lost
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i(TAG,"13112015 Connection lost.  Cause: Network Lost.");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i(TAG,"13112015 Connection lost.  Reason: Service Disconnected");
                                }
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            // Called whenever the API client fails to connect.
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                Log.i(TAG,"13112015 Connection failed. Cause: " + result.toString());
                                // With no resolution available, the Play services error dialog is
                                // shown with request code 0, and the code never retries.
                                if (!result.hasResolution()) {
                                    // Show the localized error dialog
                                    GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), GoogleFitTest.this,0).show();
                                    return;
                                }
                                // The failure has a resolution. Resolve it.
                                if (!authInProgress) {
                                    try {
                                        Log.i(TAG,"13112015 Attempting to resolve failed connection");
                                        authInProgress = true;
                                        result.startResolutionForResult(GoogleFitTest.this,REQUEST_OAUTH);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.e(TAG,"13112015 Exception while starting resolution activity", e);
                                        // Resetting the flag lets the next connection failure try
                                        // the resolution again.
                                        authInProgress = false;
                                    }
                                }
                            }
                        }
                )
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connect to the Fitness API
        Log.i(TAG,"13112015 Connecting...");
        mClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting only when connected leaves a client that is still connecting or failed
        // untouched. onStart connects again on the next start.
        if (mClient.isConnected()) {
            mClient.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        if (requestCode == REQUEST_OAUTH) {
            // The flag is cleared whatever the result code is, but only RESULT_OK reconnects, and
            // only if the client is neither connecting nor connected. A cancelled resolution
            // leaves the client disconnected until the next onStart.
            authInProgress = false;
            if (resultCode == RESULT_OK) {
                if (!mClient.isConnecting() && !mClient.isConnected()) {
                    mClient.connect();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore it after a configuration change.
        outState.putBoolean(AUTH_PENDING, authInProgress);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Returns the action bar's progress view, which stays null until setUpActionBar has assigned
     * it.
     */
    public View getProgressView() {
        return progressViewLayout;
    }
    /**
     * ******************* Set up action bar *****************************
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.my_health_network_profile);
        actionBar.setActionBarTitle(R.string.home_title_bar_text_health_networks);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {
            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }
        });
    }
}
