/*
 * Declares the KPI table: the column descriptors it stores, their order, its schema handler and
 * the names by which it is reached. Most fields reuse TableColumn objects from the location,
 * device, network, signal strength, UMTS, cell info, wifi, signal, call state and phone state
 * classes, and the rest are created here with a name, SQL type and value type. The static block
 * appends the columns to COLUMNS in table order, and getHandler() returns the shared UPGRADER. The
 * path, table name and content URI are built from the provider authority and the fixed name Kpi.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.DeviceContract;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.StateColumns;

import java.util.ArrayList;

/**
 * Implementing EventColumns brings that interface's constants into scope here and also makes them
 * reachable as KpiContract members from outside; the class itself holds only static fields and
 * static methods, so callers use it by name.
 */
public class KpiContract implements EventColumns
{
    /**
     * Made here as a TEXT column with a String value. Despite its LOC2 prefix it is added with the
     * location group, not with the LOC2_* columns near the end of COLUMNS.
     */
    public static final TableColumn  LOC2_ALL_PROVIDERS_LOCATION       = new TableColumn ("Loc2AllProvidersLocation",             TableColumn.SqlType.TEXT,    TableColumn.ValueType.STRING);

    /**
     * Each LOC_* field holds a reference to the TableColumn object defined in LocationContract
     * itself, not a new one, so its column name and types are whatever that class gives; renaming
     * the field here changes only the Java name. Reading any of these fields first triggers
     * LocationContract's class initialization if it has not already run.
     */
    public static final TableColumn  LOC_SOURCE              = LocationContract.locSource;
    public static final TableColumn  LOC_SOLUTION_TIME       = LocationContract.solutionTime;
    public static final TableColumn  LOC_FIX_AGE             = LocationContract.fixAge;
    public static final TableColumn  LOC_LONGITUDE           = LocationContract.longitude;
    public static final TableColumn  LOC_LATITUDE            = LocationContract.latitude;
    public static final TableColumn  LOC_ACCURACY            = LocationContract.accuracy;
    public static final TableColumn  LOC_SPEED               = LocationContract.speed;
    public static final TableColumn  LOC_BEARING             = LocationContract.bearing;
    public static final TableColumn  LOC_ALTITUDE            = LocationContract.altitude;
    public static final TableColumn  LOC_SATELLITE_COUNT     = LocationContract.satelliteCount;
    public static final TableColumn  LOC_FIX_QUALITY         = LocationContract.fixQuality;
    public static final TableColumn  LOC_STATUS              = LocationContract.locStatus;

    /**
     * Device columns are borrowed from DeviceContract the same way, and the static block adds all
     * of them in this declared order as one unbroken run, ending with DEVICE_PROCESSES just before
     * the network columns.
     */
    public static final TableColumn  DEVICE_BATTERY_TEMP             = DeviceContract.batteryTemp;
    public static final TableColumn  DEVICE_BATTERY_VOLTAGE          = DeviceContract.batteryVoltage;
    public static final TableColumn  DEVICE_BATTERY_HEALTH           = DeviceContract.batteryHealth;
    public static final TableColumn  DEVICE_BATTERY_PLUGGED_STATE    = DeviceContract.batteryPluggedState;
    public static final TableColumn  DEVICE_BATTERY_PRESENT          = DeviceContract.batteryPresent;
    public static final TableColumn  DEVICE_BATTERY_STATUS           = DeviceContract.batteryStatus;
    public static final TableColumn  DEVICE_BATTERY_LEVEL            = DeviceContract.batteryLevel;
    public static final TableColumn  DEVICE_BATTERY_SCALE            = DeviceContract.batteryScale;
    public static final TableColumn  DEVICE_BATTERY_TECHNOLOGY       = DeviceContract.batteryTechnology;
    public static final TableColumn  DEVICE_DATA_ACTIVITY            = DeviceContract.dataActivity;
    public static final TableColumn  DEVICE_APP_RX_TRAFFIC_STATS  = DeviceContract.appRxTrafficStats;
    public static final TableColumn  DEVICE_APP_TX_TRAFFIC_STATS  = DeviceContract.appTxTrafficStats;
    public static final TableColumn  DEVICE_MOBILE_RX_TRAFFIC_STATS = DeviceContract.mobileRxTrafficStats;
    public static final TableColumn  DEVICE_MOBILE_TX_TRAFFIC_STATS = DeviceContract.mobileTxTrafficStats;
    public static final TableColumn  DEVICE_TOTAL_RX_TRAFFIC_STATS  = DeviceContract.totalRxTrafficStats;
    public static final TableColumn  DEVICE_TOTAL_TX_TRAFFIC_STATS  = DeviceContract.totalTxTrafficStats;
    public static final TableColumn  DEVICE_FLASH_BLOCKS_TOTAL      = DeviceContract.flashBlocksTotal;
    public static final TableColumn  DEVICE_FLASH_BLOCKS_FREE       = DeviceContract.flashBlocksFree;
    public static final TableColumn  DEVICE_FLASH_BLOCK_SIZE        = DeviceContract.flashBlockSize;
    public static final TableColumn  DEVICE_UPTIME                  = DeviceContract.deviceUptime;
    public static final TableColumn  DEVICE_ELAPSED_REALTIME        = DeviceContract.deviceElapsedRealtime;
    public static final TableColumn  DEVICE_PROCESSES               = DeviceContract.processes;

    /**
     * Network columns come mostly from NetworkColumns, with the two state columns taken from
     * StateColumns; COLUMNS does not add them in exactly this order, so read the static block
     * before relying on a position. NET_NEIGHBORING_CELLS and the NET_GSM_* and NET_CDMA_* fields
     * are declared last and are also added last in the network group.
     */
    public static final TableColumn  NET_PHONE_TYPE              = NetworkColumns.phoneType;
    public static final TableColumn  NET_CONNECTION_TYPE         = NetworkColumns.connectionType;
    public static final TableColumn  NET_CONNECTION_SUBTYPE      = NetworkColumns.connectionSubtype;
    public static final TableColumn  NET_TEL_NETWORK_TYPE        = NetworkColumns.telNetworkType;
    public static final TableColumn  NET_SERVICE_STATE           = NetworkColumns.serviceState;
    public static final TableColumn  NET_SERVICE_STATE_OBJECT    = NetworkColumns.serviceStateObject;
    public static final TableColumn  NET_NR_STATUS = NetworkColumns.nrStatus;
    public static final TableColumn  NET_NR_BEARER = NetworkColumns.nrBearer;
    public static final TableColumn  NET_NR_FREQUENCY_RANGE = NetworkColumns.nrFrequencyRange;
    public static final TableColumn  NET_DATA_STATE              = NetworkColumns.dataState;
    public static final TableColumn  NET_NETWORK_STATE           = StateColumns.connectionState;
    public static final TableColumn  NET_CONNECTION_STATE        = StateColumns.networkState;
    public static final TableColumn  NET_CONNECTION_REASON       = NetworkColumns.connectionReason;
    public static final TableColumn  NET_AIRPLANE_MODE           = NetworkColumns.airplaneMode;
    public static final TableColumn  NET_NETWORK_OPERATOR_MCC    = NetworkColumns.networkOperatorMcc;
    public static final TableColumn  NET_NETWORK_OPERATOR_MNC    = NetworkColumns.networkOperatorMnc;
    public static final TableColumn  NET_NETWORK_OPERATOR_NAME   = NetworkColumns.networkOperatorName;
    public static final TableColumn  NET_SIM_OPERATOR_MCC        = NetworkColumns.simOperatorMcc;
    public static final TableColumn  NET_SIM_OPERATOR_MNC        = NetworkColumns.simOperatorMnc;
    public static final TableColumn  NET_SIM_OPERATOR_NAME       = NetworkColumns.simOperatorName;
    public static final TableColumn  NET_ROAMING                 = NetworkColumns.roaming;
    public static final TableColumn  NET_FAILOVER                = NetworkColumns.failover;
    public static final TableColumn NET_NEIGHBORING_CELLS = NetworkColumns.neighboringCells;
    public static final TableColumn  NET_GSM_CID                 = NetworkColumns.gsmCid;
    public static final TableColumn  NET_GSM_LAC                 = NetworkColumns.gsmLac;
    public static final TableColumn  NET_GSM_PSC                 = NetworkColumns.gsmPsc;
    public static final TableColumn  NET_CDMA_BSID               = NetworkColumns.cdmaBsid;
    public static final TableColumn  NET_CDMA_LONGITUDE          = NetworkColumns.cdmaLongitude;
    public static final TableColumn  NET_CDMA_LATITUDE           = NetworkColumns.cdmaLatitude;
    public static final TableColumn  NET_CDMA_NETWORK_ID         = NetworkColumns.cdmaNetworkId;
    public static final TableColumn  NET_CDMA_SYSTEM_ID          = NetworkColumns.cdmaSystemId;

    /**
     * Signal strength columns from PhoneSignalStrengthContract. Writing public final static
     * instead of public static final changes nothing. SS_COUNT is a different field from COUNT and
     * PI_COUNT, which come from CellInfoContract and PhoneStateTable and sit elsewhere in the
     * table.
     */
    public final static TableColumn  SS_COUNT                      = PhoneSignalStrengthContract.ssCount;
    public static final TableColumn  SS_GSM_ASU                    = PhoneSignalStrengthContract.ssGsmAsu;
    public static final TableColumn  SS_GSM_BER                    = PhoneSignalStrengthContract.ssGsmBer;
    public final static TableColumn  SS_CDMA_DBM                   = PhoneSignalStrengthContract.ssCdmaDbm;
    public final static TableColumn  SS_CDMA_ECIO                  = PhoneSignalStrengthContract.ssCdmaEcio;
    public final static TableColumn  SS_EVDO_DBM                   = PhoneSignalStrengthContract.ssEvdoDbm;
    public final static TableColumn  SS_EVDO_ECIO                  = PhoneSignalStrengthContract.ssEvdoEcio;
    public final static TableColumn  SS_EVDO_SNR                   = PhoneSignalStrengthContract.ssEvdoSnr;
    public final static TableColumn  SS_LTE_DBM                    = PhoneSignalStrengthContract.ssLteDbm;
    public final static TableColumn  SS_LTE_RSRP                   = PhoneSignalStrengthContract.ssLteRsrp;
    public final static TableColumn  SS_LTE_RSRQ                   = PhoneSignalStrengthContract.ssLteRsrq;
    public final static TableColumn  SS_LTE_RSSNR                  = PhoneSignalStrengthContract.ssLteRssnr;
    public final static TableColumn  SS_LTE_CQI                    = PhoneSignalStrengthContract.ssLteCqi;
    public final static TableColumn  SS_LTE_SIGNAL_STRENGTH        = PhoneSignalStrengthContract.ssLteSignalStrength;
    public final static TableColumn  SS_NR_SS_RSRP                 = PhoneSignalStrengthContract.ssNrSsRsrp;
    public final static TableColumn  SS_NR_SS_RSRQ                 = PhoneSignalStrengthContract.ssNrSsRsrq;
    public final static TableColumn  SS_NR_SS_SINR                  = PhoneSignalStrengthContract.ssNrSsSinr;
    public final static TableColumn  SS_NR_CSI_RSRP                = PhoneSignalStrengthContract.ssNrCsiRsrp;
    public final static TableColumn  SS_NR_CSI_RSRQ                = PhoneSignalStrengthContract.ssNrCsiRsrq;
    public final static TableColumn  SS_NR_CSI_SINR                = PhoneSignalStrengthContract.ssNrCsiSinr;

    /**
     * UMTS columns from UmtsTableContract. COLUMNS moves UMTS_TIME and UMTS_SPEED up to follow
     * UMTS_TIMESTAMP and ends the group with UMTS_ACCURACY, so this declaration order is not the
     * table order.
     */
    public static final TableColumn UMTS_REGISTERED             = UmtsTableContract.umtsRegistered;
    public static final TableColumn UMTS_AGE                    = UmtsTableContract.umtsAge;
    public static final TableColumn UMTS_MCC                    = UmtsTableContract.umtsMcc;
    public static final TableColumn UMTS_MNC                    = UmtsTableContract.umtsMnc;
    public static final TableColumn UMTS_DBM                    = UmtsTableContract.umtsDbm;
    public static final TableColumn UMTS_LEVEL                  = UmtsTableContract.umtsLevel;
    public static final TableColumn UMTS_ASU                    = UmtsTableContract.umtsAsu;
    public static final TableColumn UMTS_CID                    = UmtsTableContract.umtsCid;
    public static final TableColumn UMTS_LAC                    = UmtsTableContract.umtsLac;
    public static final TableColumn UMTS_PSC                    = UmtsTableContract.umtsPsc;
    public static final TableColumn UMTS_ECIO                   = UmtsTableContract.umtsEcio;
    public static final TableColumn UMTS_RSCP                   = UmtsTableContract.umtsRscp;
    public static final TableColumn UMTS_SNR                    = UmtsTableContract.umtsSnr;
    public static final TableColumn UMTS_BER                    = UmtsTableContract.umtsBer;
    public static final TableColumn UMTS_UARFCN                 = UmtsTableContract.umtsUarfcn;
    public static final TableColumn UMTS_RAC                    = UmtsTableContract.umtsRac;
    public static final TableColumn UMTS_TIMING                 = UmtsTableContract.umtsTiming;
    public static final TableColumn UMTS_STATUS                 = UmtsTableContract.umtsStatus;
    public static final TableColumn UMTS_TIMESTAMP              = UmtsTableContract.umtsTimestamp;
    public static final TableColumn UMTS_PRIMARY                = UmtsTableContract.umtsPrimary;
    public static final TableColumn UMTS_SECONDARY              = UmtsTableContract.umtsSecondary;
    public static final TableColumn UMTS_CELL_ID2                = UmtsTableContract.umtsCellId2;
    public static final TableColumn UMTS_LATITUDE                = UmtsTableContract.umtsLatitude;
    public static final TableColumn UMTS_LONGITUDE               = UmtsTableContract.umtsLongitude;
    public static final  TableColumn UMTS_ACCURACY                 = UmtsTableContract.umtsAccuracy;
    public static final  TableColumn UMTS_TIME                     = UmtsTableContract.umtsTime;
    public static final TableColumn UMTS_SPEED                  = UmtsTableContract.umtsSpeed;

    /**
     * Declared among the cell info fields but added once, between the UMTS group and the old GSM
     * group.
     */
    public static final TableColumn COUNT  = CellInfoContract.COUNT;

    @Deprecated
    public static final TableColumn GSM_REGISTERED  = CellInfoContract.GSM_REGISTERED;
    @Deprecated
    public static final TableColumn GSM_AGE  = CellInfoContract.GSM_AGE;
    @Deprecated
    public static final TableColumn GSM_DBM  = CellInfoContract.GSM_DBM;
    @Deprecated
    public static final TableColumn GSM_ASU  = CellInfoContract.GSM_ASU;
    @Deprecated
    public static final TableColumn GSM_LEVEL  = CellInfoContract.GSM_LEVEL;
    @Deprecated
    public static final TableColumn GSM_MCC  = CellInfoContract.GSM_MCC;
    @Deprecated
    public static final TableColumn GSM_MNC  = CellInfoContract.GSM_MNC;
    @Deprecated
    public static final TableColumn GSM_CID  = CellInfoContract.GSM_CID;
    @Deprecated
    public static final TableColumn GSM_LAC  = CellInfoContract.GSM_LAC;
    @Deprecated
    public static final TableColumn GSM_PSC  = CellInfoContract.GSM_PSC;

    /**
     * The old CDMA fields come from CellInfoContract, while the similarly named NET_CDMA_* fields
     * come from NetworkColumns; both sets are added to COLUMNS, in different groups.
     */
    @Deprecated
    public static final TableColumn CDMA_REGISTERED  = CellInfoContract.CDMA_REGISTERED;
    @Deprecated
    public static final TableColumn CDMA_AGE   = CellInfoContract.CDMA_AGE;
    @Deprecated
    public static final TableColumn CDMA_ASU   = CellInfoContract.CDMA_ASU;
    @Deprecated
    public static final TableColumn CDMA_SIG_DBM   = CellInfoContract.CDMA_SIG_DBM;
    @Deprecated
    public static final TableColumn CDMA_SIG_LEVEL   = CellInfoContract.CDMA_SIG_LEVEL;
    @Deprecated
    public static final TableColumn CDMA_DBM   = CellInfoContract.CDMA_DBM;
    @Deprecated
    public static final TableColumn CDMA_LEVEL   = CellInfoContract.CDMA_LEVEL;
    @Deprecated
    public static final TableColumn CDMA_ECIO  = CellInfoContract.CDMA_ECIO;
    @Deprecated
    public static final TableColumn CDMA_BSID   = CellInfoContract.CDMA_BSID;
    @Deprecated
    public static final TableColumn CDMA_LONGITUDE  = CellInfoContract.CDMA_LONGITUDE;
    @Deprecated
    public static final TableColumn CDMA_LATITUDE  = CellInfoContract.CDMA_LATITUDE;
    @Deprecated
    public static final TableColumn CDMA_NETWORK_ID  = CellInfoContract.CDMA_NETWORK_ID;
    @Deprecated
    public static final TableColumn CDMA_SYSTEM_ID  = CellInfoContract.CDMA_SYSTEM_ID;

    /**
     * Four old EVDO columns, added as one block between the CDMA and LTE groups.
     */
    @Deprecated
    public static final TableColumn EVDO_DBM  = CellInfoContract.EVDO_DBM;
    @Deprecated
    public static final TableColumn EVDO_LEVEL  = CellInfoContract.EVDO_LEVEL;
    @Deprecated
    public static final TableColumn EVDO_ECIO   = CellInfoContract.EVDO_ECIO;
    @Deprecated
    public static final TableColumn EVDO_SNR  = CellInfoContract.EVDO_SNR;

    /**
     * Old LTE columns; unlike the GSM and WCDMA groups, they reach COLUMNS in exactly this
     * declared order.
     */
    @Deprecated
    public static final TableColumn LTE_REGISTERED  = CellInfoContract.LTE_REGISTERED;
    @Deprecated
    public static final TableColumn LTE_AGE  = CellInfoContract.LTE_AGE;
    @Deprecated
    public static final TableColumn LTE_DBM  = CellInfoContract.LTE_DBM;
    @Deprecated
    public static final TableColumn LTE_ASU  = CellInfoContract.LTE_ASU;
    @Deprecated
    public static final TableColumn LTE_LEVEL  = CellInfoContract.LTE_LEVEL;
    @Deprecated
    public static final TableColumn LTE_TIMING_ADVANCE  = CellInfoContract.LTE_TIMING_ADVANCE;
    @Deprecated
    public static final TableColumn LTE_MCC  = CellInfoContract.LTE_MCC;
    @Deprecated
    public static final TableColumn LTE_MNC  = CellInfoContract.LTE_MNC;
    @Deprecated
    public static final TableColumn LTE_CI  = CellInfoContract.LTE_CI;
    @Deprecated
    public static final TableColumn LTE_PCI  = CellInfoContract.LTE_PCI;
    @Deprecated
    public static final TableColumn LTE_TAC  = CellInfoContract.LTE_TAC;

    /**
     * Old WCDMA columns. As with GSM, COLUMNS adds MCC and MNC right after AGE, before DBM, ASU
     * and LEVEL.
     */
    @Deprecated
    public static final TableColumn WCDMA_REGISTERED  = CellInfoContract.WCDMA_REGISTERED;
    @Deprecated
    public static final TableColumn WCDMA_AGE  = CellInfoContract.WCDMA_AGE;
    @Deprecated
    public static final TableColumn WCDMA_DBM  = CellInfoContract.WCDMA_DBM;
    @Deprecated
    public static final TableColumn WCDMA_ASU  = CellInfoContract.WCDMA_ASU;
    @Deprecated
    public static final TableColumn WCDMA_LEVEL  = CellInfoContract.WCDMA_LEVEL;
    @Deprecated
    public static final TableColumn WCDMA_MCC  = CellInfoContract.WCDMA_MCC;
    @Deprecated
    public static final TableColumn WCDMA_MNC  = CellInfoContract.WCDMA_MNC;
    @Deprecated
    public static final TableColumn WCDMA_CID  = CellInfoContract.WCDMA_CID;
    @Deprecated
    public static final TableColumn WCDMA_LAC  = CellInfoContract.WCDMA_LAC;
    @Deprecated
    public static final TableColumn WCDMA_PSC  = CellInfoContract.WCDMA_PSC;

    /**
     * ARRAY is added alone between the old WCDMA group and the wifi columns.
     */
    public static final TableColumn ARRAY = CellInfoContract.ARRAY;

    /**
     * Wifi columns share WifiTable's column objects and are added in this order.
     */
    public final static TableColumn  WIFI_SSID                      = WifiTable.ssidColumn;
    public final static TableColumn  WIFI_RSSI                      = WifiTable.rssiColumn;
    public final static TableColumn  WIFI_RSSI_LEVEL                = WifiTable.rssiLevelColumn;

    /**
     * Voice and data source and dBm from SignalTable. SAMPLE_SIGNAL_SOURCE, declared far below, is
     * another SignalTable column but is added last in COLUMNS rather than beside these four.
     */
    public static final TableColumn  SAMPLE_VOICE_NETWORK_SOURCE      = SignalTable.VOICE_NETWORK_SOURCE;
    public static final  TableColumn SAMPLE_VOICE_DBM                 = SignalTable.VOICE_DBM;
    public static final  TableColumn SAMPLE_DATA_NETWORK_SOURCE       = SignalTable.DATA_NETWORK_SOURCE;
    public static final  TableColumn SAMPLE_DATA_DBM                  = SignalTable.DATA_DBM;

    /**
     * Call state columns from CallStateContract; the incoming number column is the last borrowed
     * one before the run of columns this class creates.
     */
    public static final TableColumn CALL_STATE_COLUMN            = CallStateContract.callStateColumn;
    public static final TableColumn INCOMING_PHONE_NUMBER_COLUMN = CallStateContract.incomingPhoneNumberColumn;

    /**
     * Columns added by the version 2 to 5 upgrades of KpiDatabaseUpgrader.
     */
    public static final TableColumn COL_PLMN = new TableColumn("Plmn", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    /**
     * These COL_* columns pair SQL and value types as TEXT with STRING, INTEGER with INTEGER or
     * LONG, and REAL with FLOAT or DOUBLE; only Plmn uses TEXT. The value type is what
     * DataTypeSwitchMap turns into a case number.
     */
    public static final TableColumn COL_MCC = new TableColumn("Mcc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_TAC = new TableColumn("Tac", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_SPEED_ACCURACY = new TableColumn("SpeedAccuracy", TableColumn.SqlType.REAL, TableColumn.ValueType.FLOAT);
    public static final TableColumn COL_COMP_LAT = new TableColumn("CompLat", TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);
    public static final TableColumn COL_COMP_LON = new TableColumn("CompLon", TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);
    public static final TableColumn COL_LIMITED_LAT = new TableColumn("LimitedLat", TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);
    public static final TableColumn COL_LIMITED_LON = new TableColumn("LimitedLon", TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);
    /**
     * The six FTP rate columns declare ValueType.LONG on an INTEGER SQL type, where the other
     * INTEGER columns in this run declare ValueType.INTEGER.
     */
    public static final TableColumn COL_FTP_DOWNLOAD_RATE_100K = new TableColumn("FtpDownloadRate100k", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn COL_FTP_DOWNLOAD_RATE_500K = new TableColumn("FtpDownloadRate500k", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn COL_FTP_DOWNLOAD_RATE_1M = new TableColumn("FtpDownloadRate1m", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn COL_FTP_DOWNLOAD_RATE_3M = new TableColumn("FtpDownloadRate3m", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn COL_FTP_UPLOAD_RATE = new TableColumn("FtpUploadRate", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn COL_FTP_UPLOAD_RATE_50K = new TableColumn("FtpUploadRate50k", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn COL_VECTOR_TYPE = new TableColumn("VectorType", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MVNO_IND = new TableColumn("MvnoInd", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_ENDC_SCG_CELLBAND = new TableColumn("EndcScgCellband", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_5G_SA_SERVING_PCI = new TableColumn("SaServingPci5g", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_5G_SA_SERVING_CELLBAND = new TableColumn("SaServingCellband5g", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_PRESENT_5G_NSA = new TableColumn("Present5gNsa", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_PRESENT_5G_SA = new TableColumn("Present5gSa", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    /**
     * Six RSRP and six PCI columns numbered 0 to 5. COLUMNS adds all RSRP ones before all PCI
     * ones, so MmwPeakRsrp0 and MmwPeakPci0 are six indexes apart, at 201 and 207.
     */
    public static final TableColumn COL_MMW_PEAK_RSRP_0 = new TableColumn("MmwPeakRsrp0", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_RSRP_1 = new TableColumn("MmwPeakRsrp1", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_RSRP_2 = new TableColumn("MmwPeakRsrp2", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_RSRP_3 = new TableColumn("MmwPeakRsrp3", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_RSRP_4 = new TableColumn("MmwPeakRsrp4", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_RSRP_5 = new TableColumn("MmwPeakRsrp5", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_PCI_0 = new TableColumn("MmwPeakPci0", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_PCI_1 = new TableColumn("MmwPeakPci1", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_PCI_2 = new TableColumn("MmwPeakPci2", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_PCI_3 = new TableColumn("MmwPeakPci3", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_PCI_4 = new TableColumn("MmwPeakPci4", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn COL_MMW_PEAK_PCI_5 = new TableColumn("MmwPeakPci5", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * Columns the KPI poller writes beside the ones above: the GPS fix of the all-providers list
     * (LOC2_*), the phone state intent row (PI_*, the same objects as in PhoneStateTable) and the
     * signal sample's source.
     */
    public static final TableColumn  LOC2_PROVIDER    = new TableColumn ("Loc2Provider",  TableColumn.SqlType.TEXT,    TableColumn.ValueType.STRING);
    /**
     * Coordinates use REAL with DOUBLE, time and age INTEGER with LONG, and accuracy REAL with
     * FLOAT, the same pairings as the COL_* coordinate and accuracy columns above; the provider is
     * the only TEXT column among them.
     */
    public static final TableColumn  LOC2_LONGITUDE   = new TableColumn ("Loc2Longitude", TableColumn.SqlType.REAL,    TableColumn.ValueType.DOUBLE);
    public static final TableColumn  LOC2_LATITUDE    = new TableColumn ("Loc2Latitude",  TableColumn.SqlType.REAL,    TableColumn.ValueType.DOUBLE);
    public static final TableColumn  LOC2_TIME        = new TableColumn ("Loc2Time",      TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn  LOC2_ACCURACY    = new TableColumn ("Loc2Accuracy",  TableColumn.SqlType.REAL,    TableColumn.ValueType.FLOAT);
    public static final TableColumn  LOC2_AGE         = new TableColumn ("Loc2Age",       TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    /**
     * The PI_* group reaches COLUMNS in exactly this declared order, right after the LOC2_*
     * columns.
     */
    public static final TableColumn  PI_COUNT         = PhoneStateTable.count;
    public static final TableColumn  PI_GSM_SIGNAL_STRENGTH  = PhoneStateTable.gsmSignalStrength;
    public static final TableColumn  PI_GSM_BER              = PhoneStateTable.gsmBer;
    public static final TableColumn  PI_GSM_ECNO             = PhoneStateTable.gsmEcno;
    public static final TableColumn  PI_GSM_DBM              = PhoneStateTable.gsmDbm;
    public static final TableColumn  PI_GSM_SIGNAL_BAR       = PhoneStateTable.gsmSignalBar;
    public static final TableColumn  PI_CDMA_DBM             = PhoneStateTable.cdmaDbm;
    public static final TableColumn  PI_CDMA_ECIO            = PhoneStateTable.cdmaEcio;
    public static final TableColumn  PI_EVDO_DBM             = PhoneStateTable.evdoDbm;
    public static final TableColumn  PI_EVDO_ECIO            = PhoneStateTable.evdoEcio;
    public static final TableColumn  PI_EVDO_SNR             = PhoneStateTable.evdoSnr;
    public static final TableColumn  PI_EVDO_SIGNAL_BAR      = PhoneStateTable.evdoSignalBar;
    public static final TableColumn  PI_LTE_SIGNAL_STRENGTH  = PhoneStateTable.lteSignalStrength;
    public static final TableColumn  PI_LTE_RSRP             = PhoneStateTable.lteRsrp;
    public static final TableColumn  PI_LTE_RSRQ             = PhoneStateTable.lteRsrq;
    public static final TableColumn  PI_LTE_RSSNR            = PhoneStateTable.lteRssnr;
    public static final TableColumn  PI_LTE_CQI              = PhoneStateTable.lteCqi;
    public static final TableColumn  PI_LTE_SNR              = PhoneStateTable.lteSnr;
    public static final TableColumn  PI_LTE_RSSI             = PhoneStateTable.lteRssi;
    public static final TableColumn  PI_TD_SCDMA             = PhoneStateTable.tdScdma;
    public static final TableColumn  PI_RAT                  = PhoneStateTable.rat;
    public static final TableColumn  PI_NR_SS_RSRP           = PhoneStateTable.nrSsRsrp;
    public static final TableColumn  PI_NR_SS_RSRQ           = PhoneStateTable.nrSsRsrq;
    public static final TableColumn  PI_NR_SS_SINR           = PhoneStateTable.nrSsSinr;
    public static final TableColumn  PI_NR_CSI_RSRP          = PhoneStateTable.nrCsiRsrp;
    public static final TableColumn  PI_NR_CSI_RSRQ          = PhoneStateTable.nrCsiRsrq;
    public static final TableColumn  PI_NR_CSI_SINR          = PhoneStateTable.nrCsiSinr;
    public static final TableColumn  SAMPLE_SIGNAL_SOURCE = SignalTable.SOURCE;

    // Columns of the KPI table, in order
    static final ArrayList<TableColumn> COLUMNS      = new ArrayList<TableColumn>();

    /**
     * Built while KpiContract initializes and before the static block below fills COLUMNS, since
     * static initializers run in textual order; a KpiDatabaseUpgrader constructor that read
     * COLUMNS would find it empty. getHandler() returns this one instance.
     */
    public static final TableSchema UPGRADER = new KpiDatabaseUpgrader();

    /**
     * Runs once, on first use of KpiContract, after all field initializers above, so each alias
     * already holds whatever its source class had assigned. Groups go in this order: id and common
     * fields, location, device, network, signal strength, UMTS, COUNT, old technology groups,
     * ARRAY, wifi, sample, call state, then the appended columns. Each add appends, so a column's
     * index is the number of adds that ran before it, and the indexes counted below match what
     * COLUMNS.get returns.
     */
    static
    {
            // IdColumns.ID is index 0; sampleTime, sequenceId, eventType, eventSource, status,
            // systemTime and timeZoneOffset take indexes 1 to 7.
            COLUMNS.add                     ( IdColumns.ID );
            COLUMNS.add                     ( CommonColumns.sampleTime );
            COLUMNS.add                     ( CommonColumns.sequenceId );
            // eventType and eventSource are the columns this class also inherits by implementing
            // EventColumns.
            COLUMNS.add                     ( EventColumns.eventType );
            COLUMNS.add                     ( EventColumns.eventSource );
            COLUMNS.add                     ( CommonColumns.status );
            COLUMNS.add                     ( CommonColumns.systemTime );
            COLUMNS.add                     ( CommonColumns.timeZoneOffset );
            // Location group: LOC_SOURCE at 8 through LOC_STATUS at 19, then
            // LOC2_ALL_PROVIDERS_LOCATION at 20.
            COLUMNS.add                     ( LOC_SOURCE );
            COLUMNS.add                     ( LOC_SOLUTION_TIME );
            COLUMNS.add                     ( LOC_FIX_AGE );
            COLUMNS.add                     ( LOC_LONGITUDE );
            COLUMNS.add                     ( LOC_LATITUDE );
            COLUMNS.add                     ( LOC_ACCURACY );
            COLUMNS.add                     ( LOC_SPEED );
            COLUMNS.add                     ( LOC_BEARING );
            COLUMNS.add                     ( LOC_ALTITUDE );
            COLUMNS.add                     ( LOC_SATELLITE_COUNT );
            COLUMNS.add                     ( LOC_FIX_QUALITY );
            COLUMNS.add                     ( LOC_STATUS );
            COLUMNS.add                     ( LOC2_ALL_PROVIDERS_LOCATION );

            // Device group fills 21 to 42: 22 columns from DEVICE_BATTERY_TEMP to
            // DEVICE_PROCESSES.
            COLUMNS.add                     ( DEVICE_BATTERY_TEMP );
            COLUMNS.add                     ( DEVICE_BATTERY_VOLTAGE );
            COLUMNS.add                     ( DEVICE_BATTERY_HEALTH );
            COLUMNS.add                     ( DEVICE_BATTERY_PLUGGED_STATE );
            COLUMNS.add                     ( DEVICE_BATTERY_PRESENT );
            COLUMNS.add                     ( DEVICE_BATTERY_STATUS );
            COLUMNS.add                     ( DEVICE_BATTERY_LEVEL );
            COLUMNS.add                     ( DEVICE_BATTERY_SCALE );
            COLUMNS.add                     ( DEVICE_BATTERY_TECHNOLOGY );
            COLUMNS.add                     ( DEVICE_DATA_ACTIVITY );
            COLUMNS.add                     ( DEVICE_APP_RX_TRAFFIC_STATS );
            COLUMNS.add                     ( DEVICE_APP_TX_TRAFFIC_STATS );
            COLUMNS.add                     ( DEVICE_MOBILE_RX_TRAFFIC_STATS );
            COLUMNS.add                     ( DEVICE_MOBILE_TX_TRAFFIC_STATS );
            COLUMNS.add                     ( DEVICE_TOTAL_RX_TRAFFIC_STATS );
            COLUMNS.add                     ( DEVICE_TOTAL_TX_TRAFFIC_STATS );
            COLUMNS.add                     ( DEVICE_FLASH_BLOCKS_TOTAL );
            COLUMNS.add                     ( DEVICE_FLASH_BLOCKS_FREE );
            COLUMNS.add                     ( DEVICE_FLASH_BLOCK_SIZE );
            COLUMNS.add                     ( DEVICE_UPTIME );
            COLUMNS.add                     ( DEVICE_ELAPSED_REALTIME );
            COLUMNS.add                     ( DEVICE_PROCESSES );

            // Network group starts at 43 with NET_PHONE_TYPE.
            COLUMNS.add                     ( NET_PHONE_TYPE );
            COLUMNS.add                     ( NET_CONNECTION_TYPE );
            COLUMNS.add                     ( NET_CONNECTION_SUBTYPE );
            COLUMNS.add                     ( NET_TEL_NETWORK_TYPE );
            COLUMNS.add                     ( NET_SERVICE_STATE );
            COLUMNS.add                     ( NET_SERVICE_STATE_OBJECT );

            // The three NR columns land at 49 to 51, between NET_SERVICE_STATE_OBJECT and
            // NET_DATA_STATE at 52.
            COLUMNS.add                     ( NET_NR_STATUS );
            COLUMNS.add                     ( NET_NR_BEARER );
            COLUMNS.add                     ( NET_NR_FREQUENCY_RANGE );

            COLUMNS.add                     ( NET_DATA_STATE );
            COLUMNS.add                     ( NET_CONNECTION_STATE );
            COLUMNS.add                     ( NET_NETWORK_STATE );
            COLUMNS.add                     ( NET_CONNECTION_REASON );
            COLUMNS.add                     ( NET_AIRPLANE_MODE );
            COLUMNS.add                     ( NET_NETWORK_OPERATOR_MCC );
            COLUMNS.add                     ( NET_NETWORK_OPERATOR_MNC );
            COLUMNS.add                     ( NET_NETWORK_OPERATOR_NAME );
            COLUMNS.add                     ( NET_SIM_OPERATOR_MCC );
            COLUMNS.add                     ( NET_SIM_OPERATOR_MNC );
            COLUMNS.add                     ( NET_SIM_OPERATOR_NAME );
            COLUMNS.add                     ( NET_ROAMING );
            COLUMNS.add                     ( NET_FAILOVER );
            COLUMNS.add                     ( NET_NEIGHBORING_CELLS );

            // NET_GSM_CID through NET_CDMA_SYSTEM_ID take 66 to 73 and end the network group.
            COLUMNS.add                     ( NET_GSM_CID );
            COLUMNS.add                     ( NET_GSM_LAC );
            COLUMNS.add                     ( NET_GSM_PSC );
            COLUMNS.add                     ( NET_CDMA_BSID );
            COLUMNS.add                     ( NET_CDMA_LONGITUDE );
            COLUMNS.add                     ( NET_CDMA_LATITUDE );
            COLUMNS.add                     ( NET_CDMA_NETWORK_ID );
            COLUMNS.add                     ( NET_CDMA_SYSTEM_ID );

            // Signal strength group: SS_COUNT at 74 through SS_LTE_SIGNAL_STRENGTH at 87.
            COLUMNS.add                     ( SS_COUNT );
            COLUMNS.add                     ( SS_GSM_ASU );
            COLUMNS.add                     ( SS_GSM_BER );
            COLUMNS.add                     ( SS_CDMA_DBM );
            COLUMNS.add                     ( SS_CDMA_ECIO );
            COLUMNS.add                     ( SS_EVDO_DBM );
            COLUMNS.add                     ( SS_EVDO_ECIO );
            COLUMNS.add                     ( SS_EVDO_SNR );
            COLUMNS.add                     ( SS_LTE_DBM );
            COLUMNS.add                     ( SS_LTE_RSRP );
            COLUMNS.add                     ( SS_LTE_RSRQ );
            COLUMNS.add                     ( SS_LTE_RSSNR );
            COLUMNS.add                     ( SS_LTE_CQI );
            COLUMNS.add                     ( SS_LTE_SIGNAL_STRENGTH );

            // The six NR signal strength columns follow at 88 to 93.
            COLUMNS.add                     ( SS_NR_SS_RSRP );
            COLUMNS.add                     ( SS_NR_SS_RSRQ );
            COLUMNS.add                     ( SS_NR_SS_SINR );
            COLUMNS.add                     ( SS_NR_CSI_RSRP );
            COLUMNS.add                     ( SS_NR_CSI_RSRQ );
            COLUMNS.add                     ( SS_NR_CSI_SINR );

            /**
             * UMTS items
             */
            COLUMNS.add                     ( UMTS_REGISTERED );
            // With UMTS_REGISTERED at 94, the UMTS group runs through UMTS_ACCURACY at 120.
            COLUMNS.add                     ( UMTS_AGE );
            COLUMNS.add                     ( UMTS_MCC );
            COLUMNS.add                     ( UMTS_MNC );
            COLUMNS.add                     ( UMTS_DBM );
            COLUMNS.add                     ( UMTS_LEVEL );
            COLUMNS.add                     ( UMTS_ASU );
            COLUMNS.add                     ( UMTS_CID );
            COLUMNS.add                     ( UMTS_LAC );
            COLUMNS.add                     ( UMTS_PSC );
            COLUMNS.add                     ( UMTS_ECIO );
            COLUMNS.add                     ( UMTS_RSCP );
            COLUMNS.add                     ( UMTS_SNR );
            COLUMNS.add                     ( UMTS_BER );
            COLUMNS.add                     ( UMTS_UARFCN );
            COLUMNS.add                     ( UMTS_RAC );
            COLUMNS.add                     ( UMTS_TIMING );
            COLUMNS.add                     ( UMTS_STATUS );
            COLUMNS.add                     ( UMTS_TIMESTAMP );
            // UMTS_TIME and UMTS_SPEED sit at 113 and 114, right after UMTS_TIMESTAMP at 112.
            COLUMNS.add                     ( UMTS_TIME );
            COLUMNS.add                     ( UMTS_SPEED );
            COLUMNS.add                     ( UMTS_PRIMARY );
            COLUMNS.add                     ( UMTS_SECONDARY );
            COLUMNS.add                     ( UMTS_CELL_ID2 );
            COLUMNS.add                     ( UMTS_LATITUDE );
            COLUMNS.add                     ( UMTS_LONGITUDE );
            COLUMNS.add                     ( UMTS_ACCURACY );
            // COUNT is index 121, closing the UMTS group.
            COLUMNS.add                     ( COUNT );

            /**
             * Old GSM items
             */
            COLUMNS.add                     ( GSM_REGISTERED );
            // Old GSM group at 122 to 131; MCC and MNC come before DBM, ASU and LEVEL here, unlike
            // the declaration order.
            COLUMNS.add                     ( GSM_AGE );
            COLUMNS.add                     ( GSM_MCC );
            COLUMNS.add                     ( GSM_MNC );
            COLUMNS.add                     ( GSM_DBM );
            COLUMNS.add                     ( GSM_ASU );
            COLUMNS.add                     ( GSM_LEVEL );
            COLUMNS.add                     ( GSM_CID );
            COLUMNS.add                     ( GSM_LAC );
            COLUMNS.add                     ( GSM_PSC );

            /**
             * Old CDMA items
             */
            COLUMNS.add                     ( CDMA_REGISTERED );
            // Old CDMA group at 132 to 144, in declared order.
            COLUMNS.add                     ( CDMA_AGE );
            COLUMNS.add                     ( CDMA_ASU );
            COLUMNS.add                     ( CDMA_SIG_DBM );
            COLUMNS.add                     ( CDMA_SIG_LEVEL );
            COLUMNS.add                     ( CDMA_DBM );
            COLUMNS.add                     ( CDMA_LEVEL );
            COLUMNS.add                     ( CDMA_ECIO );
            COLUMNS.add                     ( CDMA_BSID );
            COLUMNS.add                     ( CDMA_LONGITUDE );
            COLUMNS.add                     ( CDMA_LATITUDE );
            COLUMNS.add                     ( CDMA_NETWORK_ID );
            COLUMNS.add                     ( CDMA_SYSTEM_ID );

            /**
             * old EVDO items
             */
            COLUMNS.add                     ( EVDO_DBM );
            // Old EVDO group at 145 to 148.
            COLUMNS.add                     ( EVDO_LEVEL );
            COLUMNS.add                     ( EVDO_ECIO );
            COLUMNS.add                     ( EVDO_SNR );

            /**
             * old LTE items
             */
            COLUMNS.add                     ( LTE_REGISTERED );
            // Old LTE group at 149 to 159.
            COLUMNS.add                     ( LTE_AGE );
            COLUMNS.add                     ( LTE_DBM );
            COLUMNS.add                     ( LTE_ASU );
            COLUMNS.add                     ( LTE_LEVEL );
            COLUMNS.add                     ( LTE_TIMING_ADVANCE );
            COLUMNS.add                     ( LTE_MCC );
            COLUMNS.add                     ( LTE_MNC );
            COLUMNS.add                     ( LTE_CI );
            COLUMNS.add                     ( LTE_PCI );
            COLUMNS.add                     ( LTE_TAC );

            /**
             * old WCDMA items
             */
            COLUMNS.add                     ( WCDMA_REGISTERED );
            // Old WCDMA group at 160 to 169, after which ARRAY takes 170.
            COLUMNS.add                     ( WCDMA_AGE );
            COLUMNS.add                     ( WCDMA_MCC );
            COLUMNS.add                     ( WCDMA_MNC );
            COLUMNS.add                     ( WCDMA_DBM );
            COLUMNS.add                     ( WCDMA_ASU );
            COLUMNS.add                     ( WCDMA_LEVEL );
            COLUMNS.add                     ( WCDMA_CID );
            COLUMNS.add                     ( WCDMA_LAC );
            COLUMNS.add                     ( WCDMA_PSC );

            /**
             * arrays
             */
            COLUMNS.add ( ARRAY );

            /**
             * wifi KPIs
             */
            COLUMNS.add(WIFI_SSID);
            // Wifi columns at 171 to 173.
            COLUMNS.add(WIFI_RSSI);
            COLUMNS.add(WIFI_RSSI_LEVEL);

            /**
             * sample items
             */
            COLUMNS.add(SAMPLE_VOICE_NETWORK_SOURCE);
            // Sample columns at 174 to 177; CALL_STATE_COLUMN then takes 178 and
            // INCOMING_PHONE_NUMBER_COLUMN 179.
            COLUMNS.add(SAMPLE_VOICE_DBM);
            COLUMNS.add(SAMPLE_DATA_NETWORK_SOURCE);
            COLUMNS.add(SAMPLE_DATA_DBM);

            /**
             * call state items
             */
            COLUMNS.add(CALL_STATE_COLUMN);
            // Appending new columns after it leaves every earlier index in COLUMNS unchanged.
            COLUMNS.add(INCOMING_PHONE_NUMBER_COLUMN);
            // COL_PLMN opens the appended run at 180; the COL_* columns fill 180 to 212.
            COLUMNS.add(COL_PLMN);
            COLUMNS.add(COL_MCC);
            COLUMNS.add(COL_TAC);
            COLUMNS.add(COL_SPEED_ACCURACY);
            COLUMNS.add(COL_COMP_LAT);
            COLUMNS.add(COL_COMP_LON);
            COLUMNS.add(COL_LIMITED_LAT);
            COLUMNS.add(COL_LIMITED_LON);
            COLUMNS.add(COL_FTP_DOWNLOAD_RATE_100K);
            COLUMNS.add(COL_FTP_DOWNLOAD_RATE_500K);
            COLUMNS.add(COL_FTP_DOWNLOAD_RATE_1M);
            COLUMNS.add(COL_FTP_DOWNLOAD_RATE_3M);
            COLUMNS.add(COL_FTP_UPLOAD_RATE);
            COLUMNS.add(COL_FTP_UPLOAD_RATE_50K);
            COLUMNS.add(COL_VECTOR_TYPE);
            COLUMNS.add(COL_MVNO_IND);
            COLUMNS.add(COL_ENDC_SCG_CELLBAND);
            COLUMNS.add(COL_5G_SA_SERVING_PCI);
            COLUMNS.add(COL_5G_SA_SERVING_CELLBAND);
            COLUMNS.add(COL_PRESENT_5G_NSA);
            COLUMNS.add(COL_PRESENT_5G_SA);
            // The RSRP columns take 201 to 206 and the PCI columns 207 to 212.
            COLUMNS.add(COL_MMW_PEAK_RSRP_0);
            COLUMNS.add(COL_MMW_PEAK_RSRP_1);
            COLUMNS.add(COL_MMW_PEAK_RSRP_2);
            COLUMNS.add(COL_MMW_PEAK_RSRP_3);
            COLUMNS.add(COL_MMW_PEAK_RSRP_4);
            COLUMNS.add(COL_MMW_PEAK_RSRP_5);
            COLUMNS.add(COL_MMW_PEAK_PCI_0);
            COLUMNS.add(COL_MMW_PEAK_PCI_1);
            COLUMNS.add(COL_MMW_PEAK_PCI_2);
            COLUMNS.add(COL_MMW_PEAK_PCI_3);
            COLUMNS.add(COL_MMW_PEAK_PCI_4);
            COLUMNS.add(COL_MMW_PEAK_PCI_5);
            // LOC2_* columns at 213 to 218.
            COLUMNS.add(LOC2_PROVIDER);
            COLUMNS.add(LOC2_LONGITUDE);
            COLUMNS.add(LOC2_LATITUDE);
            COLUMNS.add(LOC2_TIME);
            COLUMNS.add(LOC2_ACCURACY);
            COLUMNS.add(LOC2_AGE);
            // PI_* columns at 219 to 245.
            COLUMNS.add(PI_COUNT);
            COLUMNS.add(PI_GSM_SIGNAL_STRENGTH);
            COLUMNS.add(PI_GSM_BER);
            COLUMNS.add(PI_GSM_ECNO);
            COLUMNS.add(PI_GSM_DBM);
            COLUMNS.add(PI_GSM_SIGNAL_BAR);
            COLUMNS.add(PI_CDMA_DBM);
            COLUMNS.add(PI_CDMA_ECIO);
            COLUMNS.add(PI_EVDO_DBM);
            COLUMNS.add(PI_EVDO_ECIO);
            COLUMNS.add(PI_EVDO_SNR);
            COLUMNS.add(PI_EVDO_SIGNAL_BAR);
            COLUMNS.add(PI_LTE_SIGNAL_STRENGTH);
            COLUMNS.add(PI_LTE_RSRP);
            COLUMNS.add(PI_LTE_RSRQ);
            COLUMNS.add(PI_LTE_RSSNR);
            COLUMNS.add(PI_LTE_CQI);
            COLUMNS.add(PI_LTE_SNR);
            COLUMNS.add(PI_LTE_RSSI);
            COLUMNS.add(PI_TD_SCDMA);
            COLUMNS.add(PI_RAT);
            COLUMNS.add(PI_NR_SS_RSRP);
            COLUMNS.add(PI_NR_SS_RSRQ);
            COLUMNS.add(PI_NR_SS_SINR);
            COLUMNS.add(PI_NR_CSI_RSRP);
            COLUMNS.add(PI_NR_CSI_RSRQ);
            COLUMNS.add(PI_NR_CSI_SINR);
            // Last add: SAMPLE_SIGNAL_SOURCE is index 246, so COLUMNS ends with 247 entries.
            COLUMNS.add(SAMPLE_SIGNAL_SOURCE);
    }

        /**
         * Returns kpi/ followed by getKpiName(), that is kpi/Kpi; getContentUri() appends this
         * after the authority, so changing getKpiName() moves the content URI too.
         */
        public static String getPath()
        {
            return "kpi/" + getKpiName();
        }

        /**
         * Returns the single UPGRADER created at class initialization; every call hands back the
         * same object.
         */
        public static TableSchema getHandler()
        {
            return UPGRADER;
        }

        /**
         * Concatenates the provider authority and Kpi with no separator, so an authority written A
         * gives AKpi. It spells Kpi literally instead of calling getKpiName(), so the two agree
         * only while both say Kpi.
         */
        public static String getKpiTableName()
        {
            return ZennoVexDataProvider.getAuthority() + "Kpi";
        }

        public static Uri getContentUri()
        {
            return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
        }

        /**
         * The fixed last segment used by getPath(); returning a different string changes the path
         * and content URI but not getKpiTableName().
         */
        public static String getKpiName()
        {
            return "Kpi";
        }
}
