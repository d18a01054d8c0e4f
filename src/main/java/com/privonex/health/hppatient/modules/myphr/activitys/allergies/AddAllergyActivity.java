/*
 * Screen for adding a new allergy record or editing an existing one. On creation it wires the
 * views, asks the server (or cache) for the medication list and, if a serialized "MODEL" extra is
 * present, fills the form and the selected medications from that record. Medications picked in the
 * dropdown are appended to selectedMedications, which is the same list object the list adapter
 * displays, so changes only need a refreshAdapter call. Saving validates the form, posts all
 * fields with the medication ids joined by commas, and uses canSubmit to block repeat posts until
 * a failure re-enables it. On success the activity finishes with RESULT_OK; in edit mode it also
 * returns the updated model.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.allergies;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.adapters.PHRAddMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity pulls the layout from getLayoutResourceId and the screen id from getActivityId; the
 * progress view and the analytics hook used here also come from it.
 */
public class AddAllergyActivity extends BaseActivity {


    CustomActionBar actionBar;
    View progressViewLayout,noteBase;
    SquareEditTextExt editTextAdditionalNOte;
    DropDownView medicationTaken;
    ScrollView scrolViewBase;
    PHRNotesController noteController;
    FloatingEditText editTextNameOfAllergy, editTextTriggeredBy, editTextReaction,
            editTextHOwOftenDoesItOccure, editTextFirstDiagnosedOn;
    RipplesButton saveButton;
    PHRAddMedicationAdapter phrAddMedicationAdapter;
    ListView listViewMedicationSelect;
    /**
     * Stays empty for a new allergy and takes the model's id in edit mode; it is always sent as
     * the "allergyId" value when saving.
     */
    String allergyId = "";
    /**
     * The adapter gets this exact instance in init, so it must be changed in place and never
     * reassigned, or the list would stop showing the selection.
     */
    private List<DropDownModel> selectedMedications;

    RelativeLayout relDateTop,relativeLayout2614;

    /**
     * Stays null unless the activity was started with a "MODEL" extra; setDataInModel writes the
     * saved form back into it.
     */
    AllergiesMainListModel allergiesMainListModel = null;
    /**
     * Read from a string resource in init and shown as a toast when an already selected medication
     * is picked again.
     */
    private String INFO_MEDICATION_DUPLICATION;
    double SINGLE_CELL_HEIGHT = .070;
    /**
     * Set to false just before the save request is posted and back to true on every failure path,
     * so a double tap on save sends only one request; on success it stays false because the
     * activity finishes.
     */
    boolean canSubmit = true;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_allergie;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        getMedication();
        editTextNameOfAllergy.requestFocus();
        getExtrasData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Edit-mode prefill; nothing happens unless a "MODEL" extra is present, and then allergyId
     * switches the save request from create to update.
     */
    private void getExtrasData() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                allergiesMainListModel = (AllergiesMainListModel) getIntent()
                        .getExtras().getSerializable("MODEL");
                allergyId=allergiesMainListModel.getId();


                editTextNameOfAllergy.setText(allergiesMainListModel.getText());
                editTextTriggeredBy.setText(allergiesMainListModel.getTriggeredBy());
                editTextReaction.setText(allergiesMainListModel.getReaction());
                editTextHOwOftenDoesItOccure.setText(allergiesMainListModel
                        .getHowOftenItOccur());
                // The date field is filled only when Utils.checkEmptyOrNull holds for all three
                // parts; day, month and year are joined with single spaces, the same "dd MMM yyyy"
                // shape that validate and the save request parse back.
                if(Utils.checkEmptyOrNull(allergiesMainListModel.getDiagnosedDate()) && Utils.checkEmptyOrNull(allergiesMainListModel.getDiagnosedMonth()) &&
                        Utils.checkEmptyOrNull(allergiesMainListModel.getDiagnosedYear()))
                {
                    editTextFirstDiagnosedOn.setText(allergiesMainListModel.getDiagnosedDate()+" "+allergiesMainListModel.getDiagnosedMonth()+" "+allergiesMainListModel.getDiagnosedYear());

                }
                // The note box always starts empty; the stored notes are handed to noteController
                // instead, so the box only ever holds the note sent with this save.
                editTextAdditionalNOte.setText("");

                noteController.parseNotesJson(allergiesMainListModel.getNotes());
                // Three key/value pairs form the analytics event for opening an item to edit; the
                // item name is read back from the field that was just filled.
                String[][] array = new String[3][];
                array[0] = new String[]{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_for_edit)};
                array[1] = new String[]{"PHR Type", "Allergies"};
                array[2] = new String[]{"PHR Item", editTextNameOfAllergy.getText().toString()};

                setMixPanelEntry(array);
                if (selectedMedications == null)
                    selectedMedications = new ArrayList<>();

                // The stored medications are a JSON array string of objects with "id" and "name";
                // entries that are not objects are skipped. If parsing fails, any entries already
                // added stay in the list, and the finally block refreshes the adapter in every
                // case.
                try {
                    JSONArray jsonArray = new JSONArray(allergiesMainListModel.getMedication());
                    for (int loop = 0; loop < jsonArray.length(); loop++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(loop);
                        if (jsonObject != null) {
                            DropDownModel model = new DropDownModel();
                            model.setObject(jsonObject.optString("id"));
                            model.setText(jsonObject.optString("name"));
                            selectedMedications.add(model);

                        }
                    }
                } catch (JSONException e) {

                } finally {
                    phrAddMedicationAdapter.refreshAdapter();
                }
            }
        }
    }

    /**
     * Runs only in edit mode and only after a successful save. It copies the form into the model
     * so the caller gets the updated record back in the result intent.
     */
    private void setDataInModel(JSONObject jsonObject) {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                // The dropdown text counts as a medication name only when it does not equal the
                // literal "Select Medication" (case ignored); otherwise an empty string is stored.
                allergiesMainListModel.setMedicationName(medicationTaken.getText().equalsIgnoreCase("Select Medication")  ? "" : medicationTaken.getText());
                allergiesMainListModel.setText(editTextNameOfAllergy.getText().toString());
                allergiesMainListModel.setTriggeredBy(editTextTriggeredBy.getText().toString());
                allergiesMainListModel.setReaction(editTextReaction.getText().toString());
                allergiesMainListModel.setHowOftenItOccur(editTextHOwOftenDoesItOccure.getText().toString());
                allergiesMainListModel.setDiagnosedDate(Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(), "dd", "dd MMM yyyy"));
                // The model keeps the month as "MMM" text, matching the display format
                // getExtrasData rebuilds, while the request in callAddAllergy sends the numeric
                // "MM" form.
                allergiesMainListModel.setDiagnosedMonth(Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(), "MMM", "dd MMM yyyy"));
                allergiesMainListModel.setDiagnosedYear(Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(), "yyyy", "dd MMM yyyy"));




                // Notes and medications come from the server's "allergies" object rather than the
                // form; if that object is missing, both become empty strings.
                String notes="", medications="";
                JSONObject allergyJson = jsonObject.optJSONObject("allergies");
                if (allergyJson != null) {
                    notes = allergyJson.optString("notes");
                    medications = allergyJson.optString("medications");
                }
                allergiesMainListModel.setNotes(notes);
                allergiesMainListModel.setMedication((medications));
            }
        }
    }

    /**
     * Save clicks are ignored while canSubmit is false. Tapping the date row opens the picker, so
     * the date is only ever set through the dialog.
     */
    private void setAction() {
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit)
                    validate();
            }
        });
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDateDialog();
            }
        });
    }

    /**
     * The dialog returns pickedDate as "dd-MM-yyyy", and Utils.formatDate converts it to "dd MMM
     * yyyy", the format validate and the save request expect. The note text argument is ignored,
     * and the window background is made transparent before the dialog is shown.
     */
    void showDateDialog() {
        DatePickerDialog dialog = new DatePickerDialog(AddAllergyActivity.this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String noteText, String pickedDate) {

                editTextFirstDiagnosedOn.setText(Utils.formatDate(pickedDate, "dd MMM yyyy",
                        "dd-MM-yyyy"));

            }
        });
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Binds every view field and builds the notes controller on noteBase. It also creates the
     * selectedMedications list that the medication list adapter shares for the rest of the
     * activity's life.
     */
    void init() {
        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        editTextNameOfAllergy = (FloatingEditText) findViewById(R.id.editTextNameOfAllergy);
        editTextTriggeredBy = (FloatingEditText) findViewById(R.id.editTextTriggeredBy);
        editTextReaction = (FloatingEditText) findViewById(R.id.editTextReaction);
        editTextHOwOftenDoesItOccure = (FloatingEditText) findViewById(R.id.editTextHOwOftenDoesItOccure);
        editTextFirstDiagnosedOn = (FloatingEditText) findViewById(R.id.editTextFirstDiagnosedOn);
        editTextAdditionalNOte = (SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        medicationTaken = (DropDownView) findViewById(R.id.medicationTaken);

        relDateTop=(RelativeLayout)findViewById(R.id.relDateTop);
        relativeLayout2614=(RelativeLayout)findViewById(R.id.relativeLayout2614);
        noteBase = findViewById(R.id.noteBase);
        noteController = new PHRNotesController(noteBase);
        selectedMedications = new ArrayList<DropDownModel>();
        INFO_MEDICATION_DUPLICATION = getString(R.string.info_medication_duplication);

        listViewMedicationSelect = (ListView) findViewById(R.id.listViewMedicationSelect);
        phrAddMedicationAdapter = new PHRAddMedicationAdapter(AddAllergyActivity.this,
                selectedMedications, listViewMedicationSelect, SINGLE_CELL_HEIGHT);
        listViewMedicationSelect.setAdapter(phrAddMedicationAdapter);
    }

    //region Validate
    void validate() {
        // Checks run in order and stop at the first failure. Name and triggered-by must be
        // non-empty, and on failure the view scrolls to the top so the flagged field is visible.
        // The date must not lie in the future. Reaction, frequency and the note are optional. Only
        // when every check passes is canSubmit cleared and the post started.
        Utils.hideSoftKeyboard(this);

        if (editTextNameOfAllergy.getText().toString().length() == 0) {
            editTextNameOfAllergy.setValidateResult(false, getResources()
                    .getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);

        } else if (editTextTriggeredBy.getText().toString().length() == 0) {
            editTextTriggeredBy.setValidateResult(false, getResources()
                    .getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (Utils.checkIsFutureDate(editTextFirstDiagnosedOn.getText().toString(), "dd MMM yyyy")) {
            editTextFirstDiagnosedOn.setValidateResult(false, getResources()
                    .getString(R.string.error_text_future_date));
        } else {
            canSubmit = false;
            callAddAllergy();
        }
    }

    //endregion

    //region Get Medication
    public void getMedication() {
        // The auth token is added as a query parameter. Cached and live responses both go through
        // parseResponse, while a live error is ignored and leaves the dropdown unset.
        String url = ApiConstant.GET_MEDICATION
                + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse marker = new FetchCachedResponse(this, url, false,
                getProgressViewLayout());
        // the token is left out of the logged url
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_MEDICATION);
        marker.getCachedResponse(true,
                new FetchCachedResponse.FindCachedResponse() {

                    @Override
                    public void responseFromLive(String jsonResponce) {

                        Log.v("LOG", "29Jun2015 responseFromLive "
                                + jsonResponce);
                        parseResponse(jsonResponce);
                    }

                    @Override
                    public void responseFromLiveError(String error) {

                    }

                    @Override
                    public void responseFromCache(String cachedResponse) {
                        Log.v("LOG", "21Oct2015 responseFromCache " + cachedResponse);
                        parseResponse(cachedResponse);
                    }

                    // The response is used only when "status" is present and true. The placeholder
                    // label goes first only when the "medication" array is non-empty. For each
                    // server entry, an already selected medication with the same id (case ignored)
                    // takes the server's name; for example, a stored selection with id "12" gets
                    // the name of the entry whose "medicationId" is "12".
                    private void parseResponse(String jsonResponce) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    jsonResponce);
                            if (Utils.checkHasOrNull(jsonObject, "status")) {

                                if (jsonObject.optBoolean("status")) {

                                    // parse

                                    ArrayList<DropDownModel> dropDownModels = new ArrayList<DropDownModel>();
                                    DropDownModel dropDownModel = new DropDownModel();
                                    JSONArray jsonArray = jsonObject.optJSONArray("medication");
                                    // A missing array counts as empty, so no placeholder is added
                                    // and setValue hides relativeLayout2614.
                                    if (jsonArray == null) jsonArray = new JSONArray();
                                    if (jsonArray.length() > 0) {
                                        dropDownModel.setObject("");
                                        dropDownModel.setText(getString(R.string.add_allergy_Select_Medication));
                                        dropDownModels.add(dropDownModel);
                                    }
                                    for (int loop = 0; loop < jsonArray.length(); loop++) {
                                        // getJSONObject throws if an entry is not an object, which
                                        // jumps to the catch block and skips both the adapter
                                        // refresh and setValue for that response.
                                        JSONObject medicationJson = jsonArray.getJSONObject(loop);

                                        DropDownModel model = new DropDownModel();
                                        model.setObject(medicationJson.optString("medicationId"));
                                        model.setText(medicationJson.optString("name"));
                                        dropDownModels.add(model);
                                        // Selected entries refer to the same objects the adapter
                                        // shows, so renaming them here and refreshing afterwards
                                        // updates the visible list.
                                        if(selectedMedications !=null && !selectedMedications.isEmpty()) {
                                            for (DropDownModel selectedmodel : selectedMedications) {
                                                if (((String)model.getObject()).equalsIgnoreCase((String)selectedmodel.getObject())){
                                                    selectedmodel.setText(model.getText());
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    phrAddMedicationAdapter.refreshAdapter();
                                    setValue(dropDownModels);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // The listener ignores the placeholder, whose object is an empty string after
                    // trim. Other picks are appended unless contains, which relies on
                    // DropDownModel's equals, reports the same model as already selected, in which
                    // case a toast is shown instead.
                    void setValue(ArrayList<DropDownModel> dropDownModels) {
                        medicationTaken.setOnItemSelectedListener(AddAllergyActivity.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                            @Override
                            public void OnItemSelected(DropDownModel dropDownModel) {

                                if (!((String)dropDownModel.getObject()).trim().isEmpty()){
                                    if (selectedMedications.contains(dropDownModel)) {
                                        Utils.showToast(AddAllergyActivity.this, INFO_MEDICATION_DUPLICATION);
                                        return;
                                    } else {
                                        selectedMedications.add(dropDownModel);
                                        phrAddMedicationAdapter.refreshAdapter();
                                    }
                                }
                            }
                        });
                        // When the list has entries, the first one is the placeholder, so the
                        // dropdown starts out showing its label.
                        if (!dropDownModels.isEmpty()) {
                            medicationTaken.setText(dropDownModels.get(0).getText());
                     }else {
                            relativeLayout2614.setVisibility(View.GONE);

                        }
                    }
                });
    }
    //endregion

    private void callAddAllergy() {
        // Each medication id is trimmed and followed by a comma; for example, ids "4" and "9"
        // become "4,9," with a trailing comma, and no selection gives an empty string.
        FetchCachedResponse signInwithForgotPassword;
        Log.v("LOG", "Error 08Dec2015 callLogin");

        String medication = "";
        for (DropDownModel dropDownModel : selectedMedications) {
            medication = medication + ((String) dropDownModel.getObject()).trim() + ",";
        }
        {
            signInwithForgotPassword = new FetchCachedResponse(this,
                    ApiConstant.SAVE_ALLERGY, false, progressViewLayout);


            // values and name are parallel arrays matched by index, so both must keep the same
            // order and length. The logging loop below is hard-coded to their eleven entries.
            String[] values = new String[]{allergyId,
                    medication,
                    editTextNameOfAllergy.getText().toString(),
                    editTextTriggeredBy.getText().toString(),
                    editTextReaction.getText().toString(),
                    editTextHOwOftenDoesItOccure.getText().toString(),
                    Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(),
                            "dd", "dd MMM yyyy"),
                    Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(),
                            "MM", "dd MMM yyyy"),
                    Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(),
                            "yyyy", "dd MMM yyyy"),
                    editTextAdditionalNOte.getText(),
                    AppPreference.getAuthToken(this)};

            String[] name = new String[]{"allergyId", "medicationId", "name",
                    "triggeredBy", "reaction", "howOftenItOccur",
                    "diagnosedDate", "diagnosedMonth", "diagnosedYear", "notes",
                    "token"};

            // Both arrays have exactly eleven entries, so changing one without the other or
            // without this bound would mismatch names and values or overrun an array.
            for (int loop = 0; loop < 11; loop++) {
                // the token value is masked in the log
                Log.v("LOG", "23Jan2015 Name " + name[loop] + " VAlue "
                        + ("token".equals(name[loop]) ? "***" : values[loop]));
            }

            // Only the live response is acted on. A cached response is only logged, and a live
            // error just re-enables saving.
            signInwithForgotPassword.postResponse(name, values,
                    new FetchCachedResponse.FindCachedResponse() {

                        @Override
                        public void responseFromLive(String successResponse) {
                            Log.v("LOG", "23Jan2015 successResponse "
                                    + successResponse);
                            parseApiResponse(successResponse);
                        }

                        private void parseApiResponse(String successResponse) {
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        successResponse);
                                if (Utils.checkHasOrNull(jsonObject, "status")) {

                                    // On success in edit mode the refreshed model is returned
                                    // under "MODEL"; otherwise an empty intent is returned. The
                                    // activity finishes in both cases. A false or missing status,
                                    // or unparseable JSON, sets canSubmit back to true so the user
                                    // can try again.
                                    if (jsonObject.optBoolean("status")) {
                                        if (getIntent().getExtras() != null) {
                                            setDataInModel(jsonObject);
                                            Intent intent = new Intent();
                                            intent.putExtra("MODEL",allergiesMainListModel);
                                            setResult(RESULT_OK, intent);
                                        } else {
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                        }
                                        AddAllergyActivity.this.finish();

                                    } else {
                                        canSubmit = true;
                                    }
                                } else {
                                    canSubmit = true;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                canSubmit = true;
                            }

                        }

                        @Override
                        public void responseFromLiveError(String liveError) {
                            canSubmit = true;
                        }

                        @Override
                        public void responseFromCache(String cachedResponse) {
                            Log.v("LOG", "23Jan2015 successResponse "
                                    + cachedResponse);

                        }
                    });
        }
    }

    //region SetActionBar
    private void setUpActionBar() {
        // Shows only the back icon and captures the action bar's progress view for the save
        // request. Back calls finish without setResult, so the caller receives RESULT_CANCELED;
        // the search and menu callbacks do nothing.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_allergies_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchText) {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onBackButtonCLick() {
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
    //endregion

    @Override
    protected String getActivityId() {
        // A fixed identifier this screen reports to BaseActivity.
        return "AddAllergyActivity";
    }
}
