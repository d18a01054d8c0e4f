/*
 * Stand-in for the Linktop SDK's DataPackParseUtils (lib.linktop.common): packs readings for the
 * cloud. A LoadBean travels as the JSON of its fields plus "usage" (and any extra pairs);
 * temperatures as {"date": ms, "temp": value}, a list of them under "temps".
 */
package lib.linktop.common;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import lib.linktop.obj.DataFile;
import lib.linktop.obj.LoadBean;
import lib.linktop.obj.ThermBean;

public class DataPackParseUtils {

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static JSONObject packData(ThermBean bean) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("date", bean.getTs());
        json.put("temp", bean.getTemp());
        return json;
    }

    public static JSONObject packData(List<ThermBean> beans) throws JSONException {
        JSONArray temps = new JSONArray();
        for (ThermBean bean : beans) temps.put(packData(bean));
        JSONObject json = new JSONObject();
        json.put("temps", temps);
        return json;
    }

    public static byte[] packData(DataFile dataFile, LoadBean loadBean) {
        return packData(dataFile, loadBean, new DataPair[0]);
    }

    @SafeVarargs
    public static byte[] packData(DataFile dataFile, LoadBean loadBean, DataPair<String, String>... push) {
        try {
            JSONObject json = new JSONObject(new Gson().toJson(loadBean));
            json.put("usage", dataFile.usage);
            for (DataPair<String, String> pair : push) json.put(pair.first, pair.second);
            return getBytes(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("cannot pack " + loadBean, e);
        }
    }
}
