/*
 * Adds a new surgery or procedure entry to the health record, or edits one when the starting
 * Intent carries a serialized "MODEL". onCreate sets up the action bar, views and listeners, then
 * fills the form from that model. Saving checks the name and date, posts the form as parallel
 * name/value arrays to the procedure endpoint, and the canSubmit flag blocks repeat taps while the
 * request runs. On a true status, edit mode copies the form and the server's notes back into the
 * model and returns it as the result. Add mode returns an empty result Intent, and both modes then
 * finish.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSurgeriesProcedures extends BaseActivity {

	RelativeLayout relDateConductedOnRel;
	FloatingEditText editTextNameOfSurgeryProcedure, editTextDateConductedOn, editTextOperatedBy,
			editTextImplantsSupportDevice;
	SquareEditTextExt editTextAdditionalNOte;
	SurgeriesProceduresMainListModel surgeriesProceduresMainListModel;
	/**
	 * An empty string is posted when adding; edit mode replaces it with the model's id, so the
	 * same endpoint serves both add and update.
	 */
	String procedureId = "";
	View progressViewLayout, noteBase;
	CustomActionBar actionBar;
	RipplesButton saveButton;
	PHRNotesController noteController;
	/**
	 * Set to false only when a request is sent and back to true on every failure path. Success
	 * finishes the activity, so the flag is never reset there.
	 */
	boolean canSubmit = true;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_add_surgeries_procedures;
	}

	@Override
	protected String getActivityId() {
		return "AddSurgeriesProcedures";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This order matters. progressViewLayout comes from the action bar and is passed to the
		// request, and setAction and getExtrasData both use the views that init looks up.
		setUpActionBar();
		init();
		setAction();
		getExtrasData(getIntent());

		setMixPanelEntry(new String[][] {
				{ "type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item) },
				{ "PHR Type", "SurgeriesProcedures" } });
		editTextNameOfSurgeryProcedure.requestFocus();

	}

	void init() {
		saveButton = (RipplesButton) findViewById(R.id.saveButton);
		editTextNameOfSurgeryProcedure = (FloatingEditText) findViewById(R.id.editTextNameOfSurgeryProcedure);
		editTextDateConductedOn = (FloatingEditText) findViewById(R.id.editTextDateConductedOn);
		editTextOperatedBy = (FloatingEditText) findViewById(R.id.editTextOperatedBy);
		editTextImplantsSupportDevice = (FloatingEditText) findViewById(R.id.editTextImplantsSupportDevice);
		relDateConductedOnRel = (RelativeLayout) findViewById(R.id.relDateFirstDiagnosedOn);
		editTextAdditionalNOte = (SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);
		
		noteBase = findViewById(R.id.noteBase);
		// Notes already on the entry are shown by this controller from the model's notes string,
		// while editTextAdditionalNOte holds only the new note text sent with a save.
		noteController = new PHRNotesController(noteBase);
	}

	private void getExtrasData(Intent intent) {
		if (intent.getExtras() != null) {
			if (intent.getExtras().getSerializable("MODEL") != null) {
				surgeriesProceduresMainListModel = (SurgeriesProceduresMainListModel) intent.getExtras()
						.getSerializable("MODEL");

				procedureId = surgeriesProceduresMainListModel.getId();
				editTextNameOfSurgeryProcedure.setText(surgeriesProceduresMainListModel.getText());

				// The three parts are joined with spaces only when all three pass
				// Utils.checkEmptyOrNull. This gives text like "05 Mar 2014" in the same "dd MMM
				// yyyy" form that validate and the save request parse.
				if (Utils.checkEmptyOrNull(surgeriesProceduresMainListModel.getProceduresDate())
						&& Utils.checkEmptyOrNull(surgeriesProceduresMainListModel.getProceduresMonth())
						&& Utils.checkEmptyOrNull(surgeriesProceduresMainListModel.getProceduresYear())) {
					editTextDateConductedOn.setText(surgeriesProceduresMainListModel.getProceduresDate() + " "
							+ surgeriesProceduresMainListModel.getProceduresMonth() + " "
							+ surgeriesProceduresMainListModel.getProceduresYear());
				}

				editTextOperatedBy.setText(surgeriesProceduresMainListModel.getDoneBy());
				editTextImplantsSupportDevice.setText(surgeriesProceduresMainListModel.getImplants());
				// The new-note box starts empty in edit mode, so a save posts only text typed now;
				// earlier notes come back from the server response.
				editTextAdditionalNOte.setText("");
				noteController.parseNotesJson(surgeriesProceduresMainListModel.getNotes());

				setMixPanelEntry(new String[][] {
						{ "type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item) },
						{ "PHR Type", "SurgeriesProcedures" },
						{ "PHR Item", editTextDateConductedOn.getText().toString()} });
			}

		}
	}

	/**
	 * Runs only after a successful save. It refreshes the model passed in from the form so the
	 * caller gets the updated entry in the result. The date text is split with Utils.formatDate,
	 * for example "05 Mar 2014" becomes "05", "Mar" and "2014". Notes come from the response's
	 * procedures.notes and are empty if that object is missing.
	 */
	private void setDataInModel(JSONObject responseObject) {
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("MODEL") != null) {
				surgeriesProceduresMainListModel.setText(editTextNameOfSurgeryProcedure.getText().toString());
				surgeriesProceduresMainListModel.setProceduresDate(Utils.formatDate(editTextDateConductedOn.getText().toString(), "dd", "dd MMM yyyy"));
				surgeriesProceduresMainListModel.setProceduresMonth(Utils.formatDate(editTextDateConductedOn.getText().toString(), "MMM", "dd MMM yyyy"));
				surgeriesProceduresMainListModel.setProceduresYear(Utils.formatDate(editTextDateConductedOn.getText().toString(), "yyyy", "dd MMM yyyy"));
				surgeriesProceduresMainListModel.setDoneBy(editTextOperatedBy.getText().toString());
				surgeriesProceduresMainListModel.setImplants(editTextImplantsSupportDevice.getText().toString());
				
				JSONObject procedures = responseObject.optJSONObject("procedures");
				String notes = "";
				if(procedures != null){
					notes = procedures.optString("notes");
				}
				surgeriesProceduresMainListModel.setNotes(notes);
			}
		}

	}

	private void setAction() {

		saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that arrive while a save request is still running are ignored.
				if (canSubmit) {
					validate();
				}
			}
		});

		relDateConductedOnRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
	}

	void showDateDialog() {
		DatePickerDialog builder = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {
			@Override
			public void saveClicked(String noteText, String pickedDate) {
				// The picker returns "dd-MM-yyyy", which is converted to the displayed form, for
				// example "05-03-2014" becomes "05 Mar 2014". Validation and the request both
				// parse this displayed form.
				editTextDateConductedOn.setText(Utils.formatDate(pickedDate, "dd MMM yyyy", "dd-MM-yyyy"));
			}
		});
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		builder.show();

	}

	void validate() {
		Utils.hideSoftKeyboard(this);
		// The name is required. The date may be left blank, but if it is filled it must not be in
		// the future. Only the path that passes both checks locks canSubmit and sends the request.
		if (editTextNameOfSurgeryProcedure.getText().toString().length() == 0) {
			editTextNameOfSurgeryProcedure
					.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
		} else {
			if (editTextDateConductedOn.getText().toString().length() != 0
					&& Utils.checkIsFutureDate(editTextDateConductedOn.getText().toString(),
							"dd MMM yyyy")) {
				editTextDateConductedOn.setValidateResult(false,
						getResources().getString(R.string.error_text_future_date));
				} else {
					canSubmit = false;
					callAddSurgeriesProcedure();
				}
			}
	}

	private void callAddSurgeriesProcedure() {
		Log.v("LOG", "Error 08Dec2015 callLogin");
		FetchCachedResponse asyncTask = new FetchCachedResponse(AddSurgeriesProcedures.this,
				ApiConstant.SAVE_PROCEDURE, false, progressViewLayout);

		// Names and values are matched by index, so both arrays must keep the same order and
		// length. The date goes out as three fields, with the month here in "MM" form, for example
		// "03".
		String arr[] = { "procedureId", "name", "implants", "doneBy", "proceduresDate", "proceduresMonth",
				"proceduresYear", "notes", "token" };
		String arrVal[] = { procedureId, editTextNameOfSurgeryProcedure.getText().toString(),
				editTextImplantsSupportDevice.getText().toString(), editTextOperatedBy.getText().toString(),
				Utils.formatDate(editTextDateConductedOn.getText().toString(), "dd", "dd MMM yyyy"),
				Utils.formatDate(editTextDateConductedOn.getText().toString(), "MM", "dd MMM yyyy"),
				Utils.formatDate(editTextDateConductedOn.getText().toString(), "yyyy", "dd MMM yyyy"),
				editTextAdditionalNOte.getText(), AppPreference.getAuthToken(AddSurgeriesProcedures.this) };

		for (int i = 0; i < arr.length; i++) {
			// the auth token is masked so it never reaches the log
			Log.v("LOG", "23Jan2015 Name " + arr[i] + " VAlue " + ("token".equals(arr[i]) ? "***" : arrVal[i]));
		}

		// A live error unlocks the form so the user can try again, while a cached response is only
		// logged and does not change state or finish the activity.
		asyncTask.postResponse(arr, arrVal, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromLiveError(String response) {
				canSubmit = true;
			}

			@Override
			public void responseFromLive(String response) {
				Log.v("LOG", "23Jan2015 successResponse " + response);
				parseApiResponse(response);
			}

			@Override
			public void responseFromCache(String response) {
				Log.v("LOG", "23Jan2015 successResponse " + response);
			}

			private void parseApiResponse(String successResponse) {
				try {
					JSONObject jObj = new JSONObject(successResponse);
					// Success needs a "status" key whose value is true. A missing key, a false
					// value, or unparsable JSON all unlock the form and keep the user on the
					// screen.
					if (Utils.checkHasOrNull(jObj, "status")) {
						boolean status = jObj.optBoolean("status");
						if (status) {
							// Only the presence of extras is tested here, and setDataInModel
							// checks for "MODEL" again before touching the model. The edit caller
							// gets the updated model back under "MODEL".
							if(getIntent().getExtras() != null){
								setDataInModel(jObj);
								Intent data = new Intent();
								data.putExtra("MODEL", surgeriesProceduresMainListModel);
								setResult(RESULT_OK, data);
							}else{
								Intent data = new Intent();
								setResult(RESULT_OK, data);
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
		});

	}

	/**
	 * Back finishes the activity without setting a result; the search and menu callbacks do
	 * nothing on this screen.
	 */
	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.surgeries_proced_title_bar_text);
		progressViewLayout = actionBar.getProgressBar();
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
			@Override
			public void onSearchButtonClick(String txtSearch) {

			}

			@Override
			public void onBackButtonCLick() {
				finish();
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
