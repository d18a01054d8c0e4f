package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

/**
 * Holds the row that shows the state of the paired BLE blood pressure monitor on a tracker log.
 * Status 2 means readings are being synced: the progress shows and the row takes no taps. Any
 * other status (0, not synced) shows that the app is looking for the device, and a tap on the row
 * starts a sync.
 */
public class WrapperBLEDeviceStatus {

    public static final int STATUS_NOT_SYNCED = 0;
    public static final int STATUS_SYNCING = 2;

    private final View rowView;
    private final TextView textViewTitle;
    private final TextView textViewStatus;
    private final View progressBar;

    public WrapperBLEDeviceStatus(View rowView) {
        this.rowView = rowView;
        textViewTitle = (TextView) rowView.findViewById(R.id.textViewTitle);
        textViewStatus = (TextView) rowView.findViewById(R.id.textViewStatus);
        progressBar = rowView.findViewById(R.id.progressBar);
    }

    public void bindViewHolder(Integer bleDeviceStatus, View.OnClickListener onClickListener) {
        boolean syncing = bleDeviceStatus != null && bleDeviceStatus == STATUS_SYNCING;
        textViewTitle.setText(R.string.omron_hem_9200_ble_device_title);
        textViewStatus.setText(syncing ? R.string.tracker_list_with_graph_omron_issue_dialog_desc_data_sync
                : R.string.omron_hem_9200_ble_device_connection_info_connecting_device);
        progressBar.setVisibility(syncing ? View.VISIBLE : View.GONE);
        rowView.setOnClickListener(syncing ? null : onClickListener);
    }
}
