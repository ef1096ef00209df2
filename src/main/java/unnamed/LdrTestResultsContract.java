/*
 * Describes the LdrTestResults provider table. The static block builds its three result columns,
 * collects the full column list in order and creates the table definition. The static getters then
 * derive the provider path, full name and content URI from tableName and the provider authority.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.HostColumns;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.ArrayList;

/**
 * Unqualified column names in the static block, such as sampleId, hostAddr and endLocation, are
 * constants inherited from the three implemented column interfaces.
 */
public class LdrTestResultsContract implements SampleColumns, UsageColumns, HostColumns {
    public static final TableColumn DOWNLOAD_ATTEMPTS;

    public static final TableColumn SOCKET_RESULTS;

    public static final TableColumn SUCCESSFUL_DOWNLOADS;

    /**
     * Filled in the static block with 28 columns, kept in the order they are added.
     */
    static final ArrayList<TableColumn> EMPTY_COLUMNS;

    public static final TableSchema tableDefinition;

    /**
     * Public and not final, so the getters below read whatever value it holds at call time.
     */
    public static String tableName;

    static {
        tableName = "LdrTestResults";
        EMPTY_COLUMNS = new ArrayList<TableColumn>();
        // DownloadAttempts and SucDownloads are integer columns; SocketResults is stored as text
        // and read as a string.
        DOWNLOAD_ATTEMPTS = new TableColumn("DownloadAttempts", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        SUCCESSFUL_DOWNLOADS = new TableColumn("SucDownloads", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
        SOCKET_RESULTS = new TableColumn("SocketResults", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
        EMPTY_COLUMNS.add(IdColumns.ID);
        EMPTY_COLUMNS.add(CommonColumns.sampleTime);
        EMPTY_COLUMNS.add(CommonColumns.sequenceId);
        EMPTY_COLUMNS.add(TestSessionColumns.testSessionTime);
        EMPTY_COLUMNS.add(TestSessionColumns.testSequence);
        EMPTY_COLUMNS.add(CommonColumns.status);
        EMPTY_COLUMNS.add(CommonColumns.systemTime);
        EMPTY_COLUMNS.add(sampleId);
        EMPTY_COLUMNS.add(sampleIdSystemTime);
        EMPTY_COLUMNS.add(testCycleId);
        EMPTY_COLUMNS.add(CommonColumns.timeZoneOffset);
        EMPTY_COLUMNS.add(TestSessionColumns.testType);
        EMPTY_COLUMNS.add(TestSessionColumns.startTime);
        EMPTY_COLUMNS.add(startLocation);
        EMPTY_COLUMNS.add(TestSessionColumns.endTime);
        EMPTY_COLUMNS.add(endLocation);
        EMPTY_COLUMNS.add(TestSessionColumns.testStatus);
        EMPTY_COLUMNS.add(endConType);
        EMPTY_COLUMNS.add(endConSubtype);
        EMPTY_COLUMNS.add(endServiceState);
        EMPTY_COLUMNS.add(endNetworkData);
        EMPTY_COLUMNS.add(connectionTypesUsed);
        EMPTY_COLUMNS.add(connectionSubtypesUsed);
        EMPTY_COLUMNS.add(hostAddr);
        EMPTY_COLUMNS.add(hostPortNum);
        EMPTY_COLUMNS.add(DOWNLOAD_ATTEMPTS);
        EMPTY_COLUMNS.add(SUCCESSFUL_DOWNLOADS);
        EMPTY_COLUMNS.add(SOCKET_RESULTS);
        tableDefinition = new SchemaUpgrader();
    }

    /**
     * For example "tests/LdrTestResults" while tableName keeps its initial value.
     */
    public static String getTestsPath() {
        return "tests/" + getTableName();
    }

    public static TableSchema getTableDefinition() {
        return tableDefinition;
    }

    public static String getTableName() {
        return tableName;
    }

    /**
     * Joins the authority and the table name directly, with no separator between them.
     */
    public static String getFullTableName() {
        return ZennoVexDataProvider.getAuthority() + tableName;
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTestsPath());
    }
}
