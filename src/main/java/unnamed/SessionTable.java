package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

/**
 * Table descriptor for Sessions
 */
public class SessionTable implements CommonColumns
{

    //  Fields

    /**
     * Column definition for Session Id
     */
    public static final TableColumn sessionIdColumn = new TableColumn(
            "SessionId",
            TableColumn.SqlType.RAW_INTEGER,
            TableColumn.ValueType.LONG);

    /**
     * Column definition for Session Start Time.
     */
    public static final TableColumn sessionStartColumn = new TableColumn(
            "SessionStart",
            TableColumn.SqlType.RAW_INTEGER,
            TableColumn.ValueType.LONG);

    /**
     * Column definition for Session End Time.
     */
    public static final TableColumn sessionEndColumn = new TableColumn(
            "SessionEnd",
            TableColumn.SqlType.RAW_INTEGER,
            TableColumn.ValueType.LONG);

    /**
     * Column definition for RME Type, stored as text.
     */
    public static final TableColumn rmeTypeColumn = new TableColumn(
            "RmeType",
            TableColumn.SqlType.TEXT,
            TableColumn.ValueType.STRING);

    /**
     * Column definition for Session Records
     */
    public static final TableColumn sessionRecordsColumn = new TableColumn(
            "SessionRecords",
            TableColumn.SqlType.INTEGER,
            TableColumn.ValueType.INTEGER);

    /**
     * Array list of schema columns
     */
    static final ArrayList<TableColumn> columns = new ArrayList<>();

    /**
     * Schema mapper for Sessions table
     */
    public static final TableSchema mapper;

    //  Operations

    /**
     * Retrieves the table name for Sessions data
     *
     * @return the table name for Sessions data
     */
    public static String getTableName()
    {
        return tableName();
    }

    /**
     * Retrieves the Mapper object that describes the Sessions table
     *
     * @return The Mapper object that describes the Sessions table
     */
    public static TableSchema getMapper()
    {
        return mapper;
    }

    /**
     * Retrieves the Authority for Sessions data
     *
     * @return the Authority for Sessions data
     */
    public static String getTableAuthority()
    {
        // The authority ends in the same name as tableName(), ".RmeSessions".
        return ZennoVexDataProvider.getAuthority() + ".RmeSessions";
    }

    /**
     * Retrieves the Global URI for Sessions data
     *
     * @return the Global URI for Sessions data
     */
    public static Uri getContentUri()
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append("content://");
        buffer.append(ZennoVexDataProvider.getAuthority()).append("/");
        buffer.append(getTableName());

        return Uri.parse(buffer.toString());
    }

    /**
     * Retrieves the table name for Sessions data
     *
     * @return the table name for Sessions data
     */
    public static String tableName()
    {
        // Shared by getTableName and the content URI, so changing it moves both.
        return "RmeSessions";
    }

    //  Static Initializer

    static
    {

        // Static initializers run in textual order, so the column constants above are already set
        // here. The columns list is complete before the mapper is created. The order is the id
        // column, then the common columns, then the session columns.
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(sessionIdColumn);
        columns.add(sessionStartColumn);
        columns.add(sessionEndColumn);
        columns.add(rmeTypeColumn);
        columns.add(sessionRecordsColumn);

        mapper = new RmeSessionsSource();
    }
}
