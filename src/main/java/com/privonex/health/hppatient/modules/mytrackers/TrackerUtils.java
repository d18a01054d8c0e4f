/*
 * Maps tracker ids to display names, input field names, units, chart kinds, icons and seek-bar
 * gradients; turns stored entry JSON into row text and list-row models; and queues blood pressure
 * and blood sugar readings for a later bulk upload. Most lookups key on the numeric trackableId
 * string, while getTrackableModel first turns that id into a display name because the template map
 * it reads is looked up by name. Shared static state is the lazily loaded template map, the helper
 * instance and the listener for the running sync. The offline queue is a JSON array string kept in
 * AppPreference: cacheRequestPayload appends to it, and sendData removes the entries counted
 * before the upload only after the server replies with a true status.
 */
package com.privonex.health.hppatient.modules.mytrackers;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.collection.ArrayMap;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodPressureModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodSugarModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.OfflineTrackerDataModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableModel;
import com.privonex.health.hppatient.modules.settings.models.UserUnitSettingsModel;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the fields below act as process-wide state shared by all callers.
 */
public class TrackerUtils implements TrackerConstants {

    /**
     * Graph kinds returned by getGraphTypeForTracker; LINE_CHART_TRACKER is also its fallback for
     * a blank or unlisted id.
     */
    public static final int ATTACHMENT_ONLY_TRACKER = 1;
    public static final int LINE_CHART_TRACKER = 4;
    public static final int PIE_CHART_TRACKER = 3;
    public static final int TEXT_ONLY_TRACKER = 2;
    private static final String TAG = "TrackerUtils";
    /**
     * Cache of the tracker template parsed from preferences, filled on the first
     * getTrackerTemplate call and keyed by tracker display name, not by numeric id. Nothing in
     * this class resets it once it is non-null, so a template saved to preferences later is not
     * read again here.
     */
    public static Map<String, TrackableModel> trackers = null;
    /**
     * Receives the outcome of the upload started by sendData. addCachedDataToTheServer sets it,
     * and the latest caller replaces any earlier listener, so it must be set before a response can
     * arrive.
     */
    public static OfflineDataSyncListener offlineDataSyncListener;
    /**
     * Created on the first getTrackerHelper call and reused afterwards.
     */
    private static TrackerHelper trackerHelper;

    /**
     * Turns a stored entry field into its display label by finding the template field with the
     * same name. Example: entry {name "scaleValue", value "3"} against a template field
     * "scaleValue" with options [{value "3", label "Moderate"}] returns "Moderate". Returns "" for
     * a null or empty template, a null entry, a blank entry name, or no match.
     */
    private static String getLabelFromFieldsWithNameOfValue(JSONArray templateListing, JSONObject value) {
        if (templateListing == null || templateListing.length() == 0 || value == null || value.optString("name").trim().isEmpty()) {
            return "";
        }
        String mainName = value.optString("name");
        String mainValue = value.optString("value");
        for (int i = 0; i < templateListing.length(); i++) {
            JSONObject templateField = templateListing.optJSONObject(i);
            // Both the field name and, below, the option value are compared case-insensitively. A
            // matched field whose options hold no matching value does not end the search, so a
            // later template field with the same name can still supply the label.
            if (templateField != null && templateField.optString("name").equalsIgnoreCase(mainName)) {
                // A field with no options is a free value: its own label is returned, or the raw
                // entry value when that label is blank.
                if (templateField.optJSONArray("options") == null || templateField.optJSONArray("options").length() == 0) {
                    String label = templateField.optString("label").trim();
                    return label.isEmpty() ? mainValue : label;
                }
                JSONArray options = templateField.optJSONArray("options");
                for (int k = 0; k < options.length(); k++) {
                    JSONObject option = options.optJSONObject(k);
                    if (option != null && option.optString("value").equalsIgnoreCase(mainValue)) {
                        return option.optString("label").trim();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Fills a row model for a tracker that records a radio choice and a seek-bar level together;
     * the two entry field names come from getFieldForRadioButton and getFieldForSeekBar for this
     * id. The template object supplies the labels through its "fields" array.
     */
    private static IndividualTrackerLogModel getTrackerObjectForRadioButtonAndSeekBar(String trackableId, IndividualTrackerLogModel objectTracker, JSONObject value, JSONObject templateListingTrackerObject) {
        if (value == null || value == null || value.optJSONArray("fields") == null || value.optJSONArray("fields").length() == 0) {
            return objectTracker;
        }
        String radioButton = getFieldForRadioButton(trackableId);
        String seekBar = getFieldForSeekBar(trackableId);
        JSONObject seekBarObject = null;
        JSONObject radioButtonObject = null;
        // for getting seek bar and radio button
        for (int i = 0; i < value.optJSONArray("fields").length(); i++) {
            // If a name occurs more than once in the entry, the later field wins because each
            // match overwrites the one found before.
            JSONObject entryField = value.optJSONArray("fields").optJSONObject(i);
            if (seekBar.equalsIgnoreCase(entryField.optString("name"))) {
                seekBarObject = entryField;
            } else if (radioButton.equalsIgnoreCase(entryField.optString("name"))) {
                radioButtonObject = entryField;
            }
        }

        // Both parts are required; with either missing the model comes back unchanged, so the
        // caller still gets the object it passed in.
        if (seekBarObject == null || radioButtonObject == null) {
            return objectTracker;
        }

        // for getting labels
        String label = getLabelFromFieldsWithNameOfValue(templateListingTrackerObject.optJSONArray("fields"), seekBarObject);

        // Slot layout shared with the single-control variants: data and dataFour carry the
        // seek-bar label, dataTwo the raw radio value and dataThree the raw seek-bar value.
        objectTracker.setData(label);
        objectTracker.setDataTwo(radioButtonObject.optString("value"));
        objectTracker.setDataThree(seekBarObject.optString("value"));
        objectTracker.setDataFour(label);
        return objectTracker;

    }

    /**
     * Same flow as the combined variant but for trackers that only have a seek bar; the level is
     * read from the field named by getFieldForSeekBar, e.g. "scaleValue" for most ids and
     * "glycemiaepisode" for "71".
     */
    private static IndividualTrackerLogModel getTrackerObjectForSingleSeekBar(String trackableId, IndividualTrackerLogModel objectTracker, JSONObject value, JSONObject templateListingTrackerObject) {
        if (value == null || value.optJSONArray("fields") == null || value.optJSONArray("fields").length() == 0) {
            return objectTracker;
        }
        String seekBar = getFieldForSeekBar(trackableId);
        JSONObject seekBarObject = null;
        // for getting seek bar
        for (int i = 0; i < value.optJSONArray("fields").length(); i++) {
            JSONObject entryField = value.optJSONArray("fields").optJSONObject(i);
            if (seekBar.equalsIgnoreCase(entryField.optString("name"))) {
                seekBarObject = entryField;
            }
        }

        if (seekBarObject == null) {
            return objectTracker;
        }

        // for getting labels
        String label = getLabelFromFieldsWithNameOfValue(templateListingTrackerObject.optJSONArray("fields"), seekBarObject);

        objectTracker.setData(label);
        // No radio control exists for these trackers, so dataTwo is cleared rather than left
        // holding an older value.
        objectTracker.setDataTwo("");
        objectTracker.setDataThree(seekBarObject.optString("value"));
        objectTracker.setDataFour(label);
        return objectTracker;

    }

    /**
     * Variant for trackers with only a radio choice, reading the field named by
     * getFieldForRadioButton for this id.
     */
    private static IndividualTrackerLogModel getTrackerObjectForSingleRadioButton(String trackableId, IndividualTrackerLogModel objectTracker, JSONObject value, JSONObject templateListingTrackerObject) {
        if (value == null || value.optJSONArray("fields") == null || value.optJSONArray("fields").length() == 0) {
            return objectTracker;
        }
        String radioButton = getFieldForRadioButton(trackableId);
        JSONObject radioButtonObject = null;
        // for getting radio button
        for (int i = 0; i < value.optJSONArray("fields").length(); i++) {
            JSONObject entryField = value.optJSONArray("fields").optJSONObject(i);
            if (radioButton.equalsIgnoreCase(entryField.optString("name"))) {
                radioButtonObject = entryField;
            }
        }

        if (radioButtonObject == null) {
            return objectTracker;
        }

        // for getting labels
        String label = getLabelFromFieldsWithNameOfValue(templateListingTrackerObject.optJSONArray("fields"), radioButtonObject);

        // Unlike the seek-bar variants, data holds the label of the radio value while dataThree
        // and dataFour are cleared.
        objectTracker.setData(label);
        objectTracker.setDataTwo(radioButtonObject.optString("value"));
        objectTracker.setDataThree("");
        objectTracker.setDataFour("");
        return objectTracker;

    }

    /**
     * Serializes the model with the app ObjectMapper into a JSONObject so the JSONObject overload
     * can read its trackableId and fields. Returns null when serialization or parsing fails,
     * whereas the JSONObject overload always returns a model.
     */
    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel objectTracker, JSONObject value, TrackableModel trackableModel) {
        try {
            return getPhysicalTrackerObject(objectTracker, value, new JSONObject(AppController.getObjectMapper().writeValueAsString(trackableModel)));
        } catch (JSONException | JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds or refreshes a list-row model from one stored entry. A null model is replaced by a
     * new one, and missing input or a blank trackableId returns it without changes.
     */
    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel objectTracker, JSONObject value, JSONObject templateListingTrackerObject) {
        if (objectTracker == null) {
            objectTracker = new IndividualTrackerLogModel();
        }
        if (value == null || templateListingTrackerObject == null) {
            return objectTracker;
        }
        String trackableId = templateListingTrackerObject.optString("trackableId");
        if (trackableId.trim().isEmpty()) {
            return objectTracker;
        }
        // Picks the parser by id: "56" has both controls, the listed ids have a seek bar only, and
        // any other id is read as a single radio choice. For example "62" goes to
        // getTrackerObjectForSingleSeekBar, which reads the "scaleValue" field.
        switch (trackableId) {
            // Appetite has both a radio button and a seek bar
            case "56":
                return getTrackerObjectForRadioButtonAndSeekBar(trackableId, objectTracker, value, templateListingTrackerObject);
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
            case "71":
                return getTrackerObjectForSingleSeekBar(trackableId, objectTracker, value, templateListingTrackerObject);
            // This branch relies on getFieldForRadioButton knowing the id; ids such as "51", "53",
            // "54", "55", "59" and "64" have a radio field name there.
            default:
                return getTrackerObjectForSingleRadioButton(trackableId, objectTracker, value, templateListingTrackerObject);
        }
    }

    /**
     * Resolves the id to a template model first, so the numeric id or a display name are both
     * accepted, as getTrackableModel allows.
     */
    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel objectTracker, JSONObject value, String trackableId) {
        return getPhysicalTrackerObject(objectTracker, value, getTrackableModel(trackableId));
    }

    /**
     * Tri-state result that selects the seek-bar colour direction: true for "56", false for the
     * listed ids, and null for blank or any other id, which getSeekbarGradientColors treats as no
     * gradient.
     */
    private static Boolean isSeekBarPositive(String trackableId) {
        if (trackableId == null || trackableId.trim().isEmpty()) {
            return null;
        }
        switch (trackableId) {
            case "56":
                return true;
            case "48":
            case "49":
            case "55":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
            case "70":
            case "71":
                return false;
            default:
                return null;
        }
    }

    /**
     * Name of the entry field holding the radio choice for a tracker, or null when the tracker has
     * none. Switching on a String throws NullPointerException for a null id, so callers must pass
     * a non-null id.
     */
    public static String getFieldForRadioButton(String trackableId) {
        switch (trackableId) {
            case "51":
                return "ketoneType";
            case "53":
                return "urineGlucoseType";
            case "54":
                return "UrineOutputType";
            case "55":
                return "Thirst";
            case "56":
                return "Appetite";
            case "59":
                return "SoresNotHealing";
            case "64":
                return "Melena";
            default:
                return null;
        }
    }

    /**
     * Name of the entry field holding the typed value; null for any other id, which
     * getTrackerUnitForField then treats as "use the first template field".
     */
    public static String getFieldForTextField(String trackableId) {
        switch (trackableId) {
            case "51":
                return "ketoneValue";
            case "53":
                return "urineGlucoseValue";
            case "54":
                return "UrineOutputValue";
            case "55":
                return "quantity";
            default:
                return null;
        }
    }

    /**
     * Name of the entry field holding the seek-bar level; all listed ids except "71" share
     * "scaleValue".
     */
    public static String getFieldForSeekBar(String trackableId) {
        switch (trackableId) {
            case "56":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
                return "scaleValue";
            case "71":
                return "glycemiaepisode";
            default:
                return null;
        }
    }

    /**
     * Returns the unit code the user picked in settings for the eight trackers that have unit
     * settings, read from the settings JSON stored in preferences. Trackers without settings get
     * code 1, and a parse or read failure also falls back to 1.
     */
    public static Integer getCurrentUnitCodeForTracker(Context context, String trackableId) {

        if (!isTrackerWithUnitSettings(trackableId)) {
            return 1;
        }
        try {
            JSONObject jsonObject = new JSONObject(AppPreference.getUserUnitSettings(context));
            UserUnitSettingsModel item = AppController.getObjectMapper().readValue(jsonObject.toString(), UserUnitSettingsModel.class);

            // Every id accepted by isTrackerWithUnitSettings has a case here, so the fallback
            // below is reached only through the catch.
            switch (trackableId) {
                case "45":
                    return item.getHeight();
                case "2":
                    return item.getWeight();
                case "20":
                    return item.getWaist();
                case "43":
                    return item.getTemperature();
                case "53":
                    return item.getUrineGlucose();
                case "51":
                    return item.getBloodKetone();
                case "3":
                    return item.getBloodsugar();
                case "7":
                    return item.getCholesterol();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Unit for the tracker's typed-value field; when the tracker has no text field name the lookup
     * falls back to the first template field.
     */
    public static String getTrackerUnitForField(Context context, String trackableId) {
        String textFieldName = getFieldForTextField(trackableId);
        return getTrackerUnitForField(context, trackableId, textFieldName);
    }

    /**
     * Two sources of units. Trackers without unit settings read the unit straight from the
     * template field, while trackers with settings look it up in the bundled unit JSON by tracker
     * name and the user's current unit code.
     */
    private static String getTrackerUnitForField(Context context, String trackableId, String fieldName) {
        if (!isTrackerWithUnitSettings(trackableId)) {
            TrackableModel trackableModel = getTrackableModel(trackableId);
            if (trackableModel == null) {
                return "";
            }
            // With no field name the first template field's unit is used as stored; the
            // named-field path below trims it.
            if (fieldName == null || fieldName.trim().isEmpty()) {
                if (trackableModel.getFields() == null || trackableModel.getFields().isEmpty() || trackableModel.getFields().get(0).getUnit() == null) {
                    return "";
                }
                return trackableModel.getFields().get(0).getUnit();
            }
            // Field names match case-insensitively; an unknown name gives "".
            for (TrackableFieldModel loopModel : trackableModel.getFields()) {
                if (fieldName.equalsIgnoreCase(loopModel.getName())) {
                    return loopModel.getUnit() == null ? "" : loopModel.getUnit().trim();
                }
            }
            return "";
        }
        try {
            String trackerName = getTrackerNameForId(trackableId);
            // The key is the display name lowercased with spaces turned into underscores, e.g.
            // "20" gives "Waist Measurement" and then "waist_measurement".
            trackerName = trackerName.toLowerCase().replaceAll(" ", "_");
            JSONObject unit = new JSONObject(JsonString.unitJson);
            // The unit code becomes a string key, e.g. code 2 becomes "2", and that key picks the
            // unit text inside the tracker's entry.
            String code = getCurrentUnitCodeForTracker(context, trackableId) + "";
            return unit.optJSONObject(trackerName).optString(code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts a blood sugar reading from mmol/L to mg/dL by dividing by 0.0555. Example: "5.5"
     * gives 5.5 / 0.0555 = 99.0990..., returned as "99.099". Null, blank or non-numeric input
     * returns "".
     */
    public static String convertBGFromMMOLtoMGDL(String mmol) {
        if (mmol == null || mmol.trim().isEmpty()) {
            return "";
        }
        try {
            double d = Double.parseDouble(mmol);
            d = d / 0.0555;
            // String.format uses the default locale here, so the decimal separator follows the
            // device setting.
            return String.format("%.03f", d);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The eight trackers whose unit depends on the user's unit settings; these are the same ids
     * handled in getCurrentUnitCodeForTracker.
     */
    private static boolean isTrackerWithUnitSettings(String trackableId) {
        return trackableId.equalsIgnoreCase("45") || trackableId.equalsIgnoreCase("2")
                || trackableId.equalsIgnoreCase("43") || trackableId.equalsIgnoreCase("7")
                || trackableId.equalsIgnoreCase("3")
                || trackableId.equalsIgnoreCase("53")
                || trackableId.equalsIgnoreCase("51")
                || trackableId.equalsIgnoreCase("20");
    }

    /**
     * Reverse of getTrackerNameForId: trims and lowercases the name, so "  Blood Sugar " gives
     * "3". Blank or unknown names give "-1".
     */
    public static String getTrackableIdFromName(String displayName) {

        if (displayName == null || displayName.trim().isEmpty()) {
            return "-1";
        }
        switch (displayName.trim().toLowerCase()) {
            case "blood pressure":
                return "1";
            case "sleep":
                return "5";
            case "food":
                return "6";
            case "pulse":
                return "8";
            case "thyroid":
                return "9";
            case "haemoglobin":
                return "10";
            case "hba1c":
                return "11";
            case "inr":
                return "12";
            case "urea":
                return "13";
            case "creatinine":
                return "14";
            case "oxygen level":
                return "15";
            case "esr":
                return "16";
            case "crp":
                return "17";
            case "rf":
                return "18";
            case "anti-ccp":
                return "19";
            case "waist measurement":
                return "20";
            case "skin condition":
                return "21";
            case "wbc":
                return "22";
            case "platelet":
                return "23";
            case "rbc":
                return "24";
            case "sodium":
                return "25";
            case "potassium":
                return "26";
            case "chloride":
                return "27";
            case "bicarbonate":
                return "28";
            case "blood urea nitrogen":
                return "29";
            case "upc ratio":
                return "30";
            case "uric acid in blood":
                return "31";
            case "24 hour urine protein":
                return "32";
            case "uac ratio":
                return "72";
            case "bilirubin":
                return "34";
            case "sgot":
                return "35";
            case "sgpt":
                return "36";
            case "ggt":
                return "37";
            case "alkaline phosphatase":
                return "38";
            case "albumin":
                return "39";
            case "total protein":
                return "40";
            case "calcium":
                return "41";
            case "phosphate":
                return "42";
            case "temperature":
                return "43";
            case "height":
                return "45";
            case "respiratory rates":
                return "44";
            case "peak expiratory flow":
                return "46";
            case "prolactin":
                return "47";
            case "pain":
                return "48";
            case "joint stiffness":
                return "49";
            case "mood":
            // Two spellings map to one id here and for "66" below; getTrackerNameForId returns
            // only "Mood Tracker" and "Sleeping Problem" for them.
            case "mood tracker":
                return "50";
            case "blood ketone":
                return "51";
            case "ecg":
                return "52";
            case "urine glucose":
                return "53";
            case "urine output":
                return "54";
            case "sleeping problem":
            case "insomnia":
                return "66";
            case "thirst":
                return "55";
            case "appetite":
                return "56";
            case "fatigue":
                return "57";
            case "blurred vision":
                return "58";
            case "sores not healing":
                return "59";
            case "weight":
                return "2";
            case "blood sugar":
                return "3";
            case "exercise":
                return "4";
            case "cholesterol":
                return "7";
            case "shortness of breath":
                return "60";
            case "nausea / vomiting":
                return "61";
            case "headache":
                return "62";
            case "chest pain":
                return "63";
            case "melena":
                return "64";
            case "edema formation":
                return "65";
            case "constipation":
                return "67";
            case "muscle cramps":
                return "68";
            case "persistent itching":
                return "69";
            case "hypoglycemia episode":
                return "71";

        }

        // Id "70" has a name in getTrackerNameForId but no case here, so "Surgical Pain" also ends
        // at "-1".
        return "-1";
    }

    /**
     * Builds a drawable resource name from the tracker name and resolves it through
     * Utils.getImageResorcId with the application context. Whitespace, hyphens and slashes each
     * become an underscore, so "Nausea / Vomiting" gives "trk_nausea___vomiting"; null or blank
     * gives "trk_".
     */
    public static int getTrackerIcon(String trackerName, Context context) {
        String name = trackerName == null || trackerName.trim().isEmpty() ? "" : trackerName;
        name = name.trim().toLowerCase().replaceAll("[\\s\\-\\/]", "_");
        return Utils.getImageResorcId("trk_" + name, AppController.getAppContext());
    }

    /**
     * Same name building as getTrackerIcon but with the "mood_tracker_" prefix, e.g. "Happy Face"
     * gives "mood_tracker_happy_face".
     */
    public static int getTrackerMoodIcon(String trackerName, Context context) {
        System.out.println((trackerName == null ? null : trackerName.toLowerCase()) + " 2320202020");
        String name = trackerName == null || trackerName.trim().isEmpty() ? "" : trackerName;
        name = name.trim().toLowerCase().replaceAll("[\\s\\-\\/]", "_");
        return Utils.getImageResorcId("mood_tracker_" + name, AppController.getAppContext());
    }

    /**
     * Display name for a numeric tracker id. These names are the keys used for the template map,
     * and lowercased with underscores they key the unit JSON. Null, blank, "-1" and unknown ids
     * give "".
     */
    public static String getTrackerNameForId(String id) {
        if (id == null || id.trim().isEmpty() || "-1".equalsIgnoreCase(id)) {
            return "";
        }
        switch (id) {
            case "1":
                return "Blood Pressure";
            case "2":
                return "Weight";
            case "3":
                return "Blood Sugar";
            case "4":
                return "Exercise";
            case "5":
                return "Sleep";
            case "6":
                return "Food";
            case "7":
                return "Cholesterol";
            case "8":
                return "Pulse";
            case "9":
                return "Thyroid";
            case "10":
                return "Haemoglobin";
            case "11":
                return "HbA1c";
            case "12":
                return "INR";
            case "13":
                return "Urea";
            case "14":
                return "Creatinine";
            case "15":
                return "Oxygen Level";
            case "16":
                return "ESR";
            case "17":
                return "CRP";
            case "18":
                return "RF";
            case "19":
                return "Anti-CCP";
            case "20":
                return "Waist Measurement";
            case "21":
                return "Skin Condition";
            case "22":
                return "WBC";
            case "23":
                return "Platelet";
            case "24":
                return "RBC";
            case "25":
                return "Sodium";
            case "26":
                return "Potassium";
            case "27":
                return "Chloride";
            case "28":
                return "Bicarbonate";
            case "29":
                return "Blood Urea Nitrogen";
            case "30":
                return "UPC Ratio";
            case "31":
                return "Uric Acid in Blood";
            case "32":
                return "24 hour Urine Protein";
            case "72":
                return "UAC Ratio";
            case "34":
                return "Bilirubin";
            case "35":
                return "SGOT";
            case "36":
                return "SGPT";
            case "37":
                return "GGT";
            case "38":
                return "Alkaline Phosphatase";
            case "39":
                return "Albumin";
            case "40":
                return "Total Protein";
            case "41":
                return "Calcium";
            case "42":
                return "Phosphate";
            case "43":
                return "Temperature";
            case "44":
                return "Respiratory Rates";
            case "45":
                return "Height";
            case "46":
                return "Peak Expiratory Flow";
            case "47":
                return "Prolactin";
            case "48":
                return "Pain";
            case "49":
                return "Joint Stiffness";
            case "50":
                return "Mood Tracker";
            case "51":
                return "Blood Ketone";
            case "52":
                return "ECG";
            case "53":
                return "Urine Glucose";
            case "54":
                return "Urine Output";
            case "55":
                return "Thirst";
            case "56":
                return "Appetite";
            case "57":
                return "Fatigue";
            case "58":
                return "Blurred Vision";
            case "59":
                return "Sores Not Healing";
            case "60":
                return "Shortness Of Breath";
            case "61":
                return "Nausea / Vomiting";
            case "62":
                return "Headache";
            case "63":
                return "Chest Pain";
            case "64":
                return "Melena";
            case "65":
                return "Edema Formation";
            case "66":
                return "Sleeping Problem";
            case "67":
                return "Constipation";
            case "68":
                return "Muscle Cramps";
            case "69":
                return "Persistent Itching";
            case "70":
                return "Surgical Pain";
            case "71":
                return "Hypoglycemia Episode";
        }
        return "";
    }

    /**
     * Looks up a tracker template by numeric id or by display name. A numeric id is parsed and
     * turned into its name, so "03" and "3" both become "Blood Sugar"; text that is not a number
     * is used as the name key directly.
     */
    public static TrackableModel getTrackableModel(String trackableId) {
        try {
            int numericId = Integer.parseInt(trackableId);
            trackableId = getTrackerNameForId(numericId + "");
        } catch (NumberFormatException ignore) {

        }

        // Returns null when the template is not loaded or has no entry for the key; an unknown
        // numeric id becomes "" and matches nothing unless the map has an empty-name key.
        Map<String, TrackableModel> trackerTemplate = getTrackerTemplate();
        if (trackerTemplate != null && trackerTemplate.containsKey(trackableId)) {
            return trackerTemplate.get(trackableId);
        }
        return null;
    }

    /**
     * Parses the template JSON from preferences into an ArrayMap on first use and returns the
     * cached map afterwards. On an IOException the field stays null, so the next call tries to
     * parse again.
     */
    public static Map<String, TrackableModel> getTrackerTemplate() {
        try {
            if (trackers == null) {
                trackers = AppController.getObjectMapper().readValue(AppPreference.getTrackerTemplate(AppController.getAppContext()), new TypeReference<ArrayMap<String, TrackableModel>>() {
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return trackers;
    }

    /**
     * Chooses how a tracker's history is drawn; a null or blank id and any unlisted id get the
     * line chart.
     */
    public static int getGraphTypeForTracker(String id) {
        if (id == null || id.trim().isEmpty()) {
            return LINE_CHART_TRACKER;
        }
        switch (id) {
            case "6":
            case "5":
            case "21":
            case "48":
            case "49":
            case "70":
                return TEXT_ONLY_TRACKER;
            case "50":
            case "59":
            case "64":
            case "71":
                return PIE_CHART_TRACKER;
            case "52":
                return ATTACHMENT_ONLY_TRACKER;
            default:
                return LINE_CHART_TRACKER;
        }
    }

    /**
     * Row text for the text-only trackers, built from the entry's "fields" array; any other id, a
     * blank id or a null entry gives an empty SpannableString.
     */
    public static SpannableString getMainTextForTrackableId(String trackableId, JSONObject entryData, Activity activity) {
        if (trackableId == null || trackableId.trim().isEmpty() || entryData == null) {
            return new SpannableString("");
        }
        JSONArray fields = entryData.optJSONArray("fields");
        switch (trackableId) {
            case "5":
                return getMainTextForSleepTracker(fields, activity);
            case "48":
            case "70":
                return getMainTextForPainTracker(fields, activity);
            case "49":
                return getMainTextForJointStiffness(fields, activity);
            case "21":
                return getMainTextForSkinCondition(fields, activity);
            case "6":
                return getMainTextForFoodCondition(fields, activity);
        }

        return new SpannableString("");
    }

    /**
     * Uses the first field named "skin_desc" and passes its value through Utils.getTracker; no
     * such field gives "".
     */
    private static SpannableString getMainTextForSkinCondition(JSONArray fields, Activity activity) {
        if (fields == null || fields.length() == 0) {
            return new SpannableString("");
        }
        for (int i = 0; i < fields.length(); i++) {
            if ("skin_desc".equalsIgnoreCase(fields.optJSONObject(i).optString("name"))) {
                return new SpannableString(Utils.getTracker(activity, fields.optJSONObject(i).optString("value")));
            }
        }
        return new SpannableString("");
    }

    /**
     * Reads "food_name" and "fluid_intake" anywhere in the fields, the later one winning on
     * duplicates.
     */
    private static SpannableString getMainTextForFoodCondition(JSONArray fields, Activity activity) {
        if (fields == null || fields.length() == 0) {
            return new SpannableString("");
        }
        String foodName = "";
        String fluidIntake = "";
        for (int i = 0; i < fields.length(); i++) {
            if ("food_name".equalsIgnoreCase(fields.optJSONObject(i).optString("name"))) {
                foodName = Utils.getTracker(activity, fields.optJSONObject(i).optString("value"));
            } else if ("fluid_intake".equalsIgnoreCase(fields.optJSONObject(i).optString("name"))) {
                fluidIntake = Utils.getTracker(activity, fields.optJSONObject(i).optString("value"));
            }
        }

        // The " / " separator appears only when both parts are non-blank: "Rice" and "200 ml" give
        // "Rice / 200 ml", while only "200 ml" gives "200 ml".
        String mainName = foodName + ((!foodName.trim().isEmpty() && !fluidIntake.trim().isEmpty()) ? " / " : "") + fluidIntake.trim();
        return new SpannableString(mainName.trim());
    }

    /**
     * Reads the fields by position, not by name: 0 and 1 are the start date and time, 2 and 3 the
     * end date and time, and 4 the sleep quality. The entry must therefore hold at least five
     * fields in that order.
     */
    private static SpannableString getMainTextForSleepTracker(JSONArray fields, Activity activity) {
        if (fields == null || fields.length() == 0) {
            return new SpannableString("");
        }
        String start = fields.optJSONObject(0).optString("value") + " " + fields.optJSONObject(1).optString("value");
        String end = fields.optJSONObject(2).optString("value") + " " + fields.optJSONObject(3).optString("value");
        String quality = fields.optJSONObject(4).optString("value");
        // Both strings must match "dd-MM-yyyy HH:mm", since the result of
        // Utils.getMiliSecondsFromGivenDateString is parsed as a long.
        long startMillis = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(start, "dd-MM-yyyy HH:mm"));
        long endMillis = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(end, "dd-MM-yyyy HH:mm"));
        // Example: a start at 22:00 and an end at 06:00 on the next day give 8 hours, 28,800,000
        // ms, which Utils.getTimeFromMili formats for the text.
        long between = endMillis - startMillis;
        String sleepText = Utils.getTimeFromMili(between) + activity.getResources().getString(R.string.hours) + " " + activity.getResources().getString(R.string.of) + " " + Utils.getTracker(activity, quality) + activity.getResources().getString(R.string.sleep);
        return new SpannableString(sleepText.trim());
    }

    /**
     * Used for ids "48" and "70". Field 0 gives the main text and field 2 the bracketed secondary
     * text; field 1 is not shown.
     */
    private static SpannableString getMainTextForPainTracker(JSONArray fields, Activity activity) {
        if (fields == null || fields.length() == 0) {
            return new SpannableString("");
        }
        SpannableString mainText = fields.length() > 0 ? new SpannableString(Utils.getTracker(activity, fields.optJSONObject(0).optString("value"))) : null;
        SpannableString secondaryText = fields.length() > 2 ? new SpannableString(Utils.getTracker(activity, fields.optJSONObject(2).optString("value"))) : new SpannableString("");
        if (!secondaryText.toString().trim().isEmpty()) {
            secondaryText = new SpannableString("[" + secondaryText + "]");
        }
        // The span is set even on an empty secondary text, where it covers zero characters.
        secondaryText.setSpan(new ForegroundColorSpan(Utils.getColor(AppController.getAppContext(), R.color.app_small_label_color)), 0, secondaryText.length(), 0);

        // TextUtils.concat keeps the colour span, giving "main [secondary]", or "main " with a
        // trailing space when there is no secondary text.
        return new SpannableString(TextUtils.concat(mainText, " ", secondaryText));
    }

    /**
     * Same layout as the pain text, but the secondary text comes from field 1.
     */
    private static SpannableString getMainTextForJointStiffness(JSONArray fields, Activity activity) {
        if (fields == null || fields.length() == 0) {
            return new SpannableString("");
        }
        SpannableString mainText = new SpannableString("");
        SpannableString secondaryText = new SpannableString("");
        if (fields.length() > 0) {
            mainText = new SpannableString(Utils.getTracker(activity, fields.optJSONObject(0).optString("value")));
        }
        if (fields.length() > 1) {
            secondaryText = new SpannableString(Utils.getTracker(activity, fields.optJSONObject(1).optString("value")));
        }
        if (!secondaryText.toString().trim().isEmpty()) {
            secondaryText = new SpannableString("[" + secondaryText + "]");
        }
        secondaryText.setSpan(new ForegroundColorSpan(Utils.getColor(AppController.getAppContext(), R.color.app_small_label_color)), 0, secondaryText.length(), 0);

        return new SpannableString(TextUtils.concat(mainText, " ", secondaryText));
    }

    // Shows the congratulatory messages contained in a save response
    public static void showPositiveSuccessNotification(String result, Activity activity) {
        try {
            JSONObject root = new JSONObject(result);
            // The two messages are checked independently, so one response can raise two toasts,
            // the no-breach message first. Any failure, including a result that is not JSON, is
            // swallowed and nothing is shown.
            if (root.has("status") && root.optBoolean("status") && Utils.checkHasOrNull(root, "congratulatoryMessage")) {
                JSONObject congratulatoryMessages = root.optJSONObject("congratulatoryMessage");
                if (Utils.checkHasOrNull(congratulatoryMessages, "noBreachMessage")) {
                    String noBreachMessage = congratulatoryMessages.optString("noBreachMessage");
                    if (noBreachMessage != null && noBreachMessage.trim().length() != 0) {
                        Utils.showToastWithDelay(activity, noBreachMessage);
                    }
                }

                if (Utils.checkHasOrNull(congratulatoryMessages, "fullAdherenceMessage")) {
                    String fullAdherenceMessage = congratulatoryMessages.optString("fullAdherenceMessage");
                    if (fullAdherenceMessage != null && fullAdherenceMessage.trim().length() != 0) {
                        Utils.showToastWithDelay(activity, fullAdherenceMessage);
                    }
                }
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * Queues a manual entry for upload, only for blood pressure ("1") and blood sugar ("3"); other
     * ids are ignored. The entry JSON and date are wrapped in an OfflineTrackerDataModel marked as
     * manually taken.
     */
    public static void saveOfflineTrackerEntries(String id, String json, String date) {
        try {
            if (id.equalsIgnoreCase("1")) {//Save for Blood pressure

                cacheRequest(new BloodPressureModel(new OfflineTrackerDataModel().setConfigJson(json).setDate(date).setTakenFrom(BulkTrackerEntryData.TAKEN_FROM_MANUAL)));

            } else if (id.equalsIgnoreCase("3")) {//Save for Blood sugar

                cacheRequest(new BloodSugarModel(new OfflineTrackerDataModel().setConfigJson(json).setDate(date).setTakenFrom(BulkTrackerEntryData.TAKEN_FROM_MANUAL)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes each sensor model and appends the results to the offline queue. When one model
     * fails to serialize the loop stops, but the entries serialized before it are still queued.
     */
    public static void cacheRequest(BaseSensorModel... data) {
        if (data.length == 0) {
            return;
        }
        JSONArray newEntries = new JSONArray();

        try {
            for (BaseSensorModel sensorModel : data) {
                newEntries.put(sensorModel.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cacheRequestPayload(newEntries);

    }

    /**
     * Read-modify-write of the queue kept in preferences: new entries go after the stored ones,
     * keeping upload order. If the stored string is not a JSON array nothing is saved and the new
     * entries are dropped.
     */
    public static void cacheRequestPayload(JSONArray newEntries) {
        try {

            JSONArray storedEntries = new JSONArray(AppPreference.getOffLineTrackerEntries(AppController.getAppContext()));
            for (int i = 0; i < newEntries.length(); i++) {
                storedEntries.put(newEntries.opt(i));
            }
            AppPreference.setOffLineTrackerEntries(storedEntries.toString(), AppController.getAppContext());
            Log.e("LOG", "21Dec2017 getOffLineTrackerEntries " + AppPreference.getOffLineTrackerEntries(AppController.getAppContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an upload of the whole offline queue to the bulk entry endpoint. Keys and values are
     * parallel arrays, so an added parameter needs a key and a value at the same index.
     */
    public static void addCachedDataToTheServer(Context context, OfflineDataSyncListener listener) {
        offlineDataSyncListener = listener;
        String[] body_key = {"token", "bulkTrackerEntryData", "timezoneoffset", "tz", "deviceType", "takenFrom"};
        // All backslashes are removed from the queue string before it is sent as one form value.
        String trackerValue = AppPreference.getOffLineTrackerEntries(AppController.getAppContext()).replaceAll("\\\\", "");

        String[] body_value = {AppPreference.getAuthToken(AppController.getAppContext()), trackerValue, Utils.getTimeZoneMin(), Utils.getTimeZoneName(), ApiConstant.DEVICE_TYPE, String.valueOf(BulkTrackerEntryData.TAKEN_FROM_OFFLINE_DATA_ANDROID)};
        // The upload goes through sendData, which reports to the listener stored just above.
        TrackerUtils.sendData(context, ApiConstant.BULK_TRACKER_ENTRY, body_key, body_value);
    }

    /**
     * Posts the form body, showing the progress view only when the context is a BaseActivity. On
     * success with a true status it trims the sent entries from the queue and calls
     * dataSyncSuccess; on a network failure it calls dataSyncFail.
     */
    public static void sendData(Context activity, String url, String[] body_key, String[] body_value) {

        Log.d(TAG, "sendData");

        Log.d(TAG, "Request Payload");
        for (int i = 0; i < body_key.length; i++) {
            String key = body_key[i];
            // the auth token is not written to the log
            String value = "token".equals(key) ? "***" : body_value[i];
            Log.d(TAG, String.format("name: %s, value: %s", key, value));
        }

        View processView = null;
        if (activity instanceof BaseActivity) {
            processView = ((BaseActivity) activity).getProgressViewLayout();
        }

        // The count is taken before the request so that only these entries are removed later.
        // Entries queued while the request runs sit after them and stay: with 3 queued and 2 added
        // during the upload, the queue holds 5 and indexes 3 and 4 are kept.
        final int sentCount = getCachedEntryCount();

        InternetManager manager = new InternetManager(url, false, processView);

        manager.getResponseCCAPIPOSTUpdated(AppController.getAppContext(), body_key, body_value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                Log.v("LOG", "21Dec2017 responseSuccess: " + result);

                parseApiResponse(result);

            }

            @Override
            public void responseFailure(final VolleyError error) {
                Log.v("LOG", "21Dec2017 responseFailure: ");
                // Depends on offlineDataSyncListener having been set, as addCachedDataToTheServer
                // does before calling this method.
                offlineDataSyncListener.dataSyncFail();
            }

            // A response that is not valid JSON is only logged, so neither listener method is
            // called and the queue stays as it was.
            private void parseApiResponse(String result) {
                try {
                    JSONObject root = new JSONObject(result);

                    // The sent entries are removed only on a true status. A false status leaves
                    // the queue in place and notifies neither listener method.
                    if (Utils.checkHasOrNull(root, "status") && root.optBoolean("status")) {//Remove sent entries from offline data list
                        AppPreference.setOffLineTrackerEntries(getEntriesCachedAfter(sentCount), AppController.getAppContext());
                        offlineDataSyncListener.dataSyncSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Size of the stored queue, or 0 when it cannot be parsed.
     */
    private static int getCachedEntryCount() {
        try {
            return new JSONArray(AppPreference.getOffLineTrackerEntries(AppController.getAppContext())).length();
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the queue without its first sentCount entries, as a JSON array string. A count at or
     * past the end gives "[]", and a parse failure also gives "[]", which empties the stored queue
     * when the caller saves it.
     */
    private static String getEntriesCachedAfter(int sentCount) {
        JSONArray remaining = new JSONArray();
        try {
            JSONArray stored = new JSONArray(AppPreference.getOffLineTrackerEntries(AppController.getAppContext()));
            for (int i = sentCount; i < stored.length(); i++) {
                remaining.put(stored.opt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remaining.toString();
    }

    /**
     * Reads the gradient colours for a seek bar from one of two colour array resources, picked by
     * isSeekBarPositive. Returns an empty array for a null context, a blank id or a tracker
     * without a seek-bar direction.
     */
    private static int[] getSeekbarGradientColors(Context context, String id) {
        if (context == null || id == null || id.trim().isEmpty()) {
            return new int[0];
        }
        Boolean isPositive = isSeekBarPositive(id);
        if (isPositive == null) {
            return new int[0];
        }
        TypedArray array = context.getResources().obtainTypedArray(isPositive ? R.array.trackers_with_seek_bar_positive : R.array.trackers_with_seek_bar_negative);
        int[] colors = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            colors[i] = array.getColor(i, 0);
        }
        // The TypedArray must be recycled after use; the colours are copied into a plain int array
        // first.
        array.recycle();
        return colors;
    }

    /**
     * Builds a left-to-right gradient with a 50 dp corner radius, giving rounded ends, from the
     * colours for this tracker. Returns null for a null context or a blank id.
     */
    public static Drawable getSeekbarDrawable(Context context, String id) {
        if (context == null || id == null || id.trim().isEmpty()) {
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, getSeekbarGradientColors(context, id));
        gradientDrawable.setCornerRadius(Utils.dpToPx(50.0F, context.getResources()));
        return gradientDrawable;
    }

    /**
     * Returns one shared TrackerHelperImpl, created on the first call.
     */
    public static TrackerHelper getTrackerHelper() {
        if (trackerHelper == null) {
            trackerHelper = new TrackerHelperImpl();
        }
        return trackerHelper;
    }

    /**
     * Returns a fixed true; callers that check it always take the blood pressure device path.
     */
    public static boolean isOmronBloodPressureFeatureEnabled() {
        return true;
    }

    /**
     * Returns a fixed false, so code that checks it never enables the blood sugar device path.
     */
    public static boolean isDnurseBloodSugarFeatureEnabled() {
        return false;
    }

    /**
     * dataSyncSuccess is called only after the sent entries have been removed from the offline queue.
     */
    public interface OfflineDataSyncListener {
        void dataSyncSuccess();

        /**
         * Called from responseFailure, that is when the request itself fails; a reply with a false
         * status calls neither method.
         */
        void dataSyncFail();
    }
}
