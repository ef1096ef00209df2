/*
 * Builds and runs ContentResolver queries over the id column of the app's provider tables. One
 * lazily created instance holds the context, the resolver and a schema handle from RecordStore;
 * buildIdSelection needs that schema to turn a status number into its stored form, and queryRange
 * uses it to leave out rows with status 3. queryLongValue reads one id from the first or last row
 * and returns -1 when there is none.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.rootshare.application.RootApplication;

public class ProviderQueryHelper {
    private static ProviderQueryHelper instance;
    public static final String ORDER_BY_ID_ASC = CommonColumns.sampleTime + " ASC";
    public static final String ORDER_BY_TIME_ASC = TestSessionColumns.testSessionTime + " ASC";
    public static final String ORDER_BY_TIME_THEN_ID = ORDER_BY_TIME_ASC + ", " + ORDER_BY_ID_ASC;
    public static final String LAST_ROW_DESC = IdColumns.ID + " DESC LIMIT 1";
    public static final String FIRST_ROW_ASC = IdColumns.ID + " ASC LIMIT 1";
    private static final String TAG = ProviderQueryHelper.class.getSimpleName();
    private static final String RANGE_CLAUSE = IdColumns.ID.toString() + " BETWEEN ? AND ?";
    private Context context;
    private ContentResolver resolver;
    private ProviderHandle schema;

    private ProviderQueryHelper(final Context context) {
        // A null context falls back to the application context.
        this.context = context == null ? RootApplication.getInstance().getApplicationContext() : context;
        resolver = this.context.getContentResolver();
        schema = RecordStore.getInstance(this.context).getStore();
    }// ProviderQueryHelper()

    public static ProviderQueryHelper getInstance(final Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new ProviderQueryHelper(context);
        }
        return instance;
    }

    public String buildIdSelection(final int status, boolean negate) {
        ensureSchemaReady();

        String compOperator = " = ";
        if (negate) {
            compOperator = " != ";
        }

        // Example: status 3 with negate true gives the status column, " != ", then the stored
        // value of 3 for this schema.
        return CommonColumns.status + compOperator + CommonColumns.status.toStoredValue(schema, status);
    }

    /**
     * The schema can be null at construction, so it is fetched again before each selection is
     * built.
     */
    private void ensureSchemaReady() {
        if (schema == null) {
            schema = RecordStore.getInstance(context).getStore();
        }
    }

    public Cursor query(final Uri uri, final String[] projection) {
        return queryWithOrder(uri, projection, null, null, false);
    }

    public Cursor queryWithOrder(final Uri uri, final String[] projection, final String selection,
                                 final String[] selectionArgs, final boolean ascending) {
        String order;
        if (ascending) {
            order = FIRST_ROW_ASC;
        } else {
            order = LAST_ROW_DESC;
        }
        return resolver.query(uri, projection, selection, selectionArgs, order);
    }

    public long queryLongValue(final Uri uri) {
        return queryLongValue(uri, false);
    }

    public long queryLongValue(final Uri uri, final boolean ascending) {
        final String columnId = IdColumns.ID.toString();
        long record = -1;
        Cursor cursor = null;

        try {
            cursor = queryWithOrder(uri, new String[] {columnId}, null, null, ascending);

            if (cursor != null && cursor.moveToFirst()) {
                record = cursor.getLong(cursor.getColumnIndex(columnId));
            }
        } finally {
            // The cursor is closed even when reading it throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return record;
    }

    public Cursor queryRange(
            final Uri uri,
            final String[] projection,
            final TableColumn groupBy,
            final String order,
            final long startId,
            final long endId
    ) {

        if (uri == null) {
            return null;
        }

        String id1 = String.valueOf(startId);
        String id2 = String.valueOf(endId);
        String selection = RANGE_CLAUSE;

        if (groupBy != null) {
            // With a grouping column, ")" and GROUP BY are appended to the selection and the
            // status filter is left out; the two ids still bind to the two ? marks.
            selection += ") GROUP BY(" + groupBy;
        } else {
            selection += " AND " + buildIdSelection(3, true);
        }
        String[] args = new String[] { id1, id2 };

        return resolver.query(uri, projection, selection, args, order);
    } // queryRange()

} // class : ProviderQueryHelper
