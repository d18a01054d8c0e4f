/*
 * Shows one surgery or procedure record passed in the launching Intent under "MODEL". It fills the
 * name, date, surgeon and implant fields, hands the notes to a PHRNotesController and fetches the
 * history for a PHRHistoryController. onCreate must bind views in init before getExtras writes to
 * them, and must read the model before setUpActionBar, whose delete icon depends on it. When the
 * edit screen returns RESULT_OK, the returned model goes through getExtras again, so the fields,
 * notes and history are rebuilt. Leaving by either back control hands the current model back to
 * the caller as RESULT_OK.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

public class SurgeriesProceduresDetailViewActivity extends BaseActivity {
	private final String TAG = this.getClass().getSimpleName();
	CustomActionBar actionBar;
	private Activity activity;
	MediumTextViewSecondary textViewNameOfSurgeryProcedure;
	MediumTextViewSecondary textViewConductedOn;
	MediumTextViewSecondary textViewOperatedBy;
	MediumTextViewSecondary textViewSupportDevices;
	RelativeLayout lytHistoryBase;
		View progressViewLayout;
	View historyBase, noteBase;
	SurgeriesProceduresMainListModel surgeriesProceduresMainListModel;
	PHRHistoryController historyController;
	PHRNotesController noteController;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		init();
		setAction();
		// Runs after init so the text views and controllers exist, and before setUpActionBar so
		// getCanDelete sees the loaded model instead of falling back to true.
		getExtras(getIntent());
		setUpActionBar();
	}
	/**
	 * Request code for the edit screen; onActivityResult reloads the record only for this code
	 * together with RESULT_OK.
	 */
	int ACTIVITY_RESULT_CODE = 1990;
	/**
	 * Does nothing when the Intent has no extras or no "MODEL", so the screen keeps whatever it
	 * showed before.
	 */
	private void getExtras(Intent i){
		if(i.getExtras()!=null){
			if(i.getExtras().getSerializable("MODEL") !=null){
				surgeriesProceduresMainListModel = (SurgeriesProceduresMainListModel)i.getExtras().getSerializable("MODEL");
				textViewNameOfSurgeryProcedure.setText(surgeriesProceduresMainListModel.getText());
				// The three date parts are joined with single spaces; for example date "5", month
				// "6" and year "2014" display as "5 6 2014".
				textViewConductedOn.setText(surgeriesProceduresMainListModel.getProceduresDate()+" "+surgeriesProceduresMainListModel.getProceduresMonth()+" "+surgeriesProceduresMainListModel.getProceduresYear());
				textViewOperatedBy.setText(surgeriesProceduresMainListModel.getDoneBy());
				textViewSupportDevices.setText(surgeriesProceduresMainListModel.getImplants());
				noteController.parseNotesJson(surgeriesProceduresMainListModel.getNotes());
				// History is hidden before each fetch so a reload does not show the previous
				// history while the new request runs.
				lytHistoryBase.setVisibility(View.GONE);
				getHistoryList();
			}
		}
	}

	private void getHistoryList() {
		// The query carries the saved auth token and the record's id; the itemType value is passed
		// as it stands.
		String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=8&token=" + AppPreference.getAuthToken(this)+"&itemId="+surgeriesProceduresMainListModel.getId();
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());

		// the auth token is left out of the logged URL
		Log.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=8&itemId=" + surgeriesProceduresMainListModel.getId());
		// Only the live response is rendered: the cached one is just logged, and a live error is
		// ignored, which leaves the history panel hidden.
		fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String stringResponse) {
				Log.v(TAG, "ResponseFromCache " + stringResponse);
			}

			@Override
			public void responseFromLive(String stringResponse) {
				Log.v(TAG, "ResponseFromLive " + stringResponse);
				int size =historyController.parseResponseForGetHistoryForPHRItem(stringResponse)  ;
				// The panel appears only when the controller reports at least one parsed entry; a
				// count of 0 keeps it gone.
				lytHistoryBase.setVisibility(size>0? View.VISIBLE: View.GONE);
			}

			@Override
			public void responseFromLiveError(String stringResponse) {

			}
		});
	}
	void init(){
		textViewNameOfSurgeryProcedure = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfSurgeryProcedure);
		textViewConductedOn = (MediumTextViewSecondary) findViewById(R.id.textViewConductedOn);
		textViewOperatedBy = (MediumTextViewSecondary) findViewById(R.id.textViewOperatedBy);
		textViewSupportDevices = (MediumTextViewSecondary) findViewById(R.id.textViewSupportDevices);
		lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
		historyBase = findViewById(R.id.historyBase);
		noteBase = findViewById(R.id.noteBase);
		// Each controller is given its container view to render into; both must exist here because
		// getExtras uses them.
		historyController = new PHRHistoryController(historyBase);
		noteController = new PHRNotesController(noteBase);
		lytHistoryBase.setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY_RESULT_CODE && resultCode== RESULT_OK) {
			// The edit screen's result Intent is read exactly like the launching one, so the
			// edited model replaces the shown one.
			getExtras(data);
		}
	}

	private void setAction() {

	}
	@Override
	protected String getActivityId() {
		return SurgeriesProceduresDetailViewActivity.class.getSimpleName();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_surgeries_procedures_detail_view;
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MODEL", surgeriesProceduresMainListModel);
		// The result is always RESULT_OK, so the list screen puts this model back at the position
		// it opened.
		setResult(RESULT_OK, intent);
		finish();
	}
	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		// The fourth slot carries the delete icon chosen by getCanDelete, which is why the model
		// must be read first.
		actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.phr_my_profile_edit, (getCanDelete()? R.drawable.journal_delete_icon_disabled_white:0));
		actionBar.setActionBarTitle(R.string.surgeries_proced_title_bar_text);

		progressViewLayout = actionBar.getProgressBar();
		setProgressViewLayout(progressViewLayout);
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {


			@Override
			public void onBackButtonCLick() {
				// Gives the same result as onBackPressed, so the list gets the current model back
				// whichever back control is used.
				Intent intent = new Intent();
				intent.putExtra("MODEL", surgeriesProceduresMainListModel);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onMenuItemButtnCalick() {
				// The editor receives the current model and reports back under
				// ACTIVITY_RESULT_CODE.
				Intent i = new Intent(SurgeriesProceduresDetailViewActivity.this, AddSurgeriesProcedures.class);
				i.putExtra("MODEL", surgeriesProceduresMainListModel);
				startActivityForResult(i, ACTIVITY_RESULT_CODE);
			}

			@Override
			public void onMenuMainButtonClick() {
				DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_surgery), surgeriesProceduresMainListModel.getId());
			}

			@Override
			public void onSearchButtonClick(String typedValue) {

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


	private boolean getCanDelete(){
		// With no model loaded this returns true.
		return surgeriesProceduresMainListModel !=null? surgeriesProceduresMainListModel.isCanDelete():true;
	}
}
