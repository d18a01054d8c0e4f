/*
 * Shows one health condition received under the "MODEL" extra. It fills the text fields, builds a
 * medication list from a JSON string held in the model, hands the notes to a notes controller, and
 * fetches the item's history, whose entry count decides whether the history section is visible.
 * The same getExtrasData path runs at creation and again when the edit screen returns RESULT_OK,
 * so the screen redraws from the edited model. Both back paths return the current model as "MODEL"
 * with RESULT_OK, which lets the list screen replace its row.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.adapters.health_condition.PatientHealthConditionMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthConditionDetailViewActivity extends BaseActivity {


    /**
     * Request code for the edit screen; onActivityResult reloads only when this code and RESULT_OK
     * both match.
     */
    int ACTIVITY_RESULT_CODE = 1990;
    /**
     * Fraction of the display height given to each medication row; setListHeight multiplies it by
     * the display height and the row count.
     */
    double SINGLE_CELL_HEIGHT = .07;
    private final String TAG = this.getClass().getSimpleName();
    MediumTextViewSecondary textViewNameOfHealthCondition, textViewFirstDiagnosedOn, textViewOngoing, textViewTreatedBy;
    CustomActionBar actionBar;
    View progressViewLayout;
    HealthConditionMainListModel healthConditionMainListModel;
    ListView listViewMedicationList;
    PatientHealthConditionMedicationAdapter patientHealthConditionMedicationAdapter;
    /**
     * Rebuilt from the model's medications JSON string on every getExtrasData call, so a returned
     * edit replaces the old rows rather than appending to them.
     */
    private List<MedicationForHealthConditionModel> medications;
    View historyBase,noteBase;
    RelativeLayout lytHistoryBase;

    PHRHistoryController historyController;
    PHRNotesController noteController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and controllers must exist before getExtrasData writes into them.
        init();
        setAction();
        // The launching intent carries the model to show.
        getExtrasData(getIntent());
        // Runs after the extras are read because the fourth icon depends on the model's canDelete
        // flag.
        setUpActionBar();


    }


    //set action
    private void setAction() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the screen as it is.
        if (requestCode == ACTIVITY_RESULT_CODE&&resultCode==RESULT_OK) {
            getExtrasData(data);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Hands back the model as it now stands, including any edit applied in onActivityResult,
        // so the list screen can put it back at the row it opened.
        intent.putExtra("MODEL", healthConditionMainListModel);
        setResult(RESULT_OK, intent);
        finish();
    }
    //init view

    void init() {
        textViewNameOfHealthCondition = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfHealthCondition);
        listViewMedicationList = (ListView) findViewById(R.id.listViewMedicationList);
        textViewFirstDiagnosedOn = (MediumTextViewSecondary) findViewById(R.id.textViewFirstDiagnosedOn);
        textViewOngoing = (MediumTextViewSecondary) findViewById(R.id.textViewOngoing);
        textViewTreatedBy = (MediumTextViewSecondary) findViewById(R.id.textViewTreatedBy);
        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);

        historyBase=findViewById(R.id.historyBase);
        noteBase=findViewById(R.id.noteBase);

        historyController=new PHRHistoryController(historyBase);
        noteController=new PHRNotesController(noteBase);

        // Hidden until the history request reports at least one entry.
        lytHistoryBase.setVisibility(View.GONE);
    }

    private void getExtrasData(Intent data) {


        // With no extras, or no "MODEL" extra, nothing is changed and no history request is made.
        if (data.getExtras() != null) {

            if (data.getExtras().getSerializable("MODEL") != null) {
                healthConditionMainListModel = (HealthConditionMainListModel) data.getExtras().getSerializable("MODEL");
                textViewNameOfHealthCondition.setText(healthConditionMainListModel.getText());
                // Day, month and year are joined with single spaces exactly as stored, with no
                // date formatting.
                textViewFirstDiagnosedOn.setText(healthConditionMainListModel.getDiagnosedDate() + " " + healthConditionMainListModel.getDiagnosedMonth() + " " + healthConditionMainListModel.getDiagnosedYear());
                textViewOngoing.setText(Utils.getStatus(this, healthConditionMainListModel.getIllnessStatus()));
                textViewTreatedBy.setText(healthConditionMainListModel.getTreatedBy());
                medications = new ArrayList<>();
                try {
                    // A malformed string throws here before any row is added, so the catch leaves
                    // the medication list empty.
                    JSONArray jsonArray = new JSONArray(healthConditionMainListModel.getMedications());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject returns null for an entry that is not an object, and that
                        // null is passed to the model constructor.
                        medications.add(new MedicationForHealthConditionModel(jsonArray.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                patientHealthConditionMedicationAdapter = new PatientHealthConditionMedicationAdapter(this, medications, listViewMedicationList, SINGLE_CELL_HEIGHT);
                // Sized before the adapter is attached so the list is tall enough to show every
                // row.
                setListHeight(medications);

                 listViewMedicationList.setAdapter(patientHealthConditionMedicationAdapter);


                // Notes also travel inside the model as a string and are parsed by the notes
                // controller.
                noteController.parseNotesJson(healthConditionMainListModel.getNotes());

                // Hidden again so a section left over from the previous model stays hidden until
                // the new history arrives.
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList();
            }
        }

    }

    public void setListHeight(List list) {
        DisplayManager displayManager = new DisplayManager(this);
        ViewGroup.LayoutParams layoutParams = listViewMedicationList.getLayoutParams();
        // Mutates the existing LayoutParams in place. For example, on a 1920-pixel display with 3
        // medications: 0.07 × 1920 × 3 = 403.2, which is cast down to 403 pixels.
        layoutParams.height = (int) (SINGLE_CELL_HEIGHT * displayManager.getDisplayHeight() * list.size());
    }



    private void getHistoryList() {

        // itemType is fixed at 9 for this screen; the token and the condition id are concatenated
        // into the query as they are.
        String URL = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=9&token=" + AppPreference.getAuthToken(this) + "&itemId=" + healthConditionMainListModel.getId();
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, URL, false, getProgressViewLayout());
        // the auth token is masked in the log
        Log.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=9&token=***&itemId=" + healthConditionMainListModel.getId());


        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String response) {
                // Cached data is only logged; the history section is driven by the live response
                // alone.
                Log.v(TAG, "ResponseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "ResponseFromLive " + response);
                // The parser returns how many history entries it found; any positive count shows
                // the section.
                int t=historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility(t>0?View.VISIBLE:View.GONE);

            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });

    }


    //Action Bar Settings
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The fourth slot gets an icon only when getCanDelete is true, and 0 otherwise.
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.phr_my_profile_edit, getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.my_health_condition_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();

        // Registers the action bar's progress bar as the progress view for later requests.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Same result as onBackPressed, so either back path returns the model.
                Intent intent = new Intent();
                intent.putExtra("MODEL", healthConditionMainListModel);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                // Opens the edit screen with the current model; its result comes back through
                // onActivityResult under ACTIVITY_RESULT_CODE.
                Intent intent = new Intent(HealthConditionDetailViewActivity.this, AddHealthCondition.class);
                intent.putExtra("MODEL", healthConditionMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onMenuMainButtonClick() {
                // Passes the condition id to the shared delete dialog helper.
                DialogActions.setDelete(HealthConditionDetailViewActivity.this, getResources().getString(R.string.are_you_sure_you_want_to_delete_the_health_condtions), healthConditionMainListModel.getId());
            }

            @Override
            public void onSearchButtonClick(String keyword) {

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

    /**
     * Reports true when no model has been loaded yet.
     */
    private boolean getCanDelete() {
        if (healthConditionMainListModel != null) {
            return healthConditionMainListModel.isCanDelete();
        } else {
            return true;
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_condition_detail_view;
    }

    @Override
    protected String getActivityId() {
        return "HealthConditionDetailViewActivity";
    }

}
