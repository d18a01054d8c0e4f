/*
 * Shows one tracker entry as the first row of a vertical list, followed by rows for the monitoring
 * packages it falls under and for its change history. onCreate builds the action bar, then the
 * list and its adapter, then reads the launch extras. A passed entry model is drawn at once; that
 * model or a notification model then starts a server fetch keyed by entry id and package id. Only
 * the live response is parsed: it rebuilds the entry row, appends package, header and history
 * rows, and refreshes the list. The edit icon opens an editor for a result, and an accepted edit
 * feeds the returned extras back through the same extras handling.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEight;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEighteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFive;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFour;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperNine;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperOne;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeven;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeventeen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSix;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSixteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WrapperNinteen;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.TrackerLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the entry shown, the row list shared with the adapter, and the tracker id, type and
 * attachment flag. These are filled from the intent and then overwritten by the server response,
 * and the editor and this screen's result both read them.
 */
public class TrackerDetailViewWithHistory extends BaseActivity {
    CustomActionBar actionBar;
    VerticalListView listView;
    /**
     * This list object is handed to the adapter once, in init. Later clear and add calls reach the
     * screen only after listView.notifyDataSetChanged.
     */
    ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    IndividualTrackerLogAdapter individualTrackerLogAdapter;
    /**
     * The entry currently shown. It is set from the MODEL extra or from a parsed response, sent to
     * the editor, and returned as this screen's result. The row objects built in parseResponse are
     * locals that shadow this field; they never change it.
     */
    IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Progress view taken from the action bar. It is registered with the base activity, and
     * getLogDetails passes it to each fetch.
     */
    View progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getExtras writes the title into actionBar and setData refreshes listView.
        // The action bar and the list must both exist before the extras are read.
        setUpActionBar();
        init();
        getExtras(getIntent());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets two cached entry values, stored under the keys PAGE_ID and TRACKER_VALUE, on
        // every resume. That includes coming back from the editor.
        AppPreference.setSingleFieldTrackerEntryTextCache("",TrackerDetailViewWithHistory.this, "PAGE_ID");
        AppPreference.setSingleFieldTrackerEntryTextCache("",TrackerDetailViewWithHistory.this, "TRACKER_VALUE");
    }

    /**
     * Takes a row view and reads its tag as a row holder. For each of the twelve holder types
     * checked, it hides that row's arrow and gray base line. INVISIBLE keeps the space they take,
     * so the row height does not change. A null view, a null tag or any other tag type leaves the
     * row as it was.
     */
    public void hideBaseLineAndArrow(View v){
        if(v!= null && v.getTag()!=null){
            if (v.getTag() instanceof WraperOne) {
                WraperOne holder=(WraperOne)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            }else if (v.getTag() instanceof WraperFour) {
                WraperFour holder=(WraperFour)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperFive) {
                WraperFive holder=(WraperFive)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperSix) {
                WraperSix holder=(WraperSix)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperSeven) {
                WraperSeven holder=(WraperSeven)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperEight) {
                WraperEight holder=(WraperEight)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperNine) {
                WraperNine holder=(WraperNine)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperTen) {
                WraperTen holder=(WraperTen)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            }else if (v.getTag() instanceof WraperSixteen) {
                WraperSixteen holder=(WraperSixteen)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperSeventeen) {
                WraperSeventeen holder=(WraperSeventeen)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WraperEighteen) {
                WraperEighteen holder=(WraperEighteen)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            } else if (v.getTag() instanceof WrapperNinteen) {
                WrapperNinteen holder=(WrapperNinteen)v.getTag();
                holder.getImageViewArrow().setVisibility(View.INVISIBLE);
                holder.getGrayBaseLine().setVisibility(View.INVISIBLE);

            }

        }
    }


    /**
     * These start empty and are filled from extras. TRACKER_ID is replaced again after each
     * successful entry parse.
     */
    String FIELD_TYPE="";
    String TRACKER_ID="";
    String ALL_TRACKERS="";

    /**
     * Request code for the editor launched in editEntry; onActivityResult matches it.
     */
    int ACTIVITY_RESULT_CODE=1991;
    /**
     * Result this screen returns. It starts at 0, the value of RESULT_CANCELED, and becomes
     * RESULT_OK only after an accepted edit.
     */
    int RESULT = 0;
    private boolean HAS_ATTACHMENT;

    /**
     * Runs on the launch intent in onCreate and on the editor's returned data in onActivityResult.
     * Each string extra is copied only when present, so a missing key keeps the earlier value.
     */
    void getExtras(Intent intent){
        if(intent.getExtras()!=null){
            if(intent.getExtras().getString("TYPE")!=null){
                FIELD_TYPE=intent.getExtras().getString("TYPE");
                // The visible title comes from Utils.getTracker applied to the TYPE extra; it
                // replaces the placeholder set in setUpActionBar.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(TrackerDetailViewWithHistory.this,FIELD_TYPE));
                Log.v("LOG","29Oct2015  FIELD_TYPE "+FIELD_TYPE);
            }

            if(intent.getExtras().getString("ALL_TRACKERS")!=null){
                ALL_TRACKERS=intent.getExtras().getString("ALL_TRACKERS");
            }

            if(intent.getExtras().getString("TRACKER_ID")!=null){
                TRACKER_ID=intent.getExtras().getString("TRACKER_ID");

            }

            // This is always reassigned, so a result without HAS_ATTACHMENT resets the flag to
            // false.
            HAS_ATTACHMENT=intent.getExtras().getBoolean("HAS_ATTACHMENT", false);

            // MODEL wins over GCMMODEL. With MODEL the row is drawn before the fetch. With
            // GCMMODEL nothing shows until the response arrives. With neither, no fetch happens
            // and the list stays empty.
            if(intent.getExtras().getSerializable("MODEL")!=null){
                individualTrackerLogModel=(IndividualTrackerLogModel)intent.getExtras().getSerializable("MODEL");
                setData(individualTrackerLogModel);
                getLogDetails(individualTrackerLogModel.getId(), individualTrackerLogModel.getPackageId());
            } else if(intent.getExtras().getSerializable("GCMMODEL")!=null){
                GCMModel gcmModel = (GCMModel) intent.getExtras().getSerializable("GCMMODEL");
                // A notification model supplies the entry id through getTrackerEntryId; the
                // package id is read the same way in both branches.
                getLogDetails(gcmModel.getTrackerEntryId(), gcmModel.getPackageId());
            }




        }
    }

    /**
     * Replaces the whole list with the single entry row. Package and history rows from an earlier
     * response are dropped, so each successful parse rebuilds them after this row.
     */
    void setData(IndividualTrackerLogModel individualTrackerLogModel){
        this.individualTrackerLogModel=individualTrackerLogModel;
        individualTrackerLogModels.clear();
        individualTrackerLogModels.add(individualTrackerLogModel);
        Log.v("LOG", "22Mar2017  individualTrackerLogModel View " + individualTrackerLogModel.getViewType());
        Log.v("LOG", "22Mar2017  individualTrackerLogModel getEntrieItemResponse " + individualTrackerLogModel.getEntrieItemResponse());
        listView.notifyDataSetChanged();
        Log.v("LOG","03Feb2017 "+AppPreference.getUserId(TrackerDetailViewWithHistory.this));
        Log.v("LOG","03Feb2017 "+individualTrackerLogModel.getUserId());
        Log.v("LOG","03Feb2017 getViewStatus "+individualTrackerLogModel.getViewStatus());
        int editIconResource = 0;
        // The edit icon appears only when the model allows editing; otherwise editIconResource
        // stays 0 for that slot. The back icon is set on every call.
        if(individualTrackerLogModel.getCanEdit())editIconResource = R.drawable.tracker_entry_edit;
        actionBar.setIcons(R.drawable.logo_back, 0, 0, editIconResource);
    }
    /**
     * Reads the current entry model, so a model must already have come from extras or a response.
     */
    public int getItemViewType () {
        return individualTrackerLogModel.getViewType();
    }

    /**
     * Creates the list and adapter once per activity. Later calls reuse them rather than making
     * new ones.
     */
    void init(){

        listView=(VerticalListView)findViewById(R.id.listView);

        individualTrackerLogModels=new ArrayList<IndividualTrackerLogModel>();
        individualTrackerLogAdapter=new IndividualTrackerLogAdapter(TrackerDetailViewWithHistory.this,individualTrackerLogModels,listView.getListViewCustom(),TRACKER_ID);
        listView.setAdapter(individualTrackerLogAdapter);
    }


    /**
     * Builds a GET URL by appending parameters with "&", so GET_TRACKER_DETAILS is expected to
     * already carry a query string. Values are joined without encoding.
     */
    void getLogDetails(String entryId, String packageId){
        String EntryDetailUrl = ApiConstant.GET_TRACKER_DETAILS + "&entryId=" + entryId +  "&timezoneOffset=" + Utils.getTimeZoneMin() + "&packageId=" + packageId + "&token=" + AppPreference.getAuthToken(TrackerDetailViewWithHistory.this);

        // The auth token is left out of the log
        Log.v("LOG","20Dec2017 url "+EntryDetailUrl.substring(0, EntryDetailUrl.lastIndexOf("&token=")));

        // Only the live callback parses data. A cached response is only logged, and a live error
        // is ignored, so on failure the screen keeps whatever setData already drew from the
        // extras.
        new FetchCachedResponse(TrackerDetailViewWithHistory.this,EntryDetailUrl,false,getProgressViewLayout()).getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG","24Nov2015 responseFromCache "+response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG","24Nov2015 responseFromLive "+response);
                parseResponse(response);
            }

            // Errors are dropped here: no row is changed and no message is shown.
            @Override
            public void responseFromLiveError(String response) {

            }

            // Runs only when "status" is present and true. The entry part has its own catch, so a
            // failure while building the entry row still lets package and history rows be added. A
            // JSONException in those later loops ends the parse before the final refresh.
            private void parseResponse(String response){
                try {
                    JSONObject responseObject=new JSONObject(response);

                    if(Utils.checkHasOrNull(responseObject, "status")){
                        // optBoolean returns false for a missing or non-boolean value. It also
                        // accepts the string "true".
                        if (responseObject.optBoolean("status")) {

                            try {
                                if (Utils.checkHasOrNull(responseObject, "entry")) {
                                    // The unit table and the tracker template are rebuilt as fresh
                                    // JSON objects on every response. writeValueAsString turns the
                                    // template into JSON text, which is parsed again here.
                                    JSONObject unitObj = new JSONObject(JsonString.unitJson);

                                    JSONObject Tracker_template = new JSONObject(AppController.getObjectMapper().writeValueAsString(TrackerUtils.getTrackerTemplate()));

                                    // Each unit setting defaults to 1 only when userSettings is
                                    // absent. When it is present, optInt gives 0 for any key it
                                    // lacks. For example, {"height":2} leaves weight at 0, not 1.
                                    int height = 1;
                                    int weight = 1;
                                    int waist = 1;
                                    int temperature = 1;
                                    int bloodSugar=1;
                                    int cholestrol=1;
                                    int bloodKrtone=1;
                                    int urineGlucose=1;
                                    // Stays empty when trackable is absent or its id matches none
                                    // of the cases below.
                                    String type="";
                                    if (Utils.checkHasOrNull(responseObject, "userSettings")) {
                                        try {
                                            // The raw settings are saved to preferences. A failure
                                            // there is only printed, and parsing goes on.
                                            AppPreference.setUserUnitSettings(responseObject.optJSONObject("userSettings").toString(), TrackerDetailViewWithHistory.this);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        JSONObject unitSettings = responseObject.optJSONObject("userSettings");
                                        Log.v("LOG", "22Feb2015 1 " + unitSettings.toString());
                                        height = unitSettings.optInt("height");
                                        weight = unitSettings.optInt("weight");
                                        waist = unitSettings.optInt("waist");
                                        temperature = unitSettings.optInt("temperature");
                                        // Keys are read exactly as spelled here, for example
                                        // "bloodsugar" in lower case beside "bloodKetone".
                                        // bloodSugar is passed to the model builder but no case
                                        // below selects it as type.
                                        bloodSugar=unitSettings.optInt("bloodsugar");
                                        cholestrol=unitSettings.optInt("cholesterol");
                                        bloodKrtone=unitSettings.optInt("bloodKetone");
                                        urineGlucose=unitSettings.optInt("urineGlucose");
                                    }

                                    if (Utils.checkHasOrNull(responseObject, "trackable")) {
                                        JSONObject trackableJsonObject =responseObject.optJSONObject("trackable");
                                        // The id is trimmed and defaults to "". For example " 2 "
                                        // becomes "2", and with weight 3, type becomes "3".
                                        String trackableId = trackableJsonObject.optString("id","").trim();
                                        switch (trackableId){
                                            case "45":
                                                type= ""+height;
                                                break;
                                            case "2":
                                                type= ""+weight;
                                                break;
                                            case "20":
                                                type= ""+waist;
                                                break;
                                            case "43":
                                                type= ""+temperature;
                                                break;
                                            case "7":
                                                type= ""+cholestrol;
                                                break;

                                            case "51":
                                                type= ""+bloodKrtone;
                                                break;

                                            case "53":
                                                type= ""+urineGlucose;
                                                break;
                                        }
                                        Log.v("LOG", "22Feb2015 2 type " + type);
                                    }

                                    // getJSONObject throws if "entry" is not an object; the inner
                                    // catch absorbs that, and the entry row keeps its earlier
                                    // state.
                                    individualTrackerLogModel=TrackerLog.createIndividualTrackerLogModel(TrackerDetailViewWithHistory.this, responseObject.getJSONObject("entry"), Tracker_template, unitObj, type, height, weight, waist, temperature,bloodSugar,cholestrol,bloodKrtone,urineGlucose);
                                    // The tracker id is derived again from the parsed tracker name
                                    // and overrides the extra. editEntry uses it to pick which
                                    // editor opens.
                                    TRACKER_ID = TrackerUtils.getTrackableIdFromName(individualTrackerLogModel.getTrackerName());
                                    // A null attachment flag on the model counts as false.
                                    HAS_ATTACHMENT = individualTrackerLogModel.getHasAttachment()!=null?individualTrackerLogModel.getHasAttachment():false;
                                    // When "entry" is absent this call is skipped. The list is
                                    // then not cleared, and the rows below are appended to
                                    // whatever it already holds.
                                    setData(individualTrackerLogModel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each package supplies an org name, "" when absent. Each of its mhrs
                            // that has packageSubscription.ccPackage adds one view-type-11 row
                            // titled with the package name. A package with three such mhrs
                            // therefore adds three rows.
                            if(Utils.checkHasOrNull(responseObject, "monitoredPackages")) {
                                JSONArray monitorPackageArray = responseObject.getJSONArray("monitoredPackages");
                                for (int p = 0; p < monitorPackageArray.length(); p++) {
                                    JSONObject package_objct = monitorPackageArray.optJSONObject(p);
                                    String orgName = "";
                                    if(Utils.checkHasOrNull(package_objct,"orgName")){
                                        orgName = package_objct.optString("orgName");
                                    }
                                    if(Utils.checkHasOrNull(package_objct, "mhrs")) {
                                        JSONArray mhrArray = package_objct.getJSONArray("mhrs");
                                        for (int a = 0; a < mhrArray.length(); a++) {
                                            JSONObject mhr_object = mhrArray.optJSONObject(a);
                                            if(Utils.checkHasOrNull(mhr_object, "packageSubscription")){
                                                JSONObject packageSubscription = mhr_object.optJSONObject("packageSubscription");
                                                if(Utils.checkHasOrNull(packageSubscription, "ccPackage")) {
                                                    JSONObject ccPackage = packageSubscription.optJSONObject("ccPackage");
                                                    IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                                    individualTrackerLogModel.setViewType(11);
                                                    individualTrackerLogModel.setTitle(ccPackage.optString("name"));
                                                    individualTrackerLogModel.setSubject(orgName);
                                                    individualTrackerLogModel.setImageResorce(R.drawable.remote_monitoring_plan_icon);
                                                    individualTrackerLogModels.add(individualTrackerLogModel);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // A size above 1 means rows were added after the first. A view-type-12
                            // header then goes in at index 1, ahead of them. For example, [entry,
                            // A, B] becomes [entry, header, A, B].
                            if(individualTrackerLogModels.size() > 1) {
                                IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                individualTrackerLogModel.setViewType(12);
                                individualTrackerLogModel.setTitle(getResources().getString(R.string.tracker_monitored_under));
                                individualTrackerLogModels.add(1, individualTrackerLogModel);
                            }
                            // The history header is added only when events is non-empty. It goes
                            // after any package rows.
                            if(Utils.checkHasOrNull(responseObject, "events")){
                                JSONArray eventsArray = responseObject.getJSONArray("events");
                                if(eventsArray.length() > 0 ){
                                    IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                    individualTrackerLogModel.setViewType(12);
                                    individualTrackerLogModel.setTitle(getResources().getString(R.string.tracker_trackerentry_history));
                                    individualTrackerLogModels.add(individualTrackerLogModel);
                                }

                                // Each event whose history has a title becomes one row. Its values
                                // are joined with newlines and the trailing newline is cut off.
                                // For example, ["a","b"] builds "a\nb\n" and the subject becomes
                                // "a\nb".
                                for(int t = 0; t < eventsArray.length(); t++){
                                    JSONObject eventsObject = eventsArray.optJSONObject(t);
                                    if(Utils.checkHasOrNull(eventsObject, "history")){
                                        JSONObject history = eventsObject.optJSONObject("history");
                                        if(Utils.checkHasOrNull(history, "title")) {
                                            IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                            individualTrackerLogModel.setViewType(11);
                                            individualTrackerLogModel.setTitle(history.optString("title"));
                                            individualTrackerLogModel.setImageResorce(R.drawable.log_history_icon);
                                            JSONArray values = history.optJSONArray("values");
                                            String value = "";
                                            // The null check in the loop condition covers a
                                            // history without a values array; the subject is then
                                            // left unset.
                                            for(int v = 0; values != null && v < values.length(); v++){
                                                value = value + values.optString(v) + "\n";
                                            }
                                            if(value.length() > 0)
                                                individualTrackerLogModel.setSubject(value.substring(0,value.length() - 1));
                                            individualTrackerLogModels.add(individualTrackerLogModel);
                                        }
                                    }

                                }
                            }
                            // The list is refreshed here after package, header and history rows
                            // are added. The entry row itself was already refreshed by setData.
                            listView.notifyDataSetChanged();

                        }
                    }

                } catch (JSONException e) {

                    // A JSON error is only printed. The final notifyDataSetChanged is skipped, so
                    // rows added before the error appear only after a later refresh.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts the editor chosen by TRACKER_ID and passes the same extra keys that getExtras reads.
     * The editor's returned intent can then be handled by that method.
     */
    private void editEntry(){
        Intent intent = new IntentFactory(TrackerDetailViewWithHistory.this).getTrackerIntent(TRACKER_ID);


        intent.putExtra("TYPE", FIELD_TYPE);
        intent.putExtra("TRACKER_ID",TRACKER_ID);
        intent.putExtra("MODEL", individualTrackerLogModel);
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);

        startActivityForResult(intent, ACTIVITY_RESULT_CODE);


        // Records an analytics event that carries the click label and the tracker type.
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Edit_Tracker_from_Trackers_Details)}, {"Tracker Name", FIELD_TYPE }});
    }
    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity; otherwise the
        // caller would not receive the model.
        finishActivity();
        super.onBackPressed();
    }
    /**
     * Only sets the result and does not finish. The code is 0 unless an edit was accepted, and the
     * model may be null if none was ever received.
     */
    private void finishActivity(){
        Intent intent = new Intent();
        intent.putExtra("MODEL", individualTrackerLogModel);
        setResult(RESULT, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted edit sets RESULT, which later becomes this
        // screen's own result. It also re-reads the returned extras, which redraws the returned
        // model and fetches it again from the server.
        if(requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK){
            RESULT = RESULT_OK;
            getExtras(data);
        }
    }


    @Override
    protected int getLayoutResourceId() {
        // Layout id the base activity uses for this screen; init's findViewById looks up the list
        // inside it.
        return R.layout.activity_single_field_tracker_detail_view_ui;
    }

    @Override
    protected String getActivityId() {
        // Fixed identifier this screen reports to the base activity.
        return "TrackerDetailViewWithHistory";
    }
    /**
     * The action bar starts with only the back icon and a placeholder title. setData adds the edit
     * icon and getExtras sets the real title.
     */
    private void setUpActionBar(){
        actionBar=new CustomActionBar(TrackerDetailViewWithHistory.this);
        final int LOGO_ICON_ID = R.drawable.logo_back;
        actionBar.setIcons(LOGO_ICON_ID, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);

        progressViewLayout = actionBar.getProgressBar();
        // Registers the progress view with the base activity; getLogDetails reads it back through
        // getProgressViewLayout.
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {

                // Same order as onBackPressed: the result is set before finish.
                finishActivity();
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // The main menu button opens the editor for the current entry.
                editEntry();

            }
            // Menu item and search callbacks are left empty, so those actions do nothing on this
            // screen.
            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchKey) {

            }
        });
        // Search open and search back clicks are left empty here as well.
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });

    }


}
