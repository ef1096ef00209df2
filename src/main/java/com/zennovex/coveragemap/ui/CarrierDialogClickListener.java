package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The buttons of the failed carrier download dialog: retry downloads again with the long timeout;
 * the other button keeps the list without the download.
 */
class CarrierDialogClickListener implements View.OnClickListener {
    private final MapSettingsActivity activity;
    private final Dialog dialog;

    CarrierDialogClickListener(MapSettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == android.R.id.button1) {
            activity.logEvent("Retry");
            activity.useLongTimer = true;
            activity.stopStatsHelper();
        }
    }
}
