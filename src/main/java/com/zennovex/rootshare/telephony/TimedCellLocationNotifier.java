/*
 * Runnable that hands the captured timestamp and CellLocation to every CellLocationListener. The
 * owner returns those listeners when run executes, and each one receives the same location object.
 */
package com.zennovex.rootshare.telephony;

import android.telephony.CellLocation;

class TimedCellLocationNotifier implements Runnable {

    final TelephonyMonitor owner;
    final long timestamp;
    final CellLocation location;

    TimedCellLocationNotifier(final TelephonyMonitor owner, final long timestamp, final CellLocation location) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.location = location;
    }

    @Override
    public void run() {
        for (final TelephonyMonitor.CellLocationListener l : owner.getListeners(
                TelephonyMonitor.CellLocationListener.class)) {
            l.onCellLocation(timestamp, location);
        }
    }
}
