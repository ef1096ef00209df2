package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SignalColumns;

import java.util.ArrayList;

/**
 * The database table that receives signal strength information from the phone.
 */
public class PhoneSignalStrengthContract implements SignalColumns {

    /**
     * All columns, in schema order.
     */
    static final ArrayList<TableColumn> allColumns = new ArrayList<>();

    /**
     * Number of signal bars.
     */
    public static final TableColumn ssCount = new TableColumn("SS_Count", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * GSM Arbitrary Strength Unit (ASU).
     */
    public static final TableColumn ssGsmAsu = new TableColumn("SS_GsmAsu", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * GSM Bit Error Rate (BER).
     */
    public static final TableColumn ssGsmBer = new TableColumn("SS_GsmBer", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * CDMA signal strength in dBm.
     */
    public static final TableColumn ssCdmaDbm = new TableColumn("SS_CdmaDbm", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * CDMA Ec/Io.
     */
    public static final TableColumn ssCdmaEcio = new TableColumn("SS_CdmaEcio", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * EvDo signal strength in dBm.
     */
    public static final TableColumn ssEvdoDbm = new TableColumn("SS_EvdoDbm", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * EvDo Ec/Io.
     */
    public static final TableColumn ssEvdoEcio = new TableColumn("SS_EvdoEcio", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * EvDo Signal-to-Noise Ratio (SNR).
     */
    public static final TableColumn ssEvdoSnr = new TableColumn("SS_EvdoSnr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * LTE signal strength in dBm.
     */
    public static final TableColumn ssLteDbm = new TableColumn("SS_LteDbm", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * LTE Reference Signal Received Power (RSRP).
     */
    public static final TableColumn ssLteRsrp = new TableColumn("SS_LteRsrp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * LTE Reference Signal Received Quality (RSRQ).
     */
    public static final TableColumn ssLteRsrq = new TableColumn("SS_LteRsrq", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * LTE Reference Signal Signal-to-Noise Ratio (RSSNR).
     */
    public static final TableColumn ssLteRssnr = new TableColumn("SS_LteRssnr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * LTE Channel Quality Indicator (CQI).
     */
    public static final TableColumn ssLteCqi = new TableColumn("SS_LteCqi", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * LTE signal strength level.
     */
    public static final TableColumn ssLteSignalStrength = new TableColumn("SS_LteSignalStrength", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * (5G) NR SS reference signal received power (SS-RSRP).
     */
    public static final TableColumn ssNrSsRsrp = new TableColumn("SS_NrSsRsrp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * (5G) NR SS reference signal received quality (SS-RSRQ).
     */
    public static final TableColumn ssNrSsRsrq = new TableColumn("SS_NrSsRsrq", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * (5G) NR SS signal-to-noise and interference ratio (SS-SINR).
     */
    public static final TableColumn ssNrSsSinr = new TableColumn("SS_NrSsSinr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * (5G) NR CSI-RS reference signal received power (CSI-RSRP).
     */
    public static final TableColumn ssNrCsiRsrp = new TableColumn("SS_NrCsiRsrp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * (5G) NR CSI-RS reference signal received quality (CSI-RSRQ).
     */
    public static final TableColumn ssNrCsiRsrq = new TableColumn("SS_NrCsiRsrq", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * (5G) NR CSI-RS signal-to-noise and interference ratio (CSI-SINR).
     */
    public static final TableColumn ssNrCsiSinr = new TableColumn("SS_NrCsiSinr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    static {
        // Add all columns in schema order.
        allColumns.add(IdColumns.ID);
        // Static initializers run in textual order, so this block runs after the column fields
        // above are assigned. Moving it above them would add null entries.
        allColumns.add(CommonColumns.sampleTime);
        allColumns.add(CommonColumns.sequenceId);
        allColumns.add(EventColumns.eventType);
        allColumns.add(EventColumns.eventSource);
        allColumns.add(CommonColumns.status);
        allColumns.add(CommonColumns.systemTime);
        allColumns.add(CommonColumns.timeZoneOffset);
        // The shared signalId column comes before the phone-specific signal columns.
        allColumns.add(SignalColumns.signalId);
        allColumns.add(PhoneSignalStrengthContract.ssCount);
        allColumns.add(PhoneSignalStrengthContract.ssGsmAsu);
        allColumns.add(PhoneSignalStrengthContract.ssGsmBer);
        allColumns.add(PhoneSignalStrengthContract.ssCdmaDbm);
        allColumns.add(PhoneSignalStrengthContract.ssCdmaEcio);
        allColumns.add(PhoneSignalStrengthContract.ssEvdoDbm);
        allColumns.add(PhoneSignalStrengthContract.ssEvdoEcio);
        allColumns.add(PhoneSignalStrengthContract.ssEvdoSnr);
        allColumns.add(PhoneSignalStrengthContract.ssLteDbm);
        allColumns.add(PhoneSignalStrengthContract.ssLteRsrp);
        allColumns.add(PhoneSignalStrengthContract.ssLteRsrq);
        allColumns.add(PhoneSignalStrengthContract.ssLteRssnr);
        allColumns.add(PhoneSignalStrengthContract.ssLteCqi);
        allColumns.add(PhoneSignalStrengthContract.ssLteSignalStrength);
        allColumns.add(PhoneSignalStrengthContract.ssNrSsRsrp);
        allColumns.add(PhoneSignalStrengthContract.ssNrSsRsrq);
        allColumns.add(PhoneSignalStrengthContract.ssNrSsSinr);
        allColumns.add(PhoneSignalStrengthContract.ssNrCsiRsrp);
        allColumns.add(PhoneSignalStrengthContract.ssNrCsiRsrq);
        // Appending keeps the position of every existing column, while inserting a column shifts
        // every column after it.
        allColumns.add(PhoneSignalStrengthContract.ssNrCsiSinr);
    }

    /**
     * This gives "network/PhoneListenerSignal", and getContentUri builds on it.
     */
    public static String getPath() {
        return "network/" + getTableName();
    }

    /**
     * Every caller gets the same shared converter instance.
     */
    public static TableSchema getConverter() {
        return converter;
    }

    /**
     * converter is assigned after the static block, in textual order.
     */
    public static final TableSchema converter = new PhoneListenerSignalUpgrade();

    /**
     * The table name is appended to the authority with no separator between them.
     */
    public static String getAuthorityName() {
        return ZennoVexDataProvider.getAuthority() + "PhoneListenerSignal";
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
    }

    /**
     * This name also feeds getPath and getAuthorityName, so changing it changes the content URI as
     * well.
     */
    public static String getTableName() {
        return "PhoneListenerSignal";
    }
}
