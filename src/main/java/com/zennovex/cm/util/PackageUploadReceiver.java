package com.zennovex.cm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the upload broadcasts that TransmitTask sends with the pending-package figures
 * (com.rootwireless.noti.SAMPLES_TRANSMIT and SAMPLES_PENDING) and hands the pending bytes
 * ("upload_bytes") and the transmitting flag to its listener.
 */
public class PackageUploadReceiver extends BroadcastReceiver {

    /**
     * Told of each broadcast: the bytes still waiting for upload, 0 when no package is left.
     */
    public interface UploadListener {
        void onDataPointsChanged(long dataPoints, boolean mobileDataUsed);
    }

    private final UploadListener listener;

    public PackageUploadReceiver(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onDataPointsChanged(intent.getLongExtra("upload_bytes", 0),
                intent.getBooleanExtra("transmitting", false));
    }
}
