package com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoChatWindowActivity;

/**
 * Controls for the remote party shown over the subscriber video: the doctor's name, a mute button
 * for the remote audio and a switch between video and audio only. The widget lives in the
 * activity's fragment_sub_container and hides itself a few seconds after it is shown.
 */
public class SubscriberControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Delay in milliseconds before the subscriber controls hide again.
     */
    private static final int SUBSCRIBER_CONTROLS_DURATION = 7000;

    private SubscriberCallbacks mCallbacks;
    private VideoChatWindowActivity openTokActivity;

    private RelativeLayout mSubscriberContainer;
    private TextView mSubscriberName;
    private ImageView mSubscriberMute;
    /**
     * Checked while the call is audio only. The activity reads it when the remote video comes back.
     */
    public Switch switchBtn;
    private boolean mSubscriberWidgetVisible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        openTokActivity = (VideoChatWindowActivity) activity;
        if (activity instanceof SubscriberCallbacks) {
            mCallbacks = (SubscriberCallbacks) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSubscriberContainer = (RelativeLayout) openTokActivity.findViewById(R.id.fragment_sub_container);

        LinearLayout view = new LinearLayout(openTokActivity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(Color.argb(160, 0, 0, 0));

        mSubscriberName = new TextView(openTokActivity);
        mSubscriberName.setTextColor(Color.WHITE);
        view.addView(mSubscriberName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mSubscriberMute = new ImageView(openTokActivity);
        mSubscriberMute.setImageResource(R.drawable.unmute_pub);
        mSubscriberMute.setOnClickListener(this);
        view.addView(mSubscriberMute);

        switchBtn = new Switch(openTokActivity);
        switchBtn.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch aSwitch, boolean isChecked) {
                // The activity turns video off or on for both sides. When nothing changed, the
                // switch goes back to its old position.
                if (!mCallbacks.onVideoChange()) {
                    aSwitch.setChecked(!isChecked, false);
                }
                initSubscriberUI();
            }
        });
        view.addView(switchBtn);

        showSubscriberWidget(mSubscriberWidgetVisible);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (openTokActivity != null) {
            openTokActivity.getmHandler().removeCallbacks(mSubscriberWidgetTimerTask);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSubscriberMute) {
            mCallbacks.onMuteSubscriber();
            initSubscriberUI();
        }
    }

    /**
     * Restarts the hide timer and shows the current mute state of the remote audio.
     */
    public void initSubscriberUI() {
        openTokActivity.getmHandler().removeCallbacks(mSubscriberWidgetTimerTask);
        openTokActivity.getmHandler().postDelayed(mSubscriberWidgetTimerTask, SUBSCRIBER_CONTROLS_DURATION);
        if (mSubscriberMute != null && openTokActivity.getmSubscriber() != null) {
            mSubscriberMute.setImageResource(openTokActivity.getmSubscriber().getSubscribeToAudio() ? R.drawable.unmute_pub : R.drawable.mute_pub);
        }
    }

    public void showSubscriberWidget(boolean show) {
        mSubscriberWidgetVisible = show;
        if (mSubscriberContainer != null) {
            mSubscriberContainer.clearAnimation();
            mSubscriberContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public TextView getConnectedPartysName() {
        return mSubscriberName;
    }

    /**
     * Implemented by the call window.
     */
    public interface SubscriberCallbacks {
        void onMuteSubscriber();

        /**
         * Turns video off or on; returns false when nothing changed.
         */
        boolean onVideoChange();

        void onFinishActivty();
    }

    private final Runnable mSubscriberWidgetTimerTask = new Runnable() {
        @Override
        public void run() {
            showSubscriberWidget(false);
        }
    };
}
