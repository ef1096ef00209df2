package com.zennovex.coveragemap.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zennovex.coveragemap.view.WhatsNewDialog;

/**
 * Back goes to the previous page of what's new, and closes it from the first.
 */
class WhatsNewKeyListener implements DialogInterface.OnKeyListener {
	private final SettingsActivity activity;
	private final WhatsNewDialog view;

	WhatsNewKeyListener(SettingsActivity activity, WhatsNewDialog view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		if (!view.showPreviousPage()) {
			dialog.dismiss();
		}
		return true;
	}
}
