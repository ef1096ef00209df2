package unnamed;

/**
 * Columns of a UMTS cell sample, as the KPI table records them.
 */
public class UmtsTableContract {
    public static final TableColumn umtsRegistered = new TableColumn("UmtsRegistered", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsAge = new TableColumn("UmtsAge", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn umtsMcc = new TableColumn("UmtsMcc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsMnc = new TableColumn("UmtsMnc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsDbm = new TableColumn("UmtsDbm", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsLevel = new TableColumn("UmtsLevel", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsAsu = new TableColumn("UmtsAsu", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsCid = new TableColumn("UmtsCid", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsLac = new TableColumn("UmtsLac", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsPsc = new TableColumn("UmtsPsc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsEcio = new TableColumn("UmtsEcio", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsRscp = new TableColumn("UmtsRscp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsSnr = new TableColumn("UmtsSnr", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsBer = new TableColumn("UmtsBer", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsUarfcn = new TableColumn("UmtsUarfcn", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsRac = new TableColumn("UmtsRac", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsTiming = new TableColumn("UmtsTiming", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsStatus = new TableColumn("UmtsStatus", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsTimestamp = new TableColumn("UmtsTimestamp", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn umtsPrimary = new TableColumn("UmtsPrimary", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsSecondary = new TableColumn("UmtsSecondary", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn umtsCellId2 = new TableColumn("UmtsCellId2", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn umtsLatitude = new TableColumn("UmtsLatitude", TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);
    public static final TableColumn umtsLongitude = new TableColumn("UmtsLongitude", TableColumn.SqlType.REAL, TableColumn.ValueType.DOUBLE);
    public static final TableColumn umtsAccuracy = new TableColumn("UmtsAccuracy", TableColumn.SqlType.REAL, TableColumn.ValueType.FLOAT);
    public static final TableColumn umtsTime = new TableColumn("UmtsTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn umtsSpeed = new TableColumn("UmtsSpeed", TableColumn.SqlType.REAL, TableColumn.ValueType.FLOAT);
}
