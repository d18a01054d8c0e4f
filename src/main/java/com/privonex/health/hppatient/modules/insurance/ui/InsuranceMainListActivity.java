/*
 * Shows the user's insurance entries in a pull-to-refresh list, fetched from a token-authenticated
 * endpoint each time the screen resumes and on every swipe. Every response is parsed into the one
 * ArrayList that init handed to the adapter. Parsing, deletion and detail edits all change that
 * list in place and then ask the list view to redraw. Adding opens a form and reloads the whole
 * list on RESULT_OK. Tapping a row opens a detail screen, remembers the row position and, on
 * RESULT_OK, puts the returned model into that same slot. onCreate runs setUpActionBar, init and
 * setAction in that order, so the progress view, the list and the button exist before the first
 * load in onResume.
 */
package com.privonex.health.hppatient.modules.insurance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.privonex.health.hppatient.modules.insurance.adapter.InsuranceMainListAdapter;
import com.privonex.health.hppatient.modules.insurance.doaction.DoActionInsurance;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceMainListActivity extends BaseActivity
{

    View progressViewLayout;
    CustomActionBar actionBar;
    FloatingCircleButton addNew;
    VerticalListView listView;

    InsuranceMainListAdapter insuranceMainListAdapter;
    /**
     * The adapter's backing list, created once in init and never reassigned, so the adapter sees
     * every clear, add and remove made elsewhere in this class.
     */
    ArrayList<InsuranceModel> insuranceModelArrayList;

    /**
     * Request codes that let onActivityResult tell the detail screen (1991) apart from the add
     * form (1992).
     */
    int ACTIVITY_RESULT_CODE = 1991;
    int ACTIVITY_RESULT_CODE_NEW = 1992;
    /**
     * Index of the row last opened in the detail view; onActivityResult overwrites the element at
     * this index.
     */
    int position = 0;

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_allergies_main_list;
    }

    @Override
    protected String getActivityId()
    {
        return "AllergiesMainListActivity";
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
        // Runs the fetch each time the screen comes to the foreground, including straight after
        // onCreate.
        getInsuranceList();
    }

    private void setAction()
    {
        addNew.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Started for a result; onActivityResult reloads the list only when the form
                // returns RESULT_OK.
                InsuranceMainListActivity.this.startActivityForResult(new Intent(InsuranceMainListActivity.this, AddInsuraceActivity.class), ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    /**
     * The row is removed locally only after the server reports success. On failure the list stays
     * as it was. The row is found again by the insurance id captured when the delete was requested.
     */
    public void deleteItem(final int position)
    {
        // position must be a valid index into the current list when this is called, or get throws
        // before any request is sent.
        final String id = insuranceModelArrayList.get(position).getId();
        new DoActionInsurance(InsuranceMainListActivity.this).deleteItem(id, new DoActionInsurance.DoActionListener()
        {
            @Override
            public void onActionSuccess(String ressponse)
            {
                try
                {
                    // The row is found by id, since a refresh may have reordered the list since
                    // the tap. Any exception is swallowed and the view is still refreshed.
                    for (int i = 0; i < insuranceModelArrayList.size(); i++)
                    {
                        if (TextUtils.equals(insuranceModelArrayList.get(i).getId(), id))
                        {
                            insuranceModelArrayList.remove(i);
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Redraws even when no row matched the id, for example when a reload has already
                // dropped it.
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String errorResponse)
            {
            }
        });

    }

    void init()
    {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]
                {
                        R.string.phr_text_insurance_1,
                        R.string.phr_text_insurance_2,
                        R.string.phr_text_insurance_1
                });
        // The list view's own action button is hidden; new entries are added through the floating
        // addNew button.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        insuranceModelArrayList = new ArrayList<>();
        // The adapter gets the same list instance that parseResponse and deleteItem later change.
        insuranceMainListAdapter = new InsuranceMainListAdapter(InsuranceMainListActivity.this, insuranceModelArrayList, listView.getListViewCustom());
        listView.setAdapter(insuranceMainListAdapter);

        // Swipe-to-refresh runs the same fetch as onResume; the spinner is stopped in
        // parseResponse or in responseFromLiveError.
        SwipeRefreshLayout refreshLayout = listView.refreshList();
        listView.refreshEnable(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                getInsuranceList();
            }
        });

    }

    public void callDetailView(InsuranceModel insuranceModel,int position)
    {
        Intent intent = new Intent(InsuranceMainListActivity.this, InsuranceDetailViewActivity.class);
        intent.putExtra("MODEL", insuranceModel);
        startActivityForResult(intent,ACTIVITY_RESULT_CODE);
        // Remembered for onActivityResult, which puts the edited model back at this index.
        this.position = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ACTIVITY_RESULT_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // The detail screen is expected to send back the edited model under the same
                // "MODEL" key it was given.
                InsuranceModel insuranceModel = (InsuranceModel) bundle.getSerializable("MODEL");
                // Removing and then inserting at the same index replaces the row in place and
                // keeps the order; for example, position 2 in a five-row list stays at index 2.
                insuranceModelArrayList.remove(position);
                insuranceModelArrayList.add(position,insuranceModel);
                listView.notifyDataSetChanged();
            }
        }else if(requestCode == ACTIVITY_RESULT_CODE_NEW) {
            if(resultCode == Activity.RESULT_OK) {
                getInsuranceList();
            }
        }
    }

    public void getInsuranceList()
    {
        // Built by plain concatenation: nothing is inserted before "token=", so GET_INSURANCE has
        // to carry any query start or separator itself.
        String sendUrl = ApiConstant.GET_INSURANCE + "token=" + AppPreference.getAuthToken(InsuranceMainListActivity.this);
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(InsuranceMainListActivity.this, sendUrl, false, getProgressViewLayout());
        // The auth token is left out of the log
        Log.v("LOG", "11Dec2015  url " + ApiConstant.GET_INSURANCE);
        // The cached and the live callbacks both feed parseResponse. Each successful parse clears
        // and rebuilds the list, so a later response replaces an earlier one instead of adding to
        // it.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromCache(String response)
            {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            private void parseResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // When Utils.checkHasOrNull rejects "status", nothing is updated, not even the
                    // refresh spinner.
                    if (Utils.checkHasOrNull(jsonObject, "status"))
                    {
                        // With status false the list is not cleared, so the old rows remain, but
                        // the view still redraws and the spinner stops.
                        if (jsonObject.optBoolean("status"))
                        {
                            insuranceModelArrayList.clear();
                            JSONArray data = jsonObject.getJSONArray("insurances");
                            for (int i = 0; i < data.length(); i++)
                            {
                                JSONObject item = data.getJSONObject(i);
                                InsuranceModel model = new InsuranceModel();
                                // optString returns an empty string for a missing field, so these
                                // setters never receive null.
                                model.setId(item.optString("id"));
                                model.setPolicy(item.optString("policyNumber"));
                                model.setProvider(item.optString("provider"));
                                // Every row loaded from the server is marked deletable.
                                model.setCanDelete(true);
                                insuranceModelArrayList.add(model);
                            }
                        }
                        listView.notifyDataSetChanged();
                        listView.refresh(false);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response)
            {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response)
            {
                // On a network error only the spinner is stopped; the rows already shown stay as
                // they are.
                listView.refresh(false);
            }
        });
    }

    private void setUpActionBar()
    {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.insurance);
        // Registered with BaseActivity before init and onResume, which then reads it back through
        // getProgressViewLayout() for each fetch.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener()
        {
            @Override
            public void onMenuMainButtonClick()
            {

            }

            @Override
            public void onMenuItemButtnCalick()
            {
            }

            @Override
            public void onBackButtonCLick()
            {
                // Back only finishes the activity; no result is set for the caller.
                InsuranceMainListActivity.this.finish();
            }

            @Override
            public void onSearchButtonClick(String query)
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
