package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.SignalColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

/**
 * The PhoneIntentSignal table: the signal strengths of the phone state intent. Count numbers the
 * samples.
 */
public class PhoneStateTable implements SignalColumns, CountColumns {

    static final ArrayList<TableColumn> columns = new ArrayList<>();

    /** GSM signal strength in ASU. */
    public static final TableColumn gsmSignalStrength = new TableColumn("PI_GsmSignalStrength", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn gsmBer = new TableColumn("PI_GsmBer", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn gsmEcno = new TableColumn("PI_GsmEcno", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn gsmDbm = new TableColumn("PI_GsmDbm", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn gsmSignalBar = new TableColumn("PI_GsmSignalBar", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn cdmaDbm = new TableColumn("PI_CdmaDbm", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn cdmaEcio = new TableColumn("PI_CdmaEcio", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn evdoDbm = new TableColumn("PI_EvdoDbm", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn evdoEcio = new TableColumn("PI_EvdoEcio", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn evdoSnr = new TableColumn("PI_EvdoSnr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn evdoSignalBar = new TableColumn("PI_EvdoSignalBar", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn lteSignalStrength = new TableColumn("PI_LteSignalStrength", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn lteRsrp = new TableColumn("PI_LteRsrp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn lteRsrq = new TableColumn("PI_LteRsrq", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn lteRssnr = new TableColumn("PI_LteRssnr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn lteCqi = new TableColumn("PI_LteCqi", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn lteSnr = new TableColumn("PI_LteSnr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn lteRssi = new TableColumn("PI_LteRssi", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    /** TD-SCDMA RSCP in dBm. */
    public static final TableColumn tdScdma = new TableColumn("PI_TdScdma", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn rat = new TableColumn("PI_Rat", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    /** The (5G) NR columns, added by the version 5 upgrade. */
    public static final TableColumn nrSsRsrp = new TableColumn("PI_NrSsRsrp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn nrSsRsrq = new TableColumn("PI_NrSsRsrq", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn nrSsSinr = new TableColumn("PI_NrSsSinr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn nrCsiRsrp = new TableColumn("PI_NrCsiRsrp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn nrCsiRsrq = new TableColumn("PI_NrCsiRsrq", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn nrCsiSinr = new TableColumn("PI_NrCsiSinr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    static {
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(EventColumns.eventType);
        columns.add(EventColumns.eventSource);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(SignalColumns.signalId);
        columns.add(CountColumns.count);
        columns.add(gsmSignalStrength);
        columns.add(gsmBer);
        columns.add(gsmEcno);
        columns.add(gsmDbm);
        columns.add(gsmSignalBar);
        columns.add(cdmaDbm);
        columns.add(cdmaEcio);
        columns.add(evdoDbm);
        columns.add(evdoEcio);
        columns.add(evdoSnr);
        columns.add(evdoSignalBar);
        columns.add(lteSignalStrength);
        columns.add(lteRsrp);
        columns.add(lteRsrq);
        columns.add(lteRssnr);
        columns.add(lteCqi);
        columns.add(lteSnr);
        columns.add(lteRssi);
        columns.add(tdScdma);
        columns.add(rat);
        columns.add(nrSsRsrp);
        columns.add(nrSsRsrq);
        columns.add(nrSsSinr);
        columns.add(nrCsiRsrp);
        columns.add(nrCsiRsrq);
        columns.add(nrCsiSinr);
    }

    private static final TableSchema handler = new PhoneIntentSignalMigration();

    public static TableSchema getHandler() {
        return handler;
    }

    public static String getTableName() {
        return "PhoneIntentSignal";
    }

    public static String getPath() {
        return "network/" + getTableName();
    }

    public static String getQualifiedTableName() {
        return ZennoVexDataProvider.getAuthority() + getTableName();
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
    }
}
