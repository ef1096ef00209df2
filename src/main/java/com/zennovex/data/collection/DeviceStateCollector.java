/*
 * Samples telephony, network, Wi‑Fi, battery, storage, traffic and location state into one
 * reusable KPI record and saves it through RecordStore on a loop that wakes about every 5 seconds
 * until its thread is interrupted. Each pass in run copies sequence and time columns from the
 * record loadRecord returns, then calls the put helpers in a fixed order. Most helpers null their
 * own columns first, so values from the previous pass do not carry into the next. The static
 * collectRecords takes a separate path: it builds a fresh KPI row from rows of other tables looked
 * up by id, copying columns with putColumn and locations with readLocation and putLocations.
 */
package com.zennovex.data.collection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Bundle;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.zennovex.data.collection.telephony.PhoneStateIntentCollector;
import com.zennovex.data.collection.telephony.TelephonyListener;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.DeviceContract;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.location.LocationService;
import com.zennovex.location.RootLocation;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.telephony.PhoneStateIntentReceiver;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.rootshare.telephony.TelephonyMonitor;
import com.zennovex.rootshare.utilities.CellInfoTimer;
import com.zennovex.rootshare.utilities.Clock;
import com.zennovex.rootshare.utilities.SsidDecoder;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallStateContract;
import unnamed.CellInfoArray;
import unnamed.NetworkColumns;
import unnamed.TableColumn;
import unnamed.CellInfoContract;
import unnamed.ConfigResourceIds;
import unnamed.ValueStore;
import unnamed.RecordStore;
import unnamed.JsonUtils;
import unnamed.KpiContract;
import unnamed.LocationParams;
import unnamed.PhoneSignalStrengthContract;
import unnamed.FlagBuilder;
import unnamed.PermissionUtils;
import unnamed.SignalTable;
import unnamed.LocationObfuscator;
import unnamed.PhoneStateTable;
import unnamed.WifiTable;

/**
 * Meant to run on its own thread: run blocks in its sampling loop and returns only after an
 * interrupt, then drops its record and context, so an instance samples for one run only. The
 * collaborators and the flags are fixed at construction.
 */
public class DeviceStateCollector implements Runnable
{
    /** Identifies thread started by this class */
    private static final String threadName = "g";

    /**
     * Passed to RecordStore when loading and saving KPI rows; collectRecords reads the same
     * resource itself because it is static and never sees this field.
     */
    private boolean sequenceKpiRecords = false;
    /**
     * When false, the pass with interval 0 does no work, so the first record is saved only after
     * the first sleep of up to 5 seconds.
     */
    private boolean runFirstInterval = false;
    /**
     * When true, wakeups are pulled back onto multiples of 5000 ms of wall-clock time; when false
     * they fall 5000 ms apart, counted from the start of run.
     */
    private boolean evenIntervals = true;
    /**
     * Chooses in putServiceState between the sticky service-state intent, which can report -1 and
     * leave the column null, and the TelephonyInfo API value, which is stored on every pass.
     */
    private boolean getServiceStateFromIntent = true;
    private boolean collectIdentifiableData = false;

    /**
     * Application context, so holding it does not pin an Activity; run sets it to null on exit,
     * and nothing in this class reads it after that.
     */
    private Context context;
    /**
     * The one mutable record written by every put helper and saved on each pass; keys that no
     * helper resets keep their earlier values across passes. Created by initRecord, cleared and
     * nulled when run ends.
     */
    private ValueStore kpiRecord;
    /**
     * May be null or report itself unavailable; putLastLocations then writes an empty location
     * list instead of failing.
     */
    private LocationService.LocationServiceConnection locationService;
    /**
     * Source of the signal-strength holder and the signal and cell-info counts; putCellSignal
     * checks it for null, putCellInfos reads its count when a cell list was obtained.
     */
    private TelephonyListener cellCollector;
    /**
     * Source of the PI_ signal snapshot; when null, putPhoneStateInfo leaves all PI_ columns null.
     */
    private PhoneStateIntentCollector phoneStateReceiver;

    /**
     * Last counts seen from the collectors, refreshed at the end of putCellSignal,
     * putPhoneStateInfo and putCellInfos respectively.
     */
    private int lastCellularCount = 0;
    private int lastPhoneStateCount = 0;
    private int lastCellInfoCount = 0;

    /**
     * Default constructor
     *
     * @param context Reference to application Context
     * @param locationService Reference to the location service
     * @param cellCollector Reference to the cell collector
     * @param phoneStateReceiver Reference to the phone state receiver
     */
    protected DeviceStateCollector(
        Context context,
        LocationService.LocationServiceConnection locationService,
        TelephonyListener cellCollector,
        PhoneStateIntentCollector phoneStateReceiver)
    {
        // Keep the application context
        this.context = context.getApplicationContext();

        // Each flag is read once from boolean resources, so the values are fixed for the life of
        // this instance; a changed resource only takes effect in a new collector.
        this.sequenceKpiRecords = this.context.getResources().getBoolean(ConfigResourceIds.sequence_kpi_records);
        this.runFirstInterval = this.context.getResources().getBoolean(ConfigResourceIds.kpi_run_first_interval);
        this.evenIntervals = this.context.getResources().getBoolean(ConfigResourceIds.kpi_even_intervals);
        this.getServiceStateFromIntent = this.context.getResources().getBoolean(ConfigResourceIds.kpi_get_service_state_from_intent);

        this.collectIdentifiableData = this.context.getResources().getBoolean(ConfigResourceIds.collect_identifiable_data);

        // References are stored as given and may be null; the helpers that read them decide how to
        // handle that.
        this.locationService = locationService;
        this.cellCollector = cellCollector;
        this.phoneStateReceiver = phoneStateReceiver;

        // Build the record...
        this.initRecord();
    }

    /**
     * Creates a database record in the KPI table from the given trigger record IDs.
     *
     * @param ctx App context
     * @param eventId The Id of the insert that triggered this collection
     * @param source The ListenerType that triggered this record collection
     * @param locationId Specifies the location ID
     * @param locationId2 Specifies the location ID2
     * @param locationId3 Specifies the location ID3
     * @param deviceId Specifies the device ID
     * @param cellId Specifies the cell ID
     * @param umtsId Specifies the UMTS ID
     * @param lteId Specifies the LTE ID
     * @param cellInfoId Specifies the cell info ID
     * @param wifiId Specifies the wifi ID
     * @param sampleId Specifies the sample ID
     * @param callStateId Specifies the call state ID
     */
    public static void collectRecords(
        Context ctx,
        long eventId,
        EnumLookup.ListenerType source,
        long locationId,
        long locationId2,
        long locationId3,
        long deviceId,
        long cellId,
        long umtsId,
        long lteId,
        long cellInfoId,
        long wifiId,
        long sampleId,
        long callStateId)
    {
        // Get a reference to the database
        ContentResolver resolver = (ctx != null)  ? ctx.getContentResolver() : null;

        // With a null context there is no resolver, and the method returns without creating any
        // record.
        if ( resolver != null )
        {
            // Re-read on each call because this method is static; it decides how addSample and
            // updateRecord sequence the row.
            boolean sequenceKpiRecords = ctx.getResources().getBoolean(ConfigResourceIds.sequence_kpi_records);

            // Create the new record
            RecordStore dbManager = RecordStore.getInstance(ctx);
            // addSample creates the KPI row up front with poll mode and the caller's source; the
            // blocks below overwrite its defaults, and updateRecord at the end writes them back
            // under the same sequencing choice.
            ValueStore kpiRecord = dbManager.addSample(KpiContract.getContentUri(), EnumLookup.CollectionMode.POLL, source, sequenceKpiRecords);

            //override the sampleTime from addSample
            if ( eventId > 0L )
            {
                // A positive eventId replaces the sample time that addSample set; zero or a
                // negative value, e.g. 0 when there is no trigger id, keeps the default time.
                kpiRecord.put(CommonColumns.sampleTime, eventId);
            }

            //Copy data to the new record (this will overwrite default values)
            ArrayList<RootLocation> locations = new ArrayList<RootLocation>();
            // One cursor variable serves every table; each block closes its cursor before the next
            // query replaces it, and readLocation closes the location cursors itself.
            Cursor addCursor = null;
            RootLocation location = null;

            // Every id follows the same rule: only a value above 0 triggers a lookup, so passing 0
            // or -1 skips that table and leaves its columns at the addSample defaults.
            if ( locationId > 0L )
            {
                // withAppendedId narrows the query to the single row with that id, so at most one
                // row is read.
                addCursor = resolver.query(ContentUris.withAppendedId(LocationContract.getContentUri(), locationId), null, null, null, null);

                if ( addCursor != null )
                {
                    // Add a location object to the location array
                    location = readLocation(addCursor, true);
                    // readLocation returns null for a missing row or a row with no source value;
                    // such a location is dropped rather than added as an empty entry.
                    if (location != null)
                    {
                        locations.add(location);
                    }
                }
            }

            // The second location id is handled exactly like the first and after it, so the JSON
            // array keeps the order of the ids.
            if ( locationId2 > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(LocationContract.getContentUri(), locationId2), null, null, null, null);

                if ( addCursor != null )
                {
                    // Add a location object to the location array
                    location = readLocation(addCursor, true);
                    if (location != null)
                    {
                        locations.add(location);
                    }
                }
            }

            // Third location, same handling; a zero id here just yields a shorter list.
            if ( locationId3 > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(LocationContract.getContentUri(), locationId3), null, null, null, null);

                if ( addCursor != null )
                {
                    // Add a location object to the location array
                    location = readLocation(addCursor, true);
                    if (location != null)
                    {
                        locations.add(location);
                    }
                }
            }

            // Called even when no location id was given; putLocations then stores the JSON built
            // from an empty container, and a GPS fix among the entries also fills the flat LOC2_
            // columns.
            putLocations(locations, kpiRecord);

            if ( deviceId > 0L )
            {
                // Device row holding the call state, battery, data activity, traffic, flash
                // storage and uptime values copied below.
                addCursor = resolver.query(ContentUris.withAppendedId(DeviceContract.getContentUri(), deviceId), null, null, null, null);

                if ( addCursor != null )
                {
                    // moveToFirst is false when no row has that id; nothing is copied then, but
                    // the cursor is still closed below.
                    if (addCursor.moveToFirst() == true)
                    {
                        // putColumn copies only columns that exist in the cursor and are non-null,
                        // so a missing value keeps what the KPI row already had. The call state
                        // taken here can be replaced by the call-state row further down.
                        putColumn(kpiRecord, addCursor, KpiContract.CALL_STATE_COLUMN);

                        // Battery
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_BATTERY_TEMP);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_BATTERY_VOLTAGE);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_BATTERY_HEALTH);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_BATTERY_PLUGGED_STATE);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_BATTERY_PRESENT);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_BATTERY_STATUS);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_BATTERY_LEVEL);

                        // Data Activity
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_DATA_ACTIVITY);

                        // Traffic
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_APP_RX_TRAFFIC_STATS);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_APP_TX_TRAFFIC_STATS);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_MOBILE_RX_TRAFFIC_STATS);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_MOBILE_TX_TRAFFIC_STATS);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_TOTAL_RX_TRAFFIC_STATS);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_TOTAL_TX_TRAFFIC_STATS);

                        // Flash Storage
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_FLASH_BLOCKS_TOTAL);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_FLASH_BLOCKS_FREE);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_FLASH_BLOCK_SIZE);

                        // Device
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_UPTIME);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_ELAPSED_REALTIME);
                        putColumn(kpiRecord, addCursor, KpiContract.DEVICE_PROCESSES);
                    }

                    // Closed whether or not a row was found; the network, signal, cell-info,
                    // Wi‑Fi, sample and call-state blocks follow the same query, copy and close
                    // pattern.
                    addCursor.close();
                }
            }

            if ( cellId > 0L )
            {
                // Network row: connection, service state, NR, operator, roaming, failover and
                // cell-location columns.
                addCursor = resolver.query(ContentUris.withAppendedId(NetworkColumns.getContentUri(), cellId), null, null, null, null);

                if (addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.NET_PHONE_TYPE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_CONNECTION_TYPE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_CONNECTION_SUBTYPE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_TEL_NETWORK_TYPE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_SERVICE_STATE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_SERVICE_STATE_OBJECT);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NR_STATUS);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NR_BEARER);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NR_FREQUENCY_RANGE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_DATA_STATE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NETWORK_STATE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_CONNECTION_REASON);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_AIRPLANE_MODE);

                        // Operator MCC and MNC arrive already split in the stored row; no PLMN
                        // parsing happens on this path.
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NETWORK_OPERATOR_MCC);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NETWORK_OPERATOR_MNC);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NETWORK_OPERATOR_NAME);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_SIM_OPERATOR_MCC);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_SIM_OPERATOR_MNC);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_SIM_OPERATOR_NAME);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_ROAMING);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_FAILOVER);

                        // Copied as stored; on the polling path clearLegacyCellField sets this
                        // column to null on every pass that fills the record.
                        putColumn(kpiRecord, addCursor, KpiContract.NET_NEIGHBORING_CELLS);

                        // GSM and CDMA cell-location columns are copied independently; whichever
                        // are null in the row are skipped.
                        putColumn(kpiRecord, addCursor, KpiContract.NET_GSM_CID);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_GSM_LAC);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_GSM_PSC);

                        putColumn(kpiRecord, addCursor, KpiContract.NET_CDMA_BSID);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_CDMA_LONGITUDE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_CDMA_LATITUDE);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_CDMA_NETWORK_ID);
                        putColumn(kpiRecord, addCursor, KpiContract.NET_CDMA_SYSTEM_ID);
                    }

                    addCursor.close();
                }
            }

            if ( umtsId > 0L )
            {
                // Phone-state row supplying the PI_ signal columns, the same set putPhoneStateInfo
                // fills on the polling path.
                addCursor = resolver.query(ContentUris.withAppendedId(PhoneStateTable.getContentUri(), umtsId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.PI_COUNT);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_GSM_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_GSM_BER);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_GSM_ECNO);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_GSM_SIGNAL_STRENGTH);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_GSM_SIGNAL_BAR);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_CDMA_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_CDMA_ECIO);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_EVDO_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_EVDO_ECIO);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_EVDO_SNR);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_EVDO_SIGNAL_BAR);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_RSRP);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_RSRQ);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_RSSNR);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_CQI);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_SNR);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_RSSI);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_SIGNAL_STRENGTH);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_LTE_SIGNAL_STRENGTH);

                        // NR values are copied column by column, so a row with some NR fields null
                        // still contributes the others.
                        putColumn(kpiRecord, addCursor, KpiContract.PI_NR_SS_RSRP);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_NR_SS_RSRQ);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_NR_SS_SINR);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_NR_CSI_RSRP);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_NR_CSI_RSRQ);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_NR_CSI_SINR);

                        putColumn(kpiRecord, addCursor, KpiContract.PI_TD_SCDMA);
                        putColumn(kpiRecord, addCursor, KpiContract.PI_RAT);
                    }

                    addCursor.close();
                }
            }

            if ( lteId > 0L )
            {
                // Signal-strength row supplying the SS_ columns, the same set putCellSignal fills
                // on the polling path.
                addCursor = resolver.query(ContentUris.withAppendedId(PhoneSignalStrengthContract.getContentUri(), lteId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.SS_COUNT);

                        putColumn(kpiRecord, addCursor, KpiContract.SS_GSM_ASU);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_GSM_BER);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_CDMA_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_CDMA_ECIO);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_EVDO_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_EVDO_ECIO);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_EVDO_SNR);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_LTE_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_LTE_RSRP);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_LTE_RSRQ);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_LTE_RSSNR);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_LTE_CQI);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_LTE_SIGNAL_STRENGTH);

                        putColumn(kpiRecord, addCursor, KpiContract.SS_NR_SS_RSRP);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_NR_SS_RSRQ);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_NR_SS_SINR);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_NR_CSI_RSRP);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_NR_CSI_RSRQ);
                        putColumn(kpiRecord, addCursor, KpiContract.SS_NR_CSI_SINR);
                    }

                    addCursor.close();
                }
            }

            if ( cellInfoId > 0L )
            {
                // Cell-info row: the count, the cell array, and the chosen GSM, CDMA, EVDO, LTE
                // and WCDMA cell values.
                addCursor = resolver.query(ContentUris.withAppendedId(CellInfoContract.getContentUri(), cellInfoId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.COUNT);
                        putColumn(kpiRecord, addCursor, KpiContract.ARRAY);

                        // GSM-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_REGISTERED);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_AGE);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_ASU);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_LEVEL);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_MCC);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_MNC);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_CID);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_LAC);
                        putColumn(kpiRecord, addCursor, KpiContract.GSM_PSC);

                        // CDMA-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_REGISTERED);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_AGE);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_SIG_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_SIG_LEVEL);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_ASU);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_LEVEL);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_ECIO);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_BSID);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_LONGITUDE);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_LATITUDE);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_NETWORK_ID);
                        putColumn(kpiRecord, addCursor, KpiContract.CDMA_SYSTEM_ID);

                        // EVDO-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.EVDO_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.EVDO_LEVEL);
                        putColumn(kpiRecord, addCursor, KpiContract.EVDO_ECIO);
                        putColumn(kpiRecord, addCursor, KpiContract.EVDO_SNR);

                        // LTE-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_REGISTERED);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_AGE);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_MCC);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_MNC);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_CI);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_PCI);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_TAC);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_ASU);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_LEVEL);
                        putColumn(kpiRecord, addCursor, KpiContract.LTE_TIMING_ADVANCE);

                        // WCDMA-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_REGISTERED);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_AGE);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_MCC);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_MNC);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_CID);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_LAC);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_PSC);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_ASU);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_DBM);
                        putColumn(kpiRecord, addCursor, KpiContract.WCDMA_LEVEL);
                    }

                    addCursor.close();
                }
            }

            if ( wifiId > 0L )
            {
                // Wi‑Fi row supplying SSID, raw RSSI and RSSI level.
                addCursor = resolver.query(ContentUris.withAppendedId(WifiTable.getContentUri(), wifiId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.WIFI_SSID);
                        putColumn(kpiRecord, addCursor, KpiContract.WIFI_RSSI);
                        putColumn(kpiRecord, addCursor, KpiContract.WIFI_RSSI_LEVEL);
                    }

                    addCursor.close();
                }
            }

            if ( sampleId > 0L )
            {
                // Sample row; its NET_PHONE_TYPE is written after the network row's value, so when
                // both rows carry one the sample row wins.
                addCursor = resolver.query(ContentUris.withAppendedId(SignalTable.getContentUri(), sampleId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.NET_PHONE_TYPE);
                        putColumn(kpiRecord, addCursor, KpiContract.SAMPLE_SIGNAL_SOURCE);
                        putColumn(kpiRecord, addCursor, KpiContract.SAMPLE_VOICE_NETWORK_SOURCE);
                        putColumn(kpiRecord, addCursor, KpiContract.SAMPLE_VOICE_DBM);
                    }

                    addCursor.close();
                }
            }

            if ( callStateId > 0L )
            {
                // Call-state row, copied last, so its CALL_STATE_COLUMN overrides the value taken
                // from the device row when both are present.
                addCursor = resolver.query(ContentUris.withAppendedId(CallStateContract.getContentUri(), callStateId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.CALL_STATE_COLUMN);
                    }

                    addCursor.close();
                }
            }

            //Save the new record
            dbManager.updateRecord(KpiContract.getContentUri(), kpiRecord, sequenceKpiRecords);
        }
    }

    /**
     * Stores flash usage in the KPI Table
     */
    private void putStorageStats()
    {
        // Statistics for the data partition; nothing is derived here, so free space in bytes is
        // BLOCKS_FREE × BLOCK_SIZE, e.g. 250,000 × 4,096 = 1,024,000,000.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());

        // The long getters exist from API 18; older releases use the int getters, widened to long
        // so the stored type is the same on every release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            kpiRecord.put(KpiContract.DEVICE_FLASH_BLOCKS_TOTAL, fs.getBlockCountLong());
            kpiRecord.put(KpiContract.DEVICE_FLASH_BLOCKS_FREE, fs.getAvailableBlocksLong());
            kpiRecord.put(KpiContract.DEVICE_FLASH_BLOCK_SIZE, fs.getBlockSizeLong());
        }
        else
        {
            kpiRecord.put(KpiContract.DEVICE_FLASH_BLOCKS_TOTAL, (long)fs.getBlockCount());
            kpiRecord.put(KpiContract.DEVICE_FLASH_BLOCKS_FREE, (long)fs.getAvailableBlocks());
            kpiRecord.put(KpiContract.DEVICE_FLASH_BLOCK_SIZE, (long)fs.getBlockSize());
        }
    }

    /**
     * Stores last known location values in the KPI Table
     */
    private void putLastLocations()
    {
        // Defaults to an empty list, so putLocations still runs and rewrites the JSON column when
        // no location service is bound.
        List<RootLocation> locations = new ArrayList<RootLocation>();

        if ( locationService != null && locationService.isAvailable() == true )
        {
            // The empty default is replaced only while the service connection reports it is
            // available.
            locations = locationService.getService().getLocations(true) ;
        }

        // The flat LOC2_ columns are written only for a GPS fix with a positive time, so on a pass
        // without one they keep their earlier values.
        putLocations(locations, kpiRecord);
    }

    /**
     * Stores the device's operator info in the KPI Table.
     */
    private void putOperatorInfo(TelephonyManager telephonyManager)
    {
        String networkOperatorName;
        networkOperatorName = telephonyManager.getNetworkOperatorName();
        // A null or empty name is stored as the literal "Unknown", so after this call the column
        // always holds a string.
        if (networkOperatorName == null || networkOperatorName.length() <= 0)
        {
            networkOperatorName = "Unknown";
        }

        kpiRecord.put(KpiContract.NET_NETWORK_OPERATOR_NAME, networkOperatorName);

        // Split the operator code into MCC and MNC
        TelephonyInfo.Plmn plmn = TelephonyInfo.parsePlmn
            (telephonyManager.getNetworkOperator());
        // parsePlmn splits the numeric operator string, and the Plmn getters supply the two parts
        // that are stored.
        kpiRecord.put(KpiContract.NET_NETWORK_OPERATOR_MCC, plmn.getMcc());
        kpiRecord.put(KpiContract.NET_NETWORK_OPERATOR_MNC, plmn.getMnc());
    }

    /**
     * Stores sim card information in the KPI Table
     */
    private void putSimInfo(TelephonyManager telephonyManager)
    {
        // Operator fields are read only when the SIM reports ready; in every other state all three
        // are nulled, so a removed SIM does not leave the last operator behind.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
        {
            String simOperatorName = telephonyManager.getSimOperatorName();
            if (simOperatorName == null || simOperatorName.length() <= 0)
            {
                simOperatorName = "Unknown";
            }
            kpiRecord.put(KpiContract.NET_SIM_OPERATOR_NAME, simOperatorName);

            // Split the operator code into MCC and MNC
            TelephonyInfo.Plmn plmn = TelephonyInfo.parsePlmn
            (telephonyManager.getSimOperator());
            // Same split as for the network operator, applied to the SIM's operator code.
            kpiRecord.put(KpiContract.NET_SIM_OPERATOR_MCC, plmn.getMcc());
            kpiRecord.put(KpiContract.NET_SIM_OPERATOR_MNC, plmn.getMnc());
        }
        else
        {
            kpiRecord.setNull(KpiContract.NET_SIM_OPERATOR_NAME);
            kpiRecord.setNull(KpiContract.NET_SIM_OPERATOR_MCC);
            kpiRecord.setNull(KpiContract.NET_SIM_OPERATOR_MNC);
        }
    }

    /**
     * Stores the device's service state in the KPI Table.
     */
    private void putServiceState()
    {
        // Tracks whether NET_SERVICE_STATE got a value on this pass; when it stays false, the
        // column is nulled at the end.
        boolean serviceStateSet = false;

        // The intent path can fail with -1, while the API path is always treated as set.
        if (getServiceStateFromIntent)
        {
            // Get the service state via intent
            int serviceState = TelephonyInfo
                .getStickyServiceState(context);

            // If serviceState is valid, store it as an integer
            if (serviceState != -1)
            {
                // Only values other than -1 are stored; for -1 the flag stays false and the column
                // is nulled below.
                kpiRecord.put(KpiContract.NET_SERVICE_STATE, serviceState);
                serviceStateSet = true;
            }
        }
        else
        {
            // Get the service state via the Telephony API
            kpiRecord.put(KpiContract.NET_SERVICE_STATE,
            TelephonyInfo.getInstance(context).getServiceState());

            serviceStateSet = true;
        }

        // Get the service state text
        String serviceStateText = TelephonyInfo
            .getInstance(context).getServiceStateText();

        // If serviceStateText is valid, store it as a string
        if (serviceStateText != null )
        {
            // Text form of the service state, stored when present and nulled otherwise so earlier
            // text does not remain.
            kpiRecord.put(KpiContract.NET_SERVICE_STATE_OBJECT, serviceStateText);
        }
        else
        {
            kpiRecord.setNull(KpiContract.NET_SERVICE_STATE_OBJECT);
        }

        // Remove service state if it was not set to a valid value
        if (! serviceStateSet)
        {
            // Clears a value left from the previous pass when the intent path returned -1 this
            // time.
            kpiRecord.setNull(KpiContract.NET_SERVICE_STATE);
        }

        // The three NR values share one rule: a null from TelephonyInfo nulls the column, and any
        // other value is stored as it is.
        Integer nrStateValue = TelephonyInfo.getInstance(context).getNrState();

        if (nrStateValue != null)
        {
            kpiRecord.put(KpiContract.NET_NR_STATUS, nrStateValue);
        }
        else
        {
            kpiRecord.setNull(KpiContract.NET_NR_STATUS);
        }

        Integer nrBearerValue = TelephonyInfo.getInstance(context).getNrBearerStatus();

        if (nrBearerValue != null )
        {
            kpiRecord.put(KpiContract.NET_NR_BEARER, nrBearerValue);
        }
        else
        {
            kpiRecord.setNull(KpiContract.NET_NR_BEARER);
        }

        Integer nrFrequencyRangeValue = TelephonyInfo.getInstance(context).getNrFrequencyRange();

        if (nrFrequencyRangeValue != null )
        {
            kpiRecord.put(KpiContract.NET_NR_FREQUENCY_RANGE, nrFrequencyRangeValue);
        }
        else
        {
            kpiRecord.setNull(KpiContract.NET_NR_FREQUENCY_RANGE);
        }
    }

    /**
     *  Resets the signal strength properties and stores the signal strengths
     *  reported by the cell collector in the KPI Table.
     */
    private void putCellSignal()
    {
        // EDGE, 3G, 4G/LTE signal strengths
        kpiRecord.setNull(KpiContract.SS_COUNT);
        // Every SS_ column is nulled first because kpiRecord is reused; a flag missing on this
        // pass then yields null instead of the last pass's value.
        kpiRecord.setNull(KpiContract.SS_GSM_ASU);
        kpiRecord.setNull(KpiContract.SS_GSM_BER);
        kpiRecord.setNull(KpiContract.SS_CDMA_DBM);
        kpiRecord.setNull(KpiContract.SS_CDMA_ECIO);
        kpiRecord.setNull(KpiContract.SS_EVDO_DBM);
        kpiRecord.setNull(KpiContract.SS_EVDO_ECIO);
        kpiRecord.setNull(KpiContract.SS_EVDO_SNR);
        kpiRecord.setNull(KpiContract.SS_LTE_DBM);
        kpiRecord.setNull(KpiContract.SS_LTE_RSRP);
        kpiRecord.setNull(KpiContract.SS_LTE_RSRQ);
        kpiRecord.setNull(KpiContract.SS_LTE_RSSNR);
        kpiRecord.setNull(KpiContract.SS_LTE_CQI);
        kpiRecord.setNull(KpiContract.SS_LTE_SIGNAL_STRENGTH);

        kpiRecord.setNull(KpiContract.SS_NR_SS_RSRP);
        kpiRecord.setNull(KpiContract.SS_NR_SS_RSRQ);
        kpiRecord.setNull(KpiContract.SS_NR_SS_SINR);
        kpiRecord.setNull(KpiContract.SS_NR_CSI_RSRP);
        kpiRecord.setNull(KpiContract.SS_NR_CSI_RSRQ);
        kpiRecord.setNull(KpiContract.SS_NR_CSI_SINR);

        // Collect signal strength from the cell collector
        if (cellCollector != null)
        {
            // With no holder the columns stay null, but the count below is still refreshed.
            TelephonyMonitor.SignalState signalValues = cellCollector.getSignalStrengthHolder();

            if (signalValues != null)
            {
                int signalSeqNumber = cellCollector.getSignalStrengthCount();

                // SS_COUNT stores the collector's signal-strength count as read at this point.
                kpiRecord.put(KpiContract.SS_COUNT, cellCollector.getSignalStrengthCount());

                // Each value is copied only when its has-flag is set, so an unavailable
                // measurement stays null.
                if (signalValues.hasGsmAsuFlag())
                {
                    kpiRecord.put(KpiContract.SS_GSM_ASU, signalValues.getGsmSignalStrength());
                }

                if (signalValues.hasGsmBerFlag())
                {
                    kpiRecord.put(KpiContract.SS_GSM_BER, signalValues.getGsmBitErrorRate());
                }

                if (signalValues.hasCdmaDbmFlag())
                {
                    kpiRecord.put(KpiContract.SS_CDMA_DBM, signalValues.getCdmaDbm());
                }

                if (signalValues.hasCdmaEcioFlag())
                {
                    kpiRecord.put(KpiContract.SS_CDMA_ECIO, signalValues.getCdmaEcio());
                }

                if (signalValues.hasEvdoDbmFlag())
                {
                    kpiRecord.put(KpiContract.SS_EVDO_DBM, signalValues.getEvdoDbm());
                }

                if (signalValues.hasEvdoEcioFlag())
                {
                    kpiRecord.put(KpiContract.SS_EVDO_ECIO, signalValues.getEvdoEcio());
                }

                if (signalValues.hasEvdoSnrFlag())
                {
                    kpiRecord.put(KpiContract.SS_EVDO_SNR, signalValues.getEvdoSnr());
                }

                if (signalValues.hasLteDbmFlag())
                {
                    kpiRecord.put(KpiContract.SS_LTE_DBM, signalValues.getLteDbm());
                }

                if (signalValues.hasLteRsrpFlag())
                {
                    kpiRecord.put(KpiContract.SS_LTE_RSRP, signalValues.getLteRsrp());
                }

                if (signalValues.hasLteRsrqFlag())
                {
                    kpiRecord.put(KpiContract.SS_LTE_RSRQ, signalValues.getLteRsrq());
                }

                if (signalValues.hasLteRssnrFlag())
                {
                    kpiRecord.put(KpiContract.SS_LTE_RSSNR, signalValues.getLteRssnr());
                }

                if (signalValues.hasLteCqiFlag())
                {
                    kpiRecord.put(KpiContract.SS_LTE_CQI, signalValues.getLteCqi());
                }

                if (signalValues.hasLteSignalStrengthFlag())
                {
                    kpiRecord.put(KpiContract.SS_LTE_SIGNAL_STRENGTH, signalValues.getLteSignalStrength());
                }

                // Here the six NR values are flagged one by one, unlike the phone-state path,
                // where one flag covers all six.
                if (signalValues.hasNrSsRsrpFlag())
                {
                    kpiRecord.put(KpiContract.SS_NR_SS_RSRP, signalValues.getNrSsRsrp());
                }

                if (signalValues.hasNrSsRsrqFlag())
                {
                    kpiRecord.put(KpiContract.SS_NR_SS_RSRQ, signalValues.getNrSsRsrq());
                }

                if (signalValues.hasNrSsSinrFlag())
                {
                    kpiRecord.put(KpiContract.SS_NR_SS_SINR, signalValues.getNrSsSinr());
                }

                if (signalValues.hasNrCsiRsrpFlag())
                {
                    kpiRecord.put(KpiContract.SS_NR_CSI_RSRP, signalValues.getNrCsiRsrp());
                }

                if (signalValues.hasNrCsiRsrqFlag())
                {
                    kpiRecord.put(KpiContract.SS_NR_CSI_RSRQ, signalValues.getNrCsiRsrq());
                }

                if (signalValues.hasNrCsiSinrFlag())
                {
                    kpiRecord.put(KpiContract.SS_NR_CSI_SINR, signalValues.getNrCsiSinr());
                }
            }

            // Update the record index
            lastCellularCount = cellCollector.getSignalStrengthCount();
        }
    }

    /**
     * Read and store network statistics
     */
    private void putTrafficStats()
    {
        // Per-app counters use this process's uid; all six are TrafficStats byte counts since
        // boot, stored raw, so traffic between passes is a difference of rows, e.g. 5,450,000 −
        // 5,200,000 = 250,000 bytes in 5 s. A device without support reports
        // TrafficStats.UNSUPPORTED, which is stored as is.
        kpiRecord.put(KpiContract.DEVICE_APP_RX_TRAFFIC_STATS, TrafficStats.getUidRxBytes(Process.myUid()));
        kpiRecord.put(KpiContract.DEVICE_APP_TX_TRAFFIC_STATS, TrafficStats.getUidTxBytes(Process.myUid()));
        kpiRecord.put(KpiContract.DEVICE_MOBILE_RX_TRAFFIC_STATS, TrafficStats.getMobileRxBytes());
        kpiRecord.put(KpiContract.DEVICE_MOBILE_TX_TRAFFIC_STATS, TrafficStats.getMobileTxBytes());
        kpiRecord.put(KpiContract.DEVICE_TOTAL_RX_TRAFFIC_STATS, TrafficStats.getTotalRxBytes());
        kpiRecord.put(KpiContract.DEVICE_TOTAL_TX_TRAFFIC_STATS, TrafficStats.getTotalTxBytes());
    }

    /**
     * Create and initialize the top-level KPI DB record
     */
    private void initRecord()
    {
        // Create a new "KPI" record
        kpiRecord = RecordStore.getInstance(context).newRecord();

        // Set the event type = kpi-poller, source = KPI poller
        kpiRecord.put(EventColumns.eventType, EnumLookup.CollectionMode.POLL.getValue());
        // Event type and source are set once here and no helper in this class touches them, so
        // every row saved by run is tagged as a poll from the KPI source; collectRecords takes its
        // source from the caller instead.
        kpiRecord.put(EventColumns.eventSource, EnumLookup.ListenerType.KPI.getValue());
    }

    /**
    *  Loop-forever reading KPIs. This function runs in a separate thread.
    */
    @Override
    @SuppressLint("MissingPermission")
    public void run()
    {
        // Names the sampling thread with the class constant so it can be told apart from other
        // threads.
        Thread.currentThread().setName(threadName);

        // Get references to the necessary system services
        RecordStore dbManager = RecordStore.getInstance(context);
        // Services are fetched once per run and reused on every pass.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as an empty record; each pass hands the current one to loadRecord and keeps
        // whatever it returns.
        ValueStore lastRecord = new ValueStore((String)null);

        // Prepare to sleep on aligned intervals
        Clock timeSource = Clock.getInstance();
        long currentTime = timeSource.now();
        long elapsedRealTime = SystemClock.elapsedRealtime();
        // Offset between the wall clock and elapsedRealtime; it stays constant until the wall
        // clock is changed, which is how a clock change is detected below. E.g. wall time 912,300
        // and elapsed 50,000 give a bias of 862,300.
        long systemClockBias = currentTime - elapsedRealTime;

        // The timer lives in the elapsedRealtime base, which counts through deep sleep and is not
        // moved by wall-clock changes.
        long sleepTimer = elapsedRealTime;
        if (evenIntervals)
        {
            // Pulls the timer back to the last 5-second wall-clock boundary. E.g. currentTime %
            // 5000 = 2,300 sets it 2,300 ms earlier, so after the +5000 below the first wake comes
            // 2,700 ms from now, on a wall-clock multiple of 5000.
            sleepTimer -= (currentTime % 5000L);
        }

        // iterations-so-far: used to prevent writing initial log entry
        int interval = 0;

        // Sleep on aligned intervals forever
        boolean keepSampling = true;
        // Runs until Thread.sleep is interrupted, which is the only exit. A pass does work when
        // interval > 0, or on interval 0 only if runFirstInterval is set.
        while (keepSampling)
        {
            // work
            if (interval > 0 || (runFirstInterval && interval == 0))
            {
                // Load the previous record
                lastRecord = dbManager.loadRecord(lastRecord, KpiContract.getContentUri(), this.sequenceKpiRecords);

                // When loadRecord returns null, no helper runs, but saveRecord below still writes
                // kpiRecord as the previous pass left it.
                if (lastRecord != null)
                {
                    // Copy the sequence and time values from the previous record
                    if (lastRecord.containsKey(CommonColumns.sequenceId))
                    {
                        // The sequence id follows the loaded record; if that record has none, the
                        // key is removed so an old id is not saved again.
                        kpiRecord.put(CommonColumns.sequenceId, lastRecord.getLong(CommonColumns.sequenceId));
                    }
                    else
                    {
                        kpiRecord.remove(CommonColumns.sequenceId);
                    }

                    // Time columns come from the loaded record rather than the clock, so the saved
                    // row carries the times loadRecord assigned.
                    kpiRecord.put(CommonColumns.sampleTime, lastRecord.getLong(CommonColumns.sampleTime));
                    kpiRecord.put(CommonColumns.systemTime, lastRecord.getLong(CommonColumns.systemTime));
                    kpiRecord.put(CommonColumns.timeZoneOffset, lastRecord.getInteger(CommonColumns.timeZoneOffset));

                    //  Add locations to the kpiRecord
                    putLastLocations();

                    // Add battery info
                    readBattery();

                    // Read data activity
                    kpiRecord.put(KpiContract.DEVICE_DATA_ACTIVITY, telephonyManager.getDataActivity());

                    // Get network status
                    putTrafficStats();

                    // Get storage stats
                    putStorageStats();

                    //write system info to the KpiRecord
                    kpiRecord.put(KpiContract.DEVICE_UPTIME, SystemClock.uptimeMillis());
                    // Uptime excludes deep sleep while elapsed realtime includes it, so their
                    // difference is time spent asleep since boot, e.g. 3,600,000 − 2,400,000 =
                    // 1,200,000 ms.
                    kpiRecord.put(KpiContract.DEVICE_ELAPSED_REALTIME, SystemClock.elapsedRealtime());

                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    // A null process list from getRunningAppProcesses is stored as 0 rather than
                    // left unset.
                    kpiRecord.put(KpiContract.DEVICE_PROCESSES, processes != null ? processes.size() : 0);

                    // Phone type (GSM/CDMA)
                    kpiRecord.put(KpiContract.NET_PHONE_TYPE, telephonyManager.getPhoneType());

                    // Network stats + network state
                    putNetworkState(telephonyManager, conMgr);

                    // Service State
                    putServiceState();

                    // Data state
                    kpiRecord.put(KpiContract.NET_DATA_STATE, telephonyManager.getDataState());

                    // Airplane mode
                    kpiRecord.put(KpiContract.NET_AIRPLANE_MODE, TelephonyInfo
                        .isAirplaneModeOn(context) ? 1 : 0);

                    // Operator
                    putOperatorInfo(telephonyManager);
                    // put sim card info as well
                    putSimInfo(telephonyManager);

                    // Clear cell fields
                    clearLegacyCellField();
                    // Needs ACCESS_FINE_LOCATION; without it the eight legacy cell-location
                    // columns stay null for this pass.
                    putCellLocation(telephonyManager);

                    // Cell signal strength
                    putCellSignal();
                    // Put in cellular info from phoneStateReceiver
                    putPhoneStateInfo();

                    //Cell Info Object
                    putCellInfos(telephonyManager);

                    // WiFi state
                    putWifiState(conMgr, wifiManager);

                    // Get call state.
                    putCallState(telephonyManager);
                }

                // Commit the new record
                dbManager.saveRecord(KpiContract.getContentUri(), kpiRecord, this.sequenceKpiRecords, false);
            }

            // Stop working
            long newTime = timeSource.now();
            // Wall-clock and elapsed time are read back to back so the new bias describes a single
            // instant.
            long newElapsedRealTime = SystemClock.elapsedRealtime();
            long newBias = newTime - newElapsedRealTime;

            // Handle quick time changes
            if (systemClockBias != newBias)
            {
                // Reset the sync-offset
                systemClockBias = newBias;

                // Reset the sync-timer
                sleepTimer = newElapsedRealTime;
                // After a wall-clock change the timer is rebased on the current elapsed time and,
                // with even intervals, re-aligned; e.g. newTime % 5000 = 4,100 puts the next wake
                // 900 ms later.
                if (evenIntervals)
                {
                    sleepTimer -= (newTime % 5000L);
                }
            }

            // Determine next sleep timer
            sleepTimer += 5000L;
            // Negative when the work plus any scheduling delay ran past the target.
            long napTime = sleepTimer - SystemClock.elapsedRealtime();

            // If a napTime is good, lets power down
            try
            {
                // A negative nap skips sleeping and moves the timer forward by whole 5-second
                // steps. E.g. napTime -12,000 gives floor(-2.4) = -3, so +15,000; the next pass
                // works at once, adds 5,000 and sleeps about 8,000 ms less its work time, back on
                // the 5-second grid.
                if (napTime >= 0)
                {
                    // An interrupt during this sleep is the only way out of the loop; the catch
                    // clears keepSampling.
                    Thread.sleep(napTime);
                }
                else
                {
                    // Time has passed and we need to catch up
                    sleepTimer += (long) Math.abs(Math.floor(napTime / 5000.0)) * 5000L;
                }

                // Increment the loop count
                interval++;
            }
            // Time for work
            catch (InterruptedException ie)
            {
                // Something woke us early
                keepSampling = false;
            }
        }

        // Dispose of record objects
        kpiRecord.clear();
        // Record and context are released once the loop ends, so this instance cannot sample
        // again.
        kpiRecord = null;

        // Dispose of application context reference
        context = null;
    }

    /**
     * Stores cell location information in the KPI Table
     */
    @SuppressLint("MissingPermission")
    private void putCellLocation(TelephonyManager telephonyManager)
    {
        CellLocation cellLocationObj;

        // The permission check goes through the application instance rather than the stored
        // context.
        if (PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION))
        {
            // The permission is granted, so read the cell location
            cellLocationObj = telephonyManager.getCellLocation();
        }
        else
        {
            cellLocationObj  = null;
        }

            // Remove existing information
            kpiRecord.setNull(KpiContract.NET_GSM_CID);
            // All eight columns are nulled first, so only the family matching the returned
            // location type gets filled and the other stays null.
            kpiRecord.setNull(KpiContract.NET_GSM_LAC);
            kpiRecord.setNull(KpiContract.NET_GSM_PSC);
            kpiRecord.setNull(KpiContract.NET_CDMA_BSID);
            kpiRecord.setNull(KpiContract.NET_CDMA_LONGITUDE);
            kpiRecord.setNull(KpiContract.NET_CDMA_LATITUDE);
            kpiRecord.setNull(KpiContract.NET_CDMA_NETWORK_ID);
            kpiRecord.setNull(KpiContract.NET_CDMA_SYSTEM_ID);

            // Sometimes this value is null
            if(cellLocationObj != null )
            {
                // Scenario #1 - GSM cellular network (EDGE, 3G, 4G/LTE)
                if (cellLocationObj instanceof GsmCellLocation)
                {
                    // GSM-family location; CID, LAC and PSC are stored as returned, including any
                    // value the platform uses for unknown.
                    GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocationObj;

                    // Store the GSM values
                    kpiRecord.put(KpiContract.NET_GSM_CID, gsmCellLocation.getCid());
                    kpiRecord.put(KpiContract.NET_GSM_LAC, gsmCellLocation.getLac());
                    kpiRecord.put(KpiContract.NET_GSM_PSC, gsmCellLocation.getPsc());
                }
                // Scenario #2 - CDMA cellular network
                else if (cellLocationObj instanceof CdmaCellLocation)
                {
                    // CDMA location: base station id, its coordinates as the platform reports
                    // them, and the network and system ids. Any other CellLocation subtype leaves
                    // all eight columns null.
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocationObj;

                    // Store the CDMA values
                    kpiRecord.put(KpiContract.NET_CDMA_BSID, cdmaCellLocation.getBaseStationId());
                    kpiRecord.put(KpiContract.NET_CDMA_LONGITUDE, cdmaCellLocation.getBaseStationLongitude());
                    kpiRecord.put(KpiContract.NET_CDMA_LATITUDE, cdmaCellLocation.getBaseStationLatitude());
                    kpiRecord.put(KpiContract.NET_CDMA_NETWORK_ID, cdmaCellLocation.getNetworkId());
                    kpiRecord.put(KpiContract.NET_CDMA_SYSTEM_ID, cdmaCellLocation.getSystemId());
                }
            }
    }

    /**
     * Clears the neighboring cell field in the KPI Table
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    private void clearLegacyCellField()
    {
        // Remove existing information
        kpiRecord.setNull(KpiContract.NET_NEIGHBORING_CELLS);
    }


    /**
     * Stores CellInfo into the KPI Table
     */
    @SuppressLint("MissingPermission")
    private void putCellInfos( TelephonyManager telephonyManager)
    {
        // CellInfo is read only from API 17; on older releases this method changes no column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // Stays null without permission, which leaves every column below null. From Android Q
            // fine location is required; before that coarse location is enough.
            List<CellInfo> cellInfo = null;

            // Detect if the caller has the required permissions to access cell information
            if(PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION))
            {
                // The permission is granted, so carry on
                cellInfo = telephonyManager.getAllCellInfo();
            }
            // Every cell-info column is nulled first, so the selection loop below starts from
            // empty values on each pass.
            kpiRecord.setNull(KpiContract.COUNT);
            kpiRecord.setNull(KpiContract.ARRAY);

            kpiRecord.setNull(KpiContract.GSM_REGISTERED);
            kpiRecord.setNull(KpiContract.GSM_AGE);
            kpiRecord.setNull(KpiContract.GSM_MCC);
            kpiRecord.setNull(KpiContract.GSM_MNC);
            kpiRecord.setNull(KpiContract.GSM_CID);
            kpiRecord.setNull(KpiContract.GSM_LAC);
            kpiRecord.setNull(KpiContract.GSM_PSC);
            kpiRecord.setNull(KpiContract.GSM_ASU);
            kpiRecord.setNull(KpiContract.GSM_DBM);
            kpiRecord.setNull(KpiContract.GSM_LEVEL);

            kpiRecord.setNull(KpiContract.CDMA_REGISTERED);
            kpiRecord.setNull(KpiContract.CDMA_AGE);
            kpiRecord.setNull(KpiContract.CDMA_BSID);
            kpiRecord.setNull(KpiContract.CDMA_LATITUDE);
            kpiRecord.setNull(KpiContract.CDMA_LONGITUDE);
            kpiRecord.setNull(KpiContract.CDMA_NETWORK_ID);
            kpiRecord.setNull(KpiContract.CDMA_SYSTEM_ID);
            kpiRecord.setNull(KpiContract.CDMA_SIG_DBM);
            kpiRecord.setNull(KpiContract.CDMA_SIG_LEVEL);
            kpiRecord.setNull(KpiContract.CDMA_ASU);
            kpiRecord.setNull(KpiContract.CDMA_DBM);
            kpiRecord.setNull(KpiContract.CDMA_ECIO);
            kpiRecord.setNull(KpiContract.CDMA_LEVEL);

            kpiRecord.setNull(KpiContract.EVDO_DBM);
            kpiRecord.setNull(KpiContract.EVDO_ECIO);
            kpiRecord.setNull(KpiContract.EVDO_SNR);
            kpiRecord.setNull(KpiContract.EVDO_LEVEL);

            kpiRecord.setNull(KpiContract.LTE_REGISTERED);
            kpiRecord.setNull(KpiContract.LTE_AGE);
            kpiRecord.setNull(KpiContract.LTE_CI);
            kpiRecord.setNull(KpiContract.LTE_PCI);
            kpiRecord.setNull(KpiContract.LTE_TAC);
            kpiRecord.setNull(KpiContract.LTE_ASU);
            kpiRecord.setNull(KpiContract.LTE_DBM);
            kpiRecord.setNull(KpiContract.LTE_LEVEL);
            kpiRecord.setNull(KpiContract.LTE_TIMING_ADVANCE);

            kpiRecord.setNull(KpiContract.WCDMA_REGISTERED);
            kpiRecord.setNull(KpiContract.WCDMA_AGE);
            kpiRecord.setNull(KpiContract.WCDMA_MCC);
            kpiRecord.setNull(KpiContract.WCDMA_MNC);
            kpiRecord.setNull(KpiContract.WCDMA_CID);
            kpiRecord.setNull(KpiContract.WCDMA_LAC);
            kpiRecord.setNull(KpiContract.WCDMA_PSC);
            kpiRecord.setNull(KpiContract.WCDMA_ASU);
            kpiRecord.setNull(KpiContract.WCDMA_DBM);
            kpiRecord.setNull(KpiContract.WCDMA_LEVEL);

            //check if we have any CellInfo
            if (cellInfo != null )
            {
                int newCellInfoCount = cellCollector.getCellInfoCount();
                int oldCellInfoCountInt = lastCellInfoCount;

                //put the total cell info count that was received
                kpiRecord.put(KpiContract.COUNT, cellCollector.getCellInfoCount());

                //get a ArrayWrapper object
                CellInfoArray cellInfoArrayWrapper = new CellInfoArray(cellInfo);

                //put the cell info records into the record array
                kpiRecord.put(CellInfoContract.ARRAY, cellInfoArrayWrapper);

                // Get elapsedRealTime offset (for age parameters)
                CellInfoTimer cellInfoUtil = new CellInfoTimer();

                //Iterate through each reported cell, keeping track of the most "recent"
                for (CellInfo currentCellInfo : cellInfo)
                {
                    // Calculate age (based on latest-collected values)
                    long elapsedTimestamp = cellInfoUtil.getTimestamp(currentCellInfo);

                    // Per-cell flags; only the one matching the cell's type is used, and
                    // isRegistered just carries the value being written.
                    boolean isRegistered = false;
                    boolean updateGsmCellData = false;
                    boolean updateCdmaCellData = false;
                    boolean updateLteCellData = false;
                    boolean updateWcdmaCellData = false;

                    // Only present added GSM cell data if the current value is valid
                    if(currentCellInfo instanceof CellInfoGsm)
                    {
                        // Selection rule, shared by CDMA, LTE and WCDMA: a cell replaces the
                        // stored one unless a stored registered value exists and either the stored
                        // cell is registered while this one is not, or both agree and the new
                        // timestamp is not smaller. E.g. stored registered 1 with age 800: a
                        // registered cell with 300 replaces it, one with 900 does not, an
                        // unregistered one never does; a stored 0 is always replaced by a
                        // registered cell.
                        updateGsmCellData = true;
                        if (kpiRecord.containsKey(KpiContract.GSM_REGISTERED))
                        {
                            // A null value skips every check below, so the cell is accepted.
                            Integer registeredValue = kpiRecord.getInteger(KpiContract.GSM_REGISTERED);

                            // prefer registered over non-registered!
                            if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                            {
                                // Ensure that the registered/not-registered values match
                                boolean currentRegistered = currentCellInfo.isRegistered();
                                // The Integer is unboxed for this comparison, so 1 matches a
                                // registered cell and 0 an unregistered one.
                                if (registeredValue == (currentRegistered ? 1 : 0))
                                {
                                    // reject this update if it's got an older timestamp (GSM)
                                    Long currentAgeValue = kpiRecord.getLong(KpiContract.GSM_AGE);
                                    // A missing age also lets the cell through; on equal
                                    // timestamps the earlier cell stays, so the first of two
                                    // identical entries wins.
                                    if ( currentAgeValue != null && elapsedTimestamp >= currentAgeValue)
                                    {
                                        updateGsmCellData = false;
                                    }
                                }
                                else
                                {
                                    // Reached only when the stored cell is registered and this one
                                    // is not, since this method stores only 1 or 0.
                                    updateGsmCellData = false;
                                }
                            }
                        }

                        if (updateGsmCellData)
                        {
                            CellInfoGsm gsm = (CellInfoGsm)currentCellInfo;
                            // Identity and signal objects of the accepted GSM cell supply every
                            // stored field.
                            CellIdentityGsm cidGsm = gsm.getCellIdentity();
                            CellSignalStrengthGsm signalGsm = gsm.getCellSignalStrength();

                            isRegistered = currentCellInfo.isRegistered();

                            // Registration is stored as 1/0 and age as the CellInfoTimer
                            // timestamp, which the next GSM cell in the list is compared against.
                            kpiRecord.put(KpiContract.GSM_REGISTERED, isRegistered ? 1 : 0);
                            kpiRecord.put(KpiContract.GSM_AGE, elapsedTimestamp);
                            kpiRecord.put(KpiContract.GSM_MCC, cidGsm.getMcc());
                            kpiRecord.put(KpiContract.GSM_MNC, cidGsm.getMnc());
                            kpiRecord.put(KpiContract.GSM_CID, cidGsm.getCid());
                            kpiRecord.put(KpiContract.GSM_LAC, cidGsm.getLac());
                            kpiRecord.put(KpiContract.GSM_PSC, cidGsm.getPsc());
                            kpiRecord.put(KpiContract.GSM_ASU, signalGsm.getAsuLevel());
                            kpiRecord.put(KpiContract.GSM_DBM, signalGsm.getDbm());
                            kpiRecord.put(KpiContract.GSM_LEVEL, signalGsm.getLevel());

                        }

                    }
                    else if(currentCellInfo instanceof CellInfoCdma)
                    {
                        // Same selection rule as for GSM, applied to the CDMA columns.
                        updateCdmaCellData = true;
                        // Only update CDMA cell data if the current value is valid
                        if (kpiRecord.containsKey(KpiContract.CDMA_REGISTERED))
                        {
                            Integer registeredValue = kpiRecord.getInteger(KpiContract.CDMA_REGISTERED);

                            // prefer registered over non-registered!
                            if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                            {
                                // Ensure that the registered/not-registered values match
                                boolean currentRegistered = currentCellInfo.isRegistered();
                                if (registeredValue == (currentRegistered ? 1 : 0))
                                {
                                    // reject this update if it's got an older timestamp (CDMA)
                                    Long currentAgeValue = kpiRecord.getLong(KpiContract.CDMA_AGE);
                                    if ( currentAgeValue != null && elapsedTimestamp >= currentAgeValue)
                                    {
                                        updateCdmaCellData = false;
                                    }
                                }
                                else
                                {
                                    updateCdmaCellData = false;
                                }
                            }
                        }

                        if (updateCdmaCellData)
                        {
                            CellInfoCdma cdma = (CellInfoCdma)currentCellInfo;
                            CellIdentityCdma cidCdma = cdma.getCellIdentity();
                            CellSignalStrengthCdma signalCdma = cdma.getCellSignalStrength();

                            isRegistered = currentCellInfo.isRegistered();

                            kpiRecord.put(KpiContract.CDMA_REGISTERED, isRegistered ? 1 : 0);
                            kpiRecord.put(KpiContract.CDMA_AGE, elapsedTimestamp);
                            kpiRecord.put(KpiContract.CDMA_BSID, cidCdma.getBasestationId());
                            kpiRecord.put(KpiContract.CDMA_LATITUDE, cidCdma.getLatitude());
                            kpiRecord.put(KpiContract.CDMA_LONGITUDE, cidCdma.getLongitude());
                            kpiRecord.put(KpiContract.CDMA_NETWORK_ID, cidCdma.getNetworkId());
                            kpiRecord.put(KpiContract.CDMA_SYSTEM_ID, cidCdma.getSystemId());
                            kpiRecord.put(KpiContract.CDMA_SIG_DBM, signalCdma.getDbm());
                            kpiRecord.put(KpiContract.CDMA_SIG_LEVEL, signalCdma.getLevel());
                            kpiRecord.put(KpiContract.CDMA_ASU, signalCdma.getAsuLevel());
                            kpiRecord.put(KpiContract.CDMA_DBM, signalCdma.getCdmaDbm());
                            kpiRecord.put(KpiContract.CDMA_ECIO, signalCdma.getCdmaEcio());
                            kpiRecord.put(KpiContract.CDMA_LEVEL, signalCdma.getCdmaLevel());
                            // The EVDO columns come from the chosen CDMA cell's signal, so they
                            // change only when a CDMA cell is selected.
                            kpiRecord.put(KpiContract.EVDO_DBM, signalCdma.getEvdoDbm());
                            kpiRecord.put(KpiContract.EVDO_ECIO, signalCdma.getEvdoEcio());
                            kpiRecord.put(KpiContract.EVDO_SNR, signalCdma.getEvdoSnr());
                            kpiRecord.put(KpiContract.EVDO_LEVEL, signalCdma.getEvdoLevel());
                        }
                    }
                    else if(currentCellInfo instanceof CellInfoLte)
                    {
                        // Same selection rule as for GSM, applied to the LTE columns.
                        updateLteCellData = true;
                        if (kpiRecord.containsKey(KpiContract.LTE_REGISTERED))
                        {
                            Integer registeredValue = kpiRecord.getInteger(KpiContract.LTE_REGISTERED);

                            // prefer registered over non-registered!
                            if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                            {
                                // Ensure that the registered/not-registered values match
                                boolean currentRegistered = currentCellInfo.isRegistered();
                                if (registeredValue == (currentRegistered ? 1 : 0))
                                {
                                    // reject this update if it's got an older timestamp (LTE)
                                    Long currentAgeValue = kpiRecord.getLong(KpiContract.LTE_AGE);
                                    if ( currentAgeValue != null && elapsedTimestamp >= currentAgeValue)
                                    {
                                        updateLteCellData = false;
                                    }
                                }
                                else
                                {
                                    updateLteCellData = false;
                                }
                            }
                        }

                        if (updateLteCellData)
                        {
                            CellInfoLte lte = (CellInfoLte)currentCellInfo;
                            CellIdentityLte cidLte = lte.getCellIdentity();
                            CellSignalStrengthLte signalLte = lte.getCellSignalStrength();

                            isRegistered = currentCellInfo.isRegistered();

                            // Store values to storage
                            kpiRecord.put(KpiContract.LTE_REGISTERED, isRegistered ? 1 : 0);
                            kpiRecord.put(KpiContract.LTE_AGE, elapsedTimestamp);
                            kpiRecord.put(KpiContract.LTE_MCC, cidLte.getMcc());
                            kpiRecord.put(KpiContract.LTE_MNC, cidLte.getMnc());
                            kpiRecord.put(KpiContract.LTE_CI, cidLte.getCi());
                            kpiRecord.put(KpiContract.LTE_PCI, cidLte.getPci());
                            kpiRecord.put(KpiContract.LTE_TAC, cidLte.getTac());
                            kpiRecord.put(KpiContract.LTE_ASU, signalLte.getAsuLevel());
                            kpiRecord.put(KpiContract.LTE_DBM, signalLte.getDbm());
                            kpiRecord.put(KpiContract.LTE_LEVEL, signalLte.getLevel());
                            kpiRecord.put(KpiContract.LTE_TIMING_ADVANCE, signalLte.getTimingAdvance());
                        }
                    }
                    // API18 or above...
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        // WCDMA types exist only from API 18, hence the version check. Cell types
                        // other than GSM, CDMA, LTE and WCDMA still appear in the stored array but
                        // write no per-type columns.
                        if (currentCellInfo instanceof CellInfoWcdma)
                        {
                            // Same selection rule as for GSM, applied to the WCDMA columns.
                            updateWcdmaCellData = true;
                            if (kpiRecord.containsKey(KpiContract.WCDMA_REGISTERED))
                            {
                                Integer registeredValue = kpiRecord.getInteger(KpiContract.WCDMA_REGISTERED);

                                // prefer registered over non-registered!
                                if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                                {
                                    // Ensure that the registered/not-registered values match
                                    boolean currentRegistered = currentCellInfo.isRegistered();
                                    if (registeredValue == (currentRegistered ? 1 : 0))
                                    {
                                        // reject this update if it's got an older timestamp (WCDMA)
                                        Long currentAgeValue = kpiRecord.getLong(KpiContract.WCDMA_AGE);
                                        if ( currentAgeValue != null && elapsedTimestamp >= currentAgeValue)
                                        {
                                            updateWcdmaCellData = false;
                                        }
                                    }
                                    else
                                    {
                                        updateWcdmaCellData = false;
                                    }
                                }
                            }

                            if (updateWcdmaCellData)
                            {
                                CellInfoWcdma wcdma = (CellInfoWcdma)currentCellInfo;
                                CellIdentityWcdma cidWcdma = wcdma.getCellIdentity();
                                CellSignalStrengthWcdma signalWcdma = wcdma.getCellSignalStrength();

                                isRegistered = currentCellInfo.isRegistered();

                                // Store values to storage
                                kpiRecord.put(KpiContract.WCDMA_REGISTERED, isRegistered ? 1 : 0);
                                kpiRecord.put(KpiContract.WCDMA_AGE, elapsedTimestamp);
                                kpiRecord.put(KpiContract.WCDMA_MCC, cidWcdma.getMcc());
                                kpiRecord.put(KpiContract.WCDMA_MNC, cidWcdma.getMnc());
                                kpiRecord.put(KpiContract.WCDMA_CID, cidWcdma.getCid());
                                kpiRecord.put(KpiContract.WCDMA_LAC, cidWcdma.getLac());
                                kpiRecord.put(KpiContract.WCDMA_PSC, cidWcdma.getPsc());
                                kpiRecord.put(KpiContract.WCDMA_ASU, signalWcdma.getAsuLevel());
                                kpiRecord.put(KpiContract.WCDMA_DBM, signalWcdma.getDbm());
                                kpiRecord.put(KpiContract.WCDMA_LEVEL, signalWcdma.getLevel());
                            }
                        }
                    }
                }

                // Updated only when a cell list was obtained; without permission the last count is
                // kept.
                lastCellInfoCount = cellCollector.getCellInfoCount();

            }
        }
    }


    /**
     * Stores cellular signal strengths from the phone state receiver into the KPI Table.
     */
    private void putPhoneStateInfo()
    {
        // Reset the values before filling in source data
        kpiRecord.setNull(KpiContract.PI_COUNT);
        // Every PI_ column is nulled first, so with no receiver or no snapshot the row carries
        // nulls instead of the previous pass's values.
        kpiRecord.setNull(KpiContract.PI_GSM_DBM);
        kpiRecord.setNull(KpiContract.PI_GSM_BER);
        kpiRecord.setNull(KpiContract.PI_GSM_ECNO);
        kpiRecord.setNull(KpiContract.PI_GSM_SIGNAL_STRENGTH);
        kpiRecord.setNull(KpiContract.PI_GSM_SIGNAL_BAR);
        kpiRecord.setNull(KpiContract.PI_CDMA_DBM);
        kpiRecord.setNull(KpiContract.PI_CDMA_ECIO);
        kpiRecord.setNull(KpiContract.PI_EVDO_DBM);
        kpiRecord.setNull(KpiContract.PI_EVDO_ECIO);
        kpiRecord.setNull(KpiContract.PI_EVDO_SNR);
        kpiRecord.setNull(KpiContract.PI_EVDO_SIGNAL_BAR);
        kpiRecord.setNull(KpiContract.PI_LTE_RSRP);
        kpiRecord.setNull(KpiContract.PI_LTE_RSRQ);
        kpiRecord.setNull(KpiContract.PI_LTE_RSSNR);
        kpiRecord.setNull(KpiContract.PI_LTE_CQI);
        kpiRecord.setNull(KpiContract.PI_LTE_SNR);
        kpiRecord.setNull(KpiContract.PI_LTE_RSSI);
        kpiRecord.setNull(KpiContract.PI_LTE_SIGNAL_STRENGTH);
        kpiRecord.setNull(KpiContract.PI_NR_SS_RSRP);
        kpiRecord.setNull(KpiContract.PI_NR_SS_RSRQ);
        kpiRecord.setNull(KpiContract.PI_NR_SS_SINR);
        kpiRecord.setNull(KpiContract.PI_NR_CSI_RSRP);
        kpiRecord.setNull(KpiContract.PI_NR_CSI_RSRQ);
        kpiRecord.setNull(KpiContract.PI_NR_CSI_SINR);
        kpiRecord.setNull(KpiContract.PI_TD_SCDMA);
        kpiRecord.setNull(KpiContract.PI_RAT);

        // Collect signal strength, add values to record
        if (phoneStateReceiver != null)
        {
            // One snapshot object supplies all values below; when it is null nothing is stored,
            // but the sequence number is still recorded afterwards.
            PhoneStateIntentReceiver.SignalStrength2 cellStrength = phoneStateReceiver.snapshot();

            if (cellStrength != null)
            {
                // retrieve the sequence number (may be ahead of the signal
                // strength if the Android framework is currently updating
                // the signal strength state)
                int phoneSeqNumber = phoneStateReceiver.getSequenceNumber();

                // PI_COUNT is read again from the receiver, so it can differ from the snapshot in
                // the way the note above describes.
                kpiRecord.put(KpiContract.PI_COUNT, phoneStateReceiver.getSequenceNumber());

                // Each value is written only when its has-value check passes; otherwise the nulled
                // default remains.
                if (cellStrength.hasGsmDbmValue())
                {
                    kpiRecord.put(KpiContract.PI_GSM_DBM, cellStrength.getGsmDbm());
                }

                if (cellStrength.hasGsmBerValue())
                {
                    kpiRecord.put(KpiContract.PI_GSM_BER, cellStrength.getGsmBer());
                }

                if (cellStrength.hasGsmEcnoValue())
                {
                    kpiRecord.put(KpiContract.PI_GSM_ECNO, cellStrength.getGsmEcno());
                }

                if (cellStrength.hasGsmSignalStrengthValue())
                {
                    kpiRecord.put(KpiContract.PI_GSM_SIGNAL_STRENGTH, cellStrength.getGsmSignalStrength());
                }

                if (cellStrength.hasGsmSignalBarValue())
                {

                    kpiRecord.put(KpiContract.PI_GSM_SIGNAL_BAR, cellStrength.getGsmSignalBar());
                }

                if (cellStrength.hasCdmaDbmValue())
                {
                    kpiRecord.put(KpiContract.PI_CDMA_DBM, cellStrength.getCdmaDbm());
                }

                if (cellStrength.hasCdmaEcioValue())
                {
                    kpiRecord.put(KpiContract.PI_CDMA_ECIO, cellStrength.getCdmaEcio());
                }

                if (cellStrength.hasEvdoDbmValue())
                {
                    kpiRecord.put(KpiContract.PI_EVDO_DBM, cellStrength.getEvdoDbm());
                }

                if (cellStrength.hasEvdoEcioValue())
                {
                    kpiRecord.put(KpiContract.PI_EVDO_ECIO, cellStrength.getEvdoEcio());
                }

                if (cellStrength.hasEvdoSnrValue())
                {
                    kpiRecord.put(KpiContract.PI_EVDO_SNR, cellStrength.getEvdoSnr());
                }

                if (cellStrength.hasEvdoSignalBarValue())
                {
                    kpiRecord.put(KpiContract.PI_EVDO_SIGNAL_BAR, cellStrength.getEvdoSignalBar());
                }

                if (cellStrength.hasLteRsrpValue())
                {
                    kpiRecord.put(KpiContract.PI_LTE_RSRP, cellStrength.getLteRsrp());
                }

                if (cellStrength.hasLteRsrqValue())
                {
                    kpiRecord.put(KpiContract.PI_LTE_RSRQ, cellStrength.getLteRsrq());
                }

                if (cellStrength.hasLteRssnrValue())
                {
                    kpiRecord.put(KpiContract.PI_LTE_RSSNR, cellStrength.getLteRssnr());
                }

                if (cellStrength.hasLteCqiValue())
                {
                    kpiRecord.put(KpiContract.PI_LTE_CQI, cellStrength.getLteCqi());
                }

                if (cellStrength.hasLteSnrValue())
                {
                    kpiRecord.put(KpiContract.PI_LTE_SNR, cellStrength.getLteSnr());
                }

                if (cellStrength.hasLteRssiValue())
                {
                    kpiRecord.put(KpiContract.PI_LTE_RSSI, cellStrength.getLteRssi());
                }

                if (cellStrength.hasLteSignalStrengthValue())
                {
                    kpiRecord.put(KpiContract.PI_LTE_SIGNAL_STRENGTH, cellStrength.getLteSignalStrength());
                }

                // One NR flag gates all six NR values, so they are stored or left null together.
                if (cellStrength.hasNrValue())
                {
                    kpiRecord.put(KpiContract.PI_NR_SS_RSRP, cellStrength.getNrSsRsrp());
                    kpiRecord.put(KpiContract.PI_NR_SS_RSRQ, cellStrength.getNrSsRsrq());
                    kpiRecord.put(KpiContract.PI_NR_SS_SINR, cellStrength.getNrSsSinr());
                    kpiRecord.put(KpiContract.PI_NR_CSI_RSRP, cellStrength.getNrCsiRsrp());
                    kpiRecord.put(KpiContract.PI_NR_CSI_RSRQ, cellStrength.getNrCsiRsrq());
                    kpiRecord.put(KpiContract.PI_NR_CSI_SINR, cellStrength.getNrCsiSinr());
                }

                if (cellStrength.hasTdScdmaValue())
                {
                    kpiRecord.put(KpiContract.PI_TD_SCDMA, cellStrength.getTdScdma());
                }

                if (cellStrength.hasRatTypeValue())
                {
                    kpiRecord.put(KpiContract.PI_RAT, cellStrength.getRatType());
                }
            }

            // Update the record index
            lastPhoneStateCount = phoneStateReceiver.getSequenceNumber();
        }
    }

    /**
     * Reads a Location object from a Cursor object. Cursor position should be outside the target-records area.
     * Note: Cursor position is undetermined upon function return.
     *
     * @param locationCursor Cursor holding the location record
     * @param autoClose Whether the cursor is closed before returning
     * @return New Location object initialized with data from the cursor. May return null.
     */
    private static RootLocation readLocation(Cursor locationCursor, boolean autoClose)
    {
        // Stays null unless a first row exists and its source column is non-null.
        RootLocation locationObj = null;

        try
        {
            // Move to the first record in the cursor set
            boolean moveSuccess = locationCursor.moveToFirst();

            // Ensure that a record (of type "location") was found
            if (moveSuccess == true)
            {
                int colIndex = -1;

                // Provider type
                colIndex = locationCursor.getColumnIndex(LocationContract.locSource.toString());
                // The source column decides validity: a null source returns null without reading
                // any other column.
                String sourceString = (locationCursor.isNull(colIndex) == true) ? null : locationCursor.getString(colIndex);
                locationObj = (sourceString != null) ? new RootLocation(sourceString) : null;

                // Location object is valid
                if (locationObj != null)
                {
                    // UTC time location was determined
                    colIndex = locationCursor.getColumnIndex(LocationContract.solutionTime.toString());
                    // Each field is set only when its column is non-null; absent fields keep
                    // RootLocation's defaults.
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setTime(locationCursor.getLong(colIndex));
                    }

                    // Age of the location measurement (milliseconds)
                    colIndex = locationCursor.getColumnIndex(LocationContract.fixAge.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setAge(locationCursor.getLong(colIndex));
                    }

                    // Longitude, in degrees
                    colIndex = locationCursor.getColumnIndex(LocationContract.longitude.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setLongitude(locationCursor.getDouble(colIndex));
                    }

                    // Latitude, in degrees
                    colIndex = locationCursor.getColumnIndex(LocationContract.latitude.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setLatitude(locationCursor.getDouble(colIndex));
                    }

                    // Radius of horizontal uncertainty, with 68% confidence (m)
                    colIndex = locationCursor.getColumnIndex(LocationContract.accuracy.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setAccuracy(locationCursor.getFloat(colIndex));
                    }

                    // Speed, in meters/second over ground
                    colIndex = locationCursor.getColumnIndex(LocationContract.speed.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setSpeed(locationCursor.getFloat(colIndex));
                    }

                    // Bearing, in degrees
                    colIndex = locationCursor.getColumnIndex(LocationContract.bearing.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setBearing(locationCursor.getFloat(colIndex));
                    }

                    // Altitude, in meters, above the WGS 84 reference ellipsoid
                    colIndex = locationCursor.getColumnIndex(LocationContract.altitude.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setAltitude(locationCursor.getDouble(colIndex));
                    }

                    // Satellite count
                    colIndex = locationCursor.getColumnIndex(LocationContract.satelliteCount.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setSatelliteCount(locationCursor.getInt(colIndex));
                    }

                    // Fix quality
                    colIndex = locationCursor.getColumnIndex(LocationContract.fixQuality.toString());
                    if (locationCursor.isNull(colIndex) == false)
                    {
                        locationObj.setFixQuality(locationCursor.getInt(colIndex));
                    }
                }
            }
        }
        finally
        {
            // auto close cursor
            if (autoClose)
            {
                // Closed in finally, so the cursor is released even if a read throws; callers that
                // pass true must not use the cursor afterwards.
                locationCursor.close();
            }
        }

        return locationObj;
    }

    /**
     * Transfers the value from a non-null cursor column to a DB record.
     * @param intoRecord The DB record into which the value will be written.
     * @param fromCursor The cursor from which the value will be read.
     * @param column The column identifier.
     */
    private static void putColumn(
        ValueStore intoRecord,
        Cursor fromCursor,
        TableColumn column)
    {
        // Read the value according to the column's type
        switch (column.getValueType())
        {
            // Integer
            case INTEGER:
                {
                    // Same pattern in every case: a column missing from the cursor gives index -1
                    // and a null cell is skipped, so the record keeps its previous value; only the
                    // getter changes with the column's declared value type.
                    int columnIndex = fromCursor.getColumnIndex(column.toString());
                    if (columnIndex >= 0)
                    {
                        if (!fromCursor.isNull(columnIndex))
                        {
                            intoRecord.put(column, fromCursor.getInt(columnIndex));
                        }
                    }
                }
                break;

            // Long
            case LONG:
                {
                    int columnIndex = fromCursor.getColumnIndex(column.toString());
                    if (columnIndex >= 0)
                    {
                        if (!fromCursor.isNull(columnIndex))
                        {
                            intoRecord.put(column, fromCursor.getLong(columnIndex));
                        }
                    }
                }
                break;

            // Float
            case FLOAT:
                {
                    int columnIndex = fromCursor.getColumnIndex(column.toString());
                    if (columnIndex >= 0)
                    {
                        if (!fromCursor.isNull(columnIndex))
                        {
                            intoRecord.put(column, fromCursor.getFloat(columnIndex));
                        }
                    }
                }
                break;

            // Double
            case DOUBLE:
                {
                    int columnIndex = fromCursor.getColumnIndex(column.toString());
                    if (columnIndex >= 0)
                    {
                        if (!fromCursor.isNull(columnIndex))
                        {
                            intoRecord.put(column, fromCursor.getDouble(columnIndex));
                        }
                    }
                }
                break;

            // Short
            case SHORT:
                {
                    int columnIndex = fromCursor.getColumnIndex(column.toString());
                    if (columnIndex >= 0)
                    {
                        if (!fromCursor.isNull(columnIndex))
                        {
                            intoRecord.put(column, fromCursor.getShort(columnIndex));
                        }
                    }
                }
                break;

            // Blob columns are copied as byte arrays.
            case BYTE_ARRAY:
                {
                    final int columnIndex = fromCursor.getColumnIndex(column.toString());

                    if (columnIndex >= 0)
                    {
                        if (!fromCursor.isNull(columnIndex))
                        {
                            intoRecord.put(column, fromCursor.getBlob(columnIndex));
                        }
                    }
                }

                break;

            // String and any other type
            default:
                {
                    // Any type not listed above, strings included, is read with getString.
                    int columnIndex = fromCursor.getColumnIndex(column.toString());
                    if (columnIndex >= 0)
                    {
                        if (!fromCursor.isNull(columnIndex))
                        {
                            intoRecord.put(column, fromCursor.getString(columnIndex));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Stores the location array into an object ready for JSON encoding. The function examines each
     * location in the arrayIn, and copies non-null data to the output array.
     *
     * @param arrayIn Array of RootLocation objects
     * @param intoRecord Location Object (ValueStore) where the data should be sent.
     */
    private static void putLocations(List<RootLocation> arrayIn, ValueStore intoRecord )
    {
        // Gathers one LocationParams per non-null input; null entries are skipped and add nothing
        // to the container.
        List<LocationParams> container = new ArrayList<LocationParams>();

        // Iterate through each action-item in the input collection
        for (RootLocation current : arrayIn)
        {
            // Age against the app clock, taken before any time reset; abs keeps a future-dated fix
            // positive. E.g. now 1,000,000 and fix time 994,000 give 6,000 ms, over 5,000, so the
            // entry gets status 1; 3,000 ms would give status 0.
            long drippedAge = Math.abs(Clock.getInstance().now() - ((current != null) ? current.getTime() : 0L));

            // Ensure that the current item is valid
            if (current != null)
            {
                // A new parameter object is built for each location through its factory.
                LocationParams location = (LocationParams)FlagBuilder.create().build(new LocationParams.Factory());

                // Keep track of GPS locations as they come in regardless of age
                String provider = current.getProvider();
                // GPS fixes with a positive time also go to the flat LOC2_ columns; with several
                // GPS entries, the last one in the list is what remains.
                if (LocationManager.GPS_PROVIDER.equals(provider))
                {
                    // This block needs to be before calling "resetTime" function
                    if (current.getTime() > 0L)
                    {
                        intoRecord.put(KpiContract.LOC2_PROVIDER, provider);
                        intoRecord.put(KpiContract.LOC2_LONGITUDE, current.getLongitude());
                        intoRecord.put(KpiContract.LOC2_LATITUDE, current.getLatitude());
                        intoRecord.put(KpiContract.LOC2_TIME, current.getTime());
                        intoRecord.put(KpiContract.LOC2_ACCURACY, current.getAccuracy());
                        intoRecord.put(KpiContract.LOC2_AGE, current.getAge());
                    }
                }

                // The provider and the location's own source value are stored as separate fields.
                location.setSource(provider);
                location.setRlp(current.getSource());

                // This resets Location-Age to around zero, for playback
                if (RootApplication.getInstance().useCurrentLocationTime())
                {
                    // When enabled, resetTime runs on the input before its time is copied, so the
                    // stored time is the reset one while drippedAge and the flat GPS columns keep
                    // the original.
                    LocationObfuscator.resetTime(current);
                }

                // Copied after the optional reset, so LocationParams gets the time value as it
                // stands now.
                location.setTime(current.getTime());
                // Set the age (time difference between the UTC clock & current location creation time)
                // If the current item has an age, we use that.
                if (current.hasAge())
                {
                    // A recorded age wins; otherwise the age measured against the clock above is
                    // used.
                    location.setAge(current.getAge());
                }
                else
                {
                    location.setAge(drippedAge);
                }

                // Set the latitude & longitude values
                location.setLatLng(current.getLongitude(), current.getLatitude());

                // Set the location accuracy (meters)
                if (current.hasAccuracy())
                {
                    // Accuracy, satellites, fix, speed, bearing and altitude are each copied only
                    // when present, leaving the parameter unset otherwise.
                    location.setAccuracy(current.getAccuracy());
                }

                // Set the satellite count
                if (current.hasSatelliteCount() == true)
                {
                    location.setSatellites(current.getSatelliteCount());
                }

                // Set the fix-quality
                if (current.hasFixQuality() == true)
                {
                    location.setFix(current.getFixQuality());
                }

                // Set the speed value
                if (current.hasSpeed())
                {
                    location.setSpeed(current.getSpeed());
                }

                // Set the bearing value
                if (current.hasBearing())
                {
                    location.setBearing(current.getBearing());
                }

                // Set the altitude value
                if (current.hasAltitude())
                {
                    location.setAltitude(current.getAltitude());
                }

                // Determine if the location qualifies as good/bad
                if (drippedAge <= 5000)
                {
                    // Location is "good"
                    location.setStatus(0);
                }
                else
                {
                    // Location is "bad"
                    location.setStatus(1);
                }

                // Status is 0 when drippedAge is at most 5,000 ms and 1 above that, so exactly
                // 5,000 still counts as good.
                container.add(location);
            }
        }

        // Convert the results to JSON
        String collectionAsJson = JsonUtils.toJsonArray(container).toString();

        // Add the data to the Location Record
        intoRecord.put(KpiContract.LOC2_ALL_PROVIDERS_LOCATION, collectionAsJson);
    }

    /**
     * Collects and stores battery details
     */
    private void readBattery(){
        // Sticky intent does not require a registered receiver
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Registering a null receiver for the battery action returns the sticky intent without
        // keeping any registration; null means no battery broadcast is available.
        if (batteryStatus != null){
            Bundle extras = batteryStatus.getExtras();

            if (extras != null) {
                // Each extra is stored only when present; an absent extra leaves whatever
                // kpiRecord already held for that column.
                if (extras.containsKey(BatteryManager.EXTRA_TEMPERATURE))
                {
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_TEMP, extras.getInt(BatteryManager.EXTRA_TEMPERATURE));
                }

                if (extras.containsKey(BatteryManager.EXTRA_VOLTAGE))
                {
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_VOLTAGE, extras.getInt(BatteryManager.EXTRA_VOLTAGE));
                }

                if (extras.containsKey(BatteryManager.EXTRA_HEALTH))
                {
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_HEALTH, extras.getInt(BatteryManager.EXTRA_HEALTH));
                }

                if (extras.containsKey(BatteryManager.EXTRA_PLUGGED))
                {
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_PLUGGED_STATE, extras.getInt(BatteryManager.EXTRA_PLUGGED));
                }

                if (extras.containsKey(BatteryManager.EXTRA_PRESENT))
                {
                    // Presence is a boolean extra, stored as 1 or 0.
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_PRESENT, extras.getBoolean(BatteryManager.EXTRA_PRESENT) ? 1 : 0);
                }

                if (extras.containsKey(BatteryManager.EXTRA_STATUS))
                {
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_STATUS, extras.getInt(BatteryManager.EXTRA_STATUS));
                }

                if (extras.containsKey(BatteryManager.EXTRA_LEVEL))
                {
                    // The level is stored raw, relative to the scale; a percentage is level × 100
                    // / scale, e.g. 45 × 100 / 100 = 45 %.
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_LEVEL, extras.getInt(BatteryManager.EXTRA_LEVEL));
                }

                if (extras.containsKey(BatteryManager.EXTRA_SCALE))
                {
                    // Scale is the denominator for the level stored above.
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_SCALE, extras.getInt(BatteryManager.EXTRA_SCALE));
                }

                if (extras.containsKey(BatteryManager.EXTRA_TECHNOLOGY))
                {
                    // Technology is the only battery value stored as a string.
                    kpiRecord.put(KpiContract.DEVICE_BATTERY_TECHNOLOGY, extras.getString(BatteryManager.EXTRA_TECHNOLOGY));
                }
            }
        }
    }

    /**
     * Collects and stores network status
     *
     * @param telephonyManager The TelephonyManager object
     * @param connectivityManager The ConnectivityManager object
     */
    @SuppressLint("MissingPermission")
    private void putNetworkState(TelephonyManager telephonyManager, ConnectivityManager connectivityManager)
    {
        boolean failover = false;
        NetworkInfo networkInfo = null;
        // Null means there is no active network; that case records -1 as the type and nulls the
        // detail columns.
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // If we have any connectivity...
        if (networkInfo != null)
        {
            // Network type
            kpiRecord.put(KpiContract.NET_CONNECTION_TYPE, networkInfo.getType());
            // Connection status
            kpiRecord.put(KpiContract.NET_NETWORK_STATE, networkInfo.getDetailedState().ordinal());

            // Actual connection state
            NetworkInfo.State state = networkInfo.getState();

            // The state's name is stored as text, e.g. CONNECTED.
            if (state != null) {
                // Store the actual state
                kpiRecord.put(KpiContract.NET_CONNECTION_STATE, state.toString());
            }

            // Network connection reason
            kpiRecord.put(KpiContract.NET_CONNECTION_REASON, networkInfo.getReason());
            // Is this a failover network?
            failover = networkInfo.isFailover();
            // Failover is stored as 1/0.
            kpiRecord.put(KpiContract.NET_FAILOVER, (failover == true) ? 1 : 0);
        }
        else
        {
            // No network connection
            kpiRecord.put(KpiContract.NET_CONNECTION_TYPE, -1);
            kpiRecord.setNull(KpiContract.NET_CONNECTION_STATE);
            kpiRecord.setNull(KpiContract.NET_NETWORK_STATE);
            kpiRecord.setNull(KpiContract.NET_CONNECTION_REASON);
            kpiRecord.setNull(KpiContract.NET_FAILOVER);
        }

        // Network types
        kpiRecord.put(KpiContract.NET_TEL_NETWORK_TYPE, TelephonyInfo
            .getInstance(context).getVoiceNetworkType());
        // Voice and data network types both come from TelephonyInfo rather than the
        // TelephonyManager passed in; roaming, below, is read from the TelephonyManager and stored
        // as 1/0.
        kpiRecord.put(KpiContract.NET_CONNECTION_SUBTYPE, TelephonyInfo
            .getInstance(context).getDataNetworkType());

        // Roaming
        kpiRecord.put(KpiContract.NET_ROAMING, telephonyManager.isNetworkRoaming() ? 1 : 0);
    }

    /**
     * Collects and stores WiFi network status
     *
     * @param connectivityManager ConnectivityManager object
     * @param wifiManager WifiManager object
     */
    private void putWifiState(ConnectivityManager connectivityManager, WifiManager wifiManager)
    {
        // Wi‑Fi info is looked up by type, independent of which network is active.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Clear out previous values first
        kpiRecord.setNull(KpiContract.WIFI_SSID);
        kpiRecord.setNull(KpiContract.WIFI_RSSI);
        kpiRecord.setNull(KpiContract.WIFI_RSSI_LEVEL);

        // All three Wi‑Fi columns stay null unless Wi‑Fi is both connected and available and the
        // manager returns connection info.
        if (wifiInfo != null && wifiInfo.isConnected() && wifiInfo.isAvailable())
        {
            if (wifiManager != null)
            {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();

                // The level is WifiManager.calculateSignalLevel with 5 levels, which returns 0 to
                // 4, plus 1, giving 1 to 5; the strongest bucket stores 5.
                if( connectionInfo != null ) {
                    // Get the SSID associated with this connection
                    String ssid = "Unknown";

                    // The SSID defaults to "Unknown" when the platform gives none; otherwise the
                    // SsidDecoder result is stored.
                    if (connectionInfo.getSSID() != null)
                    {
                        ssid = SsidDecoder.decode(connectionInfo.getSSID());
                    }

                    // Store the SSID value
                    kpiRecord.put(KpiContract.WIFI_SSID, ssid);

                    // Raw RSSI value
                    kpiRecord.put(KpiContract.WIFI_RSSI, connectionInfo.getRssi());

                    // Get the current RSSI signal level
                    kpiRecord.put(KpiContract.WIFI_RSSI_LEVEL,
                        WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5) + 1);
                }
            }
        }
    }

    /**
     * Store the phone's current call state in the KPI Table
     */
    private void putCallState(TelephonyManager telephonyManager)
    {
        // Get the call state
        int callStateValue = telephonyManager.getCallState();
        // Call state is stored on each pass, and the incoming number column is always nulled right
        // after it.
        kpiRecord.put(KpiContract.CALL_STATE_COLUMN, callStateValue);

        // Clear the incoming phone number
        kpiRecord.setNull(KpiContract.INCOMING_PHONE_NUMBER_COLUMN);
    }
}
