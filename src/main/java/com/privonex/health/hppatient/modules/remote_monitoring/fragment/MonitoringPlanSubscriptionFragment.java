/*
 * Shows one remote-monitoring package and the user's subscription to it: header info, current
 * status, amount, validity window, payment method, days left and a list of past invoices.
 * onCreateView inflates the layout and init binds the views and hangs an adapter on a shared
 * invoice list. onActivityCreated then reads the fragment arguments, draws any package passed in
 * at once and requests package details by id. Cached and live replies are parsed into the same
 * model and redrawn through setValues, so the screen can be drawn up to three times. setValues
 * writes to the views and the shared list, so init must have run first.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanSubscriptionsAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.InvoiceModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitoringPlanSubscriptionFragment extends Fragment {

	/**
	 * Argument keys: MONITORING_PACKAGE is read as a serializable package model and
	 * MONITORING_PACKAGE_ID as a package id string.
	 */
	public final static String MONITORING_PACKAGE = "1";
	public final static String MONITORING_PACKAGE_ID = "2";

	private MonitoringPlanDetailHeader header;
	private VerticalListView verticalListView;

	private ImageView imgSubscriptionStatus;
	private TextViewBase lblSubscriptionStatus, lblTimeToExpire, lblSubscription, lblValidatity, lblPaymentMethod;

	private View lytSubscriptionDetailsBase, lytCurrentSubscription, lytPreviousSubscriptions;
	/**
	 * The adapter created in init holds this list, so setValues refills it in place and notifies
	 * the list view rather than replacing the list object.
	 */
	private List<InvoiceModel> previousSubscriptions;
	private CCPackageModel packageModel;
	/**
	 * Assigned in setValues before setSubscriptionStatus runs; the renew click listener reads it
	 * again at click time.
	 */
	CCPackageSubscriptionModel subscription;
	RelativeLayout relNote;
	DialogOkCancelTextView textRenew;
	MediumTextViewSecondary note;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_monitoring_plan_subscription_details, container, false);
		init(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts blank, and getPackageDetailsForUser skips blank ids, so with no usable arguments
		// no request is made.
		String id = "";

		if (getArguments() != null) {
			if (getArguments().getSerializable(MONITORING_PACKAGE_ID) != null) {
				id = getArguments().getString(MONITORING_PACKAGE_ID);
			}

			// When a package model is passed, its own id is assigned after the id argument and so
			// takes precedence over it.
			if (getArguments().getSerializable(MONITORING_PACKAGE) != null && getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
				packageModel = (CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE);

				if (packageModel != null) {
					id = packageModel.getCcPackageId();
				}
			}
		}

		// Drawing the passed model first gives content on screen before any cached or live reply
		// arrives.
		if (packageModel != null) {
			setValues(packageModel);
		}

		if (id != null) {
			getPackageDetailsForUser(id);
		}
	}

	private void init(View view) {
		header = new MonitoringPlanDetailHeader(view.findViewById(R.id.lytMonitoringPlanInfo));

		verticalListView = (VerticalListView) view.findViewById(R.id.verticalListView);

		imgSubscriptionStatus = (ImageView) view.findViewById(R.id.imgSubscriptionStatus);
		lblSubscriptionStatus = (TextViewBase) view.findViewById(R.id.lblSubscriptionStatus);
		textRenew = (DialogOkCancelTextView) view.findViewById(R.id.textRenew);
		lblTimeToExpire = (TextViewBase) view.findViewById(R.id.lblTimeToExpire);
		lblSubscription = (TextViewBase) view.findViewById(R.id.lblSubscription);
		lblValidatity = (TextViewBase) view.findViewById(R.id.lblValidatity);
		lblPaymentMethod = (TextViewBase) view.findViewById(R.id.lblPaymentMethod);
		lytSubscriptionDetailsBase = view.findViewById(R.id.lytSubscriptionDetailsBase);

		lytCurrentSubscription = view.findViewById(R.id.lytCurrentSubscription);
		lytPreviousSubscriptions = view.findViewById(R.id.lytPreviousSubscriptions);

		relNote = (RelativeLayout) view.findViewById(R.id.relNote);
		note = (MediumTextViewSecondary) view.findViewById(R.id.note);

		previousSubscriptions = new ArrayList<>();
		// The adapter gets the fragment and the same list reference that setValues later fills.
		verticalListView.setAdapter(new MonitoringPlanSubscriptionsAdapter(this, previousSubscriptions));

		// Both sections stay hidden until setValues finds a subscription, and for the previous
		// list, a non-empty invoice list.
		lytCurrentSubscription.setVisibility(View.GONE);
		lytPreviousSubscriptions.setVisibility(View.GONE);
		verticalListView.notifyDataSetChanged();
	}

	private void setValues(CCPackageModel packageModel) {
		// The header is always bound; if the package has no subscription, nothing else changes and
		// views keep whatever state they already had.
		header.bindViewHolder(packageModel);

		if (packageModel.getSubscription() != null) {
			this.subscription = packageModel.getSubscription();

			lytCurrentSubscription.setVisibility(View.VISIBLE);

			setSubscriptionStatus(subscription.getSubscriptionStatus());

			StringBuilder amount = new StringBuilder();

			InvoiceModel invoiceModel = subscription.getLastInvoice();

			if (invoiceModel != null) {
				// A free invoice shows only the free label and skips the amount; with no last
				// invoice the amount stays empty.
				if (invoiceModel.getIsFree() != null && invoiceModel.getIsFree()) {
					amount.append(getString(R.string.monitoring_plan_detail_subscription_detail_plan_info_free));
				} else if (invoiceModel.getTotalAmount() != null) {
					if (invoiceModel.getCurrencyCode() != null && !invoiceModel.getCurrencyCode().trim().isEmpty()) {
						amount.append(invoiceModel.getCurrencyCode());
					}

					// A space follows the currency only when its trimmed text is longer than one
					// character: "USD" with 12.5 gives "USD 12.50", while "$" gives "$12.50".
					if (amount.toString().trim().length() > 1) {
						amount.append(" ");
					}

					// "%.02f" always prints two decimals using Utils.locale, and the result then
					// passes through Utils.stringFromLocale for the activity.
					String str = String.format(Utils.locale, "%.02f", invoiceModel.getTotalAmount());
					amount.append(Utils.stringFromLocale(getActivity(), str));
				}
			}

			String paymentMethodLabel;
			if (subscription.getPaymentFrequency() != null && !subscription.getPaymentFrequency().trim().isEmpty()) {
				paymentMethodLabel = String.format("(%s)", subscription.getPaymentFrequency());
			} else {
				paymentMethodLabel = "";
			}

			// Joins amount and frequency, e.g. "USD 12.50 (Monthly)"; when both are empty the
			// trimmed result is "" and the label is hidden.
			String amountText = String.format("%s %s", amount.toString().trim(), paymentMethodLabel).trim();

			if (!amountText.trim().isEmpty()) {
				lblSubscription.setText(amountText);
				lblSubscription.setVisibility(View.VISIBLE);
			} else {
				lblSubscription.setVisibility(View.GONE);
			}

			String validity = "";

			// Validity becomes "lastRenewed - nextRenewal", or either date alone when the other is
			// blank; the dash is added only when both are present.
			if (subscription.getLastRenewed() != null && !subscription.getLastRenewed().trim().isEmpty()) {
				validity = subscription.getLastRenewed();
			}
			if (subscription.getNextRenewal() != null && !subscription.getNextRenewal().trim().isEmpty()) {
				validity = validity + (validity.trim().isEmpty() || subscription.getNextRenewal().trim().isEmpty() ? "" : " - ") + subscription.getNextRenewal().trim();
			}

			if (!validity.trim().isEmpty()) {
				lblValidatity.setText(validity);
				lblValidatity.setVisibility(View.VISIBLE);
			} else {
				lblValidatity.setVisibility(View.GONE);
			}

			if (subscription.getPaymentMethod() != null && !subscription.getPaymentMethod().trim().isEmpty()) {
				lblPaymentMethod.setText(getString(R.string.monitoring_plan_detail_subscription_detail_payment_method_label, subscription.getPaymentMethod().trim()));
				lblPaymentMethod.setVisibility(View.VISIBLE);
			} else {
				lblPaymentMethod.setVisibility(View.GONE);
			}
			
			// Null, zero or negative day counts hide the label; exactly 1 picks the singular
			// string and any larger count the plural one.
			if (subscription.getNoOfDaysRemaining() != null && subscription.getNoOfDaysRemaining() > 0) {
				int expireLabelResId = (subscription.getNoOfDaysRemaining() == 1) ? R.string.monitoring_plan_detail_subscription_detail_expires_in_label_singular : R.string.monitoring_plan_detail_subscription_detail_expires_in_label_plural;

				lblTimeToExpire.setText(getString(expireLabelResId, subscription.getNoOfDaysRemaining().toString()));
				lblTimeToExpire.setVisibility(View.VISIBLE);
			} else {
				lblTimeToExpire.setVisibility(View.GONE);
			}
			
			// Invoices replace the list contents entirely, so repeated redraws from cache and live
			// do not duplicate rows.
			if (subscription.getInvoices() != null && !subscription.getInvoices().isEmpty()) {
				lytPreviousSubscriptions.setVisibility(View.VISIBLE);

				previousSubscriptions.clear();
				previousSubscriptions.addAll(subscription.getInvoices());
				verticalListView.notifyDataSetChanged();
			} else {
				lytPreviousSubscriptions.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * A null status makes the details block INVISIBLE, which keeps its space in the layout, rather
	 * than GONE.
	 */
	private void setSubscriptionStatus(Integer status) {
		if (status == null) {
			lytSubscriptionDetailsBase.setVisibility(View.INVISIBLE);
		} else {
			lytSubscriptionDetailsBase.setVisibility(View.VISIBLE);
			imgSubscriptionStatus.setImageResource(Utils.getSubscriptionImage(status));
			lblSubscriptionStatus.setText(Utils.getSubscriptionFormattedStatus(getContext(), status));

			// Only statuses 8 and 10 set the renew note text, which is built from the next renewal
			// date, and attach the renew click handler; other statuses leave both untouched.
			if(status.equals(8) || status.equals(10))
			{
				relNote.setVisibility(View.GONE);
				note.setText(getResources().getString(R.string.renew_msg1)+" . "+subscription.getNextRenewal().trim()+" "+getResources().getString(R.string.renew_msg2));
				textRenew.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// packageModel and subscription are read when the click happens, so the
						// gateway receives the most recently drawn model and its payment frequency
						// under the extras "MODEL" and "paymentFrequency".
						Intent intent=new Intent(getActivity(), AppPaymentGatewayActivity.class);
						intent.putExtra("MODEL", packageModel);
						intent.putExtra("paymentFrequency",subscription.getPaymentFrequency());

						startActivity(intent);
					}
				});
			}
		}
	}

	private void getPackageDetailsForUser(String id) {
		if (id != null && !id.trim().isEmpty()) {
			// The query is built by appending the stored auth token and the package id to the base
			// URL constant.
			String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity()) + "&packageId=" + id;

			// The host activity is cast to BaseActivity for its progress view, so hosting this
			// fragment in any other activity throws a ClassCastException here.
			FetchCachedResponse request = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());

			// the auth token is left out of the log
			Log.v("LOG", "url " + ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + id);

			// fetch from cache
			request.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
				// response from cache
				@Override
				public void responseFromCache(String cacheResponse) {
					Log.v("LOG", "responseFromCache " + cacheResponse);
					// A cached reply is drawn through the same parser as the live one, so stale
					// data can appear first and is then replaced.
					parseResponse(cacheResponse);
				}

				// Shared by both callbacks; it maps the JSON into the response model and redraws
				// only on success.
				private void parseResponse(String responseString) {
					try {
						GetPackageDetailsForUserResponseModel packageDetailsResponse = AppController.getObjectMapper().readValue(responseString, GetPackageDetailsForUserResponseModel.class);

						// Redraws only when status is true, a package is present and the activity
						// still exists and is not destroyed, so no view writes happen after the
						// host is torn down.
						if (packageDetailsResponse.getStatus() != null && packageDetailsResponse.getStatus() && packageDetailsResponse.getCcPackage() != null && getActivity() != null && !getActivity().isDestroyed()) {
							packageModel = packageDetailsResponse.getCcPackage();
							setValues(packageModel);
						}

					} catch (IOException e) {
						// Parse failures are only printed; the screen keeps whatever it showed
						// before.
						e.printStackTrace();
					}
				}

				// response from live
				@Override
				public void responseFromLive(String liveResponse) {
					Log.v("LOG", "29Jun2015 responseFromLive " + liveResponse);
					// The live reply goes through the same parser and overwrites any content drawn
					// from cache.
					parseResponse(liveResponse);
				}

				// errors from live are ignored
				@Override
				public void responseFromLiveError(String liveErrorResponse) {
				}
			});
		}
	}
}
