/*
 * Second step of adding or editing a medication: it collects one or more dosage rows (quantity,
 * unit, frequency, timing) into a list, then hands them on as JSON to AddMedicationActivityThree.
 * onCreate builds the action bar, binds the views and dropdowns, and wires the clicks. Only then
 * does it read the extras, because that step needs the views and the list that init creates. The
 * rows live in medicationDosageModels, which the adapter shares, so each add or delete is followed
 * by notifyDataSetChanged and a resize of the list container. A RESULT_OK from step three closes
 * this screen too, and both back paths return RESULT_CANCELED.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationDosageAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicationActivityTwo extends BaseActivity {


    DisplayManager displayManager;
    MediumTextView textViewAddDossage;
    RipplesButton imageViewAddDosage;
    RelativeLayout relativeLayoutListBase;
    ListView listViewDosage;
    DropDownView dosageQuantityDrop,dropFrequencyOfIntake,dropWhen;
    RelativeLayout relativeLayoutDosageQuantityDrop;
    RipplesButton nextButton;
    FloatingEditText editTextQuantity;
    View progressViewLayout;
    CustomActionBar actionBar;
    /**
     * These hold the code values (the part after the comma in the resource entries) of the current
     * unit, timing and frequency choices. The dropdown setup methods and their listeners write
     * them.
     */
    String dosageQuantity="";
    String when="";
    String dosageFrequency="";
    String Strength="";
    String NameOfMedication="";
    String formOfMedicineCode="";
    String dosageStrength="";
    String dosageTakenType="";
    /**
     * This JSON template is parsed afresh on every Next. The string itself is never changed, so
     * each call starts from an empty medicineDosage array and repeated presses do not duplicate
     * rows.
     */
    String dosageStrengthString="{\"medicineDosage\":[]}";
    MedicationMainListModel medicationMainListModel;


    /**
     * Request code for the step-three screen, matched again in onActivityResult.
     */
    int ACTIVITY_RESULT_CODE=1990;
    MedicationDosageAdapter medicationDosageAdapter;
    /**
     * The adapter is built with this same list, so changes made here show once
     * notifyDataSetChanged runs.
     */
    ArrayList <MedicationDosageModel> medicationDosageModels;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getExtrasData toggles relativeLayoutDosageQuantityDrop and adds to
        // medicationDosageModels, and both stay null until init has run.
        setUpActionBar();
        init();
        setAction();
        getExtrasData();

    }

    private void getExtrasData() {
        if(getIntent().getExtras()!=null){

            // Strength is the typed amount (STRENGTH), dosageStrength its unit code
            // (DOSAGE_STRENGTH). createIntent sends them on under the same names.
            Strength=getIntent().getExtras().getString("STRENGTH");
            NameOfMedication=getIntent().getExtras().getString("NAME_OF_MEDICATION");
            formOfMedicineCode=getIntent().getExtras().getString("FORM_OF_MEDICINE_CODE");
            dosageStrength=getIntent().getExtras().getString("DOSAGE_STRENGTH");
            dosageTakenType=getIntent().getExtras().getString("DOSAGE_TAKEN_TYPE");


            // formOfMedicineCode must be an integer string, or parseInt throws. Below 8 the unit
            // dropdown is hidden, except for code 4, and from 8 up it shows; e.g. 3 hides it,
            // while 4 and 9 show it.
            if (Integer.parseInt(formOfMedicineCode) < 8) {
                relativeLayoutDosageQuantityDrop.setVisibility(View.GONE);
                if (Integer.parseInt(formOfMedicineCode) == 4) {
                    relativeLayoutDosageQuantityDrop.setVisibility(View.VISIBLE);
                }
            } else {
                relativeLayoutDosageQuantityDrop.setVisibility(View.VISIBLE);
            }


            // When editing, prefill the list with the existing dosage
            if ((getIntent().getExtras().getSerializable("MODEL") != null)) {
                medicationMainListModel = (MedicationMainListModel) getIntent().getExtras().getSerializable("MODEL");
                // The saved model's frequency, timing, quantity and form name fill the same four
                // fields that insertModel fills for a hand-added row.
                MedicationDosageModel model=new MedicationDosageModel();
                model.setDosageQuantityFrequency(medicationMainListModel.getFrequency());
                model.setDosageQuantityTaken(medicationMainListModel.getDosageWhenTaken());
                model.setDosageQuantityInput(medicationMainListModel.getDosageQuantity());
                model.setDosageQuantitySelect(medicationMainListModel.getDosageFormName());
                medicationDosageModels.add(model);
                // The prefilled row appears, and the container is sized to one row, only after the
                // posted refresh runs.
                refreshListWithDelay();
            }
        }
    }

    void refreshListWithDelay(){


        // The Handler is bound to the calling thread's looper, which here is the main thread,
        // since this path starts in onCreate. After 200 ms the adapter is told of the new row and
        // the container is resized.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                medicationDosageAdapter.notifyDataSetChanged();
                refreshListBase();
            }
        }, 200);


    }



    private void setAction() {


        nextButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step three needs at least one row; with none, a toast is shown and no screen is
                // started.
                if(medicationDosageModels.size()>0){
                    createIntent();

                }else {
                    Utils.showToast(AddMedicationActivityTwo.this,"Add minimum one dosage");
                }

            }
        });

        imageViewAddDosage.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                validate();
            }
        });
        // The text label and the add icon run the same validation, so either one adds a row.
        textViewAddDossage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validate();
            }
        });

    }

    void validate(){
     // Only the length is checked, so a field of spaces passes. An empty field shows the
     // mandatory-field error and adds nothing, and the field is cleared only after a row is
     // inserted.
     if(editTextQuantity.getText().toString().length()==0){
         editTextQuantity.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
         return;
     }


        insertModel();
     editTextQuantity.setText("");



    }


    void createIntent (){

        Intent intent=new Intent(AddMedicationActivityTwo.this,AddMedicationActivityThree.class);
        // The step-one extras pass on unchanged next to the dosage JSON. MODEL is added only when
        // one arrived here, so it appears only in the edit flow.
        intent.putExtra("FORM_OF_MEDICINE_CODE",formOfMedicineCode);
        intent.putExtra("DOSAGE_STRENGTH",dosageStrength);
        intent.putExtra("DOSAGE_TAKEN_TYPE",dosageTakenType);
        intent.putExtra("STRENGTH", Strength);
        intent.putExtra("NAME_OF_MEDICATION",NameOfMedication);
        intent.putExtra("DOSAGE_STRENGTH_STRING",setDosageStrengthString());
        if(medicationMainListModel!=null){
            intent.putExtra("MODEL", medicationMainListModel);
        }
        // Started for a result, so the outcome comes back through onActivityResult under
        // ACTIVITY_RESULT_CODE.
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        overridePendingTransition(R.anim.activiyt_right_in, R.anim.activity_left_out);


    }

    void insertModel(){
        MedicationDosageModel model=new MedicationDosageModel();
        // Frequency and timing are stored as the dropdowns' shown text, while the unit is stored
        // as the code value held in dosageQuantity.
        model.setDosageQuantityFrequency(dropFrequencyOfIntake.getText());
        model.setDosageQuantityTaken(dropWhen.getText());
        model.setDosageQuantityInput(editTextQuantity.getText().toString());
        model.setDosageQuantitySelect(dosageQuantity);
        medicationDosageModels.add(model);
        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();
    }

    public void deleteDosage (int pos){
        // pos must be a valid index, or ArrayList.remove(int) throws. After the removal the
        // container shrinks by one row height.
        medicationDosageModels.remove(pos);
        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();
    }


    // Each dosage row takes a tenth of the display height
    private void refreshListBase () {


        // The height is truncated to int. For example, a 1920 px display with 3 rows gives 1920 ×
        // 0.1 × 3 = 576 px, and with no rows the container collapses to 0.
        int height = (int) (displayManager.getDisplayHeight() * 0.1 * medicationDosageModels.size());
        relativeLayoutListBase.getLayoutParams().height = height;
        // Changing the params object alone does not lay the view out again; requestLayout applies
        // the new height.
        relativeLayoutListBase.requestLayout();
    }




    private String setDosageStrengthString() {
        JSONObject jsonObject = null;
        String dosageString = "";
        try {
            jsonObject = new JSONObject(dosageStrengthString);
            if (Utils.checkHasOrNull(jsonObject, "medicineDosage")) {
                JSONArray jsonArrayDosage = jsonObject.optJSONArray("medicineDosage");
                // Each row becomes one object with four keys, added in list order, so two rows
                // give a medicineDosage array of two objects.
                for (MedicationDosageModel dosageModel : medicationDosageModels) {
                    JSONObject jsonObjectDosage = new JSONObject();
                    jsonObjectDosage.put("dosageQuantityInput", dosageModel.getDosageQuantityInput());
                    jsonObjectDosage.put("dosageQuantitySelect",dosageModel.getDosageQuantitySelect());
                    jsonObjectDosage.put("dosageQuantityFrequency",dosageModel.getDosageQuantityFrequency());
                    jsonObjectDosage.put("dosageQuantityTaken",dosageModel.getDosageQuantityTaken());
                    jsonArrayDosage.put(jsonObjectDosage);
                }
            }
            dosageString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dosageString;
    }


    void init() {


        displayManager = new DisplayManager(this);
        textViewAddDossage=(MediumTextView) findViewById(R.id.textViewAddDossage);
        imageViewAddDosage=(RipplesButton) findViewById(R.id.imageViewAddDosage);
        relativeLayoutListBase=(RelativeLayout) findViewById(R.id.relativeLayoutListBase);
        listViewDosage=(ListView) findViewById(R.id.listViewDosage);
        relativeLayoutDosageQuantityDrop=(RelativeLayout) findViewById(R.id.relativeLayoutDosageQuantityDrop);
        nextButton=(RipplesButton) findViewById(R.id.nextButton);
        editTextQuantity=(FloatingEditText) findViewById(R.id.editTextQuantity);

        dosageQuantityDrop=(DropDownView) findViewById(R.id.dosageQuantityDrop);
        dropFrequencyOfIntake=(DropDownView) findViewById(R.id.dropFrequencyOfIntake);
        dropWhen=(DropDownView) findViewById(R.id.dropWhen);

        // Each default selects the entry whose label matches the given text. If no label matches,
        // the view text and the code field keep their earlier values.
        setDosageQuantityDropdown(dosageQuantityDrop,"ml");
        setDosageFrequencyDropdown(dropFrequencyOfIntake,"daily");
        setWhenDropdown(dropWhen, "Before Meals");



        // The list must exist before the adapter is built, so that the adapter holds this same
        // instance.
        medicationDosageModels=new ArrayList<>();


        medicationDosageAdapter = new MedicationDosageAdapter(this, medicationDosageModels, listViewDosage, true);
        listViewDosage.setAdapter(medicationDosageAdapter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == ACTIVITY_RESULT_CODE) {
            // OK from step three means the flow is done, so this screen also returns OK and
            // closes, passing the result up the chain. On cancel it only records RESULT_CANCELED
            // and stays open.
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
            }
        }

    }

    void setWhenDropdown(final DropDownView dropDownView, String activeZone) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();



        // Each entry has the form "label,code": index 0 is shown and index 1 is stored in when. An
        // entry without a comma makes split(",")[1] throw.
        String[] names = getResources().getStringArray(R.array.medicine_when);

        // With no preset, the first entry is picked and no selection listener is registered, so
        // choices made in this view would not update when.
        if (activeZone == null || activeZone.length() == 0) {
            when=names[0].split(",")[1];
            dropDownView.setText(names[0].split(",")[0]);
        } else {
            for (int i = 0; i < names.length; i++) {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setObject(names[i].split(",")[1]);
                dropDownModel.setText(names[i].split(",")[0]);
                // Labels match case-insensitively, and if several match, the last one wins.
                if (activeZone.equalsIgnoreCase(names[i].split(",")[0])) {
                    when=names[i].split(",")[1];
                    dropDownView.setText(names[i].split(",")[0]);

                }
                dropDownModels.add(dropDownModel);

            }
            dropDownView.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel dropDownModel) {
                    dropDownView.setText(dropDownModel.getText());
                    // A selection stores the entry's code value, not its label.
                    when =(String) dropDownModel.getObject();
                }
            });
        }

    }

    /**
     * Same label,code scheme and preset rules as setWhenDropdown, applied to the dosage_Frequency
     * array and the dosageFrequency field.
     */
    void setDosageFrequencyDropdown(final DropDownView dropDownView, String activeZone) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();



        String[] names = getResources().getStringArray(R.array.dosage_Frequency);

        if (activeZone == null || activeZone.length() == 0) {
            dosageFrequency=names[0].split(",")[1];
            dropDownView.setText(names[0].split(",")[0]);
        } else {
            for (int i = 0; i < names.length; i++) {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setObject(names[i].split(",")[1]);
                dropDownModel.setText(names[i].split(",")[0]);
                if (activeZone.equalsIgnoreCase(names[i].split(",")[0])) {
                    dosageFrequency=names[i].split(",")[1];
                    dropDownView.setText(names[i].split(",")[0]);

                }
                dropDownModels.add(dropDownModel);

            }
            dropDownView.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel dropDownModel) {
                    dropDownView.setText(dropDownModel.getText());
                    dosageFrequency =(String) dropDownModel.getObject();
                }
            });
        }

    }

    /**
     * Same label,code scheme and preset rules as setWhenDropdown, applied to the dosage_Quantity
     * array and the dosageQuantity field, which insertModel copies into each row.
     */
    void setDosageQuantityDropdown(final DropDownView dropDownView, String activeZone) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();



        String[] names = getResources().getStringArray(R.array.dosage_Quantity);

        if (activeZone == null || activeZone.length() == 0) {
            dosageQuantity=names[0].split(",")[1];
            dropDownView.setText(names[0].split(",")[0]);
        } else {
            for (int i = 0; i < names.length; i++) {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setObject(names[i].split(",")[1]);
                dropDownModel.setText(names[i].split(",")[0]);
                if (activeZone.equalsIgnoreCase(names[i].split(",")[0])) {
                    dosageQuantity=names[i].split(",")[1];
                    dropDownView.setText(names[i].split(",")[0]);

                }
                dropDownModels.add(dropDownModel);

            }
            dropDownView.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel dropDownModel) {
                    dropDownView.setText(dropDownModel.getText());
                    dosageQuantity =(String) dropDownModel.getObject();
                }
            });
        }

    }




    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_medication_two;
    }

    @Override
    protected String getActivityId() {
        return "AddMedicationActivity";
    }
    @Override
    public void onBackPressed() {

        // The hardware back key and the action-bar back button both report RESULT_CANCELED and
        // play the reverse slide animation.
        Intent i = new Intent();
        setResult(RESULT_CANCELED, i);
        finish();
        overridePendingTransition(R.anim.activiyt_right_out, R.anim.activity_left_in);
    }

    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        // The action bar's progress view is kept in progressViewLayout. Only the back callback
        // does anything; the menu and search callbacks are empty.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                Intent i = new Intent();
                setResult(RESULT_CANCELED, i);
                finish();
                overridePendingTransition(R.anim.activiyt_right_out, R.anim.activity_left_in);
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
}
