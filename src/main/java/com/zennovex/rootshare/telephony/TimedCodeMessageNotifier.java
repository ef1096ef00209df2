/*
 * Runnable that passes the captured timestamp, integer code and message string to onCallState of
 * every CallStateListener. The owner's listeners are looked up at the moment run executes.
 */
package com.zennovex.rootshare.telephony;

class TimedCodeMessageNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;
    final int code;
    final String message;

    TimedCodeMessageNotifier(final TelephonyMonitor owner, final long timestamp, final int code,
                             final String message) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.CallStateListener l : owner.getListeners(TelephonyMonitor.CallStateListener.class)) {
            l.onCallState(timestamp, code, message);
        }
    }
}
