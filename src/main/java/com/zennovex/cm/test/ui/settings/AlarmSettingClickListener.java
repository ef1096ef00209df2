/*
 * Click listener that the view binding installs on the alarm row. DebouncingOnClickListener drops
 * rapid repeat clicks before doClick calls the view's onAlarmSetting.
 */
package com.zennovex.cm.test.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmSettingClickListener extends DebouncingOnClickListener {
  final TestSettingsView_ViewBinding binding;
  final TestSettingsView settingsView;

  AlarmSettingClickListener(
    final TestSettingsView_ViewBinding binding,
    final TestSettingsView target) {
    this.binding = binding;
    this.settingsView = target;
  }

  @Override
  public void doClick(View p0) {
    settingsView.onAlarmSetting();
  }
}
