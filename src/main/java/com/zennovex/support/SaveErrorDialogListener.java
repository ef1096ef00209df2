package com.zennovex.support;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the save error dialog.
 */
class SaveErrorDialogListener implements View.OnClickListener {
	final SupportActivity activity;
	final Dialog dialog;

	SaveErrorDialogListener(SupportActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
