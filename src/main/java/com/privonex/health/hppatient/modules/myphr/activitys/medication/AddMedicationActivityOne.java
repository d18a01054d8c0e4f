/*
 * First step of adding or editing a medication. It collects the name and strength text and three
 * dropdown choices: form, strength unit and method of intake. Each choice comes from a
 * string-array entry of the form "label,code" and is turned into a code. onCreate gives the
 * dropdowns default labels, and getExtrasData then sets them again from a model when one is passed
 * in for editing. validate requires the name and the strength before createIntent starts step two
 * for a result. An OK result from step two is passed back and this screen finishes, so both steps
 * close together.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

public class AddMedicationActivityOne extends BaseActivity
{
    FloatingEditText editTextNameOfMedication;
    DropDownView dropFormOfMedicine,dropDos,dropMethodOfIntake;
    FloatingEditText editTextStrength ;
    RipplesButton nextButton;
    /**
     * Codes sent to step two. They stay "" until a setup method or a dropdown selection matches an
     * array entry.
     */
    String formOfMedicineCode = "";
    String dosageStrength = "";
    String dosageTakenType = "";


    View progressViewLayout;
    CustomActionBar actionBar;
    /**
     * A model passed in for editing, or null when adding. When it is set, it is forwarded to step
     * two.
     */
    MedicationMainListModel medicationMainListModel =null;
    @Override
    protected String getActivityId()
    {
        return "AddMedicationActivity";
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_add_medication_one;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        // Each default passed here is a non-empty label, so every setup call takes the branch that
        // builds the option list and attaches the selection listener.
        setDosageForTypeDropdown(dropFormOfMedicine,getString(R.string.add_Medication_Tablet));
        setDosDropdown(dropDos, getString(R.string.add_Medication_mg));
        setDosageTakenType(dropMethodOfIntake,getString(R.string.add_med_Select_one));
        // Runs after the dropdowns get their defaults, so a model passed in for editing overwrites
        // the texts they show. It also looks up the codes for the saved labels, so
        // formOfMedicineCode, dosageStrength and dosageTakenType follow the saved values.
        getExtrasData();
    }
    private void setAction()
    {
        nextButton.setOnClickListener(new RipplesButton.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                validate();
            }
        });
    }
    private void getExtrasData()
    {
        if(getIntent().getExtras()!=null)
        {

            if(getIntent().getExtras().getSerializable("MODEL")!=null)
            {
                medicationMainListModel = (MedicationMainListModel)getIntent().getExtras().getSerializable("MODEL");
                editTextNameOfMedication.setText(medicationMainListModel.getName());
                editTextStrength.setText(medicationMainListModel.getDosageStrength());
                setDosageForTypeDropdown(dropFormOfMedicine,medicationMainListModel.getDosageForm());
                setDosDropdown(dropDos,medicationMainListModel.getDosageStrength());
                setDosageTakenType(dropMethodOfIntake,medicationMainListModel.getDosageTaken());
                // Set after the setup calls so the saved labels are always shown, even when one
                // matches no array entry. In that case the matching code keeps its earlier value.
                dropFormOfMedicine.setText(medicationMainListModel.getDosageForm());
                dropDos.setText(medicationMainListModel.getDosageStrength());
                dropMethodOfIntake.setText(medicationMainListModel.getDosageTaken());
            }
        }
    }
    /**
     * Fields are checked in order, so each press flags only the first empty one. Text made only of
     * spaces counts as filled.
     */
    void validate()
    {
        if(editTextNameOfMedication.getText().toString().length()==0)
        {
            editTextNameOfMedication.setValidateResult(false,getResources().getString(R.string.error_text_mandatory_field));
        }
        else if(editTextStrength.getText().toString().length()==0)
        {
            editTextStrength.setValidateResult(false,getResources().getString(R.string.error_text_mandatory_field));
        }
        else
        {
            createIntent();
        }



    }
    /**
     * Step two has to read these exact keys. "STRENGTH" is the typed amount, and "DOSAGE_STRENGTH"
     * is the unit code chosen in the dropdown.
     */
    void createIntent()
    {
        Intent intent = new Intent(AddMedicationActivityOne.this,AddMedicationActivityTwo.class);
        intent.putExtra("FORM_OF_MEDICINE_CODE",formOfMedicineCode);
        intent.putExtra("DOSAGE_STRENGTH",dosageStrength);
        intent.putExtra("DOSAGE_TAKEN_TYPE",dosageTakenType);
        intent.putExtra("STRENGTH",editTextStrength.getText().toString());
        intent.putExtra("NAME_OF_MEDICATION",editTextNameOfMedication.getText().toString());
        if(medicationMainListModel!=null)
        {
            intent.putExtra("MODEL",medicationMainListModel);
        }
        startActivityForResult(intent,ACTIVITY_RESULT_CODE);
        overridePendingTransition(R.anim.activiyt_right_in, R.anim.activity_left_out);
    }

    /**
     * Request code used only for step two, checked in onActivityResult.
     */
    int ACTIVITY_RESULT_CODE = 1990;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== ACTIVITY_RESULT_CODE)
        {
            // OK is passed back to this screen's caller and the screen closes. CANCELED is
            // recorded but the screen stays open, so the user can change the fields and press next
            // again.
            if(resultCode==Activity.RESULT_OK)
            {
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            }
            else if(resultCode==Activity.RESULT_CANCELED)
            {
                setResult(Activity.RESULT_CANCELED,new Intent());
            }
        }
    }

    void init()
    {
        nextButton = (RipplesButton) findViewById(R.id.nextButton);
        editTextNameOfMedication = (FloatingEditText) findViewById(R.id.editTextNameOfMedication);
        dropFormOfMedicine = (DropDownView) findViewById(R.id.dropFormOfMedicine);
        editTextStrength = (FloatingEditText) findViewById(R.id.editTextStrength);
        dropDos = (DropDownView) findViewById(R.id.dropDos);
        dropMethodOfIntake = (DropDownView) findViewById(R.id.dropMethodOfIntake);
    }
    /**
     * Pattern shared with setDosDropdown and setDosageForTypeDropdown. Each array entry is split
     * on ",". For an entry such as "A,7", the label "A" is shown and the code "7" is kept. Every
     * entry must contain a comma, or split(",")[1] throws. A null or empty default picks the first
     * entry, but it builds no option list and attaches no listener. A non-empty default is matched
     * case-insensitively. If several entries match, the last one wins. If none matches, the code
     * and the shown text are left unchanged.
     */
    void setDosageTakenType(final DropDownView dropDownView,String defaultValue)
    {
        ArrayList<DropDownModel> drodownArrayList  = new ArrayList<DropDownModel>();
        String[] stringValues=getResources().getStringArray(R.array.dosage_Taken_Type);
        if(defaultValue==null || defaultValue.length()==0)
        {
            dosageTakenType = stringValues[0].split(",")[1];
            dropDownView.setText(stringValues[0].split(",")[0]);
        }
        else
        {
            for(int i=0;i<stringValues.length;i++)
            {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setObject(stringValues[i].split(",")[1]);
                dropDownModel.setText(stringValues[i].split(",")[0]);
                if(defaultValue.equalsIgnoreCase(stringValues[i].split(",")[0]))
                {
                    dosageTakenType=stringValues[i].split(",")[1];
                    dropDownView.setText(stringValues[i].split(",")[0]);
                }
                drodownArrayList.add(dropDownModel);
            }
            // A user's pick updates both the shown label and dosageTakenType, which createIntent
            // later sends as "DOSAGE_TAKEN_TYPE".
            dropDownView.setOnItemSelectedListener(this, drodownArrayList, new DropDownView.OnItemSelectedListener()
            {
                @Override
                public void OnItemSelected(DropDownModel selectObject)
                {
                    dropDownView.setText(selectObject.getText());
                    dosageTakenType = (String)selectObject.getObject();
                }
            });
        }


    }
    /**
     * Same pattern over R.array.dosage_Strength. The chosen code goes to dosageStrength, which is
     * sent as "DOSAGE_STRENGTH".
     */
    void setDosDropdown(final DropDownView dropDownView,String defaultValue)
    {
        ArrayList<DropDownModel> drodownArrayList  = new ArrayList<DropDownModel>();
        String[] stringValues=getResources().getStringArray(R.array.dosage_Strength);
        if(defaultValue==null || defaultValue.length()==0)
        {
            dosageStrength = stringValues[0].split(",")[1];
            dropDownView.setText(stringValues[0].split(",")[0]);
        }
        else
        {
            for(int i=0;i<stringValues.length;i++)
            {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setObject(stringValues[i].split(",")[1]);
                dropDownModel.setText(stringValues[i].split(",")[0]);
                if(defaultValue.equalsIgnoreCase(stringValues[i].split(",")[0]))
                {
                    dosageStrength=stringValues[i].split(",")[1];
                    dropDownView.setText(stringValues[i].split(",")[0]);
                }
                drodownArrayList.add(dropDownModel);
            }
            dropDownView.setOnItemSelectedListener(this, drodownArrayList, new DropDownView.OnItemSelectedListener()
            {
                @Override
                public void OnItemSelected(DropDownModel selectObject)
                {
                    dropDownView.setText(selectObject.getText());
                    // Keeps the unit code in step with the label chosen by the user.
                    dosageStrength = (String)selectObject.getObject();
                }
            });
        }


    }
    /**
     * Same pattern over R.array.dosage_for_type. The chosen code goes to formOfMedicineCode, which
     * is sent as "FORM_OF_MEDICINE_CODE".
     */
    void setDosageForTypeDropdown(final DropDownView dropDownView, String defaultValue)
    {
        ArrayList<DropDownModel> drodownArrayList  = new ArrayList<DropDownModel>();
        String[] stringValues=getResources().getStringArray(R.array.dosage_for_type);
        if(defaultValue==null || defaultValue.length()==0)
        {
            formOfMedicineCode = stringValues[0].split(",")[1];
            dropDownView.setText(stringValues[0].split(",")[0]);
        }
        else
        {
            for(int i=0;i<stringValues.length;i++)
            {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setObject(stringValues[i].split(",")[1]);
                dropDownModel.setText(stringValues[i].split(",")[0]);
                if(defaultValue.equalsIgnoreCase(stringValues[i].split(",")[0]))
                {
                    formOfMedicineCode=stringValues[i].split(",")[1];
                    dropDownView.setText(stringValues[i].split(",")[0]);
                }
                drodownArrayList.add(dropDownModel);
            }
            dropDownView.setOnItemSelectedListener(this, drodownArrayList, new DropDownView.OnItemSelectedListener()
            {
                @Override
                public void OnItemSelected(DropDownModel selectObject)
                {
                    dropDownView.setText(selectObject.getText());
                    // Keeps the form code in step with the label chosen by the user.
                    formOfMedicineCode = (String)selectObject.getObject();
                }
            });
        }


    }


    private void setUpActionBar()
    {
        actionBar = new CustomActionBar(AddMedicationActivityOne.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        progressViewLayout=actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener()
        {
            @Override
            public void onBackButtonCLick()
            {
                // Closes the screen. The caller gets RESULT_CANCELED if step two was cancelled
                // before; otherwise no result has been set.
                finish();
            }

            @Override
            public void onSearchButtonClick(String text)
            {

            }

            @Override
            public void onMenuMainButtonClick()
            {

            }

            @Override
            public void onMenuItemButtnCalick()
            {

            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener()
        {
            @Override
            public void searchInitialClicked()
            {

            }

            @Override
            public void searchBackClicked()
            {

            }
        });
    }
}
