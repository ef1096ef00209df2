package com.zennovex.report.ui;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the report sent dialog: closing it lets the activity's onDismiss end the screen.
 */
class SentDialogButtonListener implements View.OnClickListener
{
	final ReportDetailsActivity activity;
	final Dialog dialog;

	SentDialogButtonListener(final ReportDetailsActivity activity, final Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v)
	{
		dialog.dismiss();
	}
}
