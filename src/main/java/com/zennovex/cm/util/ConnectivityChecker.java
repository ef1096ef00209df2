package com.zennovex.cm.util;

import android.telephony.TelephonyManager;

import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;

/**
 * Network state for the screens, read through TelephonyInfo at each call.
 */
public class ConnectivityChecker {

    private final TelephonyInfo telephony;

    public ConnectivityChecker() {
        telephony = TelephonyInfo.getInstance(RootApplication.getInstance().getApplicationContext());
    }

    /**
     * True when the active network is connected.
     */
    public boolean isConnected() {
        return telephony.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isAirplaneModeOn() {
        return telephony.isAirplaneModeEnabled();
    }

    public boolean isAirplaneModeEnabled() {
        return isAirplaneModeOn();
    }

    /**
     * True when mobile data runs over LTE or 5G NR.
     */
    public boolean isLteOr5g() {
        int type = telephony.getDataNetworkType();
        return type == TelephonyManager.NETWORK_TYPE_LTE || type == TelephonyManager.NETWORK_TYPE_NR;
    }
}
