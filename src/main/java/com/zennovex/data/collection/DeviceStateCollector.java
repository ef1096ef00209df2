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
 * Polls device, network, cell and location state every 5000 ms on its own thread and saves each
 * pass as a KPI record. collectRecords separately builds a KPI record from rows already stored in
 * other tables.
 */
public class DeviceStateCollector implements Runnable
{
    /** Identifies thread started by this class */
    private static final String threadName = "g";

    private boolean sequenceKpiRecords = false;
    private boolean runFirstInterval = false;
    private boolean evenIntervals = true;
    private boolean getServiceStateFromIntent = true;
    private boolean collectIdentifiableData = false;

    private Context context;
    private ValueStore kpiRecord;
    private LocationService.LocationServiceConnection locationService;
    private TelephonyListener cellCollector;
    private PhoneStateIntentCollector phoneStateReceiver;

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

        // The resource flags replace the field defaults above. The application context is kept so
        // the long-running loop does not hold a shorter-lived one.
        this.sequenceKpiRecords = this.context.getResources().getBoolean(ConfigResourceIds.sequence_kpi_records);
        this.runFirstInterval = this.context.getResources().getBoolean(ConfigResourceIds.kpi_run_first_interval);
        this.evenIntervals = this.context.getResources().getBoolean(ConfigResourceIds.kpi_even_intervals);
        this.getServiceStateFromIntent = this.context.getResources().getBoolean(ConfigResourceIds.kpi_get_service_state_from_intent);

        this.collectIdentifiableData = this.context.getResources().getBoolean(ConfigResourceIds.collect_identifiable_data);

        // initRecord below uses this.context, so it has to run after the context is assigned.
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

        // Does nothing when ctx is null. An id of zero or less skips its table. A query that
        // returns no cursor, or a cursor with no rows, leaves the values from addSample in place.
        // Tables are copied in the order below, so a later table overwrites an earlier one for the
        // same column. callState is read from the device row and then replaced by the call state
        // row when callStateId is positive.
        if ( resolver != null )
        {
            boolean sequenceKpiRecords = ctx.getResources().getBoolean(ConfigResourceIds.sequence_kpi_records);

            // Create the new record
            RecordStore dbManager = RecordStore.getInstance(ctx);
            // The same sequence flag, read from resources, is passed here and to updateRecord at
            // the end, so both calls treat the record alike.
            ValueStore kpiRecord = dbManager.addSample(KpiContract.getContentUri(), EnumLookup.CollectionMode.POLL, source, sequenceKpiRecords);

            //override the sampleTime from addSample
            if ( eventId > 0L )
            {
                // A positive eventId is stored as the sample time. Zero or less keeps the time set
                // by addSample.
                kpiRecord.put(CommonColumns.sampleTime, eventId);
            }

            //Copy data to the new record (this will overwrite default values)
            ArrayList<RootLocation> locations = new ArrayList<RootLocation>();
            Cursor addCursor = null;
            RootLocation location = null;

            // readLocation closes the cursor itself, so the three location queries have no close
            // call here. A row whose source is null yields no location and is left out.
            if ( locationId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(LocationContract.getContentUri(), locationId), null, null, null, null);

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

            // Called even when no location ids were given, so the all-providers column is always
            // written, possibly from an empty list.
            putLocations(locations, kpiRecord);

            if ( deviceId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(DeviceContract.getContentUri(), deviceId), null, null, null, null);

                if ( addCursor != null )
                {
                    if (addCursor.moveToFirst() == true)
                    {
                        // The callState from the device row is kept only when callStateId is not
                        // positive; otherwise the call state row below replaces it.
                        putColumn(kpiRecord, addCursor, KpiContract.callState);

                        // Battery
                        putColumn(kpiRecord, addCursor, KpiContract.batteryTemp);
                        putColumn(kpiRecord, addCursor, KpiContract.batteryVoltage);
                        putColumn(kpiRecord, addCursor, KpiContract.batteryHealth);
                        putColumn(kpiRecord, addCursor, KpiContract.batteryPluggedState);
                        putColumn(kpiRecord, addCursor, KpiContract.batteryPresent);
                        putColumn(kpiRecord, addCursor, KpiContract.batteryStatus);
                        putColumn(kpiRecord, addCursor, KpiContract.batteryLevel);

                        // Data Activity
                        putColumn(kpiRecord, addCursor, KpiContract.dataActivity);

                        // Traffic
                        putColumn(kpiRecord, addCursor, KpiContract.appRxTrafficStats);
                        putColumn(kpiRecord, addCursor, KpiContract.appTxTrafficStats);
                        putColumn(kpiRecord, addCursor, KpiContract.mobileRxTrafficStats);
                        putColumn(kpiRecord, addCursor, KpiContract.mobileTxTrafficStats);
                        putColumn(kpiRecord, addCursor, KpiContract.totalRxTrafficStats);
                        putColumn(kpiRecord, addCursor, KpiContract.totalTxTrafficStats);

                        // Flash Storage
                        putColumn(kpiRecord, addCursor, KpiContract.flashBlocksTotal);
                        putColumn(kpiRecord, addCursor, KpiContract.flashBlocksFree);
                        putColumn(kpiRecord, addCursor, KpiContract.flashBlockSize);

                        // Device
                        putColumn(kpiRecord, addCursor, KpiContract.deviceUptime);
                        putColumn(kpiRecord, addCursor, KpiContract.deviceElapsedRealtime);
                        putColumn(kpiRecord, addCursor, KpiContract.processes);
                    }

                    addCursor.close();
                }
            }

            if ( cellId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(NetworkColumns.getContentUri(), cellId), null, null, null, null);

                if (addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.phoneType);
                        putColumn(kpiRecord, addCursor, KpiContract.connectionType);
                        putColumn(kpiRecord, addCursor, KpiContract.dataNetworkType);
                        putColumn(kpiRecord, addCursor, KpiContract.voiceNetworkType);
                        putColumn(kpiRecord, addCursor, KpiContract.serviceState);
                        putColumn(kpiRecord, addCursor, KpiContract.serviceStateText);
                        putColumn(kpiRecord, addCursor, KpiContract.nrState);
                        putColumn(kpiRecord, addCursor, KpiContract.nrBearer);
                        putColumn(kpiRecord, addCursor, KpiContract.nrFrequencyRange);
                        putColumn(kpiRecord, addCursor, KpiContract.dataState);
                        putColumn(kpiRecord, addCursor, KpiContract.detailedConnectionState);
                        putColumn(kpiRecord, addCursor, KpiContract.connectionReason);
                        putColumn(kpiRecord, addCursor, KpiContract.airplaneMode);

                        putColumn(kpiRecord, addCursor, KpiContract.networkOperatorMcc);
                        putColumn(kpiRecord, addCursor, KpiContract.networkOperatorMnc);
                        putColumn(kpiRecord, addCursor, KpiContract.networkOperatorName);
                        putColumn(kpiRecord, addCursor, KpiContract.simOperatorMcc);
                        putColumn(kpiRecord, addCursor, KpiContract.simOperatorMnc);
                        putColumn(kpiRecord, addCursor, KpiContract.simOperatorName);
                        putColumn(kpiRecord, addCursor, KpiContract.roaming);
                        putColumn(kpiRecord, addCursor, KpiContract.failover);

                        putColumn(kpiRecord, addCursor, KpiContract.neighboringCells);

                        putColumn(kpiRecord, addCursor, KpiContract.cellGsmCid);
                        putColumn(kpiRecord, addCursor, KpiContract.cellGsmLac);
                        putColumn(kpiRecord, addCursor, KpiContract.cellGsmPsc);

                        putColumn(kpiRecord, addCursor, KpiContract.cellCdmaBsid);
                        putColumn(kpiRecord, addCursor, KpiContract.cellCdmaLongitude);
                        putColumn(kpiRecord, addCursor, KpiContract.cellCdmaLatitude);
                        putColumn(kpiRecord, addCursor, KpiContract.cellCdmaNetworkId);
                        putColumn(kpiRecord, addCursor, KpiContract.cellCdmaSystemId);
                    }

                    addCursor.close();
                }
            }

            if ( umtsId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(PhoneStateTable.getContentUri(), umtsId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.sequenceNumber);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthGsmDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthGsmBer);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthGsmEcno);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthGsmSignalStrength);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthGsmSignalBar);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthCdmaDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthCdmaEcio);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthEvdoDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthEvdoEcio);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthEvdoSnr);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthEvdoSignalBar);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteRsrp);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteRsrq);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteRssnr);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteCqi);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteSnr);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteRssi);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteSignalStrength);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthLteSignalStrength);

                        putColumn(kpiRecord, addCursor, KpiContract.strengthNrSsRsrp);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthNrSsRsrq);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthNrSsSinr);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthNrCsiRsrp);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthNrCsiRsrq);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthNrCsiSinr);

                        putColumn(kpiRecord, addCursor, KpiContract.strengthTdScdma);
                        putColumn(kpiRecord, addCursor, KpiContract.strengthRatType);
                    }

                    addCursor.close();
                }
            }

            if ( lteId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(PhoneSignalStrengthContract.getContentUri(), lteId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.signalStrengthCount);

                        putColumn(kpiRecord, addCursor, KpiContract.signalGsmAsu);
                        putColumn(kpiRecord, addCursor, KpiContract.signalGsmBer);
                        putColumn(kpiRecord, addCursor, KpiContract.signalCdmaDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.signalCdmaEcio);
                        putColumn(kpiRecord, addCursor, KpiContract.signalEvdoDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.signalEvdoEcio);
                        putColumn(kpiRecord, addCursor, KpiContract.signalEvdoSnr);
                        putColumn(kpiRecord, addCursor, KpiContract.signalLteDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.signalLteRsrp);
                        putColumn(kpiRecord, addCursor, KpiContract.signalLteRsrq);
                        putColumn(kpiRecord, addCursor, KpiContract.signalLteRssnr);
                        putColumn(kpiRecord, addCursor, KpiContract.signalLteCqi);
                        putColumn(kpiRecord, addCursor, KpiContract.signalLteSignalStrength);

                        putColumn(kpiRecord, addCursor, KpiContract.signalNrSsRsrp);
                        putColumn(kpiRecord, addCursor, KpiContract.signalNrSsRsrq);
                        putColumn(kpiRecord, addCursor, KpiContract.signalNrSsSinr);
                        putColumn(kpiRecord, addCursor, KpiContract.signalNrCsiRsrp);
                        putColumn(kpiRecord, addCursor, KpiContract.signalNrCsiRsrq);
                        putColumn(kpiRecord, addCursor, KpiContract.signalNrCsiSinr);
                    }

                    addCursor.close();
                }
            }

            if ( cellInfoId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(CellInfoContract.getContentUri(), cellInfoId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.cellInfoCount);
                        putColumn(kpiRecord, addCursor, KpiContract.cellInfoRecord);

                        // GSM-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.gsmRegistered);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmAge);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmAsu);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmLevel);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmMcc);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmMnc);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmCid);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmLac);
                        putColumn(kpiRecord, addCursor, KpiContract.gsmPsc);

                        // CDMA-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaRegistered);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaAge);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaSignalDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaSignalLevel);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaAsu);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaLevel);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaEcio);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaBasestationId);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaLongitude);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaLatitude);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaNetworkId);
                        putColumn(kpiRecord, addCursor, KpiContract.cdmaSystemId);

                        // EVDO-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.evdoDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.evdoLevel);
                        putColumn(kpiRecord, addCursor, KpiContract.evdoEcio);
                        putColumn(kpiRecord, addCursor, KpiContract.evdoSnr);

                        // LTE-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.lteRegistered);
                        putColumn(kpiRecord, addCursor, KpiContract.lteAge);
                        putColumn(kpiRecord, addCursor, KpiContract.lteMcc);
                        putColumn(kpiRecord, addCursor, KpiContract.lteMnc);
                        putColumn(kpiRecord, addCursor, KpiContract.lteCi);
                        putColumn(kpiRecord, addCursor, KpiContract.ltePci);
                        putColumn(kpiRecord, addCursor, KpiContract.lteTac);
                        putColumn(kpiRecord, addCursor, KpiContract.lteAsu);
                        putColumn(kpiRecord, addCursor, KpiContract.lteDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.lteLevel);
                        putColumn(kpiRecord, addCursor, KpiContract.lteTimingAdvance);

                        // WCDMA-specific data
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaRegistered);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaAge);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaMcc);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaMnc);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaCid);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaLac);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaPsc);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaAsu);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaDbm);
                        putColumn(kpiRecord, addCursor, KpiContract.wcdmaLevel);
                    }

                    addCursor.close();
                }
            }

            if ( wifiId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(WifiTable.getContentUri(), wifiId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.wifiSsid);
                        putColumn(kpiRecord, addCursor, KpiContract.wifiRssi);
                        putColumn(kpiRecord, addCursor, KpiContract.wifiRssiLevel);
                    }

                    addCursor.close();
                }
            }

            if ( sampleId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(SignalTable.getContentUri(), sampleId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.sampleSignalPhoneType);
                        putColumn(kpiRecord, addCursor, KpiContract.sampleSignalSource);
                        putColumn(kpiRecord, addCursor, KpiContract.sampleVoiceNetworkSource);
                        putColumn(kpiRecord, addCursor, KpiContract.sampleVoiceDbm);
                    }

                    addCursor.close();
                }
            }

            // Copied last, so the call state row overrides the device row's callState.
            if ( callStateId > 0L )
            {
                addCursor = resolver.query(ContentUris.withAppendedId(CallStateContract.getContentUri(), callStateId), null, null, null, null);

                if ( addCursor != null )
                {
                    if ( addCursor.moveToFirst() == true )
                    {
                        putColumn(kpiRecord, addCursor, KpiContract.callState);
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
        // The long getters exist from API 18. Older releases use the int getters, cast so the
        // columns hold longs either way. Free bytes are flashBlocksFree times flashBlockSize, for
        // example 250,000 × 4096 = 1,024,000,000.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            kpiRecord.put(KpiContract.flashBlocksTotal, fs.getBlockCountLong());
            kpiRecord.put(KpiContract.flashBlocksFree, fs.getAvailableBlocksLong());
            kpiRecord.put(KpiContract.flashBlockSize, fs.getBlockSizeLong());
        }
        else
        {
            kpiRecord.put(KpiContract.flashBlocksTotal, (long)fs.getBlockCount());
            kpiRecord.put(KpiContract.flashBlocksFree, (long)fs.getAvailableBlocks());
            kpiRecord.put(KpiContract.flashBlockSize, (long)fs.getBlockSize());
        }
    }

    /**
     * Stores last known location values in the KPI Table
     */
    private void putLastLocations()
    {
        // Without a bound location service the list stays empty, and putLocations still overwrites
        // the all-providers column.
        List<RootLocation> locations = new ArrayList<RootLocation>();

        if ( locationService != null && locationService.isAvailable() == true )
        {
            locations = locationService.getService().getLocations(true) ;
        }

        putLocations(locations, kpiRecord);
    }

    /**
     * Stores the device's operator info in the KPI Table.
     */
    private void putOperatorInfo(TelephonyManager telephonyManager)
    {
        String networkOperatorName;
        networkOperatorName = telephonyManager.getNetworkOperatorName();
        // A null or empty operator name is stored as "Unknown", so the column is never empty.
        if (networkOperatorName == null || networkOperatorName.length() <= 0)
        {
            networkOperatorName = "Unknown";
        }

        kpiRecord.put(KpiContract.networkOperatorName, networkOperatorName);

        // Split the operator code into MCC and MNC
        TelephonyInfo.Plmn plmn = TelephonyInfo.parsePlmn
            (telephonyManager.getNetworkOperator());
        kpiRecord.put(KpiContract.networkOperatorMcc, plmn.getMcc());
        kpiRecord.put(KpiContract.networkOperatorMnc, plmn.getMnc());
    }

    /**
     * Stores sim card information in the KPI Table
     */
    private void putSimInfo(TelephonyManager telephonyManager)
    {
        // Only a ready SIM is read. Any other state nulls the three SIM columns, so an earlier
        // SIM's values do not remain.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
        {
            String simOperatorName = telephonyManager.getSimOperatorName();
            if (simOperatorName == null || simOperatorName.length() <= 0)
            {
                simOperatorName = "Unknown";
            }
            kpiRecord.put(KpiContract.simOperatorName, simOperatorName);

            // Split the operator code into MCC and MNC
            TelephonyInfo.Plmn plmn = TelephonyInfo.parsePlmn
            (telephonyManager.getSimOperator());
            kpiRecord.put(KpiContract.simOperatorMcc, plmn.getMcc());
            kpiRecord.put(KpiContract.simOperatorMnc, plmn.getMnc());
        }
        else
        {
            kpiRecord.setNull(KpiContract.simOperatorName);
            kpiRecord.setNull(KpiContract.simOperatorMcc);
            kpiRecord.setNull(KpiContract.simOperatorMnc);
        }
    }

    /**
     * Stores the device's service state in the KPI Table.
     */
    private void putServiceState()
    {
        boolean serviceStateSet = false;

        // The sticky intent path reports -1 when no valid state is available, and that case ends
        // with a null column below. The telephony API path always stores a value.
        if (getServiceStateFromIntent)
        {
            // Get the service state via intent
            int serviceState = TelephonyInfo
                .getStickyServiceState(context);

            // If serviceState is valid, store it as an integer
            if (serviceState != -1)
            {
                kpiRecord.put(KpiContract.serviceState, serviceState);
                serviceStateSet = true;
            }
        }
        else
        {
            // Get the service state via the Telephony API
            kpiRecord.put(KpiContract.serviceState,
            TelephonyInfo.getInstance(context).getServiceState());

            serviceStateSet = true;
        }

        // Get the service state text
        String serviceStateText = TelephonyInfo
            .getInstance(context).getServiceStateText();

        // If serviceStateText is valid, store it as a string
        if (serviceStateText != null )
        {
            kpiRecord.put(KpiContract.serviceStateText, serviceStateText);
        }
        else
        {
            kpiRecord.setNull(KpiContract.serviceStateText);
        }

        // Remove service state if it was not set to a valid value
        if (! serviceStateSet)
        {
            kpiRecord.setNull(KpiContract.serviceState);
        }

        // Each NR value that is unavailable nulls its column rather than leaving one from a
        // previous pass.
        Integer nrStateValue = TelephonyInfo.getInstance(context).getNrState();

        if (nrStateValue != null)
        {
            kpiRecord.put(KpiContract.nrState, nrStateValue);
        }
        else
        {
            kpiRecord.setNull(KpiContract.nrState);
        }

        Integer nrBearerValue = TelephonyInfo.getInstance(context).getNrBearerStatus();

        if (nrBearerValue != null )
        {
            kpiRecord.put(KpiContract.nrBearer, nrBearerValue);
        }
        else
        {
            kpiRecord.setNull(KpiContract.nrBearer);
        }

        Integer nrFrequencyRangeValue = TelephonyInfo.getInstance(context).getNrFrequencyRange();

        if (nrFrequencyRangeValue != null )
        {
            kpiRecord.put(KpiContract.nrFrequencyRange, nrFrequencyRangeValue);
        }
        else
        {
            kpiRecord.setNull(KpiContract.nrFrequencyRange);
        }
    }

    /**
     *  Resets the signal strength properties and stores the signal strengths
     *  reported by the cell collector in the KPI Table.
     */
    private void putCellSignal()
    {
        // EDGE, 3G, 4G/LTE signal strengths
        kpiRecord.setNull(KpiContract.signalStrengthCount);
        // All columns are nulled first, so a value the collector no longer reports does not carry
        // over from the previous pass.
        kpiRecord.setNull(KpiContract.signalGsmAsu);
        kpiRecord.setNull(KpiContract.signalGsmBer);
        kpiRecord.setNull(KpiContract.signalCdmaDbm);
        kpiRecord.setNull(KpiContract.signalCdmaEcio);
        kpiRecord.setNull(KpiContract.signalEvdoDbm);
        kpiRecord.setNull(KpiContract.signalEvdoEcio);
        kpiRecord.setNull(KpiContract.signalEvdoSnr);
        kpiRecord.setNull(KpiContract.signalLteDbm);
        kpiRecord.setNull(KpiContract.signalLteRsrp);
        kpiRecord.setNull(KpiContract.signalLteRsrq);
        kpiRecord.setNull(KpiContract.signalLteRssnr);
        kpiRecord.setNull(KpiContract.signalLteCqi);
        kpiRecord.setNull(KpiContract.signalLteSignalStrength);

        kpiRecord.setNull(KpiContract.signalNrSsRsrp);
        kpiRecord.setNull(KpiContract.signalNrSsRsrq);
        kpiRecord.setNull(KpiContract.signalNrSsSinr);
        kpiRecord.setNull(KpiContract.signalNrCsiRsrp);
        kpiRecord.setNull(KpiContract.signalNrCsiRsrq);
        kpiRecord.setNull(KpiContract.signalNrCsiSinr);

        // Collect signal strength from the cell collector
        if (cellCollector != null)
        {
            // lastCellularCount is updated after this block, even when the collector has no signal
            // values.
            TelephonyMonitor.SignalState signalValues = cellCollector.getSignalStrengthHolder();

            if (signalValues != null)
            {
                int signalSeqNumber = cellCollector.getSignalStrengthCount();

                kpiRecord.put(KpiContract.signalStrengthCount, cellCollector.getSignalStrengthCount());

                if (signalValues.hasGsmAsuFlag())
                {
                    kpiRecord.put(KpiContract.signalGsmAsu, signalValues.getGsmSignalStrength());
                }

                if (signalValues.hasGsmBerFlag())
                {
                    kpiRecord.put(KpiContract.signalGsmBer, signalValues.getGsmBitErrorRate());
                }

                if (signalValues.hasCdmaDbmFlag())
                {
                    kpiRecord.put(KpiContract.signalCdmaDbm, signalValues.getCdmaDbm());
                }

                if (signalValues.hasCdmaEcioFlag())
                {
                    kpiRecord.put(KpiContract.signalCdmaEcio, signalValues.getCdmaEcio());
                }

                if (signalValues.hasEvdoDbmFlag())
                {
                    kpiRecord.put(KpiContract.signalEvdoDbm, signalValues.getEvdoDbm());
                }

                if (signalValues.hasEvdoEcioFlag())
                {
                    kpiRecord.put(KpiContract.signalEvdoEcio, signalValues.getEvdoEcio());
                }

                if (signalValues.hasEvdoSnrFlag())
                {
                    kpiRecord.put(KpiContract.signalEvdoSnr, signalValues.getEvdoSnr());
                }

                if (signalValues.hasLteDbmFlag())
                {
                    kpiRecord.put(KpiContract.signalLteDbm, signalValues.getLteDbm());
                }

                if (signalValues.hasLteRsrpFlag())
                {
                    kpiRecord.put(KpiContract.signalLteRsrp, signalValues.getLteRsrp());
                }

                if (signalValues.hasLteRsrqFlag())
                {
                    kpiRecord.put(KpiContract.signalLteRsrq, signalValues.getLteRsrq());
                }

                if (signalValues.hasLteRssnrFlag())
                {
                    kpiRecord.put(KpiContract.signalLteRssnr, signalValues.getLteRssnr());
                }

                if (signalValues.hasLteCqiFlag())
                {
                    kpiRecord.put(KpiContract.signalLteCqi, signalValues.getLteCqi());
                }

                if (signalValues.hasLteSignalStrengthFlag())
                {
                    kpiRecord.put(KpiContract.signalLteSignalStrength, signalValues.getLteSignalStrength());
                }

                if (signalValues.hasNrSsRsrpFlag())
                {
                    kpiRecord.put(KpiContract.signalNrSsRsrp, signalValues.getNrSsRsrp());
                }

                if (signalValues.hasNrSsRsrqFlag())
                {
                    kpiRecord.put(KpiContract.signalNrSsRsrq, signalValues.getNrSsRsrq());
                }

                if (signalValues.hasNrSsSinrFlag())
                {
                    kpiRecord.put(KpiContract.signalNrSsSinr, signalValues.getNrSsSinr());
                }

                if (signalValues.hasNrCsiRsrpFlag())
                {
                    kpiRecord.put(KpiContract.signalNrCsiRsrp, signalValues.getNrCsiRsrp());
                }

                if (signalValues.hasNrCsiRsrqFlag())
                {
                    kpiRecord.put(KpiContract.signalNrCsiRsrq, signalValues.getNrCsiRsrq());
                }

                if (signalValues.hasNrCsiSinrFlag())
                {
                    kpiRecord.put(KpiContract.signalNrCsiSinr, signalValues.getNrCsiSinr());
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
        // The counters are cumulative since boot, so traffic over an interval is the difference
        // between two saved records; 1,500,000 then 1,750,000 is 250,000 bytes. A device without
        // support reports TrafficStats.UNSUPPORTED (-1).
        kpiRecord.put(KpiContract.appRxTrafficStats, TrafficStats.getUidRxBytes(Process.myUid()));
        kpiRecord.put(KpiContract.appTxTrafficStats, TrafficStats.getUidTxBytes(Process.myUid()));
        kpiRecord.put(KpiContract.mobileRxTrafficStats, TrafficStats.getMobileRxBytes());
        kpiRecord.put(KpiContract.mobileTxTrafficStats, TrafficStats.getMobileTxBytes());
        kpiRecord.put(KpiContract.totalRxTrafficStats, TrafficStats.getTotalRxBytes());
        kpiRecord.put(KpiContract.totalTxTrafficStats, TrafficStats.getTotalTxBytes());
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
        // Event type and source are set only here. run never clears them, so every record it saves
        // carries POLL and KPI.
        kpiRecord.put(EventColumns.eventSource, EnumLookup.ListenerType.KPI.getValue());
    }

    /**
    *  Loop-forever reading KPIs. This function runs in a separate thread.
    */
    @Override
    @SuppressLint("MissingPermission")
    public void run()
    {
        // Each pass fills kpiRecord and saves it. kpiRecord is reused between passes, so any
        // column that a step neither sets nor clears keeps its value from the previous pass.
        Thread.currentThread().setName(threadName);

        // Get references to the necessary system services
        RecordStore dbManager = RecordStore.getInstance(context);
        // The system services are looked up once and reused for every pass.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ValueStore lastRecord = new ValueStore((String)null);

        // Prepare to sleep on aligned intervals
        Clock timeSource = Clock.getInstance();
        long currentTime = timeSource.now();
        long elapsedRealTime = SystemClock.elapsedRealtime();
        // This is the offset between wall-clock time and elapsed realtime. If it changes later,
        // the wall clock was set, and the schedule is realigned.
        long systemClockBias = currentTime - elapsedRealTime;

        long sleepTimer = elapsedRealTime;
        if (evenIntervals)
        {
            // Aligns wake-ups to wall-clock multiples of 5000 ms. Example: now = 1,000,003,200 and
            // elapsed = 50,000 give sleepTimer = 46,800. After 5000 is added, the first wake is at
            // elapsed 51,800, when the wall clock reads 1,000,005,000.
            sleepTimer -= (currentTime % 5000L);
        }

        // iterations-so-far: used to prevent writing initial log entry
        int interval = 0;

        // Sleep on aligned intervals forever
        boolean keepSampling = true;
        // The loop ends only through InterruptedException from Thread.sleep. Sleep throws at once
        // if the thread was interrupted during the work. A pass that takes the catch-up branch
        // does not sleep, so an interrupt then waits for a later pass.
        while (keepSampling)
        {
            // work
            if (interval > 0 || (runFirstInterval && interval == 0))
            {
                // Load the previous record
                lastRecord = dbManager.loadRecord(lastRecord, KpiContract.getContentUri(), this.sequenceKpiRecords);

                // When no previous record loads, the steps below are skipped, but kpiRecord is
                // still saved. It then carries whatever it held from the last pass, or only the
                // event type and source on the first pass.
                if (lastRecord != null)
                {
                    // Copy the sequence and time values from the previous record
                    if (lastRecord.containsKey(CommonColumns.sequenceId))
                    {
                        kpiRecord.put(CommonColumns.sequenceId, lastRecord.getLong(CommonColumns.sequenceId));
                    }
                    else
                    {
                        // Removing the key keeps a sequence id from an earlier pass out of this
                        // record.
                        kpiRecord.remove(CommonColumns.sequenceId);
                    }

                    // Sample time, system time and zone offset come from the loaded record, not
                    // from the clock at this pass.
                    kpiRecord.put(CommonColumns.sampleTime, lastRecord.getLong(CommonColumns.sampleTime));
                    kpiRecord.put(CommonColumns.systemTime, lastRecord.getLong(CommonColumns.systemTime));
                    kpiRecord.put(CommonColumns.timeZoneOffset, lastRecord.getInteger(CommonColumns.timeZoneOffset));

                    //  Add locations to the kpiRecord
                    putLastLocations();

                    // Add battery info
                    readBattery();

                    // Read data activity
                    kpiRecord.put(KpiContract.dataActivity, telephonyManager.getDataActivity());

                    // Get network status
                    putTrafficStats();

                    // Get storage stats
                    putStorageStats();

                    //write system info to the KpiRecord
                    kpiRecord.put(KpiContract.deviceUptime, SystemClock.uptimeMillis());
                    kpiRecord.put(KpiContract.deviceElapsedRealtime, SystemClock.elapsedRealtime());

                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    // getRunningAppProcesses can return null, which is counted as zero processes.
                    kpiRecord.put(KpiContract.processes, processes != null ? processes.size() : 0);

                    // Phone type (GSM/CDMA)
                    kpiRecord.put(KpiContract.phoneType, telephonyManager.getPhoneType());

                    // Network stats + network state
                    putNetworkState(telephonyManager, conMgr);

                    // Service State
                    putServiceState();

                    // Data state
                    kpiRecord.put(KpiContract.dataState, telephonyManager.getDataState());

                    // Airplane mode
                    kpiRecord.put(KpiContract.airplaneMode, TelephonyInfo
                        .isAirplaneModeOn(context) ? 1 : 0);

                    // Operator
                    putOperatorInfo(telephonyManager);
                    // put sim card info as well
                    putSimInfo(telephonyManager);

                    // Clear cell fields
                    clearLegacyCellField();
                    // clearLegacyCellField only nulls neighboringCells; nothing in this loop fills
                    // that column.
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
            long newElapsedRealTime = SystemClock.elapsedRealtime();
            // Any change in the offset resets sleepTimer, even a difference of one millisecond
            // between the two clock reads. The reset aims at the next wall-clock boundary after
            // now, which on schedule is the boundary already planned.
            long newBias = newTime - newElapsedRealTime;

            // Handle quick time changes
            if (systemClockBias != newBias)
            {
                // Reset the sync-offset
                systemClockBias = newBias;

                // Reset the sync-timer
                sleepTimer = newElapsedRealTime;
                if (evenIntervals)
                {
                    sleepTimer -= (newTime % 5000L);
                }
            }

            // Determine next sleep timer
            sleepTimer += 5000L;
            // The target is the next boundary, and napTime is the time left until it in elapsed
            // realtime.
            long napTime = sleepTimer - SystemClock.elapsedRealtime();

            // If a napTime is good, lets power down
            try
            {
                // When the work overran, sleepTimer moves forward by whole periods instead of
                // sleeping. Example: napTime = -12,300 gives floor(-2.46) = -3, so 15,000 is added
                // and the target sits 2,700 ms ahead. The next pass works at once without
                // sleeping, then adds another 5000 and sleeps to the boundary after that. Missed
                // boundaries are not made up.
                if (napTime >= 0)
                {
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
        // After an interrupt the record and the context are dropped, so a second call to run on
        // this instance would find context null.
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

        // The permission is checked against the application instance's context, not the one held
        // here. Without fine location the fields below are still cleared, so the record holds
        // nulls rather than an earlier cell.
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
            kpiRecord.setNull(KpiContract.cellGsmCid);
            kpiRecord.setNull(KpiContract.cellGsmLac);
            kpiRecord.setNull(KpiContract.cellGsmPsc);
            kpiRecord.setNull(KpiContract.cellCdmaBsid);
            kpiRecord.setNull(KpiContract.cellCdmaLongitude);
            kpiRecord.setNull(KpiContract.cellCdmaLatitude);
            kpiRecord.setNull(KpiContract.cellCdmaNetworkId);
            kpiRecord.setNull(KpiContract.cellCdmaSystemId);

            // Sometimes this value is null
            if(cellLocationObj != null )
            {
                // Scenario #1 - GSM cellular network (EDGE, 3G, 4G/LTE)
                if (cellLocationObj instanceof GsmCellLocation)
                {
                    // Any CellLocation that is neither GSM nor CDMA leaves all eight fields null.
                    GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocationObj;

                    // Store the GSM values
                    kpiRecord.put(KpiContract.cellGsmCid, gsmCellLocation.getCid());
                    kpiRecord.put(KpiContract.cellGsmLac, gsmCellLocation.getLac());
                    kpiRecord.put(KpiContract.cellGsmPsc, gsmCellLocation.getPsc());
                }
                // Scenario #2 - CDMA cellular network
                else if (cellLocationObj instanceof CdmaCellLocation)
                {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocationObj;

                    // Store the CDMA values
                    kpiRecord.put(KpiContract.cellCdmaBsid, cdmaCellLocation.getBaseStationId());
                    kpiRecord.put(KpiContract.cellCdmaLongitude, cdmaCellLocation.getBaseStationLongitude());
                    kpiRecord.put(KpiContract.cellCdmaLatitude, cdmaCellLocation.getBaseStationLatitude());
                    kpiRecord.put(KpiContract.cellCdmaNetworkId, cdmaCellLocation.getNetworkId());
                    kpiRecord.put(KpiContract.cellCdmaSystemId, cdmaCellLocation.getSystemId());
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
        kpiRecord.setNull(KpiContract.neighboringCells);
    }


    /**
     * Stores CellInfo into the KPI Table
     */
    @SuppressLint("MissingPermission")
    private void putCellInfos( TelephonyManager telephonyManager)
    {
        // Below API 17 nothing in this method runs, so the cell info columns are neither cleared
        // nor written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            List<CellInfo> cellInfo = null;

            // Detect if the caller has the required permissions to access cell information
            if(PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
            {
                // The permission is granted, so carry on
                cellInfo = telephonyManager.getAllCellInfo();
            }
            // On API 17 and up these columns are cleared on every pass, even when the permission
            // is missing or the list is null. No cell from an earlier pass is saved with this one.
            kpiRecord.setNull(KpiContract.cellInfoCount);
            kpiRecord.setNull(KpiContract.cellInfoRecord);

            kpiRecord.setNull(KpiContract.gsmRegistered);
            kpiRecord.setNull(KpiContract.gsmAge);
            kpiRecord.setNull(KpiContract.gsmMcc);
            kpiRecord.setNull(KpiContract.gsmMnc);
            kpiRecord.setNull(KpiContract.gsmCid);
            kpiRecord.setNull(KpiContract.gsmLac);
            kpiRecord.setNull(KpiContract.gsmPsc);
            kpiRecord.setNull(KpiContract.gsmAsu);
            kpiRecord.setNull(KpiContract.gsmDbm);
            kpiRecord.setNull(KpiContract.gsmLevel);

            kpiRecord.setNull(KpiContract.cdmaRegistered);
            kpiRecord.setNull(KpiContract.cdmaAge);
            kpiRecord.setNull(KpiContract.cdmaBasestationId);
            kpiRecord.setNull(KpiContract.cdmaLatitude);
            kpiRecord.setNull(KpiContract.cdmaLongitude);
            kpiRecord.setNull(KpiContract.cdmaNetworkId);
            kpiRecord.setNull(KpiContract.cdmaSystemId);
            kpiRecord.setNull(KpiContract.cdmaSignalDbm);
            kpiRecord.setNull(KpiContract.cdmaSignalLevel);
            kpiRecord.setNull(KpiContract.cdmaAsu);
            kpiRecord.setNull(KpiContract.cdmaDbm);
            kpiRecord.setNull(KpiContract.cdmaEcio);
            kpiRecord.setNull(KpiContract.cdmaLevel);

            kpiRecord.setNull(KpiContract.evdoDbm);
            kpiRecord.setNull(KpiContract.evdoEcio);
            kpiRecord.setNull(KpiContract.evdoSnr);
            kpiRecord.setNull(KpiContract.evdoLevel);

            kpiRecord.setNull(KpiContract.lteRegistered);
            kpiRecord.setNull(KpiContract.lteAge);
            kpiRecord.setNull(KpiContract.lteCi);
            kpiRecord.setNull(KpiContract.ltePci);
            kpiRecord.setNull(KpiContract.lteTac);
            kpiRecord.setNull(KpiContract.lteAsu);
            kpiRecord.setNull(KpiContract.lteDbm);
            kpiRecord.setNull(KpiContract.lteLevel);
            kpiRecord.setNull(KpiContract.lteTimingAdvance);

            kpiRecord.setNull(KpiContract.wcdmaRegistered);
            kpiRecord.setNull(KpiContract.wcdmaAge);
            kpiRecord.setNull(KpiContract.wcdmaMcc);
            kpiRecord.setNull(KpiContract.wcdmaMnc);
            kpiRecord.setNull(KpiContract.wcdmaCid);
            kpiRecord.setNull(KpiContract.wcdmaLac);
            kpiRecord.setNull(KpiContract.wcdmaPsc);
            kpiRecord.setNull(KpiContract.wcdmaAsu);
            kpiRecord.setNull(KpiContract.wcdmaDbm);
            kpiRecord.setNull(KpiContract.wcdmaLevel);

            //check if we have any CellInfo
            if (cellInfo != null )
            {
                // Reached only with a non-null list. An empty list still writes the count and the
                // array, but leaves every per-technology column null. lastCellInfoCount moves
                // forward only on this path.
                int newCellInfoCount = cellCollector.getCellInfoCount();
                int oldCellInfoCountInt = lastCellInfoCount;

                //put the total cell info count that was received
                kpiRecord.put(KpiContract.cellInfoCount, cellCollector.getCellInfoCount());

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

                    // These flags are reset for every entry, so a decision about one cell never
                    // carries over to the next.
                    boolean isRegistered = false;
                    boolean updateGsmCellData = false;
                    boolean updateCdmaCellData = false;
                    boolean updateLteCellData = false;
                    boolean updateWcdmaCellData = false;

                    // Only present added GSM cell data if the current value is valid
                    if(currentCellInfo instanceof CellInfoGsm)
                    {
                        // Picks one GSM cell per pass from the list. The GSM columns were nulled
                        // above, and a stored gsmRegistered that is absent or null skips every
                        // check, so the first GSM entry is always written. After that, a
                        // registered entry replaces an unregistered one, and an unregistered entry
                        // never replaces a registered one. Between two entries with the same
                        // registration, the one with the smaller getTimestamp value wins. Example:
                        // the stored cell is registered with age 1200; a registered entry with 800
                        // replaces it, and one with 1500 does not.
                        updateGsmCellData = true;
                        if (kpiRecord.containsKey(KpiContract.gsmRegistered))
                        {
                            Integer registeredValue = kpiRecord.getInteger(KpiContract.gsmRegistered);

                            // prefer registered over non-registered!
                            if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                            {
                                // Ensure that the registered/not-registered values match
                                boolean currentRegistered = currentCellInfo.isRegistered();
                                if (registeredValue == (currentRegistered ? 1 : 0))
                                {
                                    // reject this update if it's got an older timestamp (GSM)
                                    Long currentAgeValue = kpiRecord.getLong(KpiContract.gsmAge);
                                    // An equal timestamp also rejects the update, so of two
                                    // entries with the same value the first one is kept.
                                    if ( currentAgeValue != null && elapsedTimestamp >= currentAgeValue)
                                    {
                                        updateGsmCellData = false;
                                    }
                                }
                                else
                                {
                                    // Registration can only differ here when the stored cell is
                                    // registered and this entry is not, because the opposite case
                                    // fails the outer test. The registered cell stays.
                                    updateGsmCellData = false;
                                }
                            }
                        }

                        if (updateGsmCellData)
                        {
                            CellInfoGsm gsm = (CellInfoGsm)currentCellInfo;
                            CellIdentityGsm cidGsm = gsm.getCellIdentity();
                            CellSignalStrengthGsm signalGsm = gsm.getCellSignalStrength();

                            isRegistered = currentCellInfo.isRegistered();

                            kpiRecord.put(KpiContract.gsmRegistered, isRegistered ? 1 : 0);
                            kpiRecord.put(KpiContract.gsmAge, elapsedTimestamp);
                            kpiRecord.put(KpiContract.gsmMcc, cidGsm.getMcc());
                            kpiRecord.put(KpiContract.gsmMnc, cidGsm.getMnc());
                            kpiRecord.put(KpiContract.gsmCid, cidGsm.getCid());
                            kpiRecord.put(KpiContract.gsmLac, cidGsm.getLac());
                            kpiRecord.put(KpiContract.gsmPsc, cidGsm.getPsc());
                            kpiRecord.put(KpiContract.gsmAsu, signalGsm.getAsuLevel());
                            kpiRecord.put(KpiContract.gsmDbm, signalGsm.getDbm());
                            kpiRecord.put(KpiContract.gsmLevel, signalGsm.getLevel());

                        }

                    }
                    else if(currentCellInfo instanceof CellInfoCdma)
                    {
                        // Same selection rule as the GSM block, applied to the CDMA columns. The
                        // EVDO columns are filled from the same CDMA entry, so they always
                        // describe the chosen CDMA cell.
                        updateCdmaCellData = true;
                        // Only update CDMA cell data if the current value is valid
                        if (kpiRecord.containsKey(KpiContract.cdmaRegistered))
                        {
                            Integer registeredValue = kpiRecord.getInteger(KpiContract.cdmaRegistered);

                            // prefer registered over non-registered!
                            if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                            {
                                // Ensure that the registered/not-registered values match
                                boolean currentRegistered = currentCellInfo.isRegistered();
                                if (registeredValue == (currentRegistered ? 1 : 0))
                                {
                                    // reject this update if it's got an older timestamp (CDMA)
                                    Long currentAgeValue = kpiRecord.getLong(KpiContract.cdmaAge);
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

                            kpiRecord.put(KpiContract.cdmaRegistered, isRegistered ? 1 : 0);
                            kpiRecord.put(KpiContract.cdmaAge, elapsedTimestamp);
                            kpiRecord.put(KpiContract.cdmaBasestationId, cidCdma.getBasestationId());
                            kpiRecord.put(KpiContract.cdmaLatitude, cidCdma.getLatitude());
                            kpiRecord.put(KpiContract.cdmaLongitude, cidCdma.getLongitude());
                            kpiRecord.put(KpiContract.cdmaNetworkId, cidCdma.getNetworkId());
                            kpiRecord.put(KpiContract.cdmaSystemId, cidCdma.getSystemId());
                            kpiRecord.put(KpiContract.cdmaSignalDbm, signalCdma.getDbm());
                            kpiRecord.put(KpiContract.cdmaSignalLevel, signalCdma.getLevel());
                            kpiRecord.put(KpiContract.cdmaAsu, signalCdma.getAsuLevel());
                            kpiRecord.put(KpiContract.cdmaDbm, signalCdma.getCdmaDbm());
                            kpiRecord.put(KpiContract.cdmaEcio, signalCdma.getCdmaEcio());
                            kpiRecord.put(KpiContract.cdmaLevel, signalCdma.getCdmaLevel());
                            kpiRecord.put(KpiContract.evdoDbm, signalCdma.getEvdoDbm());
                            kpiRecord.put(KpiContract.evdoEcio, signalCdma.getEvdoEcio());
                            kpiRecord.put(KpiContract.evdoSnr, signalCdma.getEvdoSnr());
                            kpiRecord.put(KpiContract.evdoLevel, signalCdma.getEvdoLevel());
                        }
                    }
                    else if(currentCellInfo instanceof CellInfoLte)
                    {
                        // Same selection rule as the GSM block, applied to the LTE columns.
                        updateLteCellData = true;
                        if (kpiRecord.containsKey(KpiContract.lteRegistered))
                        {
                            Integer registeredValue = kpiRecord.getInteger(KpiContract.lteRegistered);

                            // prefer registered over non-registered!
                            if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                            {
                                // Ensure that the registered/not-registered values match
                                boolean currentRegistered = currentCellInfo.isRegistered();
                                if (registeredValue == (currentRegistered ? 1 : 0))
                                {
                                    // reject this update if it's got an older timestamp (LTE)
                                    Long currentAgeValue = kpiRecord.getLong(KpiContract.lteAge);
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
                            kpiRecord.put(KpiContract.lteRegistered, isRegistered ? 1 : 0);
                            kpiRecord.put(KpiContract.lteAge, elapsedTimestamp);
                            kpiRecord.put(KpiContract.lteMcc, cidLte.getMcc());
                            kpiRecord.put(KpiContract.lteMnc, cidLte.getMnc());
                            kpiRecord.put(KpiContract.lteCi, cidLte.getCi());
                            kpiRecord.put(KpiContract.ltePci, cidLte.getPci());
                            kpiRecord.put(KpiContract.lteTac, cidLte.getTac());
                            kpiRecord.put(KpiContract.lteAsu, signalLte.getAsuLevel());
                            kpiRecord.put(KpiContract.lteDbm, signalLte.getDbm());
                            kpiRecord.put(KpiContract.lteLevel, signalLte.getLevel());
                            kpiRecord.put(KpiContract.lteTimingAdvance, signalLte.getTimingAdvance());
                        }
                    }
                    // API18 or above...
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        if (currentCellInfo instanceof CellInfoWcdma)
                        {
                            // WCDMA entries are examined only on API 18 and up, and only when the
                            // entry is not GSM, CDMA or LTE. The selection rule is the same as for
                            // GSM.
                            updateWcdmaCellData = true;
                            if (kpiRecord.containsKey(KpiContract.wcdmaRegistered))
                            {
                                Integer registeredValue = kpiRecord.getInteger(KpiContract.wcdmaRegistered);

                                // prefer registered over non-registered!
                                if (registeredValue != null && (!currentCellInfo.isRegistered() || registeredValue != 0))
                                {
                                    // Ensure that the registered/not-registered values match
                                    boolean currentRegistered = currentCellInfo.isRegistered();
                                    if (registeredValue == (currentRegistered ? 1 : 0))
                                    {
                                        // reject this update if it's got an older timestamp (WCDMA)
                                        Long currentAgeValue = kpiRecord.getLong(KpiContract.wcdmaAge);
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
                                kpiRecord.put(KpiContract.wcdmaRegistered, isRegistered ? 1 : 0);
                                kpiRecord.put(KpiContract.wcdmaAge, elapsedTimestamp);
                                kpiRecord.put(KpiContract.wcdmaMcc, cidWcdma.getMcc());
                                kpiRecord.put(KpiContract.wcdmaMnc, cidWcdma.getMnc());
                                kpiRecord.put(KpiContract.wcdmaCid, cidWcdma.getCid());
                                kpiRecord.put(KpiContract.wcdmaLac, cidWcdma.getLac());
                                kpiRecord.put(KpiContract.wcdmaPsc, cidWcdma.getPsc());
                                kpiRecord.put(KpiContract.wcdmaAsu, signalWcdma.getAsuLevel());
                                kpiRecord.put(KpiContract.wcdmaDbm, signalWcdma.getDbm());
                                kpiRecord.put(KpiContract.wcdmaLevel, signalWcdma.getLevel());
                            }
                        }
                    }
                }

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
        kpiRecord.setNull(KpiContract.sequenceNumber);
        // Nulled first for the same reason as in putCellSignal. When the receiver is null or gives
        // no snapshot, all these columns stay null.
        kpiRecord.setNull(KpiContract.strengthGsmDbm);
        kpiRecord.setNull(KpiContract.strengthGsmBer);
        kpiRecord.setNull(KpiContract.strengthGsmEcno);
        kpiRecord.setNull(KpiContract.strengthGsmSignalStrength);
        kpiRecord.setNull(KpiContract.strengthGsmSignalBar);
        kpiRecord.setNull(KpiContract.strengthCdmaDbm);
        kpiRecord.setNull(KpiContract.strengthCdmaEcio);
        kpiRecord.setNull(KpiContract.strengthEvdoDbm);
        kpiRecord.setNull(KpiContract.strengthEvdoEcio);
        kpiRecord.setNull(KpiContract.strengthEvdoSnr);
        kpiRecord.setNull(KpiContract.strengthEvdoSignalBar);
        kpiRecord.setNull(KpiContract.strengthLteRsrp);
        kpiRecord.setNull(KpiContract.strengthLteRsrq);
        kpiRecord.setNull(KpiContract.strengthLteRssnr);
        kpiRecord.setNull(KpiContract.strengthLteCqi);
        kpiRecord.setNull(KpiContract.strengthLteSnr);
        kpiRecord.setNull(KpiContract.strengthLteRssi);
        kpiRecord.setNull(KpiContract.strengthLteSignalStrength);
        kpiRecord.setNull(KpiContract.strengthNrSsRsrp);
        kpiRecord.setNull(KpiContract.strengthNrSsRsrq);
        kpiRecord.setNull(KpiContract.strengthNrSsSinr);
        kpiRecord.setNull(KpiContract.strengthNrCsiRsrp);
        kpiRecord.setNull(KpiContract.strengthNrCsiRsrq);
        kpiRecord.setNull(KpiContract.strengthNrCsiSinr);
        kpiRecord.setNull(KpiContract.strengthTdScdma);
        kpiRecord.setNull(KpiContract.strengthRatType);

        // Collect signal strength, add values to record
        if (phoneStateReceiver != null)
        {
            PhoneStateIntentReceiver.SignalStrength2 cellStrength = phoneStateReceiver.snapshot();

            if (cellStrength != null)
            {
                // retrieve the sequence number (may be ahead of the signal
                // strength if the Android framework is currently updating
                // the signal strength state)
                int phoneSeqNumber = phoneStateReceiver.getSequenceNumber();

                kpiRecord.put(KpiContract.sequenceNumber, phoneStateReceiver.getSequenceNumber());

                if (cellStrength.hasGsmDbmValue())
                {
                    kpiRecord.put(KpiContract.strengthGsmDbm, cellStrength.getGsmDbm());
                }

                if (cellStrength.hasGsmBerValue())
                {
                    kpiRecord.put(KpiContract.strengthGsmBer, cellStrength.getGsmBer());
                }

                if (cellStrength.hasGsmEcnoValue())
                {
                    kpiRecord.put(KpiContract.strengthGsmEcno, cellStrength.getGsmEcno());
                }

                if (cellStrength.hasGsmSignalStrengthValue())
                {
                    kpiRecord.put(KpiContract.strengthGsmSignalStrength, cellStrength.getGsmSignalStrength());
                }

                if (cellStrength.hasGsmSignalBarValue())
                {

                    kpiRecord.put(KpiContract.strengthGsmSignalBar, cellStrength.getGsmSignalBar());
                }

                if (cellStrength.hasCdmaDbmValue())
                {
                    kpiRecord.put(KpiContract.strengthCdmaDbm, cellStrength.getCdmaDbm());
                }

                if (cellStrength.hasCdmaEcioValue())
                {
                    kpiRecord.put(KpiContract.strengthCdmaEcio, cellStrength.getCdmaEcio());
                }

                if (cellStrength.hasEvdoDbmValue())
                {
                    kpiRecord.put(KpiContract.strengthEvdoDbm, cellStrength.getEvdoDbm());
                }

                if (cellStrength.hasEvdoEcioValue())
                {
                    kpiRecord.put(KpiContract.strengthEvdoEcio, cellStrength.getEvdoEcio());
                }

                if (cellStrength.hasEvdoSnrValue())
                {
                    kpiRecord.put(KpiContract.strengthEvdoSnr, cellStrength.getEvdoSnr());
                }

                if (cellStrength.hasEvdoSignalBarValue())
                {
                    kpiRecord.put(KpiContract.strengthEvdoSignalBar, cellStrength.getEvdoSignalBar());
                }

                if (cellStrength.hasLteRsrpValue())
                {
                    kpiRecord.put(KpiContract.strengthLteRsrp, cellStrength.getLteRsrp());
                }

                if (cellStrength.hasLteRsrqValue())
                {
                    kpiRecord.put(KpiContract.strengthLteRsrq, cellStrength.getLteRsrq());
                }

                if (cellStrength.hasLteRssnrValue())
                {
                    kpiRecord.put(KpiContract.strengthLteRssnr, cellStrength.getLteRssnr());
                }

                if (cellStrength.hasLteCqiValue())
                {
                    kpiRecord.put(KpiContract.strengthLteCqi, cellStrength.getLteCqi());
                }

                if (cellStrength.hasLteSnrValue())
                {
                    kpiRecord.put(KpiContract.strengthLteSnr, cellStrength.getLteSnr());
                }

                if (cellStrength.hasLteRssiValue())
                {
                    kpiRecord.put(KpiContract.strengthLteRssi, cellStrength.getLteRssi());
                }

                if (cellStrength.hasLteSignalStrengthValue())
                {
                    kpiRecord.put(KpiContract.strengthLteSignalStrength, cellStrength.getLteSignalStrength());
                }

                if (cellStrength.hasNrValue())
                {
                    // The six NR columns are written together behind one flag, each stored as
                    // returned.
                    kpiRecord.put(KpiContract.strengthNrSsRsrp, cellStrength.getNrSsRsrp());
                    kpiRecord.put(KpiContract.strengthNrSsRsrq, cellStrength.getNrSsRsrq());
                    kpiRecord.put(KpiContract.strengthNrSsSinr, cellStrength.getNrSsSinr());
                    kpiRecord.put(KpiContract.strengthNrCsiRsrp, cellStrength.getNrCsiRsrp());
                    kpiRecord.put(KpiContract.strengthNrCsiRsrq, cellStrength.getNrCsiRsrq());
                    kpiRecord.put(KpiContract.strengthNrCsiSinr, cellStrength.getNrCsiSinr());
                }

                if (cellStrength.hasTdScdmaValue())
                {
                    kpiRecord.put(KpiContract.strengthTdScdma, cellStrength.getTdScdma());
                }

                if (cellStrength.hasRatTypeValue())
                {
                    kpiRecord.put(KpiContract.strengthRatType, cellStrength.getRatType());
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
        // Returns null when the cursor has no row or locSource is null. Every other column is
        // optional and is set only when it is not null. With autoClose the cursor is closed in
        // finally, so also when a read throws.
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
                String sourceString = (locationCursor.isNull(colIndex) == true) ? null : locationCursor.getString(colIndex);
                locationObj = (sourceString != null) ? new RootLocation(sourceString) : null;

                // Location object is valid
                if (locationObj != null)
                {
                    // UTC time location was determined
                    colIndex = locationCursor.getColumnIndex(LocationContract.solutionTime.toString());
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
                    // A column the cursor lacks (index -1) or a NULL value leaves the record
                    // untouched, so values already in the record survive. Each case reads with the
                    // getter matching the column's declared type, and any type not listed is read
                    // as a string.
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
        // Null entries are skipped, so the JSON array can be shorter than the input list.
        List<LocationParams> container = new ArrayList<LocationParams>();

        // Iterate through each action-item in the input collection
        for (RootLocation current : arrayIn)
        {
            // Age is measured against the clock before resetTime can change the location time. For
            // a null entry it is computed but not used. Example: now 10,000 and location time
            // 6,500 give 3,500.
            long drippedAge = Math.abs(Clock.getInstance().now() - ((current != null) ? current.getTime() : 0L));

            // Ensure that the current item is valid
            if (current != null)
            {
                LocationParams location = (LocationParams)FlagBuilder.create().build(new LocationParams.Factory());

                // Keep track of GPS locations as they come in regardless of age
                String provider = current.getProvider();
                // Only GPS fixes with a positive time fill the LOC2_* columns. With several, the
                // last one wins; with none, these columns keep their previous values.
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

                location.setSource(provider);
                location.setRlp(current.getSource());

                // This resets Location-Age to around zero, for playback
                if (RootApplication.getInstance().useCurrentLocationTime())
                {
                    LocationObfuscator.resetTime(current);
                }

                // This takes the time after any reset, while LOC2_TIME above kept the original
                // time.
                location.setTime(current.getTime());
                // Set the age (time difference between the UTC clock & current location creation time)
                // If the current item has an age, we use that.
                if (current.hasAge())
                {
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

                // The status set above is 0 when drippedAge is at most 5000 ms and 1 otherwise,
                // even when a stored age from hasAge was used. Ages of 5000 and 5001 give 0 and 1.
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

        // Keys absent from the intent keep the values from the previous pass, because these
        // columns are never nulled. Temperature is in tenths of a degree Celsius. Level is
        // relative to scale: level 45 with scale 100 is 45 percent.
        if (batteryStatus != null){
            Bundle extras = batteryStatus.getExtras();

            if (extras != null) {
                if (extras.containsKey(BatteryManager.EXTRA_TEMPERATURE))
                {
                    kpiRecord.put(KpiContract.batteryTemp, extras.getInt(BatteryManager.EXTRA_TEMPERATURE));
                }

                if (extras.containsKey(BatteryManager.EXTRA_VOLTAGE))
                {
                    kpiRecord.put(KpiContract.batteryVoltage, extras.getInt(BatteryManager.EXTRA_VOLTAGE));
                }

                if (extras.containsKey(BatteryManager.EXTRA_HEALTH))
                {
                    kpiRecord.put(KpiContract.batteryHealth, extras.getInt(BatteryManager.EXTRA_HEALTH));
                }

                if (extras.containsKey(BatteryManager.EXTRA_PLUGGED))
                {
                    kpiRecord.put(KpiContract.batteryPluggedState, extras.getInt(BatteryManager.EXTRA_PLUGGED));
                }

                if (extras.containsKey(BatteryManager.EXTRA_PRESENT))
                {
                    // Presence is stored as 1 or 0.
                    kpiRecord.put(KpiContract.batteryPresent, extras.getBoolean(BatteryManager.EXTRA_PRESENT) ? 1 : 0);
                }

                if (extras.containsKey(BatteryManager.EXTRA_STATUS))
                {
                    kpiRecord.put(KpiContract.batteryStatus, extras.getInt(BatteryManager.EXTRA_STATUS));
                }

                if (extras.containsKey(BatteryManager.EXTRA_LEVEL))
                {
                    kpiRecord.put(KpiContract.batteryLevel, extras.getInt(BatteryManager.EXTRA_LEVEL));
                }

                if (extras.containsKey(BatteryManager.EXTRA_SCALE))
                {
                    kpiRecord.put(KpiContract.batteryScale, extras.getInt(BatteryManager.EXTRA_SCALE));
                }

                if (extras.containsKey(BatteryManager.EXTRA_TECHNOLOGY))
                {
                    kpiRecord.put(KpiContract.batteryTechnology, extras.getString(BatteryManager.EXTRA_TECHNOLOGY));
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
        // With no active network, connectionType is -1 and the other connection columns are
        // nulled. detailedConnectionState stores the enum ordinal, so its meaning follows the
        // declaration order of NetworkInfo.DetailedState. connectionState stores the state's name
        // as text.
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // If we have any connectivity...
        if (networkInfo != null)
        {
            // Network type
            kpiRecord.put(KpiContract.connectionType, networkInfo.getType());
            // Connection status
            kpiRecord.put(KpiContract.detailedConnectionState, networkInfo.getDetailedState().ordinal());

            // Actual connection state
            NetworkInfo.State state = networkInfo.getState();

            if (state != null) {
                // Store the actual state
                kpiRecord.put(KpiContract.connectionState, state.toString());
            }

            // Network connection reason
            kpiRecord.put(KpiContract.connectionReason, networkInfo.getReason());
            // Is this a failover network?
            failover = networkInfo.isFailover();
            // Failover is stored as 1 or 0.
            kpiRecord.put(KpiContract.failover, (failover == true) ? 1 : 0);
        }
        else
        {
            // No network connection
            kpiRecord.put(KpiContract.connectionType, -1);
            kpiRecord.setNull(KpiContract.connectionState);
            kpiRecord.setNull(KpiContract.detailedConnectionState);
            kpiRecord.setNull(KpiContract.connectionReason);
            kpiRecord.setNull(KpiContract.failover);
        }

        // Network types
        kpiRecord.put(KpiContract.voiceNetworkType, TelephonyInfo
            .getInstance(context).getVoiceNetworkType());
        kpiRecord.put(KpiContract.dataNetworkType, TelephonyInfo
            .getInstance(context).getDataNetworkType());

        // Roaming
        kpiRecord.put(KpiContract.roaming, telephonyManager.isNetworkRoaming() ? 1 : 0);
    }

    /**
     * Collects and stores WiFi network status
     *
     * @param connectivityManager ConnectivityManager object
     * @param wifiManager WifiManager object
     */
    private void putWifiState(ConnectivityManager connectivityManager, WifiManager wifiManager)
    {
        // The three columns are cleared first. They are filled only when wifi is connected and
        // available and WifiManager returns connection info; otherwise they stay null.
        // wifiRssiLevel is calculateSignalLevel with 5 levels plus one, so it ranges from 1 to 5
        // rather than 0 to 4.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Clear out previous values first
        kpiRecord.setNull(KpiContract.wifiSsid);
        kpiRecord.setNull(KpiContract.wifiRssi);
        kpiRecord.setNull(KpiContract.wifiRssiLevel);

        if (wifiInfo != null && wifiInfo.isConnected() && wifiInfo.isAvailable())
        {
            if (wifiManager != null)
            {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();

                if( connectionInfo != null ) {
                    // Get the SSID associated with this connection
                    String ssid = "Unknown";

                    // A null SSID is stored as "Unknown".
                    if (connectionInfo.getSSID() != null)
                    {
                        ssid = SsidDecoder.decode(connectionInfo.getSSID());
                    }

                    // Store the SSID value
                    kpiRecord.put(KpiContract.wifiSsid, ssid);

                    // Raw RSSI value
                    kpiRecord.put(KpiContract.wifiRssi, connectionInfo.getRssi());

                    // Get the current RSSI signal level
                    kpiRecord.put(KpiContract.wifiRssiLevel,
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
        // incomingPhoneNumber is nulled on every pass, so this path never stores a number.
        kpiRecord.put(KpiContract.callState, callStateValue);

        // Clear the incoming phone number
        kpiRecord.setNull(KpiContract.incomingPhoneNumber);
    }
}
