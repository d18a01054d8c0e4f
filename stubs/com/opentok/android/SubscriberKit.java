/*
 * Stand-in for OpenTok's SubscriberKit (com.opentok.android): receives one stream of the session.
 * No media is decoded; the renderer view is a plain view. The Session stand-in reports the
 * subscriber's connection and the stream's video state to its listeners.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel);
    }

    private final Stream stream;
    private final BaseVideoRenderer renderer;
    private SubscriberListener subscriberListener;
    private VideoListener videoListener;
    private AudioLevelListener audioLevelListener;
    private boolean subscribeToAudio = true;
    private boolean subscribeToVideo = true;

    SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        renderer = new BaseVideoRenderer(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    SubscriberListener getSubscriberListener() {
        return subscriberListener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    VideoListener getVideoListener() {
        return videoListener;
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        audioLevelListener = listener;
    }

    AudioLevelListener getAudioLevelListener() {
        return audioLevelListener;
    }

    /**
     * Only the flag is stored and no audio is stopped or resumed in this stub, unlike OpenTok,
     * where turning it off stops playing the stream's audio.
     */
    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    /** Turning video off or on is reported to the VideoListener, as the service does. */
    public void setSubscribeToVideo(boolean subscribeToVideo) {
        boolean changed = this.subscribeToVideo != subscribeToVideo;
        this.subscribeToVideo = subscribeToVideo;
        if (changed && videoListener != null) {
            if (subscribeToVideo) videoListener.onVideoEnabled(this, "subscribeToVideo");
            else videoListener.onVideoDisabled(this, "subscribeToVideo");
        }
    }

    public boolean getSubscribeToVideo() {
        return subscribeToVideo;
    }
}
