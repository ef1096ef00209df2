package com.zennovex.coveragemap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Airplane mode turned on takes the data connection away.
 */
class AirplaneModeReceiver extends BroadcastReceiver {

    private final TestStatusActivity activity;

    AirplaneModeReceiver(TestStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("state", false) && activity.connectionListener != null) {
            activity.connectionListener.onConnectionStateChanged(ConnectionState.NONE);
        }
    }
}
