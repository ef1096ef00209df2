package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SignalColumns;

import java.util.ArrayList;

/**
 * Contract for the CellInfo table: its column definitions, table name, path and content URI.
 */
public class CellInfoContract implements SignalColumns
{
    /**
     * Every column of the table, in the order the static block at the end adds them. A constant
     * that is not added there is not part of this list.
     */
    static final ArrayList<Column> COLUMNS = new ArrayList<>();

    /**
     * The only non-deprecated cell column besides ARRAY.
     */
    public static final Column COUNT = new Column("CI_Count",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    /**
     * The per-technology columns below are deprecated but still added to COLUMNS, so they remain
     * in the table and must keep their names.
     */
    @Deprecated
    public static final Column GSM_REGISTERED = new Column("CI_GsmRegistered",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    /**
     * The age columns are stored as SQL INTEGER but read as long values, unlike the int-valued
     * columns around them.
     */
    @Deprecated
    public static final Column GSM_AGE = new Column("CI_GsmAge",
        Column.SqlType.INTEGER, Column.ValueType.LONG);

    @Deprecated
    public static final Column GSM_MCC = new Column("CI_GsmMcc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column GSM_MNC = new Column("CI_GsmMnc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column GSM_DBM = new Column("CI_GsmDbm",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column GSM_ASU = new Column("CI_GsmAsu",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column GSM_LEVEL = new Column("CI_GsmLevel",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column GSM_CID = new Column("CI_GsmCid",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column GSM_LAC = new Column("CI_GsmLac",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column GSM_PSC = new Column("CI_GsmPsc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_REGISTERED = new Column("CI_CdmaRegistered",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_AGE = new Column("CI_CdmaAge",
        Column.SqlType.INTEGER, Column.ValueType.LONG);

    @Deprecated
    public static final Column CDMA_ASU = new Column("CI_CdmaAsu",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_SIG_DBM = new Column("CI_CdmaSigDbm",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_SIG_LEVEL = new Column("CI_CdmaSigLvl",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_DBM = new Column("CI_CdmaDbm",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_LEVEL = new Column("CI_CdmaLevel",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_ECIO = new Column("CI_CdmaEcio",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_BSID = new Column("CI_CdmaBsid",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    /**
     * The only REAL columns in this table. Their values are read as double.
     */
    @Deprecated
    public static final Column CDMA_LONGITUDE = new Column("CI_CdmaLongitude",
        Column.SqlType.REAL, Column.ValueType.DOUBLE);

    @Deprecated
    public static final Column CDMA_LATITUDE = new Column("CI_CdmaLatitude",
        Column.SqlType.REAL, Column.ValueType.DOUBLE);

    @Deprecated
    public static final Column CDMA_NETWORK_ID = new Column("CI_CdmaNetworkId",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column CDMA_SYSTEM_ID = new Column("CI_CdmaSystemId",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column EVDO_DBM = new Column("CI_EvdoDbm",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column EVDO_LEVEL = new Column("CI_EvdoLevel",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column EVDO_ECIO = new Column("CI_EvdoEcio",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column EVDO_SNR = new Column("CI_EvdoSnr",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_REGISTERED = new Column("CI_LteRegistered",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_AGE = new Column("CI_LteAge",
        Column.SqlType.INTEGER, Column.ValueType.LONG);

    @Deprecated
    public static final Column LTE_MCC = new Column("CI_LteMcc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_MNC = new Column("CI_LteMnc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_DBM = new Column("CI_LteDbm",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_ASU = new Column("CI_LteAsu",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_LEVEL = new Column("CI_LteLevel",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_TIMING_ADVANCE = new Column("CI_LteTadv",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_CI = new Column("CI_LteCi",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_PCI = new Column("CI_LtePci",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column LTE_TAC = new Column("CI_LteTac",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_REGISTERED = new Column("CI_WcdmaRegistered",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_AGE = new Column("CI_WcdmaAge",
        Column.SqlType.INTEGER, Column.ValueType.LONG);

    @Deprecated
    public static final Column WCDMA_MCC = new Column("CI_WcdmaMcc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_MNC = new Column("CI_WcdmaMnc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_DBM = new Column("CI_WcdmaDbm",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_ASU = new Column("CI_WcdmaAsu",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_LEVEL = new Column("CI_WcdmaLevel",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_CID = new Column("CI_WcdmaCid",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_LAC = new Column("CI_WcdmaLac",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    @Deprecated
    public static final Column WCDMA_PSC = new Column("CI_WcdmaPsc",
        Column.SqlType.INTEGER, Column.ValueType.INTEGER);

    /**
     * TEXT column read as a string. It is added last in COLUMNS.
     */
    public static final Column ARRAY = new Column("CI_Array",
        Column.SqlType.TEXT, Column.ValueType.STRING);

    /**
     * For example, "network/CellInfo".
     */
    public static String getPath()
    {
        return "network/" + getTableName();
    }

    public static TableSchema getSchema()
    {
        return SCHEMA;
    }

    /**
     * Appends "CellInfo" to the provider authority with no separator. getContentUri uses the
     * provider authority itself, not this value.
     */
    public static String getAuthority()
    {
        return ZennoVexDataProvider.getAuthority() + "CellInfo";
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
    }

    public static String getTableName()
    {
        return "CellInfo";
    }

    /**
     * Static fields initialize in textual order, so this object is created while COLUMNS is still
     * empty. The static block below fills COLUMNS afterwards, and moving either one changes what
     * the CellInfoDbUpgrade constructor can see.
     */
    public static final TableSchema SCHEMA = new CellInfoDbUpgrade();

    /**
     * The id, shared sample, event and signal columns come first. COUNT and the per-technology
     * columns follow in declaration order, and ARRAY comes last. A new column needs both a
     * constant and an add call here.
     */
    static
    {
        // "_id" from IdColumns.
        COLUMNS.add(IdColumns.ID);
        COLUMNS.add(CommonColumns.sampleTime);
        COLUMNS.add(CommonColumns.sequenceId);
        COLUMNS.add(EventColumns.eventType);
        COLUMNS.add(EventColumns.eventSource);
        COLUMNS.add(CommonColumns.status);
        COLUMNS.add(CommonColumns.systemTime);
        COLUMNS.add(CommonColumns.timeZoneOffset);
        COLUMNS.add(SignalColumns.signalId);
        COLUMNS.add(COUNT);
        COLUMNS.add(GSM_REGISTERED);
        COLUMNS.add(GSM_AGE);
        COLUMNS.add(GSM_MCC);
        COLUMNS.add(GSM_MNC);
        COLUMNS.add(GSM_DBM);
        COLUMNS.add(GSM_ASU);
        COLUMNS.add(GSM_LEVEL);
        COLUMNS.add(GSM_CID);
        COLUMNS.add(GSM_LAC);
        COLUMNS.add(GSM_PSC);
        COLUMNS.add(CDMA_REGISTERED);
        COLUMNS.add(CDMA_AGE);
        COLUMNS.add(CDMA_ASU);
        COLUMNS.add(CDMA_SIG_DBM);
        COLUMNS.add(CDMA_SIG_LEVEL);
        COLUMNS.add(CDMA_DBM);
        COLUMNS.add(CDMA_LEVEL);
        COLUMNS.add(CDMA_ECIO);
        COLUMNS.add(CDMA_BSID);
        COLUMNS.add(CDMA_LONGITUDE);
        COLUMNS.add(CDMA_LATITUDE);
        COLUMNS.add(CDMA_NETWORK_ID);
        COLUMNS.add(CDMA_SYSTEM_ID);
        COLUMNS.add(EVDO_DBM);
        COLUMNS.add(EVDO_LEVEL);
        COLUMNS.add(EVDO_ECIO);
        COLUMNS.add(EVDO_SNR);
        COLUMNS.add(LTE_REGISTERED);
        COLUMNS.add(LTE_AGE);
        COLUMNS.add(LTE_MCC);
        COLUMNS.add(LTE_MNC);
        COLUMNS.add(LTE_DBM);
        COLUMNS.add(LTE_ASU);
        COLUMNS.add(LTE_LEVEL);
        COLUMNS.add(LTE_TIMING_ADVANCE);
        COLUMNS.add(LTE_CI);
        COLUMNS.add(LTE_PCI);
        COLUMNS.add(LTE_TAC);
        COLUMNS.add(WCDMA_REGISTERED);
        COLUMNS.add(WCDMA_AGE);
        COLUMNS.add(WCDMA_MCC);
        COLUMNS.add(WCDMA_MNC);
        COLUMNS.add(WCDMA_DBM);
        COLUMNS.add(WCDMA_ASU);
        COLUMNS.add(WCDMA_LEVEL);
        COLUMNS.add(WCDMA_CID);
        COLUMNS.add(WCDMA_LAC);
        COLUMNS.add(WCDMA_PSC);
        COLUMNS.add(ARRAY);
    }
}
