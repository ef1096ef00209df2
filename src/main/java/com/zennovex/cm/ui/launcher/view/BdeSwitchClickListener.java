package com.zennovex.cm.ui.launcher.view;

import android.view.View;

/**
 *
 * Toggles the BDE switch when its wrapper is clicked instead of the SwitchCompat itself.
 *
 */

class BdeSwitchClickListener implements View.OnClickListener {
    final WhatsNewFeaturesLayout layout;

    BdeSwitchClickListener(WhatsNewFeaturesLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // setChecked also notifies the switch's own change listener when the state flips.
        layout.bdeSwitch.setChecked(!layout.bdeSwitch.isChecked());
    }
}
