/*
 * Shows the signed-in user's medical reports in a list and lets the user open, add or delete them.
 * onCreate builds the action bar, the list and the add button, and onResume calls getMedicalTest
 * each time the screen comes to the front. Its parser clears and refills the model list that the
 * adapter reads. The detail and add screens are started for a result: an edited model coming back
 * replaces the row at the stored position, and a new report makes the whole list load again. A
 * delete waits for the server's success callback before it removes the row, which it finds by id.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medical_reports;

import android.app.Activity;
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
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.adapters.medical_reports.MedicalReportsMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalReportsMainListActivity extends BaseActivity
{
    CustomActionBar             actionBar;
    /**
     * Rows shown by the list. This one instance is handed to the adapter in init, and the code
     * afterwards only changes it in place (clear, remove, add), each time followed by
     * listView.notifyDataSetChanged().
     */
    ArrayList<MedicalReportsMainListModel> medicalReportsMainListModels;
    MedicalReportsMainListAdapter medicalReportsMainListAdapter;
    VerticalListView                listView;
    View                        progressViewLayout;
    /**
     * The two request codes keep the detail result (1991) apart from the add result (1992) in
     * onActivityResult.
     */
    int ACTIVITY_RESULT_CODE    = 1991;
    int ACTIVITY_RESULT_CODE_NEW    = 1992;
    /**
     * Index of the row last opened in the detail screen. callDetailView sets it, and
     * onActivityResult uses it to put the edited model back in the same place.
     */
    int position =0;

    FloatingCircleButton addNew ;



    @Override
    protected String getActivityId()
    {
        return "MedicalReportsMainListActivity";
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_medical_reports_main_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads on every resume. onActivityResult runs before onResume, so after a successful
        // add the list is requested twice: once from onActivityResult and once here.
        getMedicalTest();
    }
    private void setAction()
    {
        addNew.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                track(AnalyticsEvents.EVENT_ADD_MEDICAL_REPORT_CLICKED);
                // Started with ACTIVITY_RESULT_CODE_NEW so that an OK result leads to a full
                // reload in onActivityResult.
                startActivityForResult(new Intent(MedicalReportsMainListActivity.this,AddMedicalReportActivity.class),ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }
    void init()
    {
         addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        // The three string resources fill the empty-list message, and the last one is the button
        // text. That button is hidden on the next line.
        listView.setInfoText(new int[]{R.string.medical_reports_text_allergies_1,R.string.medical_reports_text_allergies_2,R.string.medical_reports_allergies_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        medicalReportsMainListModels   = new ArrayList<MedicalReportsMainListModel>();
        medicalReportsMainListAdapter = new MedicalReportsMainListAdapter(MedicalReportsMainListActivity.this,medicalReportsMainListModels,listView.getListViewCustom());
        listView.setAdapter(medicalReportsMainListAdapter);
        listView.notifyDataSetChanged();
    }


    public void deleteEntry(final int position)
    {
        // The row is removed only after the server reports success. On failure the list is left as
        // it is. The row is found again by the report id captured at the time of the call.
        final String id = medicalReportsMainListModels.get(position).getId();
        new DoAction(this).deleteItem(id, new DoAction.DoActionListener()
        {
            @Override
            public void onActionSuccess(String response)
            {
                // The row is found by id, since a reload may have reordered the list since the
                // tap. A failed remove is logged and ignored so the list is still redrawn.
                try
                {
                    for (int i = 0; i < medicalReportsMainListModels.size(); i++)
                    {
                        if (TextUtils.equals(medicalReportsMainListModels.get(i).getId(), id))
                        {
                            medicalReportsMainListModels.remove(i);
                            break;
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Runs even when no row had the id, so the list is redrawn in every success case.
                listView.notifyDataSetChanged();

            }
            @Override
            public void onActionFail(String error)
            {

            }
        });
    }

    /**
     * Sends the row's model under "MODEL" and remembers its index. The detail screen has to return
     * the edited model under the same key.
     */
    public void callDetailView(MedicalReportsMainListModel model,int position)
    {
        Intent intent  = new Intent(MedicalReportsMainListActivity.this,MedicalReportDetailViewActivity.class);
        intent.putExtra("MODEL", model);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        this.position = position;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Edit result. For example, with position 2, remove(2) followed by add(2, model) swaps the
        // row and keeps the order. If the list has since shrunk to two rows or fewer, remove
        // throws, the exception is caught and the list stays as it is.
        if (requestCode == ACTIVITY_RESULT_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                try
                {
                    Bundle extras = data.getExtras();
                    MedicalReportsMainListModel model = (MedicalReportsMainListModel) extras.getSerializable("MODEL");
                    medicalReportsMainListModels.remove(position);
                    medicalReportsMainListModels.add(position, model);
                    listView.notifyDataSetChanged();
                }
                catch (IndexOutOfBoundsException e)
                {
                    // index out of bounds
                }
            }
        }
        else
        {
            // A new report is not inserted locally here; getMedicalTest rebuilds the list instead.
            if(requestCode==ACTIVITY_RESULT_CODE_NEW)
            {
                // A new report is not inserted locally; the whole list is fetched again.
                if(resultCode==Activity.RESULT_OK)
                {
                    getMedicalTest();
                }
            }
        }
    }
    public void getMedicalTest()
    {
        // The token is added with "&". It forms a query parameter only when GET_MEDICALTEST
        // already ends in a query string.
        String url = ApiConstant.GET_MEDICALTEST+"&token="+ AppPreference.getAuthToken(MedicalReportsMainListActivity.this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MedicalReportsMainListActivity.this, url, false,getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + url);
        // Cached and live responses use the same parser. That parser clears the list before it
        // refills it, so whichever response is parsed last sets the rows.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromCache(String catchedResponse)
            {
                Log.v("LOG", "21Oct2015 responseFromCache " + catchedResponse);
                parseResponse(catchedResponse);

            }

            @Override
            public void responseFromLive(String liveResponse)
            {
                Log.v("LOG", "29Jun2015 responseFromLive " + liveResponse);
                parseResponse(liveResponse);

            }

            // On a live error nothing changes, and the rows from the cache or from an earlier load
            // stay on screen.
            @Override
            public void responseFromLiveError(String errorResponse)
            {
            }

            // The list is cleared and rebuilt only when "status" is present and true. When status
            // is false, the list is redrawn unchanged, and when status is missing it is not
            // redrawn at all. Bad top-level JSON fails before the clear, so the old rows remain. A
            // bad element partway through the array leaves the rows added so far, with no redraw.
            private void parseResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status"))
                    {
                        if(jsonObject.optBoolean("status"))
                        {
                            medicalReportsMainListModels.clear();
                            JSONArray jsonArray = jsonObject.optJSONArray("medicalTest");
                            // A missing or non-array "medicalTest" leaves the list empty after the
                            // clear.
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObjectMedicalTest = jsonArray.getJSONObject(i);

                                MedicalReportsMainListModel medicalReportsMainListModel = new MedicalReportsMainListModel();
                                // Every row gets the same icon, whatever the report holds.
                                medicalReportsMainListModel.setResorceId(R.drawable.appointment_reason_icon);
                                // Each field is set only when Utils.checkHasOrNull passes for its
                                // key. Otherwise the model keeps its own default for that field.
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"name")){
                                    medicalReportsMainListModel.setText(jsonObjectMedicalTest.optString("name"));
                                }
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"medicalTestId")){
                                    medicalReportsMainListModel.setId(jsonObjectMedicalTest.optString("medicalTestId"));
                                }

                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"canDelete")){
                                    medicalReportsMainListModel.setCanDelete(jsonObjectMedicalTest.optBoolean("canDelete"));
                                }
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"notes")){
                                    medicalReportsMainListModel.setNotes(jsonObjectMedicalTest.optString("notes"));
                                }

                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"testTakenDate")){
                                    medicalReportsMainListModel.setTestTakenDate(jsonObjectMedicalTest.optString("testTakenDate"));
                                }
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"attachments")){
                                    // optString turns an array or object value into its JSON text,
                                    // so attachments and dicomImageFiles are stored as strings
                                    // either way.
                                    medicalReportsMainListModel.setAttachments(jsonObjectMedicalTest.optString("attachments"));
                                }
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"testCentre")){
                                    medicalReportsMainListModel.setTestCentre(jsonObjectMedicalTest.optString("testCentre"));
                                }
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"testResults")){
                                    medicalReportsMainListModel.setTestResults(jsonObjectMedicalTest.optString("testResults"));
                                }
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"prescribedBy")){
                                    medicalReportsMainListModel.setPrescribedBy(jsonObjectMedicalTest.optString("prescribedBy"));
                                }
                                if(Utils.checkHasOrNull(jsonObjectMedicalTest,"dicomImageFiles")){
                                    medicalReportsMainListModel.setDicomImageFiles(jsonObjectMedicalTest.optString("dicomImageFiles"));
                                }


                                medicalReportsMainListModels.add(medicalReportsMainListModel);
                            }
                        }
                        listView.notifyDataSetChanged();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        });
    }

    private void setUpActionBar()
    {
        actionBar = new CustomActionBar(MedicalReportsMainListActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.medical_reports_title_bar_text);
        progressViewLayout=actionBar.getProgressBar();
        // getMedicalTest reads this back through getProgressViewLayout. It is set in onCreate, so
        // it is in place before the first fetch in onResume.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener()
        {
            @Override
            public void onBackButtonCLick()
            {
                // Closes the screen without setting a result. The search and menu callbacks below
                // do nothing.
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
