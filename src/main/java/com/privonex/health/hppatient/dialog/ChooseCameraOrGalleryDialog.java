/*
 * Offers camera, gallery and cancel choices in a dialog. Each of the three buttons calls the
 * matching OnBttonClickListener method and then dismisses, so the caller learns of the choice
 * before the dialog closes. A back-key cancel dismisses without calling any listener method, since
 * the dialog sets no cancel listener itself.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;

public class ChooseCameraOrGalleryDialog extends Dialog {

    Activity activity;

    DialogOkCancelTextView buttonCancel;
    OnBttonClickListener onBttonClickListener;
    RipplesButton rippleCam, rippleGal;

    public ChooseCameraOrGalleryDialog(Activity activity, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_camera_gallery_dialog);
        setCancelable(true);
        init();
        // setAction must follow init, which fills the three button fields it attaches listeners
        // to.
        setAction();
    }

    private void init() {
        rippleCam = findViewById(R.id.rippleCam);
        rippleGal = findViewById(R.id.rippleGal);
        buttonCancel = findViewById(R.id.buttonCancel);
    }

    private void setAction() {
        rippleCam.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBttonClickListener.selectCamera();
                dismiss();
            }
        });
        rippleGal.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBttonClickListener.selectGalery();
                dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back key, this button reports the refusal through negativeClicked.
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });
    }

    /**
     * The listener must not be null: every button calls it without a check.
     */
    public interface OnBttonClickListener {
        void selectCamera();

        void selectGalery();

        void negativeClicked();
    }
}
