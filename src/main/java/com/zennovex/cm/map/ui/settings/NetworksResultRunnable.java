package com.zennovex.cm.map.ui.settings;

import java.util.List;

import unnamed.LegendMapView;

/**
 * Delivers a network list to the view on the main thread, together with the presenter's selected
 * network.
 */
class NetworksResultRunnable implements Runnable {
    private final List networks;

    private final MapSettingsPresenter presenter;

    NetworksResultRunnable(MapSettingsPresenter presenter, List networks) {
        this.presenter = presenter;
        this.networks = networks;
    }

    @Override
    public void run() {
        // The view is read when the runnable runs, not when it was posted: settings closed in
        // between have none.
        LegendMapView view = (LegendMapView) presenter.value;
        if (view != null) view.showSelection(networks, presenter.selectedNetwork);
    }
}
