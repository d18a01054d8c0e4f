/*
 * Stand-in for OpenTok's BaseAudioDevice (com.opentok.android): the audio input/output an app can
 * put in place of the default one (AudioDeviceManager.setAudioDevice). The Session stand-in
 * starts the capturer while publishing and the renderer while subscribed, and pauses and resumes
 * them with the session; no audio is recorded or played here. Every method does nothing and
 * reports success unless a subclass overrides it.
 */
package com.opentok.android;

public abstract class BaseAudioDevice {

    public boolean initCapturer() {
        return true;
    }

    public boolean startCapturer() {
        return true;
    }

    public boolean stopCapturer() {
        return true;
    }

    public boolean destroyCapturer() {
        return true;
    }

    public boolean initRenderer() {
        return true;
    }

    public boolean startRenderer() {
        return true;
    }

    public boolean stopRenderer() {
        return true;
    }

    public boolean destroyRenderer() {
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
