/*
 * Binds DataLimitContentView's views and click handlers from an inflated view tree and undoes this
 * on unbind. The constructor looks up each required view by id, cast to its field's type. It then
 * wires the three row wrappers to debounced listeners that call onDataLimit, onRenewalPeriod and
 * onLimitAlert. The wrappers are kept so unbind can remove those listeners again.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class DataLimitContentView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private DataLimitContentView target;

  /**
   * These wrapper references are held only so unbind can clear their click listeners.
   */
  private View dataLimitWrapper;

  private View renewalPeriodWrapper;

  private View limitAlertWrapper;

  public DataLimitContentView_ViewBinding(final DataLimitContentView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted description goes into the error message.
    target.mDataLimitValue = Utils.findRequiredViewAsType(source, R.id.data_limit_value, "field 'mDataLimitValue'", TextView.class);
    target.mRenewalPeriodValue = Utils.findRequiredViewAsType(source, R.id.renewal_period_value, "field 'mRenewalPeriodValue'", TextView.class);
    target.mAlertUsageView = Utils.findRequiredViewAsType(source, R.id.limit_alert_subtitle, "field 'mAlertUsageView'", TextView.class);
    target.mDataLimitControlWrapper = Utils.findRequiredViewAsType(source, R.id.switch_wrapper, "field 'mDataLimitControlWrapper'", ViewGroup.class);
    target.mDataLimitSettingsWrapper = Utils.findRequiredViewAsType(source, R.id.limit_pickers_container, "field 'mDataLimitSettingsWrapper'",
        ViewGroup.class);
    target.mApplyLimitControlView = Utils.findRequiredViewAsType(source, R.id.apply_limit_control_view, "field 'mApplyLimitControlView'", DataLimitControlView.class);
    target.mAllowAccessControlView = Utils.findRequiredViewAsType(source, R.id.allow_access_control_view, "field 'mAllowAccessControlView'", DataLimitControlView.class);
    target.mDataLimitRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_limit_options_recycler, "field 'mDataLimitRecyclerView'", RecyclerView.class);
    target.mRenewalPeriodRecyclerView = Utils.findRequiredViewAsType(source, R.id.renewal_period_options_recycler, "field 'mRenewalPeriodRecyclerView'", RecyclerView.class);
    // Each listener holds both this binding and the target, and its debouncing base class filters
    // out quick repeat taps before doClick runs.
    view = Utils.findRequiredView(source, R.id.data_limit_content_wrapper, "method 'onDataLimit'");
    dataLimitWrapper = view;
    view.setOnClickListener(new DataLimitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.renewal_period_content_wrapper, "method 'onRenewalPeriod'");
    renewalPeriodWrapper = view;
    view.setOnClickListener(new RenewalPeriodClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.limit_alert_content_wrapper, "method 'onLimitAlert'");
    limitAlertWrapper = view;
    view.setOnClickListener(new LimitAlertClickListener(this, target));
  }

  @Override
  public void unbind() {
    DataLimitContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails the check above instead of clearing the fields
    // twice.
    this.target = null;

    target.mDataLimitValue = null;
    target.mRenewalPeriodValue = null;
    target.mAlertUsageView = null;
    target.mDataLimitControlWrapper = null;
    target.mDataLimitSettingsWrapper = null;
    target.mApplyLimitControlView = null;
    target.mAllowAccessControlView = null;
    target.mDataLimitRecyclerView = null;
    target.mRenewalPeriodRecyclerView = null;

    // Removing the listeners drops their references to the target, so a wrapper view that outlives
    // the binding no longer holds on to the content view.
    dataLimitWrapper.setOnClickListener(null);
    dataLimitWrapper = null;
    renewalPeriodWrapper.setOnClickListener(null);
    renewalPeriodWrapper = null;
    limitAlertWrapper.setOnClickListener(null);
    limitAlertWrapper = null;
  }
}
