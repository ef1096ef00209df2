package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The location-disabled prompt: the positive button opens the system's location settings, the
 * other closes it.
 */
class LocationDisabledClickListener implements View.OnClickListener {
    private final CoverageMapActivity activity;
    private final Dialog dialog;

    LocationDisabledClickListener(CoverageMapActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == android.R.id.button1) {
            activity.logEvent("LocationSettings");
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
