/*
 * Shows one allergy received as a serialized model under "MODEL", and returns that model to the
 * caller with RESULT_OK whenever the user goes back. setExtrasData fills the text fields, the
 * notes, and a medication list rebuilt from the stored JSON text, then fetches the item's history.
 * Its work must come after init, which binds the views, and before setUpActionBar, whose delete
 * icon depends on the model. From the action bar, edit opens the add screen with the model, and
 * its result runs setExtrasData again. Delete goes through a confirmation dialog keyed by the
 * allergy id.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.allergies;

import android.app.Activity;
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
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.adapters.allergies.PatientAllergyMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllergyDetailViewActivity extends BaseActivity {

    CustomActionBar actionBar;
    Activity activity;
    MediumTextViewSecondary textViewTriggeredBy, textViewNameOfAllergy, textViewReaction, textViewHowOften, textViewFirstDiagnosedOn;
    View progressViewLayout;
    RelativeLayout lytHistoryBase;
    View historyBase, noteBase;
    PHRHistoryController historyController;
    PHRNotesController noteController;
    AllergiesMainListModel allergiesMainListModel;
    /**
     * Request code for the edit screen; only a RESULT_OK reply with it refreshes this screen.
     */
    int ACTIVITY_RESULT_CODE = 1990;

    PatientAllergyMedicationAdapter patientHealthConditionMedicationAdapter;
    List<MedicationForHealthConditionModel> medications;
    ListView listViewMedicationList;
    /**
     * Empty until a model arrives. It becomes the itemId in the history request.
     */
    String allergyId = "";
    /**
     * Fraction of the display height given to each medication row; see setListHeight.
     */
    double SINGLE_CELL_HEIGHT = 0.05;

    @Override
    protected String getActivityId() {
        return "AllergyDetailViewActivity";
    }

    private final String TAG = getClass().getSimpleName();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_allergy_detail_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the delete dialog, which is started from inside an anonymous listener.
        activity = this;
        init();
        setAction();
        setExtrasData(getIntent());
        setUpActionBar();
    }

    void init() {
        textViewTriggeredBy = (MediumTextViewSecondary) findViewById(R.id.textViewTriggeredBy);
        textViewNameOfAllergy = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfAllergy);
        textViewReaction = (MediumTextViewSecondary) findViewById(R.id.textViewReaction);
        textViewHowOften = (MediumTextViewSecondary) findViewById(R.id.textViewHowOften);
        textViewFirstDiagnosedOn = (MediumTextViewSecondary) findViewById(R.id.textViewFirstDiagnosedOn);
        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        noteBase = findViewById(R.id.noteBase);

        historyController = new PHRHistoryController(historyBase);
        noteController = new PHRNotesController(noteBase);
        lytHistoryBase.setVisibility(View.GONE);
        listViewMedicationList = (ListView) findViewById(R.id.listViewMedicationList);

    }

    private void setExtrasData(Intent intent) {
        // With no "MODEL" extra nothing is filled, the model stays null and no history is
        // requested.
        if (intent.getExtras() != null && (intent.getExtras().getSerializable("MODEL") != null)) {
            allergiesMainListModel = (AllergiesMainListModel) intent.getExtras().getSerializable("MODEL");
            allergyId = allergiesMainListModel.getId();
            textViewNameOfAllergy.setText(allergiesMainListModel.getText());
            textViewTriggeredBy.setText(allergiesMainListModel.getTriggeredBy());
            textViewReaction.setText(allergiesMainListModel.getReaction());
            textViewHowOften.setText(allergiesMainListModel.getHowOftenItOccur());
            // The three date parts are joined with single spaces, in date, month, year order.
            textViewFirstDiagnosedOn.setText(allergiesMainListModel.getDiagnosedDate() + " " + allergiesMainListModel.getDiagnosedMonth() + " " + allergiesMainListModel.getDiagnosedYear());
            noteController.parseNotesJson(allergiesMainListModel.getNotes());

            medications = new ArrayList<>();
            try {
                // If the stored text is not a JSON array, the exception is logged and the list
                // stays empty, giving the list a height of zero.
                JSONArray jsonMedications = new JSONArray(allergiesMainListModel.getMedication());
                for (int arrayIndex = 0; arrayIndex < jsonMedications.length(); arrayIndex++) {
                    medications.add(new MedicationForHealthConditionModel(jsonMedications.optJSONObject(arrayIndex)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The adapter is rebuilt on every call, so an edit result shows the new medications.
            patientHealthConditionMedicationAdapter = new PatientAllergyMedicationAdapter(AllergyDetailViewActivity.this, medications, listViewMedicationList, SINGLE_CELL_HEIGHT);
            setListHeight(medications);
            listViewMedicationList.setAdapter(patientHealthConditionMedicationAdapter);
            // Hidden again until a live history response reports at least one row.
            lytHistoryBase.setVisibility(View.GONE);

            getHistoryList();
        }
    }

    public void setListHeight(List medications) {
        DisplayManager displayManager = new DisplayManager(AllergyDetailViewActivity.this);
        // Each row takes a fixed share of the display height
        double listviewHeightRatio = displayManager.getDisplayHeight() * SINGLE_CELL_HEIGHT;
        ViewGroup.LayoutParams params = listViewMedicationList.getLayoutParams();
        // The height is set on the existing layout params. For example, a 1920-pixel display gives
        // 1920 × 0.05 = 96 pixels per row, so three medications make the list 288 pixels tall.
        params.height = (int) (listviewHeightRatio * medications.size());
    }

    private void setAction() {


    }

    private void getHistoryList() {

        // Uses the auth token and the current allergyId; the itemType value is passed as given.
        String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=3&token=" + AppPreference.getAuthToken(this) + "&itemId=" + allergyId;
        FetchCachedResponse cachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        Log.v(TAG, "URL " + url);
        cachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                // A cached history response is only logged; the section is filled from the live
                // response alone.
                Log.v(TAG, "ResponseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {

                Log.v(TAG, "ResponseFromLive " + response);
                // The controller fills the history view and returns the row count, which decides
                // whether the section is shown.
                int listSize = historyController.parseResponseForGetHistoryForPHRItem(response);
                if (listSize > 0) {
                    lytHistoryBase.setVisibility(View.VISIBLE);
                } else {
                    lytHistoryBase.setVisibility(View.GONE);
                }

            }

            // On a live error the history section keeps its current visibility, hidden unless an
            // earlier response showed it.
            @Override
            public void responseFromLiveError(String errorString) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The edit screen's result intent is read just like a launch intent; if it lacks
                // "MODEL", the screen keeps its old values.
                setExtrasData(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the model as currently held, which may include an edit, so the list screen can
        // replace its row at the saved position.
        intent.putExtra("MODEL", allergiesMainListModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The fourth icon, the delete action, appears only when getCanDelete is true. Since the
        // model is read here, setExtrasData must run first.
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.phr_my_profile_edit, getCanDelete()?R.drawable.journal_delete_icon_disabled_white:0);
        actionBar.setActionBarTitle(R.string.my_allergies_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Same result as onBackPressed, so both back paths hand the model back to the list
                // screen.
                Intent intent = new Intent();
                intent.putExtra("MODEL", allergiesMainListModel);
                setResult(Activity.RESULT_OK, intent);
                AllergyDetailViewActivity.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                // Opens the add screen pre-filled with this model; its result comes back through
                // onActivityResult under code 1990.
                startActivityForResult(new Intent(AllergyDetailViewActivity.this, AddAllergyActivity.class).putExtra("MODEL", allergiesMainListModel), ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onSearchButtonClick(String searchtext) {

            }

            @Override
            public void onMenuMainButtonClick() {
                // Passes the allergy id to the shared delete dialog; this reads the model, so it
                // needs one to be loaded.
                DialogActions.setDelete(activity, AllergyDetailViewActivity.this.activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_allergies), allergiesMainListModel.getId());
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
     * With no model loaded, this defaults to true.
     */
    private boolean getCanDelete() {
        if (allergiesMainListModel != null) {
            return allergiesMainListModel.isCanDelete();
        } else {
            return true;
        }
    }
}
