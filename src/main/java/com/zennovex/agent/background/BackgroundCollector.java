/*
 * Runs one background measurement pass and stores what it finds as linked database rows. collect
 * starts three location requests half a second apart, then polls once a second until a
 * Wi-Fi-dependent timeout runs out, the cancelled flag is set, or the background service reports a
 * test. It then calls saveSnapshot, which writes location, device, network, call-state,
 * phone-state, signal-strength, cell-info, Wi-Fi and coverage rows through RecordStore and hands
 * every row id to DeviceStateCollector.collectRecords. The location values that saveSnapshot
 * writes are kept in fields of this instance, and each of the three callback objects is given a
 * reference to it. Listeners are stopped after the snapshot is saved, or straight away when a
 * sleep is interrupted.
 */
package com.zennovex.agent.background;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Process;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.zennovex.agent.BackgroundStatus;
import com.zennovex.data.collection.EnumLookup.CollectionMode;
import com.zennovex.data.collection.EnumLookup.ListenerType;
import com.zennovex.data.collection.DeviceStateCollector;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CoverageContract;
import com.zennovex.data.provider.DeviceContract;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.data.provider.StateColumns;

import java.util.List;
import java.util.concurrent.Semaphore;

import unnamed.CallStateContract;
import unnamed.CellInfoContract;
import unnamed.FusedLocationTracker;
import unnamed.LocationFinder;
import unnamed.NetworkColumns;
import unnamed.NetworkLocationProvider;
import unnamed.PhoneSignalStrengthContract;
import unnamed.PhoneStateTable;
import unnamed.RecordStore;
import unnamed.ValueStore;
import unnamed.WifiTable;

/**
 * Not meant for overlapping passes: collect stores the listeners it creates in instance fields and
 * stopListeners releases whatever those fields hold, so a second concurrent pass would replace and
 * stop the first one's listeners.
 */
public class BackgroundCollector {
    Context appContext;

    /**
     * Set by collect and cleared by stopListeners; null between passes.
     */
    private LocationFinder locationListener;
    private FusedLocationTracker sensorListener;
    private NetworkLocationProvider wifiScanner;

    boolean started;
    /**
     * Read on every pass of collect's polling loop. Setting it ends the wait within about a
     * second, but the snapshot is still saved.
     */
    boolean cancelled;

    // GPS
    long gpsTime;
    /**
     * Last GPS fix as read by saveSnapshot. A GPS row is written only when latitude and longitude
     * are both nonzero and gpsTime is positive.
     */
    long lastFixTime;
    double gpsLatitude;
    double gpsLongitude;
    double gpsAccuracy;
    double gpsAltitude;
    int gpsSatellites;
    float gpsSpeed;
    /**
     * When true the stored locStatus is 0, otherwise 1; the same mapping holds for networkDisabled
     * and fusedDisabled.
     */
    boolean gpsDisabled;

    // Network
    double networkLatitude;
    /**
     * Network-provider fix; saveSnapshot writes it only when both coordinates are nonzero and
     * networkTime is positive.
     */
    double networkLongitude;
    double networkAccuracy;
    long networkTime;
    boolean networkDisabled;

    // fused
    double fusedLatitude;
    double fusedLongitude;
    double fusedAccuracy;
    double fusedAltitude;
    /**
     * Unlike the GPS values, fused speed and altitude are written only when greater than zero, so
     * a stationary fix at sea level leaves both columns out.
     */
    float fusedSpeed;
    long fusedTime;
    boolean fusedDisabled;

    long scanTime;
    long lastSampleTime;

    public BackgroundCollector(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Field initializers run before the constructor body, so these three callbacks receive this
     * collector while appContext is still null.
     */
    public LocationFinder.LocationCallback locationCallback = new FixListener(this);
    
    public FusedLocationTracker.LocationUpdateListener sensorCallback = new SpeedListener(this);
    
    public NetworkLocationProvider.LocationCallback wifiCallback = new TrackListener(this);

    /**
     * Each listener is stopped and its field nulled, so calling this twice, or before collect has
     * started anything, does nothing the second time.
     */
    private void stopListeners() {
        if (locationListener != null) {
            locationListener.stop();
        }
        locationListener = null;

        if (wifiScanner != null) {
            wifiScanner.stopUpdates();
        }
        wifiScanner = null;

        if (sensorListener != null) {
            sensorListener.stop();
        }
        sensorListener = null;
    }

    /**
     * These getters narrow doubles to float, which keeps about seven significant digits. Near 37
     * degrees the step between floats is about 3.8e-6 degrees, roughly 0.4 m of latitude.
     */
    public float getGpsAccuracy() {
        return (float)gpsAccuracy;
    }

    public float getGpsLatitude() {
        return (float)gpsLatitude;
    }

    public float getGpsLongitude() {
        return (float)gpsLongitude;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public float getGpsSpeed() {
        return gpsSpeed;
    }
    
    /**
     * Writes one row per table in a fixed order, all stamped with the same wall-clock curTime. Ids
     * of inserted rows are parsed from the returned Uri, and -1 stands for a row that was skipped
     * or returned a null Uri. Each row starts from records.addSample given the previous ValueStore
     * and the table's URI; the first call gets null.
     */
    private long saveSnapshot(long triggerTimes[], PhoneStateReceiver phonestate, TelephonyStateMonitor tmoni, BatteryReceiver battery, TelephonySnapshot snap, NetworkSnapshot ws) {
        RecordStore records = RecordStore.getInstance(appContext.getApplicationContext());
        long curTime = System.currentTimeMillis();

        ValueStore values = null;
        long networkLocId = -1L;
        long gpsLocId = -1L;
        long fusedLocId = -1L;
        
        // A source whose latitude or longitude is exactly 0.0, or whose time is not positive, is
        // skipped and its id stays -1. For example, a network fix at latitude 0.0 is never stored.
        if (networkLatitude != 0.0 && networkLongitude != 0.0 && networkTime > 0) {
            values = records.addSample(null, LocationContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
            values.put(CommonColumns.sampleTime, curTime);
            values.put(LocationContract.locSource, "network");
            values.put(LocationContract.solutionTime, networkTime);
            values.put(LocationContract.latitude, networkLatitude);
            values.put(LocationContract.longitude, networkLongitude);
            values.put(LocationContract.accuracy, networkAccuracy);
            int status = networkDisabled ? 0 : 1;
            values.put(LocationContract.locStatus, status);
            Uri locUri = records.updateRecord(LocationContract.getContentUri(), values);
            networkLocId = locUri != null ? ContentUris.parseId(locUri) : -1L;
        }
        
        if (fusedLatitude != 0 && fusedLongitude != 0 && fusedTime > 0) {
            // values may still be null here if the network row was skipped.
            values = records.addSample(values, LocationContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
            values.put(CommonColumns.sampleTime, curTime);
            values.put(LocationContract.locSource, "fused");
            values.put(LocationContract.solutionTime, fusedTime);
            values.put(LocationContract.latitude, fusedLatitude);
            values.put(LocationContract.longitude, fusedLongitude);
            values.put(LocationContract.accuracy, fusedAccuracy);
            if (fusedSpeed > 0) {
                values.put(LocationContract.speed, fusedSpeed);
            }
            if (fusedAltitude > 0) {
                values.put(LocationContract.altitude, fusedAltitude);
            }
            int status = fusedDisabled ? 0 : 1;
            values.put(LocationContract.locStatus, status);
            Uri locUri = records.updateRecord(LocationContract.getContentUri(), values);
            fusedLocId = locUri != null ? ContentUris.parseId(locUri) : -1L;
        }
        
        // The GPS row is written last of the three locations and, unlike the other sources, always
        // carries satellite count, speed and altitude, even when they are zero.
        if (gpsLatitude != 0.0 && gpsLongitude != 0.0 && gpsTime > 0L) {
            values = records.addSample(values, LocationContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
            values.put(CommonColumns.sampleTime, curTime);
            values.put(LocationContract.locSource, "gps");
            values.put(LocationContract.solutionTime, gpsTime);
            values.put(LocationContract.latitude, gpsLatitude);
            values.put(LocationContract.longitude, gpsLongitude);
            values.put(LocationContract.accuracy, gpsAccuracy);
            values.put(LocationContract.satelliteCount, Integer.valueOf(gpsSatellites));
            values.put(LocationContract.speed, gpsSpeed);
            values.put(LocationContract.altitude, gpsAltitude);
            int status = gpsDisabled ? 0 : 1;
            values.put(LocationContract.locStatus, status);
            Uri locUri = records.updateRecord(LocationContract.getContentUri(), values);
            gpsLocId = locUri != null ? ContentUris.parseId(locUri) : -1L;
        }

        // If no location source qualified, values is still null when the device row begins.
        values = records.addSample(values, DeviceContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
        values.put(CommonColumns.sampleTime, curTime);
        values.put(DeviceContract.batteryTemp, battery.getTemperature());
        values.put(DeviceContract.batteryVoltage, battery.getVoltage());
        values.put(DeviceContract.batteryHealth, battery.getBatteryHealth());
        values.put(DeviceContract.batteryPluggedState, battery.getPlugged());
        values.put(DeviceContract.batteryPresent, battery.isPresent() ? 1 : 0);
        values.put(DeviceContract.batteryStatus, battery.getStatus());
        values.put(DeviceContract.batteryLevel, battery.getLevel());

        values.put(DeviceContract.dataActivity, snap.getDataActivity());
        // The TrafficStats counters are cumulative byte totals read at this moment: for this app's
        // uid, for mobile interfaces, and for all interfaces.
        values.put(DeviceContract.appRxTrafficStats, TrafficStats.getUidRxBytes(Process.myUid()));
        values.put(DeviceContract.appTxTrafficStats, TrafficStats.getUidTxBytes(Process.myUid()));
        values.put(DeviceContract.mobileRxTrafficStats, TrafficStats.getMobileRxBytes());
        values.put(DeviceContract.mobileTxTrafficStats, TrafficStats.getMobileTxBytes());
        values.put(DeviceContract.totalRxTrafficStats, TrafficStats.getTotalRxBytes());
        values.put(DeviceContract.totalTxTrafficStats, TrafficStats.getTotalTxBytes());

        // StatFs on the data directory reports total and available block counts plus the block
        // size, so bytes are counts times size; for example, 1,000,000 free blocks of 4096 bytes
        // is about 4.1 GB.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        values.put(DeviceContract.flashBlocksTotal, stat.getBlockCountLong());
        values.put(DeviceContract.flashBlocksFree, stat.getAvailableBlocksLong());
        values.put(DeviceContract.flashBlockSize, stat.getBlockSizeLong());

        // uptimeMillis excludes time spent in deep sleep, while elapsedRealtime includes it; both
        // are stored so the two can be compared.
        values.put(DeviceContract.deviceUptime, SystemClock.uptimeMillis());
        values.put(DeviceContract.deviceElapsedRealtime, SystemClock.elapsedRealtime());
        ActivityManager amgr = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = amgr.getRunningAppProcesses();
        values.put(DeviceContract.processes, procs.size());

        Uri output = records.updateRecord(DeviceContract.getContentUri(), values);
        long deviceId = output != null ? ContentUris.parseId(output) : -1L;

        // This network row supplies the id for the four coverage columns below, so its insert must
        // come before the coverage row.
        values = records.addSample(values, NetworkColumns.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
        values.put(CommonColumns.sampleTime, curTime);
        values.put(NetworkColumns.phoneType, snap.getPhoneType());
        values.put(NetworkColumns.connectionType, ws.getNetworkType());
        values.put(NetworkColumns.connectionSubtype, ws.getDataNetworkType());
        values.put(NetworkColumns.telNetworkType, snap.getNetworkType());
        values.put(NetworkColumns.dataState, snap.getDataState());
        values.put(StateColumns.connectionState, ws.getDetailedState());
        values.put(NetworkColumns.connectionReason, ws.getReason());
        values.put(NetworkColumns.airplaneMode, ws.isAirplaneModeOn() ? 1 : 0);
        values.put(NetworkColumns.networkOperatorMcc, snap.getNetworkMcc());
        values.put(NetworkColumns.networkOperatorMnc, snap.getNetworkMnc());
        values.put(NetworkColumns.networkOperatorName, snap.getNetworkOperatorName());
        values.put(NetworkColumns.simOperatorMcc, snap.getSimMcc());
        values.put(NetworkColumns.simOperatorMnc, snap.getSimMnc());
        values.put(NetworkColumns.simOperatorName, snap.getSimOperatorName());
        values.put(NetworkColumns.roaming, snap.isNetworkRoaming() ? 1 : 0);
        values.put(NetworkColumns.failover, ws.getFailover());
        values.put(NetworkColumns.gsmCid, snap.getGsmCid());
        values.put(NetworkColumns.gsmLac, snap.getGsmLac());
        values.put(NetworkColumns.gsmPsc, snap.getGsmPsc());
        values.put(NetworkColumns.cdmaBsid, snap.getCdmaBaseStationId());
        values.put(NetworkColumns.cdmaLatitude, snap.getCdmaBaseStationLatitude());
        values.put(NetworkColumns.cdmaLongitude, snap.getCdmaBaseStationLongitude());
        values.put(NetworkColumns.cdmaNetworkId, snap.getCdmaNetworkId());
        values.put(NetworkColumns.cdmaSystemId, snap.getCdmaSystemId());
        // neighboringCells is set to null explicitly on every sample.
        values.setNull(NetworkColumns.neighboringCells);
        // serviceState is written only when the monitor reports something other than -1; otherwise
        // the column is left out.
        if (tmoni.getServiceState() != -1) {
            values.put(NetworkColumns.serviceState, tmoni.getServiceState());
        }
        values.put(NetworkColumns.nrStatus, snap.getNrState());
        values.put(NetworkColumns.nrBearer, snap.getNrBearerStatus());
        values.put(NetworkColumns.nrFrequencyRange, snap.getNrFrequencyRange());
        values.put(NetworkColumns.serviceStateObject, snap.getServiceStateText());

        output = records.updateRecord(NetworkColumns.getContentUri(), values);
        long networkId = output != null ? ContentUris.parseId(output) : -1L;

        values = records.addSample(values, CallStateContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
        values.put(CommonColumns.sampleTime, curTime);
        values.put(CallStateContract.callStateColumn, snap.getCallState());
        output = records.updateRecord(CallStateContract.getContentUri(), values);
        long cstateId = output != null ? ContentUris.parseId(output) : -1L;

        phonestate.isSignalReceived();
        
        // The phone-state row mixes standard and OEM readings. The standard value is preferred,
        // and the OEM one is used only where the standard value is -1.
        values = records.addSample(values, PhoneStateTable.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
        values.put(CommonColumns.sampleTime, curTime);
        values.put(PhoneStateTable.count, phonestate.getEventCount());
        values.put(PhoneStateTable.gsmDbm, phonestate.getGsmSignalDbm());
        // Example: a standard bit error rate of -1 with an OEM rate of 3 stores 3. When both are
        // -1, -1 is stored.
        if (phonestate.getGsmBitErrorRate() == -1 && phonestate.getGsmOemBitErrorRate() != -1) {
            values.put(PhoneStateTable.gsmBer, phonestate.getGsmOemBitErrorRate());
        } else {
            values.put(PhoneStateTable.gsmBer, phonestate.getGsmBitErrorRate());
        }
        values.put(PhoneStateTable.gsmEcno, phonestate.getGsmEcno());
        if (phonestate.getGsmSignalStrength() == -1 && phonestate.getGsmOemSignalStrength() != -1) {
            values.put(PhoneStateTable.gsmSignalStrength, phonestate.getGsmOemSignalStrength());
        } else {
            values.put(PhoneStateTable.gsmSignalStrength, phonestate.getGsmSignalStrength());
        }
        values.put(PhoneStateTable.gsmSignalBar, phonestate.getGsmSignalBar());
        values.put(PhoneStateTable.cdmaDbm, phonestate.getCdmaDbm());
        values.put(PhoneStateTable.cdmaEcio, phonestate.getCdmaEcio());
        values.put(PhoneStateTable.evdoDbm, phonestate.getEvdoDbm());
        values.put(PhoneStateTable.evdoEcio, phonestate.getEvdoEcio());
        values.put(PhoneStateTable.evdoSnr, phonestate.getEvdoSnr());
        values.put(PhoneStateTable.evdoSignalBar, phonestate.getEvdoSignalBar());
        values.put(PhoneStateTable.lteRsrp, phonestate.getLteRsrp());
        values.put(PhoneStateTable.lteRsrq, phonestate.getLteRsrq());
        values.put(PhoneStateTable.lteRssnr, phonestate.getLteRssnr());
        values.put(PhoneStateTable.lteCqi, phonestate.getLteCqi());
        values.put(PhoneStateTable.lteSnr, phonestate.getLteSnr());
        values.put(PhoneStateTable.lteRssi, phonestate.getLteRssi());
        values.put(PhoneStateTable.lteSignalStrength, phonestate.getLteSignalStrength());
        values.put(PhoneStateTable.rat, phonestate.getOemRatType());
        output = records.updateRecord(PhoneStateTable.getContentUri(), values);
        long pstateId = output != null ? ContentUris.parseId(output) : -1L;

        // The monitor is refreshed before its signal-strength getters are read, so the row
        // reflects this moment rather than the last callback.
        tmoni.updateSignalStrength();
        values = records.addSample(values, PhoneSignalStrengthContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
        values.put(CommonColumns.sampleTime, curTime);
        values.put(PhoneSignalStrengthContract.ssCount, tmoni.getSignalStrengthCount());
        values.put(PhoneSignalStrengthContract.ssGsmAsu, tmoni.getSignalStrengthAsu());
        values.put(PhoneSignalStrengthContract.ssGsmBer, tmoni.getGsmBitErrorRate());
        values.put(PhoneSignalStrengthContract.ssCdmaDbm, tmoni.getCdmaSignalStrength());
        values.put(PhoneSignalStrengthContract.ssCdmaEcio, tmoni.getSignalStrengthsCdmaEcio());
        values.put(PhoneSignalStrengthContract.ssEvdoDbm, tmoni.getSignalStrengthsEvdoDbm());
        values.put(PhoneSignalStrengthContract.ssEvdoEcio, tmoni.getSignalStrengthsEvdoEcio());
        values.put(PhoneSignalStrengthContract.ssEvdoSnr, tmoni.getSignalStrengthsEvdoSnr());
        output = records.updateRecord(PhoneSignalStrengthContract.getContentUri(), values);
        long ssigId = output != null ? ContentUris.parseId(output) : -1L;

        // Cell info is refreshed the same way before any CellInfoContract column is filled.
        tmoni.updateCellInfo();
        values = records.addSample(values, CellInfoContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
        values.put(CommonColumns.sampleTime, curTime);
        values.put(CellInfoContract.COUNT, tmoni.getCellInfoCount());
        values.put(CellInfoContract.LTE_CI, tmoni.getLteCi());
        values.put(CellInfoContract.LTE_MCC, tmoni.getLteMcc());
        values.put(CellInfoContract.LTE_MNC, tmoni.getLteMnc());
        values.put(CellInfoContract.LTE_PCI, tmoni.getLtePci());
        values.put(CellInfoContract.LTE_TAC, tmoni.getLteTac());
        values.put(CellInfoContract.LTE_ASU, tmoni.getLteAsu());
        // The LTE_DBM column takes the monitor's LTE RSRP value.
        values.put(CellInfoContract.LTE_DBM, tmoni.getLteRsrp());
        values.put(CellInfoContract.LTE_LEVEL, tmoni.getLteLevel());
        values.put(CellInfoContract.LTE_TIMING_ADVANCE, tmoni.getLteTimingAdvance());
        values.put(CellInfoContract.LTE_REGISTERED, tmoni.isLteRegistered() ? 1 : 0);
        values.put(CellInfoContract.LTE_AGE, tmoni.getLteTimestamp());
        values.put(CellInfoContract.GSM_CID, tmoni.getGsmCid());
        values.put(CellInfoContract.GSM_LAC, tmoni.getGsmLac());
        values.put(CellInfoContract.GSM_MCC, tmoni.getGsmMcc());
        values.put(CellInfoContract.GSM_MNC, tmoni.getGsmMnc());
        values.put(CellInfoContract.GSM_PSC, tmoni.getGsmPsc());
        values.put(CellInfoContract.GSM_ASU, tmoni.getGsmAsu());
        values.put(CellInfoContract.GSM_DBM, tmoni.getGsmDbm());
        values.put(CellInfoContract.GSM_LEVEL, tmoni.getGsmLevel());
        values.put(CellInfoContract.GSM_REGISTERED, tmoni.isGsmRegistered() ? 1 : 0);
        values.put(CellInfoContract.GSM_AGE, tmoni.getGsmTimestamp());
        values.put(CellInfoContract.CDMA_BSID, tmoni.getCdmaBaseStationId());
        values.put(CellInfoContract.CDMA_LATITUDE, tmoni.getCdmaLatitude());
        values.put(CellInfoContract.CDMA_LONGITUDE, tmoni.getCdmaLongitude());
        values.put(CellInfoContract.CDMA_NETWORK_ID, tmoni.getCdmaNetworkId());
        values.put(CellInfoContract.CDMA_SYSTEM_ID, tmoni.getCdmaSystemId());
        values.put(CellInfoContract.CDMA_DBM, tmoni.getCdmaDbm());
        values.put(CellInfoContract.CDMA_LEVEL, tmoni.getCdmaLevel());
        values.put(CellInfoContract.CDMA_ECIO, tmoni.getCdmaEcio());
        values.put(CellInfoContract.CDMA_SIG_DBM, tmoni.getCdmaCombinedDbm());
        values.put(CellInfoContract.CDMA_SIG_LEVEL, tmoni.getCdmaOverallLevel());
        values.put(CellInfoContract.EVDO_DBM, tmoni.getEvdoDbm());
        values.put(CellInfoContract.EVDO_LEVEL, tmoni.getEvdoLevel());
        values.put(CellInfoContract.EVDO_ECIO, tmoni.getEvdoEcio());
        values.put(CellInfoContract.EVDO_SNR, tmoni.getEvdoSnr());
        values.put(CellInfoContract.CDMA_REGISTERED, tmoni.isCdmaRegistered() ? 1 : 0);
        values.put(CellInfoContract.CDMA_AGE, tmoni.getCdmaTimestamp());
        output = records.updateRecord(CellInfoContract.getContentUri(), values);
        long ceinfoId = output != null ? ContentUris.parseId(output) : -1L;

        // Stays -1 when Wi-Fi is unavailable, and that -1 is what collectRecords receives.
        long wifiId = -1L;
        if (ws.isWifiAvailable()) {
            values = records.addSample(values, WifiTable.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
            values.put(CommonColumns.sampleTime, curTime);
            // A null SSID leaves the column out instead of writing null.
            if (ws.getWifiSsid() != null) {
                values.put(WifiTable.ssidColumn, ws.getWifiSsid());
            }
            values.put(WifiTable.rssiColumn, ws.getWifiRssi());
            values.put(WifiTable.rssiLevelColumn, ws.getWifiLevel());
            output = records.updateRecord(WifiTable.getContentUri(), values);
            wifiId = output != null ? ContentUris.parseId(output) : -1L;
        }

        // The coverage row links to other rows by id instead of copying values. The phone type,
        // connection type, network operator and SIM operator columns all point at the one network
        // row, and the location link is the GPS row only, never the fused or network rows.
        values = records.addSample(values, CoverageContract.getContentUri(), CollectionMode.BACKGROUND, ListenerType.BACKGROUND, false);
        values.put(CommonColumns.sampleTime, curTime);
        // With a failed network insert (id -1) these columns are left out, but the coverage row is
        // still written. Its own id is not kept.
        if (networkId >= 0) {
            values.put(CoverageContract.phoneTypeId, networkId);
            values.put(CoverageContract.connectionTypeId, networkId);
            values.put(CoverageContract.networkOpId, networkId);
            values.put(CoverageContract.simOpId, networkId);
        }
        if (gpsLocId >= 0) {
            values.put(CoverageContract.locationId, gpsLocId);
        }
        records.updateRecord(CoverageContract.getContentUri(), values);

        // Passes every row id collected above, with -1 for rows that were skipped; one slot
        // between wifiId and cstateId is always -1 here.
        DeviceStateCollector.collectRecords(appContext, curTime, ListenerType.BACKGROUND, gpsLocId,
                fusedLocId, networkLocId, deviceId, networkId, pstateId, ssigId, ceinfoId, wifiId,
                -1L, cstateId);

        // The returned time equals the sampleTime stored in every row of this snapshot.
        return curTime;
    }

    /**
     * Returns the snapshot's wall-clock time, or -1 when any sleep is interrupted; in that case
     * listeners are stopped and nothing is saved. Blocks the calling thread for roughly 1 to 12
     * seconds, so it must not run on the main thread.
     */
    public long collect(long triggerTimes[], PhoneStateReceiver phonestate,
                        TelephonyStateMonitor tmoni, BatteryReceiver battery,
                        TelephonySnapshot snap, NetworkSnapshot ws) {
        
        // Starts with zero permits. It is handed to LocationFinder.start and gets a permit only
        // when a test is detected during polling.
        Semaphore acquire = new Semaphore(0);
        long timeoutMillis = 10000L;
        // With Wi-Fi available the GPS timeout is halved from 10 s to 5 s, which also shortens the
        // polling loop below.
        if (ws.isWifiAvailable()) {
            timeoutMillis = 5000L;
        }
        locationListener = new LocationFinder();
        // Reads element 3 of triggerTimes, so the array needs at least four entries.
        locationListener.start(appContext, locationCallback, false,
                0, false, timeoutMillis, true, triggerTimes[3], acquire);
        try {
            // The half-second pauses stagger the three location requests instead of starting them
            // together.
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            stopListeners();
            return -1L;
        }
        
        sensorListener = new FusedLocationTracker(appContext, sensorCallback);
        sensorListener.fetchLastLocation(true);
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            stopListeners();
            return -1L;
        }

        wifiScanner = new NetworkLocationProvider();
        wifiScanner.requestLocation(appContext, wifiCallback, 2000L);
        
        // Adds 1.5 s to the timeout and truncates to whole seconds: with Wi-Fi, (5000 + 1500) /
        // 1000 = 6 steps; without it, 11500 / 1000 = 11 steps.
        int timeoutSteps = (int) ((timeoutMillis + 1000 + 500) / 1000);
        BackgroundStatus bkstatus = new BackgroundStatus(appContext, "com.zennovex.agent.BackgroundService");
        // If a test is already running, the loop below is skipped, the snapshot is saved
        // immediately and the semaphore is not released.
        boolean isTesting = BackgroundStatus.isTesting(bkstatus.getStatus());
        
        // Poll once per second until the timeout runs out, the run is cancelled or a test starts
        while (timeoutSteps > 0 && !cancelled && !isTesting) {
            // Polled before each sleep, so a test that starts is noticed within about one second.
            // The permit is released before the loop exits.
            int status = bkstatus.getStatusFrom("com.zennovex.agent.BackgroundService");
            if (BackgroundStatus.isTesting(status)) {
                isTesting = true;
                acquire.release();
            }
            try {
                Thread.sleep(1000L);
                // Decremented only after a full sleep, so the loop lasts at most timeoutSteps
                // seconds plus polling time.
                timeoutSteps--;
            } catch (InterruptedException ex) {
                stopListeners();
                return -1L;
            }
        }
        
        // The snapshot is saved while the listeners are still running, and they are stopped only
        // afterwards.
        long now = saveSnapshot(triggerTimes, phonestate, tmoni, battery, snap, ws);
        stopListeners();
        return now;
    }
}
