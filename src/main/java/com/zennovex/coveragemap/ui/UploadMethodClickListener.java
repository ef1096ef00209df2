package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.zennovex.R;

/**
 * Checks the upload method picked in the dialog and closes it; the dismiss listener applies it.
 */
class UploadMethodClickListener implements View.OnClickListener {
	private final SettingsActivity activity;
	private final CheckBox allNetworksCheck;
	private final CheckBox wifiCheck;
	private final Dialog dialog;

	UploadMethodClickListener(SettingsActivity activity, CheckBox allNetworksCheck, CheckBox wifiCheck, Dialog dialog) {
		this.activity = activity;
		this.allNetworksCheck = allNetworksCheck;
		this.wifiCheck = wifiCheck;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean wifiOnly = v.getId() == R.id.wifi_option;
		wifiCheck.setChecked(wifiOnly);
		allNetworksCheck.setChecked(!wifiOnly);
		dialog.dismiss();
	}
}
