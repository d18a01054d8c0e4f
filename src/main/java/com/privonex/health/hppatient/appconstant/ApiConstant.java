/*
 * Holds the app's server endpoint URLs and a few request key names as public static fields, all
 * computed once when the class is first loaded. Eight base URLs are read from string resources
 * through the application context. Most other URLs are one of those bases, or the literal local
 * base, with a relative path appended. Java runs static initializers in textual order, so each
 * base must be declared above every field built from it. A URL ending in ? expects a query
 * appended, one ending in = expects a single value, and one ending in / expects a path segment.
 */
package com.privonex.health.hppatient.appconstant;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;

/**
 * Holds only static fields and no methods, so callers read the fields directly. Most fields are
 * not final, so any code in the process can reassign them.
 */
public class ApiConstant {
    /**
     * These are literal values rather than resource lookups, and each can be reassigned at runtime
     * because none is final.
     */
    public static String API_VERSION = "1";
    public static String APPCATEGORY = "android";
    public static String OTP = "";
    public static String DEVICE_NAME = "Android";
    public static String DEVICE_TYPE = "1";

    /**
     * These run AppController.getAppContext() during static initialization, so the class must not
     * be touched before that context exists. If the lookup throws, Java wraps the error in
     * ExceptionInInitializerError, and every later use of the class fails with
     * NoClassDefFoundError. These three are final but are not compile-time constants, so they are
     * read at runtime rather than inlined into callers.
     */
    public static final String IHEALTH_AUTH_URL = AppController.getAppContext().getResources().getString(R.string.IHEALTH_AUTH_URL);
    public static final String IHEALTH_BASE_URL = AppController.getAppContext().getResources().getString(R.string.IHEALTH_BASE_URL);
    public static final String IHEALTH_USER_DATA_URL = AppController.getAppContext().getResources().getString(R.string.IHEALTH_USER_DATA_URL);

    /**
     * Paths are joined to this base with no separator, so the resource value has to end in a slash
     * to give valid URLs. For a base B, LOGIN becomes B followed by auth/patientLogin?. Each
     * derived field stores its concatenated string once at class load, so assigning a new BASE_URL
     * later leaves LOGIN and the rest on the old base.
     */
    public static String BASE_URL = AppController.getAppContext().getResources().getString(R.string.BASE_URL);
    /**
     * In the shown fields this second base is used only by PROCESS_PAYPAL_PAYMENT_FROM_SDK and
     * RAZOR_RESPONSE.
     */
    public static String BASE_URL2 = AppController.getAppContext().getResources().getString(R.string.BASE_URL2);
    /**
     * This base serves the versioned api/v2 and api/v4 paths and several booking, notification,
     * billing and record endpoints further down. Changing it therefore moves those endpoints
     * independently of BASE_URL.
     */
    public static String BASE_URL_CC_API = AppController.getAppContext().getResources().getString(R.string.BASE_URL_CC_API);
    /**
     * This base is used for the payment portal, the payment redirect pattern and the two help-page
     * paths.
     */
    public static String OPERATIONS_BASE_URL = AppController.getAppContext().getResources().getString(R.string.OPERATIONS_BASE_URL);

    /**
     * This is a literal, not a resource, so editing the string resources does not move it or
     * SOCKET_URL, which is built from it.
     */
    public static String BASE_URL_LOCAL = "http://192.168.0.187:8084/";
    /**
     * Fields built on this base mostly end in a slash, so the caller appends a path segment. Other
     * health-network calls such as COMMENTSON_ITEM use BASE_URL instead, so the two groups can
     * point at different hosts.
     */
    public static String BASE_URL_HEALTH = AppController.getAppContext().getResources().getString(R.string.BASE_URL_HEALTH);
    /**
     * This must stay below BASE_URL_LOCAL because it reads that field during initialization. The
     * base's trailing slash separates it from the communicate path.
     */
    public static String SOCKET_URL= BASE_URL_LOCAL + "communicate";


    /**
     * LOGIN and LOGIN_WITH_PASS_OR_OTP are separate endpoints under the auth/ and usersClientApi/
     * prefixes, not aliases of one another.
     */
    public static String LOGIN = BASE_URL+"auth/patientLogin?";
    public static String LOGIN_WITH_PASS_OR_OTP = BASE_URL+"usersClientApi/patientLogin?";
    public static String PATIENT_VALIDATION_WITH_MOBILE_NUMBER = BASE_URL+"usersClientApi/patientValidationWithUserName?";
    public static String PATIENT_CLAIM_ACCOUNT_WITH_MOBILE_NUMBER = BASE_URL+"usersClientApi/patientClaimAccountWithUserName?";
    /**
     * This uses the usersClientApi prefix, while RESEND_VERIFICATION_NO below uses userClientApi.
     * The two strings differ by one letter and lead to different paths.
     */
    public static String RESEND_VERIFY_PHONE_OTP = BASE_URL+"usersClientApi/resendVerifyPhoneOTP?";
    public static String PATIENTVALIDATEOTP = BASE_URL+"usersClientApi/patientValidateOtp?";
    public static String GETTERMSANDCONDITIONFORORGANIZATION = BASE_URL+"usersClientApi/getTermsAndConditionForOrganization?";
    public static String LOG_OUT = BASE_URL+"auth/signout?";
    /**
     * These two already end in the parameter name and =, so the caller appends only the value. For
     * example, IS_PHONE_AVAILABLE plus a number gives isPhoneAvailable?phone= followed by that
     * number.
     */
    public static String IS_PHONE_AVAILABLE = BASE_URL+"isPhoneAvailable?phone=";
    public static String IS_EMAIL_VALID = BASE_URL+"isEmailValid?emailId=";
    /**
     * This and the change, register and verify endpoints below have no trailing ?, so a caller
     * that needs a query must add the ? itself.
     */
    public static String GET_USER_INFO = BASE_URL+"usersClientApi/getUserInfo";
    public static String CHANGE_EMAIL = BASE_URL+"userClientApi/changeEmail";
    public static String CHANGE_EMAIL_WITH_PASSWORD = BASE_URL+"userClientApi/changeEmailWithPassword";
    public static String CHANGE_PHONE= BASE_URL+"userClientApi/changePhone";
    public static String UPDATE_PASSWORD_USING_TOKEN = BASE_URL+"auth/updatePasswordUsingToken";
    public static String FORGOTPASSWORD = BASE_URL + "userClientApi/forgotPassword?";
    public static String SIGNUP = BASE_URL + "userClientApi/register";
    public static String SIGNUPV2 = BASE_URL + "userClientApi/registerV2";
    public static String VERIFYPHONE = BASE_URL + "userClientApi/verifyPhone";
    public static String VERIFYPHONEV2 = BASE_URL + "userClientApi/verifyPhoneV2";
    public static String RESEND_VERIFICATION_NO = BASE_URL + "userClientApi/resendVerifyPhoneOTP?";
    public static String MERGE_WITH_EXISTING_USER = BASE_URL + "userClientApi/mergeWithExistingUser";
    public static String START_AS_FRESH_USER = BASE_URL + "userClientApi/startAsFreshUser";
    /**
     * This URL carries a fixed isPastAndPresent=true pair and ends in timezoneOffset=, so the
     * caller appends only the offset. Any further parameter needs a leading &.
     */
    public static String VIDEO_CONSULTATION_LIST = BASE_URL + "servicesClientApi/getAllVideoAppointments?isPastAndPresent=true&timezoneOffset=";
    public static String VIDEO_DOWNLOAD_FILE = BASE_URL + "videoConsultationClientApi/concludedSummaryPdfLink?appointmentId=";
    public static String GET_LOG_CONSULTATIONS_LIST = BASE_URL + "logConsultationClientApi/getLogConsultationsList?";
    public static String GETLOGCONSULTATIONSUMMARY = BASE_URL + "logConsultationClientApi/getLogConsultationSummary?";
    /**
     * This and LOG_CONSULTATION_SUMMARYPDFLINK share one path and differ only by the trailing
     * slash. Only the second is ready for a path segment to be appended.
     */
    public static String LOGCONSULTATIONSUMMARYPDF = BASE_URL + "logConsultationClientApi/logConsultationSummaryPdfLink";
    public static String LOG_CONSULTATION_SUMMARYPDFLINK = BASE_URL + "logConsultationClientApi/logConsultationSummaryPdfLink/";
    /**
     * This builds the same string as APPOINTMENT_CONFIRM_APPOINTMENT below. They are separate
     * fields, so editing one path leaves the other unchanged.
     */
    public static String VIDEO_CONFIRM_APPOINTMENT = BASE_URL + "adminServicesClientApi/confirmAppointment?appointmentId=";
    public static String VIDEO_VIDEO_CONSULTATION_SESSION = BASE_URL + "videoConsultationClientApi/getVideoConsultationSession?appointmentId=";


    /**
     * These three video-session URLs end in appointmentId=, so the caller appends just the id
     * value.
     */
    public static String VIDEO_STOP_VIDEO_SESSION = BASE_URL + "videoConsultationClientApi/endVideoSession?appointmentId=";
    public static String VIDEO_IS_VIDEO_SESSION_ENDED= BASE_URL + "videoConsultationClientApi/isVideoSessionEnded?appointmentId=";
    public static String VIDEO_LIVE_VIDEO_SESSION= BASE_URL + "videoConsultationClientApi/liveVideoSession?appointmentId=";



    public static String VIDEO_STARTVIDEOSESSION = BASE_URL + "videoConsultationClientApi/startVideoSession?appointmentId=";
    public static String VIDEO_ALERTREMOTEPARTY = BASE_URL + "videoConsultationClientApi/alertRemoteParty?appointmentId=";

    /**
     * This builds the same string as GET_VIDEO_APPOINTMENT_TIMINGS further down, and the two are
     * edited independently.
     */
    public static String VIDEO_VIDEO_APPOINTMENT_TIMINGS = BASE_URL + "videoConsultationClientApi/getVideoAppointmentTimings?";
    public static String VIDEO_ADD_APPOINTMENT = BASE_URL + "appointmentClientApi/addAppointment";
    public static String VIDEO_GET_ALL_APPOINTMENTS_FOR_EMPLOYEE_ON_REQUESTED_SLOT = BASE_URL + "drprofile/getAllAppointmentsForEmployeeOnRequestedSlot?";



    /**
     * The two reschedule URLs use different prefixes, adminServicesClientApi and
     * servicesClientApi, so they reach different paths.
     */
    public static String RESCHEDULE_APPOINTMENT = BASE_URL + "adminServicesClientApi/rescheduleAppointment?";
    public static String RESCHEDULE_APPOINTMENT_UPDATED  = BASE_URL + "servicesClientApi/rescheduleAppointment?";
    public static String CANCEL_APPOINTMENT = BASE_URL + "adminServicesClientApi/cancelAppointment?appointmentId=";
    public static String APPOINTMENT_THANK_DOCTOR = BASE_URL + "adminServicesClientApi/thankDoctor?";
    public static String APPOINTMENT_CONFIRM_APPOINTMENT = BASE_URL + "adminServicesClientApi/confirmAppointment?appointmentId=";
    public static String CC_DOWNLOADDICOMIMAGEFORFRAME = BASE_URL + "patientsClientApi/downloadDicomImageForFrame?";


    public static String QUESTIONS_LIST = BASE_URL + "questionClientApi/getAllAskedQuestions?";
    public static String GET_ALL_APPOINTMENTS = BASE_URL + "servicesClientApi/getAllAppointments?";
    public static String RECOMMEND_DOCTOR_SAVEUSERTESTIMONY = BASE_URL + "questionClientApi/saveUserTestimony?";

    public static String ASK_QUESTION_SEND_REMINDER = BASE_URL + "questionClientApi/sendReminder?";
    public static String ASK_QUESTION_THANK_DOCTOR = BASE_URL + "questionClientApi/thankDoctor?";
    public static String ASK_QUESTION_GET_QUESTION_DETAILS = BASE_URL + "questionClientApi/getQuestionDetails?";
    public static String ASK_QUESTION_ADD_FOLLOWUP_QUESTION = BASE_URL + "questionClientApi/addFollowupQuestion";
    public static String ASK_QUESTION_UPLOAD_ATTACHMENT = BASE_URL + "patients/uploadAttachment?";
    public static String ASK_QUESTION_ADDQUESTION = BASE_URL + "questionClientApi/addQuestion";
    public static String ASK_QUESTION_ADD_CENTRAL_SITE_QUESTION = BASE_URL + "questionClientApi/addCentralSiteQuestion";
    public static String ASK_QUESTION_DISCARD_DRAFT_QUESTION_ASKED_BY_USER = BASE_URL + "questionClientApi/discardDraftQuestionAskedByUser?";
    public static String ASK_QUESTION_GET_DRAFT_QUESTION_ASKED_BY_USER = BASE_URL + "questionClientApi/getDraftQuestionAskedByUser?";
    public static String GET_DOCTORS_JSON_IN_CENTRAL_QA_PANEL = BASE_URL + "search/getDoctorsJSONInCentralQAPanel?";
    public static String ASK_QUESTION_GET_QUESTION_ATTACHMENT = BASE_URL + "questionClientApi/getQuestionAttachment?";

    public static String ASK_QUESTION_ORGANIZATION_PROFILE_ADVANCED = BASE_URL + "search/organizationProfileAdvanced?";
    public static String ASK_QUESTION_GET_DOCTORS_LIST = BASE_URL + "patients/getOrganizationsList?";
    public static String ASK_QUESTION_GET_DOCTORS_LIST_NEW = BASE_URL + "patients/getDoctorsList?";
    public static String ASK_QUESTION_INVITE_DOCTOR = BASE_URL + "patients/inviteDoctor?";

    public static String GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW = BASE_URL + "appointmentClientApi/getDetailsForOrgAppointmentView?";
    public static String GET_CONSULTATIONS_LIST_FOR_DOCTOR = BASE_URL + "appointmentClientApi/getConsultationsListForDoctor?";
    public static String BOOK_APPOINTMENT = BASE_URL + "servicesClientApi/bookAppointment?";



    /**
     * These booking lookups switch to BASE_URL_CC_API. GET_EMPLOYEE_DETAILS_FOR_BOOKING ends in
     * employee/, so the caller appends a path segment rather than a query.
     */
    public static String EMPLOYEE_LIST = BASE_URL_CC_API + "employee/search?";
    public static String GET_EMPLOYEE_DETAILS_FOR_BOOKING = BASE_URL_CC_API + "employee/";
    public static String GET_TIMESLOT_FOR_DATE = BASE_URL_CC_API + "appointments/getAvailableSlots?";
    public static String GET_VIDEO_APPOINTMENT_TIMINGS = BASE_URL + "videoConsultationClientApi/getVideoAppointmentTimings?";

    public static String GET_GET_PROFILE_FROM_PATIENT = BASE_URL + "drprofile/getProfileFromPatient?";
    public static String GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION = BASE_URL + "drprofile/getProfileUsingNodeIdOrOragnaization?";
    public static String GET_CENTRAL_SITE_QUESTION_CONFIGS = BASE_URL + "questionClientApi/getCentralSiteQuestionConfigs/";


    /**
     * The timeline, follow and recommend lookups use BASE_URL_HEALTH and end in a slash, while
     * likes, shares and follows in this block use BASE_URL with a query.
     */
    public static String GETTIMELINE = BASE_URL_HEALTH + "getTimelineWithCount/";
    public static String GETCOMBINEDLISTOFPOSTSANDTIPS = BASE_URL + "healthNetworkClientApi/getCombinedListOfPostsAndTips?";
    public static String GET_USER_TIME_LINE_WITH_COUNT = BASE_URL_HEALTH + "getUserTimelineWithCount/";
    public static String GET_FOLLOWING_LIST = BASE_URL_HEALTH + "getFollowingList/";
    public static String GET_RECOMMENDED_LIST = BASE_URL_HEALTH + "getRecommendedList/";
    public static String GET_FOLLOWERS_LIST = BASE_URL_HEALTH + "getFollowersList/";
    public static String GET_RECOMMENDERS_LIST = BASE_URL_HEALTH + "getRecommendersList/";
    public static String COMMENTSON_ITEM = BASE_URL + "healthNetworkClientApi/commentsOnItem";
    public static String GET_USER_TIME_LINE_ITEM_WITH_PROFILE = BASE_URL_HEALTH + "getUserTimelineItemWithProfile/";
    /**
     * This uses the patientsClientApi prefix, while GET_PROFILE_INFO further down uses patients/,
     * so the two reach different paths.
     */
    public static String GET_PROFILEINFO = BASE_URL + "patientsClientApi/getProfileInfo?";
    public static String LIKEITEM = BASE_URL + "healthNetworkClientApi/likeItem/?";
    public static String UNLIKEITEM = BASE_URL + "healthNetworkClientApi/unlikeItem/?";
    public static String VIEWITEM = BASE_URL + "healthNetworkClientApi/viewItem/?";
    public static String SHARE_ITEM = BASE_URL + "healthNetworkClientApi/shareItem?";
    public static String FOLLOW_NODE = BASE_URL + "healthNetworkClientApi/followNode?";
    public static String UN_FOLLOW_NODE = BASE_URL + "healthNetworkClientApi/unFollowNode?";
    public static String RECOMMEND_NODE = BASE_URL + "healthNetworkClientApi/recommendNode?";
    public static String GET_COMMENTSON_ITEM = BASE_URL_HEALTH + "getCommentsOnItem/";
    public static String GET_NODE_BY_NODEID = BASE_URL_HEALTH+"getNodeByNodeId/";
    /**
     * Three of these payment URLs end in a parameter and =, so the caller appends only the id.
     * MAKE_CENTRAL_QUESTION_PAYMENT ends in ?, so the caller supplies the full query.
     */
    public static String MAKE_VIDEO_PAYMENT =  BASE_URL + "patients/makeVideoPayment?appointmentId=";
    public static String MAKE_PAYMENT =  BASE_URL + "servicesClientApi/makePayment?appointmentId=";
    public static String MAKE_QUESTION_PAYMENT =  BASE_URL + "patients/makeQuestionPayment?id=";
    public static String MAKE_CENTRAL_QUESTION_PAYMENT =  BASE_URL + "patients/makeCentralQuestionPayment?";

    /**
     * This is built on OPERATIONS_BASE_URL rather than BASE_URL, so it follows that resource.
     */
    public static String APP_PAYMENT_PORTAL = OPERATIONS_BASE_URL + "app/payment?";
    /*Format pattern; %s is filled in by the caller*/
    public static String APP_PAYMENT_REDIRECT_URL = OPERATIONS_BASE_URL + "app/%s/";

    /**
     * This has no trailing ?, so it is used as is unless the caller adds a query itself.
     */
    public static String ADD_DEVICE_FOR_USER_WITH_UUID = BASE_URL+"patients/addDeviceForUserWithUUID";
    /**
     * This is final, so unlike its neighbours it cannot be reassigned after class initialization.
     */
    public final static String PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT = BASE_URL+"patientsClientApi/getOrganizationsCount?";

    public  static String      ADD_DEVICE_FOR_PATIENT_URL =  BASE_URL+"patients/addDeviceForPatient";


        /*Get unit settings*/
    public static String GET_UNIT_SETTINGS_USING_TOKEN = BASE_URL + "getUnitSettingsUsingToken?";
    /**
     * The unit and notification settings URLs sit directly under BASE_URL, with no client-API
     * group in the path.
     */
    public static String SET_UNIT_SETTINGS_USING_TOKEN = BASE_URL + "setUnitSettingsUsingToken?";


    /*Notification Settings*/
    public static String GET_USER_NOTIFICATION_SETTINGS = BASE_URL + "getUserNotificationSettings?";
    public static String SET_USER_NOTIFICATION_SETTINGS = BASE_URL + "setUserNotificationSettings?";

    /**
     * These two are final and share the dailyLogsClientApi prefix with the HEALTH_JOURNAL group
     * below.
     */
    public static final String GET_HEALTH_JOURNAL_SETTINGS = BASE_URL + "dailyLogsClientApi/getHealthJournalSettings?";
    public static final String UPDATE_HEALTH_JOURNAL_SETTINGS = BASE_URL + "dailyLogsClientApi/updateHealthJournalSettings?";

    /**
     * This is built on BASE_URL2, so it follows that second base rather than BASE_URL.
     */
    public static String PROCESS_PAYPAL_PAYMENT_FROM_SDK = BASE_URL2 + "response/processPaypalPaymentFromSDK?";
    public static String GET_ALL_TRACKABLES = BASE_URL + "monitorClientApi/getAllTrackables?";
    public static String GET_TRACKERS = BASE_URL + "monitorClientApi/getTrackers?";

    public static String GET_TRACKER_ENTRY = BASE_URL + "monitorClientApi/getTrackerEntry?";
    public static String GET_ENTRIES_FOR_TRACKABLE = BASE_URL + "monitorClientApi/getEntriesForTrackable?";
    /**
     * This ends in token=, so the caller appends the token value directly.
     * GET_PATIENT_DASHBOARD_TRACKERS has the same shape but is final.
     */
    public static String GET_PATIENT_DASHBOARD = BASE_URL + "monitorClientApi/getPatientDashboard?token=";
    public static final String GET_PATIENT_DASHBOARD_TRACKERS = BASE_URL + "monitorClientApi/getPatientDashboardTrackers?token=";

    public static String GET_ALL_TRACKER_ENTRIESLOG = BASE_URL + "monitorClientApi/getTrackerEntries?";

    /**
     * This uses the doctorsClientApi prefix, while GET_TRACKER_ENTRIES_STREAMS uses
     * monitorClientApi. They are distinct endpoints despite their similar names.
     */
    public static String GET_TRACKERENTRYSTREAMS = BASE_URL + "doctorsClientApi/getTrackerEntryStreams?";
    public static String GET_TRACKER_ENTRIES_STREAMS = BASE_URL + "monitorClientApi/getTrackerEntriesStreams?";

    public static String ADD_TRACKER_ENTRY = BASE_URL + "monitorClientApi/addTrackerEntry?";
    public static String UPDATE_TRACKER_ENTRY = BASE_URL + "monitorClientApi/updateTrackerEntry?";
    public  static String DELETE_TRACKER_ENTRY =  BASE_URL+"monitorClientApi/deleteTrackerEntry?";
    public static String SET_DEFAULT_TRACKERS = BASE_URL + "monitorClientApi/setDefaultTrackers?";
    /**
     * The two graph URLs already end in trackerId= and trackableId= respectively, so the caller
     * passes the matching id kind to each.
     */
    public static String GET_TRACKER_ENTRIES_FOR_GRAPH = BASE_URL + "monitorClientApi/getTrackerEntriesForGraph?trackerId=";
    public static String GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE = BASE_URL + "monitorClientApi/getTrackerEntriesForGraphUsingTrackable?trackableId=";
    /*Get Tracker details*/
    public static String GET_TRACKER_DETAILS = BASE_URL + "monitorClientApi/getTrackerDetails?";



    /*Put push notification status*/
    public static String SET_PATIENT_PUSH_STATUS = BASE_URL + "patients/setPatientPushStatus?";
    /*Get push notification status*/
    public static String GET_PATIENT_PUSH_STATUS = BASE_URL + "patients/getPatientPushStatus?";
    public static String GET_PHR_HISTORY_LIST = BASE_URL + "doctorsClientApi/getHistoryForPHRItem?";


    /**
     * The fetch and save endpoints for patient records share the patients/ prefix and each ends in
     * ?, so the caller appends its own parameters.
     */
    public static String GET_ALLERGY = BASE_URL + "patients/getAllergy?";
    public static String GETALLHEALTHCONDITION = BASE_URL + "patients/getAllHealthCondition?";
    public static String GET_HEALTH_CONDITION = BASE_URL +  "patients/getHealthCondition?";
    public static String GET_VACCINATION = BASE_URL +  "patients/getVaccination?";
    public static String GET_PROCEDURE = BASE_URL +  "patients/getProcedure?";
    public static String GET_ALL_REVIEW_NOTES = BASE_URL +  "patients/getAllReviewNotes?";
    public static String GET_MEDICALTEST = BASE_URL +  "patients/getMedicalTest?";
    public static String GET_EMERGENCYNUMBER = BASE_URL +  "patients/getEmergencyNumber?";
    /**
     * This uses patientsClientApi, while GET_MEDICALTEST above uses patients/, so the
     * near-identical names map to different paths.
     */
    public static final String GET_MEDICAL_TEST = BASE_URL + "patientsClientApi/getMedicalTest?";
    public static String GET_MEDICATION = BASE_URL + "patients/getMedication?";
    public static String SAVE_ALLERGY = BASE_URL + "patients/saveAllergy?";
    public static String SAVE_PRESCRIPTION= BASE_URL + "patients/savePrescription?";
    public static String SAVE_VACCINATION= BASE_URL + "patients/saveVaccination?";
    public static String GET_COUNTRIES=BASE_URL + "patients/getCountries?";
    public static  String GET_STATES_IN_COUNTRY= BASE_URL + "patients/getStatesInCountry?";
    public static String GET_CITIESINSTATE =BASE_URL + "patients/getCitiesInState?";

    public static String SAVE_EMERGENCY_NUMBER= BASE_URL + "patients/saveEmergencyNumber?";
    public static String SAVE_PROCEDURE= BASE_URL + "patients/saveProcedure?";
    public static String SAVE_MEDICALTEST = BASE_URL + "patients/saveMedicalTest?";
    public static String SAVE_ILLNESS = BASE_URL + "patients/saveIllness?";
    public static String GET_PROFILE_INFO = BASE_URL + "patients/getProfileInfo?";
    public static String SAVE_PROFILE = BASE_URL + "patients/saveProfile?";

    /**
     * This ends in ?, while DELETE_PHR further down already includes phrItemId=. The caller must
     * format the id differently for each.
     */
    public  static String DELETE_PHR_ITEM = BASE_URL + "patients/deletePHRItem?";
    public  static String CREATE_ATTACHEMENT_FOR_MEDICALTEST = BASE_URL + "patients/createAttachementForMedicalTest?";
    public  static String UPLOAD_ATTACHMENT_AVATAR = BASE_URL + "patients/uploadAttachmentAvatar?";
    public  static String GET_PHR_ITEM_ENTRY_ATTACHMENT = BASE_URL + "patients/getPHRItemEntryAttachment?";
    public  static String  GET_ATTACHEMENT_IDETIFIER = BASE_URL + "patients/uploadIdentificationImage?";


    public  static String  GET_ATTACHEMENT_SIGNUP_IDETIFIER = BASE_URL + "patients/uploadIdentificationImageForSignUp?";

    public  static String  SAVE_AVATAR= BASE_URL + "patients/saveAvatar?";
    public  static String  ADD_MIX_PANEL_EVENT= BASE_URL + "streams/addMixPanelEvent?";

     /**
      * This is built on BASE_URL, while CLEAR_PATIENT_UNREAD_COUNT below uses BASE_URL_CC_API with
      * a different path.
      */
     public  static String  CLEAR_USER_UNREAD_COUNT  = BASE_URL + "patients/clearUserUnreadCount?";
    public  static String  GET_ALL_ORGANIZATIONS_FOR_HEALTH_CONDITION_AND_LOCATION_OF_PATIENTS  = BASE_URL + "drprofile/getAllOrganizationsForHealthConditionAndLocationOfPatients?";
    public  static String  GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER  = BASE_URL + "monitorClientApi/getAllContinuousCarePackagesInfoForUser?";
    /**
     * This is the second of the two fields built on BASE_URL2.
     */
    public  static String  RAZOR_RESPONSE  = BASE_URL2 + "razorResponse/mobile?";
    public  static String  GET_COMMENTS_ATTACHMENT  = BASE_URL + "patients/getCommentsAttachment?";
    public  static String IN_IT_NATIVE = BASE_URL + "initNative?";
    public  static String GET_TRACKER_TEMPLATE = BASE_URL + "clientApi/getTrackerTemplate?";



    /**
     * HEALTH_JOURNAL is a shared prefix, so changing it moves all four journal URLs. It must be
     * declared first, because Java rejects a static initializer that reads a later static field by
     * its simple name.
     */
    public static final String HEALTH_JOURNAL = BASE_URL + "dailyLogsClientApi/";
    public static final String GET_HEALTH_JOURNAL = HEALTH_JOURNAL + "getAllDailyLogs?";
    public static final String ADD_HEALTH_JOURNAL = HEALTH_JOURNAL + "addDailyLogs?";
    public static final String EDIT_HEALTH_JOURNAL = HEALTH_JOURNAL + "saveEditedDailyLogs?";
    public static final String DELETE_HEALTH_JOURNAL = HEALTH_JOURNAL + "deleteDailyLog?";


    /**
     * This versioned path sits under BASE_URL_CC_API and has no query marker, so it is used as is.
     */
    public  static String       BULK_TRACKER_ENTRY = BASE_URL_CC_API + "api/v4/tracker/addBulkTrackerEntry";

    public static final String GET_ALL_CONTINUOUSCARE_PACKAGES_FOR_USER = BASE_URL + "monitorClientApi/getAllContinuousCarePackagesForUser?";
    public static final String GET_PACKAGE_DETAILS_FOR_USER = BASE_URL + "monitorClientApi/getPackageDetailsForUser?";

    public static final String GET_ORGANIZATION_CONTACTS = BASE_URL + "organizationClientApi/getOrganizationContacts?";

   /**
    * These are key names, plus a header name in PARAM_AGENT. They are literals, so unlike the URLs
    * they do not depend on the resource lookups.
    */
   public static final String PARAM_SOURCE_TYPE = "sourceType";
    public static final String PARAM_SOURCE_TYPE_ANDROID_PAT = "5";
    public static final String PARAM_CUSTOM_APP_ID = "customAppId";
    public static final String PARAM_LANGUAGE = "lang";
    public static final String PARAM_AGENT = "User-agent";

   /**
    * These two carry a complete fixed query string set at class load, so appending more parameters
    * would need a leading &.
    */
   public static String NETWORK_PROFILE_INFO=BASE_URL + "patients/getProfileInfo?timezoneOffset=-330&ts=1431406573466";
    public static String NETWORK_STREAMS_VIEWITEM=BASE_URL + "streams/viewItem/?nodeId=80a4b872-819a-4134-ad5a-91d5f90967a6&itemId=bbf6ba3c-a2be-4ae0-bce9-5dbc7777c155&timezoneOffset=-330&ts=1440062591778";

    /**
     * This reads from doctorsClientApi, while SAVE_HOSPITAL writes through patientsClientApi, so
     * each uses a different prefix.
     */
    public static final String GET_PATIENT_HOSPITALIZATION = BASE_URL+"doctorsClientApi/getPatientHospitalization?";

    public static final String SAVE_HOSPITAL = BASE_URL+"patientsClientApi/saveHospitalization?";


    /**
     * These help pages use OPERATIONS_BASE_URL and have no query marker, so they are used as is.
     */
    public static final String OMRON_HELP_PAGE = OPERATIONS_BASE_URL + "s/omron-help-page";
    public static final String DNURSE_HELP_PAGE = OPERATIONS_BASE_URL + "s/dnurse-help-page";



    /**
     * This ends in a slash, so the caller appends a path segment.
     */
    public static String      GET_METADATA = BASE_URL_CC_API + "metaData/";
    public static String      DELETE_PHR = BASE_URL+"patients/deletePHRItem?phrItemId=";
    public static String      POST_PAYMENT_BILLING = BASE_URL + "servicesClientApi/saveAddress";
    /**
     * AVAILABLE_CREDITS ends in a slash and takes a path segment, while ORGANIZATIONLIST and
     * BILLINGADDRESS end in ? and take a query.
     */
    public static String    AVAILABLE_CREDITS = BASE_URL_CC_API + "consultationCredit/availableCredits/";
    public static String      ORGANIZATIONLIST = BASE_URL_CC_API + "organization/list?";
    public static String     BILLINGADDRESS = BASE_URL_CC_API + "billingInvoice/address?";
    /**
     * This ends in serviceId=, so the caller appends only the service id value.
     */
    public static String     CONFIRM_PAYMENT = BASE_URL+"servicesClientApi/confirmOrderWithCredit?serviceId=";
    /**
     * INAPPREAD ends in a slash for an appended segment. INAPPREAD followed by all gives the same
     * string as INAPPREADALL.
     */
    public static String     INAPPLIST = BASE_URL_CC_API + "api/v4/inapp/notification";;
    public static String     INAPPREAD = BASE_URL_CC_API + "api/v4/inapp/notification/read/";
    public static String     INAPPREADALL = BASE_URL_CC_API + "api/v4/inapp/notification/read/all";
    public static String     INAPPUNREAD = BASE_URL_CC_API + "api/v4/inapp/notification/unreadCount";
    /**
     * This uses the api/v2 path under BASE_URL_CC_API, unlike the v4 notification paths above, and
     * ends in a slash for an appended code segment.
     */
    public static String     INAPPLANGUAGE = BASE_URL_CC_API + "api/v2/user/languageCode/";

    /**
     * POST_INSURANCEDELETE ends in a slash, so its item is appended as a path segment rather than
     * a query value.
     */
    public static String   GET_INSURANCE     = BASE_URL+"patientsClientApi/getMedicalInsurance?";
    public static String   POST_INSURANCEADD = BASE_URL+"patientsClientApi/saveMedicalInsurence";
    public static String   POST_INSURANCEDELETE = BASE_URL+"patientsClientApi/deleteInsuranceItem/";
    public static  String  GET_PHR_PRESCRIPTION = BASE_URL_CC_API + "prescription/list";

    public static String CLEAR_PATIENT_UNREAD_COUNT = BASE_URL_CC_API + "readstates/user/clear?";

    /**
     * This ends in a slash and takes a path segment, while API_LAB_DETAIL ends in ? and takes a
     * query.
     */
    public static String FAMILY_ACCOUNT = BASE_URL_CC_API +"api/relatedUser/";
    public static String API_LAB_DETAIL = BASE_URL_CC_API +"api/medical/lab/order/list?";
    /**
     * This is a relative path with a leading slash and is not joined to any base in this class.
     * For example, API_FAMILYPHR_HELP becomes /app/help/family_account.
     */
    public static String API_BASE_HELP = "/app/help/";
    public static String API_FAMILYPHR_HELP = API_BASE_HELP  +"family_account";
    /**
     * This scheme literal is held apart from the resource-backed bases, so callers must join it to
     * a host themselves.
     */
    public static String HTTPS = "https://";
    /**
     * This ends in a slash, so the caller appends the next path segment.
     */
    public static String API_BASE_QUESTIONS = BASE_URL_CC_API +  "c/api/v1/serviceOffering/textConsultation/";
}
