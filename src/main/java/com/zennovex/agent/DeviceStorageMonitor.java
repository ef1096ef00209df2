package com.zennovex.agent;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.zennovex.agent.background.BatteryReceiver;

public class DeviceStorageMonitor
{
	private static int sdkVersion;
	private int batteryLevel;
    private int	availableBlocks;
	private int blockCount;
	private int blockSize;
	private int flags;
	private int initialFlags;

	public DeviceStorageMonitor(Context context, int initialFlags) {

		this.initialFlags = initialFlags;

		BatteryReceiver batteryReceiver = new BatteryReceiver(context);

        batteryReceiver.register();

		batteryReceiver.unregister();

		if ((sdkVersion <= 6) || (sdkVersion >= 10))
			batteryLevel = batteryReceiver.getLevel();
		else
			batteryLevel = 9;

		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

		this.blockSize 		= statFs.getBlockSize();
		this.blockCount 	= statFs.getBlockCount();
		this.availableBlocks= statFs.getAvailableBlocks();

	}

	/**
	 * Updates the flags from the battery and storage state and returns the bits that changed.
	 */
	public int computeFlags(int BATTERY_LOW_THRESHOLD, int STORAGE_LOW_THRESHOLD, boolean LOGARITHMIC_INCREASE)
	{
		int newStatus = 0;

		// A level of 0 or less sets neither battery bit, so bit 2 then stays as it was in
		// initialFlags.
		if (this.batteryLevel > 0) {

			if (this.batteryLevel <= BATTERY_LOW_THRESHOLD)
				newStatus |= 8;
			else {
				newStatus |= 32;
			}

		}

		// The float product cannot overflow where int would: 1,000,000 blocks of 4096 bytes is
		// 4.096e9, above Integer.MAX_VALUE.
		float availableStorage = (float) this.availableBlocks * this.blockSize;

		if (this.availableBlocks > 0) {

			if (availableStorage <= STORAGE_LOW_THRESHOLD)
				newStatus |= 16;
			else {
				newStatus |= 64;
			}

		}

		// Starts from initialFlags on every call, so the results of earlier calls never
		// accumulate.
		this.flags = this.initialFlags;

		if ((!isFirstFlag(this.flags)) && (isBatteryLow(newStatus))) {
			this.flags |= 2;
		}
		else if ((isFirstFlag(this.flags)) && (isBatteryHigh(newStatus))) {
			// -3 is ~2, which clears bit 2 only; likewise -5 below clears bit 4 only.
			this.flags &= -3;
		}

		if ((!isSecondFlag(this.flags)) && (isStorageSufficient(newStatus))) {
			this.flags |= 4;
		}
		else if ((isSecondFlag(this.flags)) && (isStorageLow(newStatus))) {
			this.flags &= -5;
		}

		// Only the changed bits are returned: initialFlags 0, a low battery and storage above the
		// threshold give flags 2 and a return of 2.
		return this.flags ^ this.initialFlags;
	}

	public int getFlags() {
		return this.flags;
	}

	public static boolean isBatteryLow(int status) {
		return (status & 0x8) == 8;
	}

	public static boolean isBatteryHigh(int status) {
		return (status & 0x20) == 32;
	}

	public static boolean isStorageSufficient(int status) {
		return (status & 0x10) == 16;
	}

	public static boolean isStorageLow(int status) {
		return (status & 0x40) == 64;
	}

	public static boolean isFirstFlag(int status) {

		return (status & 0x2) == 2;

	}

	public static boolean isSecondFlag(int status) {

		return (status & 0x4) == 4;

	}
}
