/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into device records. register stores the enabled flag on
 * every call but subscribes only once, and unregister lets a later register subscribe again.
 * onReceive counts each broadcast that has extras, and when enabled opens a sample, copies each
 * battery extra that is present, and commits it with updateRecord. When disabled, the counter
 * still advances but nothing is stored.
 */
package com.zennovex.data.collection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;

import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.DeviceContract;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfigResourceIds;
import unnamed.RecordStore;
import unnamed.ValueStore;

/**
 * A Battery receiver which receives updates when the battery status changes.
 * Needs to be {@link BatteryReceiver#register(Context, boolean, Handler) registered}.
 * Is a BroadcastReceiver.
 * 
 */
public class BatteryReceiver extends BroadcastReceiver {
	private boolean registered;
	/**
	 * Atomic so that a register call on another thread can switch collection on or off while
	 * onReceive reads the flag.
	 */
	private AtomicBoolean enabled = new AtomicBoolean(false);
	private boolean sequenceRecords = false;
	/**
	 * Counts broadcasts over this object's lifetime and, unlike the connectivity receiver's
	 * counter, is never reset when registering.
	 */
	private int eventCount = 0;

	public BatteryReceiver register(Context context, boolean isEnabled, Handler handler) {
		// Set before the registered check, so calling register again toggles collection without
		// subscribing twice.
		enabled.set(isEnabled);
		if (!registered) {
			// Read only on first registration; after that, a changed setting takes effect only
			// after unregister and register.
			sequenceRecords = context.getResources().getBoolean(ConfigResourceIds.sequence_battery_records);
			// With no handler, Android delivers the broadcast on the main thread.
			if (handler == null) {
				context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			} else {
				context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), null, handler);
			}
		}
		registered = true;
		return this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null || !action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			return;
		}
		Bundle b = intent.getExtras();
		
		if (b == null) {
			return;
		}
		
		// Incremented after the extras check, so broadcasts without extras are not counted, while
		// broadcasts that arrive while disabled are.
		eventCount++;
		
		boolean isEnabled = enabled.get();
		
		RecordStore store = RecordStore.getInstance(context.getApplicationContext());
		ValueStore data = null;
		
		// data stays null when disabled, which is why every later put is guarded by isEnabled.
		if(isEnabled){
			data = store.addSample(DeviceContract.getContentUri(), EnumLookup.CollectionMode.ASYNC, EnumLookup.ListenerType.BATTERY_RECEIVER, sequenceRecords);
			data.put(CountColumns.count, eventCount);
		}

		// An absent extra simply leaves its column unset in the sample.
		if (b.containsKey(BatteryManager.EXTRA_HEALTH)) {
			int health = b.getInt(BatteryManager.EXTRA_HEALTH);
			if(isEnabled){
				data.put(DeviceContract.batteryHealth, health);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_LEVEL)) {
			int level = b.getInt(BatteryManager.EXTRA_LEVEL);
			if(isEnabled){
				data.put(DeviceContract.batteryLevel, level);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_PLUGGED)) {
			int plug = b.getInt(BatteryManager.EXTRA_PLUGGED);
			if(isEnabled){
				data.put(DeviceContract.batteryPluggedState, plug);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_PRESENT)) {
			// The boolean present flag is stored as 1 or 0.
			int present = b.getBoolean(BatteryManager.EXTRA_PRESENT) ? 1 : 0;
			if(isEnabled){
				data.put(DeviceContract.batteryPresent, present);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_SCALE)) {
			int scale = b.getInt(BatteryManager.EXTRA_SCALE);
			if(isEnabled){
				data.put(DeviceContract.batteryScale, scale);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_STATUS)) {
			int status = b.getInt(BatteryManager.EXTRA_STATUS);
			if(isEnabled){
				data.put(DeviceContract.batteryStatus, status);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_TEMPERATURE)) {
			int temp = b.getInt(BatteryManager.EXTRA_TEMPERATURE);
			if(isEnabled){
				data.put(DeviceContract.batteryTemp, temp);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_VOLTAGE)) {
			int voltage = b.getInt(BatteryManager.EXTRA_VOLTAGE);
			if(isEnabled){
				data.put(DeviceContract.batteryVoltage, voltage);
			}
		}
		
		if (b.containsKey(BatteryManager.EXTRA_TECHNOLOGY)) {
			String tech = b.getString(BatteryManager.EXTRA_TECHNOLOGY);
			if(isEnabled){
				data.put(DeviceContract.batteryTechnology, tech);
			}
		}
		
		if(isEnabled){
			// The same sequenceRecords choice is passed to both addSample and updateRecord.
			store.updateRecord(DeviceContract.getContentUri(), data,sequenceRecords);
		}
	}

	public void unregister(Context context) {
		// Calling unregister when not registered does nothing, and resetting the flag lets the
		// next register subscribe and reread the config.
		if (registered) {
			context.unregisterReceiver(this);
		}
		registered = false;
	}
}
