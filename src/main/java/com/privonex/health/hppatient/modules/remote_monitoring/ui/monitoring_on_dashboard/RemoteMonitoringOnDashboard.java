/*
 * Shows a patient's remote monitoring packages. It reads a package or a push payload from the
 * launching intent, hosts a sliding tab fragment in a container, and asks MonitorService for every
 * package subscription the user holds. The service response picks the current package into
 * ccPackage, falling back to the first subscription, and setToolBarDropdown then fills an action
 * bar dropdown for switching packages. The tab fragment's log and plan detail children may not
 * exist yet, so reloads go through a 100 ms Handler retry loop that onDestroy clears. setStatus
 * swaps between the tab container and a loading or no-plans status panel, and results from
 * launched tracker screens refresh the log child.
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
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment.MonitoringSlidingTabFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;

import java.util.ArrayList;

public class RemoteMonitoringOnDashboard extends BaseActivity implements JSONConstant {


    /**
     * Built in setUpActionBar; getCustomActionBar returns it, so any action bar call made before
     * onCreate reaches setUpActionBar would hit null.
     */
    CustomActionBar actionBar;
    View progressViewLayout;


    /**
     * Assigned by findViewById in init, so setAction, setStatus and setToolBarDropdown depend on
     * init having run first.
     */
    private View containerMonitoringr_n, bottomBar, btnAskQuestion, btnUpdateTracker, lytStatus;
    private TextViewBase lblStatus1, lblStatus2;
    private ImageView imgStatus;

    /**
     * Created in init. The action bar menu button, onActivityResult, the dropdown and the retry
     * loop all reach the log and plan detail children through it.
     */
    private MonitoringSlidingTabFragment fragment;

    /**
     * Filled by getExtra from the intent and passed to the fragment. After the package list
     * arrives it is matched case-insensitively, and it is overwritten with the first package's id
     * when nothing matches.
     */
    private String packageId;
    private CCPackageModel packageModel;
    /**
     * These three distinct codes are only inputs to setStatus and choose which panel and texts it
     * shows.
     */
    private final int LOADING_REMOTE_MONITORING_PLANS = 216;
    private final int NO_REMOTE_MONITORING_PLANS = 217;
    private final int HAS_REMOTE_MONITORING_PLANS = 218;

    /**
     * Stays -1 until a subscription is chosen, either in the service callback, in the
     * setToolBarDropdown fallback or in a dropdown pick.
     */
    public int remainingQuestionsCount = -1;

    private void init() {
        // The fragment gets packageModel and packageId under the same keys, "1" and "2", that
        // getExtra reads from the intent, so getExtra must run before this.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new MonitoringSlidingTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("1", packageModel);
        bundle.putSerializable("2", packageId);
        fragment.setArguments(bundle);

        // For Page change notifications
        fragment.setOnPageChangeListiner(new MonitoringSlidingTabFragment.PageChangeListiner() {
            @Override
            public void pageChanged(int index) {

                Log.v("LOG", "11Jan2016  MyTrackerLog page " + index);
            }

            @Override
            public void onApiResponseCallBack(String response) {
                Log.v("LOG", "21Sep2015 " + response);
            }

        });
        ft.replace(R.id.containerMonitoringr_n, fragment);
        ft.commit();
        containerMonitoringr_n = findViewById(R.id.containerMonitoringr_n);
        bottomBar = findViewById(R.id.bottomBar);
        btnAskQuestion = findViewById(R.id.btnAskQuestion);
        btnUpdateTracker = findViewById(R.id.btnUpdateTracker);
        lytStatus = findViewById(R.id.lytStatus);
        lblStatus1 = (TextViewBase) findViewById(R.id.lblStatus1);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        lblStatus2 = (TextViewBase) findViewById(R.id.lblStatus2);
        // The container stays hidden and the loading panel shows until
        // setStatus(HAS_REMOTE_MONITORING_PLANS) runs after packages load.
        containerMonitoringr_n.setVisibility(View.GONE);
        // INVISIBLE keeps the button's space; setToolBarDropdown later switches it to VISIBLE or
        // GONE.
        btnUpdateTracker.setVisibility(View.INVISIBLE);
        setStatus(LOADING_REMOTE_MONITORING_PLANS);

    }


    public MonitoringSlidingTabFragment getFragment() {
        return fragment;
    }


    /**
     * The call order matters: getExtra fills the ids init hands to the fragment, setAction needs
     * the views found in init, and the package request runs last because its callback touches
     * those views and the fragment.
     */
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

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_remote_monitoring_dashboard_main;
    }

    @Override
    protected String getActivityId() {
        return "RemoteMonitoringOnDashboard";
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending retry runnable, which ends the
        // reloadIfNotNullAndAdded loop so it no longer runs against a destroyed activity.
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Later extras win. "2" sets packageId, a CCPackageModel under "1" replaces it with that
     * model's id, and a push payload under "GCMMODEL" clears packageModel and takes its own
     * package id. For example, an intent with both "1" and "GCMMODEL" ends with packageModel null
     * and the push's package id.
     */
    private void getExtra() {
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("2") != null)
                packageId = getIntent().getStringExtra("2");
            if (getIntent().getSerializableExtra("1") != null && getIntent().getSerializableExtra("1") instanceof CCPackageModel) {
                packageModel = (CCPackageModel) getIntent().getSerializableExtra("1");
                packageId = packageModel.getCcPackageId();
            }
            if (getIntent().getSerializableExtra("GCMMODEL") != null) {
                packageModel = null;
                packageId = ((GCMModel) getIntent().getSerializableExtra("GCMMODEL")).getPackageId();
                GCMModel model = (GCMModel) getIntent().getSerializableExtra("GCMMODEL");
                Log.v("LOG", "01Feb2018  packageId " + packageId);
                // The push action is compared without regard to case. "viewitem" opens the entry
                // detail, the three listed actions only open this screen, and any other action
                // opens the tracker entry form.
                if (model.getAction().equalsIgnoreCase("viewitem")) {
                    gotoDetailView((GCMModel) getIntent().getSerializableExtra("GCMMODEL"));
                } else if (model.getAction().equalsIgnoreCase("adherencereminder") ||
                        model.getAction().equalsIgnoreCase("viewquestion") ||
                        model.getAction().equalsIgnoreCase("healthline")) {
                    // Nothing No Navigation on push
                } else {
                    goToAddForm(model);
                }

            }
        }
    }


    public void goToAddForm(GCMModel model) {
        // IntentFactory chooses the target screen from the trackable id. Request code 1991 makes
        // onActivityResult refresh the log stream when the form returns RESULT_OK.
        IntentFactory ifactory = new IntentFactory(this);
        Intent intent = ifactory.getTrackerIntent(model.getTrackableId());
        intent.putExtra("TYPE", model.getTrackerName());
        intent.putExtra("TRACKER_ID", model.getTrackableId());
        intent.putExtra("HAS_ATTACHMENT", model.getHasAttachment());
        startActivityForResult(intent, 1991);

    }


    /**
     * Started without a request code, so closing the detail screen triggers no refresh here.
     */
    public void gotoDetailView(GCMModel model) {
        Log.v("LOG", "20Dec2017  gotoDetailView " + model.getTrackerEntryId());
        Intent intent = new Intent(this, TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE", model.getTrackerName());
        intent.putExtra("TRACKER_ID", model.getTrackableId());
        intent.putExtra("HAS_ATTACHMENT", model.getHasAttachment());
        intent.putExtra("GCMMODEL", model);
        startActivity(intent);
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

        if (requestCode == 911) {
            if (resultCode == RESULT_OK) {
                Log.v("LOG", "10Jan2018  REQUEST_TRACKER_DETAIL ");
                ((MonitoringLog) fragment.getMonitoringLog()).loadDataFromLiveSync();
            }
        }
    }


    /**
     * Uses the stored auth token. serviceFailed and the String callback do nothing, so on failure
     * the screen keeps the loading panel shown by init.
     */
    public void getAllContinuousCarePackagesInfoForUser() {
        MonitorService service = MonitorService.getInstance();
        service.getAllContinuousCarePackagesInfoForUser(this, AppPreference.getAuthToken(this), new MonitorService.ServiceListener<PackagesInfoForUser>() {
            @Override
            public void serviceSuccess(PackagesInfoForUser packagesInfoForUser) {
                Log.v("LOG", "07Feb2018  serviceSuccess");
                try {
                    // Only the first subscription is checked here. Later subscriptions with a null
                    // package are skipped by the null checks in the loop and in
                    // setToolBarDropdown.
                    if (packagesInfoForUser != null && packagesInfoForUser.getCcPackageSubscriptionList() != null && !packagesInfoForUser.getCcPackageSubscriptionList().isEmpty() &&
                            packagesInfoForUser.getCcPackageSubscriptionList().get(0) != null && packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage() != null
                            && packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage().getCcPackageId() != null) {
                        Log.v("LOG", "07Feb2018 1 If");
                        CCPackageModel tempModel = null;
                        // The first subscription whose package id equals packageId wins. For
                        // example, with subscriptions for packages "A" and "B" and packageId "b",
                        // the loop stops at "B", copies that subscription's trackables onto its
                        // package model and takes its remaining question count.
                        for (CCPackageSubscriptionModel ccPackageSubscriptionModel : packagesInfoForUser.getCcPackageSubscriptionList()) {
                            if (ccPackageSubscriptionModel.getContinuousCarePackage() != null && ccPackageSubscriptionModel.getContinuousCarePackage().getCcPackageId() != null &&
                                    ccPackageSubscriptionModel.getContinuousCarePackage().getCcPackageId().equalsIgnoreCase(packageId)) {
                                tempModel = ccPackageSubscriptionModel.getContinuousCarePackage();
                                tempModel.setTrackables(ccPackageSubscriptionModel.getTrackables());
                                remainingQuestionsCount = ccPackageSubscriptionModel.getRemainingQuestionsCount();
                                break;
                            }
                        }
                        // If nothing matches, including when packageId is null, the first package
                        // is used and packageId is moved to it. Its trackables and question count
                        // are copied from the first subscription.
                        if (tempModel == null) {
                            tempModel = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                            packageId = tempModel.getCcPackageId();
                            tempModel.setTrackables(packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables());
                            remainingQuestionsCount = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getRemainingQuestionsCount();
                        }
                        // Setting ccPackage before setToolBarDropdown means that method's own null
                        // fallback does not run on this path.
                        ccPackage = tempModel;
                        Log.v("LOG", "07Feb2018 2 If");
                        Log.v("LOG", "07Feb2018 packagesInfoForUser size " + packagesInfoForUser.getCcPackageSubscriptionList().size());
                        setToolBarDropdown(packagesInfoForUser);
                    } else {
                        // Started even with no plans, so the loop keeps polling until both child
                        // fragments exist and then loads them with a null ccPackage.
                        reloadIfNotNullAndAdded();
                        getCustomActionBar().setActionBarTitle(R.string.health_line_title);
                        setStatus(NO_REMOTE_MONITORING_PLANS);
                    }
                } catch (Exception ex) {
                    // Any exception in the matching, including one thrown from setToolBarDropdown,
                    // leaves the screen showing the no-plans panel.
                    ex.printStackTrace();
                    setStatus(NO_REMOTE_MONITORING_PLANS);
                }
            }

            @Override
            public void serviceSuccess(String response) {

            }

            @Override
            public void serviceFailed() {
            }
        });
    }


    /**
     * The selected package is shared by the service callback, the dropdown listener, the retry
     * loop and onActivityResult, and each reads it at the time it runs.
     */
    private CCPackageModel ccPackage = null;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so retry
     * runnables run on that thread.
     */
    private final Handler reloadHandler = new Handler();

    /**
     * Shows the tab container, builds one dropdown entry per subscription that has a package, and
     * wires package switching. It then starts the retry loop so that both child fragments load for
     * the current ccPackage.
     */
    public void setToolBarDropdown(PackagesInfoForUser packagesInfoForUser) {

        if (packagesInfoForUser != null && packagesInfoForUser.getCcPackageSubscriptionList().size() != 0) {
            setStatus(HAS_REMOTE_MONITORING_PLANS);
            // Button visibility follows the first subscription's trackables, whichever package
            // ccPackage holds.
            if (!packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables().isEmpty()) {
                btnUpdateTracker.setVisibility(View.VISIBLE);
            } else {
                btnUpdateTracker.setVisibility(View.GONE);
            }
            ArrayList<DropDownModel> list = new ArrayList<>();
            for (CCPackageSubscriptionModel ccPackageSubscriptionModel : packagesInfoForUser.getCcPackageSubscriptionList()) {
                if (ccPackageSubscriptionModel.getContinuousCarePackage() == null) continue;
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setText(ccPackageSubscriptionModel.getContinuousCarePackage().getName());
                dropDownModel.setObject(ccPackageSubscriptionModel);
                list.add(dropDownModel);
            }
            // Covers callers that reach here with no package chosen by picking the first
            // subscription, as the service callback does.
            if (ccPackage == null) {
                ccPackage = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                ccPackage.setTrackables(packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables());
                remainingQuestionsCount = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getRemainingQuestionsCount();
            }
            // With no usable entries the title stays and no dropdown is set, but the reload below
            // still runs.
            if (list.size() != 0) {
                getCustomActionBar().getActionBarTitleText().setVisibility(View.GONE);
                getCustomActionBar().setOnToolBarDropDownActionListener(list, new CustomActionBar.ToolBarDropDownActionListener() {
                    @Override
                    public void onDropDownItemSelected(DropDownModel dropDownModel) {
                        // A pick replaces ccPackage and the question count. Trackables are copied
                        // only when the subscription has some, so with an empty list the package
                        // keeps whatever trackables it already held.
                        ccPackage = ((CCPackageSubscriptionModel) dropDownModel.getObject()).getContinuousCarePackage();
                        remainingQuestionsCount = ((CCPackageSubscriptionModel) dropDownModel.getObject()).getRemainingQuestionsCount();
                        if (!((CCPackageSubscriptionModel) dropDownModel.getObject()).getTrackables().isEmpty()) {
                            ccPackage.setTrackables(((CCPackageSubscriptionModel) dropDownModel.getObject()).getTrackables());
                            btnUpdateTracker.setVisibility(View.VISIBLE);
                        } else {
                            btnUpdateTracker.setVisibility(View.GONE);
                        }
                        // If the log child is ready it reloads at once with the new package. The
                        // plan detail child then reloads directly when present, or through the
                        // retry loop, which reloads the log a second time.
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
                // Reads ccPackage.getName(), relying on ccPackage having been set by the caller or
                // by the fallback above.
                getCustomActionBar().getDropDown().setText(ccPackage.getName());
            }
            reloadIfNotNullAndAdded();
        } else {
            reloadIfNotNullAndAdded();
        }
    }


    // Retries every 100 ms until the log and plan detail fragments are ready
    private void reloadIfNotNullAndAdded() {
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each attempt needs the log child to be a MonitoringLog that is attached. If
                // either child is missing, the runnable posts itself again, so the log can reload
                // on several passes before the plan detail child shows up.
                if (fragment != null && fragment.getMonitoringLog() instanceof MonitoringLog && fragment.getMonitoringLog().isAdded()) {
                    ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);
                    if (fragment != null && fragment.getMonitoringPlanDetailFragment() instanceof MonitoringPlanDetailFragment) {
                        fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage != null ? ccPackage.getCcPackageId() : null);
                    } else {
                        reloadIfNotNullAndAdded();
                    }
                } else {
                    reloadIfNotNullAndAdded();
                }
            }
        }, 100);
    }


    private void setAction() {
        // The update action goes through the log child and does nothing until that child is a
        // MonitoringLog. Exceptions from it are only printed.
        btnUpdateTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (fragment != null && fragment.getMonitoringLog() instanceof MonitoringLog)
                        ((MonitoringLog) fragment.getMonitoringLog()).onClickingUpdateTracker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Android's setOnClickListener marks the view clickable even for a null listener, so taps
        // on the status panel are consumed and do nothing.
        lytStatus.setOnClickListener(null);
    }


    // Get Loading View
    public View getProgressView() {
        return progressViewLayout;
    }

    // Get Action Bar Object
    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }


    // Setting Up Action Bar
    private void setUpActionBar() {
        // The progress bar is taken from the action bar and registered with the base activity
        // through setProgressViewLayout; getProgressView returns the same view.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.remote_monitoring_title_bar_text_2);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // Uses the fragment made in init, which onCreate creates right after this listener
                // is set and before any click can arrive.
                fragment.onInfoButtonClicked();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }


    /**
     * HAS_REMOTE_MONITORING_PLANS shows the tab container and hides the panel. Any other code
     * shows the panel, and the switch fills its image and texts only for the loading and no-plans
     * codes, so an unknown code leaves them unchanged.
     */
    private void setStatus(int type) {

        if (type == HAS_REMOTE_MONITORING_PLANS) {
            lytStatus.setVisibility(View.GONE);
            containerMonitoringr_n.setVisibility(View.VISIBLE);
        } else {
            lytStatus.setVisibility(View.VISIBLE);
            containerMonitoringr_n.setVisibility(View.GONE);
            switch (type) {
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
}
