/*
 * Stand-in for OpenTok's AudioDeviceManager (com.opentok.android): holds the audio device the
 * sessions use.
 */
package com.opentok.android;

public class AudioDeviceManager {

    private static BaseAudioDevice audioDevice;

    public static void setAudioDevice(BaseAudioDevice device) {
        audioDevice = device;
    }

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }
}
