/*
 * Handles SAMPLES_TRANSMIT and SAMPLES_PENDING broadcasts for the settings screen; each carries a
 * pending package count, a byte count and a transmitting flag. An empty queue clears the
 * force-upload flag and broadcasts SAMPLES_WAITING without a notification. The caption is then
 * refreshed with the formatted bytes, and a forced upload that is no longer transmitting is
 * cleared. Finally the button is recomputed from the background checkbox.
 */
package com.zennovex.coveragemap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.ByteFormatter;

/**
 * This class receives sample transmission notifications and updates the upload controls.
 */
public class SettingsActivity$TransmitReceiver extends BroadcastReceiver {
    final SettingsActivity activity;


    public SettingsActivity$TransmitReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // Missing extras read as 0 packages, 0 bytes and not transmitting, which takes the
            // empty-queue path below.
            int packagesCount = intent.getIntExtra("upload_packages", 0);
            long uploadBytes = intent.getLongExtra("upload_bytes", 0);
            boolean transmitting = intent.getBooleanExtra("transmitting", false);
            if (packagesCount <= 0) {
                activity.uploadControl.setForceUploadSetting(false);

                // Broadcast pending message so the UI can be updated with
                // the number of pending items.
                Intent report = new Intent("com.rootwireless.noti.SAMPLES_WAITING");
                report.putExtra("post_notification", false);
                context.sendBroadcast(report);
            }

            // updateForceUploadLabel drops this suffix unless background collection is checked.
            activity.updateForceUploadLabel(ByteFormatter.format(uploadBytes));

            if (activity.uploadControl.isForceUploadSetting() && !transmitting) {
                // Disables the upload request when the connection was no longer valid.
                activity.uploadControl.setForceUploadSetting(false);
            }

            // The force-upload button can be enabled only while the background checkbox is
            // checked; updateForceUploadState then checks the package count itself.
            activity.updateForceUploadState(activity.backgroundCheck.isChecked());
            SettingsActivity.log(Log.DEBUG, 64, "TransmitReceiver: onReceive() action? " + action + " - background? " + activity.backgroundCheck.isChecked() + ", force upload? " + activity.uploadControl.isForceUploadSetting() + ", upload bytes? " + uploadBytes + ", packagesCount? " + packagesCount + ", transmitting? " + transmitting);
        }
    }
}
