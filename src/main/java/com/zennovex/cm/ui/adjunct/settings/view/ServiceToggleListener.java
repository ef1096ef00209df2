/*
 * Turns a tap on an RmeServiceControlView row into a request for the opposite of the switch's
 * current state, sent to enableRfn for RFN rows and enableBde otherwise.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;

class ServiceToggleListener implements View.OnClickListener {
    final RmeServiceControlView view;

    ServiceToggleListener(RmeServiceControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        boolean enable = !view.serviceSwitch.isChecked();
        if (view.serviceType == RmeServiceControlView.ServiceType.RFN) {
            view.enableRfn(enable);
        } else {
            view.enableBde(enable);
        }
    }
}
