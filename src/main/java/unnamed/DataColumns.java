package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

/**
 * Column definitions of the "dtm" table.
 */
public class DataColumns implements IdColumns {

	/**
	 * Each column pairs a SQL storage type with the Java value type used to read it. SessionId and
	 * SampleTime use RAW_INTEGER with LONG values; the rest are plain INTEGER or TEXT.
	 */
	public static final Column SESSION_ID = new Column("SessionId", Column.SqlType.RAW_INTEGER, Column.ValueType.LONG);
	public static final Column SAMPLE_TIME = new Column("SampleTime", Column.SqlType.RAW_INTEGER, Column.ValueType.LONG);
	public static final Column PHONE_TYPE = new Column("PhoneType", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column SERVICE_STATE = new Column("ServiceState", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column SERVICE_STATE_OBJECT = new Column("ServiceStateObject", Column.SqlType.TEXT, Column.ValueType.STRING);
	public static final Column NR_STATUS = new Column("NrStatus", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column NR_BEARER = new Column ("NrBearer", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column NR_FREQUENCY_RANGE = new Column ("NrFrequencyRange", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column CALL_STATE = new Column("CallState", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column AIRPLANE_MODE = new Column("AirplaneMode", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column TELEPHONY_ROAMING = new Column("TelephonyRoaming", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column NETWORK_OPERATOR_MCC = new Column("NetworkOperatorMcc", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column NETWORK_OPERATOR_MNC = new Column("NetworkOperatorMnc", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column NETWORK_OPERATOR_NAME = new Column("NetworkOperatorName", Column.SqlType.TEXT, Column.ValueType.STRING);
	public static final Column CONNECTION_TYPE = new Column("ConnectionType", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column CONNECTION_SUBTYPE = new Column("ConnectionSubtype", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column CONNECTION_STATE = new Column("ConnectionState", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column CONNECTION_REASON = new Column("ConnectionReason", Column.SqlType.TEXT, Column.ValueType.STRING);
	public static final Column DATA_ROAMING = new Column("DataRoaming", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column FAILOVER = new Column("Failover", Column.SqlType.INTEGER, Column.ValueType.INTEGER);
	public static final Column ALL_PROVIDERS_LOCATION = new Column("AllProvidersLocation", Column.SqlType.TEXT, Column.ValueType.STRING);
	public static final Column CI_ARRAY = new Column("CI_Array", Column.SqlType.TEXT, Column.ValueType.STRING);
	public static final Column SS_ARRAY = new Column("SS_Array", Column.SqlType.TEXT, Column.ValueType.STRING);

	/**
	 * The database is named after its table, so both methods return "dtm".
	 */
	public static String getDatabaseName() {
		return getTableName();
	}

	public static TableSchema getSchema() {
		return schema;
	}

	/**
	 * The file name is the provider authority plus the ".dtm" suffix.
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
	 * Schema column order comes from this list, not from the declarations above. ID comes first,
	 * and NETWORK_OPERATOR_NAME sits ahead of MCC and MNC.
	 */
	static final ArrayList<Column> columns = new ArrayList<Column>();

	static {
		// Java runs static initializers in textual order, so this block fills the list before the
		// schema field below is assigned. Moving that field above the block would construct it
		// before the list is filled.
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
