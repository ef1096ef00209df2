package com.zennovex.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CallStateContract;
import unnamed.NetworkColumns;
import unnamed.SignalTable;
import unnamed.WifiTable;

/** The provider's derived queries: the newest sample of a database, and coverage joined to its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZennoVexDataProviderTest.StoreApplication.class)
public class ProviderQueriesTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        final Context context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        ZennoVexDataProviderTest.resetStore(context);
    }

    private long insert(Uri table, Object... pairs) {
        final ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            final String column = pairs[i].toString();
            final Object value = pairs[i + 1];
            if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, ((Number) value).longValue());
            }
        }
        return ContentUris.parseId(resolver.insert(table, values));
    }

    @Test
    public void maxTimeGivesTheNewestSampleOfItsDatabase() {
        insert(NetworkColumns.getContentUri(), CommonColumns.sequenceId, 10, CommonColumns.sampleTime, 500);
        insert(WifiTable.getContentUri(), CommonColumns.sequenceId, 11, CommonColumns.sampleTime, 900);
        insert(CallStateContract.getContentUri(), CommonColumns.sequenceId, 12, CommonColumns.sampleTime, 700);

        Cursor newest = resolver.query(DataPruner.getNetworkMaxUri(), null, null, null, null);
        assertEquals(1, newest.getCount());
        assertTrue(newest.moveToFirst());
        assertEquals(WifiTable.getTableSuffix(), newest.getString(newest.getColumnIndex("TableName")));
        assertEquals(900, newest.getLong(newest.getColumnIndex(CommonColumns.sampleTime.toString())));
        assertEquals(11, newest.getLong(newest.getColumnIndex(CommonColumns.sequenceId.toString())));
        newest.close();

        // The selection bounds every table of the union.
        newest = resolver.query(DataPruner.getNetworkMaxUri(), null, CommonColumns.sequenceId + " <= 10", null, null);
        assertTrue(newest.moveToFirst());
        assertEquals(NetworkColumns.getTableName(), newest.getString(newest.getColumnIndex("TableName")));
        assertEquals(500, newest.getLong(newest.getColumnIndex(CommonColumns.sampleTime.toString())));
        newest.close();

        // An empty database has no newest sample.
        newest = resolver.query(DataPruner.getKpiMaxUri(), null, null, null, null);
        assertEquals(0, newest.getCount());
        newest.close();
    }

    @Test
    public void coverageIsJoinedToItsNetworkAndLocationRowsUnlessRaw() {
        final long network = insert(NetworkColumns.getContentUri(), NetworkColumns.phoneType, 1,
            NetworkColumns.networkOperatorName, "Carrier", NetworkColumns.networkOperatorMcc, 310);
        final long location = insert(LocationContract.getContentUri(), LocationContract.latitude, 39.1,
            LocationContract.locSource, "gps");
        insert(CoverageContract.getContentUri(), CommonColumns.sampleTime, 1000, CommonColumns.status, 1,
            CommonColumns.timeZoneOffset, 3600000, CoverageContract.phoneTypeId, network,
            CoverageContract.connectionTypeId, network, CoverageContract.networkOpId, network,
            CoverageContract.simOpId, network, CoverageContract.locationId, location);

        final Cursor merged = resolver.query(CoverageContract.getContentUri(), null, null, null, null);
        assertTrue(merged.moveToFirst());
        assertEquals("Carrier", merged.getString(merged.getColumnIndex(NetworkColumns.networkOperatorName.toString())));
        assertEquals(310, merged.getInt(merged.getColumnIndex(NetworkColumns.networkOperatorMcc.toString())));
        assertEquals(39.1, merged.getDouble(merged.getColumnIndex(LocationContract.latitude.toString())), 1e-9);
        assertEquals("gps", merged.getString(merged.getColumnIndex(LocationContract.locSource.toString())));
        // Coverage's own columns are read by name from its row.
        assertEquals(1000, merged.getLong(merged.getColumnIndex(CommonColumns.sampleTime.toString())));
        assertEquals(1, merged.getInt(merged.getColumnIndex(CommonColumns.status.toString())));
        assertEquals(3600000, merged.getInt(merged.getColumnIndex(CommonColumns.timeZoneOffset.toString())));
        // No signal row is referenced.
        assertTrue(merged.isNull(merged.getColumnIndex(SignalTable.VOICE_DBM.toString())));
        merged.close();

        final Cursor raw = resolver.query(Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/"
            + CoverageContract.getRawContentPath()), null, null, null, null);
        assertTrue(raw.moveToFirst());
        assertEquals(location, raw.getLong(raw.getColumnIndex(CoverageContract.locationId.toString())));
        assertFalse(raw.getColumnIndex(NetworkColumns.networkOperatorName.toString()) >= 0);
        raw.close();
    }
}
