// Stand-in for Play services location (play-services-location and the GoogleApiClient of
// play-services-base), which needs the Play services app on a device. Fixes come from Android's
// own LocationManager GPS provider instead, so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to Play services. Here connecting always succeeds: connect() and reconnect() post
 * onConnected(null) to every registered callback on the main thread, and the client counts as
 * connected from then on.
 */
public class GoogleApiClient {

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;
    private int attempt;             // Lets a reconnect make an earlier, still pending connect stale.

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Connects later, on the main thread. Does nothing while connected or connecting.
     */
    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final int thisAttempt = ++attempt;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (GoogleApiClient.this) {
                    if (thisAttempt != attempt || !connecting) {
                        return;
                    }
                    connecting = false;
                    connected = true;
                }
                for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /**
     * Disconnects and connects again, so onConnected is called again.
     */
    public synchronized void reconnect() {
        connected = false;
        connecting = false;
        connect();
    }

    /**
     * Drops the connection. A connect still pending no longer calls back.
     */
    public synchronized void disconnect() {
        connected = false;
        connecting = false;
    }

    /**
     * Told when the client has connected or lost its connection.
     */
    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Told when connecting fails, which never happens with this stand-in.
     */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Builds a client for a context and at least one API.
     */
    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<Api<?>> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NoOptions> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /**
         * Accepted for the real API's sake; connecting never fails here, so it is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * @throws IllegalArgumentException when no API was added
         */
        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(context, new ArrayList<>(callbacks));
        }
    }
}
