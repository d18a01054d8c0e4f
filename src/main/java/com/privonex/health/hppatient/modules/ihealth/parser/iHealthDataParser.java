/*
 * Turns a JSON response string into one flat list of BulkTrackerEntryData, using the numeric type
 * to choose the array key and the model class. Each array element is built into its model and then
 * wrapped in a BulkTrackerEntryData. For types 3 and 4 the same array is walked twice, once for
 * the main reading and once for Pulse, so all main entries come before all pulse entries. Any JSON
 * error or an unknown type returns an empty list rather than null.
 */
package com.privonex.health.hppatient.modules.ihealth.parser;

import com.privonex.health.hppatient.modules.ihealth.model.BloodGlucose;
import com.privonex.health.hppatient.modules.ihealth.model.BloodPressure;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.ihealth.model.Pulse;
import com.privonex.health.hppatient.modules.ihealth.model.SpO2;
import com.privonex.health.hppatient.modules.ihealth.model.Temp;
import com.privonex.health.hppatient.modules.ihealth.model.Weight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class iHealthDataParser {

    /**
     * Type codes handled are 1 blood glucose, 2 weight, 3 blood pressure plus pulse, 4 SpO2 plus
     * pulse, and 8 temperature; each case returns from inside the switch.
     */
    public static List<BulkTrackerEntryData> parseiHealthData(String iHealthResponse, int type)
    {
        List<BulkTrackerEntryData> bulkTrackerEntryDataList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(iHealthResponse);
            System.out.println(iHealthResponse+" 122222222");
            switch (type){
                case 1:
                    // getJSONArray throws JSONException when the key is missing or is not an
                    // array, and the catch below turns that into an empty list.
                    JSONArray bgArray = jsonObject.getJSONArray("BGDataList");
                    // The unit is read once at the top level and given to every glucose entry; -1
                    // is used when "BGUnit" is absent.
                    int unit = jsonObject.optInt("BGUnit",-1);
                    for(int i = 0; i < bgArray.length(); ++i)
                    {
                        BloodGlucose bg = new BloodGlucose(bgArray.getJSONObject(i),unit);
                        BulkTrackerEntryData bulkTrackerEntryData = new BulkTrackerEntryData(bg);
                        bulkTrackerEntryDataList.add(bulkTrackerEntryData);
                    }
                    return bulkTrackerEntryDataList;
                case 2:
                    JSONArray weightArray = jsonObject.getJSONArray("WeightDataList");
                    for(int i = 0; i < weightArray.length(); ++i)
                    {
                        Weight weightEntry = new Weight(weightArray.getJSONObject(i));
                        BulkTrackerEntryData bulkTrackerEntryData = new BulkTrackerEntryData(weightEntry);
                        bulkTrackerEntryDataList.add(bulkTrackerEntryData);
                    }
                    return bulkTrackerEntryDataList;
                case 3:
                    // An array of 3 entries yields 6 list items: 3 BloodPressure followed by 3
                    // Pulse built from the same objects.
                    JSONArray bpArray = jsonObject.getJSONArray("BPDataList");
                    for(int i = 0; i < bpArray.length(); ++i)
                    {
                        BloodPressure bloodPressureEntry = new BloodPressure(bpArray.getJSONObject(i));
                        BulkTrackerEntryData bulkTrackerEntryData = new BulkTrackerEntryData(bloodPressureEntry);
                        bulkTrackerEntryDataList.add(bulkTrackerEntryData);
                    }
                    //Pulse readings are taken from the same blood pressure entries
                    for(int i = 0; i < bpArray.length(); ++i)
                    {
                        Pulse pulse = new Pulse(bpArray.getJSONObject(i));
                        BulkTrackerEntryData bulkTrackerEntryData = new BulkTrackerEntryData(pulse);
                        bulkTrackerEntryDataList.add(bulkTrackerEntryData);
                    }
                    return bulkTrackerEntryDataList;
                case 4:
                    // The SpO2 case follows the same two-pass order as blood pressure, so 2
                    // entries give 2 SpO2 items then 2 Pulse items.
                    JSONArray spo2Array = jsonObject.getJSONArray("BODataList");
                    for(int i = 0; i < spo2Array.length(); ++i)
                    {
                        SpO2 spo2 = new SpO2(spo2Array.getJSONObject(i));
                        BulkTrackerEntryData bulkTrackerEntryData = new BulkTrackerEntryData(spo2);
                        bulkTrackerEntryDataList.add(bulkTrackerEntryData);
                    }
                    //Pulse readings are taken from the same SpO2 entries
                    for(int i = 0; i < spo2Array.length(); ++i)
                    {
                        Pulse pulse = new Pulse(spo2Array.getJSONObject(i));
                        BulkTrackerEntryData bulkTrackerEntryData = new BulkTrackerEntryData(pulse);
                        bulkTrackerEntryDataList.add(bulkTrackerEntryData);
                    }
                    return bulkTrackerEntryDataList;
                case 8:
                    JSONArray tempArray = jsonObject.getJSONArray("TemperatureDataList");
                    for(int i = 0; i < tempArray.length(); ++i)
                    {
                        Temp temperatureEntry = new Temp(tempArray.getJSONObject(i));
                        BulkTrackerEntryData bulkTrackerEntryData = new BulkTrackerEntryData(temperatureEntry);
                        bulkTrackerEntryDataList.add(bulkTrackerEntryData);
                    }
                    return bulkTrackerEntryDataList;
                // Codes 5, 6, 7 and anything above 8 fall here and give an empty list without
                // reading the response.
                default:
                    return new ArrayList<>();
            }
        }
        catch (JSONException ex){
            ex.printStackTrace();
            // A fresh list is returned, so entries parsed before the failing element are dropped;
            // if the fourth of five elements is not an object, the caller gets nothing at all.
            return new ArrayList<>();
        }
    }

}
