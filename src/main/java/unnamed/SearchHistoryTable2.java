/*
 * Defines the columns of the SearchHistory table: the inherited id, a name, latitude, longitude
 * and a timestamp, each with its SQL type and Java value type.
 */
package unnamed;

import java.util.ArrayList;

public class SearchHistoryTable2 implements IdColumns {

    // =============================================================================================
    //      Column Names
    // =============================================================================================
    public static final TableColumn NAME = new TableColumn("name", TableColumn.SqlType.TEXT,
            TableColumn.ValueType.STRING);

    public static final TableColumn LAT = new TableColumn("lat", TableColumn.SqlType.REAL,
            TableColumn.ValueType.DOUBLE);

    public static final TableColumn LNG = new TableColumn("lng", TableColumn.SqlType.REAL,
            TableColumn.ValueType.DOUBLE);

    public static final TableColumn TIMESTAMP = new TableColumn("timestamp",
            TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);


    /**
     * Filled by the static block below, so the order is ID, NAME, LAT, LNG, TIMESTAMP.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<>();

    static {
        columns.add(ID);
        columns.add(NAME);
        columns.add(LAT);
        columns.add(LNG);
        columns.add(TIMESTAMP);
    }

    /**
     * Static initializers run in text order, so the columns list is already filled when this
     * schema object is built.
     */
    public static final TableSchema table = new SearchHistoryTable();

    public static TableSchema getTable() {
        return table;
    }

    public static String getTableName() {
        return "SearchHistory";
    }

} // class : SearchHistoryTable2
