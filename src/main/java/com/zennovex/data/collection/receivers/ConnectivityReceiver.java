/*
 * Turns CONNECTIVITY_ACTION broadcasts into network records and forwards each change to
 * ConnectivityListener objects. register and unregister follow the same once-only subscription
 * pattern, with the enabled flag updated on every register call. When enabled, onReceive records
 * the active network's type, state, reason and failover, or type -1 with no active network. It
 * then adds telephony data state, voice and data network types, roaming and airplane mode before
 * committing. Listeners in the list are notified whether or not recording is enabled.
 */
package com.zennovex.data.collection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.StateColumns;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfigResourceIds;
import unnamed.NetworkColumns;
import unnamed.RecordStore;
import unnamed.ValueStore;

/**
 * A Connectivity receiver which receives updates when connectivity changes to
 * pick up data from. Needs to be {@link ConnectivityReceiver#register(Context, boolean, Handler) registered}
 * in order to be used. Is a BroadcastReceiver.
 * 
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	
	/**
	 * Receives the active NetworkInfo, which is null when no network is active.
	 */
	public interface ConnectivityListener {
		public void onNetworkChanged(NetworkInfo info);
	}
	
	private boolean registered;
	private AtomicBoolean enabled = new AtomicBoolean(false);
	private boolean sequenceRecords = false;
	private int eventCount = 0;

	private List<ConnectivityListener> listeners = new ArrayList<ConnectivityReceiver.ConnectivityListener>();
	
	/**
	 * Guards iteration over listeners during notification.
	 */
	private final Object listenerLock = new Object();
	
	public ConnectivityReceiver register(Context context, boolean isEnabled, Handler handler) {
		enabled.set(isEnabled);
		if (!registered) {
			sequenceRecords = context.getResources().getBoolean(ConfigResourceIds.sequence_connectivity_receiver_records);
			if (handler == null) {
				context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			} else {
				context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
			}
			// The event counter restarts only on a fresh registration, not when register only
			// toggles the flag.
			eventCount = 0;
		}
		registered = true;
		return this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any non-null action is accepted, with no check that it is CONNECTIVITY_ACTION.
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}
		eventCount++;
		
		final boolean isEnabled = enabled.get();
		final TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
		
		final RecordStore store = RecordStore.getInstance(context.getApplicationContext());
		ValueStore data = null;

		if(isEnabled){
			data = store.addSample(NetworkColumns.getContentUri(), EnumLookup.CollectionMode.ASYNC, EnumLookup.ListenerType.CONNECTIVITY_RECEIVER, sequenceRecords);
			data.put(CountColumns.count, eventCount);
		}
		
		final TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Can be null when no network is active; that case is handled in the else branch below.
		final NetworkInfo active = connMan.getActiveNetworkInfo();

		if (active != null) {
			if(isEnabled){
				data.put(NetworkColumns.connectionType, active.getType());
				NetworkInfo.State state = active.getState();
				if (state != null) {
					data.put(StateColumns.networkState, state.toString());
				}
				// Stored as an enum ordinal, so the meaning of stored values depends on
				// DetailedState's declaration order.
				data.put(StateColumns.connectionState, active.getDetailedState().ordinal());
				data.put(NetworkColumns.connectionReason, active.getReason());
				data.put(NetworkColumns.failover, active.isFailover() ? 1 : 0);
			}
		} else {
			if(isEnabled){
				// no active network
				data.put(NetworkColumns.connectionType, -1);
			}
		}
		
		// The telephony fields are written whether or not a network is active.
		if(isEnabled){
			data.put(NetworkColumns.dataState, telMan.getDataState());
			data.put(NetworkColumns.telNetworkType, telephonyInfo.getVoiceNetworkType());
			data.put(NetworkColumns.connectionSubtype, telephonyInfo.getDataNetworkType());
			data.put(NetworkColumns.roaming, telMan.isNetworkRoaming() ? 1 : 0);
			data.put(NetworkColumns.airplaneMode, TelephonyInfo.isAirplaneModeOn(context) ? 1 : 0);
			
			store.updateRecord(NetworkColumns.getContentUri(), data,sequenceRecords);
		}
		
		// The size check skips taking the lock when there are no listeners. Callbacks run on the
		// receiver's delivery thread while the lock is held.
		if (listeners.size() > 0) {
			synchronized (listenerLock) {
				for (ConnectivityListener l : listeners) {
					l.onNetworkChanged(active);
				}
			}
		}
	}

	/**
	 * Does nothing if not registered. Clearing the flag lets a later register subscribe again and
	 * reset the counter.
	 */
	public void unregister(Context context) {
		if (registered) {
			context.unregisterReceiver(this);
		}
		registered = false;
	}
}
