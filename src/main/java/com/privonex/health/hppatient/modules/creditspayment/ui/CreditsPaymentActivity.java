/*
 * Shows the user's credit packages as a paged list. getCreditpaymentlist requests one page using
 * the shared offset and maxVal, and the live response goes through parseResponse into
 * parseListResponse. That method turns each entry of the credits array into a CreditPaymentModel
 * and appends it to the list the adapter was built on. loadNextIndex moves offset forward by one
 * page when it is given a longer list length than before. Swipe-to-refresh resets every paging and
 * parse field and fetches the first page again.
 */
package com.privonex.health.hppatient.modules.creditspayment.ui;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.creditspayment.adapter.CreditListAdapter;
import com.privonex.health.hppatient.modules.creditspayment.models.CreditPaymentModel;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a Credits Payment Activity.
 */
public class CreditsPaymentActivity extends BaseActivity {
    VerticalListView listView;
    CreditListAdapter creditListAdapter;
    /**
     * Passed to the adapter in onCreate; parsing appends to this instance and refresh clears it in
     * place rather than replacing it.
     */
    ArrayList<CreditPaymentModel> creditsPaymentActivityArrayList;
    /**
     * List index of the first EXPIRED or ARCHIVED credit, held as a string, or "" until one is
     * found. It carries across pages and is cleared only on refresh, so later pages never mark
     * another item.
     */
    String strpos = "";

    /**
     * Service text that setDisplayValue builds for the item being parsed; it is cleared before
     * each item's capabilities are read.
     */
    private String strService = "";

    /**
     * Paging window: offset is the index of the first item requested and maxVal the page size, so
     * the third page asks for limit=10&offset=20.
     */
    int offset = 0;
    int maxVal = 10;
    /**
     * creditsUsed of the ARCHIVED summary entry, reset to 0.0 for each item and added to
     * creditsUsed of any summary entry whose status is neither ACTIVE nor ARCHIVED.
     */
    Double ARCHIVED = 0.0;
    /**
     * List length that last made loadNextIndex request a page; 0 means none yet, so any positive
     * length triggers a request.
     */
    int arrayListCountChk = 0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_credit_payment_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        listView = (VerticalListView) findViewById(R.id.listView);
        creditsPaymentActivityArrayList = new ArrayList<CreditPaymentModel>();
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setMinCount(0);
        listView.setInfoText(new int[]{R.string.no_credits, R.string.no_credits1, R.string.no_credits1});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        creditListAdapter = new CreditListAdapter(this, creditsPaymentActivityArrayList);
        listView.setAdapter(creditListAdapter);
        SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
        listView.refreshEnable(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Everything returns to its initial value before page one is fetched again.
                // Without resetting arrayListCountChk, loadNextIndex would ignore lengths up to
                // the old count. Without resetting strpos, the first expired item in the new data
                // would not be marked.
                creditsPaymentActivityArrayList.clear();
                arrayListCountChk = 0;
                offset = 0;
                maxVal = 10;
                strService = "";
                strpos = "";
                getCreditpaymentlist();
            }
        });
        getCreditpaymentlist();
    }

    @Override
    protected String getActivityId() {
        return "CreditsPaymentActivity";
    }

    /**
     * <p>This method sets up action bar.</p>
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_payment);
        // The action bar's progress bar becomes the activity's progress view, which
        // getCreditpaymentlist hands to FetchCachedResponse, so this setup has to run before the
        // first request in onCreate.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        //Setting listener on action bar for going back.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                CreditsPaymentActivity.this.finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }
        });
        //Search view click listener for custom action bar.
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    /**
     * Numeric fields go through Double.valueOf and "%.0f", so "12.5" becomes "13" and "7.0"
     * becomes "7". The summary array is read from the top-level object, not from the item, so
     * every item in a page receives the same totals.
     */
    private void parseListResponse(String strjsonResponse) {
        try {
            JSONObject jsonObject_ = new JSONObject(strjsonResponse);
            JSONArray appointmentListArray = jsonObject_.getJSONArray("credits");
            // An empty credits array adds nothing but still reaches notifyDataSetChanged and
            // refresh(false). Because the list length then stays the same, loadNextIndex requests
            // no further page.
            if (appointmentListArray.length() != 0) {

                for (int i = 0; i < appointmentListArray.length(); i++) {
                    JSONObject jsonObject = appointmentListArray.getJSONObject(i);
                    CreditPaymentModel creditPaymentModel = new CreditPaymentModel();
                    // Each field is set only when Utils.checkHasOrNull passes for its key;
                    // otherwise the model keeps its default value.
                    if (Utils.checkHasOrNull(jsonObject, "name"))
                        creditPaymentModel.setName(jsonObject.optString("name"));
                    if (Utils.checkHasOrNull(jsonObject, "credits"))
                        creditPaymentModel.setCredits(String.format("%.0f", Double.valueOf(jsonObject.optString("credits"))));
                    if (Utils.checkHasOrNull(jsonObject, "description"))
                        creditPaymentModel.setDescription(jsonObject.optString("description"));
                    if (Utils.checkHasOrNull(jsonObject, "usedCredits"))
                        creditPaymentModel.setUsedCredits(String.format("%.0f", Double.valueOf(jsonObject.optString("usedCredits"))));
                    if (Utils.checkHasOrNull(jsonObject, "validFromTs"))
                        creditPaymentModel.setValidFromTs(jsonObject.optString("validFromTs"));
                    if (Utils.checkHasOrNull(jsonObject, "validTillTs"))
                        creditPaymentModel.setValidTillTs(jsonObject.optString("validTillTs"));
                    // The position starts as "" when status passes the check. Only the first
                    // EXPIRED or ARCHIVED item since the last refresh gets its list index instead:
                    // with three items already loaded, an EXPIRED fourth item gets position "3".
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        creditPaymentModel.setPosition("");
                    }
                    creditPaymentModel.setStatus(jsonObject.optString("status"));
                    if (jsonObject.optString("status").equals("EXPIRED") || jsonObject.optString("status").equals("ARCHIVED")) {
                        if (strpos.equals("")) {
                            strpos = "" + creditsPaymentActivityArrayList.size();
                            creditPaymentModel.setPosition("" + strpos);
                        }
                    }
                    strService = "";
                    // An entry without a capabilities array throws JSONException and jumps to the
                    // catch below, which skips the remaining entries and the list refresh after
                    // the loop.
                    JSONArray capabilitiesArray = jsonObject.getJSONArray("capabilities");
                    for (int J = 0; J < capabilitiesArray.length(); J++) {
                        JSONObject capabilitiesObject = capabilitiesArray.getJSONObject(J);
                        // Any offeringsType other than the two consultation kinds is shown as text
                        // consultations, and a capability without the key adds nothing.
                        // VIDEO_CONSULTATION then PHYSICAL_CONSULTATION gives the
                        // Video_Consultations string, ", \n", then the Clinic_Consultation string.
                        if (Utils.checkHasOrNull(capabilitiesObject, "offeringsType")) {
                            if (capabilitiesObject.optString("offeringsType").equalsIgnoreCase("VIDEO_CONSULTATION")) {
                                setDisplayValue(J, getResources().getString(R.string.Video_Consultations));
                            } else if (capabilitiesObject.optString("offeringsType").equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                                setDisplayValue(J, getResources().getString(R.string.Clinic_Consultation));
                            } else {
                                setDisplayValue(J, getResources().getString(R.string.Text_Consultations));
                            }
                        }
                        creditPaymentModel.setService(strService);
                    }
                    JSONArray summuryArray = jsonObject_.getJSONArray("summary");
                    // Pre-pass that keeps creditsUsed of the last ARCHIVED summary entry that has
                    // one, so the value is ready before the main loop meets any other-status
                    // entry.
                    ARCHIVED = 0.0;
                    for (int K = 0; K < summuryArray.length(); K++) {
                        JSONObject archivedObject = summuryArray.getJSONObject(K);
                        if (archivedObject.optString("status").equals("ARCHIVED") && Utils.checkHasOrNull(archivedObject, "creditsUsed"))
                            ARCHIVED = Double.valueOf(archivedObject.optString("creditsUsed"));
                    }
                    // ACTIVE entries fill the current totals, while ARCHIVED and every other
                    // status fill the past totals. When several non-ACTIVE entries exist, the one
                    // latest in the array sets each past field.
                    for (int K = 0; K < summuryArray.length(); K++) {
                        JSONObject summuryObject = summuryArray.getJSONObject(K);
                        if (Utils.checkHasOrNull(summuryObject, "status")) {
                            if (summuryObject.optString("status").equals("ACTIVE")) {
                                if (Utils.checkHasOrNull(summuryObject, "totalCredits"))
                                    creditPaymentModel.setTotalCredits(String.format("%.0f", Double.valueOf(summuryObject.optString("totalCredits"))));
                                if (Utils.checkHasOrNull(summuryObject, "creditsUsed"))
                                    creditPaymentModel.setCreditsUsed(String.format("%.0f", Double.valueOf(summuryObject.optString("creditsUsed"))));
                                if (Utils.checkHasOrNull(summuryObject, "creditsRemaining"))
                                    creditPaymentModel.setCreditsRemaining(String.format("%.0f", Double.valueOf(summuryObject.optString("creditsRemaining"))));
                            } else if (summuryObject.optString("status").equals("ARCHIVED")) {
                                if (Utils.checkHasOrNull(summuryObject, "totalCredits"))
                                    creditPaymentModel.setPasttotalCredits(String.format("%.0f", Double.valueOf(summuryObject.optString("totalCredits"))));
                                if (Utils.checkHasOrNull(summuryObject, "creditsUsed")) {
                                    // ARCHIVED is read from this summary before the loop, so the
                                    // other-status branch adds it to its own creditsUsed whatever
                                    // the array order. ARCHIVED 4 and then 6 displays "10".
                                    ARCHIVED = Double.valueOf(summuryObject.optString("creditsUsed").toString());
                                    creditPaymentModel.setPastcreditsUsed(String.format("%.0f", Double.valueOf(summuryObject.optString("creditsUsed"))));
                                }
                                if (Utils.checkHasOrNull(summuryObject, "creditsRemaining"))
                                    creditPaymentModel.setPastcreditsRemaining(String.format("%.0f", Double.valueOf(summuryObject.optString("creditsRemaining"))));
                            } else {
                                if (Utils.checkHasOrNull(summuryObject, "totalCredits"))
                                    creditPaymentModel.setPasttotalCredits(String.format("%.0f", Double.valueOf(summuryObject.optString("totalCredits"))));
                                // NumberFormat.getNumberInstance follows the default locale, with
                                // grouping and up to three fraction digits, unlike "%.0f": 1000.5
                                // shows as "1,000.5" in an English locale.
                                if (Utils.checkHasOrNull(summuryObject, "creditsUsed"))
                                    creditPaymentModel.setPastcreditsUsed(NumberFormat.getNumberInstance().format((ARCHIVED + Double.valueOf(summuryObject.optString("creditsUsed").toString()))));
                                if (Utils.checkHasOrNull(summuryObject, "creditsRemaining"))
                                    creditPaymentModel.setPastcreditsRemaining(String.format("%.0f", Double.valueOf(summuryObject.optString("creditsRemaining"))));
                            }
                        }
                    }
                    creditsPaymentActivityArrayList.add(creditPaymentModel);
                }
            }
            listView.notifyDataSetChanged();
            listView.refresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 replaces strService, and any later index appends ", \n" followed by the name.
     */
    public void setDisplayValue(int J, String strValue) {
        if (J != 0) {
            strService += ", \n" + strValue;
        } else {
            strService = strValue;
        }
    }

    /**
     * This method fetches one page of the user's credits from the server.
     */
    public void getCreditpaymentlist() {
        Log.v("12172019", AppPreference.getUserId(this) + AppPreference.getUserUUId(this));
        // Offset 10 and maxVal 10 append "?limit=10&offset=10" after the endpoint and the user
        // UUID. requestOffset keeps the offset this request was made for, so the error handler can
        // tell whether a later call has already moved offset.
        final String url = ApiConstant.AVAILABLE_CREDITS + AppPreference.getUserUUId(this) + "?limit=" + maxVal + "&offset=" + offset;
        final int requestOffset = offset;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(CreditsPaymentActivity.this, url, false, getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + url);
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String strJsonResponse) {
                Log.v("LOG", "21Oct2015 responseFromCache " + strJsonResponse);
            }

            @Override
            public void responseFromLive(String strJsonResponse) {
                Log.v("LOG", "29Jun2015 responseFromLive " + strJsonResponse);
                parseResponse(strJsonResponse);
            }

            @Override
            public void responseFromLiveError(String strJsonResponse) {
                // On error the refresh indicator stops, the items already loaded stay, and a failed
                // next page can be requested again.
                if (offset == requestOffset && offset > 0) {
                    // This steps back one page and clears arrayListCountChk. If the request for
                    // offset 20 fails, offset goes back to 10, and the next loadNextIndex call
                    // with length 20 asks for offset 20 again. A failed first page at offset 0 has
                    // nothing to roll back.
                    offset -= maxVal;
                    arrayListCountChk = 0;
                }
                listView.refresh(false);
            }
        });
    }

    private void parseResponse(String strjsonResponse) {
        parseListResponse(strjsonResponse);
    }

    /**
     * Calls with an unchanged length do nothing. With ten items loaded, length 10 moves offset
     * from 0 to 10 and fetches; a second call with 10 is ignored until the list grows to 20. If a
     * page adds no items the length never grows, so paging stops there.
     */
    public void loadNextIndex(int length) {
        System.out.println("08112019");
        if (arrayListCountChk < length) {
            offset += maxVal;
            arrayListCountChk = length;
            getCreditpaymentlist();
        }
    }
}
