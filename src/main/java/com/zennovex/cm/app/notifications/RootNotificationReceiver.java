package com.zennovex.cm.app.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennovex.cm.app.notifications.NotificationDefinitions.NotificationDefinition;

/**
 * The Root Notification Receiver responds to broadcast messages for:
 * - Samples waiting to be transmitted
 * - Sample transmission progress
 * - Background and pause status changes of the agent
 * - Notification lifecycle changes (triggered and canceled)
 */
public class RootNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) return;
		
		NotificationState notiState = NotificationState.getInstance(context);
		if (action.equals("com.rootwireless.noti.SAMPLES_WAITING")) {
			// posts or clears the samples waiting notification
			notiState.postNotification(NotificationDefinition.SAMPLES_WAITING, intent.getBooleanExtra("post_notification", false));
		} else if (action.equals("com.rootwireless.noti.SAMPLES_TRANSMIT")) {
			// shows the ongoing notification, with the upload details while transmitting
			if (intent.getBooleanExtra("post_notification", false)) {
				if (intent.getBooleanExtra("transmitting", false)) {
					notiState.showOngoing(intent.getLongExtra("upload_bytes", 0), intent.getIntExtra("upload_packages", 0));
				} else {
					notiState.showOngoing(0, 0);
				}
			}
		} else if (action.equals("com.rootwireless.agent.SEND_BACKGROUND_STATUS")) {
			notiState.onBackgroundStatus(intent.getIntExtra("status", -1));
		} else if (action.equals("com.rootwireless.agent.SEND_PAUSE_STATUS")) {
			notiState.onPauseStatus(intent.getIntExtra("status", -1));
		} else if (action.equals("com.rootwireless.noti.TRIGGERED")) {
			notiState.onTriggered(intent);
		} else if (action.equals("com.rootwireless.noti.CANCELED")) {
			notiState.onCanceled(intent.getIntExtra("reason_id", -1));
		}
	}
}
