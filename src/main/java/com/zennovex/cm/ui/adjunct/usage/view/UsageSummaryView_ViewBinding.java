/*
 * Butter Knife binding for UsageSummaryView. It fills the pager, the tab layout and the four
 * pagination indicator fields from an inflated view tree, and nulls them on unbind.
 */
package com.zennovex.cm.ui.adjunct.usage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class UsageSummaryView_ViewBinding implements Unbinder {
  private UsageSummaryView target;

  /**
   * Each lookup throws if its id is absent from the source tree or has the wrong view type. A
   * layout missing the pager, the tabs or any indicator therefore fails at bind time, not later in
   * onFinishInflate or in the page listener.
   */
  @UiThread
  public UsageSummaryView_ViewBinding(UsageSummaryView target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.usage_summary_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.usage_summary_pager_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mPaginationTodayOn = Utils.findRequiredViewAsType(source, R.id.page_today_on, "field 'mPaginationTodayOn'", AppCompatImageView.class);
    target.mPaginationWeekOn = Utils.findRequiredViewAsType(source, R.id.page_week_on, "field 'mPaginationWeekOn'", AppCompatImageView.class);
    target.mPaginationMonthOn = Utils.findRequiredViewAsType(source, R.id.page_month_on, "field 'mPaginationMonthOn'", AppCompatImageView.class);
    target.mPaginationAllOn = Utils.findRequiredViewAsType(source, R.id.page_all_on, "field 'mPaginationAllOn'", AppCompatImageView.class);
  }

  /**
   * The target is nulled first, so a repeated unbind throws IllegalStateException. Once the fields
   * are null, the page listener and the touch interception in UsageSummaryView would throw
   * NullPointerException if they ran again, so the view should be detached before unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    UsageSummaryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mPaginationTodayOn = null;
    target.mPaginationWeekOn = null;
    target.mPaginationMonthOn = null;
    target.mPaginationAllOn = null;
  }
}
