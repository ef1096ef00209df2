package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.HostColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.ArrayList;

/**
 * Schema and URIs for the UdpEchoTestResults table. The shared sample, session, usage and host
 * columns come first, followed by the UDP echo specific ones.
 */
public class UdpEchoTestResultsContract implements SampleColumns, UsageColumns, HostColumns {
    public static final TableColumn pktsSentColumn =
            new TableColumn("PktsSent", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn detErrorCodeColumn =
            new TableColumn("DetErrorCode", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn sysErrorCodeColumn =
            new TableColumn("SysErrorCode", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn socketInfoStartIndexColumn =
            new TableColumn("SocketInfoStartIndex", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    public static final TableColumn socketResultsColumn =
            new TableColumn("SocketResults", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);

    /**
     * List order is the table's column order. It is filled once in the static block below.
     */
    static final ArrayList<TableColumn> columns = new ArrayList<>();
    static {
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(TestSessionColumns.testSessionTime);
        columns.add(TestSessionColumns.testSequence);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(SampleColumns.sampleId);
        columns.add(SampleColumns.sampleIdSystemTime);
        columns.add(SampleColumns.testCycleId);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(TestSessionColumns.testType);
        columns.add(TestSessionColumns.startTime);
        columns.add(SampleColumns.startLocation);
        columns.add(TestSessionColumns.endTime);
        columns.add(SampleColumns.endLocation);
        columns.add(TestSessionColumns.testStatus);
        columns.add(SampleColumns.endConType);
        columns.add(SampleColumns.endConSubtype);
        columns.add(SampleColumns.endServiceState);
        columns.add(SampleColumns.endNetworkData);
        columns.add(UsageColumns.connectionTypesUsed);
        columns.add(UsageColumns.connectionSubtypesUsed);
        columns.add(HostColumns.hostAddr);
        columns.add(HostColumns.hostPortNum);
        columns.add(pktsSentColumn);
        columns.add(detErrorCodeColumn);
        columns.add(sysErrorCodeColumn);
        columns.add(socketInfoStartIndexColumn);
        columns.add(socketResultsColumn);
    }

    /**
     * Not final. Reassigning it changes the table name, tests path, authority and content URI
     * returned from then on.
     */
    public static String tableName = "UdpEchoTestResults";

    public static String getTestsPath() {
        return "tests/"+getTableName();
    }

    public static TableSchema getTable() {
        return table;
    }

    public static String getTableName() {
        return tableName;
    }

    public static String getAuthority() {
        // The table name is appended directly to the provider authority, with no separator.
        return ZennoVexDataProvider.getAuthority()+tableName;
    }

    public static Uri getContentUri() {
        Uri uri = Uri.parse("content://"+ZennoVexDataProvider.getAuthority()+"/"+getTestsPath());
        return uri;
    }

    public static final TableSchema table;
    static {
        table = new SchemaTable();
    }
}
