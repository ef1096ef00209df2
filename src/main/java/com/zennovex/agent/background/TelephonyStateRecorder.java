package com.zennovex.agent.background;

import android.content.SharedPreferences;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.zennovex.rootshare.application.RootApplication;

import java.util.List;
import java.util.concurrent.Semaphore;

import unnamed.PermissionUtils;

/**
 * Telephony state recorder saves the telephony state reported by the listener
 * into the given shared preferences.
 */
public class TelephonyStateRecorder extends PhoneStateListener {

    private boolean hasPhone;
    private boolean isGsm;
    private SharedPreferences prefs;
    private Object lock = new Object();
    private Semaphore signalPermits;

    /**
     * Registers for every callback the granted permissions allow, then unregisters at once. Each
     * callback that arrives writes its values into prefs under lock.
     */
    public TelephonyStateRecorder(final TelephonyManager manager, SharedPreferences prefs, Semaphore signalPermits) {

        // hasPhone and isGsm decide the cell_location_type written in onCellLocationChanged: no
        // phone gives 0, PHONE_TYPE_GSM gives 1, and any other phone type gives 2.
        if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            hasPhone = true;

            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA
                    && manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                isGsm = true;
            }
        }

        this.prefs = prefs;
        this.signalPermits = signalPermits;
        // Draining before listen() means a permit seen after this point cannot be one left over
        // from before the drain.
        signalPermits.drainPermits();
        //Request all the information that may be available
        manager.listen(this, listenFlags());
        //Allow the request to propagate through the system and release the telephony manager listener
        Thread.yield();
        manager.listen(this, LISTEN_NONE);
    }

    /**
     * Cell info and cell location need ACCESS_COARSE_LOCATION, and the two indicators need
     * READ_PHONE_STATE. Without the permission their flags are left out, because listen() throws a
     * SecurityException for a flag the app may not use.
     */
    private int listenFlags() {
        int flags;

        if(PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            flags = LISTEN_CELL_INFO | LISTEN_SIGNAL_STRENGTHS | LISTEN_DATA_ACTIVITY | LISTEN_DATA_CONNECTION_STATE
                    | LISTEN_CALL_STATE | LISTEN_CELL_LOCATION | LISTEN_SERVICE_STATE;
        } else {
            flags = LISTEN_SIGNAL_STRENGTHS | LISTEN_DATA_ACTIVITY | LISTEN_DATA_CONNECTION_STATE
                    | LISTEN_CALL_STATE | LISTEN_SERVICE_STATE;
        }

        if(PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
            flags |= LISTEN_CALL_FORWARDING_INDICATOR | LISTEN_MESSAGE_WAITING_INDICATOR;
        }

        return flags;
    }

    /**
     * Every callback writes a "changed" or "received" marker plus its values through one editor,
     * so a single commit stores all of them together. The lock keeps callbacks from interleaving
     * their writes.
     */
    @Override
    public void onCallForwardingIndicatorChanged(boolean cfi) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("call_forwarding_indicator_changed", true);
            editor.putBoolean("call_forwarding_indicator", cfi);

            // commit() writes synchronously and returns false when storage fails. It is tried once
            // more, and a second failure is ignored.
            if (!editor.commit()) {
                // Retry
                editor.commit();
            }
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("call_state_changed", true);
            editor.putInt("call_state", state);
			
			if (!editor.commit()) {
                // Retry
                editor.commit();
            }
        }
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        // Check if classes exist in Android OS
        boolean newLte = false;
        // Each flag gates its branch below. A cell whose flag is false is skipped and writes
        // nothing but the cell_info_changed marker.
        try {
            Class.forName("android.telephony.CellInfoLte");
            newLte = true;
        } catch (Throwable e) {

        }
        boolean newGsm = false;
        try {
            Class.forName("android.telephony.CellInfoGsm");
            newGsm = true;
        } catch (Throwable e) {

        }
        boolean newCdma = false;
        try {
            Class.forName("android.telephony.CellInfoCdma");
            newCdma = true;
        } catch (Throwable e) {

        }

        synchronized (lock) {
            // A null or empty list writes nothing at all, not even cell_info_changed.
            if (cellInfo != null && cellInfo.size() > 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("cell_info_changed", true);
                // Cells of the same kind share keys, so with several LTE cells the last one in the
                // list wins. Keys under a null identity or signal keep whatever prefs already
                // held.
                for (int i = 0; i < cellInfo.size(); i++) {
                    if (cellInfo.get(i) instanceof CellInfoLte && newLte) {
                        editor.putBoolean("cell_info_lte_rcvd", true);
                        CellInfoLte lte = (CellInfoLte) cellInfo.get(i);
                        CellIdentityLte identity = lte.getCellIdentity();
                        if (identity != null) {
                            editor.putInt("cell_info_lte_ci", identity.getCi());
                            editor.putInt("cell_info_lte_mcc", identity.getMcc());
                            editor.putInt("cell_info_lte_mnc", identity.getMnc());
                            editor.putInt("cell_info_lte_pci", identity.getPci());
                            editor.putInt("cell_info_lte_tac", identity.getTac());
                        }
                        CellSignalStrengthLte signal = lte.getCellSignalStrength();
                        if (signal != null) {
                            editor.putInt("cell_info_lte_asu", signal.getAsuLevel());
                            editor.putInt("cell_info_lte_dbm", signal.getDbm());
                            editor.putInt("cell_info_lte_lvl", signal.getLevel());
                            editor.putInt("cell_info_lte_tadv", signal.getTimingAdvance());
                        }
                        // The time stamp is written even when identity and signal are both null.
                        editor.putLong("cell_info_lte_time", lte.getTimeStamp());
                    } else if (cellInfo.get(i) instanceof CellInfoGsm && newGsm) {
                        editor.putBoolean("cell_info_gsm_rcvd", true);
                        CellInfoGsm gsm = (CellInfoGsm) cellInfo.get(i);
                        CellIdentityGsm identity = gsm.getCellIdentity();
                        if (identity != null) {
                            editor.putInt("cell_info_gsm_cid", identity.getCid());
                            editor.putInt("cell_info_gsm_lac", identity.getLac());
                            editor.putInt("cell_info_gsm_mcc", identity.getMcc());
                            editor.putInt("cell_info_gsm_mnc", identity.getMnc());
                            editor.putInt("cell_info_gsm_psc", identity.getPsc());
                        }
                        CellSignalStrengthGsm signal = gsm.getCellSignalStrength();
                        if (signal != null) {
                            editor.putInt("cell_info_gsm_asu", signal.getAsuLevel());
                            editor.putInt("cell_info_gsm_dbm", signal.getDbm());
                            editor.putInt("cell_info_gsm_lvl", signal.getLevel());
                        }
                    } else if (cellInfo.get(i) instanceof CellInfoCdma && newCdma) {
                        editor.putBoolean("cell_info_cdma_rcvd", true);
                        CellInfoCdma cdma = (CellInfoCdma) cellInfo.get(i);
                        CellIdentityCdma identity = cdma.getCellIdentity();
                        if (identity != null) {
                            editor.putInt("cell_info_cdma_bsid", identity.getBasestationId());
                            editor.putInt("cell_info_cdma_bslat", identity.getLatitude());
                            editor.putInt("cell_info_cdma_bslon", identity.getLongitude());
                            editor.putInt("cell_info_cdma_netid", identity.getNetworkId());
                            editor.putInt("cell_info_cdma_sysid", identity.getSystemId());
                        }
                        CellSignalStrengthCdma signal = cdma.getCellSignalStrength();
                        if (signal != null) {
                            editor.putInt("cell_info_cdma_asu", signal.getAsuLevel());
                            editor.putInt("cell_info_cdma_rssi", signal.getCdmaDbm());
                            editor.putInt("kcell_info_cdma_ecio", signal.getCdmaEcio());
                            editor.putInt("kcell_info_cdma_lvl", signal.getCdmaLevel());
                            editor.putInt("kcell_info_cdma_sig_dbm", signal.getDbm());
                            editor.putInt("kcell_info_evdo_dbm", signal.getEvdoDbm());
                            editor.putInt("kcell_info_evdo_ecio", signal.getEvdoEcio());
                            editor.putInt("kcell_info_evdo_lvl", signal.getEvdoLevel());
                            editor.putInt("kcell_info_evdo_snr", signal.getEvdoSnr());
                            editor.putInt("kcell_info_evdo_sig_lvl", signal.getLevel());
                        }
                    }
                }
                if (!editor.commit()) {
                    // Retry
                    editor.commit();
                }
            }
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        // The location type comes from the phone type captured in the constructor, not from the
        // class of location. A null location, or one of neither class, still records the marker
        // and the type.
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("cell_location_changed", true);

            //0 is unknown
            //1 is gsm
            //2 is cdma
            int x = 0;

            if (hasPhone) {
                x = 1;
                if (!isGsm) {
                    x = 2;
                }
            }

            editor.putInt("cell_location_type", x);

            if (location != null) {
                // The two class checks are independent, so a location that matches one writes only
                // that group of keys.
                if (location instanceof GsmCellLocation) {
                    GsmCellLocation g = (GsmCellLocation) location;
                    editor.putInt("cell_loc_gsm_cid", g.getCid());
                    editor.putInt("cell_loc_gsm_lac", g.getLac());
                    editor.putInt("cell_loc_gsm_psc", g.getPsc());
                }

                if (location instanceof CdmaCellLocation) {
                    CdmaCellLocation c = (CdmaCellLocation) location;
                    editor.putInt("cell_loc_cdma_base_station_id", c.getBaseStationId());
                    editor.putInt("cell_loc_cdma_base_station_latitude", c.getBaseStationLatitude());
                    editor.putInt("cell_loc_cdma_base_station_longitude",
                            c.getBaseStationLongitude());
                    editor.putInt("cell_loc_cdma_network_id", c.getNetworkId());
                    editor.putInt("cell_loc_cdma_system_id", c.getSystemId());
                }
            }

            if (!editor.commit()) {
                // Retry
                editor.commit();
            }
        }
    }

    @Override
    public void onDataActivity(int direction) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("data_activity_received", true);
            editor.putInt("data_activity_direction", direction);
			
			if (!editor.commit()) {
                // Retry
                editor.commit();
            }
        }
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("data_connection_state_changed", true);
            editor.putInt("data_connection_state", state);
			
			if (!editor.commit()) {
                // Retry
                editor.commit();
            }
        }
    }

    @Override
    public void onMessageWaitingIndicatorChanged(boolean mwi) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("message_waiting_indicator_changed", true);
            editor.putBoolean("message_waiting_indicator", mwi);
			
			if (!editor.commit()) {
                // Retry
                editor.commit();
            }
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("service_state_changed", true);
            editor.putInt("service_state", serviceState.getState());
			
			if (!editor.commit()) {
                // Retry
                editor.commit();
            }

        }

    }

    /**
     * This is the only shown place that releases signalPermits. It releases exactly one permit per
     * callback, after the commit, so a waiter on the semaphore finds the values already in prefs.
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("signal_strengths_changed", true);

            boolean validGsm = false;
            boolean validLte = false;

            // getGsmSignalStrength reports ASU 0..31, or 99 for unknown. The branches convert
            // between ASU and dBm with dBm = 2 * asu - 113. For example, ASU 20 gives -73 dBm, and
            // -73 dBm gives back ASU 20.
            float level = signalStrength.getGsmSignalStrength();

            if (level == 99.0f) {

                //Unknown
                editor.putInt("signal_strength_asu", 99);
                editor.putInt("gsm_signal_strength", -1);

            } else if (level >= 0 && level <= 31) {

                //ASU
                validGsm = true;
                editor.putInt("signal_strength_asu", signalStrength.getGsmSignalStrength());
                editor.putInt("gsm_signal_strength", (int) ((level * 2) - 113));

            } else if (level >= -113 && level <= -51) {

                //DBM
                validGsm = true;
                editor.putInt("signal_strength_asu", (int) ((level + 113) / 2));
                editor.putInt("gsm_signal_strength", (int) level);
            } else {

                validGsm = true;
                editor.putInt("signal_strength_asu", 99);
                editor.putInt("gsm_signal_strength", -1);
            }

            // The CDMA dBm is stored as reported. Only a value below -1 leads on to the LTE
            // estimate below.
            level = signalStrength.getCdmaDbm();
            editor.putInt("cdma_signal_strength", (int) level);

            // When the CDMA value is -1 or higher, lte_signal_strength is not written and keeps
            // any earlier value. Otherwise it reuses the GSM ASU formula, for example ASU 31 gives
            // -51.
            if (level < -1) {
                int asu = signalStrength.getGsmSignalStrength();
                if (asu >= 0 && asu <= 31 && asu != 99) {
                    validLte = true;
                    editor.putInt("lte_signal_strength", (int) ((asu * 2) - 113));
                } else {
                    editor.putInt("lte_signal_strength", 99);
                }
            }

            int type;
            // GSM validity takes precedence over LTE. Type 2 is written when neither reading is
            // valid.
            if (validGsm) {
               //GSM/UMTS
                type = 1;
            } else if (!validLte) {
               //CDMA
               type = 2;
            } else {
               //LTE
               type = 3;
            }

            editor.putInt("signal_strength_type", type);

            editor.putInt("signal_strengths_cdma_ecio", signalStrength.getCdmaEcio());
            editor.putInt("signal_strengths_evdo_dbm", signalStrength.getEvdoDbm());
            editor.putInt("signal_strengths_evdo_ecio", signalStrength.getEvdoEcio());
            editor.putInt("signal_strengths_evdo_snr", signalStrength.getEvdoSnr());
            editor.putInt("signal_strengths_gsm_bit_error_rate", signalStrength.getGsmBitErrorRate());
			
			if (!editor.commit()) {
                // Retry
                editor.commit();
            }

            // The permit is released whether or not the commit succeeded.
            signalPermits.release();
        }
    }

    /**
     * This overload writes its own "_ex" keys, so it never overwrites the values of the
     * single-argument callback.
     */
    @Override
    public void onDataConnectionStateChanged(int state, int networkTypeId)
    {
        synchronized(lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("data_connection_state_ex_changed", true);
            editor.putInt("data_connection_state_ex", state);
            editor.putInt("data_connection_state_ex_network_type", networkTypeId);

            if (!editor.commit()) {
                // Retry
                editor.commit();
            }
        }
    }
}
