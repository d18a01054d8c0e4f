/*
 * Shows one practice location's weekly consultation timings and lets the user pick a service
 * before going on to booking. onCreate sets up the action bar, looks up the views, then reads the
 * intent extras. The location model fills the header, and the "response" extra feeds
 * setServiceOffering, which builds the service list from offerings that share the slot JSON's
 * branch. Choosing a service, or taking the first one by default, calls setSloteModel, which keeps
 * the slots for that service id, rebuilds the seven day panels and fills empty days through
 * setNotAvaialble. The fields serviceId, serviceType and layDays carry the current choice between
 * these steps and into the Continue handler, which forwards it to BookNewAppointmentUpdated.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;
import com.privonex.health.hppatient.modules.hplist.model.ServiceOfferingModel;
import com.privonex.health.hppatient.modules.hplist.model.SlotsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpTimingsActivity extends BaseActivity{
    /**
     * One vertical panel per weekday. Each panel receives a row per matching slot, or a single
     * "not available" row, and is emptied by removeAllViews before every render.
     */
    private LinearLayout                layMON, layTUE, layWED, layTHU, layFRI, laySAT, laySUN;
    TextViewBase                        textVpName, laddress;
    private CachedBoxImageView          locationImage;
    private DropDownView                dropService;
    RelativeLayout                      btnContinue;
    /**
     * slots and response hold raw JSON strings from the intent and are parsed again on each use.
     * serviceId and serviceType hold the currently selected offering. The "" defaults are replaced
     * by whatever getStringExtra returns, which may be null when an extra is absent.
     */
    String                              slots,response,serviceId="",serviceType="",LOGOURL="",DOCTOR_UUID="",practiceLocation="",locationID="";
    private LocationModel               locationModel;
    /**
     * Day names, as spelled in the slot JSON, that got at least one timing row in the current
     * render. setNotAvaialble and the Continue button's visibility both read it, so it must be
     * cleared before a new service is rendered.
     */
    ArrayList<String>                   layDays;
    /**
     * Kept as the Context for preference lookups and for Intents built inside anonymous listeners,
     * where this would refer to the listener.
     */
    private BaseActivity     activity;
    /**
     * Slots of the selected service only. setSloteModel rebuilds it on every call.
     */
    private  ArrayList<SlotsModel>      slotsModelArrayList;
    private ArrayList<ServiceOfferingModel> serviceOfferingModelArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: getExtras fills views that init looks up, so init must run
        // first.
        super.onCreate(savedInstanceState);
        activity = this;
        setUpActionBar();
        init();
        getExtras();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_hp_timingl;
    }

    @Override
    protected String getActivityId() {
        return "HpTimingsActivity";
    }

    /**
     * Looks up every view used later and creates the empty lists. Any method that touches a panel
     * or dropService before this runs would hit a null field.
     */
    void init(){
        slotsModelArrayList     = new ArrayList<>();
        textVpName              = (TextViewBase)findViewById(R.id.textVpName);
        laddress                = (TextViewBase)findViewById(R.id.laddress);
        locationImage           = (CachedBoxImageView)findViewById(R.id.locationImage);
        dropService             = (DropDownView) findViewById(R.id.dropService);
        // Called before any item is set, so the drop-down is shown without its underline from the
        // start.
        dropService.hideLine();
        btnContinue             = (RelativeLayout) findViewById(R.id.btnContinue);
        layDays                 = new ArrayList<>();

        layMON                  = (LinearLayout) findViewById(R.id.layMON);
        layTUE                  = (LinearLayout) findViewById(R.id.layTUE);
        layWED                  = (LinearLayout) findViewById(R.id.layWED);
        layTHU                  = (LinearLayout) findViewById(R.id.layTHU);
        layFRI                  = (LinearLayout) findViewById(R.id.layFRI);
        laySAT                  = (LinearLayout) findViewById(R.id.laySAT);
        laySUN                  = (LinearLayout) findViewById(R.id.laySUN);
    }

    void getExtras(){
        // Any failure in this block, such as missing extras, a null model, or a service list that
        // leaves nothing to select, is swallowed by the catch below. The header or the timings
        // then stay partly or wholly unfilled.
        try{
            slots               = getIntent().getStringExtra("slot");
            response            = getIntent().getStringExtra("response");
            LOGOURL             = getIntent().getStringExtra("LOGOURL");
            DOCTOR_UUID         = getIntent().getStringExtra("DOCTOR_UUID");
            practiceLocation    = getIntent().getStringExtra("practiceLocation");
            locationID          = getIntent().getStringExtra("locationID");
            // getExtras() returns null when the Intent carries no extras, which makes this line
            // throw. The catch below absorbs it.
            locationModel       = (LocationModel)getIntent().getExtras().getSerializable("MODEL");
            Log.v(slots,"16jan2020");
            // Runs before either image branch, so the border is removed whether a remote image or
            // the default drawable is shown.
            locationImage.removeBorder();
            // A URL that is null, empty or the literal text "null" counts as absent, and the
            // default practice-location map drawable is used instead.
            if(locationModel.getUrl()!=null && locationModel.getUrl().length()!=0 && !locationModel.getUrl().equalsIgnoreCase("null")){
                locationImage.loadImageFromUrl(locationModel.getUrl(), 2);
            }else {
                locationImage.setLoadingAndError(R.drawable.rn_practice_location_default_map);
            }
            // Applied after the image source is set so that both the loaded image and the fallback
            // drawable stretch to fill the view.
            locationImage.setScaleType(ImageView.ScaleType.FIT_XY);
            textVpName.setText(locationModel.getVpname());
            laddress.setText(locationModel.getAddress());
            // Everything below this point, including the first render of the timings and the
            // Continue handler, is driven from setServiceOffering.
            setServiceOffering(response);
        }catch (Exception e){

        }

    }

    /**
     * Builds the service drop-down from "serviceOfferings" in offeringsResponse. An offering is
     * listed once for each of its "branches" entries whose branchId equals the branchId of the slot
     * JSON. It must also be a PHYSICAL_CONSULTATION with clinic status on, or a VIDEO_CONSULTATION
     * with video status on. Any other type is never listed.
     */
    public void setServiceOffering(String offeringsResponse) {
        ArrayList<DropDownModel> serviceItems = new ArrayList<DropDownModel>();
        try {
            // Reused across iterations. Only its latest value is ever read.
            JSONObject offeringJson = null;
            // Branch matching uses the branchId at the top level of the slot JSON, the same string
            // that setSloteModel later parses for its "slots" array.
            JSONObject slotJson = new JSONObject(slots);
            JSONObject jsonObj = new JSONObject(offeringsResponse);
            JSONArray jsonArray = jsonObj.getJSONArray("serviceOfferings");
            for (int i = 0; i < jsonArray.length(); i++) {
                offeringJson = jsonArray.getJSONObject(i);

                // getJSONArray throws when an offering has no "branches" array. That ends the
                // whole scan, and only the items collected so far are kept.
                JSONArray branchesJson = offeringJson.getJSONArray("branches");

                for (int j = 0; j < branchesJson.length(); j++) {
                    JSONObject branchObj = branchesJson.getJSONObject(j);

                    // Example: slot branchId "B1", an offering with branches [B1, B2, B1], type
                    // VIDEO_CONSULTATION, and video status on. The inner loop matches twice, so
                    // this offering appears twice in the drop-down.
                    if (slotJson.optString("branchId").equals(branchObj.optString("branchId"))) {
                        if (offeringJson.optString("offeringsType").equals("PHYSICAL_CONSULTATION") && AppPreference.isClinicstatus(activity)) {
                            DropDownModel model = new DropDownModel();
                            model.setObject(offeringJson.optString("id"));
                            model.setText(offeringJson.optString("name"));
                            model.setType(offeringJson.optString("offeringsType"));
                            // Every match overwrites the displayed text. The setText after the
                            // loop then replaces it with the first item's name.
                            dropService.setText(offeringJson.optString("name"));
                            serviceItems.add(model);
                        } else if (offeringJson.optString("offeringsType").equals("VIDEO_CONSULTATION") && AppPreference.isVideoStatus(activity)) {
                            DropDownModel model = new DropDownModel();
                            model.setObject(offeringJson.optString("id"));
                            model.setText(offeringJson.optString("name"));
                            model.setType(offeringJson.optString("offeringsType"));
                            dropService.setText(offeringJson.optString("name"));
                            serviceItems.add(model);
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        // With no matching offering, serviceItems is empty and get(0) throws
        // IndexOutOfBoundsException. The JSONException catch above does not cover it, so it
        // propagates to the catch in getExtras, and no selection listener, first render or
        // Continue handler is set. Otherwise the first collected item becomes the default
        // selection.
        serviceId = "" + serviceItems.get(0).getObject();
        serviceType     = serviceItems.get(0).getType();
        dropService.setText(serviceItems.get(0).getText());
        // Each selection replaces serviceId and serviceType, then re-renders the panels for the
        // new id. layDays is cleared first so days from the previous service do not suppress "not
        // available" rows or keep the button visible.
        dropService.setOnItemSelectedListener(this, serviceItems, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel model) {
                        layDays.clear();
                        serviceId =(String) model.getObject();
                        dropService.setText(model.getText());
                        serviceType   = model.getType();
                        setSloteModel(serviceId);

                    }
                });
                // Renders the timings for the default first item once, without waiting for a user
                // selection.
                setSloteModel(serviceId);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // serviceType is the offeringsType of the current selection, PHYSICAL_CONSULTATION
                // or VIDEO_CONSULTATION, because those are the only types added to the list.
                if(serviceType.equals("PHYSICAL_CONSULTATION")){
                    // Passes the chosen serviceId with the doctor, location and logo values read
                    // in getExtras, plus the organization id from preferences, to the booking
                    // screen.
                    Intent intent = new Intent(activity, BookNewAppointmentUpdated.class);
                    intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                    intent.putExtra("LOGOURL", LOGOURL);
                    intent.putExtra("TYPE", serviceType);
                    intent.putExtra("ASK_CLICK_FROM","my doctors");
                    intent.putExtra("FROM", "DoctorListRNClass");
                    intent.putExtra("DOCTOR_UUID", DOCTOR_UUID);
                    intent.putExtra("practiceLocation", practiceLocation);
                    intent.putExtra("serviceId", serviceId);
                    intent.putExtra("locationID", locationID);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, BookNewAppointmentUpdated.class);
                    intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                    intent.putExtra("LOGOURL", LOGOURL);
                    intent.putExtra("TYPE", serviceType);
                    intent.putExtra("ASK_CLICK_FROM","my doctors");
                    intent.putExtra("FROM", "DoctorListRNClass");
                    intent.putExtra("DOCTOR_UUID", DOCTOR_UUID);
                    intent.putExtra("practiceLocation", practiceLocation);
                    intent.putExtra("serviceId", serviceId);
                    intent.putExtra("locationID", locationID);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Takes the serviceId parameter, which shadows the field of the same name. The listener and
     * the default call pass the field's current value. Parsing and rendering share one try, so an
     * exception in either stops the rest of the method.
     */
    public void setSloteModel(String serviceId) {

        String MONDAY   = "MONDAY";
        String TUESDAY  = "TUESDAY";
        String WEDNESDAY= "WEDNESDAY";
        String THURSDAY = "THURSDAY";
        String FRIDAY   = "FRIDAY";
        String SATURDAY = "SATURDAY";
        String SUNDAY   = "SUNDAY";
        try{
            // Cleared so that re-selecting a service does not stack the previous service's slots
            // on top of the new ones.
            slotsModelArrayList.clear();
            JSONObject jsonobj = new JSONObject(slots);
            JSONArray slods = jsonobj.getJSONArray("slots");
            // A slot is kept once for every entry in its serviceOfferingIds that equals serviceId.
            // Example: ids ["s1","s2","s1"] with serviceId "s1" adds the slot twice, and two
            // identical rows are rendered for its day.
            for (int i = 0; i < slods.length(); i++) {
                JSONObject slotEntry = slods.getJSONObject(i);
                JSONArray serviceOfferingIds = slotEntry.getJSONArray("serviceOfferingIds");
                for (int j = 0; j < serviceOfferingIds.length(); j++) {
                    String serviceOfferingIdObj = serviceOfferingIds.getString(j);

                    if (serviceOfferingIdObj.equals(serviceId)) {
                        SlotsModel slot = new SlotsModel();
                        // Each field is set only when Utils.checkHasOrNull allows it. The render
                        // loop below needs all three to be set: dayOfWeek for equalsIgnoreCase,
                        // and the times for Integer.valueOf. A missing or non-integer value throws
                        // an exception that the catch at the end of this method handles.
                        if (Utils.checkHasOrNull(slotEntry,"startTime")) slot.setStartTime(slotEntry.optString("startTime"));
                        if (Utils.checkHasOrNull(slotEntry,"endTime")) slot.setEndTime(slotEntry.optString("endTime"));
                        if (Utils.checkHasOrNull(slotEntry,"dayOfWeek")) slot.setDayOfWeek(slotEntry.optString("dayOfWeek"));
                        slotsModelArrayList.add(slot);
                    }
                }
            }
            Log.v("16 Jan 2019",""+serviceId);
            // One WRAP_CONTENT params instance is shared by every row added in this render,
            // including the placeholder rows added by setNotAvaialble.
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Clears all panels before adding rows, so rows from an earlier service or an earlier
            // render do not remain.
            removeAllViews();

            // Each slot's dayOfWeek is compared, ignoring case, against the seven day names. A
            // slot can match at most one of them, so it lands in exactly one panel, or none when
            // the day text is unrecognised. A null dayOfWeek throws NullPointerException here.
            for(int i=0;i<slotsModelArrayList.size();i++) {
                if (slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase(MONDAY)) {
                    final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview, null);
                    TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
                    // Integer.valueOf requires the start and end times to be plain base-10
                    // integers within int range. Anything else throws NumberFormatException, a
                    // RuntimeException caught at the end, which leaves the rows rendered so far
                    // without placeholders and without a visibility update for the button.
                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));
                    Log.v(slotsModelArrayList.get(i).getStartTime() + " " + startTime + " -" + slotsModelArrayList.get(i).getEndTime() + " " + endTime, " 172020");
                    textTime.setText(startTime + " - " + endTime);
                    layMON.addView(customView, rowParams);
                    // Records the day at most once, however many slots it has, so layDays has one
                    // entry per day that shows times.
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
                if (slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase(TUESDAY)) {
                    final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview, null);
                    TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));
                    Log.v(slotsModelArrayList.get(i).getStartTime() + " " + startTime + " -" + slotsModelArrayList.get(i).getEndTime() + " " + endTime, " 172020");

                    textTime.setText(startTime + " - " + endTime);
                    layTUE.addView(customView, rowParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
                if (slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase(WEDNESDAY)) {
                    final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview, null);
                    TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));
                    Log.v(slotsModelArrayList.get(i).getStartTime() + " " + startTime + " -" + slotsModelArrayList.get(i).getEndTime() + " " + endTime, " 172020");
                    textTime.setText(startTime + " - " + endTime);
                    layWED.addView(customView, rowParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
                if (slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase(THURSDAY)) {
                    final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview, null);
                    TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));
                    Log.v(slotsModelArrayList.get(i).getStartTime() + " " + startTime + " -" + slotsModelArrayList.get(i).getEndTime() + " " + endTime, " 172020");
                    textTime.setText(startTime + " - " + endTime);
                    layTHU.addView(customView, rowParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
                if (slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase(FRIDAY)) {
                    final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview, null);
                    TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));
                    Log.v(slotsModelArrayList.get(i).getStartTime() + " " + startTime + " -" + slotsModelArrayList.get(i).getEndTime() + " " + endTime, " 172020");
                    textTime.setText(startTime + " - " + endTime);
                    layFRI.addView(customView, rowParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
                if (slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase(SATURDAY)) {
                    final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview, null);
                    TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));
                    Log.v(slotsModelArrayList.get(i).getStartTime() + " " + startTime + " -" + slotsModelArrayList.get(i).getEndTime() + " " + endTime, " 172020");
                    textTime.setText(startTime + " - " + endTime);
                    laySAT.addView(customView, rowParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
                if (slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase(SUNDAY)) {
                    final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview, null);
                    TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));
                    Log.v(slotsModelArrayList.get(i).getStartTime() + " " + startTime + " -" + slotsModelArrayList.get(i).getEndTime() + " " + endTime, " 172020");
                    textTime.setText(startTime + " - " + endTime);
                    laySUN.addView(customView, rowParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
            }
            // Runs only after every slot has rendered without error, so days that received times
            // are skipped and each remaining panel gets a single "not available" row.
            setNotAvaialble(rowParams);
            // The button appears only when at least one slot of the selected service was rendered
            // into a day panel.
            if(!layDays.isEmpty())
                btnContinue.setVisibility(View.VISIBLE);
            else
                btnContinue.setVisibility(View.GONE);
        }catch (JSONException | RuntimeException e){

        }
    }

    /**
     * For each uppercase day name missing from layDays, adds one row with the time_not_avilable
     * string to that day's panel. Example: slots only on MONDAY and FRIDAY produce five
     * placeholder rows, on Sunday, Tuesday, Wednesday, Thursday and Saturday. The check is a
     * case-sensitive contains against the names stored during rendering.
     */
    public void setNotAvaialble(RelativeLayout.LayoutParams rowParams){
        // Each day is checked on its own and writes only to its own panel, so the order of these
        // checks does not affect the result.
        if(!layDays.contains("SUNDAY")) {
            final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));
            laySUN.addView(customView,rowParams);
        }
        if(!layDays.contains("MONDAY")) {
            final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));
            layMON.addView(customView,rowParams);
        }
        if(!layDays.contains("TUESDAY")) {
            final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));
            layTUE.addView(customView,rowParams);
        }
        if(!layDays.contains("WEDNESDAY")) {
            final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));
            layWED.addView(customView,rowParams);
        }
        if(!layDays.contains("THURSDAY")) {
            final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));
            layTHU.addView(customView,rowParams);
        }
        if(!layDays.contains("FRIDAY")) {
            final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));
            layFRI.addView(customView,rowParams);
        }
        if(!layDays.contains("SATURDAY")) {
            final View customView = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase) customView.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));
            laySAT.addView(customView,rowParams);
        }
    }

    /**
     * Empties all seven day panels. setSloteModel calls it before rendering so each service's
     * timings replace rather than append to the previous ones.
     */
    public void removeAllViews(){
        layMON.removeAllViews();
        layTUE.removeAllViews();
        layWED.removeAllViews();
        layTHU.removeAllViews();
        layFRI.removeAllViews();
        laySAT.removeAllViews();
        laySUN.removeAllViews();
    }



    /**
     * Builds the custom action bar with only the back icon and the timings title. It hands the
     * bar's progress view to BaseActivity through the inherited progressViewLayout field.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.appointmnet_consultation_timings);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        // Only the back callback acts: it closes this screen. The menu and search callbacks are
        // empty implementations the listener interface requires.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onBackButtonCLick() {
                HpTimingsActivity.this.finish();
            }

            @Override
            public void onSearchButtonClick(String text) {
            }
        });
        // Both search callbacks are left empty, so search interactions on this bar have no effect
        // here.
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
