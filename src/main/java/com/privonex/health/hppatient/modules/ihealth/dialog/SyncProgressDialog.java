/*
 * Shows a title-less sync dialog whose label reports a percentage and which touches outside the
 * window do not cancel. The layout is inflated in the constructor, so setProgress can be called
 * right after construction. Each call stores the value for getProgress and also redraws the label.
 */
package com.privonex.health.hppatient.modules.ihealth.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

public class SyncProgressDialog extends Dialog {

    private TextView txtProgress;
    private int progress;
    private final String TAG = "ProgressDialog";

    public SyncProgressDialog(BaseActivity activity) {

        super(activity);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sync_progress);
        init();

    }

    public void setProgress(int progressValue) {
        progress = progressValue;
        txtProgress.setText(progressValue + " %");
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {

        txtProgress = (TextView) findViewById(R.id.txtProgress);
        setCanceledOnTouchOutside(false);

    }

}
