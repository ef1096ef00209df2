/*
 * Describes the "dtm" table. Each column constant pairs a column name with an SQL type and a value
 * type. The static list collects the constants, with the inherited ID first, and the schema object
 * is built once the class initializes. The table name also serves as the database name, so the
 * content URI ends in "/dtm" under the provider authority. The database file is named after the
 * authority with a ".dtm" suffix.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

/**
 * Column definitions of the "dtm" table.
 */
public class DataColumns implements IdColumns {

	/**
	 * SessionId and SampleTime are the only columns declared with RAW_INTEGER and a LONG value
	 * type; every other column uses INTEGER or TEXT.
	 */
	public static final TableColumn SESSION_ID = new TableColumn("SessionId", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn SAMPLE_TIME = new TableColumn("SampleTime", TableColumn.SqlType.RAW_INTEGER, TableColumn.ValueType.LONG);
	public static final TableColumn PHONE_TYPE = new TableColumn("PhoneType", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn SERVICE_STATE = new TableColumn("ServiceState", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn SERVICE_STATE_OBJECT = new TableColumn("ServiceStateObject", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn NR_STATUS = new TableColumn("NrStatus", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn NR_BEARER = new TableColumn ("NrBearer", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn NR_FREQUENCY_RANGE = new TableColumn ("NrFrequencyRange", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn CALL_STATE = new TableColumn("CallState", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn AIRPLANE_MODE = new TableColumn("AirplaneMode", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn TELEPHONY_ROAMING = new TableColumn("TelephonyRoaming", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn NETWORK_OPERATOR_MCC = new TableColumn("NetworkOperatorMcc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn NETWORK_OPERATOR_MNC = new TableColumn("NetworkOperatorMnc", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn NETWORK_OPERATOR_NAME = new TableColumn("NetworkOperatorName", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn CONNECTION_TYPE = new TableColumn("ConnectionType", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn CONNECTION_SUBTYPE = new TableColumn("ConnectionSubtype", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn CONNECTION_STATE = new TableColumn("ConnectionState", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn CONNECTION_REASON = new TableColumn("ConnectionReason", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn DATA_ROAMING = new TableColumn("DataRoaming", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn FAILOVER = new TableColumn("Failover", TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER);
	public static final TableColumn ALL_PROVIDERS_LOCATION = new TableColumn("AllProvidersLocation", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn CI_ARRAY = new TableColumn("CI_Array", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);
	public static final TableColumn SS_ARRAY = new TableColumn("SS_Array", TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING);

	/**
	 * Returns the table name, so the database name and the table name are always the same string.
	 */
	public static String getDatabaseName() {
		return getTableName();
	}

	/**
	 * Java runs static initializers in text order, so schema is created only after the static
	 * block has filled columns. Moving its declaration above that block would construct
	 * DtmDatabaseMigration while columns is still empty.
	 */
	public static TableSchema getSchema() {
		return schema;
	}

	/**
	 * Example: an authority "a.b" gives the file name "a.b.dtm".
	 */
	public static String getDatabaseFileName() {
		return ZennoVexDataProvider.getAuthority() + ".dtm";
	}

	public static Uri getContentUri() {
		return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getDatabaseName());
	}

	public static String getTableName() {
		return "dtm";
	}

	/**
	 * Holds the columns in the order the static block adds them. That order puts
	 * NETWORK_OPERATOR_NAME ahead of MCC and MNC, unlike the constant declarations, and any code
	 * reading this list sees it.
	 */
	static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

	static {
		// ID is inherited from IdColumns and is added first.
		columns.add(ID);
		columns.add(SESSION_ID);
		columns.add(SAMPLE_TIME);
		columns.add(PHONE_TYPE);
		columns.add(SERVICE_STATE);
		columns.add(SERVICE_STATE_OBJECT);
		columns.add(NR_STATUS);
		columns.add(NR_BEARER);
		columns.add(NR_FREQUENCY_RANGE);
		columns.add(CALL_STATE);
		columns.add(AIRPLANE_MODE);
		columns.add(TELEPHONY_ROAMING);
		columns.add(NETWORK_OPERATOR_NAME);
		columns.add(NETWORK_OPERATOR_MCC);
		columns.add(NETWORK_OPERATOR_MNC);
		columns.add(CONNECTION_TYPE);
		columns.add(CONNECTION_SUBTYPE);
		columns.add(CONNECTION_STATE);
		columns.add(CONNECTION_REASON);
		columns.add(DATA_ROAMING);
		columns.add(FAILOVER);
		columns.add(ALL_PROVIDERS_LOCATION);
		columns.add(CI_ARRAY);
		columns.add(SS_ARRAY);
	}

	// created after the column list has been filled
	public static final TableSchema schema = new DtmDatabaseMigration();
}
