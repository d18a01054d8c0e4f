package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;

/**
 * Base for tracker row holders. Either badge view may be missing from a layout, so every use is
 * null-checked.
 */
abstract class BaseTrackerWraper {
    private ImageView indicator;
    private  ImageView indicator2;
    protected BaseTrackerWraper(View view){
        indicator = (ImageView) view.findViewById(R.id.indicator);
        indicator2 = (ImageView) view.findViewById(R.id.indicator2);
    }

    // Shows the badge of the source a tracker entry came from
    protected void setIndicator(Integer userSource){
        int draw = 0;
        // A null source hides only the first badge and leaves the second one as it was.
        if (userSource == null) {
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
            return;
        } else {
            // The Integer is unboxed here. A value with no case keeps draw at 0.
            switch (userSource) {
                case 2:
                    draw = R.drawable.icon_health_app;
                    break;
               case 3:
                    draw = R.drawable.icon_sensor_indicator;
                    break;
                case 4:
                    draw = R.drawable.icon_ihealth_indicator;
                    break;
                case 5:
                    draw = R.drawable.omron_label;
                    break;
                case 6:
                    draw = R.drawable.dnurse_label_android;
                    break;
                case 7:
                    draw = R.drawable.tr_health_monitor;
                    break;
            }
            if(userSource == 5 || userSource == 6 || userSource == 7) {
                if (indicator2 != null) {
                    indicator2.setVisibility(View.VISIBLE);
                    indicator2.setBackgroundResource(draw);
                }
                if(indicator != null){
                    indicator.setVisibility(View.GONE);
                }

            } else if (userSource == 2 || userSource == 4 || userSource == 3) {
                if (indicator != null) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setBackgroundResource(draw);
                }
            } else {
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
