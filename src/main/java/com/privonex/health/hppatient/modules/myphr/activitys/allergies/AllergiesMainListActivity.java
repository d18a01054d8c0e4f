/*
 * Shows the patient's allergy list and keeps it in step with the detail and add screens.
 * allergiesMainListModels is the one list the adapter reads, so every change is made in place and
 * followed by listView.notifyDataSetChanged(). onCreate builds the action bar first, because it
 * registers the progress view that the fetch in getAllAllergyList shows. onResume then loads the
 * list from cache and from the server, each response refilling the list. The activity also applies
 * results: an edited model replaces its row at the saved position, a new allergy triggers a
 * reload, and a server-confirmed delete removes a row by id.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.allergies;

import android.app.Activity;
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
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.adapters.allergies.AllergiesMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllergiesMainListActivity extends BaseActivity {

    /**
     * Built once in init around the same list instance held below, so the list must be cleared and
     * refilled, not reassigned.
     */
    AllergiesMainListAdapter allergiesMainListAdapter;
    ArrayList<AllergiesMainListModel> allergiesMainListModels;
    VerticalListView listView;
    View progressViewLayout;
    CustomActionBar actionBar;
    FloatingCircleButton addNew;
    /**
     * Request codes that tell a returning detail screen (1991) apart from the add screen (1992) in
     * onActivityResult.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    int ACTIVITY_RESULT_CODE_NEW = 1992;
    /**
     * Index of the row last opened in the detail view, saved so the returned model goes back into
     * the same slot.
     */
    int position = 0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_allergies_main_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the detail and add screens
        // close, so the list is refetched each time.
        getAllAllergyList();
    }

    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a RESULT_OK reply with this code makes onActivityResult reload the list.
                startActivityForResult(new Intent(AllergiesMainListActivity.this, AddAllergyActivity.class), ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    /**
     * The row is removed locally only after the server reports success. The row is found again by
     * the allergy id captured when the call is made.
     */
    public void deleteItem(final int position) {
        // position is read straight away to capture the id, so it must be a valid index when this
        // is called. A failed delete leaves the list and view unchanged.
        DoAction doAction = new DoAction(this);
        final String id = allergiesMainListModels.get(position).getId();
        doAction.deleteItem(id, new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String message) {
                // The row is found by id, since a reload may have reordered the list since the
                // tap. Any exception is caught and logged, and the view is still refreshed.
                try {
                    for (int i = 0; i < allergiesMainListModels.size(); i++) {
                        if (TextUtils.equals(allergiesMainListModels.get(i).getId(), id)) {
                            allergiesMainListModels.remove(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String message) {

            }
        });
    }


    void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        // Image and texts shown by the list view when there are no rows; its own action button is
        // hidden.
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.tracker_text_allergies_1, R.string.tracker__text_allergies_2, R.string.tracker_allergies_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        allergiesMainListModels = new ArrayList<>();
        // The adapter gets the same list object that parseResponse clears and refills.
        allergiesMainListAdapter = new AllergiesMainListAdapter(AllergiesMainListActivity.this, allergiesMainListModels, listView.getListViewCustom());
        listView.setAdapter(allergiesMainListAdapter);
    }

    public void callDetailView(AllergiesMainListModel model, int position) {
        Intent intent = new Intent(this, AllergyDetailViewActivity.class);
        // The model travels as a Serializable extra under "MODEL", the key the detail screen reads
        // and writes back.
        intent.putExtra("MODEL", model);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        // Stored for onActivityResult, which puts the returned model at this index.
        this.position = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Expects a non-null result intent carrying "MODEL", as the detail screen sets on
                // every back path.
                AllergiesMainListModel model = (AllergiesMainListModel) data.getExtras().getSerializable("MODEL");
                // Removing and re-adding at the same index keeps list order and size: with five
                // rows and position 2, the old item at 2 is replaced and the list still has five
                // rows.
                allergiesMainListModels.remove(position);
                allergiesMainListModels.add(position, model);
                listView.notifyDataSetChanged();
            }
        } else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                // A new allergy has no known slot, so the whole list is fetched again.
                getAllAllergyList();
            }
        }
    }

    public void getAllAllergyList() {
        // The auth token is appended as a query parameter to the allergy endpoint constant.
        String url = ApiConstant.GET_ALLERGY + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse cachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        Log.v("LOG", "11Dec2015  url " + url);
        // The cached and live callbacks both feed the same parser, so whichever arrives replaces
        // the list. A live error is ignored and the current rows stay.
        cachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String errorString) {

            }


            private void parseResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // Parsing goes ahead only when Utils.checkHasOrNull accepts the "status" key;
                    // otherwise the list and view are left untouched.
                    if (Utils.checkHasOrNull(jsonObj, "status")) {

                        boolean status = jsonObj.optBoolean("status");
                        if (status) {
                            // Cleared only on a true status. With a false status the old rows
                            // stay, though the view is still notified.
                            allergiesMainListModels.clear();
                            JSONArray allergies = jsonObj.optJSONArray("allergies");
                            // A missing "allergies" array ends the loop at once, leaving an empty
                            // list. If getJSONObject throws part-way, the catch below keeps only
                            // the rows already added and skips the notify.
                            for (int index = 0; allergies != null && index < allergies.length(); index++) {

                                JSONObject json_data = allergies.getJSONObject(index);
                                AllergiesMainListModel model = new AllergiesMainListModel();
                                // Each field is copied only when present, so absent keys keep the
                                // model's defaults.
                                if (Utils.checkHasOrNull(json_data, "name")) {
                                    model.setText(json_data.optString("name"));
                                }

                                if (Utils.checkHasOrNull(json_data, "allergyId")) {
                                    model.setId(json_data.optString("allergyId"));
                                }

                                if (Utils.checkHasOrNull(json_data, "canDelete")) {
                                    model.setCanDelete(json_data.optBoolean("canDelete"));
                                }

                                if (Utils.checkHasOrNull(json_data, "triggeredBy")) {
                                    model.setTriggeredBy(json_data.optString("triggeredBy"));
                                }
                                if (Utils.checkHasOrNull(json_data, "notes")) {
                                    model.setNotes(json_data.optString("notes"));
                                }
                                if (Utils.checkHasOrNull(json_data, "diagnosedDate")) {
                                    model.setDiagnosedDate(json_data.optString("diagnosedDate"));
                                }
                                if (Utils.checkHasOrNull(json_data, "diagnosedMonth")) {
                                    model.setDiagnosedMonth(json_data.optString("diagnosedMonth"));
                                }
                                if (Utils.checkHasOrNull(json_data, "diagnosedYear")) {
                                    model.setDiagnosedYear(json_data.optString("diagnosedYear"));
                                }
                                if (Utils.checkHasOrNull(json_data, "howOftenItOccur")) {
                                    model.setHowOftenItOccur(json_data.optString("howOftenItOccur"));
                                }
                                if (Utils.checkHasOrNull(json_data, "reaction")) {
                                    model.setReaction(json_data.optString("reaction"));
                                }
                                if (Utils.checkHasOrNull(json_data, "medications")) {
                                    if (json_data.optJSONArray("medications").length() > 0) {
                                        // Only the first medication's id and name are kept as
                                        // single fields.
                                        model.setMedicationId(json_data.optJSONArray("medications").optJSONObject(0).optString("medicationId"));
                                        model.setMedicationName(json_data.optJSONArray("medications").optJSONObject(0).optString("medicationName"));
                                    }
                                    // The whole medications array is also stored as its JSON text,
                                    // which the detail screen parses back into a list.
                                    model.setMedication(json_data.optString("medications"));
                                }

                                // Every row gets the same fixed icon.
                                model.setResorceId(R.drawable.appointment_reason_icon);
                                allergiesMainListModels.add(model);
                            }
                        }
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_allergies_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        // Registers the action bar's progress bar with BaseActivity, where getProgressViewLayout
        // finds it for each fetch; this must happen before onResume starts a request.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Finishes without setting a result, so onActivityResult in any caller sees no
                // RESULT_OK.
                AllergiesMainListActivity.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchtext) {

            }

            @Override
            public void onMenuMainButtonClick() {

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
        // Fixed identifier that this activity reports to BaseActivity.
        return "AllergiesMainListActivity";
    }
}
