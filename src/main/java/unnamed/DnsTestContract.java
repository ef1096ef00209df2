/*
 * Describes a DNS test results table for a content provider. The static initializer runs once at
 * class load: it builds the ordered column list, ending with the text column "DnsResults", sets
 * the table name and creates the schema object. The static getters build the qualified name, the
 * "tests/" path and the content URI from the provider authority and that table name.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.ArrayList;

public class DnsTestContract implements SampleColumns, UsageColumns {

    public static final TableColumn dnsResults = new TableColumn("DnsResults", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
    static final ArrayList<TableColumn> columns;
    public static String tableName;
    public static final TableSchema contract;

    /**
     * Joins the authority and the table name directly, with no separator between them.
     */
    public static String getQualifiedTableName() {
        return ZennoVexDataProvider.getAuthority() + getTableName();
    }
    public static String getTableName() {
        return DnsTestContract.tableName;
    }
    /**
     * With the table name set below, this gives "tests/DnsTestResults".
     */
    public static String getTestsPath() {
        return "tests/" + getTableName();
    }
    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + DnsTestContract.getTestsPath());
    }
    public static TableSchema getContract() {
        return DnsTestContract.contract;
    }

    static {
        // The order of the adds is the column order: the ID column first, then the shared sample,
        // session and usage columns, and dnsResults last. The local list is assigned to the final
        // static field before it is filled, so both names refer to the same list.
        ArrayList<TableColumn> columns2 = new ArrayList<>();
        columns = columns2;
        columns2.add(IdColumns.ID);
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
        columns.add(dnsResults);
        // tableName is public and not final, and every getter above reads it at call time, so
        // reassigning it changes all the derived names and the URI.
        tableName = "DnsTestResults";
        contract = new SqliteTableUpgrade();
    }
}
