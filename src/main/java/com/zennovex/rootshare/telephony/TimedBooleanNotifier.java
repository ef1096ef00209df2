/*
 * Runnable that calls onCallForwarding with the captured timestamp and enabled flag on every
 * CallForwardingListener. The owner's listener list is fetched when run executes, not when the
 * object is built.
 */
package com.zennovex.rootshare.telephony;

class TimedBooleanNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;
    final boolean enabled;

    TimedBooleanNotifier(final TelephonyMonitor owner, final long timestamp, final boolean enabled) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.CallForwardingListener l : owner.getListeners(
                TelephonyMonitor.CallForwardingListener.class)) {
            l.onCallForwarding(timestamp, enabled);
        }
    }
}
