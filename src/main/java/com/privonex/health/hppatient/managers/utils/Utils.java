package com.privonex.health.hppatient.managers.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.privonex.health.hppatient.BuildConfig;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.ihealth.model.BloodGlucose;
import com.privonex.health.hppatient.modules.ihealth.model.Config;

import java.net.URISyntaxException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's static helpers: JSON and text checks, date and time conversions, locale aware number
 * handling, keyboard, toast and dialog helpers, file and camera helpers, and the lookups that turn
 * server values (tracker names, statuses, genders) into display text.
 */
public class Utils {

    /**
     * The locale applied last by LocaleHelper; amounts are formatted with it.
     */
    public static Locale locale = Locale.getDefault();

    /**
     * Simple name of the screen that set it last (see setClassName).
     */
    private static String className = "";

    /**
     * Delay used by the delayed toast and the delayed screen start, so a ripple can finish.
     */
    private static final long DELAY_MS = 300;

    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9]{6,15}$");

    // ---------------------------------------------------------------- checks on values and JSON

    /**
     * True when the object is not null and holds a non-null value under key.
     */
    public static boolean checkHasOrNull(JSONObject jsonObject, String key) {
        return jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    /**
     * True when the text has content: not null, not blank and not the word "null".
     */
    public static boolean checkEmptyOrNull(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    /**
     * Hides the view when the text is empty or null, shows it otherwise.
     */
    public static void checkHasOrNullVisibleString(String value, TextView view) {
        view.setVisibility(checkEmptyOrNull(value) ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the view when the value is empty or null.
     */
    public static void checkNull(String value, TextView view) {
        if (!checkEmptyOrNull(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the view invisible (keeping its space) when the value is empty or null.
     */
    public static void isEmptyOrNullInvisibleView(String value, TextView view) {
        view.setVisibility(checkEmptyOrNull(value) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True when the edit text holds nothing but whitespace.
     */
    public static boolean textIsEmpty(EditText editText) {
        return editText == null || editText.getText() == null || editText.getText().toString().trim().isEmpty();
    }

    /**
     * True when the floating edit text holds nothing but whitespace.
     */
    public static boolean textIsEmpty(FloatingEditText editText) {
        return editText == null || editText.getText() == null || editText.getText().toString().trim().isEmpty();
    }

    /**
     * True when the text is made of digits only (an optional leading "+" allowed).
     */
    public static boolean isOnlyNumerics(String value) {
        if (value == null) {
            return false;
        }
        String s = value.trim();
        if (s.startsWith("+")) {
            s = s.substring(1);
        }
        return !s.isEmpty() && s.matches("[0-9]+");
    }

    /**
     * A phone number is 6 to 15 digits, spaces, dashes and brackets left out, with an optional "+".
     */
    public static boolean validatePhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        String s = phone.replaceAll("[\\s\\-()]", "");
        return PHONE_PATTERN.matcher(s).matches();
    }

    /**
     * Removes every whitespace character.
     */
    public static String removeWhitespace(String value) {
        return value == null ? "" : value.replaceAll("\\s+", "");
    }

    /**
     * "hello world" gives "Hello world".
     */
    public static String capitalizeFirstLetter(String value) {
        if (value == null || value.isEmpty()) {
            return value == null ? "" : value;
        }
        String lower = value.toLowerCase(Locale.getDefault());
        return lower.substring(0, 1).toUpperCase(Locale.getDefault()) + lower.substring(1);
    }

    public static void setClassName(String name) {
        className = name == null ? "" : name;
    }

    public static String getClassName() {
        return className;
    }

    // ---------------------------------------------------------------- dates and times

    /**
     * Rewrites date from inputFormat to outputFormat; "" when it does not parse.
     */
    public static String formatDate(String date, String outputFormat, String inputFormat) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date.trim());
            return parsed == null ? "" : new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The current time in milliseconds, as text.
     */
    public static String getCurrentDateInMilis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Today as "d MMM yyyy".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * Formats a millisecond string with the pattern in the device time zone; "" when it is not a number.
     */
    public static String getDateFromMilliSeconds(String milliSeconds, String format) {
        return getDateFromMilliSeconds(milliSeconds, format, null);
    }

    /**
     * Formats a millisecond string with the pattern in the given zone (device zone when empty).
     */
    public static String getDateFromMilliSeconds(String milliSeconds, String format, String timeZone) {
        try {
            long millis = Long.parseLong(milliSeconds.trim());
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            if (timeZone != null && !timeZone.trim().isEmpty()) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone.trim()));
            }
            return sdf.format(new Date(millis));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Parses the date text with the pattern and gives its milliseconds as text; "" when it does not parse.
     */
    public static String getMiliSecondsFromGivenDateString(String date, String format) {
        long millis = getMiliFromDate(date, format);
        return millis == 0 ? "" : String.valueOf(millis);
    }

    /**
     * Milliseconds of the date text in the pattern; 0 when it does not parse.
     */
    public static long getMiliFromDate(String date, String format) {
        return getMiliFromDate(date, format, null);
    }

    /**
     * Milliseconds of the date text in the pattern, read in the given zone; 0 when it does not parse.
     */
    public static long getMiliFromDate(String date, String format, String timeZone) {
        if (date == null) {
            return 0;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            if (timeZone != null && !timeZone.trim().isEmpty()) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone.trim()));
            }
            Date parsed = sdf.parse(date.trim());
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException | IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * True when the date text, read with the pattern, lies after now.
     */
    public static boolean checkIsFutureDate(String date, String format) {
        long millis = getMiliFromDate(date, format);
        return millis != 0 && millis > System.currentTimeMillis();
    }

    /**
     * Formats the date with the pattern.
     */
    public static String convertDateObjectToDateString(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static Date getDateFromMili(long millis) {
        return new Date(millis);
    }

    /**
     * Formats milliseconds with the pattern.
     */
    public static String getDateFormat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A duration in milliseconds as hours with one decimal, e.g. 5400000 gives "1.5".
     */
    public static String getTimeFromMili(long millis) {
        double hours = millis / 3600000d;
        if (hours == Math.floor(hours)) {
            return String.valueOf((long) hours);
        }
        return String.format(Locale.getDefault(), "%.1f", hours);
    }

    /**
     * Formats milliseconds with the pattern.
     */
    public static String getTimeFromMili(long millis, String format) {
        return getDateFormat(millis, format);
    }

    /**
     * The clock time of the milliseconds, "hh:mm a".
     */
    public static String getTimeFromMiliC(long millis) {
        return getDateFormat(millis, "hh:mm a");
    }

    /**
     * Formats milliseconds with the pattern in the named zone.
     */
    public static String getTimeFromMilliforTimeZone(Long millis, String format, String timeZone) {
        if (millis == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(new Date(millis));
    }

    /**
     * The difference end minus start, both read with the pattern, in "seconds", "minutes",
     * "hours" or "days" (milliseconds for any other unit).
     */
    public static long calculateDateAndTimeDifference(String startDate, String endDate, String unit, String format) {
        long start = getMiliFromDate(startDate, format);
        long end = getMiliFromDate(endDate, format);
        long diff = end - start;
        if (unit == null) {
            return diff;
        }
        switch (unit.toLowerCase(Locale.US)) {
            case "seconds":
                return TimeUnit.MILLISECONDS.toSeconds(diff);
            case "minutes":
                return TimeUnit.MILLISECONDS.toMinutes(diff);
            case "hours":
                return TimeUnit.MILLISECONDS.toHours(diff);
            case "days":
                return TimeUnit.MILLISECONDS.toDays(diff);
            default:
                return diff;
        }
    }

    /**
     * True when the "dd-MM-yyyy" date is today or later, i.e. the consultation can still start.
     */
    public static boolean isstartdate(String date) {
        long millis = date != null && date.trim().matches("\\d{9,}") ? Long.parseLong(date.trim()) : getMiliFromDate(date, "dd-MM-yyyy");
        if (millis == 0) {
            millis = getMiliFromDate(date, "dd MMM yyyy");
        }
        if (millis == 0) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return millis >= today.getTimeInMillis();
    }

    /**
     * A "d-M-yyyy" date (a work entry's day, month and year, as HpDetailsActivity joins them), or a
     * millisecond one, as "dd MMM yyyy".
     */
    public static String getDayDate(String date) {
        if (!checkEmptyOrNull(date)) {
            return "";
        }
        if (date.trim().matches("-?[0-9]+")) {
            return getDateFromMilliSeconds(date, "dd MMM yyyy");
        }
        String result = formatDate(date, "dd MMM yyyy", "dd-MM-yyyy");
        return result.isEmpty() ? date : result;
    }

    /**
     * An iHealth measurement time "yyyy-MM-dd HH:mm:ss" as "dd-MM-yyyy HH:mm".
     */
    public static String getDate(String measurementTime) {
        return formatDate(measurementTime, "dd-MM-yyyy HH:mm", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The milliseconds of an iHealth measurement time "yyyy-MM-dd HH:mm:ss".
     */
    public static long timestamp(String measurementTime) {
        return getMiliFromDate(measurementTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The graph time (milliseconds as text) formatted with the pattern.
     */
    public static String getGraphDate(String graphDateTime, String format) {
        return getDateFromMilliSeconds(graphDateTime, format);
    }

    /**
     * The time of day of the graph time (milliseconds as text) as a fraction of the day, 0 to 1.
     */
    public static float getXAxisTimeToPercentForGraph(String graphDateTime) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(graphDateTime.trim()));
            int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            return minutes / 1440f;
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    /**
     * "10:00 PM" in the device's clock style ("hh:mm a" or "HH:mm").
     */
    public static String setTimeFormat(String time) {
        boolean is24 = android.text.format.DateFormat.is24HourFormat(AppController.getAppContext());
        String result = formatDate(time, is24 ? "HH:mm" : "hh:mm a", "h:mm a");
        return result.isEmpty() ? time : result;
    }

    /**
     * The device zone's offset from UTC in minutes, with the sign servers expect for
     * JavaScript's getTimezoneOffset (UTC+5:30 gives "-330").
     */
    public static String getTimeZoneMin() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.valueOf(-offsetMinutes);
    }

    /**
     * The device zone's offset as "+05:30".
     */
    public static String getTimeZone() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String sign = offsetMinutes < 0 ? "-" : "+";
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "%s%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * The device zone's id, e.g. "Asia/Kolkata".
     */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    // ---------------------------------------------------------------- numbers and locale

    /**
     * A number typed in the app's locale (decimal comma allowed) as plain "1234.5" text;
     * the text unchanged when it does not parse.
     */
    public static String stringLocaleToDouble(Context context, String value) {
        if (value == null) {
            return "";
        }
        String s = value.trim();
        if (s.isEmpty() || !s.contains(",")) {
            return s;
        }
        try {
            Number number = NumberFormat.getInstance(locale).parse(s);
            return number == null ? s : String.valueOf(number.doubleValue());
        } catch (ParseException e) {
            return s.replace(',', '.');
        }
    }

    /**
     * A plain number text shown with the app locale's decimal separator; unchanged when not a number.
     */
    public static String stringFromLocale(Context context, String value) {
        if (value == null) {
            return "";
        }
        try {
            double d = Double.parseDouble(value.trim());
            NumberFormat format = NumberFormat.getInstance(locale);
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(2);
            if (value.contains(".")) {
                format.setMinimumFractionDigits(Math.min(2, value.trim().length() - value.trim().indexOf('.') - 1));
            }
            return format.format(d);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A Celsius reading as Fahrenheit text with one decimal.
     */
    public static String convertFromCelsius(String celsius) {
        try {
            double c = Double.parseDouble(stringLocaleToDouble(null, celsius));
            return String.format(Locale.US, "%.1f", c * 9 / 5 + 32);
        } catch (NumberFormatException | NullPointerException e) {
            return celsius;
        }
    }

    /**
     * An iHealth glucose value in mg/dL: unit 1 is mmol/L and is multiplied by 18, others are mg/dL.
     */
    public static Double tomgDl(double value, Integer unit) {
        if (unit != null && unit == 1) {
            return Math.round(value * 18.0 * 10) / 10.0;
        }
        return value;
    }

    /**
     * The iHealth "DinnerSituation" as the app's blood sugar reading type.
     */
    public static String parserDinnerSituation(String situation) {
        if (situation == null) {
            return Config.RANDOM;
        }
        switch (situation) {
            case BloodGlucose.BEFORE_BREAKFAST:
            case BloodGlucose.FASTING:
                return Config.FASTING;
            case BloodGlucose.AFTER_BREAKFAST:
                return Config.POST_BREAKFAST;
            case BloodGlucose.BEFORE_LUNCH:
                return Config.PRE_LUNCH;
            case BloodGlucose.AFTER_LUNCH:
                return Config.POST_LUNCH;
            case BloodGlucose.BEFORE_DINNER:
                return Config.PRE_DINNER;
            case BloodGlucose.AFTER_DINNER:
                return Config.POST_DINNER;
            case BloodGlucose.AT_MIDNIGHT:
                return Config.AM3;
            case BloodGlucose.AFTER_SNACKS:
                return Config.AFTER_SNACKS;
            default:
                return Config.RANDOM;
        }
    }

    /**
     * The iHealth "DataSource" as the app's reading method: a device reading is "Glucometer",
     * a manual one "Manual".
     */
    public static String parseDataSourceForBloodSugar(String dataSource) {
        if (BloodGlucose.DEVICE.equalsIgnoreCase(dataSource)) {
            return Config.GLUCOMETER;
        }
        return BloodGlucose.MANUAL;
    }

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int dpToPx(int dp, Resources resources) {
        return dpToPx((float) dp, resources);
    }

    /**
     * A vertical white card with 16dp padding: the content of the dialogs built in code.
     */
    public static LinearLayout whiteCard(Context context) {
        int padding = dpToPx(16, context.getResources());
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, padding);
        return card;
    }

    // ---------------------------------------------------------------- display text lookups

    /**
     * The string resource whose name is the value with non-letters turned into "_", or the
     * value itself when there is none.
     */
    private static String localized(Context context, String prefix, String value) {
        if (value == null) {
            return "";
        }
        if (context == null || value.trim().isEmpty()) {
            return value;
        }
        String name = prefix + value.trim().replaceAll("[^A-Za-z0-9]+", "_");
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : value;
    }

    /**
     * The tracker name, field label or option in the app's language.
     */
    public static String getTracker(Context context, String value) {
        return localized(context, "tracker_value_", value);
    }

    /**
     * The English tracker value for text shown in the app's language (the reverse of getTracker).
     */
    public static String getTrackerEnglish(Context context, String text) {
        if (text == null || context == null) {
            return text == null ? "" : text;
        }
        try {
            JSONObject template = new JSONObject(AppPreference.getTrackerTemplate(context));
            JSONArray names = template.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                JSONObject tracker = template.optJSONObject(names.optString(i));
                JSONArray fields = tracker == null ? null : tracker.optJSONArray("fields");
                for (int j = 0; fields != null && j < fields.length(); j++) {
                    JSONArray options = fields.optJSONObject(j) == null ? null : fields.optJSONObject(j).optJSONArray("options");
                    for (int k = 0; options != null && k < options.length(); k++) {
                        String option = options.optJSONObject(k) != null ? options.optJSONObject(k).optString("label") : options.optString(k);
                        if (getTracker(context, option).equals(text)) {
                            return option;
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return text;
    }

    /**
     * An attribute ("unit", "label", "shortForm", "absMax" ...) of a tracker field from the stored
     * tracker template, the field found by its name; "" when missing.
     */
    public static String getItemForTrackerWithName(String trackerName, String fieldName, String attribute) {
        JSONArray fields = getTemplateFields(trackerName);
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            if (field != null && (fieldName.equalsIgnoreCase(field.optString("name")) || fieldName.equalsIgnoreCase(field.optString("label")))) {
                return field.optString(attribute, "");
            }
        }
        return "";
    }

    /**
     * An attribute of the tracker field at index from the stored tracker template; "" when missing.
     */
    public static String getItemForTrackerWithName(String trackerName, int index, String attribute) {
        JSONArray fields = getTemplateFields(trackerName);
        JSONObject field = fields == null ? null : fields.optJSONObject(index);
        return field == null ? "" : field.optString(attribute, "");
    }

    private static JSONArray getTemplateFields(String trackerName) {
        try {
            JSONObject template = new JSONObject(AppPreference.getTrackerTemplate(AppController.getAppContext()));
            JSONObject tracker = template.optJSONObject(trackerName);
            return tracker == null ? null : tracker.optJSONArray("fields");
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * A line colour per tracker field, stable for the same name.
     */
    public static int setColorTracker(String name, Context context) {
        int[] colors = {Color.rgb(0, 121, 191), Color.rgb(217, 83, 25), Color.rgb(46, 139, 87),
                Color.rgb(148, 103, 189), Color.rgb(214, 39, 40), Color.rgb(140, 86, 75)};
        int index = name == null ? 0 : Math.abs(name.hashCode()) % colors.length;
        return colors[index];
    }

    /**
     * The health condition or test status in the app's language: a condition's status code
     * ("2") as the label health_condition_code gives it ("Resolved"), any other text through its
     * status_ string, or as it is where there is none.
     */
    public static String getStatus(Context context, String status) {
        if (context != null && status != null) {
            for (String entry : context.getResources().getStringArray(R.array.health_condition_code)) {
                if (entry.endsWith("," + status.trim())) {
                    return entry.split(",")[0];
                }
            }
        }
        return localized(context, "status_", status);
    }

    /**
     * The dosage form name in the app's language.
     */
    public static String getMedication(Context context, String value) {
        return localized(context, "medication_", value);
    }

    /**
     * The intake frequency in the app's language.
     */
    public static String medicationLocale(Context context, String value) {
        return localized(context, "medication_frequency_", value);
    }

    /**
     * The intake time ("Before Meals" ...) in the app's language.
     */
    public static String medicationwhenLocale(Context context, String value) {
        return localized(context, "medication_when_", value);
    }

    /**
     * The drawable of a dosage form icon named by the value; 0 when there is none.
     */
    public static int getImageResorcId(String name, Context context) {
        if (name == null || context == null) {
            return 0;
        }
        String resName = name.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * "M"/"male", "F"/"female", "O"/"other" as the gender label; other text (a blood group the edit page passes) as it is.
     */
    public static String getGender(Context context, String gender) {
        if (gender == null) {
            return "";
        }
        String g = gender.trim();
        if (g.equalsIgnoreCase("M") || g.equalsIgnoreCase("male") || g.equals("1")) {
            return localized(context, "gender_", "Male");
        } else if (g.equalsIgnoreCase("F") || g.equalsIgnoreCase("female") || g.equals("2")) {
            return localized(context, "gender_", "Female");
        } else if (g.equalsIgnoreCase("O") || g.equalsIgnoreCase("other") || g.equals("3")) {
            return localized(context, "gender_", "Other");
        }
        return g;
    }

    /**
     * The gender code the server stores for a label: "M", "F" or "O".
     */
    public static String getGenderCode(Context context, String genderLabel) {
        if (genderLabel == null || genderLabel.trim().isEmpty()) {
            return "";
        }
        String g = genderLabel.trim();
        if (g.equalsIgnoreCase(getGender(context, "M")) || g.equalsIgnoreCase("male")) {
            return "M";
        } else if (g.equalsIgnoreCase(getGender(context, "F")) || g.equalsIgnoreCase("female")) {
            return "F";
        }
        return "O";
    }

    /**
     * The doctor avatar for the gender: female, male or neutral.
     */
    public static int getDocAvatarIcon(Context context, String gender, boolean square) {
        if (gender != null && (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("female"))) {
            return R.drawable.female_doc_avatar_sq_icon;
        } else if (gender != null && (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("male"))) {
            return R.drawable.male_doc_avatar_sq_icon;
        }
        return square ? R.drawable.intersex_doc_avatar_sq_icon : R.drawable.neutral_doc_avatar_sq_icon;
    }

    /**
     * The appointment state ("CONFIRMED", "NO_SHOW" ...) in the app's language.
     */
    public static String getAppointmentStatus(Context context, String state) {
        return localized(context, "appointment_state_", state);
    }

    /**
     * The consultation type ("PHYSICAL_CONSULTATION", "VIDEO_CONSULTATION") in the app's language.
     */
    public static String getConsultaion(Context context, String type) {
        return localized(context, "consultation_type_", type);
    }

    /**
     * The question status shown to the patient in the app's language.
     */
    public static String getQuestionStatus(Context context, String status) {
        return localized(context, "question_status_", status);
    }

    /**
     * Red for an overdue question, green for answered or closed ones, the label colour otherwise.
     */
    public static int getQuestionStatusColor(Context context, String statusName, boolean isOverDue) {
        if (isOverDue) {
            return Color.rgb(211, 47, 47);
        }
        if (statusName != null && !statusName.toUpperCase(Locale.US).contains("UNANSWER") && (statusName.toUpperCase(Locale.US).contains("ANSWER") || statusName.toUpperCase(Locale.US).contains("CLOSE"))) {
            return Color.rgb(46, 125, 50);
        }
        return getColor(context, R.color.app_label_color);
    }

    /**
     * The consultation type the current screen books, from its "TYPE" extra ("" when none).
     */
    public static String getAppoimentsType(Activity activity) {
        if (activity == null || activity.getIntent() == null || activity.getIntent().getExtras() == null) {
            return "";
        }
        String type = activity.getIntent().getExtras().getString("TYPE");
        return type == null ? "" : type;
    }

    /**
     * Enables the booking button only when the organization offers that consultation type
     * (flags stored from the metadata).
     */
    public static void setAppoimentsEnable(String type, Context context, View button) {
        boolean enabled;
        if ("QUESTIONS".equals(type)) {
            enabled = AppPreference.isQuestionstatus(context);
        } else if ("VIDEO_CONSULTATION".equals(type)) {
            enabled = AppPreference.isVideoStatus(context);
        } else {
            enabled = AppPreference.isClinicstatus(context);
        }
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * The subscription status (CCPackageSubscriptionModel's codes: 2, 3, 11 active, 9 expiring,
     * 8, 10 expired, else pending) as coloured text.
     */
    public static SpannableString getSubscriptionFormattedStatus(Context context, Integer status) {
        String text;
        int color;
        if (status != null && (status == 2 || status == 3 || status == 11)) {
            text = localized(context, "subscription_status_", "Active");
            color = Color.rgb(46, 125, 50);
        } else if (status != null && status == 9) {
            text = localized(context, "subscription_status_", "Expiring");
            color = Color.rgb(239, 108, 0);
        } else if (status != null && (status == 8 || status == 10)) {
            text = context.getString(R.string.monitoring_plan_listing_subscription_status_expired);
            color = Color.rgb(211, 47, 47);
        } else {
            text = localized(context, "subscription_status_", "Pending");
            color = Color.GRAY;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The icon for a subscription status (see getSubscriptionFormattedStatus).
     */
    public static int getSubscriptionImage(Integer status) {
        if (status != null && (status == 2 || status == 3 || status == 11)) {
            return R.drawable.subscription_status_active;
        } else if (status != null && (status == 8 || status == 10)) {
            return R.drawable.subscription_status_expired;
        }
        return R.drawable.subscription_status_pending;
    }

    /**
     * The analytics name of a stream item's type.
     */
    public static String getBlogTypeForAnalytics(HealthNetworkModel model) {
        if (model == null || model.getPoatType() == null) {
            return "";
        }
        return model.getPoatType();
    }

    /**
     * The language code the server expects for a stored app language.
     */
    public static String switchLanguage(String language) {
        if (language == null) {
            return "en";
        }
        switch (language) {
            case "pt_BR":
                return "pt-br";
            case "es-rES":
                return "es";
            case "ru-rRU":
                return "ru";
            case "fr":
            case "th":
            case "hi":
            case "lv":
                return language;
            default:
                return "en";
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The calling code of the country stored with the app language (BaseActivity stores "IN",
     * "RU", "BR" ...); "+91" when none is stored.
     */
    public static String getCountryPhoneCode(Context context) {
        String code = AppPreference.getDefaultPhoneCode(context);
        if (code == null || code.isEmpty() || code.equals("0")) {
            code = "IN";
        }
        if (code.startsWith("+")) {
            return code;
        }
        switch (code.toUpperCase(Locale.US)) {
            case "RU":
                return "+7";
            case "BR":
                return "+55";
            case "FR":
                return "+33";
            case "ES":
                return "+34";
            case "TH":
                return "+66";
            case "LV":
                return "+371";
            case "US":
                return "+1";
            default:
                return "+91";
        }
    }

    // ---------------------------------------------------------------- device and app facts

    /**
     * The app's version name.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? BuildConfig.VERSION_NAME : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /**
     * The agent string sent with every request: platform, OS version and app version, no spaces.
     */
    public static String getAgent(Context context) {
        return "Android_" + Build.VERSION.RELEASE + "_" + getAppVersionName(context);
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks Google Play services whether the location settings allow a high accuracy request and
     * hands the answer to the callback, which can ask the user to turn location on.
     */
    @SuppressWarnings("deprecation")
    public static void setLocationEnabled(Context context, boolean alwaysShow, ResultCallback<LocationSettingsResult> callback) {
        GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        client.connect();
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(request).setAlwaysShow(alwaysShow).build();
        LocationServices.SettingsApi.checkLocationSettings(client, settingsRequest).setResultCallback(result -> {
            client.disconnect();
            callback.onResult(result);
        });
    }

    // ---------------------------------------------------------------- keyboard, toasts, dialogs

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View target = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void showSoftKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Touching anywhere outside an edit text (in the view and its children) hides the keyboard.
     */
    public static void hideSoftKeyboardOnClick(View view, final Activity activity) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                hideSoftKeyboardOnClick(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLengthyToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the toast after a short delay, e.g. once a closing dialog is gone.
     */
    public static void showToastWithDelay(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(context, message);
            }
        }, DELAY_MS);
    }

    /**
     * Starts the screen after a short delay, so the button's ripple can finish.
     */
    public static void startActivityWithDelay(final Activity activity, final Intent intent) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.startActivity(intent);
                }
            }
        }, DELAY_MS);
    }

    /**
     * Tells the user that a reading lies outside the range set by the care team.
     */
    public static void showValueBreachedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.value_breached_dialog_title)
                .setMessage(R.string.value_breached_dialog_desc)
                .setPositiveButton(R.string.dialog_text_ok, null)
                .show();
    }

    /**
     * Explains why a permission is needed and offers the app's settings page.
     */
    public static void setPermissionDilog(final Activity activity, String permission) {
        int message;
        if (Manifest.permission.CAMERA.equals(permission)) {
            message = R.string.dialog_camera_permission;
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            message = R.string.dialog_contact_permission;
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            message = R.string.dialog_location_permission;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            message = R.string.dialog_microphone_permission;
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission) || Manifest.permission.CALL_PHONE.equals(permission)) {
            message = R.string.dialog_phone_permission;
        } else {
            message = R.string.dialog_storage_permission;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_text_ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.dialog_text_cancel, null)
                .show();
    }

    // ---------------------------------------------------------------- views

    public static void setEditTextMaxLength(FloatingEditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Shows the HTML in the text view with working links.
     */
    public static void setHtmlTextToTextView(TextView textView, String html) {
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A numeric field that takes signed decimals.
     */
    public static void setInputType(EditText editText, Context context) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Gives a list view inside a scroll view the height of all its rows.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // ---------------------------------------------------------------- intents

    public static void phoneCall(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + removeWhitespace(number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMailClient(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, uri.toString());
        }
    }

    public static void openURLinBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast(activity, url);
        }
    }

    /**
     * Opens the PDF at url in a viewer app (the browser when there is none).
     */
    public static void startPdfViewer(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openURLinBrowser(activity, url);
        }
    }

    /**
     * Shares the text (and the images, when given) through the system chooser.
     */
    public static void shareData(Activity activity, String subject, String text, ArrayList<Uri> imageUris) {
        Intent intent;
        if (imageUris != null && !imageUris.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    // ---------------------------------------------------------------- files and camera

    /**
     * Request code of the camera capture started by startCameraIntent.
     */
    public static final int REQUEST_CAMERA = 1984;
    /**
     * Request code of the file chooser started by showFileChooser.
     */
    public static final int REQUEST_FILE_CHOOSER = 1983;

    /**
     * A new empty JPEG file in the app's pictures folder for the camera to write into.
     */
    public static File createCameraFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * Starts the camera writing into the file (shared through the app's FileProvider).
     */
    public static void startCameraIntent(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Lets the user pick an image or PDF.
     */
    public static void showFileChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "application/pdf"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
    }

    /**
     * The file size in kilobytes (0 when the file is missing).
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        String p = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        File file = new File(p == null ? path : p);
        return file.exists() ? file.length() / 1024 : 0;
    }

    /**
     * The extension after the last dot, lower case ("" when none).
     */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * {file name without extension, extension} of a path.
     */
    public static String[] getFileExtensionAndName(String path) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        String extension = getFileExtension(name);
        String base = extension.isEmpty() ? name : name.substring(0, name.length() - extension.length() - 1);
        return new String[]{base, extension};
    }

    /**
     * The MIME type for the file's extension ("" when unknown).
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null || extension.isEmpty()) {
            extension = getFileExtension(url);
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "" : type;
    }

    /**
     * The file path behind a content or file Uri (documents, media store and plain files).
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * The media store "_data" path of a content Uri (null when it has none).
     */
    public static String getPath2(Context context, Uri uri) throws URISyntaxException {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * The path of a Uri, falling back to the media store column.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        try {
            String path = getPath(context, uri);
            return path != null ? path : getPath2(context, uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * For content Uris without a readable path (Android N and later): copies the content into the
     * app's cache and gives that copy's path.
     */
    public static String getFilePathForN(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    String displayName = new File(cursor.getString(index)).getName();
                    if (!displayName.isEmpty() && !displayName.equals(".") && !displayName.equals("..")) {
                        name = displayName;
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return file.getPath();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    // ---------------------------------------------------------------- metadata

    /**
     * Fetches the organization's metadata (cached first, then live) and stores it with setMetaData.
     */
    public static void callMetaData(final Activity activity) {
        final String uuid = AppPreference.getOrganizationUUId(activity);
        if (uuid == null || uuid.isEmpty()) {
            return;
        }
        String url = ApiConstant.GET_METADATA + uuid + "?fields=branches,departments,service-offerings,service-configs,question-config";
        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, url, false, null);
        cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                setMetaData(activity, response);
            }

            @Override
            public void responseFromLive(String response) {
                setMetaData(activity, response);
            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

    /**
     * Stores the metadata response and the offered consultation types it names: questions on or
     * off, and video and clinic booking on unless their service is not ACTIVE or online booking
     * is DISABLED.
     */
    public static void setMetaData(Context context, String response) {
        if (response == null) {
            return;
        }
        AppPreference.setMetadataForReactFilter(context, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("questionsEnabled")) {
                AppPreference.setQuestionstatus(context, jsonObject.optBoolean("questionsEnabled"));
            }
            JSONArray configs = jsonObject.optJSONArray("serviceOfferingConfigs");
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                if (config == null || !config.has("type") || !config.has("serviceEnabled")) {
                    continue;
                }
                boolean enabled = "ACTIVE".equals(config.optString("serviceEnabled"));
                JSONObject properties = config.optJSONObject("properties");
                if (enabled && properties != null && properties.has("onlineBookingOptions")) {
                    enabled = !"DISABLED".equals(properties.optString("onlineBookingOptions"));
                }
                String type = config.optString("type");
                if ("VIDEO_CONSULTATION".equals(type)) {
                    AppPreference.setVideoStatus(context, enabled);
                } else if ("PHYSICAL_CONSULTATION".equals(type)) {
                    AppPreference.setClinicstatus(context, enabled);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    // ---------------------------------------------------------------- added from further callers

    /**
     * True for an address of the form name@domain.tld.
     */
    public static boolean isValidMail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The text with HTML tags removed and entities decoded.
     */
    public static String removeHtml(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Compares dotted versions part by part: negative when a is older than b, 0 when equal,
     * positive when newer ("2.0.10" is newer than "2.0.9").
     */
    public static int versionCompare(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseVersionPart(pa[i]) : 0;
            int vb = i < pb.length ? parseVersionPart(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * A slot time of day as "hh:mm a": values below 1440 are minutes after midnight, larger
     * ones seconds after midnight.
     */
    public static String getDateTimeFromTimeStamp(Integer time) {
        if (time == null) {
            return "";
        }
        int minutes = time < 1440 ? time : (time % 86400) / 60;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(c.getTime());
    }

    /**
     * How long ago the millisecond time was, e.g. "5 minutes ago"; "" when it is not a time.
     */
    public static String getFriendlyTimeCom(String millis) {
        try {
            long time = Long.parseLong(millis.trim());
            return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                    android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * The age in whole years of a "dd-MM-yyyy" birth date ("" when it does not parse).
     */
    public static String gerDateofBirthAge(String dob) {
        long millis = getMiliFromDate(dob, "dd-MM-yyyy");
        if (millis == 0) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(Math.max(0, age));
    }

    /**
     * A family member's relation in the app's language.
     */
    public static String geRelationFUA(Context context, String relation) {
        for (String item : context.getResources().getStringArray(R.array.relation_type)) {
            if (item.split(",")[1].equalsIgnoreCase(relation)) {
                return item.split(",")[0];
            }
        }
        return localized(context, "relation_", relation);
    }

    /**
     * A family member's gender label.
     */
    public static String getGenderCodeFUA(Context context, String gender) {
        return getGender(context, gender);
    }

    /**
     * A provider's honorific ("Dr", "Prof" ...) in the app's language.
     */
    public static String getLocalizedHonorific(Context context, String honorific) {
        return localized(context, "honorific_", honorific);
    }

    /**
     * A lab order's priority in the app's language.
     */
    public static String getPriority_category(Context context, String priority) {
        return localized(context, "priority_", priority);
    }

    /**
     * Opens an attachment: an image in the image dialog, a PDF in the PDF viewer, anything else
     * in the browser.
     */
    public static void viewAttachment(com.privonex.health.hppatient.modules.mytrackers.models.Attachments attachment, Activity activity) {
        if (attachment == null || !checkEmptyOrNull(attachment.getUrl())) {
            return;
        }
        String title = attachment.getTitle() == null ? "" : attachment.getTitle().toLowerCase(Locale.US);
        String url = attachment.getUrl();
        if (title.endsWith(".jpg") || title.endsWith(".jpeg") || title.endsWith(".png")) {
            int color = getColor(activity, R.color.app_label_color);
            String[] texts = {attachment.getTitle(), "", "", activity.getString(R.string.ask_question_view_image_ok)};
            new com.privonex.health.hppatient.dialog.ShowImageDialog(activity, texts, new int[]{color, color, color, color}, url, null).show();
        } else if (title.endsWith(".pdf")) {
            startPdfViewer(url, activity);
        } else {
            openURLinBrowser(activity, url);
        }
    }

    /**
     * first + second in the colour colorRes, the first part (the reading or label) in bold.
     */
    public static SpannableString colorSpanForText(Context context, String first, String second, int colorRes) {
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        SpannableString spannable = new SpannableString(a + b);
        if (spannable.length() > 0) {
            spannable.setSpan(new ForegroundColorSpan(getColor(context, colorRes)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!a.isEmpty()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
