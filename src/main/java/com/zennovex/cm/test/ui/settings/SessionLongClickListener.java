/*
 * Forwards a long press on the continuous-cycles row to the presenter's showSessionDescription;
 * returning true consumes the press.
 */
package com.zennovex.cm.test.ui.settings;

import android.view.View;

final class SessionLongClickListener implements View.OnLongClickListener {

    final TestSettingsView settingsView;

    SessionLongClickListener(final TestSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public boolean onLongClick(final View v) {
        settingsView.presenter.showSessionDescription();
        return true;
    }
}
