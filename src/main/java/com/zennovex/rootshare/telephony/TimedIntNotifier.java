/*
 * Runnable that calls onDataActivity2 with the captured timestamp and integer value on every
 * DataActivityListener. The owner's listeners are fetched at run time.
 */
package com.zennovex.rootshare.telephony;

class TimedIntNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;
    final int value;

    TimedIntNotifier(final TelephonyMonitor owner, final long timestamp, final int value) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.DataActivityListener l : owner.getListeners(TelephonyMonitor.DataActivityListener.class)) {
            l.onDataActivity2(timestamp, value);
        }
    }
}
