/*
 * Stand-in for OpenTok's Session (com.opentok.android). There is no video service here:
 * connect(token) connects at once (an empty token fails with ConnectionFailed) and reports
 * onConnected; publish reports the local stream to the PublisherListener; subscribe connects the
 * subscriber; signals are delivered to every client of the session, this one included;
 * disconnect destroys the streams and reports onDisconnected. Remote parties can't join, so
 * other streams appear only when given: entry point for tests and tries:
 * Session.setRemoteParticipants(String... streamNames) - each named remote stream (with audio and
 * video) is reported through onStreamReceived when a session connects. All listener calls are
 * posted on the main looper.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        /**
         * Never called in this stub, since remote streams never end; OpenTok calls it when a
         * remote client stops publishing or leaves.
         */
        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);

        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);

        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType videoType);
    }

    public interface ArchiveListener {
        void onArchiveStarted(Session session, String id, String name);

        void onArchiveStopped(Session session, String id);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    private static final List<String> remoteParticipants = new ArrayList<>();

    /** Test and setting entry point: names of the remote streams a connecting session receives. */
    public static synchronized void setRemoteParticipants(String... streamNames) {
        remoteParticipants.clear();
        remoteParticipants.addAll(Arrays.asList(streamNames));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    /**
     * The API key is kept but never checked in this stub; OpenTok rejects a bad key on connect.
     */
    private final String apiKey;
    private final String sessionId;
    private SessionListener sessionListener;
    /**
     * Stored but never called in this stub; OpenTok reports changes to a stream's audio, video and
     * size through it.
     */
    private StreamPropertiesListener streamPropertiesListener;
    /**
     * Stored but never called in this stub; OpenTok reports archive starts and stops through it.
     */
    private ArchiveListener archiveListener;
    private SignalListener signalListener;
    private Connection connection;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    private final List<Stream> remoteStreams = new ArrayList<>();

    public Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        streamPropertiesListener = listener;
    }

    public void setArchiveListener(ArchiveListener listener) {
        archiveListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public Connection getConnection() {
        return connection;
    }

    public void connect(final String token) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connection != null) return;
                if (token == null || token.isEmpty() || sessionId == null || sessionId.isEmpty()) {
                    if (sessionListener != null) {
                        sessionListener.onError(Session.this, new OpentokError(
                                OpentokError.ErrorCode.ConnectionFailed, "Session or token missing"));
                    }
                    return;
                }
                connection = new Connection();
                if (sessionListener != null) sessionListener.onConnected(Session.this);
                List<String> names;
                synchronized (Session.class) {
                    names = new ArrayList<>(remoteParticipants);
                }
                for (String name : names) {
                    Stream stream = new Stream(name, new Connection(), true, true);
                    remoteStreams.add(stream);
                    if (sessionListener != null) sessionListener.onStreamReceived(Session.this, stream);
                }
            }
        });
    }

    public void disconnect() {
        post(new Runnable() {
            @Override
            public void run() {
                if (connection == null) return;
                BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
                for (PublisherKit publisher : new ArrayList<>(publishers)) {
                    if (publisher.getPublisherListener() != null && publisher.stream != null) {
                        publisher.getPublisherListener().onStreamDestroyed(publisher, publisher.stream);
                    }
                    publisher.stream = null;
                }
                if (device != null && !publishers.isEmpty()) {
                    device.stopCapturer();
                    device.destroyCapturer();
                }
                for (SubscriberKit subscriber : new ArrayList<>(subscribers)) {
                    if (subscriber.getSubscriberListener() != null) {
                        subscriber.getSubscriberListener().onDisconnected(subscriber);
                    }
                }
                if (device != null && !subscribers.isEmpty()) {
                    device.stopRenderer();
                    device.destroyRenderer();
                }
                publishers.clear();
                subscribers.clear();
                remoteStreams.clear();
                connection = null;
                if (sessionListener != null) sessionListener.onDisconnected(Session.this);
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connection == null) {
                    if (publisher.getPublisherListener() != null) {
                        publisher.getPublisherListener().onError(publisher, new OpentokError(
                                OpentokError.ErrorCode.SessionIllegalState, "Session is not connected"));
                    }
                    return;
                }
                BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
                if (device != null) {
                    device.initCapturer();
                    device.startCapturer();
                }
                publisher.stream = new Stream(publisher.getName(), connection,
                        publisher.getPublishAudio(), publisher.getPublishVideo());
                publishers.add(publisher);
                if (publisher.getPublisherListener() != null) {
                    publisher.getPublisherListener().onStreamCreated(publisher, publisher.stream);
                }
            }
        });
    }

    public void subscribe(final SubscriberKit subscriber) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connection == null || !remoteStreams.contains(subscriber.getStream())) {
                    if (subscriber.getSubscriberListener() != null) {
                        subscriber.getSubscriberListener().onError(subscriber, new OpentokError(
                                OpentokError.ErrorCode.SubscriberInternalError, "Stream is not in this session"));
                    }
                    return;
                }
                BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
                if (device != null && subscribers.isEmpty()) {
                    device.initRenderer();
                    device.startRenderer();
                }
                subscribers.add(subscriber);
                if (subscriber.getSubscriberListener() != null) {
                    subscriber.getSubscriberListener().onConnected(subscriber);
                }
                // The video listener hears of video data once, right after connecting; OpenTok
                // tells it when the first frame arrives.
                if (subscriber.getVideoListener() != null && subscriber.getStream().hasVideo()
                        && subscriber.getSubscribeToVideo()) {
                    subscriber.getVideoListener().onVideoDataReceived(subscriber);
                }
            }
        });
    }

    /** Sends a signal to every client of the session; this client receives it too. */
    public void sendSignal(final String type, final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connection != null && signalListener != null) {
                    signalListener.onSignalReceived(Session.this, type, data, connection);
                }
            }
        });
    }

    public void onPause() {
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (device != null && connection != null) device.onPause();
    }

    public void onResume() {
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (device != null && connection != null) device.onResume();
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
