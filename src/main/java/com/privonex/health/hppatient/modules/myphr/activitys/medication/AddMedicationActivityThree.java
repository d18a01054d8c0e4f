/*
 * Third step of adding or editing a medication: the screen collects start and end dates, a
 * long-term flag, what the medicine is for, the prescriber and known side effects, then posts them
 * with the dosage values from the launching intent to the save-prescription endpoint. onCreate
 * builds the action bar, binds the views, wires the listeners and only then reads the extras,
 * because that last step writes into the views bound just before. A live response whose status is
 * true ends the screen with RESULT_OK; every back path ends it with RESULT_CANCELED.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicationActivityThree extends BaseActivity {
	CustomActionBar actionBar;
	RipplesButton saveButton;
	View progressViewLayout;
	RelativeLayout relDateTopFROM,relDateTopTO;
	FloatingEditText editTextDateTO,editTextDateFROM,editTextMedicineTakenFor,editTextKnownSideEffects,editTextPrescribedBy;
	CompoundCheckBox checkBoxSms;
	/**
	 * Mirrors the long-term checkbox; the save request reads this field, not the checkbox, so
	 * every place that changes the box also sets it.
	 */
	boolean longTerm = false;
	String Strength = "";
String NameOfMedication="";
	String formOfMedicineCode="";
	String dosageStrength="";
	String dosageTakenType="";
	/**
	 * JSON text from an earlier step whose "medicineDosage" array supplies the quantity, frequency
	 * and when-taken values; it is also sent unchanged as its own parameter.
	 */
	String dosageStrengthString="";
	MedicationMainListModel medicationMainListModel;
	@Override
	protected String getActivityId() {
		return "AddMedicationActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_add_medication_three;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar();
		init();
		setAction();
		getExtrasData();
	}

	/**
	 * Strength is the typed amount ("STRENGTH") and dosageStrength its unit code
	 * ("DOSAGE_STRENGTH"), so 5 mg is later sent as "5,2".
	 */
	private void getExtrasData() {
		if (getIntent().getExtras()!=null){
			Strength = getIntent().getExtras().getString("STRENGTH");
			NameOfMedication = getIntent().getExtras().getString("NAME_OF_MEDICATION");
			formOfMedicineCode = getIntent().getExtras().getString("FORM_OF_MEDICINE_CODE");
			dosageStrength = getIntent().getExtras().getString("DOSAGE_STRENGTH");
			dosageTakenType = getIntent().getExtras().getString("DOSAGE_TAKEN_TYPE");
			dosageStrengthString = getIntent().getExtras().getString("DOSAGE_STRENGTH_STRING");

			// Present only when an existing medication is being edited; its values overwrite the
			// defaults, including the start date that init set to today.
			if(getIntent().getExtras().getSerializable("MODEL")!=null){
				medicationMainListModel = (MedicationMainListModel)getIntent().getExtras().getSerializable("MODEL");
				editTextDateTO.setText(medicationMainListModel.getEndDate());
				editTextDateFROM.setText(medicationMainListModel.getStartDate());
				checkBoxSms.setChecked(medicationMainListModel.isLongTerm());
				// Set directly because the save reads the field and the checkbox's click listener
				// is the only other place that updates it.
				longTerm = medicationMainListModel.isLongTerm();
				editTextMedicineTakenFor.setText(medicationMainListModel.getPrescribedFor());
				editTextPrescribedBy.setText(medicationMainListModel.getPrescribedBy());
				editTextKnownSideEffects.setText(medicationMainListModel.getExpectedSideEffects());

			}

		}
	}

	private void setAction() {
		saveButton.setOnClickListener(new RipplesButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				validate();
			}
		});


		checkBoxSms.setOnClickListener(new CompoundCheckBox.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking the box clears any end date, and the To picker refuses to open while it
				// is checked; unchecking does not bring the old end date back.
				if (((CompoundCheckBox) v).isChecked()) {
					editTextDateTO.setText("");
					longTerm = true;
				} else
					longTerm = false;
			}
		});


		relDateTopFROM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog(editTextDateFROM);
			}
		});
		relDateTopTO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!checkBoxSms.isChecked())
				showDateDialog(editTextDateTO);
			}
		});

	}


	/**
	 * Writes the picked date as day-month-year without zero padding, so day 5, month 3, year 2016
	 * becomes "5-3-2016", unlike the padded "dd-MM-yyyy" default set in init.
	 */
	void showDateDialog (final FloatingEditText textView){
		showDateDialog(new DateSetListiner() {
			@Override
			public void onDateReceive(DatePicker view, int year, int month, int day) {
				textView.setText(day + "-" + month + "-" + year);
			}
		});
	}
	void  init (){
		saveButton	=(RipplesButton) findViewById(R.id.saveButton);
		relDateTopFROM		=(RelativeLayout)findViewById(R.id.relDateTopFROM);
		relDateTopTO		=(RelativeLayout)findViewById(R.id.relDateTopTO);
		editTextDateTO		=(FloatingEditText)findViewById(R.id.editTextDateTO);
		editTextDateFROM	=(FloatingEditText)findViewById(R.id.editTextDateFROM);
		checkBoxSms			 =(CompoundCheckBox)findViewById(R.id.checkBoxSms);
		editTextMedicineTakenFor		 =(FloatingEditText)findViewById(R.id.editTextMedicineTakenFor);
		editTextPrescribedBy		 =(FloatingEditText)findViewById(R.id.editTextPrescribedBy);
		editTextKnownSideEffects		 =(FloatingEditText)findViewById(R.id.editTextKnownSideEffects);

		// Start date defaults to today; getExtrasData runs later and replaces it when editing.
		editTextDateFROM.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd-MM-yyyy"));
	}

	/**
	 * Saving goes straight to the request, so fields are sent as typed, empty ones included.
	 */
	void validate() {
			callAddAllergy();
	}

	private void callAddAllergy() {
		Log.v("LOG", "Error 22Dec2015 callAddAllergy");
		FetchCachedResponse fetcResonse = new FetchCachedResponse(this, ApiConstant.SAVE_PRESCRIPTION,false,progressViewLayout);
		JSONObject jsnObjcet =null;
		String dosageQuantityInput="",dosageQuantitySelect="",dosageQuantityFrequency="",dosageQuantityTaken="";
		try {
			// If the text is not valid JSON the exception is caught and all four dosage values
			// stay empty; for example dosageQuantity is then sent as ",".
			jsnObjcet = new JSONObject(dosageStrengthString);
			JSONArray medArray =  jsnObjcet.optJSONArray("medicineDosage");
			// Only the first dosage entry is read; any further entries reach the server only
			// inside the raw dosageStrengthString.
			if(medArray!=null && medArray.length()>0){
				dosageQuantityInput = medArray.optJSONObject(0).optString("dosageQuantityInput");
				dosageQuantitySelect = medArray.optJSONObject(0).optString("dosageQuantitySelect");
				dosageQuantityFrequency = medArray.optJSONObject(0).optString("dosageQuantityFrequency");
				dosageQuantityTaken = medArray.optJSONObject(0).optString("dosageQuantityTaken");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Names and values are matched by index, 20 each, so adding, removing or reordering one
		// entry means changing both arrays at the same place.
		String[] parameters = new String[]{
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
				"token"};

		String[] values = new String[]{
				formOfMedicineCode,
				dosageQuantityInput+","+dosageQuantitySelect,
				Strength+","+dosageStrength,
				dosageQuantityTaken,
				dosageTakenType,
				editTextKnownSideEffects.getText().toString(),
				dosageQuantityFrequency,
				"",
				longTerm+"",
				"0",
				NameOfMedication,
				"0",
				"0",
				"0",
				editTextPrescribedBy.getText().toString(),
				editTextMedicineTakenFor.getText().toString(),
				editTextDateFROM.getText().toString(),
				editTextDateTO.getText().toString(),
				dosageStrengthString,
				AppPreference.getAuthToken(this)};

		for(int i =0;i<parameters.length;i++){
			// the auth token is masked so it never reaches the log
			Log.v("LOG", "22Dec2015 Name "+parameters[i]+" VAlue "+("token".equals(parameters[i]) ? "***" : values[i]));
		}

		// progressViewLayout, passed into the fetcher above, comes from the action bar, so
		// setUpActionBar must run before any save.
		fetcResonse.postResponse(parameters, values, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromCache(String response) {
				// A cached reply is only logged; only a live reply can close the screen.
				Log.v("LOG", "22Dec2015 successResponse " + response);

			}

			@Override
			public void responseFromLive(String response) {
				Log.v("LOG", "22Dec2015 successResponse " + response);
				parseApiResponse(response);
			}

			private void parseApiResponse(String response) {
				try {
					JSONObject resposeObejct = new JSONObject(response);
					if(Utils.checkHasOrNull(resposeObejct, "status")){
						// On false the result is set to cancelled but the screen stays open, so
						// the user can change the fields and save again.
						if(resposeObejct.optBoolean("status")){
							/** CLOSE INTENT **/
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();

						}else{
							Intent intent = new Intent();
							setResult(RESULT_CANCELED, intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseFromLiveError(String response) {

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Ends with RESULT_CANCELED and the same slide animation as the action bar's back button,
		// without calling the superclass handler.
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
		overridePendingTransition(R.anim.activiyt_right_out,R.anim.activity_left_in);
	}

	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back,0,0,0);
		actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
		// Saved here because callAddAllergy hands this view to the network fetcher.
		progressViewLayout = actionBar.getProgressBar();
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

			// Of the action bar callbacks, only the back button does anything; the search and menu
			// callbacks are left empty.
			@Override
			public void onSearchButtonClick(String search) {

			}


			@Override
			public void onBackButtonCLick() {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
				overridePendingTransition(R.anim.activiyt_right_out,R.anim.activity_left_in);
			}

			@Override
			public void onMenuMainButtonClick() {

			}

			@Override
			public void onMenuItemButtnCalick() {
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
