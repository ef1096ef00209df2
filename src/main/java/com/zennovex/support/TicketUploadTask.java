package com.zennovex.support;

import android.os.Handler;

import com.zennovex.cm.ui.adjunct.helpdesk.SupportTicketUploader;
import com.zennovex.cm.ui.adjunct.helpdesk.SupportTicketUploader.SupportTicket;

/**
 * Uploads one support ticket off the UI thread through the help desk's ticket sender and reports
 * to the activity's handler: 1 when the upload starts, 2 when the sender returns.
 */
class TicketUploadTask implements Runnable {
	final SupportActivity activity;
	private final SupportTicket ticket;

	TicketUploadTask(SupportActivity activity, String message) {
		this.activity = activity;
		ticket = SupportTicketUploader.createTicket(activity, message);
	}

	SupportTicket getTicket() {
		return ticket;
	}

	@Override
	public void run() {
		Thread.currentThread().setName(TicketUploadTask.class.getSimpleName());

		Handler handler = activity.handler;
		if (handler != null)
			handler.sendEmptyMessage(1);

		SupportTicketUploader.sendTicket(ticket);

		handler = activity.handler;
		if (handler != null)
			handler.sendEmptyMessage(2);
	}
}
