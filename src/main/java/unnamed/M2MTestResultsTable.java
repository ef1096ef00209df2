package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;

import java.util.ArrayList;

/**
 * Provide access and operations to the M2MTestResults table.
 */
public class M2MTestResultsTable implements SampleColumns
{
 

  /* Table Columns */
  public static final TableColumn numberColumn = new TableColumn("Number", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
  public static final TableColumn partnerNumberColumn = new TableColumn("PartnerNumber", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
  public static final TableColumn recvCallColumn = new TableColumn("RecvCall", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
  public static final TableColumn accsStartColumn = new TableColumn("AccsStart", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn offHookTimeColumn = new TableColumn("OffHookTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn ringTimeColumn = new TableColumn("RingTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
  public static final TableColumn callEndColumn = new TableColumn("CallEnd", TableColumn.SqlType.INTEGER,TableColumn.ValueType.LONG); 
  /* End of Table Columns */   


  /**
   * Contains all the columns of the M2MTestResults table.
   */
    static final ArrayList<TableColumn> columns;

  /**
   * Name of the SQL table.
   */
  public static String tableName;

  /**
   * Object that stores the table.
   */
  public static final TableSchema storage;


  /**
   * Gets the path related to this table.
   * @return Returns the path related to this table.
   */
  public static String getTestsPath()
  {
    // For example, "tests/M2MTestResults".
    return "tests" + "/" + getTableName();
  }


  /**
   * Gets the table storage for this object
   * @return the table storage for this object
   */
  public static TableSchema getStorage()
  {
    // Created once in the static block, so every caller gets the same instance.
    return storage;
  }


  /**
   * Gets the name of the table.
   * @return the name of the table.
   */
  public static String getTableName()
  {
    return tableName;
  }


  /**
   * Gets the full name of the table with authority
   * @return the full name of the table with authority
   */
  public static String getFullTableName()
  {
    return ZennoVexDataProvider.getAuthority() + tableName;
  }


  /**
   * Gets the base URI for this content provider with the table path
   * @return the base URI for this content provider with the table path
   */
  public static Uri getContentUri()
  {
    return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/"+ getTestsPath());
  }

  
  static {

	  // List order is column order. Static fields initialise in text order, so the column
	  // constants declared above are already set here. Moving them below this block would add
	  // nulls.
	  columns = new ArrayList<TableColumn>();

    /* Add columns */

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

    // This table's own columns come last, after the shared sample and session columns.
    columns.add(numberColumn);
    columns.add(partnerNumberColumn);
    columns.add(recvCallColumn);
    columns.add(accsStartColumn);
    columns.add(offHookTimeColumn);
    columns.add(ringTimeColumn);
    columns.add(callEndColumn);

    // tableName and columns are both set before the storage object is built, so both are populated
    // when its constructor runs.
    tableName = "M2MTestResults";
    storage = new M2MTestResultsStorage();
  }
  
  
  

}
