/*
 * Screen for adding a new medication record or editing an existing one, then posting it to the
 * prescription-save endpoint. Picking a form of medicine in the horizontal list rebuilds the
 * strength and quantity unit dropdowns from the MedicationForms JSON. The user builds a list of
 * dosage rows (quantity, unit, frequency, when) that can be added, edited in place or deleted.
 * When the screen is opened with a MODEL extra, getExtrasData fills every input from that model;
 * otherwise form code "1" is preselected. The save icon runs validateSec, which may add a pending
 * dosage row and then calls callMedication. callMedication serializes the rows to JSON and posts
 * them with the other fields; a successful live reply returns RESULT_OK, with the updated model
 * when one was passed in.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.json_string.MedicationForms;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationDosageAdapter;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.form_of_medicine_list.FormOfMedicineAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medication.FormOfMedicationModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose package-private fields are shared by the listeners set in setAction and
 * resetDropdown and by the submit path. onCreate must bind the views before any of those run.
 */
public class AddMedicationSingleNew extends BaseActivity {


    CustomActionBar actionBar;
    /**
     * Progress view taken from the action bar in setUpActionBar and handed to FetchCachedResponse
     * in callMedication, so the action bar must be set up before a save.
     */
    View progressViewLayout;


    /* XML Reference */

    ScrollView scrolViewBase;

    /**
     * Horizontal strip of medicine forms. Its models are appended by setFormOfMedicineList, and a
     * tap on one drives resetDropdown.
     */
    HorizontalListView horizontalListView;
    FormOfMedicineAdapter formOfMedicineAdapter;
    ArrayList<FormOfMedicationModel> formOfMedicationModels;

    /**
     * Section labels; init switches all five to bold.
     */
    MediumTextView nameOfMedicationLabel, durationLabel, dosageLabel, formOfMedicationLabel, aditionalDetailLabel;
    /**
     * Numeric strength value. callMedication and setModelExtrasData send it as "value,unitCode",
     * taking the unit code from dosageStrength.
     */
    NumericEditText editTextStrength;
    /**
     * Strength unit dropdown. Its items are replaced by resetDropdown each time the form of
     * medicine changes.
     */
    DropDownView dropDos;
    /**
     * Method of intake. Its shown text is sent as dosageTaken, except that the "select one"
     * placeholder is sent as an empty string.
     */
    DropDownView dropMethodOfIntake;
    FloatingEditText editTextNameOfMedication;


    DisplayManager displayManager;
    MediumTextView textViewAddDossage, textViewEditCancel;
    RipplesButton imageViewAddDosage;
    RelativeLayout relativeLayoutListBase;
    ListView listViewDosage;
    MedicationDosageAdapter medicationDosageAdapter;
    /**
     * Dosage rows backing listViewDosage. The list is shared with the adapter, serialized by
     * setDosageStrengthString, and its size sets the list container height in refreshListBase.
     */
    ArrayList<MedicationDosageModel> medicationDosageModels;

    /**
     * Inputs for one dosage row. They are read by insertModel and editSaveMedicationDosageModel
     * and cleared after each add or save.
     */
    RelativeLayout relativeLayoutDosageQuantityDrop;
    NumericEditText editTextQuantity;
    /**
     * Quantity unit dropdown. resetDropdown hides it when the selected form has no quantity units.
     */
    DropDownView dosageQuantityDrop;
    DropDownView dropFrequencyOfIntake;
    DropDownView dropWhen;

    SquareEditTextExt editTextNotes;


    RelativeLayout relDateTopFROM, relDateTopTO;
    FloatingEditText editTextDateTO, editTextDateFROM;
    /**
     * Despite its name, this checkbox is the long-term toggle. Checking it puts the long-term
     * label into the end-date field and blocks the end-date picker.
     */
    CompoundCheckBox checkBoxSms;

    FloatingEditText editTextMedicineTakenFor, editTextPrescribedBy, editTextKnownSideEffects;

    /**
     * ID column of the selected dosage_for_type entry, sent as dosageForm. It defaults to "1" for
     * new records.
     */
    String formOfMedicineCode = "1";
    /**
     * nameId code of the selected strength unit. It is set by resetDropdown, the dropDos listener,
     * or the stored strength in getExtrasData.
     */
    String dosageStrength = "";

    /* General Purpose Member Variable */
    String dosageQuantity = "";


    /**
     * when and dosageFrequency hold the code column of the entry last picked in their dropdowns.
     * Dosage rows store the dropdown text instead.
     */
    String when = "";
    String dosageFrequency = "";

    /**
     * Mirrors the long-term checkbox. It is sent as "true" or "false" and turns off the start/end
     * date order check.
     */
    boolean longTerm = false;

    /**
     * Index of the dosage row being edited, set by editDosage and used when Save is pressed.
     */
    int editMedicationDosageModelPosition = 0;
    /**
     * True only between editDosage and the next add, save, cancel or delete. validateSec reads it
     * to avoid adding the edit inputs as a new row.
     */
    boolean editstatus = false;
    /**
     * "0" for a new record; replaced by the model's id when editing, so the server call targets
     * that record.
     */
    String medicationId = "0";

    /**
     * Inactive image of the form chosen by tapping the strip, stored in each newly inserted dosage
     * row. Until a tap it keeps the tablet image.
     */
    int formOfMedicineResID = R.drawable.tablet_medication_inactive;


    @Override
    protected String getActivityId() {
        // Identifier string that this activity returns to BaseActivity.
        return "AddMedicationSingleNew";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_medication_single_new;
    }

    /**
     * Order matters here. setUpActionBar supplies the progress view, init binds views and creates
     * the adapters, and setAction attaches listeners. Only after that may getExtrasData fill views
     * and rows from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        // Sets the dropdown text only if an entry label in dosage_Taken_Type equals the
        // placeholder, ignoring case; the item list is built either way.
        setDosageTakenType(dropMethodOfIntake, getString(R.string.add_med_Select_one));
        getExtrasData(getIntent());
        scrolViewToUP();

        // Records a type label plus "Medication" as the PHR type; getExtrasData records a second
        // entry that adds the item name when editing.
        setMixPanelEntry(new String[][]{
                {"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                {"PHR Type", "Medication"}
        });
    }


    /**
     * The Handler is created on the main thread in onCreate, so the runnable runs there 500 ms
     * later, after onCreate has returned. It scrolls to the top and focuses the name field.
     */
    void scrolViewToUP() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                findViewById(R.id.editTextNameOfMedication).requestFocus();
            }
        }, 500);
    }

    /**
     * Binds every view and creates the empty form and dosage adapters. It then fills the unit and
     * frequency/when dropdowns and defaults both dates to today in dd-MM-yyyy. No model data is
     * read here; getExtrasData does that afterwards.
     */
    void init() {

        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);

        editTextNotes = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        // Notes input is given a maximum length of 750.
        editTextNotes.maxLength(750);

        /* Horizontal List View */
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
        formOfMedicationModels = new ArrayList<>();
        formOfMedicineAdapter = new FormOfMedicineAdapter(this, horizontalListView, formOfMedicationModels);
        horizontalListView.setAdapter(formOfMedicineAdapter);


        nameOfMedicationLabel = (MediumTextView) findViewById(R.id.nameOfMedicationLabel);
        formOfMedicationLabel = (MediumTextView) findViewById(R.id.formOfMedicationLabel);
        dosageLabel = (MediumTextView) findViewById(R.id.dosageLabel);
        durationLabel = (MediumTextView) findViewById(R.id.durationLabel);
        aditionalDetailLabel = (MediumTextView) findViewById(R.id.aditionalDetailLabel);
        aditionalDetailLabel.setTypeface(Typeface.DEFAULT_BOLD);
        durationLabel.setTypeface(Typeface.DEFAULT_BOLD);
        dosageLabel.setTypeface(Typeface.DEFAULT_BOLD);
        nameOfMedicationLabel.setTypeface(Typeface.DEFAULT_BOLD);
        formOfMedicationLabel.setTypeface(Typeface.DEFAULT_BOLD);

        editTextStrength = (NumericEditText) findViewById(R.id.editTextStrength);
        dropDos = (DropDownView) findViewById(R.id.dropDos);
        dropMethodOfIntake = (DropDownView) findViewById(R.id.dropMethodOfIntake);
        editTextNameOfMedication = (FloatingEditText) findViewById(R.id.editTextNameOfMedication);

        displayManager = new DisplayManager(this);
        textViewAddDossage = (MediumTextView) findViewById(R.id.textViewAddDossage);
        textViewEditCancel = (MediumTextView) findViewById(R.id.textViewEditCancel);
        textViewEditCancel.setVisibility(View.INVISIBLE);
        imageViewAddDosage = (RipplesButton) findViewById(R.id.imageViewAddDosage);
        relativeLayoutListBase = (RelativeLayout) findViewById(R.id.relativeLayoutListBase);
        listViewDosage = (ListView) findViewById(R.id.listViewDosage);
        relativeLayoutDosageQuantityDrop = (RelativeLayout) findViewById(R.id.relativeLayoutDosageQuantityDrop);
        editTextQuantity = (NumericEditText) findViewById(R.id.editTextQuantity);
        dosageQuantityDrop = (DropDownView) findViewById(R.id.dosageQuantityDrop);
        dropFrequencyOfIntake = (DropDownView) findViewById(R.id.dropFrequencyOfIntake);
        dropWhen = (DropDownView) findViewById(R.id.dropWhen);

        getResources().getStringArray(R.array.dosage_Quantity_2);

        // dosage_for_type entries are comma separated with the form ID in column 1, so this loads
        // the unit dropdowns for the first form before any selection is known.
        resetDropdown(getResources().getStringArray(R.array.dosage_for_type)[0].split(",")[1]);

        // An empty preselect string matches an entry only if its label is empty, so normally only
        // the item lists and listeners are installed.
        setDosageFrequencyDropdown(dropFrequencyOfIntake, "");
        setWhenDropdown(dropWhen, "");

        medicationDosageModels = new ArrayList<>();
        // The last argument false is passed to the adapter; the same list instance is later
        // mutated and announced with notifyDataSetChanged.
        medicationDosageAdapter = new MedicationDosageAdapter(this, medicationDosageModels, listViewDosage, false);
        listViewDosage.setAdapter(medicationDosageAdapter);


        relDateTopFROM = (RelativeLayout) findViewById(R.id.relDateTopFROM);
        relDateTopTO = (RelativeLayout) findViewById(R.id.relDateTopTO);
        editTextDateTO = (FloatingEditText) findViewById(R.id.editTextDateTO);
        editTextDateFROM = (FloatingEditText) findViewById(R.id.editTextDateFROM);

        checkBoxSms = (CompoundCheckBox) findViewById(R.id.checkBoxSms);

        editTextMedicineTakenFor = (FloatingEditText) findViewById(R.id.editTextMedicineTakenFor);
        editTextPrescribedBy = (FloatingEditText) findViewById(R.id.editTextPrescribedBy);
        editTextKnownSideEffects = (FloatingEditText) findViewById(R.id.editTextKnownSideEffects);

        // Both dates start as today; the end date is overwritten by the long-term label or the
        // stored date when editing.
        editTextDateFROM.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd-MM-yyyy"));
        editTextDateTO.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd-MM-yyyy"));
    }


    /**
     * Each medicine_when entry is "label,code". A model gets the label as text and the code as its
     * object. When the label equals the when argument, ignoring case, the field this.when
     * (shadowed by the parameter) gets the code and the dropdown shows the label. For example, an
     * entry "Label,3" with when "label" sets this.when to "3".
     */
    void setWhenDropdown(final DropDownView dropDownView, String when) {
        final ArrayList<DropDownModel> drpList = new ArrayList<>();
        String[] typeList = getResources().getStringArray(R.array.medicine_when);
        for (int i = 0; i < typeList.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(typeList[i].split(",")[1]);
            model.setText((typeList[i].split(",")[0]));
            if (when.equalsIgnoreCase(typeList[i].split(",")[0])) {
                this.when = typeList[i].split(",")[1];
                dropDownView.setText(typeList[i].split(",")[0]);
            }
            drpList.add(model);
        }
        // A later pick overwrites the text and the code field, whatever was preselected.
        dropDownView.setOnItemSelectedListener(this, drpList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                dropDownView.setText(item.getText());
                AddMedicationSingleNew.this.when = (String) item.getObject();
            }
        });
    }

    /**
     * Same label-to-code scheme as setWhenDropdown, over dosage_Frequency, writing the
     * dosageFrequency field.
     */
    void setDosageFrequencyDropdown(final DropDownView dropDownView, String dosageFrequency) {
        final ArrayList<DropDownModel> drpList = new ArrayList<>();
        String[] typeList = getResources().getStringArray(R.array.dosage_Frequency);
        for (int i = 0; i < typeList.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(typeList[i].split(",")[1]);
            model.setText((typeList[i].split(",")[0]));
            if (dosageFrequency.equalsIgnoreCase(typeList[i].split(",")[0])) {
                this.dosageFrequency = typeList[i].split(",")[1];
                dropDownView.setText(typeList[i].split(",")[0]);
            }
            drpList.add(model);
        }
        dropDownView.setOnItemSelectedListener(this, drpList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                dropDownView.setText(item.getText());
                AddMedicationSingleNew.this.dosageFrequency = (String) item.getObject();
            }
        });
    }

    /**
     * Same list building as the other dropdowns, but no code is stored; a pick only changes the
     * shown text, which callMedication and setModelExtrasData read back.
     */
    void setDosageTakenType(final DropDownView dropDownView, String methodOfIntake) {
        final ArrayList<DropDownModel> drpList = new ArrayList<>();
        String[] typeList = getResources().getStringArray(R.array.dosage_Taken_Type);
        for (int i = 0; i < typeList.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(typeList[i].split(",")[1]);
            model.setText((typeList[i].split(",")[0]));
            if (methodOfIntake.equalsIgnoreCase(typeList[i].split(",")[0])) {
                dropDownView.setText(typeList[i].split(",")[0]);
            }
            drpList.add(model);
        }
        dropDownView.setOnItemSelectedListener(this, drpList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                dropDownView.setText(item.getText());

            }
        });
    }


    /**
     * Reverse lookup from form ID (column 1) to label (column 0) in dosage_for_type, ignoring
     * case. It returns "" when no entry matches; setModelExtrasData uses it for the form name.
     */
    public String getFormOfMedicine(String code) {
        String[] formEntries = getResources().getStringArray(R.array.dosage_for_type);
        for (int i = 0; i < formEntries.length; i++) {
            String[] formFields = formEntries[i].split(",");
            if (code.equalsIgnoreCase(formFields[1])) {
                return formFields[0];
            }
        }
        return "";
    }

    /**
     * Appends one model per dosage_for_type entry to formOfMedicationModels without clearing it.
     * The entry whose ID matches is marked selected, its position is given to the adapter, and the
     * unit dropdowns are reloaded for it. The method returns that entry's inactive image resource,
     * or 0 when nothing matches.
     */
    private int setFormOfMedicineList(String formOfMedicineCode) {
        int resID = 0;
        String[] formEntries = getResources().getStringArray(R.array.dosage_for_type);
        /*[0] = Label
             * [1] = ID
		     * [2] = Active image
			 * [3] = Inactive image
		     * */
        for (int i = 0; i < formEntries.length; i++) {
            String[] formFields = formEntries[i].split(",");
            FormOfMedicationModel model = new FormOfMedicationModel();
            if (formOfMedicineCode.equalsIgnoreCase(formFields[1])) {
                model.setIsSelected(true);
                formOfMedicineAdapter.setClickPosition(i);
                resetDropdown(formFields[1]);
                // Returned so getExtrasData can tag the restored dosage rows with the form's
                // image.
                resID = Utils.getImageResorcId(formFields[3], this);
            } else {
                model.setIsSelected(false);
            }
            model.setLabel(formFields[0]);
            model.setId(formFields[1]);
            model.setImageResIdAct(Utils.getImageResorcId(formFields[2], this));
            model.setImageResIdInAct(Utils.getImageResorcId(formFields[3], this));
            formOfMedicationModels.add(model);
        }
        // Refresh once after the loop, so the adapter sees all entries with the final selection.
        formOfMedicineAdapter.refreshList();
        return resID;
    }

    /**
     * Maps a quantity unit code (column 1 of dosage_Quantity) to its label (column 0). Null, empty
     * or unmatched codes give "".
     */
    private String getdosageQuantitySelectStringFromCode(String quantityCode) {
        String emptyLabel = "";
        if (quantityCode != null && quantityCode.length() != 0) {
            String[] quantityEntries = getResources().getStringArray(R.array.dosage_Quantity);
            for (int i = 0; i < quantityEntries.length; i++) {
                if (quantityEntries[i].split(",")[1].equalsIgnoreCase(quantityCode)) {
                    return quantityEntries[i].split(",")[0];
                }
            }
        }
        return emptyLabel;
    }

    /**
     * Inverse of the method above: label to code. Null, empty or unmatched labels give "0", the
     * same code resetDropdown uses when a form has no quantity unit.
     */
    private String getdosageQuantitySelectCodeFromString(String quantityLabel) {
        String noUnitCode = "0";
        if (quantityLabel != null && quantityLabel.length() != 0) {
            String[] quantityEntries = getResources().getStringArray(R.array.dosage_Quantity);
            for (int i = 0; i < quantityEntries.length; i++) {
                if (quantityEntries[i].split(",")[0].equalsIgnoreCase(quantityLabel)) {
                    return quantityEntries[i].split(",")[1];
                }
            }
        }
        return noUnitCode;
    }

    /**
     * Looks up the object under code inside medicationForms and rebuilds both unit dropdowns from
     * its strengthUnit and quantityUnit arrays. Each dropdown is preselected with its first unit.
     * The code must be a key present there, because only JSONException is caught.
     */
    public void resetDropdown(String code) {

        try {
            Log.v("LOG", "15Oct2016 " + code);
            JSONObject jsonObject = new JSONObject(MedicationForms.medicationForms).optJSONObject("medicationForms").optJSONObject(code);
            JSONArray strengthUnitJSMN = jsonObject.optJSONArray("strengthUnit");
            JSONArray quantityUnitJSMN = jsonObject.optJSONArray("quantityUnit");

            ArrayList<DropDownModel> arrayListStrengthUnit = new ArrayList<>();

            for (int i = 0; i < strengthUnitJSMN.length(); i++) {
                JSONObject unitJson = strengthUnitJSMN.optJSONObject(i);
                DropDownModel model = new DropDownModel();
                model.setObject(unitJson.optString("nameId"));
                // Display text is localized from the unit's name by Utils.getMedication; the
                // object keeps the nameId, which is the value sent to the server.
                model.setText(Utils.getMedication(this, unitJson.optString("name")));
                arrayListStrengthUnit.add(model);
            }

            // Requires at least one strength unit. Selecting the first one also resets
            // dosageStrength, so switching form drops any previous unit code.
            dropDos.setText(arrayListStrengthUnit.get(0).getText());
            dosageStrength = (String) arrayListStrengthUnit.get(0).getObject();
            dropDos.setOnItemSelectedListener(this, arrayListStrengthUnit, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel item) {
                    dropDos.setText(item.getText());
                    dosageStrength = (String) item.getObject();
                }
            });

            ArrayList<DropDownModel> arrayListQuantityUnit = new ArrayList<>();

            for (int i = 0; i < quantityUnitJSMN.length(); i++) {
                JSONObject unitJson = quantityUnitJSMN.optJSONObject(i);
                DropDownModel model = new DropDownModel();
                model.setObject(unitJson.optString("nameId"));
                model.setText(Utils.getMedication(this, unitJson.optString("name")));
                arrayListQuantityUnit.add(model);
            }

            // isNull(0) is true for an empty array, because index 0 has no value. Forms without
            // quantity units therefore hide the dropdown, clear its text and use code "0".
            if (quantityUnitJSMN.isNull(0)) {
                dosageQuantityDrop.setVisibility(View.GONE);
                dosageQuantityDrop.setText("");
                dosageQuantity = "0";
                // The item list is still attached, but with a null listener.
                dosageQuantityDrop.setOnItemSelectedListener(this, arrayListQuantityUnit, null);
            } else {
                dosageQuantityDrop.setVisibility(View.VISIBLE);
                dosageQuantityDrop.setText(arrayListQuantityUnit.get(0).getText());
                dosageQuantity = (String) arrayListQuantityUnit.get(0).getObject();
                dosageQuantityDrop.setOnItemSelectedListener(this, arrayListQuantityUnit, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel item) {
                        dosageQuantityDrop.setText(item.getText());
                        dosageQuantity = (String) item.getObject();
                    }
                });
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * There are three cases. With no extras, form "1" is selected. With a MODEL extra, every input
     * and the dosage rows are filled from that model. With extras but no MODEL, nothing here runs.
     */
    private void getExtrasData(Intent extras) {

        if (extras.getExtras() != null) {
            if (extras.getExtras().getSerializable("MODEL") != null) {

                MedicationMainListModel medicationMainListModel = (MedicationMainListModel) extras.getExtras().getSerializable("MODEL");

                medicationId = medicationMainListModel.getId();


                formOfMedicineCode = medicationMainListModel.getDosageForm();
                Log.v("LOG", "15MAr2015 formOfMedicineCode 1 " + formOfMedicineCode);

                // An empty stored form falls back to code "1" for formOfMedicineCode.
                if (formOfMedicineCode.length() == 0) {
                    formOfMedicineCode = "1";
                }

                Log.v("LOG", "15MAr2015 formOfMedicineCode 2 " + formOfMedicineCode);

                int imageResID = setFormOfMedicineList(medicationMainListModel.getDosageForm());

                try {
                    // Stored rows use the same {"medicineDosage":[...]} shape that
                    // setDosageStrengthString writes. Rows with a blank dosageQuantityInput are
                    // skipped. A missing array means no rows, and malformed JSON is only logged.
                    JSONObject jsonObjectDosageStrengthString = new JSONObject(medicationMainListModel.getDosageStrengthString());
                    JSONArray jsonArrayMedicineDosage = jsonObjectDosageStrengthString.optJSONArray("medicineDosage");
                    for (int i = 0; jsonArrayMedicineDosage != null && i < jsonArrayMedicineDosage.length(); i++) {
                        JSONObject jsonObjectMedicineDosage = jsonArrayMedicineDosage.optJSONObject(i);
                        if (jsonObjectMedicineDosage.optString("dosageQuantityInput") != null && !jsonObjectMedicineDosage.optString("dosageQuantityInput").trim().isEmpty()) {
                            MedicationDosageModel medicationDosageModel = new MedicationDosageModel();
                            medicationDosageModel.setDosageQuantityFrequency(jsonObjectMedicineDosage.optString("dosageQuantityFrequency"));
                            medicationDosageModel.setDosageQuantityTaken(jsonObjectMedicineDosage.optString("dosageQuantityTaken"));
                            medicationDosageModel.setDosageQuantityInput(jsonObjectMedicineDosage.optString("dosageQuantityInput"));
                            String dosageQuantitySelect = jsonObjectMedicineDosage.optString("dosageQuantitySelect");
                            // A blank unit code is stored as "0", but the label lookup below uses
                            // the raw value, which gives "" for blank.
                            dosageQuantitySelect = dosageQuantitySelect.trim().isEmpty() ? "0" : dosageQuantitySelect;
                            medicationDosageModel.setDosageQuantitySelect(dosageQuantitySelect);
                            medicationDosageModel.setDosageQuantityDrop(getdosageQuantitySelectStringFromCode(jsonObjectMedicineDosage.optString("dosageQuantitySelect")));
                            medicationDosageModel.setImageResId(imageResID);
                            medicationDosageModels.add(medicationDosageModel);
                            medicationDosageAdapter.notifyDataSetChanged();
                            // Grows the list container by one row height for each restored row.
                            refreshListBase();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                editTextNameOfMedication.setText(medicationMainListModel.getName());
                editTextNotes.setText(medicationMainListModel.getHowTaken());

                String selecteText = "";
                if (medicationMainListModel.getDosageStrength() != null && medicationMainListModel.getDosageStrength().length() != 0) {


                    // Stored strength is "value,unitCode" and is applied only with exactly two
                    // parts. For example, "500,3" shows 500 through Utils.stringFromLocale, sets
                    // dosageStrength to "3", and labels dropDos with the last dosage_Strength
                    // entry whose ID is "3", or "" when none is found.
                    String[] strengthParts = medicationMainListModel.getDosageStrength().split(",");
                    String[] strengthEntries = getResources().getStringArray(R.array.dosage_Strength);
                    if (strengthParts.length == 2) {
                        dosageStrength = strengthParts[1];
                        for (int i = 0; i < strengthEntries.length; i++) {
                            if (strengthEntries[i].split(",")[1].equalsIgnoreCase(strengthParts[1])) {
                                selecteText = strengthEntries[i].split(",")[0];
                            }
                        }
                        editTextStrength.setText(Utils.stringFromLocale(this, strengthParts[0]));
                        dropDos.setText(selecteText);
                    }
                }

                selecteText = "";
                if (medicationMainListModel.getDosageTaken() != null && medicationMainListModel.getDosageTaken().length() != 0) {
                    // A stored placeholder value maps to empty text; any other value is passed
                    // through Utils.getTracker before display.
                    selecteText = getString(R.string.add_med_Select_one).equalsIgnoreCase(medicationMainListModel.getDosageTaken()) ? "" : Utils.getTracker(this, medicationMainListModel.getDosageTaken());
                    dropMethodOfIntake.setText(selecteText);
                }


                // The long-term flag wins over any stored end date: the end field shows the
                // long-term label instead of the date.
                if (medicationMainListModel.isLongTerm()) {
                    editTextDateTO.setText(getString(R.string.add_medication_long_term));
                    longTerm = true;
                } else {
                    longTerm = false;
                }

                if (medicationMainListModel.getEndDate() != null && medicationMainListModel.getEndDate().length() > 0) {
                    if (medicationMainListModel.isLongTerm()) {
                        editTextDateTO.setText(getString(R.string.add_medication_long_term));
                    } else {
                        // Dates are converted between the dd-MM-yyyy and dd/MM/yyyy patterns by
                        // Utils.formatDate.
                        editTextDateTO.setText(Utils.formatDate(medicationMainListModel.getEndDate(), "dd-MM-yyyy", "dd/MM/yyyy"));
                    }
                }

                if (medicationMainListModel.getStartDate() != null && medicationMainListModel.getStartDate().length() > 0) {
                    editTextDateFROM.setText(Utils.formatDate(medicationMainListModel.getStartDate(), "dd-MM-yyyy", "dd/MM/yyyy"));
                }

                // The checkbox is driven by the same long-term flag, so its state matches longTerm
                // and the end-date text.
                checkBoxSms.setChecked(medicationMainListModel.isLongTerm());

                editTextMedicineTakenFor.setText(medicationMainListModel.getPrescribedFor());
                editTextPrescribedBy.setText(medicationMainListModel.getPrescribedBy());
                editTextKnownSideEffects.setText(medicationMainListModel.getExpectedSideEffects());

                setMixPanelEntry(new String[][]{
                        {"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                        {"PHR Type", "Medication"},
                        {"PHR Item", editTextNameOfMedication.getText().toString()}
                });
            }
        } else {
            // New record: preselect form "1", which also sets its unit dropdowns through
            // setFormOfMedicineList.
            formOfMedicineCode = "1";
            setFormOfMedicineList("1");
        }
    }


    /**
     * Attaches every user-input listener. It must run after init, because it dereferences the
     * views bound there.
     */
    private void setAction() {

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A form tap updates the highlighted item and the current form code and image,
                // then reloads the units. Strength and quantity are cleared because their old
                // units may not exist for the new form.
                formOfMedicineAdapter.updateListViewOnTouch(position);
                formOfMedicineCode = formOfMedicationModels.get(position).getId();
                formOfMedicineResID = formOfMedicationModels.get(position).getImageResIdInAct();
                resetDropdown(formOfMedicationModels.get(position).getId());
                editTextStrength.setText("");
                editTextQuantity.setText("");
            }
        });


        // Leaves edit mode without changing the row. Only the quantity is cleared; frequency, when
        // and the unit keep the edited values.
        textViewEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editstatus = false;
                textViewEditCancel.setVisibility(View.INVISIBLE);
                editTextQuantity.setText("");
                textViewAddDossage.setText(getString(R.string.add_medication_ADD));
                imageViewAddDosage.setRippleImage(R.drawable.add_dosage_entry);
                imageViewAddDosage.setVisibility(View.VISIBLE);
            }
        });
        // The image button and the label share one behavior. The label text decides the action:
        // ADD validates and inserts a new row, SAVE writes the inputs back to the row being
        // edited.
        imageViewAddDosage.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                editstatus = false;
                if (textViewAddDossage.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_ADD))) {
                    validate();
                } else if (textViewAddDossage.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_SAVE))) {
                    editSaveMedicationDosageModel(editMedicationDosageModelPosition);
                }
            }
        });
        textViewAddDossage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editstatus = false;
                if (textViewAddDossage.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_ADD))) {
                    validate();
                } else if (textViewAddDossage.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_SAVE))) {
                    editSaveMedicationDosageModel(editMedicationDosageModelPosition);
                }
            }
        });

        // Checking sets the long-term label as the end date; unchecking clears the end date so a
        // real date can be picked.
        checkBoxSms.setOnClickListener(new CompoundCheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CompoundCheckBox) v).isChecked()) {
                    editTextDateTO.setText(getString(R.string.add_medication_long_term));
                    longTerm = true;
                } else {
                    longTerm = false;
                    editTextDateTO.setText("");
                }
            }
        });
        relDateTopFROM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(editTextDateFROM);
            }
        });
        // The end-date picker opens only when long term is off, so the long-term label cannot be
        // overwritten.
        relDateTopTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkBoxSms.isChecked())
                    showDateDialog(editTextDateTO);
            }
        });

    }

    /**
     * Overwrites the row at position with the current inputs. The unit code comes from the shown
     * unit label; a hidden dropdown with "" text becomes "0". The row keeps its image, and the row
     * count does not change, so the list height is not recomputed.
     */
    private void editSaveMedicationDosageModel(int position) {
        medicationDosageModels.get(position).setDosageQuantityFrequency(dropFrequencyOfIntake.getText());
        medicationDosageModels.get(position).setDosageQuantityTaken(dropWhen.getText());
        medicationDosageModels.get(position).setDosageQuantityInput(editTextQuantity.getText().toString());
        medicationDosageModels.get(position).setDosageQuantitySelect(getdosageQuantitySelectCodeFromString(dosageQuantityDrop.getText()));
        medicationDosageModels.get(position).setDosageQuantityDrop(dosageQuantityDrop.getText());

        editTextQuantity.setText("");
        dropFrequencyOfIntake.setText("");
        dropWhen.setText("");

        textViewEditCancel.setVisibility(View.INVISIBLE);
        textViewAddDossage.setText(getString(R.string.add_medication_ADD));
        imageViewAddDosage.setRippleImage(R.drawable.add_dosage_entry);
        imageViewAddDosage.setVisibility(View.VISIBLE);
        medicationDosageAdapter.notifyDataSetChanged();
    }


    /**
     * @param textView textView to be set after select the date
     */
    void showDateDialog(final FloatingEditText textView) {
        // The picked date is written back to the given field through Utils.formatDate, using
        // dd-MM-yyyy as both patterns.
        DatePickerDialog midnightPikerDialog = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String noteText, String pickedDate) {
                textView.setText(Utils.formatDate(pickedDate, "dd-MM-yyyy", "dd-MM-yyyy"));
            }
        });
        // Transparent window background so only the dialog's own layout is drawn.
        midnightPikerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        midnightPikerDialog.show();
    }

    /**
     * The quantity is the only required field for a dosage row. On success the row is added, then
     * quantity, frequency and when are cleared, while the unit dropdown keeps its selection.
     */
    void validate() {
        if ((editTextQuantity.getText().toString().length() == 0)) {
            editTextQuantity.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
            return;
        } else {
            insertModel();
            editTextQuantity.setText("");
            dropFrequencyOfIntake.setText("");
            dropWhen.setText("");
        }
    }


    /**
     * Builds a row from the shown frequency and when labels, the current quantity unit code and
     * label, and the image of the last tapped form. The row is then appended and the list height
     * is grown.
     */
    void insertModel() {
        editstatus = false;
        MedicationDosageModel medicationDosageModel = new MedicationDosageModel();
        medicationDosageModel.setDosageQuantityFrequency(dropFrequencyOfIntake.getText());
        medicationDosageModel.setDosageQuantityTaken(dropWhen.getText());
        medicationDosageModel.setDosageQuantityInput(editTextQuantity.getText().toString());
        medicationDosageModel.setDosageQuantitySelect(dosageQuantity);
        medicationDosageModel.setDosageQuantityDrop(dosageQuantityDrop.getText());
        medicationDosageModel.setImageResId(formOfMedicineResID);
        medicationDosageModels.add(medicationDosageModel);

        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();
    }


    /**
     * Loads the row at valuePos into the inputs through the locale helpers and switches to save
     * mode. While the quantity dropdown is hidden, its text is cleared and the unit code is forced
     * to "0", matching a form without quantity units.
     */
    public void editDosage(int valuePos) {
        editstatus = true;
        editMedicationDosageModelPosition = valuePos;

        dropFrequencyOfIntake.setText(Utils.medicationLocale(this, medicationDosageModels.get(valuePos).getDosageQuantityFrequency()));
        dropWhen.setText(Utils.medicationwhenLocale(this,medicationDosageModels.get(valuePos).getDosageQuantityTaken()));
        editTextQuantity.setText(Utils.stringFromLocale(this, medicationDosageModels.get(valuePos).getDosageQuantityInput()));
        dosageQuantityDrop.setText(dosageQuantityDrop.getVisibility() == View.VISIBLE ? medicationDosageModels.get(valuePos).getDosageQuantityDrop() : "");

        dosageQuantity = dosageQuantityDrop.getVisibility() == View.VISIBLE ? medicationDosageModels.get(valuePos).getDosageQuantitySelect() : "0";
        textViewEditCancel.setVisibility(View.VISIBLE);
        textViewAddDossage.setText(getString(R.string.add_medication_SAVE));
        // Hiding the image button leaves the SAVE label and the cancel link as the only ways out
        // of edit mode.
        imageViewAddDosage.setVisibility(View.GONE);

    }


    /**
     * Deleting is refused with a toast while a row is being edited, so removal cannot shift the
     * index stored in editMedicationDosageModelPosition.
     */
    public void deleteDosage(int valuePos) {
        editstatus = false;
        if (textViewAddDossage.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_SAVE))) {
            Utils.showToast(this, getString(R.string.please_save_dosage));
        } else {
            medicationDosageModels.remove(valuePos);
            medicationDosageAdapter.notifyDataSetChanged();
            refreshListBase();
        }

    }


    /**
     * Sizes the list container to one tenth of the display height per row, truncated to int. For
     * example, a 1920 px display with 3 rows gives 192 × 3 = 576 px; an empty list gives 0.
     */
    private void refreshListBase() {
        relativeLayoutListBase.getLayoutParams().height = (int) ((displayManager.getDisplayHeight() * .1) * medicationDosageModels.size());
        relativeLayoutListBase.requestLayout();
    }


    /**
     * Serializes every dosage row into {"medicineDosage":[...]}, with the quantity converted by
     * Utils.stringLocaleToDouble. A JSONException leaves the result as "". The same string is
     * posted as dosageStrengthString and stored in the returned model.
     */
    private String setDosageStrengthString() {
        String dosageStrengthString = "";
        try {
            JSONObject jsonObjectDosageStrengthString = new JSONObject("{\"medicineDosage\":[]}");
            if (Utils.checkHasOrNull(jsonObjectDosageStrengthString, "medicineDosage")) {

                JSONArray jSONArray = jsonObjectDosageStrengthString.optJSONArray("medicineDosage");
                for (int i = 0; i < medicationDosageModels.size(); i++) {
                    JSONObject jsonObjectMedicineDosage = new JSONObject();
                    jsonObjectMedicineDosage.put("dosageQuantityInput", Utils.stringLocaleToDouble(this, medicationDosageModels.get(i).getDosageQuantityInput()));
                    jsonObjectMedicineDosage.put("dosageQuantitySelect", medicationDosageModels.get(i).getDosageQuantitySelect());
                    jsonObjectMedicineDosage.put("dosageQuantityFrequency", medicationDosageModels.get(i).getDosageQuantityFrequency());
                    jsonObjectMedicineDosage.put("dosageQuantityTaken", medicationDosageModels.get(i).getDosageQuantityTaken());
                    // put(i, …) writes at index i, which matches append order because the array
                    // starts empty.
                    jSONArray.put(i, jsonObjectMedicineDosage);
                }
            }
            dosageStrengthString = jsonObjectDosageStrengthString.toString();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return dosageStrengthString;
    }

    /**
     * Sends the record to ApiConstant.SAVE_PRESCRIPTION. The first dosage row also fills the
     * top-level quantity, frequency and when parameters; all other rows travel only inside
     * dosageStrengthString. With no rows, the unit code stays "0" and the other values stay empty.
     */
    private void callMedication() {
        Log.v("LOG", "Error 22Dec2015 callAddAllergy");

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SAVE_PRESCRIPTION, false, progressViewLayout);

        String dosageQuantity = "";
        String dosageQuantitySelect = "0";
        String dosageQuantityFrequency = "";
        String dosageQuantityTaken = "";
        try {
            JSONObject jsonObjectDosageStrengthString = new JSONObject(setDosageStrengthString());
            JSONArray jsonArrayMedicineDosage = jsonObjectDosageStrengthString.optJSONArray("medicineDosage");
            if (jsonArrayMedicineDosage.length() > 0) {
                dosageQuantity = Utils.stringLocaleToDouble(this, jsonArrayMedicineDosage.optJSONObject(0).optString("dosageQuantityInput"));
                dosageQuantitySelect = jsonArrayMedicineDosage.optJSONObject(0).optString("dosageQuantitySelect");
                dosageQuantityFrequency = jsonArrayMedicineDosage.optJSONObject(0).optString("dosageQuantityFrequency");
                dosageQuantityTaken = jsonArrayMedicineDosage.optJSONObject(0).optString("dosageQuantityTaken");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Parameter names pair by index with paramValue below. Both arrays hold 20 entries in the
        // same order, so an added or moved field must change both.
        String[] paramName = {
                "dosageForm",
                "dosageQuantity",
                "dosageStrength",
                "dosageWhenTaken",
                "dosageTaken",
                "expectedSideEffects",
                "frequency",
                "howTaken",
                "longTerm",
                "medicationId",
                "name",
                "organizationId",
                "patientId",
                "patientUserId",
                "prescribedBy",
                "prescribedFor",
                "startDateTxt",
                "endDateTxt",
                "dosageStrengthString",
                "token"
        };

        // Quantity and strength are sent as "<number>,<unitCode>". The method of intake drops the
        // placeholder, and endDateTxt is sent empty when the end field shows the long-term label.
        String[] paramValue = {
                formOfMedicineCode,
                Utils.stringLocaleToDouble(this, dosageQuantity.trim()) + "," + dosageQuantitySelect.trim(),
                Utils.stringLocaleToDouble(this, editTextStrength.getText().toString().trim()) + "," + dosageStrength,
                dosageQuantityTaken,
                (dropMethodOfIntake.getText().equalsIgnoreCase(getString(R.string.add_med_Select_one)) ? "" : dropMethodOfIntake.getText()),
                editTextKnownSideEffects.getText().toString(),
                dosageQuantityFrequency,
                editTextNotes.getText(),
                longTerm + "",
                medicationId,
                editTextNameOfMedication.getText().toString(),
                "0",
                "0",
                "0",
                editTextPrescribedBy.getText().toString(),
                editTextMedicineTakenFor.getText().toString(),
                editTextDateFROM.getText().toString(),
                (!editTextDateTO.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_long_term)) ? editTextDateTO.getText().toString() : ""),
                setDosageStrengthString(),
                AppPreference.getAuthToken(this)
        };

        // Cached replies are only logged. Only a live reply can finish the screen; every failure
        // path sets canSubmit back to true so the save icon works again.
        fetchCachedResponse.postResponse(paramName, paramValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "22Dec2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "22Dec2015 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String responseData) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            // Both branches return RESULT_OK. When extras exist, the MODEL extra
                            // is the model rebuilt from the inputs, or null if the extras held no
                            // MODEL.
                            if (getIntent().getExtras() != null) {
                                Intent returnIntent = new Intent();
                                if (getIntent().getExtras() != null) {
                                    returnIntent.putExtra("MODEL", setModelExtrasData(getIntent()));
                                }
                                setResult(RESULT_OK, returnIntent);
                            } else {
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                            }
                            finish();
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
            public void responseFromLiveError(String errorMsg) {
                canSubmit = true;
            }
        });
    }

    /**
     * Takes the model deserialized from the launch intent and overwrites its fields with the
     * current inputs, using the same transformations callMedication posts. Dates are overwritten
     * only when their fields are non-empty. It returns null when there is no MODEL extra.
     */
    private MedicationMainListModel setModelExtrasData(Intent extras) {
        if (extras.getExtras() != null) {
            if (extras.getExtras().getSerializable("MODEL") != null) {

                MedicationMainListModel medicationMainListModel = (MedicationMainListModel) extras.getExtras().getSerializable("MODEL");
                medicationMainListModel.setDosageStrengthString(setDosageStrengthString());

                Log.v("LOG", "08Jan2015 " + medicationMainListModel.getDosageStrengthString());

                medicationMainListModel.setName(editTextNameOfMedication.getText().toString());
                medicationMainListModel.setHowTaken(editTextNotes.getText());

                medicationMainListModel.setDosageStrength(Utils.stringLocaleToDouble(this, editTextStrength.getText().toString()) + "," + dosageStrength);
                medicationMainListModel.setDosageTaken((dropMethodOfIntake.getText().equalsIgnoreCase(getString(R.string.add_med_Select_one)) ? "" : dropMethodOfIntake.getText()));
                medicationMainListModel.setDosageFormName(getFormOfMedicine(formOfMedicineCode));
                medicationMainListModel.setDosageForm(formOfMedicineCode);

                if (editTextDateTO.getText().toString().length() > 0) {
                    medicationMainListModel.setEndDate(Utils.formatDate(editTextDateTO.getText().toString(), "dd/MM/yyyy", "dd-MM-yyyy"));
                }

                if (editTextDateFROM.getText().toString().length() > 0) {
                    medicationMainListModel.setStartDate(Utils.formatDate(editTextDateFROM.getText().toString(), "dd/MM/yyyy", "dd-MM-yyyy"));
                }

                medicationMainListModel.setIsLongTerm(checkBoxSms.isChecked());

                medicationMainListModel.setPrescribedFor(editTextMedicineTakenFor.getText().toString());
                medicationMainListModel.setPrescribedBy(editTextPrescribedBy.getText().toString());

                medicationMainListModel.setExpectedSideEffects(editTextKnownSideEffects.getText().toString());

                return medicationMainListModel;
            }
        }
        return null;
    }


    /**
     * Leaves without saving and reports RESULT_CANCELED, the same as the action bar back icon.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }


    /**
     * do all input form validations over here
     */
    void validateSec() {
        Utils.hideSoftKeyboard(this);
        if (editTextNameOfMedication.getText().toString().length() == 0) {
            editTextNameOfMedication.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
            return;
        } else if (editTextDateFROM.getText().toString().length() != 0
                && editTextDateTO.getText().toString().length() != 0
                && !editTextDateTO.getText().toString().equalsIgnoreCase("getString(R.string.add_medication_long_term)")
                && !longTerm
                && Utils.getMiliFromDate(editTextDateFROM.getText().toString(), "dd-MM-yyyy") > Utils.getMiliFromDate(editTextDateTO.getText().toString(), "dd-MM-yyyy")) {
            Utils.showToast(this, getResources().getString(R.string.error_text_end_date_start_date_error));
            return;
        }

        if (!dropFrequencyOfIntake.getText().toString().equals("") || !dropWhen.getText().toString().equals("")) {
            if (editTextQuantity.getText().toString().trim().isEmpty()) {
                editTextQuantity.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
                scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                return;
            } else {
                // In edit mode the pending inputs are not saved into the row here; only a prior
                // Save press updates it.
                if (!editstatus) validate();
            }
        }
        // Blocks further save clicks until the request fails; a success finishes the activity.
        canSubmit = false;
        callMedication();
    }

    /**
     * Guard against duplicate submissions, read by the save icon handler and reset to true by
     * every failure path in callMedication.
     */
    boolean canSubmit = true;

    /***
     * Setup ActionBar onclick listing
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.notifications_save_icon, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuItemButtnCalick() {
                if (canSubmit)
                    validateSec();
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
}
