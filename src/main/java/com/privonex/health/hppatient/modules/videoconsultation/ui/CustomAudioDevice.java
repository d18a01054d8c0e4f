package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;

import com.opentok.android.BaseAudioDevice;

/**
 * The audio device of a video consultation. While the session plays the remote party it puts the
 * phone in voice-call mode and sends the sound to the loudspeaker unless a wired headset is in;
 * when playback stops, or the call screen goes to the background, the previous audio mode and
 * speaker state come back. The capturer is ready only when the microphone can record 16-bit mono
 * PCM.
 */
public class CustomAudioDevice extends BaseAudioDevice {

    private static final int SAMPLING_RATE = 44100;

    private final AudioManager audioManager;
    private boolean rendering = false;
    private int previousMode = AudioManager.MODE_NORMAL;
    private boolean previousSpeakerphoneOn = false;

    public CustomAudioDevice(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean initCapturer() {
        return AudioRecord.getMinBufferSize(SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }

    @Override
    public boolean startRenderer() {
        if (audioManager == null) return false;
        if (!rendering) {
            previousMode = audioManager.getMode();
            previousSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        }
        rendering = true;
        routeToCall();
        return true;
    }

    @Override
    public boolean stopRenderer() {
        if (rendering) {
            restoreRoute();
        }
        rendering = false;
        return true;
    }

    @Override
    public boolean destroyRenderer() {
        return stopRenderer();
    }

    @Override
    public void onPause() {
        if (rendering) {
            restoreRoute();
        }
    }

    @Override
    public void onResume() {
        if (rendering) {
            routeToCall();
        }
    }

    private void routeToCall() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
    }

    private void restoreRoute() {
        audioManager.setMode(previousMode);
        audioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
    }
}
