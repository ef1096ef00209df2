package com.zennovex.widget;

import android.view.View;

import java.util.Calendar;

/**
 * Selects the day of the tapped calendar button and tells the calendar's click callback.
 */
class DayClickListener implements View.OnClickListener {
  private final RootCalendarView calendarView;

  DayClickListener(RootCalendarView calendarView) {
    this.calendarView = calendarView;
  }

  @Override
  public void onClick(View view) {
    int day = Integer.parseInt(((RootToggleButton) view).getText().toString());
    calendarView.calendar.set(Calendar.DATE, day);
    if (calendarView.clickCallback != null) {
      calendarView.clickCallback.onClick(view);
    }
  }
}
