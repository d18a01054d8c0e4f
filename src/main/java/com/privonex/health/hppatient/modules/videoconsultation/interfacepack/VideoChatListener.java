package com.privonex.health.hppatient.modules.videoconsultation.interfacepack;

/**
 * Call events that the video chat window passes on to its publisher controls.
 */
public interface VideoChatListener {

    /**
     * The first frame of the remote stream has arrived.
     */
    void firstFrameReceived();

    /**
     * Back was pressed during the call; the controls ask whether to pause.
     */
    void pauseOnBackPress();

    /**
     * The action bar back button was pressed; the session is paused without asking.
     */
    void callBackButtonClick();
}
