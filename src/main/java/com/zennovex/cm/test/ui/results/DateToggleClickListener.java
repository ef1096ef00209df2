/*
 * Re-sorts the results adapter by start time on each click, flipping the direction each time.
 */
package com.zennovex.cm.test.ui.results;

import android.view.View;

class DateToggleClickListener implements View.OnClickListener {
  final TestResultsView resultsView;
  boolean toggled;

  DateToggleClickListener(TestResultsView view) {
    this.resultsView = view;
    this.toggled = false;
  }

  @Override
  public void onClick(View view) {
    // Starts false, so the first click passes true, the second false, and so on.
    this.toggled = !this.toggled;
    resultsView.adapter.sortByStartTimeAndNotify(this.toggled);
  }}
