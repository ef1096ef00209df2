/*
 * Runnable that carries only a timestamp; the signal state is read from the owner again for each
 * listener at run time. Listeners therefore see the state as of delivery, not as of construction.
 */
package com.zennovex.rootshare.telephony;

class TimedSignalNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;

    TimedSignalNotifier(final TelephonyMonitor owner, final long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.SignalStateListener l : owner.getListeners(
                TelephonyMonitor.SignalStateListener.class)) {
            l.onSignalState(timestamp, owner.getSignalState());
        }
    }
}
