/*
 * Shows the remote monitoring dashboard for the signed-in user's continuous care packages.
 * onCreate builds the action bar and reads intent extras to choose a package id, or routes a push
 * notification model to a tracker screen. It then hosts a sliding tab fragment and shows a loading
 * panel before asking MonitorService for the user's subscriptions. On success it picks the
 * subscription matching packageId, or else the first one, stores its package in ccPackage and
 * fills a toolbar dropdown. It then polls every 100 ms until the tab fragment's children are ready
 * and loads tracker entries, questions and plan details for ccPackage. Dropdown choices and
 * returning activity results refresh those children from the same shared fields.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanDetailFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service.MonitorService;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment.NewMonitoringSlidingTabFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;

import java.util.ArrayList;

public class NewRemoteMonitoringOnDashboard extends BaseActivity implements JSONConstant {

    /**
     * Progress bar taken from the custom action bar in setUpActionBar, handed to the base class
     * through setProgressViewLayout and returned by getProgressView.
     */
    View progressViewLayout;
    private NewMonitoringSlidingTabFragment fragment;
    /**
     * Looked up in init. containerMonitoringr_n holds the sliding tab fragment and is visible only
     * in the HAS status; lytStatus is the status panel shown in every other status.
     */
    private View bottomBar, btnAskQuestion, containerMonitoringr_n, btnUpdateTracker, lytStatus;
    private ImageView imgStatus;
    private TextViewBase lblStatus1, lblStatus2;

    /**
     * Set from intent extras in getExtra and used to pick the subscription after the fetch. It is
     * overwritten with the first subscription's package id when nothing matches.
     */
    private String packageId;
    /**
     * Set only from a CCPackageModel under key "1" and cleared when a GCMMODEL extra is present;
     * it reaches the fragment only through init's argument bundle.
     */
    private CCPackageModel packageModel;
    CustomActionBar actionBar;

    /**
     * Status codes for setStatus: LOADING and NO both show the status panel with a different image
     * and text, and HAS shows the fragment container instead.
     */
    private final int LOADING_REMOTE_MONITORING_PLANS = 216;
    private final int NO_REMOTE_MONITORING_PLANS = 217;
    private final int HAS_REMOTE_MONITORING_PLANS = 218;
    /**
     * Stays -1 until a subscription is chosen, then holds that subscription's remaining question
     * count. It is rewritten by the fetch match, by setToolBarDropdown and by each dropdown
     * selection.
     */
    public int remainingQuestionsCount = -1;

    /**
     * Must run after getExtra, because the bundle captures packageModel and packageId as they are
     * now; later reassignment of those fields does not change the fragment's arguments.
     */
    private void init() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new NewMonitoringSlidingTabFragment();
        Bundle bundle = new Bundle();
        // Keys "1" and "2" are the same keys getExtra reads from the intent.
        bundle.putSerializable("1", packageModel);
        bundle.putSerializable("2", packageId);
        fragment.setArguments(bundle);
        fragment.setOnPageChangeListiner(new NewMonitoringSlidingTabFragment.PageChangeListiner() {
            @Override
            public void pageChanged(int pageNo) {
                Log.v("LOG", "11Jan2016  MyTrackerLog page " + pageNo);
            }

            @Override
            public void onApiResponseCallBack(String tag) {
                Log.v("LOG", "21Sep2015 " + tag);
            }
        });

        // commit runs the transaction asynchronously, so the tab fragment's children do not exist
        // yet when init returns; reloadIfNotNullAndAdded polls until they do.
        fragmentTransaction.replace(R.id.containerMonitoringr_n, fragment);
        fragmentTransaction.commit();


        containerMonitoringr_n = findViewById(R.id.containerMonitoringr_n);
        btnAskQuestion = findViewById(R.id.btnAskQuestion);
        btnUpdateTracker = findViewById(R.id.btnUpdateTracker);
        lytStatus = findViewById(R.id.lytStatus);
        lblStatus1 = (TextViewBase) findViewById(R.id.lblStatus1);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        lblStatus2 = (TextViewBase) findViewById(R.id.lblStatus2);

        // Both start hidden, and only setStatus(HAS), reached after a non-empty fetch, shows the
        // container.
        containerMonitoringr_n.setVisibility(View.GONE);
        btnUpdateTracker.setVisibility(View.GONE);
        setStatus(LOADING_REMOTE_MONITORING_PLANS);
    }

    public NewMonitoringSlidingTabFragment getFragment() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        getExtra();
        init();
        setAction();
        clearUserUnreadNotificationBubbleCount("missedTrackerEntry");
        getAllContinuousCarePackagesInfoForUser();
    }

    //TODO Receive extras from Activity or other Activity or GCM items
    private void getExtra() {
        // Later checks override earlier ones. Key "2" sets packageId, then a CCPackageModel under
        // "1" replaces it with that model's id, then a GCMMODEL extra replaces both and clears
        // packageModel.
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("2") != null)
                packageId = getIntent().getStringExtra("2");
            if (getIntent().getSerializableExtra("1") != null) {
                // Any other type stored under "1" is ignored, leaving packageModel null and
                // packageId as taken from key "2".
                if (getIntent().getSerializableExtra("1") instanceof CCPackageModel) {
                    packageModel = (CCPackageModel) getIntent().getSerializableExtra("1");
                    packageId = packageModel.getCcPackageId();
                }
            }

            if (getIntent().getSerializableExtra("GCMMODEL") != null) {
                packageModel = null;
                packageId = ((GCMModel)
                        getIntent().getSerializableExtra("GCMMODEL")).getPackageId();

                GCMModel gcmModel = (GCMModel)
                        getIntent().getSerializableExtra("GCMMODEL");
                Log.v("LOG", "01Feb2018  packageId " + packageId);

                // Actions are compared case-insensitively. "viewitem" opens the entry detail and
                // finishes this activity. "adherencereminder", "viewquestion" and "healthline"
                // stay on the dashboard, and any other action opens the tracker add form.
                if (gcmModel.getAction().equalsIgnoreCase("viewitem")) {
                    gotoDetailView((GCMModel) getIntent().getSerializableExtra("GCMMODEL"));
                } else if (gcmModel.getAction().equalsIgnoreCase("adherencereminder")
                        || gcmModel.getAction().equalsIgnoreCase("viewquestion")
                        || gcmModel.getAction().equalsIgnoreCase("healthline")) {
                } else {
                    goToAddForm(gcmModel);
                }
            }
        }
    }
    /**
     * IntentFactory picks the tracker screen by trackable id. Its result comes back to
     * onActivityResult as request code 1991, which reloads the log only on RESULT_OK.
     */
    public void goToAddForm(GCMModel gcmModel) {

        Intent intent = new IntentFactory(this).getTrackerIntent(gcmModel.getTrackableId());
        intent.putExtra("TYPE", gcmModel.getTrackerName());
        intent.putExtra("TRACKER_ID", gcmModel.getTrackableId());
        intent.putExtra("HAS_ATTACHMENT", gcmModel.getHasAttachment());
        startActivityForResult(intent, 1991);

    }
    /**
     * finish() follows startActivity, so leaving the detail screen does not return here. Because
     * this is reached from getExtra inside onCreate, the rest of onCreate, including init and the
     * fetch, still runs on the finishing activity.
     */
    public void gotoDetailView(GCMModel gcmModel) {
        Log.v("LOG", "20Dec2017  gotoDetailView " + gcmModel.getTrackerEntryId());
        Intent trackerDetailView = new Intent(this,
                TrackerDetailViewWithHistory.class);

        trackerDetailView.putExtra("TYPE", gcmModel.getTrackerName());
        trackerDetailView.putExtra("TRACKER_ID", gcmModel.getTrackableId());
        trackerDetailView.putExtra("HAS_ATTACHMENT", gcmModel.getHasAttachment());
        trackerDetailView.putExtra("GCMMODEL", gcmModel);
        startActivity(trackerDetailView);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("LOG", "10Jan2018  DASH onActivityResult A");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1991) {
            Log.v("LOG", "10Jan2018  DASH onActivityResult B");
            if (resultCode == RESULT_OK) {
                Log.v("LOG", "10Jan2018  DASH onActivityResult C");
                ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, false);
            }
        }

        if (requestCode == 1992) {
            Log.v("LOG", "10Jan2018  ACTIVITY_RESULT_CODE_MISSING ");
            ((MonitoringLog) fragment.getMonitoringLog()).loadDataFromLiveSync();
        }
        if (requestCode == 1990) {
            Log.v("LOG", "10Jan2018  REQUEST_ADD_TRACKER ");
            ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, false);
        }
        if (requestCode == 911 && resultCode == RESULT_OK) {
            Log.v("LOG", "10Jan2018  REQUEST_TRACKER_DETAIL ");
            ((MonitoringLog) fragment.getMonitoringLog()).loadDataFromLiveSync();
        }


    }

    /**
     * Sends the stored auth token. Only the typed serviceSuccess reacts; serviceFailed and the
     * String variant do nothing, so the loading panel stays on screen in those cases.
     */
    public void getAllContinuousCarePackagesInfoForUser() {

        MonitorService.getInstance().getAllContinuousCarePackagesInfoForUser(NewRemoteMonitoringOnDashboard.this, AppPreference.getAuthToken(NewRemoteMonitoringOnDashboard.this), new MonitorService.ServiceListener<PackagesInfoForUser>() {
            @Override
            public void serviceSuccess(PackagesInfoForUser packagesInfoForUser) {
                Log.v("LOG", "07Feb2018  serviceSuccess");
                try {
                    // Only the first subscription is checked for a package with an id. If it fails
                    // this test, the NO status is shown even when later entries are valid.
                    if (packagesInfoForUser != null
                            && packagesInfoForUser.getCcPackageSubscriptionList() != null &&
                            !packagesInfoForUser.getCcPackageSubscriptionList().isEmpty()
                            && packagesInfoForUser.getCcPackageSubscriptionList().get(0) != null
                            && packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage() != null &&
                            packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage().getCcPackageId() != null
                            ) {

                        CCPackageModel currentpackageModel = null;

                        // Package ids are matched case-insensitively, so packageId "ab" picks a
                        // package whose id is "AB". A null packageId matches nothing, because
                        // equalsIgnoreCase(null) returns false.
                        for (CCPackageSubscriptionModel model : packagesInfoForUser.getCcPackageSubscriptionList()) {
                            if (model.getContinuousCarePackage() != null && model.getContinuousCarePackage().getCcPackageId() != null
                                    && model.getContinuousCarePackage().getCcPackageId().equalsIgnoreCase(packageId)
                                    ) {
                                currentpackageModel = model.getContinuousCarePackage();
                                // The trackables live on the subscription, so they are copied onto
                                // the package model that the sub-fragments receive.
                                currentpackageModel.setTrackables(model.getTrackables());
                                remainingQuestionsCount = model.getRemainingQuestionsCount();

                                break;
                            }
                        }
                        // With no match, it falls back to the first subscription, already checked
                        // non-null above, and points packageId at it. remainingQuestionsCount is
                        // left for setToolBarDropdown to set.
                        if (currentpackageModel == null) {
                            currentpackageModel = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                            currentpackageModel.setTrackables(packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables());
                            packageId = currentpackageModel.getCcPackageId();
                        }


                        ccPackage = currentpackageModel;

                        Log.v("LOG", "07Feb2018 2 If");
                        Log.v("LOG", "07Feb2018 packagesInfoForUser size " + packagesInfoForUser.getCcPackageSubscriptionList().size());

                        setToolBarDropdown(packagesInfoForUser);
                    } else {
                        // Polling still starts here, so the sub-fragments are loaded with whatever
                        // ccPackage holds, which is null after a first fetch.
                        reloadIfNotNullAndAdded();
                        getCustomActionBar().setActionBarTitle(R.string.health_line_title);
                        setStatus(NO_REMOTE_MONITORING_PLANS);
                    }
                } catch (Exception e) {
                    // An exception anywhere in this handler is only printed, and the status panel
                    // keeps whatever state it had before.
                    e.printStackTrace();
                }
            }


            @Override
            public void serviceFailed() {
            }

            @Override
            public void serviceSuccess(String message) {
            }
        });
    }

    /**
     * Shows the container and builds one dropdown entry per subscription that has a package. It
     * then reads the question count for ccPackage, installs the dropdown when it has entries and
     * starts polling. Expects a non-null subscription list whenever packagesInfoForUser is
     * non-null.
     */
    public void setToolBarDropdown(PackagesInfoForUser packagesInfoForUser) {
        if (packagesInfoForUser != null && packagesInfoForUser.getCcPackageSubscriptionList().size() != 0) {

            setStatus(HAS_REMOTE_MONITORING_PLANS);
            btnUpdateTracker.setVisibility(View.VISIBLE);
            DropDownModel dropDownModel;
            ArrayList<DropDownModel> dropDownList = new ArrayList<>();
            for (CCPackageSubscriptionModel model : packagesInfoForUser.getCcPackageSubscriptionList()) {
                // Subscriptions without a package get no entry, so the dropdown can be shorter
                // than the subscription list.
                if (model.getContinuousCarePackage() == null) continue;
                dropDownModel = new DropDownModel();
                dropDownModel.setText(model.getContinuousCarePackage().getName());
                dropDownModel.setObject(model);
                dropDownList.add(dropDownModel);
            }
            // The fetch callback sets ccPackage before calling this method, so this branch covers
            // callers that have not chosen a package.
            if (ccPackage == null) {
                ccPackage = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                ccPackage.setTrackables(packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables());

            }

            // This takes the count of the subscription whose package is the one shown.
            for (CCPackageSubscriptionModel model : packagesInfoForUser.getCcPackageSubscriptionList()) {
                if (model.getContinuousCarePackage() == ccPackage) {
                    remainingQuestionsCount = model.getRemainingQuestionsCount();
                    break;
                }
            }

            if (dropDownList.size() != 0) {
                // The dropdown takes the place of the plain title text.
                getCustomActionBar().getActionBarTitleText().setVisibility(View.GONE);

                //Toolbar Title
                getCustomActionBar().setOnToolBarDropDownActionListener(dropDownList, new CustomActionBar.ToolBarDropDownActionListener() {
                    @Override
                    public void onDropDownItemSelected(DropDownModel dropDownModel) {
                        // The shared fields are updated first, so the reloads below and any later
                        // polling all use the selected package and its count.
                        ccPackage = ((CCPackageSubscriptionModel) dropDownModel.getObject()).getContinuousCarePackage();
                        remainingQuestionsCount = ((CCPackageSubscriptionModel) dropDownModel.getObject()).getRemainingQuestionsCount();
                        ccPackage.setTrackables(((CCPackageSubscriptionModel) dropDownModel.getObject()).getTrackables());

                        // If the log child is not a MonitoringLog yet, or the plan detail child is
                        // missing, it falls back to polling, which reloads the parts once they
                        // exist.
                        if (fragment != null && fragment.getMonitoringLog() instanceof MonitoringLog) {
                            ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);

                                if (fragment != null && fragment.getMonitoringPlanDetailFragment() != null) {
                                    try {
                                        fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage != null ? ccPackage.getCcPackageId() : null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    reloadIfNotNullAndAdded();
                                }

                        } else {
                            reloadIfNotNullAndAdded();
                        }
                    }
                });

                getCustomActionBar().setIcons(R.drawable.logo_back, 0, 0, 0);
                // The dropdown label starts as the name of the package chosen by the fetch, either
                // the matched subscription's package or the first one's.
                getCustomActionBar().getDropDown().setText(ccPackage.getName());
            }

            // Runs whether or not the dropdown was installed, so data loads for ccPackage in
            // either case.
            reloadIfNotNullAndAdded();

        } else {
            reloadIfNotNullAndAdded();
        }
    }

    /**
     * Each call creates a Handler bound to the calling thread's Looper and posts one runnable
     * after 100 ms. Several callers can start separate polling chains, and each chain loads data
     * when it finishes.
     */
    private void reloadIfNotNullAndAdded() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroyed is set in onDestroy, so a pending retry returns without touching
                // fragments of a torn-down activity.
                if (destroyed) {
                    return;
                }
                // Polling stops once the activity is destroyed, or once the log fragment is added and the plan detail fragment
                // exists. Each retry posts a new runnable instead of recursing on the stack, so
                // ten retries take about one second.
                if (fragment != null && fragment.getMonitoringLog() instanceof MonitoringLog &&
                        fragment.getMonitoringLog().isAdded()) {
                    ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);
                    // Questions load only if that child already has a view. Otherwise they are
                    // skipped for this round and not retried once the plan detail call below ends
                    // the polling.
                    if (fragment.getQuestionListSubFragment().getView() != null)
                        ((QuestionListSubFragment) fragment.getQuestionListSubFragment()).callQuestionListApiDash(ccPackage, false);

                    if (fragment != null && fragment.getMonitoringPlanDetailFragment() instanceof MonitoringPlanDetailFragment) {
                        // A package id "p1" fetches the details for p1; a null ccPackage passes
                        // null.
                        fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage != null ? ccPackage.getCcPackageId() : null);
                    } else {
                        // Entry streams were already requested above, so each retry repeats that
                        // request until the plan detail fragment appears.
                        reloadIfNotNullAndAdded();
                    }
                } else {
                    reloadIfNotNullAndAdded();
                }
            }
        }, 100);


    }

    /**
     * The update tracker click is forwarded to the log child only when it is a MonitoringLog, and
     * any exception from it is only printed.
     */
    private void setAction() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnUpdateTracker:
                        try {
                            if (fragment != null && fragment.getMonitoringLog() instanceof MonitoringLog) {
                                ((MonitoringLog) fragment.getMonitoringLog()).onClickingUpdateTracker();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        btnAskQuestion.setOnClickListener(listener);
        btnUpdateTracker.setOnClickListener(listener);
        // On Android, setting even a null listener makes the view clickable, so taps on the status
        // panel are consumed instead of reaching the views below it.
        lytStatus.setOnClickListener(null);

    }

    public View getProgressView() {
        return progressViewLayout;
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    /**
     * Runs first in onCreate, so getCustomActionBar is already usable by the fetch callback. The
     * back button finishes the activity, and the main menu button forwards to the tab fragment
     * that init creates.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.remote_monitoring_title_bar_text_2);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {
                fragment.onInfoButtonClicked();
            }
        });
    }

    /**
     * A code other than the three constants reaches no case, so the panel is shown with whatever
     * image and text it last held.
     */
    private void setStatus(int status) {

        if (status == HAS_REMOTE_MONITORING_PLANS) {
            //has packages
            lytStatus.setVisibility(View.GONE);
            containerMonitoringr_n.setVisibility(View.VISIBLE);
        } else {
            lytStatus.setVisibility(View.VISIBLE);
            containerMonitoringr_n.setVisibility(View.GONE);
            switch (status) {
                case LOADING_REMOTE_MONITORING_PLANS:
                    imgStatus.setImageResource(R.drawable.empty_case_log_avatar);
                    lblStatus1.setText("");
                    lblStatus2.setText(R.string.monitoring__text_data_init2);
                    break;
                case NO_REMOTE_MONITORING_PLANS:
                    imgStatus.setImageResource(R.drawable.monitoring_log_empty_case_icon);
                    lblStatus1.setText(R.string.monitoring_text_data_log_1);
                    lblStatus2.setText(R.string.monitoring__text_data_log_2);
                    break;

            }
        }
    }


    @Override
    protected String getActivityId() {
        return "NewRemoteMonitoringOnDashboard";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_remote_monitoring_dashboard_main;
    }

    /**
     * The package shown on the dashboard, read by every reload path. It stays null until a fetch
     * finds a valid first subscription, and after that it is replaced by dropdown selections.
     */
    private CCPackageModel ccPackage = null;

    /**
     * Checked by each pending poll runnable before it touches the fragment.
     */
    private boolean destroyed = false;

    @Override
    protected void onDestroy() {
        // The posted runnables are not removed from their Handler, so each one still runs once
        // more, sees this flag and returns.
        destroyed = true;
        super.onDestroy();
    }
}
