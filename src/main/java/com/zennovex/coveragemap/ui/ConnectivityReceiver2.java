package com.zennovex.coveragemap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the test status screen the state and type of the data connection on each change.
 */
class ConnectivityReceiver2 extends BroadcastReceiver {

    private final TestStatusActivity activity;

    ConnectivityReceiver2(TestStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            activity.processConnectionStateChange(ConnectionState.NONE, ConnectionType.NONE);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            activity.processConnectionStateChange(ConnectionState.CONNECTED, ConnectionType.WIFI);
        } else if (info.getType() == ConnectivityManager.TYPE_WIMAX) {
            activity.processConnectionStateChange(ConnectionState.CONNECTED, ConnectionType.WIMAX);
        } else {
            activity.processConnectionStateChange(ConnectionState.CONNECTED, ConnectionType.MOBILE);
        }
    }
}
