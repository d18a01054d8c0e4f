/*
 * Binds one invoice into a subscription detail row with three labels: price and frequency,
 * validity dates, and payment method. The constructor finds the labels once, and bindViewHolder
 * builds each string from optional invoice fields. It hides any label whose text comes out empty,
 * so missing data leaves no blank line.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.remote_monitoring.model.InvoiceModel;

public class MonitoringPlanSubscriptionsViewHolder {

    private View view;
    private Fragment fragment;
    private TextViewBase lblSubscription, lblValidatity, lblPaymentMethod;

    public MonitoringPlanSubscriptionsViewHolder(Fragment fragment, final View view) {
        this.view = view;
        this.fragment = fragment;
        lblSubscription = view.findViewById(R.id.lblSubscription);
        lblValidatity = view.findViewById(R.id.lblValidatity);
        lblPaymentMethod = view.findViewById(R.id.lblPaymentMethod);
    }

    /**
     * A null invoice returns before any label is touched, leaving the previous values in place.
     */
    public void bindViewHolder(final InvoiceModel invoiceModel) {
        if (invoiceModel == null)
            return;

        // A free invoice shows only the localized free text. Otherwise the currency code and the
        // amount, formatted through Utils.stringFromLocale, are joined by a space, and either part
        // can be missing.
        final String amountCurrency = invoiceModel.getIsFree() != null && invoiceModel.getIsFree() ?
                fragment.getString(R.string.monitoring_plan_detail_subscription_detail_plan_info_free) :
                ((invoiceModel.getCurrencyCode() != null && !invoiceModel.getCurrencyCode().trim().isEmpty() ? invoiceModel.getCurrencyCode() : "") +
                        (invoiceModel.getTotalAmount() != null ? " " + Utils.stringFromLocale(fragment.getActivity(),""+invoiceModel.getTotalAmount()) : ""));

        final String frequency = invoiceModel.getPaymentFrequency() != null && !invoiceModel.getPaymentFrequency().trim().isEmpty() ?
                String.format("(%s)", invoiceModel.getPaymentFrequency().trim()) : "";

        // The join is trimmed, so a missing part leaves no stray space. "USD 25" with "(Monthly)"
        // gives "USD 25 (Monthly)". With no price, the result is just "(Monthly)". With neither
        // part, the string is empty and the label is hidden.
        final String subscriptionString = String.format("%s %s", amountCurrency.trim(), frequency).trim();

        System.out.println(subscriptionString + " 05072019999");
        if (!subscriptionString.trim().isEmpty()) {
            lblSubscription.setText(subscriptionString);
            lblSubscription.setVisibility(View.VISIBLE);
        }
        else
            lblSubscription.setVisibility(View.GONE);

        // The separator " - " is added only when both dates are present. With only one date, that
        // date appears alone.
        String date = invoiceModel.getRespondedAt() != null && !invoiceModel.getRespondedAt().trim().isEmpty() ? invoiceModel.getRespondedAt() : "";
        date += (invoiceModel.getValidTill() != null && !invoiceModel.getValidTill().trim().isEmpty()) ?
                        ((!date.trim().isEmpty() && !invoiceModel.getValidTill().trim().isEmpty() ? " - " : "") + invoiceModel.getValidTill().trim()) : "";
        if (!date.trim().isEmpty()) {
            lblValidatity.setText(date);
            lblValidatity.setVisibility(View.VISIBLE);
        }
        else
            lblValidatity.setVisibility(View.GONE);

        if (invoiceModel.getPaymentMethod() != null && !invoiceModel.getPaymentMethod().trim().isEmpty()) {
            String paymentMethod = invoiceModel.getPaymentMethod().trim();

            lblPaymentMethod.setText(fragment.getString(R.string.monitoring_plan_detail_subscription_detail_payment_method_label, paymentMethod.trim()));
            lblPaymentMethod.setVisibility(View.VISIBLE);
        }
        else
            lblPaymentMethod.setVisibility(View.GONE);
    }

    public TextViewBase getLblSubscription() {
        return lblSubscription;
    }

    public TextViewBase getLblValidatity() {
        return lblValidatity;
    }

    public TextViewBase getLblPaymentMethod() {
        return lblPaymentMethod;
    }
}
