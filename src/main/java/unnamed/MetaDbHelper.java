package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennovex.application.RootApplication;

/**
 * Open helper for the Meta database, with static access to its tables.
 */
public class MetaDbHelper extends SQLiteOpenHelper
{
	private static final String DB_META       = "Meta.db";

	/**
	 * Raising this runs onUpgrade, whose branches key off versions 2 and 3.
	 */
	private static final int DB_VERSION = 3;

	private static MetaDbHelper instance;
	
	private MetaDbHelper(Context context)
	{
		super(context,DB_META,null,DB_VERSION);
	}

	/**
	 * Synchronized so concurrent first calls build only one helper. The context from the first
	 * call is kept, and later context arguments are ignored.
	 */
	public static synchronized  MetaDbHelper getInstance(Context context)
	{
		if (instance == null) instance = new MetaDbHelper(context);
		return instance;
	}

	public static Cursor query(Context context, TableSchema table, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		SQLiteDatabase db = getInstance(context).getReadableDatabase();
		// A null cursor is returned unchanged; any other cursor is wrapped so its values are
		// converted for this table.
		Cursor cursor = db.query(table.getTableName(), projection, selection, selectionArgs, null, null, sortOrder);
		if (cursor != null)
		{
			cursor = new TypedCursorWrapper(cursor,packageNameOf(context),table);
		}
		return cursor;
	}

	public static long insert(Context context, TableSchema table, ContentValues values)
	{
		SQLiteDatabase db = getInstance(context).getWritableDatabase();
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted.
		long id = db.insert(table.getTableName(),null,values);
		return id;
	}

	public static int update(Context context, TableSchema table, ContentValues values, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = getInstance(context).getWritableDatabase();
		int n = db.update(table.getTableName(),values,selection,selectionArgs);

		return n;
	}

	public static int delete(Context context, TableSchema table, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = getInstance(context).getWritableDatabase();
		int n = db.delete(table.getTableName(), selection, selectionArgs);
		return n;
	}

	public static String getMetaDatabaseName()
	{
		return DB_META;
	}

	private static String packageNameOf(Context context)
	{
		return context.getPackageName();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		DbSchema.getInstance().createTable(db,true);
        SearchHistoryTable2.getTable().createTable(db,true);
		CellTestColumns.getInstance().createTable(db, true);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		DbSchema.getInstance().onUpgrade(db, oldVersion, newVersion, true);

		// The TestHistory table exists only from version 3, so older databases create it instead of
		// upgrading it.
		if ( oldVersion >= 3 )
		{
			CellTestColumns.getInstance().onUpgrade(db, oldVersion, newVersion, true);
		} else {
			CellTestColumns.getInstance().createTable(db, true);
		}

		// For databases older than version 2, the search history table is rebuilt by copying its
		// rows out and back in.
		if ( oldVersion >= 2 )
		{
			SearchHistoryTable2.getTable().onUpgrade(db, oldVersion, newVersion, true);
		} else {
			// Copy the old rows into a temporary backup table, then recreate the table
			String columns =
				IdColumns.ID.toString() + "," +
				SearchHistoryTable2.NAME.toString() + "," +
				SearchHistoryTable2.TIMESTAMP.toString() + "," +
				SearchHistoryTable2.LAT.toString() + "," +
				SearchHistoryTable2.LNG.toString();

			// The backup keeps only these five columns. As a temporary table, it is visible only
			// on this connection.
			db.execSQL("CREATE TEMPORARY TABLE " + "backup" + "(" + columns + ");");

			// A failed copy or drop is swallowed. The finally block still recreates the table, and
			// backup may then be empty.
			try {
				db.execSQL("INSERT INTO " + "backup" + " SELECT " + columns + " FROM " + SearchHistoryTable2.getTableName() + ";");
				db.execSQL(String.format("DROP TABLE %s;", SearchHistoryTable2.getTableName()) );
			} catch (SQLiteException e) {
				// ignored; the table is recreated below
			} finally {
				// Make sure new table exists
				SearchHistoryTable2.getTable().createTable(db, true);
			}

			Cursor c = db.query("backup", null, null, null, null, null, null, null);
			try {
				if ( c != null )
				{
					String name, lat, lng;

					while (c.moveToNext())
					{
						ValueStore b = MetaDbHelper.createBuilder(RootApplication.getInstance().getApplicationContext());
						name = c.getString(c.getColumnIndex(SearchHistoryTable2.NAME.toString()));
						lat = c.getString(c.getColumnIndex(SearchHistoryTable2.LAT.toString()));
						lng = c.getString(c.getColumnIndex(SearchHistoryTable2.LNG.toString()));
						// A row without a stored latitude or longitude has no place to return to and
						// is not restored. A non-numeric one throws here and ends the upgrade.
						if (lat == null || lng == null) continue;

						b.putString(SearchHistoryTable2.NAME.toString(), name);
						b.putDouble(SearchHistoryTable2.LAT.toString(), Double.valueOf(lat));
						b.putDouble(SearchHistoryTable2.LNG.toString(), Double.valueOf(lng));
						// Stored timestamps and IDs are not copied. Each restored row gets the
						// upgrade time and a new ID.
						b.putLong(SearchHistoryTable2.TIMESTAMP.toString(), Long.valueOf(System.currentTimeMillis()));

						db.insert(SearchHistoryTable2.getTableName(), null, b.getValues());
					}
				}
			} finally {
				if ( c != null )
				{
					c.close();
				}
			}

			// Backup is dropped only after every row has been reinserted.
			db.execSQL(String.format("DROP TABLE %s;", "backup") );
		}
	}

	/**
	 * Does not interact with the database, only builds up values.
	 * @return a new, empty builder
     */
	public static ValueStore createBuilder(Context context)
	{
		return prepareBuilder(context, null);
	}

	/**
	 * @param output (pass null to instantiate a new one)
	 * @return the given or new builder, cleared
     */
	public static ValueStore prepareBuilder(Context context, ValueStore output)
	{
		if ( output == null )
		{
			output = new ValueStore(packageNameOf(context));
		}

		output.clear();

		return output;
	}

	/**
	 * @param col A database column descriptor
	 * @param value The value to convert
     * @return The value as converted by the column
     */
	public static Object storeValue(Context context, TableColumn col, Object value)
	{
		// A new Database is built on every call.
		return col.toStoredValue(new ProviderHandle(packageNameOf(context)), value);
	}
}
