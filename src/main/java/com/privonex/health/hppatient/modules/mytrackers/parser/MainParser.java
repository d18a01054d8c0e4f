/*
 * Turns tracker server responses into models for a log list and for graphs. parseLogResp reads a
 * log response and works out the user's unit codes and the tracker's own unit. It builds one log
 * model per entry through TrackerLog, then sortAndINsertDateTitle orders them newest first and
 * places a day header row before each day's entries. parseGraphValus2 regroups an array of graph
 * records into one series per field position and collects the value and date ranges into a
 * GraphData, while parseGraphValus builds one series per record instead. The two nested
 * comparators supply these orderings, and the parser keeps no state between calls.
 */
package com.privonex.health.hppatient.modules.mytrackers.parser;

import android.app.Activity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphData;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state. The nested comparators are inner classes, so creating them needs a
 * MainParser instance, which the parse methods supply.
 */
public class MainParser implements JSONConstant {
    private static final String TAG = "MainParser";

    /**
     * Appends to the caller's list rather than replacing it, so any items already there are sorted
     * and given headers along with the new ones. Every exception is caught and printed. If one
     * happens partway through, the entries added so far stay in the list, unsorted and without
     * headers.
     */
    public void parseLogResp(String response, ArrayList<IndividualTrackerLogModel> arrayList, BaseActivity baseActivity) {
        JSONArray jsonArray;
        JSONObject mainObject;
        JSONObject unitOfMeassureJsonObject;
        JSONObject template;
        // Each unit code starts at 1 and keeps that value only when the response has no
        // userSettings.
        int height = 1, weight = 1, waist = 1, temperature = 1, bloodsugar = 1, cholestrol = 1, bloodketone = 1, uringlucose = 1;
        try {
            mainObject = new JSONObject(response);
            if (!Utils.checkHasOrNull(mainObject, "entries")) {
                return;
            }
            // The unit metadata and the tracker template are parsed fresh on every call and passed
            // to each entry's model builder. The template is serialized through the app's object
            // mapper and read back so it can be handed over as a JSONObject.
            unitOfMeassureJsonObject = new JSONObject(JsonString.unitJson);
            template = new JSONObject(AppController.getObjectMapper().writeValueAsString(TrackerUtils.getTrackerTemplate()));

            if (Utils.checkHasOrNull(mainObject, "userSettings")) {

                try {
                    // Saving the raw settings does not depend on reading them below: a failure
                    // here is printed and parsing goes on.
                    AppPreference.setUserUnitSettings(mainObject.optJSONObject("userSettings").toString(), baseActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject unit_setting = mainObject.optJSONObject("userSettings");

                    Log.v("LOG", "22Feb2015 1 " + unit_setting.toString());
                    // optInt gives 0 for a key that is missing or not numeric, so a settings
                    // object without, say, height sets that code to 0, not to the default 1.
                    height = unit_setting.optInt("height");
                    weight = unit_setting.optInt("weight");
                    waist = unit_setting.optInt("waist");
                    temperature = unit_setting.optInt("temperature");
                    bloodsugar = unit_setting.optInt("bloodsugar");
                    cholestrol = unit_setting.optInt("cholesterol");
                    bloodketone = unit_setting.optInt("bloodKetone");
                    uringlucose = unit_setting.optInt("urineGlucose");


                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here leaves the list untouched, even though the settings may
                    // already have been saved above.
                    return;
                }


            }

            // This ends up holding a unit code, not the tracker id: the trackable id picks which
            // user setting applies. Example: id "2" with a weight setting of 3 gives "3". An id
            // not in the switch, or no trackable object, leaves an empty string.
            String trackerId = "";

            if (Utils.checkHasOrNull(mainObject, "trackable")) {

                JSONObject jsonObject = mainObject.optJSONObject("trackable");
                trackerId = jsonObject.optString("id", "").trim();

                switch (trackerId) {
                    case "45":
                        trackerId = height + "";
                        break;
                    case "2":
                        trackerId = weight + "";
                        break;
                    case "20":
                        trackerId = waist + "";
                        break;
                    case "43":
                        trackerId = temperature + "";
                        break;
                    case "7":
                        trackerId = cholestrol + "";
                        break;
                    case "53":
                        trackerId = uringlucose + "";
                        break;
                    case "51":
                        trackerId = bloodketone + "";
                        break;
                    default:
                        trackerId = "";
                        break;
                }

                Log.v("LOG", "22Feb2015 2 type " + trackerId);

            }


            // The same template, unit object and unit codes go to every entry, so all entries in
            // one response share one unit context.
            jsonArray = mainObject.optJSONArray("entries");
            for (int j = 0; j < jsonArray.length(); j++) {
                arrayList.add(TrackerLog.createIndividualTrackerLogModel(baseActivity, jsonArray.optJSONObject(j), template,
                        unitOfMeassureJsonObject, trackerId, height, weight, waist,
                        temperature, bloodsugar, cholestrol, bloodketone, uringlucose));
            }
            // Sorting and header insertion run only after every entry has been built.
            sortAndINsertDateTitle(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Works from a copy of the sorted list, so each position points to a real entry while headers
     * are inserted into mNewList. A header goes in wherever an entry's day, formatted as dd MMM
     * yyyy, differs from the previous entry's day, ignoring case. previousDate starts empty, so
     * the first entry normally opens a header. An empty list gets no headers.
     */
    private void sortAndINsertDateTitle(ArrayList<IndividualTrackerLogModel> mNewList) {
        // Sorting by the recorded-date strings places entries of the same day next to each other,
        // which the single previousDate check relies on.
        Collections.sort(mNewList, new IgnoreCaseComparator());
        ArrayList<IndividualTrackerLogModel> originalEntries = new ArrayList<>();
        originalEntries.addAll(mNewList);
        String previousDate = "";
        for (int position = 0; position < originalEntries.size(); position++) {
            Log.v("LOG", "27Oct2015 Date " + "0 : " + originalEntries.get(position).getRecordedDate() +
                    " Date " + Utils.getDateFromMilliSeconds(originalEntries.get(position).getRecordedDate(), "dd MMM yyyy"));
            if (!Utils.getDateFromMilliSeconds(originalEntries.get(position).getRecordedDate(), "dd MMM yyyy").equalsIgnoreCase(previousDate)) {
                IndividualTrackerLogModel dateHeader = new IndividualTrackerLogModel();
                // View type 3 marks the row as a date header. It copies the entry's recordedDate
                // so it formats to the same day as the entries under it.
                dateHeader.setViewType(3);
                dateHeader.setRecordedDate(originalEntries.get(position).getRecordedDate());

                Log.v("LOG", "27Oct2015 Date " + "1 : " + previousDate +
                        " Date " + Utils.getDateFromMilliSeconds(originalEntries.get(position).getRecordedDate(), "dd MMM yyyy"));

                // Updated only when a header is added, which is enough because the entries in
                // between share this day.
                previousDate = Utils.getDateFromMilliSeconds(originalEntries.get(position).getRecordedDate(), "dd MMM yyyy");
                Log.v("LOG", "27Oct2015 Date " + "2 : " + previousDate +
                        " Date " + "" + "");

                Log.v("LOG", "27Oct2015 Added : " + "position " +
                        position + " , " + Utils.getDateFromMilliSeconds(dateHeader.getRecordedDate(), "dd MMM yyyy") +
                        " Date " + "" + "");

                // originalEntries keeps the original entries, so mNewList.size() -
                // originalEntries.size() is the number of headers already inserted. Adding it to
                // position gives the entry's current index. Example: dates A, A, B. The header
                // for A goes at 3-3+0 = 0, and the header for B goes at 4-3+2 = 3.
                mNewList.add(mNewList.size() - originalEntries.size() + position, dateHeader);


            }
        }

    }

    /**
     * Builds one series per position in the first record's fields array: series k collects the
     * field at index k from every record. maxReading is the largest numeric reading over all
     * series, and maxFiledCount is the largest number of numeric readings in one series. The date
     * range spans the recordedDate of every numeric reading. Only JSONException leads to the
     * default result below; other exceptions raised outside the per-record try reach the caller.
     */
    public GraphData parseGraphValus2(String response, Activity mActivity) {
        try {
            Log.v("LOG", "01Feb2015  parseGraphValus2");
            JSONArray graphDataArray = new JSONArray(response);
            ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new
                    ArrayList<>();

            // maxReading starts at -1, so if no numeric reading is larger, the result's max Y
            // value is -1.
            float maxReading = -1;
            int maxFiledCount = Integer.MIN_VALUE;

            /**
             * calculate minReadingDate and maxReadingDate
             */
            long minReadingDate = Long.MAX_VALUE;
            // If no numeric reading is found, both keep their starting values, so the minimum date
            // stays above the maximum.
            long maxReadingDate = Long.MIN_VALUE;

            GraphValueModel graphValueModel;
            StringBuilder strReading;
            Log.v("LOG", "01Apr2016 response " + response);

            Log.v("LOG", "01Apr2016 jsonArrayFieldsSize " + graphDataArray.getJSONObject(0).getJSONObject("data").getJSONArray("fields").length());

            // The series count comes from the first record only. If that record has no data or
            // fields, a JSONException is thrown and the default result is returned. If its fields
            // array is empty, the loop never runs and maxYCount stays Integer.MIN_VALUE.
            int jsonArrayFieldsSize = graphDataArray.getJSONObject(0).getJSONObject("data").getJSONArray("fields").length();

            for (int fieldsPosition = 0; fieldsPosition < jsonArrayFieldsSize; fieldsPosition++) {

                ArrayList<GraphValueModel> trackGraphValueModelArrayList = new ArrayList<>();

                strReading = new StringBuilder();
                int count = 0;

                for (int j = 0; j < graphDataArray.length(); j++) {
                    JSONObject graphObject = graphDataArray.getJSONObject(j);
                    // A failure in one record is logged and skips only that record for this
                    // series. Examples are a record with fewer fields than the first, where
                    // optJSONObject yields null, or a record without graphDateTime.
                    try {
                        if (Utils.checkHasOrNull(graphObject, "data") && graphObject.optJSONObject("data") instanceof JSONObject) {

                            JSONObject dataObject = graphObject.optJSONObject("data");
                            graphValueModel = new GraphValueModel();

                            if (Utils.checkHasOrNull(dataObject, "fields")) {

                                JSONObject fieldObject = dataObject.optJSONArray("fields").optJSONObject(fieldsPosition);

                                graphValueModel.setId(fieldObject.optString("id"));
                                // The label goes through Utils.getTracker with the activity,
                                // whereas parseGraphValus keeps the raw label.
                                graphValueModel.setReading(fieldObject.optString("value"))
                                        .setTrackerEntryNamel(Utils.getTracker(mActivity, fieldObject.optString("label").trim()))
                                        .setRecordedDate(graphObject.optLong("recordedDate"))
                                        .setRecordedTime(graphObject.optLong("recordedTime"))
                                        .setGraphDateTime(graphObject.getString("graphDateTime"));


                                // The model is added before its reading is checked, so "###" and
                                // non-numeric readings still appear in the series but are left out
                                // of maxReading, count and the date range.
                                trackGraphValueModelArrayList.add(graphValueModel);
                                // Adds a comma only after the log text already holds a non-blank
                                // reading.
                                strReading.append(strReading.toString().trim().isEmpty() ? "" : ", ")
                                        .append(graphValueModel.getReading().trim());

                                //calculate maxReading
                                if (!"###".equalsIgnoreCase(graphValueModel.getReading().trim())) {
                                    try {
                                        float reading = Float.parseFloat(graphValueModel.getReading());
                                        if (reading > maxReading) {
                                            maxReading = reading;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // continue skips count and the date range for a
                                        // non-numeric reading, although the model has already been
                                        // added.
                                        continue;
                                    }

                                    //calculate minReadingDate and maxReadingDate
                                    Long recordedDate = graphValueModel.getRecordedDate();
                                    // Example: readings 5, ###, 7 in one series give a count of 2,
                                    // and maxReading 7 unless another series goes higher.
                                    count++;
                                    if (minReadingDate > recordedDate) {
                                        minReadingDate = recordedDate;
                                    }

                                    if (maxReadingDate < recordedDate) {
                                        maxReadingDate = recordedDate;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.privonex.health.hppatient.managers.utils.Log.e(TAG, e.getMessage());

                    }
                }
                if (!trackGraphValueModelArrayList.isEmpty()) {
                    com.privonex.health.hppatient.managers.utils.Log.d("Main Parser", trackGraphValueModelArrayList.get(0).getTrackerEntryNamel() + " - " + strReading + " (" + count + ")");
                } else {
                    com.privonex.health.hppatient.managers.utils.Log.d("Main Parser", "Empty Field Entries");
                }

                // Empty series and series dropped below still take part here, so either can set
                // maxYCount.
                if (count > maxFiledCount) {
                    maxFiledCount = count;
                }

                // Each series is ordered by its graphDateTime strings before it is stored.
                Collections.sort(trackGraphValueModelArrayList, new SortGraphReadingValue());

                // An empty series has no field name, so it is left out of the graph.
                if (trackGraphValueModelArrayList.isEmpty()) {
                    continue;
                }
                String filedName = trackGraphValueModelArrayList.get(0).getTrackerEntryNamel();
                // A series whose first label equals the BASALLNSULIN string resource, ignoring
                // case, is left out of the graph. Its readings have already counted toward
                // maxReading, maxYCount and the date range.
                if (!filedName.equalsIgnoreCase(mActivity.getResources().getString(R.string.BASALLNSULIN))) {
                    graphValueModelsArray.add(trackGraphValueModelArrayList);
                }

            }

            Log.v("LOG", "01Feb2015 graphValueModelsArray size " +
                    graphValueModelsArray.size());
            // Logs 0 when every series was filtered out.
            Log.v("LOG", "01Feb2015 graphValueModelsArray 0 object size size " +
                    (graphValueModelsArray.isEmpty() ? 0 : graphValueModelsArray.get(0).size()));
            return new GraphData().setGraphValueModelsArray(graphValueModelsArray)
                    .setMaxReadingDate(maxReadingDate)
                    .setMinReadingDate(minReadingDate)
                    .setMaxYCount(maxFiledCount)
                    .setMaxYValue(maxReading);
        } catch (JSONException e) {
            // After this catch the method falls through to the default result: no series, both
            // dates set to the current time, and zero for the count and the max value.
            e.printStackTrace();
        }
        /**
         * if there is any exception occurrence in the response then return the default graph data
         */
        return new GraphData().setGraphValueModelsArray(new ArrayList<ArrayList<GraphValueModel>>())
                .setMaxReadingDate(System.currentTimeMillis()).setMinReadingDate(System.currentTimeMillis())
                .setMaxYCount(0).setMaxYValue(0.0F);
    }


    /**
     * Builds one series per record, holding all of that record's fields with their raw labels, and
     * skips records without a data object or fields. Returns null when a JSONException is thrown,
     * for example when the response is not a JSON array or a record lacks graphDateTime.
     */
    public ArrayList<ArrayList<GraphValueModel>> parseGraphValus(String response) {
        try {
            JSONArray graphDataArray = new JSONArray(response);
            ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new
                    ArrayList<>();

            GraphValueModel graphValueModel;

            for (int j = 0; j < graphDataArray.length(); j++) {
                JSONObject graphObject = graphDataArray.getJSONObject(j);
                if (Utils.checkHasOrNull(graphObject, "data") && graphObject.optJSONObject("data") instanceof JSONObject) {
                    JSONObject dataObject = graphObject.optJSONObject("data");
                    if (Utils.checkHasOrNull(dataObject, "fields")) {

                        JSONArray fieldsObjectsJsonArray = dataObject.getJSONArray("fields");

                        ArrayList<GraphValueModel> trackGraphValueModelArrayList = new ArrayList<>();
                        for (int fieldsPosition = 0; fieldsPosition < fieldsObjectsJsonArray.length(); fieldsPosition++) {

                            JSONObject fieldObject = fieldsObjectsJsonArray.getJSONObject(fieldsPosition);
                            graphValueModel = new GraphValueModel();

                            graphValueModel.setId(fieldObject.optString("id"));

                            graphValueModel.setReading(fieldObject.optString("value"))
                                    .setRecordedDate(graphObject.optLong("recordedDate"))
                                    .setRecordedTime(graphObject.optLong("recordedTime"))
                                    .setTrackerEntryNamel(fieldObject.optString("label"))
                                    .setGraphDateTime(graphObject.getString("graphDateTime"));


                            trackGraphValueModelArrayList.add(graphValueModel);

                        }
                        // Every model in a series shares its record's graphDateTime, so this
                        // stable sort leaves the field order unchanged.
                        Collections.sort(trackGraphValueModelArrayList, new SortGraphReadingValue());
                        graphValueModelsArray.add(trackGraphValueModelArrayList);
                    }

                }
            }
            Log.v("LOG", "graphValueModelsArray size " +
                    graphValueModelsArray.size());
            Log.v("LOG", "graphValueModelsArray 0 object size size " +
                    (graphValueModelsArray.isEmpty() ? 0 : graphValueModelsArray.get(0).size()));

            return graphValueModelsArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Orders graph values by graphDateTime using String.compareTo, which compares characters and
     * is case-sensitive.
     */
    public class SortGraphReadingValue implements Comparator<GraphValueModel> {
        @Override
        public int compare(GraphValueModel lhs, GraphValueModel rhs) {
            return lhs.getGraphDateTime().compareTo(rhs.getGraphDateTime());
        }
    }

    /*
    sorts the logs by recorded date in descending order
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {
        @Override
        public int compare(IndividualTrackerLogModel o1, IndividualTrackerLogModel o2) {
            // Swapping o2 and o1 gives the descending order. The comparison is by characters
            // ignoring case, which for digit strings of equal length matches numeric order.
            return o2.getRecordedDate().compareToIgnoreCase(o1.getRecordedDate());
        }
    }

}
