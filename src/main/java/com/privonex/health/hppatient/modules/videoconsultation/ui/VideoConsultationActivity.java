/*
 * Runs one video consultation screen. Session details from the launch intent's extras go into a
 * VideoConsultationFragmentDTO, which is handed to a VideoConsultationFragment as its serialized
 * "model" argument. On each pause it builds an ongoing notification that reopens this activity,
 * then binds to and starts ClearNotificationService; the notification is posted once the bind
 * completes. Resume, stop and destroy unbind and cancel that notification, with mIsBound making
 * sure each bind is undone once. The back key is intercepted and opens a dialog; confirming it
 * puts the session on hold, returns RESULT_OK and closes the screen.
 */
package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments.VideoConsultationFragment;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoConsultationFragmentDTO;
import com.privonex.health.hppatient.services.ClearNotificationService;

public class VideoConsultationActivity extends BaseActivity {

    private static final String TAG = "VideoConsultationActivity";
    /**
     * Created in init during onCreate, so it is non-null by the time the back-key dialog can call
     * setSessionOnHold on it.
     */
    private VideoConsultationFragment fragment;
    /**
     * Stays null when the activity is launched without extras; the fragment then receives a null
     * "model" and analytics sends a null appointment id.
     */
    private VideoConsultationFragmentDTO fragmentDTO;
    /**
     * Read from the "state" extra; it is only logged and sent as an analytics property.
     */
    private String state;
    /**
     * Created on the first onPause and reused afterwards; onServiceDisconnected clears it, so the
     * next onPause builds a fresh one.
     */
    private ServiceConnection mConnection;
    /**
     * Rebuilt on every pause; the connection callback reads the field when the bind completes, so
     * it posts whichever builder was made last.
     */
    private NotificationCompat.Builder mNotifyBuilder;
    private NotificationManager mNotificationManager;
    /**
     * True from bindService in onPause until the first unbind in onResume, onStop or onDestroy;
     * this guard stops a second unbindService call, which the platform rejects with an
     * IllegalArgumentException.
     */
    private boolean mIsBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible, so the screen does not
        // sleep during the call.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Extras must be read before the analytics event and init, because both use fragmentDTO
        // and state.
        getExtra(getIntent());
        trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STARTED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,
                        fragmentDTO != null ? fragmentDTO.getSessionId() : null)
                .put(AnalyticsProperties.PROPERTY_STATE, state)
                .track();
        // Runs after getExtra so the fragment's argument bundle carries the parsed DTO rather than
        // null.
        init();
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void getExtra(Intent intent) {
        // With no extras at all, state and fragmentDTO keep their null defaults.
        if (intent.getExtras() != null) {
            state = getIntent().getStringExtra("state");
            fragmentDTO = getDTOFromExtra(intent);
        }
    }

    /**
     * Copies six string extras into a new DTO without parsing any of them. A missing key leaves
     * that field null. The key spellings mix upper case and camel case and must match the sender
     * exactly.
     */
    private VideoConsultationFragmentDTO getDTOFromExtra(Intent intent) {
        String appId = intent.getExtras().getString("APPOINTMENTID");
        String sessionDuration = intent.getExtras().getString("SESSIONDURATION");
        String sessionSeconds = intent.getExtras().getString("SESSIONSECONDS");
        String drName = intent.getExtras().getString("DRNAME");
        String drProfileIcon = intent.getExtras().getString("drProfileIcon");
        String patientProfileIcon = intent.getExtras().getString("patientProfileIcon");
        Log.v(TAG, "appId " + appId);
        Log.v(TAG, "sessionDuration " + sessionDuration);
        Log.v(TAG, "sessionSeconds " + sessionSeconds);
        Log.v(TAG, "drNAme " + drName);
        Log.v(TAG, "state " + state);
        VideoConsultationFragmentDTO fragmentDTO = new VideoConsultationFragmentDTO();
        fragmentDTO.setSessionSeconds(sessionSeconds);
        fragmentDTO.setSessionDuration(sessionDuration);
        fragmentDTO.setSessionId(appId);
        fragmentDTO.setDrName(drName);
        fragmentDTO.setDrProfileIcon(drProfileIcon);
        fragmentDTO.setPatientProfileIcon(patientProfileIcon);
        return fragmentDTO;
    }

    /**
     * replace removes any fragment already in fragmentContainer. commitAllowingStateLoss lets the
     * commit go through even after state was saved, accepting that the transaction may be dropped
     * on restore. On recreation onCreate runs init again, so a new fragment replaces the restored
     * one.
     */
    private void init() {
        fragment = new VideoConsultationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", fragmentDTO);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer,
                fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "12Dec2016  onPause");
        // setOngoing keeps the user from swiping the notification away while the consultation sits
        // in the background.
        mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getTitle())
                .setContentText(getString(R.string.notification))
                .setSmallIcon(R.drawable.ic_launcher).setOngoing(true);
        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(this,
                VideoConsultationActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings the existing instance back through onNewIntent instead
        // of stacking a second consultation screen.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 gives the same pending-intent identity on every pause, so repeated pauses
        // do not pile up separate intents.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0, notifyIntent, 0);
        mNotifyBuilder.setContentIntent(pendingIntent);

        if (mConnection == null) {
            // Posting happens only after the asynchronous bind succeeds. It uses NOTIFICATION_ID,
            // the same id the other lifecycle methods cancel, so a later post replaces an earlier
            // one instead of adding another.
            mConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className,
                                               IBinder binder) {
                    ((ClearNotificationService.ClearBinder) binder).service
                            .startService(new Intent(VideoConsultationActivity.this,
                                    ClearNotificationService.class));
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(ClearNotificationService.NOTIFICATION_ID,
                            mNotifyBuilder.build());
                }

                public void onServiceDisconnected(ComponentName className) {
                    mConnection = null;
                }

            };
        }

        // Binding happens at most once per pause and resume cycle, because onResume clears the
        // flag after unbinding.
        if (!mIsBound) {
            Log.d(TAG, "mISBOUND GOT CALLED");
            bindService(new Intent(VideoConsultationActivity.this,
                    ClearNotificationService.class), mConnection,
                    Context.BIND_AUTO_CREATE);
            mIsBound = true;
            // Starting the service as well as binding to it keeps it running after the unbind in
            // onResume or onStop.
            startService(new Intent(this, ClearNotificationService.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the bind made while paused and then removes the notification that was shown
        // during the absence.
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        mNotificationManager
                .cancel(ClearNotificationService.NOTIFICATION_ID);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        // A stop that is not a finish leaves the notification in place, so the user can return to
        // the call from it.
        if (isFinishing()) {
            mNotificationManager
                    .cancel(ClearNotificationService.NOTIFICATION_ID);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling again here covers a destroy that did not pass through a finishing stop.
        mNotificationManager
                .cancel(ClearNotificationService.NOTIFICATION_ID);
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so back never closes the screen directly; only
        // the dialog's confirm path finishes it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.v(TAG, "22May2015  onKeyDown KEYCODE_BACK");
            showDialogToConfirmAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialogToConfirmAction() {
        showDialogToDisconnectConsultation();
    }


    /**
     * The messages are, in order, title, description, negative label and positive label, and the
     * colors array matches them by index. Confirming logs the hold event, tells the fragment to
     * hold the session, sets RESULT_OK for the caller and finishes. The fragment is told before
     * finish, while it is still attached.
     */
    private void showDialogToDisconnectConsultation() {
        String messages[] = {getString(R.string.video_consultation_hold_dialog_title),
                getString(R.string.video_consultation_hold_dialog_desc),
                getString(R.string.logout_dialog_cancel),
                getString(R.string.logout_dialog_ok)};
        int colors[] = {Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_dialog_label_color),
                Utils.getColor(this, R.color.app_dialog_label_color)};
        FourViewCustomDialog dialog = new FourViewCustomDialog(this,
                messages,
                colors,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_ON_HOLD)
                                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, fragmentDTO != null ? fragmentDTO.getSessionId() : null)
                                .track();
                        fragment.setSessionOnHold();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void negativeClicked() {
                        //app remain in same state
                    }
                });
        // A transparent window background lets only the dialog's own layout show, without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void showDialogToReturnBack() {
        String messages[] = {getString(R.string.video_consultation_hold_dialog_title),
                getString(R.string.video_consultation_hold_dialog_title),
                getString(R.string.logout_dialog_ok),
                getString(R.string.logout_dialog_cancel)};
        int colors[] = {Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_dialog_label_color),
                Utils.getColor(this, R.color.app_dialog_label_color)};
        FourViewCustomDialog dialog = new FourViewCustomDialog(this,
                messages,
                colors,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        finish();
                    }

                    @Override
                    public void negativeClicked() {
                        //app remain in same state
                    }
                });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(false);
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.video_consultation_title_bar_text);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }


    @Override
    protected String getActivityId() {
        return "VideoConsultationActivity";
    }

    /**
     * The layout returned here must contain fragmentContainer, because init places the
     * consultation fragment into that view.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video_consultation;
    }


}
