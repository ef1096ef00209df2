/*
 * Tracks SCREEN_ON and SCREEN_OFF broadcasts by updating screenOn and calling a matching hook that
 * subclasses can override.
 */
package com.zennovex.data.collection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver for collecting screen status (SCREEN_ON/SCREEN_OFF)
 */
public class ScreenStatusReceiver extends BroadcastReceiver {
	private boolean screenOn;

	private int eventCount = 0;
	
	/**
	 * Both hooks are empty here, so subclasses decide what a screen change does.
	 */
	protected void onScreenOff() {
	}
	
	protected void onScreenOn() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}
		
		// Counts every broadcast with an action, including actions that are neither screen on nor
		// off, which are then ignored.
		eventCount++;
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOn = false;
			onScreenOff();
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOn = true;
			onScreenOn();
		} 
	}
}
