/*
 * Declares the columns, table name, content URI and schema upgrader of the data test results
 * table. A static block fills the ordered column list, sets the table name and creates the
 * DataDatabaseUpgrader, which reads that list and name back through this class. The list mixes
 * shared definitions from the provider column interfaces with the table-specific columns declared
 * here. Paths and URIs are built from tableName and the provider authority on each call, so they
 * follow whatever tableName holds at that moment.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.ArrayList;

/**
 * Database model related to data test results.
 */
public class TestResultsContract2 implements TestSessionColumns, UsageColumns
{
	/**
	 * Each TableColumn pairs a column name with its SQLite storage type and the value type used to
	 * read it. Timestamps and byte counts are stored as INTEGER but read as LONG.
	 */
	public static final TableColumn phoneTypeColumn             = new TableColumn("PhoneType",          TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn mccColumn                   = new TableColumn("NetworkOperatorMcc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn mncColumn                   = new TableColumn("NetworkOperatorMnc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn serviceStateColumn          = new TableColumn("ServiceState",       TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn callStateColumn             = new TableColumn("CallState",          TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn telRoamingColumn            = new TableColumn("TelRoaming",         TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn dataConnectionStateColumn   = new TableColumn("DataConnectionState",   TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn dataConnectionReasonColumn  = new TableColumn("DataConnectionReason",  TableColumn.SqlType.TEXT,    TableColumn.ValueType.STRING);
	public static final TableColumn dataRoamingColumn           = new TableColumn("DataRoaming",        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn dataFailoverColumn          = new TableColumn("DataFailover",       TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn airplaneModeColumn          = new TableColumn("AirplaneMode",       TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

	public static final TableColumn natTestStartColumn          = new TableColumn("NatTestStart",  TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn natTestResultColumn         = new TableColumn("NatTestResult", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

	/**
	 * Speeds are stored as SQLite REAL and read as float.
	 */
	public static final TableColumn avgDataSpeedColumn          = new TableColumn("AvgDataSpeed",     TableColumn.SqlType.REAL,    TableColumn.ValueType.FLOAT);
	public static final TableColumn minDataSpeedColumn          = new TableColumn("MinDataSpeed",     TableColumn.SqlType.REAL,    TableColumn.ValueType.FLOAT);
	public static final TableColumn maxDataSpeedColumn          = new TableColumn("MaxDataSpeed",     TableColumn.SqlType.REAL,    TableColumn.ValueType.FLOAT);

	public static final TableColumn connectionStartTimeColumn   = new TableColumn("ConnectionStartTime", TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	/**
	 * Connection data and the interval fields below are kept as text and read as strings.
	 */
	public static final TableColumn connectionDataColumn        = new TableColumn("ConnectionData",       TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);

	public static final TableColumn mobileRxDeltaColumn         = new TableColumn("MobileRxDelta",        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn mobileTxDeltaColumn         = new TableColumn("MobileTxDelta",        TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn totalRxDeltaColumn          = new TableColumn("TotalRxDelta",         TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn totalTxDeltaColumn          = new TableColumn("TotalTxDelta",         TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn uidRxDeltaColumn            = new TableColumn("UidRxDelta",           TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn uidTxDeltaColumn            = new TableColumn("UidTxDelta",           TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);

	public static final TableColumn dataSpeedRxTotalColumn      = new TableColumn("DataSpeedRxTotal",     TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn dataSpeedTxTotalColumn      = new TableColumn("DataSpeedTxTotal",     TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	
	public static final TableColumn intervalDataColumn          = new TableColumn("IntervalData", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn intervalTimesColumn         = new TableColumn("IntervalTimes", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	
	/**
	 * Column list of the table, in the order the static block adds them.
	 * DataDatabaseUpgrader.getColumns returns this same list.
	 */
	static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

    /**
     * Unlike the other statics, this field is public and not final. It is set in the static block,
     * and any later assignment changes every path and URI built from it.
     */
    public static String tableName;
	/**
	 * Single upgrader instance shared through getUpgrader.
	 */
	public static final TableSchema upgrader;
	
	/**
	 * Runs once when the class is first loaded, filling columns, tableName and upgrader in that
	 * order.
	 */
	static
	{
		columns.add(IdColumns.ID);
		columns.add(CommonColumns.sampleTime);
		columns.add(CommonColumns.sequenceId);
		columns.add(TestSessionColumns.testSessionTime);
		columns.add(TestSessionColumns.testSequence);
		columns.add(CommonColumns.status);
		// systemTime is in the full list and is also one of the columns DataDatabaseUpgrader adds
		// to databases below version 3.
		columns.add(CommonColumns.systemTime);
		columns.add(CommonColumns.timeZoneOffset);
		columns.add(TestSessionColumns.testType);
		columns.add(phoneTypeColumn);
		columns.add(mccColumn);
		columns.add(mncColumn);
		columns.add(serviceStateColumn);
		columns.add(callStateColumn);
		columns.add(telRoamingColumn);
		columns.add(dataConnectionStateColumn);
		columns.add(dataConnectionReasonColumn);
		columns.add(dataRoamingColumn);
		columns.add(dataFailoverColumn);
		columns.add(airplaneModeColumn);
		columns.add(natTestStartColumn);
		columns.add(natTestResultColumn);
		columns.add(TestSessionColumns.startTime);
		columns.add(UsageColumns.connectionTypesUsed);
		columns.add(UsageColumns.connectionSubtypesUsed);
		// nrStatesUsed is added by the upgrader to databases below version 6.
		columns.add(UsageColumns.nrStatesUsed);
		columns.add(avgDataSpeedColumn);
		columns.add(minDataSpeedColumn);
		columns.add(maxDataSpeedColumn);
		columns.add(connectionStartTimeColumn);
		columns.add(connectionDataColumn);
		columns.add(mobileRxDeltaColumn);
		columns.add(mobileTxDeltaColumn);
		columns.add(totalRxDeltaColumn);
		columns.add(totalTxDeltaColumn);
		columns.add(uidRxDeltaColumn);
		columns.add(uidTxDeltaColumn);
		columns.add(dataSpeedRxTotalColumn);
		columns.add(dataSpeedTxTotalColumn);
		columns.add(intervalDataColumn);
		columns.add(intervalTimesColumn);
		columns.add(TestSessionColumns.testStatus);
		columns.add(TestSessionColumns.endTime);
		// The two sequence-number columns are added by the upgrader to databases below version 5.
		columns.add(TestSessionColumns.endSequenceNumber);
		columns.add(TestSessionColumns.startSequenceNumber);
		tableName = "DataTestResults";
		upgrader = new DataDatabaseUpgrader();
	}
	
	/**
	 * For example, with tableName "DataTestResults" this returns "tests/DataTestResults".
	 */
	public static String getPathSegment()
	{
		return "tests/" + getTableName();
	}

	public static TableSchema getUpgrader()
	{
		return upgrader;
	}
	
	public static String getTableName()
	{
		return tableName;
	}

	/**
	 * Concatenates the authority and the table name directly, with no separator between them.
	 */
	public static String getQualifiedTableName()
	{
		return ZennoVexDataProvider.getAuthority() + tableName;
	}

	public static Uri getContentUri()
	{
		return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + TestResultsContract2.getPathSegment());
	}
}
