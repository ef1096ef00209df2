package com.zennovex.report.ui;

import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The date and time picker's buttons: the positive one keeps the picked moment, the negative one
 * drops the time choice.
 */
class DateTimeButtonListener implements DialogInterface.OnClickListener
{
	final ReportDetailsActivity activity;
	final TimePicker timePicker;

	DateTimeButtonListener(final ReportDetailsActivity activity, final TimePicker timePicker)
	{
		this.activity = activity;
		this.timePicker = timePicker;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			// A value typed into the picker is committed when it loses focus.
			timePicker.clearFocus();
			activity.calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour().intValue());
			activity.calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute().intValue());
		}
		else
		{
			// No time is chosen until the picker is confirmed.
			activity.currentTime = null;
			activity.userDetailsView.selectTime(null);
		}
		dialog.dismiss();
	}
}
