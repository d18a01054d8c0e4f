/*
 * Shows the call controls for a video consultation (mute, pause or resume, end) and a countdown of
 * the session's remaining seconds with a progress bar. It reads the appointment id, allowed
 * minutes and already used seconds from its arguments on attach and converts them to seconds.
 * Button actions go to the host activity through PublisherCallbacks, which the host must
 * implement. A background loop, started on the first received frame or after a successful resume,
 * counts the remaining seconds down while the host reports a connection with audio or video.
 * Timeout, pause or detach stop it through the shared sessionRuning flag, and pausing reports the
 * elapsed seconds to the server.
 */
package com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.videoconsultation.interfacepack.VideoChatListener;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoChatWindowActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherControlFragment extends Fragment implements
        View.OnClickListener, VideoChatListener  {

    private static final String LOGTAG = "demo-UI-pub-control-f";
    private static final int ANIMATION_DURATION = 500;
    /**
     * Delay in milliseconds before mPublisherWidgetTimerTask runs after initPublisherUI posts it.
     */
    private static final int PUBLISHER_CONTROLS_DURATION = 7000;

    /**
     * The host activity, set in onAttach; every control action and the timeout are forwarded to
     * it.
     */
    private PublisherCallbacks mCallbacks = null;
    /**
     * Each method of this implementation does nothing.
     */
    private static PublisherCallbacks sOpenTokCallbacks = new PublisherCallbacks() {


        @Override
        public void pauseCall() {

        }

        @Override
        public void startCall() {

        }

        @Override
        public void onMutePublisher() {

        }

        @Override
        public void onSwapCamera() {

        }

        @Override
        public void onEndCall(String appId) {

        }


        @Override
        public void onCallTimeOut() {

        }
    };

    private ImageView mPublisherMute;
    private ImageView mSwapCamera;
    private ImageView mEndCall;

    /**
     * Updated only by showPublisherWidget; starts true because the container is shown on creation.
     */
    private boolean mPublisherWidgetVisible = true;
    private RelativeLayout mPublisherContainer;

    /**
     * The same host as mCallbacks, cast to its concrete type for the container lookup, the handler
     * and the publisher and subscriber objects.
     */
    private VideoChatWindowActivity openTokActivity;

    TextView textViewTime;
    ProgressBar progressBar;
    /**
     * True while the session counts down; the pause/resume button decides what a tap means from
     * it.
     */
    boolean isPlaying = true;

    String sessionId = "";
    String sessionDuration = "";
    String sessionSeconds = "";
    /**
     * Shared between the UI thread and the timer's background thread; setting it false ends the
     * loop after the current one second sleep.
     */
    boolean sessionRuning = true;
    /**
     * Total allowed seconds, the minutes times 60.
     */
    int sessionDurationInt = 0;
    /**
     * Seconds left; for 15 minutes with 120 already used this is 900 - 120 = 780, and the timer
     * lowers it by one each counted second.
     */
    int remSessionSecondsInt = 0;

    /**
     * Used by the framework when it rebuilds the fragment; the values come back from the
     * arguments in onAttach.
     */
    public PublisherControlFragment() {
    }

    /**
     * Initialize object
     * @param appointmentId
     * @param sessionDuration
     * @param sessionSeconds
     */
    public PublisherControlFragment(String appointmentId, String sessionDuration, String sessionSeconds) {
        this.sessionId = appointmentId;
        this.sessionDuration = sessionDuration;
        this.sessionSeconds = sessionSeconds;

        // Integer.parseInt throws NumberFormatException unless both strings are plain integers.
        sessionDurationInt = Integer.parseInt(sessionDuration) * 60;
        remSessionSecondsInt = sessionDurationInt - Integer.parseInt(sessionSeconds);
        // The keys must match those read back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putString("APPOINTMENTID", appointmentId);
        arguments.putString("SESSIONDURATION", sessionDuration);
        arguments.putString("SESSIONSECONDS", sessionSeconds);
        setArguments(arguments);

        Log.v("LOG", "29Apr2015 3 appId " + appointmentId);
        Log.v("LOG", "29Apr2015 3 sessionDuration " + sessionDuration);
        Log.v("LOG", "29Apr2015 3 sessionSeconds " + sessionSeconds);
    }
    /**
     * Recomputes both counters from the used seconds, so any countdown progress held in
     * remSessionSecondsInt is replaced.
     */
    public void setTimerDetails(String sessionDuration, String sessionSeconds){
        this.sessionDuration = sessionDuration;
        this.sessionSeconds = sessionSeconds;

        sessionDurationInt = Integer.parseInt(sessionDuration) * 60;
        remSessionSecondsInt = sessionDurationInt - Integer.parseInt(sessionSeconds);

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(LOGTAG, "On attach Publisher control fragment");
        // The values are read back from the arguments, so a fragment the framework rebuilt after
        // a rotation or a process restore has them too.
        if (getArguments() != null) {
            sessionId = getArguments().getString("APPOINTMENTID");
            // A missing key yields null here, and Integer.parseInt(null) throws
            // NumberFormatException.
            setTimerDetails(getArguments().getString("SESSIONDURATION"), getArguments().getString("SESSIONSECONDS"));
        }
        openTokActivity = (VideoChatWindowActivity) activity;
        // make sure the host Activity implements the required callbacks
        if (activity instanceof PublisherCallbacks) {
            mCallbacks = (PublisherCallbacks) activity;
        } else {
            throw new IllegalStateException(
                    "Activity must implement fragment's callback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_pub_control,
                container, /* root */
                false /* attachToRoot */
        );
        // Looked up in the host's layout, not the inflated view, so showPublisherWidget shows and
        // hides a view the activity owns; if it is absent the field is null and
        // showPublisherWidget does nothing.
        mPublisherContainer = (RelativeLayout) openTokActivity
                .findViewById(R.id.fragment_pub_container);
        mPublisherMute = (ImageView) view
                .findViewById(R.id.mutePublisher);
        mPublisherMute.setOnClickListener(this);
        mSwapCamera = (ImageView) view
                .findViewById(R.id.swapCamera);
        mSwapCamera.setOnClickListener(this);
        mEndCall = (ImageView) view
                .findViewById(R.id.endCall);
        mEndCall.setOnClickListener(this);

        textViewTime = (TextView)view.findViewById(R.id.textViewTitle);
        progressBar = (ProgressBar)view.findViewById(R.id.seekBar);
        // Progress is the percentage of session time already used.
        progressBar.setMax(100);

        return view;
    }

    private void startTimer(){
        AsyncTask<Void,Integer,Void> AsyncTask = new AsyncTask<Void, Integer, Void>() {

            @Override
            protected void onPreExecute() {
                sessionRuning = true;
            }

            @Override
            protected Void doInBackground(Void... params) {
                // One pass per second; the first decrement comes a second after start.
                while (sessionRuning){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // getActivity returns null once the fragment is detached, which ends the
                        // loop.
                        if(null != getActivity()){

                                // Time is counted only while connected and with audio or video
                                // present, so the clock holds while media is absent.
                                if (((VideoChatWindowActivity) getActivity()).isConnected()
                                        && (((VideoChatWindowActivity) getActivity()).isHasAudio() || ((VideoChatWindowActivity) getActivity()).isHasVideo())) {
                                    if (((VideoChatWindowActivity) getActivity()).isHasVideo()) {

                                    }
                                    remSessionSecondsInt--;
                                    // publishProgress hands the value to onProgressUpdate on the
                                    // UI thread.
                                    publishProgress(remSessionSecondsInt);
                                }
                        }else {
                            break;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Integer arithmetic: with 900 total and 780 left, 780 * 100 / 900 = 86, so
                // progress is 100 - 86 = 14.
                int progressInt =  100 - (values[0] * 100)/sessionDurationInt;
                // stop the timer once the session time has run out
                if(remSessionSecondsInt < 1){
                    try{
                        sessionRuning = false;
                        mCallbacks.onCallTimeOut();
                    }catch (Exception ex){

                    }
                }

                progressBar.setProgress(progressInt);
                // 780 seconds gives 13 and "00", shown as "13:00 min"; 65 gives "1:05 min".
                int minute = values[0]/60;
                int seconds = values[0]%60;
                String secondsStr = seconds+"";
                if(secondsStr.length() < 2){
                    secondsStr = "0" + secondsStr;
                }
                textViewTime.setText(minute+":"+secondsStr+" min");

            }
        };
        AsyncTask.execute();
    }
    /**
     * Notifies the host, stops the countdown, then sends the appointment id, elapsed seconds and
     * auth token to the server; every response is only logged.
     */
    private void callVideoConsultationPause(String appointmentId, String sessionSeconds){
        pauseCall();
        sessionRuning = false;
        Log.v("LOG", "30Apr2015 " + ApiConstant.VIDEO_LIVE_VIDEO_SESSION + appointmentId + "&sessionSeconds=" + sessionSeconds);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), ApiConstant.VIDEO_LIVE_VIDEO_SESSION + appointmentId + "&sessionSeconds=" + sessionSeconds + "&token=" + AppPreference.getAuthToken(getActivity()), false,
                null);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String responseString) {
                Log.v("LOG", "23Jan2015 successResponse "+ responseString);
            }

            @Override
            public void responseFromLiveError(String responseString) {
                Log.v("LOG", "23Jan2015 responseFromLive "+ responseString);
            }


            @Override
            public void responseFromCache(String responseString) {
                Log.v("LOG", "23Jan2015 successResponse "+ responseString);
            }
        });
    }
    private void pauseCall(){
        mCallbacks.pauseCall();
    }

    /**
     * Asks the server to restart the session; only a live response reaches parseStartResp and
     * restarts the timer, cached or error responses do not.
     */
    private void callVideoConsultationPlay(String appointmentId){
        Log.v("LOG", "30Apr2015 " + ApiConstant.VIDEO_STARTVIDEOSESSION + appointmentId + "&token=" + AppPreference.getAuthToken(getActivity()));
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), ApiConstant.VIDEO_STARTVIDEOSESSION + appointmentId + "&token=" + AppPreference.getAuthToken(getActivity()), false,
                null);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String responseString) {
                Log.v("LOG", "23Jan2015 successResponse "+ responseString);
                parseStartResp(responseString);
            }

            @Override
            public void responseFromLiveError(String responseString) {
                Log.v("LOG", "23Jan2015 responseFromLive "+ responseString);
            }


            @Override
            public void responseFromCache(String responseString) {
                Log.v("LOG", "23Jan2015 successResponse "+ responseString);
            }
        });
    }
    private void parseStartResp(String responseString){
        try {
            JSONObject responseJson = new JSONObject(responseString);
            // Acts only when status is the string "true" in any case; a missing "appointment"
            // object throws JSONException, which is caught and printed.
            if(responseJson.has("status") && responseJson.optString("status").equalsIgnoreCase("true")) {
                JSONObject appointment = responseJson.getJSONObject("appointment");
                // Only the string fields change; the countdown resumes from remSessionSecondsInt
                // as it stood when paused.
                sessionDuration = appointment.optString("sessionDuration");
                sessionSeconds = appointment.optString("sessionSeconds");
                sessionRuning = true;
                startTimer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(LOGTAG, "On detach Publisher control fragment");
        // Ends the timer loop; its null activity check would also end it.
        sessionRuning = false;
    }
    boolean isVideoDisabled = false;
    String reason = "";
    /**
     * Records the state and reason given by the caller; nothing else in this class reads them.
     */
    public void onVideoDisabled(String reason){
        isVideoDisabled = true;
        this.reason = reason;
    }
    public void onVideoEnabled(String reason){
        isVideoDisabled = false;
        this.reason = reason;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mutePublisher:
                mutePublisher();
                break;
            case R.id.swapCamera:
                // This view is the pause/resume button. While playing it shows the play icon and
                // asks for confirmation, and isPlaying changes only if the user confirms; while
                // paused it flips isPlaying, shows the pause icon, asks the server to start and
                // tells the host.
                ImageView imageButton = (ImageView)v;
                if(isPlaying){
                    imageButton.setImageResource(R.drawable.play);
                    showPauseDialog(imageButton);
                }else{
                    isPlaying = !isPlaying;
                    imageButton.setImageResource(R.drawable.pause);
                    callVideoConsultationPlay(sessionId);
                    mCallbacks.startCall();
                }
                break;

            case R.id.endCall:
                // The id comes from the sessionId field.
                endCall(sessionId);
                break;
        }
    }

    public void showPauseDialog(final ImageView imageButton){
        String[] textList = new String[]{
                "",
                getResources().getString(R.string.pause_session),
                getResources().getString(R.string.logout_dialog_cancel),
                getResources().getString(R.string.logout_dialog_ok)
        };
        // One color per entry of textList, matched by index.
        int[] ColorList = new int[]{
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)

        };
        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(getActivity(), textList, ColorList, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                //session paused
                callVideoConsultationPause(sessionId, (sessionDurationInt - remSessionSecondsInt) + "");
                isPlaying = !isPlaying;
            }

            @Override
            public void negativeClicked() {
                // Cancelling restores the pause icon; imageButton is null when the dialog comes
                // from a back press.
                if (null != imageButton) {
                    imageButton.setImageResource(R.drawable.pause);
                }
            }
        });
        // A transparent window background leaves only the dialog's own layout visible; with cancel
        // disabled only its buttons close it.
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        fourViewCustomDialog.show();
        fourViewCustomDialog.setCancelable(false);
    }
    public void mutePublisher() {
        // Acts only when both publisher and subscriber exist; without video the host is not asked
        // to mute and a toast is shown instead.
        if (openTokActivity.getmPublisher() != null && openTokActivity.getmSubscriber() != null) {
            if (!((VideoChatWindowActivity)getActivity()).isHasVideo()) {
                Utils.showToast(getActivity(), getString(R.string.Audio_cannot_be_disabled));
            } else {
                mCallbacks.onMutePublisher();
                try {
                    if (openTokActivity.getmPublisher() != null){
                        // The icon is read back from the publisher after the host toggles it, so
                        // it shows the actual audio state.
                        mPublisherMute.setImageResource(openTokActivity.getmPublisher().getPublishAudio() ? R.drawable.unmute_pub : R.drawable.mute_pub);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }
    public void swapCamera() {
        mCallbacks.onSwapCamera();
    }
    public void endCall(String appId) {
        // The argument is ignored; the fragment's own sessionId is sent.
        mCallbacks.onEndCall(sessionId);
    }

    /**
     * Initialize publisher control
     */
    public void initPublisherUI() {
        // Removing the pending task before posting restarts the 7 second delay on repeated calls
        // instead of queueing several runs.
        openTokActivity.getmHandler().removeCallbacks(mPublisherWidgetTimerTask);
        openTokActivity.getmHandler().postDelayed(mPublisherWidgetTimerTask,
                PUBLISHER_CONTROLS_DURATION);

        mPublisherMute.setImageResource(openTokActivity.getmPublisher().getPublishAudio() ? R.drawable.unmute_pub : R.drawable.mute_pub);
    }

    public void publisherClick() {
        // Both branches show the widget, so a click always leaves it visible and restarts the
        // delay.
        if (!mPublisherWidgetVisible) {
            showPublisherWidget(true);
        } else {
            showPublisherWidget(true);
        }
        initPublisherUI();
    }

    /**
     * The host activity must implement these; onAttach rejects any other host.
     */
    public interface PublisherCallbacks {
        public void pauseCall();
        public void startCall();
        public void onMutePublisher();

        public void onSwapCamera();

        public void onEndCall(String appId);

        public void onCallTimeOut();
    }


    public ImageView getPublisherMute() {
        return mPublisherMute;
    }

    /**
     * Show publisher widget on the front of remote screen
     *
     * @param show
     */
    public void showPublisherWidget(boolean show) {
        showPublisherWidget(show, true);
    }

    private void showPublisherWidget(boolean show, boolean animated) {
        if (mPublisherContainer != null) {
            // Cancels any running animation before the visibility changes.
            mPublisherContainer.clearAnimation();

            mPublisherWidgetVisible = show;
            // Clickability follows visibility so hidden buttons do not take taps; the animated
            // flag is not read.
            if (show) {
                mEndCall.setClickable(true);
                mSwapCamera.setClickable(true);
                mPublisherMute.setClickable(true);
                mPublisherContainer.setVisibility(View.VISIBLE);
            } else {
                mEndCall.setClickable(false);
                mSwapCamera.setClickable(false);
                mPublisherMute.setClickable(false);
                mPublisherContainer.setVisibility(View.GONE);
            }
        }
    }

    public boolean isMPublisherWidgetVisible() {
        return mPublisherWidgetVisible;
    }

    public RelativeLayout getMPublisherContainer() {
        return mPublisherContainer;
    }

    @Override
    public void firstFrameReceived() {
        // The countdown starts only once the first frame is received.
        startTimer();
    }

    @Override
    public void pauseOnBackPress() {
        // Same confirmation as the button, with no icon to restore.
        showPauseDialog(null);
    }

    @Override
    public void callBackButtonClick() {
        // Pauses at once, without the confirmation dialog.
        callVideoConsultationPause(sessionId, (sessionDurationInt - remSessionSecondsInt) + "");
        isPlaying = !isPlaying;
    }

    /**
     * Runs on the host's handler after the delay; shows the controls and lets the host adjust the
     * publisher view margins.
     */
    private Runnable mPublisherWidgetTimerTask = new Runnable() {

        @Override
        public void run() {
            showPublisherWidget(true);
            openTokActivity.setPubViewMargins();
        }
    };

}
