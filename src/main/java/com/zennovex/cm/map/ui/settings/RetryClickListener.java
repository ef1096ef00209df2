/*
 * Retry action of the settings error snackbar; it reloads the network list through the fragment's
 * presenter.
 */
package com.zennovex.cm.map.ui.settings;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final MapSettingsFragment owner;

    RetryClickListener(MapSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.refresh();
    }
}
