/*
 * Shows the settings menu, built from a string resource of 'id#title' entries and a matching icon
 * array, and opens the screen tied to the id of a tapped row. The row with id '2' is a
 * push-notification row whose on/off state is loaded from the server once the list exists. Row ids
 * reach doAction through each item view's R.id.itemId tag and are compared with the ITEM_
 * constants.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.settings.adapter.SetingsListAdapter;
import com.privonex.health.hppatient.modules.settings.models.SettingsModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
private ListView listViewSettings;
	private ArrayList<SettingsModel> settingsModels;
	private SetingsListAdapter setingsListAdapter;
	/**
	 * Array position of the id '2' entry, or -1 until init finds it; the push-status parser does
	 * nothing while it is -1.
	 */
	private int pushNotificationIndex = -1;
	private View progressViewLayout;
    // this setId of list have impact with id's given in  strings array, settings_option_string
    // if any of the value gets odd setting activity will behave abnormal and
    // dont change without check string/settings_options_string
private final String ITEM_ACCOUNT_SETTINGS  ="1";
private final String ITEM_PUSH_NOTIFICATIONS ="2";
private final String ITEM_UNIT_SETTINGS ="3";
private final String ITEM_HEALTH_JOURNAL_SETTINGS ="4";
private final String ITEM_HEALTH_TRACKER_GRAPHS ="5";
private final String ITEM_PRIVACY_POLICY = "6";
    private final String ITEM_ABOUT ="7";
@Override
protected int getLayoutResourceId() {
	return R.layout.activity_settings_list_ui;
}
@Override
protected String getActivityId() {
	return "SettingsActivity";
}
@Override
public void onCreate(Bundle savedInstance){
	super.onCreate(savedInstance);
    setUpActionBar();
 	init();
	setAction();
    // Runs after init, since the parser writes into settingsModels and the adapter, and after
    // setUpActionBar, which registers the progress view the request uses.
    getPatientPushStatus();
}
public void getPatientPushStatus(){
    String url = ApiConstant.GET_PATIENT_PUSH_STATUS+"&token="+AppPreference.getAuthToken(this);
    FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,url,false,getProgressViewLayout());
    Log.v("LOG","11Dec2015  url "+ApiConstant.GET_PATIENT_PUSH_STATUS);
    // Both the cached and the live reply are parsed, and each one rewrites the push row's state.
    fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
        @Override
        public void responseFromCache(String jsonData) {
            Log.v("LOG","21Oct2015 responseFromCache " + jsonData);
            parseResponse(jsonData);
        }
        private void parseResponse(String jsonData){
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (Utils.checkHasOrNull(jsonObject,"pushStatus") && pushNotificationIndex != -1){
                    // A pushStatus of '1', in any letter case, turns the row on; any other value,
                    // such as '0', turns it off.
                    if(pushNotificationIndex != -1 && jsonObject.optString("pushStatus").equalsIgnoreCase("1")){
                        settingsModels.get(pushNotificationIndex).setPushStatus(true);
                    }else{
                        settingsModels.get(pushNotificationIndex).setPushStatus(false);
                    }
                    setingsListAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void responseFromLive(String jsonData) {
            Log.v("LOG", "29Jun2015 responseFromLive "+jsonData);
            parseResponse(jsonData);
        }

        // A live error changes nothing, so the row keeps the cached state or its initial off
        // state.
        @Override
        public void responseFromLiveError(String errorString) {
        }
    });
}
private void setAction() {
    listViewSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The id is read from the tag on the row view; a view with no tag there gives null,
            // which doAction ignores.
            doAction((String) view.getTag(R.id.itemId));
        }
    });

    }
    /**
     * Null or blank ids are ignored, and ids that match no constant fall through the switch with
     * no action. The push row's id only breaks, so tapping that row opens no screen.
     */
    private void doAction(String id){
        if(id != null && !id.trim().isEmpty()){
            switch (id) {
                case ITEM_ACCOUNT_SETTINGS:
                    startActivity(new Intent(this,MyAccountSettings.class));
                    break;
                case ITEM_PUSH_NOTIFICATIONS:
                    break;
                case ITEM_UNIT_SETTINGS:
                    startActivity(new Intent(this,UnitSettings.class));
                    break;
                case ITEM_HEALTH_JOURNAL_SETTINGS:
                    startActivity(new Intent(this, HealthJournalSettingsActivity.class));
                    break;
                case ITEM_HEALTH_TRACKER_GRAPHS:
                    startActivity(new Intent(this, HealthTrackerGraphsActivity.class));
                    break;
                case ITEM_PRIVACY_POLICY:
                    startActivity(new Intent(this, ContinuousCarePrivacyPolicy.class));
                    break;
                case ITEM_ABOUT:
                    startActivity(new Intent(this, AboutContinuousCare.class));
                    break;
            }
        }
    }
	void init() {
         String[] options;
		 listViewSettings = (ListView)findViewById(R.id.listViewSettings);
		settingsModels = new ArrayList<>();
	options =  getResources().getStringArray(R.array.settings_options_string);
        TypedArray icons = getResources().obtainTypedArray(R.array.settings_list_items);
        for (int i = 0; i < options.length; i++) {
            // Index 3 of the resource arrays is skipped, so that entry never gets a row; icons
            // stay paired with their entries by array position.
            if(i!=3){
                // Each entry must contain '#', or temp[1] throws; an entry '5#Title' gives id '5'
                // and title 'Title'.
                String temp[] = options[i].split("#");
                settingsModels.add(new SettingsModel().setId(temp[0]).setTitle(temp[1]).setPushStatus(false).setIcon(icons.getDrawable(i)).setViewType("2".equalsIgnoreCase(temp[0]) ? 2 : 1));
                if("2".equalsIgnoreCase(temp[0])){
                    pushNotificationIndex = i;
                }
            }
        }
	// Recycled after every icon has been read, so the TypedArray is not used past this point.
	icons.recycle();
		setingsListAdapter = new SetingsListAdapter(this,settingsModels);
		listViewSettings.setAdapter(setingsListAdapter);
	}

private void setUpActionBar() {
    CustomActionBar actionBar = new CustomActionBar(this);
    // Only the back icon is shown, which is why the other action callbacks are empty.
    actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
    actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
        @Override
        public void onBackButtonCLick() {
            finish();
        }

        @Override
        public void onMenuMainButtonClick() {
        }

        @Override
        public void onSearchButtonClick(String menuText) {

        }

        @Override
        public void onMenuItemButtnCalick() {
        }
    });
    actionBar.setActionBarTitle(R.string.settings_title_bar_text);
    progressViewLayout = actionBar.getProgressBar();
    // Registered so that getProgressViewLayout gives this bar to the push-status request.
    setProgressViewLayout(progressViewLayout);

}
}
