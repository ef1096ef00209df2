package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog telling that the store could not be opened.
 */
class ReviewErrorClickListener implements View.OnClickListener {
	private final SettingsActivity activity;
	private final Dialog dialog;

	ReviewErrorClickListener(SettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
