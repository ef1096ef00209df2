package com.zennovex.report.ui;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Follows the date picker into the activity's calendar, keeping the date between the earliest
 * date the picker offers and today; on today, a time past now is set back to now.
 */
class DateChangedListener implements DatePicker.OnDateChangedListener
{
	final ReportDetailsActivity activity;
	final int currentYear0, currentMonth0, currentDate0;
	final int currentYear, currentMonth, currentDate;
	final TimePicker timePicker;
	final int currentHour, currentMinute;

	DateChangedListener(final ReportDetailsActivity activity,
			final int currentYear0, final int currentMonth0, final int currentDate0,
			final int currentYear, final int currentMonth, final int currentDate,
			final TimePicker timePicker,
			final int currentHour, final int currentMinute)
	{
		this.activity = activity;
		this.currentYear0 = currentYear0;
		this.currentMonth0 = currentMonth0;
		this.currentDate0 = currentDate0;
		this.currentYear = currentYear;
		this.currentMonth = currentMonth;
		this.currentDate = currentDate;
		this.timePicker = timePicker;
		this.currentHour = currentHour;
		this.currentMinute = currentMinute;
	}

	@Override
	public void onDateChanged(final DatePicker view, final int year, final int monthOfYear,
			final int dayOfMonth)
	{
		activity.dateChanged = true;
		final Calendar calendar = activity.calendar;
		calendar.set(year, monthOfYear, dayOfMonth);

		final Calendar today = Calendar.getInstance();
		today.set(currentYear, currentMonth, currentDate);
		final Calendar earliest = Calendar.getInstance();
		earliest.set(currentYear0, currentMonth0, currentDate0);

		if (calendar.after(today))
		{
			calendar.set(currentYear, currentMonth, currentDate);
			view.updateDate(currentYear, currentMonth, currentDate);
		}
		else if (calendar.before(earliest))
		{
			calendar.set(currentYear0, currentMonth0, currentDate0);
			view.updateDate(currentYear0, currentMonth0, currentDate0);
		}

		if (calendar.get(Calendar.YEAR) == currentYear && calendar.get(Calendar.MONTH) == currentMonth
				&& calendar.get(Calendar.DATE) == currentDate
				&& (calendar.get(Calendar.HOUR_OF_DAY) > currentHour
						|| calendar.get(Calendar.HOUR_OF_DAY) == currentHour
								&& calendar.get(Calendar.MINUTE) > currentMinute))
		{
			timePicker.setCurrentHour(currentHour);
			timePicker.setCurrentMinute(currentMinute);
		}
	}
}
