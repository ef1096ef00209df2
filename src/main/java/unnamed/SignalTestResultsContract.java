/*
 * Describes the SignalTestResults table: its three signal-strength columns, the full ordered
 * column list, its schema object, and the names and content Uri used to reach it through the data
 * provider. Column constants written without a qualifier come from the interfaces this class
 * implements.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.ArrayList;

public class SignalTestResultsContract implements TestSessionColumns,
        UsageColumns
{
    public static final TableColumn avgSignalStrength = new TableColumn("AvgSignalStrength",
            TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    public static final TableColumn finalSignalStrength = new TableColumn("FinalSignalStrength",
            TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

    public static final TableColumn finalSignalBars = new TableColumn("FinalSignalBars",
            TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
    
    /**
     * The list is filled once, when the class loads, in the order written below.
     */
    final static ArrayList<TableColumn> columns = new ArrayList<>();
    static
    {
        columns.add(IdColumns.ID);
        columns.add(SampleColumns.sampleTime);
        columns.add(SampleColumns.sequenceId);
        columns.add(testSessionTime);
        columns.add(testSequence);
        columns.add(SampleColumns.status);
        columns.add(SampleColumns.systemTime);
        columns.add(SampleColumns.timeZoneOffset);
        columns.add(testType);
        columns.add(startTime);
        columns.add(connectionTypesUsed);
        columns.add(connectionSubtypesUsed);
        columns.add(avgSignalStrength);
        columns.add(finalSignalStrength);
        columns.add(finalSignalBars);
        columns.add(testStatus);
        columns.add(endTime);
    }
    
    /**
     * This name is public, static and not final, so reassigning it changes what every path,
     * authority and Uri method below returns.
     */
    public static String tableName = "SignalTestResults";

    public static String getTestsPath()
    {
        return "tests/" + getTableName();
    }

    public final static TableSchema provider = new TableMigration();
    /**
     * @return the provider
     */
    public static TableSchema getProvider()
    {
        return provider;
    }
    
    /**
     * @return the tableName
     */
    public static String getTableName()
    {
        return tableName;
    }

    public static String getTableAuthority()
    {
        // The table name is appended directly after the authority, with no separator.
        return ZennoVexDataProvider.getAuthority() + getTableName();
    }

    /**
     * Get a table's content Uri.
     * 
     * @return The ZennoVex table Uri.
     */
    public static Uri getContentUri()
    {
        String authority = ZennoVexDataProvider.getAuthority();
        String zennoVexPath = getTestsPath();
        return Uri.parse("content://" + authority + "/" + zennoVexPath);
    }
}
