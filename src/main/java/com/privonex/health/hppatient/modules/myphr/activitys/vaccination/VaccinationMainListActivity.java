/*
 * Shows a list of vaccination records fetched with the stored auth token, and opens screens to
 * add, view and delete them. Each onResume calls getAllVaccination, which clears and refills the
 * shared list vaccinationMainListModels from the cached response and then from the live one. The
 * adapter is built on that same list object, so every change made here appears after
 * listView.notifyDataSetChanged(). A result from the detail screen replaces the row at the
 * remembered position, a result from the add screen triggers a reload, and deleteItem removes a
 * row only after the server call succeeds.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.vaccination;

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
import com.privonex.health.hppatient.modules.myphr.adapters.vaccination.VaccinationMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinationMainListActivity extends BaseActivity {
    CustomActionBar actionBar;
    View progressViewLayout;
    VerticalListView listView;
    /**
     * Request code for the detail screen; onActivityResult uses it to tell that result apart from
     * the add screen's.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    int ACTIVITY_RESULT_CODE_NEW = 1992;
    ArrayList<VaccinationMainListModel> vaccinationMainListModels;
    VaccinationMainListAdapter vaccinationMainListAdapter;
    /**
     * Index of the row last opened in the detail screen, set in callDetailView and read in
     * onActivityResult to put the edited model back in the same place.
     */
    int position = 0;
    FloatingCircleButton addNew;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vaccination_main_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar must be built first because it supplies the progress view that
        // getAllVaccination passes to FetchCachedResponse; init must run before setAction because
        // setAction needs addNew to be found already.
        setUpActionBar();
        init();
        setAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, so the list is rebuilt from the
        // server each time. After onActivityResult, which Android calls before onResume, the whole
        // list is reloaded again.
        getAllVaccination();
    }

    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(VaccinationMainListActivity.this, AddVaccinationActivity.class), ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    void init() {
        // Layout views are looked up once here, and the empty-state image and three info strings
        // are what VerticalListView shows when the list has no rows.
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{
                R.string.vaccnination_text_allergies_1,
                R.string.vaccnination_procedure_text_allergies_2,
                R.string.vaccnination_procedure_allergies_buton_text
        });
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        vaccinationMainListModels = new ArrayList<VaccinationMainListModel>();
        // The adapter keeps a reference to this same ArrayList, so later clear, add and remove
        // calls on it need no new adapter, only a notify.
        vaccinationMainListAdapter = new VaccinationMainListAdapter(this, vaccinationMainListModels, listView.getListViewCustom());
        listView.setAdapter(vaccinationMainListAdapter);
        listView.notifyDataSetChanged();
    }

    public void callDetailView(VaccinationMainListModel vaccinationMainListModel_, int position) {
        Intent intent = new Intent(VaccinationMainListActivity.this, VaccinationDetailViewActivity.class);
        intent.putExtra("MODEL", vaccinationMainListModel_);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        // position is saved so that a RESULT_OK from the detail screen can overwrite this row; it
        // keeps only the latest value, so one detail screen at a time is assumed.
        this.position = position;
    }

    public void deleteItem(final int position) {
        // Only the id is read from the given position; the row is located again by that id when
        // the server answers.
        final String id = vaccinationMainListModels.get(position).getId();
        new DoAction(VaccinationMainListActivity.this)
                .deleteItem(id, new DoAction.DoActionListener() {
                    @Override
                    public void onActionSuccess(String response) {
                        try {
                            // The row is found by the id captured when delete was requested, since
                            // the list may have been reloaded since then. Any exception is only
                            // printed and the view is still refreshed.
                            for (int i = 0; i < vaccinationMainListModels.size(); i++) {
                                if (TextUtils.equals(vaccinationMainListModels.get(i).getId(), id)) {
                                    vaccinationMainListModels.remove(i);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listView.notifyDataSetChanged();
                    }

                    @Override
                    public void onActionFail(String error) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the detail screen is expected to return the edited model under
                // "MODEL"; remove then add at the same index swaps it in without changing the
                // order of the other rows.
                VaccinationMainListModel vaccinationMainListModel = (VaccinationMainListModel) data.getExtras().getSerializable("MODEL");
                vaccinationMainListModels.remove(position);
                vaccinationMainListModels.add(position, vaccinationMainListModel);
                listView.notifyDataSetChanged();
            }
        } else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                // A newly added record is not returned in the Intent, so the full list is fetched
                // again.
                getAllVaccination();
            }
        }
    }

    public void getAllVaccination() {
        // The token is appended with "&token=", so the GET_VACCINATION constant must already
        // contain a query string for the URL to be well formed.
        String url = ApiConstant.GET_VACCINATION + "&token="
                + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(
                this, url, false, getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_VACCINATION);
        // Both the cached and the live response go through parseResponse, so the list can be
        // filled twice, first from cache and then replaced by live data. A live error is ignored
        // and the cached rows, if any, stay on screen.
        fetchCachedResponse.getCachedResponse(true,
                new FetchCachedResponse.FindCachedResponse() {

                    @Override
                    public void responseFromCache(String cachedResponse) {
                        Log.v("LOG", "21Oct2015 responseFromCache " + cachedResponse);
                        parseResponse(cachedResponse);
                    }

                    @Override
                    public void responseFromLiveError(String liveError) {

                    }

                    @Override
                    public void responseFromLive(String response) {
                        Log.v("LOG", "29Jun2015 responseFromLive " + response);
                        parseResponse(response);
                    }

                    private void parseResponse(String jsonResponse) {
                        try {
                            JSONObject jsonObject_ = new JSONObject(jsonResponse);
                            // When the status key is not accepted by Utils.checkHasOrNull, nothing
                            // is changed or refreshed. When status is false, the old rows are kept
                            // but the view is still notified.
                            if (Utils.checkHasOrNull(jsonObject_, "status")) {
                                if (jsonObject_.optBoolean("status")) {

                                    vaccinationMainListModels.clear();
                                    // A missing "vaccination" array leaves the list cleared and
                                    // empty. If getJSONObject throws partway through, the rows
                                    // added so far stay in the list and no notify is made.
                                    JSONArray jsonArray = jsonObject_.optJSONArray("vaccination");
                                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

                                        // jsonObject_ is reused for each array element; the
                                        // top-level object is not needed after the status check.
                                        jsonObject_ = jsonArray.getJSONObject(i);

                                        VaccinationMainListModel vaccinationMainListModel = new VaccinationMainListModel();

                                        // Each field is copied only when checkHasOrNull accepts
                                        // it, otherwise the model keeps its own default for that
                                        // field.
                                        if (Utils.checkHasOrNull(jsonObject_, "name")) {
                                            vaccinationMainListModel.setText(jsonObject_.optString("name"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject_, "vaccinationId")) {
                                            vaccinationMainListModel.setId(jsonObject_.optString("vaccinationId"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject_, "canDelete")) {
                                            vaccinationMainListModel.setCanDelete(jsonObject_.optBoolean("canDelete"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject_, "vaccinatedDate")) {
                                            vaccinationMainListModel.setVaccinatedDate(jsonObject_.optString("vaccinatedDate"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject_, "diseaseName")) {
                                            vaccinationMainListModel.setDiseaseName(jsonObject_.optString("diseaseName"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject_, "details")) {
                                            vaccinationMainListModel.setDetails(jsonObject_.optString("details"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject_, "notes")) {
                                            vaccinationMainListModel.setNotes(jsonObject_.optString("notes"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject_, "lot")) {
                                            vaccinationMainListModel.setLot(jsonObject_.optString("lot"));
                                        }

                                        // Every row gets the same icon, whatever the record holds.
                                        vaccinationMainListModel.setResorceId(R.drawable.appointment_reason_icon);
                                        vaccinationMainListModels.add(vaccinationMainListModel);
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
        actionBar = new CustomActionBar(VaccinationMainListActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.vaccnination_proced_title_bar_text);
        // The progress bar inside the action bar is registered as this activity's progress view,
        // and getProgressViewLayout() hands it to each FetchCachedResponse.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchKey) {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onBackButtonCLick() {
                // Only the back button has behavior; it closes the screen and returns to the
                // previous one.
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
        return "VaccinationMainListActivity";
    }
}
