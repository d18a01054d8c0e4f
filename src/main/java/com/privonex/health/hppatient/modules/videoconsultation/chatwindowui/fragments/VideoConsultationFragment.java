package com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments;

import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.NetworkChangedBroadcastReceiver;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.Message;
import com.privonex.health.hppatient.managers.socket.Socket;
import com.privonex.health.hppatient.managers.socket.SocketImpl.OpenTokSignal;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;
import com.privonex.health.hppatient.modules.videoconsultation.model.ConsultationDetails;
import com.privonex.health.hppatient.modules.videoconsultation.model.MessageStack;
import com.privonex.health.hppatient.modules.videoconsultation.model.Participant;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoConsultationFragmentDTO;
import com.privonex.health.hppatient.modules.videoconsultation.ui.CustomAudioDevice;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video consultation fragment
 */
public class VideoConsultationFragment extends Fragment implements Session.SessionListener, Session.StreamPropertiesListener, PublisherKit.PublisherListener, SubscriberKit.VideoListener, Session.ArchiveListener,
		SubscriberKit.SubscriberListener, View.OnClickListener, NetworkChangedBroadcastReceiver.NetworkChangedListener, JSONConstant {

	private final static String TAG = "VideoConsultationFragment";
	/**
	 * Session states: every negative value means the session is not running, so onClick ignores
	 * control presses and the timer loop ends for any of them, while ACTIVE (0) and PAUSED (1)
	 * keep both going; onResume also re-applies publisher state only for these two.
	 */
	private final int SESSION_STATE_CONNECTION_OTHERS = -99;
	private final int SESSION_STATE_CONNECTION_FAILED = -6;
	private final int SESSION_STATE_CONNECTION_DROPPED = -5;
	private final int SESSION_STATE_CONNECTION_REFUSED = -4;
	private final int SESSION_STATE_STOPPED = -3;
	private final int SESSION_STATE_STREAM_DROPPED = -2;
	private final int SESSION_STATE_INITIATED = -1;
	private final int SESSION_STATE_ACTIVE = 0;
	private final int SESSION_STATE_PAUSED = 1;

	/**
	 * when a new participant joins
	 */
	private final String SIGNAL_TYPE_NEW_PARTICIPANT = "newParticipant";
	/**
	 * when the participants details are to be updated
	 */
	private final String SIGNAL_TYPE_UPDATE_DETAILS = "updateDetails";
	/**
	 * when a participants state has changed
	 */
	private final String SIGNAL_TYPE_SESSION_STATE_CHANGED = "sessionStateChanged";
	/**
	 * when the session has been put on hold
	 */
	private final String SIGNAL_TYPE_SESSION_ON_HOLD = "sessionOnHold";

	/**
	 * Values for the analytics "by" property when a consultation stops; EVENT_STOPPED_BY starts as
	 * BY_DOCTOR and only the stop dialog switches it to BY_PATIENT.
	 */
	public final static String BY_DOCTOR = "doctor";
	public final static String BY_PATIENT = "patient";
	public final static String BY_TIMEOUT = "timeout";
	/**
	 * Fade time in milliseconds for the bottom control bar in showPublishersControls.
	 */
	private static final int ANIMATION_DURATION = 500;

	private CachedCircularImageView imgSubscriberDP;
	private CachedImageView imgPublisherDP;
	private ImageView btnCamera;
	private ImageView btnStop;
	private ImageView btnMic;
	private ImageView btnCameraSwitch;
	private TextViewBase lblWarning;
	private TextViewBase lblTimer;
	private TextViewBase lblSubscribersName;
	/**
	 * subscriberView hosts the remote renderer and publisherView the local preview;
	 * attachSubscriberView and attachPublisherView fill them, and onDisconnected or a dropped
	 * stream empties them.
	 */
	private RelativeLayout subscriberView;
	private RelativeLayout publisherView;
	private RelativeLayout publisherContainer;
	private RelativeLayout extendedTimelayout;
	private TextViewBase extendedTimer;
	private RelativeLayout bottomTaskBar;

	/**
	 * Built once by connectSession and set back to null in onDisconnected, so the next
	 * connectSession creates a fresh session.
	 */
	private Session mSession;
	private NetworkChangedBroadcastReceiver networkChangedBroadcastReceiver;
	private BaseActivity activity;
	/**
	 * At most one subscriber is kept; while it is non-null, onStreamReceived records new stream
	 * names but subscribes to none of them.
	 */
	private Subscriber mSubscriber;
	private Publisher mPublisher;
	/**
	 * Stream names (user ids) already seen, including the local publisher's name added in
	 * onConnected, so a stream carrying the local user id is never subscribed to.
	 */
	private List<String> participantsUserIds;
	/**
	 * The shared list sent in every signal; getJSONMessage inserts or replaces a participant in
	 * it, and the update listener rebuilds it with the local patient first.
	 */
	private List<Participant> participants;
	private Handler mHandler;
	/**
	 * Set on the first subscription and never cleared; it lets the stop button work in onClick and
	 * gates setSessionOnHold.
	 */
	private boolean sessionStarted;
	/**
	 * Volatile because the timer AsyncTask reads it on a background thread while UI callbacks
	 * write it.
	 */
	private volatile int sessionState;
	private SocketManager socketManager;
	/**
	 * The local participant; replaced by a fully initialised object in onConnected and mutated by
	 * the mic, camera and stop controls before being broadcast.
	 */
	private Participant patient;
	/**
	 * Set only by the sessionOnHold signal and cleared by every newParticipant, updateDetails or
	 * sessionStateChanged signal; it chooses the hold message over the connection-lost one.
	 */
	private boolean sessionOnHold;
	private VideoConsultationFragmentDTO model;
	private ProgressBar loadingSpinner;
	private ProgressBar progressBar;
	/**
	 * The two subscriber-video warnings, removed together when the remote video comes back.
	 */
	private List<String> videoRelatedWarnings;

	boolean isFirstOvertimeUpdate = true;
	private boolean isReceiverRegister;
	/**
	 * Overtime in seconds, recomputed by updateTimer from the sign-stripped minute and second
	 * parts.
	 */
	int total_time_extabi = 0;
	String timervalue = "0";
	int value =0;
	/**
	 * Recording indicator, shown between the archive started and stopped callbacks.
	 */
	LinearLayout relArchive;



	/**
	 * Archive callbacks come from the listener set in connectSession and only toggle the recording
	 * indicator.
	 */
	@Override
	public void onArchiveStarted(Session session, String archiveId,
								 String archiveName){
      Log.v("onArchiveStarted","onArchiveStarted");
		relArchive.setVisibility(View.VISIBLE);
	}

	@Override
	public void onArchiveStopped(Session session, String archiveId){
		Log.v("onArchiveStopped","onArchiveStopped");
		relArchive.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vp_fragment_video_consultation, container, false);
		// init must run here, before onActivityCreated, because that step and every later callback
		// use the lists, handler and warning stack it creates.
		init(view); // call basic initialization of each widget here
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The DTO arrives as the serializable "model" argument; session id, duration and elapsed
		// seconds are all read from it later.
		if (getArguments() != null) {
			model = (VideoConsultationFragmentDTO) getArguments().getSerializable("model");
		}
		if (model != null) {
			setValues(model);
		}

		// On first creation both calls do nothing: attachPublisherView returns on a null
		// publisher, and the posted runnable checks mSubscriber only when it runs.
		attachPublisherView(mPublisher);
		initSubscriberView(0);

		try {
			// Installs CustomAudioDevice for the SDK before any session is built here; a
			// RuntimeException from the call is swallowed so connecting still goes ahead.
			AudioDeviceManager.setAudioDevice(new CustomAudioDevice(activity));

		} catch (RuntimeException e) {

		}


		try {
			/* call to init or establish session  here */
			connectSession();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		// Pauses the session's media and unregisters the connectivity receiver only if onResume
		// registered it, since unregistering a receiver that is not registered throws.
		super.onPause();
		try {
			if (mSession != null) {
				mSession.onPause();
			}
			if (isReceiverRegister) {
				activity.unregisterReceiver(networkChangedBroadcastReceiver);
				isReceiverRegister = false;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (mSession != null) {
				mSession.onResume();
				// Connectivity broadcasts are listened to only while a session object exists;
				// onActivityCreated runs before the first onResume, so the session is normally
				// already built here.
				activity.registerReceiver(networkChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				isReceiverRegister = true;

			}
			// Re-applies publish flags on return to the foreground; updatePublisher checks
			// AppController.isActivityVisible() again before turning video publishing back on.
			if (sessionState >= SESSION_STATE_ACTIVE) {
				updatePublisher(participants, patient);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSession != null) {
			// disconnect leads to onDisconnected, which clears views and state; the extension
			// runnable is removed separately because it reschedules itself.
			mSession.disconnect();
		}
		timerHandler.removeCallbacks(timerRunnable);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Any negative state makes the timer loop stop at its next check, so detaching ends the
		// background task within about a second.
		sessionState = SESSION_STATE_STOPPED;
	}

	@Override
	public void onNetworkChanged(boolean isConnected) {
		// Reconnects when connectivity returns unless a participant is marked stopped;
		// connectSession does nothing while mSession is set, so a new connection is made only
		// after onDisconnected has cleared it.
		if (!isSessionStopped(participants)) // checks whether session
		// is active or not
		{
			if (isConnected) {
				/* call to init or establish session again here */
				connectSession();
			}
		}

	}

	// puts a started session on hold and notifies the other party
	public void setSessionOnHold() {
		if (this.isSessionStarted()) {
			// Reports the elapsed seconds first, then signals sessionOnHold; the receiving
			// listener only sets its sessionOnHold flag, which picks the hold message on a later
			// disconnect or stream drop.
			this.callVideoConsultationPause(this.model.getSessionId());
			Message message = new Message();
			message.setType(SIGNAL_TYPE_SESSION_ON_HOLD);
			message.setMessage(getJSONMessage(participants, patient));
			socketManager.sendMessage(message);
		}
	}

	public boolean isSessionStarted() {
		return sessionStarted;
	}

	@Override
	public void onClick(View v) {
		// The stop button works as soon as a stream has been subscribed, whatever the state; every
		// other button needs ACTIVE or PAUSED, though setControlsEnabled also detaches their
		// listeners while paused.
		if (sessionStarted) {
			if (v.getId() == R.id.btnStop) {
				showDialogToStopConsultation(model.getSessionId());
				return;
			}
		}
		if (sessionState < SESSION_STATE_ACTIVE) {
			return;
		}
		// Each toggle flips a flag on the local patient and broadcasts the whole list; the
		// publisher itself changes only when updatePublisher handles a sessionStateChanged or
		// updateDetails signal. A camera switch sends the message too, with unchanged flags.
		Message message = new Message();
		message.setType(SIGNAL_TYPE_SESSION_STATE_CHANGED);
		switch (v.getId()) {
		case R.id.btnMic:
			patient.setIsAudioEnabled(!patient.getIsAudioEnabled());
			activity.trackWithProperties(patient.getIsAudioEnabled() ? AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_ON : AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_OFF)
					.put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model.getSessionId()).track();
			break;
		case R.id.btnCamera:
			patient.setIsVideoEnabled(!patient.getIsVideoEnabled());
			activity.trackWithProperties(patient.getIsVideoEnabled() ? AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_ON : AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_OFF)
					.put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model.getSessionId()).track();
			break;
		case R.id.btnCameraSwitch:
			mPublisher.swapCamera();
			break;
		default:
			break;
		}
		message.setMessage(getJSONMessage(participants, patient));
		socketManager.sendMessage(message);
	}

	/**
	 * Used to initialize each widget here
	 *
	 * @param view View which acts as root view for this fragment
	 */
	private void init(View view) {
		// Runs from onCreateView; the warning stack must exist before its listener is set below,
		// and the activity is cast to BaseActivity for analytics and finishing.
		videoRelatedWarnings = new ArrayList<>();
		participantsUserIds = new ArrayList<String>();
		participants = new ArrayList<Participant>();

		mHandler = new Handler();

		this.warnings = new MessageStack<>();
		activity = (BaseActivity) getActivity();
		this.patient = new Participant();
		subscriberView = (RelativeLayout) view.findViewById(R.id.subscriberView);
		publisherView = (RelativeLayout) view.findViewById(R.id.publisherView);
		publisherContainer = (RelativeLayout) view.findViewById(R.id.publisherContainer);
		bottomTaskBar = (RelativeLayout) view.findViewById(R.id.bottomTaskBar);
		imgSubscriberDP = (CachedCircularImageView) view.findViewById(R.id.imgSubscriberDP);
		imgPublisherDP = (CachedImageView) view.findViewById(R.id.imgPublisherDP);
		lblWarning = (TextViewBase) view.findViewById(R.id.lblWarning);
		lblSubscribersName = (TextViewBase) view.findViewById(R.id.lblSubscribersName);
		lblTimer = (TextViewBase) view.findViewById(R.id.lblTimer);
		extendedTimelayout = (RelativeLayout) view.findViewById(R.id.extendedTimelayout);
		extendedTimelayout.setVisibility(View.GONE);

		relArchive = (LinearLayout) view.findViewById(R.id.relArchive);

		extendedTimer = (TextViewBase) view.findViewById(R.id.extendedTimer);



		btnMic = (ImageView) view.findViewById(R.id.btnMic);
		btnCamera = (ImageView) view.findViewById(R.id.btnCamera);
		btnStop = (ImageView) view.findViewById(R.id.btnStop);
		loadingSpinner = (ProgressBar) view.findViewById(R.id.loadingSpinner);
		btnCameraSwitch = (ImageView) view.findViewById(R.id.btnCameraSwitch);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		// Every change to the warning stack shows its top message together with the doctor image;
		// an empty stack hides both and clears the text.
		warnings.setStackListener(new MessageStack.StackListener() {
			@Override
			public void onStackUpdated() {
				if (warnings.isEmpty()) {
					imgSubscriberDP.setVisibility(View.INVISIBLE);
					lblWarning.setText("");
					lblWarning.setVisibility(View.GONE);
				} else {
					imgSubscriberDP.setVisibility(View.VISIBLE);
					lblWarning.setText(warnings.peek());
					lblWarning.setVisibility(View.VISIBLE);
				}
			}
		});

		// Created here but registered only in onResume and unregistered in onPause.
		networkChangedBroadcastReceiver = new NetworkChangedBroadcastReceiver();
		networkChangedBroadcastReceiver.setNetworkChangedListener(this);
	}

	/**
	 * Used to initialize the parameters and each widget here
	 */

	private void setValues(VideoConsultationFragmentDTO model) {
		// The whole block is skipped when the doctor name is null, leaving every STRING_* field
		// empty; a blank name still sets the paused and quality strings but leaves the hold,
		// stream-dropped and disabled-video texts empty.
		if (model == null) {
			return;
		}
		// Set values to widget here
		if (model.getDrName() != null) {
			if (model.getDrName() != null && !model.getDrName().trim().isEmpty()) {
				lblSubscribersName.setText(getResources().getString(R.string.video_consultations_session) + " " + model.getDrName().trim());
				lblSubscribersName.setVisibility(View.VISIBLE);
				imgSubscriberDP.setVisibility(View.VISIBLE);
				lblWarning.setText(getString(R.string.video_consultation_welcome_message, model.getDrName().trim()));
				lblWarning.setVisibility(View.VISIBLE);
				STRING_SESSION_PUT_ON_HOLD = getString(R.string.video_consultation_session_on_hold);
				STRING_CONNECTION_LOST_WITH_SUBSCRIBER = getString(R.string.video_consultation_stream_dropped, model.getDrName().trim());
				STRING_DISABLE_VIDEO = getString(R.string.video_consultation_video_disabled, model.getDrName().trim());
			} else {
				imgSubscriberDP.setVisibility(View.INVISIBLE);
				lblSubscribersName.setVisibility(View.GONE);
			}
			imgSubscriberDP.setLoadingAndErrorImage(R.drawable.default_doctor_icon_on_error_2, R.drawable.default_doctor_icon_on_error_2);
			imgSubscriberDP.loadImageFromUrl(model.getDrProfileIcon(), 2);

			imgPublisherDP.setLoadingAndErrorImage(R.drawable.neutral_user_avatar_icon, R.drawable.neutral_user_avatar_icon);
			imgPublisherDP.loadImageFromUrl(model.getPatientProfileIcon(), 2);

			STRING_SESSION_PAUSED = getString(R.string.video_consultation_session_paused);

			// Shows the initial remaining time before any timer runs; updateTimer returns early on
			// null.
			updateTimer(model.getRemainingTime());
			STRING_VIDEO_DISABLED_QUALITY = getString(R.string.video_consultation_video_disabled_quality);
			// Rebuilt on each call so the list holds the current strings that
			// subscribersVideoHasChanged removes together.
			videoRelatedWarnings.clear();
			videoRelatedWarnings.add(STRING_DISABLE_VIDEO);
			videoRelatedWarnings.add(STRING_VIDEO_DISABLED_QUALITY);
		}
	}

	/**
	 * Attaches the subscriber view after timeDelay milliseconds on the fragment's handler; whether
	 * mSubscriber is null is checked when the runnable runs, not when it is posted.
	 */
	public void initSubscriberView(long timeDelay) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mSubscriber != null) {
					attachSubscriberView(mSubscriber);
				}
			}
		}, timeDelay);
	}

	/**
	 * @param show    decides whether controls will be visible or not
	 * @param animate if true then animation will be applied before updating visibility
	 */
	private void showPublishersControls(boolean show, boolean animate) {
		// Acts only while the bar is not VISIBLE; a visible bar is left untouched whatever show
		// asks for.
		if (bottomTaskBar.getVisibility() == View.VISIBLE) {
			return;
		}
		bottomTaskBar.clearAnimation();
		float from = show ? 0.0f : 1.0f;
		float to = show ? 1.0f : 0.0f;

		// show toolbar
		AlphaAnimation animation = new AlphaAnimation(from, to);
		// A 1 ms duration makes the non-animated case effectively instant, and fillAfter keeps the
		// final alpha after the animation ends.
		animation.setDuration(animate ? ANIMATION_DURATION : 1);
		animation.setFillAfter(true);
		bottomTaskBar.startAnimation(animation);
		bottomTaskBar.setVisibility(show ? View.VISIBLE : View.GONE);

	}

	/**
	 * @param mPatient   participant
	 * @param isPaused decides whether the session has been paused or not
	 */
	private void setPublishersControls(Participant mPatient, boolean isPaused) {
		if (mPatient == null) {
			return;
		}
		// Icons mirror the patient's current audio and video flags.
		btnMic.setImageResource(mPatient.getIsAudioEnabled() ? R.drawable.unmute_pub : R.drawable.mute_pub);
		btnCamera.setImageResource(mPatient.getIsVideoEnabled() ? R.drawable.video_on : R.drawable.video_off);

		if (isPaused) {
			// The warning stack's listener updates the label, so the paused text shows while
			// paused and is removed once the session runs again.
			warnings.push(STRING_SESSION_PAUSED);
		} else {
			warnings.pop(STRING_SESSION_PAUSED);
		}

		// The local avatar replaces the preview when the camera is off or the session is paused;
		// the preview container is hidden whenever the camera is off.
		imgPublisherDP.setVisibility((!mPatient.getIsVideoEnabled() || isPaused) ? View.VISIBLE : View.GONE);
		publisherView.setVisibility(mPatient.getIsVideoEnabled() ? View.VISIBLE : View.GONE);
		// Once running again, a remote stream without video brings back the disabled-video warning
		// and the doctor image.
		if (!isPaused && mSubscriber != null) {
			if (!mSubscriber.getStream().hasVideo()) {
				imgSubscriberDP.setVisibility(View.VISIBLE);
				warnings.push(STRING_DISABLE_VIDEO);
			}
		}

		// Mic, camera and camera switch are disabled while paused; setControlsEnabled keeps the
		// stop button enabled in every case.
		setControlsEnabled(!isPaused);
	}

	/**
	 * @param enable all controls if true
	 */
	private void setControlsEnabled(boolean enable) {
		// camera
		setControlEnabled(btnCamera, enable);
		// mic
		setControlEnabled(btnMic, enable);
		// camera switch
		setControlEnabled(btnCameraSwitch, enable);
		// stop button
		setControlEnabled(btnStop, true);
	}

	/**
	 * Disabling tints the icon and removes the click listener, so a disabled button ignores taps
	 * instead of only looking grey; enabling clears the tint and makes this fragment the listener
	 * again.
	 */
	private void setControlEnabled(ImageView view, boolean isEnabled) {
		if (isEnabled) {
			// remove the disabled tint and listen for clicks
			view.clearColorFilter();
			view.setOnClickListener(this);
		} else {
			view.setColorFilter(Utils.getColor(activity, R.color.disabled_icons));
			view.setOnClickListener(null);
		}
	}

					/*
					 * Opentok Part starts here
					 */

	@Override
	public void onConnected(Session session) {

		Log.v(TAG, "openTok onConnected session");

		// The publisher is built only when none exists; onDisconnected sets it to null, so a
		// reconnect creates a fresh one with a fresh patient record.
		if (mPublisher == null) {
			mPublisher = new Publisher.Builder(activity).name(getPublisherName(model)).resolution(Publisher.CameraCaptureResolution.HIGH).frameRate(Publisher.CameraCaptureFrameRate.FPS_7)
					.build();
			// The local participant is rebuilt for the new connection: current user id, the
			// session connection id, both media on, not paused, not stopped and error code 0.
			patient = new Participant();
			patient.setUserId(AppPreference.getUserId(activity));
			patient.setUserType("2");
			patient.setConnectionId(mSession.getConnection().getConnectionId());
			patient.setIsAudioEnabled(true);
			patient.setIsVideoEnabled(true);
			patient.setIsPause(false);
			patient.setIsStopped(false);
			patient.setJsonVersion(OpenTokConfig.SIGNAL_VERSION);
			patient.setErrorCode(0);
			// The publisher is named with this same user id, so onStreamReceived will not
			// subscribe to a stream carrying it.
			participantsUserIds.add(getPublisherName(model));

			// Announces the patient before publishing; getJSONMessage also inserts the patient
			// into participants, so the list is no longer empty when updatePublisher later runs.
			Message message = new Message();
			message.setType(SIGNAL_TYPE_NEW_PARTICIPANT);
			message.setMessage(getJSONMessage(participants, patient));
			socketManager.sendMessage(message);

			mPublisher.setPublisherListener(this);

			attachPublisherView(mPublisher);
			// Once the stream exists, the publisher listener's onStreamCreated calls
			// alertRemoteParty.
			mSession.publish(mPublisher);

		}

	}

	@Override
	public void onDisconnected(Session session) {
		/*
		 * error handling if session is getting disconnected
		 */
		Log.v(TAG, "openTok onDisconnected session.");

		// Renderer views are removed before the objects are dropped so nothing stays attached to
		// the layouts.
		if (mPublisher != null) {
			publisherView.removeView(mPublisher.getRenderer().getView());
		}
		if (mSubscriber != null) {
			subscriberView.removeView(mSubscriber.getRenderer().getView());
		}
		imgSubscriberDP.setVisibility(View.VISIBLE);
		lblWarning.setVisibility(View.VISIBLE);

		// No stopped participant means an interruption: the hold or connection-lost text is shown
		// and, if no onError recorded a code, an interrupted event is tracked.
		if (!isSessionStopped(participants)) {
			if (sessionOnHold) {
				lblWarning.setText(STRING_SESSION_PUT_ON_HOLD);
			} else {
				lblWarning.setText(STRING_CONNECTION_LOST_WITH_SUBSCRIBER);
				if (patient.getErrorCode() == 0) {
					/*
					 * An intentional disconnect; if getErrorCode() != 0 error
					 * code will be tracked in onError
					 */
					activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED).put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model.getSessionId()).track();
				}
			}
		} else {
			// A stopped session tracks who stopped it; a stop by the patient finishes the activity
			// at once, any other stop shows the concluded dialog first.
			this.activity.stopTimerWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STOPPED).put(AnalyticsProperties.PROPERTY_BY, EVENT_STOPPED_BY)
					.put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model.getSessionId()).track();
			lblWarning.setText(getString(R.string.video_consultation_session_stopped_message));
			if (!EVENT_STOPPED_BY.equalsIgnoreCase(BY_PATIENT)) {
				showDialogToNextStep();
			} else {
				activity.finish();
			}

		}
		// Clears all session state so connectSession and onConnected can start over; clearing
		// participants also drops the patient entry, which getJSONMessage adds back on the next
		// signal.
		setControlsEnabled(false);
		mPublisher = null;
		mSubscriber = null;
		mSession = null;
		participantsUserIds.clear();
		participants.clear();
		warnings.clear();
	}

	@Override
	public void onStreamReceived(Session session, Stream stream) {
		// When a stream is published to a session

		Log.v(TAG, "openTok onStreamReceived Session Stream " + stream.getName());

		// Streams without a name or with an already listed name are ignored; a new name is
		// recorded even while a subscriber exists, but only the first one gets subscribed.
		if (stream.getName() != null && !participantsUserIds.contains(stream.getName())) {
			participantsUserIds.add(stream.getName());
			if (mSubscriber == null) // one2one check
			{
				subscribeToStream(stream);
			}
		}
	}

	@Override
	public void onStreamDropped(Session session, Stream stream) {
		Log.v(TAG, "opentok onStreamDropped Session Stream");

		if (mSubscriber != null) {
			// Only the subscribed stream matters; other dropped streams leave the UI and state
			// unchanged.
			if (stream.equals(mSubscriber.getStream())) {
				warnings.clear();
				imgSubscriberDP.setVisibility(View.VISIBLE);
				lblWarning.setText(sessionOnHold ? STRING_SESSION_PUT_ON_HOLD : STRING_CONNECTION_LOST_WITH_SUBSCRIBER);
				lblWarning.setVisibility(View.VISIBLE);
				// Removing the name lets the same user's stream be subscribed again when it comes
				// back.
				participantsUserIds.remove(stream.getName().trim());
				// A negative state stops the timer loop and makes onClick ignore the media
				// controls.
				sessionState = SESSION_STATE_STREAM_DROPPED;
				unSubscribeFromStream(stream);
			}
		}
	}

	/**
	 * Every mapped state is negative, so after any session error the timer loop ends and the media
	 * controls are ignored; the label shows a message matching the error code.
	 */
	@Override
	public void onError(Session session, OpentokError opentokError) {
		Log.e(TAG, "opentok onError Session  OpentokError");
		Log.e(TAG, "session error message: " + opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")");
		imgSubscriberDP.setVisibility(View.VISIBLE);
		lblWarning.setVisibility(View.VISIBLE);

		if (opentokError.getErrorCode().equals(OpentokError.ErrorCode.ConnectionRefused)) {
			sessionState = SESSION_STATE_CONNECTION_REFUSED;
			lblWarning.setText(R.string.err_opentok_session_connection_refused);
		} else if (opentokError.getErrorCode().equals(OpentokError.ErrorCode.ConnectionDropped)) {
			sessionState = SESSION_STATE_CONNECTION_DROPPED;
			lblWarning.setText(R.string.err_opentok_session_connection_dropped);
		} else if (opentokError.getErrorCode().equals(OpentokError.ErrorCode.ConnectionFailed)) {
			sessionState = SESSION_STATE_CONNECTION_FAILED;
			lblWarning.setText(R.string.err_opentok_session_connection_failed);
		} else {
			sessionState = SESSION_STATE_CONNECTION_OTHERS;
			lblWarning.setText(R.string.err_opentok_session_others);
		}

		/*
		 * error code will be tracked
		 */
		activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED).put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model != null ? model.getSessionId() : null)
				.put(AnalyticsProperties.PROPERTY_REASON, opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")").track();

		// Stores the numeric code on the patient so onDisconnected does not track a second
		// interrupted event.
		patient.setErrorCode(opentokError.getErrorCode().getErrorCode());

	}

	@Override
	public void onStreamHasAudioChanged(Session session, Stream stream, boolean isEnabled) {
		Log.v(TAG, "opentok onStreamHasAudioChanged session stream " + isEnabled);

		// Only changes on the stream currently subscribed to are passed on.
		if (mSubscriber != null) {
			if (stream.equals(mSubscriber.getStream())) {
				subscribersAudioHasChanged(isEnabled);
			}
		}
	}

	@Override
	public void onStreamHasVideoChanged(Session session, Stream stream, boolean isEnabled) {
		Log.v(TAG, "opentok onStreamHasVideoChanged session stream " + isEnabled);
		// handled by the subscriber's video listener
	}

	@Override
	public void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height) {

		Log.v(TAG, "opentok onStreamVideoDimensionsChanged Session Stream " + width + " " + height);
	}

	@Override
	public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType streamVideo) {
		Log.v(TAG, "openTok onStreamVideoTypeChanged session stream videoType");
	}

	@Override
	public void onStreamCreated(PublisherKit publisher, Stream stream) {

		Log.v(TAG, "opentok onStreamCreated PublisherKit Stream");
		// Once the local stream is live, the server endpoint in alertRemoteParty is called with
		// this appointment id.
		alertRemoteParty(this.model.getSessionId());
	}

	@Override
	public void onStreamDestroyed(PublisherKit publisher, Stream stream) {
		Log.v(TAG, "opentok onStreamDestroyed PublisherKit Stream");
	}

	@Override
	public void onError(PublisherKit publisher, OpentokError opentokError) {
		Log.e(TAG, "opentok onError publisher  OpentokError");
		Log.e(TAG, "publisher error message: " + opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")");
		/*
		 * error code will be tracked
		 */
		activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED).put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model.getSessionId())
				.put(AnalyticsProperties.PROPERTY_REASON, opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")").track();
		// Unlike a session error, a publisher error leaves state and label alone; only the code is
		// stored so onDisconnected skips its own tracking.
		patient.setErrorCode(opentokError.getErrorCode().getErrorCode());

	}

	@Override
	public void onConnected(SubscriberKit subscriber) {

		Log.v(TAG, "opentok onConnected SubscriberKit");
		// Hides the spinner that subscribeToStream shows while waiting for remote video.
		loadingSpinner.setVisibility(View.GONE);
	}

	@Override
	public void onDisconnected(SubscriberKit subscriber) {
		Log.v(TAG, "opentok onDisconnected SubscriberKit");
	}

	@Override
	public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
		Log.e(TAG, "opentok onError SubscriberKit OpentokError");
		Log.e(TAG, "Subscriber exception: " + opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")");
		/*
		 * error code will be tracked
		 */
		activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED).put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model.getSessionId())
				.put(AnalyticsProperties.PROPERTY_REASON, opentokError.getMessage() + " (" + opentokError.getErrorCode() + ")").track();
		patient.setErrorCode(opentokError.getErrorCode().getErrorCode());
	}

	@Override
	public void onVideoDataReceived(SubscriberKit subscriber) {
		Log.v(TAG, "opentok onVideoDataReceived SubscriberKit");
		// Attaches the subscriber view, clearing the waiting text and the doctor image unless the
		// session is paused.
		firstFrameReceived();
	}

	@Override
	public void onVideoDisabled(SubscriberKit subscriber, String reason) {
		Log.v(TAG, "opentok onVideoDisabled subscriber " + reason);
		// Only the current subscriber updates the warnings, but the label is made visible for any
		// subscriber.
		if (mSubscriber == subscriber) {
			subscribersVideoHasChanged(false, reason);
		}
		lblWarning.setVisibility(View.VISIBLE);
	}

	@Override
	public void onVideoEnabled(SubscriberKit subscriber, String reason) {
		Log.v(TAG, "opentok onVideoEnabled SubscriberKit " + reason);
		if (mSubscriber == subscriber) {
			subscribersVideoHasChanged(true, reason);
		}
	}

	@Override
	public void onVideoDisableWarning(SubscriberKit subscriberKit) {
		Log.v(TAG, "opentok Video may be disabled soon due to network quality degradation. Add UI handling here.");
	}

	@Override
	public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
		Log.v(TAG, "opentok Video may no longer be disabled as stream quality improved. Add UI handling here.");
	}

	/**
	 * The publisher is named with the stored user id, the same value onStreamReceived compares
	 * stream names against.
	 */
	private String getPublisherName(VideoConsultationFragmentDTO model) {

		return AppPreference.getUserId(activity);
	}
						/*
								 * Opentok Part ends here
								 */

	private void connectSession() {
		// Connect to an OpenTok session
		Log.d(TAG, "connectSession");

		// Does nothing while a session object exists; all listeners and the signal bridge are set
		// before connect() so onConnected and incoming signals find them in place.
		if (mSession == null) {
			mSession = new Session.Builder(activity, OpenTokConfig.API_KEY, OpenTokConfig.SESSION_ID).build();
			mSession.setSessionListener(this);
			mSession.setStreamPropertiesListener(this);
			mSession.setArchiveListener(this);
			OpenTokSignal signal = new OpenTokSignal(mSession);
			mSession.setSignalListener(signal);
			// Every sendMessage and onReceivingMessage in this class goes through this manager and
			// so through session signals.
			this.socketManager = new SocketManager.Builder().setSocket(signal).build();
			registerListenersForSocketCommunications();
			mSession.connect(OpenTokConfig.TOKEN);
		}

	}

	private void registerListenersForSocketCommunications() {
		// On newParticipant the first participant in the payload is compared with the local
		// patient: a different one gets an updateDetails reply with that participant merged into
		// the list, a match re-applies local publisher state.
		this.socketManager.onReceivingMessage(SIGNAL_TYPE_NEW_PARTICIPANT, new Socket.Listener() {
			@Override
			public void call(Object... args) {
				sessionOnHold = false;
				if (args.length > 0) {
					try {
						// The payload is ConsultationDetails JSON in the shape getJSONMessage
						// writes; an IOException while parsing is printed and the message is
						// dropped.
						ConsultationDetails consultationDetails = AppController.getObjectMapper().readValue((String) args[0], ConsultationDetails.class);
						if (consultationDetails.getParticipants() != null && !consultationDetails.getParticipants().isEmpty()) {
							// consider only latest participant details
							Participant mPatient = consultationDetails.getParticipants().get(0);
							if (!patient.equals(mPatient)) // in case a new
							// stream is created again
							{
								Message message = new Message();
								message.setType(SIGNAL_TYPE_UPDATE_DETAILS);
								message.setMessage(getJSONMessage(participants, mPatient));
								socketManager.sendMessage(message);
							} else {
								updatePublisher(participants, patient);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		this.socketManager.onReceivingMessage(SIGNAL_TYPE_SESSION_ON_HOLD, new Socket.Listener() {
			@Override
			public void call(Object... args) {
				// Only the flag changes; the hold text appears on a later disconnect, stream drop
				// or video-disabled callback.
				sessionOnHold = true;
			}
		});

		// Rebuilds participants with the local patient first and then every payload participant
		// not equal to it, so the received copy of the local patient is dropped and the local
		// object is kept; updateDetails and sessionStateChanged share this handler.
		Socket.Listener onSocketMessageReceived = new Socket.Listener() {
			@Override
			public void call(Object... args) {
				sessionOnHold = false;
				if (args.length > 0) {
					try {
						ConsultationDetails consultationDetails = AppController.getObjectMapper().readValue((String) args[0], ConsultationDetails.class);
						participants.clear();
						participants.add(patient);
						for (Participant mPatient : consultationDetails.getParticipants()) {
							if (!patient.equals(mPatient)) // this patient is already in the list
							{
								participants.add(mPatient);
							}
						}
						updatePublisher(participants, patient);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		socketManager.onReceivingMessage(SIGNAL_TYPE_UPDATE_DETAILS, onSocketMessageReceived);
		socketManager.onReceivingMessage(SIGNAL_TYPE_SESSION_STATE_CHANGED, onSocketMessageReceived);
	}

	/**
	 * A stopped participant wins over a paused one. Example: [patient active, doctor
	 * isStopped=true] disconnects; [patient active, doctor isPause=true] turns both media off and
	 * stops the extension runnable; no flags set publishes per the patient's own flags.
	 */
	private void updatePublisher(List<Participant> participant, Participant mPatient) {
		if (participant == null || participant.isEmpty()) {
			return;
		}
		lblWarning.setVisibility(View.VISIBLE);
		boolean isSessionStopped = isSessionStopped(participant);
		boolean isSessionPaused = isSessionPaused(participant);
		if (isSessionStopped) {
			warnings.clear();
			sessionState = SESSION_STATE_STOPPED;
			timerHandler.removeCallbacks(timerRunnable);
			// The disconnect leads to onDisconnected, which sees the stopped flag and either
			// finishes the activity or shows the concluded dialog.
			mSession.disconnect();
			return;
		} else if (isSessionPaused) {
			sessionState = SESSION_STATE_PAUSED;
			mPublisher.setPublishAudio(false);
			mPublisher.setPublishVideo(false);
			timerHandler.removeCallbacks(timerRunnable);
		} else {
			sessionState = SESSION_STATE_ACTIVE;
			mPublisher.setPublishAudio(mPatient.getIsAudioEnabled());
			mPublisher.setPublishVideo(mPatient.getIsVideoEnabled() && AppController.isActivityVisible()); // video
			// preview
			// shall
			// be
			// disabled
			// if
			// the
			// app
			// in
			// background
			timerHandler.postDelayed(timerRunnable, 0);
		}
		// Refreshes icons, preview, warnings and enabled state with the paused flag decided above.
		setPublishersControls(mPatient, isSessionPaused);
	}

	private void attachPublisherView(Publisher mPublisher) {
		if (mPublisher == null) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The preview fills its container and the fill style crops the video rather than letting
		// it show bars.
		publisherView.addView(mPublisher.getView(), layoutParams);
		publisherView.setDrawingCacheEnabled(true);
		mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
		// Putting the GL surface on top keeps the small preview drawn above the full-screen
		// subscriber surface.
		if (mPublisher.getView() instanceof GLSurfaceView) {
			((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
		}

	}

	private void attachSubscriberView(Subscriber mSubscriber) {
		// While paused the waiting text and doctor image stay, so the paused message remains
		// visible.
		if (!isSessionPaused(participants)) {
			lblWarning.setText("");
			lblWarning.setVisibility(View.GONE);
			imgSubscriberDP.setVisibility(View.INVISIBLE);
		}
		loadingSpinner.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Every caller passes mSubscriber, so removing the field's view first keeps a repeated
		// attach from adding the same view twice.
		subscriberView.removeView(this.mSubscriber.getView());
		subscriberView.addView(mSubscriber.getView(), layoutParams);

		mSubscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);

	}

	private void subscribeToStream(Stream stream) {
		// Marks the session started, which enables the stop button, then subscribes; startTimer's
		// onPreExecute moves the state on from INITIATED.
		sessionStarted = true;
		mSubscriber = new Subscriber.Builder(activity, stream).build();
		mSubscriber.setSubscriberListener(this);
		mSubscriber.setVideoListener(this);
		mSession.subscribe(mSubscriber);
		sessionState = SESSION_STATE_INITIATED;
		boolean isSessionPaused = isSessionPaused(participants);

		// With remote video a spinner waits for the first frame; without it no frame will come, so
		// the view is attached at once and the paused or disabled-video warning is shown.
		if (mSubscriber.getStream().hasVideo()) {
			if (isSessionPaused) {
				warnings.push(STRING_SESSION_PAUSED);
			} else {
				loadingSpinner.setVisibility(View.VISIBLE);
			}
		} else {
			firstFrameReceived();
			if (isSessionPaused) {
				warnings.push(STRING_SESSION_PAUSED);
			} else {
				warnings.push(STRING_DISABLE_VIDEO);
			}
		}
		// Starts a new timer task; its onPreExecute runs here on the calling thread and sets the
		// state before the loop starts.
		startTimer(isSessionPaused ? SESSION_STATE_PAUSED : SESSION_STATE_ACTIVE);

		showPublishersControls(true, true);
		setPublishersControls(patient, isSessionPaused(participants));

	}

	private void unSubscribeFromStream(Stream stream) {
		if (mSubscriber == null) {
			return;
		}
		// The state is set to dropped before the stream check, so the timer stops even when the
		// stream does not match.
		sessionState = SESSION_STATE_STREAM_DROPPED;
		if (mSubscriber.getStream().equals(stream)) {
			participantsUserIds.remove(stream.getName().trim());
			subscriberView.removeView(mSubscriber.getView());
			setControlsEnabled(false);

			mSubscriber = null;
			try {
				// Reports the seconds counted so far when the doctor's stream goes away; any
				// failure is printed and ignored.
				this.callVideoConsultationPause(this.model.getSessionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void subscribersAudioHasChanged(boolean isEnabled) {
		// changes of the subscriber's audio are currently not applied
		if (!isSessionPaused(participants)) {
			if (this.sessionOnHold) {
				return;
			}
		}
	}

	/**
	 * Ignored while paused. Enabled removes both video warnings at once; disabled shows the hold
	 * text with controls off, or picks a warning by reason: "quality" gives the quality text,
	 * "publishVideo" or "subscribeToVideo" the disabled text, any other reason only shows the
	 * image.
	 */
	private void subscribersVideoHasChanged(boolean isEnabled, String reason) {
		if (!isSessionPaused(participants)) {
			if (isEnabled) {
				imgSubscriberDP.setVisibility(View.INVISIBLE);
				lblWarning.setVisibility(View.GONE);
				warnings.pop(videoRelatedWarnings);
			} else {
				imgSubscriberDP.setVisibility(View.VISIBLE);
				if (sessionOnHold) {
					// changed session on hold image and message
					lblWarning.setText(STRING_SESSION_PUT_ON_HOLD);
					setControlsEnabled(false);
				} else {
					// changed subscriber can't be available image and message
					switch (reason) {
					case "quality":
						warnings.push(STRING_VIDEO_DISABLED_QUALITY);
						break;
					case "publishVideo":
					case "subscribeToVideo":
						warnings.push(STRING_DISABLE_VIDEO);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * True when any participant has isPause set; a null flag counts as false and an empty list
	 * gives false.
	 */
	private boolean isSessionPaused(List<Participant> participants) {
		for (Participant participant : participants) {
			if (participant.getIsPause() != null && participant.getIsPause()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any participant has isStopped set; a null flag counts as false and an empty list
	 * gives false.
	 */
	private boolean isSessionStopped(List<Participant> participants) {
		for (Participant participant : participants) {
			if (participant.getIsStopped() != null && participant.getIsStopped()) {
				return true;
			}
		}
		return false;
	}

	private void firstFrameReceived() {
		attachSubscriberView(mSubscriber);
	}

	/**
	 * Each call builds its own executor and task; calling shutdown right after submitting still
	 * lets the submitted task finish, then the pool threads end.
	 */
	private void startTimer(final int startingState) {

		LinkedBlockingQueue<Runnable> runnableQueue = new LinkedBlockingQueue<Runnable>(80);
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, runnableQueue);
		new AsyncTask<Void, Integer, Void>() {
			int previousTimeInSeconds = 0, currentTimeInSeconds = 0;

			@Override
			protected void onPreExecute() {
				// The state is set on the calling thread before the loop; INITIATED (-1) would
				// otherwise fail the first loop check and end the task at once.
				sessionState = startingState;
				previousTimeInSeconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// Runs while ACTIVE or PAUSED; any negative state set by stop, error, drop or
				// detach ends it within about a second.
				while (sessionState >= SESSION_STATE_ACTIVE) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					try {

						// A detached fragment ends the loop even if the state is still
						// non-negative.
						if (getActivity() == null) {
							break;
						}

						// Elapsed time comes from the wall clock, not from counting loops, so a
						// late wake still adds the real gap. Example: previous 100, current 102
						// while ACTIVE adds 2 to sessionSeconds.
						currentTimeInSeconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
						// count the elapsed seconds only while the session is active
						if (sessionState == SESSION_STATE_ACTIVE) {
							model.setSessionSeconds(model.getSessionSecondsAsInt() + (currentTimeInSeconds - previousTimeInSeconds));
							publishProgress(model.getRemainingTime());
						}

						// The baseline moves in both states, so time spent PAUSED is skipped
						// rather than added later.
						previousTimeInSeconds = currentTimeInSeconds;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// report the session seconds to the server on every full minute
				int secondsPastMinute = values[0] % 60;
				// Example: remaining 600 gives 600 % 60 == 0, so the seconds are reported; 599
				// sends nothing; at 0 or below nothing is reported here.
				if (values[0] >= 1 && secondsPastMinute == 0) {
					callVideoConsultationPause(model.getSessionId());
				}

				// Runs on the main thread, so the timer labels can be updated directly.
				updateTimer(values[0]);
			}
		}.executeOnExecutor(threadPoolExecutor);
		threadPoolExecutor.shutdown();
	}

	/**
	 * Created together with the fragment and bound to that thread's looper; it runs and removes
	 * the extension runnable.
	 */
	Handler timerHandler = new Handler();

	long millis = 0;
	/* logs the extended timer and reschedules itself every 500 ms */
	Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {
			millis = System.currentTimeMillis() - millis;

			int seconds = (int) (millis / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			Log.v(TAG, "extendedTimerRunnable"+extendedTimer.getText());
			timerHandler.postDelayed(this, 500);
		}
	};

	/**
	 * remainingTime is in seconds and the session duration in minutes; any exception inside,
	 * including an ArithmeticException from a duration of 0, is swallowed and leaves the display
	 * as it was.
	 */
	private void updateTimer(Integer remainingTime) {

		try {

			if(remainingTime==null){
				Log.v(TAG, "reaminingtime Null"+lblTimer.getText() +" "+extendedTimer.getText());
				return;
			}


			Log.v(TAG, "updateTimerCount"+extendedTimer.getText());
			System.out.println(model.getSessionDurationAsInt() + " 15555555");
			System.out.println(remainingTime + " 15555555");

			// Percent of the session already used. Example: duration 15 min (900 s), remaining 600
			// gives 100 - 60000/900 = 100 - 66 = 34, and the label shows "10:00 min".
			int progressTime = 100 - ((remainingTime * 100) / (model.getSessionDurationAsInt() * 60));
			int minutes = remainingTime / 60;
			int seconds = remainingTime % 60;
			progressBar.setProgress(progressTime);

			// Java's % keeps the dividend's sign, so any negative remaining time makes minutes or
			// seconds negative and selects overtime: -75 gives -1 and -15, -30 gives 0 and -30,
			// -60 gives -1 and 0.
			if (minutes > -1 && seconds > -1) {
				lblTimer.setText(String.format("%02d:%02d min", minutes, seconds));
				Log.v(TAG, "extendedTimerIF"+extendedTimer.getText());
			} else {
				// The extension toast is shown only on the first overtime update, because
				// isFirstOvertimeUpdate is never set back to true.
				if(isFirstOvertimeUpdate) {
					millis = 0;
					Toast.makeText(activity, R.string.Video_Extention_Message, Toast.LENGTH_LONG).show();
				}
				extendedTimelayout.setVisibility(View.VISIBLE);
				isFirstOvertimeUpdate = false;

				lblTimer.setText(model.getSessionDuration() + " mins " + getString(R.string.elapsed));


				// Formatting and dropping "-" gives the overtime size: -75 becomes "-1" and "-15",
				// then "1" and "15", so total_time_extabi is 75 and the label reads "1 m 15 s".
				String minute = String.format("%02d", minutes).replace("-", "");
				String second = String.format("%02d", seconds).replace("-", "");
				total_time_extabi = ((Integer.parseInt(minute) * 60) + Integer.parseInt(second));
				extendedTimer.setText(minute + " m " + second + " s");
				timerHandler.postDelayed(timerRunnable, 500);
				Log.v(TAG, " "+extendedTimer.getText());
			}
			Log.v(TAG, "updateTimer"+lblTimer.getText());
		} catch (Exception e) {
		}
	}

	/**
	 * Mutates the passed list: the given participant replaces an equal entry or is appended. The
	 * whole list then goes out with the appointment id, time "-1" and the stored user id as
	 * sender. Example: [patient] plus an equal patient gives index 0, replaced.
	 */
	private String getJSONMessage(List<Participant> participants, Participant currentParticipant) {
		if (currentParticipant != null) {
			int index = participants.indexOf(currentParticipant);
			if (index == -1) {
				participants.add(currentParticipant);
			} else {
				participants.set(index, currentParticipant);
			}

		}
		ConsultationDetails consultationDetails = new ConsultationDetails();
		consultationDetails.setParticipants(participants);
		consultationDetails.setAppointmentId(model.getSessionId());
		consultationDetails.setTimeInSeconds("-1");
		consultationDetails.setSender(AppPreference.getUserId(activity));
		String message = "{}";
		try {
			message = AppController.getObjectMapper().writeValueAsString(consultationDetails);
		} catch (JsonProcessingException e) {
			// default empty json object will be sent
		}
		return message;
	}

	/**
	 * The endpoint url is built from the appointment id, auth token and actor=patient; only the
	 * part before the token is logged, and the live response is just logged.
	 */
	private void alertRemoteParty(final String appointMentId) {
		String authToken = AppPreference.getAuthToken(activity);
		String uri = ApiConstant.VIDEO_ALERTREMOTEPARTY + appointMentId + "&token=" + authToken + "&actor=patient";
		Log.d(TAG, "url " + ApiConstant.VIDEO_ALERTREMOTEPARTY + appointMentId);
		FetchCachedResponse findCachedResponse = new FetchCachedResponse(activity, uri, false, null);
		findCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String body) {
				Log.v(TAG, "VIDEO_ALERTREMOTEPARTY successResponse " + body);
			}

			@Override
			public void responseFromLive(String body) {
				Log.v(TAG, "VIDEO_ALERTREMOTEPARTY successResponse " + body);
				parseStartResp(body);

			}

			@Override
			public void responseFromLiveError(String body) {
				Log.v(TAG, "VIDEO_ALERTREMOTEPARTY responseFromLive " + body);
			}

			private void parseStartResp(String stringResponse) {

			}
		});

	}

	/**
	 * Only status true together with isEnded true acts: a stop by the doctor is tracked, the
	 * activity finishes and a toast asks to return to appointments; any other reply or malformed
	 * JSON leaves the screen as it is.
	 */
	private void callIsVideoSessionEnded() {
		String authToken = AppPreference.getAuthToken(activity);
		String uri = ApiConstant.VIDEO_IS_VIDEO_SESSION_ENDED + model.getSessionId() + "&token=" + authToken;
		Log.d(TAG, "url " + ApiConstant.VIDEO_IS_VIDEO_SESSION_ENDED + model.getSessionId());
		FetchCachedResponse findCachedResponse = new FetchCachedResponse(activity, uri, false, null);
		findCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String body) {
				Log.v(TAG, "VIDEO_IS_VIDEO_SESSION_ENDED successResponse " + body);
			}

			@Override
			public void responseFromLive(String body) {
				Log.v(TAG, "VIDEO_IS_VIDEO_SESSION_ENDED successResponse " + body);
				parseResponse(body);
			}

			@Override
			public void responseFromLiveError(String body) {
				Log.v(TAG, "VIDEO_IS_VIDEO_SESSION_ENDED responseFromLive " + body);
			}

			private void parseResponse(String stringResponse) {
				try {
					JSONObject jsonResponse = new JSONObject(stringResponse);

					if (jsonResponse.has("status")) {
						boolean status = jsonResponse.optBoolean("status");
						if (status && jsonResponse.has("isEnded") && jsonResponse.optBoolean("isEnded")) {
							activity.stopTimerWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STOPPED).put(AnalyticsProperties.PROPERTY_BY, BY_DOCTOR)
									.put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, model.getSessionId()).track();
							activity.finish();
							Utils.showToast(activity, getResources().getString(R.string.please_return_to_appointments));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Tells the server that the video session has started.
	 */

	private void callVideoConsultationPlay(String appointMentId) {
		// Same url pattern as the other calls: endpoint, appointment id and auth token; the
		// response is only logged.
		String authToken = AppPreference.getAuthToken(activity);
		String uri = ApiConstant.VIDEO_STARTVIDEOSESSION + appointMentId + "&token=" + authToken;
		Log.d(TAG, "url " + ApiConstant.VIDEO_STARTVIDEOSESSION + appointMentId);
		FetchCachedResponse findCachedResponse = new FetchCachedResponse(activity, uri, false, null);
		findCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String body) {
				Log.v(TAG, "VIDEO_STARTVIDEOSESSION successResponse " + body);
			}

			@Override
			public void responseFromLive(String body) {
				Log.v(TAG, "VIDEO_STARTVIDEOSESSION successResponse " + body);
				parseStartResp(body);

			}

			@Override
			public void responseFromLiveError(String body) {
				Log.v(TAG, "VIDEO_STARTVIDEOSESSION responseFromLive " + body);
			}

			private void parseStartResp(String stringResponse) {

			}
		});

	}

	/**
	 * Tells the server that the patient has stopped the video session.
	 */
	private void callVideoConsultationStop(final String appointMentId) {
		// Called from the stop dialog before disconnecting; the reply's status is read but changes
		// nothing on screen.
		String authToken = AppPreference.getAuthToken(activity);
		String uri = ApiConstant.VIDEO_STOP_VIDEO_SESSION + appointMentId + "&token=" + authToken;
		FetchCachedResponse findCachedResponses = new FetchCachedResponse(activity, uri, false, null);
		findCachedResponses.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String body) {
				Log.v(TAG, "23Jan2015 successResponse " + body);
			}

			@Override
			public void responseFromLive(String body) {
				Log.v(TAG, "23Jan2015 successResponse " + body);
				parseVideoConsultationStopResponse(body);
			}

			private void parseVideoConsultationStopResponse(String response) {
				try {
					JSONObject jsonResponse = new JSONObject(response);
					if (jsonResponse.has("status")) {
						jsonResponse.optBoolean("status");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseFromLiveError(String body) {
				Log.v(TAG, "23Jan2015 responseFromLive " + body);
			}
		});
	}

	/**
	 * Reports the seconds spent in the session to the server.
	 */
	public void callVideoConsultationPause(String appointMentId) {

		// Sends the cumulative sessionSeconds held in the DTO, the value the timer task
		// increments, so each call reports the total so far rather than a delta.
		String url = ApiConstant.VIDEO_LIVE_VIDEO_SESSION + appointMentId + "&sessionSeconds=" + model.getSessionSeconds() + "&token=" + AppPreference.getAuthToken(getActivity());
		FetchCachedResponse cachedResponses = new FetchCachedResponse(getActivity(), url, false, null);
		Log.v(TAG, "url" + ApiConstant.VIDEO_LIVE_VIDEO_SESSION + appointMentId + "&sessionSeconds=" + model.getSessionSeconds());
		cachedResponses.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String body) {
				Log.v(TAG, "VIDEO_LIVE_VIDEO_SESSION successResponse " + body);
			}

			@Override
			public void responseFromLive(String body) {
				Log.v(TAG, "VIDEO_LIVE_VIDEO_SESSION successResponse " + body);
			}

			@Override
			public void responseFromLiveError(String body) {
				Log.v(TAG, "VIDEO_LIVE_VIDEO_SESSION responseFromLive " + body);
			}
		});
	}

	/**
	 * Read by onDisconnected to choose between finishing the activity and showing the concluded
	 * dialog.
	 */
	private String EVENT_STOPPED_BY = BY_DOCTOR;

	/**
	 * Filled from string resources in setValues, some with the doctor's name; they stay empty when
	 * no name is given.
	 */
	private String STRING_SESSION_PAUSED = "";
	private String STRING_VIDEO_DISABLED_QUALITY = "";
	private String STRING_SESSION_PUT_ON_HOLD = "";
	private String STRING_CONNECTION_LOST_WITH_SUBSCRIBER = "";
	private String STRING_DISABLE_VIDEO = "";
	/**
	 * Messages shown one at a time in lblWarning, the top entry winning; its listener is set in
	 * init.
	 */
	private MessageStack<String> warnings;

	/**
	 * Shows a confirmation alert with cancel and continue options
	 */
	private void showDialogToStopConsultation(final String sessionId) {
		// Dialog texts in order: title, description, cancel label and stop label; the colour array
		// matches that order.
		String[] content = {getString(R.string.video_consultation_stop_dialog_title), getString(R.string.video_consultation_stop_dialog_desc), getString(R.string.logout_dialog_cancel),
				getString(R.string.video_consultation_stop_positive_button)};
		int[] color = {Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary),
				Utils.getColor(activity, R.color.app_dialog_label_color), Utils.getColor(activity, R.color.app_dialog_label_color)};
		FourViewCustomDialog dialog = new FourViewCustomDialog(activity, content, color, new FourViewCustomDialog.OnBttonClickListener() {
			@Override
			public void positiveClicked() {
				// Called when user presses positive button
				patient.setIsStopped(true);
				// The stopped flag is broadcast before disconnecting so the other side sees the
				// stop, and the server is told through callVideoConsultationStop.
				Message message = new Message();
				message.setType(SIGNAL_TYPE_SESSION_STATE_CHANGED);
				message.setMessage(getJSONMessage(participants, patient));
				socketManager.sendMessage(message);
				// Must be set before disconnect: onDisconnected reads it to track the patient as
				// the stopper and to finish the activity straight away.
				EVENT_STOPPED_BY = BY_PATIENT;
				callVideoConsultationStop(sessionId);
				if (mSession != null) {
					mSession.disconnect();
				}
			}

			@Override
			public void negativeClicked() {

			}
		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
	}

	private void showDialogToNextStep() {
		// Same four-entry layout as the stop dialog, with an empty cancel label, so only the
		// positive button finishes the activity.
		String[] content = {getString(R.string.video_consultation_concluded_title), getString(R.string.video_consultation_concluded_desc), "",
				getString(R.string.video_consultation_concluded_positive_button)};
		int[] color = {Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary),
				Utils.getColor(activity, R.color.app_dialog_label_color), Utils.getColor(activity, R.color.app_dialog_label_color)};
		FourViewCustomDialog dialog = new FourViewCustomDialog(activity, content, color, new FourViewCustomDialog.OnBttonClickListener() {
			@Override
			public void positiveClicked() {

				activity.finish();
			}

			@Override
			public void negativeClicked() {

			}
		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
		// Not cancelable, so a back press or an outside tap cannot dismiss it; the user has to
		// press the positive button.
		dialog.setCancelable(false);
	}
}
