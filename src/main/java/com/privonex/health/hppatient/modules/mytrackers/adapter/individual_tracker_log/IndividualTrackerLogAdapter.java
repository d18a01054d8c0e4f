/*
 * Feeds a ListView with tracker log rows of many layouts, choosing each row's layout and holder
 * from the view type stored on its IndividualTrackerLogModel. getView inflates a layout and tags
 * it with a matching holder when no recycled row is given; otherwise it recovers the holder from
 * the recycled row's tag. It then binds the model through that holder, wires touch handling for
 * entry rows, and asks the host screen for the next page when the last row is drawn. Behaviour
 * depends on the host, found by instanceof checks on the activity: MyTrackersActivity with a
 * MyTrackerDataLog fragment, IndividualTrackerLogWithGraph, NewRemoteMonitoringOnDashboard with
 * its MonitoringLog, and TrackerDetailViewWithHistory. A long press can open a delete dialog whose
 * confirmation goes back to the same host, and the graph row reads and writes flag state kept on
 * IndividualTrackerLogWithGraph.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.googleFit.GoogleFitManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.PatientProfileWrapper;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEight;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEighteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEleven;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFifteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFive;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperForGraphEmptyCase;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFour;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFourteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperNine;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperOne;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeven;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeventeen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSix;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSixteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirty;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirtyone;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirtytwo;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThree;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperTwelve;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperTwo;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperZero;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WrapperBLEDeviceStatus;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WrapperNinteen;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Row source for the tracker log list; every row's layout and binding is picked from the view type
 * on its model, so adding a row kind means handling its number in getItemViewType's range, in the
 * inflate chain, the tag-recovery chain and the bind chain of getView.
 */
public class IndividualTrackerLogAdapter extends BaseAdapter {
    /**
     * Host screen; its concrete class decides where pagination, detail navigation and deletion are
     * forwarded, and it is also the context used for inflating, resources and preferences.
     */
    BaseActivity activity;
    /**
     * The constructors keep the caller's list itself, so rows added or removed by the host show up
     * after notifyDataSetChanged without handing a new list to the adapter.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    ListView trackerList;

    /**
     * Returned by getItemViewType when reading a model's type throws, for example on an
     * out-of-range position, so the row falls back to the plain empty layout.
     */
    private final int VIEW_TYPE_EMPTY_VIEW = 33;
    /**
     * Public so other classes can build models with this type; the numbers must stay distinct from
     * every other type handled in getView, or two layouts would share one branch.
     */
    public static final int VIEW_TYPE_SUBSCRIPTION_NOTE = 30;
    public  static  final int VIEW_TYPE_USER_NOTE = 2;
    public  static final int VIEW_TYPE_BLE_DEVICE_STATUS = 34;
    public static final int VIEW_TYPE_EMPTY_GRAPH = 35;

    /**
     * Created once in each constructor from the host activity and reused for every inflate in
     * getView.
     */
    LayoutInflater layoutInflater;
    Fragment fragment;
    /**
     * Value passed to the graph holder on each type 0 bind; setFlag recomputes it just before that
     * call, so it never keeps a value from a different host state.
     */
    int flag = 0;
    DisplayImageOptions options;
    /**
     * Tracker id handed to the graph holder; it is set only by the second constructor and stays
     * null when the fragment constructor is used.
     */
    String TRACKER_ID;

    /**
     * Constructor for hosts that own a fragment; the fragment is later cast to MyTrackerDataLog
     * for pagination and deletion when the activity is a MyTrackersActivity.
     */
    public IndividualTrackerLogAdapter(BaseActivity activity, Fragment fragment, ArrayList<IndividualTrackerLogModel> individualTrackerLogModels, ListView trackerList) {
        super();
        this.activity = activity;
        this.individualTrackerLogModels = individualTrackerLogModels;
        this.fragment = fragment;

        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    /**
     * Constructor for activity hosts without a fragment; the fragment stays null, which makes the
     * MyTrackersActivity pagination branch in getView do nothing, and the tracker id is kept for
     * graph binding.
     */
    public IndividualTrackerLogAdapter(BaseActivity individualTrackerLogWithGraph, ArrayList<IndividualTrackerLogModel> individualTrackerLogModels, ListView trackerList, String trackerId) {
        super();
        this.activity = individualTrackerLogWithGraph;
        this.individualTrackerLogModels = individualTrackerLogModels;
        layoutInflater = LayoutInflater.from(individualTrackerLogWithGraph);
        this.trackerList = trackerList;
        this.TRACKER_ID = trackerId;
    }

    @Override
    public int getCount() {
        return individualTrackerLogModels.size();
    }

    @Override
    public Object getItem(int position) {
        return individualTrackerLogModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Logs each refresh request, then lets BaseAdapter notify the list so it calls getView again
     * for visible rows.
     */
    @Override
    public void notifyDataSetChanged() {
        Log.v("03Jan2017", " notifyDataSetChanged ");
        super.notifyDataSetChanged();
    }

    /**
     * ListView requires every value from getItemViewType to lie in the range 0 to getViewTypeCount
     * minus 1; the largest type used here is 99, so 100 covers all of them, including 33, 34 and
     * 35.
     */
    @Override
    public int getViewTypeCount() {
        return 100;
    }

    /**
     * The view type comes straight from the model, and ListView only hands getView a recycled row
     * that was created for the same type, which is what lets the tag casts further down match.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return individualTrackerLogModels.get(position).getViewType();
        } catch (Exception e) {
            e.printStackTrace();
            return VIEW_TYPE_EMPTY_VIEW;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the current row's type is assigned below; the others stay
        // null and are never touched in that call.
        View rowView;

        WraperOne holderOne = null;
        WraperTwo holderTwo = null;
        WraperThree holderThree = null;
        WraperFour holderFour = null;
        WraperFive holderFive = null;
        WraperSix holderSix = null;
        WraperSeven holderSeven = null;
        WraperEight holderEight = null;
        WraperNine holderNine = null;
        WraperTen holderTen = null;
        WraperEleven holderEleven = null;
        WraperTwelve holderTwelve = null;
        WraperThirteen holderThirteen = null;
        WraperFourteen holderFourteen = null;
        WraperFifteen holderFifteen = null;
        WraperSixteen holderSixteen = null;
        WraperSeventeen holderSeventeen = null;
        WraperEighteen holderEighteen = null;
        WrapperNinteen holderNineteen = null;
        WraperZero holderZero = null;
        WraperThirty holderThirty = null;
        WraperThirtyone holderThirtyOne = null;
        PatientProfileWrapper patientProfileWrapper = null;
        WraperThirtytwo holderThirtytwo = null;
        WrapperBLEDeviceStatus wrapperBLEDeviceStatus = null;

        // No recycled row: inflate the layout for this type and store its holder as the view's tag
        // so a later reuse can skip the findViewById work done in the holder constructor.
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_1, null);
                holderOne = new WraperOne(rowView);
                rowView.setTag(holderOne);
            } else if (getItemViewType(position) == VIEW_TYPE_USER_NOTE) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_2, null);
                holderTwo = new WraperTwo(rowView);
                rowView.setTag(holderTwo);
            } else if (getItemViewType(position) == 3) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_3, null);
                holderThree = new WraperThree(rowView);
                rowView.setTag(holderThree);
            } else if (getItemViewType(position) == 0) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_4_graph, null);
                holderZero = new WraperZero(rowView);
                rowView.setTag(holderZero);
            } else if (getItemViewType(position) == 4) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_4, null);
                holderFour = new WraperFour(rowView);
                rowView.setTag(holderFour);
            } else if (getItemViewType(position) == 5) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_5, null);
                holderFive = new WraperFive(rowView);
                rowView.setTag(holderFive);
            } else if (getItemViewType(position) == 6) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_6, null);
                holderSix = new WraperSix(rowView);
                rowView.setTag(holderSix);
            } else if (getItemViewType(position) == 7) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_7, null);
                holderSeven = new WraperSeven(rowView);
                rowView.setTag(holderSeven);
            } else if (getItemViewType(position) == 8) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_8, null);
                holderEight = new WraperEight(rowView);
                rowView.setTag(holderEight);
            } else if (getItemViewType(position) == 9) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_9, null);
                holderNine = new WraperNine(rowView);
                rowView.setTag(holderNine);
            } else if (getItemViewType(position) == 10) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_10, null);
                holderTen = new WraperTen(rowView);
                rowView.setTag(holderTen);
            } else if (getItemViewType(position) == 11) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_11, null);
                holderEleven = new WraperEleven(rowView);
                rowView.setTag(holderEleven);

            } else if (getItemViewType(position) == 12) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_12, null);
                holderTwelve = new WraperTwelve(rowView);
                rowView.setTag(holderTwelve);

            } else if (getItemViewType(position) == 13) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_13_health_journal, null);
                holderThirteen = new WraperThirteen(rowView);
                rowView.setTag(holderThirteen);

            } else if (getItemViewType(position) == 99) {
                // Type 99 is the health profile data layout; its three item boxes are resized once
                // here at inflate time, and reused rows keep those widths because they are not
                // resized again.
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_14_health_profile_data, null);
                holderFourteen = new WraperFourteen(rowView);
                arrangeDashboardItems(rowView);
                rowView.setTag(holderFourteen);

            } else if (getItemViewType(position) == 16) {
                rowView = layoutInflater.inflate(R.layout.adapter_individual_tracker_log_row_type_16, null);
                holderSixteen = new WraperSixteen(rowView);
                rowView.setTag(holderSixteen);

            } else if (getItemViewType(position) == 17) {
                rowView = layoutInflater.inflate(R.layout.adapter_individual_tracker_log_row_type_17, null);
                holderSeventeen = new WraperSeventeen(rowView);
                rowView.setTag(holderSeventeen);

            } else if (getItemViewType(position) == 18) {
                rowView = layoutInflater.inflate(R.layout.adapter_individual_tracker_log_row_type_18, null);
                holderEighteen = new WraperEighteen(rowView);
                rowView.setTag(holderEighteen);

            } else if (getItemViewType(position) == 19) {
                rowView = layoutInflater.inflate(R.layout.adapter_individual_tracker_log_row_type_19, null);
                holderNineteen = new WrapperNinteen(rowView);
                rowView.setTag(holderNineteen);

            } else if (getItemViewType(position) == 15) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_15_default, null);
                holderFifteen = new WraperFifteen(rowView);
                rowView.setTag(holderFifteen);
            } else if (getItemViewType(position) == VIEW_TYPE_SUBSCRIPTION_NOTE) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_30, null);
                holderThirty = new WraperThirty(rowView);
                rowView.setTag(holderThirty);
            }else if (getItemViewType(position) == 31) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_31, null);
                holderThirtyOne = new WraperThirtyone(rowView);
                rowView.setTag(holderThirtyOne);

            }else if (getItemViewType(position) == 14) {
                // Type 14 uses the dashboard profile layout and, unlike the other holders, its
                // holder also receives the activity at creation.
                rowView = layoutInflater.inflate(R.layout.adapter_dashboard_profile, null);
                patientProfileWrapper = new PatientProfileWrapper(activity,rowView);
                rowView.setTag(patientProfileWrapper);
            }else if (getItemViewType(position) == 32) {
                rowView = layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_32, null);
                holderThirtytwo = new WraperThirtytwo(rowView);
                rowView.setTag(holderThirtytwo);
            }
            else if (getItemViewType(position) == VIEW_TYPE_EMPTY_VIEW) {
                // The empty row has no holder, so its tag stays unset and nothing is bound to it
                // later.
                rowView = layoutInflater.inflate(R.layout.adapter_individual_tracker_log_row_type_33, null);
            }else if (getItemViewType(position) == VIEW_TYPE_BLE_DEVICE_STATUS) {
                rowView = layoutInflater.inflate(R.layout.adapter_individual_tracker_log_ble_device_status, null);
                wrapperBLEDeviceStatus = new WrapperBLEDeviceStatus(rowView);
                rowView.setTag(wrapperBLEDeviceStatus);
            }else if (getItemViewType(position) == VIEW_TYPE_EMPTY_GRAPH) {
                rowView = layoutInflater.inflate(R.layout.adapter_individual_tracker_graph_empty_case_view, null);
                // The empty graph holder is set as tag only so the recycled branch finds a
                // matching type; the row shows static content and has nothing to bind.
                WraperForGraphEmptyCase holderEmptyGraph = new WraperForGraphEmptyCase(rowView);
                rowView.setTag(holderEmptyGraph);
            }else {
                rowView = convertView;
            }

        } else {
            // Recycled row: ListView only passes a row created for the same view type, so the tag
            // is the holder made for that type; a mismatched cast is caught and only logged,
            // leaving the holder null.
            try {
                if (getItemViewType(position) == 1) {
                    holderOne = (WraperOne) convertView.getTag();
                } else if (getItemViewType(position) == VIEW_TYPE_USER_NOTE) {
                    holderTwo = (WraperTwo) convertView.getTag();
                } else if (getItemViewType(position) == 3) {
                    holderThree = (WraperThree) convertView.getTag();
                } else if (getItemViewType(position) == 0) {
                    holderZero = (WraperZero) convertView.getTag();
                } else if (getItemViewType(position) == 4) {
                    holderFour = (WraperFour) convertView.getTag();
                } else if (getItemViewType(position) == 5) {
                    holderFive = (WraperFive) convertView.getTag();
                } else if (getItemViewType(position) == 6) {
                    holderSix = (WraperSix) convertView.getTag();
                } else if (getItemViewType(position) == 7) {
                    holderSeven = (WraperSeven) convertView.getTag();
                } else if (getItemViewType(position) == 8) {
                    holderEight = (WraperEight) convertView.getTag();
                } else if (getItemViewType(position) == 9) {
                    holderNine = (WraperNine) convertView.getTag();
                } else if (getItemViewType(position) == 10) {
                    holderTen = (WraperTen) convertView.getTag();
                } else if (getItemViewType(position) == 11) {
                    holderEleven = (WraperEleven) convertView.getTag();
                } else if (getItemViewType(position) == 12) {
                    holderTwelve = (WraperTwelve) convertView.getTag();
                } else if (getItemViewType(position) == 13) {
                    holderThirteen = (WraperThirteen) convertView.getTag();
                } else if (getItemViewType(position) == 99) {
                    holderFourteen = (WraperFourteen) convertView.getTag();
                } else if (getItemViewType(position) == 15) {
                    holderFifteen = (WraperFifteen) convertView.getTag();
                } else if (getItemViewType(position) == 16) {
                    holderSixteen = (WraperSixteen) convertView.getTag();
                } else if (getItemViewType(position) == 17) {
                    holderSeventeen = (WraperSeventeen) convertView.getTag();
                } else if (getItemViewType(position) == 18) {
                    holderEighteen = (WraperEighteen) convertView.getTag();
                } else if (getItemViewType(position) == 19) {
                    holderNineteen = (WrapperNinteen) convertView.getTag();
                } else if (getItemViewType(position) == VIEW_TYPE_SUBSCRIPTION_NOTE) {
                    holderThirty = (WraperThirty) convertView.getTag();
                } else if (getItemViewType(position) == 31) {
                    holderThirtyOne = (WraperThirtyone) convertView.getTag();
                } else if (getItemViewType(position) == 14) {
                    patientProfileWrapper = (PatientProfileWrapper) convertView.getTag();
                }else if (getItemViewType(position)== 32){
                    holderThirtytwo = (WraperThirtytwo) convertView.getTag();
                }else if (getItemViewType(position)==VIEW_TYPE_BLE_DEVICE_STATUS){
                    wrapperBLEDeviceStatus = (WrapperBLEDeviceStatus) convertView.getTag();
                }
                else if (getItemViewType(position)== VIEW_TYPE_EMPTY_GRAPH){
                    WraperForGraphEmptyCase holderEmptyGraph = (WraperForGraphEmptyCase) convertView.getTag();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The recycled view itself is returned and rebound; its listeners and visibilities are
            // overwritten by the bind steps below where a branch sets them.
            rowView = convertView;
        }

        // Binding step; any exception from a holder or host call is caught for the whole block, so
        // a failing row is still returned with whatever content it already had.
        try {

            if (getItemViewType(position) == 1) {
                holderOne.setTypeOneView(holderOne, individualTrackerLogModels.get(position), activity);
                // Entry rows of types 1, 4 to 10 and 16 to 19 get click and long-press handling;
                // the other types have none set in this adapter.
                touchListener(rowView, position);

            } else if (getItemViewType(position) == VIEW_TYPE_USER_NOTE) {
                holderTwo.setTypeTwoView(holderTwo, individualTrackerLogModels.get(position), activity, position);

            } else if (getItemViewType(position) == 3) {
                holderThree.setTypeThreeView(holderThree, individualTrackerLogModels.get(position), activity);

            } else if (getItemViewType(position) == 0) {
                // setFlag must run before the graph is bound so the holder sees the host's state
                // from before this bind; setGraphRefresh(1) afterwards marks that a graph has been
                // drawn. Example on an IndividualTrackerLogWithGraph whose flag is 1 and
                // graphRefresh is 0: the first bind passes 0, then graphRefresh becomes 1, so the
                // next bind passes 1.
                setFlag();

                holderZero.setTypeZeroView(holderZero, individualTrackerLogModels.get(position), activity, TRACKER_ID, false, flag);

                setGraphRefresh(1);

                // Graph shown as a dashboard tile: the sync, switch and date controls are hidden
                // and the title opens the full tracker screen for this model.
                if (individualTrackerLogModels.get(position).isGraphDashboard()) {
                    holderZero.getSwitchBase().setVisibility(View.GONE);
                    holderZero.getDateSelectBase().setVisibility(View.GONE);
                    holderZero.getiHealthInfo().setVisibility(View.GONE);
                    holderZero.getGoogleFitInfo().setVisibility(View.GONE);
                    holderZero.getUnSavedDataInfo().setVisibility(View.GONE);

                    holderZero.getTextViewTitle().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The tracker type is looked up from the graph title, and the id,
                            // monitored state and attachment flag are copied from the model into
                            // extras for IndividualTrackerLogWithGraph. The model is read again at
                            // click time by the captured position, so it reflects the list as it
                            // is then.
                            String TYPE = Utils.getTracker(activity, individualTrackerLogModels.get(position).getGraphTitle());

                            Intent intent = new Intent(activity, IndividualTrackerLogWithGraph.class);
                            intent.putExtra("TYPE", TYPE);
                            intent.putExtra("ISMONITORED", individualTrackerLogModels.get(position).isMonitored());

                            intent.putExtra("TRACKER_ID", individualTrackerLogModels.get(position).getId());
                            intent.putExtra("HAS_ATTACHMENT", individualTrackerLogModels.get(position).getHasAttachment());


                            activity.startActivity(intent);

                        }
                    });
                } else {

                    // Graph on its own tracker screen: everything optional starts hidden and is
                    // switched on below only for the tracker ids that need sync or unsaved-data
                    // info.
                    if (activity.getResources().getBoolean(R.bool.tracker_graph_show_dashboard_option_available)) {
                        holderZero.getSwitchBase().setVisibility(View.GONE);
                    } else {
                        holderZero.getSwitchBase().setVisibility(View.GONE);
                    }
                    // Clearing the title click listener matters because a recycled graph row may
                    // still carry the listener set for a dashboard tile.
                    holderZero.getTextViewTitle().setOnClickListener(null);
                    holderZero.getTrackerUpdateText().setVisibility(View.INVISIBLE);
                    holderZero.getiHealthInfo().setVisibility(View.GONE);
                    holderZero.getGoogleFitInfo().setVisibility(View.GONE);
                    holderZero.getUnSavedDataInfo().setVisibility(View.GONE);

                    holderZero.getTxtSensorLastSyncedText().setVisibility(View.GONE);
                    holderZero.getTxtSensorLastSynced().setVisibility(View.GONE);

                    // Only for this fixed set of tracker ids is iHealth sync status shown, and
                    // only while sync is enabled; the ids are compared as strings.
                    if ("3".equalsIgnoreCase(individualTrackerLogModels.get(position).getId())
                            || "1".equalsIgnoreCase(individualTrackerLogModels.get(position).getId())
                            || "15".equalsIgnoreCase(individualTrackerLogModels.get(position).getId())
                            || "2".equalsIgnoreCase(individualTrackerLogModels.get(position).getId())
                            || "43".equalsIgnoreCase(individualTrackerLogModels.get(position).getId())) {
                        iHealthActions iHealthActions = new iHealthActions(activity);
                        if (iHealthActions.isSyncEnabled()) {
                            holderZero.getiHealthInfo().setVisibility(View.VISIBLE);

                            // The stored last sync value is read as epoch milliseconds and
                            // formatted as day, short month name, year and 12-hour time with AM or
                            // PM; an empty value hides both sync labels instead of being parsed.
                            String lastSyncDateAndTime = iHealthActions.getLastSyncDateAndTime();
                            if (!lastSyncDateAndTime.trim().isEmpty()) {
                                String strLastSyncDate = Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(lastSyncDateAndTime)),
                                        "d MMM yyyy, h:mm a");
                                holderZero.getTxtiHealthLastSynced().setText(strLastSyncDate);


                                holderZero.getTxtiHealthLastSyncedText().setVisibility(View.VISIBLE);
                                holderZero.getTxtiHealthLastSynced().setVisibility(View.VISIBLE);
                            } else {
                                holderZero.getTxtiHealthLastSyncedText().setVisibility(View.GONE);
                                holderZero.getTxtiHealthLastSynced().setVisibility(View.GONE);
                            }
                        }
                    } else if ("8".equalsIgnoreCase(individualTrackerLogModels.get(position).getId())) {
                        if (!AppPreference.getSensorPulseDataRequestPayload(activity).trim().isEmpty()) {
                            holderZero.getUnSavedDataInfo().setVisibility(View.VISIBLE);

                            String lastSyncDate = AppPreference.getSensorPulseDataRequestPayloadDateTime(activity);
                            if (!lastSyncDate.trim().isEmpty()) {
                                holderZero.getTxtSensorLastSyncedText().setVisibility(View.VISIBLE);
                                holderZero.getTxtSensorLastSynced().setVisibility(View.VISIBLE);

                                holderZero.getTxtSensorLastSynced().setText(lastSyncDate);

                            } else {
                                holderZero.getTxtSensorLastSyncedText().setVisibility(View.GONE);
                                holderZero.getTxtSensorLastSynced().setVisibility(View.GONE);
                            }
                        } else {
                            if (GoogleFitManager.isFeatureEnabled(activity)) {
                                holderZero.getGoogleFitInfo().setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            } else if (getItemViewType(position) == 4) {
                holderFour.setTypeFourView(holderFour, individualTrackerLogModels.get(position), activity);
                touchListener(rowView, position);
            } else if (getItemViewType(position) == 5) {
                holderFive.setTypeFiveView(holderFive, individualTrackerLogModels.get(position), activity);
                touchListener(rowView, position);
            } else if (getItemViewType(position) == 6) {
                holderSix.setTypeSixView(holderSix, individualTrackerLogModels.get(position), activity);

                touchListener(rowView, position);
            } else if (getItemViewType(position) == 7) {
                holderSeven.setTypeSevenView(holderSeven, individualTrackerLogModels.get(position), activity);
                touchListener(rowView, position);
            } else if (getItemViewType(position) == 8) {
                holderEight.setTypeEightView(holderEight, individualTrackerLogModels.get(position), activity);
                touchListener(rowView, position);
            } else if (getItemViewType(position) == 9) {
                holderNine.setTypeNineView(holderNine, individualTrackerLogModels.get(position), activity);
                touchListener(rowView, position);
            } else if (getItemViewType(position) == 10) {
                holderTen.setTypeTenView(holderTen, individualTrackerLogModels.get(position), activity);
                touchListener(rowView, position);
            } else if (getItemViewType(position) == 11) {
                holderEleven.setTypeElevenView(holderEleven, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 12) {
                holderTwelve.setTypeTwelveView(holderTwelve, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 13) {
                // Types 13 and 99 are bound through methods named setTypeTwelveView on their own
                // holder classes, not on WraperTwelve.
                holderThirteen.setTypeTwelveView(holderThirteen, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 99) {
                holderFourteen.setTypeTwelveView(holderFourteen, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 15) {
                holderFifteen.setTypeFifteenView(holderFifteen, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 16) {
                touchListener(rowView, position);
                holderSixteen.setTypeSixteenView(holderSixteen, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 17) {
                touchListener(rowView, position);
                holderSeventeen.setTypeSeventeenView(holderSeventeen, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 18) {
                touchListener(rowView, position);
                holderEighteen.setTypeEighteenView(holderEighteen, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 19) {
                touchListener(rowView, position);
                holderNineteen.setTypeNinteenView(activity, individualTrackerLogModels.get(position));
            } else if (getItemViewType(position) == VIEW_TYPE_SUBSCRIPTION_NOTE) {
                holderThirty.setTypeThirty(holderThirty, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 31) {
                holderThirtyOne.setTypeThirtyone(holderThirtyOne, individualTrackerLogModels.get(position), activity);
            } else if (getItemViewType(position) == 14) {

                // The profile holder takes only the model; the activity was already given when the
                // holder was created.
                patientProfileWrapper.bindWrapper(individualTrackerLogModels.get(position));
            }
            else if (getItemViewType(position) == 32){
                holderThirtytwo.setTypeThirtytwo(holderThirtytwo,individualTrackerLogModels.get(position), activity);
            }else if (getItemViewType(position)==VIEW_TYPE_BLE_DEVICE_STATUS){
                IndividualTrackerLogModel model = individualTrackerLogModels.get(position);
                // The BLE status row gets the status and the click listener carried on the model,
                // so the tap action is set by whoever built the model.
                wrapperBLEDeviceStatus.bindViewHolder(model.getBleDeviceStatus(),model.getOnClickListener());
            }else if (getItemViewType(position)== VIEW_TYPE_EMPTY_GRAPH){
                // the empty graph row has nothing to bind
            }

            // Paging for the fragment host only happens for a MyTrackersActivity that was given a
            // fragment; other activities fall through to the checks below.
            if (!(activity instanceof MyTrackersActivity)) {

            } else if (fragment != null) {
                // Drawing the last row asks the host for the next page, passing the current count
                // as the offset. Example: with 20 models, binding position 19 calls
                // loadNextIndex(20); binding position 18 does not.
                if (individualTrackerLogModels.size() == position + 1) {
                    ((MyTrackerDataLog) fragment).loadNextIndex(individualTrackerLogModels.size());
                }
            }

            // The graph screen pages through its own loadNextIndex under the same last-row test.
            if (activity instanceof IndividualTrackerLogWithGraph) {
                if (activity != null) {
                    if (individualTrackerLogModels.size() == position + 1) {
                        ((IndividualTrackerLogWithGraph) activity).loadNextIndex(individualTrackerLogModels.size());
                    }
                }
            }

            // On the remote monitoring dashboard, paging is forwarded to the MonitoringLog held by
            // the activity's fragment.
            if (activity instanceof NewRemoteMonitoringOnDashboard) {
                if (activity != null) {
                    if (individualTrackerLogModels.size() == position + 1) {
                        MonitoringLog monitoringLog = (MonitoringLog) ((NewRemoteMonitoringOnDashboard) activity).getFragment().getMonitoringLog();
                        monitoringLog.loadNextIndex(individualTrackerLogModels.size());
                    }
                }
            }

            // On the detail history screen, the first row is passed to the activity, which hides
            // its baseline and arrow.
            if (activity instanceof TrackerDetailViewWithHistory) {
                if (position == 0) {
                    ((TrackerDetailViewWithHistory) activity).hideBaseLineAndArrow(rowView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Splits 95 percent of the display width evenly across the three profile boxes. Example: a
     * display 1080 pixels wide gives 1080 times 0.95 = 1026, divided by 3 = 342 pixels each; the
     * int cast drops any fraction. Each box must sit in a LinearLayout, because its layout params
     * are cast to that type.
     */
    private void arrangeDashboardItems(View view) {
        DisplayManager displayManager = new DisplayManager(activity);

        int profileItemWidth = (int) (displayManager.getDisplayWidth() * 0.95 / 3);

        int[] baseLayoutIDs = new int[]{R.id.bibase, R.id.bibase2, R.id.bibase3};

        for (int index = 0; index < baseLayoutIDs.length; index++) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(baseLayoutIDs[index]);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.width = profileItemWidth;
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets both listeners on the row and captures the position at bind time; binding the row again
     * replaces both listeners, so a recycled row always acts on the position it now shows.
     */
    void touchListener(View convertView, final int position) {

        // Long press decides whether the entry may be deleted: entries from a source other than
        // manual entry, entries of another user, and entries whose view status is 1 each show a
        // warning toast. Only the user's own manual entry that has not reached that status opens
        // the delete dialog. The detail history screen ignores long presses.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    if (!(activity instanceof TrackerDetailViewWithHistory)) {
                        try {
                            // Source codes above the manual constant count as coming from another
                            // source, so this check runs before ownership is looked at.
                            if (individualTrackerLogModels.get(position).getTakenFrom() > BulkTrackerEntryData.TAKEN_FROM_MANUAL) {
                                String msg = activity.getResources().getString(R.string.my_trcker_delete_warning_message_from_diff_source);
                                Utils.showToast(activity, msg);
                            } else if (AppPreference.getUserId(activity).equalsIgnoreCase(individualTrackerLogModels.get(position).getUserId())) {
                                if (individualTrackerLogModels.get(position).getViewStatus() != 1) {
                                    showDialogDelete(position);
                                } else {
                                    String msg = activity.getResources().getString(R.string.my_trcker_delete_warning_message_for_reviewed_item);
                                    Utils.showToast(activity, msg);
                                }

                            } else {
                                String msg = activity.getResources().getString(R.string.my_trcker_delete_warning_message);
                                Utils.showToast(activity, msg);
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press so the row's click listener does not also
                // fire.
                return true;
            }
        });

        // A tap opens the detail view through whichever host shows the list, passing the adapter
        // position; on the detail history screen a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (!(activity instanceof TrackerDetailViewWithHistory)) {
                        if (activity instanceof IndividualTrackerLogWithGraph) {
                            ((IndividualTrackerLogWithGraph) activity).gotoDetailView(position);
                        } else if (activity instanceof MyTrackersActivity) {
                            ((MyTrackersActivity) activity).getFragment().getMyTrackerDataLog().gotoDetailView(position);
                        } else if (activity instanceof NewRemoteMonitoringOnDashboard) {
                            try {
                                MonitoringLog monitoringLog = (MonitoringLog) ((NewRemoteMonitoringOnDashboard) activity).getFragment().getMonitoringLog();
                                monitoringLog.gotoDetailView(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows the confirm dialog for deleting the entry at this position; confirming hands the
     * position to the same host the click routing uses, and cancelling does nothing.
     */
    public void showDialogDelete(final int position) {
        try {
            // Title, description, cancel label and confirm label, in the order the four-view
            // dialog takes them; the colors array gives one color per text in the same order.
            final String[] text = {activity.getResources().getString(R.string.tracker_delete_dialog_title),
                    activity.getResources().getString(R.string.tracker_delete_dialog_desc),
                    activity.getResources().getString(R.string.tracker_delete_dialog_cancel_button),
                    activity.getResources().getString(R.string.tracker_delete_dialog_ok_button)};
            int[] colors = {activity.getResources().getColor(R.color.app_label_color),
                    activity.getResources().getColor(R.color.app_label_color_secondary),
                    activity.getResources().getColor(R.color.app_label_color),
                    activity.getResources().getColor(R.color.app_label_color)};

            FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, text, colors, new FourViewCustomDialog.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    try {
                        if (activity instanceof MyTrackersActivity) {
                            ((MyTrackerDataLog) fragment).deleteLogEntry(position);

                        } else if (activity instanceof IndividualTrackerLogWithGraph) {
                            ((IndividualTrackerLogWithGraph) activity).deleteLogEntry(position);

                        } else if (activity instanceof NewRemoteMonitoringOnDashboard) {
                            MonitoringLog monitoringLog = (MonitoringLog) ((NewRemoteMonitoringOnDashboard) activity).getFragment().getMonitoringLog();
                            monitoringLog.deleteLogEntry(position);

                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void negativeClicked() {

                }

            });
            // The window background is made transparent so only the dialog's own layout background
            // is visible around its content.
            fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            fourViewCustomDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * flag becomes 1 only when the host is an IndividualTrackerLogWithGraph whose flag and
     * graphRefresh are both nonzero; on any other host the cast throws and flag falls back to 0.
     */
    public void setFlag() {
        try {
            if (((IndividualTrackerLogWithGraph) activity).flag != 0 && ((IndividualTrackerLogWithGraph) activity).graphRefresh != 0) {
                this.flag = 1;
            } else {
                this.flag = 0;
            }
        } catch (Exception e) {
            this.flag = 0;
        }
    }

    /**
     * Stores the value on the graph screen's graphRefresh field; on other hosts the cast throws,
     * nothing is stored, and flag is reset to 0.
     */
    public void setGraphRefresh(int graphRefresh) {
        try {
            ((IndividualTrackerLogWithGraph) activity).graphRefresh = graphRefresh;

        } catch (Exception e) {
            this.flag = 0;
        }
    }
}
