/*
 * Defines the CellInfo table contract: its column definitions, table name, content path and URI,
 * and schema object. A static block collects the columns into COLUMNS in a fixed order. The shared
 * id, common, event and signal columns come first, the ARRAY text column comes last, and the
 * per-technology GSM, CDMA, EVDO, LTE and WCDMA columns sit between them. The content URI is built
 * from the provider's authority plus the path network/CellInfo. Static fields initialize in
 * textual order, so SCHEMA is created before the static block fills COLUMNS.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SignalColumns;

import java.util.ArrayList;

public class CellInfoContract implements SignalColumns
{
    /**
     * Holds the table's 59 columns once the static block below has run; it starts empty, is filled
     * only there, and its order is the order of the add calls.
     */
    static final ArrayList<TableColumn> COLUMNS = new ArrayList<>();

    /**
     * The string passed to TableColumn, such as CI_Count, is separate from the constant's Java
     * name, so renaming a constant leaves that string unchanged.
     */
    public static final TableColumn COUNT = new TableColumn("CI_Count",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_REGISTERED = new TableColumn("CI_GsmRegistered",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * Age columns pair SqlType.INTEGER with ValueType.LONG, unlike the other integer columns here,
     * which use ValueType.INTEGER; the CDMA, LTE and WCDMA age columns repeat this pairing.
     */
    @Deprecated
    public static final TableColumn GSM_AGE = new TableColumn("CI_GsmAge",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);

    @Deprecated
    public static final TableColumn GSM_MCC = new TableColumn("CI_GsmMcc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_MNC = new TableColumn("CI_GsmMnc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_DBM = new TableColumn("CI_GsmDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_ASU = new TableColumn("CI_GsmAsu",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_LEVEL = new TableColumn("CI_GsmLevel",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_CID = new TableColumn("CI_GsmCid",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_LAC = new TableColumn("CI_GsmLac",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn GSM_PSC = new TableColumn("CI_GsmPsc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_REGISTERED = new TableColumn("CI_CdmaRegistered",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_AGE = new TableColumn("CI_CdmaAge",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);

    @Deprecated
    public static final TableColumn CDMA_ASU = new TableColumn("CI_CdmaAsu",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_SIG_DBM = new TableColumn("CI_CdmaSigDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * The stored name is shortened to CI_CdmaSigLvl while the constant says SIG_LEVEL, so the
     * string cannot be derived from the constant name.
     */
    @Deprecated
    public static final TableColumn CDMA_SIG_LEVEL = new TableColumn("CI_CdmaSigLvl",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_DBM = new TableColumn("CI_CdmaDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_LEVEL = new TableColumn("CI_CdmaLevel",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_ECIO = new TableColumn("CI_CdmaEcio",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_BSID = new TableColumn("CI_CdmaBsid",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * Longitude and latitude are the only REAL/DOUBLE columns here; every other column declared in
     * this class is INTEGER except ARRAY, which is TEXT.
     */
    @Deprecated
    public static final TableColumn CDMA_LONGITUDE = new TableColumn("CI_CdmaLongitude",
        TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);

    @Deprecated
    public static final TableColumn CDMA_LATITUDE = new TableColumn("CI_CdmaLatitude",
        TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);

    @Deprecated
    public static final TableColumn CDMA_NETWORK_ID = new TableColumn("CI_CdmaNetworkId",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn CDMA_SYSTEM_ID = new TableColumn("CI_CdmaSystemId",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn EVDO_DBM = new TableColumn("CI_EvdoDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn EVDO_LEVEL = new TableColumn("CI_EvdoLevel",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn EVDO_ECIO = new TableColumn("CI_EvdoEcio",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn EVDO_SNR = new TableColumn("CI_EvdoSnr",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_REGISTERED = new TableColumn("CI_LteRegistered",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_AGE = new TableColumn("CI_LteAge",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);

    @Deprecated
    public static final TableColumn LTE_MCC = new TableColumn("CI_LteMcc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_MNC = new TableColumn("CI_LteMnc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_DBM = new TableColumn("CI_LteDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_ASU = new TableColumn("CI_LteAsu",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_LEVEL = new TableColumn("CI_LteLevel",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * Stored as CI_LteTadv, a spelling that differs from the constant's name.
     */
    @Deprecated
    public static final TableColumn LTE_TIMING_ADVANCE = new TableColumn("CI_LteTadv",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_CI = new TableColumn("CI_LteCi",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_PCI = new TableColumn("CI_LtePci",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn LTE_TAC = new TableColumn("CI_LteTac",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_REGISTERED = new TableColumn("CI_WcdmaRegistered",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_AGE = new TableColumn("CI_WcdmaAge",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);

    @Deprecated
    public static final TableColumn WCDMA_MCC = new TableColumn("CI_WcdmaMcc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_MNC = new TableColumn("CI_WcdmaMnc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_DBM = new TableColumn("CI_WcdmaDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_ASU = new TableColumn("CI_WcdmaAsu",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_LEVEL = new TableColumn("CI_WcdmaLevel",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_CID = new TableColumn("CI_WcdmaCid",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_LAC = new TableColumn("CI_WcdmaLac",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    @Deprecated
    public static final TableColumn WCDMA_PSC = new TableColumn("CI_WcdmaPsc",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    /**
     * The single TEXT column, read back as a string; the static block adds it last.
     */
    public static final TableColumn ARRAY = new TableColumn("CI_Array",
        TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);

    /**
     * Prefixes the table name to build the relative path used in the content URI, giving
     * network/CellInfo.
     */
    public static String getPath()
    {
        return "network/" + getTableName();
    }

    /**
     * Returns the one shared SCHEMA instance rather than building a new one per call.
     */
    public static TableSchema getSchema()
    {
        return SCHEMA;
    }

    /**
     * Appends CellInfo directly to the provider authority with no separator, so an authority X
     * yields XCellInfo; getContentUri does not use this value.
     */
    public static String getAuthority()
    {
        return ZennoVexDataProvider.getAuthority() + "CellInfo";
    }

    public static Uri getContentUri()
    {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
    }

    /**
     * The table name also feeds getPath, so changing it changes the content URI too.
     */
    public static String getTableName()
    {
        return "CellInfo";
    }

    /**
     * Runs before the static block below because static initializers run in textual order, so
     * COLUMNS is still empty while CellInfoDbUpgrade is constructed.
     */
    public static final TableSchema SCHEMA = new CellInfoDbUpgrade();

    /**
     * Fills COLUMNS with 59 entries: nine shared columns, COUNT, 48 per-technology columns grouped
     * as GSM, CDMA, EVDO, LTE and WCDMA, then ARRAY. Reordering or dropping an add changes the
     * list that any reader of COLUMNS sees.
     */
    static
    {
        // ID goes first; the next seven come from the CommonColumns and EventColumns interfaces.
        COLUMNS.add(IdColumns.ID);
        COLUMNS.add(CommonColumns.sampleTime);
        COLUMNS.add(CommonColumns.sequenceId);
        COLUMNS.add(EventColumns.eventType);
        COLUMNS.add(EventColumns.eventSource);
        COLUMNS.add(CommonColumns.status);
        COLUMNS.add(CommonColumns.systemTime);
        COLUMNS.add(CommonColumns.timeZoneOffset);
        // signalId is inherited through the SignalColumns interface this class implements.
        COLUMNS.add(SignalColumns.signalId);
        COLUMNS.add(COUNT);
        // Ten GSM columns start here; CDMA then adds 13, EVDO 4, LTE 11 and WCDMA 10.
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
        // ARRAY closes the list, after every per-technology column.
        COLUMNS.add(ARRAY);
    }
}
