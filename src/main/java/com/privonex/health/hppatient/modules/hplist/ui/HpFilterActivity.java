/*
 * Lets the user pick a service type, location, service offering and department that narrow the
 * health-provider list, and keeps the choice as one comma-separated string in app preferences. On
 * start the saved string is split back into four ids, and the dropdowns are built from a JSON
 * metadata string that is also read from preferences. The dropdowns are chained: setService feeds
 * setLocationData, which feeds setLocation, which feeds setServiceOffering. Picking a service
 * therefore rebuilds the locations, and picking a location rebuilds the offerings. The value "-1"
 * means "all" in the four id fields and in the all row that each JSON-built list starts with.
 * Apply writes the ids back and closes with a result, while the reset control clears the ids and
 * rebuilds the lists.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.BranchModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpFilterActivity extends BaseActivity {
    /**
     * Kept as the Context for preference reads and for the dropdowns.
     */
    private BaseActivity activity;
    View viewReset;
    DropDownView dropService, dropLocation, dropOfferd, dropDepartment;
    RelativeLayout btnApply;
    /**
     * One row per offering-and-branch pair from the metadata, plus a leading all-services row; it
     * holds offerings, not locations, and setServiceOffering and setServiceModel read it by index.
     */
    ArrayList<LocationModel> locationModelArrayList;
    /**
     * Branches that offer the chosen service type; setLocationData rebuilds it and setLocation
     * shows it.
     */
    ArrayList<BranchModel> branchModelArrayList;

    SmallTextView textOfferd;

    /**
     * Current selections, where "-1" means no narrowing. The dropdown listeners overwrite them,
     * and apply saves them in the order location, department, offer, service.
     */
    String offerId = "-1";
    String departmentId = "-1";
    String locationID = "-1";
    String serviceId = "-1";


    /**
     * Metadata JSON holding the serviceOfferings, departments and branches arrays; each builder
     * parses it afresh.
     */
    private String metaData;
    /**
     * Result code passed to setResult on apply. The result intent carries no extras because the
     * filter itself is saved in preferences.
     */
    int ACTIVITY_RESULT_CODE = 1991;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_hp_filter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // init must run before getExtras because the builders write into the views it looks up.
        // getExtras loads the ids before building, so the saved choices come up as selected.
        setUpActionBar();
        init();
        getExtras();
        setActions();
    }

    void init() {
        dropService = findViewById(R.id.dropService);
        // Whether the service type can be changed here follows a static flag on the list fragment.
        dropService.setEnabledUpdated(HpListFragment.canFilterType);

        dropLocation = findViewById(R.id.dropLocation);
        dropOfferd = findViewById(R.id.dropOfferd);
        dropDepartment = findViewById(R.id.dropDepartment);
        textOfferd = findViewById(R.id.textOfferd);
        btnApply = findViewById(R.id.btnApply);
        Log.v(AppPreference.getsearchFilter(activity), "555555555");

    }

    void setActions() {
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter is stored as "location,department,offer,service"; empty when nothing is selected
                if (locationID.equals("-1") && departmentId.equals("-1") && offerId.equals("-1") && serviceId.equals("-1")) {
                    // An empty string when nothing is chosen lets getExtras skip parsing next
                    // time.
                    AppPreference.setsearchFilter(getApplicationContext(), "");
                } else {
                    AppPreference.setsearchFilter(getApplicationContext(), locationID + "," + departmentId + "," + offerId + "," + serviceId);

                }
                Intent i = new Intent();
                setResult(ACTIVITY_RESULT_CODE, i);
                finish();

            }
        });


    }

    void getExtras() {
        try {
            // Defaults first, so every part not found in the saved string stays unfiltered.
            offerId = "-1";
            departmentId = "-1";
            locationID = "-1";
            serviceId = "-1";

            if (!AppPreference.getsearchFilter(activity).equals("")) {
                String searchFilter = AppPreference.getsearchFilter(activity);
                // Example: "b7,-1,-1,VIDEO_CONSULTATION" restores a location and a service type
                // and leaves department and offer as all.
                String ss[] = searchFilter.split(",");
                if (!ss[0].equals("-1"))
                    locationID = ss[0];
                if (!ss[1].equals("-1"))
                    departmentId = ss[1];
                if (!ss[2].equals("-1"))
                    offerId = ss[2];
                if (!ss[3].equals("-1"))
                    serviceId = ss[3];
            }


            locationModelArrayList = new ArrayList<>();
            branchModelArrayList = new ArrayList<>();
            // The metadata must be set before the builders run. setServiceData must come before
            // setService, because setService ends in setServiceOffering, which reads the offering
            // rows.
            metaData = AppPreference.getFilter(activity);
            setServiceData();
            setDepartments();
            setService();
        } catch (Exception e) {

        }


    }


    void reset() {
        // When the current class name is HPListTypeList the service type is kept; otherwise all
        // four ids are cleared.
        if (Utils.getClassName().equals("HPListTypeList")) {
            offerId = "-1";
            departmentId = "-1";
            locationID = "-1";
        } else {
            offerId = "-1";
            departmentId = "-1";
            locationID = "-1";
            serviceId = "-1";
        }


        // Rebuilding every list sets each dropdown's text from the cleared ids. The saved
        // preference is untouched until apply.
        locationModelArrayList = new ArrayList<>();
        branchModelArrayList = new ArrayList<>();
        metaData = AppPreference.getFilter(activity);
        setServiceData();
        setDepartments();
        setService();

    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.filter);

        // The reset control comes from the custom action bar, and its click runs reset().
        viewReset = actionBar.setReset();

        // The action bar's progress view is registered with the base activity through
        // setProgressViewLayout.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Back in the bar closes without calling setResult or writing the filter, so the
                // stored filter is unchanged.
                finish();
            }

            // The remaining callbacks are empty; this screen acts only on back and reset.
            @Override
            public void onSearchButtonClick(String filter) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
        viewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();

            }
        });

    }


    /**
     * Rebuilds the offering dropdown for a branch id and restores the label of offerId. Visibility
     * is switched on first because setServiceModel hides both views again when the service is
     * QUESTIONS.
     */
    public void setServiceOffering(String branchId) {
        dropOfferd.setVisibility(View.VISIBLE);
        textOfferd.setVisibility(View.VISIBLE);
        String value = "";
        Log.v(branchId, "22Jan2020");
        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();
        try {

            for (int i = 0; i < locationModelArrayList.size(); i++) {
                Log.v(locationModelArrayList.get(i).getOfferingsType(), serviceId + "292020");


                // For a specific branch, the all-services row is always passed on. Other rows are
                // passed only when they belong to that branch and either match the service type or
                // no type is chosen. setServiceModel then filters again by type and preference.
                if (!branchId.equals("-1")) {
                    if (locationModelArrayList.get(i).getBranchId().equals("-1")) {
                        Log.v("111111", "15022020");
                        setServiceModel(i, dropDownModelArrayList, locationModelArrayList.get(i).getOfferingsType());

                    } else if (branchId.equalsIgnoreCase(locationModelArrayList.get(i).getBranchId()) && (locationModelArrayList.get(i).getOfferingsType().equals(serviceId) || serviceId.equals("-1"))) {
                        Log.v("222222", "15022020");
                        setServiceModel(i, dropDownModelArrayList, locationModelArrayList.get(i).getOfferingsType());
                    }
                } else {
                    Log.v("333333", "15022020");
                    // With all branches, an offering listed at several branches yields adjacent
                    // rows with the same name. value holds the last name passed on, so only the
                    // first row of each run goes through; for example, rows "Checkup(30)" at b1
                    // and at b2 give one entry.
                    if (!value.equals(locationModelArrayList.get(i).getVpname())) {
                        setServiceModel(i, dropDownModelArrayList, locationModelArrayList.get(i).getOfferingsType());
                        value = locationModelArrayList.get(i).getVpname();
                    }
                }

                // Restores the label of the saved offer when its id is found. offerId keeps the
                // same value either way.
                if (offerId.equals(locationModelArrayList.get(i).getId())) {
                    offerId = "" + locationModelArrayList.get(i).getId();
                    dropOfferd.setText(locationModelArrayList.get(i).getVpname());
                }

            }
        } catch (Exception e) {

        }
        dropOfferd.setOnItemSelectedListener(activity, dropDownModelArrayList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // Picking an offering stores the row's object, the offering id, as offerId.
                offerId = (String) dropDownModel.getObject();
                dropOfferd.setText(dropDownModel.getText());
            }
        });
    }

    /**
     * The "-1" row is listed unless the service is "QUESTIONS". With service "-1", only video and
     * physical offerings enabled in preferences are listed besides it. With
     * "QUESTIONS", the offering controls are hidden and nothing is added. Otherwise only rows of
     * the chosen type are listed.
     */
    public void setServiceModel(int i, ArrayList<DropDownModel> dropDownModelArrayList, String serviceType) {
        if (serviceId.equals("-1")) {
            // The all row passes here because its type is "-1".
            if ((serviceType.equalsIgnoreCase("VIDEO_CONSULTATION") && AppPreference.isVideoStatus(activity)) || serviceType.equals("-1")) {
                DropDownModel dropModel = new DropDownModel();
                dropModel.setObject(locationModelArrayList.get(i).getId());
                dropModel.setText(locationModelArrayList.get(i).getVpname());
                dropDownModelArrayList.add(dropModel);
            }

            if (serviceType.equalsIgnoreCase("PHYSICAL_CONSULTATION") && AppPreference.isClinicstatus(activity)) {
                DropDownModel dropModel = new DropDownModel();
                dropModel.setObject(locationModelArrayList.get(i).getId());
                dropModel.setText(locationModelArrayList.get(i).getVpname());
                dropDownModelArrayList.add(dropModel);
            }

        } else if (serviceId.equals("QUESTIONS")) {
            dropOfferd.setVisibility(View.GONE);
            textOfferd.setVisibility(View.GONE);

        } else {
            // Callers in this class pass the row's own type as serviceType, so both tests look at
            // the same row; the second one lets the all row through.
            if (serviceId.equals(locationModelArrayList.get(i).getOfferingsType()) || serviceType.equals("-1")) {
                DropDownModel dropModel = new DropDownModel();
                dropModel.setObject(locationModelArrayList.get(i).getId());
                dropModel.setText(locationModelArrayList.get(i).getVpname());
                dropDownModelArrayList.add(dropModel);
            }
        }
    }

    /**
     * Builds the department dropdown from the departments array. The label starts as all
     * departments and is replaced when departmentId matches a department's uuid. A missing or
     * empty array leaves the list empty.
     */
    public void setDepartments() {
        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(metaData);
            JSONArray jsonArray = jsonObject.getJSONArray("departments");


            for (int i = 0; i < jsonArray.length(); i++) {
                // The all row with id "-1" is added inside the loop at index zero, so it appears
                // only when at least one department exists.
                if (i == 0) {
                    DropDownModel dropModel = new DropDownModel();
                    dropModel.setObject("-1");
                    dropModel.setText(getResources().getString(R.string.all_departmets));
                    dropDepartment.setText(getResources().getString(R.string.all_departmets));
                    dropDownModelArrayList.add(dropModel);

                }
                JSONObject departmentJson = jsonArray.getJSONObject(i);
                DropDownModel dropModel = new DropDownModel();
                dropModel.setObject(departmentJson.optString("uuid"));
                dropModel.setText(departmentJson.optString("name"));
                if (departmentId.equals(departmentJson.optString("uuid"))) {
                    departmentId = "" + departmentJson.optString("uuid");
                    dropDepartment.setText(departmentJson.optString("name"));
                }
                dropDownModelArrayList.add(dropModel);
            }
        } catch (JSONException e) {
        }

        dropDepartment.setOnItemSelectedListener(activity, dropDownModelArrayList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // Selecting a department only stores its uuid; no other dropdown here depends on
                // it.
                departmentId = (String) dropDownModel.getObject();
                dropDepartment.setText(dropDownModel.getText());

            }
        });

    }

    /**
     * The parameter holds branches and shadows the offering field of the same name. Builds the
     * location dropdown, restores the saved location's label, and ends by rebuilding offerings for
     * the current locationID.
     */
    public void setLocation(ArrayList<BranchModel> locationModelArrayList) {
        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < locationModelArrayList.size(); i++) {
                DropDownModel dropModel = new DropDownModel();
                dropModel.setObject(locationModelArrayList.get(i).getId());
                dropModel.setText(locationModelArrayList.get(i).getName());
                dropDownModelArrayList.add(dropModel);
                if (locationID.equals(locationModelArrayList.get(i).getId())) {
                    // dropDownModelArrayList.get(i) is the row just added, since exactly one row
                    // is added per branch.
                    locationID = "" + dropDownModelArrayList.get(i).getObject();
                    dropLocation.setText(dropDownModelArrayList.get(i).getText());
                }

            }
        } catch (Exception e) {

        }
        dropLocation.setOnItemSelectedListener(activity, dropDownModelArrayList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                locationID = (String) dropDownModel.getObject();
                dropLocation.setText(dropDownModel.getText());
                // The offer is cleared because the offering list is rebuilt for the new branch and
                // may not contain the old offer.
                offerId = "-1";
                setServiceOffering(locationID);

            }
        });
        // First offering list, for the location selected now.
        setServiceOffering(locationID);


    }

    /**
     * Builds the service-type dropdown from a string resource, listing only the all entry and the
     * types switched on in preferences. Choosing a type clears the offer and rebuilds the
     * locations, which in turn rebuilds the offerings.
     */
    public void setService() {

        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();
        String array[] = getResources().getStringArray(R.array.dropDownServiceType);
        for (int i = 0; i < array.length; i++) {
            DropDownModel dropModel = new DropDownModel();
            // Each entry is "label,value"
            String title[] = array[i].split(",");
            // An entry "Label,VIDEO_CONSULTATION" would give the text Label and the object
            // VIDEO_CONSULTATION.
            dropModel.setObject(title[1]);
            dropModel.setText(title[0]);
            if (dropModel.getObject().toString().equalsIgnoreCase("-1")) {
                dropDownModelArrayList.add(dropModel);
            }


            if (dropModel.getObject().toString().equalsIgnoreCase("VIDEO_CONSULTATION") && AppPreference.isVideoStatus(activity)) {
                dropDownModelArrayList.add(dropModel);
            }

            if (dropModel.getObject().toString().equalsIgnoreCase("PHYSICAL_CONSULTATION") && AppPreference.isClinicstatus(activity)) {
                dropDownModelArrayList.add(dropModel);

            }


            if (dropModel.getObject().toString().equalsIgnoreCase("QUESTIONS") && AppPreference.isQuestionstatus(activity)) {
                dropDownModelArrayList.add(dropModel);

            }

            // The saved service's label is set when its value matches, and this is checked for
            // every entry, listed or not.
            if (serviceId.equals(dropModel.getObject() + "")) {
                serviceId = "" + dropModel.getObject();
                dropService.setText(dropModel.getText());
            }
        }

        dropService.setOnItemSelectedListener(activity, dropDownModelArrayList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // Row objects here are the value parts of the resource entries, so they are
                // Strings.
                serviceId = (String) dropDownModel.getObject();
                dropService.setText(dropDownModel.getText());
                offerId = "-1";
                setLocationData(serviceId);
            }

        });
        // Builds the locations for the current service on start and on reset.
        setLocationData(serviceId);


    }


    /**
     * Fills the offering rows from serviceOfferings, with one row per offering and branch carrying
     * the offering's id, type and name. Clearing first keeps reset from stacking duplicates, and a
     * JSON error stops parsing but keeps the rows read so far.
     */
    public void setServiceData() {
        locationModelArrayList.clear();
        try {
            JSONObject jsonObject = new JSONObject(metaData);
            JSONArray jsonArray = jsonObject.getJSONArray("serviceOfferings");


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject offeringJson = jsonArray.getJSONObject(i);
                // The all-services row, with id, branch and type "-1", is added only when at least
                // one offering exists.
                if (i == 0) {
                    LocationModel locationModel = new LocationModel();
                    locationModel.setId("-1");
                    locationModel.setBranchId("-1");
                    locationModel.setOfferingsType("-1");
                    locationModel.setVpname(getResources().getString(R.string.all_service));
                    locationModelArrayList.add(locationModel);
                }
                JSONArray locationList = offeringJson.getJSONArray("branches");
                for (int j = 0; j < locationList.length(); j++) {
                    JSONObject locationObject = locationList.getJSONObject(j);
                    LocationModel locationModel = new LocationModel();
                    locationModel.setId(offeringJson.optString("id"));
                    locationModel.setOfferingsType(offeringJson.optString("offeringsType"));
                    // The shown name appends the duration; name "Checkup" with 30 gives
                    // "Checkup(30)".
                    locationModel.setVpname(offeringJson.optString("name") + "(" + offeringJson.optString("scheduledDurationInMins") + ")");
                    locationModel.setBranchId(locationObject.optString("branchId"));
                    locationModelArrayList.add(locationModel);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the branch list for a service type and hands it to setLocation. The parameter
     * shadows the serviceId field, and both calls here pass that field.
     */
    public void setLocationData(String serviceId) {
        branchModelArrayList.clear();
        try {
            JSONObject jsonObject = new JSONObject(metaData);
            JSONArray jsonArray = jsonObject.getJSONArray("branches");


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject branchJson = jsonArray.getJSONObject(i);
                // The all-locations row with id "-1" is added only when at least one branch
                // exists.
                if (i == 0) {
                    BranchModel branchModel = new BranchModel();
                    branchModel.setId("-1");
                    branchModel.setName(getResources().getString(R.string.all_location));
                    branchModelArrayList.add(branchModel);
                }

                // lastId holds a branch name and is reset for each branch. With all types or
                // QUESTIONS, a branch is therefore added once however many types it lists.
                String lastId = "";
                JSONArray locationList = branchJson.getJSONArray("availableOfferingTypes");
                for (int j = 0; j < locationList.length(); j++) {
                    String locationObject = locationList.get(j).toString();
                    Log.v(locationObject, serviceId + " 5250552");
                    // Example: branch North with [VIDEO_CONSULTATION, PHYSICAL_CONSULTATION]. For
                    // VIDEO_CONSULTATION it is added on the first type only. For "-1" the first
                    // type adds it and sets lastId to North, so the second type is skipped.
                    if (locationObject.equals(serviceId)) {
                        BranchModel branchModel = new BranchModel();
                        branchModel.setId(branchJson.optString("id"));
                        branchModel.setName(branchJson.optString("name"));
                        branchModelArrayList.add(branchModel);
                    } else if ((serviceId.equals("-1") || serviceId.equals("QUESTIONS")) && !lastId.equals(branchJson.optString("name"))) {
                        BranchModel branchModel = new BranchModel();
                        branchModel.setId(branchJson.optString("id"));
                        branchModel.setName(branchJson.optString("name"));
                        branchModelArrayList.add(branchModel);
                        lastId = branchJson.optString("name");
                    }


                }
            }
        } catch (JSONException e) {
        }
        // Runs even after a parse error, so the location dropdown always gets a list and the
        // offerings are rebuilt.
        setLocation(branchModelArrayList);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityId() {
        // Identifier this activity reports to its base class.
        return "HpFilterActivity";
    }
}
