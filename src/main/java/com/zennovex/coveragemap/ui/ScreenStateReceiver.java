package com.zennovex.coveragemap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Logs the screen going on and off while the test runs.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    private final TestStatusActivity activity;

    ScreenStateReceiver(TestStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.logEventWithValue("Screen",
                Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ? "On" : "Off");
    }
}
