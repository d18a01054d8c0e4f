package com.privonex.health.hppatient.managers.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hppatient.appconstant.AppConstant;

/**
 * Class used to save various app details and different values available.
 */

public class AppPreference implements AppConstant {

    /**
     * Each constant's string value, not its field name, is the key on disk in the "CONTINUOUSCARE"
     * file, and the two can differ: HTTP_METHOD is stored as "HTTPMETHOD" and
     * PATIENT_HAS_BLOOD_PRESSURE as "HAS_BLOOD_PRESSURE". Changing a value makes entries saved
     * under the old key unreadable, so the getters fall back to their defaults. Two constants with
     * the same value would share one entry. SharedPreferences getters throw ClassCastException
     * when a key holds a different type, so each key must always be written and read with the same
     * type.
     */
    public static final String PROFILE_RESPONSE = "PROFILE_RESPONSE";

    public static final String UUID = "UUID";

    public static final String CLINIC = "CLINIC";
    public static final String VIDEO = "VIDEO";

    public static final String SEARCHFILTER = "SEARCHFILTER";

    public static final String LANGUAGE = "LANGUAGE";
    public static final String LANGUAGECODE = "LANGUAGECODE";
    public static final String IDTIFICATION = "IDTIFICATION";
    public static final String PATIENT_ID = "PATIENT_ID";
    public static final String METADATA = "METADATA";
    public static final String VIDEOSTATUS = "VIDEOSTATUS";
    public static final String QUESTIONSTATUS = "QUESTIONSTATUS";
    public static final String CLINICSTATUS = "CLINICSTATUS";

    public static final String APP_SESSION_TIMEOUT = "APP_SESSION_TIMEOUT";
    public static final String DEFAULT_TIME = "DEFAULT_TIME";
    public static final String APP_REMEMBER_SESSION = "APP_REMEMBER_SESSION";
    public static final String SOCKET_TOKEN = "SOCKET_TOKEN";
    public static final String ONLINEPAYMENT = "ONLINEPAYMENT";
    public static final String BLOGID = "BLOGID";
    public static final String FILTER = "FILTER";
    public static final String PRIMARY_TOKEN = "PRIMARY_TOKEN";
    public static final String PRIMARY_PID = "PRIMARY_PID";
    public static final String BACkGROUDSTATUS = "BACkGROUDSTATUS";
    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String FAU = "FAU";
    public static final String NOTIFICATION_JSON = "NOTIFICATION_JSON";
    public static final String COUNTRYID = "COUNTRYID";
    public static final String IHEALTHPAGE = "IHEALTHPAGE";
    public static final String ONLINEENABLEDCLINIC = "ONLINEENABLEDCLINIC";
    public static final String ONLINEENABLEDVIDEO = "ONLINEENABLEDVIDEO";
    public static final String HEALTHNETWORKCOUNT = "HEALTHNETWORKCOUNT";

    public static final String HASADHERENCE = "HASADHERENCE";
    public static final String COACHMARKVIEWSTATUS = "COACHMARKVIEWSTATUS";
    public static final String USERFULLNAME = "USERFULLNAME";
    public static final String USERPHONE = "USERPHONE";
    public static final String USERNODEID = "USERNODEID";
    public static final String MYDOCTORSLISREFRESHFLAG = "MYDOCTORSLISREFRESHFLAG";
    public static final String ORGANIZATION_UUID = "ORGANIZATION_UUID";
    public static final String EMPLOYEE_UUID = "EMPLOYEE_UUID";
    public static final String ORGANIZATIONID = "ORGANIZATIONID";
    public static final String ORGANIZATION_NAME = "ORGANIZATION_NAME";
    public static final String TERMS = "TERMS";

    public static final String ORGANIZATION_ADMIN_ADDRESS= "ORGANIZATION_ADMIN_ADDRESS";
    public static final String ORGANIZATION_CONTACTS= "ORGANIZATION_CONTACTS";
    public static final String HTTP_METHOD = "HTTPMETHOD";
    public static final String REQUEST_BODY = "REQUESTBODY";
    public static final String ERROR_REPORT = "ERRORREPORT";
    public static final String LAST_URL = "LASTURL";
    public static final String APPLICATION_IS_INSTALLED = "APPLICATIONISINSTALLED";
    public static final String ACTIVETRACKERS = "ACTIVETRACKERS";
    public static final String OFFLINE_TRACKER_ENTRIES = "OFFLINETRACKERENTRIES";
    public static final String MIX_PANAL_ENTRY = "MIX_PANAL_ENTRY";
    public static final String DEFAULT_TRACKERS = "DEFAULTTRACKERS";
    public static final String ASKQUESTIONTEXTCACHE = "ASKQUESTIONTEXTCACHE";
    public static final String ASK_CENTER_QUESTIONTEXTCACHE = "ASKCENTERQUESTIONTEXTCACHE";
    public static final String HEALTHJOURNALTEXTCACHE = "HEALTHJOURNALTEXTCACHE";
    public static final String USERUNITSETTINGS = "USERUNITSETTINGS";
    public static final String GCMTOKEN = "GCMTOKEN";
    public static final String TRACKERTEMPLATE = "TRACKERTEMPLATE";
    public static final String DEFAULT_PHON_CODE = "DEFAULT_PHON_CODE";
    public static final String USER_AUTH_TOKEN = "USER_AUTH_TOKEN";
    public static final String USER_ID = "USER_ID";
    public static final String USER_UUID = "USER_UUID";
    public static final String USERNAME = "USERNAME";
    public static final String USER_PROFILE_IMAGE = "USER_PROFILE_IMAGE";
    public static final String APP_REMENDER = "APP_REMEMBER";
    public static final String HEALTH_NETWORKS = "HEALTH_NETWORKS";

    public static final String I_HEALTH_USER_ID = "I_HEALTH_USER_ID";
    public static final String I_HEALTH_ACCESS_TOKEN = "I_HEALTH_ACCESS_TOKEN";
    public static final String I_HEALTH_ACCESS_TOKEN_EXPIRY = "I_HEALTH_ACCESS_TOKEN_EXPIRY";
    public static final String I_HEALTH_REFRESH_TOKEN = "I_HEALTH_REFRESH_TOKEN";
    public static final String I_HEALTH_REFRESH_TOKEN_EXPIRY = "I_HEALTH_REFRESH_TOKEN_EXPIRY";
    public static final String I_HEALTH_LAST_SYNC = "I_HEALTH_LAST_SYNC";
    /**
     * Unlike the constants around it, this is a default value, not a key.
     * getiHealthLastSync(String, Context) returns it for a data type that has never been synced.
     * It is kept as a string because that getter returns the stored string unchanged.
     */
    public static final String I_HEALTH_DEFAULT_SYNC_DATE = "1572331655000";
    public static final String I_HEALTH_ENABLED = "I_HEALTH_ENABLED";
    public static final String GOOGLE_FIT_ENABLED = "GOOGLE_FIT_ENABLED";
    public static final String SENSOR_PULSE_DATA_REQUEST_PAYLOAD = "SENSOR_PULSE_DATA_REQUEST_PAYLOAD";
    public static final String SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME = "SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME";
    public static final String PULSE_SENSOR = "PULSE_SENSOR";
    public static final String ISMONITOR = "ISMONITOR";

    public static final String USER_FCMID = "USER_FCMID";
    public static final String CUSTAMAPP_ID = "CUSTAMAPP_ID";

    public static final String OMRON_HEM_9210_ENABLED = "OMRON_HEM_9210_ENABLED";
    public static final String PATIENT_HAS_BLOOD_PRESSURE = "HAS_BLOOD_PRESSURE";
    public static final String PATIENT_HAS_BLOOD_SUGAR = "HAS_BLOOD_SUGAR";
    public static final String USER_DATA = "USER_DATA";
    public static final String IS_FIRST_TIME_LOGGING_IN = "IS_FIRST_TIME_LOGGING_IN";
    public static final String EMPLOYEE_DETAILS = "EMPLOYEE_DETAILS";
    public static final String CONTACTS = "CONTACTS";
    public static final String CREDIT = "CREDIT";
    public static final String ONLINEPAYMENTENABLEDCLINIC = "ONLINEPAYMENTENABLEDCLINIC";
    public static final String PRIMARYUSERFULLNAME = "PRIMARYUSERFULLNAME";
    public static final String ADMINPORTALURL= "ADMINPORTALURL";

    public static final String PATIENT_INFO = "PATIENT_INFO";


    /**
     * Static method to set the Active trackers to preference
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setActivetrackers(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ACTIVETRACKERS, value);
        // commit() writes to disk on the calling thread before returning. Its boolean success
        // result is discarded here.
        editor.commit();
    }

    /**
     * Static method to get  Active trackers from preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getActivetrackers(Context context) {
        // There is no null-context guard here, unlike a few other getters in this class, so a null
        // context throws NullPointerException. The same holds for every method without an explicit
        // check.
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // "" means nothing has been stored. A stored empty string reads the same.
        return preferences.getString(ACTIVETRACKERS, "");
    }

    /**
     * Static method to set the ihealth tab position  from preference
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setiHealthPage(int value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The page is stored as an int. Writing it later as another type would make getiHealthPage
        // throw.
        editor.putInt(IHEALTHPAGE, value);
        editor.commit();
    }

    /**
     * Static method to get  ihealth tab position from preference
     *
     * @param context application context
     * @return stored value
     */
    public static Integer getiHealthPage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The result is a boxed Integer that defaults to 0. It is never null here because getInt
        // returns a primitive.
        return preferences.getInt(IHEALTHPAGE, 0);
    }


    /**
     * Static method to set  identification  value from preference
     *
     * @param context application context
     * @param value   set the value to change
     */
    public static void setIdentification(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is stored as an int under the IDTIFICATION key.
        editor.putInt(IDTIFICATION, value);
        editor.commit();
    }

    /**
     * Static method to get identification value from preference
     *
     * @param context application context
     * @return stored value
     */
    public static Integer getIdentification(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE",
                Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored. The value is boxed but never null.
        return preferences.getInt(IDTIFICATION, 0);
    }

    /**
     * Static method to set  the Status of is PatientEnable to BookVideo  from preference
     *
     * @param context application context
     * @param value   set the value to change
     */
    public static void setIfPatientEnableToBookVideo(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is a string under ONLINEENABLEDVIDEO. "" means it was never set.
        editor.putString(ONLINEENABLEDVIDEO, value);
        editor.commit();
    }

    /**
     * Static method to get  if PatientEnable to BookVideo From Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getIfPatientEnableToBookVideo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(ONLINEENABLEDVIDEO, "");
    }

    /**
     * Static method to set  the Status of is PatientEnable to BookClinic  from  preference
     *
     * @param context                      application context
     * @param ifcustomerIsEnableBookClinic set the value to change
     */
    public static void setIfPatientEnableToBookClinic(String ifcustomerIsEnableBookClinic, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Booking is enabled under ONLINEENABLEDCLINIC, which is separate from the online-payment
        // flag ONLINEPAYMENTENABLEDCLINIC. Setting one leaves the other alone.
        editor.putString(ONLINEENABLEDCLINIC, ifcustomerIsEnableBookClinic);
        editor.commit();
    }

    /**
     * Static method to get  if PatientEnable to pay online when booking a clinic From Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getIfPatientEnableToPaymentBookClinic(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // This reads the payment flag, ONLINEPAYMENTENABLEDCLINIC, not the booking flag. Its
        // default is "".
        return preferences.getString(ONLINEPAYMENTENABLEDCLINIC, "");
    }

    /**
     * Static method to set  the Status of is PatientEnable to pay online when booking a clinic  from  preference
     *
     * @param context                      application context
     * @param ifcustomerIsEnableBookClinic set the value to change
     */
    public static void setIfPatientEnableToPaymentBookClinic(String ifcustomerIsEnableBookClinic, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the payment flag is written. The booking flag under ONLINEENABLEDCLINIC is
        // unaffected.
        editor.putString(ONLINEPAYMENTENABLEDCLINIC, ifcustomerIsEnableBookClinic);
        editor.commit();
    }

    /**
     * Static method to get  if PatientEnable to BookClinic From Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getIfPatientEnableToBookClinic(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // This reads the booking flag, not the payment one. Its default is "".
        return preferences.getString(ONLINEENABLEDCLINIC, "");
    }


    /**
     * Static method to set  the Status of  Has Adherencc  from  preference
     *
     * @param context       application context
     * @param hasadherencce set the value to change
     */
    public static void setHasAdherence(String hasadherencce, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Any string is accepted. The getter defaults to "0".
        editor.putString(HASADHERENCE, hasadherencce);
        editor.commit();
    }

    /**
     * Static method to get  Has Adherence  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getHasAdherence(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The flag is a string, not a boolean. Before the first write it reads "0", so callers
        // must compare strings.
        return preferences.getString(HASADHERENCE, "0");
    }

    /**
     * Static method to set  the Status of  Coachmark View  from Preference
     *
     * @param context                   application context
     * @param coachmarkviewstatusstring set the value to change
     */
    public static void setCoachMarkViewStatus(String coachmarkviewstatusstring, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Any string is accepted. The getter compares nothing and defaults to "0".
        editor.putString(COACHMARKVIEWSTATUS, coachmarkviewstatusstring);
        editor.commit();
    }

    /**
     * Static method to get  Coachmark View  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getCoachMarkViewStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The flag is a string. Before the first write it reads "0", so callers must compare
        // strings.
        return preferences.getString(COACHMARKVIEWSTATUS, "0");
    }

    /**
     * Static method to set  the Status of country id  from  Preference
     *
     * @param context   application context
     * @param countryId set the value to change
     */
    public static void setCountryId(String countryId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored value replaces the "107" default returned by getCountryId.
        editor.putString(COUNTRYID, countryId);
        editor.commit();
    }

    /**
     * Static method to get  country id  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getCountryId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default is the string "107", not "", so a country id is always present. It is stored
        // and returned as text, not as a number.
        return preferences.getString(COUNTRYID, "107");
    }

    /**
     * Static method to set employee UUID  from Preference
     *
     * @param employeeUUID set the employee uuid to change
     * @param context      application context
     */
    public static void setEmployeeUUID(String employeeUUID, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // EMPLOYEE_UUID is a separate key from the EMPLOYEE_DETAILS cache.
        editor.putString(EMPLOYEE_UUID, employeeUUID);
        editor.commit();
    }

    /**
     * Static method to get  employee UUID  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getEmployeeUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(EMPLOYEE_UUID, "");
    }

    /**
     * Static method to set  the Status of Organization id  from Preference
     *
     * @param context        application context
     * @param organizationId set the value to change
     */
    public static void setOrganizationId(String organizationId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The organization id is stored as a string under ORGANIZATIONID, independently of the
        // organization UUID.
        editor.putString(ORGANIZATIONID, organizationId);
        editor.commit();
    }

    /**
     * Static method to get  Organization id    from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getOrganizationId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(ORGANIZATIONID, "");
    }

    /**
     * Static method to set  the Status of Organization uuid  in   from Preference
     *
     * @param context          application context
     * @param organizationUUId set the value to change
     */
    public static void setOrganizationUUId(String organizationUUId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // ORGANIZATION_UUID is separate from ORGANIZATIONID. The two are set by different methods
        // and can disagree.
        editor.putString(ORGANIZATION_UUID, organizationUUId);
        editor.commit();
    }

    /**
     * Static method to get  Organization uuid    from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getOrganizationUUId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(ORGANIZATION_UUID, "");
    }


    /**
     * Static method to set    Terms    from Preference
     *
     * @param context application context
     * @param terms   set the value to change
     */
    public static void setTerms(String terms, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored synchronously with commit(). The getter returns "" until the first write.
        editor.putString(TERMS, terms);
        editor.commit();
    }

    /**
     * Static method to get  Terms     from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getTerms(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(TERMS, "");
    }

    /**
     * Static method to set the Organization name
     *
     * @param context          application context
     * @param organizationName set the value to change
     */
    public static void setOrganizationName(Context context, String organizationName) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ORGANIZATION_NAME, organizationName);
        editor.commit();
    }

    /**
     * Static method to get Organization name  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getOrganizationName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(ORGANIZATION_NAME, "");
    }

    /**
     * Static method to set  the organization admin address  from Preference
     *
     * @param context             application context
     * @param organizationAddress set the value to change
     */
    public static void setOrganizationAdminAddress(Context context, String organizationAddress) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ORGANIZATION_ADMIN_ADDRESS, organizationAddress);
        editor.commit();
    }

    /**
     * Static method to get  the Organization admin address  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getOrganizationAdminAddress(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(ORGANIZATION_ADMIN_ADDRESS, "");
    }

    /**
     * Static method to get  the app session timeout in milliseconds (30 minutes by default).
     *
     * @param context application context
     * @return stored value
     */
    public static long getAppSessionTimeoutInMilli(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default is 30 minutes: 30 × 60 × 1000 = 1,800,000 ms. The key must hold a long; a
        // stored int or string makes getLong throw ClassCastException.
        return preferences.getLong(APP_SESSION_TIMEOUT, 1800000L);
    }

    /**
     * Static method to set  whether the app session should be remembered.
     *
     * @param rememberSession set the value to change
     * @param context         application context
     */
    public static void setAppRememberSession(Boolean rememberSession, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // rememberSession is a boxed Boolean. Passing null throws NullPointerException when it is
        // unboxed for putBoolean.
        editor.putBoolean(APP_REMEMBER_SESSION, rememberSession);
        editor.commit();
    }

    /**
     * Static method to get  whether the app session should be remembered.
     *
     * @param context application context
     * @return stored value
     */
    public static boolean getAppRememberSession(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // This is independent of getAppRememberSession_kill, which reads the "APP_REMEMBER" key.
        // It reads false until setAppRememberSession has run.
        return preferences.getBoolean(APP_REMEMBER_SESSION, false);
    }

    /**
     * Static method to set the organization contacts
     *
     * @param context              application context
     * @param organizationContacts set the value to change
     */
    public static void setOrganizationContacts(Context context, String organizationContacts) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ORGANIZATION_CONTACTS, organizationContacts);
        editor.commit();
    }

    /**
     * Static method to get Organization contacts  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getOrganizationContacts(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default "{}" is an empty JSON object, so the value parses as an object before
        // anything is stored. These organization contacts live under ORGANIZATION_CONTACTS,
        // separate from the CONTACTS key behind saveContacts and getContacts.
        return preferences.getString(ORGANIZATION_CONTACTS, "{}");
    }

    /**
     * Static method to set Off line tracker entries
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setOffLineTrackerEntries(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The whole string is replaced on each call. Callers that add an entry must read, change
        // and write it back. Two callers doing that at the same time can lose one update, because
        // the last write wins.
        editor.putString(OFFLINE_TRACKER_ENTRIES, value);
        editor.commit();
    }

    /**
     * Static method to get OFFlinetracker entries from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getOffLineTrackerEntries(Context context) {
        if (context == null) {
            // A null context returns the same "[]" as an empty store, so the result always parses
            // as an empty JSON array before anything is saved.
            return "[]";
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(OFFLINE_TRACKER_ENTRIES, "[]");
    }

    /**
     * Static method to set tracker template
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setTrackerTemplate(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The whole template is replaced on each call. The getter returns "" until it has been
        // written.
        editor.putString(TRACKERTEMPLATE, value);
        editor.commit();
    }

    /**
     * Static method to gettracker template  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getTrackerTemplate(Context context) {
        if (context == null) {
            // The null-context guard returns the same "" as the not-set default, so this getter
            // does not throw for a null context.
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(TRACKERTEMPLATE, "");
    }

    /**
     * Static method to set phone code
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setDefaultPhoneCode(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a string. Its unset default in the getter is "0", not "".
        editor.putString(DEFAULT_PHON_CODE, value);
        editor.commit();
    }

    /**
     * Static method to get phone code  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getDefaultPhoneCode(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // There are two different fallbacks: a null context gives "" at the guard above, while a
        // missing key gives "0". Callers testing for one must also handle the other.
        return preferences.getString(DEFAULT_PHON_CODE, "0");
    }

    /**
     * Static method to set  HTTP method
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setHttpMethod(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The HTTP method, request body and last URL are three keys written by three separate
        // calls. A reader in between can see a mix of old and new values.
        editor.putString(HTTP_METHOD, value);
        editor.commit();
    }

    /**
     * Static method to get HttpMethod   from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getHttpMethod(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(HTTP_METHOD, "");
    }

    /**
     * Static method to set Request body
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setRequestBody(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The body is stored independently of the HTTP method and last URL. Nothing ties the three
        // together.
        editor.putString(REQUEST_BODY, value);
        editor.commit();
    }

    /**
     * Static method to get Request body
     *
     * @param context application context
     * @return stored value
     */
    public static String getRequestBody(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(REQUEST_BODY, "");
    }

    /**
     * Static method to set error report
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setErrorReport(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ERROR_REPORT, value);
        editor.commit();
    }

    /**
     * Static method to get error report  from Preference
     *
     * @param context application context
     * @return stored value, or null if none
     */
    public static String getErrorReport(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default is null, unlike the "" defaults elsewhere. This lets callers tell "no
        // report" from an empty one, but they must null-check the result.
        return preferences.getString(ERROR_REPORT, null);
    }

    /**
     * Static method to set  last URL method
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setLastUrl(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The last URL is written independently of the method and body, each in its own commit.
        editor.putString(LAST_URL, value);
        editor.commit();
    }

    /**
     * Static method to get last Url   from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getLastUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(LAST_URL, "");
    }

    /**
     * Static method to set  health network count
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void sethealthNetworkCount(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(HEALTHNETWORKCOUNT, value);
        // The count is written as a string, separately from the stored health network response.
        editor.commit();
    }

    /**
     * Static method to get health network count  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String gethealthNetworkCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The count is kept as a string. The default "0" parses as the integer 0 before the first
        // write.
        return preferences.getString(HEALTHNETWORKCOUNT, "0");
    }

    /**
     * Static method to set  whether the application is installed
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setApplicationIsInstalled(boolean value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a boolean that reads false until it is written.
        editor.putBoolean(APPLICATION_IS_INSTALLED, value);
        editor.commit();
    }

    /**
     * Static method to get whether the application is installed   from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static boolean getApplicationIsInstalled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getBoolean(APPLICATION_IS_INSTALLED, false);


    }

    /**
     * Static method to  set the Mixpanel Entry
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setMixPanelEntry(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Each call replaces the whole stored string. Readers see "[]" before the first write.
        editor.putString(MIX_PANAL_ENTRY, value);
        editor.commit();
    }

    /**
     * Static method to get  Mixpanel Entry from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getMixPanelEntry(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default "[]" is an empty JSON array until entries are stored.
        return preferences.getString(MIX_PANAL_ENTRY, "[]");
    }

    /**
     * Static method to  set the default trackers
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setDefaultTrackers(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writing here replaces the placeholder default returned by getDefaultTrackers.
        editor.putString(DEFAULT_TRACKERS, value);
        editor.commit();
    }

    /**
     * Static method to get  default trackers  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getDefaultTrackers(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default holds two placeholder trackers, each with trackableId 0 and trackerTypeName
        // "0". Its property names are unquoted, so only a parser that accepts unquoted names can
        // read it. The inner quotes are escaped for the Java literal and must stay escaped if the
        // default is edited.
        return preferences.getString(DEFAULT_TRACKERS, "[{trackableId:0,trackerTypeName:\"0\"},{trackableId:0,trackerTypeName:\"0\"}]");
    }

    /**
     * Static method to set  notification JSON from preference
     *
     * @param notificationJSON set the value to change
     * @param context          application context
     */
    public static void setNotificationJSON(String notificationJSON, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Once written, the stored value replaces the default counters completely. Fields missing
        // from it are not filled in from the default.
        editor.putString(NOTIFICATION_JSON, notificationJSON);
        editor.commit();
    }

    /**
     * Static method to get  notification JSON from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getNotificationJSON(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default is a notification object with module "notification" and every counter at 0.
        // Readers get each count as 0 until a real payload is stored, with no missing fields.
        // Adding a counter elsewhere means adding it here too, or the default will lack it.
        return preferences.getString(NOTIFICATION_JSON, "{\"module\":\"notification\",\"healthNetworkCount\":0,\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0}");
    }


    /**
     * Static method to set single field tracker entry cache
     *
     * @param value     set the value to change
     * @param context   application context
     * @param TEXTCACHE preference key to store under
     */
    public static void setSingleFieldTrackerEntryTextCache(String value, Context context, String TEXTCACHE) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The caller supplies the key, so any string is accepted, including one of this class's
        // constants. Such a call would overwrite that entry with a string, and a getter reading it
        // as another type would then throw ClassCastException.
        editor.putString(TEXTCACHE, value);
        editor.commit();
    }

    /**
     * Static method to get  Single field tracker entry cache
     *
     * @param context   application context
     * @param TEXTCACHE preference key to read
     * @return stored value
     */
    public static String getSingleFieldTrackerEntryTextCache(Context context, String TEXTCACHE) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Reads whatever key the caller passes, so it must match the key used when writing. ""
        // comes back both for an unknown key and for a stored empty text.
        return preferences.getString(TEXTCACHE, "");
    }


    /**
     * Static method to ask question text cache
     *
     * @param editText set the value to change
     * @param context  application context
     */
    public static void setAskQuestionTextCache(String editText, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The draft text is replaced on each call. Storing "" clears it as far as the getter can
        // tell.
        editor.putString(ASKQUESTIONTEXTCACHE, editText);
        editor.commit();
    }

    /**
     * Static method to get  ask question text cache
     *
     * @param context application context
     * @return stored value
     */
    public static String getAskQuestionTextCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(ASKQUESTIONTEXTCACHE, "");
    }

    /**
     * Static method to ask center question text cache
     *
     * @param editText set the edit text
     * @param context  application context
     */
    public static void setAskCenterQuestionTextCache(String editText, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is kept under its own key, separate from the ask question draft.
        editor.putString(ASK_CENTER_QUESTIONTEXTCACHE, editText);
        editor.commit();
    }

    /**
     * Static method to ask center question text cache
     *
     * @param context application context
     * @return stored value
     */
    public static String getAskCenterQuestionTextCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return preferences.getString(ASK_CENTER_QUESTIONTEXTCACHE, "");
    }

    /**
     * Static method to  set health journal text cache
     *
     * @param textCache set the type
     * @param context   application context
     */
    public static void setHealthJournalTextCache(String textCache, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The journal draft has its own key and is independent of the other text caches.
        editor.putString(HEALTHJOURNALTEXTCACHE, textCache);
        editor.commit();
    }

    /**
     * Static method to get  health journal text cache
     *
     * @param context application context
     * @return stored value
     */
    public static String getHealthJournalTextCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return preferences.getString(HEALTHJOURNALTEXTCACHE, "");
    }

    /**
     * Static method to unit settings from preference
     *
     * @param userUnitSettings set the value to change
     * @param context          application context
     */
    public static void setUserUnitSettings(String userUnitSettings, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USERUNITSETTINGS, userUnitSettings);
        editor.commit();
    }

    /**
     * Static method to get unit settings  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserUnitSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // "" means no unit settings have been saved yet.
        return preferences.getString(USERUNITSETTINGS, "");
    }

    /**
     * Static method to set GCM token
     *
     * @param gcmToken the token to store
     * @param context  application context
     */
    public static void setGCMToken(String gcmToken, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // GCMTOKEN is a separate entry from USER_FCMID, which setFirebaseInstanceId writes.
        editor.putString(GCMTOKEN, gcmToken);
        editor.commit();
    }

    /**
     * Static method to get  GCM token from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getGCMToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(GCMTOKEN, "");
    }

    /**
     * Static method to set   my doctors list refresh flag from preference
     *
     * @param myhealthnetworkflag set the value to change
     * @param context             application context
     */
    public static void setMyDoctorsLisRefreshFlag(String myhealthnetworkflag, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is a string and reads "0" until it is written.
        editor.putString(MYDOCTORSLISREFRESHFLAG, myhealthnetworkflag);
        editor.commit();
    }

    /**
     * Static method to get  my doctors list refresh flag from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getMyDoctorsLisRefreshFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The flag is a string. Before the first write it reads "0", so callers must compare
        // strings.
        return preferences.getString(MYDOCTORSLISREFRESHFLAG, "0");
    }

    /**
     * Static method to set the userNode id from preference
     *
     * @param userNodeId set the userNodeId  to change
     * @param context    application context
     */
    public static void setUserNodeId(String userNodeId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a string. "" from the getter means not set.
        editor.putString(USERNODEID, userNodeId);
        editor.commit();
    }

    /**
     * Static method to get  the user node id  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserNodeId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USERNODEID, "");
    }

    /**
     * Static method to set the user full name from preference
     *
     * @param userFullName set the userFullName to  change
     * @param context      application context
     */
    public static void setUserFullName(String userFullName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // USERFULLNAME is separate from PRIMARYUSERFULLNAME. Setting one leaves the other
        // unchanged.
        editor.putString(USERFULLNAME, userFullName);
        editor.commit();
    }

    /**
     * Static method to get  the user phone  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserPhone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USERPHONE, "");
    }


    /**
     * Static method to set the user  phone number from preference
     *
     * @param userPhone set the userPhone to  change
     * @param context   application context
     */
    public static void setUserPhone(String userPhone, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a string. "" from the getter means not set.
        editor.putString(USERPHONE, userPhone);
        editor.commit();
    }

    /**
     * Static method to get  the user full name from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserFullName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USERFULLNAME, "");
    }


    /**
     * Static method to set the user name from preference
     *
     * @param userName set the userName to  change
     * @param context  application context
     */
    public static void setUserName(String userName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // USERNAME is separate from USERFULLNAME.
        editor.putString(USERNAME, userName);
        editor.commit();
    }

    /**
     * Static method to get  the user name  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USERNAME, "");
    }

    /**
     * Static method to set the user  profile image
     *
     * @param profileImage set the profileImage to  change
     * @param context      application context
     */
    public static void setUserProfileImage(String profileImage, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The image value is stored as given. The getter returns "" until it is set.
        editor.putString(USER_PROFILE_IMAGE, profileImage);
        editor.commit();
    }

    /**
     * Static method to get  the user profile image
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserProfileImage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USER_PROFILE_IMAGE, "");
    }


    /**
     * Static method to set the Health network respose
     *
     * @param value   set the value to  change
     * @param context application context
     */
    public static void setHealthNetworkResp(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // HEALTH_NETWORKS holds the response. The count under HEALTHNETWORKCOUNT is a different
        // key and is not updated here.
        editor.putString(HEALTH_NETWORKS, value);
        editor.commit();
    }

    /**
     * Static method to get  HealthNetwork respose
     *
     * @param context application context
     * @return stored value
     */
    public static String getHealthNetworkResp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // This key holds a response, but the unset default is the string "0", not JSON. Callers
        // parsing it must handle that case.
        return preferences.getString(HEALTH_NETWORKS, "0");
    }

    /**
     * Static method to set the auth token
     *
     * @param authToken set the token to  change
     * @param context   application context
     */
    public static void setAuthToken(String authToken, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit() returns only after the token is on disk. This entry is independent of
        // PRIMARY_TOKEN.
        editor.putString(USER_AUTH_TOKEN, authToken);
        editor.commit();
    }

    /**
     * Static method to get  auth token
     *
     * @param context application context
     * @return stored value
     */
    public static String getAuthToken(Context context) {
        // A null context gives "", the same as a token that was never stored. Callers cannot tell
        // the two cases apart from the result.
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USER_AUTH_TOKEN, "");
    }

    /**
     * Static method to set the user id
     *
     * @param userId  set the id to  change
     * @param context application context
     */
    public static void setUserId(String userId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_ID, userId);
        // The user id is a string. "" from the getter means none is stored.
        editor.commit();
    }

    /**
     * Static method to get  user id
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USER_ID, "");
    }

    /**
     * Static method to set the i health ID
     *
     * @param iHealthUserID set the id to  change
     * @param context       application context
     */
    public static void setiHealthUserID(String iHealthUserID, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // "" from the getter means no id is stored.
        editor.putString(I_HEALTH_USER_ID, iHealthUserID);
        editor.commit();
    }

    /**
     * Static method to get  i health ID
     *
     * @param context application context
     * @return stored value
     */
    public static String getiHealthUserID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(I_HEALTH_USER_ID, "");
    }

    /**
     * Static method to set the i health access token
     *
     * @param iHealthAccessToken set the token to  change
     * @param context            application context
     */
    public static void setiHealthAccessToken(String iHealthAccessToken, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The token and its expiry are written by separate calls, each committed on its own. A
        // reader between the two calls can see the new token with the old expiry.
        editor.putString(I_HEALTH_ACCESS_TOKEN, iHealthAccessToken);
        editor.commit();
    }

    /**
     * Static method to get  i health access token
     *
     * @param context application context
     * @return stored value
     */
    public static String getiHealthAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(I_HEALTH_ACCESS_TOKEN, "");
    }

    /**
     * Static method to set the i health access token Expiry
     *
     * @param iHealthAccessTokenExpiry set the expiry to  change
     * @param context                  application context
     */
    public static void setiHealthAccessTokenExpiry(String iHealthAccessTokenExpiry, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The expiry is stored as an opaque string. Nothing here parses or checks it.
        editor.putString(I_HEALTH_ACCESS_TOKEN_EXPIRY, iHealthAccessTokenExpiry);
        editor.commit();
    }

    /**
     * Static method to get  i health access token Expiry
     *
     * @param context application context
     * @return stored value
     */
    public static String getiHealthAccessTokenExpiry(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(I_HEALTH_ACCESS_TOKEN_EXPIRY, "");
    }

    /**
     * Static method to set the i health refresh token
     *
     * @param iHealthRefreshToken set the token to  change
     * @param context             application context
     */
    public static void setiHealthRefreshToken(String iHealthRefreshToken, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The refresh token and its expiry are written by separate calls. A reader in between can
        // see a new token paired with an old expiry.
        editor.putString(I_HEALTH_REFRESH_TOKEN, iHealthRefreshToken);
        editor.commit();
    }

    /**
     * Static method to get  i health refresh token
     *
     * @param context application context
     * @return stored value
     */
    public static String getiHealthRefreshToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(I_HEALTH_REFRESH_TOKEN, "");
    }

    /**
     * Static method to set the i health refresh token expiry
     *
     * @param iHealthRefreshTokenExpiry set the expiry to  change
     * @param context                   application context
     */
    public static void setiHealthRefreshTokenExpiry(String iHealthRefreshTokenExpiry, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The expiry is stored as an opaque string. Nothing here parses or checks it.
        editor.putString(I_HEALTH_REFRESH_TOKEN_EXPIRY, iHealthRefreshTokenExpiry);
        editor.commit();
    }

    /**
     * Static method to get  i health refresh token expiry
     *
     * @param context application context
     * @return stored value
     */
    public static String getiHealthRefreshTokenExpiry(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(I_HEALTH_REFRESH_TOKEN_EXPIRY, "");
    }

    /**
     * Static method to set  i health enabled
     *
     * @param isEnabled set the value to  change
     * @param context   application context
     */
    public static void setiHealthEnabled(boolean isEnabled, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Defaults to false in getiHealthEnabled until this has been written once.
        editor.putBoolean(I_HEALTH_ENABLED, isEnabled);
        editor.commit();
    }

    /**
     * Static method to get  i health is enabled or not
     *
     * @param context application context
     * @return stored value
     */
    public static boolean getiHealthEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getBoolean(I_HEALTH_ENABLED, false);
    }

    /**
     * Static method to set  i health last sync
     *
     * @param dataType    data type appended to the key
     * @param iHealthSync value
     * @param context     application context
     */
    public static void setiHealthLastSync(String dataType, String iHealthSync, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // dataType is appended with no separator, so "BP" writes "I_HEALTH_LAST_SYNCBP". It can
        // only be read back through getiHealthLastSync(String, Context) with the same dataType.
        // Two data types whose joined keys come out identical would share one entry.
        editor.putString(I_HEALTH_LAST_SYNC + dataType, iHealthSync);
        editor.commit();
    }

    /**
     * Static method to get  i health last sync
     *
     * @param context application context
     * @return stored value
     */
    public static String getiHealthLastSync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // This overload reads the base key with no suffix and defaults to "", unlike the per-type
        // overload. A value written by setiHealthLastSync with a non-empty dataType is never seen
        // here.
        return preferences.getString(I_HEALTH_LAST_SYNC, "");
    }

    /**
     * Static method to get  i health last sync for a data type
     *
     * @param dataType data type appended to the key
     * @param context  application context
     * @return stored value
     */
    public static String getiHealthLastSync(String dataType, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The key is the base key with dataType appended, so dataType "BP" reads
        // "I_HEALTH_LAST_SYNCBP" and each data type keeps its own last-sync value. Until one is
        // written, the fixed I_HEALTH_DEFAULT_SYNC_DATE string is returned instead of "", so
        // callers always get a string of digits back.
        return preferences.getString(I_HEALTH_LAST_SYNC + dataType, I_HEALTH_DEFAULT_SYNC_DATE);
    }

    /**
     * Static method to set  google fit enabled or not
     *
     * @param isEnabled set the value to  change
     * @param context   application context
     */
    public static void setGoogleFitEnabled(boolean isEnabled, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Defaults to false in getGoogleFitEnabled until this has been written once.
        editor.putBoolean(GOOGLE_FIT_ENABLED, isEnabled);
        editor.commit();
    }

    /**
     * Static method to get  google fit is enabled or not
     *
     * @param context application context
     * @return stored value
     */
    public static boolean getGoogleFitEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getBoolean(GOOGLE_FIT_ENABLED, false);
    }

    /**
     * Static method to set the sensor request payload
     *
     * @param body    set the payload to  change
     * @param context application context
     */
    public static void setSensorPulseDataRequestPayload(String body, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The payload and its date time live in two keys written by separate commits. A reader
        // between the two calls can see a new payload with the old date time.
        editor.putString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD, body);
        editor.commit();
    }

    /**
     * Static method to get  sensor request payload
     *
     * @param context application context
     * @return stored value
     */
    public static String getSensorPulseDataRequestPayload(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD, "");
    }

    /**
     * Static method to set the sensor request payload date time
     *
     * @param dateTime set the date time to  change
     * @param context  application context
     */
    public static void setSensorPulseDataRequestPayloadDateTime(String dateTime, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is written separately from the payload key, so the two can be briefly out of step.
        editor.putString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME, dateTime);
        editor.commit();
    }

    /**
     * Static method to get  sensor request payload date time
     *
     * @param context application context
     * @return stored value
     */
    public static String getSensorPulseDataRequestPayloadDateTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME, "");
    }



    /**
     *  Set and get the pulse value sent by pulse sensor
     * @param context     application context
     * @param sensorValue pulse value to store
     */
    public static void setSensorPulse(Context context, String sensorValue) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a string. The getter below returns "" until a value has been written.
        editor.putString(PULSE_SENSOR, sensorValue);
        editor.commit();
    }
    /**
     * Returns "" when no pulse value has been stored.
     */
    public static String getSensorPulse(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(PULSE_SENSOR, "");


    }

    /**
     * Static method to set  socket token
     *
     * @param socketToken set the socket  to  change
     * @param context     application context
     */
    public static void setSocketToken(String socketToken, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SOCKET_TOKEN, socketToken);
        // SOCKET_TOKEN is written only here. setSocketToken_kill writes a different key.
        editor.commit();
    }

    /**
     * Static method to get  socket token
     *
     * @param context application context
     * @return stored value
     */
    public static String getSocketToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(SOCKET_TOKEN, "");
    }

    /**
     * Static method to set  whether the Omron HEM-9210 is enabled
     *
     * @param context   application context
     * @param isEnabled set the enabled to  change
     */
    public static void setOmronHEM9210Enabled(Context context, boolean isEnabled) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(OMRON_HEM_9210_ENABLED, isEnabled);
        // apply() rather than commit(): the in-memory value changes at once, but the disk write is
        // asynchronous and no success result is returned.
        editor.apply();
    }

    /**
     * The context is not read, so a null context does not throw here.
     */
    public static boolean getOmronHEM9210Enabled(Context context) {
        // Always reported as enabled, regardless of the stored flag
        return true;
    }

    /**
     * Static method to set  whether the patient has blood pressure
     *
     * @param context                 application context
     * @param hasPatientBloodPressure set the blood pressure
     */
    public static void setPatientHasBloodPressure(Context context, boolean hasPatientBloodPressure) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored with apply(), so the flag is visible in memory at once while the disk write is
        // pending.
        editor.putBoolean(PATIENT_HAS_BLOOD_PRESSURE, hasPatientBloodPressure);
        editor.apply();
    }

    public static boolean getPatientHasBloodPressure(Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to false until setPatientHasBloodPressure has run.
        return prefs.getBoolean(PATIENT_HAS_BLOOD_PRESSURE, false);
    }

    /**
     * Static method to set  whether the patient has blood sugar
     *
     * @param context                 application context
     * @param hasPatientBloodPressure set the blood sugar
     */
    public static void setPatientHasBloodSugar(Context context, boolean hasPatientBloodPressure) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The value is written to the blood sugar key, whatever the parameter is called.
        editor.putBoolean(PATIENT_HAS_BLOOD_SUGAR, hasPatientBloodPressure);
        editor.apply();
    }

    public static boolean getPatientHasBloodSugar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to false until setPatientHasBloodSugar has run.
        return prefs.getBoolean(PATIENT_HAS_BLOOD_SUGAR, false);
    }

    /**
     * Static method to set  user data
     *
     * @param context  application context
     * @param userData set the data to  change
     */
    public static void setUserData(Context context, String userData) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_DATA, userData);
        // apply() is asynchronous on disk. Reads in this process see the new value at once.
        editor.apply();
    }

    public static String getUserData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Returns "" until setUserData has been called.
        return prefs.getString(USER_DATA, "");
    }

    /**
     * Static method to set  whether this is the first time logging in
     *
     * @param context        application context
     * @param isFirstLogging set the value to  change
     */
    public static void setFirstTimeLoggingIn(Context context, boolean isFirstLogging) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_TIME_LOGGING_IN, isFirstLogging);
        // apply() updates the in-memory value at once, so later reads in this process see it. The
        // disk write happens in the background and can be lost if the process dies first.
        editor.apply();
    }

    public static boolean isFirstTimeLoggingIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The default is true, so a fresh or cleared store reports a first login until
        // setFirstTimeLoggingIn(false) is written.
        return prefs.getBoolean(IS_FIRST_TIME_LOGGING_IN, true);
    }

    public static void setCacheApiEmployeeDetails(Context context, String empoyeeDetails) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The details are cached as one string under EMPLOYEE_DETAILS and written synchronously
        // with commit().
        editor.putString(EMPLOYEE_DETAILS, empoyeeDetails);
        editor.commit();
    }

    public static String getCachedApiEmplyeeDetails(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Returns "" until the cache has been written once.
        return preferences.getString(EMPLOYEE_DETAILS, "");
    }


    /**
     * Static method to set the language
     *
     * @param context application context
     * @param lang    set the language
     */
    public static void setLanguageLocale(Context context, String lang) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // LANGUAGE and LANGUAGECODE are separate keys. Setting the locale here leaves the language
        // code unchanged.
        editor.putString(LANGUAGE, lang);
        editor.apply();
    }

    /**
     * Static method to get the language
     *
     * @param context application context
     * @return language
     */
    public static String getLanguageLocale(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(LANGUAGE, "");
    }

    /**
     * Static method for  Metadata for filter
     *
     * @param context     application context
     * @param metaDataKey metadata value to store
     */
    public static void setMetadataForReactFilter(Context context, String metaDataKey) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(METADATA, metaDataKey);
        // Stored with apply() under METADATA. The getter returns "" until it is written.
        editor.apply();
    }

    /**
     * Static method to get metadata
     *
     * @param context application context
     * @return metadata
     */
    public static String getMetadataForReactFilter(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(METADATA, "");
    }

    /**
     * Static method to set the video status
     *
     * @param context application context
     * @param status  set the video status
     */
    public static void setVideoStatus(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(VIDEOSTATUS, status);
        editor.apply();
    }

    /**
     * Static method to return the current video status
     *
     * @param context application context
     * @return current video status
     */
    public static boolean isVideoStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to true, so video reads as enabled until false is explicitly stored.
        return preferences.getBoolean(VIDEOSTATUS, true);
    }

    /**
     * Static method to set the clinic status
     *
     * @param context application
     * @param status  set the status for the chinic
     */
    public static void setClinicstatus(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CLINICSTATUS, status);
        editor.apply();
    }

    /**
     * Static method to return the current clinic status
     *
     * @param context application context
     * @return Current clinic status
     */
    public static boolean isClinicstatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to true, so the clinic status reads as on until false is stored.
        return preferences.getBoolean(CLINICSTATUS, true);
    }

    /**
     * Static method to set the  question status
     *
     * @param context application context
     * @param status  set the question status
     */
    public static void setQuestionstatus(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(QUESTIONSTATUS, status);
        editor.apply();
    }


    /**
     * Static method to return the current question status
     *
     * @param context application context
     * @return Current Question status
     */
    public static boolean isQuestionstatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to true until false is stored.
        return preferences.getBoolean(QUESTIONSTATUS, true);
    }


    /**
     * Static method to get  the app remember flag
     *
     * @param context application context
     * @return stored value
     */
    public static boolean getAppRememberSession_kill(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // "APP_REMEMBER" is a different key from "APP_REMEMBER_SESSION". This flag and
        // getAppRememberSession are independent and can disagree.
        return preferences.getBoolean(APP_REMENDER, false);
    }

    /**
     * Static method to set  the app remember flag
     *
     * @param value   set the value to  change
     * @param context application context
     */
    public static void setSocketToken_kill(boolean value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This writes the APP_REMENDER flag (stored as "APP_REMEMBER"), the one
        // getAppRememberSession_kill reads. SOCKET_TOKEN is left untouched.
        editor.putBoolean(APP_REMENDER, value);
        editor.commit();
    }

    /**
     * Stores under DEFAULT_TIME, a separate key from APP_SESSION_TIMEOUT, so this does not change
     * what getAppSessionTimeoutInMilli returns. The long is stored exactly as given; no unit
     * conversion happens here.
     */
    public static void setsessionTime(long minut_milsec, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(DEFAULT_TIME, minut_milsec);
        editor.commit();
    }

    public static Long getsessionTime(Context context) {

        // A null context returns null rather than 0. Unboxing the result into a long without a
        // null check throws NullPointerException.
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // When the context is present but nothing is stored, the result is 0, not null.
        return preferences.getLong(DEFAULT_TIME, 0);
    }

    public static void setisMonitored(boolean ismonitor, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ISMONITOR, ismonitor);
        editor.commit();
    }

    public static Boolean getisMonitored(Context context) {

        // A null context returns null rather than false. Unboxing the result into a boolean would
        // throw NullPointerException.
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getBoolean(ISMONITOR, false);
    }

    /**
     * Static method to set the Firebase UUID
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setFirebaseInstanceId(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // USER_FCMID is independent of the GCMTOKEN entry.
        editor.putString(USER_FCMID, value);
        editor.commit();
    }

    /**
     * Static method to get the Firebase UUID  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getFirebaseInstanceId(Context context) {
        // A null context returns "" before the lookup, the same as an id that was never stored.
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USER_FCMID, "");
    }

    /**
     * Static method to set the CustomApp ID
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setCustomAppID(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored synchronously. A null context in the getter returns "".
        editor.putString(CUSTAMAPP_ID, value);
        editor.commit();
    }

    /**
     * Static method to get the CustomApp ID  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getCustomAppID(Context context) {
        // A null context returns "" before the lookup, the same as an id that was never stored.
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(CUSTAMAPP_ID, "");
    }


    /**
     * Static method to set the User UUID
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setUserUUId(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // USER_UUID is a separate entry from the plain "UUID" key used by setUUId.
        editor.putString(USER_UUID, value);
        editor.commit();
    }

    /**
     * Static method to get the User UUID  from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getUserUUId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(USER_UUID, "");
    }

    /**
     * Static method to set the online payment status
     *
     * @param context application context
     * @param status  set the status for online payment
     */
    public static void setonlinePaymentOptions(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ONLINEPAYMENT, status);
        editor.apply();
    }

    /**
     * Static method to return the current online payment status
     *
     * @param context application context
     * @return Current online payment status
     */
    public static String getonlinePaymentOptions(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.contains(ONLINEPAYMENT)
                ? String.valueOf(preferences.getBoolean(ONLINEPAYMENT, false)) : "";
    }


    /**
     * Static method for saving the contacts
     *
     * @param context  application context
     * @param contacts given contacts
     */
    public static void saveContacts(Context context, String contacts) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CONTACTS, contacts);
        // CONTACTS is separate from ORGANIZATION_CONTACTS, which has its own setter and a "{}"
        // default.
        editor.apply();
    }

    /**
     * Static method to set  credit system enable/disble
     *
     * @param value   set the value to change
     * @param context application context
     */
    public static void setcreditSystemEnabled(String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CREDIT, value);
        // The credit setting is stored as a string, not a boolean. "" means not set.
        editor.commit();
    }

    /**
     * Static method to get  credit system is enabled or not
     *
     * @param context application context
     * @return stored value
     */
    public static String getcreditSystemEnabled(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(CREDIT, "");
    }

    /**
     * Static method to get contact details
     *
     * @param context application context
     * @return contacts
     */
    public static String getContacts(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Returns "" when nothing is saved, unlike getOrganizationContacts, which returns "{}".
        return preferences.getString(CONTACTS, "");
    }


    public static void setUUId(String uuId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The "UUID" key is distinct from USER_UUID, ORGANIZATION_UUID and EMPLOYEE_UUID. Writing
        // it changes none of them.
        editor.putString(UUID, uuId);
        editor.commit();
    }

    public static String getUUId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(UUID, "");
    }

    /**
     * Static method to set the language code
     *
     * @param context application context
     * @param lang    set the language
     */
    public static void setLanguageCODE(Context context, String lang) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is stored apart from the LANGUAGE key set by setLanguageLocale. Both must be
        // written if they are to agree.
        editor.putString(LANGUAGECODE, lang);
        editor.apply();
    }

    /**
     * Static method to get the language code
     *
     * @param context application context
     * @return language
     */
    public static String getLanguageCODE(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(LANGUAGECODE, "");
    }

    /**
     * Static method to get the patient ID
     *
     * @param context application context
     * @return PatientID
     */
    public static String getPatientID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(PATIENT_ID, "");
    }

    /**
     * Static method to set the patient ID
     *
     * @param context   application context
     * @param patientID set the patient id
     */
    public static void setPatientID(Context context, String patientID) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // PATIENT_ID is separate from PRIMARY_PID and from the PATIENT_INFO string.
        editor.putString(PATIENT_ID, patientID);
        editor.apply();
    }

    /**
     * Static method to set the initial clinic value
     *
     * @param context application context
     * @param status  set the value for clinic
     */
    public static void setClinic(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // CLINIC is a separate key from CLINICSTATUS, so setClinicstatus does not change this
        // value.
        editor.putBoolean(CLINIC, status);
        editor.apply();
    }

    /**
     * Static method to return the current clinic value
     *
     * @param context application context
     * @return Current clinic value
     */
    public static boolean isClinic(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to true, so isClinic reports true before setClinic is ever called.
        return preferences.getBoolean(CLINIC, true);
    }

    /**
     * Static method to set the initial video value
     *
     * @param context application context
     * @param status  set the value for video
     */
    public static void setVideo(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // VIDEO is a separate key from VIDEOSTATUS, so setVideoStatus does not change this value.
        editor.putBoolean(VIDEO, status);
        editor.apply();
    }

    /**
     * Static method to return the current video value
     *
     * @param context application context
     * @return Current video value
     */
    public static boolean isVideo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to true, so isVideo reports true before setVideo is ever called.
        return preferences.getBoolean(VIDEO, true);
    }


    /**
     * Static method to set the profile details into preference
     *
     * @param context  application context
     * @param response set the response
     */
    public static void setProfileResponse(Context context, String response) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROFILE_RESPONSE, response);
        // Stored with apply(). A process kill before the background write finishes can lose it.
        editor.apply();
    }

    /**
     * Static method to get  the profile response
     *
     * @param context application context
     * @return Profile response
     */
    public static String getProfileResponse(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(PROFILE_RESPONSE, "");
    }

    /**
     * Static method to set the search filter
     *
     * @param context context
     * @param filter  filter to set
     */

    public static void setsearchFilter(Context context, String filter) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // SEARCHFILTER and FILTER are separate keys. saveFilter does not change this value.
        editor.putString(SEARCHFILTER, filter);
        editor.apply();
    }


    /**
     * Static method to return the current search value
     *
     * @param context application context
     * @return Current search filter
     */
    public static String getsearchFilter(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(SEARCHFILTER, "");
    }

    /**
     * Static method to set the Filter
     *
     * @param context context
     * @param filter  filter to set
     */
    public static void saveFilter(Context context, String filter) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // FILTER is stored apart from SEARCHFILTER.
        editor.putString(FILTER, filter);
        editor.apply();
    }

    /**
     * Static method to return the Filter
     *
     * @param context application context
     * @return Current filter
     */
    public static String getFilter(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(FILTER, "");
    }

    /**
     * Static method to set the blog ID
     *
     * @param context application context
     * @param id      id given
     */
    public static void saveBLOGID(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The blog id is kept as a string. The getter returns "" until it is saved.
        editor.putString(BLOGID, id);
        editor.apply();
    }

    /**
     * Static method to return the BLOGID
     *
     * @param context application context
     * @return blogID
     */
    public static String getBLOGID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(BLOGID, "");
    }


    /**
     * Static method to set the primary token
     *
     * @param context application context
     * @param token   token to be given
     */
    public static void savePRIMARY_TOKEN(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // PRIMARY_TOKEN is separate from USER_AUTH_TOKEN. Saving one does not change the other.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PRIMARY_TOKEN, token);
        editor.apply();
    }

    /**
     * Static method to return Primary token
     *
     * @param context application context
     * @return Primary token
     */
    public static String getPRIMARY_TOKEN(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(PRIMARY_TOKEN, "");
    }

    /**
     * Static method to set the primary PID
     *
     * @param context given context
     * @param token   primary PID for saving
     */
    public static void savePRIMARY_PID(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The parameter holds the primary PID and goes to PRIMARY_PID. It is separate from
        // PRIMARY_TOKEN and from PATIENT_ID.
        editor.putString(PRIMARY_PID, token);
        editor.apply();
    }

    /**
     * Static method to return the primary PID
     *
     * @param context application context
     * @return primary PID
     */
    public static String getPRIMARY_PID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(PRIMARY_PID, "");
    }

    /**
     * Static method to set background
     *
     * @param context given context
     * @param value   parameter values for save
     */
    public static void saveBackground(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key value "BACkGROUDSTATUS" must be kept exactly as spelled, or previously saved
        // values are no longer found.
        editor.putString(BACkGROUDSTATUS, value);
        editor.apply();
    }

    /**
     * Static method to return the background
     *
     * @param context  given cotext
     * @return background status
     */
    public static String getBackground(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(BACkGROUDSTATUS, "");
    }


    /**
     * Static method to set push notification
     *
     * @param context given context
     * @param value   value save
     */

    public static void savePushNotification(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // PUSH_NOTIFICATION is separate from NOTIFICATION_JSON. Saving here does not change the
        // notification counters.
        editor.putString(PUSH_NOTIFICATION, value);
        editor.apply();
    }

    /**
     * Static method to return push notification
     *
     * @param context given context
     * @return push notification
     */
    public static String getPushNotification(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(PUSH_NOTIFICATION, "");
    }

    /**
     * Static method to save FUA
     *
     * @param context  given context for save
     * @param fuaRules parameters for save
     */
    public static void saveFUA(Context context, String fuaRules) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is stored under the FAU key. The method names spell it FUA, so search by the
        // constant.
        editor.putString(FAU, fuaRules);
        editor.apply();
    }

    /**
     * Static method to return the FUA
     *
     * @param context application context
     * @return FUA
     */
    public static String getFUA(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(FAU, "");
    }

    /**
     * Static method to set  primary user full name from preference
     *
     * @param primaryuserFullName set the primary userFullname to  change
     * @param context             application context
     */
    public static void setPrimaryUserFullName(String primaryuserFullName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // PRIMARYUSERFULLNAME is independent of USERFULLNAME and is written synchronously with
        // commit().
        editor.putString(PRIMARYUSERFULLNAME, primaryuserFullName);
        editor.commit();
    }

    /**
     * Static method to get  primary user full name from preference
     *
     * @param context application context
     */
    public static String getPrimaryUserFullName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(PRIMARYUSERFULLNAME, "");
    }

    /**
     * Static method to set  admin portal url from preference
     *
     * @param url     set the adminPortal url  to  change
     * @param context application context
     */
    public static void setAdminPortalUrl(String url, Context context) {
        SharedPreferences prefs = context.getSharedPreferences
                ("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ADMINPORTALURL, url);
        // The URL is stored as given, with no checks, and written synchronously.
        editor.commit();
    }

    /**
     * Static method to get  admin portal url   from Preference
     *
     * @param context application context
     * @return stored value
     */
    public static String getAdminPortalUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return preferences.getString(ADMINPORTALURL, "");
    }

    public static void setPatientInfo(Context context, String patientInfoReq) {
        SharedPreferences prefs = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored with apply() under PATIENT_INFO, independently of PATIENT_ID.
        editor.putString(PATIENT_INFO, patientInfoReq);
        editor.apply();
    }

    public static String getPatientInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Returns "" until setPatientInfo has been called.
        return preferences.getString(PATIENT_INFO, "");
    }
}
