/*
 * Callback type to which the WiMAX receiver hands raw RSSI and level integers.
 */
package com.zennovex.rootshare.telephony;

public class RssiListener {

    public void onRssiChanged(int rssi) {
        throw null;
    }

    public void onRssiLevelChanged(int level) {
        throw null;
    }
}
