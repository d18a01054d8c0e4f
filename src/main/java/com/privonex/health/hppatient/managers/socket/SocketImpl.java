/*
 * Keeps at most one OkHttp WebSocket at a time, plus a map from message type to listeners. open
 * builds the URL from BASE_URL, the last path segment of SOCKET_URL and the token, and ignores
 * calls while a socket is held. send wraps a Message in a JSON frame. Incoming frames are parsed
 * on OkHttp's thread and posted to the main thread for the listeners of their type. On a server
 * close or a failure the reference is cleared, so a later open connects again. OpenTokSignal uses
 * the same listener helpers over a video session's signals.
 */
package com.privonex.health.hppatient.managers.socket;

import android.os.Handler;
import android.os.Looper;

import com.opentok.android.Connection;
import com.opentok.android.Session;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.managers.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's realtime socket: a WebSocket to the "communicate" endpoint of the configured server
 * (the path ApiConstant.SOCKET_URL names, on the BASE_URL host). Each frame is a JSON object
 * {"type": ..., "message": ...}; received frames go to the listeners of their type on the main
 * thread.
 */
public class SocketImpl implements Socket {
    private static final String TAG = "SocketImpl";

    /**
     * Listeners stay registered across close and reopen. None is ever removed, so registering the
     * same listener twice calls it twice.
     */
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first open and reused afterwards; the 30 s ping keeps the connection alive
     * and lets OkHttp detect a dead peer.
     */
    private OkHttpClient client;
    private WebSocket webSocket;

    @Override
    public synchronized void open(Credentials credentials) {
        // A second open while a socket is held is ignored, even with a different token; call close
        // first to reconnect.
        if (webSocket != null) {
            return;
        }
        if (client == null) {
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        // Keeps only the text after the last '/': a value "a/b/c" yields "c", which is appended to
        // BASE_URL with no separator added.
        String path = ApiConstant.SOCKET_URL.substring(ApiConstant.SOCKET_URL.lastIndexOf('/') + 1);
        String url = ApiConstant.BASE_URL + path + "?token=" + credentials.getToken();
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                dispatch(text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the server's close with the normal code 1000 to finish the closing
                // handshake, then forgets the socket.
                socket.close(1000, null);
                clear(socket);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                clear(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Log.v(TAG, "socket failure " + t);
                clear(socket);
            }
        });
    }

    /**
     * Clears only if the callback's socket is still the current one, so a late callback from an
     * old connection cannot drop a newer one.
     */
    private synchronized void clear(WebSocket socket) {
        if (webSocket == socket) {
            webSocket = null;
        }
    }

    @Override
    public synchronized void close() {
        // Drops the reference at once. The later close callbacks for this socket then find a
        // different or null reference in clear and change nothing.
        if (webSocket != null) {
            webSocket.close(1000, "closed");
            webSocket = null;
        }
    }

    @Override
    public synchronized void send(Message message) {
        // Before open, after a drop, or for a null message, nothing is sent and nothing is queued.
        if (webSocket == null || message == null) {
            return;
        }
        try {
            JSONObject frame = new JSONObject();
            // org.json removes a key that is put with a null value, so a null type or message
            // leaves that field out of the frame.
            frame.put("type", message.getType());
            frame.put("message", message.getMessage());
            webSocket.send(frame.toString());
        } catch (JSONException e) {
            Log.v(TAG, "message not sent " + e);
        }
    }

    @Override
    public synchronized void on(String type, Listener listener) {
        addListener(listeners, type, listener);
    }

    private void dispatch(String text) {
        try {
            JSONObject frame = new JSONObject(text);
            // optString gives "" for a missing key, so a frame without a type goes to listeners
            // registered under the empty type, if there are any.
            final String type = frame.optString("type");
            final String message = frame.optString("message");
            // The map is read on the main thread when the runnable runs, so listeners may update
            // views directly.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(listeners, type, message);
                }
            });
        } catch (JSONException e) {
            Log.v(TAG, "unreadable frame " + text);
        }
    }

    private static void addListener(Map<String, List<Listener>> map, String type, Listener listener) {
        List<Listener> list = map.get(type);
        if (list == null) {
            list = new ArrayList<>();
            map.put(type, list);
        }
        list.add(listener);
    }

    private static void notifyListeners(Map<String, List<Listener>> map, String type, String message) {
        List<Listener> list = map.get(type);
        if (list != null) {
            // Iterates over a copy, so a listener may register further listeners for this type
            // while it is being called without a ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(list)) {
                listener.call(message);
            }
        }
    }

    /**
     * A socket over the signals of an OpenTok session: the video call's participants exchange
     * their state through it. The session itself is connected and disconnected by the call screen.
     */
    public static class OpenTokSignal implements Socket, Session.SignalListener {
        private final Session session;
        private final Map<String, List<Listener>> listeners = new HashMap<>();

        public OpenTokSignal(Session session) {
            this.session = session;
        }

        /**
         * Nothing to open here; the credentials are ignored.
         */
        @Override
        public void open(Credentials credentials) {
        }

        @Override
        public void close() {
            // Only forgets the listeners; the session itself stays connected.
            listeners.clear();
        }

        @Override
        public void send(Message message) {
            // The message type becomes the signal type, and the signal goes to every connection in
            // the session.
            session.sendSignal(message.getType(), message.getMessage());
        }

        @Override
        public void on(String type, Listener listener) {
            addListener(listeners, type, listener);
        }

        /**
         * Signals arrive here only after the owner registers this object as the session's signal
         * listener; the constructor does not do that.
         */
        @Override
        public void onSignalReceived(Session session, String type, String data, Connection connection) {
            notifyListeners(listeners, type, data);
        }
    }
}
