/*
 * Defines the CallState table for a content provider: its column list, schema object, table name,
 * URI path, authority and content URI. The static block fills columns on class load, starting with
 * the shared ID, time, event, status, signal and count columns, then adding the call state integer
 * and the incoming number text column. getUriPath and getContentUri both build on getTableName.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

public class CallStateContract
		implements com.zennovex.data.provider.SignalColumns, com.zennovex.data.provider.CountColumns
{
	public static final TableColumn callStateColumn = new TableColumn( "CallState",
			TableColumn.SqlType.INTEGER,
			TableColumn.ValueType.INTEGER );
	public static final TableColumn incomingPhoneNumberColumn = new TableColumn(
			"IncomingPhoneNumber", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING );

	/**
	 * This package-visible list keeps the order set by the static block below.
	 */
	static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();
	public static final TableSchema table = new CallStateTable();

	static
	{
		columns.add( IdColumns.ID );
		columns.add( com.zennovex.data.provider.CommonColumns.sampleTime );
		columns.add( com.zennovex.data.provider.CommonColumns.sequenceId );
		columns.add( com.zennovex.data.provider.EventColumns.eventType );
		columns.add( com.zennovex.data.provider.EventColumns.eventSource );
		columns.add( com.zennovex.data.provider.CommonColumns.status );
		columns.add( com.zennovex.data.provider.CommonColumns.systemTime );
		columns.add( com.zennovex.data.provider.CommonColumns.timeZoneOffset );
		columns.add( com.zennovex.data.provider.SignalColumns.signalId );
		columns.add( com.zennovex.data.provider.CountColumns.count );
		columns.add( callStateColumn );
		columns.add( incomingPhoneNumberColumn );
	}

	public static String getUriPath()
	{
		// Gives "network/CallState".
		return "network/" + getTableName();
	}

	public static TableSchema getTable()
	{
		return table;
	}

	public static String getTableAuthority()
	{
		// Appends the table name straight onto the provider authority with no separator, unlike
		// the slash-separated content URI.
		return ZennoVexDataProvider.getAuthority() + "CallState";
	}

	public static Uri getContentUri()
	{
		return Uri.parse( "content://" +
				ZennoVexDataProvider.getAuthority() + '/' + getUriPath() );
	}

	public static String getTableName()
	{
		return "CallState";
	}
}
