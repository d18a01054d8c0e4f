/*
 * Receives Firebase Cloud Messaging pushes and turns their data payload into a system notification
 * that opens the app at a screen picked by a module label. onMessageReceived pulls the context,
 * title and message strings and passes them to parseMessage. parseMessage reads the JSON object
 * under linkToContext, chooses a label and id and usually builds a GCMModel, then calls
 * sendNotification. sendNotification opens the home screen when an auth token is stored and the
 * login page otherwise. The parentUserId field carries a dependent patient id from parseMessage to
 * sendNotification within one message, and onNewToken stores the instance id and the new token in
 * AppPreference.
 */
package com.privonex.health.hppatient.firebase_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.GCMModel;

import java.io.IOException;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Tag for the Log calls in the message and token callbacks.
     */
    private static final String TAG = "MyGcmListenerService";
    private final String MODULE_MEDICAL_REPORT = "medicalreport";
    /**
     * Channel id used on Android O and later; every notification posted here goes to this single
     * channel.
     */
    private String CHANNEL_ID = "my_channel_01";// The id of the channel.

    /**
     * This field lives on the service instance; it is cleared for each message and set only when
     * the payload carries dependentPatientId. sendNotification reads it for the saved push and the
     * patientUUID extra.
     */
    private String parentUserId="";

    /**
     * Only the data payload can produce a notification here; a notification payload is only
     * logged. A missing data key comes back from get as null and is passed on as is.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v(TAG, "FCM From: " + remoteMessage);
        // Check if data payload contains some data.
        if (remoteMessage.getData().size() > 0) {
            Log.v(TAG, "FCM Message data message: " + remoteMessage.getData().get("message"));
            Log.v(TAG, "FCM Message data title: " + remoteMessage.getData().get("title"));
            Log.v(TAG, "FCM Message data context: " + remoteMessage.getData().get("context"));
            // The context value must be a JSON object string; if the JSONObject constructor throws
            // on it, parseMessage's catch prints the error and no notification is shown.
            String context = remoteMessage.getData().get("context");
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            parseMessage(context, title, message);
        }
        // Check if notification payload contain some notification
        if (remoteMessage.getNotification() != null) {
            Log.v(TAG, "FCM Message Notification Body: " + remoteMessage.getNotification().getBody());

        }

    }

    /**
     * Called when a new FCM token is generated; stores the instance id and the token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A failure reading the instance id is only printed, so the token below is still stored.
        try {
            AppPreference.setFirebaseInstanceId(FirebaseInstanceId.getInstance().getId(), MyFirebaseMessagingService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "07Mar2016 FCM token received");
        AppPreference.setGCMToken(token, this);
        sendRegistrationToServer(token);
    }


    /**
     * Stores the registration token in the app preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.d("sendRegistrationToServer", "token stored");
        AppPreference.setGCMToken(token, this);
    }


    /**
     * Matching of module and action ignores case. Any exception thrown here, including JSON and
     * mapper parse errors, ends in the final catch, so a malformed payload shows no notification.
     * parentUserId is cleared first so an id from an earlier message on this service instance
     * cannot carry over.
     */
    private void parseMessage(String context, String title, String message) {
        parentUserId = "";
        try {
            JSONObject jsonObject = new JSONObject(context);
            if (Utils.checkHasOrNull(jsonObject, "linkToContext")) {
                JSONObject linkToContext = jsonObject.optJSONObject("linkToContext");
                // Module and action default to empty strings so the equalsIgnoreCase calls below
                // never run on null; an empty or unknown module falls to the final else and shows
                // a plain notification.
                String module = "";
                if (Utils.checkHasOrNull(linkToContext, "module")) {
                    module = linkToContext.optString("module");
                }

                String action = "";
                if (Utils.checkHasOrNull(linkToContext, "action")) {
                    action = linkToContext.optString("action");
                }
                if (Utils.checkHasOrNull(linkToContext, "dependentPatientId")) {
                    parentUserId = linkToContext.optString("dependentPatientId");
                }
                // Only viewappointment with appointmentType 1 or 2 shows anything: 1 opens
                // MY_APPOINTMENTS and 2 VIDEO_CONSULTATION. Other actions or types show nothing.
                // The model stays empty and the appointment id travels as ID.
                if (module.equalsIgnoreCase("appointment")) {
                    if (action.equalsIgnoreCase("viewappointment")) {
                        GCMModel model = new GCMModel();
                        String id = "";
                        String appointmentType = "";
                        if (Utils.checkHasOrNull(linkToContext, "appointmentId")) {
                            id = linkToContext.optString("appointmentId");
                        }
                        if (Utils.checkHasOrNull(linkToContext, "appointmentType")) {
                            appointmentType = linkToContext.optString("appointmentType");
                        }
                        if (appointmentType.equalsIgnoreCase("1"))
                            sendNotification(message, title, "MY_APPOINTMENTS", id, model);
                        else if (appointmentType.equalsIgnoreCase("2"))
                            sendNotification(message, title, "VIDEO_CONSULTATION", id, model);
                    }
                } else if (module.equalsIgnoreCase("question")) {
                    // Question types 1 and 5 both open HEALTH_QUESTIONS; other types show nothing.
                    // The model carries questionId, action and packageId, and questionId is also
                    // sent as ID.
                    if (action.equalsIgnoreCase("viewquestion")) {
                        GCMModel model = new GCMModel();
                        String id = "";
                        String questionType = "";
                        if (Utils.checkHasOrNull(linkToContext, "questionId")) {
                            id = linkToContext.optString("questionId");
                            model.setQuestionId(id);
                        }
                        if (Utils.checkHasOrNull(linkToContext, "questionType")) {
                            questionType = linkToContext.optString("questionType");
                        }
                        if (Utils.checkHasOrNull(linkToContext, "action")) {
                            model.setAction(linkToContext.optString("action"));
                        }
                        if (Utils.checkHasOrNull(linkToContext, "packageId")) {
                            model.setPackageId(linkToContext.optString("packageId"));
                        }
                        if (questionType.equalsIgnoreCase("1"))
                            sendNotification(message, title, "HEALTH_QUESTIONS", id, model);
                        else if (questionType.equalsIgnoreCase("5"))
                            sendNotification(message, title, "HEALTH_QUESTIONS", id, model);
                    }
                } else if (module.equalsIgnoreCase("z")) {
                    // A viewitem action builds a HEALTH_NETWORK notification with itemId as ID and
                    // itemType, profileId and itemUrl in the model; any missing key stays an empty
                    // string.
                    if (action.equalsIgnoreCase("viewitem")) {
                        if ((action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem"))) {
                            String id = "";
                            String profileId = "";
                            String itemUrl = "";
                            String itemType = "";
                            if (Utils.checkHasOrNull(linkToContext, "itemId")) {
                                id = linkToContext.optString("itemId");
                            }
                            if (Utils.checkHasOrNull(linkToContext, "profileId")) {
                                profileId = linkToContext.optString("profileId");
                            }
                            if (Utils.checkHasOrNull(linkToContext, "itemType")) {
                                itemType = linkToContext.optString("itemType");
                            }
                            if (Utils.checkHasOrNull(linkToContext, "itemUrl")) {
                                itemUrl = linkToContext.optString("itemUrl");
                            }
                            GCMModel model = new GCMModel();
                            model.setItemType(itemType);
                            model.setProfileId(profileId);
                            model.setItemUrl(itemUrl);
                            sendNotification(message, title, "HEALTH_NETWORK", id, model);
                        }
                    }

                } else if (module.equalsIgnoreCase("tracker")) {
                    // The whole linkToContext object is mapped onto GCMModel with the app's shared
                    // object mapper, so the model takes its fields from matching JSON keys. An
                    // IOException from that mapping is printed and no notification is shown.
                    GCMModel model = null;
                    try {
                        Log.v("LOG", "20Dce2017  linkToContext " + linkToContext.toString());
                        model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                        Log.v("LOG", "20Dce2017  TrackerEntryId " + model.getTrackerEntryId());

                        sendNotification(message, title, "TRACKER", "", model);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (MODULE_MEDICAL_REPORT.equalsIgnoreCase(module)) {
                    GCMModel model = null;
                    try {
                        model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                        Log.v("LOG", "20Dce2017  reportId " + model.getReportId());

                        sendNotification(message, title, "MEDICAL_REPORT", "", model);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else if (module.equalsIgnoreCase("carepackage")) {
                GCMModel model = null;
                try {
                    Log.v("LOG", "20Dce2017  linkToContext " + linkToContext.toString());

                    model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                    Log.v("LOG", "20Dce2017  TrackerEntryId " + model.getTrackerEntryId());
                    sendNotification(message, title, "ADHERENCEREMINDER", "", model);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (module.equalsIgnoreCase("notification")) {
                AppPreference.setNotificationJSON(linkToContext.toString(), MyFirebaseMessagingService.this);
                if (ContinuousCareHome.getContinuousCareHome()!=null){
                    ContinuousCareHome.getContinuousCareHome().setNotificationBubbles();
                }
            } else if (module.equalsIgnoreCase("remoteMonitoring")) {
                GCMModel model = null;
                try {
                    Log.v("LOG", "20Dce2017  linkToContext " + linkToContext.toString());
                    model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);

                    sendNotification(message, title, "MONITORING", "", model);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (module.equalsIgnoreCase("credit")) {
                GCMModel model = null;
                try {
                    Log.v("LOG", "20Dce2017  linkToContext " + linkToContext.toString());

                    model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);

                    sendNotification(message, title, "CREDIT", "", model);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (module.equalsIgnoreCase("blog")) {
                GCMModel model = null;

                    // This readValue has no inner try, so a mapping IOException reaches the outer
                    // catch and no notification is shown.
                    model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                    String blogId = "";
                    if (Utils.checkHasOrNull(linkToContext, "blogId")) {
                        blogId = linkToContext.optString("blogId");
                    }
                    // blogId is sent as ID, or an empty string when the key is absent.
                    sendNotification(message, title, "BLOG", blogId, model);


            }else if (module.equalsIgnoreCase("logconsultation")) {
                    // Log consultations always send an empty ID; everything needed travels in the
                    // mapped model.
                    GCMModel model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                    String id = "";
                    sendNotification(message, title, "LOGCONSULTATION", id, model);
                }else if (module.equalsIgnoreCase("healthjournal")) {
                // Health journal pushes use creatorId as ID when present.
                GCMModel model = AppController.getObjectMapper().readValue(linkToContext.toString(), GCMModel.class);
                String id = "";
                if (Utils.checkHasOrNull(linkToContext, "creatorId"))
                    id = linkToContext.optString("creatorId");
                sendNotification(message, title, "HEALTHJOURNAL", id, model);
            }else {
                    sendNotification(message, title, "", "", null);
                }
            } else {
                // No linkToContext: plain notification with empty module and id and a null model.
                sendNotification(message, title, "", "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one notification whose tap opens ContinuousCareHome or the login page, passing the
     * module, id, model and parentUserId as extras.
     */
    private void sendNotification(String message, String title, String module, String id, GCMModel model) {
        Log.v("LOG", "29Jul2015  Message  " + message);

        // The time in milliseconds is cast to int, which keeps only its low 32 bits and can be
        // negative. The value serves as both the notification id and the PendingIntent request
        // code, so pushes arriving in different milliseconds get separate entries and separate
        // pending intents instead of replacing each other.
        int notificatioID = (int) System.currentTimeMillis();

        Intent intent = null;
        // A non-empty stored auth token means a session exists, so the tap goes to the home screen
        // and the unread count is refreshed now.
        if (AppPreference.getAuthToken(this).length() != 0) {
            intent = new Intent(this, ContinuousCareHome.class);
            try {
                BaseActivity.getunreadCount(ContinuousCareHome.getContinuousCareHome());
            } catch (Exception e) {
                // ignored: the unread count is refreshed on a best-effort basis
            }
        } else {
                // Logged out: the push is saved only when a dependent patient id came with it, as
                // one comma-joined string of module, id, the model's toString and that id. For
                // example, module BLOG, id 42 and dependent p1 give BLOG,42,<model text>,p1, and a
                // null model is written as null.
                if (!parentUserId.equals("")){
                    AppPreference.savePushNotification(this,module+","+id+","+model+","+parentUserId);
            }
            intent = new Intent(this, LoginPageWithSingleField.class);

        }
        intent.putExtra("IS_NOTIFICATION", true);
        intent.putExtra("MODULE", module);
        intent.putExtra("ID", id);
        intent.putExtra("MODEL", model);
        // parentUserId is an empty string when the payload had no dependentPatientId.
        intent.putExtra("patientUUID", parentUserId);
        // If the target activity is already in the task, the activities above it are closed and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificatioID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Lollipop and later the small icon is the cc__trans drawable, otherwise the launcher
        // icon. BigTextStyle shows the whole message when the notification is expanded, and
        // auto-cancel removes the notification on tap.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.cc__trans : R.drawable.ic_launcher)
                .setContentTitle(title)
                .setColor(Utils.getColor(AppController.getAppContext(), R.color.app_title_bar_color))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists does not add a second channel, so
        // running this on every push still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, getResources().getString(R.string.app_name_cc), importance);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        notificationManager.notify(notificatioID, notificationBuilder.build());

    }

}
