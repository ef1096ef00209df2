package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The Wi-Fi-only warning: button1 uploads over the network there is, button2 keeps waiting.
 */
class UploadWarningClickListener implements View.OnClickListener {
	private final SettingsActivity activity;
	private final Dialog dialog;

	UploadWarningClickListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == android.R.id.button1) {
			activity.startForceUpload();
		} else {
			activity.logEventWithValue("UploadWarning", "Cancel");
		}
	}
}
