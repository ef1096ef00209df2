/*
 * Defines the schema for stored test results: column descriptors, a table name, and the path and
 * content URI under the data provider's authority. The static block fills columns in a fixed order
 * from shared column sets, the inherited interface constants and the nine columns declared here.
 * It then sets tableName and creates table. getPath, getFullTableName and getContentUri all read
 * tableName at call time.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.HostColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.ArrayList;

public class TestResultsContract
  implements SampleColumns, UsageColumns, HostColumns
{
  public static final TableColumn directionColumn = new TableColumn("Direction", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  public static final TableColumn testLengthColumn = new TableColumn("TestLength", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  public static final TableColumn statusIntervalLengthColumn = new TableColumn("StatusIntervalLength", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  /**
   * Speeds use REAL storage with FLOAT values, while interval lengths and socket results are
   * stored as TEXT strings.
   */
  public static final TableColumn avgDataSpeedColumn = new TableColumn("AvgDataSpeed", TableColumn.SqlType.REAL, TableColumn.ValueType.FLOAT);
  public static final TableColumn maxDataSpeedColumn = new TableColumn("MaxDataSpeed", TableColumn.SqlType.REAL, TableColumn.ValueType.FLOAT);
  public static final TableColumn intervalLengthsColumn = new TableColumn("IntervalLengths", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
  public static final TableColumn detErrorCodeColumn = new TableColumn("DetErrorCode", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  public static final TableColumn sysErrorCodeColumn = new TableColumn("SysErrorCode", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  public static final TableColumn socketResultsColumn = new TableColumn("SocketResults", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
  /**
   * Field initializers and the static block run in textual order, so this list and the nine
   * columns above exist before the static block adds them; moving the block above these
   * declarations would add nulls.
   */
  static final ArrayList<TableColumn> columns = new ArrayList<>();
  /**
   * Public and not final, so any reassignment changes every path, name and URI built afterwards.
   */
  public static String tableName;
  public static final TableSchema table;

  public static String getPath()
  {
    return "tests/" + getTableName();
  }

  public static TableSchema getTable()
  {
    return table;
  }

  public static String getTableName()
  {
    return tableName;
  }

  public static String getFullTableName()
  {
    // The authority and table name are joined with no separator.
    return ZennoVexDataProvider.getAuthority() + tableName;
  }

  public static Uri getContentUri()
  {
    return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
  }

  static
  {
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
    // connectionTypesUsed, connectionSubtypesUsed and hostAddr are unqualified, so they come from
    // the implemented interfaces.
    columns.add(connectionTypesUsed);
    columns.add(connectionSubtypesUsed);
    columns.add(hostAddr);
    columns.add(directionColumn);
    columns.add(testLengthColumn);
    columns.add(statusIntervalLengthColumn);
    columns.add(avgDataSpeedColumn);
    columns.add(maxDataSpeedColumn);
    columns.add(intervalLengthsColumn);
    columns.add(detErrorCodeColumn);
    columns.add(sysErrorCodeColumn);
    columns.add(socketResultsColumn);
    // tableName is assigned before table is built, so the PackageSampleTable constructor can
    // already read it through getTableName.
    tableName = "Data2TestResults";
    table = new PackageSampleTable();
  }
}
