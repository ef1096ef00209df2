package com.zennovex.coveragemap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the settings screen's continuous mode up to date when connectivity changes.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    private final TestSettingsActivity activity;

    ConnectivityReceiver(TestSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateContinuousMode(false);
    }
}
