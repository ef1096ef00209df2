/*
 * Describes the call-test results table: its name, its content URI under the data provider's
 * authority, and its ordered column list, which CallTestResultsTable reads back through
 * getColumns(). The static block fills COLUMNS once at class load. It adds the shared identity,
 * timing, session and sample columns first, then the five call-specific columns declared here.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;

import java.util.ArrayList;

public class CallTestResults implements SampleColumns {

    public static String TABLE_NAME = "CallTestResults";
    public static final TableSchema TABLE = new CallTestResultsTable();
    public static final TableColumn NUMBER = new TableColumn("Number", TableColumn.SqlType.TEXT,
        TableColumn.ValueType.STRING);
    public static final TableColumn PARTNER_NUMBER = new TableColumn(
        "PartnerNumber", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    public static final TableColumn ACCS_START = new TableColumn("AccsStart",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn ACCS_END = new TableColumn("AccsEnd",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    public static final TableColumn CALL_END = new TableColumn("CallEnd",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
    /**
     * Package-private so CallTestResultsTable can return it; it stays empty until the static block
     * below runs.
     */
    static final ArrayList<TableColumn> COLUMNS = new ArrayList();

    public static String getPath() {
        // With the default table name this gives "tests/CallTestResults".
        return "tests/" + getTableName();
    }

    public static TableSchema getTable() {
        return TABLE;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static String getFullTableName() {
        // Yields "<authority>.CallTestResults", the table name qualified by the provider
        // authority.
        return ZennoVexDataProvider.getAuthority() + "." + TABLE_NAME;
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
    }

    static {
        // The order of these add calls is the column order getColumns() hands to the schema:
        // shared columns first, then the call-specific ones last.
        COLUMNS.add(IdColumns.ID);
        COLUMNS.add(CommonColumns.sampleTime);
        COLUMNS.add(CommonColumns.sequenceId);
        COLUMNS.add(TestSessionColumns.testSessionTime);
        COLUMNS.add(TestSessionColumns.testSequence);
        COLUMNS.add(CommonColumns.status);
        COLUMNS.add(CommonColumns.systemTime);
        COLUMNS.add(SampleColumns.sampleId);
        COLUMNS.add(SampleColumns.sampleIdSystemTime);
        COLUMNS.add(SampleColumns.testCycleId);
        COLUMNS.add(CommonColumns.timeZoneOffset);
        COLUMNS.add(TestSessionColumns.testType);
        COLUMNS.add(TestSessionColumns.startTime);
        COLUMNS.add(SampleColumns.startLocation);
        COLUMNS.add(TestSessionColumns.endTime);
        COLUMNS.add(SampleColumns.endLocation);
        COLUMNS.add(TestSessionColumns.testStatus);
        COLUMNS.add(SampleColumns.endConType);
        COLUMNS.add(SampleColumns.endConSubtype);
        COLUMNS.add(SampleColumns.endServiceState);
        COLUMNS.add(SampleColumns.endNetworkData);
        COLUMNS.add(NUMBER);
        COLUMNS.add(PARTNER_NUMBER);
        COLUMNS.add(ACCS_START);
        COLUMNS.add(ACCS_END);
        COLUMNS.add(CALL_END);
    }
}
