package com.zennovex.coveragemap.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zennovex.R;
import com.zennovex.transmit.TransmitSettings;

/**
 * Stores the upload method checked in the dialog when it closes and shows it on the screen.
 */
class UploadMethodDismissListener implements DialogInterface.OnDismissListener {
	private final SettingsActivity activity;
	private final CheckBox wifiCheck;

	UploadMethodDismissListener(SettingsActivity activity, CheckBox wifiCheck) {
		this.activity = activity;
		this.wifiCheck = wifiCheck;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		boolean wifiOnly = wifiCheck.isChecked();
		activity.uploadControl.setNetworkType(wifiOnly ? TransmitSettings.NetworkType.kWIFI_ONLY : TransmitSettings.NetworkType.kALL_NETWORKS);
		activity.uploadMethod.setText(wifiOnly ? R.string.settings_upload_method_wifi_only : R.string.settings_upload_method_all_networks);
		activity.logEventWithValue("UploadMethod", wifiOnly ? "WifiOnly" : "AllNetworks");
	}
}
