package com.zennovex.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Receives the alarm broadcast for a ThreadWait.
 */
public class TimeoutReceiver extends BroadcastReceiver {
	final ThreadWait owner;

	public TimeoutReceiver(ThreadWait owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Set timeout flag for owner
		this.owner.timedOut = true;
		// Notify the handler of the timeout
		if (this.owner.handler != null) {
			// The message targets the owner's handler, with what set to messageWhat (0x1001 unless
			// changed).
			Message msg = Message.obtain(this.owner.handler, this.owner.messageWhat);
			this.owner.handler.sendMessage(msg);
		}
	}
}
