/*
 * Base class for measurement screens that drive a monitor through the
 * MonitorDataTransmissionManager singleton. clickMeasure refuses while the device is disconnected
 * or charging. Otherwise it stops a running measurement, or resets and calls the subclass's
 * startMeasure. resetState, resetBGState and continueState post their view changes to the
 * inherited mActivity's UI thread. Any exception in them falls back to setBack, which calls
 * stopMeasure.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zendatro.MonitorDataTransmissionManager;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.TrackerConstants;

public abstract class MeasureFragment extends BaseNewFragment implements TrackerConstants{
    protected ImageView imgBlood, imgArrow1, imgArrow2,imgStrip,imgDevice;
    protected Button btnMeasure;
    View view1;
    protected Button relContinue;
    protected TextView event1, txtTab , txtHeader;
    protected TextView txtDate, txtValue, txtF,txtSPOHead,txtRatesHead,txtSPOValue,txtRatesValue;
    protected AppCompatSpinner spin1;
    protected ProgressBar progressBar;


    public abstract void clickUploadData(View view);

    public abstract boolean startMeasure();

    public abstract void stopMeasure();


    /**
     * Checks run in order: disconnected first, then charging. A disconnected device shows only the
     * disconnect toast.
     */
    public void clickMeasure(View v) {
        MonitorDataTransmissionManager manager = MonitorDataTransmissionManager.getInstance();
        if (!manager.isConnected()) {
            toast(getString(R.string.hm_disconnect));
            return;
        }
        if (manager.isCharging()) {
            toast(getString(R.string.hm_charging));
            return;
        }
        // Whether to start or stop comes from the manager's state rather than a field, so the
        // button follows the device even if the label is stale.
        if (manager.isMeasuring()) {
            stopMeasure();
            btnMeasure.setText(getString(R.string.add_sensor_button_text_start));
            progressBar.setVisibility(View.GONE);
        } else {
            // reset runs before startMeasure. The screen switches to measuring only when
            // startMeasure returns true; on false, the button text and progress bar are left
            // alone.
            reset();
            boolean startMeasure = startMeasure();

            if (startMeasure) {
                txtTab.setText("");
                btnMeasure.setText(getString(R.string.hm_measuring));
                relContinue.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            }

        }
    }


    /**
     * Safe to call from a background thread because it posts to the UI thread. A null mActivity
     * throws NullPointerException, which is caught and routed to setBack.
     */
    protected void resetState() {

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        btnMeasure.setText(getString(R.string.add_sensor_button_text_start));
                        txtTab.setText("");
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception ee) {
                        setBack();
                    }


                }
            });

        } catch (Exception ee) {
            setBack();
        }
    }

    /**
     * Same pattern as resetState, but the button reads Next and the progress bar is left as it is.
     */
    protected void resetBGState() {

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        btnMeasure.setText(getString(R.string.Next));
                        txtTab.setText("");

                    } catch (Exception ee) {

                        setBack();

                    }


                }
            });

        } catch (Exception ee) {
            setBack();
        }
    }

    /**
     * Every UI-update failure in this class ends here, so overriding it changes how all three
     * state methods recover.
     */
    public void setBack(){
        stopMeasure();
    }
    /**
     * Shows the continue view and the Read label, and hides progress, so the user can take the
     * next reading.
     */
    protected void continueState() {

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        relContinue.setVisibility(View.VISIBLE);
                        btnMeasure.setVisibility(View.VISIBLE);
                        txtTab.setText(getResources().getString(R.string.tab_continue));
                        btnMeasure.setText(getString(R.string.hm_read));
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception ee) {
                        setBack();
                    }


                }
            });

        } catch (Exception ee) {
            setBack();
        }
    }


}
