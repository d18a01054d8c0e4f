/*
 * Holds the single title text view of the year-title row (view type 0), which the adapter fills
 * with the model's date string.
 */
package com.privonex.health.hppatient.modules.consultation.adapter.wraper_class;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.consultation.model.RecyclerViewHolder;

public class LogYearTitleViewHolder extends RecyclerViewHolder {


    protected TextViewBase textViewTitle;


    public LogYearTitleViewHolder(View v) {
        super(v);
        // The title is looked up under the id textViewAllergyTitle, so the inflated layout must
        // contain a TextViewBase with that id.
        setTextViewTitle((TextViewBase) v.findViewById(R.id.textViewAllergyTitle));

    }


    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextViewBase textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
