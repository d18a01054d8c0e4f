/*
 * Loads the user's notification settings from the server, shows them as category rows each
 * followed by item rows that carry sms, email and push values, and posts the edited settings back.
 * The server sends the settings as a settings field inside userNotificationSettings, and
 * callNotificationSettings turns it into a flat list of type-1 and type-2 models that the adapter
 * displays. On save, submitSettings rebuilds the same keyed structure from the adapter's rows and
 * sends it as one string with the auth token. setUpActionBar runs before the fetch, since it
 * stores the progress view both requests use.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.settings.adapter.NotificationSettingsListAdapter;
import com.privonex.health.hppatient.modules.settings.models.NotificationSettingsListModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettings extends BaseActivity {
    ListView listViewSettings;
    NotificationSettingsListAdapter notificationSettingsListAdapter;
    /**
     * Shared with the adapter created in init; callNotificationSettings appends to it and then
     * asks the adapter to refresh.
     */
    ArrayList<NotificationSettingsListModel> notificationSettingsListModels;
    /**
     * Taken from the action bar in setUpActionBar and passed to each FetchCachedResponse, so it is
     * null for any request made before that method runs.
     */
    View progressViewLayout;

    @Override
    protected String getActivityId() {
        return "UnitSettings";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notification_settings_list_ui;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setUpActionBar();
        init();
        setAction();
        getNotificationSettings();
    }

    void init() {
        listViewSettings = (ListView) findViewById(R.id.listViewSettings);
        notificationSettingsListModels = new ArrayList<>();
        notificationSettingsListAdapter = new NotificationSettingsListAdapter(this, notificationSettingsListModels);
        listViewSettings.setAdapter(notificationSettingsListAdapter);
    }

    private void getNotificationSettings() {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.GET_USER_NOTIFICATION_SETTINGS + "&token=" + AppPreference.getAuthToken(this), false, progressViewLayout);
        // Called with false, and the cache callback is empty, so only a live reply fills the list;
        // a live error leaves it empty.
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonData) {
            }

            @Override
            public void responseFromLive(String jsonData) {
                parseApiResponse(jsonData);
            }

            @Override
            public void responseFromLiveError(String errorString) {
            }

            private void parseApiResponse(String jsonData) {
                Log.v("LOG", "25Sep2015 makeVideoPaymentApiCall " + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        JSONObject jsonSetObject = jsonObject.optJSONObject("userNotificationSettings");
                        // The settings field is read as a string and parsed again as JSON in
                        // callNotificationSettings.
                        if(Utils.checkHasOrNull(jsonSetObject,"settings")) {
                            callNotificationSettings(jsonSetObject.optString("settings"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the settings JSON into rows. Each top-level key becomes a type-1 row holding the key,
     * its title and its url as the image, followed by one type-2 row per entry of its items array.
     * For a key with two items this appends one category row and two item rows. Rows are appended
     * without clearing, and onCreate fetches only once.
     */
    void callNotificationSettings(String notificationSet) {
        try {
            JSONObject jsonObject = new JSONObject(notificationSet);
            JSONObject jsonObjectMain = new JSONObject(notificationSet);

            JSONObject jsonObjectChild;
            JSONArray jsonArrayChild;
            NotificationSettingsListModel model;
            Iterator keyIterator = jsonObjectMain.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                Log.v("LOG", "30Sep2015  keys " + key);
                // Each key's value must be an object with an items array; otherwise the null child
                // or getJSONArray throws, the catch ends parsing, and refreshAdapter is not
                // reached.
                jsonObjectChild = jsonObjectMain.optJSONObject(key);
                model = new NotificationSettingsListModel();
                model.setType(1);
                model.setTitle(jsonObjectChild.optString("title"));
                model.setImageResorce(jsonObjectChild.optString("url"));
                model.setKey(key);
                notificationSettingsListModels.add(model);
                jsonArrayChild = jsonObjectChild.getJSONArray("items");
                for (int m = 0; m < jsonArrayChild.length(); m++) {
                    JSONObject oneSubTrackerSetting = jsonArrayChild.getJSONObject(m);
                    model = new NotificationSettingsListModel();
                    model.setType(2);
                    model.setId(oneSubTrackerSetting.optString("id", ""));
                    model.setTitle(oneSubTrackerSetting.optString("title", ""));
                    // optInt yields 0 when a channel value is missing or not a number.
                    model.setSms(oneSubTrackerSetting.optInt("sms"));
                    model.setEmail(oneSubTrackerSetting.optInt("email"));
                    model.setPush(oneSubTrackerSetting.optInt("push"));
                    notificationSettingsListModels.add(model);
                }
            }
            notificationSettingsListAdapter.refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the server format from the adapter's current rows: for each type-1 row, the run of
     * type-2 rows right after it becomes its items, stored under that row's key. Rows [A, a1, a2,
     * B, b1] give {A:{items:[a1,a2]}, B:{items:[b1]}}, the same shape callNotificationSettings
     * reads. The outer loop also visits type-2 rows but skips them.
     */
    public void submitSettings() {
        ArrayList<NotificationSettingsListModel> notificationSettingsModels = notificationSettingsListAdapter.getSettingsListModels();
        // Nothing is sent before the settings have loaded, so an empty list cannot blank the stored ones.
        if (notificationSettingsModels.isEmpty())
            return;
        int i;
        int j;
        JSONObject mainObject, childObject;
        JSONArray childArray;
        mainObject = new JSONObject();
        for (i = 0; i < notificationSettingsModels.size(); i++) {
            try {
                if (notificationSettingsModels.get(i).getType() == 1) {
                    childObject = new JSONObject();
                    childObject.put("title", notificationSettingsModels.get(i).getTitle());
                    childObject.put("url", notificationSettingsModels.get(i).getImageResorce());
                    childArray = new JSONArray();
                    // The scan stops at the first row that is not type 2, which is the next
                    // category, so items never spill into the following group.
                    for (j = i + 1; j < notificationSettingsModels.size(); j++) {
                        if (notificationSettingsModels.get(j).getType() == 2) {
                            JSONObject itemObject = new JSONObject();
                            itemObject.put("email", notificationSettingsModels.get(j).getEmail());
                            itemObject.put("id", notificationSettingsModels.get(j).getId());
                            itemObject.put("push", notificationSettingsModels.get(j).getPush());
                            itemObject.put("sms", notificationSettingsModels.get(j).getSms());
                            itemObject.put("title", notificationSettingsModels.get(j).getTitle());
                            childArray.put(itemObject);
                        } else {
                            break;
                        }
                    }
                    childObject.put("items", childArray);
                    mainObject.put(notificationSettingsModels.get(i).getKey(), childObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.v("LOG", "06Oct2015 " + mainObject.toString());
        // Hands the whole settings object, as one JSON string, to the private overload that posts
        // it.
        submitSettings(mainObject.toString());
    }

    private void submitSettings(String settings) {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SET_USER_NOTIFICATION_SETTINGS, false, progressViewLayout);
        String[] key = new String[2];
        key[0] = "settings";
        key[1] = "token";
        String[] value = new String[2];
        value[0] = settings;
        value[1] = AppPreference.getAuthToken(this);
        for ( int i=0;i<2;i++)
        Log.v("LOG", "06oct2015 Name " + key[i] + " VAlue " + ("token".equals(key[i]) ? "****" : value[i]));
        fetchCachedResponse.postResponse(key, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonData) {
            }

            @Override
            public void responseFromLive(String jsonData) {
                parseApiResponse(jsonData);
            }

            @Override
            public void responseFromLiveError(String errorString) {
            }

            private void parseApiResponse(String jsonData) {
                Log.v("LOG", "25Sep2015 makeVideoPaymentApiCall " + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only a live reply with status true shows the saved toast and closes the
                    // screen; errors and failed replies leave it open for another try.
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        Utils.showToast(NotificationSettings.this, getResources().getString(R.string.settings_notification_settings_saved));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        // The save icon sits in the third slot, and its tap arrives in onMenuItemButtnCalick,
        // which calls submitSettings.
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.notifications_save_icon, 0);
        actionBar.setActionBarTitle(R.string.settings_notification_activity_title);
        // Kept in the field rather than registered with setProgressViewLayout; both requests in
        // this class read the field directly.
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
            public void onSearchButtonClick(String menuText) {
            }

            @Override
            public void onMenuItemButtnCalick() {
                submitSettings();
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

}
