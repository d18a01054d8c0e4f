/*
 * Holds the icon, label and icon container of one medicine-form row, looked up once when the row
 * is inflated so the adapter can reuse them through the view's tag.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medication.form_of_medicine_list.wraperclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;

public class FormOfMEdicine {

    RelativeLayout formIconBase;

    public MediumTextViewSecondary getTextViewFormLabel() {
        return textViewFormLabel;
    }

    public void setTextViewFormLabel(MediumTextViewSecondary textViewFormLabel) {
        this.textViewFormLabel = textViewFormLabel;
    }

    MediumTextViewSecondary textViewFormLabel;

    /**
     * The view must come from a layout that has these three ids with matching widget types;
     * otherwise the casts throw ClassCastException, or findViewById returns null and the getters
     * hand back null.
     */
    public FormOfMEdicine(View convertView) {
        setImageViewFormIcon((ImageView) convertView.findViewById(R.id.imageViewFormIcon));
        setTextViewFormLabel((MediumTextViewSecondary) convertView.findViewById(R.id.textViewFormLabel));
        setFormIconBase((RelativeLayout) convertView.findViewById(R.id.formIconBase));

    }

    public ImageView getImageViewFormIcon() {
        return imageViewFormIcon;
    }

    public void setImageViewFormIcon(ImageView imageViewFormIcon) {
        this.imageViewFormIcon = imageViewFormIcon;
    }

    ImageView imageViewFormIcon;


    public RelativeLayout getFormIconBase() {
        return formIconBase;
    }

    public void setFormIconBase(RelativeLayout formIconBase) {
        this.formIconBase = formIconBase;
    }
}
