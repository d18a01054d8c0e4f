/*
 * Shows the patient's emergency contacts in a list and reloads them from the server on every
 * resume and after a new contact is added. getAllEmergencyList asks FetchCachedResponse for a
 * cached and a live answer, and both go through the same parser into
 * emergencyContactMainListModels, the list handed to the adapter. callDetailView opens the detail
 * screen and remembers the row index, so onActivityResult can put the returned model back in that
 * row. deleteItem asks DoAction to delete on the server and drops the row once the server reports
 * success. Every change to the list is followed by listView.notifyDataSetChanged.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact;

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
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.adapters.emergency_contact.EmergencyContactMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactMainListActivity extends BaseActivity {

    CustomActionBar actionBar;

    VerticalListView listView;
    EmergencyContactMainListAdapter emergencyContactMainListAdapter;
    /**
     * Created once in init and handed to the adapter there. Later code only clears, removes or
     * adds entries and never assigns a new list.
     */
    ArrayList<EmergencyContactMainListModel> emergencyContactMainListModels;

    FloatingCircleButton addNew;

    /**
     * Set to the action bar's progress bar in setUpActionBar.
     */
    View progressViewLayout;

    /**
     * get Activity id
     */
    @Override
    protected String getActivityId() {
        return "EmergencyContactMainListActivity";
    }

    /**
     * get Activity layout id
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_emergency_contact_main_list;
    }

    /**
     * init must run before setAction, because setAction attaches a listener to addNew, which init
     * looks up. Without that order addNew is still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
    }

    /**
     * Runs after onCreate as well, so this is the first load of the list and also the reload after
     * returning from any child screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAllEmergencyList();
    }

    /**
     * The add screen is started with ACTIVITY_RESULT_CODE_NEW, so a RESULT_OK from it makes
     * onActivityResult reload the whole list.
     */
    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EmergencyContactMainListActivity.this,AddEmergencyContact.class);
                startActivityForResult(intent,ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    void init(){
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        // The empty-case image and the three info strings are what the list view shows when there
        // are no contacts. The empty-case action button is hidden on the next lines.
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.emergency_contact_text_allergies_1, R.string.emergency_contact_text_allergies_2, R.string.emergency_contact_allergies_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        emergencyContactMainListModels = new ArrayList<>();
        // The adapter also gets the inner list view from getListViewCustom, besides the shared
        // model list.
        emergencyContactMainListAdapter = new EmergencyContactMainListAdapter(this, emergencyContactMainListModels,listView.getListViewCustom());
        listView.setAdapter(emergencyContactMainListAdapter);
        listView.notifyDataSetChanged();
    }

    /**
     * Index of the row last opened in the detail screen. onActivityResult reads it to know which
     * row to replace.
     */
    int position = 0;

    /**
     * The model goes to the detail screen as the serializable extra "MODEL". The index is stored
     * right after the start call, which is fine because the result only arrives later.
     */
    public void callDetailView(EmergencyContactMainListModel emergencyContactMainListModel, int position) {
        Intent intent = new Intent(EmergencyContactMainListActivity.this,EmergencyDetailViewActivity.class);
        intent.putExtra("MODEL",emergencyContactMainListModel);
        startActivityForResult(intent,ACTIVITY_RESULT_CODE);
        this.position = position;
    }
    /**
     * The local row is removed only after the server reports success. The row is found again by
     * the contact id captured when the delete was requested.
     */
    public void deleteItem(final int position) {
        DoAction doAction = new DoAction(EmergencyContactMainListActivity.this);
        // Reading the id by index now, before the server call, keeps the lookup in the callback
        // correct even if a reload has reordered the rows in the meantime.
        final String deletedId = emergencyContactMainListModels.get(position).getId();
                doAction.deleteItem(deletedId, new DoAction.DoActionListener() {
                    @Override
                    public void onActionSuccess(String json) {
                        try {
                            // Any error is caught here so that the list view still gets
                            // refreshed.
                            for (int i = 0; i < emergencyContactMainListModels.size(); i++) {
                                // TextUtils.equals returns true when both values are null, so a
                                // null deletedId matches a row whose id is null.
                                if (TextUtils.equals(emergencyContactMainListModels.get(i).getId(), deletedId)) {
                                    emergencyContactMainListModels.remove(i);
                                    // Only the first row with a matching id is removed.
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        listView.notifyDataSetChanged();
                    }

                    // On failure the list is left unchanged and not refreshed.
                    @Override
                    public void onActionFail(String error) {

                    }
                });
    }

    /**
     * Separate request codes let onActivityResult tell the detail screen (1991) from the add
     * screen (1992).
     */
    int ACTIVITY_RESULT_CODE = 1991;
    int ACTIVITY_RESULT_CODE_NEW = 1992;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The detail screen returns the possibly edited contact as "MODEL". Doing remove
                // and then add at the same index replaces the row in place. For example, with
                // position 2, the third row is swapped and the rows around it keep their order.
                EmergencyContactMainListModel emergencyContactMainListModel = (EmergencyContactMainListModel) data.getExtras().getSerializable("MODEL");
                emergencyContactMainListModels.remove(position);
                emergencyContactMainListModels.add(position, emergencyContactMainListModel);
                listView.notifyDataSetChanged();
            }
        }else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                getAllEmergencyList();
            }
        }
    }

    /**
     * The request URL is the API constant followed by "&token=" and the auth token stored in
     * AppPreference.
     */
    public void getAllEmergencyList() {
        String URL = ApiConstant.GET_EMERGENCYNUMBER + "&token=" + AppPreference.getAuthToken(EmergencyContactMainListActivity.this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(EmergencyContactMainListActivity.this, URL, false, getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + URL);
        // Both callbacks below use parseResponse. When the cache and the live server both answer,
        // the later answer rebuilds the list again from scratch.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                Log.v("LOG", "21Oct2015 responseFromCache " + responseFromCache);
                parseResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "29Jun2015 responseFromLive " + liveResponse);
                parseResponse(liveResponse);
            }

            // A live error leaves the current rows, such as those from the cache, on screen.
            @Override
            public void responseFromLiveError(String error) {
            }

            // Nothing happens unless Utils.checkHasOrNull accepts "status". When status is true,
            // the list is cleared and rebuilt from "numbers". When it is false, the rows are kept
            // but still refreshed. A missing "numbers" array leaves the list empty, and an array
            // of two objects gives two rows.
            private void parseResponse(String response) {
                try {
                    JSONObject responseJsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(responseJsonObject, "status")) {
                        if (responseJsonObject.optBoolean("status")) {
                            emergencyContactMainListModels.clear();
                            JSONArray emergencyContactArray = responseJsonObject.optJSONArray("numbers");
                            for (int i = 0; emergencyContactArray != null && i < emergencyContactArray.length(); i++) {
                                JSONObject emergencyContactObjects = emergencyContactArray.getJSONObject(i);
                                EmergencyContactMainListModel emergencyContactMainListModel = new EmergencyContactMainListModel();
                                // Every row gets the same icon, whatever the contact data says.
                                emergencyContactMainListModel.setResorceId(R.drawable.appointment_reason_icon);
                                if (Utils.checkHasOrNull(emergencyContactObjects, "name")) {
                                    emergencyContactMainListModel.setText(emergencyContactObjects.optString("name"));
                                }
                                // A field that fails the check keeps the model's default value.
                                if (Utils.checkHasOrNull(emergencyContactObjects,"emergencyContactId")){
                                    emergencyContactMainListModel.setId(emergencyContactObjects.optString("emergencyContactId"));
                                }
                                if (Utils.checkHasOrNull(emergencyContactObjects,"canDelete")){
                                    emergencyContactMainListModel.setCanDelete(emergencyContactObjects.optBoolean("canDelete"));
                                }
                                if (Utils.checkHasOrNull(emergencyContactObjects,"notes")){
                                    emergencyContactMainListModel.setNotes(emergencyContactObjects.optString("notes"));
                                }
                                if (Utils.checkHasOrNull(emergencyContactObjects,"relation")){
                                    emergencyContactMainListModel.setRelation(emergencyContactObjects.optString("relation"));
                                }
                                if (Utils.checkHasOrNull(emergencyContactObjects,"contactNumbers")){
                                    // Contact numbers and location are stored as raw JSON text.
                                    // EmergencyDetailViewActivity parses them into phone and
                                    // address fields.
                                    emergencyContactMainListModel.setContactNumbers(emergencyContactObjects.optString("contactNumbers"));
                                }
                                if (Utils.checkHasOrNull(emergencyContactObjects,"location")){
                                    emergencyContactMainListModel.setLocation(emergencyContactObjects.optString("location"));
                                }
                                emergencyContactMainListModels.add(emergencyContactMainListModel);
                            }
                        }
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

        });
    }


    /**
     * Only the back icon is set, and back just finishes the screen. The other action bar and
     * search callbacks do nothing here.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(EmergencyContactMainListActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0
                , 0, 0);
        actionBar.setActionBarTitle(R.string.my_emergency_contact_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String seachString) {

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
