package com.zennovex.report.ui;

import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Follows the time picker into the activity's calendar, keeping the chosen moment between the
 * earliest date the picker offers and now: a time past now is set back to now.
 */
class TimeChangedListener implements TimePicker.OnTimeChangedListener
{
	final ReportDetailsActivity activity;
	final int currentYear, currentMonth, currentDate;
	final int currentYear0, currentMonth0, currentDate0;
	final int currentHour, currentMinute;
	final int currentHour0, currentMinute0;

	TimeChangedListener(final ReportDetailsActivity activity,
			final int currentYear, final int currentMonth, final int currentDate,
			final int currentYear0, final int currentMonth0, final int currentDate0,
			final int currentHour, final int currentMinute,
			final int currentHour0, final int currentMinute0)
	{
		this.activity = activity;
		this.currentYear = currentYear;
		this.currentMonth = currentMonth;
		this.currentDate = currentDate;
		this.currentYear0 = currentYear0;
		this.currentMonth0 = currentMonth0;
		this.currentDate0 = currentDate0;
		this.currentHour = currentHour;
		this.currentMinute = currentMinute;
		this.currentHour0 = currentHour0;
		this.currentMinute0 = currentMinute0;
	}

	@Override
	public void onTimeChanged(final TimePicker view, final int hourOfDay, final int minute)
	{
		activity.timeChanged = true;
		final Calendar calendar = activity.calendar;
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);

		final Calendar now = Calendar.getInstance();
		now.set(currentYear, currentMonth, currentDate, currentHour, currentMinute, 0);
		final Calendar earliest = Calendar.getInstance();
		earliest.set(currentYear0, currentMonth0, currentDate0, currentHour0, currentMinute0, 0);

		if (calendar.after(now))
		{
			calendar.set(Calendar.HOUR_OF_DAY, currentHour);
			calendar.set(Calendar.MINUTE, currentMinute);
			view.setCurrentHour(currentHour);
			view.setCurrentMinute(currentMinute);
		}
		else if (calendar.before(earliest))
		{
			calendar.set(Calendar.HOUR_OF_DAY, currentHour0);
			calendar.set(Calendar.MINUTE, currentMinute0);
			view.setCurrentHour(currentHour0);
			view.setCurrentMinute(currentMinute0);
		}
	}
}
