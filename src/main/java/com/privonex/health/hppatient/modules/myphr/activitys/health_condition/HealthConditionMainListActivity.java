/*
 * Lists the user's health conditions fetched from the server and opens the add and detail screens.
 * One list, shared with the adapter, is changed in place by the fetch parser, by results from the
 * detail screen and by deletes, and each change is followed by listView.notifyDataSetChanged. The
 * list is reloaded on every onResume, and cached and live responses both pass through the same
 * parser. The detail screen's result replaces the row at the remembered position. A successful add
 * triggers a reload, and a delete removes the matching row by id once the server reports success.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_condition;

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
import com.privonex.health.hppatient.modules.myphr.adapters.health_condition.HealthConditionMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthConditionMainListActivity extends BaseActivity {


    CustomActionBar actionBar;
    View progressViewLayout;


    /**
     * Request code for the detail screen; a RESULT_OK result replaces the row at position.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Request code for the add screen; a RESULT_OK result triggers a full reload.
     */
    int ACTIVITY_RESULT_CODE_NEW = 1992;

    FloatingCircleButton addNew;
    VerticalListView listView;
    HealthConditionMainListAdapter healthConditionMainListAdapter;

    /**
     * Backing list handed to the adapter by reference, so in-place changes show after
     * notifyDataSetChanged.
     */
    ArrayList<HealthConditionMainListModel> healthConditionMainListModels;
    /**
     * Index of the row last opened in the detail screen, read when its result returns.
     */
    int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress view is registered here, before the fetch that onResume starts.
        setUpActionBar();
        init();
        setAction();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so a returning add or detail screen
        // is followed by this reload. After an add, the list is fetched twice.
        getAllHealthCondition();
    }

    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthConditionMainListActivity.this, AddHealthCondition.class);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    //init view

    void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.tracker_text_health_condition_1, R.string.tracker__text_health_condition_2, R.string.tracker_health_condition_buton_text});
        // The empty-case action button is hidden; new items are added with the floating button
        // instead.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        healthConditionMainListModels = new ArrayList<>();


        healthConditionMainListAdapter = new HealthConditionMainListAdapter(this, healthConditionMainListModels, listView.getListViewCustom());
        listView.setAdapter(healthConditionMainListAdapter);
    }

    /**
     * The id is read at call time, so position must be a valid index into the current list.
     */
    public void deleteItem(final int position) {
        final String id = healthConditionMainListModels.get(position).getId();
        new DoAction(this).deleteItem(id, new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String data) {
                try {
                    // The row is found by id, since a refresh may have reordered the list
                    // since the tap. Any exception is logged rather than crashing the screen.
                    for (int i = 0; i < healthConditionMainListModels.size(); i++) {
                        if (TextUtils.equals(healthConditionMainListModels.get(i).getId(), id)) {
                            healthConditionMainListModels.remove(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when no row matched the id.
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String data) {
            }
        });
    }

    public void callDetailView(HealthConditionMainListModel healthConditionMainListModel, int pos) {
        Intent intent = new Intent(this, HealthConditionDetailViewActivity.class);
        intent.putExtra("MODEL", healthConditionMainListModel);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        // Storing the index after startActivityForResult still works, because the result arrives
        // only later.
        position = pos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // The detail screen returns RESULT_OK together with an intent holding "MODEL" from
                // both of its back paths.
                HealthConditionMainListModel healthConditionMainListModel = (HealthConditionMainListModel) data.getExtras().getSerializable("MODEL");
                // For example, if position is 2 in a list of 5, index 2 is removed and the
                // returned model is inserted at index 2, leaving the other rows in place.
                healthConditionMainListModels.remove(position);
                healthConditionMainListModels.add(position, healthConditionMainListModel);
                listView.notifyDataSetChanged();
            }
        } else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {

            if (resultCode == RESULT_OK) {
                getAllHealthCondition();
            }
        }
    }

    public void getAllHealthCondition() {
        // The token is joined with "&", so the endpoint constant is expected to already hold a
        // query string.
        String URL = ApiConstant.GET_HEALTH_CONDITION + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, URL, false, getProgressViewLayout());
        // the auth token is masked in the log
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_HEALTH_CONDITION + "&token=***");

        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                // A cached list is shown first, and a later live response clears it and replaces
                // it.
                parseResponse(response);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        // The list is cleared only when status is true, so a false status keeps
                        // the current rows, though the list is still notified.
                        if (jsonObject.optBoolean("status")) {

                            healthConditionMainListModels.clear();
                            JSONArray jsonArray = jsonObject.optJSONArray("illness");
                            // A missing illness array gives an empty list, which the list view
                            // shows as its empty case.
                            if (jsonArray == null) jsonArray = new JSONArray();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-object entry makes getJSONObject throw. The catch then
                                // keeps the rows parsed so far and skips the notify call.
                                JSONObject illnessJson = jsonArray.getJSONObject(i);
                                HealthConditionMainListModel healthConditionMainListModel = new HealthConditionMainListModel();

                                // Each field is set only when its key passes Utils.checkHasOrNull;
                                // keys that are absent leave the model's defaults.
                                if (Utils.checkHasOrNull(illnessJson, "name")) {
                                    healthConditionMainListModel.setText(illnessJson.optString("name"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "illnessId")) {
                                    healthConditionMainListModel.setId(illnessJson.optString("illnessId"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "canDelete")) {
                                    healthConditionMainListModel.setCanDelete(illnessJson.optBoolean("canDelete"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "illnessStatus")) {
                                    healthConditionMainListModel.setIllnessStatus(illnessJson.optString("illnessStatus"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "notes")) {
                                    healthConditionMainListModel.setNotes(illnessJson.optString("notes"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "diagnosedDate")) {
                                    healthConditionMainListModel.setDiagnosedDate(illnessJson.optString("diagnosedDate"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "diagnosedMonth")) {
                                    healthConditionMainListModel.setDiagnosedMonth(illnessJson.optString("diagnosedMonth"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "diagnosedYear")) {
                                    healthConditionMainListModel.setDiagnosedYear(illnessJson.optString("diagnosedYear"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "treatedBy")) {
                                    healthConditionMainListModel.setTreatedBy(illnessJson.optString("treatedBy"));
                                }
                                if (Utils.checkHasOrNull(illnessJson, "medications")) {
                                    // Medications stay a raw JSON string here; the detail screen
                                    // parses them into rows.
                                    healthConditionMainListModel.setMedications(illnessJson.optString("medications"));
                                }

                                // Every row gets the same icon.
                                healthConditionMainListModel.setResorceId(R.drawable.appointment_reason_icon);

                                healthConditionMainListModels.add(healthConditionMainListModel);
                            }
                        }
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }


    //Action Bar Settings
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Only the back icon is shown; the other three slots are 0.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_health_condition_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String s) {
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
    protected int getLayoutResourceId() {
        return R.layout.activity_health_condition_main_list;
    }

    @Override
    protected String getActivityId() {
        return "HealthConditionMainListActivity";
    }

}
