package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

import com.zennovex.coveragemap.view.WhatsNewDialog;

import unnamed.MapConfig;

/**
 * button1 goes to the next page of what's new and, on the last, marks it shown and closes it;
 * button2 goes back a page.
 */
class WhatsNewClickListener implements View.OnClickListener {
	private final SettingsActivity activity;
	private final WhatsNewDialog view;
	private final Dialog dialog;

	WhatsNewClickListener(SettingsActivity activity, WhatsNewDialog view, Dialog dialog) {
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.button2) {
			view.showPreviousPage();
		} else if (!view.showNextPage()) {
			MapConfig.getInstance().setWhatsNewShown(true);
			dialog.dismiss();
		}
	}
}
