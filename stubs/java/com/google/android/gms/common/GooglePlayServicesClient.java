/*
 * Stand-in for Google Play services' older com.google.android.gms.common.GooglePlayServicesClient
 * (the client interface of LocationClient and its two callback interfaces), as the older map
 * screen uses them.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
