/*
 * Caches the views of the encounter row layout, looking each one up once by id in the constructor
 * so the adapter's binding can reach them through getters without repeated lookups. The setters
 * only replace a cached reference and do not change the layout.
 */
package com.privonex.health.hppatient.modules.consultation.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.consultation.model.RecyclerViewHolder;

/**
 * Used for view type 1 rows, whose layout must contain every id looked up in the constructor;
 * findViewById returns null for a missing id, leaving that field null.
 */
public class ConsultationFragmentAdapterViewHolderRowOne extends RecyclerViewHolder {

    /**
     * Whole-row container; the adapter attaches the click listener here.
     */
    protected RelativeLayout reportBase;
    protected MediumTextViewTertiary textViewTitle;
    /**
     * Payment status text and its icon, set together from the invoice's status code.
     */
    TextViewBase txtPaymentStatus;
    ImageView icnStatus;
    /**
     * Encounter type icon, which is also tinted when the encounter is a draft.
     */
    ImageView imageViewReport;
    MediumTextViewSecondary textViewSubTitle;
    SmallTextView textViewCreatedBy;
    /**
     * Draft badge container, shown or hidden according to the publish status.
     */
    protected RelativeLayout lytIsDraft;

    /**
     * Each cast assumes the layout's view has that type; a mismatch throws ClassCastException when
     * the holder is created.
     */
    public ConsultationFragmentAdapterViewHolderRowOne(View v) {

        super(v);
        setReportBase((RelativeLayout) v.findViewById(R.id.reportBase));
        setTextViewTitle((MediumTextViewTertiary) v.findViewById(R.id.textViewReportTitle));
        setImageViewReport((ImageView) v.findViewById(R.id.imageViewReport));
        setTextViewSubTitle((MediumTextViewSecondary) v.findViewById(R.id.textViewSubTitle));
        setTextViewCreatedBy((SmallTextView) v.findViewById(R.id.textViewCreatedBy));
        setTxtPaymentStatus((TextViewBase) v.findViewById(R.id.txtPaymentStatus));
        setIcnStatus((ImageView) v.findViewById(R.id.icnStatus));
        // Assigned directly rather than through setLytIsDraft, which has the same effect.
        lytIsDraft = (RelativeLayout) v.findViewById(R.id.lytIsDraft);
    }

    public SmallTextView getTextViewCreatedBy() {
        return textViewCreatedBy;
    }

    public void setTextViewCreatedBy(SmallTextView textViewCreatedBy) {
        this.textViewCreatedBy = textViewCreatedBy;
    }

    public RelativeLayout getReportBase() {
        return reportBase;
    }

    public void setReportBase(RelativeLayout reportBase) {
        this.reportBase = reportBase;
    }

    public MediumTextViewTertiary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewTertiary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public ImageView getImageViewReport() {
        return imageViewReport;
    }

    public void setImageViewReport(ImageView imageViewReport) {
        this.imageViewReport = imageViewReport;
    }

    public MediumTextViewSecondary getTextViewSubTitle() {
        return textViewSubTitle;
    }

    public void setTextViewSubTitle(MediumTextViewSecondary textViewSubTitle) {
        this.textViewSubTitle = textViewSubTitle;
    }

    public TextViewBase getTxtPaymentStatus() {
        return txtPaymentStatus;
    }

    public void setTxtPaymentStatus(TextViewBase txtPaymentStatus) {
        this.txtPaymentStatus = txtPaymentStatus;
    }

    public ImageView getIcnStatus() {
        return icnStatus;
    }

    public void setIcnStatus(ImageView icnStatus) {
        this.icnStatus = icnStatus;
    }

    public RelativeLayout getLytIsDraft() {
        return lytIsDraft;
    }

    public void setLytIsDraft(RelativeLayout lytIsDraft) {
        this.lytIsDraft = lytIsDraft;
    }
}
