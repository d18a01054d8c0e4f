package com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoChatWindowActivity;

/**
 * Shows over the publisher preview whether the session is being archived (recorded). The widget
 * lives in the activity's fragment_pub_status_container and hides itself a few seconds after it
 * is shown, like the publisher controls.
 */
public class PublisherStatusFragment extends Fragment {

    /**
     * Delay in milliseconds before the status widget hides again.
     */
    private static final int PUBLISHER_STATUS_DURATION = 7000;

    private VideoChatWindowActivity openTokActivity;
    private RelativeLayout mPubStatusContainer;
    private TextView mArchivingStatus;
    private boolean mPubStatusWidgetVisible = false;
    private boolean archiving = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        openTokActivity = (VideoChatWindowActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPubStatusContainer = (RelativeLayout) openTokActivity.findViewById(R.id.fragment_pub_status_container);
        mArchivingStatus = new TextView(openTokActivity);
        mArchivingStatus.setGravity(Gravity.CENTER_VERTICAL);
        mArchivingStatus.setTextColor(Color.WHITE);
        mArchivingStatus.setBackgroundColor(Color.argb(160, 0, 0, 0));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mArchivingStatus.setPadding(padding, padding, padding, padding);
        updateArchivingUI(archiving);
        showPubStatusWidget(mPubStatusWidgetVisible);
        return mArchivingStatus;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (openTokActivity != null) {
            openTokActivity.getmHandler().removeCallbacks(mPubStatusWidgetTimerTask);
        }
    }

    /**
     * Restarts the hide timer of the status widget.
     */
    public void initPubStatusUI() {
        openTokActivity.getmHandler().removeCallbacks(mPubStatusWidgetTimerTask);
        openTokActivity.getmHandler().postDelayed(mPubStatusWidgetTimerTask, PUBLISHER_STATUS_DURATION);
    }

    /**
     * A tap on the publisher view shows the status again for a while.
     */
    public void publisherClick() {
        showPubStatusWidget(true);
        initPubStatusUI();
    }

    /**
     * Sets the archiving text: recording when archiving is on, not recording otherwise.
     */
    public void updateArchivingUI(boolean archivingOn) {
        archiving = archivingOn;
        if (mArchivingStatus != null) {
            mArchivingStatus.setText(archivingOn ? R.string.video_consultation_archiving_on : R.string.video_consultation_archiving_off);
        }
    }

    public void showPubStatusWidget(boolean show) {
        mPubStatusWidgetVisible = show;
        if (mPubStatusContainer != null) {
            mPubStatusContainer.clearAnimation();
            mPubStatusContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isMPubStatusWidgetVisible() {
        return mPubStatusWidgetVisible;
    }

    public RelativeLayout getMPubStatusContainer() {
        return mPubStatusContainer;
    }

    private final Runnable mPubStatusWidgetTimerTask = new Runnable() {
        @Override
        public void run() {
            showPubStatusWidget(false);
            openTokActivity.setPubViewMargins();
        }
    };
}
