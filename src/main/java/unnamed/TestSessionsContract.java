/*
 * Defines the TestSessions table, with columns for the id, session time, test types and plan
 * kilobytes used, along with its schema object and its content-provider path and URI.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

public class TestSessionsContract
  implements IdColumns
{
  public static final TableColumn TEST_SESSION_TIME = new TableColumn("TestSessionTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn TEST_TYPES = new TableColumn("TestTypes", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
  public static final TableColumn PLAN_KB_USED = new TableColumn("PlanKBUsed", TableColumn.SqlType.REAL, TableColumn.ValueType.FLOAT);
  /**
   * Filled by the static block below in the order ID, TEST_SESSION_TIME, TEST_TYPES, PLAN_KB_USED,
   * and handed out as is by the schema's getColumns.
   */
  static final ArrayList<TableColumn> columns = new ArrayList();
  public static final TableSchema schema = new TestSessionSchema();

  static {
    columns.add(ID);
    columns.add(TEST_SESSION_TIME);
    columns.add(TEST_TYPES);
    columns.add(PLAN_KB_USED);
  }

  public static String getPath()
  {
    return "tests/" + getTableName();
  }

  public static String getTableName()
  {
    return "TestSessions";
  }

  public static TableSchema getSchema()
  {
    return schema;
  }

  public static String getAuthorityPath()
  {
    // Joins the authority and the table name with no "/" between them, unlike getContentUri.
    return ZennoVexDataProvider.getAuthority() + "TestSessions";
  }

  public static Uri getContentUri()
  {
    return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
  }
}
