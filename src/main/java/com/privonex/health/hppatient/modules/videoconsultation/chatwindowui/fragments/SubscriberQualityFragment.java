/*
 * Draws the poor-network warning as a plain TextView and shows or hides the activity container
 * around it. The congestion level and visibility are kept in fields, so they can be set before the
 * view exists and are applied when onCreateView builds it. The host must be a
 * VideoChatWindowActivity that has a fragment_sub_quality_container.
 */
package com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoChatWindowActivity;

/**
 * A warning over the subscriber video while the network is too poor for video. The widget lives
 * in the activity's fragment_sub_quality_container.
 */
public class SubscriberQualityFragment extends Fragment {

    /**
     * How congested the remote stream is. High means the video was dropped for quality, Mid that
     * it is about to be dropped.
     */
    public enum CongestionLevel {
        /**
         * Only High and Mid get their own colours; Low takes the switch default.
         */
        High, Mid, Low
    }

    private VideoChatWindowActivity openTokActivity;
    private RelativeLayout mSubQualityContainer;
    private TextView mCongestionWarning;
    /**
     * Starts at Low, so a new view shows the green background until another level is set.
     */
    private CongestionLevel congestion = CongestionLevel.Low;
    /**
     * Stored even when the container is not found yet, and applied when the view is created.
     */
    private boolean mSubscriberWidgetVisible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is any other type.
        openTokActivity = (VideoChatWindowActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looked up in the activity rather than in the given container, so it is null if the
        // activity layout lacks this id.
        mSubQualityContainer = (RelativeLayout) openTokActivity.findViewById(R.id.fragment_sub_quality_container);
        mCongestionWarning = new TextView(openTokActivity);
        mCongestionWarning.setText(R.string.video_consultation_network_poor);
        mCongestionWarning.setTextColor(Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mCongestionWarning.setPadding(padding, padding, padding, padding);
        // Applies a level set before the view existed; for example, setCongestion(High) called
        // early only stores High, and this call then paints the red background.
        setCongestion(congestion);
        showSubscriberWidget(mSubscriberWidgetVisible);
        return mCongestionWarning;
    }

    /**
     * High shows the warning in red, Mid in amber and Low in green.
     */
    public void setCongestion(CongestionLevel level) {
        congestion = level;
        if (mCongestionWarning != null) {
            int color;
            // A null level throws NullPointerException here, but only once the view exists.
            switch (level) {
                case High:
                    color = Color.rgb(198, 40, 40);
                    break;
                case Mid:
                    color = Color.rgb(230, 145, 0);
                    break;
                default:
                    color = Color.rgb(46, 125, 50);
                    break;
            }
            mCongestionWarning.setBackgroundColor(color);
        }
    }

    public void showSubscriberWidget(boolean show) {
        mSubscriberWidgetVisible = show;
        if (mSubQualityContainer != null) {
            // Stops any running animation so that the new visibility is not hidden by it.
            mSubQualityContainer.clearAnimation();
            mSubQualityContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public RelativeLayout getSubQualityContainer() {
        return mSubQualityContainer;
    }
}
