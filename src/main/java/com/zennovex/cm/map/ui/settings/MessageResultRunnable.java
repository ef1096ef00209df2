package com.zennovex.cm.map.ui.settings;

import unnamed.LegendMapView;

/**
 * Delivers a message string to the view on the main thread. The fragment shows it in a snackbar
 * with a retry action.
 */
class MessageResultRunnable implements Runnable {
    private final String message;

    private final MapSettingsPresenter presenter;

    MessageResultRunnable(MapSettingsPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void run() {
        // The view is read when the runnable runs, not when it was posted: settings closed in
        // between have none.
        LegendMapView view = (LegendMapView) presenter.value;
        if (view != null) view.onResult(message);
    }
}
