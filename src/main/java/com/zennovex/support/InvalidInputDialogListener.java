package com.zennovex.support;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the invalid input dialog on a tap anywhere in it.
 */
class InvalidInputDialogListener implements View.OnClickListener {
	final SupportActivity activity;
	final Dialog dialog;

	InvalidInputDialogListener(SupportActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
