/*
 * Captures the device's connectivity once, in the constructor, and exposes it through read-only
 * getters. With no active network every field takes a sentinel: -1 for numbers and "Unknown" for
 * text. Otherwise type, detailed state, reason, roaming and failover come from the active network.
 * Wi-Fi name, RSSI and level are read only when that network is Wi-Fi and reported connected.
 * Airplane mode is read from system settings in either case.
 */
package com.zennovex.agent.background;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zennovex.rootshare.telephony.TelephonyInfo;

public class NetworkSnapshot {

    private long timestamp;

    private boolean airplaneModeOn;       // Flag indicating whether device is in airplane mode.
    private boolean connectedOrConnecting; // Verify current network status.

    private boolean wifiAvailable;
    private int wifiRssi;
    private int wifiLevel;      // Signal level with values: 1, 2, 3,4 or 5.
    private String wifiSsid;

    private int detailedState;
    private String reason;
    private int disconnected;

    private int roaming;
    private int failover;
    private int networkType;
    private int dataNetworkType;
    private ConnectivityManager connectivityManager;

    /**
     * The int argument is not read; the snapshot time is the wall clock at construction.
     */
    public NetworkSnapshot(Context c, int timestamp) {
        this.timestamp = System.currentTimeMillis();

        this.dataNetworkType = TelephonyInfo.getInstance(c).getDataNetworkType();

        this.connectivityManager =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo workingNetworkInfo;
        // Check if connected.
        if ((workingNetworkInfo = this.connectivityManager.getActiveNetworkInfo()) == null) {
            connectedOrConnecting = false;
            wifiAvailable = false;
            wifiSsid = "Unknown";
            wifiRssi = -1;
            wifiLevel = -1;
            detailedState = -1;
            networkType = -1;
            roaming = -1;
            failover = -1;
            reason = "Unknown";
            disconnected = -1;
        } else {
            connectedOrConnecting = workingNetworkInfo.isConnectedOrConnecting();

            networkType = workingNetworkInfo.getType();
            // For an active network that is not Wi-Fi, these Wi-Fi fields keep their Java
            // defaults. The SSID getter therefore returns null there, but "Unknown" when there is
            // no network at all.
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                wifiSsid = "Unknown";
                wifiRssi = -1;
                wifiLevel = -1;

                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // When Wi-Fi is active but this check fails, wifiAvailable stays false while SSID,
                // RSSI and level keep the placeholder values above.
                if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED && wifiInfo.isAvailable()) {
                    wifiAvailable = true;
                    WifiManager wm = (WifiManager) c.getSystemService(android.content.Context.WIFI_SERVICE);
                    WifiInfo wi = wm.getConnectionInfo();
                    if (wi != null) {
                        if (wi.getSSID() != null) {
                            wifiSsid = wi.getSSID();
                        }
                        wifiRssi = wi.getRssi();
                        // calculateSignalLevel with 5 levels returns 0 to 4, and adding one maps
                        // it to 1 to 5, so a reading in the top bucket, 4, is stored as 5.
                        wifiLevel = WifiManager.calculateSignalLevel(wifiRssi, 5);
                        wifiLevel = wifiLevel + 1;
                    }
                }
            }

            if (workingNetworkInfo.getDetailedState() == null) {
                detailedState = -1;
            } else {
                // Stores the enum ordinal, so the number changes if the order of DetailedState's
                // constants does.
                detailedState = workingNetworkInfo.getDetailedState().ordinal();
            }
            if (workingNetworkInfo.getReason() == null) {
                reason = "Unknown";
            } else {
                reason = workingNetworkInfo.getReason();
            }
            // The sense is inverted: 0 means connected. A network that is still connecting gives 1
            // here while isConnected() returns true.
            disconnected = workingNetworkInfo.isConnected() ? 0 : 1;
            roaming = workingNetworkInfo.isRoaming() ? 1 : 0;
            failover = workingNetworkInfo.isFailover() ? 1 : 0;
        }

        //  Check if in airplane mode
        ContentResolver cr = c.getContentResolver();
        // A missing setting reads as 0, which counts as off.
        airplaneModeOn = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isConnected() {
        return connectedOrConnecting;
    }

    public boolean isAirplaneModeOn () {
        return airplaneModeOn;
    }

    public String getReason() {
        return reason;
    }

    public int getDetailedState() {
        return detailedState;
    }

    public int getDataNetworkType() {
        return dataNetworkType;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getFailover() {
        return failover;
    }

    public boolean isWifiAvailable() {
        return wifiAvailable;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public int getWifiLevel() {
        return wifiLevel;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }
}
