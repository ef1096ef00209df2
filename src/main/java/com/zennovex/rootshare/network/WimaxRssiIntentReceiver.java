/*
 * Reacts only to broadcasts whose action equals expectedAction, and forwards one integer extra to
 * the RSSI listener. A newRSSI extra takes precedence over newRssiLevel, and intents with missing
 * or empty extras are dropped.
 */
package com.zennovex.rootshare.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennovex.rootshare.telephony.RssiListener;

public class WimaxRssiIntentReceiver extends BroadcastReceiver {
    private static final String TAG = "WimaxRssiIntentReceiver";

    private RssiListener rssiListener = null;
    private String expectedAction;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, TAG + " onReceive got action " + action);
        if (action.equals(expectedAction)) {
            Bundle bundle = intent.getExtras();

            if (bundle != null && bundle.size() > 0) {
                if (bundle.containsKey("newRSSI")) {
                    // The extra is cast to Integer and unboxed, so the sender must have stored it
                    // as an int.
                    rssiListener.onRssiChanged((Integer) bundle.get("newRSSI"));
                } else if (bundle.containsKey("newRssiLevel")) {
                    rssiListener.onRssiLevelChanged((Integer) bundle.get("newRssiLevel"));
                }
            }
        }
    }
}
