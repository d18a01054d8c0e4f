/*
 * Gathers name and value pairs into a MixPanelModel list through chained setMixPanelModel calls.
 * It can also turn such a list into JSON records appended to an array kept as a string in
 * AppPreference.
 */
package com.privonex.health.hppatient.mix_panel;

import android.content.Context;
import android.os.Build;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixPanel {

    ArrayList<MixPanelModel> mixPanelModels= new ArrayList<>();

    Context context;
    public MixPanel(Context context) {
        this.context = context;
    }

    /**
     * Returns this so calls can chain; the list keeps insertion order and duplicate keys.
     */
    public MixPanel setMixPanelModel(String key, String string){
        MixPanelModel mixPanelModel = new MixPanelModel(key,string);
        mixPanelModels.add(mixPanelModel);
        return this;
    }

    public void sendMixPanelEntry(){
    }

    public void setMixPanelModels(){
    }

    /**
     * Each model becomes one object holding the device, app, user and version fields plus its own
     * name and value, and the whole array is then written back. If the stored string is not a JSON
     * array, the write is skipped. A non-numeric user id throws an uncaught NumberFormatException.
     */
    private void setMixPanalEntry(ArrayList<MixPanelModel> models) {
        try {
            String data = AppPreference.getMixPanelEntry(context);
            JSONArray jsonArray = new JSONArray(data);
            // Read once before the loop, so length + j lands past the old end. With 2 stored
            // entries and 3 models, the new objects go to indexes 2, 3 and 4.
            final int length = jsonArray.length();


            for (int j = 0; j < models.size(); j++) {
                JSONObject jsonObject = new JSONObject("{}");
                jsonObject.putOpt("os_version", "" + Build.VERSION.SDK_INT);
                jsonObject.putOpt("app","CC_Native");
                jsonObject.putOpt("deviceType",ApiConstant.DEVICE_NAME);
                if (AppPreference.getUserId(context).length() > 0)
                    jsonObject.putOpt("userId", Integer.parseInt(AppPreference.getUserId(context)));
                else
                    jsonObject.putOpt("userId", 0);
                jsonObject.putOpt("version", Utils.getAppVersionName(context));
                jsonObject.putOpt(models.get(j).getName(), models.get(j).getValue());
                jsonArray.put(length + j, jsonObject);
            }

            AppPreference.setMixPanelEntry(jsonArray.toString(), context);
            Log.v("LOG", "MIXPANEL" + AppPreference.getMixPanelEntry(context));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
