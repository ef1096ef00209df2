/*
 * Forwards a tap on the start button to the presenter's startTesting, which passes it to the view
 * when one is attached.
 */
package com.zennovex.cm.test.ui.start;

import android.view.View;

final class StartButtonClickListener implements View.OnClickListener {

    final TestStartView view;

    StartButtonClickListener(final TestStartView view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        view.presenter.startTesting();
    }
}
