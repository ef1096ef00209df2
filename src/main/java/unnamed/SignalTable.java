/*
 * Describes one provider table: its own typed columns, an ordered list of every column, and a
 * schema handler. Its static helpers derive the content URI, path and table name from the base
 * name "Signal" and the provider authority.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

public class SignalTable implements CommonColumns {

    /**
     * Each TableColumn pairs a column name with its SQL storage type and its value type.
     */
    public static final TableColumn PHONE_TYPE = new TableColumn( "PhoneType",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER );

    public static final TableColumn SOURCE = new TableColumn( "Source",
        TableColumn.SqlType.TEXT, TableColumn.ValueType.STRING );

    public static final TableColumn VOICE_NETWORK_SOURCE = new TableColumn( "VoiceNetworkSource",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER );

    public static final TableColumn VOICE_DBM = new TableColumn( "VoiceDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER );

    public static final TableColumn DATA_NETWORK_SOURCE = new TableColumn( "DataNetworkSource",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER );

    public static final TableColumn DATA_DBM = new TableColumn( "DataDbm",
        TableColumn.SqlType.INTEGER, TableColumn.ValueType.INTEGER );

    /**
     * Starts empty. The static block below fills it once at class initialisation, with twelve
     * columns in a fixed order.
     */
    static final ArrayList<TableColumn> ALL_COLUMNS = new ArrayList<TableColumn>();

    /**
     * Static initialisers run in textual order, so this handler is constructed before the static
     * block has filled ALL_COLUMNS.
     */
    public static final TableSchema COLUMN_HANDLER = new SignalTableMigration();

    static {
        // The add order fixes the column order: ID first, then five shared columns, then this
        // table's six columns.
        ALL_COLUMNS.add( IdColumns.ID );
        ALL_COLUMNS.add( CommonColumns.sampleTime );
        ALL_COLUMNS.add( CommonColumns.sequenceId );
        ALL_COLUMNS.add( CommonColumns.status );
        ALL_COLUMNS.add( CommonColumns.systemTime );
        ALL_COLUMNS.add( CommonColumns.timeZoneOffset );
        ALL_COLUMNS.add( PHONE_TYPE );
        ALL_COLUMNS.add( SOURCE );
        ALL_COLUMNS.add( VOICE_NETWORK_SOURCE );
        ALL_COLUMNS.add( VOICE_DBM );
        ALL_COLUMNS.add( DATA_NETWORK_SOURCE );
        ALL_COLUMNS.add( DATA_DBM );
    }

    public static String getBaseName() {

        return "Signal";
    }

    public static Uri getContentUri() {

        return Uri.parse( "content://" + ZennoVexDataProvider.getAuthority() + "/"
            + getPath() );
    }

    public static TableSchema getColumnHandler() {

        return COLUMN_HANDLER;
    }

    public static String getPath() {

        // The base name is prefixed with "network/", giving "network/Signal".
        return "network/" + getBaseName();
    }

    public static String getTableName() {

        // The authority and base name are joined with no separator, so "auth" yields "authSignal".
        return ZennoVexDataProvider.getAuthority() + getBaseName();
    }

}
