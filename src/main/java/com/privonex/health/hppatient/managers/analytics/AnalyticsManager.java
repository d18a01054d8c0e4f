/*
 * Static entry point for analytics calls. track, startTimer, removeSuperProperties and stopTimer
 * write to the log, and stopTimer logs and then calls track with the same props. EventBuilder
 * gathers properties into a map keyed by AnalyticsProperties strings and passes it to track.
 * setPeople always sets the source and version super properties before it checks for null.
 */
package com.privonex.health.hppatient.managers.analytics;

import com.privonex.health.hppatient.managers.analytics.model.People;
import com.privonex.health.hppatient.managers.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

    private static String TAG = AnalyticsManager.class.getSimpleName() ;

    public static void track(final AnalyticsEvents event,final Map<String, Object> props){
        Log.d(TAG, event + " tracked");
    }

    public static void startTimer(final AnalyticsEvents event){
        Log.d(TAG, "Timer started for " + event);
    }

    public static void stopTimer(final AnalyticsEvents event, Map<String, Object> props){
        Log.d(TAG,"Timer stopped for "+ event);
        // Each stopTimer call also produces a track log line for the same event.
        track(event, props);
    }


    public static void setSuperProperties(final AnalyticsProperties property,final String value){
        Log.d(TAG, value + " added with " + property + " to super");
        final JSONObject superProperties = new JSONObject();
        try {
            superProperties.put(property.toString(), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeSuperProperties(final AnalyticsProperties property){
        Log.d(TAG,property + " removed from super");
    }

    public static void setPeople(final People people){
        setSuperProperties(AnalyticsProperties.PROPERTY_SOURCE,"android");
        setSuperProperties(AnalyticsProperties.PROPERTY_ANALYTICS_VERSION, "2.0");

        // A null people still gets the two super properties set above before returning.
        if(people== null){
            return;
        }
        people.getUserId();
    }

    public static void flush(){
    }

    public static final class EventBuilder{

        private AnalyticsEvents event;

        private Map<String,Object> props ;

        public EventBuilder(final AnalyticsEvents event){
            this.event = event;
            props = new HashMap<>();
        }

        /**
         * Keys go in as their string form. A repeated key overwrites the earlier value. For
         * example, EventBuilder(EVENT_LOGIN).put(PROPERTY_USERNAME, "a").put(PROPERTY_USERNAME,
         * "b") holds {"username": "b"}.
         */
        public EventBuilder put(final AnalyticsProperties key,Object value){
            props.put(key.toString(),value);
            return this;
        }

        /**
         * Passes this builder's own map. Calling track again, even after more put calls, sends the
         * same map.
         */
        public void track(){
            AnalyticsManager.track(event,props);
        }
    }

}
