package com.zennovex.cm.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * The device's current state, read from the system on each call.
 */
public class DeviceState {

    private static final DeviceState instance = new DeviceState();

    public static DeviceState getInstance() {
        return instance;
    }

    /**
     * True while the screen is on.
     */
    public boolean isScreenOn(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager.isScreenOn();
    }
}
