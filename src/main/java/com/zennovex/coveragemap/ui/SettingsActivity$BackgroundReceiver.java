/*
 * Receives status replies from the background agent and writes them into the owning
 * SettingsActivity's fields. A SEND_BACKGROUND_STATUS reply is turned into running or stopped
 * through BackgroundStatus and passed to updateBackgroundStatus, which re-enables the controls the
 * activity disabled while it waited. A SEND_PAUSE_STATUS reply is only stored.
 */
package com.zennovex.coveragemap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennovex.agent.BackgroundStatus;

/**
 * This class receives messages from the background service.
 */
public class SettingsActivity$BackgroundReceiver extends BroadcastReceiver {
    /**
     * Activity whose fields and views this receiver updates; that activity registers it in
     * onResume and unregisters it in onPause.
     */
    final SettingsActivity activity;


    public SettingsActivity$BackgroundReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent is ignored, and so is any other action; a missing status extra
        // reads as 0.
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (action == null) {
                Log.i(SettingsActivity.TAG, "action = null");
            } else if (action.equals("com.rootwireless.agent.SEND_BACKGROUND_STATUS")) {
                // Read the status and update the UI.
                activity.backgroundStatus = intent.getIntExtra("status", 0);
                SettingsActivity.log(Log.DEBUG, 1, "BackgroundReceiver.onReceive() - updated m_backgroundStatus: " + activity.backgroundStatus);
                boolean isEnabled = BackgroundStatus.isRunning(activity.backgroundStatus);
                activity.updateBackgroundStatus(isEnabled);
            } else if (action.equals("com.rootwireless.agent.SEND_PAUSE_STATUS")) {
                activity.pauseStatus = intent.getIntExtra("status", 0);
                SettingsActivity.log(Log.DEBUG, 1, "BackgroundReceiver.onReceive() - updated m_pauseStatus: " + activity.pauseStatus);
            }
        }
    }
}
