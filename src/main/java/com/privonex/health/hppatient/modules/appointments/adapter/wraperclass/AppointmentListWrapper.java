/*
 * Holds the views of one appointment list row for a RecyclerView: the doctor image, several text
 * labels, two action views, a button container and a paid icon. The constructor looks each one up
 * by id once, so binding code reads them through getters instead of searching the row on every
 * bind. The getters return the same view instances for the life of the holder.
 */
package com.privonex.health.hppatient.modules.appointments.adapter.wraperclass;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class AppointmentListWrapper extends RecyclerView.ViewHolder {
    private CachedImageView imgDoc;
    private TextViewBase lblDateTime;
    private TextViewBase lblInfoWith;
    private TextViewBase lblInfoAt;
    private TextViewBase lblInfoService;
    private TextViewBase lblInfoPaid;
    private TextViewBase lblStatus;
    /**
     * Four generic button labels; nothing here attaches an action to them, only the views are
     * held.
     */
    private TextViewBase lblButton1;
    private TextViewBase lblButton2;
    private TextViewBase lblButton3;
    private TextViewBase lblButton4;
    /**
     * Typed only as View, so callers can set visibility or click listeners but not text.
     */
    private View btnReason;
    private View btnViewNote;
    private ImageViewBase iconPaid;


    private View lytButtons;

    /**
     * The row layout must hold each id with a matching view type. A different type makes the cast
     * throw ClassCastException, and a missing id leaves that field null.
     */
    public AppointmentListWrapper(View view) {
        super(view);
        {
            imgDoc = (CachedImageView) view.findViewById(R.id.imgDoc);
            lblDateTime = (TextViewBase) view.findViewById(R.id.lblDateTime);
            lblInfoWith = (TextViewBase) view.findViewById(R.id.lblInfoWith);
            lblInfoAt = (TextViewBase) view.findViewById(R.id.lblInfoAt);
            lblInfoService = (TextViewBase) view.findViewById(R.id.lblInfoService);
            lblInfoPaid = (TextViewBase) view.findViewById(R.id.lblInfoPaid);
            lblStatus = (TextViewBase) view.findViewById(R.id.lblStatus);
            lblButton1 = (TextViewBase) view.findViewById(R.id.lblButton1);
            lblButton2 = (TextViewBase) view.findViewById(R.id.lblButton2);
            lblButton3 = (TextViewBase) view.findViewById(R.id.lblButton3);
            lblButton4 = (TextViewBase) view.findViewById(R.id.lblButton4);
            btnReason = view.findViewById(R.id.btnReason);
            btnViewNote = view.findViewById(R.id.btnViewNote);
            lytButtons = view.findViewById(R.id.lytButtons);
            iconPaid = (ImageViewBase) view.findViewById(R.id.iconPaid);
        }
    }


    public TextViewBase getLblInfoWith() {
        return lblInfoWith;
    }

    public ImageViewBase getIconpaid() {
        return iconPaid;
    }

    public TextViewBase getLblInfoAt() {
        return lblInfoAt;
    }

    public TextViewBase getLblInfoService() {
        return lblInfoService;
    }

    public TextViewBase getLblInfoPaid() {
        return lblInfoPaid;
    }

    public View getBtnReason() {
        return btnReason;
    }

    public TextViewBase getLblStatus() {
        return lblStatus;
    }

    public TextViewBase getLblButton3() {
        return lblButton3;
    }

    public TextViewBase getLblButton4() {
        return lblButton4;
    }

    public TextViewBase getLblButton1() {
        return lblButton1;
    }

    public TextViewBase getLblButton2() {
        return lblButton2;
    }

    public CachedImageView getImgDoc() {
        return imgDoc;
    }

    public TextViewBase getLblDateTime() {
        return lblDateTime;
    }

    public View getBtnViewNote() {
        return btnViewNote;
    }

    public View getLytButtons() {
        return lytButtons;
    }
}
