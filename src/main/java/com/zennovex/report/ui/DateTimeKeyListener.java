package com.zennovex.report.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the date and time picker acts as its negative button.
 */
class DateTimeKeyListener implements DialogInterface.OnKeyListener
{
	final ReportDetailsActivity activity;

	DateTimeKeyListener(final ReportDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			// No time is chosen until the picker is confirmed.
			activity.currentTime = null;
			activity.userDetailsView.selectTime(null);
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
