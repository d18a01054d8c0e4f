/*
 * Shows a paged, searchable list of healthcare providers inside a host activity. Each load goes
 * the same way: the first load, pull-to-refresh, a search, returning from the filter screen and
 * the next page all call callMetaData. callMetaData reads the organization metadata and rebuilds
 * the department uuid-to-name list, then goToEmployeeList posts a paged employee query. That query
 * carries the search key and the filters saved in preferences, and parseDoctorsResponseUpdated
 * appends the results to the list the adapter shows. searchFlag stops a refresh or search from
 * starting while one is pending. The static flag, set by onResume and onDestroy, decides whether a
 * response may still change the host's action bar.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.searchView.CustomSearchView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.hplist.adpter.HPListAdapter;
import com.privonex.health.hppatient.modules.hplist.model.DepartmentModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpListFragment extends Fragment implements JSONConstant {

    /**
     * Start index of the page to request, sent as "offset"; each new page moves it on by maxVal.
     */
    int offset = 0;
    /**
     * Page size, sent as "numberOfRows".
     */
    int maxVal = 10;
    /**
     * Request code used to start the filter screen and to recognise its result in
     * onActivityResult.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    AppBarLayout relSearch;

    VerticalListView listViewDoctorList;
    /**
     * Set to false when the host is HPListTypeList and true otherwise, each time an employee
     * response arrives.
     */
    public static boolean canFilterType = true;
    ArrayList<DoctorModelUpdated> myDoctorModels;
    HPListAdapter hpListAdapter;

    /**
     * Current query text, sent as "searchKey" on every employee request, including page loads.
     */
    String searchKey = "";
    boolean searchFlag = false;

    /**
     * The list count for which the last next page was requested; loadNextIndex compares against it
     * so the same count does not request the same page twice.
     */
    int arrayListCountChk = 0;
    Fragment fragment;
    /**
     * Static, so it is shared by every instance; setActivity replaces it, and a failed lookup
     * leaves the previous value.
     */
    public static BaseActivity baseActivity;
    /**
     * Set to 0 in onResume and 1 in onDestroy; responses that arrive while it is 1 leave the
     * action bar alone.
     */
    public static int flag;

    CustomActionBar customActionBar;
    Activity activity;
    CustomSearchView search_bar;
    /**
     * Department uuid and name pairs from the metadata, rebuilt by each callMetaData and used to
     * turn employee department ids into names.
     */
    ArrayList<DepartmentModel> departmentModelArrayList;

    /**
     * The four filter lists are rebuilt on each employee request from the saved search filter.
     */
    ArrayList<String> branchIds;
    ArrayList<String> departmentIds;
    ArrayList<String> serviceOfferingIds;
    ArrayList<String> offeringTypes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_hp_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    void init(View view) {
        activity = getActivity();
        fragment=this;
        // Must run before the adapter is created, because the adapter takes baseActivity.
        setActivity();
        myDoctorModels = new ArrayList<>();
        departmentModelArrayList = new ArrayList<>();
        listViewDoctorList = (VerticalListView) view.findViewById(R.id.listView);
        relSearch = (AppBarLayout) view.findViewById(R.id.relSearch);
        listViewDoctorList.setInfoText(new int[]{R.string.my_doctor_text_1, R.string.my_doctor_text_2, R.string.my_doctor_buton_text});
        listViewDoctorList.setMinCount(0);
        // The empty-list action button is hidden, so only the info texts show when there are no
        // results.
        listViewDoctorList.getDoActionButtonVList().setVisibility(View.GONE);
        // Must come before the clearFocus call below, which needs search_bar.
        setSerachBar(view);
        hpListAdapter = new HPListAdapter(baseActivity, myDoctorModels, fragment);
        listViewDoctorList.setAdapter(hpListAdapter);

        SwipeRefreshLayout swipeRefreshLayout = listViewDoctorList.refreshList();
        listViewDoctorList.refreshEnable(true);
        search_bar.clearFocus();
        Utils.hideSoftKeyboard(getActivity());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // searchFlag is set when a refresh or search starts a load and is cleared once
                // the response is handled or fails, so further refreshes and searches are ignored
                // while a load is pending.
                if (!searchFlag) {
                    searchFlag = true;
                    listViewDoctorList.notifyDataSetChanged();
                    clearData();
                    callMetaData(getActivity());
                }
            }
        });
        // The first load is not guarded by searchFlag, so a refresh or search made before it
        // finishes can start a second load.
        callMetaData(getActivity());
    }

    /**
     * Picks the host activity and its action bar from Utils.getClassName(). Any exception is
     * swallowed, so both can keep earlier values or stay null.
     */
    void setActivity(){
            try {
                Log.v(Utils.getClassName(),"888888");
                if (Utils.getClassName().equals("HPListTypeList")) {
                    baseActivity = HPListTypeList.getHPListTypeList();
                    HPListTypeList.getHPListTypeList();
                    customActionBar = HPListTypeList.actionBar;
                } else {
                    baseActivity = ContinuousCareHome.getContinuousCareHome();
                    customActionBar = ContinuousCareHome.getContinuousCareHome().actionBar;
                }

            }catch (Exception e){

            }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared flag, because onDestroy of an earlier instance may have left it at 1,
        // which would block action bar updates.
        flag = 0;
        search_bar.clearFocus();
    }

    //Clear Array List
    public void clearData() {
        // Goes back to the first page of 10 and clears the page-count check, so loadNextIndex
        // starts again. The adapter is not notified here.
        myDoctorModels.clear();
        arrayListCountChk = 0;
        offset = 0;
        maxVal = 10;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("555555", "" + ACTIVITY_RESULT_CODE);

        // The result code is ignored, so any return from the filter screen reloads from the first
        // page with the saved filter read again.
        if (requestCode == ACTIVITY_RESULT_CODE) {
            clearData();
            callMetaData(getActivity());
        }
    }

    //Get Next Index of List
    public void loadNextIndex(int apiListCount) {
        System.out.println("08112019");
        // Only a larger count advances the page. For example, a count of 10 moves offset from 0 to
        // 10; another call with 10 is ignored, and a call with 20 moves it to 20.
        if (arrayListCountChk < apiListCount) {
            offset = offset + maxVal;
            callMetaData(getActivity());
            arrayListCountChk = apiListCount;
        }

    }

    public void goToEmployeeList(){

        branchIds = new ArrayList<String>();
        departmentIds = new ArrayList<String>();
        serviceOfferingIds = new ArrayList<String>();
        offeringTypes = new ArrayList<String>();

        String apiVal[] ={"academics","departments"};
        String apiRoles[] ={"EMPLOYEE_PROVIDER"};

        // The saved filter must hold at least four comma-separated parts: branch, department,
        // service offering and offering type, where "-1" means no filter for that part. For
        // example, "b1,-1,-1,QUESTIONS" gives branchIds [b1] and offeringTypes [QUESTIONS], and
        // leaves the other two lists empty.
        if(!AppPreference.getsearchFilter(activity).equals("")) {
            String callingFilterval[] = AppPreference.getsearchFilter(activity).split(",");
            if (!callingFilterval[0].equals("-1")) {
                branchIds.add(callingFilterval[0]);
            }
            if (!callingFilterval[1].equals("-1")) {
                departmentIds.add(callingFilterval[1]);
            }
            if (!callingFilterval[2].equals("-1")) {
                serviceOfferingIds.add(callingFilterval[2]);
            }
            if (!callingFilterval[3].equals("-1")) {
                offeringTypes.add(callingFilterval[3]);
            }
        }


        // keyVal and objVal are parallel arrays, so the key at each index goes with the value at
        // the same index; reorder both together or not at all.
        String[] keyVal = {"searchKey","offset","branchIds","departmentIds","serviceOfferingIds","offeringTypes","displayEnabledProfilesOnly","appRoles","includeCount","numberOfRows","adminApproved","organizationId","fields"};

        Object[] objVal = {searchKey, offset,new JSONArray(branchIds), new JSONArray(departmentIds), new JSONArray(serviceOfferingIds), new JSONArray(offeringTypes), true, new JSONArray(Arrays.asList(apiRoles)), true, maxVal,1, AppPreference.getOrganizationUUId(AppController.getAppContext()), new JSONArray(Arrays.asList(apiVal))};

        String KK = ApiConstant.EMPLOYEE_LIST;


        for(int i = 0;i<keyVal.length;i++){
            Log.v("LOG", "name" + keyVal);
            Log.v("LOG", "value" + objVal);
        }

        // Needs baseActivity from setActivity; if the lookup failed there, this line fails.
        View progressView = baseActivity.getProgressViewLayout();
        InternetManager internetManager = new InternetManager(KK, false, progressView);
        internetManager.getResponsePOSTUpdated(getContext(), keyVal, objVal, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {

                Log.v("LOG","goToEmployeList"+ successResponse);

                try {
                    // When flag is 1 the action bar is left unchanged; exceptions here, such as a
                    // null action bar, are swallowed, and the list is still parsed below.
                    if (flag != 1) {
                        if (Utils.getClassName().equals("HPListTypeList")) {
                            canFilterType = false;
                            customActionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.rn_hp_listing_filter_icon);
                            customActionBar.setActionBarTitleText(getString(R.string.home_title_bar_text_my_doctors));
                        } else {
                            canFilterType = true;
                            customActionBar.setIcons(R.drawable.ic_drawer, 0, 0, R.drawable.rn_hp_listing_filter_icon);
                            customActionBar.notfy.setVisibility(View.VISIBLE);
                            customActionBar.setActionBarTitleText(getString(R.string.home_title_bar_text_my_doctors));
                        }

                    }
                }catch (Exception e){}

                //Go To Filter Types
                customActionBar.rippleMenu.setOnClickListener(new RipplesButton.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Falls back to the home activity when setActivity could not find a host.
                        if (baseActivity == null) {
                            baseActivity = ContinuousCareHome.getContinuousCareHome();
                        }
                        Intent filterIntent = new Intent(baseActivity, HpFilterActivity.class);
                        // Started from the fragment, so onActivityResult here receives the result.
                        startActivityForResult(filterIntent, ACTIVITY_RESULT_CODE);
                    }
                });

                // The search bar is shown only after an employee request succeeds.
                relSearch.setVisibility(View.VISIBLE);
                parseDoctorsResponseUpdated(successResponse);
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {

                Log.v("LOG","goToEmployeListfailureResponse"+ failureResponse);
                // Clears the load guard so the next refresh or search can start, and stops the
                // refresh spinner.
                searchFlag = false;
                listViewDoctorList.refresh(false);

            }
        });

    }

    /**
     * Appends to myDoctorModels without clearing it, so pages pile up; callers clear the list
     * first when a fresh load is wanted. A response without "employees" adds nothing but still
     * releases searchFlag.
     */
    private void parseDoctorsResponseUpdated(String response) {
        android.util.Log.v("LOG", "02Jan2019  response" + response);
        // An empty response clears searchFlag and stops the spinner before returning.
        if (response == null || response.length() == 0) {
            searchFlag = false;
            listViewDoctorList.refresh(false);
            return;
        }

        try {
            //Get response DoctorID,ProfilePicUrl,FirstName,LastName,Designation and Qualification
            JSONObject objParent = new JSONObject(response);
            if (objParent.has("employees")) {

                JSONArray arrayListOfDoctors = objParent.getJSONArray("employees");
                for (int i = 0; i < arrayListOfDoctors.length(); i++) {
                    android.util.Log.v("LOG", "06Aug2015   jsonArrayorgList[i]" + arrayListOfDoctors);
                    DoctorModelUpdated drModel = new DoctorModelUpdated();
                    JSONObject objParentChild = arrayListOfDoctors.getJSONObject(i);

                    if (Utils.checkHasOrNull(objParentChild, "uuid"))
                        drModel.setUuid(objParentChild.optString("uuid"));
                    android.util.Log.v("LOG", "03jan2019 UUID" + drModel.getUuid());
                    if (Utils.checkHasOrNull(objParentChild, "firstName"))
                        drModel.setFirstName(objParentChild.optString("firstName"));
                    if (Utils.checkHasOrNull(objParentChild, "lastName"))
                        drModel.setLastName(objParentChild.optString("lastName"));
                    if (Utils.checkHasOrNull(objParentChild, "honorific"))
                        drModel.setHonorofic(objParentChild.optString("honorific"));
                    if (Utils.checkHasOrNull(objParentChild, "profileIcon"))
                        drModel.setLogoUrl(objParentChild.optString("profileIcon"));
                    if (Utils.checkHasOrNull(objParentChild, "id"))
                        drModel.setId(objParentChild.optString("id"));
                    if (Utils.checkHasOrNull(objParentChild, "designation"))
                        drModel.setDesignation(objParentChild.optString("designation"));
                    // Entries are joined with ", ", and a specialization is added in brackets. For
                    // example, [{qualification: MBBS}, {qualification: MD, specializationName:
                    // Cardiology}] gives "MBBS, MD(Cardiology)".
                    if (Utils.checkHasOrNull(objParentChild, "acadamics")) {

                        JSONArray acadamics = objParentChild.getJSONArray("acadamics");
                        String academicsText = "";
                        for (int ac = 0; ac < acadamics.length(); ac++) {

                            JSONObject jsonObject = acadamics.getJSONObject(ac);
                            if (ac != 0)
                                academicsText += ", ";

                            if (Utils.checkHasOrNull(jsonObject, "qualification"))
                                academicsText += jsonObject.optString("qualification");

                            if (Utils.checkHasOrNull(jsonObject, "specializationName"))
                                academicsText += "(" + jsonObject.optString("specializationName") + ")";
                        }
                        drModel.setAcadamics(academicsText);
                    }

                    if (Utils.checkHasOrNull(objParentChild, "employeeOfferings")) {
                        // The offerings are read as one string and split on commas; only exact
                        // matches set a capability, so unknown values and values with spaces
                        // around them are ignored. For example, "QUESTIONS,PHYSICAL_CONSULTATION"
                        // sets Q&A and appointments.
                        String employeeOfferingTypes = objParentChild.optString("employeeOfferings");
                        android.util.Log.v("LOG", "employeeOfferings" + employeeOfferingTypes);

                        String[] offeringTypes = employeeOfferingTypes.split(",");
                        for (int j = 0; j < offeringTypes.length; j++) {
                            android.util.Log.v("LOG", "FirstNAmearrayListOfferingsTypesForLoop" + i);

                            if (offeringTypes[j].equals("QUESTIONS")) {
                                drModel.setHasQAndA(true);
                                android.util.Log.v("LOG", "QUESTIONS");
                            } else if (offeringTypes[j].equals("VIDEO_CONSULTATION")) {
                                drModel.setHasVideoOnMobile(true);
                                android.util.Log.v("LOG", "VIDEO_CONSULTATION");
                            } else if (offeringTypes[j].equals("PHYSICAL_CONSULTATION")) {
                                drModel.setIsAppointments(true);
                                android.util.Log.v("LOG", "PHYSICAL_CONSULTATION");
                            }
                        }
                    }

                    /*---add DepartmentName----*/
                    if (Utils.checkHasOrNull(objParentChild, "departmentIds")) {
                        // Each id is matched against departmentModelArrayList, and matched names
                        // are joined with ",". For example, ids [d1, d2] that map to Cardiology
                        // and Neurology give "Cardiology,Neurology". deptId ends as the last
                        // matched uuid. The separator is added for every id after the first, even
                        // when that id does not match. If no id matches, for example because the
                        // metadata list is empty, no department name is set.
                        JSONArray departmentIds = objParentChild.getJSONArray("departmentIds");
                        String departmentName = "";
                        for (int l = 0; l < departmentIds.length(); l++) {
                            if (l != 0)
                                departmentName += ",";
                            String modelDept = departmentIds.getString(l);
                            Log.v("jan142020",modelDept);
                            if (!modelDept.equals("")) {
                                for (int j = 0; j < departmentModelArrayList.size(); j++) {
                                    if (modelDept.equals(departmentModelArrayList.get(j).getUuid())) {
                                        departmentName = departmentName + departmentModelArrayList.get(j).getName();
                                        Log.v("jan142020",  departmentModelArrayList.get(j).getUuid());
                                       Log.v("jan142020",departmentName);
                                        drModel.setDeptId(departmentModelArrayList.get(j).getUuid());
                                        drModel.setDeptName(departmentName);
                                        break;
                                    }
                                }
                            }
                        }
                    }else{
                        // Employees without department ids get an empty name instead of none.
                        drModel.setDeptName("");
                    }

                    myDoctorModels.add(drModel);
                }
            }
            // The adapter is notified once, after the whole page has been appended.
            searchFlag = false;
            listViewDoctorList.notifyDataSetChanged();
            listViewDoctorList.refresh(false);
        } catch (JSONException e) {
            // A malformed entry stops the rest of the page; entries already appended stay in the
            // list, but the adapter is not notified here.
            e.printStackTrace();
            searchFlag = false;
            listViewDoctorList.refresh(false);
        }

    }

    // call Metadata API
    public void callMetaData(final Activity activity) {
        // A new list on each call, so department names come only from the metadata read in this
        // call.
        departmentModelArrayList = new ArrayList<>();
            // With no organization uuid stored, metadata is skipped and employees are requested at
            // once, leaving the department list empty.
            if ((AppPreference.getOrganizationUUId(activity) != null) && !AppPreference.getOrganizationUUId(activity).isEmpty()) {

                String metadataUrl = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity) + "?fields=branches,departments,service-offerings,service-configs,question-config";
                FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, metadataUrl, false, null);

                Log.v("LOG", "URL_METADATA" + metadataUrl);
                // A one-element array, so the anonymous callback can change it; it makes
                // goToEmployeeList run at most once per callMetaData, even if both the cached and
                // the live response arrive.
                final boolean[] employeesRequested = {false};
                fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String successResponse) {
                        getValue(successResponse);
                        requestEmployees();
                    }

                    private void requestEmployees() {
                        if (!employeesRequested[0]) {
                            employeesRequested[0] = true;
                            goToEmployeeList();
                        }
                    }

                    @Override
                    public void responseFromLive(String successResponse) {
                        getValue(successResponse);
                        Utils.setMetaData(activity, successResponse);
                        Log.v("LOG","responseFromLive_METADATA"+ successResponse);
                        requestEmployees();

                    }

                    // Saves the raw metadata as the filter source and as app metadata, then
                    // appends each department. A JSON error is swallowed, and departments added
                    // before it stay in the list.
                    private void getValue(String successResponse) {

                        try {

                            AppPreference.saveFilter(activity, successResponse);
                            JSONObject objParent = new JSONObject(successResponse);

                            Utils.setMetaData(activity,successResponse);
                            JSONArray arrayListOfDoctors = objParent.getJSONArray("departments");
                            for (int i = 0; i < arrayListOfDoctors.length(); i++) {
                                DepartmentModel drModel = new DepartmentModel();
                                JSONObject objParentChild = arrayListOfDoctors.getJSONObject(i);
                                if (Utils.checkHasOrNull(objParentChild, "uuid"))
                                    drModel.setUuid(objParentChild.optString("uuid"));
                                if (Utils.checkHasOrNull(objParentChild, "name"))
                                    drModel.setName(objParentChild.optString("name"));
                                departmentModelArrayList.add(drModel);
                            }

                        } catch (JSONException e) {
                        }
                    }

                    // Even when the live fetch fails, employees are still requested with whatever
                    // departments have been parsed.
                    @Override
                    public void responseFromLiveError(String successResponse) {
                        // Nothing need to be handled.
                        requestEmployees();
                    }
                });

            } else {
                // Requested from the metadata callbacks when metadata is fetched.
                goToEmployeeList();
            }
    }

    public void setSerachBar(View view) {

        search_bar = (CustomSearchView) view.findViewById(R.id.search_bar);
        search_bar.clearFocus();
        // Expands the search view at once, so the query field is always shown rather than a search
        // icon.
        search_bar.onActionViewExpanded();


        search_bar.setQueryHint(getResources().getString(R.string.healthcare_hint));
        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                if (!searchFlag) {
                    searchFlag = true;
                    searchKey = s;
                    clearData();
                    callMetaData(getActivity());
                }
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchKey = s;
                // A load starts only for queries of three or more characters, or when the query is
                // cleared. For "ca", searchKey is updated but no load starts; the next load still
                // sends "ca".
                if (s.length() > 2 || s.length() == 0) {
                    if (!searchFlag) {
                        searchFlag = true;
                        // Paging and arrayListCountChk are reset here as in clearData, so
                        // loadNextIndex can advance through the new results.
                        arrayListCountChk = 0;
                        offset = 0;
                        maxVal = 10;
                        myDoctorModels.clear();
                        callMetaData(getActivity());
                    }
                }
                return false;
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the fragment as destroyed for any employee response still pending, so it leaves
        // the action bar alone.
        flag = 1;

    }
}
