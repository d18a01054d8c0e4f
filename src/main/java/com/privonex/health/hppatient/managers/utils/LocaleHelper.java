/*
 * Chooses the app's display language, stores it in the default shared preferences and applies it
 * to a Context. The onAttach variants read the stored language, falling back to a given value or
 * the device's language, and pass it to setLocale. setLocale saves the value first and then maps
 * it to a Locale in updateResourcesLegacy. That mapping also sets the process default locale, the
 * static locale in Utils and a short language code in AppPreference, so each call changes all of
 * them together.
 */
package com.privonex.health.hppatient.managers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.privonex.health.hppatient.managers.preference.AppPreference;

import java.util.Locale;

/**
 * This is a Helper class to change locale values
 *
 */

public class LocaleHelper {

    /**
     * Preference key for the raw language string; reads and writes share it, so renaming it loses
     * a stored choice.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * The device language, such as "fr", is used only when nothing is stored yet. On newer
     * platforms the returned Context, not the argument, carries the locale.
     */
    public static Context onAttach(Context context) {
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    /**
     * If the fallback is null and nothing is stored, null reaches language.equals in the mapping
     * and throws a NullPointerException.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    /**
     * Returns the string exactly as saved, so an unmatched value such as "de" comes back unchanged
     * rather than as "en".
     */
    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    /**
     * The raw string is saved before mapping, so an unmatched value is kept as given while English
     * (US) is applied. For example, "de" is persisted, but the locale becomes en_US and the code
     * "en".
     */
    public static Context setLocale(Context context, String language) {
        persist(context, language);

        return updateResourcesLegacy(context, language);

    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so an immediate getLanguage sees it.
        editor.apply();
    }

    /**
     * Recognizes only the Brazilian Portuguese, Spanish and Russian strings and maps anything else
     * to Locale.US. It changes the given Context's Resources in place and returns that same
     * Context.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale;
        if (language.equals("pt_BR")) {
            locale = new Locale("pt", "BR");
        } else if (language.equals("es-rES")) {
            locale = new Locale("es", "ES");
        } else if (language.equals("ru-rRU")) {
            locale = new Locale("ru", "RU");
        } else {
            locale = Locale.US;
        }

        Locale.setDefault(locale);
        Log.v("LOG", "updateResourcesLegacyNougat " + locale);
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * Matching is exact and case-sensitive: "pt_BR" uses an underscore, while the Spanish and
     * Russian keys use the "-r" form. Anything unmatched, "en" included, falls to Locale.US with
     * the code "en".
     */
    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale;
        if (language.equals("pt_BR")) {
            locale = new Locale("pt", "BR");
            AppPreference.setLanguageCODE(context, "pt-br");
        } else if (language.equals("es-rES")) {
            locale = new Locale("es", "ES");
            AppPreference.setLanguageCODE(context, "es");
        } else if (language.equals("ru-rRU")) {
            locale = new Locale("ru", "RU");
            AppPreference.setLanguageCODE(context, "ru");
        } else if (language.equals("fr")) {
            locale = new Locale("fr", "FR");
            AppPreference.setLanguageCODE(context, "fr");
        } else if (language.equals("th")) {
            locale = new Locale("th", "TH");
            AppPreference.setLanguageCODE(context, "th");
        } else if (language.equals("hi")) {
            locale = new Locale("hi", "hi");
            AppPreference.setLanguageCODE(context, "hi");
        } else if (language.equals("lv")) {
            locale = new Locale("lv", "lv");
            AppPreference.setLanguageCODE(context, "lv");
        } else {
            locale = Locale.US;
            AppPreference.setLanguageCODE(context, "en");
        }

        // Changes the JVM-wide default, so later Locale.getDefault calls in the process see the
        // chosen locale.
        Locale.setDefault(locale);
        Utils.locale = locale;
        // Log is this package's own class, whose log method has an empty body, so these calls
        // output nothing.
        Log.v("LOG", "updateResourcesLegacy" + language);
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // From API 17 the locale goes into a new configuration Context, which is returned. Earlier
        // versions update the Resources in place and return the same Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
            Log.v("LOG", "updateResourcesLegacyIF" + Build.VERSION.SDK_INT);
        }
        Log.v("LOG", "updateResourcesLegacyout" + locale);
        return context;
    }
}
