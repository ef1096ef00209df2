/*
 * Butter Knife binding that fills UsageByPeriodView's four summary TextView fields from an
 * inflated view tree and clears them again on unbind.
 */
package com.zennovex.cm.ui.adjunct.usage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class UsageByPeriodView_ViewBinding implements Unbinder {
  private UsageByPeriodView target;

  /**
   * Each lookup throws if the id is missing from the source tree or the view there is not a
   * TextView, so a layout lacking any of the four fails during binding.
   */
  @UiThread
  public UsageByPeriodView_ViewBinding(UsageByPeriodView target, View source) {
    this.target = target;

    target.mTestSummaryValue = Utils.findRequiredViewAsType(source, R.id.usage_test_summary_value, "field 'mTestSummaryValue'", TextView.class);
    target.mReportSummaryValue = Utils.findRequiredViewAsType(source, R.id.usage_report_summary_value, "field 'mReportSummaryValue'", TextView.class);
    target.mBdeSummaryValue = Utils.findRequiredViewAsType(source, R.id.usage_bde_summary_value, "field 'mBdeSummaryValue'", TextView.class);
    target.mRfnSummaryValue = Utils.findRequiredViewAsType(source, R.id.usage_rfn_summary_value, "field 'mRfnSummaryValue'", TextView.class);
  }

  /**
   * The target is nulled before the fields are cleared, so a second call finds null and throws
   * instead of clearing twice. UsageByPeriodView must not be attached after this runs, because its
   * attach code reads these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    UsageByPeriodView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTestSummaryValue = null;
    target.mReportSummaryValue = null;
    target.mBdeSummaryValue = null;
    target.mRfnSummaryValue = null;
  }
}
