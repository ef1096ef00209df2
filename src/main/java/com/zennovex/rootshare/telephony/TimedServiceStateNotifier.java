/*
 * Runnable that notifies every ServiceStateListener the owner returns when run executes. Each
 * listener gets its own ServiceState built from the captured one, so a change made by one listener
 * does not reach the others.
 */
package com.zennovex.rootshare.telephony;

import android.telephony.ServiceState;

class TimedServiceStateNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;
    final ServiceState state;

    TimedServiceStateNotifier(final TelephonyMonitor owner, final long timestamp, final ServiceState state) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.state = state;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.ServiceStateListener l : owner.getListeners(
                TelephonyMonitor.ServiceStateListener.class)) {
            l.onServiceState(timestamp, new ServiceState(state));
        }
    }
}
