/*
 * Handles a click on a network option in the upload preferences view. The wifi option maps to
 * Wi-Fi only, and every other view maps to all networks.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;

import com.zennovex.R;
import com.zennovex.transmit.TransmitSettings;

class NetworkScopeClickListener implements View.OnClickListener {
    final UploadPreferenceView preferenceView;

    NetworkScopeClickListener(UploadPreferenceView uploadPreferenceView) {
        this.preferenceView = uploadPreferenceView;
    }

    @Override
    public void onClick(View view) {
        TransmitSettings.NetworkType allNetworks;
        if (view.getId() == R.id.wifi_option) {
            allNetworks = TransmitSettings.NetworkType.kWIFI_ONLY;
        } else {
            allNetworks = TransmitSettings.NetworkType.kALL_NETWORKS;
        }
        // The view's check marks are updated first, and then the choice is passed on.
        preferenceView.updateNetworkChecks(allNetworks);
        // Without a presenter, the choice is written directly to a new TransmitSettings built on
        // the application context.
        if (preferenceView.presenter != null)
            preferenceView.presenter.onUploadNetworkChanged(allNetworks);
        else
            new TransmitSettings(preferenceView.getContext().getApplicationContext()).setNetworkType(allNetworks);
    }
}
