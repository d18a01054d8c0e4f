/*
 * Shows the detail screen of one remote monitoring plan. The plan model or its id comes from the
 * fragment arguments, and the header and summary rows (trackers, subscription, plan info,
 * questions) are bound from the model through setValues. On every resume the details are fetched
 * again with FetchCachedResponse. Each successful cached or live reply replaces packageModel and
 * binds the rows again. Tapping a row opens another activity, which gets the model and its id
 * under the same two keys this fragment reads. init must run in onCreateView before any setValues
 * call, because setValues writes into the views that init looks up.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanHealthTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanInfoActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanSubscriptionsActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.InvoiceModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

import java.io.IOException;
import java.util.List;

public class MonitoringPlanDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the keys for both the fragment arguments read in onActivityCreated and the extras
     * put on the intents started from row clicks, so the receiving screens can read them with the
     * same constants.
     */
    public static final String MONITORING_PACKAGE = "1";
    public static final String MONITORING_PACKAGE_ID = "2";
    private MonitoringPlanDetailHeader header;
    /**
     * The package that is currently bound. It stays null until the arguments or a successful
     * response supply one. Its nullness decides whether clicks are handled and which loader view a
     * fetch uses.
     */
    private CCPackageModel packageModel;

    private View loadingScreen;

    private View lytMonitoredTrackers;
    private View lytMonitoredMedications;
    private View lytSubscriptionDetails;
    private View lytPlanInfo;
    private View lytMonitoringQuestions;

    private TextViewBase lblMonitoredTrackers;
    private TextViewBase lblMonitoredMedications;
    private TextViewBase lblSubscriptionDetails;
    private TextViewBase lblPlanInfo;
    private TextViewBase lblMonitoringQuestions;
    /**
     * The id that onResume fetches with. If a package model is present, its id replaces the id
     * argument.
     */
    private String packageid;
    LinearLayout monitoringPlanDetailBase;
    RelativeLayout baseListViewEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_monitoring_plan_detail, container, false);
        init(convertView);
        setActions();
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getSerializable(MONITORING_PACKAGE_ID) != null) {
                packageid = getArguments().getString(MONITORING_PACKAGE_ID);
            }
            if (getArguments().getSerializable(MONITORING_PACKAGE) != null &&
                    getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
                packageModel = (CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE);
                // The model's id takes precedence over a separately passed id, so the refresh
                // targets the package that was just bound.
                packageid = packageModel == null ? "" : packageModel.getCcPackageId();
            }
        }
        // Binds the passed model right away so the screen has content before the network or cache
        // reply comes in.
        if (packageModel != null) {
            setValues(packageModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null id skips the fetch entirely. An empty id reaches getPackageDetailsForUser, which
        // shows the empty-state view instead.
        if (packageid != null) {
            getPackageDetailsForUser(packageid);
        }
    }

    @Override
    public void onClick(View v) {
        // Until a package is known, taps do nothing, since each target screen needs the model and
        // its id.
        if (packageModel == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.lytMonitoredTrackers:
                onClickingMonitoredTrackers(packageModel);
                break;
            case R.id.lytMonitoredMedications:
                onClickingMonitoredMedications(packageModel);
                break;
            case R.id.lytSubscriptionDetails:
                onClickingSubscriptionDetails(packageModel);
                break;
            case R.id.lytPlanInfo:
                onClickingPlanInfo(packageModel);
                break;
        }
    }

    private void onClickingMonitoredTrackers(CCPackageModel packageModel) {
        Intent intent = new Intent(getActivity(), MonitoringPlanHealthTrackersActivity.class);
        intent.putExtra(MONITORING_PACKAGE, packageModel);
        intent.putExtra(MONITORING_PACKAGE_ID, packageModel.getCcPackageId());
        getActivity().startActivity(intent);
    }

    private void onClickingMonitoredMedications(CCPackageModel packageModel) {
    }

    private void onClickingSubscriptionDetails(CCPackageModel packageModel) {
        Intent intent = new Intent(getActivity(), MonitoringPlanSubscriptionsActivity.class);
        intent.putExtra(MONITORING_PACKAGE, packageModel);
        intent.putExtra(MONITORING_PACKAGE_ID, packageModel.getCcPackageId());
        getActivity().startActivity(intent);
    }

    private void onClickingPlanInfo(CCPackageModel packageModel) {
        Intent intent = new Intent(getActivity(), MonitoringPlanInfoActivity.class);
        intent.putExtra(MONITORING_PACKAGE, packageModel);
        intent.putExtra(MONITORING_PACKAGE_ID, packageModel.getCcPackageId());
        getActivity().startActivity(intent);
    }

    private void init(View rootView) {
        header = new MonitoringPlanDetailHeader(rootView.findViewById(R.id.lytMonitoringPlanInfo));
        loadingScreen = rootView.findViewById(R.id.loadingScreen);

        lytMonitoredTrackers = rootView.findViewById(R.id.lytMonitoredTrackers);
        lytMonitoredMedications = rootView.findViewById(R.id.lytMonitoredMedications);
        lytSubscriptionDetails = rootView.findViewById(R.id.lytSubscriptionDetails);
        lytPlanInfo = rootView.findViewById(R.id.lytPlanInfo);
        lytMonitoringQuestions = rootView.findViewById(R.id.lytMonitoringQuestions);

        lblMonitoredTrackers = (TextViewBase) rootView.findViewById(R.id.lblMonitoredTrackers);
        lblMonitoredMedications = (TextViewBase) rootView.findViewById(R.id.lblMonitoredMedications);
        lblSubscriptionDetails = (TextViewBase) rootView.findViewById(R.id.lblSubscriptionDetails);
        lblPlanInfo = (TextViewBase) rootView.findViewById(R.id.lblPlanInfo);
        lblMonitoringQuestions = (TextViewBase) rootView.findViewById(R.id.lblMonitoringQuestions);
        monitoringPlanDetailBase = (LinearLayout) rootView.findViewById(R.id.monitoringPlanDetailBase);
        baseListViewEmpty = (RelativeLayout) rootView.findViewById(R.id.baseListViewEmpty);
        // The medications row is always hidden, whatever the plan data holds.
        lytMonitoredMedications.setVisibility(View.GONE);
    }

    private void setActions() {
        lytMonitoredTrackers.setOnClickListener(this);
        lytMonitoredMedications.setOnClickListener(this);
        lytSubscriptionDetails.setOnClickListener(this);
        lytPlanInfo.setOnClickListener(this);
        loadingScreen.setOnClickListener(this);
    }

    private void setValues(CCPackageModel ccPackage) {
        // The action bar title is set only when the host is MonitoringPlanDetailActivity and the
        // package has a name. In every other case the title is left as it is.
        if (getActivity() != null && getActivity() instanceof MonitoringPlanDetailActivity) {
            if (ccPackage != null && ccPackage.getName() != null) {
                ((MonitoringPlanDetailActivity) getActivity()).getCustomActionBar().getActionBarTitleText().setText(Utils.getTracker(getActivity(), ccPackage.getName()));
            }
        }
        header.bindViewHolder(ccPackage);
        if (ccPackage != null) {
            // The trackers step is wrapped in a try block, so if it fails, the subscription, plan
            // info and questions rows are still filled in.
            try {
                if (ccPackage.getSubscription() != null) {
                    setMonitoringTrackersInfo(ccPackage.getSubscription().getTrackables());
                } else {
                    setMonitoringTrackersInfo(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSubscriptionDetails(ccPackage.getSubscription());
            setPlanInfo(ccPackage.getDescription());
        }
        // This runs even for a null package so the questions row gets hidden.
        setQuestionDetails(ccPackage);
    }

    private void setMonitoringTrackersInfo(List<MonitoredTrackablesModel> monitoringTrackers) {
        if (monitoringTrackers != null && !monitoringTrackers.isEmpty()) {
            StringBuilder info = new StringBuilder();
            for (MonitoredTrackablesModel monitoringTracker : monitoringTrackers) {
                // Trackers with no trackable, or with a blank display name, are skipped.
                if (monitoringTracker.getTrackable() != null
                        && monitoringTracker.getTrackable().getTrackerDisplayName() != null &&
                        !monitoringTracker.getTrackable().getTrackerDisplayName().trim().isEmpty()) {
                    // A separator goes in only once the text is non-blank. For names "A", blank,
                    // "B" this builds "A, B", with no leading or doubled comma.
                    if (!info.toString().trim().isEmpty()) {
                        info.append(", ");
                    }
                    info.append(Utils.getTracker(getActivity(), monitoringTracker.getTrackable().getTrackerDisplayName()));
                }
            }
            // If the list is non-empty but every name was blank, the label is still shown, holding
            // whatever Utils.getTracker returns for empty text.
            lblMonitoredTrackers.setText(Utils.getTracker(getActivity(), info.toString()));
            lblMonitoredTrackers.setVisibility(View.VISIBLE);
        } else {
            lblMonitoredTrackers.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line from the price, the payment frequency and the status. For a non-free invoice
     * in "USD" for 12.5, billed "Monthly", the price part is "USD" plus a space plus the
     * locale-converted "12.50", and the line reads "USD 12.50 (Monthly) - " followed by the status
     * text.
     */
    private void setSubscriptionDetails(CCPackageSubscriptionModel subscription) {
        if (subscription != null) {
            StringBuilder monitoringPlan = new StringBuilder();
            InvoiceModel invoice = subscription.getLastInvoice();
            if (invoice != null) {
                // A free invoice shows only the free label, and the amount is ignored. With no
                // invoice at all, only the frequency and the status appear.
                if (invoice.getIsFree() != null && invoice.getIsFree()) {
                    monitoringPlan.append(getString(R.string.monitoring_plan_detail_subscription_detail_plan_info_free));
                } else if (invoice.getTotalAmount() != null) {

                    if (invoice.getCurrencyCode() != null && !invoice.getCurrencyCode().trim().isEmpty()) {
                        monitoringPlan.append(invoice.getCurrencyCode());
                    }
                    // A space follows the currency only when the currency is longer than one
                    // character. A code "$" with 12.5 gives "$12.50", while "USD" gives "USD
                    // 12.50".
                    if (monitoringPlan.toString().trim().length() > 1) {
                        monitoringPlan.append(" ");
                    }
                    String valu = String.format(Utils.locale, "%.02f", invoice.getTotalAmount());
                    monitoringPlan.append(Utils.stringFromLocale(getActivity(), valu));
                }
            }
            String frequency = subscription.getPaymentFrequency() == null || subscription.getPaymentFrequency().trim().isEmpty() ? "" : String.format("(%s)", subscription.getPaymentFrequency());

            SpannableString statusText = Utils.getSubscriptionFormattedStatus(getContext(), subscription.getSubscriptionStatus());
            System.out.println(monitoringPlan.toString().trim() + "11111111");
            // The outer trim removes the stray space that remains when either the price or the
            // frequency is empty.
            SpannableString info = new SpannableString(String.format("%s %s", monitoringPlan.toString().trim(), frequency).trim());
            // The " - " joiner is added only when both the price and frequency part and the status
            // are non-blank. This way a missing half never leaves a dangling dash.
            SpannableString data = new SpannableString(TextUtils.concat(info,
                    (info.toString().trim().isEmpty() || statusText.toString().trim().isEmpty() ? "" : " - "),
                    statusText));
            lblSubscriptionDetails.setText(data);
            lblSubscriptionDetails.setVisibility(View.VISIBLE);
        } else {
            lblSubscriptionDetails.setVisibility(View.GONE);
        }
    }

    private void setPlanInfo(String planInfo) {
        if (planInfo != null && !planInfo.trim().isEmpty()) {
            lblPlanInfo.setText(planInfo.trim());
            lblPlanInfo.setVisibility(View.VISIBLE);
        } else {
            lblPlanInfo.setVisibility(View.GONE);
        }
    }

    private void setQuestionDetails(CCPackageModel ccPackage) {
        if (ccPackage == null) {
            lytMonitoringQuestions.setVisibility(View.GONE);
            return;
        }
        // The row is shown only when the flag equals exactly 1. Any other value hides it.
        if (ccPackage.getHasMonitoringQuestions() == 1) {
            lytMonitoringQuestions.setVisibility(View.VISIBLE);
        } else {
            lytMonitoringQuestions.setVisibility(View.GONE);
        }
        // A count of 1 uses the singular string. Every other count, 0 included, goes to the plural
        // format with the number as a string, so 3 passes "3".
        String questionInfo =  ccPackage.getMonitoringQuestionsCount() == 1 ? getString(R.string.monitoring_plan_detail_questions_count_singular) : getString(R.string.monitoring_plan_detail_questions_count_plural, "" + ccPackage.getMonitoringQuestionsCount());
        lblMonitoringQuestions.setText(questionInfo);
    }

    /**
     * A null or blank id switches the screen to the empty-state layout and makes no request. A
     * valid id restores the detail layout before fetching, so an earlier empty state is cleared.
     */
    public void getPackageDetailsForUser(String package_id) {
        if (package_id == null || package_id.trim().isEmpty()) {
            monitoringPlanDetailBase.setVisibility(View.GONE);
            baseListViewEmpty.setVisibility(View.VISIBLE);
            return;
        }
        this.packageid = package_id;
        monitoringPlanDetailBase.setVisibility(View.VISIBLE);
        baseListViewEmpty.setVisibility(View.GONE);
        // The auth token is part of the request URL. The log line below builds the URL without it.
        String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER +
                "&token=" + AppPreference.getAuthToken(getActivity()) +
                "&packageId=" + package_id;
        // Full-screen loader on first load, the activity's progress view when refreshing shown data
        FetchCachedResponse fetchResponse = new FetchCachedResponse(getActivity(), url, false, packageModel == null ? loadingScreen : ((BaseActivity) getActivity()).getProgressViewLayout());
        Log.v("LOG", "url " + ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + package_id);
        // The cached and live replies both go through parseResponse, so a single fetch can bind
        // the screen twice, first from the cache and then from the network.
        fetchResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            // On a live error nothing changes, so whatever content was bound earlier stays on
            // screen.
            @Override
            public void responseFromLiveError(String error) {
            }

            private void parseResponse(String response) {
                GetPackageDetailsForUserResponseModel model = null;
                try {
                    model = AppController.getObjectMapper().readValue(response,
                            GetPackageDetailsForUserResponseModel.class);
                    // Only a true status is accepted. A false or missing status, like a parse
                    // failure, leaves the current model and views untouched.
                    if (model.getStatus() != null && model.getStatus()) {
                        // packageModel is replaced even when the activity is gone, so the next
                        // resume and any clicks use the newest data. A null package here makes
                        // clicks ignored again.
                        packageModel = model.getCcPackage();
                        // Views are rebound only while the activity is alive and not destroyed.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            setValues(packageModel);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
