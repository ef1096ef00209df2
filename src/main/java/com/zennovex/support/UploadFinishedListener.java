package com.zennovex.support;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the upload dialog once the ticket was sent.
 */
class UploadFinishedListener implements View.OnClickListener {
	final SupportActivity activity;
	final Dialog dialog;

	UploadFinishedListener(SupportActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
