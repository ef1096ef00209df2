package com.zennovex.coveragemap.ui;

/**
 * Hands connection state changes to the test status screen.
 */
class ConnectionListener {

    private final TestStatusActivity activity;

    ConnectionListener(TestStatusActivity activity) {
        this.activity = activity;
    }

    void onConnectionStateChanged(ConnectionState state) {
        activity.onConnectionStateChanged(state);
    }
}
