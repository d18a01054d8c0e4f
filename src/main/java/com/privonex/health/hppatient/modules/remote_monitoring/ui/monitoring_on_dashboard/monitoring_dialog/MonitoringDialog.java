package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitoring_dialog;

import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Dialogs of the monitoring dashboard.
 */
public class MonitoringDialog {

    private MonitoringDialog() {
    }

    /**
     * Tells the patient that the plan's questions are used up, so no new question can be asked.
     * The dialog has a single OK button.
     */
    public static void showQuestionCountWarningDialog(BaseActivity activity) {
        if (activity == null || activity.isFinishing()) return;
        CharSequence[] texts = new CharSequence[]{
                activity.getString(R.string.monitoring_question_count_warning_title),
                activity.getString(R.string.monitoring_question_count_warning_desc),
                "",
                activity.getString(android.R.string.ok)
        };
        int[] colors = new int[]{
                Utils.getColor(activity, R.color.app_label_color),
                Utils.getColor(activity, R.color.app_label_color_secondary),
                0,
                Utils.getColor(activity, R.color.app_label_color)
        };
        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, texts, colors, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
