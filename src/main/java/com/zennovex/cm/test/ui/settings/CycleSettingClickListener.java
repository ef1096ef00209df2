/*
 * Click listener that the view binding installs on the continuous-cycles row.
 * DebouncingOnClickListener drops rapid repeat clicks before doClick calls the view's
 * onCycleSetting.
 */
package com.zennovex.cm.test.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CycleSettingClickListener extends DebouncingOnClickListener {
  final TestSettingsView_ViewBinding binding;
  final TestSettingsView settingsView;

  CycleSettingClickListener(
    final TestSettingsView_ViewBinding binding,
    final TestSettingsView target) {
    this.binding = binding;
    this.settingsView = target;
  }

  @Override
  public void doClick(View p0) {
    settingsView.onCycleSetting();
  }
}
