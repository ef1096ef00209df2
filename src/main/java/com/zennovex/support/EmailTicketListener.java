package com.zennovex.support;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.helpdesk.SupportTicketUploader;

/**
 * Answers the offer to e-mail a ticket that was not uploaded: the primary button hands the ticket
 * text to an e-mail app, either button closes the dialog.
 */
class EmailTicketListener implements View.OnClickListener {
	final SupportActivity activity;
	final View primaryButton;
	final String body;
	final Dialog dialog;

	EmailTicketListener(SupportActivity activity, View primaryButton, String body, Dialog dialog) {
		this.activity = activity;
		this.primaryButton = primaryButton;
		this.body = body;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v == primaryButton) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { SupportTicketUploader.getSupportEmail() });
			intent.putExtra(Intent.EXTRA_SUBJECT, SupportTicketUploader.getProductName());
			intent.putExtra(Intent.EXTRA_TEXT, body);
			try {
				activity.startActivity(Intent.createChooser(intent,
						activity.getString(R.string.help_desk_ticket_send_chooser_title)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, R.string.help_desk_ticket_send_chooser_error, Toast.LENGTH_LONG).show();
			}
		}
	}
}
