package com.zennovex.coveragemap.ui;

import android.content.DialogInterface;

/**
 * The failed carrier download dialog closed with back or a touch outside: the list stays as it is.
 */
class CarrierDialogCancelListener implements DialogInterface.OnCancelListener {
    private final MapSettingsActivity activity;

    CarrierDialogCancelListener(MapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.logEvent("Cancel");
    }
}
