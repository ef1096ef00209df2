/*
 * Turns a Bundle of telephony events into a snapshot of phone state that callers read through
 * getters. The constructor first seeds one counter per event kind from a caller-supplied int
 * array. Then, for each "*_changed" or "*_received" flag set in the extras, it calls the matching
 * public on* handler, which marks the event as seen, bumps its counter and stores the event's
 * values. Cell info is first rebuilt into private CellInfo2 objects for LTE, GSM and CDMA, whose
 * signal-strength classes derive levels and ASU values; onCellInfoChanged then flattens those into
 * plain fields. Later calls to the handlers overwrite the same fields and keep counting.
 */
package com.zennovex.agent.background;

import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennovex.agent.BackgroundWork;

import java.util.ArrayList;
import java.util.List;

public class TelephonyStateMonitor
{
    private static final String TAG = "g";

    /**
     * Each is set by its mark* helper every time the matching handler runs, and no code here sets
     * one back to false, so each means "handled at least once by this instance".
     */
    private boolean callForwardingReceived;
    private boolean callStateReceived;
    private boolean cellLocationReceived;
    private boolean cellInfoReceived;
    private boolean dataActivityReceived;
    private boolean dataConnectionReceived;
    private boolean dataConnectionExReceived;
    private boolean messageWaitingReceived;
    private boolean serviceStateReceived;
    private boolean signalStrengthsReceived;
    /**
     * Boot-relative milliseconds from SystemClock.elapsedRealtime, taken when the last
     * signal-strength event was handled; unlike wall-clock time, this clock does not jump when the
     * user changes the time.
     */
    private long signalStrengthTimestamp;

    /**
     * Per-event counts, copied in the constructor from the caller's array and incremented once per
     * handled event, so each equals the starting value plus the events replayed from the extras
     * plus any later on* calls.
     */
    private int callForwardingCount;
    private int callStateCount;
    private int cellLocationCount;
    private int cellInfoCount;
    private int dataActivityCount;
    private int dataConnectionCount;
    private int dataConnectionExCount;
    private int messageWaitingCount;
    private int serviceStateCount;
    private int signalStrengthCount;

    /**
     * Raw ServiceState code from the last service-state event, kept even when it is none of the
     * four codes the flags below cover.
     */
    private int serviceState;
    /**
     * After a service-state event with one of the four known codes, exactly one of these is true;
     * before any such event all four are false, and an unknown code leaves them as they were.
     */
    private boolean emergencyOnly;
    private boolean inService;
    private boolean outOfService;
    private boolean powerOff;

    /**
     * The same one-hot rule for call state: ringing, idle or off-hook, untouched by unknown codes.
     */
    private boolean callStateIdle;
    private boolean callStateOffhook;
    private boolean callStateRinging;

    /**
     * One-hot data activity direction flags written by onDataActivityReceived; all stay false
     * until a known direction arrives.
     */
    private boolean dataActivityNone;
    private boolean dataActivityIn;
    private boolean dataActivityOut;
    private boolean dataActivityInOut;
    private boolean dataActivityDormant;

    /**
     * Stored exactly as received by onDataConnectionStateExChanged, with no mapping or validation.
     */
    private int dataConnectionStateEx;
    private int dataConnectionExNetworkType;

    /**
     * Copied verbatim from the last cell-location event; the GSM-style fields and the CDMA
     * base-station fields are all written on every event, and the reported location type itself is
     * not kept.
     */
    private int cellLocationCid;
    private int cellLocationLac;
    private int cellLocationPsc;
    private int cellLocationBaseStationId;
    private int cellLocationBaseStationLatitude;
    private int cellLocationBaseStationLongitude;
    private int cellLocationNetworkId;
    private int cellLocationSystemId;

    /**
     * Wall-clock time from System.currentTimeMillis, taken when the extras carried cell info; it
     * is a point in time, unlike the per-technology timestamps below, which are ages.
     */
    private long lastCellInfoMillis;

    private int lteCi;
    private int lteMcc;
    private int lteMnc;
    private int ltePci;
    private int lteTac;
    private int lteAsu;
    private int lteRsrp;
    private int lteLevel;
    private int lteTimingAdvance;
    private boolean lteRegistered;
    /**
     * Age in milliseconds of the LTE CellInfo2 at the moment onCellInfoChanged processed it, not a
     * time of day; gsmTimestamp and cdmaTimestamp follow the same rule.
     */
    private long lteTimestamp;

    private int gsmCid;
    private int gsmLac;
    private int gsmMcc;
    private int gsmMnc;
    private int gsmPsc;
    private int gsmAsu;
    private int gsmDbm;
    private int gsmLevel;
    private boolean gsmRegistered;
    private long gsmTimestamp;

    private int cdmaBaseStationId;
    private int cdmaLatitude;
    private int cdmaLongitude;
    private int cdmaNetworkId;
    private int cdmaSystemId;
    private int cdmaAsuLevel;
    private int cdmaDbm;
    private int cdmaEcio;
    private int cdmaLevel;
    private int cdmaCombinedDbm;
    private int cdmaOverallLevel;
    private int evdoDbm;
    private int evdoEcio;
    private int evdoLevel;
    private int evdoSnr;
    private boolean cdmaRegistered;
    private long cdmaTimestamp;

    /**
     * Values from the last signal-strength event, stored as received with no conversion or range
     * checks.
     */
    private int signalStrengthType;
    private int signalStrengthAsu;
    private int gsmSignalStrength;
    private int cdmaSignalStrength;
    private int signalStrengthsCdmaEcio;
    private int signalStrengthsEvdoDbm;
    private int signalStrengthsEvdoEcio;
    private int signalStrengthsEvdoSnr;
    private int gsmBitErrorRate;


    /**
     * Counters are copied before any handler runs, so each replayed event increments on top of the
     * caller's count rather than being reset; an array shorter than the highest index used throws
     * ArrayIndexOutOfBoundsException before anything is replayed. Each event group is gated by its
     * own boolean flag, so an absent flag leaves those fields at Java defaults (0 or false).
     */
    public TelephonyStateMonitor(Bundle extras, int[] counters) {
        callForwardingCount = counters[BackgroundWork.callForwardingIndex];
        callStateCount = counters[BackgroundWork.callStateIndex];
        cellLocationCount = counters[BackgroundWork.cellLocationIndex];
        cellInfoCount = counters[BackgroundWork.cellInfoIndex];
        dataActivityCount = counters[BackgroundWork.dataActivityIndex];
        dataConnectionCount = counters[BackgroundWork.dataConnectionIndex];
        dataConnectionExCount = counters[BackgroundWork.dataConnectionExIndex];
        messageWaitingCount = counters[BackgroundWork.messageWaitingIndex];
        serviceStateCount = counters[BackgroundWork.serviceStateIndex];
        signalStrengthCount = counters[BackgroundWork.signalStrengthsIndex];

        // Set before the replay so getServiceState reports -1 when the extras carry no
        // service-state event; onServiceStateChanged overwrites it.
        serviceState = -1;

        if (extras.getBoolean("call_forwarding_indicator_changed", false)) {
            onCallForwardingIndicatorChanged(extras.getBoolean("call_forwarding_indicator", false));
        }

        if (extras.getBoolean("call_state_changed", false)) {
            // The second argument is passed as null; onCallStateChanged reads only the state code.
            onCallStateChanged(extras.getInt("call_state", 0), null);
        }

        if (extras.getBoolean("cell_location_changed", false)) {
            // Every location field is read whether the type is GSM or CDMA; a missing key gives 0,
            // except base-station latitude and longitude, which default to -181.
            onCellLocationChanged(extras.getInt("cell_location_type", 0),
                    extras.getInt("cell_loc_gsm_cid", 0),
                    extras.getInt("cell_loc_gsm_lac", 0),
                    extras.getInt("cell_loc_gsm_psc", 0),
                    extras.getInt("cell_loc_cdma_base_station_id", 0),
                    extras.getInt("cell_loc_cdma_base_station_latitude", -181),
                    extras.getInt("cell_loc_cdma_base_station_longitude", -181),
                    extras.getInt("cell_loc_cdma_network_id", 0),
                    extras.getInt("cell_loc_cdma_system_id", 0)
            );
        }

        if (extras.getBoolean("cell_info_changed", false)) {
            // Recorded before the list is built, so it marks when the extras were unpacked rather
            // than when any cell was measured.
            lastCellInfoMillis = System.currentTimeMillis();
            // Built in LTE, GSM, CDMA order; since each technology writes only its own fields in
            // onCellInfoChanged, that order does not change the result. Each CellInfo2 records
            // elapsedRealtimeNanos when constructed, so the ages computed later only cover the
            // time between building and handling.
            ArrayList<CellInfo2> cellInfoList = new ArrayList<CellInfo2>();
            if (extras.getBoolean("cell_info_lte_rcvd", false)) {
                // The same dBm extra fills both the signalStrength and rsrp slots, and rsrq, rssnr
                // and cqi get Integer.MAX_VALUE. The last two arguments become the cached level
                // and ASU; because CellSignalStrengthLte2.set always marks them as cached,
                // getLevel and getAsu return these extras values instead of computing from rsrp.
                cellInfoList.add(
                        new CellInfoLte2(
                                extras.getInt("cell_info_lte_mcc", 0),
                                extras.getInt("cell_info_lte_mnc", 0),
                                extras.getInt("cell_info_lte_ci", 0),
                                extras.getInt("cell_info_lte_pci", 0),
                                extras.getInt("cell_info_lte_tac", 0),
                                extras.getInt("cell_info_lte_dbm", 0),
                                extras.getInt("cell_info_lte_dbm", 0),
                                Integer.MAX_VALUE,
                                Integer.MAX_VALUE,
                                Integer.MAX_VALUE,
                                extras.getInt("cell_info_lte_tadv", 0),
                                extras.getInt("cell_info_lte_lvl", 0),
                                extras.getInt("cell_info_lte_asu", 0)
                        )
                );
            }

            if (extras.getBoolean("cell_info_gsm_rcvd", false)) {
                // The dBm extra lands in the GSM signalStrength slot, which CellSignalStrengthGsm2
                // maps through -113 + 2 * value in getDbm and through ASU-style bands in getLevel;
                // for example a stored 20 yields getDbm -73 and getLevel 4. Bit error rate is set
                // to Integer.MAX_VALUE.
                cellInfoList.add(
                        new CellInfoGsm2(
                                extras.getInt("cell_info_gsm_mcc", 0),
                                extras.getInt("cell_info_gsm_mnc", 0),
                                extras.getInt("cell_info_gsm_lac", 0),
                                extras.getInt("cell_info_gsm_cid", 0),
                                extras.getInt("cell_info_gsm_psc", 0),
                                extras.getInt("cell_info_gsm_dbm", 0),
                                Integer.MAX_VALUE
                        )
                );
            }

            if (extras.getBoolean("cell_info_cdma_rcvd", false)) {
                // Arguments follow the CellInfoCdma2 parameter order: network id, system id, base
                // station id, then longitude before latitude; the rssi extra becomes cdmaDbm, and
                // all derived CDMA levels come from these five raw signal numbers.
                cellInfoList.add(
                        new CellInfoCdma2(
                                extras.getInt("cell_info_cdma_netid", 0),
                                extras.getInt("cell_info_cdma_sysid", 0),
                                extras.getInt("cell_info_cdma_bsid", 0),
                                extras.getInt("cell_info_cdma_bslon", 0),
                                extras.getInt("cell_info_cdma_bslat", 0),
                                extras.getInt("cell_info_cdma_rssi", 0),
                                extras.getInt("kcell_info_cdma_ecio", 0),
                                extras.getInt("kcell_info_evdo_dbm", 0),
                                extras.getInt("kcell_info_evdo_ecio", 0),
                                extras.getInt("kcell_info_evdo_snr", 0)
                        )
                );
            }
            // Called even when no technology flag was set; an empty list still marks cell info as
            // received and increments its counter without touching any LTE, GSM or CDMA field.
            onCellInfoChanged(cellInfoList);
        }

        if (extras.getBoolean("data_activity_received", false)) {
            // A flagged event without a direction key arrives as 0 and is handled as that code.
            onDataActivityReceived(extras.getInt("data_activity_direction", 0));
        }

        if (extras.getBoolean("data_connection_state_changed", false)) {
            onDataConnectionStateChanged(extras.getInt("data_connection_state", 0));
        }

        if (extras.getBoolean("data_connection_state_ex_changed", false)) {
            onDataConnectionStateExChanged(
                    extras.getInt("data_connection_state_ex", 0),
                    extras.getInt("data_connection_state_ex_network_type", 0)
            );
        }

        if (extras.getBoolean("message_waiting_indicator_changed", false)) {
            onMessageWaitingIndicatorChanged(extras.getBoolean("message_waiting_indicator", false));
        }

        if (extras.getBoolean("service_state_changed", false)) {
            // If the flag is set but the value key is missing, -1 is passed; it is stored as the
            // raw state but matches no case, so all four service flags stay false.
            onServiceStateChanged(extras.getInt("service_state", -1));
        }

        if (extras.getBoolean("signal_strengths_changed", false)) {
            // ASU defaults to -1 when absent while every other value defaults to 0, so a flagged
            // event with no ASU key can be told apart from a real zero.
            onSignalStrengthsChanged(
                    extras.getInt("signal_strength_type", 0),
                    extras.getInt("signal_strength_asu", -1),
                    extras.getInt("gsm_signal_strength", 0),
                    extras.getInt("cdma_signal_strength", 0),
                    extras.getInt("lte_signal_strength", 0),
                    extras.getInt("signal_strengths_cdma_ecio", 0),
                    extras.getInt("signal_strengths_evdo_dbm", 0),
                    extras.getInt("signal_strengths_evdo_ecio", 0),
                    extras.getInt("signal_strengths_evdo_snr", 0),
                    extras.getInt("signal_strengths_gsm_bit_error_rate", 0)
            );
        }
    }

    private void markCallForwardingReceived() {
        callForwardingReceived = true;
    }

    private void markCallStateReceived() {
        callStateReceived = true;
    }

    private void markCellInfoReceived() {
        cellInfoReceived = true;
    }

    private void markCellLocationReceived() {
        cellLocationReceived = true;
    }

    private void markDataActivityReceived() {
        dataActivityReceived = true;
    }

    private void markDataConnectionReceived() {
        dataConnectionReceived = true;
    }

    private void markDataConnectionExReceived() {
        dataConnectionExReceived = true;
    }

    private void markMessageWaitingReceived() {
        messageWaitingReceived = true;
    }

    private void markServiceStateReceived() {
        serviceStateReceived = true;
    }

    /**
     * The only mark helper that also records a time, stamped before the flag is set so both change
     * in the same call.
     */
    private void markSignalStrengthsReceived() {
        signalStrengthTimestamp = SystemClock.elapsedRealtime();
        signalStrengthsReceived = true;
    }

    private void setEmergencyOnly(boolean emergencyOnly) {
        this.emergencyOnly = emergencyOnly;
    }

    private void setInService(boolean inService) {
        this.inService = inService;
    }

    private void setOutOfService(boolean outOfService) {
        this.outOfService = outOfService;
    }

    private void setPowerOff(boolean powerOff) {
        this.powerOff = powerOff;
    }

    private void setCallStateIdle(boolean callStateIdle) {
        this.callStateIdle = callStateIdle;
    }

    private void setCallStateOffhook(boolean callStateOffhook) {
        this.callStateOffhook = callStateOffhook;
    }

    private void setCallStateRinging(boolean callStateRinging) {
        this.callStateRinging = callStateRinging;
    }

    private void setDataActivityNone(boolean dataActivityNone) {
        this.dataActivityNone = dataActivityNone;
    }

    private void setDataActivityIn(boolean dataActivityIn) {
        this.dataActivityIn = dataActivityIn;
    }

    private void setDataActivityOut(boolean dataActivityOut) {
        this.dataActivityOut = dataActivityOut;
    }

    private void setDataActivityInOut(boolean dataActivityInOut) {
        this.dataActivityInOut = dataActivityInOut;
    }

    private void setDataActivityDormant(boolean dataActivityDormant) {
        this.dataActivityDormant = dataActivityDormant;
    }

    private void setDataConnectionStateEx(int dataConnectionStateEx) {
        this.dataConnectionStateEx = dataConnectionStateEx;
    }

    private void setDataConnectionExNetworkType(int dataConnectionExNetworkType) {
        this.dataConnectionExNetworkType = dataConnectionExNetworkType;
    }

    private void setCellLocationCid(int cellLocationCid) {
        this.cellLocationCid = cellLocationCid;
    }

    private void setCellLocationLac(int cellLocationLac) {
        this.cellLocationLac = cellLocationLac;
    }

    private void setCellLocationPsc(int cellLocationPsc) {
        this.cellLocationPsc = cellLocationPsc;
    }

    private void setCellLocationBaseStationId(int cellLocationBaseStationId) {
        this.cellLocationBaseStationId = cellLocationBaseStationId;
    }

    private void setCellLocationBaseStationLatitude(int cellLocationBaseStationLatitude) {
        this.cellLocationBaseStationLatitude = cellLocationBaseStationLatitude;
    }

    private void setCellLocationBaseStationLongitude(int cellLocationBaseStationLongitude) {
        this.cellLocationBaseStationLongitude = cellLocationBaseStationLongitude;
    }

    private void setCellLocationNetworkId(int cellLocationNetworkId) {
        this.cellLocationNetworkId = cellLocationNetworkId;
    }

    private void setCellLocationSystemId(int cellLocationSystemId) {
        this.cellLocationSystemId = cellLocationSystemId;
    }

    private void setLteCi(int lteCi) {
        this.lteCi = lteCi;
    }

    private void setLteMcc(int lteMcc) {
        this.lteMcc = lteMcc;
    }

    private void setLteMnc(int lteMnc) {
        this.lteMnc = lteMnc;
    }

    private void setLtePci(int ltePci) {
        this.ltePci = ltePci;
    }

    private void setLteTac(int lteTac) {
        this.lteTac = lteTac;
    }

    private void setLteAsu(int lteAsu) {
        this.lteAsu = lteAsu;
    }

    private void setLteRsrp(int lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    private void setLteLevel(int lteLevel) {
        this.lteLevel = lteLevel;
    }

    private void setLteTimingAdvance(int lteTimingAdvance) {
        this.lteTimingAdvance = lteTimingAdvance;
    }

    private void setLteRegistered(boolean lteRegistered) {
        this.lteRegistered = lteRegistered;
    }

    private void setLteTimestamp(long lteTimestamp) {
        this.lteTimestamp = lteTimestamp;
    }

    private void setGsmCid(int gsmCid) {
        this.gsmCid = gsmCid;
    }

    private void setGsmLac(int gsmLac) {
        this.gsmLac = gsmLac;
    }

    private void setGsmMcc(int gsmMcc) {
        this.gsmMcc = gsmMcc;
    }

    private void setGsmMnc(int gsmMnc) {
        this.gsmMnc = gsmMnc;
    }

    private void setGsmPsc(int gsmPsc) {
        this.gsmPsc = gsmPsc;
    }

    private void setGsmAsu(int gsmAsu) {
        this.gsmAsu = gsmAsu;
    }

    private void setGsmDbm(int gsmDbm) {
        this.gsmDbm = gsmDbm;
    }

    private void setGsmLevel(int gsmLevel) {
        this.gsmLevel = gsmLevel;
    }

    private void setGsmRegistered(boolean gsmRegistered) {
        this.gsmRegistered = gsmRegistered;
    }

    private void setGsmTimestamp(long gsmTimestamp) {
        this.gsmTimestamp = gsmTimestamp;
    }

    private void setCdmaBaseStationId(int cdmaBaseStationId) {
        this.cdmaBaseStationId = cdmaBaseStationId;
    }

    private void setCdmaLatitude(int cdmaLatitude) {
        this.cdmaLatitude = cdmaLatitude;
    }

    private void setCdmaLongitude(int cdmaLongitude) {
        this.cdmaLongitude = cdmaLongitude;
    }

    private void setCdmaNetworkId(int cdmaNetworkId) {
        this.cdmaNetworkId = cdmaNetworkId;
    }

    private void setCdmaSystemId(int cdmaSystemId) {
        this.cdmaSystemId = cdmaSystemId;
    }

    private void setCdmaAsuLevel(int cdmaAsuLevel) {
        this.cdmaAsuLevel = cdmaAsuLevel;
    }

    private void setCdmaDbm(int cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    private void setCdmaEcio(int cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    private void setCdmaLevel(int cdmaLevel) {
        this.cdmaLevel = cdmaLevel;
    }

    private void setCdmaCombinedDbm(int cdmaCombinedDbm) {
        this.cdmaCombinedDbm = cdmaCombinedDbm;
    }

    private void setCdmaOverallLevel(int cdmaOverallLevel) {
        this.cdmaOverallLevel = cdmaOverallLevel;
    }

    private void setEvdoDbm(int evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    private void setEvdoEcio(int evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    private void setEvdoLevel(int evdoLevel) {
        this.evdoLevel = evdoLevel;
    }

    private void setEvdoSnr(int evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    private void setCdmaRegistered(boolean cdmaRegistered) {
        this.cdmaRegistered = cdmaRegistered;
    }

    private void setCdmaTimestamp(long cdmaTimestamp) {
        this.cdmaTimestamp = cdmaTimestamp;
    }

    private void setSignalStrengthType(int signalStrengthType) {
        this.signalStrengthType = signalStrengthType;
    }

    private void setSignalStrengthAsu(int signalStrengthAsu) {
        this.signalStrengthAsu = signalStrengthAsu;
    }

    private void setGsmSignalStrength(int gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    private void setCdmaSignalStrength(int cdmaSignalStrength) {
        this.cdmaSignalStrength = cdmaSignalStrength;
    }

    private void setSignalStrengthsCdmaEcio(int signalStrengthsCdmaEcio) {
        this.signalStrengthsCdmaEcio = signalStrengthsCdmaEcio;
    }

    private void setSignalStrengthsEvdoDbm(int signalStrengthsEvdoDbm) {
        this.signalStrengthsEvdoDbm = signalStrengthsEvdoDbm;
    }

    private void setSignalStrengthsEvdoEcio(int signalStrengthsEvdoEcio) {
        this.signalStrengthsEvdoEcio = signalStrengthsEvdoEcio;
    }

    private void setSignalStrengthsEvdoSnr(int signalStrengthsEvdoSnr) {
        this.signalStrengthsEvdoSnr = signalStrengthsEvdoSnr;
    }

    private void setGsmBitErrorRate(int gsmBitErrorRate) {
        this.gsmBitErrorRate = gsmBitErrorRate;
    }

    public int getGsmPsc() {
        return gsmPsc;
    }

    public long getLteTimestamp() {
        return lteTimestamp;
    }

    public int getLteAsu() {
        return lteAsu;
    }

    public int getLteCi() {
        return lteCi;
    }

    public int getLteRsrp() {
        return lteRsrp;
    }

    public int getLteMnc() {
        return lteMnc;
    }

    public int getLtePci() {
        return ltePci;
    }

    public int getSignalStrengthsEvdoDbm() {
        return signalStrengthsEvdoDbm;
    }

    public int getSignalStrengthsEvdoEcio() {
        return signalStrengthsEvdoEcio;
    }

    /**
     * Check this before relying on the signal-strength getters: without an event they return
     * Java's default 0, which is also a plausible real reading.
     */
    public boolean isSignalStrengthsReceived() {
        return signalStrengthsReceived;
    }

    /**
     * Returns -1 until a service-state event is handled; afterwards the last raw code, which may
     * be outside the four states the boolean flags cover.
     */
    public int getServiceState() {
        return serviceState;
    }

    public int getSignalStrengthAsu() {
        return signalStrengthAsu;
    }

    /**
     * Only the fact of the event and its count are kept; the forwarding value is not stored.
     */
    public void onCallForwardingIndicatorChanged(boolean forwarding) {
        log(Log.INFO, 1, "OnCallForwardingIndicatorChangedReceived.");
        markCallForwardingReceived();
        callForwardingCount++;
    }

    /**
     * As with call forwarding, the state argument is logged nowhere and not stored; only the flag
     * and counter change.
     */
    public void onDataConnectionStateChanged(int state) {
        log(Log.INFO, 1, "onDataConnectionStateChanged.");
        markDataConnectionReceived();
        dataConnectionCount++;
    }

    public void onServiceStateChanged(int serviceState) {
        log(Log.INFO, 1, "OnServiceStateChangedReceived - serviceState: " + serviceState);
        markServiceStateReceived();
        serviceStateCount++;

        // The raw code is stored before the switch, so getServiceState reflects the latest event
        // even when the switch matches nothing.
        this.serviceState = serviceState;
        // Each known case writes all four flags so exactly one is true whatever was recorded
        // before. The default branch leaves them alone: after STATE_IN_SERVICE followed by -1,
        // inService is still true while getServiceState returns -1.
        switch (serviceState) {
            case ServiceState.STATE_IN_SERVICE:
                setEmergencyOnly(false);
                setInService(true);
                setOutOfService(false);
                setPowerOff(false);
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                setEmergencyOnly(false);
                setInService(false);
                setOutOfService(true);
                setPowerOff(false);
                break;
            case ServiceState.STATE_EMERGENCY_ONLY:
                setEmergencyOnly(true);
                setInService(false);
                setOutOfService(false);
                setPowerOff(false);
                break;
            case ServiceState.STATE_POWER_OFF:
                setEmergencyOnly(false);
                setInService(false);
                setOutOfService(false);
                setPowerOff(true);
                break;
            default:
                break;
        }
    }

    public long getGsmTimestamp() {
        return gsmTimestamp;
    }

    public int getGsmAsu() {
        return gsmAsu;
    }

    public int getGsmCid() {
        return gsmCid;
    }

    public int getGsmDbm() {
        return gsmDbm;
    }

    public int getGsmLac() {
        return gsmLac;
    }

    public int getGsmLevel() {
        return gsmLevel;
    }

    public int getGsmMcc() {
        return gsmMcc;
    }

    public int getGsmMnc() {
        return gsmMnc;
    }

    public boolean isGsmRegistered() {
        return gsmRegistered;
    }

    public int getLteLevel() {
        return lteLevel;
    }

    public int getLteMcc() {
        return lteMcc;
    }

    public boolean isLteRegistered() {
        return lteRegistered;
    }

    public int getLteTac() {
        return lteTac;
    }

    public int getLteTimingAdvance() {
        return lteTimingAdvance;
    }

    public int getSignalStrengthsEvdoSnr() {
        return signalStrengthsEvdoSnr;
    }

    public int getGsmBitErrorRate() {
        return gsmBitErrorRate;
    }

    public boolean isCellInfoReceived() {
        return cellInfoReceived;
    }

    public int getSignalStrengthType() {
        return signalStrengthType;
    }

    public int getSignalStrengthCount() {
        return signalStrengthCount;
    }

    public int getCellInfoCount() {
        return cellInfoCount;
    }

    public int getEvdoLevel() {
        return evdoLevel;
    }

    public int getEvdoSnr() {
        return evdoSnr;
    }

    public int getCdmaBaseStationId() {
        return cdmaBaseStationId;
    }

    public int getCdmaLatitude() {
        return cdmaLatitude;
    }

    public int getCdmaLongitude() {
        return cdmaLongitude;
    }

    public int getCdmaEcio() {
        return cdmaEcio;
    }

    public int getCdmaLevel() {
        return cdmaLevel;
    }

    public int getCdmaNetworkId() {
        return cdmaNetworkId;
    }

    public boolean isCdmaRegistered() {
        return cdmaRegistered;
    }

    public int getCdmaDbm() {
        return cdmaDbm;
    }

    public int getCdmaCombinedDbm() {
        return cdmaCombinedDbm;
    }

    public int getCdmaOverallLevel() {
        return cdmaOverallLevel;
    }

    public int getCdmaSystemId() {
        return cdmaSystemId;
    }

    public int getEvdoDbm() {
        return evdoDbm;
    }

    public int getEvdoEcio() {
        return evdoEcio;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        log(Log.INFO, 1, "OnCallStateChangedReceived.");
        markCallStateReceived();
        callStateCount++;

        // As with service state, every known case writes all three flags; for example RINGING then
        // OFFHOOK leaves only callStateOffhook true, and an unknown code keeps the previous flags.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                setCallStateIdle(false);
                setCallStateRinging(true);
                setCallStateOffhook(false);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                setCallStateIdle(true);
                setCallStateRinging(false);
                setCallStateOffhook(false);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                setCallStateIdle(false);
                setCallStateRinging(false);
                setCallStateOffhook(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only the received flag and count change; the indicator value is not stored.
     */
    public void onMessageWaitingIndicatorChanged(boolean mwi) {
        log(Log.INFO, 1, "OnMessageWaitingIndicatorChangedReceived.");
        markMessageWaitingReceived();
        messageWaitingCount++;
    }

    public int getCdmaSignalStrength() {
        return cdmaSignalStrength;
    }

    /**
     * Counts and marks the event first, then copies all eight values without checking the type, so
     * fields that do not apply to the current network simply take whatever the caller passed.
     */
    public void onCellLocationChanged(int cellLocationType, int cid, int lac, int psc, int baseStationId, int baseStationLatitude, int baseStationLongitude, int networkId, int systemId) {
        log(Log.INFO, 1, "OnCellLocationChangedReceived.");

        markCellLocationReceived();
        cellLocationCount++;

        setCellLocationCid(cid);
        setCellLocationLac(lac);
        setCellLocationPsc(psc);
        setCellLocationBaseStationId(baseStationId);
        setCellLocationBaseStationLatitude(baseStationLatitude);
        setCellLocationBaseStationLongitude(baseStationLongitude);
        setCellLocationNetworkId(networkId);
        setCellLocationSystemId(systemId);
    }

    public long getCdmaTimestamp() {
        return cdmaTimestamp;
    }

    public void onCellInfoChanged(List<CellInfo2> cellInfoList) {
        log(Log.INFO, 1, "OnCellInfoChangedReceived.");
        markCellInfoReceived();
        // The counter and flag change even for a null or empty list, so a cell-info count does not
        // imply any per-technology field was filled.
        cellInfoCount++;

        if (cellInfoList != null && cellInfoList.size() > 0) {
            // Elements are handled in list order and each overwrites its technology's fields, so
            // with two LTE entries the later one wins. Rounding example for the age below: an
            // element built 2,400,000 ns earlier gives 2.4 + 0.5 = 2.9, truncated to 2 ms;
            // 2,600,000 ns gives 3.1, truncated to 3 ms.
            for (int i = 0; i < cellInfoList.size(); i++) {
                // Age of the cell info in milliseconds, rounded.
                long timestampMs = (long) (((SystemClock.elapsedRealtimeNanos() - cellInfoList.get(i).getTimestamp()) / 1e6) + 0.5);
                // Only the three private subclasses are recognised; any other CellInfo2 subtype is
                // skipped after its age is computed.
                if (cellInfoList.get(i) instanceof CellInfoLte2) {
                    CellInfoLte2 cellInfoLte = (CellInfoLte2) cellInfoList.get(i);
                    LteCellIdentity cellIdentityLte = cellInfoLte.getCellIdentity();
                    // A null identity or strength skips just that group, keeping earlier values,
                    // while registered and timestamp are still written.
                    if (cellIdentityLte != null) {
                        setLteCi(cellIdentityLte.getCi());
                        setLteMcc(cellIdentityLte.getMcc());
                        setLteMnc(cellIdentityLte.getMnc());
                        setLtePci(cellIdentityLte.getPci());
                        setLteTac(cellIdentityLte.getTac());
                    }
                    CellSignalStrengthLte2 ss = cellInfoLte.getSignalStrength();
                    if (ss != null) {
                        // With the LTE objects built in the constructor, getAsu and getLevel
                        // return the cached extras values and getRsrp returns the dBm extra.
                        setLteAsu(ss.getAsu());
                        setLteRsrp(ss.getRsrp());
                        setLteLevel(ss.getLevel());
                        setLteTimingAdvance(ss.getTimingAdvance());
                    }
                    // Registered status comes from the CellInfo2 base field and the timestamp from
                    // the age computed at the top of the loop.
                    setLteRegistered(cellInfoLte.isRegistered());
                    setLteTimestamp(timestampMs);
                } else if (cellInfoList.get(i) instanceof CellInfoGsm2) {
                    CellInfoGsm2 cellInfoGsm = (CellInfoGsm2) cellInfoList.get(i);
                    GsmCellIdentity cellIdentityGsm = cellInfoGsm.getCellIdentity();
                    if (cellIdentityGsm != null) {
                        setGsmCid(cellIdentityGsm.getCid());
                        setGsmLac(cellIdentityGsm.getLac());
                        setGsmMcc(cellIdentityGsm.getMcc());
                        setGsmMnc(cellIdentityGsm.getMnc());
                        setGsmPsc(cellIdentityGsm.getPsc());
                    }

                    CellSignalStrengthGsm2 ss = cellInfoGsm.getSignalStrength();
                    if (ss != null) {
                        // getAsu returns the raw stored number, while getDbm and getLevel derive
                        // their results from that same number.
                        setGsmAsu(ss.getAsu());
                        setGsmDbm(ss.getDbm());
                        setGsmLevel(ss.getLevel());
                    }
                    setGsmRegistered(cellInfoGsm.isRegistered());
                    setGsmTimestamp(timestampMs);
                } else if (cellInfoList.get(i) instanceof CellInfoCdma2) {
                    CellInfoCdma2 cellInfoCdma = (CellInfoCdma2) cellInfoList.get(i);
                    CdmaCellIdentity cellIdentityCdma = cellInfoCdma.getCellIdentity();
                    if (cellIdentityCdma != null) {
                        setCdmaBaseStationId(cellIdentityCdma.getBaseStationId());
                        setCdmaLatitude(cellIdentityCdma.getLatitude());
                        setCdmaLongitude(cellIdentityCdma.getLongitude());
                        setCdmaNetworkId(cellIdentityCdma.getNetworkId());
                        setCdmaSystemId(cellIdentityCdma.getSystemId());
                    }
                    CellSignalStrengthCdma2 ss = cellInfoCdma.getSignalStrength();
                    if (ss != null) {
                        // Every value except the raw getters is computed on the fly from the five
                        // stored numbers; getOverallLevel recomputes the CDMA and EVDO levels
                        // itself.
                        setCdmaAsuLevel(ss.getAsuLevel());
                        setCdmaDbm(ss.getCdmaDbm());
                        setCdmaEcio(ss.getCdmaEcio());
                        setCdmaLevel(ss.getCdmaLevel());
                        setCdmaCombinedDbm(ss.getCombinedDbm());
                        setCdmaOverallLevel(ss.getOverallLevel());
                        setEvdoDbm(ss.getEvdoDbm());
                        setEvdoEcio(ss.getEvdoEcio());
                        setEvdoLevel(ss.getEvdoLevel());
                        setEvdoSnr(ss.getEvdoSnr());
                    }
                    setCdmaRegistered(cellInfoCdma.isRegistered());
                    setCdmaTimestamp(timestampMs);
                }
            }
        }
    }

    public void onDataActivityReceived(int direction) {
        log(Log.INFO, 1, "OnDataActivityReceived.");
        markDataActivityReceived();
        dataActivityCount++;

        // Same one-hot pattern as call and service state, across five directions; an unknown
        // direction keeps the previous flags.
        switch (direction) {
            case TelephonyManager.DATA_ACTIVITY_NONE:
                setDataActivityNone(true);
                setDataActivityIn(false);
                setDataActivityOut(false);
                setDataActivityInOut(false);
                setDataActivityDormant(false);
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                setDataActivityNone(false);
                setDataActivityIn(true);
                setDataActivityOut(false);
                setDataActivityInOut(false);
                setDataActivityDormant(false);
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                setDataActivityNone(false);
                setDataActivityIn(false);
                setDataActivityOut(true);
                setDataActivityInOut(false);
                setDataActivityDormant(false);
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                setDataActivityNone(false);
                setDataActivityIn(false);
                setDataActivityOut(false);
                setDataActivityInOut(true);
                setDataActivityDormant(false);
                break;
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                setDataActivityNone(false);
                setDataActivityIn(false);
                setDataActivityOut(false);
                setDataActivityInOut(false);
                setDataActivityDormant(true);
                break;
            default:
                break;
        }
    }

    public void onDataConnectionStateExChanged(int state, int networkType) {
        log(Log.INFO, 1, "onDataConnectionStateExChanged.");
        markDataConnectionExReceived();
        dataConnectionExCount++;

        // Both values are stored raw; the state is not mapped to booleans the way call and service
        // state are.
        setDataConnectionStateEx(state);
        setDataConnectionExNetworkType(networkType);
    }

    public void onSignalStrengthsChanged(int strengthType, int asu, int gsm, int cdma, int lte, int cdmaEcio, int evdoDbm, int evdoEcio, int evdoSnr, int gsmBer) {
        log(Log.INFO, 1, "OnSignalStrengthsChangedReceived.");
        // Marking first stamps signalStrengthTimestamp, so the time reflects when handling began.
        markSignalStrengthsReceived();
        signalStrengthCount++;

        setSignalStrengthType(strengthType);
        setSignalStrengthAsu(asu);
        setGsmSignalStrength(gsm);
        setSignalStrengthAsu(asu);
        setCdmaSignalStrength(cdma);
        setSignalStrengthsCdmaEcio(cdmaEcio);
        setSignalStrengthsEvdoDbm(evdoDbm);
        setSignalStrengthsEvdoEcio(evdoEcio);
        setSignalStrengthsEvdoSnr(evdoSnr);
        setGsmBitErrorRate(gsmBer);
    }

    // Messages are written only when logFlags is -1.
    private static void log(int logLevel, int logFlags, String... messages) {
        if (logFlags == -1) {
            // ERROR, WARN, DEBUG and INFO go to the matching android.util.Log method; any other
            // level, including VERBOSE, falls through to Log.v. Each vararg string becomes its own
            // log entry under TAG.
            switch (logLevel) {
                case Log.ERROR:
                    for (String message : messages) {
                        Log.e(TAG, message);
                    }
                    break;
                case Log.WARN:
                    for (String message : messages) {
                        Log.w(TAG, message);
                    }
                    break;
                case Log.DEBUG:
                    for (String message : messages) {
                        Log.d(TAG, message);
                    }
                    break;
                case Log.INFO:
                    for (String message : messages) {
                        Log.i(TAG, message);
                    }
                    break;
                default:
                    for (String message : messages) {
                        Log.v(TAG, message);
                    }
                    break;
            }
        }

    }

    public int getSignalStrengthsCdmaEcio() {
        return signalStrengthsCdmaEcio;
    }

    /**
     * The values come from the extras handed to the constructor, so there is nothing to refresh
     * before the signal strength and cell info getters are read.
     */
    public void updateSignalStrength() {
    }

    /**
     * Also empty; the cell-info getters already hold whatever onCellInfoChanged stored during
     * construction or in later calls.
     */
    public void updateCellInfo() {
    }

    /**
     * Base for the per-technology cell records; as a non-static inner class, each instance needs
     * an enclosing TelephonyStateMonitor. It does not override equals, so equality of CellInfo2
     * itself is Object's identity test.
     */
    public abstract class CellInfo2 {
        private boolean registered = false;
        private int timestampType = 0;
        /**
         * The Long.MAX_VALUE initializer is replaced in the constructor by elapsedRealtimeNanos,
         * so every instance carries its creation time in boot-relative nanoseconds.
         */
        private long timestamp = Long.MAX_VALUE;

        protected CellInfo2() {
            timestamp = SystemClock.elapsedRealtimeNanos();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isRegistered() {
            return registered;
        }

        /**
         * Each term is multiplied by 31 and summed. Example: unregistered, timestamp 5,000,000 ns,
         * type 0 gives 1 * 31 + 5000 * 31 + 0 = 155,031. The (int) cast keeps only the low 32 bits
         * of the microsecond count, so on long uptimes that term wraps.
         */
        public int hashCode() {
            int primeNum = 31;
            return (registered ? 0 : 1) * primeNum + (int) (timestamp / 1000) * primeNum + timestampType * primeNum;
        }

        /**
         * Produces text such as " mRegistered=NO mTimeStampType=unknown mTimeStamp=5000000ns",
         * with a leading space; subclass toString methods put their own label before it.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append(" mRegistered=").append(registered ? "YES" : "NO");
            String timeStampType = timestampTypeName(timestampType);
            sb.append(" mTimeStampType=").append(timeStampType);
            sb.append(" mTimeStamp=").append(timestamp).append("ns");
            return sb.toString();
        }

        /**
         * Codes 1 to 4 map to names; anything else, including the 0 that timestampType starts at,
         * gives "unknown".
         */
        private String timestampTypeName(int type) {
            switch (type) {
                case 1:
                    return "antenna";
                case 2:
                    return "modem";
                case 3:
                    return "oem_ril";
                case 4:
                    return "java_ril";
            }
            return "unknown";
        }
    }

    /**
     * Holds a CDMA identity and a CDMA signal-strength object, both built in the constructor from
     * raw ints and never replaced afterwards.
     */
    private final class CellInfoCdma2 extends CellInfo2 {
        private CdmaCellIdentity cellIdentity;
        private CellSignalStrengthCdma2 signalStrength;

        public CellInfoCdma2(int networkId, int systemId, int baseStationId, int baseStationLongitude,
                            int baseStationLatitude, int cdmaDbm, int cdmaEcio, int evdoDbm, int evdoEcio, int evdoSnr) {
            cellIdentity = new CdmaCellIdentity(networkId, systemId, baseStationId, baseStationLongitude, baseStationLatitude);
            signalStrength = new CellSignalStrengthCdma2(cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr);
        }

        public CdmaCellIdentity getCellIdentity() {
            return cellIdentity;
        }

        public CellSignalStrengthCdma2 getSignalStrength() {
            return signalStrength;
        }

        /**
         * super.equals here is Object's identity test, so this returns false for any other
         * instance and only reaches the field comparison when other is this same object.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            if (!super.equals(other)) {
                return false;
            }
            try {
                CellInfoCdma2 o = (CellInfoCdma2) other;
                retVal = cellIdentity.equals(o.cellIdentity) && signalStrength.equals(o.signalStrength);
            } catch (ClassCastException e) {
            }
            return retVal;
        }

        /**
         * Adds the base, identity and strength hashes; int addition wraps on overflow.
         */
        public int hashCode() {
            return super.hashCode() + cellIdentity.hashCode() + signalStrength.hashCode();
        }

        public String toString() {
            return new StringBuffer().append("CellInfoCdma:").append(super.toString())
                    .append(", ").append(cellIdentity).append(", ").append(signalStrength).toString();
        }
    }

    /**
     * Immutable LTE identity; all five fields are final and set once in the constructor.
     */
    private final class LteCellIdentity {
        private final int mcc;
        private final int mnc;
        private final int ci;
        private final int pci;
        private final int tac;

        public LteCellIdentity(int mcc, int mnc, int ci, int pci, int tac) {
            this.mcc = mcc;
            this.mnc = mnc;
            this.ci = ci;
            this.pci = pci;
            this.tac = tac;
        }

        public int getCi() {
            return ci;
        }

        public int getMcc() {
            return mcc;
        }

        public int getMnc() {
            return mnc;
        }

        public int getPci() {
            return pci;
        }

        public int getTac() {
            return tac;
        }

        /**
         * As in the cell-info classes, super.equals is Object's identity test, so a separate
         * instance with equal fields still compares unequal.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            if (!super.equals(other)) {
                return false;
            }
            try {
                LteCellIdentity o = (LteCellIdentity)other;
                retVal = mcc == o.mcc && mnc == o.mnc && ci == o.ci && pci == o.pci && tac == o.tac;
            }
            catch (ClassCastException e) {
            }
            return retVal;
        }

        /**
         * Equal to 31 * (mcc + mnc + ci + pci + tac) with wrapping, so the result does not depend
         * on which field holds which value; swapping ci and tac gives the same hash.
         */
        public int hashCode() {
            return mcc * 31 + mnc * 31 + ci * 31 + pci * 31 + tac * 31;
        }

        /**
         * super.toString here is Object's, so the output includes the class name and identity hash
         * before the field values.
         */
        public String toString() {
            return "LteCellIdentitiy:" + super.toString() + " mMcc=" + mcc + " mMnc=" + mnc
                    + " mCi=" + ci + " mPci=" + pci + " mTac=" + tac;
        }
    }

    private final class CellInfoLte2 extends CellInfo2 {
        private LteCellIdentity cellIdentity;
        private CellSignalStrengthLte2 signalStrength;

        /**
         * The signalStrength parameter shadows the field of the same name, hence the explicit this
         * when storing the strength object.
         */
        public CellInfoLte2(int mcc, int mnc, int ci, int pci, int tac, int signalStrength, int rsrp, int rsrq,
                int rssnr, int cqi, int timingAdvance, int cachedLevel, int cachedAsu) {
            cellIdentity = new LteCellIdentity(mcc, mnc, ci, pci, tac);
            this.signalStrength = new CellSignalStrengthLte2(signalStrength, rsrp, rsrq, rssnr, cqi, timingAdvance, cachedLevel, cachedAsu);
        }

        public LteCellIdentity getCellIdentity() {
            return cellIdentity;
        }

        public CellSignalStrengthLte2 getSignalStrength() {
            return signalStrength;
        }

        public boolean equals(Object other) {
            boolean retVal = false;
            if (!super.equals(other)) {
                return false;
            }
            try {
                CellInfoLte2 o = (CellInfoLte2)other;
                retVal = cellIdentity.equals(o.cellIdentity)
                        && signalStrength.equals(o.signalStrength);
            } catch (ClassCastException e) {
            }
            return retVal;
        }

        public int hashCode() {
            return super.hashCode() + cellIdentity.hashCode() + signalStrength.hashCode();
        }

        public String toString() {
            return new StringBuffer().append("CellInfoLte:").append(super.toString())
                    .append(", ").append(cellIdentity).append(", ").append(signalStrength).toString();
        }
    }
    /**
     * Immutable GSM identity; the five fields are final and set once.
     */
    private final class GsmCellIdentity {
        private final int mcc;
        private final int mnc;
        private final int lac;
        private final int cid;
        private final int psc;

        public GsmCellIdentity(int mcc, int mnc, int lac, int cid, int psc) {
            this.mcc = mcc;
            this.mnc = mnc;
            this.lac = lac;
            this.cid = cid;
            this.psc = psc;
        }

        public int getCid() {
            return cid;
        }

        public int getLac() {
            return lac;
        }

        public int getMcc() {
            return mcc;
        }

        public int getMnc() {
            return mnc;
        }

        public int getPsc() {
            return psc;
        }

        /**
         * Same identity-first rule: super.equals is Object's, so only the same instance can
         * compare equal.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            if (!super.equals(other)) {
                return false;
            }
            try {
                GsmCellIdentity o = (GsmCellIdentity)other;
                retVal = mcc == o.mcc && mnc == o.mnc && lac == o.lac && cid == o.cid
                        && psc == o.psc;
            }
            catch (ClassCastException e) {
            }
            return retVal;
        }

        /**
         * Equal to 31 times the sum of the five fields, so any two identities with the same field
         * sum share a hash.
         */
        public int hashCode() {
            return mcc * 31 + mnc * 31 + lac * 31 + cid * 31 + psc * 31;
        }

        public String toString() {
            return "GsmCellIdentitiy:" + super.toString() + " mMcc=" + mcc + " mMnc=" + mnc
                    + " mLac=" + lac + " mCid=" + cid + " mPsc=" + psc;
        }
    }

    /**
     * Immutable CDMA identity; the constructor takes longitude before latitude and stores each in
     * its own field.
     */
    private final class CdmaCellIdentity {

        private final int networkId;
        private final int systemId;
        private final int baseStationId;
        private final int longitude;
        private final int latitude;

        public CdmaCellIdentity(int networkId, int systemId, int baseStationId, int baseStationLongitude, int baseStationLatitude) {

            this.networkId = networkId;
            this.systemId = systemId;
            this.baseStationId = baseStationId;
            this.longitude = baseStationLongitude;
            this.latitude = baseStationLatitude;
        }

        public int getBaseStationId() {
            return baseStationId;
        }

        public int getLatitude() {
            return latitude;
        }

        public int getLongitude() {
            return longitude;
        }

        public int getNetworkId() {
            return networkId;
        }

        public int getSystemId() {
            return systemId;
        }

        /**
         * Same identity-first rule; latitude and longitude are compared like the other ids.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            if (!super.equals(other)) {
                return false;
            }
            try {
                CdmaCellIdentity o = (CdmaCellIdentity)other;
                retVal = networkId == o.networkId && systemId == o.systemId &&
                        baseStationId == o.baseStationId && latitude == o.latitude && longitude == o.longitude;
            }
            catch (ClassCastException e) {
            }
            return retVal;
        }

        public int hashCode() {
            return networkId * 31 + systemId * 31 + baseStationId * 31 + latitude * 31 + longitude * 31;
        }

        public String toString() {
            return "CdmaCellIdentitiy:" + super.toString() + " mNetworkId=" + networkId
                    + " mSystemId=" + systemId + " mBasestationId=" + baseStationId
                    + " mLongitude=" + longitude + " mLatitude=" + latitude;
        }
    }

    /**
     * Raw LTE measurements plus a cached level and ASU; set always marks both as cached, so the
     * computed paths in getLevel and getAsu only run if those flags are cleared, which no code
     * here does.
     */
    private final class CellSignalStrengthLte2 extends CellSignalStrength2 {

        private int signalStrength;
        private int rsrp;
        private int rsrq;
        private int rssnr;
        private int cqi;
        private int timingAdvance;
        private int mCachedLevel;
        private int mCachedAsu;
        private boolean mHasCachedLevel;
        private boolean mHasCachedAsu;

        public CellSignalStrengthLte2(int signalStrength, int rsrp, int rsrq,
                                     int rssnr, int cqi, int timingAdvance,
                                     int mCachedLevel, int mCachedAsu) {

            set(signalStrength, rsrp, rsrq, rssnr, cqi, timingAdvance, mCachedLevel, mCachedAsu);
        }

        /**
         * Replaces every field in one call and turns on both cache flags, so the level and ASU
         * passed here take precedence over anything rsrp or rssnr would give.
         */
        public void set(int ss, int rsrpParamValue, int rsrqParamValue,
                        int rssnrParamValue, int cqiParamValue, int taParamValue, int level, int asu) {
            signalStrength = ss;
            rsrp = rsrpParamValue;
            rsrq = rsrqParamValue;
            rssnr = rssnrParamValue;
            cqi = cqiParamValue;
            timingAdvance = taParamValue;
            mCachedLevel = level;
            mCachedAsu = asu;
            mHasCachedLevel = true;
            mHasCachedAsu = true;
        }

        public int getRsrp() {
            return rsrp;
        }

        /**
         * Computes one level from rsrp bands (MAX_VALUE 0, at least -95 is 4, at least -105 is 3,
         * at least -115 is 2, else 1) and one from rssnr bands (at least 45 is 4, at least 10 is
         * 3, at least -30 is 2, else 1), then chooses between them below.
         */
        public int getLevel() {
            if (mHasCachedLevel) return mCachedLevel;
            int levelRsrp = 0;
            int levelRssnr = 0;

            int calcRsrp = rsrp;
            if (calcRsrp == Integer.MAX_VALUE) {
                levelRsrp = 0;
            } else if (calcRsrp >= -95) {
                levelRsrp = 4;
            } else if (calcRsrp >= -105) {
                levelRsrp = 3;
            } else if (calcRsrp >= -115) {
                levelRsrp = 2;
            } else {
                levelRsrp = 1;
            }

            int calcRssnr = rssnr;
            if (calcRssnr == Integer.MAX_VALUE) {
                levelRssnr = 0;
            } else if (calcRssnr >= 45) {
                levelRssnr = 4;
            } else if (calcRssnr >= 10) {
                levelRssnr = 3;
            } else if (calcRssnr >= -30) {
                levelRssnr = 2;
            } else {
                levelRssnr = 1;
            }

            // && binds tighter than ||, so rssnr wins when rsrp is unknown, or when rssnr is known
            // and gives the lower level. Examples: rsrp -100 (3) with rssnr 5 (2) returns 2; rsrp
            // -100 with rssnr MAX_VALUE returns 3; both MAX_VALUE returns 0.
            return (rsrp == Integer.MAX_VALUE
                    || rssnr != Integer.MAX_VALUE
                    && levelRssnr < levelRsrp)
                    ? levelRssnr : levelRsrp;
        }

        public int getTimingAdvance() {
            return timingAdvance;
        }

        /**
         * A null other casts without error, then fails the other != null test before any field is
         * read, giving false; another type throws ClassCastException, which is caught and also
         * gives false. Cached level and ASU are not compared.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            try {
                CellSignalStrengthLte2 o = (CellSignalStrengthLte2)other;
                retVal = other != null && signalStrength == o.signalStrength
                        && rsrp == o.rsrp && rsrq == o.rsrq && rssnr == o.rssnr
                        && cqi == o.cqi && timingAdvance == o.timingAdvance;
            } catch (ClassCastException e) {
            }

            return retVal;
        }

        /**
         * Equal to 31 times the sum of the six raw fields; the cached values are left out to match
         * equals.
         */
        public int hashCode() {
            return signalStrength * 31 + rsrp * 31 + rsrq * 31 + rssnr * 31 + cqi * 31
                    + timingAdvance * 31;
        }

        public String toString() {
            return "CellSignalStrengthLte: ss=" + signalStrength + " rsrp=" + rsrp
                    + " rsrq=" + rsrq + " rssnr=" + rssnr + " cqi=" + cqi + " ta=" + timingAdvance;
        }

        /**
         * Without a cache, rsrp is clamped into 0 to 97: rsrp -100 gives 40, -150 gives 0, and -40
         * gives 97. An unknown rsrp of Integer.MAX_VALUE is at least -43, so it also yields 97.
         */
        public int getAsu() {
            if (mHasCachedAsu) return mCachedAsu;
            int asu = getRsrp();
            if (asu <= -140) {
                asu = 0;
            } else if (asu >= -43) {
                asu = 97;
            } else {
                asu += 140;
            }
            return asu;
        }

    }
    /**
     * Raw CDMA and EVDO readings; unlike the LTE class there is no cache, so every level and ASU
     * getter recomputes from these five fields.
     */
    private final class CellSignalStrengthCdma2 extends CellSignalStrength2 {
        private int cdmaDbm;
        private int cdmaEcio;
        private int evdoDbm;
        private int evdoEcio;
        private int evdoSnr;

        public CellSignalStrengthCdma2(int cdmaDbm, int cdmaEcio, int evdoDbm, int evdoEcio, int evdoSnr) {
            set(cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr);
        }

        public void set(int cdmaDbmParam, int cdmaEcioParam, int evdoDbmParam,
                        int evdoEcioParam, int evdoSnrParam) {
            cdmaDbm = cdmaDbmParam;
            cdmaEcio = cdmaEcioParam;
            evdoDbm = evdoDbmParam;
            evdoEcio = evdoEcioParam;
            evdoSnr = evdoSnrParam;
        }

        public int getCdmaDbm() {
            return cdmaDbm;
        }

        public int getCdmaEcio() {
            return cdmaEcio;
        }

        /**
         * Takes the lower of a dBm level and an Ec/Io level. Example: cdmaDbm -80 gives 3 and
         * cdmaEcio -120 gives 2, so the result is 2; any value below the lowest band gives 0.
         */
        public int getCdmaLevel() {
            final int cdmaDbm = getCdmaDbm();
            final int cdmaEcio = getCdmaEcio();
            int levelDbm;
            int levelEcio;

            if (cdmaDbm >= -75) levelDbm = 4;
            else if (cdmaDbm >= -85) levelDbm = 3;
            else if (cdmaDbm >= -95) levelDbm = 2;
            else if (cdmaDbm >= -100) levelDbm = 1;
            else levelDbm = 0;

            if (cdmaEcio >= -90) levelEcio = 4;
            else if (cdmaEcio >= -110) levelEcio = 3;
            else if (cdmaEcio >= -130) levelEcio = 2;
            else if (cdmaEcio >= -150) levelEcio = 1;
            else levelEcio = 0;

            return (levelDbm < levelEcio) ? levelDbm : levelEcio;
        }

        /**
         * Returns the lower (weaker) of the CDMA and EVDO dBm values; for -80 and -90 it returns
         * -90, and on a tie either is the same number.
         */
        public int getCombinedDbm() {
            final int cdmaDbm = getCdmaDbm();
            final int evdoDbm = getEvdoDbm();
            final int combinedDbm = (cdmaDbm >= evdoDbm) ? evdoDbm : cdmaDbm;
            return combinedDbm;
        }

        /**
         * Same null and wrong-type handling as the LTE strength: the null check runs before any
         * field of the cast reference is read.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            try {
                CellSignalStrengthCdma2 o = (CellSignalStrengthCdma2)other;
                retVal = other != null && cdmaDbm == o.cdmaDbm && cdmaEcio == o.cdmaEcio
                        && evdoDbm == o.evdoDbm && evdoEcio == o.evdoEcio && evdoSnr == o.evdoSnr;
            } catch (ClassCastException e) {
            }

            return retVal;
        }

        public int getEvdoDbm() {
            return evdoDbm;
        }

        public int getEvdoEcio() {
            return evdoEcio;
        }

        /**
         * Lower of a dBm level and an SNR level. Example: evdoDbm -70 gives 3 and evdoSnr 8 gives
         * 4, so the result is 3; an SNR of 0 or below forces 0.
         */
        public int getEvdoLevel() {
            final int evdoDbm = getEvdoDbm();
            final int evdoSnr = getEvdoSnr();
            int levelEvdoDbm;
            int levelEvdoSnr;

            if (evdoDbm >= -65) levelEvdoDbm = 4;
            else if (evdoDbm >= -75) levelEvdoDbm = 3;
            else if (evdoDbm >= -90) levelEvdoDbm = 2;
            else if (evdoDbm >= -105) levelEvdoDbm = 1;
            else levelEvdoDbm = 0;

            if (evdoSnr >= 7) levelEvdoSnr = 4;
            else if (evdoSnr >= 5) levelEvdoSnr = 3;
            else if (evdoSnr >= 3) levelEvdoSnr = 2;
            else if (evdoSnr >= 1) levelEvdoSnr = 1;
            else levelEvdoSnr = 0;

            return (levelEvdoDbm < levelEvdoSnr) ? levelEvdoDbm : levelEvdoSnr;
        }

        public int hashCode() {
            return cdmaDbm * 31 + cdmaEcio * 31 + evdoDbm * 31 + evdoEcio * 31 + evdoSnr * 31;
        }

        public int getEvdoSnr() {
            return evdoSnr;
        }

        /**
         * A zero level counts as absent: with CDMA 3 and EVDO 0 the result is 3, with CDMA 0 and
         * EVDO 2 it is 2, with 2 and 4 it is 2, and with both 0 it is 0.
         */
        public int getOverallLevel() {
            int overallLevel;
            int cdmaLevel = getCdmaLevel();
            int evdoLevel = getEvdoLevel();
            if (evdoLevel == 0) {
                overallLevel = getCdmaLevel();
            } else if (cdmaLevel == 0) {
                overallLevel = getEvdoLevel();
            } else {
                overallLevel = (cdmaLevel < evdoLevel) ? cdmaLevel : evdoLevel;
            }
            return overallLevel;
        }

        public String toString() {
            return "CellSignalStrengthCdma: cdmaDbm=" + cdmaDbm + " cdmaEcio=" + cdmaEcio
                    + " evdoDbm=" + evdoDbm +  " evdoEcio=" + evdoEcio + " evdoSnr=" + evdoSnr;
        }

        /**
         * Each reading maps to 16, 8, 4, 2 or 1, or to 99 below its lowest band, and the smaller
         * value wins, so 99 only survives when both are out of range. Example: cdmaDbm -120 gives
         * 99 and cdmaEcio -95 gives 8, so the result is 8.
         */
        public int getAsuLevel() {
            final int cdmaDbm = getCdmaDbm();
            final int cdmaEcio = getCdmaEcio();
            int cdmaAsuLevel;
            int ecioAsuLevel;

            if (cdmaDbm >= -75) cdmaAsuLevel = 16;
            else if (cdmaDbm >= -82) cdmaAsuLevel = 8;
            else if (cdmaDbm >= -90) cdmaAsuLevel = 4;
            else if (cdmaDbm >= -95) cdmaAsuLevel = 2;
            else if (cdmaDbm >= -100) cdmaAsuLevel = 1;
            else cdmaAsuLevel = 99;

            if (cdmaEcio >= -90) ecioAsuLevel = 16;
            else if (cdmaEcio >= -100) ecioAsuLevel = 8;
            else if (cdmaEcio >= -115) ecioAsuLevel = 4;
            else if (cdmaEcio >= -130) ecioAsuLevel = 2;
            else if (cdmaEcio >= -150) ecioAsuLevel = 1;
            else ecioAsuLevel = 99;

            // Because 99 sorts above every real band value, a single out-of-range reading never
            // hides a measured one.
            return (cdmaAsuLevel < ecioAsuLevel) ? cdmaAsuLevel : ecioAsuLevel;
        }
    }
    /**
     * GSM reading kept as a single signal number plus a bit error rate; both level and dBm are
     * derived from the signal number on each call.
     */
    private final class CellSignalStrengthGsm2 extends CellSignalStrength2 {
        private int signalStrength;
        private int bitErrorRate;

        public CellSignalStrengthGsm2(int signalStrength, int bitErrorRate) {
            set(signalStrength, bitErrorRate);
        }

        public void set(int ssParam, int berParam) {
            signalStrength = ssParam;
            bitErrorRate = berParam;
        }

        /**
         * 99 is folded into Integer.MAX_VALUE and returned as such; otherwise dBm is -113 + 2 *
         * value, so 20 gives -73 and 0 gives -113.
         */
        public int getDbm() {
            int dBm;

            int level = signalStrength;
            if (level == 99) level = Integer.MAX_VALUE;

            if (level != Integer.MAX_VALUE) {
                dBm = -113 + (2 * level);
            } else {
                dBm = Integer.MAX_VALUE;
            }
            return dBm;
        }

        /**
         * Bands on the stored number: 2 or below, or 99, give 0; 12 and above give 4; 8 to 11 give
         * 3; 3 to 7 give 1. Examples: 10 gives 3, 5 gives 1, 99 gives 0.
         */
        public int getLevel() {
            int level;

            int asu = signalStrength;
            if (asu <= 2
                    || asu == 99) level = 0;
            else if (asu >= 12) level = 4;
            else if (asu >= 8) level = 3;
            else level = 1;

            return level;
        }

        /**
         * Same null and wrong-type handling as the other strength classes; the null test comes
         * before reading o's fields.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            try {
                CellSignalStrengthGsm2 o = (CellSignalStrengthGsm2)other;
                retVal = other != null && signalStrength == o.signalStrength
                        && bitErrorRate == o.bitErrorRate;
            } catch (ClassCastException e) {
            }
            return retVal;
        }

        public int hashCode() {
            // Equal to 31 * (signalStrength + bitErrorRate) with wrapping, so swapping the two
            // values keeps the hash.
            return signalStrength * 31 + bitErrorRate * 31;
        }

        public String toString() {
            return "CellSignalStrengthGsm: ss=" + signalStrength + " ber=" + bitErrorRate;
        }

        /**
         * Returns the stored number unchanged; onCellInfoChanged copies this into gsmAsu next to
         * the derived dBm.
         */
        public int getAsu() {
            return signalStrength;
        }

    }
    /**
     * Empty common supertype for the three signal-strength classes; it adds no state or behaviour.
     */
    private abstract class CellSignalStrength2 {

        protected CellSignalStrength2() {

        }

    }
    /**
     * Holds a GSM identity and a GSM signal-strength object built once in the constructor.
     */
    private final class CellInfoGsm2 extends CellInfo2 {
        private GsmCellIdentity cellIdentity;
        private CellSignalStrengthGsm2 signalStrength;

        public CellInfoGsm2(int mcc, int mnc, int lac, int cid, int psc, int signalStrength, int bitErrorRate) {
            cellIdentity = new GsmCellIdentity(mcc, mnc, lac, cid, psc);
            this.signalStrength = new CellSignalStrengthGsm2(signalStrength, bitErrorRate);
        }

        public GsmCellIdentity getCellIdentity() {
            return cellIdentity;
        }

        public CellSignalStrengthGsm2 getSignalStrength() {
            return signalStrength;
        }

        /**
         * Same identity-first rule as the other cell-info classes: a different instance compares
         * unequal even with identical fields.
         */
        public boolean equals(Object other) {
            boolean retVal = false;
            if (!super.equals(other)) {
                return false;
            }
            try {
                CellInfoGsm2 o = (CellInfoGsm2)other;
                retVal = cellIdentity.equals(o.cellIdentity)
                        && signalStrength.equals(o.signalStrength);
            } catch (ClassCastException e) {
            }
            return retVal;
        }

        public int hashCode() {
            return super.hashCode() + cellIdentity.hashCode() + signalStrength.hashCode();
        }

        public String toString() {
            return new StringBuffer().append("CellInfoGsm:").append(super.toString())
                    .append(", ").append(cellIdentity).append(", ").append(signalStrength).toString();
        }
    }

}
