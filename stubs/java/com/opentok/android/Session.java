// Stand-in for the OpenTok Android SDK (com.opentok.android:opentok-android-sdk, not served): a video
// session with no server. Connecting and publishing are answered on the main thread; another
// participant joins when a test says so (joinRemoteParticipant).
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    /** Test hook: the sessions built, oldest first. */
    public static final List<Session> sessions = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    /** Test hooks: what the session was built and connected with. */
    public final String apiKey;
    public final String sessionId;
    public String token;
    private SessionListener sessionListener;
    private boolean connected;
    /** Test hooks: the local publisher and the subscribers currently attached. */
    public PublisherKit publisher;
    public final List<SubscriberKit> subscribers = new ArrayList<>();

    Session(Context context, String apiKey, String sessionId) {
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
            Session session = new Session(context, apiKey, sessionId);
            synchronized (sessions) {
                sessions.add(session);
            }
            return session;
        }
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Needs an api key, a session id and a token. */
    public void connect(final String token) {
        this.token = token;
        mainHandler.post(() -> {
            if (isEmpty(apiKey) || isEmpty(sessionId) || isEmpty(token)) {
                error("api key, session id and token are needed");
                return;
            }
            connected = true;
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        mainHandler.post(() -> {
            if (!connected) {
                error("publish before connect");
                return;
            }
            // This only records the publisher. No stream is created and nothing is sent, whereas
            // the OpenTok SDK starts sending the camera and tells the publisher's listener that
            // its stream was created.
            this.publisher = publisher;
        });
    }

    public void unpublish(PublisherKit publisher) {
        if (this.publisher == publisher) {
            this.publisher = null;
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        if (!connected) {
            error("subscribe before connect");
            return;
        }
        // This only records the subscriber. No video arrives and no subscriber listener is told
        // that it connected, as the OpenTok SDK does once it has joined the stream.
        subscribers.add(subscriber);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribers.remove(subscriber);
    }

    /** Hangs up: the publisher and subscribers are dropped. */
    public void disconnect() {
        mainHandler.post(() -> {
            if (!connected) {
                return;
            }
            if (publisher != null) {
                unpublish(publisher);
            }
            subscribers.clear();
            connected = false;
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    /** Test hook: another participant (the agent) starts sending; returns their stream. */
    public Stream joinRemoteParticipant(String name) {
        final Stream stream = new Stream(name);
        mainHandler.post(() -> {
            if (connected && sessionListener != null) {
                sessionListener.onStreamReceived(this, stream);
            }
        });
        return stream;
    }

    private void error(String message) {
        if (sessionListener != null) {
            sessionListener.onError(this, new OpentokError(message));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
