/*
 * Re-arms the suitability view's tap action when its snackbar is dismissed, so another tap can
 * show one again.
 */
package com.zennovex.cm.test.ui.view;

import android.support.design.widget.Snackbar;

class SuitabilitySnackbarCallback extends Snackbar.Callback {
    final TestSuitabilityView suitabilityView;

    SuitabilitySnackbarCallback(TestSuitabilityView suitabilityView) {
        this.suitabilityView = suitabilityView;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        suitabilityView.actionEnabled.set(true);
    }
}
