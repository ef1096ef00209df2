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
 * Contract for the KPI table. Nearly every constant here aliases a column owned by another
 * contract, so that contract sets its name, SQL type and data type. This class only gathers the
 * columns and fixes their order in COLUMNS.
 */
public class KpiContract implements EventColumns
{
    /**
     * This is the only column defined here rather than borrowed. It is declared first but added to
     * COLUMNS after LOC_STATUS, so its position in the table comes from the list, not from this
     * declaration.
     */
    public static final Column  LOC2_ALL_PROVIDERS_LOCATION       = new Column ("Loc2AllProvidersLocation",             Column.SqlType.TEXT,    Column.DataType.STRING);

    /**
     * Location columns are the same objects as in LocationContract, so a change to a column there
     * also changes the KPI table.
     */
    public static final Column  LOC_SOURCE              = LocationContract.locSource;
    public static final Column  LOC_SOLUTION_TIME       = LocationContract.solutionTime;
    public static final Column  LOC_FIX_AGE             = LocationContract.fixAge;
    public static final Column  LOC_LONGITUDE           = LocationContract.longitude;
    public static final Column  LOC_LATITUDE            = LocationContract.latitude;
    public static final Column  LOC_ACCURACY            = LocationContract.accuracy;
    public static final Column  LOC_SPEED               = LocationContract.speed;
    public static final Column  LOC_BEARING             = LocationContract.bearing;
    public static final Column  LOC_ALTITUDE            = LocationContract.altitude;
    public static final Column  LOC_SATELLITE_COUNT     = LocationContract.satelliteCount;
    public static final Column  LOC_FIX_QUALITY         = LocationContract.fixQuality;
    public static final Column  LOC_STATUS              = LocationContract.locStatus;

    /**
     * Device state columns come from DeviceContract.
     */
    public static final Column  DEVICE_BATTERY_TEMP             = DeviceContract.batteryTemp;
    public static final Column  DEVICE_BATTERY_VOLTAGE          = DeviceContract.batteryVoltage;
    public static final Column  DEVICE_BATTERY_HEALTH           = DeviceContract.batteryHealth;
    public static final Column  DEVICE_BATTERY_PLUGGED_STATE    = DeviceContract.batteryPluggedState;
    public static final Column  DEVICE_BATTERY_PRESENT          = DeviceContract.batteryPresent;
    public static final Column  DEVICE_BATTERY_STATUS           = DeviceContract.batteryStatus;
    public static final Column  DEVICE_BATTERY_LEVEL            = DeviceContract.batteryLevel;
    public static final Column  DEVICE_BATTERY_SCALE            = DeviceContract.batteryScale;
    public static final Column  DEVICE_BATTERY_TECHNOLOGY       = DeviceContract.batteryTechnology;
    public static final Column  DEVICE_DATA_ACTIVITY            = DeviceContract.dataActivity;
    public static final Column  DEVICE_APP_RX_TRAFFIC_STATS  = DeviceContract.appRxTrafficStats;
    public static final Column  DEVICE_APP_TX_TRAFFIC_STATS  = DeviceContract.appTxTrafficStats;
    public static final Column  DEVICE_MOBILE_RX_TRAFFIC_STATS = DeviceContract.mobileRxTrafficStats;
    public static final Column  DEVICE_MOBILE_TX_TRAFFIC_STATS = DeviceContract.mobileTxTrafficStats;
    public static final Column  DEVICE_TOTAL_RX_TRAFFIC_STATS  = DeviceContract.totalRxTrafficStats;
    public static final Column  DEVICE_TOTAL_TX_TRAFFIC_STATS  = DeviceContract.totalTxTrafficStats;
    public static final Column  DEVICE_FLASH_BLOCKS_TOTAL      = DeviceContract.flashBlocksTotal;
    public static final Column  DEVICE_FLASH_BLOCKS_FREE       = DeviceContract.flashBlocksFree;
    public static final Column  DEVICE_FLASH_BLOCK_SIZE        = DeviceContract.flashBlockSize;
    public static final Column  DEVICE_UPTIME                  = DeviceContract.deviceUptime;
    public static final Column  DEVICE_ELAPSED_REALTIME        = DeviceContract.deviceElapsedRealtime;
    public static final Column  DEVICE_PROCESSES               = DeviceContract.processes;

    /**
     * Network and cell identity columns. Most come from CellTableContract; the two state columns
     * come from StateColumns.
     */
    public static final Column  NET_PHONE_TYPE              = CellTableContract.phoneType;
    public static final Column  NET_CONNECTION_TYPE         = CellTableContract.connectionType;
    public static final Column  NET_CONNECTION_SUBTYPE      = CellTableContract.connectionSubtype;
    public static final Column  NET_TEL_NETWORK_TYPE        = CellTableContract.telNetworkType;
    public static final Column  NET_SERVICE_STATE           = CellTableContract.serviceState;
    public static final Column  NET_SERVICE_STATE_OBJECT    = CellTableContract.serviceStateObject;
    public static final Column  NET_NR_STATUS = CellTableContract.nrStatus;
    public static final Column  NET_NR_BEARER = CellTableContract.nrBearer;
    public static final Column  NET_NR_FREQUENCY_RANGE = CellTableContract.nrFrequencyRange;
    public static final Column  NET_DATA_STATE              = CellTableContract.dataState;
    public static final Column  NET_NETWORK_STATE           = StateColumns.connectionState;
    public static final Column  NET_CONNECTION_STATE        = StateColumns.networkState;
    public static final Column  NET_CONNECTION_REASON       = CellTableContract.connectionReason;
    public static final Column  NET_AIRPLANE_MODE           = CellTableContract.airplaneMode;
    public static final Column  NET_NETWORK_OPERATOR_MCC    = CellTableContract.networkOperatorMcc;
    public static final Column  NET_NETWORK_OPERATOR_MNC    = CellTableContract.networkOperatorMnc;
    public static final Column  NET_NETWORK_OPERATOR_NAME   = CellTableContract.networkOperatorName;
    public static final Column  NET_SIM_OPERATOR_MCC        = CellTableContract.simOperatorMcc;
    public static final Column  NET_SIM_OPERATOR_MNC        = CellTableContract.simOperatorMnc;
    public static final Column  NET_SIM_OPERATOR_NAME       = CellTableContract.simOperatorName;
    public static final Column  NET_ROAMING                 = CellTableContract.roaming;
    public static final Column  NET_FAILOVER                = CellTableContract.failover;
    public static final Column NET_NEIGHBORING_CELLS = CellTableContract.neighboringCells;
    public static final Column  NET_GSM_CID                 = CellTableContract.gsmCid;
    public static final Column  NET_GSM_LAC                 = CellTableContract.gsmLac;
    public static final Column  NET_GSM_PSC                 = CellTableContract.gsmPsc;
    public static final Column  NET_CDMA_BSID               = CellTableContract.cdmaBsid;
    public static final Column  NET_CDMA_LONGITUDE          = CellTableContract.cdmaLongitude;
    public static final Column  NET_CDMA_LATITUDE           = CellTableContract.cdmaLatitude;
    public static final Column  NET_CDMA_NETWORK_ID         = CellTableContract.cdmaNetworkId;
    public static final Column  NET_CDMA_SYSTEM_ID          = CellTableContract.cdmaSystemId;

    /**
     * All signal strength columns come from LteTableContract, including the GSM, CDMA, EVDO and NR
     * ones.
     */
    public final static Column  SS_COUNT                      = LteTableContract.ssCount;
    public static final Column  SS_GSM_ASU                    = LteTableContract.ssGsmAsu;
    public static final Column  SS_GSM_BER                    = LteTableContract.ssGsmBer;
    public final static Column  SS_CDMA_DBM                   = LteTableContract.ssCdmaDbm;
    public final static Column  SS_CDMA_ECIO                  = LteTableContract.ssCdmaEcio;
    public final static Column  SS_EVDO_DBM                   = LteTableContract.ssEvdoDbm;
    public final static Column  SS_EVDO_ECIO                  = LteTableContract.ssEvdoEcio;
    public final static Column  SS_EVDO_SNR                   = LteTableContract.ssEvdoSnr;
    public final static Column  SS_LTE_DBM                    = LteTableContract.ssLteDbm;
    public final static Column  SS_LTE_RSRP                   = LteTableContract.ssLteRsrp;
    public final static Column  SS_LTE_RSRQ                   = LteTableContract.ssLteRsrq;
    public final static Column  SS_LTE_RSSNR                  = LteTableContract.ssLteRssnr;
    public final static Column  SS_LTE_CQI                    = LteTableContract.ssLteCqi;
    public final static Column  SS_LTE_SIGNAL_STRENGTH        = LteTableContract.ssLteSignalStrength;
    public final static Column  SS_NR_SS_RSRP                 = LteTableContract.ssNrSsRsrp;
    public final static Column  SS_NR_SS_RSRQ                 = LteTableContract.ssNrSsRsrq;
    public final static Column  SS_NR_SS_SINR                  = LteTableContract.ssNrSsSinr;
    public final static Column  SS_NR_CSI_RSRP                = LteTableContract.ssNrCsiRsrp;
    public final static Column  SS_NR_CSI_RSRQ                = LteTableContract.ssNrCsiRsrq;
    public final static Column  SS_NR_CSI_SINR                = LteTableContract.ssNrCsiSinr;

    /**
     * UMTS columns come from UmtsTableContract. Their declaration order here differs from their
     * order in COLUMNS.
     */
    public static final Column UMTS_REGISTERED             = UmtsTableContract.umtsRegistered;
    public static final Column UMTS_AGE                    = UmtsTableContract.umtsAge;
    public static final Column UMTS_MCC                    = UmtsTableContract.umtsMcc;
    public static final Column UMTS_MNC                    = UmtsTableContract.umtsMnc;
    public static final Column UMTS_DBM                    = UmtsTableContract.umtsDbm;
    public static final Column UMTS_LEVEL                  = UmtsTableContract.umtsLevel;
    public static final Column UMTS_ASU                    = UmtsTableContract.umtsAsu;
    public static final Column UMTS_CID                    = UmtsTableContract.umtsCid;
    public static final Column UMTS_LAC                    = UmtsTableContract.umtsLac;
    public static final Column UMTS_PSC                    = UmtsTableContract.umtsPsc;
    public static final Column UMTS_ECIO                   = UmtsTableContract.umtsEcio;
    public static final Column UMTS_RSCP                   = UmtsTableContract.umtsRscp;
    public static final Column UMTS_SNR                    = UmtsTableContract.umtsSnr;
    public static final Column UMTS_BER                    = UmtsTableContract.umtsBer;
    public static final Column UMTS_UARFCN                 = UmtsTableContract.umtsUarfcn;
    public static final Column UMTS_RAC                    = UmtsTableContract.umtsRac;
    public static final Column UMTS_TIMING                 = UmtsTableContract.umtsTiming;
    public static final Column UMTS_STATUS                 = UmtsTableContract.umtsStatus;
    public static final Column UMTS_TIMESTAMP              = UmtsTableContract.umtsTimestamp;
    public static final Column UMTS_PRIMARY                = UmtsTableContract.umtsPrimary;
    public static final Column UMTS_SECONDARY              = UmtsTableContract.umtsSecondary;
    public static final Column UMTS_CELL_ID2                = UmtsTableContract.umtsCellId2;
    public static final Column UMTS_LATITUDE                = UmtsTableContract.umtsLatitude;
    public static final Column UMTS_LONGITUDE               = UmtsTableContract.umtsLongitude;
    public static final  Column UMTS_ACCURACY                 = UmtsTableContract.umtsAccuracy;
    public static final  Column UMTS_TIME                     = UmtsTableContract.umtsTime;
    public static final Column UMTS_SPEED                  = UmtsTableContract.umtsSpeed;

    /**
     * COUNT comes from ColumnEnum. It is added to COLUMNS at the end of the UMTS group, not next
     * to SS_COUNT.
     */
    public static final Column COUNT  = ColumnEnum.COUNT;

    /**
     * The deprecated per-radio columns below are still added to COLUMNS, so they stay part of the
     * table. Deleting one of these constants also removes its column from the list.
     */
    @Deprecated
    public static final Column GSM_REGISTERED  = ColumnEnum.GSM_REGISTERED;
    @Deprecated
    public static final Column GSM_AGE  = ColumnEnum.GSM_AGE;
    @Deprecated
    public static final Column GSM_DBM  = ColumnEnum.GSM_DBM;
    @Deprecated
    public static final Column GSM_ASU  = ColumnEnum.GSM_ASU;
    @Deprecated
    public static final Column GSM_LEVEL  = ColumnEnum.GSM_LEVEL;
    @Deprecated
    public static final Column GSM_MCC  = ColumnEnum.GSM_MCC;
    @Deprecated
    public static final Column GSM_MNC  = ColumnEnum.GSM_MNC;
    @Deprecated
    public static final Column GSM_CID  = ColumnEnum.GSM_CID;
    @Deprecated
    public static final Column GSM_LAC  = ColumnEnum.GSM_LAC;
    @Deprecated
    public static final Column GSM_PSC  = ColumnEnum.GSM_PSC;

    @Deprecated
    public static final Column CDMA_REGISTERED  = ColumnEnum.CDMA_REGISTERED;
    @Deprecated
    public static final Column CDMA_AGE   = ColumnEnum.CDMA_AGE;
    @Deprecated
    public static final Column CDMA_ASU   = ColumnEnum.CDMA_ASU;
    @Deprecated
    public static final Column CDMA_SIG_DBM   = ColumnEnum.CDMA_SIG_DBM;
    @Deprecated
    public static final Column CDMA_SIG_LEVEL   = ColumnEnum.CDMA_SIG_LEVEL;
    @Deprecated
    public static final Column CDMA_DBM   = ColumnEnum.CDMA_DBM;
    @Deprecated
    public static final Column CDMA_LEVEL   = ColumnEnum.CDMA_LEVEL;
    @Deprecated
    public static final Column CDMA_ECIO  = ColumnEnum.CDMA_ECIO;
    @Deprecated
    public static final Column CDMA_BSID   = ColumnEnum.CDMA_BSID;
    @Deprecated
    public static final Column CDMA_LONGITUDE  = ColumnEnum.CDMA_LONGITUDE;
    @Deprecated
    public static final Column CDMA_LATITUDE  = ColumnEnum.CDMA_LATITUDE;
    @Deprecated
    public static final Column CDMA_NETWORK_ID  = ColumnEnum.CDMA_NETWORK_ID;
    @Deprecated
    public static final Column CDMA_SYSTEM_ID  = ColumnEnum.CDMA_SYSTEM_ID;

    @Deprecated
    public static final Column EVDO_DBM  = ColumnEnum.EVDO_DBM;
    @Deprecated
    public static final Column EVDO_LEVEL  = ColumnEnum.EVDO_LEVEL;
    @Deprecated
    public static final Column EVDO_ECIO   = ColumnEnum.EVDO_ECIO;
    @Deprecated
    public static final Column EVDO_SNR  = ColumnEnum.EVDO_SNR;

    @Deprecated
    public static final Column LTE_REGISTERED  = ColumnEnum.LTE_REGISTERED;
    @Deprecated
    public static final Column LTE_AGE  = ColumnEnum.LTE_AGE;
    @Deprecated
    public static final Column LTE_DBM  = ColumnEnum.LTE_DBM;
    @Deprecated
    public static final Column LTE_ASU  = ColumnEnum.LTE_ASU;
    @Deprecated
    public static final Column LTE_LEVEL  = ColumnEnum.LTE_LEVEL;
    @Deprecated
    public static final Column LTE_TIMING_ADVANCE  = ColumnEnum.LTE_TIMING_ADVANCE;
    @Deprecated
    public static final Column LTE_MCC  = ColumnEnum.LTE_MCC;
    @Deprecated
    public static final Column LTE_MNC  = ColumnEnum.LTE_MNC;
    @Deprecated
    public static final Column LTE_CI  = ColumnEnum.LTE_CI;
    @Deprecated
    public static final Column LTE_PCI  = ColumnEnum.LTE_PCI;
    @Deprecated
    public static final Column LTE_TAC  = ColumnEnum.LTE_TAC;

    @Deprecated
    public static final Column WCDMA_REGISTERED  = ColumnEnum.WCDMA_REGISTERED;
    @Deprecated
    public static final Column WCDMA_AGE  = ColumnEnum.WCDMA_AGE;
    @Deprecated
    public static final Column WCDMA_DBM  = ColumnEnum.WCDMA_DBM;
    @Deprecated
    public static final Column WCDMA_ASU  = ColumnEnum.WCDMA_ASU;
    @Deprecated
    public static final Column WCDMA_LEVEL  = ColumnEnum.WCDMA_LEVEL;
    @Deprecated
    public static final Column WCDMA_MCC  = ColumnEnum.WCDMA_MCC;
    @Deprecated
    public static final Column WCDMA_MNC  = ColumnEnum.WCDMA_MNC;
    @Deprecated
    public static final Column WCDMA_CID  = ColumnEnum.WCDMA_CID;
    @Deprecated
    public static final Column WCDMA_LAC  = ColumnEnum.WCDMA_LAC;
    @Deprecated
    public static final Column WCDMA_PSC  = ColumnEnum.WCDMA_PSC;

    /**
     * ARRAY is added on its own, after the old WCDMA items.
     */
    public static final Column ARRAY = ColumnEnum.ARRAY;

    public final static Column  WIFI_SSID                      = WifiTableContract.ssidColumn;
    public final static Column  WIFI_RSSI                      = WifiTableContract.rssiColumn;
    public final static Column  WIFI_RSSI_LEVEL                = WifiTableContract.rssiLevelColumn;

    /**
     * Network source and dBm for voice and for data, taken from SampleTable.
     */
    public static final Column  SAMPLE_VOICE_NETWORK_SOURCE      = SampleTable.VOICE_NETWORK_SOURCE;
    public static final  Column SAMPLE_VOICE_DBM                 = SampleTable.VOICE_DBM;
    public static final  Column SAMPLE_DATA_NETWORK_SOURCE       = SampleTable.DATA_NETWORK_SOURCE;
    public static final  Column SAMPLE_DATA_DBM                  = SampleTable.DATA_DBM;

    /**
     * Call state columns come from CallStateContract.
     */
    public static final Column CALL_STATE_COLUMN            = CallStateContract.callStateColumn;
    public static final Column INCOMING_PHONE_NUMBER_COLUMN = CallStateContract.incomingPhoneNumberColumn;

    // Columns of the KPI table, in order
    static final ArrayList<Column> COLUMNS      = new ArrayList<Column>();

    /**
     * Created once when the class loads; getHandler returns this same instance on every call.
     */
    public static final SqliteMigrationBase UPGRADER = new KpiDatabaseUpgrader();

    /**
     * Java runs static initializers in textual order, so COLUMNS and every constant above are
     * already set when this block runs. Moving the block above them would throw
     * NullPointerException on COLUMNS or fill the list with nulls. The block runs once per class
     * loader.
     */
    static
    {
            // The ID column comes first, followed by the common and event columns that every row
            // carries.
            COLUMNS.add                     ( IdColumns.ID );
            COLUMNS.add                     ( CommonColumns.sampleTime );
            COLUMNS.add                     ( CommonColumns.sequenceId );
            COLUMNS.add                     ( EventColumns.eventType );
            COLUMNS.add                     ( EventColumns.eventSource );
            COLUMNS.add                     ( CommonColumns.status );
            COLUMNS.add                     ( CommonColumns.systemTime );
            COLUMNS.add                     ( CommonColumns.timeZoneOffset );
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

            COLUMNS.add                     ( NET_PHONE_TYPE );
            COLUMNS.add                     ( NET_CONNECTION_TYPE );
            COLUMNS.add                     ( NET_CONNECTION_SUBTYPE );
            COLUMNS.add                     ( NET_TEL_NETWORK_TYPE );
            COLUMNS.add                     ( NET_SERVICE_STATE );
            COLUMNS.add                     ( NET_SERVICE_STATE_OBJECT );

            COLUMNS.add                     ( NET_NR_STATUS );
            COLUMNS.add                     ( NET_NR_BEARER );
            COLUMNS.add                     ( NET_NR_FREQUENCY_RANGE );

            COLUMNS.add                     ( NET_DATA_STATE );
            // NET_CONNECTION_STATE is added before NET_NETWORK_STATE, the reverse of their
            // declaration order.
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

            COLUMNS.add                     ( NET_GSM_CID );
            COLUMNS.add                     ( NET_GSM_LAC );
            COLUMNS.add                     ( NET_GSM_PSC );
            COLUMNS.add                     ( NET_CDMA_BSID );
            COLUMNS.add                     ( NET_CDMA_LONGITUDE );
            COLUMNS.add                     ( NET_CDMA_LATITUDE );
            COLUMNS.add                     ( NET_CDMA_NETWORK_ID );
            COLUMNS.add                     ( NET_CDMA_SYSTEM_ID );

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
            // UMTS_TIME and UMTS_SPEED are declared last but sit here, between UMTS_TIMESTAMP and
            // UMTS_PRIMARY.
            COLUMNS.add                     ( UMTS_TIME );
            COLUMNS.add                     ( UMTS_SPEED );
            COLUMNS.add                     ( UMTS_PRIMARY );
            COLUMNS.add                     ( UMTS_SECONDARY );
            COLUMNS.add                     ( UMTS_CELL_ID2 );
            COLUMNS.add                     ( UMTS_LATITUDE );
            COLUMNS.add                     ( UMTS_LONGITUDE );
            COLUMNS.add                     ( UMTS_ACCURACY );
            // COUNT closes the UMTS group.
            COLUMNS.add                     ( COUNT );

            /**
             * Old GSM items
             */
            COLUMNS.add                     ( GSM_REGISTERED );
            COLUMNS.add                     ( GSM_AGE );
            // In the list, MCC and MNC come before DBM, ASU and LEVEL, unlike the declaration
            // order.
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
            COLUMNS.add                     ( EVDO_LEVEL );
            COLUMNS.add                     ( EVDO_ECIO );
            COLUMNS.add                     ( EVDO_SNR );

            /**
             * old LTE items
             */
            COLUMNS.add                     ( LTE_REGISTERED );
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
            COLUMNS.add                     ( WCDMA_AGE );
            // Same MCC and MNC first order as the GSM group.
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
            COLUMNS.add(WIFI_RSSI);
            COLUMNS.add(WIFI_RSSI_LEVEL);

            /**
             * sample items
             */
            COLUMNS.add(SAMPLE_VOICE_NETWORK_SOURCE);
            COLUMNS.add(SAMPLE_VOICE_DBM);
            COLUMNS.add(SAMPLE_DATA_NETWORK_SOURCE);
            COLUMNS.add(SAMPLE_DATA_DBM);

            /**
             * call state items
             */
            COLUMNS.add(CALL_STATE_COLUMN);
            // This is the last column. Appending new columns after it leaves every earlier index
            // in COLUMNS unchanged.
            COLUMNS.add(INCOMING_PHONE_NUMBER_COLUMN);
    }

        /**
         * Path under the provider authority; with the current name it is "kpi/Kpi".
         */
        public static String getPath()
        {
            return "kpi/" + getKpiName();
        }

        /**
         * Migration handler for this table.
         */
        public static SqliteMigrationBase getHandler()
        {
            return UPGRADER;
        }

        /**
         * The provider authority with the literal "Kpi" appended. This does not call getKpiName,
         * so changing that method leaves the table name as it is.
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
         * getPath uses this name, and so does the content URI built from it.
         */
        public static String getKpiName()
        {
            return "Kpi";
        }
}
