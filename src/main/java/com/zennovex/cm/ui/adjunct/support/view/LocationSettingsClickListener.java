package com.zennovex.cm.ui.adjunct.support.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Snackbar action that opens the system's location settings, so location can be switched on
 * for the contact details.
 */
class LocationSettingsClickListener implements View.OnClickListener {
    final ContactUsPrompt prompt;

    LocationSettingsClickListener(ContactUsPrompt contactUsPrompt) {
        this.prompt = contactUsPrompt;
    }

    @Override
    public void onClick(View view) {
        this.prompt.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
