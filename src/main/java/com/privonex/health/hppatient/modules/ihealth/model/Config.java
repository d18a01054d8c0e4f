/*
 * Builds the versioned list of named fields that describes one reading for upload, with one
 * constructor per reading model. Every constructor sets version to 1 and copies the note from the
 * reading. toJSON writes the version, the fields in insertion order and the note, and
 * BulkTrackerEntryData nests that object. Numeric values pass through stringLocaleToDouble, so
 * text that holds a comma is parsed with the default locale and rewritten as a plain double
 * string.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

import com.privonex.health.hppatient.managers.utils.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    /**
     * Display labels for reading situations and reading methods.
     */
    public static final String AM3 = "3 AM";
    public static final String FASTING = "Fasting";
    public static final String  POST_BREAKFAST = "Post Breakfast";
    public static final  String  POST_LUNCH= "Post lunch";
    public static final String POST_DINNER = "Post dinner";
    public static final String  PRE_LUNCH= "Pre lunch";
    public static final String PRE_DINNER = "Pre dinner";

    public static final String RANDOM = "Random";
    public static final String AFTER_SNACKS = "Post Snacks";

    public static final String BED_TIME = "Bed time";
    public static final String LAB_TEST = "Lab Test";
    public static final String GLUCOMETER = "Glucometer";


    private Integer version;
    private String note;
    private List<Field> fields;

    /**
     * Adds eight fields in a fixed order, and the three insulin entries are empty strings. The
     * time and day both come from the same millisecond timestamp in GMT, so 0 gives "12:00 AM" in
     * an English locale and "01-01-1970".
     */
    public Config(BloodGlucose bloodGlucose) {
        Long timestamp = bloodGlucose.getmDate();

        version = 1;
        note = bloodGlucose.getNote();
        fields = new ArrayList<>();
        fields.add(new Field("Reading Type", "", bloodGlucose.getDinnerSituation()));
        fields.add(new Field("Blood Sugar", "Blood Sugar", stringLocaleToDouble(bloodGlucose.getBg() + "")));
        fields.add(new Field("Tested at", "tested_at", Utils.getTimeFromMilliforTimeZone(timestamp, "hh:mm a", "GMT")));
        fields.add(new Field("Tested on", "tested_on", Utils.getTimeFromMilliforTimeZone(timestamp, "dd-MM-yyyy", "GMT")));
        fields.add(new Field("Reading Method", "Reading Method", bloodGlucose.getDataSource()));
        fields.add(new Field("Insulin", "Insulin", ""));
        fields.add(new Field("Insulin at", "insulin_at", ""));
        fields.add(new Field("Basal Insulin", "Basal Insulin", ""));
    }

    /**
     * Only HP and LP are recorded; HR is not part of this config.
     */
    public Config(BloodPressure bloodPressure) {
        Long timestamp = bloodPressure.getmDate();
        version = 1;
        note = bloodPressure.getNote();
        fields = new ArrayList<>();
        fields.add(new Field("Systolic", "Systolic", bloodPressure.getHP() + ""));
        fields.add(new Field("Diastolic", "Diastolic", bloodPressure.getLP() + ""));
    }

    /**
     * The first field is a fixed method label, and BO is normalized as a number.
     */
    public Config(SpO2 sP02) {
        Long timestamp = sP02.getmDate();
        version = 1;
        note = sP02.getNote();
        fields = new ArrayList<>();
        fields.add(new Field("OxygenLevelReading", "", "Pulse Oximeter Method"));
        fields.add(new Field("oxygenlevel", "oxygenlevel", stringLocaleToDouble(sP02.getBO())));
    }


    public Config(Weight weight) {
        Long timestamp = weight.getmDate();
        version = 1;
        note = weight.getNote();
          fields = new ArrayList<>();

        String weightStr=weight.getWeightValue().toString();

        if(weightStr.contains(",")){

            weightStr=String.format("%,2f", weight.getWeightValue());
        }else{

            // Rounds to two decimals with the default locale, so 72.456 becomes "72.46", or
            // "72,46" where the decimal separator is a comma. stringLocaleToDouble then turns
            // "72,46" back into "72.46".
            weightStr=String.format("%.2f", weight.getWeightValue());
        }
          fields.add(new Field("Weight", "Weight", stringLocaleToDouble(weightStr)));
    }

    public Config(Pulse pulse) {
        Long timestamp = pulse.getmDate();
        version = 1;
        note = pulse.getNote();
        fields = new ArrayList<>();
        // HR is normalized as a number, and the location is always recorded as Wrist.
        fields.add(new Field("Pulse", "Pulse", stringLocaleToDouble(pulse.getHR() + "")));
        fields.add(new Field("Location", "Location", "Wrist"));
    }

    public Config(Temp temp) {
        Long timestamp = temp.getmDate();
        version = 1;
        note = temp.getNote();
        fields = new ArrayList<>();
        // Result is turned into text, passed through Utils.convertFromCelsius and then normalized.
        // An absent Result is NaN and reaches the converter as "NaN".
        String temperature=""+temp.getResult();
        temperature=  Utils.convertFromCelsius(temperature);
        fields.add(new Field("Temperature", "Temperature", stringLocaleToDouble(temperature)));
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * putOpt leaves out a null note. fields is iterated directly, so it must not be null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("version", version);
        JSONArray jsonArray = new JSONArray();
        for (Field field : fields) {
            jsonArray.put(field.toJson());
        }
        jsonObject.putOpt("fields", jsonArray);
        jsonObject.putOpt("note", note);
        return jsonObject;
    }

    /**
     * Parses a number with a comma using the default locale; other values are returned unchanged.
     */
    public static String stringLocaleToDouble(String value)
    {
        // The input must not be null, since equals is called on it; an empty string is returned as
        // is.
        if(value.equals(""))
            return "";
        // Comma handling follows the default locale. Where comma is the decimal separator, "72,5"
        // becomes "72.5", but where it groups thousands, "1,234" becomes "1234.0". Text that fails
        // to parse is logged and returned unchanged.
        if(value.contains(",")){

            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            Number number;
            try {
                number = format.parse(value.trim());
                double d = number.doubleValue();

                return ""+d;


            } catch (ParseException e) {
                e.printStackTrace();
            }

            return value;
        }else{

            return value;
        }
    }
}
