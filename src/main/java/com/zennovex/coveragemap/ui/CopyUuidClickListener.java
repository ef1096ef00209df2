package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Copies the UUID shown in the dialog and closes it.
 */
class CopyUuidClickListener implements View.OnClickListener {
	private final SettingsActivity activity;
	private final Dialog dialog;

	CopyUuidClickListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.logEvent("CopyUuid");
		activity.copyUuidToClipboard();
		dialog.dismiss();
	}
}
