/*
 * Loads the patient's prescriptions from the server in pages of maxVal rows and shows them in a
 * VerticalListView; tapping a row opens PrescriptionsDetailsActivity with that row's model.
 * getAllprescription posts organization, patient, offset and max, and its response parser appends
 * new PrescriptionMainListModel rows to the list the adapter already holds, then notifies the
 * view. loadNextIndex moves the offset forward one page when given a count larger than any seen
 * before. Pull-to-refresh clears the list and resets the paging state so loading starts again at
 * offset 0.
 */
package com.privonex.health.hppatient.modules.prescriptions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.prescriptions.adapter.PrescriptionsMainListAdapter;
import com.privonex.health.hppatient.modules.prescriptions.model.PrescriptionItemsModel;
import com.privonex.health.hppatient.modules.prescriptions.model.PrescriptionMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrescriptionsMainListActivity extends BaseActivity {
    CustomActionBar actionBar;

    PrescriptionsMainListAdapter prescriptionsMainListAdapter;
    ArrayList<PrescriptionMainListModel> prescriptionMainListModelArrayList;

    VerticalListView listView;
    FloatingCircleButton addNew;
    View progressViewLayout;
    /**
     * Offset of the page last requested; each accepted loadNextIndex call adds maxVal.
     */
    int offset = 0;
    int maxVal = 10;
    /**
     * Largest list count that has already triggered a page load. With counts 10, 10, 20 the first
     * call requests offset 10, the second is ignored and the third requests offset 20.
     */
    int arrayListCountChk = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getAllprescription(offset,maxVal);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        addNew.setVisibility(View.GONE);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.phr_sub_heading_prescriptions, R.string.tracker_text_prescriptions_1, R.string.tracker_text_prescriptions_1});
        listView.setMinCount(0);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        // Created once and shared with the adapter; later code only clears or appends to it, so
        // the adapter keeps seeing the same list.
        prescriptionMainListModelArrayList = new ArrayList<PrescriptionMainListModel>();

        prescriptionsMainListAdapter = new PrescriptionsMainListAdapter(this, prescriptionMainListModelArrayList);
        listView.setAdapter(prescriptionsMainListAdapter);
    }


    public void loadNextIndex(int arrayListCount){
        System.out.println("08112019");
        // Guards against requesting the same next page twice for an unchanged count.
        if(arrayListCountChk<arrayListCount){
            offset = offset + maxVal;
            getAllprescription(offset,maxVal);
            arrayListCountChk=arrayListCount;
        }
    }

    public void callDetailView(PrescriptionMainListModel modelItem, int position) {
        Intent intent = new Intent(PrescriptionsMainListActivity.this, PrescriptionsDetailsActivity.class);
        // The key "MODEL" must match the one read in PrescriptionsDetailsActivity.getExtrasData,
        // and the model is sent as a serializable extra.
        intent.putExtra("MODEL", modelItem);
        startActivityForResult(intent, 1991);
    }

    private void setAction() {

        SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
        listView.refreshEnable(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the reloaded first page replace the rows instead of adding
                // to them, and zeroing arrayListCountChk lets loadNextIndex start paging again
                // from the beginning.
                prescriptionMainListModelArrayList.clear();
                arrayListCountChk=0;
                offset = 0;
                maxVal = 10;
                getAllprescription(offset, maxVal);
            }
        });


    }


    /**
     * Parameters go as two index-matched arrays, so name[i] pairs with value[i]; offset and max
     * are sent as decimal strings, e.g. 20 becomes "20".
     */
    public void getAllprescription(int initVal, int maxValue){
        String name[] = {"organizationId", "patientId", "offset", "max"};
        String value[] = {AppPreference.getOrganizationUUId(this), AppPreference.getUserUUId(this), initVal + "", maxValue + "",};

        String url = ApiConstant.GET_PHR_PRESCRIPTION;
        Log.v("LOG", "url" + url);
        for (int i = 0; i < 4; i++) {
            Log.v("LOG", "name" + name);
            Log.v("LOG", "value" + value);
        }
        InternetManager internetManager = new InternetManager(url, false, progressViewLayout);
        internetManager.getResponsePOSTUpdated(getApplicationContext(), name, value, new InternetManager.ResponseListener() {


            @Override
            public void responseSuccess(String result) {
                Log.v("LOG", "goToEmployeList" + result);
                parseListResponse(result);
            }


            private void parseListResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Rows are parsed only when status is 1 and a "prescriptions" value is
                    // present; any other response adds nothing but still reaches the notify below.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optInt("status") == 1) {
                        if (Utils.checkHasOrNull(jsonObject, "prescriptions")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("prescriptions");
                            // Each row is appended to the existing list, so pages accumulate until
                            // a refresh clears them.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childObject = jsonArray.getJSONObject(i);
                                PrescriptionMainListModel itemModel = new PrescriptionMainListModel();
                                if (Utils.checkHasOrNull(childObject, "prescriptionDate"))
                                    itemModel.setPrescriptionDate(childObject.optString("prescriptionDate"));
                                if (Utils.checkHasOrNull(childObject, "prescriptionTime"))
                                    itemModel.setPrescriptionTime(childObject.optString("prescriptionTime"));
                                if (Utils.checkHasOrNull(childObject, "pdfLink"))
                                    itemModel.setPdflink(childObject.optString("pdfLink"));

                                // optJSONArray returns null when "prescriptionItems" is missing.
                                // The row is then kept without items.
                                JSONArray jsonArrayPrescriptionItems = childObject.optJSONArray("prescriptionItems");
                                ArrayList<PrescriptionItemsModel> prescriptionItemsModelArrayList = new ArrayList<PrescriptionItemsModel>();

                                // Builds fullMedcine by joining names with ", "; items "A" then
                                // "B" give "A, B". With no items it stays unset on the model.
                                String localString = "";

                                for (int x = 0; jsonArrayPrescriptionItems != null && x < jsonArrayPrescriptionItems.length(); x++) {
                                    PrescriptionItemsModel prescriptionItemsModel = new PrescriptionItemsModel();
                                    JSONObject internalChild = jsonArrayPrescriptionItems.getJSONObject(x);

                                    if (Utils.checkHasOrNull(internalChild, "id"))
                                        prescriptionItemsModel.setId(internalChild.optString("id"));
                                    if (Utils.checkHasOrNull(internalChild, "longTerm"))
                                        prescriptionItemsModel.setLongTerm(internalChild.optString("longTerm"));

                                    // endDate defaults to an empty string when absent, while the
                                    // other item fields are left unset.
                                    if (Utils.checkHasOrNull(internalChild, "endDate"))
                                        prescriptionItemsModel.setEndDate(internalChild.optString("endDate"));
                                    else
                                        prescriptionItemsModel.setEndDate("");
                                    if (Utils.checkHasOrNull(internalChild, "startDate"))
                                        prescriptionItemsModel.setStartDate(internalChild.optString("startDate"));
                                    if (Utils.checkHasOrNull(internalChild, "medicineName"))
                                        prescriptionItemsModel.setMedicineName(internalChild.optString("medicineName"));
                                    // optString returns "" for a missing name, so such an item
                                    // still adds a separator, e.g. "A, " for "A" followed by a
                                    // nameless item.
                                    if(x!=0)localString+=", ";
                                    localString += internalChild.optString("medicineName");
                                    // Set on every pass, so after the loop the model holds the
                                    // string with all names.
                                    itemModel.setFullMedcine(localString);
                                    if (Utils.checkHasOrNull(internalChild, "medicationId"))
                                        prescriptionItemsModel.setMedicationId(internalChild.optString("medicationId"));
                                    if (Utils.checkHasOrNull(internalChild, "quantity"))
                                        prescriptionItemsModel.setQuantity(internalChild.optString("quantity"));
                                    if (Utils.checkHasOrNull(internalChild, "dosage"))
                                        prescriptionItemsModel.setDosage(internalChild.optString("dosage"));
                                    if (Utils.checkHasOrNull(internalChild, "howTaken"))
                                        prescriptionItemsModel.setHowTaken(internalChild.optString("howTaken"));

                                    prescriptionItemsModelArrayList.add(prescriptionItemsModel);
                                    // Sets the same list object on each pass, which ends the same
                                    // as setting it once. With zero items it is never called and
                                    // the model's list stays null.
                                    itemModel.setPrescriptionItemsModel(prescriptionItemsModelArrayList);
                                }

                                // user is null when the row has no "doctor" object, and the checks
                                // below receive it as it is.
                                JSONObject user = childObject.optJSONObject("doctor");

                                if (Utils.checkHasOrNull(user, "name"))
                                    itemModel.setDoctorName(user.optString("name"));
                                if (Utils.checkHasOrNull(user, "profileImg"))
                                    itemModel.setDoctorProfile(user.optString("profileImg"));
                                if (Utils.checkHasOrNull(user, "digitalSignature"))
                                    itemModel.setDigitalSignature(user.optString("digitalSignature"));


                                // The row is added only after all its fields are set.
                                prescriptionMainListModelArrayList.add(itemModel);
                                Log.v("LOG OCT 28 2019", prescriptionMainListModelArrayList.size()+ "");

                            }
                        }

                    }
                    // Runs for every successful response, including a non-1 status. The catch
                    // below does the same after an exception.
                    listView.notifyDataSetChanged();
                    listView.refresh(false);
                } catch (Exception e) {
                    // Rows added before the exception stay in the list; the view is still notified
                    // and the refresh indicator is stopped.
                    Log.v("LOG", "parseListResponse" + e);
                    listView.notifyDataSetChanged();
                    listView.refresh(false);

                }
            }

            @Override
            public void responseFailure(VolleyError error) {
                // A failed request logs, notifies the list and stops the refresh indicator.
                Log.v("LOG", "goToEmployeListfailureResponse" + error);
                listView.notifyDataSetChanged();
                listView.refresh(false);
            }


        });
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Only the back icon is shown; the menu and search callbacks below do nothing.
        actionBar.setIcons(R.drawable.logo_back,0, 0, 0);
        actionBar.setActionBarTitle(R.string.log_consultation_detail_label_prescriptions);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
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

            @Override
            public void onSearchButtonClick(String query) {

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

        return "PrescriptionsMainListActivity";
    }

    @Override
    protected int getLayoutResourceId() {

        // This screen uses the activity_health_condition_main_list layout, which holds the addNew
        // button and the listView that init looks up.
        return R.layout.activity_health_condition_main_list;
    }


}
