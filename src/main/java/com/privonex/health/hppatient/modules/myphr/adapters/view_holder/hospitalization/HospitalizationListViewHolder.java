/*
 * Binds one hospitalization record into three labels: hospital name, period and reason. The
 * constructor looks up the labels once and saves the name label's original colors, so
 * bindViewHolder can restore them after a placeholder has greyed the label out; this matters when
 * the same holder is bound again for another record. The period is built from spannable fragments
 * in which only the from/to prefixes are tinted. A missing end date still shows a "to" part with a
 * not-specified text.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.view_holder.hospitalization;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

public class HospitalizationListViewHolder {
    private TextViewBase lblHospitalName,
            lblPeriod, lblReason;

    private View root;
    /**
     * Captured before any binding, so a real name can get its layout colors back after an earlier
     * bind set trans_dark_grey.
     */
    private ColorStateList hospitalNameColors;
    public HospitalizationListViewHolder(View view) {

        root = view;
        lblHospitalName = (TextViewBase) view.findViewById(R.id.lblHospitalName);
        hospitalNameColors = lblHospitalName.getTextColors();
        lblPeriod = (TextViewBase) view.findViewById(R.id.lblPeriod);
        lblReason = (TextViewBase) view.findViewById(R.id.lblReason);
    }

    public void bindViewHolder(HospitalizationModel hospitalizationModel){

        // A null model blanks all three labels so that no stale text stays on a reused view. The
        // name color is left as it was.
        if(hospitalizationModel == null){
            lblHospitalName.setText("");
            lblPeriod.setText("");
            lblReason.setText("");

            return;
        }

        // A null or blank name shows the hospital_not_spec text in trans_dark_grey. The else
        // branch reapplies the saved colors because an earlier bind may have greyed this label.
        if(hospitalizationModel.getHospitalName() == null ||
                hospitalizationModel.getHospitalName().trim().isEmpty()){
            getLblHospitalName().setText(getLblPeriod().getContext().getString(R.string.hospital_not_spec));
            getLblHospitalName().setTextColor(getLblPeriod().getContext().getResources().getColor(R.color.trans_dark_grey));
        } else{
            getLblHospitalName().setText(hospitalizationModel.getHospitalName());
            getLblHospitalName().setTextColor(hospitalNameColors);
        }

        // Period ::

        SpannableStringBuilder fromSpan = new SpannableStringBuilder(""),
                toSpan = new SpannableStringBuilder(""),
                finalSpan = new SpannableStringBuilder("");

        // The start part is added only when a trimmed start date exists. The span is set before
        // the space and date are appended, so only the prefix is tinted app_label_grey_color.
        if(hospitalizationModel.getFormattedStartDate() != null &&
                !hospitalizationModel.getFormattedStartDate().trim().isEmpty()){

            fromSpan.append(getLblPeriod().getContext().getString(R.string.hospitalization_list_from));
            fromSpan.setSpan(new ForegroundColorSpan(Utils.getColor(getRoot().getContext(), R.color.app_label_grey_color)),
                    0, fromSpan.length(), 0);
            fromSpan.append(" ");

            fromSpan.append(hospitalizationModel.getFormattedStartDate().trim());
        }

        if(hospitalizationModel.getFormattedEndDate() != null &&
            !hospitalizationModel.getFormattedEndDate().trim().isEmpty()) {

            toSpan.append(getLblPeriod().getContext().getString(R.string.hospitalization_list_to));
            toSpan.setSpan(new ForegroundColorSpan(Utils.getColor(getRoot().getContext(), R.color.app_label_grey_color)),
                    0, toSpan.length(), 0);
            toSpan.append(" ");

            toSpan.append(hospitalizationModel.getFormattedEndDate().trim());
        } else {
            toSpan.append(getLblPeriod().getContext().getString(R.string.hospitalization_list_to));
            toSpan.setSpan(new ForegroundColorSpan(Utils.getColor(getRoot().getContext(), R.color.trans_dark_grey)),
                    0, toSpan.length(), 0);
            toSpan.append(" ");

            toSpan.append(getLblPeriod().getContext().getString(R.string.date_not_spec));
        }

        // Three spaces are inserted only when the from part is non-blank, giving "fromLabel start
        // toLabel end". With no start date the text begins directly with the to part.
        finalSpan.append(fromSpan);
        if(!finalSpan.toString().trim().isEmpty()){
            finalSpan.append("   ");
        }
        finalSpan.append(toSpan);

        getLblPeriod().setText(finalSpan);


        // Reason ::

        if(hospitalizationModel.getReason() == null ||
            hospitalizationModel.getReason().trim().isEmpty()){
            getLblReason().setText("");

        } else {
            SpannableString spannableString = new SpannableString(getLblReason().getContext().getString(R.string.hospitalization_list_reason));
            spannableString.setSpan(new ForegroundColorSpan(Utils.getColor(getRoot().getContext(), R.color.app_label_grey_color)),
                    0, spannableString.length(), 0);

            getLblReason().setText(TextUtils.concat(spannableString,
                    " ", hospitalizationModel.getReason().trim()));
        }
    }

    /**
     * These getters return the views found in the constructor, and bindViewHolder reaches them
     * through these getters.
     */
    public View getRoot() {
        return root;
    }

    public TextViewBase getLblHospitalName() {
        return lblHospitalName;
    }

    public TextViewBase getLblPeriod() {
        return lblPeriod;
    }

    public TextViewBase getLblReason() {
        return lblReason;
    }
}
