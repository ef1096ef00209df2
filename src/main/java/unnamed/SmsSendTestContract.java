/*
 * Describes the SMS send test results table for a content provider: its ordered column list, table
 * name, schema object, and the paths and URIs built from them. The static block fills the column
 * list with shared sample and test-session columns, then the four SMS-specific ones, and sets the
 * name and schema. Every accessor reads these static fields, so they all reflect the table name
 * set there.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;

import java.util.ArrayList;

public class SmsSendTestContract implements SampleColumns
{
	public static final TableColumn NUMBER = new TableColumn("Number",
																													 TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn PARTNER_NUMBER = new TableColumn("PartnerNumber",
																																	 TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn SENT_TIME = new TableColumn("SentTime",
																															TableColumn.SqlType.INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn ERROR_CODE = new TableColumn("ErrorCode",
																															 TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);

	/**
	 * Filled only by the static block below; shared columns come first, then the SMS-specific
	 * ones.
	 */
	static final ArrayList < TableColumn > columns = new ArrayList<TableColumn>();

	/**
	 * Not final, so reassigning it changes the path, authority and content URI the accessors build
	 * afterwards.
	 */
	public static String tableName;
	public static final TableSchema definition;

	/**
	 * Runs after the column constants above are initialized, since static initializers follow text
	 * order; moving this block above them would add null entries.
	 */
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
		columns.add(NUMBER);
		columns.add(PARTNER_NUMBER);
		columns.add(SENT_TIME);
		columns.add(ERROR_CODE);

		tableName = "SmsSendTestResults";
		definition = new SchemaUpgrader2();
	}

	public static String getTablePath()
	{
		// Gives "tests/SmsSendTestResults" with the name set in the static block.
		return("tests/" + getTableName());
	}

	public static TableSchema getDefinition()
	{
		return(definition);
	}

	public static String getTableName()
	{
		return(tableName);
	}

	public static String getAuthority()
	{
		// Appends the table name directly to the provider authority, with no separator.
		return(ZennoVexDataProvider.getAuthority() + tableName);
	}

	public static Uri getContentUri()
	{
		return(Uri.parse("content://" + ZennoVexDataProvider.getAuthority()
										 + "/" + SmsSendTestContract.getTablePath()));
	}
}
