package com.privonex.health.hppatient.modules.videoconsultation.config;

/**
 * The OpenTok session a video consultation joins. The list adapters store the API key, session
 * id and token that the video session call returns before the call screen starts.
 */
public class OpenTokConfig {

    /**
     * Version of the JSON carried in the in-call signals.
     */
    public static final Float SIGNAL_VERSION = 1.0f;

    public static String API_KEY = "";
    public static String SESSION_ID = "";
    public static String TOKEN = "";
}
