/*
 * Turns one tracker log entry from JSON into display fields on an IndividualTrackerLogModel, with
 * one static builder per kind of tracker. Most builders first pass the entry's "data" key through
 * a gate. They then read the "fields" array inside it, by position or by name, write formatted
 * strings into the data, dataTwo and later slots and into a unit, set a numeric view type and
 * return the same model. Units come from unitJson, keyed by a field label or tracker name and then
 * by code; when code is empty they come from the tracker definition in amUnit, and a unit stored
 * on a field can override both. When "data" is present but is not a JSON object, the builders that
 * handle that case switch to view type 2 with the raw text and the creator's name. The methods
 * share no state, and the caller picks the builder and supplies the model.
 */
package com.privonex.health.hppatient.modules.mytrackers.parser;

import android.app.Activity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static builders. Each one writes into the model its caller created and returns that
 * same instance, except the physical builder, which may return the instance TrackerUtils hands
 * back. None of them reads or keeps state between calls, so they can run in any order.
 */
public class LogListObjectCreater {

    private static final String TAG = "LogListObjectCreater";

    /**
     * Mood builder, setting view type 1. Every non-empty field value passes through
     * Utils.getTracker, and the results are joined with ":". The unit is recomputed inside the
     * loop for each field, so the unit left on the model is the one derived from the last field's
     * label.
     */
    public static IndividualTrackerLogModel getMoodObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        // Data that passes the Utils.checkHasOrNull gate but is not a JSON object makes
        // optJSONObject return null. The model then comes back untouched, because this builder,
        // unlike most below, has no branch for plain-text data.
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {
                individualTrackerLogModel.setViewType(1);
                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    String moodText = "";
                    // Example: values "a", "" and "b", translated by getTracker to A and B, build
                    // moodText "A:B:". The empty value is skipped, and the trailing colon is
                    // dropped after the loop to give "A:B". An empty array leaves data as "".
                    for (int k = 0; k < jsonArrayFields.length(); k++) {
                        jsonObjectData = jsonArrayFields.optJSONObject(k);
                        if (jsonObjectData.optString("value").length() > 0) {
                            moodText = moodText + Utils.getTracker(activity, jsonObjectData.optString("value")) + ":";
                        }

                        Log.v("LOG","22Feb2015 b JSON TYPE "+code);
                      Log.v("LOG","22Feb2015 b JSON LABEL "+jsonObjectData.optString("label").toLowerCase().replaceAll(" ","_"));
                       Log.v("LOG","22Feb2015 b JSON Object "+unitJson.toString());
                       Log.v("LOG","22Feb2015 b JSON Object selected"+unitJson.optJSONObject(jsonObjectData.optString("label")
                                .toLowerCase().replaceAll(" ","_")));

                        // A non-empty code selects the unit from unitJson. The field label is
                        // lower-cased and its spaces become underscores, so label "Mood Level"
                        // looks up key "mood_level", and code names the entry inside that object.
                        // With an empty code the unit comes instead from the first field of the
                        // tracker definition in amUnit under trackerName. Both lookups need their
                        // keys to exist, because each optJSONObject result is dereferenced
                        // directly.
                        if (code.length() > 0) {
                            individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(jsonObjectData.optString("label")
                                    .toLowerCase().replaceAll(" ","_")).optString(code)));
                        } else {
                            individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(objLogChild.optString("trackerName")).optJSONArray("fields")
                                    .optJSONObject(0).optString("unit")));
                        }
                    }
                    // Drop the trailing ":" separator, if any text was collected
                    individualTrackerLogModel.setData(moodText.isEmpty() ? "" : moodText.substring(0, moodText.length() - 1));

                }
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Blood sugar builder, setting view type 4. Fields are read by fixed position: field 1
     * supplies the main reading, label and unit, fields 0 and 4 a bracketed pair, fields 5 and 6
     * an optional units-taken line, and field 7 an insulin marker. Data that is not an object
     * falls back to the raw-text layout with view type 2.
     */
    public static IndividualTrackerLogModel getBloodSugerObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {
                individualTrackerLogModel.setViewType(4);
                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    // Field 1 is the reference for the unit label lookup below, so the array must
                    // hold at least two objects; an absent index makes optJSONObject return null.
                    jsonObjectData = jsonArrayFields.optJSONObject(1);
                    String unitText = "";
                    String unitset = "";
                    // The localized reading is tried first. If Utils.stringFromLocale throws, the
                    // raw value of field 1 is kept, so the reading still shows.
                    try {
                        unitText = Utils.stringFromLocale(activity, jsonArrayFields.optJSONObject(1).optString("value"));
                    } catch (Exception e) {
                        unitText = jsonArrayFields.optJSONObject(1).optString("value");
                    }
                    // Builds "[A/B]" from the translated values of fields 0 and 4. If either index
                    // is missing the chained call throws, the exception is printed and unitset
                    // stays "", so dataTwo is set to an empty string rather than to a partial
                    // pair.
                    try {
                        unitset = "["+ Utils.getTracker(activity,jsonArrayFields.optJSONObject(0).optString("value"))+"/"+Utils.getTracker(activity,jsonArrayFields.optJSONObject(4).optString("value")) + "]";
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    individualTrackerLogModel.setDataTwo(unitset);

                    Log.v("LOG","04Jan2017 type " + code);
                    Log.v("LOG","04Jan2017 unitJson " + unitJson);
                    Log.v("LOG","04Jan2017 jsonObjectData.optString(\"label\").toLowerCase().replaceAll(\" \", \"_\") " + jsonObjectData.optString("label").toLowerCase().replaceAll(" ", "_"));
                    if (code.length() > 0) {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(jsonObjectData.optString("label")
                                .toLowerCase().replaceAll(" ","_")).optString(code)));
                    } else {
                        individualTrackerLogModel.setDataUnit( Utils.getTracker(activity, amUnit.optJSONObject(objLogChild.optString("trackerName")).optJSONArray("fields")
                                .optJSONObject(0).optString("unit")));
                    }

                    // A non-blank unit on field 1 itself wins over both lookups above. It is
                    // stored as it is, without going through Utils.getTracker.
                    if (!jsonArrayFields.optJSONObject(1).optString("unit").trim().isEmpty()) {
                        individualTrackerLogModel.setDataUnit(jsonArrayFields.optJSONObject(1).optString("unit"));
                    }

                    // length > 6 guarantees that indices 5 and 6 exist. The line is built only if
                    // field 5 has a value, giving for example " <units label> 4 <taken label>
                    // <field 6 value>", with both labels from string resources and field 5 passed
                    // through stringFromLocale.
                    if (jsonArrayFields.length() > 6) {
                        if (0 != jsonArrayFields.optJSONObject(5).optString("value").length()) {
                            individualTrackerLogModel.setDataThree(" " + activity.getResources().getString(R.string.add_tracker_units) + " " + Utils.stringFromLocale(activity, jsonArrayFields.optJSONObject(5).optString("value")) +" " + activity.getResources().getString(R.string.unitattaken)+" "+jsonArrayFields.optJSONObject(6).optString("value"));
                        }
                    }
                    // Field 7 only marks that an insulin entry exists: dataFour receives the fixed
                    // word "insulin", not the field's value.
                    if (jsonArrayFields.length() > 7) {
                        if (0 != jsonArrayFields.optJSONObject(7).optString("value").length()) {
                            individualTrackerLogModel.setDataFour("insulin");
                        }
                    }
                    // When field 1 gave no reading, a field 7 labelled "Basal Insulin" (compared
                    // case-insensitively) supplies the displayed value instead. Any other label
                    // leaves data as "".
                    if (0 == unitText.length() && jsonArrayFields.length() > 7) {
                        if(jsonArrayFields.optJSONObject(7).optString("label").equalsIgnoreCase("Basal Insulin"))
                            unitText = Utils.stringFromLocale(activity, jsonArrayFields.optJSONObject(7).optString("value"));
                    }
                    individualTrackerLogModel.setData(unitText);
                }

            } else {
                // Branch for "data" that is not a JSON object, such as a plain note string. The
                // raw text becomes data, the creator's "name" becomes the creator name, and view
                // type 2 is set. Most of the builders below repeat this same branch.
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Sleep builder, setting view type 6. Fields 0/1 and 2/3 hold the start and end date and time,
     * and field 4 holds the kind of sleep. Data becomes the duration followed by the hours label,
     * and the unit becomes "<of> <kind> <sleep>" built from string resources.
     */
    public static IndividualTrackerLogModel getSleepObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        JSONObject jsonObjectData;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(6);


                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");

                    // Field 0's label drives the unitJson lookup here. That lookup must still
                    // succeed even though a successful duration parse replaces its result further
                    // down.
                    jsonObjectData = jsonArrayFields.optJSONObject(0);
                    if (code.length() > 0) {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(jsonObjectData.optString("label")
                                .toLowerCase().replaceAll(" ","_")).optString(code)));
                    } else {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(objLogChild.optString("trackerName")).optJSONArray("fields")
                                .optJSONObject(0).optString("unit")));
                    }
                    String sleepEndTime = "";
                    // Date and time are joined with one space so the text matches the pattern
                    // "dd-MM-yyyy HH:mm" used for parsing below.
                    String sleepStartTime = jsonArrayFields.optJSONObject(0).optString("value") + " " +
                            jsonArrayFields.optJSONObject(1).optString("value");
                    sleepEndTime = jsonArrayFields.optJSONObject(2).optString("value") + " " +
                            jsonArrayFields.optJSONObject(3).optString("value");
                    String typeSleep = jsonArrayFields.optJSONObject(4).optString("value");
                    try {
                        // Utils.getMiliSecondsFromGivenDateString returns a string, which
                        // Long.parseLong converts. A failure at any step lands in the empty catch,
                        // leaving data unset and the unit as chosen by the lookup above.
                        long sleepStartTimeMiliSeconds = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(sleepStartTime, "dd-MM-yyyy HH:mm"));
                        long sleepEndTimeMiliSeconds = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(sleepEndTime, "dd-MM-yyyy HH:mm"));

                        // Example: a start of 22:30 and an end of 06:00 on the next day differ by
                        // 27,000,000 ms (7.5 hours), which Utils.getTimeFromMili turns into the
                        // hour text. An end before the start gives a negative difference, which is
                        // passed on unchanged.
                        long totalDiffSeleep = sleepEndTimeMiliSeconds - sleepStartTimeMiliSeconds;
                        String sleepHour = Utils.getTimeFromMili(totalDiffSeleep);
                        individualTrackerLogModel.setData(sleepHour + " " + activity.getResources().getString(R.string.hours));
                        individualTrackerLogModel.setDataUnit(activity.getResources().getString(R.string.of) + " " + Utils.getTracker(activity, typeSleep) + " " + activity.getResources().getString(R.string.sleep));


                    } catch (Exception ex) {

                    }
                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Thyroid builder, setting view type 9. Fields 0 to 7 map in order onto data through
     * dataEight, and the whole fields array is kept as JSON text in dataNine. trackerName is read
     * before the branch because both the unit fallback and the per-field unit lookups use it.
     */
    public static IndividualTrackerLogModel getThyroidObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");


            String trackerName = objLogChild.optString("trackerName");


            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(9);


                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    jsonObjectData = jsonArrayFields.optJSONObject(0);
                    if (code.length() > 0) {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(jsonObjectData.optString("label")
                                .toLowerCase().replaceAll(" ","_")).optString(code)));
                    } else {

                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(trackerName).optJSONArray("fields")
                                .optJSONObject(0).optString("unit")));
                    }
                    // Storing the array's JSON text keeps every field's name, label and value on
                    // the model in unformatted form, alongside the formatted slots.
                    individualTrackerLogModel.setDataNine(objDataLogChild.optJSONArray("fields").toString());
                    // Each slot holds "value unit", with the unit from
                    // Utils.getItemForTrackerWithName(trackerName, index, "unit") at the same
                    // index. For example, value "2.5" at index 0 with unit U gives "2.5 U". A
                    // blank value gives "" and skips the lookup. All eight indices are read, so
                    // the array needs at least eight objects.
                    individualTrackerLogModel.setData(jsonArrayFields.optJSONObject(0).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(0).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 0, "unit") : "");
                    individualTrackerLogModel.setDataTwo(jsonArrayFields.optJSONObject(1).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(1).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 1, "unit") : "");
                    individualTrackerLogModel.setDataThree(jsonArrayFields.optJSONObject(2).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(2).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 2, "unit") : "");
                    individualTrackerLogModel.setDataFour(jsonArrayFields.optJSONObject(3).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(3).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 3, "unit") : "");
                    individualTrackerLogModel.setDataFive(jsonArrayFields.optJSONObject(4).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(4).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 4, "unit") : "");
                    individualTrackerLogModel.setDataSix(jsonArrayFields.optJSONObject(5).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(5).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 5, "unit") : "");
                    individualTrackerLogModel.setDataSeven(jsonArrayFields.optJSONObject(6).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(6).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 6, "unit") : "");
                    individualTrackerLogModel.setDataEight(jsonArrayFields.optJSONObject(7).optString("value").trim().length() != 0 ? jsonArrayFields.optJSONObject(7).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 7, "unit") : "");
                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Cholesterol builder, setting view type 8. Up to five fields become data through dataFive,
     * each written as its value followed by one unit shared by all of them. The raw array also
     * goes to dataNine.
     */
    public static IndividualTrackerLogModel getCholesterolObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(8);


                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    jsonObjectData = jsonArrayFields.optJSONObject(0);
                    individualTrackerLogModel.setDataNine(objDataLogChild.optJSONArray("fields").toString());
                    // This amUnit unit is overwritten a few lines below. The chained lookup still
                    // runs, though, so amUnit must hold the tracker with a fields array.
                    individualTrackerLogModel.setDataUnit(amUnit.
                                    optJSONObject(objLogChild.
                                            optString("trackerName")).
                                    optJSONArray("fields").
                                    optJSONObject(0).
                                    optString("unit"));
                    String unit;
                    // Unit choice: code "1" (compared case-insensitively) gives "mg/dl", and any
                    // other code, including "", gives "mmol/L". A non-blank unit on field 0
                    // overrides both and applies to every slot.
                    if (code.equalsIgnoreCase("1")) {
                        unit = "mg/dl";
                    } else {
                        unit = "mmol/L";
                    }
                    if (!jsonArrayFields.optJSONObject(0).optString("unit").trim().isEmpty()) {
                        unit = jsonArrayFields.optJSONObject(0).optString("unit");
                    }

                    individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unit));
                    // Value and unit are joined with no space, so "190" and "mg/dl" give
                    // "190mg/dl". The length checks give "" for slots beyond the array, and a
                    // blank value also gives "". The slots carry the raw unit, while dataUnit
                    // holds its getTracker form.
                    individualTrackerLogModel.setData(jsonArrayFields.length() >= 1 ? jsonArrayFields.optJSONObject(0).optString("value").trim().isEmpty() ? "" : jsonArrayFields.optJSONObject(0).optString("value") + unit : "");
                    individualTrackerLogModel.setDataTwo(jsonArrayFields.length() >= 2 ? jsonArrayFields.optJSONObject(1).optString("value").trim().isEmpty() ? ""
                            : jsonArrayFields.optJSONObject(1).optString("value") + unit : "");
                    individualTrackerLogModel.setDataThree(jsonArrayFields.length() >= 3 ? jsonArrayFields.optJSONObject(2).optString("value").trim().isEmpty() ? ""
                            : jsonArrayFields.optJSONObject(2).optString("value") + unit : "");
                    individualTrackerLogModel.setDataFour(jsonArrayFields.length() >= 4 ? jsonArrayFields.optJSONObject(3).optString("value").trim().isEmpty() ? ""
                            : jsonArrayFields.optJSONObject(3).optString("value") + unit : "");
                    individualTrackerLogModel.setDataFive(jsonArrayFields.length() >= 5 ? jsonArrayFields.optJSONObject(4).optString("value").trim().isEmpty() ? ""
                            : jsonArrayFields.optJSONObject(4).optString("value") + unit : "");
                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Creatinine builder, setting view type 7. Four fields map onto data through dataFour, each
     * with a fixed unit written here rather than looked up, and the raw array goes to dataNine.
     */
    public static IndividualTrackerLogModel getCreatinineObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(7);


                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    jsonObjectData = jsonArrayFields.optJSONObject(0);
                    individualTrackerLogModel.setDataNine(objDataLogChild.optJSONArray("fields").toString());
                    if (code.length() > 0) {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(jsonObjectData.optString("label")
                                .toLowerCase().replaceAll(" ","_")).optString(code)));
                    } else {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(objLogChild.optString("trackerName")).optJSONArray("fields")
                                .optJSONObject(0).optString("unit")));
                    }
                    // Values are trimmed before the unit is appended, so " 1.2 " becomes "1.2
                    // mg/dL". Field 1 gets "mL/min/1.73m" plus the superscript-two character,
                    // giving "mL/min/1.73m²". Blank values give "". All four indices are read.
                    individualTrackerLogModel.setData(jsonArrayFields.optJSONObject(0).optString("value").trim().isEmpty() ? "" : jsonArrayFields.optJSONObject(0).optString("value").trim() + " mg/dL");
                    individualTrackerLogModel.setDataTwo(jsonArrayFields.optJSONObject(1).optString("value").trim().isEmpty() ? "" : jsonArrayFields.optJSONObject(1).optString("value").trim() + " mL/min/1.73m"+'\u00b2');
                    individualTrackerLogModel.setDataThree(jsonArrayFields.optJSONObject(2).optString("value").trim().isEmpty() ? "" : jsonArrayFields.optJSONObject(2).optString("value").trim() + " g/24h");
                    individualTrackerLogModel.setDataFour(jsonArrayFields.optJSONObject(3).optString("value").trim().isEmpty() ? "" : jsonArrayFields.optJSONObject(3).optString("value").trim() + " mL/min");
                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Pain builder, setting view type 10. Five fields are copied as raw values without
     * translation, and only field 1 gets a suffix: the minutes label from string resources.
     */
    public static IndividualTrackerLogModel getPainObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(10);


                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");

                    jsonObjectData = jsonArrayFields.optJSONObject(0);
                    if (code.length() > 0) {
                        System.out.println("PAIN 1 " );
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.
                                optJSONObject(jsonObjectData.optString("label").toLowerCase()
                                        .replaceAll(" ","_")).optString(code)));

                    } else {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.
                                optJSONObject(objLogChild.optString("trackerName")).
                                optJSONArray("fields").optJSONObject(0).optString("unit")));
                    }
                    // Mind the slot order: fields 3 and 4 go to dataThree and dataFour, while
                    // field 2 goes to dataFive, so reordering these calls changes which value each
                    // slot shows. Indices 0 to 4 must all exist.
                    individualTrackerLogModel.setData(jsonArrayFields.optJSONObject(0).optString("value"));
                    individualTrackerLogModel.setDataTwo(jsonArrayFields.optJSONObject(1).optString("value") + " " + activity.getResources().getString(R.string.min));
                    individualTrackerLogModel.setDataThree(jsonArrayFields.optJSONObject(3).optString("value"));
                    individualTrackerLogModel.setDataFour(jsonArrayFields.optJSONObject(4).optString("value"));
                    individualTrackerLogModel.setDataFive(jsonArrayFields.optJSONObject(2).optString("value"));
                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Pulse builder, setting view type 5. The last parameter is named type but plays the role code
     * plays elsewhere, choosing between unitJson and amUnit for the unit. The layout then depends
     * on the array length: exactly two fields, or otherwise a three-line form built from fields 2
     * to 4.
     */
    public static IndividualTrackerLogModel getPulseObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String type) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(5);


                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");

                    jsonObjectData = jsonArrayFields.optJSONObject(0);

                    if (type.length() > 0) {
                        System.out.println("PULSE");
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(jsonObjectData.optString("label").toLowerCase()
                                .replaceAll(" ","_")).optString(type)));
                    } else {
                        System.out.println("PULSE 0");
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(objLogChild.optString("trackerName")).optJSONArray("fields")
                                .optJSONObject(0).optString("unit")));

                    }

                    // Two-field case: data becomes field 0's value plus the translated unit, for
                    // example "72 U". The unit slot is then replaced by field 1's translated
                    // value, which passes through Utils.getTracker twice.
                    if (jsonArrayFields.length() == 2) {


                        String unit = Utils.getTracker(activity, individualTrackerLogModel.getDataUnit());
                        String dataUnit = jsonArrayFields.optJSONObject(0).optString("value") + " " + unit;
                        String secondValue = Utils.getTracker(activity, jsonArrayFields.optJSONObject(1).optString("value"));
                        individualTrackerLogModel.setData(dataUnit);
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, secondValue));
                        System.out.println("PULSE 1" + dataUnit + "  11 " + secondValue);

                    } else {
                        // Any other length: data holds three lines of "name value unit\n" from
                        // fields 2, 3 and 4, so name N, value 120 and unit U give "N 120 U\n". If
                        // an index is missing, the exception is printed and data stays "". The
                        // unit slot is then cleared, because each line already carries the unit,
                        // and the log's recordedTime is copied onto the model.
                        String data = "";
                        System.out.println("PULSE 2");
                        try {
                            data = jsonArrayFields.optJSONObject(2).optString("name") + " " + jsonArrayFields.optJSONObject(2).optString("value") + " " + Utils.getTracker(activity, individualTrackerLogModel.getDataUnit()) + "\n" +
                                    jsonArrayFields.optJSONObject(3).optString("name") + " " + jsonArrayFields.optJSONObject(3).optString("value") + " " + Utils.getTracker(activity, individualTrackerLogModel.getDataUnit()) + "\n" +
                                    jsonArrayFields.optJSONObject(4).optString("name") + " " + jsonArrayFields.optJSONObject(4).optString("value") + " " + Utils.getTracker(activity, individualTrackerLogModel.getDataUnit()) + "\n";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        individualTrackerLogModel.setData(data);
                        individualTrackerLogModel.setDataUnit("");
                        individualTrackerLogModel.setRecordedTime(objLogChild.optString("recordedTime"));

                    }
                }
            } else {
                System.out.println("PULSE ");
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Urine glucose or ketone builder, setting view type 16. It reads a radio choice and an
     * optional text value from fields whose names TrackerUtils gives for the tracker's trackable
     * id. It then checks the tracker definition in amUnit to see whether the chosen option shows
     * that text as a secondary value.
     */
    public static  IndividualTrackerLogModel getUrineGlucoseOrKetoneObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(16);


                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    String trackerName = objLogChild.optString("trackerName");
                    // Here the unitJson key is built from the tracker name rather than from a
                    // field label, with spaces turned into underscores. The amUnit fallback and
                    // the per-log override below both use field index 1.
                    if (code.length() > 0) {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(trackerName.toLowerCase()
                                .replaceAll(" ","_")).optString(code)));
                    } else {

                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(trackerName).optJSONArray("fields")
                                .optJSONObject(1).optString("unit")));
                    }

                    if (!jsonArrayFields.optJSONObject(1).optString("unit").trim().isEmpty()) {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, jsonArrayFields.optJSONObject(1).optString("unit")));
                    }

                    String trackableId = TrackerUtils.getTrackableIdFromName(trackerName);

                    String radioFieldName = TrackerUtils.getFieldForRadioButton(trackableId);
                    String textFieldName = TrackerUtils.getFieldForTextField(trackableId);

                    String value = "";
                    String radioChooseValue = "";
                    String optionalText = "";
                    // Scans every field, skipping null entries through the null checks. If several
                    // fields share the radio name or the text name, the last one wins.
                    for (int i = 0; i < jsonArrayFields.length() ; i ++ ) {
                        jsonObjectData = jsonArrayFields.optJSONObject(i);
                        if (jsonObjectData != null && radioFieldName.equalsIgnoreCase(jsonObjectData.optString("name"))) {
                            radioChooseValue = Utils.getTracker(activity, jsonObjectData.optString("value").trim());
                        } else if (jsonObjectData != null && textFieldName.equalsIgnoreCase(jsonObjectData.optString("name"))) {
                            optionalText = Utils.getTracker(activity, jsonObjectData.optString("value").trim());
                        }
                    }

                    // The tracker definition is looked up by name once more. amUnit must hold
                    // trackerName, or this call throws before the null check on the fields array
                    // is reached.
                    JSONArray jsonArrayTracker = amUnit.optJSONObject(trackerName).optJSONArray("fields");

                    JSONObject jsonObjectOption = null;
                    if (jsonArrayTracker != null) {

                        for (int i = 0; i < jsonArrayTracker.length(); i++) {

                            // Only definition fields of type "radio" are searched, matching the
                            // chosen value case-insensitively against each option's translated
                            // value. break leaves only the options loop, so a later radio field
                            // with a matching option replaces the match. Each radio field must
                            // carry an "options" array.
                            if ("radio".equalsIgnoreCase(jsonArrayTracker.optJSONObject(i).optString("type"))) {
                                JSONArray jsonArrayOption = jsonArrayTracker.optJSONObject(i).optJSONArray("options");
                                for (int k = 0; k < jsonArrayOption.length(); k++) {
                                    if (radioChooseValue.equalsIgnoreCase(Utils.getTracker(activity, jsonArrayOption.
                                            optJSONObject(k).optString("value")))) {
                                        jsonObjectOption =jsonArrayOption.
                                                optJSONObject(k);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Secondary text is appended only when the matched option has showSecondary
                    // set to true and the text is non-blank. Radio R, text T and unit U then give
                    // "R - T U", with T passed through stringFromLocale; otherwise data is just R.
                    // dataTwo and dataThree keep the choice and the text separately.
                    value = radioChooseValue  + ((jsonObjectOption != null && jsonObjectOption.optBoolean("showSecondary") && optionalText != null && !optionalText.trim().isEmpty()) ? " - "+Utils.stringFromLocale(activity, optionalText.trim())+ " "+ individualTrackerLogModel.getDataUnit() :  "");
                    individualTrackerLogModel.setData(Utils.getTracker(activity,value));
                    individualTrackerLogModel.setDataTwo(Utils.getTracker(activity,radioChooseValue));
                    individualTrackerLogModel.setDataThree(Utils.stringFromLocale(activity,optionalText));
                    System.out.println(value+"28062019");
                    System.out.println(radioChooseValue+"28062019");
                    System.out.println(optionalText+"28062019");

                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }

    /**
     * Urine output or thirst builder, setting view type 19. It uses the same radio-and-text field
     * scan as the urine glucose builder but skips the option lookup, so the text value with its
     * unit becomes the displayed data.
     */
    public static IndividualTrackerLogModel getUrineOutputOrThirstObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(19);


                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    String trackerName = objLogChild.optString("trackerName");
                    if (code.length() > 0) {
                        // Unlike the urine glucose builder, spaces in the tracker name are removed
                        // rather than replaced, so "Urine Output" looks up key "urineoutput".
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.optJSONObject(trackerName.toLowerCase()
                                .replaceAll(" ","")).optString(code)));
                    } else {

                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(trackerName).optJSONArray("fields")
                                .optJSONObject(1).optString("unit")));
                    }

                    String trackableId = TrackerUtils.getTrackableIdFromName(trackerName);

                    String value = "";
                    String radioChooseValue = "";
                    for (int i = 0; i < jsonArrayFields.length() ; i ++ ) {
                        jsonObjectData = jsonArrayFields.optJSONObject(i);
                        // The field names depend only on trackableId, so every pass yields the
                        // same pair, and the last matching field wins.
                        String radioFieldName = TrackerUtils.getFieldForRadioButton(trackableId);
                        String textFieldName = TrackerUtils.getFieldForTextField(trackableId);
                        if (jsonObjectData != null && radioFieldName.equalsIgnoreCase(jsonObjectData.optString("name"))) {
                            radioChooseValue = Utils.getTracker(activity, jsonObjectData.optString("value").trim());
                        } else if (jsonObjectData != null && textFieldName.equalsIgnoreCase(jsonObjectData.optString("name"))) {
                            value = Utils.getTracker(activity, jsonObjectData.optString("value").trim());
                        }
                    }

                    // A non-blank value V with unit U gives "V U", and a blank one gives "".
                    // dataThree keeps V without the unit.
                    individualTrackerLogModel.setData(Utils.getTracker(activity,value.trim().isEmpty() ? "" : (value + " " + individualTrackerLogModel.getDataUnit())));
                    individualTrackerLogModel.setDataTwo(Utils.getTracker(activity,radioChooseValue));
                    individualTrackerLogModel.setDataThree(Utils.getTracker(activity,value));

                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }



    /**
     * Physical tracker builder. It takes no Activity and formats nothing itself. It sets the view
     * type and hands the data object, together with the tracker's definition from allTrackerList,
     * to TrackerUtils.getPhysicalTrackerObject.
     */
    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild,
                                                                     JSONObject unitJson, JSONObject allTrackerList, String code) {

        String trackerName = objLogChild.optString("trackerName");
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            JSONObject objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                // Trackable id "56" gets view type 19, the same type the urine output builder
                // uses; every other physical tracker gets 17.
                individualTrackerLogModel.setViewType("56".equalsIgnoreCase(TrackerUtils.getTrackableIdFromName(trackerName)) ? 19 : 17);

                JSONObject jsonObjectTrackerWithName = allTrackerList.optJSONObject(trackerName);
                // If allTrackerList has no entry for the name, the model keeps only its view type.
                // Otherwise the model returned by TrackerUtils replaces the local reference and is
                // what this method returns.
                if (jsonObjectTrackerWithName != null) {
                    individualTrackerLogModel = TrackerUtils.getPhysicalTrackerObject(individualTrackerLogModel, objDataLogChild, jsonObjectTrackerWithName);
                }

            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }


    /**
     * ECG builder. It sets view type 18 before any check, so the model carries that type even when
     * the log has neither attachments nor data. Attachments become Attachments models, and an
     * optional note from the data object becomes the doctor's comment.
     */
    public static IndividualTrackerLogModel getEcgTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild) {

        individualTrackerLogModel.setViewType(18);

        if (Utils.checkHasOrNull(objLogChild, "attachments")) {
            JSONArray jsonArrayAttachments = objLogChild.optJSONArray("attachments");
            ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
            // A null or empty array still leads to an empty list being set, so the model's
            // attachment list is replaced rather than left as it was.
            if (jsonArrayAttachments != null && jsonArrayAttachments.length() > 0) {
                for (int i = 0; i < jsonArrayAttachments.length(); i++) {
                    JSONObject jsonChild = jsonArrayAttachments.optJSONObject(i);
                    Attachments model = new Attachments();
                    model.setId(jsonChild.optString("id"));
                    model.setTitle(jsonChild.optString("title"));

                    // data is set inside the loop, so after several attachments it holds the last
                    // attachment's title. The URL is read from the "link" key.
                    individualTrackerLogModel.setData(model.getTitle());
                    model.setUrl(jsonChild.optString("link"));
                    attachmentsArrayList.add(model);
                }
            }
            individualTrackerLogModel.setAttachments(attachmentsArrayList);
        }

        // The note is read only when "data" is a JSON object; a plain-string data value is ignored
        // here.
        if (objLogChild.optJSONObject("data") != null) {
            individualTrackerLogModel.setDataNoteCommentFromDr(objLogChild.optJSONObject("data").optString("note"));
        }


        return individualTrackerLogModel;
    }


    /**
     * Exercise builder, setting view type 1, the same type as mood. Field 2's value with the
     * looked-up unit becomes data, and field 3's translated value then takes over the unit slot.
     */
    public static IndividualTrackerLogModel getExerciseObject(Activity activity, IndividualTrackerLogModel individualTrackerLogModel, JSONObject objLogChild, JSONObject unitJson, JSONObject amUnit, String code) {
        JSONObject objDataLogChild;
        if (Utils.checkHasOrNull(objLogChild, "data")) {
            objDataLogChild = objLogChild.optJSONObject("data");
            if (objDataLogChild != null) {

                individualTrackerLogModel.setViewType(1);

                JSONObject jsonObjectData;
                if (Utils.checkHasOrNull(objDataLogChild, "fields")) {
                    JSONArray jsonArrayFields = objDataLogChild.optJSONArray("fields");
                    jsonObjectData = jsonArrayFields.optJSONObject(0);
                    if (code.length() > 0) {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, unitJson.
                                optJSONObject(jsonObjectData.optString("label").
                                        toLowerCase().replaceAll(" ","_")).optString(code)));
                    } else {
                        individualTrackerLogModel.setDataUnit(Utils.getTracker(activity, amUnit.optJSONObject(objLogChild.optString("trackerName")).optJSONArray("fields")
                                .optJSONObject(0).optString("unit")));
                    }
                    // The unit is read here, before it is overwritten a few lines below, so value
                    // 30 with unit U gives data "30 U". Fields 2 and 3 must exist.
                    String data = jsonArrayFields.optJSONObject(2).optString("value") +
                            " " + individualTrackerLogModel.getDataUnit();

                    String value = jsonArrayFields.optJSONObject(3).optString("value");
                    value = Utils.getTracker(activity, value);
                    individualTrackerLogModel.setData(data);
                    individualTrackerLogModel.setDataUnit(value);


                }
            } else {
                if (Utils.checkHasOrNull(objLogChild, "data")) {
                    individualTrackerLogModel.setData(objLogChild.optString("data"));
                }
                if (Utils.checkHasOrNull(objLogChild, "creator")) {

                    JSONObject objPractitionerChild = objLogChild.optJSONObject("creator");

                    if (Utils.checkHasOrNull(objPractitionerChild, "name")) {

                        individualTrackerLogModel.setCreatorName(objPractitionerChild.optString("name"));
                    }

                }
                individualTrackerLogModel.setViewType(2);
            }
        }

        return individualTrackerLogModel;
    }
}
