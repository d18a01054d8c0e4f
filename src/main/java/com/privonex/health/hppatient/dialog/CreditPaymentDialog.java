/*
 * Displays a read-only summary of one credit package: name, description, service, start and expiry
 * dates, and used, available and total credit counts. All values come from the CreditPaymentModel
 * given to the constructor and are written into the layout once in init; the only button just
 * dismisses.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.creditspayment.models.CreditPaymentModel;

import java.util.Date;

public class CreditPaymentDialog extends Dialog {

    Activity activity;

    DialogOkCancelTextView buttonOk;
    DialogOkCancelTextView buttonCancel;
    CreditPaymentModel creditPaymentModel;

    public CreditPaymentDialog(Activity activity, CreditPaymentModel creditPaymentModel) {
        super(activity);
        this.activity = activity;
        this.creditPaymentModel = creditPaymentModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_credit_layout);
        setCancelable(true);
        init();
    }

    private void init() {

        TextViewBase textViewTitle = findViewById(R.id.textViewTitle);
        MediumTextViewSecondary textViewDes = findViewById(R.id.textViewDes);
        MediumTextViewSecondary textViewTilDate = findViewById(R.id.textViewStart);
        MediumTextViewSecondary textViewExpDate = findViewById(R.id.textViewExpire);
        MediumTextViewSecondary textViewTitleService = findViewById(R.id.textViewService);
        MediumTextViewSecondary textViewCreditUsed = findViewById(R.id.textViewUsed);
        MediumTextViewSecondary textViewAvailable = findViewById(R.id.textAvailable);
        MediumTextViewSecondary textViewTotalCredit = findViewById(R.id.textViewTotal);
        LinearLayout layTill = findViewById(R.id.layTill);
        textViewTitle.setText(creditPaymentModel.getName());
        textViewDes.setText(creditPaymentModel.getDescription());
        // Both timestamps are parsed with Long.parseLong before Utils.getDateFromMili, so a null
        // or non-numeric value throws here and the dialog fails to build. A till value of -1 still
        // parses, so expDate is computed even when it is not shown.
        Date tilDate = Utils.getDateFromMili(Long.parseLong(creditPaymentModel.getValidFromTs()));
        Date expDate = Utils.getDateFromMili(Long.parseLong(creditPaymentModel.getValidTillTs()));
        String tilDateStr = Utils.convertDateObjectToDateString(tilDate, "d MMM yyyy");
        textViewTilDate.setText(activity.getResources().getString(R.string.start) + " : " + tilDateStr);
        // A till value of exactly "-1" marks no expiry and hides the whole expiry row instead of
        // filling textViewExpDate.
        if (creditPaymentModel.getValidTillTs().equals("-1")) {
            layTill.setVisibility(View.GONE);
        } else {
            String expDateStr = Utils.convertDateObjectToDateString(expDate, "d MMM yyyy");
            textViewExpDate.setText(activity.getResources().getString(R.string.expires) + " : " + expDateStr);
        }
        // Every minus sign is stripped, so a used count stored as "-3" shows as 3.
        textViewCreditUsed.setText(activity.getResources().getString(R.string.used) + " : " + creditPaymentModel.getUsedCredits().replace("-", "") + " " + activity.getResources().getString(R.string.credits));
        textViewTitleService.setText(creditPaymentModel.getService());
        // Available is total minus used with its sign removed: credits "10" and used "-3" give
        // 7.0, which %.0f shows as 7. Double.valueOf throws on non-numeric strings, and %.0f
        // rounds any fraction using the default locale.
        Double availableCredits = (Double.valueOf(creditPaymentModel.getCredits())) - (Double.valueOf(creditPaymentModel.getUsedCredits().replace("-", "")));
        textViewAvailable.setText(activity.getResources().getString(R.string.available) + " : " + String.format("%.0f", availableCredits) + " " + activity.getResources().getString(R.string.credits));
        // The total is shown as the raw string, without the rounding applied to the available
        // count.
        textViewTotalCredit.setText(activity.getResources().getString(R.string.total) + " : " + creditPaymentModel.getCredits() + " " + activity.getResources().getString(R.string.credits));
        TextViewBase textViewSubmit = findViewById(R.id.buttonOk);
        textViewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
