/*
 * Activity that lists doctors. It first posts an employee-list request and fills the shared model
 * list from that reply, then lets the user run paged searches from the action bar whose results go
 * into the same list. The two radio buttons pick the middle part of the search filter string. The
 * fields myDoctorModels, key, pageNum, max and total are shared by the request builders and the
 * parsers. init must run before setAction and setUpActionBar, since both use the views it looks
 * up.
 */
package com.privonex.health.hppatient.modules.mydoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.selectdoctor.adapter.SelectDoctorListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDoctorList extends BaseActivity {

	VerticalListView listViewDoctorList;
	RelativeLayout filtersTypeLayout;
	ArrayList<DoctorModelUpdated> myDoctorModels;
	SelectDoctorListAdapter myDoctorListAdapter;
	String key;
	RadioButtonCustom radioButtonName;
	View progressViewLayout;
	RadioButtonCustom radioButtonSomeSpecialisation;
	/**
	 * Starts as "010" to match init, which checks the specialisation button and unchecks the name
	 * button.
	 */
	String filterNameSpecialisation = "010";
	/**
	 * One-based page index. The search parser clears the list only when this is 1, so it must be
	 * reset before a new query.
	 */
	int pageNum = 1;
	int max = 20;
	/**
	 * Result count reported by the last search reply; callNextPage compares it against pageNum *
	 * max.
	 */
	int total=0;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_search_doctor_list;
	}

	@Override
	protected String getActivityId() {
		return "SearchDoctorList";
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("LOG", "20Jul2015 SearchDoctorList onCreate");
		init();
		setUpActionBar();
		setAction();
		goToEmployeeList();
	}

	private void setAction() {
		radioButtonName.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(boolean checked) {
				// Each listener sets the other button to the opposite state, so the two act as a
				// pair. Only the listener whose button became checked writes the filter, so the
				// opposite button's unchecked callback leaves the value alone.
				radioButtonSomeSpecialisation.setChecked(!checked);
				if (checked) {
					filterNameSpecialisation = "100";
				}

			}
		});
		radioButtonSomeSpecialisation.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(boolean checked) {
				radioButtonName.setChecked(!checked);
				if (checked) {
					filterNameSpecialisation = "010";
				}

			}
		});
	}

	void init() {
		filtersTypeLayout = (RelativeLayout) findViewById(R.id.filtersTypeLayout);
		radioButtonName = (RadioButtonCustom) findViewById(R.id.radioButtonName);
		radioButtonName.setChecked(false);
		radioButtonSomeSpecialisation = (RadioButtonCustom) findViewById(R.id.radioButtonSomeSpecialisation);
		radioButtonSomeSpecialisation.setChecked(true);
		myDoctorModels = new ArrayList<DoctorModelUpdated>();
		listViewDoctorList = (VerticalListView) findViewById(R.id.listViewDoctorList);

		listViewDoctorList.setInfoText(new int[] { R.string.search_doctor_empty_text_1, R.string.search_doctor_empty_text_2, R.string.search_doctor_empty_buton_text });
		listViewDoctorList.setMinCount(0);
		listViewDoctorList.hideInfoText(true);
		listViewDoctorList.getDoActionButtonVList().setVisibility(View.GONE);
		// The adapter is given myDoctorModels itself, so both parsers change this list in place
		// and then call notifyDataSetChanged rather than building a new adapter.
		myDoctorListAdapter = new SelectDoctorListAdapter(SearchDoctorList.this, listViewDoctorList.getListViewCustom(), myDoctorModels, "TEST");
		listViewDoctorList.setAdapter(myDoctorListAdapter);
		filtersTypeLayout.setVisibility(View.VISIBLE);
	}


	public void goToEmployeeList() {

		// The fields and appRoles arrays are wrapped as JSONArray values so they go into the POST
		// body as JSON lists rather than plain strings.
		String[] levels={"branches", "departments","offeringTypes","services","roles"};
		String[] appRoles={"EMPLOYEE_PROVIDER"};
		JSONArray keyLevelsNew=new JSONArray(Arrays.asList(levels));  // level for employee
		JSONArray appRolesNew=new JSONArray(Arrays.asList(appRoles));  // appRoles for employee

		String[] postParamsName = {"offset", "fields", "status", "organizationId", "appRoles", "token", "numberOfRows", "sourceType", "authOrganizationId"};
		// Values line up by index with postParamsName. This asks for 50 rows from offset 0, and
		// the organization UUID is sent twice, as organizationId and as authOrganizationId.
		Object[] postParamsValue = {"0", keyLevelsNew, "-1",AppPreference.getOrganizationUUId(getApplicationContext()), appRolesNew, AppPreference.getAuthToken(getApplication()), "50", "6", AppPreference.getOrganizationUUId(getApplicationContext())};


		String url = ApiConstant.EMPLOYEE_LIST;


		for (int i = 0; i < postParamsValue.length; i++) {
			Log.v("LOG", "name" + postParamsName + "");
			Log.v("LOG", "value" + postParamsValue + "");
		}
		InternetManager internetManager = null;
		internetManager = new InternetManager(url, true, null);
		internetManager.getResponsePOSTUpdated(getApplicationContext(), postParamsName, postParamsValue, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				Log.v("LOG", "goToEmployeList" + successResponse);
				// key is set only by callGetSearchDoctorsLiat. If a search has already run, a late
				// employee reply is dropped so that it does not clear the search results.
				if (key == null) {
					parseDoctorsResponseUpdated(successResponse);
				}

			}

			@Override
			public void responseFailure(VolleyError failureResponse) {
				Log.v("LOG", "goToEmployeListfailureResponse" + failureResponse);
			}
		});

	}

	private void parseDoctorsResponseUpdated(String response) {
		android.util.Log.v("LOG","02Jan2019  response"+response);

		// A null or empty reply leaves the list and the screen unchanged.
		if ((response != null) && (response.length() != 0)) {
			JSONObject jsonObj;
			try {
				JSONArray jsonArrayorgList;
				jsonObj = new JSONObject(response);
				// The list is cleared only after the reply parses as a JSONObject, so malformed
				// text keeps the old rows. A JSONException thrown later leaves a partly filled
				// list and skips notifyDataSetChanged.
				myDoctorModels.clear();
				if (jsonObj.has("employees")) {
					jsonArrayorgList = jsonObj.getJSONArray("employees");
					for (int i = 0; i < jsonArrayorgList.length(); i++) {
						android.util.Log.v("LOG", "06Aug2015   jsonArrayorgList[i]" + jsonArrayorgList);
						DoctorModelUpdated data ;
						data = new DoctorModelUpdated();
						JSONObject employeeJson = jsonArrayorgList.getJSONObject(i);
						if (Utils.checkHasOrNull(employeeJson, "uuid")){
							data.setUuid(employeeJson.optString("uuid"));
						}
						android.util.Log.v("LOG","UUID"+data.getUuid());
						if (Utils.checkHasOrNull(employeeJson, "firstName")){
							data.setFirstName(employeeJson.optString("firstName"));
						}
						if (Utils.checkHasOrNull(employeeJson, "lastName")){
							data.setLastName(employeeJson.optString("lastName"));
						}
						if (Utils.checkHasOrNull(employeeJson, "honorific")){
							data.setHonorofic(employeeJson.optString("honorific"));
						}
						if (Utils.checkHasOrNull(employeeJson, "profileIcon")){
							data.setLogoUrl(employeeJson.optString("profileIcon"));
						}
						if (Utils.checkHasOrNull(employeeJson, "id")){
							data.setId(employeeJson.optString("id"));
						}
						if (Utils.checkHasOrNull(employeeJson, "designation")){
							data.setDesignation(employeeJson.optString("designation"));
						}
						android.util.Log.v("LOG","FirstNAme"+data.getFirstName()+data.getLastName()+data.getHonorofic());

						if (Utils.checkHasOrNull(employeeJson, "offeringsTypes")){

							JSONArray arrayListOfferingsTypes = employeeJson.getJSONArray("offeringsTypes");
							android.util.Log.v("LOG","FirstNAme"+arrayListOfferingsTypes.length());
							// Each known offering string turns on one flag, and unknown strings
							// are ignored. Flags are only ever set to true, so a doctor with
							// ["QUESTIONS","PHYSICAL_CONSULTATION"] gets Q&A and appointments on,
							// and video stays at the model's default.
							for(int j = 0; j<arrayListOfferingsTypes.length(); j++){
								android.util.Log.v("LOG","FirstNAmearrayListOfferingsTypesForLoop"+i);
								if(arrayListOfferingsTypes.get(j).equals("QUESTIONS")){
									data.setHasQAndA(true);
									android.util.Log.v("LOG","QUESTIONS");
								}
								else if(arrayListOfferingsTypes.get(j).equals("VIDEO_CONSULTATION")){
									data.setHasVideoOnMobile(true);
									android.util.Log.v("LOG","VIDEO_CONSULTATION");
								}
								else if(arrayListOfferingsTypes.get(j).equals("PHYSICAL_CONSULTATION")){
									data.setIsAppointments(true);
									android.util.Log.v("LOG","PHYSICAL_CONSULTATION");
								}

							}

						}

						myDoctorModels.add(data);

					}


				}
				// Invite entries are appended after all employee rows, so they always appear below
				// the doctors in the list.
				JSONArray jsonArrayInviteList;
				//"inviteList": [
				if (Utils.checkHasOrNull(jsonObj, "inviteList")) {
					jsonArrayInviteList = jsonObj.getJSONArray("inviteList");
					for (int i = 0; i < jsonArrayInviteList.length(); i++) {
						DoctorModelUpdated data = new DoctorModelUpdated();
						// Invite rows get view type 2. Employee rows never set a view type, so
						// they keep whatever the model defaults to.
						data.setViewType(2);
						JSONObject jsonObjInviteList = jsonArrayInviteList.getJSONObject(i);

						// The "null" comparison skips both a JSON null, which optString renders as
						// the text "null", and a literal "null" string. The field then stays unset
						// on the model.
						if (jsonObjInviteList.has("doctorName") && !jsonObjInviteList.optString("doctorName").equalsIgnoreCase("null")) {
							data.setDrName(jsonObjInviteList.optString("doctorName"));
						}
						if (jsonObjInviteList.has("doctorEmail") && !jsonObjInviteList.optString("doctorEmail").equalsIgnoreCase("null")) {
							data.setDoctorEmail(jsonObjInviteList.optString("doctorEmail"));
						}
						if (jsonObjInviteList.has("doctorPhone") && !jsonObjInviteList.optString("doctorPhone").equalsIgnoreCase("null")) {
							data.setDoctorPhone(jsonObjInviteList.optString("doctorPhone"));
						}
						if (jsonObjInviteList.has("lastInviteSendOn") && !jsonObjInviteList.optString("lastInviteSendOn").equalsIgnoreCase("null")) {
							data.setLastInviteSendOn(jsonObjInviteList.optString("lastInviteSendOn"));
						}

							myDoctorModels.add(data);
					}
				}
				listViewDoctorList.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	private void getAllOrganizationsForHealthConditionAndLocationOfPatients(boolean isCache) {
		// The token is added as a query parameter after the constant, and the constant is expected
		// to already contain a "?".
		String url = ApiConstant.GET_ALL_ORGANIZATIONS_FOR_HEALTH_CONDITION_AND_LOCATION_OF_PATIENTS + "&token" + "=" + AppPreference.getAuthToken(this);
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
		Log.v("LOG", "06Aug2015 url " + ApiConstant.GET_ALL_ORGANIZATIONS_FOR_HEALTH_CONDITION_AND_LOCATION_OF_PATIENTS);
		// 60000 means 1 minute
		if (Long.parseLong(Utils.getCurrentDateInMilis()) < (Long.parseLong(AppPreference.getMyDoctorsLisRefreshFlag(SearchDoctorList.this)) + 60000L)) {
			Log.v("LOG", "06Aug2015 in if");
			fetchCachedResponse.getServerResp(url).length();
		} else {
			Log.v("LOG", "06Aug2015 in else");
			AppPreference.setMyDoctorsLisRefreshFlag(Utils.getCurrentDateInMilis() + "", this);
		}

		// The cached reply and the live reply go through the same search parser, so either one can
		// replace or extend the list depending on pageNum.
		fetchCachedResponse.getCachedResponse(isCache, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String response) {
				Log.v("LOG", "06Aug2015 responseFromCache");
				parseOrganizationProfileAdvancedResponse(response);
			}

			@Override
			public void responseFromLive(String response) {
				Log.v("LOG", "06Aug2015 responseFromLive");
				parseOrganizationProfileAdvancedResponse(response);
			}

			@Override
			public void responseFromLiveError(String error) {
				
			}
		});
	}
	/**
	 * Fetches the next page only while rows remain. With max 20 and total 45: 1*20 < 45 loads page
	 * 2, 2*20 < 45 loads page 3, and 3*20 = 60 stops. The nextItemPosition argument is not used.
	 */
	public void callNextPage(int nextItemPosition){
		if(pageNum*max<total){
			pageNum = pageNum+1;
			// The last query text is sent again so that the next page belongs to the same search.
			callGetSearchDoctorsLiat(key);
		}
	}
	private void callGetSearchDoctorsLiat(String key) {
		// Storing the key also turns off any employee reply that is still pending (see the key
		// check in goToEmployeeList).
		this.key = key;
		// The logged URL masks the token. The real request sends the parameters below as a POST
		// body, with the same filter string built from filterNameSpecialisation.
		Log.v("LOG","20Jul2015  URL" + ApiConstant.ASK_QUESTION_ORGANIZATION_PROFILE_ADVANCED + "token=***" + "&query=" + key + "&cityName=" + "All" + "&sort=" + "1" + "&pageNum=" + pageNum + "&max=" + max + "&filters=" + "a,"+filterNameSpecialisation+",0,1,0,1,1,0,0" + "&timezoneOffset" + "=" + Utils.getTimeZoneMin());
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ASK_QUESTION_ORGANIZATION_PROFILE_ADVANCED, false, progressViewLayout);
		fetchCachedResponse.postResponse(new String[]{"token", "query", "cityName", "sort", "pageNum", "max", "filters", "timezoneOffset"},
				new String[]{AppPreference.getAuthToken(this), key, "All", "1", pageNum + "", max + "", "a,"+filterNameSpecialisation+",0,1,0,1,1,0,0", Utils.getTimeZoneMin()}, new FetchCachedResponse.FindCachedResponse() {
					// Only live replies are parsed. A cached reply or an error leaves the list as
					// it is.
					@Override
					public void responseFromCache(String s) {

					}

					@Override
					public void responseFromLive(String response) {
						parseOrganizationProfileAdvancedResponse(response);
					}

					@Override
					public void responseFromLiveError(String s) {
					}
				});
	}

	private void parseOrganizationProfileAdvancedResponse(String result) {
		Log.v("LOG", "15Sep2015  responseFromLive " + result);
		try {
			JSONObject rootJSON;
			JSONObject numberRootJSON;
			rootJSON = new JSONObject(result);
			// setIsPagination and the refresh run whenever a status key exists, even if it is
			// false. In that case the list is not cleared and no rows are added.
			if (rootJSON.has("status")) {
				if (rootJSON.optBoolean("status")) {
					// The shared list is cleared only for the first page, so later pages
					// add to the rows on screen rather than replacing them.
					if (pageNum == 1) {
						myDoctorModels.clear();
					}
					if (rootJSON.has("result")) {
						numberRootJSON = rootJSON.optJSONObject("result");
						if (numberRootJSON.has("offset")) {
							numberRootJSON.optString("offset");
						}
						if (numberRootJSON.has("total")) {
							try {
								// A total that is not a number falls back to 20. With max 20 on
								// page 1, 1*20 < 20 is false, so callNextPage loads no further
								// pages.
								total = Integer.parseInt(numberRootJSON.optString("total"));
							}catch (Exception e){
								total = 20;
							}
						}
						// Entries that are not JSON objects are skipped by the innerObj null check
						// below, so one bad element does not stop the rest.
						if (numberRootJSON.has("orgList") && !numberRootJSON.optString("orgList").equalsIgnoreCase("null")) {
							JSONArray jsonArray = numberRootJSON.optJSONArray("orgList");
							for (int i = 0; i < jsonArray.length(); i++) {
								DoctorModelUpdated data = new DoctorModelUpdated();
								JSONObject innerObj = jsonArray.optJSONObject(i);
								if (innerObj != null) {
									if (innerObj.has("name") && !innerObj.optString("name").equalsIgnoreCase("null")) {
										data.setDrName(innerObj.optString("name"));
									}
									if (innerObj.has("orgType") && !innerObj.optString("orgType").equalsIgnoreCase("null")) {
										// Only an orgType of "emp", in any case, counts as an
										// individual. Every other non-null value counts as an
										// organization.
										if(innerObj.optString("orgType").equalsIgnoreCase("emp")) {
											data.setTypeDrOrOrg("individual");
										}else{
											data.setTypeDrOrOrg("organization");
										}
									}
									if (innerObj.has("qualifications") && !innerObj.optString("qualifications").equalsIgnoreCase("null")) {
										data.setQualifications(innerObj.optString("qualifications"));
									}
									if (innerObj.has("specialityGroupName") && !innerObj.optString("specialityGroupName").equalsIgnoreCase("null")) {
										data.setSpecialityGroupName(innerObj.optString("specialityGroupName"));
									}
									if (innerObj.has("designation") && !innerObj.optString("designation").equalsIgnoreCase("null")) {
										data.setDesignation(innerObj.optString("designation"));
									}
									if (innerObj.has("profileImg") && !innerObj.optString("profileImg").equalsIgnoreCase("null")) {
										data.setLogoUrl(innerObj.optString("profileImg"));
									}
									if (innerObj.has("orgId") && !innerObj.optString("orgId").equalsIgnoreCase("null")) {
										data.setOrganizationId(innerObj.optString("orgId"));
									}
									// Only the text "1" turns a flag on. Any other non-null value,
									// such as "0" or "true", sets it to false, and a missing key
									// leaves the model default.
									if (Utils.checkHasOrNull(innerObj, "hasQandA")){
										if(innerObj.optString("hasQandA").equalsIgnoreCase("1")){
											data.setHasQAndA(true);
										}else{
											data.setHasQAndA(false);
										}

									}
									if (Utils.checkHasOrNull(innerObj, "hasAppointment")){
										if(innerObj.optString("hasAppointment").equalsIgnoreCase("1")){
											data.setIsAppointments(true);
										}else{
											data.setIsAppointments(false);
										}

									}
									if (Utils.checkHasOrNull(innerObj, "hasVideoAppointment")){
										if(innerObj.optString("hasVideoAppointment").equalsIgnoreCase("1")){
											data.setHasVideoOnMobile(true);
										}else{
											data.setHasVideoOnMobile(false);
										}
									}

									myDoctorModels.add(data);
								}
							}
						}
					}
				}
				myDoctorListAdapter.setIsPagination(true);
				listViewDoctorList.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void setUpActionBar() {
		CustomActionBar actionBarWithDifferentSearchLayout = new CustomActionBar(this);
		actionBarWithDifferentSearchLayout.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBarWithDifferentSearchLayout.setActionBarTitle(R.string.search_doctor_title_bar_text);
		// The progress view from the action bar is stored in the field that
		// callGetSearchDoctorsLiat passes to FetchCachedResponse. That is why this must run before
		// any search, which the search listener below ensures.
		progressViewLayout = actionBarWithDifferentSearchLayout.getProgressBar();
		setProgressViewLayout(progressViewLayout);
		actionBarWithDifferentSearchLayout.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
			@Override
			public void onBackButtonCLick() {
				finish();
			}

			@Override
			public void onSearchButtonClick(String key) {
				// pageNum is reset so the parser clears the previous results instead of appending
				// to them.
				pageNum = 1;
				callGetSearchDoctorsLiat(key);
				// Records the search click as an analytics event with one type parameter.
				String[][] event_Parameter = { { "type", getString(R.string.Clicked_Search_button_after_typing_the_string) } };
				setMixPanelEntry(event_Parameter);
			}

			@Override
			public void onMenuMainButtonClick() {

			}

			@Override
			public void onMenuItemButtnCalick() {

			}
		});
		actionBarWithDifferentSearchLayout.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
			@Override
			public void searchInitialClicked() {
				// Shows the filter row again whenever the search field opens, so the name and
				// specialisation choice can be changed before searching.
				filtersTypeLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void searchBackClicked() {

			}
		});

	}


}
