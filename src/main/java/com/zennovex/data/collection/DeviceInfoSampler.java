/*
 * Every 5 seconds, on its own thread, this samples data-partition storage blocks and the number of
 * running app processes. It writes a device info row only when one of these values differs from
 * what was last written, or when forceWrite is set. A changed row also gets uptime, realtime, data
 * activity and traffic byte counters. While Wi-Fi is available and connected, it also records a
 * Wi-Fi row with SSID, RSSI and a level from 1 to 5. Rows are created with addSample and stored
 * with updateRecord, and the sequencing flags read from resources are passed to both. An interrupt
 * during the wait ends the loop.
 */
package com.zennovex.data.collection;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.zennovex.data.provider.DeviceContract;
import com.zennovex.rootshare.utilities.SsidDecoder;

import java.util.List;

import unnamed.ConfigResourceIds;
import unnamed.RecordStore;
import unnamed.ValueStore;
import unnamed.WifiTable;

public class DeviceInfoSampler
	implements Runnable
{
	private static final String TAG = "c";

	/**
	 * When true, the change check is bypassed and a device info row is written on every cycle.
	 * Being static, it applies to every instance.
	 */
	private static boolean forceWrite = false; // forces a write for an interval

	private Context context;
	private boolean sampleDeviceInfo = false;
	private boolean sampleWifi = false;

	public DeviceInfoSampler(Context context)
	{
		this.context = context;
		// These resource flags choose whether the device info rows and Wi-Fi rows are sequenced,
		// and they are passed straight to the store.
		sampleDeviceInfo = context.getResources().getBoolean(ConfigResourceIds.sequence_sampled_device_info_records);
		sampleWifi = context.getResources().getBoolean(ConfigResourceIds.sequence_sampled_wifi_records);
	}

	@Override
	public void run()
	{
		Thread.currentThread().setName(TAG);

		RecordStore store = RecordStore.getInstance(context);
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		long init = SystemClock.elapsedRealtime();
		boolean interrupted = false;
		boolean firstTime = true;

		// The last written values start at zero, so the first cycle writes a row unless every
		// reading is also zero.
		int numOfProcesses = 0;
		long totalNumberOfBlocks = 0;
		long numOfAvailableBlocks = 0;
		long blockSize = 0;

		while (!interrupted)
		{
			if (firstTime || !firstTime)
			{
				long numBlocks = 0;
				long numAvailableBlocks = 0;
				long size = 0;

				StatFs fs = new StatFs(Environment.getDataDirectory().getPath());

				// get the memory information
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					// The long variants of the StatFs getters exist only from API 18. Older
					// releases use the int getters.
					numBlocks = fs.getBlockCountLong();
					numAvailableBlocks = fs.getAvailableBlocksLong();
					size = fs.getBlockSizeLong();
				}
				else
				{
					numBlocks = fs.getBlockCount();
					numAvailableBlocks = fs.getAvailableBlocks();
					size = fs.getBlockSize();
				}

				List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

				// send the device info & process info data to the Record Store only if there are differences from
				// the current data
				ValueStore deviceInfoValues = null;
				boolean deviceInfoChanged = false;
				if (!forceWrite &&
						numBlocks == totalNumberOfBlocks &&
						numAvailableBlocks == numOfAvailableBlocks &&
						size == blockSize &&
						processes.size() == numOfProcesses)
				{
					// nothing has changed since last write
				}
				else
				{
					// make sure we have current data
					totalNumberOfBlocks = numBlocks;
					numOfAvailableBlocks = numAvailableBlocks;
					blockSize = size;
					numOfProcesses = processes.size();

					deviceInfoValues = store.addSample(
							null,
							DeviceContract.getContentUri(),
							EnumLookup.CollectionMode.SAMPLE,
							sampleDeviceInfo);

					deviceInfoValues.put(DeviceContract.flashBlocksTotal, totalNumberOfBlocks);
					deviceInfoValues.put(DeviceContract.flashBlocksFree, numOfAvailableBlocks);
					deviceInfoValues.put(DeviceContract.flashBlockSize, blockSize);
					deviceInfoValues.put(DeviceContract.processes, numOfProcesses);
					deviceInfoChanged = true;
				}

				// add the uptime, elapsed realtime, data activity and traffic stats to a changed row
				if (deviceInfoChanged)
				{
					// These values change on every cycle, so they are added only to a row that is
					// already being written. If they were part of the change check, a row would be
					// written every time.
					deviceInfoValues.put(DeviceContract.deviceUptime, SystemClock.uptimeMillis());
					deviceInfoValues.put(DeviceContract.deviceElapsedRealtime, SystemClock.elapsedRealtime());
					deviceInfoValues.put(DeviceContract.dataActivity, telephonyManager.getDataActivity());

					deviceInfoValues.put(DeviceContract.appRxTrafficStats, TrafficStats.getUidRxBytes(Process.myUid()));
					deviceInfoValues.put(DeviceContract.appTxTrafficStats, TrafficStats.getUidTxBytes(Process.myUid()));

					deviceInfoValues.put(DeviceContract.mobileRxTrafficStats, TrafficStats.getMobileRxBytes());
					deviceInfoValues.put(DeviceContract.mobileTxTrafficStats, TrafficStats.getMobileTxBytes());

					deviceInfoValues.put(DeviceContract.totalRxTrafficStats, TrafficStats.getTotalRxBytes());
					deviceInfoValues.put(DeviceContract.totalTxTrafficStats, TrafficStats.getTotalTxBytes());

					store.updateRecord(DeviceContract.getContentUri(), deviceInfoValues, sampleDeviceInfo);
				}

				// get wifi strength
				// polling it here while there is a wifi connection
				NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null)
				{
					if (info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED)
					{
						WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wi;

						wi = wifiManager.getConnectionInfo();
						if (wi != null)
						{
							// deviceInfoValues is passed as the first argument, and it is null in
							// any cycle where no device info row was written.
							ValueStore wifiValues = store.addSample(
								deviceInfoValues,
								WifiTable.getContentUri(),
								EnumLookup.CollectionMode.SAMPLE,
								sampleWifi);

							// A null SSID is stored as "Unknown" instead of being decoded.
							String ssid = wi.getSSID() != null ? SsidDecoder.decode(wi.getSSID()) : "Unknown";

							int rssi = wi.getRssi();
							// calculateSignalLevel with 5 levels returns 0 to 4, and adding one
							// shifts this to 1 to 5. For example, level 4 is stored as 5.
							int rssiLevel = WifiManager.calculateSignalLevel(rssi, 5) + 1; // 1-5
							wifiValues.put(WifiTable.ssidColumn, ssid);
							wifiValues.put(WifiTable.rssiColumn, rssi);
							wifiValues.put(WifiTable.rssiLevelColumn, rssiLevel);
							store.updateRecord(WifiTable.getContentUri(), wifiValues, sampleWifi);
						}
					}
				}
			}
			firstTime = false;

			// wait until we're back where we belong
			init += 5000;
			long sleep = init - SystemClock.elapsedRealtime();
			if (sleep >= 0)
			{
				try
				{
					Thread.sleep(sleep);
				}
				catch (InterruptedException ex)
				{
					interrupted = true;
					continue;
				}
			}
			else // move us timer ahead if we took too long
			{
				// This uses the same catch-up as the coverage loop. A target of 5000 at time 17500
				// moves forward by 15000 to 20000, the next grid slot after now.
				init += Math.abs(Math.floor(sleep / 5000d) * 5000);
			}
		}

		context = null;
	}
}
