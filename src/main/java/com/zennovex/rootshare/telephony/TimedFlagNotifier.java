/*
 * Runnable that delivers the captured timestamp and boolean flag to onMessageWaiting of every
 * MessageWaitingListener. The owner supplies those listeners when run executes.
 */
package com.zennovex.rootshare.telephony;

class TimedFlagNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;
    final boolean flag;

    TimedFlagNotifier(final TelephonyMonitor owner, final long timestamp, final boolean flag) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.MessageWaitingListener l : owner.getListeners(
                TelephonyMonitor.MessageWaitingListener.class)) {
            l.onMessageWaiting(timestamp, flag);
        }
    }
}
