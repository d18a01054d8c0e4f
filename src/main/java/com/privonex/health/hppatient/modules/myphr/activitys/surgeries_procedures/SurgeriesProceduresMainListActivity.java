/*
 * Lists the patient's surgeries and procedures. It refetches them from the server on every resume,
 * and each cached or live response rebuilds the one ArrayList that backs the adapter. A row opened
 * through callDetailView starts the detail screen and remembers its position, and the model that
 * screen returns replaces the row at that position. The floating add button starts
 * AddSurgeriesProcedures, and a RESULT_OK from it triggers another fetch. deleteItem asks the
 * server to delete a row and drops it locally only on success.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.adapters.surgeries_procedures.SurgeriesProceduresMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurgeriesProceduresMainListActivity extends BaseActivity {
	CustomActionBar actionBar;
	VerticalListView listView;
	SurgeriesProceduresMainListAdapter surgeriesProceduresMainListAdapter;
	ArrayList<SurgeriesProceduresMainListModel> surgeriesProceduresMainListModels;
	FloatingCircleButton addNew;
	View progressViewLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is built first so its progress bar is registered before onResume starts
		// the first fetch.
		setUpActionBar();
		init();
		setAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onResume after onActivityResult, so returning from the detail or add
		// screen also refetches the whole list.
		getAllProcedure();
	}

	private void setAction() {
		addNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SurgeriesProceduresMainListActivity.this, AddSurgeriesProcedures.class);
				// Uses the separate request code so that onActivityResult reloads the list instead
				// of replacing a row.
				startActivityForResult(i, ACTIVITY_RESULT_CODE_NEW);
			}
		});
	}

	void init(){
		addNew = (FloatingCircleButton) findViewById(R.id.addNew);
		listView = (VerticalListView) findViewById(R.id.listView);
		listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
		listView.setInfoText(new int[]{R.string.surgeries_procedure_text_allergies_1, R.string.surgeries_procedure_text_allergies_2, R.string.surgeries_procedure_allergies_buton_text});
		// The empty-state action button is hidden, so adding goes through the floating button.
		listView.getDoActionButtonVList().setVisibility(View.GONE);
		surgeriesProceduresMainListModels = new ArrayList<>();
		// The adapter keeps this list instance, so later code clears and refills it rather than
		// assigning a new list.
		surgeriesProceduresMainListAdapter = new SurgeriesProceduresMainListAdapter(this, surgeriesProceduresMainListModels, listView.getListViewCustom());
		listView.setAdapter(surgeriesProceduresMainListAdapter);
		listView.notifyDataSetChanged();
	}
	/**
	 * The row is removed only after the server reports success, and a failure leaves the list
	 * unchanged. The row is found again by the procedure id captured when the delete was
	 * requested, since a reload may have reordered the list by then. Any exception is caught and
	 * only logged.
	 */
	public void deleteItem(final int position){

		DoAction doAction =new DoAction(this);
		final String id = surgeriesProceduresMainListModels.get(position).getId();
		doAction.deleteItem(id, new DoAction.DoActionListener() {
			@Override
			public void onActionSuccess(String json) {
				try {
					for (int i = 0; i < surgeriesProceduresMainListModels.size(); i++) {
						if (TextUtils.equals(surgeriesProceduresMainListModels.get(i).getId(), id)) {
							surgeriesProceduresMainListModels.remove(i);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The view is refreshed even when no row matched the id.
				listView.notifyDataSetChanged();
			}

			@Override
			public void onActionFail(String json) {

			}
		});
	}
	public void callDetailView(SurgeriesProceduresMainListModel surgeriesProceduresMainListModel, int position){
		Intent i = new Intent(SurgeriesProceduresMainListActivity.this, SurgeriesProceduresDetailViewActivity.class);
		i.putExtra("MODEL", surgeriesProceduresMainListModel);
		startActivityForResult(i, ACTIVITY_RESULT_CODE);
		// Only one position is kept, so it always refers to the most recently opened row.
		this.position = position;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY_RESULT_CODE) {
			if (resultCode == RESULT_OK) {
				// The returned model replaces the row at the stored position. For example, with
				// five rows and position 2, row 2 is removed and the new model is inserted at
				// index 2, so order and size stay the same.
				SurgeriesProceduresMainListModel surgeriesProceduresMainListModel = (SurgeriesProceduresMainListModel)data.getExtras().getSerializable("MODEL");
				surgeriesProceduresMainListModels.remove(position);
				surgeriesProceduresMainListModels.add(position, surgeriesProceduresMainListModel);
				listView.notifyDataSetChanged();
			}
		} else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {
			if (resultCode == RESULT_OK) {
				getAllProcedure();
			}
		}
	}
	/**
	 * Request codes for the detail screen and the add screen, told apart in onActivityResult.
	 */
	int ACTIVITY_RESULT_CODE = 1991;
	int ACTIVITY_RESULT_CODE_NEW = 1992;
	/**
	 * Index of the row last opened by callDetailView, read when its result comes back.
	 */
	int position = 0;
	public void getAllProcedure() {
		// The saved auth token is appended to the procedures endpoint.
		String url = ApiConstant.GET_PROCEDURE + "&token=" + AppPreference.getAuthToken(this);
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
		// the auth token is left out of the logged URL
		Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_PROCEDURE);
		fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String stringResponse) {
				Log.v("LOG", "21Oct2015 responseFromCache " + stringResponse);
				// Cached and live responses both go through parseResponse, so whichever arrives
				// rebuilds the list from scratch.
				parseResponse(stringResponse);
			}

			private void parseResponse(String stringResponse) {
				try {
					JSONObject jsonObject = new JSONObject(stringResponse);
					// The list is cleared and refilled only when "status" passes
					// Utils.checkHasOrNull and is true. A false status leaves the old rows but
					// still refreshes the view, and a rejected status skips the refresh.
					if (Utils.checkHasOrNull(jsonObject, "status")) {
						if (jsonObject.optBoolean("status")) {
							surgeriesProceduresMainListModels.clear();
							JSONArray jsonArray = jsonObject.optJSONArray("procedures");
							// A missing "procedures" array leaves the cleared list empty.
							for (int l = 0; jsonArray != null && l < jsonArray.length(); l++) {
								JSONObject inner = jsonArray.getJSONObject(l);
								SurgeriesProceduresMainListModel surgeriesProceduresMainListModel = new SurgeriesProceduresMainListModel();
								// Each field is copied only when Utils.checkHasOrNull accepts its
								// key; otherwise the model keeps its default.
								if (Utils.checkHasOrNull(inner, "name")) {
									surgeriesProceduresMainListModel.setText(inner.optString("name"));
								}
								if (Utils.checkHasOrNull(inner, "procedureId")) {
									surgeriesProceduresMainListModel.setId(inner.optString("procedureId"));
								}
								if (Utils.checkHasOrNull(inner, "canDelete")) {
									surgeriesProceduresMainListModel.setCanDelete(inner.optBoolean("canDelete"));
								}



								if (Utils.checkHasOrNull(inner, "doneBy")) {
									surgeriesProceduresMainListModel.setDoneBy(inner.optString("doneBy"));
								}
								if (Utils.checkHasOrNull(inner, "notes")) {
									surgeriesProceduresMainListModel.setNotes(inner.optString("notes"));
								}

								// Every row gets the same icon, independent of the response.
								surgeriesProceduresMainListModel.setResorceId(R.drawable.appointment_reason_icon);


								if (Utils.checkHasOrNull(inner, "proceduresDate")) {
									surgeriesProceduresMainListModel.setProceduresDate(inner.optString("proceduresDate"));
								}
								if (Utils.checkHasOrNull(inner, "proceduresMonth")) {
									surgeriesProceduresMainListModel.setProceduresMonth(inner.optString("proceduresMonth"));
								}

								if (Utils.checkHasOrNull(inner, "proceduresYear")) {
									surgeriesProceduresMainListModel.setProceduresYear(inner.optString("proceduresYear"));
								}
								if (Utils.checkHasOrNull(inner, "implants")) {
									surgeriesProceduresMainListModel.setImplants(inner.optString("implants"));
								}
								surgeriesProceduresMainListModels.add(surgeriesProceduresMainListModel);
							}
						}
						listView.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseFromLive(String stringResponse) {
				Log.v("LOG", "29Jun2015 responseFromLive " + stringResponse);
				parseResponse(stringResponse);


			}

			@Override
			public void responseFromLiveError(String stringResponse) {

			}
		});
	}
	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		// Only the back icon is set, and of the callbacks below only back does anything, closing
		// the list.
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.surgeries_proced_title_bar_text);

		progressViewLayout = actionBar.getProgressBar();
		setProgressViewLayout(progressViewLayout);
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {


			@Override
			public void onBackButtonCLick() {
				finish();
			}

			@Override
			public void onMenuItemButtnCalick() {
			}

			@Override
			public void onMenuMainButtonClick() {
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
	@Override
	protected String getActivityId() {
		return SurgeriesProceduresMainListActivity.class.getSimpleName();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_surgeries_procedures_main_list;
	}
}
