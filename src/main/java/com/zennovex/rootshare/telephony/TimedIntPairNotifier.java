/*
 * Runnable that passes the captured timestamp and two integers, in the order given to the
 * constructor, to onDataConnectionState of every DataConnectionListener. The owner returns those
 * listeners when run executes.
 */
package com.zennovex.rootshare.telephony;

class TimedIntPairNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;
    final int firstValue;
    final int secondValue;

    TimedIntPairNotifier(final TelephonyMonitor owner, final long timestamp, final int firstValue,
                         final int secondValue) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.DataConnectionListener l : owner.getListeners(
                TelephonyMonitor.DataConnectionListener.class)) {
            l.onDataConnectionState(timestamp, firstValue, secondValue);
        }
    }
}
