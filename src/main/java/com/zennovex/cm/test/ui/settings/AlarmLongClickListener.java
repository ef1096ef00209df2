/*
 * Forwards a long press on the alarm row to the settings view's presenter, which shows the alarm
 * description; returning true consumes the press.
 */
package com.zennovex.cm.test.ui.settings;

import android.view.View;

final class AlarmLongClickListener implements View.OnLongClickListener {

    final TestSettingsView settingsView;

    AlarmLongClickListener(final TestSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public boolean onLongClick(final View v) {
        settingsView.presenter.showAlarmDescription();
        return true;
    }
}
