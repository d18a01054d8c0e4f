/*
 * Runs one video consultation: it connects an OpenTok session with the credentials in
 * OpenTokConfig, publishes the local camera and microphone, and subscribes to the first remote
 * stream. Four fragments sit over the video: subscriber controls, publisher controls, archiving
 * status and a congestion indicator. Session, publisher and subscriber callbacks update the
 * warning text, those fragments and the view margins, while callbacks from the control fragments
 * mute, pause, switch the camera or end the call. Backend endpoints are called with the
 * appointment id and auth token when the local stream starts, a remote stream arrives or drops,
 * and the call stops. Pausing posts an ongoing notification through a bound
 * ClearNotificationService, and resuming or stopping unbinds it and clears that notification.
 */
package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsManager;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.AudioLevelView;
import com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments.PublisherControlFragment;
import com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments.PublisherStatusFragment;
import com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments.SubscriberControlFragment;
import com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments.SubscriberQualityFragment;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;
import com.privonex.health.hppatient.modules.videoconsultation.interfacepack.VideoChatListener;
import com.privonex.health.hppatient.services.ClearNotificationService;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for session, archive, stream-property, publisher and subscriber events, and
 * as the callback target for both control fragments, so all call state changes pass through this
 * one instance.
 */
public class VideoChatWindowActivity extends Activity implements Session.SessionListener,
        Session.ArchiveListener,
        Session.StreamPropertiesListener, PublisherKit.PublisherListener,
        SubscriberKit.VideoListener, SubscriberKit.SubscriberListener, SubscriberControlFragment.SubscriberCallbacks,
        PublisherControlFragment.PublisherCallbacks, JSONConstant
{

    private static final String LOGTAG = "demo-UI";
    /**
     * Length in milliseconds of the fade-out on the remote name label in audio-only mode.
     */
    private static final int ANIMATION_DURATION = 3000;

    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    /**
     * Remote streams in arrival order. Only one is subscribed at a time; when the subscribed
     * stream drops, the stream at index 0 of what remains is subscribed next.
     */
    private ArrayList<Stream> mStreams = new ArrayList<>();
    /**
     * Used to post view work to run after the current message, for example after setContentView
     * has built new containers.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only through setAudioOnlyView and reset when the subscribed stream drops; loadInterface
     * and reloadInterface read it to hide the video view again after a layout reload.
     */
    private boolean mSubscriberAudioOnly = false;

    /**
     * Set by the archive callbacks. The margin methods add the status widget's height only while
     * this is true and that widget is visible.
     */
    private boolean archiving = false;
    /**
     * The first onResume comes straight after onCreate, which has already connected the session
     * and laid out the views, so that first call only sets this flag and returns.
     */
    private boolean resumeHasRun = false;

    private RelativeLayout mPublisherViewContainer;
    private RelativeLayout mSubscriberViewContainer;
    private RelativeLayout mSubscriberAudioOnlyView;

    private SubscriberControlFragment mSubscriberFragment;
    private SubscriberQualityFragment mSubscriberQualityFragment;
    private PublisherControlFragment mPublisherFragment;
    private PublisherStatusFragment mPublisherStatusFragment;

    private FragmentTransaction mFragmentTransaction;

    /**
     * Last quality level reported for the subscriber. Low means the quality widget stays hidden;
     * any other value is pushed back into the quality fragment by loadFragments after a reload.
     */
    private SubscriberQualityFragment.CongestionLevel congestion = SubscriberQualityFragment.CongestionLevel.Low;

    private ProgressBar mLoadingSub;
    private AudioLevelView mAudioLevelView;

    /**
     * True from bindService in onPause until the next unbindService in onResume, onStop or
     * onDestroy, so the connection is never bound or unbound twice.
     */
    private boolean mIsBound = false;

    /**
     * Created once in onPause and reused for later binds; set back to null when the service
     * disconnects.
     */
    private ServiceConnection mConnection;
    private NotificationManager mNotificationManager;
    /**
     * Rebuilt on each onPause and read by the service connection when it connects, so the posted
     * notification always comes from the latest build.
     */
    private NotificationCompat.Builder mNotifyBuilder;
    /**
     * Filled from intent extras in onCreate; they stay empty strings when any of the three
     * required extras is missing, and the backend URLs are then built with an empty id.
     */
    String sessionId = "", sessionDuration = "", sessionSeconds = "";
    String drNAme = "";

    MediumTextViewSecondary textViewWarning;

    /**
     * Tapping the publisher view, subscriber view or audio-only panel toggles the publisher
     * control widget. The visibility is read before publisherClick flips it, so the subscriber
     * widget gets the same new state: a visible publisher widget gives false, and both widgets
     * hide.
     */
    private View.OnClickListener onViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mPublisher != null) {
                boolean visibility = !mPublisherFragment.isMPublisherWidgetVisible();
                mPublisherFragment.publisherClick();
                if (archiving) {
                    mPublisherStatusFragment.publisherClick();
                }
                setPubViewMargins();

                if (mSubscriber != null) {
                    mSubscriberFragment.showSubscriberWidget(visibility);
                    mSubscriberFragment.initSubscriberUI();
                }
            }
        }
    };
    /**
     * Set to false when the session disconnects or a stream drops, and back to true on the first
     * video frame. It chooses between the paused text and the dropped text when the remote stream
     * loses both audio and video.
     */
    boolean isConnected = true;
    /**
     * Last reason given by onVideoDisabled; onVideoEnabled clears it to an empty string.
     */
    String videoDisabledReason = "";
    /**
     * Latest audio and video flags of the remote stream, set on arrival and on each property
     * change; onVideoChange will not toggle anything while both are false.
     */
    boolean hasAudio = true;
    boolean hasVideo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(LOGTAG, "29Apr2015 onCreate Bundle");
        Log.v("LOG", "Activity ID VideoChatWindowActivity");
        setUpActionBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String appintmentState = "";
        // The extras are read only when APPOINTMENTID, SESSIONDURATION and SESSIONSECONDS are all
        // present; DRNAME and state are read in the same block and may still be null.
        if (getIntent().getExtras() != null && null != getIntent().getExtras().getString("APPOINTMENTID")
                && null != getIntent().getExtras().getString("SESSIONDURATION") &&
                null != getIntent().getExtras().getString("SESSIONSECONDS")) {
            sessionId = getIntent().getExtras().getString("APPOINTMENTID");
            sessionDuration = getIntent().getExtras().getString("SESSIONDURATION");
            sessionSeconds = getIntent().getExtras().getString("SESSIONSECONDS");
            drNAme = getIntent().getExtras().getString("DRNAME");

            appintmentState = getIntent().getExtras().getString("state");
            Log.v("LOG", "29Apr2015 2 appId " + sessionId);
            Log.v("LOG", "29Apr2015 2 sessionDuration " + sessionDuration);
            Log.v("LOG", "29Apr2015 2 sessionSeconds " + sessionSeconds);
        }

        // The started event is sent even when the extras were missing, in which case the id and
        // state are empty strings.
        trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STARTED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId)
                .put(AnalyticsProperties.PROPERTY_STATE, appintmentState).track();

        // The layout must exist before the fragments are added, because each fragment goes into a
        // container id defined in that layout.
        loadInterface();
        // On a fresh start the four fragments are created here. Each init method commits its own
        // add transaction, so the outer transaction is committed with no operations in it.
        if (savedInstanceState == null) {
            mFragmentTransaction = getFragmentManager().beginTransaction();
            initSubscriberFragment();
            initPublisherFragment();
            initPublisherStatusFragment();
            initSubscriberQualityFragment();
            mFragmentTransaction.commitAllowingStateLoss();
        } else {
            mSubscriberFragment = (SubscriberControlFragment) getFragmentManager().findFragmentById(R.id.fragment_sub_container);
            mPublisherFragment = (PublisherControlFragment) getFragmentManager().findFragmentById(R.id.fragment_pub_container);
            mPublisherStatusFragment = (PublisherStatusFragment) getFragmentManager().findFragmentById(R.id.fragment_pub_status_container);
            mSubscriberQualityFragment = (SubscriberQualityFragment) getFragmentManager().findFragmentById(R.id.fragment_sub_quality_container);
            videoChatListener = mPublisherFragment;
        }
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The session is connected last, because its callbacks such as onStreamCreated call into
        // the fragments created above.
        sessionConnect();
    }

    /**
     * Builds the action bar with only a back icon; that icon opens the same disconnect
     * confirmation as the hardware back key.
     */
    private void setUpActionBar() {

        CustomActionBar actionBar = new CustomActionBar(VideoChatWindowActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.video_consultation_title_bar_text);

        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                disconnectConsultation();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }
        });


    }

    View progressViewLayout;

    /**
     * Ending a call from the controls always goes through a confirmation dialog first.
     */
    private void stopSession(String appointmentId) {
        showDialogVideoConsultationStop(appointmentId);
    }

    private void showDialogVideoConsultationStop(final String appointmentId) {
        // The dialog reads its four entries in a fixed order: title (left empty here), message,
        // cancel label, confirm label. The colour array follows the same order.
        String dialogContent[] = {
                "",
                getResources().getString(R.string.stop_video_session),
                getResources().getString(R.string.logout_dialog_cancel),
                getResources().getString(R.string.logout_dialog_ok)
        };
        int[] dialogColorScheme = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};
        // On confirm, the session is disconnected first, then the backend is told the patient
        // stopped the call; the activity finishes only once that request returns a parseable
        // response.
        FourViewCustomDialog customDialogWithDifferentBg = new FourViewCustomDialog(VideoChatWindowActivity.this, dialogContent, dialogColorScheme, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                if (mSession != null) {
                    mSession.disconnect();
                }
                callVideoConsultationStop(appointmentId, "patient");
            }

            @Override
            public void negativeClicked() {
            }
        });

        customDialogWithDifferentBg.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        customDialogWithDifferentBg.show();
        // Since the dialog cannot be cancelled, only its two buttons dismiss it.
        customDialogWithDifferentBg.setCancelable(false);

    }

    /**
     * Builds the stop URL by appending the appointment id and then "&token=" with the stored auth
     * token, so the constant has to end ready for the id value. The reason is "patient" from the
     * dialog or "timeout" from onCallTimeOut. Cached responses and errors are only logged.
     */
    private void callVideoConsultationStop(final String appId, final String reason) {
        new FetchCachedResponse(VideoChatWindowActivity.this, ApiConstant.VIDEO_STOP_VIDEO_SESSION + appId + "&token=" + AppPreference.getAuthToken(VideoChatWindowActivity.this), false, null).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + cacheResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + liveResponse);
                parseVideoConsultationStopResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                Log.v("LOG", "23Jan2015 responseFromLive " + errorResponse);

            }

            // Any JSON object finishes the activity and shows the return-to-appointments toast;
            // the stopped event is sent only when status is true. If the body is not valid JSON,
            // the exception is printed and the activity stays open.
            private void parseVideoConsultationStopResponse(String resp) {
                try {
                    JSONObject responseJson = new JSONObject(resp);
                    if (responseJson.has("status")) {
                        boolean status = responseJson.optBoolean("status");
                        if (status) {

                            trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STOPPED)
                                    .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId)
                                    .put(AnalyticsProperties.PROPERTY_BY, reason).track();
                        }
                    }
                    finish();
                    Utils.showToast(VideoChatWindowActivity.this, getResources().getString(R.string.video_consultation_please_return_to_appointments));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(LOGTAG, "29Apr2015 onConfigurationChanged Configuration ");
        // The video views are removed from the old containers before loadInterface replaces the
        // layout, so they can be added to the new containers without still having a parent. The
        // fragments are removed and added again so that they attach to the new layout.
        if (mSubscriber != null) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            if (mSubscriberFragment != null) {
                getFragmentManager().beginTransaction().remove(mSubscriberFragment).commit();
                initSubscriberFragment();
                // The quality fragment is rebuilt only inside this branch, so only when a
                // subscriber and a subscriber fragment both exist.
                if (mSubscriberQualityFragment != null) {
                    getFragmentManager().beginTransaction().remove(mSubscriberQualityFragment).commit();
                    initSubscriberQualityFragment();
                }
            }
        }
        // The publisher and status fragments are rebuilt separately, each guarded by its own null
        // check.
        if (mPublisher != null) {
            mPublisherViewContainer.removeView(mPublisher.getView());
            if (mPublisherFragment != null) {
                getFragmentManager().beginTransaction().remove(mPublisherFragment).commit();
                initPublisherFragment();
            }
            if (mPublisherStatusFragment != null) {
                getFragmentManager().beginTransaction().remove(mPublisherStatusFragment).commit();
                initPublisherStatusFragment();
            }
        }
        // Inflating the layout again picks up resources for the new orientation and reattaches the
        // existing publisher and subscriber views.
        loadInterface();
    }

    /**
     * Inflates the layout and looks up every view field again, so any references from a previous
     * layout are replaced. The warning text goes back to the waiting-for-doctor message on each
     * call.
     */
    public void loadInterface() {
        setContentView(R.layout.activity_video_consultation_window);
        textViewWarning = (MediumTextViewSecondary) findViewById(R.id.textViewWarning);
        textViewWarning.setText(getResources().getString(R.string.video_consultation_waiting_for_doc));
        mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
        mPublisherViewContainer = (RelativeLayout) findViewById(R.id.publisherView);
        mSubscriberViewContainer = (RelativeLayout) findViewById(R.id.subscriberView);
        mSubscriberAudioOnlyView = (RelativeLayout) findViewById(R.id.audioOnlyView);
        mAudioLevelView = (AudioLevelView) findViewById(R.id.subscribermeter);
        mAudioLevelView.setIcons(BitmapFactory.decodeResource(getResources(), R.drawable.headset));
        // The publisher view is attached at once; the subscriber view is attached in a posted
        // runnable.
        if (mPublisher != null) {
            attachPublisherView(mPublisher);
        }
        // A zero delay still runs this after the current message. It is posted before the
        // runnables in loadFragments, so when the audio-only mode sets congestion to High here,
        // loadFragments already sees High and shows the quality widget.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) {
                    attachSubscriberView(mSubscriber);
                    if (mSubscriberAudioOnly) {
                        mSubscriber.getView().setVisibility(View.GONE);
                        setAudioOnlyView(true);
                        congestion = SubscriberQualityFragment.CongestionLevel.High;
                    }
                }
            }
        }, 0);
        // Fragment widgets are restored after the views, using the state kept in the fields.
        loadFragments();
    }

    /**
     * Posts two runnables that restore fragment widgets from saved state: the subscriber controls
     * plus the quality widget when congestion is not Low, and the publisher controls plus the
     * archiving status and margins while archiving.
     */
    public void loadFragments() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) {
                    mSubscriberFragment.showSubscriberWidget(true);
                    mSubscriberFragment.initSubscriberUI();
                    if (congestion != SubscriberQualityFragment.CongestionLevel.Low) {
                        mSubscriberQualityFragment.setCongestion(congestion);
                        mSubscriberQualityFragment.showSubscriberWidget(true);
                    }
                }
            }
        }, 0);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPublisher != null) {
                    mPublisherFragment.showPublisherWidget(true);
                    mPublisherFragment.initPublisherUI();
                    if (archiving) {
                        mPublisherStatusFragment.updateArchivingUI(true);
                        setPubViewMargins();

                    }
                }
            }
        }, 0);

    }

    /**
     * Each init method commits its own transaction. Commit is asynchronous, so the fragment's
     * views are not ready when the method returns.
     */
    public void initSubscriberFragment() {
        mSubscriberFragment = new SubscriberControlFragment();
        getFragmentManager().beginTransaction().add(R.id.fragment_sub_container,
                mSubscriberFragment).commit();
    }

    /**
     * The publisher control fragment receives the appointment id, duration and seconds, and also
     * becomes the listener that gets the first-frame and back-button notices.
     */
    public void initPublisherFragment() {
        mPublisherFragment = new PublisherControlFragment(sessionId, sessionDuration, sessionSeconds);
        getFragmentManager().beginTransaction().add(R.id.fragment_pub_container,
                mPublisherFragment).commit();
        videoChatListener = mPublisherFragment;
    }

    /**
     * Creates the archiving status widget; its visibility and height feed the margin calculations.
     */
    public void initPublisherStatusFragment() {
        mPublisherStatusFragment = new PublisherStatusFragment();
        getFragmentManager().beginTransaction().add(R.id.fragment_pub_status_container,
                mPublisherStatusFragment).commit();
    }

    /**
     * Creates the congestion indicator, which the video-disable warning callbacks drive.
     */
    public void initSubscriberQualityFragment() {
        mSubscriberQualityFragment = new SubscriberQualityFragment();
        getFragmentManager().beginTransaction().add(R.id.fragment_sub_quality_container,
                mSubscriberQualityFragment).commit();
    }

    /**
     * The session is paused, and the subscriber view is detached so reloadInterface can add it
     * again on resume. An ongoing notification is then prepared; a tap on it brings this activity
     * back through CLEAR_TOP and SINGLE_TOP instead of opening a new copy.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.v(LOGTAG, "29Apr2015 onPause ");
        if (mSession != null) {
            mSession.onPause();

            if (mSubscriber != null) {
                mSubscriberViewContainer.removeView(mSubscriber.getView());
            }
        }

        mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getTitle())
                .setContentText(getResources().getString(R.string.notification))
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true);


        Intent notificationIntent = new Intent(this, VideoChatWindowActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        mNotifyBuilder.setContentIntent(intent);

        // The connection starts the service and posts the notification only once the bind
        // completes, using the builder set up above.
        if (mConnection == null) {
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                                               IBinder binder) {
                    ((ClearNotificationService.ClearBinder) binder).service
                            .startService(new Intent(VideoChatWindowActivity.this,
                                    ClearNotificationService.class));
                    NotificationManager nm = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);
                    nm.notify(ClearNotificationService.NOTIFICATION_ID,
                            mNotifyBuilder.build());
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    mConnection = null;
                }
            };
        }

        // Binds and starts the service once per pause; mIsBound stops a second bind when onPause
        // runs again before onResume.
        if (!mIsBound) {
            Log.d(LOGTAG, "mISBOUND GOT CALLED");
            bindService(new Intent(this,
                            ClearNotificationService.class), mConnection,
                    Context.BIND_AUTO_CREATE);
            mIsBound = true;
            startService(new Intent(this, ClearNotificationService.class));
        }

    }

    /**
     * Unbinding comes first on every resume. On the first resume the method returns early, so the
     * session is not resumed, the notification is not cancelled and the views are not reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.v(LOGTAG, "29Apr2015 onResume ");

        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }

        if (!resumeHasRun) {
            resumeHasRun = true;
            return;
        } else {
            if (mSession != null) {
                mSession.onResume();
            }
        }

        // Removes the ongoing notification posted while paused.
        mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);

        reloadInterface();
    }

    /**
     * Unbinds if still bound. When the activity is finishing, for example after the disconnect
     * dialog or a stop response, the notification is cancelled and the session is disconnected
     * here.
     */
    @Override
    public void onStop() {
        Log.v(LOGTAG, "29Apr2015 onStop ");
        super.onStop();

        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }

        if (isFinishing()) {
            mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
            if (null != mSession) {
                mSession.disconnect();
            }
        }
    }

    /**
     * Sends any queued analytics events, clears the notification, unbinds if needed and
     * disconnects the session if it still exists.
     */
    @Override
    public void onDestroy() {
        Log.v(LOGTAG, "29Apr2015 onDestroy ");
        AnalyticsManager.flush();
        mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }

        if (mSession != null) {
            mSession.disconnect();
        }

        super.onDestroy();
        finish();
    }

    /**
     * The back key is consumed and sent to the confirmation dialog. Returning true stops the
     * default handling, which would finish the activity without asking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.v("LOG", "22May2015  onKeyDown KEYCODE_BACK");
            disconnectConsultation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the leave-call confirmation. On confirm, the publisher fragment is notified, RESULT_OK
     * is set and the activity finishes, and onStop then disconnects the session because
     * isFinishing is true. videoChatListener must already be set, which onCreate does.
     */
    private void disconnectConsultation() {
        // The description joins two string resources with a newline to make a two-line message.
        String dialogContent[] = {
                getResources().getString(R.string.disconnect_call),
                getResources().getString(R.string.disconnet_connection_desc) + "\n" + getResources().getString(R.string.disconnet_connection_desc2),
                getResources().getString(R.string.logout_dialog_cancel),
                getResources().getString(R.string.logout_dialog_ok)
        };
        int[] dialogColorScheme = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};
        FourViewCustomDialog customDialogWithDifferentBg = new FourViewCustomDialog(VideoChatWindowActivity.this, dialogContent, dialogColorScheme, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // The publisher fragment is told about the back action before the activity finishes.
                videoChatListener.callBackButtonClick();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void negativeClicked() {
            }
        });
        customDialogWithDifferentBg.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        customDialogWithDifferentBg.show();
        customDialogWithDifferentBg.setCancelable(false);
    }


    /**
     * Unlike loadInterface, this keeps the current layout and only reattaches. The subscriber view
     * is reattached after 500 ms, while the zero-delay runnables posted by loadFragments run
     * before that.
     */
    public void reloadInterface() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) {
                    attachSubscriberView(mSubscriber);
                    if (mSubscriberAudioOnly) {
                        mSubscriber.getView().setVisibility(View.GONE);
                        setAudioOnlyView(true);
                        congestion = SubscriberQualityFragment.CongestionLevel.High;
                    }
                }
            }
        }, 500);

        loadFragments();
    }

    /**
     * Connects only once per activity instance. The API key, session id and token come from
     * OpenTokConfig, not from the intent extras. The listeners are set before connect so that no
     * early callback is missed.
     */
    private void sessionConnect() {
        if (mSession == null) {
            mSession = new Session(this, OpenTokConfig.API_KEY, OpenTokConfig.SESSION_ID);
            mSession.setSessionListener(this);
            mSession.setArchiveListener(this);
            mSession.setStreamPropertiesListener(this);
            mSession.connect(OpenTokConfig.TOKEN);

        }
    }

    /**
     * Adds the publisher view full-size, sets it to fill its container with scaling, and makes
     * taps toggle the control widgets. The view must not already have a parent, which is why
     * callers remove it before reloading the layout.
     */
    private void attachPublisherView(Publisher publisher) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPublisherViewContainer.addView(publisher.getView(), layoutParams);
        mPublisherViewContainer.setDrawingCacheEnabled(true);
        publisher.setStyle("STYLE_VIDEO_SCALE",
                "STYLE_VIDEO_FILL");
        publisher.getView().setOnClickListener(onViewClick);
    }


    /**
     * Flips whether remote audio is received; it does nothing before a subscriber exists.
     */
    @Override
    public void onMuteSubscriber() {
        Log.v(LOGTAG, "29Apr2015 onMuteSubscriber ");
        if (mSubscriber != null) {
            mSubscriber.setSubscribeToAudio(!mSubscriber.getSubscribeToAudio());
        }
    }

    /**
     * The event is chosen from the state before the toggle: if audio is being published, the
     * mic-switched-off event is sent and then publishing stops.
     */
    @Override
    public void onMutePublisher() {
        Log.v(LOGTAG, "29Apr2015 onMutePublisher ");
        if (mPublisher != null) {
            trackWithProperties(mPublisher.getPublishAudio() ? AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_OFF : AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_ON)
                    .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId).track();
            mPublisher.setPublishAudio(!mPublisher.getPublishAudio());
        }
    }

    /**
     * Switches between device cameras; it does nothing before publishing starts.
     */
    @Override
    public void onSwapCamera() {
        if (mPublisher != null) {
            mPublisher.swapCamera();
        }
    }

    /**
     * The id passed in from the control fragment is sent on to the stop dialog and the stop
     * request.
     */
    @Override
    public void onEndCall(String appointmentId) {
        Log.v(LOGTAG, "29Apr2015 onEndCall ");
        stopSession(appointmentId);
    }

    /**
     * Removes the current subscriber's view before adding it, so repeated calls, such as on each
     * video-data callback and on each reload, do not add a view that still has a parent. Every
     * caller passes mSubscriber.
     */
    private void attachSubscriberView(Subscriber subscriber) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mSubscriberViewContainer.removeView(mSubscriber.getView());
        mSubscriberViewContainer.addView(subscriber.getView(), layoutParams);
        subscriber.setStyle("STYLE_VIDEO_SCALE",
                "STYLE_VIDEO_FILL");
        subscriber.getView().setOnClickListener(onViewClick);
    }

    /**
     * Listeners are set before subscribing so the connect and video callbacks reach this activity.
     * The spinner shows only while video is expected and is hidden in onConnected(SubscriberKit)
     * or onVideoDataReceived.
     */
    private void subscribeToStream(Stream stream) {
        mSubscriber = new Subscriber(this, stream);
        mSubscriber.setSubscriberListener(this);
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
        if (mSubscriber.getSubscribeToVideo()) {
            mLoadingSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the stream from the list. If it is the one being watched, that subscriber is dropped
     * and the first remaining stream is subscribed. A current subscriber must exist, because its
     * stream is read without a null check.
     */
    private void unsubscriberFromStream(Stream stream) {
        mStreams.remove(stream);
        if (mSubscriber.getStream().equals(stream)) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSubscriber = null;
            if (!mStreams.isEmpty()) {
                subscribeToStream(mStreams.get(0));
            }
        }
    }
    public boolean getSubscriberAudioOnly() {
        return mSubscriberAudioOnly;
    }

    /**
     * Switches the remote area between video and the audio-only panel and records the mode in
     * mSubscriberAudioOnly. A current subscriber must exist.
     */
    private void setAudioOnlyView(boolean audioOnlyEnabled) {
        Log.v(LOGTAG, "18May2017 setAudioOnlyView audioOnlyEnabled: " + audioOnlyEnabled);
        mSubscriberAudioOnly = audioOnlyEnabled;

        // In audio-only mode the remote name label fades out over ANIMATION_DURATION, and each
        // remote audio level update is sent to the meter view.
        if (audioOnlyEnabled) {
            mSubscriber.getView().setVisibility(View.GONE);
            mSubscriberAudioOnlyView.setVisibility(View.VISIBLE);
            mSubscriberAudioOnlyView.setOnClickListener(onViewClick);
            TextView subName = (TextView) findViewById(R.id.subscriberName);
            textViewWarning.setText(getResources().getString(R.string.video_consultation_audio_only_mode));
            subName.setText(getResources().getString(R.string.video_consultation_audioOnly));
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(ANIMATION_DURATION);
            subName.startAnimation(fadeOut);
            mSubscriber.setAudioLevelListener(new SubscriberKit.AudioLevelListener() {
                @Override
                public void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel) {
                    mAudioLevelView.setMeterValue(audioLevel);
                }
            });
        } else if (!audioOnlyEnabled) {
            // Going back to video shows the subscriber view again and detaches the audio level
            // listener so the meter stops updating.
            mSubscriber.getView().setVisibility(View.VISIBLE);
            mSubscriberAudioOnlyView.setVisibility(View.GONE);
            mSubscriber.setAudioLevelListener(null);
        }
    }

    public Publisher getmPublisher() {
        return mPublisher;
    }

    public Subscriber getmSubscriber() {
        return mSubscriber;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * A publisher is built only if none exists yet: high capture resolution at 7 frames per
     * second. It is attached to the view before it is published.
     */
    @Override
    public void onConnected(Session session) {
        Log.v(LOGTAG, "29Apr2015 onConnected Session.");
        if (mPublisher == null) {
            mPublisher = new Publisher.Builder(this).name("Publisher VP")
                    .resolution(Publisher.CameraCaptureResolution.HIGH)
                    .frameRate(Publisher.CameraCaptureFrameRate.FPS_7)
                    .build();
            mPublisher.setPublisherListener(this);
            attachPublisherView(mPublisher);
            mSession.publish(mPublisher);
        }
    }

    /**
     * Removes the rendered views and clears the publisher, subscriber, stream list and session, so
     * the lifecycle methods skip the session afterwards. The warning then shows the stream-dropped
     * text.
     */
    @Override
    public void onDisconnected(Session session) {
        Log.v(LOGTAG, "29Apr2015 onDisconnected Session");
        if (mPublisher != null) {
            mPublisherViewContainer.removeView(mPublisher.getRenderer().getView());
        }
        if (mSubscriber != null) {
            mSubscriberViewContainer.removeView(mSubscriber.getRenderer().getView());
        }
        mPublisher = null;
        mSubscriber = null;
        mStreams.clear();
        mSession = null;
        isConnected = false;
        textViewWarning.setVisibility(View.VISIBLE);
        textViewWarning.setText(getResources().getString(R.string.video_consultation_streamdropped));
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.v(LOGTAG, "29Apr2015 onStreamReceived Session Stream ");
        // The remote stream's flags are saved for onVideoChange. The play endpoint is called after
        // 2000 ms on a new Handler, and any exception from that call is printed, not thrown.
        hasAudio = stream.hasAudio();
        hasVideo = stream.hasVideo();
        /**********************Calling for the play api*************************************************/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    callVideoConsultationPlay(sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2 * 1000);


        // Every stream is queued, but a new subscription is made only when none is active, so a
        // second stream waits in the list until the first one drops.
        mStreams.add(stream);
        if (mSubscriber == null) {
            subscribeToStream(stream);
        }
    }

    /**
     * Tells the backend the stream is playing, using the same id-then-token URL pattern as the
     * other calls. All responses are only logged. It is reached both from onStreamReceived and
     * after alertRemoteParty succeeds.
     */
    private void callVideoConsultationPlay(String appId) {

        Log.v("LOG", "30Apr2015 VideoChatWindowActivity " + ApiConstant.VIDEO_STARTVIDEOSESSION + appId);
        new FetchCachedResponse(VideoChatWindowActivity.this, ApiConstant.VIDEO_STARTVIDEOSESSION + appId + "&token=" + AppPreference.getAuthToken(VideoChatWindowActivity.this), false, null).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + cacheResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + liveResponse);
                parseStartResp(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                Log.v("LOG", "23Jan2015 responseFromLive " + errorResponse);
            }

            private void parseStartResp(String resp) {
                Log.v("LOG", "29Apr2015 callVideoConsultationPlay successResponse " + resp);
            }
        });
    }

    /**
     * Any dropped stream, even one not being watched, marks the call as disconnected, shows the
     * dropped warning and asks the backend whether the session has ended.
     */
    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.v(LOGTAG, "29Apr2015 onStreamDropped Session Stream");
        isConnected = false;
        textViewWarning.setText(getResources().getString(R.string.video_consultation_streamdropped));
        textViewWarning.setVisibility(View.VISIBLE);
        callIsVideoSessionEnded();
        mStreams.remove(stream);
        // Streams are matched by id. Example: with A and B in the list and A being watched, A
        // drops, B is left alone in the list and B is subscribed.
        if (mSubscriber != null && mSubscriber.getStream().getStreamId().equals(stream.getStreamId())) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSubscriber = null;
            // The avatar is hidden and audio-only mode is reset so the next subscription starts in
            // video mode.
            findViewById(R.id.avatar).setVisibility(View.GONE);
            mSubscriberAudioOnly = false;
            if (!mStreams.isEmpty()) {
                subscribeToStream(mStreams.get(0));
            }
        }
    }

    /**
     * Asks the backend whether the consultation has ended after a remote stream drops. Only a live
     * response is acted on.
     */
    private void callIsVideoSessionEnded() {
        new FetchCachedResponse(VideoChatWindowActivity.this, ApiConstant.VIDEO_IS_VIDEO_SESSION_ENDED + sessionId + "&token=" + AppPreference.getAuthToken(VideoChatWindowActivity.this), false, null).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + cacheResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + liveResponse);
                parseResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                Log.v("LOG", "23Jan2015 responseFromLive " + errorResponse);

            }

            // Finishes the activity only when both status and isEnded are true, recording the stop
            // as done by the doctor; in any other case the dropped warning stays on screen.
            private void parseResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (responseJson.has("status")) {
                        boolean status = responseJson.optBoolean("status");
                        if (status) {
                            if (responseJson.has("isEnded")) {
                                boolean isEnded = responseJson.optBoolean("isEnded");
                                if (isEnded) {

                                    trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STOPPED)
                                            .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId)
                                            .put(AnalyticsProperties.PROPERTY_BY, "doctor").track();
                                    finish();
                                    Utils.showToast(VideoChatWindowActivity.this, getResources().getString(R.string.please_return_to_appointments));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The local stream is now live, so the publisher and status widgets are shown, and the backend
     * is asked to alert the other party.
     */
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.v(LOGTAG, "29Apr2015 onStreamCreated PublisherKit stream");
        mPublisherFragment.showPublisherWidget(true);
        mPublisherFragment.initPublisherUI();
        mPublisherStatusFragment.showPubStatusWidget(true);
        mPublisherStatusFragment.initPubStatusUI();

        // This starts a chain: a live response from alertRemoteParty leads to
        // callVideoConsultationPlay.
        alertRemoteParty(sessionId);
    }

    /**
     * Calls the alert endpoint with the appointment id, the token and "&actor=patient". Any live
     * response, whatever its content, goes on to the play call; cached and error responses only
     * log.
     */
    private void alertRemoteParty(final String appId) {
        new FetchCachedResponse(VideoChatWindowActivity.this, ApiConstant.VIDEO_ALERTREMOTEPARTY + appId + "&token=" + AppPreference.getAuthToken(VideoChatWindowActivity.this) + "&actor=patient", false, null).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + cacheResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + liveResponse);
                parseStartResp(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                Log.v("LOG", "23Jan2015 responseFromLive " + errorResponse);
            }

            // The body is only logged; success here just means a live reply arrived.
            private void parseStartResp(String resp) {
                Log.v("LOG", "29Apr2015 alertRemoteParty successResponse " + resp);
                callVideoConsultationPlay(appId);
            }
        });
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.v(LOGTAG, "29Apr2015 onStreamDestroyed PublisherKit Stream ");
    }

    /**
     * Session errors are shown to the user as a toast with the library's message.
     */
    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.v(LOGTAG, "29Apr2015 onError Session OpentokError ");
        Utils.showToast(this, opentokError.getMessage());
        Log.v("LOG", "29Apr2015 " + opentokError.getMessage());
    }

    /**
     * Publisher errors are only logged.
     */
    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.v(LOGTAG, "29Apr2015 onError Publisher OpentokError: " + opentokError.getMessage());
    }

    /**
     * Sets the publisher preview's bottom margin so it sits above the visible control widgets,
     * using container heights from their layout params. Those heights are in pixels only when the
     * containers have fixed sizes.
     */
    public void setPubViewMargins() {
        RelativeLayout.LayoutParams pubViewParams = (RelativeLayout.LayoutParams)
                mPublisherViewContainer.getLayoutParams();
        int margin = 0;
        boolean pubWidgetVisible = mPublisherFragment.isMPublisherWidgetVisible();
        boolean pubStatusWidgetVisible = mPublisherStatusFragment.isMPubStatusWidgetVisible();
        RelativeLayout.LayoutParams pubWidgetParams = (RelativeLayout.LayoutParams)
                mPublisherFragment.getMPublisherContainer().getLayoutParams();
        RelativeLayout.LayoutParams pubStatusWidgetParams = (RelativeLayout.LayoutParams)
                mPublisherStatusFragment.getMPubStatusContainer().getLayoutParams();

        // Portrait: archiving with a visible status widget stacks both heights, whether or not the
        // publisher widget is showing. Example at density 2.0 with heights of 120 and 60 px gives
        // 120 + 60 + 40 = 220 px; a hidden publisher widget gives 40 px.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if (pubStatusWidgetVisible && archiving) {
                margin = pubWidgetParams.height + pubStatusWidgetParams.height +
                        dpToPx(20);
            } else if (!pubWidgetVisible) {
                margin = dpToPx(20);
            } else {
                margin = pubWidgetParams.height + dpToPx(20);
            }
        }
        // Landscape counts only the status widget's height. Any other orientation value leaves the
        // margin at 0.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            if (pubStatusWidgetVisible && archiving) {

                margin = pubStatusWidgetParams.height + dpToPx(20);
            } else {
                margin = dpToPx(20);
            }
        }
        // The left margin is a fixed 20 dp in every case.
        pubViewParams.bottomMargin = margin;
        pubViewParams.leftMargin = dpToPx(20);
        mPublisherViewContainer.setLayoutParams(pubViewParams);
        // With a subscriber present, the audio-only panel gets the same bottom margin as the
        // preview, and the quality widget is placed again.
        if (mSubscriber != null) {
            if (mSubscriberAudioOnly) {
                RelativeLayout.LayoutParams audioOnlyParams = (RelativeLayout.LayoutParams)
                        mSubscriberAudioOnlyView.getLayoutParams();
                audioOnlyParams.bottomMargin = pubViewParams.bottomMargin;
                mSubscriberAudioOnlyView.setLayoutParams(audioOnlyParams);
            }
            setSubQualityMargins();
        }
    }

    /**
     * Places the congestion widget above the publisher widgets. In landscape it also moves the
     * audio meter left of the publisher widget.
     */
    public void setSubQualityMargins() {
        RelativeLayout.LayoutParams subQualityParams = (RelativeLayout.LayoutParams)
                mSubscriberQualityFragment.getSubQualityContainer().getLayoutParams();
        int margin = 0;
        boolean pubWidgetVisible = mPublisherFragment.isMPublisherWidgetVisible();
        boolean pubStatusWidgetVisible = mPublisherStatusFragment.isMPubStatusWidgetVisible();
        RelativeLayout.LayoutParams pubWidgetParams = (RelativeLayout.LayoutParams)
                mPublisherFragment.getMPublisherContainer().getLayoutParams();
        RelativeLayout.LayoutParams pubStatusWidgetParams = (RelativeLayout.LayoutParams)
                mPublisherStatusFragment.getMPubStatusContainer().getLayoutParams();
        RelativeLayout.LayoutParams audioLevelParams = (RelativeLayout.LayoutParams)
                mAudioLevelView.getLayoutParams();


        // Portrait: when archiving, the status widget's height replaces the publisher widget's.
        // Example at density 1.5 with a visible 90 px publisher widget and no archiving: 90 + 15 =
        // 105 px.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if (pubWidgetVisible) {
                margin = pubWidgetParams.height + dpToPx(10);
            }
            if (pubStatusWidgetVisible && archiving) {
                margin = pubStatusWidgetParams.height + dpToPx(10);
            }
            // When neither widget counts, the margin falls back to 10 dp.
            if (margin == 0) {
                margin = dpToPx(10);
            }
            subQualityParams.rightMargin = dpToPx(10);
        }
        // Landscape: the publisher widget sits to the side, so its width sets the right margins,
        // and the bottom margin is 10 dp unless archiving adds the status height.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // With the publisher widget hidden, the quality widget keeps a 10 dp right margin and
            // the meter's right margin is reset to 0.
            if (!pubWidgetVisible) {
                subQualityParams.rightMargin = dpToPx(10);
                margin = dpToPx(10);

                audioLevelParams.rightMargin = 0;
                mAudioLevelView.setLayoutParams(audioLevelParams);

            } else {
                // With the widget showing, the quality widget and the meter are both offset by its
                // width in pixels.
                subQualityParams.rightMargin = pubWidgetParams.width;
                margin = dpToPx(10);

                audioLevelParams.rightMargin = pubWidgetParams.width;

            }
            // Archiving replaces the 10 dp bottom margin with the status height plus 10 dp.
            if (pubStatusWidgetVisible && archiving) {

                margin = pubStatusWidgetParams.height + dpToPx(10);
            }
            mAudioLevelView.setLayoutParams(audioLevelParams);
        }
        subQualityParams.bottomMargin = margin;
        mSubscriberQualityFragment.getSubQualityContainer().setLayoutParams(subQualityParams);
    }

    /**
     * The subscriber is connected: the spinner is hidden and the subscriber controls are shown
     * with the doctor name from the intent.
     */
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.v(LOGTAG, "29Apr2015 onConnected SubscriberKit: ");
        mLoadingSub.setVisibility(View.GONE);
        mSubscriberFragment.showSubscriberWidget(true);
        mSubscriberFragment.initSubscriberUI();


        // Any exception from setting the name, such as a missing view or a null name view, is
        // printed and does not stop the connection handling.
        try {
            mSubscriberFragment.getConnectedPartysName().setText(drNAme);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.v(LOGTAG, "29Apr2015 onDisconnected Subscriber .");
    }

    /**
     * The first video frame marks the call as connected, tells the publisher fragment, hides the
     * warning and spinner, and reattaches the subscriber view.
     */
    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        Log.v(LOGTAG, "29Apr2015 onVideoDataReceived SubscriberKit");
        isConnected = true;
        videoChatListener.firstFrameReceived();
        textViewWarning.setVisibility(View.INVISIBLE);
        mLoadingSub.setVisibility(View.GONE);
        attachSubscriberView(mSubscriber);
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.v(LOGTAG, "29Apr2015 onError Subscriber OpentokError : " + opentokError.getMessage());
    }

    public String getVideoDisabledReason() {
        return videoDisabledReason;
    }

    /**
     * Saves the reason, passes it to the publisher fragment, and shows audio-only mode only when
     * the event is about the current subscriber.
     */
    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {

        Log.v(LOGTAG, "29Apr2015 onVideoDisabled SubscriberKit String: " + reason);
        videoDisabledReason = reason;
        mPublisherFragment.onVideoDisabled(reason);
        if (mSubscriber == subscriberKit) {
            setAudioOnlyView(true);
        }
        // Only the visibility changes here; the warning keeps whatever text it last had, such as
        // the audio-only text from setAudioOnlyView.
        textViewWarning.setVisibility(View.VISIBLE);
        // A "quality" reason means the network forced video off, so congestion goes to High and
        // the indicator is placed and shown.
        if (reason.equals("quality")) {
            mSubscriberQualityFragment.setCongestion(SubscriberQualityFragment.CongestionLevel.High);
            congestion = SubscriberQualityFragment.CongestionLevel.High;
            setSubQualityMargins();
            mSubscriberQualityFragment.showSubscriberWidget(true);
        }
    }

    /**
     * Clears the saved reason and passes the event to the publisher fragment.
     */
    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
        Log.v(LOGTAG, "29Apr2015 onVideoEnabled SubscriberKit String: " + reason);
        videoDisabledReason = "";
        if (reason.equalsIgnoreCase("publishVideo")) {

        }
        mPublisherFragment.onVideoEnabled(reason);
        if (mSubscriber == subscriberKit) {
            // The mode comes back from the subscriber fragment's switch: checked keeps audio-only
            // mode, unchecked shows video again.
            setAudioOnlyView(mSubscriberFragment.switchBtn.isCheck());
        }
        // Video coming back for "quality" resets congestion to Low and hides the indicator.
        if (reason.equals("quality")) {
            mSubscriberQualityFragment.setCongestion(SubscriberQualityFragment.CongestionLevel.Low);
            congestion = SubscriberQualityFragment.CongestionLevel.Low;
            mSubscriberQualityFragment.showSubscriberWidget(false);
        }
    }

    /**
     * Updates the saved stream flags and the warning text; the warning's visibility is not changed
     * here.
     */
    @Override
    public void onStreamHasAudioChanged(Session session, Stream stream, boolean isChanged) {
        Log.v(LOGTAG, "29Apr2015 onStreamHasAudioChanged Session , Stream");
        hasAudio = stream.hasAudio();
        hasVideo = stream.hasVideo();
        // With both audio and video off, the text is paused while connected and dropped otherwise,
        // and a paused event is recorded. Losing only video shows the audio-only text.
        if (!stream.hasAudio() && !stream.hasVideo()) {
            if (isConnected) {
                textViewWarning.setText(getResources().getString(R.string.video_consultation_session_paused));
            } else {
                textViewWarning.setText(getResources().getString(R.string.video_consultation_streamdropped));
            }
            trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_PAUSED)
                    .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId).track();
        } else if (!stream.hasVideo()) {
            textViewWarning.setText(getResources().getString(R.string.video_consultation_audio_only_mode));
        }
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    /**
     * Same handling as the audio change, plus a final branch that sets the dropped text when the
     * stream still has video.
     */
    @Override
    public void onStreamHasVideoChanged(Session session, Stream stream, boolean isChanged) {
        Log.v(LOGTAG, "29Apr2015 onStreamHasVideoChanged Session Stream");
        hasAudio = stream.hasAudio();
        hasVideo = stream.hasVideo();
        if (!stream.hasAudio() && !stream.hasVideo()) {
            if (isConnected) {
                textViewWarning.setText(getResources().getString(R.string.video_consultation_session_paused));
            } else {
                textViewWarning.setText(getResources().getString(R.string.video_consultation_streamdropped));
            }
            trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_PAUSED)
                    .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId).track();
        } else if (!stream.hasVideo()) {
            textViewWarning.setText(getResources().getString(R.string.video_consultation_audio_only_mode));
        } else {
            textViewWarning.setText(getResources().getString(R.string.video_consultation_streamdropped));
        }
    }

    @Override
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int i, int i1) {
        Log.v(LOGTAG, "29Apr2015 onStreamVideoDimensionsChanged Session Stream");

    }

    /**
     * Archiving has started: the flag is set before the widgets and margins are updated, because
     * setPubViewMargins reads it. The publisher widget is hidden and shown again so it is rebuilt
     * with the status widget in place.
     */
    @Override
    public void onArchiveStarted(Session session, String id, String name) {
        Log.v(LOGTAG, "29Apr2015 onArchiveStarted Session String String");
        mPublisherFragment.showPublisherWidget(false);
        archiving = true;
        mPublisherStatusFragment.updateArchivingUI(true);
        mPublisherFragment.showPublisherWidget(true);
        mPublisherFragment.initPublisherUI();
        setPubViewMargins();
        if (mSubscriber != null) {
            mSubscriberFragment.showSubscriberWidget(true);
        }

    }

    /**
     * Clears archiving and places the widgets again; the quality margins are updated only while a
     * subscriber exists.
     */
    @Override
    public void onArchiveStopped(Session session, String id) {
        Log.v(LOGTAG, "29Apr2015 onArchiveStopped Session String");
        archiving = false;
        mPublisherStatusFragment.updateArchivingUI(false);
        setPubViewMargins();
        if (mSubscriber != null) {
            setSubQualityMargins();
        }
    }

    /**
     * Converts dp to pixels and truncates toward zero: at density 2.625, 20 dp gives 52.5, which
     * becomes 52.
     */
    public int dpToPx(int dp) {
        double screenDensity = this.getResources().getDisplayMetrics().density;
        return (int) (screenDensity * (double) dp);
    }

    /**
     * The library warns that video may soon be turned off, so congestion goes to Mid and the
     * indicator is placed and shown.
     */
    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        Log.v(LOGTAG, "29Apr2015 Video may be disabled soon due to network " +
                "quality degradation. Add UI handling here.");
        mSubscriberQualityFragment.setCongestion(SubscriberQualityFragment.CongestionLevel.Mid);
        congestion = SubscriberQualityFragment.CongestionLevel.Mid;
        setSubQualityMargins();
        mSubscriberQualityFragment.showSubscriberWidget(true);
    }

    /**
     * The warning is over: congestion goes back to Low and the indicator is hidden without placing
     * it again.
     */
    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        Log.v(LOGTAG, "29Apr2015 Video may no longer be disabled as stream quality improved. " +
                "Add UI handling here.");
        mSubscriberQualityFragment.setCongestion(SubscriberQualityFragment.CongestionLevel.Low);
        congestion = SubscriberQualityFragment.CongestionLevel.Low;
        mSubscriberQualityFragment.showSubscriberWidget(false);
    }

    @Override
    public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType streamVideoType) {
        Log.v(LOGTAG, "29Apr2015 onStreamVideoTypeChanged Session Stream Stream.StreamVideoType");
    }

    /**
     * The publisher control fragment, set in initPublisherFragment or on restore. It stays null
     * until onCreate has run one of those paths.
     */
    private VideoChatListener videoChatListener;

    /**
     * Resumes the call from the controls: clears the pause flag, hides the warning and records a
     * resumed event.
     */
    @Override
    public void startCall() {
        isSessionPause = false;
        textViewWarning.setVisibility(View.INVISIBLE);
        trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_RESUMED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId).track();
        // Media is turned back on only when both a publisher and a subscriber exist; otherwise
        // only the flag, warning and event change.
        if (mPublisher != null && mSubscriber != null) {
            mPublisher.setPublishVideo(true);
            mSubscriber.setSubscribeToVideo(true);
            mPublisher.setPublishAudio(true);
            mSubscriber.setSubscribeToAudio(true);
        }
    }


    /**
     * Pauses by stopping all four media directions, in the same both-present case as startCall,
     * after showing the paused text and recording the event.
     */
    @Override
    public void pauseCall() {
        isSessionPause = true;
        textViewWarning.setText(getResources().getString(R.string.video_consultation_session_paused));
        textViewWarning.setVisibility(View.VISIBLE);
        trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_PAUSED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId).track();
        if (mPublisher != null && mSubscriber != null) {
            mPublisher.setPublishVideo(false);
            mSubscriber.setSubscribeToVideo(false);
            mPublisher.setPublishAudio(false);
            mSubscriber.setSubscribeToAudio(false);
        }
    }

    /**
     * When the timer in the controls runs out, the stop endpoint is called without a dialog, with
     * reason "timeout". If the response parses, the activity finishes and onStop disconnects the
     * session.
     */
    @Override
    public void onCallTimeOut() {
        Log.v("LOG", "31Mar2017 onCallTimeOut sessionId " + sessionId);
        callVideoConsultationStop(sessionId, "timeout");
    }

    /**
     * The controls ask to leave, which goes through the same confirmation as the back key.
     */
    @Override
    public void onFinishActivty() {
        disconnectConsultation();
    }

    public boolean isPublisherAudioOnlyEnabled() {
        return isPublisherAudioOnlyEnabled;
    }

    /**
     * Set by onVideoChange: true after the camera is turned off there, false after it is turned
     * back on.
     */
    boolean isPublisherAudioOnlyEnabled = false;
    boolean isSessionPause = false;

    /**
     * Toggles camera video for both directions together. It returns false when the publisher or
     * subscriber is missing, or when the remote stream has neither audio nor video; otherwise it
     * returns true.
     */
    @Override
    public boolean onVideoChange() {
        Log.v(LOGTAG, "29Apr2015 onVideoChange");
        if (mPublisher != null && mSubscriber != null) {
            if (!hasAudio && !hasVideo) {
                return false;
            }
            // Turning video on or off also turns the mic on if it was muted, and updates the mute
            // icon to match.
            if (!mPublisher.getPublishAudio()) {
                mPublisher.setPublishAudio(true);
                mPublisherFragment.getPublisherMute().setImageResource(mPublisher.getPublishAudio() ?
                        R.drawable.unmute_pub : R.drawable.mute_pub);
            }
            if (mPublisher != null && mSubscriber != null) {
                // Off is chosen only when both publishing and subscribing video are on. Example:
                // after pauseCall both are off, so this takes the else branch and turns both on,
                // hides the warning and shows the preview.
                if (mPublisher.getPublishVideo() && mSubscriber.getSubscribeToVideo()) {
                    mPublisher.setPublishVideo(false);
                    mSubscriber.setSubscribeToVideo(false);
                    mPublisherViewContainer.setVisibility(View.INVISIBLE);
                    textViewWarning.setVisibility(View.VISIBLE);
                    isPublisherAudioOnlyEnabled = true;
                    trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_OFF)
                            .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId).track();
                } else {
                    isPublisherAudioOnlyEnabled = false;
                    mPublisher.setPublishVideo(true);
                    mSubscriber.setSubscribeToVideo(true);
                    textViewWarning.setVisibility(View.INVISIBLE);
                    mPublisherViewContainer.setVisibility(View.VISIBLE);
                    trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_ON)
                            .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, sessionId).track();
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a new event builder each time; callers add properties with put and send the event
     * with track.
     */
    private final AnalyticsManager.EventBuilder trackWithProperties(final AnalyticsEvents eventName) {
        return new AnalyticsManager.EventBuilder(eventName);
    }
}
