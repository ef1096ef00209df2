/*
 * Describes the email test results table for a content provider: the email-specific columns, the
 * ordered column list, the table name and the content URI. The static block fills columns once at
 * class load, mixing ID, common and test-session columns with unqualified ones inherited through
 * the implemented interfaces and the email timing and result columns declared here. getTestsPath,
 * getFullTableName and getContentUri all derive from the mutable tableName field, so they follow
 * any reassignment of it.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.HostColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;

import java.util.ArrayList;

public class EmailTestsContract implements SampleColumns, HostColumns {
  /**
   * SQL storage type and Java value type are given separately; the timing columns below pair
   * INTEGER storage with LONG values.
   */
  public static final TableColumn downloadAttempts =
      new TableColumn("DownloadAttempts", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  public static final TableColumn msgExceptionCode =
      new TableColumn("MsgExceptionCode", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  /**
   * Stored under the column name ConReqTime, so SQL that refers to this column must use that
   * spelling.
   */
  public static final TableColumn connReqTime =
      new TableColumn("ConReqTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn connRspTime =
      new TableColumn("ConRspTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn hdrReqTime =
      new TableColumn("HdrReqTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn hdrCmpTime =
      new TableColumn("HdrCmpTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn bodyReqTime =
      new TableColumn("BodyReqTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn bodyCmpTime =
      new TableColumn("BodyCmpTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  /**
   * The two result columns are the only TEXT columns here, read back as strings.
   */
  public static final TableColumn hdrResults =
      new TableColumn("HdrResults", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
  public static final TableColumn bodyResults =
      new TableColumn("BodyResults", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);

  public static String getTestsPath() {
    // With the default name this yields tests/EmailTestResults, the path segment used by
    // getContentUri.
    return "tests/" + getTableName();
  }
  /**
   * Insertion order in the static block below defines the column order, so adding a column means
   * placing it where it belongs in that order.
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
    columns.add(sampleId);
    columns.add(sampleIdSystemTime);
    columns.add(testCycleId);
    columns.add(CommonColumns.timeZoneOffset);
    columns.add(TestSessionColumns.testType);
    columns.add(TestSessionColumns.startTime);
    columns.add(startLocation);
    columns.add(TestSessionColumns.endTime);
    columns.add(endLocation);
    columns.add(TestSessionColumns.testStatus);
    columns.add(endConType);
    columns.add(endConSubtype);
    columns.add(endServiceState);
    columns.add(endNetworkData);
    columns.add(hostAddr);
    columns.add(downloadAttempts);
    columns.add(msgExceptionCode);
    columns.add(connReqTime);
    columns.add(connRspTime);
    columns.add(hdrReqTime);
    columns.add(hdrCmpTime);
    columns.add(bodyReqTime);
    columns.add(bodyCmpTime);
    columns.add(hdrResults);
    columns.add(bodyResults);
  }

  /**
   * Not final, so reassigning it changes the results of getTableName, getTestsPath,
   * getFullTableName and getContentUri.
   */
  public static String tableName = "EmailTestResults";
  public static final TableSchema provider = new DatabaseMigration();

  public static TableSchema getProvider() {
    return provider;
  }

  public static String getTableName() {
    return tableName;
  }

  public static String getFullTableName() {
    // Joins authority and table name with no separator, unlike getContentUri, which inserts a
    // slash.
    return ZennoVexDataProvider.getAuthority() + tableName;
  }

  public static Uri getContentUri() {
    return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getTestsPath());
  }
}
