package com.zennovex.cm.ui.launcher.view;

import android.view.View;

/**
 *
 * Toggles the RFN switch when its wrapper is clicked instead of the SwitchCompat itself.
 *
 */

class RfnSwitchClickListener implements View.OnClickListener {
    final WhatsNewFeaturesLayout layout;

    RfnSwitchClickListener(WhatsNewFeaturesLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // setChecked also notifies the switch's own change listener when the state flips.
        layout.rfnSwitch.setChecked(!layout.rfnSwitch.isChecked());
    }
}
