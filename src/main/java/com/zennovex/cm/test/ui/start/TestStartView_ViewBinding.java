/*
 * Binder for TestStartView. The constructor looks up five required child views in source and
 * assigns each, cast to its declared type, to a field of the target. unbind clears those fields
 * and the target reference.
 */
package com.zennovex.cm.test.ui.start;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class TestStartView_ViewBinding implements Unbinder {
  private TestStartView target;

  public TestStartView_ViewBinding(TestStartView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from source or the view
    // has another type.
    target.mStartButton = Utils.findRequiredViewAsType(source, R.id.test_start_button, "field 'mStartButton'", AppCompatImageView.class);
    target.mTestModeWrapper = Utils.findRequiredViewAsType(source, R.id.test_mode_container, "field 'mTestModeWrapper'", TabLayout.class);
    target.mUsageDisplayType = Utils.findRequiredViewAsType(source, R.id.test_start_usage_type_label, "field 'mUsageDisplayType'", TextView.class);
    target.mUsageDisplayValue = Utils.findRequiredViewAsType(source, R.id.test_start_usage_value, "field 'mUsageDisplayValue'", TextView.class);
    target.mSuitabilityWrapper = Utils.findRequiredViewAsType(source, R.id.suitability_container, "field 'mSuitabilityWrapper'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    TestStartView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are bound here; listeners on these views are set and cleared by TestStartView
    // itself.
    target.mStartButton = null;
    target.mTestModeWrapper = null;
    target.mUsageDisplayType = null;
    target.mUsageDisplayValue = null;
    target.mSuitabilityWrapper = null;
  }
}
