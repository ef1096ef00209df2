package com.zennovex.support;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on the upload dialog closes it once the upload is over, that is once its progress bar is
 * hidden; while the ticket is uploading the tap does nothing.
 */
class UploadDialogListener implements View.OnClickListener {
	final SupportActivity activity;
	final Dialog dialog;

	UploadDialogListener(SupportActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.findViewById(android.R.id.progress).getVisibility() != View.VISIBLE) {
			dialog.dismiss();
		}
	}
}
