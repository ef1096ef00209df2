/*
 * Runnable that hands the captured timestamp and raw List to every CellInfoListener of a
 * ModernTelephonyMonitor owner. Every listener receives the same list object, so a change made by
 * one is seen by the next.
 */
package com.zennovex.rootshare.telephony;

import java.util.List;

class TimedListNotifier implements Runnable {

    final TelephonyMonitor.ModernTelephonyMonitor owner;
    final long timestamp;
    final List list;

    TimedListNotifier(final TelephonyMonitor.ModernTelephonyMonitor owner, final long timestamp, final List list) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.list = list;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.CellInfoListener l : owner.getListeners(TelephonyMonitor.CellInfoListener.class)) {
            l.onCellInfo(timestamp, list);
        }
    }
}
