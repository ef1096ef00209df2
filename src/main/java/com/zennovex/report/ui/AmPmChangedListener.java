package com.zennovex.report.ui;

import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The 12-hour picker's AM/PM control: its change moves the calendar's hour with it.
 */
class AmPmChangedListener implements NumberPicker.OnValueChangeListener
{
	final ReportDetailsActivity activity;
	final TimePicker timePicker;

	AmPmChangedListener(final ReportDetailsActivity activity, final TimePicker timePicker)
	{
		this.activity = activity;
		this.timePicker = timePicker;
	}

	@Override
	public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
	{
		activity.timeChanged = true;
		activity.calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour().intValue());
	}
}
