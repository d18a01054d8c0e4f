/*
 * Base for tracker-entry row holders that shows a badge for the source an entry came from.
 * Subclasses pass their row view to the constructor, which finds two optional badge views. They
 * then call setIndicator with the entry's source code. Label-style sources use the second badge
 * and the listed app and sensor sources use the first.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;

abstract class BaseTrackerWraper {
    /**
     * Either badge may be null when the row layout lacks its id, so every use checks for null
     * first.
     */
    private ImageView indicator;
    private  ImageView indicator2;
    protected BaseTrackerWraper(View view){
        indicator = (ImageView) view.findViewById(R.id.indicator);
        indicator2 = (ImageView) view.findViewById(R.id.indicator2);
    }

    // Shows the badge of the source a tracker entry came from
    protected void setIndicator(Integer userSource){
        int draw = 0;
        // A null source hides only the first badge; the second keeps whatever state it had.
        if (userSource == null) {
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
            return;
        } else {
            // Unboxes userSource; a code not listed here leaves draw at 0.
            switch (userSource) {
                case BulkTrackerEntryData.TAKEN_FROM_HEALTH_KIT_IOS:
                    draw = R.drawable.icon_health_app;
                    break;
               case BulkTrackerEntryData.TAKEN_FROM_BLE_SENSOR_ANDROID:
                    draw = R.drawable.icon_sensor_indicator;
                    break;
                case BulkTrackerEntryData.TAKEN_FROM_IHEALTH_ANDROID:
                    draw = R.drawable.icon_ihealth_indicator;
                    break;
                case BulkTrackerEntryData.TAKEN_FROM_OMRON_HEM_9200:
                    draw = R.drawable.omron_label;
                    break;
                case BulkTrackerEntryData.TAKEN_FROM_DNURSE:
                    draw = R.drawable.dnurse_label_android;
                    break;
                case BulkTrackerEntryData.TAKEN_FROM_HM:
                    draw = R.drawable.tr_health_monitor;
                    break;
            }
            // These comparisons unbox userSource and compare values, since the constants are
            // numeric case labels above.
            if(userSource == BulkTrackerEntryData.TAKEN_FROM_OMRON_HEM_9200 || userSource == BulkTrackerEntryData.TAKEN_FROM_DNURSE || userSource == BulkTrackerEntryData.TAKEN_FROM_HM) {
                if (indicator2 != null) {
                    indicator2.setVisibility(View.VISIBLE);
                    indicator2.setBackgroundResource(draw);
                }
                if(indicator != null){
                    indicator.setVisibility(View.GONE);
                }

            } else if (userSource == BulkTrackerEntryData.TAKEN_FROM_HEALTH_KIT_IOS || userSource == BulkTrackerEntryData.TAKEN_FROM_IHEALTH_ANDROID || userSource == BulkTrackerEntryData.TAKEN_FROM_BLE_SENSOR_ANDROID) {
                if (indicator != null) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setBackgroundResource(draw);
                }
            } else {
                // For an unlisted code draw is 0, so the badge is hidden and a zero resource
                // clears its background.
                if (indicator != null) {
                    indicator.setVisibility(draw != 0 ? View.VISIBLE : View.GONE);
                    indicator.setBackgroundResource(draw);
                }
                if (indicator2 != null) {
                    indicator2.setVisibility(View.GONE);
                }
            }

        }
    }
}
