/*
 * An Android service that, 30 minutes after each start command, may end the user's session. If the
 * session-kill flag is set and the remember-session flag is not, it blanks the stored user,
 * organization, cache and tracker preferences. It also resets the iHealth account and closes the
 * app socket. In every case it then stops itself. Each start posts its own delayed runnable.
 */
package com.privonex.health.hppatient.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;

public class TimeCounter extends Service {

    /**
     * Holds this service as the Context passed to every preference call inside the delayed
     * runnable.
     */
    TimeCounter mActivity;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mActivity = this;

        // A Handler built without arguments uses the calling thread's looper. onStartCommand runs
        // on the main thread, so the clearing work also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Clearing happens only when kill is true and remember is false. For example, kill
                // true with remember true keeps all data and only stops the service.
                if (AppPreference.getAppRememberSession_kill(mActivity) && !AppPreference.getAppRememberSession(mActivity)) {
                    AppPreference.setUserFullName("", mActivity);
                    AppPreference.setUserName("", mActivity);
                    AppPreference.setUserPhone("", mActivity);
                    AppPreference.setAuthToken("", mActivity);
                    // Stores a JSON text with every count at zero rather than an empty string.
                    // Readers of this preference still get parsable JSON.
                    AppPreference.setNotificationJSON("{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0,\"missedTrackerEntryCount\":0}", mActivity);
                    AppPreference.setHealthJournalTextCache("", mActivity);
                    AppPreference.setAskQuestionTextCache("", mActivity);
                    AppPreference.setAskCenterQuestionTextCache("", mActivity);
                    AppPreference.setGoogleFitEnabled(false,mActivity);
                    AppPreference.setOmronHEM9210Enabled(mActivity,false);
                    AppPreference.setPatientHasBloodPressure(mActivity,false);
                    AppPreference.setPatientHasBloodSugar(mActivity,false);
                    AppPreference.setUserData(mActivity,"");
                    AppPreference.setPatientInfo(mActivity,"");
                    AppPreference.setSensorPulseDataRequestPayload("",mActivity);
                    AppPreference.setSensorPulseDataRequestPayloadDateTime("",mActivity);
                    AppPreference.setOrganizationContacts(mActivity,"{}");
                    AppPreference.setOrganizationId("",mActivity);
                    AppPreference.setOrganizationUUId("",mActivity);
                    AppPreference.setOrganizationName(mActivity,"");
                    AppPreference.setOrganizationAdminAddress(mActivity,"");

                    // Each of these five tracker names is a key whose cached entry text is
                    // cleared.
                    String[] textCaches = {"Blood Sugar","Temperature","Waist Measurement","Weight","Height"};
                    for(String s:textCaches)
                        AppPreference.setSingleFieldTrackerEntryTextCache("",mActivity,s);

                    // Disconnect Smart Bands
                    try {
                        // Any exception here is swallowed, so the socket and user id below are
                        // still cleared.
                        iHealthActions ihealth = new iHealthActions((BaseActivity) getBaseContext());
                        ihealth.resetAccount();
                        BaseActivity.setPeople(null);
                    } catch (Exception e) {
                    }
                    // Disconnect Socket
                    AppPreference.setSocketToken("", mActivity);
                    getSocket().close();
                    AppPreference.setUserId("", mActivity);

                    AppPreference.setSocketToken("", mActivity);
                    getSocket().close();

                    Log.e("ClearFromRecentService", "END");
                }
                Log.e("ClearFromRecentService", "END without");
                // Reached in both branches, so the service stops whether or not the session was
                // cleared.
                stopSelf();
            }
        }, 1800000); // 30min.

        // START_STICKY asks the system to recreate the service if it is killed. The intent is
        // never read here.
        return Service.START_STICKY;
    }

    /**
     * Returns the socket from the app-wide controller, so closing it affects every user of that
     * instance.
     */
    protected SocketManager getSocket() {
        return AppController.getInstance().getSocket();
    }

}
