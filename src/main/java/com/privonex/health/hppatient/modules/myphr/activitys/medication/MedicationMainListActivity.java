/*
 * Shows a filterable list of medication records fetched from the server with the stored auth
 * token, and keeps it in step with the add and detail screens. Each resume fetches the records
 * through FetchCachedResponse and parses them into a master list. getFillter then derives the
 * displayed list from that master list, using the status and value chosen in the dropdown. A model
 * returned by the detail screen replaces the row recorded in position, a successful add triggers a
 * refetch, and deleteItem drops a row by id once DoAction reports success. The action bar must be
 * set up before the first fetch, because its progress bar is the one the fetch shows.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.materialdropdown.MaterialSpinner;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationMainListActivity extends BaseActivity {

    FloatingCircleButton addNew;
    CustomActionBar actionBar;
    MaterialSpinner dropDownLongTerm;
    ArrayList<DropDownModel> dropDownLongTermsArray;
    /**
     * Status filter that getFillter compares, ignoring case, against each record's
     * medicationStatus. The spinner sets it to Ongoing or Past.
     */
    String status = "Ongoing";
    /**
     * An empty value means filter by status. Any other value (the spinner only ever sets all)
     * shows the whole master list, and status is then ignored.
     */
    String value = "";
    VerticalListView listView;
    MedicationMainListAdapter medicationMainListAdapter;
    /**
     * The rows handed to the adapter. After getFillter runs with a non-empty value, this is the
     * very same object as the master list, so a removal or replacement in one shows in the other.
     */
    ArrayList<MedicationMainListModel> medicationMainListModels;
    /**
     * Master list of every record from the last successful parse. getFillter reads it and never
     * changes it.
     */
    ArrayList<MedicationMainListModel> filltermedicationMainListModels;
    /**
     * Request code for the detail screen, whose result replaces one row in place.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Request code for the add screen, whose RESULT_OK triggers a full refetch.
     */
    int ACTIVITY_RESULT_CODE_2 = 1990;
    View progressViewLayout;
    /**
     * Index in the displayed list of the row last opened in the detail view, read back when that
     * screen returns.
     */
    int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpActionBar runs before init and before the fetch in onResume, because it registers
        // the progress view that getAllMedication hands to FetchCachedResponse.
        setUpActionBar();
        init();
        setAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume. Android delivers onActivityResult before onResume, so a row
        // patched there is rebuilt from the server right after.
        getAllMedication();
    }

    private void setAction() {
        // The add screen is started for a result, so onActivityResult can refetch when it returns
        // RESULT_OK.
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                track(AnalyticsEvents.EVENT_ADD_MEDICATION_CLICKED);

                Intent addMedicationIntent = new Intent(MedicationMainListActivity.this, AddMedicationSingleNew.class);
                startActivityForResult(addMedicationIntent, ACTIVITY_RESULT_CODE_2);
            }
        });
    }

    void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        dropDownLongTerm = (MaterialSpinner) findViewById(R.id.dropDownLongTerm);
        dropDownLongTerm.setVisibility(View.VISIBLE);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.tracker_text_medication_1,
                R.string.tracker__text_medication_2,
                R.string.tracker_medication_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        // The spinner labels come from a resource array, and their order must match the position
        // checks in the listener below (0, 1 and 2).
        String[] dropDownLongTermString = getResources().getStringArray(R.array.dropDownLongTerm);
        dropDownLongTerm.setItems(dropDownLongTermString);
        medicationMainListModels = new ArrayList<MedicationMainListModel>();
        filltermedicationMainListModels = new ArrayList<MedicationMainListModel>();
        dropDownLongTerm.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

                // Example: position 1 sets value to all, so getFillter shows the whole master list
                // whatever status holds. Positions 0 and 2 keep value empty and filter to Ongoing
                // or Past. Any other position leaves the filter as it was.
                if (position == 0) {
                    status = "Ongoing";
                    value = "";
                    getFillter(status, value);
                } else if (position == 1) {
                    status = "Ongoing";
                    value = "all";
                    getFillter(status, value);
                } else if (position == 2) {
                    value = "";
                    status = "Past";
                    getFillter(status, value);
                }
            }
        });
        listView.setInfoText(new int[]{R.string.tracker_text_medication_all,
                R.string.tracker__text_medication_2,
                R.string.tracker_medication_buton_text});
    }

    /**
     * Takes the tapped row and its index in the displayed list. The index is stored so
     * onActivityResult can put the returned model back in the same slot. Storing it after
     * startActivityForResult still works because the result only arrives later.
     */
    public void callDetailView(MedicationMainListModel model, int positionOrginal) {
        Intent sendIntent = new Intent(MedicationMainListActivity.this, MedicationDetailViewActivity.class);
        sendIntent.putExtra("MODEL", model);
        startActivityForResult(sendIntent, ACTIVITY_RESULT_CODE);
        position = positionOrginal;
    }

    /**
     * position indexes the displayed, filtered list, not the master list. The list is only changed
     * after the server confirms the delete; a failure leaves it untouched. The row is found again
     * by the medication id captured when the delete was requested.
     */
    public void deleteItem(final int position) {
        DoAction doAction = new DoAction(this);
        // The id is read now, while position still matches the list the user saw. An out-of-range
        // position throws here, before any request is sent.
        final String id = medicationMainListModels.get(position).getId();
        doAction.deleteItem(id, new DoAction.DoActionListener() {

            @Override
            public void onActionSuccess(String mesaage) {
                // A reload between the request and its reply can shrink or replace the list, so
                // the row is found by id. Any exception is swallowed, and the view is refreshed
                // anyway.
                try {
                    for (int i = 0; i < medicationMainListModels.size(); i++) {
                        if (TextUtils.equals(medicationMainListModels.get(i).getId(), id)) {
                            medicationMainListModels.remove(i);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String Errormessage) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // The detail screen hands back a model under the MODEL extra.
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle b = resultIntent.getExtras();
                    MedicationMainListModel model = (MedicationMainListModel) b.getSerializable("MODEL");
                    // Removing and then re-adding at the same index swaps the row in place. A
                    // missing intent or extras, or a position no longer in range, throws before
                    // the list changes and is silently ignored. When the displayed list is
                    // filtered, only it gets the new object; the master list keeps the old one
                    // until the next fetch.
                    medicationMainListModels.remove(position);
                    medicationMainListModels.add(position, model);
                    listView.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        } else if (requestCode == ACTIVITY_RESULT_CODE_2) {
            if (resultCode == RESULT_OK) {
                // Instead of inserting the new record locally, the whole list is refetched.
                getAllMedication();
            }
        }

    }

    /**
     * Rebuilds the displayed list from the master list and gives the view a new adapter over it.
     * With an empty value it keeps records whose medicationStatus equals stage, ignoring case. For
     * example, with statuses Ongoing, Past and ONGOING and stage Ongoing, the result holds the
     * first and third. With a non-empty value, the displayed list becomes the master list itself,
     * not a copy.
     */
    public void getFillter(String stage, String value) {
        System.out.println(stage + "15555555");
        // A fresh list is made on each call, so the previous displayed list object is left as it
        // was.
        medicationMainListModels = new ArrayList<MedicationMainListModel>();

        if (value.equals("")) {
            for (int i = 0; i < filltermedicationMainListModels.size(); i++) {
                if (filltermedicationMainListModels.get(i).getMedicationStatus().equalsIgnoreCase(stage)) {
                    medicationMainListModels.add(filltermedicationMainListModels.get(i));
                }
            }
        } else
            medicationMainListModels = filltermedicationMainListModels;

        // A new adapter is built on each call because the displayed list may now be a different
        // object from the one the old adapter was given.
        medicationMainListAdapter = new MedicationMainListAdapter(this, medicationMainListModels,
                listView.getListViewCustom());
        listView.setAdapter(medicationMainListAdapter);
        listView.notifyDataSetChanged();

    }

    /**
     * Fetches the medication list for the stored auth token. The cached and the live callbacks
     * both run the same parse, so each reply that arrives rebuilds the lists and reapplies the
     * current filter.
     */
    public void getAllMedication() {
        String url = ApiConstant.GET_MEDICATION + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse cachedResposne = new FetchCachedResponse(this, url, false,
                getProgressViewLayout());
        // the auth token is left out of the log
        Log.v("LOG", "11Dec2015  url " + ApiConstant.GET_MEDICATION);
        cachedResposne.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a response that has a status key reaches getFillter. If status is
                    // false, the lists are kept as they were and only the filter is reapplied.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            MedicationMainListModel medicationMainListModel;
                            // Clearing before replacing empties the old list objects as well, so
                            // any other holder of them sees them empty from here on.
                            medicationMainListModels.clear();
                            filltermedicationMainListModels.clear();
                            medicationMainListModels = new ArrayList<MedicationMainListModel>();
                            filltermedicationMainListModels = new ArrayList<MedicationMainListModel>();
                            JSONArray data = jsonObject.optJSONArray("medication");

                            // A missing medication key, or one that is not an array, leaves both
                            // lists empty instead of raising an error.
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONObject medicationData = data.getJSONObject(i);
                                // Keys that are absent, or that checkHasOrNull rejects, leave the
                                // model's own defaults in place.
                                medicationMainListModel = new MedicationMainListModel();
                                if (Utils.checkHasOrNull(medicationData, "name")) {
                                    medicationMainListModel.setName(medicationData.optString("name"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "medicationId")) {
                                    medicationMainListModel.setId(medicationData.optString("medicationId"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "canDelete")) {
                                    medicationMainListModel.setCanDelete(medicationData
                                            .optBoolean("canDelete"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "medicineDosage")) {
                                    medicationMainListModel.setMedicineDosage(medicationData
                                            .optString("medicineDosage"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "expectedSideEffects")) {
                                    medicationMainListModel.setExpectedSideEffects(medicationData
                                            .optString("expectedSideEffects"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "frequency")) {
                                    medicationMainListModel.setFrequency(medicationData
                                            .optString("frequency"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "howTaken")) {
                                    medicationMainListModel.setHowTaken(medicationData.optString("howTaken"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "itemType")) {
                                    medicationMainListModel.setItemType(medicationData.optString("itemType"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "notes")) {
                                    medicationMainListModel.setNotes(medicationData.optString("notes"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "obtainedFrom")) {
                                    medicationMainListModel.setObtainedFrom(medicationData
                                            .optString("obtainedFrom"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "prescribedBy")) {
                                    medicationMainListModel.setPrescribedBy(medicationData
                                            .optString("prescribedBy"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "prescribedFor")) {
                                    medicationMainListModel.setPrescribedFor(medicationData
                                            .optString("prescribedFor"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "startDate")) {
                                    medicationMainListModel.setStartDate(medicationData
                                            .optString("startDate"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "endDate")) {
                                    medicationMainListModel.setEndDate(medicationData
                                            .optString("endDate"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "isLongTerm")) {
                                    medicationMainListModel.setIsLongTerm(medicationData
                                            .optBoolean("isLongTerm"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "dosageForm")) {
                                    medicationMainListModel.setDosageForm(medicationData
                                            .optString("dosageForm"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "dosageFormName")) {
                                    medicationMainListModel.setDosageFormName(medicationData
                                            .optString("dosageFormName"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "dosageTaken")) {
                                    medicationMainListModel.setDosageTaken(medicationData
                                            .optString("dosageTaken"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "dosageWhenTaken")) {
                                    medicationMainListModel.setDosageWhenTaken(medicationData
                                            .optString("dosageWhenTaken"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "dosageQuantity")) {
                                    medicationMainListModel.setDosageQuantity(medicationData
                                            .optString("dosageQuantity"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "dosageStrength")) {
                                    medicationMainListModel.setDosageStrength(medicationData
                                            .optString("dosageStrength"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "whenTakenType")) {
                                    medicationMainListModel.setWhenTakenType(medicationData
                                            .optString("whenTakenType"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "dosageStrengthString")) {
                                    medicationMainListModel.setDosageStrengthString(medicationData
                                            .optString("dosageStrengthString"));
                                }
                                if (Utils.checkHasOrNull(medicationData, "medicationStatus")) {
                                    medicationMainListModel.setMedicationStatus(medicationData
                                            .optString("medicationStatus"));
                                }
                                // The same object goes into both lists, so a change made to a
                                // record through one list is visible through the other.
                                medicationMainListModels.add(medicationMainListModel);
                                filltermedicationMainListModels.add(medicationMainListModel);
                            }

                        }
                        // Uses the filter currently chosen in the spinner, so a refetch keeps the
                        // user's choice.
                        getFillter(status, value);
                    }
                } catch (JSONException e) {
                    // A malformed response, or an entry that is not a JSON object, stops parsing
                    // here. Records read so far stay in the new lists, but getFillter is not
                    // reached, so the view is not rebuilt.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }
        });

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // set label
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        // The action bar's progress bar becomes the activity's progress view, which
        // getAllMedication later passes to FetchCachedResponse.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        // attach click listener to action bar controls
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String s) {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onBackButtonCLick() {
                // Back just closes the screen. No result is set, so a caller waiting for one
                // receives the default RESULT_CANCELED.
                finish();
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

    }

    @Override
    protected String getActivityId() {
        return "MedicationMainListActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_medication_main_list;
    }

}
