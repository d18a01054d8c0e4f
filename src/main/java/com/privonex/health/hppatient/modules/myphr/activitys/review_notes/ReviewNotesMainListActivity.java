/*
 * Lists the patient's doctor notes and lets the user narrow them by doctor through a drop-down.
 * onCreate sets up the action bar and views, then starts two requests through FetchCachedResponse:
 * one for the doctors list, which fills the drop-down, and one for the notes, which fills the
 * list. Each request can answer from cache and also live, and both answers go through the same
 * parser. The notes list is shared with ReviewNotesMainListAdapter, which receives the doctor name
 * chosen in the drop-down as its filter. callDetailView opens ReviewNotesDetailView for a given
 * note and records its position.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.review_notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mydoctor.model.MyDoctorModel;
import com.privonex.health.hppatient.modules.myphr.adapters.review_notes.ReviewNotesMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.review_notes.ReviewNotesMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewNotesMainListActivity extends BaseActivity {

    CustomActionBar actionBar;
    View progressViewLayout;


    VerticalListView listView;
    ReviewNotesMainListAdapter reviewNotesMainListAdapter;
    /**
     * Handed to the adapter in init and passed again to setTempArrayList after each parse.
     * parseResponse clears and refills this same instance rather than replacing it.
     */
    ArrayList<ReviewNotesMainListModel> reviewNotesMainListModelArrayList;
    DropDownView dropDrName;

    /**
     * Doctors parsed from the last successful doctors response. parseDoctorsResponse rebuilds it
     * in full and turns it into drop-down entries.
     */
    ArrayList<MyDoctorModel> myDoctorModels;

    /**
     * Request code passed to startActivityForResult when the detail screen is opened.
     */
    int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Index of the row last opened through callDetailView; starts at 0.
     */
    int position=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();

        // Both requests start here and answer independently, so the doctors drop-down may be
        // filled before or after the notes arrive.
        callGetDoctorsLiat(true);
        getReviewNotes();
    }

    /**
     * Builds the drop-down from "All" followed by one name per doctor model, in list order. The
     * same string serves as both the entry's text and its object, and the adapter filters by that
     * string. For example, doctors named A and B give entries All, A, B. Models whose name was
     * never set still add an entry with whatever getDrName returns, and repeated names give
     * repeated entries.
     */
    private void setActionDropAction(ArrayList<MyDoctorModel> doctorModelArrayList) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();

        ArrayList<String> drName = new ArrayList<>();
        drName.add("All");

        for (MyDoctorModel myDoctorModel : doctorModelArrayList) {
            drName.add(myDoctorModel.getDrName());
        }

        for (String dr : drName) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(dr);
            dropDownModel.setText(dr);
            dropDownModels.add(dropDownModel);
        }

        dropDrName.setOnItemSelectedListener(ReviewNotesMainListActivity.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {

                // Selecting an entry updates the visible label and re-filters the adapter by the
                // chosen string; "All" is passed through unchanged.
                dropDrName.setText((String)dropDownModel.getObject());

                reviewNotesMainListAdapter.setFilter((String) dropDownModel.getObject());
            }
        });

        // The label and the adapter filter are both reset to "All" here.
        dropDrName.setText(drName.get(0));
        reviewNotesMainListAdapter.setFilter(drName.get(0));

    }

    void init() {
        dropDrName = (DropDownView) findViewById(R.id.dropDrName);
        myDoctorModels = new ArrayList<>();

        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        // The info text takes three string resources: two lines of empty-state text and a button
        // label. The action button itself is hidden on the next line, and parseResponse later
        // swaps in the search-result strings.
        listView.setInfoText(new int[]{R.string.doctors_notes_text_allergies_1, R.string.doctors_notes_text_allergies_2, R.string.doctors_notes_allergies_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        reviewNotesMainListModelArrayList = new ArrayList<>();
        reviewNotesMainListAdapter = new ReviewNotesMainListAdapter(ReviewNotesMainListActivity.this, reviewNotesMainListModelArrayList, listView);
        listView.setAdapter(reviewNotesMainListAdapter);
        listView.notifyDataSetChanged();
    }


    /**
     * Puts the note into the intent as the "MODEL" extra, which ReviewNotesDetailView reads back
     * with getSerializable.
     */
    public void callDetailView(ReviewNotesMainListModel model,int positionSelected) {
        Intent it = new Intent(ReviewNotesMainListActivity.this, ReviewNotesDetailView.class);
        it.putExtra("MODEL", model);
        startActivityForResult(it, ACTIVITY_RESULT_CODE);
        // position is set after the activity is started and records which row was opened.
        position=positionSelected;
    }


    public void getReviewNotes() {

        String action_url = ApiConstant.GET_ALL_REVIEW_NOTES + "&token=" + AppPreference.getAuthToken(ReviewNotesMainListActivity.this);
        FetchCachedResponse fetchServerResponse = new FetchCachedResponse(ReviewNotesMainListActivity.this, action_url, false, getProgressViewLayout());

        // the auth token is left out of the log
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GET_ALL_REVIEW_NOTES);
        // true is passed as the first getCachedResponse argument, the same argument that
        // callGetDoctorsLiat names retryPolicy.
        fetchServerResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                Log.v("LOG", "21Oct2015 responseFromCache " + responseFromCache);
                parseResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromCache) {

                Log.v("LOG", "29Jun2015 responseFromLive " + responseFromCache);
                parseResponse(responseFromCache);

            }

            // A live error is ignored, so the list and info text keep whatever an earlier cached
            // answer put there.
            @Override
            public void responseFromLiveError(String errorMsg) {

            }

            // Rebuilds the notes only when "status" is true. Clearing first keeps a cache answer
            // followed by a live answer from doubling the rows. A missing "comments" array leaves
            // the list empty.
            private void parseResponse(String responseFromCache) {
                try {
                    JSONObject jsonObject = new JSONObject(responseFromCache);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            reviewNotesMainListModelArrayList.clear();

                            JSONArray mainDocterArray = jsonObject.optJSONArray("comments");

                            for (int i = 0; mainDocterArray != null && i < mainDocterArray.length(); i++) {

                                JSONObject objectMain = mainDocterArray.getJSONObject(i);
                                ReviewNotesMainListModel docterModel = new ReviewNotesMainListModel();
                                docterModel.setText(objectMain.optString("messageText"));
                                docterModel.setId(objectMain.optString("id"));
                                // The organization's logo and name feed the detail screen's image
                                // and title; a note with no organization leaves both unset.
                                if (Utils.checkHasOrNull(objectMain, "organization")) {
                                    JSONObject objectOrganization = objectMain.optJSONObject("organization");

                                    if (Utils.checkHasOrNull(objectOrganization, "logo")) {
                                        docterModel.setResorceUrl(objectOrganization.optString("logo"));
                                    }

                                    if (Utils.checkHasOrNull(objectOrganization, "name")) {
                                        docterModel.setNameEmp(objectOrganization.optString("name"));
                                    }
                                }

                                if (Utils.checkHasOrNull(objectMain, "dateCreated")) {
                                    docterModel.setDateCreated(objectMain.optString("dateCreated"));
                                }

                                if (Utils.checkHasOrNull(objectMain, "attachments")) {
                                    // Attachments are kept as the raw JSON text of the array, and
                                    // ReviewNotesDetailView parses it again when the note is
                                    // opened.
                                    docterModel.setAttachments(objectMain.optString("attachments"));
                                }

                                reviewNotesMainListModelArrayList.add(docterModel);

                            }

                            // After a successful parse, the empty-state text switches to the
                            // search-result strings.
                            listView.setInfoText(new int[]{R.string.doctors_note_Search_Result_allergies_1,
                                    R.string.doctors_note_Search_Result_2, R.string.doctors_notes_allergies_buton_text});

                        }
                        // This runs whenever "status" passes checkHasOrNull, even when it is
                        // false. In that case the list was not cleared, and the adapter receives
                        // the previous content again.
                        reviewNotesMainListAdapter.setTempArrayList(reviewNotesMainListModelArrayList);
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A JSON error is only logged. Rows added before it stay in the list, but
                    // setTempArrayList and the view refresh are skipped.
                    e.printStackTrace();
                }
            }
        });

    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.doctors_notes_title_bar_text);

        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {

            }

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

    private void setAction() {


    }

    /**
     * Before fetching, compares now with the stored refresh timestamp plus 60000 ms, one minute.
     * For example, stored 1000000 and now 1030000 is below 1060000, so the stored stamp is kept;
     * at 1070000 the else branch stores the current time. The fetch below runs in both cases. Both
     * values must parse as long; a non-numeric stored value throws NumberFormatException, which
     * propagates out of this method.
     */
    private void callGetDoctorsLiat(boolean retryPolicy) {
        String action_url = ApiConstant.ASK_QUESTION_GET_DOCTORS_LIST + "&token=" + AppPreference.getAuthToken(ReviewNotesMainListActivity.this);
        FetchCachedResponse fetchServerResponse = new FetchCachedResponse(ReviewNotesMainListActivity.this, action_url, false, getProgressViewLayout());

        // the auth token is left out of the log
        Log.v("LOG", "06Aug2015 url " + ApiConstant.ASK_QUESTION_GET_DOCTORS_LIST);
        long currentTimeStamp = Long.parseLong(Utils.getCurrentDateInMilis());
        long storedTimeStamp = Long.parseLong(AppPreference.getMyDoctorsLisRefreshFlag(ReviewNotesMainListActivity.this));

        long expiredTime = storedTimeStamp + 60000L;

        if (currentTimeStamp < expiredTime) {
            Log.v("LOG", "06Aug2015 in if");
            if (!fetchServerResponse.getServerResp(action_url).isEmpty()) {

            }
        } else {
            Log.v("LOG", "06Aug2015 in else");
            AppPreference.setMyDoctorsLisRefreshFlag("" + Utils.getCurrentDateInMilis(), ReviewNotesMainListActivity.this);
        }


        // Cache and live answers go to the same parser; a live error changes nothing.
        fetchServerResponse.getCachedResponse(retryPolicy, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                Log.v("LOG", "06Aug2015 responseFromCache");
                parseDoctorsResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                Log.v("LOG", "06Aug2015 responseFromLive");
                parseDoctorsResponse(responseFromLive);

            }

            @Override
            public void responseFromLiveError(String errorMsg) {

            }
        });

    }

    /**
     * Null or empty input returns before parsing. When "status" is true, myDoctorModels is cleared
     * and rebuilt from "orgList", and then the drop-down is rebuilt even if "orgList" is absent,
     * in which case it holds only "All".
     */
    private void parseDoctorsResponse(String responseFromCache) {
        Log.v("LOG", "06Aug2015  response" + responseFromCache);
        if (responseFromCache == null || responseFromCache.length() == 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseFromCache);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    myDoctorModels.clear();
                    if (jsonObject.has("orgList")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orgList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MyDoctorModel myDoctorModel = new MyDoctorModel();
                            JSONObject jsonObjectMain = jsonArray.getJSONObject(i);
                            // An element with no "organization" object is still added below, as a
                            // model with no fields set.
                            if (jsonObjectMain.has("organization")) {
                                JSONObject organizationJson = jsonObjectMain.getJSONObject("organization");

                                myDoctorModel.setOrganizationId(organizationJson.optString("id"));
                                // An organization whose portalType fails checkHasOrNull is skipped
                                // by continue and never added, unlike an element with no
                                // organization at all.
                                if (!Utils.checkHasOrNull(organizationJson, "portalType")) {
                                    continue;
                                }
                                // portalType is compared ignoring case. "organization" and
                                // "individual" set different fields, and any other value leaves
                                // only the id and the flags below.
                                if (organizationJson.optString("portalType").equalsIgnoreCase("organization")) {
                                    myDoctorModel.setTypeDrOrOrg("organization");
                                    if (organizationJson.has("name")) {
                                        // The literal text "null" is treated as absent, so no name
                                        // is set for such an organization.
                                        if (!organizationJson.optString("name").equalsIgnoreCase("null")) {
                                            myDoctorModel.setDrName(organizationJson.optString("name"));
                                        }
                                    }
                                    if (organizationJson.has("specialityGroupName")) {
                                        if (!organizationJson.optString("specialityGroupName").equalsIgnoreCase("null")) {
                                            myDoctorModel.setSpecialityGroupName(organizationJson.optString("specialityGroupName"));
                                        }
                                    }

                                    if (organizationJson.has("organizationProfile")) {
                                        JSONObject jsonObjectOrgance = organizationJson.optJSONObject("organizationProfile");
                                        if (jsonObjectOrgance != null) {
                                            myDoctorModel.setLogoUrl(jsonObjectOrgance.optString("logo"));
                                        }
                                    }

                                } else if (organizationJson.optString("portalType").equalsIgnoreCase("individual")) {

                                    myDoctorModel.setTypeDrOrOrg("individual");
                                    // Unlike the organization branch, the individual's name is set
                                    // without the "null" text check.
                                    myDoctorModel.setDrName((organizationJson.optString("name")));

                                    if (organizationJson.has("qualifications")) {
                                        if (!organizationJson.optString("qualifications").equalsIgnoreCase("null")) {
                                            myDoctorModel.setQualifications(organizationJson.optString("qualifications"));
                                        }
                                    }

                                    if (organizationJson.has("designation")) {
                                        if (!organizationJson.optString("designation").equalsIgnoreCase("null")) {
                                            myDoctorModel.setDesignation(organizationJson.optString("designation"));
                                        }
                                    }
                                    if (organizationJson.has("professionalProfile")) {
                                        JSONObject jsonObjectProfessianal = organizationJson.optJSONObject("professionalProfile");
                                        if (jsonObjectProfessianal != null) {
                                            myDoctorModel.setLogoUrl(jsonObjectProfessianal.optString("logo"));
                                        }
                                    }

                                }

                                // getBoolean throws JSONException when the value is not a boolean.
                                // The catch below then ends the whole parse, leaving
                                // myDoctorModels partly rebuilt and the drop-down not updated.
                                if (Utils.checkHasOrNull(organizationJson, "hasQAndA")) {
                                    myDoctorModel.setHasQAndA(organizationJson.getBoolean("hasQAndA"));
                                }

                                if (Utils.checkHasOrNull(organizationJson, "isAppointments")) {
                                    myDoctorModel.setIsAppointments(organizationJson.getBoolean("isAppointments"));
                                }

                                if (Utils.checkHasOrNull(organizationJson, "showVideoOnMobile")) {
                                    myDoctorModel.setHasVideoOnMobile(organizationJson.getBoolean("showVideoOnMobile"));
                                }


                            }
                            myDoctorModels.add(myDoctorModel);
                        }
                    }
                    setActionDropAction(myDoctorModels);


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityId() {
        return "ReviewNotesMainListActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_review_notes_main_list;
    }


}
