/*
 * Fills one tracker card from an IndividualTrackerLogModel and wires up its controls. The
 * constructor looks up each child view of the card once. setTypeZeroView then stores the activity,
 * model and tracker id in fields and parses the model's JSON response into graph series with date
 * and value bounds. It picks one of four displays by the trackable id's graph type: last-reading
 * text, attachment strip, pie chart of value counts, or a line chart with one point per reading on
 * a day-indexed x axis. Off the dashboard it also attaches handlers for the date range, dashboard
 * switch, cached-data upload, sensor listing and iHealth sync, which report back to the hosting
 * activity. The chart and handler methods read the fields set by setTypeZeroView, so they only
 * work after it has run with flag 0.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.chart.MyMarkerView;
import com.privonex.health.hppatient.managers.chart.XAxisDateValueFormatter;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter.FileAttachmentsAdapter;
import com.privonex.health.hppatient.modules.mytrackers.doaction.DefaultTrackersManagement;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphData;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.MainParser;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own gesture and value-selection listener for the line and pie charts; the
 * callbacks near the end of the class only log or do nothing.
 */
public class WraperZero implements OnChartGestureListener,
        OnChartValueSelectedListener, JSONConstant, TrackerConstants {


    /**
     * These four views are assigned directly in the constructor and exposed only through getters,
     * unlike the views above, which go through setters that callers can also use to replace them.
     */
    private ImageView icnTracker;
    private TextViewBase lblLastReading, emptyText;
    
    private HorizontalListView horizontalImageListView;
    LineChart chartTracker;
    MediumTextView textViewTitle;
    SmallTextView textViewLastUpdateDate;
    SmallTextView textViewCurrentDate;
    RelativeLayout timeTopLayoutFromDate;
    RelativeLayout timeTopLayoutToDate;
    FloatingEditText editTextFromDate;
    FloatingEditText editTextToDate;
    Switch switchShowInDBrd;
    RipplesButton btnSaveData;
    SmallTextView txtSensorLastSynced;
    SmallTextView txtSensorLastSyncedText;
    RelativeLayout switchBase, dateSelectBase, unSavedDataInfo, googleFitInfo,iHealthInfo;
    MediumTextView trackerUpdateText;
    PieChart pieChartTracker;
    /**
     * Card whose views setTypeZeroView fills. The chart methods reach the line and pie charts
     * through this reference, while the date fields, labels and attachment list are read through
     * this instance's own getters.
     */
    WraperZero wraperZero;
    /**
     * Display name of the tracker, set by setAction from the graph title. It is sent with the
     * update intent, the analytics entry and the dashboard-switch handling.
     */
    String trackername = "";
    BaseActivity activity;
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Tracker id as a string, set only on a flag-0 binding. The date handlers send it to the
     * activity to reload the graph, and the iHealth handler maps it to a fetch argument and passes
     * it to refreshLog.
     */
    String TRACKER_ID;
    boolean isDashboard;
    private String TAG = "GraphEntries";
    /**
     * One inner list per plotted series, replaced by the parser output on each binding whose
     * response has graph plot entries. An empty outer list means no data: the last-update label is
     * hidden, the pie is swapped for the empty text, the line chart is cleared, and turning on the
     * dashboard switch shows the add-an-entry dialog.
     */
    ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new ArrayList<ArrayList<GraphValueModel>>();
    /**
     * Read from the first graphEntries object. It decides the switch's starting state and is
     * passed to the dashboard-switch handling; it stays "" when the response has no graphEntries.
     */
    String trackerType = "";
    /**
     * Created afresh on each flag-0 binding for the current activity. The iHealth button sets its
     * listener on it and starts the fetch through it.
     */
    iHealthActions IHActions;
    RipplesButton btnReadFromSensors,btniHealthSync;
    SmallTextView txtiHealthLastSynced,txtiHealthLastSyncedText;
    TextView txtihealthDesc;
    /**
     * Value and date bounds of the parsed series. setTypeZeroView resets them to sentinels and
     * then copies them from the parser result. The line chart uses the dates for its x range,
     * maxYCount to widen that range, and maxYValue for the top of the y axis.
     */
    private float maxYValue;
    private int maxYCount;
    private long minReadingDate;
    private long maxReadingDate;

    View lytMonitoredTrackersIndicator;

    /**
     * Looks up each child view once by id from the inflated card so later code reuses the
     * references. findViewById gives null for an id the layout lacks, and most later code calls
     * these views without a null check, so the layout has to contain every one of them.
     */
    public WraperZero(View view) {
        setChartTracker((LineChart) view.findViewById(R.id.chartTracker));
        setTextViewTitle((MediumTextView) view.findViewById(R.id.textViewTitle));
        setTextViewLastUpdateDate((SmallTextView) view.findViewById(R.id.textViewLastUpdateDate));
        setTextViewCurrentDate((SmallTextView) view.findViewById(R.id.textViewCurrentDate));
        setTimeTopLayoutFromDate((RelativeLayout) view.findViewById(R.id.timeTopLayoutFromDate));
        setEditTextFromDate((FloatingEditText) view.findViewById(R.id.editTextFromDate));
        setEditTextToDate((FloatingEditText) view.findViewById(R.id.editTextToDate));
        setTimeTopLayoutToDate((RelativeLayout) view.findViewById(R.id.timeTopLayoutToDate));
        setSwitchShowInDBrd((Switch) view.findViewById(R.id.switchShowInDBrd));
        setSwitchBase((RelativeLayout) view.findViewById(R.id.switchBase));
        setDateSelectBase((RelativeLayout) view.findViewById(R.id.dateSelectBase));
        setTrackerUpdateText((MediumTextView) view.findViewById(R.id.trackerUpdateText));
        setPieChartTracker((PieChart) view.findViewById(R.id.pieChartTracker));
        setBtniHealthSync((RipplesButton) view.findViewById(R.id.btniHealthSync));
        setTxtiHealthLastSynced((SmallTextView) view.findViewById(R.id.txtiHealthLastSynced));
        setTxtiHealthLastSyncedText((SmallTextView) view.findViewById(R.id.txtiHealthLastSyncedText));
        setTxtihealthDesc((TextView) view.findViewById(R.id.txtihealthDesc));
        setiHealthInfo((RelativeLayout) view.findViewById(R.id.iHealthInfo));
        setGoogleFitInfo((RelativeLayout) view.findViewById(R.id.googleFitInfo));
        setBtnReadFromSensors((RipplesButton) view.findViewById(R.id.btnReadFromSensors));
        setUnSavedDataInfo((RelativeLayout) view.findViewById(R.id.unSavedDataInfo));
        setBtnSaveData((RipplesButton) view.findViewById(R.id.btnSaveData));
        setTxtSensorLastSynced((SmallTextView) view.findViewById(R.id.txtSensorLastSynced));
        setTxtSensorLastSyncedText((SmallTextView) view.findViewById(R.id.txtSensorLastSyncedText));
        icnTracker = (ImageView) view.findViewById(R.id.icnTracker);
        lblLastReading = (TextViewBase) view.findViewById(R.id.lblLastReading);
        emptyText = (TextViewBase) view.findViewById(R.id.emptyText);
        horizontalImageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
        lytMonitoredTrackersIndicator = view.findViewById(R.id.lytMonitoredTrackersIndicator);
    }

    /**
     * Shows a four-text dialog whose entries line up one to one with the colour array: title,
     * message, an empty third text and the button label. The positive button turns the given
     * switch back on; the negative callback does nothing.
     */
    public void showDialogSorry(final Switch view) {
        String texts[] = new String[4];
        texts[0] = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_title);
        texts[1] = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning);
        texts[2] = "";
        texts[3] = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_buton_ok);

        int colorTextArray[] = new int[4];
        colorTextArray[0] = activity.getResources().getColor(R.color.app_label_color);
        colorTextArray[1] = activity.getResources().getColor(R.color.app_label_color_secondary);
        colorTextArray[2] = activity.getResources().getColor(R.color.app_label_color);
        colorTextArray[3] = activity.getResources().getColor(R.color.app_label_color);
        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, texts, colorTextArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                view.setChecked(true);
            }

            @Override
            public void negativeClicked() {

            }
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }
    /**
     * Same dialog layout as showDialogSorry, but with the add-an-entry message. Its positive
     * button turns the switch off, so the switch does not stay on for a tracker without graph
     * series.
     */
    public void showDialogAddLeastOneHealthDataEntry(final Switch view) {
        String texts[] = new String[4];
        texts[0] = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_title);
        texts[1] = activity.getResources().getString(R.string.tracker_Add_least_one_health_data_entry_to_display_graph_on_dashboard);
        texts[2] = "";
        texts[3] = activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_buton_ok);

        int colorTextArray[] = new int[4];
        colorTextArray[0] = activity.getResources().getColor(R.color.app_label_color);
        colorTextArray[1] = activity.getResources().getColor(R.color.app_label_color_secondary);
        colorTextArray[2] = activity.getResources().getColor(R.color.app_label_color);
        colorTextArray[3] = activity.getResources().getColor(R.color.app_label_color);
        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, texts, colorTextArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                view.setChecked(false);
            }

            @Override
            public void negativeClicked() {

            }
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }

    /**
     * Attaches all click and check handlers of the card. setTypeZeroView calls it only when the
     * card is not on the dashboard, after activity, model, TRACKER_ID, IHActions and trackerType
     * have been set, because every handler reads those fields when it fires. baseActivity is the
     * same object setTypeZeroView stored in activity.
     */
    private void setAction(final BaseActivity baseActivity) {
        trackername = Utils.getTracker(activity,individualTrackerLogModel.getGraphTitle());
        getTrackerUpdateText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the analytics event first, with the graph title as the type and
                // "dashboard" as the source, and only then opens the tracker screen.
                activity.trackWithProperties(AnalyticsEvents.EVENT_ADD_HEALTH_TRACKER_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_TYPE, individualTrackerLogModel.getGraphTitle())
                        .put(AnalyticsProperties.PROPERTY_FROM, "dashboard")
                        .track();

                // IntentFactory picks the screen from the model id. The extras repeat that id, the
                // display name and whether the tracker has attachments; the two-row key/value
                // array is recorded after the launch.
                IntentFactory intentFactory = new IntentFactory(activity);
                Intent intent = intentFactory.getTrackerIntent(individualTrackerLogModel.getId());
                intent.putExtra("TYPE", trackername);
                intent.putExtra("TRACKER_ID", individualTrackerLogModel.getId());
                intent.putExtra("HAS_ATTACHMENT", individualTrackerLogModel.getHasAttachment());
                activity.startActivity(intent);
                String mixPanelEntry[][] = {{"type", activity.getResources().getString(R.string.Clicked_Update_Tracker_Link_from_Graph_Under_PHR_Tab)},
                                      {"Tracker Name", trackername}};
                activity.setMixPanelEntry(mixPanelEntry);
            }
        });
        // The switch starts checked only when trackerType is a default tracker. This state is set
        // before the listener below is attached in this call.
        if (new DefaultTrackersManagement(activity).isDefaultTracker(trackerType)) {
            getSwitchShowInDBrd().setChecked(true);
        } else {
            getSwitchShowInDBrd().setChecked(false);
        }
        getSwitchShowInDBrd().setOncheckListener(new Switch.OnCheckListener() {

            @Override
            public void onCheck(Switch view, boolean isChecked) {
                // A null or empty series list shows the add-an-entry dialog, whose button turns
                // the switch off again. Otherwise the new state is handed to
                // DefaultTrackersManagement together with the tracker type, its name and the
                // switch.
                if (graphValueModelsArray != null) {
                    if (graphValueModelsArray.size() != 0) {
                        (new DefaultTrackersManagement(activity)).showDialogEmptyEmailAndMobile(trackerType, trackername, isChecked, getSwitchShowInDBrd());
                    } else {
                        showDialogAddLeastOneHealthDataEntry(view);
                    }
                } else {
                    showDialogAddLeastOneHealthDataEntry(view);
                }
            }
        });
        // Picking a from date writes it into its field, then reloads the graph only when both date
        // fields hold text.
        getTimeTopLayoutFromDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.showDateDialog(new BaseActivity.DateSetListiner() {

                    @Override
                    public void onDateReceive(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {

                        // The picked day, month and year are joined with spaces, read with "dd MM
                        // yyyy" and written back as "dd MMM yyyy", the format that the comparison
                        // below parses.
                        getEditTextFromDate().setText(
                                Utils.formatDate(dayOfMonth + " " + monthOfYear
                                        + " " + year, "dd MMM yyyy", "dd MM yyyy"));
                        // Both fields are turned into millisecond strings and compared as longs.
                        // Equal dates count as a valid range and reload the graph through the
                        // activity; a from date after the to date only shows a toast and leaves
                        // the graph as it was.
                        if(!(getEditTextFromDate().getText().toString().length() == 0)
                                && !(getEditTextToDate().getText().toString().length() == 0)){
                            if((Long.parseLong(Utils.getMiliSecondsFromGivenDateString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"))) <= (Long.parseLong(Utils.getMiliSecondsFromGivenDateString(getEditTextToDate().getText().toString(), "dd MMM yyyy")))){
                                getTrackerEntryGraph(Utils.getMiliSecondsFromGivenDateString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"), Utils.getMiliSecondsFromGivenDateString(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                            }else{
                                Utils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date));
                            }
                        }
                    }
                });
            }
        });
        // Mirror of the from-date handler for the to date. The same join and format, the same
        // non-empty check and the same from-not-after-to rule decide whether the graph reloads.
        getTimeTopLayoutToDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.showDateDialog(new BaseActivity.DateSetListiner() {

                    @Override
                    public void onDateReceive(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        
                        getEditTextToDate().setText(
                                Utils.formatDate(dayOfMonth + " " + monthOfYear
                                        + " " + year, "dd MMM yyyy", "dd MM yyyy"));
                       
                        if(!(getEditTextFromDate().getText().toString().length() == 0)
                                && !(getEditTextToDate().getText().toString().length() == 0)){
                            if((Long.parseLong(Utils.getMiliSecondsFromGivenDateString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"))) <= (Long.parseLong(Utils.getMiliSecondsFromGivenDateString(getEditTextToDate().getText().toString(), "dd MMM yyyy")))){
                                getTrackerEntryGraph(Utils.getMiliSecondsFromGivenDateString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"), Utils.getMiliSecondsFromGivenDateString(getEditTextToDate().getText().toString(), "dd MMM yyyy"));
                            }else{
                                Utils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date));
                            }
                        }
                    }
                });
            }
        });
        // Uploading cached readings, and opening the sensor list below, both run only when the
        // hosting activity is an IndividualTrackerLogWithGraph. In any other activity these clicks
        // do nothing.
        getBtnSaveData().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof IndividualTrackerLogWithGraph) {
                    ((IndividualTrackerLogWithGraph) activity).addCachedDataToTheServer();
                }
            }
        });
        getBtnReadFromSensors().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof IndividualTrackerLogWithGraph) {
                    ((IndividualTrackerLogWithGraph) activity).openBleSensorListingPage();
                }
            }
        });

        // Each click replaces the listener on IHActions before starting a fetch, so results reach
        // handlers that read this card's current fields.
        getBtniHealthSync().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                IHActions.setListener(new iHealthListener() {
                    @Override
                    public void onSuccess(String message) {
                        // The success message is read as a record count. Text that is not a number
                        // leaves the count at 0.
                        int recoreds = 0;
                        try {
                            recoreds = Integer.parseInt(message.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Update last sync time
                        String lastSyncTime = IHActions.getLastSyncDateAndTime();
                        // The last sync time comes back as a millisecond string. An empty value
                        // hides the label instead of parsing, since Long.parseLong throws on an
                        // empty string.
                        if(!lastSyncTime.trim().isEmpty()) {
                            lastSyncTime = Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(lastSyncTime)), "d MMM yyyy, h:mm a");
                            getTxtiHealthLastSynced().setText(lastSyncTime);
                            getTxtiHealthLastSynced().setVisibility(View.VISIBLE);
                        }else {
                            getTxtiHealthLastSynced().setVisibility(View.GONE);
                        }

                        // Trace of this branch: "-1" or a numeric 0 shows the no-data dialog, and
                        // "12" parses to 12 and shows success. Non-numeric text such as "ok"
                        // counts as 0 and shows no-data, while an empty message fails the first
                        // test and shows success. Only the success branch asks the activity to
                        // refresh the log for TRACKER_ID, and only when it is an
                        // IndividualTrackerLogWithGraph.
                        if (!message.trim().isEmpty() && (message.trim().equalsIgnoreCase("-1") || recoreds == 0)) {
                            // No data found
                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_no_data);
                        } else {
                            // Sync success
                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_success);
                            if(baseActivity instanceof IndividualTrackerLogWithGraph){
                                ((IndividualTrackerLogWithGraph)(baseActivity)).refreshLog(TRACKER_ID);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        //Update error message according to the error
                        int messageCode = R.string.my_devices_sync_dialog_sync_failure;
                        // The generic failure message is the default. Three exact error strings,
                        // compared after trimming and ignoring case, switch to more specific
                        // message resources; any other string keeps the default.
                        if (error.trim().equalsIgnoreCase("-2")) {
                            messageCode = R.string.my_devices_sync_dialog_sync_failure_internet_connection;
                        } else if (error.trim().equalsIgnoreCase("-8")) {
                            messageCode = R.string.my_devices_sync_dialog_sync_failure_internet_timeout_error;
                        } else if (error.trim().equalsIgnoreCase("-101")) {
                            messageCode = R.string.my_devices_sync_dialog_sync_failure_partial_success;
                        }
                        showDialogSync(R.string.my_devices_sync_dialog_title_ihealth, messageCode);
                    }
                });
                // Maps the tracker id to the numeric argument that fetchDatafromiHealth takes. An
                // id outside these five starts no fetch, so the listener set above is never called
                // for that click.
                if (TRACKER_ID.equalsIgnoreCase("3")) {
                    IHActions.fetchDatafromiHealth(1, true);
                } else if (TRACKER_ID.equalsIgnoreCase("1")) {
                    IHActions.fetchDatafromiHealth(3, true);
                } else if (TRACKER_ID.equalsIgnoreCase("15")) {
                    IHActions.fetchDatafromiHealth(4, true);
                } else if (TRACKER_ID.equalsIgnoreCase("43")) {
                    IHActions.fetchDatafromiHealth(8, true);
                } else if (TRACKER_ID.equalsIgnoreCase("2")) {
                    IHActions.fetchDatafromiHealth(2, true);
                }
            }
        });
    }

    /**
     * Builds the same four-text dialog with a title and message from resources; the button
     * callbacks do nothing. Showing is skipped once the activity is destroyed, because the sync
     * callbacks that call this can arrive after the screen has gone, and a dialog cannot be
     * attached to a destroyed activity's window.
     */
    private void showDialogSync(int title, int message) {
        String texts[] = new String[4];
        texts[0] = activity.getResources().getString(title);
        texts[1] = activity.getResources().getString(message);
        texts[2] = "";
        texts[3] = activity.getResources().getString(R.string.my_devices_sync_dialog_ok);

        int colorTextArray[] = new int[4];
        colorTextArray[0] = activity.getResources().getColor(R.color.app_label_color);
        colorTextArray[1] = activity.getResources().getColor(R.color.app_label_color_secondary);
        colorTextArray[2] = activity.getResources().getColor(R.color.app_label_color);
        colorTextArray[3] = activity.getResources().getColor(R.color.app_label_color);
        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, texts, colorTextArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {
            }
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        if(!activity.isDestroyed()) {
            fourViewCustomDialog.show();
        }
    }

    /**
     * Asks the hosting activity to load the graph entries of this tracker
     * for the given date range.
     */
    public void getTrackerEntryGraph(String fromDate, String toDate) {
        ((IndividualTrackerLogWithGraph) activity).getTrackerEntryGraph(TRACKER_ID,fromDate,toDate);
    }

    /**
     * Binding mode passed to setTypeZeroView; only the value 0 makes it bind anything.
     */
    int flag = 0;
    /**
     * Number of day slots on the x axis used by setValue. It starts at 30, and setValue overwrites
     * it with the count of days it builds.
     */
    int MAX_X_VALUE = 30;

    /**
     * Binds the card when flag is 0: it stores the arguments, parses the response, sets the labels
     * and date fields, draws the display for the tracker's graph type and, off the dashboard,
     * attaches the handlers. The order matters because the display and handler methods read the
     * fields set first. Any other flag value is stored and nothing else happens.
     */
    public void setTypeZeroView(final WraperZero wraperZero,
            final IndividualTrackerLogModel individualTrackerLogModel,
            final BaseActivity activity, final String id,final boolean isDashboard,int flag
            ) {
        this.flag = flag;
        if(flag == 0){
            this.wraperZero = wraperZero;
            this.activity = activity;
            this.individualTrackerLogModel = individualTrackerLogModel;
            this.TRACKER_ID = id;
            IHActions = new iHealthActions(activity);
            // These sentinels are replaced by the parser's bounds. They stay in place only when
            // the response has no graph plot entries or the parser throws.
            maxYValue = Float.MIN_VALUE;
            maxYCount = Integer.MIN_VALUE;
            minReadingDate = Long.MAX_VALUE;
            maxReadingDate  = Long.MIN_VALUE;
            Log.v("LOG","30Mar2016 TRACKER_ID " + id);
            Log.v("LOG","30Mar2016 getTrackerName " + individualTrackerLogModel.getTrackerName());
            Log.v("LOG", "30Mar2016 getGraphTitle " + individualTrackerLogModel.getGraphTitle());

            // Calling icon for the Tracker here
            this.isDashboard = isDashboard;
            // The icon comes from the graph title. Both branches set the monitored indicator's
            // visibility, so a value left from an earlier binding is always overwritten.
            wraperZero.getIcnTracker().setImageResource(TrackerUtils.getTrackerIcon(individualTrackerLogModel.getGraphTitle(),activity));
            if(individualTrackerLogModel.isMonitored()) {
                wraperZero.getLytMonitoredTrackersIndicator().setVisibility(View.VISIBLE);
            }else {
                wraperZero.getLytMonitoredTrackersIndicator().setVisibility(View.GONE);
            }

            // The title and the current date, in "dd MMM yyyy", are set whatever the graph type.
            String tracker = Utils.getTracker(activity,individualTrackerLogModel.getGraphTitle());
            wraperZero.getTextViewTitle().setText(tracker);
            wraperZero
                    .getTextViewCurrentDate()
                    .setText(
                            Utils.getDateFromMilliSeconds(
                                    Utils.getCurrentDateInMilis(), "dd MMM yyyy"));

            // Stays null unless the response has "entries". The text and attachment displays treat
            // null as no data and show the empty text.
            JSONArray entries = null;
            try {
                // All response parsing sits in one try. A JSON failure, or an empty graphEntries
                // array that makes getJSONObject(0) throw, skips the rest of this block, so series
                // and entries from later keys are not read and the card is drawn from whatever the
                // fields already hold.
                JSONObject response = new JSONObject(
                        individualTrackerLogModel.getResponse());
                if (Utils.checkHasOrNull(response, "graphEntries")) {
                    trackerType = response.optJSONArray("graphEntries")
                                             .getJSONObject(0)
                                             .optString("trackerType");
                }
                if (Utils.checkHasOrNull(response, "graphPlotEntries")) {
                    JSONArray graphs = response.optJSONArray("graphPlotEntries");

                    // A parser failure is swallowed here, and the series list is left empty so that
                    // no earlier tracker's data is plotted.
                    try {
                        // The graph plot entries pass through Utils.getTracker as text before
                        // MainParser turns them into the series and the bounds copied below.
                        GraphData graphData =
                                new MainParser().parseGraphValus2(Utils.getTracker(activity,graphs.toString()), activity);

                        this.graphValueModelsArray = graphData.getGraphValueModelsArray();
                        this.maxReadingDate = graphData.getMaxReadingDate();
                        this.minReadingDate = graphData.getMinReadingDate();
                        this.maxYCount = graphData.getMaxYCount();
                        this.maxYValue = graphData.getMaxYValue();


                    } catch (Exception e) {
                        e.printStackTrace();
                        this.graphValueModelsArray = new ArrayList<ArrayList<GraphValueModel>>();
                    }

                    if (this.graphValueModelsArray != null) {
                        if (this.graphValueModelsArray.size() == 0) {
                            Log.v("LOG", "05Feb2016 Zero");
                        } else {
                            Log.v("LOG", "05Feb2016 Non Zero");
                        }
                    }
                }

                if (Utils.checkHasOrNull(response, "entries")) {
                    entries = response.optJSONArray("entries");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v(TAG,"24Nov2017 Trackable ID " + individualTrackerLogModel.getTrackableId());
            // With series present, the date fields are filled from the reading bounds only when
            // they are empty, so a range already in the fields is kept when the card is bound
            // again. The last-update label then shows the format string, a space and
            // maxReadingDate, but only when the to-date field exists.
            if (graphValueModelsArray.isEmpty()) {
                getTextViewLastUpdateDate().setVisibility(View.GONE);
            } else {

                if(getEditTextFromDate() != null && getEditTextFromDate().getText().toString().equals("")) {
                    getEditTextFromDate().setText(
                            Utils.getDateFromMilliSeconds("" + minReadingDate,
                                    "dd MMM yyyy"));
                }

                if(getEditTextToDate() != null) {
                    if (getEditTextToDate().getText().toString().equals("")) {
                        getEditTextToDate()
                                .setText(
                                        Utils.getDateFromMilliSeconds(
                                                "" + maxReadingDate, "dd MMM yyyy"));
                    }

                    getTextViewLastUpdateDate().setVisibility(View.VISIBLE);
                    getTextViewLastUpdateDate()
                            .setText(
                                    getLastUpdatedString(individualTrackerLogModel.getTrackableId()) + " "
                                            + Utils.getDateFromMilliSeconds(
                                                    ""
                                                            + maxReadingDate,
                                                    "dd MMM yyyy"));
                }

            }

            // Hidden first; the text, attachment and pie branches show it again when they find no
            // data.
            getEmptyText().setVisibility(View.GONE);

            // The graph type decides which one of the four displays is visible. Each branch sets
            // all four visibilities, so none from an earlier binding survives; the default branch
            // covers every type other than the three named ones.
            int graphType = TrackerUtils.getGraphTypeForTracker(individualTrackerLogModel.getTrackableId());
            switch (graphType){
                case TrackerUtils.TEXT_ONLY_TRACKER: // last reading only
                    wraperZero.getLblLastReading().setVisibility(View.VISIBLE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.GONE);
                    wraperZero.getChartTracker().setVisibility(View.GONE);
                    wraperZero.getPieChartTracker().setVisibility(View.GONE);
                    setLastUpdatedEntry(individualTrackerLogModel.getTrackableId(), entries);
                    break;

                case TrackerUtils.ATTACHMENT_ONLY_TRACKER: // attachments
                    wraperZero.getLblLastReading().setVisibility(View.GONE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.VISIBLE);
                    wraperZero.getChartTracker().setVisibility(View.GONE);
                    wraperZero.getPieChartTracker().setVisibility(View.GONE);
                    setAttachments(individualTrackerLogModel.getTrackableId(), entries);
                    break;

                case TrackerUtils.PIE_CHART_TRACKER: // pie chart

                    wraperZero.getLblLastReading().setVisibility(View.GONE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.GONE);
                    wraperZero.getChartTracker().setVisibility(View.GONE);
                    wraperZero.getPieChartTracker().setVisibility(View.VISIBLE);
                    setPieChart();
                    break;

                default:
                    wraperZero.getLblLastReading().setVisibility(View.GONE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.GONE);
                    wraperZero.getChartTracker().setVisibility(View.VISIBLE);
                    wraperZero.getPieChartTracker().setVisibility(View.GONE);
                    setLineChart(individualTrackerLogModel.getTrackableId());
            }

            // Dashboard cards are display-only and get no handlers.
            if(!isDashboard)
                setAction(activity);

        }
    }

    /**
     * Shows the attachments of the first entry only. Its recordedDateTimezone, when not blank,
     * becomes the last-update text, and each attachment's id, title and link become an Attachments
     * item in the horizontal list. A null or empty entries array hides the list and shows the
     * empty text.
     */
    private void setAttachments(String trackerId, JSONArray entries){

        if(entries != null && entries.length() > 0) {
            JSONObject graphPlotEntriesJSONObject = entries.optJSONObject(0);
            // When Utils.checkHasOrNull rejects the key, the label keeps what setTypeZeroView gave
            // it; a present but blank value hides it.
            if (Utils.checkHasOrNull(graphPlotEntriesJSONObject, "recordedDateTimezone")) {
                if(!graphPlotEntriesJSONObject.optString("recordedDateTimezone").trim().isEmpty()) {
                    getTextViewLastUpdateDate()
                            .setText(
                                    getLastUpdatedString(trackerId) + " "
                                            + graphPlotEntriesJSONObject.optString("recordedDateTimezone"));
                    getTextViewLastUpdateDate().setVisibility(View.VISIBLE);
                }else {
                    getTextViewLastUpdateDate().setVisibility(View.GONE);
                }
            }

            ArrayList<Attachments> attachmentses = new ArrayList<Attachments>();
            // A missing "attachments" array gives null, and the adapter is then built over an
            // empty list.
            JSONArray attachmentsJSONArray = graphPlotEntriesJSONObject.optJSONArray("attachments");
            graphPlotEntriesJSONObject.optString("id");

            if (attachmentsJSONArray != null) {
                for (int i = 0; i < attachmentsJSONArray.length(); i++) {
                    JSONObject attachmentObj = attachmentsJSONArray.optJSONObject(i);
                    Attachments attachments = new Attachments();
                    attachments.setId(attachmentObj.optString("id"));
                    attachments.setTitle(attachmentObj.optString("title"));
                    // The model's data is overwritten on each pass. After the loop it holds the
                    // last attachment's title, or stays unchanged when there are no attachments.
                    individualTrackerLogModel.setData(attachments.getTitle());
                    attachments.setUrl(attachmentObj.optString("link"));
                    attachmentses.add(attachments);
                }
            }

            FileAttachmentsAdapter fileAttachmentsAdapter = new FileAttachmentsAdapter(activity, getHorizontalImageListView(), attachmentses);
            getHorizontalImageListView().setAdapter(fileAttachmentsAdapter);
        }else{
            getHorizontalImageListView().setVisibility(View.GONE);
            getEmptyText().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a one-line summary of the first entry. The last-update rule is the same as in
     * setAttachments; the reading text is built by TrackerUtils from the entry's "data" object for
     * this trackable id. With no entries, the reading and date are hidden and the empty text is
     * shown.
     */
    private void setLastUpdatedEntry(String trackerId, JSONArray entries){

        if(entries != null && entries.length() > 0) {
            JSONObject graphPlotEntriesJSONObject = entries.optJSONObject(0);
            if (Utils.checkHasOrNull(graphPlotEntriesJSONObject, "recordedDateTimezone")) {
                if(!graphPlotEntriesJSONObject.optString("recordedDateTimezone").trim().isEmpty()) {
                    getTextViewLastUpdateDate()
                            .setText(
                                    getLastUpdatedString(trackerId) + " "
                                            + graphPlotEntriesJSONObject.optString("recordedDateTimezone"));
                    getTextViewLastUpdateDate().setVisibility(View.VISIBLE);
                }else {
                    getTextViewLastUpdateDate().setVisibility(View.GONE);
                }
            }

            getLblLastReading().setText(TrackerUtils.getMainTextForTrackableId(trackerId, graphPlotEntriesJSONObject.optJSONObject("data"),activity));
        }else{
            getLblLastReading().setVisibility(View.GONE);
            getTextViewLastUpdateDate().setVisibility(View.GONE);
            getEmptyText().setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty series list shows the empty text in place of the pie; otherwise plotPieChart draws
     * it.
     */
    private void setPieChart(){
        if (graphValueModelsArray.isEmpty()) {
            getEmptyText().setVisibility(View.VISIBLE);
            wraperZero.getPieChartTracker().setVisibility(View.GONE);
        }else{
            plotPieChart();
        }
    }

    /**
     * Sets up the pie's look, fills it through plotPieChat, animates it and places the legend.
     * Plotting runs in its own try, so a failure there is logged and the chart still gets its
     * animation and legend settings.
     */
    private void plotPieChart() {

        PieChart mChart = wraperZero.getPieChartTracker();

        mChart.setUsePercentValues(true);

        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        // A friction coefficient close to 1 keeps the pie turning for a while after a fling. The
        // hole of 58 and the transparent circle of 51 are percentages of the pie radius.
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.TRANSPARENT);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(51f);
        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);

        mChart.setOnChartValueSelectedListener(this);

        mChart.setCenterText("");


        try{
            plotPieChat(mChart, graphValueModelsArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The slices grow in along the y direction over 1500 ms with an ease-in-out curve.
        mChart.animateY(1500, Easing.EaseInOutQuad);


        // The extra offset on the right leaves room for the vertical legend placed at the top
        // right.
        mChart.setExtraRightOffset(40.f);
        Legend l = mChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    /**
     * Counts each reading as a vote for its model id and draws one slice per distinct id, sized by
     * its share in percent. Example: ids A, A, B across all series give a total of 3, so A gets
     * 2/3*100 = 66.67 and B gets 33.33, shown as "66.7 %" and "33.3 %". If every inner list is
     * empty, the map stays empty and no slices are added.
     */
    private void plotPieChat(PieChart mChart, ArrayList<ArrayList<GraphValueModel>> graphValueModels){
        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // count how often each value occurs
        Map<String, Integer> map = new HashMap<String, Integer>();
        int total = 0;
        for(ArrayList<GraphValueModel> modelList : graphValueModels){
            for(GraphValueModel graphValueModel : modelList){
                String key = graphValueModel.getId();
                if(map.containsKey(key)){
                    int tempValue = map.get(key);
                    tempValue++;
                    map.put(key, tempValue);
                }else{
                    map.put(key, 1);
                }
                total++;
            }
        }

        // Keys come out in HashMap order, not input order. Colours are appended in the same loop,
        // so each colour still lines up with its slice.
        for(String key : map.keySet()){
            float percentage = ((float)map.get(key)/(float)total)*100;
            pieEntries.add(new PieEntry(percentage, key));
            xVals.add(key);
            int colorPosition = activity.getResources().getColor(R.color.common_tracker);

            // The first six items of the mood legend array, compared ignoring case, each pick a
            // fixed colour; any other key uses the common tracker colour. The array is read again
            // for every key and has to hold at least six items.
            String moodTrackerLegends [] = activity.getResources().getStringArray(R.array.mood_tracker_tracker_graph_legends);
            if(key.equalsIgnoreCase(moodTrackerLegends [0])){
                colors.add(activity.getResources().getColor(R.color.Depressed));
            }else if(key.equalsIgnoreCase(moodTrackerLegends [1])){
                colors.add(activity.getResources().getColor(R.color.Sad));
            }else if(key.equalsIgnoreCase(moodTrackerLegends [2])){
                colors.add(activity.getResources().getColor(R.color.Unhappy));
            }else if(key.equalsIgnoreCase(moodTrackerLegends [3])){
                colors.add(activity.getResources().getColor(R.color.Fine));
            }else if(key.equalsIgnoreCase(moodTrackerLegends [4])){
                colors.add(activity.getResources().getColor(R.color.Happy));
            }else if(key.equalsIgnoreCase(moodTrackerLegends [5])){
                colors.add(activity.getResources().getColor(R.color.Excellent));
            }else{
                colors.add(colorPosition);
            }
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        // The pattern "###,###,##0.0" keeps one decimal and groups thousands, then a space and "%"
        // are appended.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat  df = new DecimalFormat("###,###,##0.0");
                return df.format((value)) + " %";
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Slice labels are off, so the keys appear only in the legend.
        mChart.setDrawSliceText(false);

        mChart.invalidate();
    }

    /**
     * Styles the line chart, then plots the series. The whole body is in one try, so a failure
     * anywhere is logged and the chart keeps whatever setup was already applied.
     */
    private void setLineChart(String trackableId){
        
        try {
            LineChart lineChart = wraperZero.getChartTracker();
            lineChart.setDrawGridBackground(false);

            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);

            lineChart.setTouchEnabled(true);

            // enable scaling and dragging
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);

            // if disabled, scaling can be done on x- and
            // y-axis separately
            lineChart.setPinchZoom(false);

            // The x animation runs 2500 ms with ease-in-out. The no-data text appears whenever the
            // chart has no data, as after populateLineChartWithEmptyData.
            lineChart.animateX(2500, Easing.EaseInOutQuart);

            lineChart.setNoDataText(activity.getString(R.string.empty_graph));

            lineChart.setOnChartGestureListener(this);
            lineChart.setOnChartValueSelectedListener(this);
            lineChart.setDrawGridBackground(false);
            lineChart.setGridBackgroundColor(Color
                    .parseColor("#ffffff"));
            
            // Only the bottom x axis and the left y axis are shown. The left axis draws horizontal
            // grid lines and the right axis is disabled.
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            xAxis.setTextColor(Color.parseColor("#818181"));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);

            YAxis yAxisleft = lineChart.getAxisLeft();
            yAxisleft.setAxisLineColor(Color.parseColor("#a1a1a1"));
            yAxisleft.setGridColor(Color.parseColor("#b0b0b0"));
            yAxisleft.setTextColor(Color.parseColor("#818181"));
            yAxisleft.setDrawGridLines(true);

            YAxis yAxisRight = lineChart.getAxisRight();
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setDrawAxisLine(false);
            yAxisRight.setEnabled(false);

            lineChart.setExtraBottomOffset(5f);
            
            Legend legend = lineChart.getLegend();
            legend.setWordWrapEnabled(true);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setEnabled(true);
            
            // Draws the series held in the field; the trackable id decides the top of the y axis.
            plotLineChart(trackableId,lineChart, graphValueModelsArray);

            lineChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the series or clears the chart. An empty list, or any exception while drawing, ends
     * with an empty chart, so the no-data text shows instead of partial data.
     */
    public void plotLineChart(String trackableId,LineChart mChart, ArrayList<ArrayList<GraphValueModel>> graphValueModels){
        Log.v("LOG","19Feb2016  plotLineChart");
        try {
            if(!graphValueModels.isEmpty()){
                populateLineChartWithData(trackableId,mChart,graphValueModels);
            } else {
                populateLineChartWithEmptyData(mChart);
            }
        } catch (Exception e) {
            e.printStackTrace();
            populateLineChartWithEmptyData(mChart);
        }
    }

    /**
     * Draws one line per series on an x axis counted in days. The range runs from a day before the
     * earliest reading to a day after the latest, with one "dd-MMM-yyyy" label per day. A point's
     * x is its day's label index plus the time of day as a fraction from Utils, so readings on the
     * same day spread across that day. The y axis runs from 0 to getMaxYValue.
     */
    private void populateLineChartWithData(String trackerId,LineChart mChart,ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray) {
        long xAxisStartDate = minReadingDate - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        long xAxisEndDate = maxReadingDate + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        List<String> labels = new ArrayList<>();
        List<Entry> entries;
        List<ILineDataSet> lineData = new ArrayList<>();
        Date lastDate;
        Calendar calendar;
        long difference;
        float maxValue;


        // Whole days between the padded ends; readings that all fall on one day give 2.
        difference =  TimeUnit.DAYS.convert((xAxisEndDate - xAxisStartDate), TimeUnit.MILLISECONDS);

        Log.d(TAG,"Maximum number of line data " + maxYCount);

        // widen the x axis so that every reading gets room
        if(maxYCount > difference){

            // When some series has more readings than there are days, the surplus is split across
            // both ends. Example: maxYCount 7 and difference 2 give a surplus of 5, halved by
            // integer division to 2 days on each side. Because 5 is odd, one more day goes to the
            // end, so the range grows to 2 + 5 = 7 days.
            long extraValue =  TimeUnit.MILLISECONDS.convert( (maxYCount - difference)/2, TimeUnit.DAYS);
            xAxisStartDate = xAxisStartDate - extraValue;
            xAxisEndDate = xAxisEndDate + extraValue;
            if((maxYCount - difference) % 2 != 0){
                xAxisEndDate = xAxisEndDate + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
            }
        }

        Log.d(TAG,"X axis min " + Utils.getDateFromMilliSeconds("" + xAxisStartDate,
                "dd MMM yyyy"));
        Log.d(TAG,"X axis max " + Utils.getDateFromMilliSeconds("" + xAxisEndDate,
                "dd MMM yyyy"));

        // Labels run from the start day to the end day inclusive, because the loop adds a day
        // while the calendar is still before the end. Example: a 2-day range yields labels for
        // start, start + 1 and start + 2, 3 in all.
        lastDate = Utils.getDateFromMili((xAxisEndDate));
        calendar = Calendar.getInstance();
        calendar.setTime((Utils.getDateFromMili(xAxisStartDate)));
        labels.add((Utils.convertDateObjectToDateString(calendar.getTime(),
                "dd-MMM-yyyy")));


        while(calendar.getTime().before(lastDate)){
            calendar.add(Calendar.DATE,1);
            labels.add((Utils.convertDateObjectToDateString(calendar.getTime(),
                    "dd-MMM-yyyy")));
        }

        Log.d(TAG,"Number of x points " + labels.size());

        try {
            // resetTracking and the y maximum each sit in their own try, so a failure in one does
            // not stop the plot.
            mChart.resetTracking();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            YAxis leftAxis = mChart.getAxisLeft();
            // The top of the y axis depends on the trackable id, with a fixed top for some ids and
            // the largest reading plus 40 percent for the rest.
            maxValue = getMaxYValue(trackerId, maxYValue);
            Log.d(TAG,"Y axis, max value " + maxValue);
            leftAxis.setAxisMaxValue(maxValue);
        }catch (Exception e){
            e.printStackTrace();
        }

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        GraphValueModel graphValueModel;
        LineDataSet lineDataSet;
        for(ArrayList<GraphValueModel> graphValueModels : graphValueModelsArray){
            entries = new ArrayList<>();
            List<String> xVals = new ArrayList<String>();
            for(int i=0;i< graphValueModels.size();i++){
                graphValueModel = graphValueModels.get(i);
                // "###" readings, and readings whose value or date fail to parse, are left out of
                // the series instead of ending it.
                if(graphValueModel.getReading().equalsIgnoreCase("###")){
                    continue;
                }
                try {
                    // The "hh:mm a" time is stored as the entry's data. A day missing from the
                    // labels makes indexOf return -1, which puts the point left of the axis
                    // minimum of 0.
                    String value = Utils.getGraphDate(graphValueModel.getGraphDateTime(), "hh:mm a");
                    entries.add(new Entry((labels.indexOf(Utils.getGraphDate(graphValueModel.getGraphDateTime(),
                            "dd-MMM-yyyy")) + Utils.getXAxisTimeToPercentForGraph(graphValueModel.getGraphDateTime()))
                            , Float.parseFloat(graphValueModel.getReading())
                            , value));

                }catch (Exception e){
                    continue;
                }
            }

            // The line name and colour come from the series' first model through
            // Utils.setColorTracker, so series with the same name get the same colour. An empty
            // inner list makes get(0) throw, which plotLineChart catches by clearing the chart.
            lineDataSet = new LineDataSet(entries, graphValueModels.get(0).getTrackerEntryNamel());
            lineDataSet.setLineWidth(0.9f);
            lineDataSet.setCircleSize(3.0f);
            lineDataSet.setDrawCircleHole(false);

            int colorPosition = Utils.setColorTracker(graphValueModels.get(0).getTrackerEntryNamel().toString(), activity);
            lineDataSet.setColor(colorPosition);
            lineDataSet.setCircleColor(colorPosition);
            lineData.add(lineDataSet);
        }

        // The x axis spans 0 to the label count, with three labels whose text
        // XAxisDateValueFormatter looks up in the day labels.
        mChart.getXAxis().setAxisMinimum(0);
        mChart.getXAxis().setAvoidFirstLastClipping(false);
        mChart.getXAxis().setValueFormatter(new XAxisDateValueFormatter(labels, mChart));
        mChart.getXAxis().setLabelCount(3);
        mChart.getXAxis().setAxisMaximum(labels.size());
        mChart.getXAxis().setGranularityEnabled(true);
        // one minute, as a fraction of a day
        mChart.getXAxis().setGranularity(0.00069444444444444444444444444444f);

        mChart.getAxisLeft().setAxisMinimum(0);

        // The marker is given the same day labels as the x axis.
        MyMarkerView markerView = new MyMarkerView(activity,R.layout.custom_marker_view,labels);

        // set the marker to the chart
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);


        try{
            LineData data = new LineData(lineData);
            // Values are not printed beside the points.
            data.setDrawValues(false);
            mChart.setData(data);

            mChart.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Top of the y axis. The listed trackable ids use a fixed top of 7. Any other id uses 15 when
     * the value is 0, and otherwise the value plus 40 percent, so a largest reading of 50 gives 50
     * * 0.4 + 50 = 70.
     */
    private float getMaxYValue(String trackableId, float value){
        float returnValue = value;

        switch (trackableId) {
            case "56":
                returnValue = 7.0f;
                break;
            case "57":
                returnValue = 7.0f;
                break;

            case "58":
                returnValue = 7.0f;
                break;
            case "61":
                returnValue = 7.0f;
                break;
            case "65":
                returnValue = 7.0f;
                break;
            case "62":
                returnValue = 7.0f;
                break;
            case "63":
                returnValue = 7.0f;
                break;
            case "69":
                returnValue = 7.0f;
                break;
            case "60":
                returnValue = 7.0f;
                break;
            case "68":
                returnValue = 7.0f;
                break;
            case "67":
                returnValue = 7.0f;
                break;
            case "66":
                returnValue = 7.0f;
                break;
            default:
                if(value == 0){
                    returnValue = 15.0f;
                } else {
                    returnValue = (float) (value * 0.4) + value;
                }
                break;
        }
        return returnValue;
    }

    /**
     * Returns the same format string for every id; the id is not read.
     */
    private String getLastUpdatedString(String trackableId){
        return activity.getString(R.string.graph_last_updated_date_time_format);
    }

    /**
     * Removes the data and drawing state, then redraws so that the no-data text set in
     * setLineChart appears.
     */
    private void populateLineChartWithEmptyData(LineChart mChart) {
        mChart.clearValues();
        mChart.clear();
        mChart.invalidate();
    }


    public static Date addDays(Date date, int days)
    {
        // Shifts a date by whole days through Calendar, which carries over month and year ends;
        // the Date passed in is not changed.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
        return cal.getTime();
    }

    public RipplesButton getBtnReadFromSensors() {
        return btnReadFromSensors;
    }

    public void setBtnReadFromSensors(RipplesButton btnReadFromSensors) {
        this.btnReadFromSensors = btnReadFromSensors;
    }

    public RelativeLayout getGoogleFitInfo() {
        return googleFitInfo;
    }

    public void setGoogleFitInfo(RelativeLayout googleFitInfo) {
        this.googleFitInfo = googleFitInfo;
    }

    public TextView getTxtihealthDesc() {
        return txtihealthDesc;
    }

    public void setTxtihealthDesc(TextView txtihealthDesc) {
        this.txtihealthDesc = txtihealthDesc;
    }

    public SmallTextView getTxtiHealthLastSyncedText() {
        return txtiHealthLastSyncedText;
    }

    public void setTxtiHealthLastSyncedText(SmallTextView txtiHealthLastSyncedText) {
        this.txtiHealthLastSyncedText = txtiHealthLastSyncedText;
    }

    public SmallTextView getTxtiHealthLastSynced() {
        return txtiHealthLastSynced;
    }

    public void setTxtiHealthLastSynced(SmallTextView txtiHealthLastSynced) {
        this.txtiHealthLastSynced = txtiHealthLastSynced;
    }

    public RelativeLayout getiHealthInfo() {
        return iHealthInfo;
    }

    public void setiHealthInfo(RelativeLayout iHealthInfo) {
        this.iHealthInfo = iHealthInfo;
    }

    public RipplesButton getBtniHealthSync() {
        return btniHealthSync;
    }

    public void setBtniHealthSync(RipplesButton btniHealthSync) {
        this.btniHealthSync = btniHealthSync;
    }

    public PieChart getPieChartTracker() {
        return pieChartTracker;
    }

    public void setPieChartTracker(PieChart pieChartTracker) {
        this.pieChartTracker = pieChartTracker;
    }

    public MediumTextView getTrackerUpdateText() {
        return trackerUpdateText;
    }

    public void setTrackerUpdateText(MediumTextView trackerUpdateText) {
        this.trackerUpdateText = trackerUpdateText;
    }

    public RelativeLayout getSwitchBase() {
        return switchBase;
    }

    public void setSwitchBase(RelativeLayout switchBase) {
        this.switchBase = switchBase;
    }

    public RelativeLayout getDateSelectBase() {
        return dateSelectBase;
    }

    public void setDateSelectBase(RelativeLayout dateSelectBase) {
        this.dateSelectBase = dateSelectBase;
    }

    public SmallTextView getTextViewLastUpdateDate() {
        return textViewLastUpdateDate;
    }

    public void setTextViewLastUpdateDate(
            SmallTextView textViewLastUpdateDate) {
        this.textViewLastUpdateDate = textViewLastUpdateDate;
    }

    public SmallTextView getTextViewCurrentDate() {
        return textViewCurrentDate;
    }

    public void setTextViewCurrentDate(SmallTextView textViewCurrentDate) {
        this.textViewCurrentDate = textViewCurrentDate;
    }

    public MediumTextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public View getLytMonitoredTrackersIndicator() {
        return lytMonitoredTrackersIndicator;
    }

    public RelativeLayout getTimeTopLayoutFromDate() {
        return timeTopLayoutFromDate;
    }

    public void setTimeTopLayoutFromDate(
            RelativeLayout timeTopLayoutFromDate) {
        this.timeTopLayoutFromDate = timeTopLayoutFromDate;
    }

    public FloatingEditText getEditTextFromDate() {
        return editTextFromDate;
    }

    public void setEditTextFromDate(FloatingEditText editTextFromDate) {
        this.editTextFromDate = editTextFromDate;
    }

    public FloatingEditText getEditTextToDate() {
        return editTextToDate;
    }

    public void setEditTextToDate(FloatingEditText editTextToDate) {
        this.editTextToDate = editTextToDate;
    }

    public RelativeLayout getTimeTopLayoutToDate() {
        return timeTopLayoutToDate;
    }

    public void setTimeTopLayoutToDate(RelativeLayout timeTopLayoutToDate) {
        this.timeTopLayoutToDate = timeTopLayoutToDate;
    }

    public Switch getSwitchShowInDBrd() {
        return switchShowInDBrd;
    }

    public void setSwitchShowInDBrd(Switch switchShowInDBrd) {
        this.switchShowInDBrd = switchShowInDBrd;
    }

    public RipplesButton getBtnSaveData() {
        return btnSaveData;
    }

    public void setBtnSaveData(RipplesButton btnSaveData) {
        this.btnSaveData = btnSaveData;
    }

    public RelativeLayout getUnSavedDataInfo() {
        return unSavedDataInfo;
    }

    public void setUnSavedDataInfo(RelativeLayout unSavedDataInfo) {
        this.unSavedDataInfo = unSavedDataInfo;
    }

    public SmallTextView getTxtSensorLastSynced() {
        return txtSensorLastSynced;
    }

    public void setTxtSensorLastSynced(SmallTextView txtSensorLastSynced) {
        this.txtSensorLastSynced = txtSensorLastSynced;
    }

    public SmallTextView getTxtSensorLastSyncedText() {
        return txtSensorLastSyncedText;
    }

    public void setTxtSensorLastSyncedText(SmallTextView txtSensorLastSyncedText) {
        this.txtSensorLastSyncedText = txtSensorLastSyncedText;
    }

    public LineChart getChartTracker() {
        return chartTracker;
    }

    public void setChartTracker(LineChart chartTracker) {
        this.chartTracker = chartTracker;
    }

    /**
     * Gesture start and end are ignored; the other gesture callbacks below only log.
     */
    @Override
    public void onChartGestureStart(MotionEvent me,
            ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me,
            ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2,
            float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: "
                + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    /**
     * Selecting a point triggers nothing in this class.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    public ImageView getIcnTracker() {
        return icnTracker;
    }

    public TextViewBase getLblLastReading() {
        return lblLastReading;
    }

    public TextViewBase getEmptyText() {
        return emptyText;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }
    /**
     * Plots by recorded date, with one x slot per calendar day. The slots start at the first
     * reading of the first series and end (longest series length + 10) days after that series'
     * last reading; a point's x is the slot whose "dd-MMM-yyyy" matches its recorded date. It also
     * fills the date fields and the last-update label. Any exception, including an empty first
     * series, falls to the catch at the end, which draws an empty chart from today over the next
     * ten days.
     */
    public void setValue(LineChart mChart, ArrayList<ArrayList<GraphValueModel>> graphValueModels){
        Log.v("LOG","19Feb2016  setValue");
        try {
            Date fromDate = new Date(graphValueModels.get(0).get(0)
                    .getRecordedDate().longValue());
            Date toDate = new Date(graphValueModels
                    .get(0).get(graphValueModels.get(0).size() - 1)
                    .getRecordedDate().longValue());
            Log.v("LOG",
                    "19Feb2016  From date "
                            + graphValueModels.get(0).get(0)
                                    .getRecordedDate());
            Log.v("LOG",
                    "19Feb2016  From date "
                            + graphValueModels
                                    .get(0)
                                    .get(graphValueModels.get(0).size() - 1)
                                    .getRecordedDate());
            Log.v("LOG",
                    "19Feb2016  DiffDate "
                            + (int) ((toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24)));
            // max ends as the size of the longest series.
            int max = 0;
            for (int i = 0; i < graphValueModels.size(); i++) {
                for (int j = 0; j < graphValueModels.get(i).size(); j++) {
                    if (graphValueModels.get(i).size() > max) {
                        max = graphValueModels.get(i).size();
                    }
                }
            }
            // Example: a longest series of 4 readings puts lastDate 14 days after the first
            // series' last reading.
            Date lastDate = addDays(toDate, max + 10);

            // The date fields are filled only when empty, as in setTypeZeroView; the last-update
            // label is set whenever the to-date field exists.
            if(getEditTextFromDate() != null && getEditTextFromDate().getText().toString().equals("")) {
                getEditTextFromDate().setText(
                        Utils.getDateFromMilliSeconds(""
                                + graphValueModels.get(0).get(0)
                                        .getRecordedDate(), "dd MMM yyyy"));
            }
            if(getEditTextToDate() != null) {
                if(getEditTextToDate().getText().toString().equals("")) {
                    getEditTextToDate().setText(
                            Utils.getDateFromMilliSeconds(
                                    ""
                                            + graphValueModels.get(0)
                                                    .get(graphValueModels.get(0).size() - 1)
                                                    .getRecordedDate(), "dd MMM yyyy"));
                }
                getTextViewLastUpdateDate().setText(
                        getLastUpdatedString("") +
                                Utils.getDateFromMilliSeconds(
                                        ""
                                                + graphValueModels.get(0)
                                                        .get(graphValueModels.get(0).size() - 1)
                                                        .getRecordedDate(), "dd MMM yyyy"));
            }
            ArrayList<Date> dates = new ArrayList<Date>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fromDate);
            // Adding startDiffrence - 1, that is 0, days leaves the first slot on fromDate.
            int startDiffrence = 1;
            calendar.add(Calendar.DATE, startDiffrence - 1);
            dates.add(calendar.getTime());


            while(calendar.getTime().before(lastDate)){
                calendar.add(Calendar.DATE,1);
                dates.add(calendar.getTime());
            }
            // MAX_X_VALUE becomes the slot count, which bounds the label loop below.
            MAX_X_VALUE = dates.size();
            Log.v("LOG","17Nov2015 MAX VALUE " + MAX_X_VALUE);

            int counterColorCount = 12;
            int[] colours = new int[counterColorCount];
            colours[0] = ColorTemplate.JOYFUL_COLORS[0];
            colours[1] = ColorTemplate.JOYFUL_COLORS[1];
            colours[2] = ColorTemplate.JOYFUL_COLORS[2];
            colours[3] = ColorTemplate.JOYFUL_COLORS[3];
            colours[4] = ColorTemplate.JOYFUL_COLORS[4];
            colours[5] = ColorTemplate.JOYFUL_COLORS[5];
            colours[6] = ColorTemplate.JOYFUL_COLORS[6];
            colours[7] = ColorTemplate.JOYFUL_COLORS[7];
            colours[8] = ColorTemplate.JOYFUL_COLORS[8];
            colours[9] = ColorTemplate.JOYFUL_COLORS[9];
            colours[10] = ColorTemplate.JOYFUL_COLORS[10];
            colours[11] = ColorTemplate.JOYFUL_COLORS[11];

            try {
                mChart.resetTracking();

            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 0; i < MAX_X_VALUE; i++) {

                xVals.add(Utils.convertDateObjectToDateString(
                        dates.get(i), "dd-MMM-yyyy"));
            }
            ArrayList<ILineDataSet> dataSets = null;
            ArrayList<Entry> seriesEntries = null;
            Entry readingEntry = null;
            dataSets = new ArrayList<ILineDataSet>();

            // Starts at 1, so the axis top is at least 1.4. Readings that fail to parse count
            // toward neither the maximum nor the points. The top is the maximum plus 40 percent: a
            // largest reading of 20 gives 28.
            float yAxisMaxValue = 1;
            
            for (int i = 0; i < graphValueModels.size(); i++) {
                seriesEntries = new ArrayList<Entry>();
                for (int j = 0; j < graphValueModels.get(i).size(); j++) {
                    if(graphValueModels.get(i).get(j).getReading().equalsIgnoreCase("###")){
                        continue;
                    }
                    try {
                        if (Float.parseFloat(graphValueModels.get(i).get(j)
                                .getReading()) > yAxisMaxValue) {
                            yAxisMaxValue = Float.parseFloat(graphValueModels
                                    .get(i).get(j).getReading());
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    // xVals.indexOf gives -1 for a recorded date outside the slots.
                    readingEntry = new Entry(xVals.indexOf(Utils
                            .getDateFromMilliSeconds(""
                                    + graphValueModels.get(i).get(j)
                                            .getRecordedDate(), "dd-MMM-yyyy")), Float.parseFloat(graphValueModels.get(i)
                            .get(j).getReading()));
                    Log.v("LOG","16Feb2015 Reading " + graphValueModels.get(i).get(j).getReading() + " -- Date -- " + Utils
                            .getDateFromMilliSeconds(""
                                    + graphValueModels.get(i).get(j)
                                    .getRecordedDate(), "dd-MMM-yyyy"));
                    seriesEntries.add(readingEntry);
                }
                LineDataSet seriesDataSet = new LineDataSet(seriesEntries,
                        graphValueModels.get(i).get(0).getTrackerEntryNamel());
                seriesDataSet.setLineWidth(0.9f);
                seriesDataSet.setCircleSize(3.0f);
                seriesDataSet.setColor(colours[i]); // Set line color here
                seriesDataSet.setCircleColor(colours[i]); // Set point color here
                dataSets.add(seriesDataSet);
            }

            // When there are more series than day labels, the last day label is repeated to pad
            // xVals.
            if (xVals.size() < dataSets.size()) {
                for (int j = 0; j <= (dataSets.size() - xVals.size()) + 1; j++) {
                    xVals.add(Utils.convertDateObjectToDateString(
                            dates.get(MAX_X_VALUE - 1), "dd-MMM-yyyy"));
                }
            }

            try {
                YAxis leftAxis = mChart.getAxisLeft();
                leftAxis.setAxisMaxValue((float) (yAxisMaxValue + 0.4 * yAxisMaxValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("LOG","01Feb2015  xVals " + xVals.size());
            Log.v("LOG","01Feb2015  dataSets " + dataSets.size());
            try {
                LineData data = new LineData(dataSets);
                data.setDrawValues(false);
                mChart.setData(data);
                mChart.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Fallback for any failure above: today to ten days later gives 11 day slots, since
            // the loop includes both ends, then one empty unnamed series and a y top of 100 are
            // drawn. Only a NumberFormatException inside this fallback is caught.
            e.printStackTrace();

            Date fromDate;
            try {
                fromDate = Utils.getDateFromMili(Long.parseLong(Utils
                        .getCurrentDateInMilis()));
                Date lastDate = addDays(Utils.getDateFromMili(Long
                        .parseLong(Utils.getCurrentDateInMilis())), 10);
                ArrayList<Date> dates = new ArrayList<Date>();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(fromDate);
                int startDiffrence = 1;
                calendar.add(Calendar.DATE, startDiffrence - 1);
                dates.add(calendar.getTime());

                while(calendar.getTime().before(lastDate)){
                    calendar.add(Calendar.DATE,1);
                    dates.add(calendar.getTime());
                }

                MAX_X_VALUE = dates.size();
                mChart.resetTracking();

                int counterColorCount = 3;
                int[] colours = new int[counterColorCount];
                colours[0] = ColorTemplate.VORDIPLOM_COLORS[0];
                colours[1] = ColorTemplate.VORDIPLOM_COLORS[1];
                colours[2] = ColorTemplate.VORDIPLOM_COLORS[2];

                ArrayList<String> xVals = new ArrayList<String>();
                for (int i = 0; i < MAX_X_VALUE; i++) {

                    xVals.add(Utils.convertDateObjectToDateString(
                            dates.get(i), "dd-MMM-yyyy"));
                }
                ArrayList<ILineDataSet> dataSets = null;
                ArrayList<Entry> seriesEntries = null;
                dataSets = new ArrayList<ILineDataSet>();
                seriesEntries = new ArrayList<Entry>();

                LineDataSet seriesDataSet = new LineDataSet(seriesEntries, "");
                seriesDataSet.setLineWidth(0.9f);
                seriesDataSet.setCircleSize(3.0f);
                seriesDataSet.setColor(colours[0]); // Set line color here
                seriesDataSet.setCircleColor(colours[0]); // Set point color here
                dataSets.add(seriesDataSet);
                mChart.getAxisLeft().setAxisMaxValue(100);
                LineData data = new LineData(dataSets);
                mChart.setData(data);
                mChart.invalidate();
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        }
    }
}
