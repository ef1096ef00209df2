/*
 * Records the device battery readings so that a caller can register, wait briefly, read the
 * getters and then unregister. register() subscribes this receiver to the battery-changed
 * broadcast and polls the received flag. onReceive copies each extra that the bundle carries into
 * its own field and sets received last, so a thread that reads received as true also sees the
 * values written before it. The same context field serves registerReceiver and unregisterReceiver,
 * so it must be set before either is called.
 */
package com.zennovex.agent.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Caches the latest ACTION_BATTERY_CHANGED extras in volatile fields. Until a broadcast arrives,
 * getters return 0, false or null.
 */
public class BatteryReceiver extends BroadcastReceiver {

    private static final String TAG = BatteryReceiver.class.getSimpleName();

    /**
     * Set by the constructor or setContext; while it is null, register() and unregister() throw
     * NullPointerException.
     */
    private Context context;
    private volatile boolean received;
    /**
     * Wall-clock milliseconds of the last broadcast with a non-null action, set even when that
     * action is not battery-changed.
     */
    private volatile long lastUpdateTime;
    /**
     * Package-private, so classes in this package can read these directly; each keeps its last
     * value when a later broadcast omits its extra.
     */
    volatile int health;
    volatile int level;
    volatile boolean present;
    volatile int plugged;
    volatile int scale;
    volatile int status;
    volatile String technology;
    volatile int temperature;
    volatile int voltage;

    public BatteryReceiver(Context context) {
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getLevel() {
        return level;
    }

    public int getPlugged() {
        return plugged;
    }

    public int getStatus() {
        return status;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public boolean isReceived() {
        return received;
    }

    /**
     * Blocks the caller for at most two 250 ms sleeps (about 500 ms) while waiting for onReceive.
     * It returns either way, so isReceived() tells whether data arrived. An interrupt ends the
     * wait and stays set on the thread.
     */
    public void register() {
        // No Handler is passed, so onReceive runs on the main thread; the wait below can only see
        // received turn true when register() is called from another thread. The battery-changed
        // broadcast is sticky, so registering normally redelivers the current state at once.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int num = 0;
        while (!received && num < 2) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            ++num;
        }
    }

    public void unregister() {
        // Call only after register(); unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The framework passes non-null values, so this mainly guards direct calls, which then
        // leave received unchanged.
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();

        if (action == null) {
            Log.i(TAG, "action = null");
            return;
        }

        lastUpdateTime = System.currentTimeMillis();

        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            Bundle bundle = intent.getExtras();

            // containsKey keeps the old value when the extra is absent, instead of overwriting it
            // with getInt's default of 0.
            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_HEALTH)) {
                setHealth(bundle.getInt(BatteryManager.EXTRA_HEALTH));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_LEVEL)) {
                // Level is relative to scale, so a percentage is level * 100 / scale; for example,
                // 45 of 100 gives 45.
                setLevel(bundle.getInt(BatteryManager.EXTRA_LEVEL));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_PLUGGED)) {
                setPlugged(bundle.getInt(BatteryManager.EXTRA_PLUGGED));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_PRESENT)) {
                setPresent(bundle.getBoolean(BatteryManager.EXTRA_PRESENT));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_SCALE)) {
                setScale(bundle.getInt(BatteryManager.EXTRA_SCALE));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_STATUS)) {
                setStatus(bundle.getInt(BatteryManager.EXTRA_STATUS));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_TECHNOLOGY)) {
                setTechnology(bundle.getString(BatteryManager.EXTRA_TECHNOLOGY));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_TEMPERATURE)) {
                // Temperature is in tenths of a degree Celsius, so 312 means 31.2 degrees; voltage
                // is in millivolts.
                setTemperature(bundle.getInt(BatteryManager.EXTRA_TEMPERATURE));
            }

            if (bundle != null && bundle.containsKey(BatteryManager.EXTRA_VOLTAGE)) {
                setVoltage(bundle.getInt(BatteryManager.EXTRA_VOLTAGE));
            }
        }

        // Set for any non-null action, after the fields are written.
        received = true;
    }

    private void setHealth(int health) {
        this.health = health;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    private void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    private void setPresent(boolean present) {
        this.present = present;
    }

    private void setScale(int scale) {
        this.scale = scale;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private void setTechnology(String technology) {
        this.technology = technology;
    }

    private void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    private void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getBatteryHealth() {
        return health;
    }

    public boolean isPresent() {
        return present;
    }


}
