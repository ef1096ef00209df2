/*
 * Binds TestResultsView to its layout in the Butterknife way. The constructor finds six TextViews
 * in source and stores them in the view's fields, failing if any is missing or of the wrong type.
 * It also attaches debounced Retest and Done click listeners. unbind reverses all of this once,
 * nulling the fields and removing both listeners.
 */
package com.zennovex.cm.test.ui.results;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class TestResultsView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which also marks the binding as cleared.
   */
  private TestResultsView target;
  private View retestView;
  private View doneView;

  public TestResultsView_ViewBinding(TestResultsView target, View source) {
    this.target = target;
    target.mTestDateTimeView =
        Utils.findRequiredViewAsType(source, R.id.summary_table_date_column, "field 'mTestDateTimeView'", TextView.class);
    target.mTestTypeView =
        Utils.findRequiredViewAsType(source, R.id.summary_table_test_type_column, "field 'mTestTypeView'", TextView.class);
    target.mTestSpeedAverageView =
        Utils.findRequiredViewAsType(source, R.id.summary_table_average_column, "field 'mTestSpeedAverageView'", TextView.class);
    target.mTestSuccessView =
        Utils.findRequiredViewAsType(source, R.id.summary_table_success_column, "field 'mTestSuccessView'", TextView.class);
    target.mTestTechTypeView =
        Utils.findRequiredViewAsType(source, R.id.summary_table_tech_type_column, "field 'mTestTechTypeView'", TextView.class);
    target.mResultsCycleCountView =
        Utils.findRequiredViewAsType(source, R.id.test_results_cycle_container, "field 'mResultsCycleCountView'", TextView.class);
    View view;
    // The string names the binding in the error Utils throws when the view is missing from source.
    view = Utils.findRequiredView(source, R.id.test_control_retest, "method 'onRetest'");
    this.retestView = view;
    view.setOnClickListener(new RetestClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.test_control_done, "method 'onDone'");
    this.doneView = view;
    view.setOnClickListener(new DoneClickListener(this, target));
  }

  @Override
  public void unbind() {
    TestResultsView target = this.target;
    // A second unbind throws because the first one already cleared target.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTestDateTimeView = null;
    target.mTestTypeView = null;
    target.mTestSpeedAverageView = null;
    target.mTestSuccessView = null;
    target.mTestTechTypeView = null;
    target.mResultsCycleCountView = null;
    // Removing the listeners stops the Retest and Done buttons from holding the target after
    // unbind.
    this.retestView.setOnClickListener(null);
    this.retestView = null;
    this.doneView.setOnClickListener(null);
    this.doneView = null;
  }
}
