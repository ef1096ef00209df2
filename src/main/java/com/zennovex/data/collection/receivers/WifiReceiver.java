package com.zennovex.data.collection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.StateColumns;
import com.zennovex.rootshare.utilities.SsidDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfigResourceIds;
import unnamed.RecordStore;
import unnamed.ValueStore;
import unnamed.WifiTable;

/**
 * A Wi-Fi receiver which receives updates when the Wi-Fi state, connection or signal changes.
 * Needs to be {@link WifiReceiver#register(Context, boolean, Handler) registered}.
 * Is a BroadcastReceiver.
 */
public class WifiReceiver extends BroadcastReceiver {
	private boolean registered;
	private AtomicBoolean enabled = new AtomicBoolean(false);
	private boolean sequenceRecords = false;
	private int eventCount = 0;

	/**
	 * As BatteryReceiver.register: the enabled flag changes on every call, the system registration
	 * is made once. A null handler delivers broadcasts on the main thread.
	 */
	public WifiReceiver register(Context context, boolean isEnabled, Handler handler) {
		enabled.set(isEnabled);
		if (!registered) {
			sequenceRecords = context.getResources().getBoolean(ConfigResourceIds.sequence_wifi_receiver_records);
			IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			if (handler == null) {
				context.registerReceiver(this, filter);
			} else {
				context.registerReceiver(this, filter, null, handler);
			}
		}
		registered = true;
		return this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}
		eventCount++;

		if (!enabled.get()) {
			return;
		}

		RecordStore store = RecordStore.getInstance(context.getApplicationContext());
		ValueStore data = store.addSample(WifiTable.getContentUri(), EnumLookup.CollectionMode.ASYNC, EnumLookup.ListenerType.WIFI_RECEIVER, sequenceRecords);
		data.put(CountColumns.count, eventCount);

		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		data.put(WifiTable.wifiStateColumn, wifiManager.getWifiState());

		NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (networkInfo != null) {
			data.put(StateColumns.networkState, networkInfo.getState().toString());
			data.put(StateColumns.connectionState, networkInfo.getDetailedState().ordinal());
		}

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			int rssi = wifiInfo.getRssi();
			String ssid = wifiInfo.getSSID();
			data.put(WifiTable.ssidColumn, ssid != null ? SsidDecoder.decode(ssid) : "Unknown");
			data.put(WifiTable.bssidColumn, wifiInfo.getBSSID());
			data.put(WifiTable.rssiColumn, rssi);
			// 1-5, as DeviceInfoSampler stores it
			data.put(WifiTable.rssiLevelColumn, WifiManager.calculateSignalLevel(rssi, 5) + 1);
			data.put(WifiTable.frequencyColumn, wifiInfo.getFrequency());
			data.put(WifiTable.linkSpeedColumn, wifiInfo.getLinkSpeed());
			data.put(WifiTable.networkIdColumn, wifiInfo.getNetworkId());
			if (wifiInfo.getSupplicantState() != null) {
				data.put(WifiTable.supplicantStateColumn, wifiInfo.getSupplicantState().toString());
			}
		}

		store.updateRecord(WifiTable.getContentUri(), data, sequenceRecords);
	}

	/**
	 * Safe to call when not registered.
	 */
	public void unregister(Context context) {
		if (registered) {
			context.unregisterReceiver(this);
		}
		registered = false;
	}
}
