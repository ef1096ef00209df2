/*
 * Binder for TestSettingsView. The constructor looks up the two value TextViews and the two row
 * wrappers, assigns the text views to the target, and installs debounced click listeners that call
 * onAlarmSetting and onCycleSetting. unbind reverses each step.
 */
package com.zennovex.cm.test.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class TestSettingsView_ViewBinding implements Unbinder {
  private TestSettingsView target;

  private View alarmWrapperView;
  private View cycleWrapperView;

  public TestSettingsView_ViewBinding(TestSettingsView target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field or method when the id is missing
    // from source or has the wrong type.
    target.mCycleCountSettingView = Utils.findRequiredViewAsType(source, R.id.continuous_cycles_value, "field 'mCycleCountSettingView'", TextView.class);
    target.mAlarmSettingView = Utils.findRequiredViewAsType(source, R.id.alarm_on_complete_value, "field 'mAlarmSettingView'", TextView.class);
    alarmWrapperView = Utils.findRequiredView(source, R.id.alarm_on_complete_wrapper, "method 'onAlarmSetting'");
    alarmWrapperView.setOnClickListener(new AlarmSettingClickListener(this, target));
    cycleWrapperView = Utils.findRequiredView(source, R.id.continuous_cycles_wrapper, "method 'onCycleSetting'");
    cycleWrapperView.setOnClickListener(new CycleSettingClickListener(this, target));
  }

  @Override
  public void unbind() {
    TestSettingsView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCycleCountSettingView = null;
    target.mAlarmSettingView = null;

    // Removing the listeners stops the wrappers from holding references to this binding and the
    // target.
    alarmWrapperView.setOnClickListener(null);
    alarmWrapperView = null;
    cycleWrapperView.setOnClickListener(null);
    cycleWrapperView = null;
  }
}
