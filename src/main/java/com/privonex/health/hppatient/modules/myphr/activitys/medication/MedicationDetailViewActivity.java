/*
 * Shows one medication record passed in under the "MODEL" extra. It fills labels, hides optional
 * sections that are blank, builds a dosage list from a JSON string on the model, and loads a
 * change-history list from the server. The medicationMainListModel field is shared by rendering,
 * the action-bar handlers and the result returned on back. The edit action opens
 * AddMedicationSingleNew for a result and re-renders when it returns; the delete action opens a
 * confirmation dialog.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationDosageAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to view medication detail
 **/
public class MedicationDetailViewActivity extends BaseActivity {

    // activity for result
    int ACTIVITY_RESULT_CODE = 1990;
    Activity activity;
    MediumTextViewSecondary additionalDetailLabel;
    ImageView imageViewFormOfDosage;
    SmallTextView noteValue;
    MediumTextViewSecondary noteLabel;

    //App debug tag
    private final String TAG = getClass().getSimpleName();

    CustomActionBar actionBar;

    //model
    MedicationMainListModel medicationMainListModel;

    // views
    MediumTextView textViewFormOfMedication;
    MediumTextViewSecondary textViewPrescribedBy;
    MediumTextViewSecondary textViewKnownSideEffect;
    MediumTextViewSecondary textViewMedicineTakenFor;
    MediumTextViewSecondary textViewTypeAndStrength;
    MediumTextView textViewDuration;
    // More Details
    DisplayManager displayManager;
    // views
    SmallTextView medicationTakenForLabel, medicationPrescribedByLabel, knownSideEffectLabel;
    RelativeLayout relativeLayout53, relativeLayout54, relativeLayout55;
    // list
    ListView listViewDosage;
    /**
     * Backing rows for the dosage list; the rows are refreshed by clearing and adding to this same
     * list and calling notifyDataSetChanged, so it should not be reassigned.
     */
    ArrayList<MedicationDosageModel> medicationDosageModels;
    MedicationDosageAdapter medicationDosageAdapter;
    RelativeLayout relativeLayoutListBase;
    /**
     * Copied from the model on each render and sent as itemId in the history request.
     */
    String medicationId;

    View progressViewLayout;
    RelativeLayout lytHistoryBase;
    View historyBase;
    PHRHistoryController historyController;

    /**
     * The Activity Create for first time
     *
     * @param savedInstanceState saved State
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = MedicationDetailViewActivity.this;
        // Order matters: init binds the views that setExtrasData writes into, and setExtrasData
        // sets the model before setUpActionBar asks getCanDelete whether to show the delete icon.
        init();
        setAction();
        setExtrasData(getIntent());
        setUpActionBar();
    }

    /**
     * the initializing method
     */
    void init() {

        additionalDetailLabel = findViewById(R.id.additionalDetailLabel);
        imageViewFormOfDosage = findViewById(R.id.imageViewFormOfDosage);

        noteLabel = findViewById(R.id.noteLabel);
        noteValue = findViewById(R.id.noteValue);

        textViewFormOfMedication = findViewById(R.id.textViewFormOfMedication);
        textViewFormOfMedication.setTypeface(Typeface.DEFAULT_BOLD);
        textViewTypeAndStrength = findViewById(R.id.textViewTypeAndStrength);

        textViewDuration = findViewById(R.id.textViewDuration);
        medicationTakenForLabel = findViewById(R.id.medicationTakenForLabel);
        textViewMedicineTakenFor = findViewById(R.id.textViewMedicineTakenFor);
        // More Details
        medicationPrescribedByLabel = findViewById(R.id.medicationPrescribedByLabel);
        textViewPrescribedBy = findViewById(R.id.textViewPrescribedBy);
        knownSideEffectLabel = findViewById(R.id.knownSideEffectLabel);
        textViewKnownSideEffect = findViewById(R.id.textViewKnownSideEffect);

        displayManager = new DisplayManager(this);

        relativeLayout53 = findViewById(R.id.relativeLayout53);
        relativeLayout54 = findViewById(R.id.relativeLayout54);
        relativeLayout55 = findViewById(R.id.relativeLayout55);
        relativeLayoutListBase = findViewById(R.id.relativeLayoutListBase);
        listViewDosage = findViewById(R.id.listViewDosage);
        // Code for List
        medicationDosageModels = new ArrayList<>();
        // The adapter is built over the list created just above, which setExtrasData later fills.
        medicationDosageAdapter = new MedicationDosageAdapter(this, medicationDosageModels, listViewDosage, true);
        listViewDosage.setAdapter(medicationDosageAdapter);


        lytHistoryBase = findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        // History starts hidden and is shown only after a live response reports at least one item.
        historyController = new PHRHistoryController(historyBase);
        lytHistoryBase.setVisibility(View.GONE);
    }


    // code to get extras data
    private void setExtrasData(Intent extras) {
        // Without extras or a "MODEL" entry nothing is rendered and the model stays null, so
        // getCanDelete falls back to true.
        if (extras.getExtras() != null && extras.getExtras().getSerializable("MODEL") != null) {
            medicationMainListModel = (MedicationMainListModel) extras.getExtras().getSerializable("MODEL");
            medicationId = medicationMainListModel.getId();

            imageViewFormOfDosage.setImageResource(getDosageFormResId(medicationMainListModel.getDosageForm(), 0));
            String startEndDate = "";
            // The duration text starts with the start date, or empty; an end part is appended
            // below.
            startEndDate = medicationMainListModel.getStartDate().length() != 0 && medicationMainListModel.getStartDate() != null ? medicationMainListModel.getStartDate() : "";

            // Duration example with start S and end E: not long-term gives "S - E"; long-term
            // gives "S - " plus the long-term label, whether or not E is empty.
            if (medicationMainListModel.getEndDate().length() != 0 && medicationMainListModel.getEndDate() != null) {
                if (medicationMainListModel.isLongTerm()) {
                    startEndDate = startEndDate + " - " + getResources().getString(R.string.add_medication_long_term);
                } else {
                    startEndDate = startEndDate + " - " + medicationMainListModel.getEndDate();
                }
            }
            if (medicationMainListModel.getEndDate().length() == 0 && medicationMainListModel.isLongTerm())
                startEndDate = startEndDate + " - " + getResources().getString(R.string.add_medication_long_term);

            textViewDuration.setText(startEndDate);
            textViewFormOfMedication.setText(medicationMainListModel.getName());

            // The "how taken" note controls the note views and two surrounding layouts together,
            // so they appear or vanish as one block.
            if (medicationMainListModel.getHowTaken() != null && medicationMainListModel.getHowTaken().length() != 0) {
                noteValue.setText(medicationMainListModel.getHowTaken());
                noteValue.setVisibility(View.VISIBLE);
                noteLabel.setVisibility(View.VISIBLE);
                relativeLayout54.setVisibility(View.VISIBLE);
                relativeLayout55.setVisibility(View.VISIBLE);
            } else {
                noteValue.setVisibility(View.GONE);
                noteLabel.setVisibility(View.GONE);
                relativeLayout54.setVisibility(View.GONE);
                relativeLayout55.setVisibility(View.GONE);
            }

            if (medicationMainListModel.getDosageStrength() != null && medicationMainListModel.getDosageStrength().length() != 0) {
                String strTypeAndStrength = "";
                String strStrengthType = "";
                // The stored strength is "amount,unitCode". Each dosage_Strength entry is
                // "label,code", and the loop keeps the label of the last entry whose code matches,
                // ignoring case. With "500,X" and an entry "L,X", the text becomes the form name,
                // then the amount passed through Utils.stringFromLocale, then "L". A blank amount
                // leaves only the form name and a trailing space. Any other part count shows just
                // the form name.
                String dosageStrength[] = medicationMainListModel.getDosageStrength().split(",");
                String strength[] = getResources().getStringArray(R.array.dosage_Strength);
                if (dosageStrength.length == 2) {
                    if (!dosageStrength[0].trim().isEmpty()) {
                        for (int j = 0; j < strength.length; j++) {
                            if (strength[j].split(",")[1].equalsIgnoreCase(dosageStrength[1])) {
                                strStrengthType = strength[j].split(",")[0];
                            }
                        }
                        strTypeAndStrength = Utils.stringFromLocale(this, dosageStrength[0])  + " " + strStrengthType;
                    }
                    strTypeAndStrength = Utils.getMedication(activity, medicationMainListModel.getDosageFormName()) + " " + strTypeAndStrength;
                    textViewTypeAndStrength.setText(strTypeAndStrength);
                } else {
                    textViewTypeAndStrength.setText(Utils.getMedication(activity, medicationMainListModel.getDosageFormName()));
                }
            }

            // Appends to whatever the view already holds, so it must run after the
            // type-and-strength text is set; when strength is blank, the view keeps its earlier
            // text.
            if (medicationMainListModel.getDosageTaken() != null && medicationMainListModel.getDosageTaken().length() != 0) {
                String dosageTaken = textViewTypeAndStrength.getText() + " (" + Utils.getTracker(this, medicationMainListModel.getDosageTaken()) + ")";
                textViewTypeAndStrength.setText(dosageTaken);
            }

            // Each optional detail hides both its label and value when the trimmed text is blank.
            if (medicationMainListModel.getPrescribedBy().trim().length() == 0) {
                medicationPrescribedByLabel.setVisibility(View.GONE);
                textViewPrescribedBy.setVisibility(View.GONE);
            } else {
                textViewPrescribedBy.setText(medicationMainListModel.getPrescribedBy());
                medicationPrescribedByLabel.setVisibility(View.VISIBLE);
                textViewPrescribedBy.setVisibility(View.VISIBLE);

            }

            if (medicationMainListModel.getExpectedSideEffects().trim().length() == 0) {
                knownSideEffectLabel.setVisibility(View.GONE);
                textViewKnownSideEffect.setVisibility(View.GONE);
            } else {
                textViewKnownSideEffect.setText(medicationMainListModel.getExpectedSideEffects());
                knownSideEffectLabel.setVisibility(View.VISIBLE);
                textViewKnownSideEffect.setVisibility(View.VISIBLE);
            }

            if (medicationMainListModel.getPrescribedFor().trim().length() == 0) {
                medicationTakenForLabel.setVisibility(View.GONE);
                textViewMedicineTakenFor.setVisibility(View.GONE);
            } else {
                textViewMedicineTakenFor.setText(medicationMainListModel.getPrescribedFor());
                medicationTakenForLabel.setVisibility(View.VISIBLE);
                textViewMedicineTakenFor.setVisibility(View.VISIBLE);
            }
            // The "additional details" header is hidden only when all three optional details are
            // blank.
            if ((medicationMainListModel.getPrescribedBy().trim().length() == 0) && (medicationMainListModel.getExpectedSideEffects().trim().length() == 0)
                    && (medicationMainListModel.getPrescribedFor().trim().length() == 0)) {
                additionalDetailLabel.setVisibility(View.GONE);
            } else {
                additionalDetailLabel.setVisibility(View.VISIBLE);
            }

            // Cleared first so a re-render after editing does not add rows on top of the earlier
            // ones.
            medicationDosageModels.clear();
            try {
                // The dosage JSON is an object whose "medicineDosage" array holds one object per
                // dose; a missing array is treated as empty.
                JSONObject jsonObject = new JSONObject(medicationMainListModel.getDosageStrengthString());
                JSONArray jsonArray = jsonObject.optJSONArray("medicineDosage");
                if (jsonArray == null) jsonArray = new JSONArray();
                int count = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dosageJson = jsonArray.optJSONObject(i);
                    // Entries with a blank quantity input are skipped, so they add no row and no
                    // list height.
                    if (dosageJson.optString("dosageQuantityInput") != null && !dosageJson.optString("dosageQuantityInput").trim().isEmpty()) {
                        MedicationDosageModel dosage = new MedicationDosageModel();
                        dosage.setDosageQuantityFrequency(dosageJson.optString("dosageQuantityFrequency"));
                        dosage.setDosageQuantityTaken(dosageJson.optString("dosageQuantityTaken"));
                        dosage.setDosageQuantityInput(dosageJson.optString("dosageQuantityInput"));
                        dosage.setDosageQuantitySelect(dosageJson.optString("dosageQuantitySelect"));
                        dosage.setDosageQuantityDrop(getdosageQuantitySelectStringFromCode(dosageJson.optString("dosageQuantitySelect")));
                        // Flag 1 picks the row image column of dosage_for_type rather than the
                        // header image.
                        dosage.setImageResId(getDosageFormResId(medicationMainListModel.getDosageForm(), 1));
                        medicationDosageModels.add(dosage);
                        medicationDosageAdapter.notifyDataSetChanged();
                        // Called after each added row, so the list height grows with the row
                        // count.
                        refreshListBase();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole dosage section is hidden when no row was added.
            relativeLayout53.setVisibility(medicationDosageModels.isEmpty() ? View.GONE : View.VISIBLE);

            // Kept hidden until the live history response below reports at least one item.
            lytHistoryBase.setVisibility(View.GONE);
            getHistoryList();
        }
    }

    /**
     * Requests change history for this medication as item type 4, using the stored auth token and
     * medicationId.
     */
    private void getHistoryList() {

        String authToken = AppPreference.getAuthToken(MedicationDetailViewActivity.this);
        String url = ApiConstant.GET_PHR_HISTORY_LIST
                + "itemType=" + 4
                + "&token=" + authToken
                + "&itemId=" + medicationId;
        FetchCachedResponse cachedResponse = new FetchCachedResponse(MedicationDetailViewActivity.this, url, false, getProgressViewLayout());
        // the auth token is masked before logging
        Log.v(TAG, "URL " + url.replace("&token=" + authToken, "&token=***"));
        cachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                // A cached response is only logged, so the history section reflects live data
                // only.
                Log.v(TAG, "ResponseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "ResponseFromLive " + response);
                // The controller renders the entries into historyBase and returns how many it
                // found.
                int noOfItems = historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility(noOfItems > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }

    // code to get the dosage quantity label for its code
    private String getdosageQuantitySelectStringFromCode(String code) {
        if (code != null && code.length() != 0) {
            String strength[] = getResources().getStringArray(R.array.dosage_Quantity);
            for (int j = 0; j < strength.length; j++) {
                if (strength[j].split(",")[1].equalsIgnoreCase(code)) {
                    return strength[j].split(",")[0];
                }
            }
        }
        return "";
    }

    // code to get resource id for image
    private int getDosageFormResId(String dosageForm, int dosageForDetail) {
        int resourceId = 0;
        String dosageFormStringArray[] = getResources().getStringArray(R.array.dosage_for_type);
        for (int j = 0; j < dosageFormStringArray.length; j++) {
            String strDosageFormArray[] = dosageFormStringArray[j].split(",");
            if (dosageForm.equalsIgnoreCase(strDosageFormArray[1])) {
                resourceId = dosageForDetail == 0 ?
                        Utils.getImageResorcId(strDosageFormArray[2], this) :
                        Utils.getImageResorcId(strDosageFormArray[3], this);
            }
        }
        return resourceId;
    }

    // refreshing listBase according to item counts in list
    private void refreshListBase() {
        relativeLayoutListBase.getLayoutParams().height = (int) ((0.10 * displayManager.getDisplayHeight()) * medicationDosageModels.size());
        relativeLayoutListBase.requestLayout();
    }

    // data back from activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            // The edited model replaces the current one, and setExtrasData then renders again from
            // the same returned intent.
            medicationMainListModel = (MedicationMainListModel) data.getExtras().getSerializable("MODEL");
            setExtrasData(data);
        }
    }

    /**
     * back press
     */
    @Override
    public void onBackPressed() {
        // Returns the current model with RESULT_OK, so the caller receives any changes made
        // through the edit screen.
        Intent extras = new Intent();
        extras.putExtra("MODEL", medicationMainListModel);
        setResult(RESULT_OK, extras);
        finish();
    }

    /**
     * Supplies the layout whose view ids init looks up.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_medication_view_detail_new;
    }

    /**
     * Fixed identifier reported to BaseActivity for this screen.
     */
    @Override
    protected String getActivityId() {
        return "MedicationDetailViewActivity";
    }


    /**
     * Builds the action bar with back, no second icon, edit, and delete only when getCanDelete
     * allows it. It also registers the action bar's progress bar as this activity's progress view,
     * which getHistoryList passes to its request.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                R.drawable.phr_my_profile_edit,
                getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0
        );
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchkey) {

            }

            @Override
            public void onBackButtonCLick() {
                Intent extras = new Intent();
                extras.putExtra("MODEL", medicationMainListModel);
                setResult(RESULT_OK, extras);
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

                // Asks for confirmation before deleting the medication by its id.
                DialogActions.setDelete(activity,
                        activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_medication),
                        medicationMainListModel.getId()
                );

            }

            @Override
            public void onMenuItemButtnCalick() {

                // Opens the edit screen with the current model; the result comes back through
                // onActivityResult under ACTIVITY_RESULT_CODE.
                Intent intent = new Intent(MedicationDetailViewActivity.this, AddMedicationSingleNew.class);
                intent.putExtra("MODEL", medicationMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);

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
     * Uses the model's delete flag, and treats a missing model as deletable.
     */
    private boolean getCanDelete() {
        if (medicationMainListModel != null) {
            return medicationMainListModel.isCanDelete();
        } else {
            return true;
        }
    }

    /**
     * the Actions
     */
    private void setAction() {

    }
}
