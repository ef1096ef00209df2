package com.zennovex.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.R;
import com.zennovex.rootshare.application.RootApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallStateContract;
import unnamed.CallTestResults;
import unnamed.CellInfoContract;
import unnamed.DataColumns;
import unnamed.DnsTestContract;
import unnamed.EmailTestsContract;
import unnamed.ExtraTestResultsContract;
import unnamed.KpiContract;
import unnamed.LdrTestResultsContract;
import unnamed.M2MTestResultsTable;
import unnamed.NetworkColumns;
import unnamed.PhoneSignalStrengthContract;
import unnamed.PhoneStateTable;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.SessionTable;
import unnamed.SignalTestResultsContract;
import unnamed.SmsSendTestContract;
import unnamed.TestResultsContract;
import unnamed.TestResultsContract2;
import unnamed.TestSessionsContract;
import unnamed.TrafficIntervalContract;
import unnamed.TrafficSnapshotContract;
import unnamed.UdpEchoTestResultsContract;
import unnamed.ValueStore;
import unnamed.WifiTable;

/**
 * The data store as the app reaches it: the provider the manifest registers, written through
 * RecordStore and read, changed and removed through the ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZennoVexDataProviderTest.StoreApplication.class)
public class ZennoVexDataProviderTest {

    /** The app's base application, which the store reaches through RootApplication.getInstance. */
    public static class StoreApplication extends RootApplication {
    }

    private Context context;
    private ContentResolver resolver;

    /** Singletons keep the context of the test that made them; each test starts them afresh. */
    static void resetStore(Context context) {
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ProviderQueryHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore2.class, "instance", null);
        // SampleStore's copy of the AppState row belongs to the last test's databases.
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        // The provider is made on first use; its authority comes from the resources.
        context.getContentResolver().getType(
            Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"));
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        resetStore(context);
    }

    private static long count(Cursor cursor) {
        assertNotNull(cursor);
        long count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void everyTableStoresThroughTheResolver() {
        final RecordStore store = RecordStore.getInstance(context);
        // A table of each database: main, network, Tests.db, rme.db, KPI.
        final Uri[] tables = {
            AppStateContract.getContentUri(), LocationContract.getContentUri(), DeviceContract.getContentUri(),
            CoverageContract.getContentUri(), ReportsContract.getContentUri(), BackgroundContract.getContentUri(),
            InfoContract.getContentUri(), UserEventsContract.getContentUri(),
            NetworkColumns.getContentUri(), PhoneStateTable.getContentUri(), PhoneSignalStrengthContract.getContentUri(),
            CellInfoContract.getContentUri(), WifiTable.getContentUri(), CallStateContract.getContentUri(),
            SignalTestResultsContract.getContentUri(), TestResultsContract2.getContentUri(), TestResultsContract.getContentUri(),
            DnsTestContract.getContentUri(), EmailTestsContract.getContentUri(), LdrTestResultsContract.getContentUri(),
            M2MTestResultsTable.getContentUri(), ExtraTestResultsContract.getContentUri(), SmsSendTestContract.getContentUri(),
            UdpEchoTestResultsContract.getContentUri(), CallTestResults.getContentUri(),
            SessionTable.getContentUri(), KpiContract.getContentUri(),
        };
        for (Uri table : tables) {
            // loadRecord asks create_sample for a new Sequence row and its sample time.
            final ValueStore values = store.loadRecord(table);
            final long sequenceId = values.getLong(CommonColumns.sequenceId);
            assertTrue(table.toString(), sequenceId > 0);
            values.put(CommonColumns.timeZoneOffset, Integer.valueOf(7));
            final Uri row = store.updateRecord(table, values);
            assertNotNull(table.toString(), row);

            // The insert linked the Sequence row to the new row.
            final Cursor sequence = resolver.query(ContentUris.withAppendedId(SequenceContract.getContentUri(), sequenceId),
                null, null, null, null);
            assertTrue(table.toString(), sequence.moveToFirst());
            assertEquals(table.toString(), ContentUris.parseId(row),
                sequence.getLong(sequence.getColumnIndex(SequenceContract.dataId.toString())));
            assertEquals(ZennoVexDataProvider.getMatch(table),
                sequence.getInt(sequence.getColumnIndex(SequenceContract.dataUri.toString())));
            sequence.close();

            final Cursor read = resolver.query(row, null, null, null, null);
            assertTrue(table.toString(), read.moveToFirst());
            assertEquals(sequenceId, read.getLong(read.getColumnIndex(CommonColumns.sequenceId.toString())));
            assertEquals(table.toString(), 1, read.getInt(read.getColumnIndex(CommonColumns.status.toString())));
            read.close();

            final ContentValues status = new ContentValues();
            status.put(CommonColumns.status.toString(), 3);
            assertEquals(table.toString(), 1, resolver.update(row, status, null, null));
            assertEquals(1, count(resolver.query(table, null, CommonColumns.status + " = 3 AND "
                + CommonColumns.timeZoneOffset + " = 7", null, null)));
            assertEquals(table.toString(), 1, resolver.delete(row, null, null));
            assertEquals(0, count(resolver.query(row, null, null, null, null)));
        }

        // Tables without sample columns: the test sessions and the traffic detail of rme.db.
        final long session = store.insertTestRecord(null, "Data");
        assertEquals(1, count(resolver.query(TestSessionsContract.getContentUri(), null,
            TestSessionsContract.TEST_SESSION_TIME + " = " + session, null, null)));
        for (Uri table : new Uri[]{TrafficSnapshotContract.getContentUri(), TrafficIntervalContract.getContentUri(),
            DataColumns.getContentUri()}) {
            final ContentValues values = new ContentValues();
            values.put(DataColumns.SESSION_ID.toString(), 42L);
            values.put(DataColumns.SAMPLE_TIME.toString(), 1000L);
            final Uri row = resolver.insert(table, values);
            assertNotNull(table.toString(), row);
            assertEquals(1, count(resolver.query(table, null, DataColumns.SESSION_ID + " = 42", null, null)));
            assertEquals(1, resolver.delete(table, DataColumns.SESSION_ID + " = 42", null));
        }

        // The AppState row is kept by SampleStore each time a sample is made.
        assertTrue(count(resolver.query(AppStateContract.getContentUri(), null, null, null, null)) > 0);
        // The initial state is one row made on the spot; its Sequence row is the first event.
        assertEquals(1, count(resolver.query(InitialStateContract.getContentUri(), null, null, null, null)));
        final Cursor status = resolver.query(Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/"
            + ProviderEvents.getEventStatusPath()), null, null, null, null);
        assertTrue(status.moveToFirst());
        assertEquals(1, status.getLong(status.getColumnIndex("MinSequenceId")));
        status.close();
    }

    @Test
    public void aRowsAddressWithASelectionReachesThatRowAlone() {
        final RecordStore store = RecordStore.getInstance(context);
        final Uri table = LocationContract.getContentUri();
        final Uri row = store.updateRecord(table, store.loadRecord(table));
        store.updateRecord(table, store.loadRecord(table));
        final String either = CommonColumns.status + " = 0 OR " + CommonColumns.status + " = 1";
        assertEquals(1, count(resolver.query(row, null, either, null, null)));
        final ContentValues status = new ContentValues();
        status.put(CommonColumns.status.toString(), 3);
        assertEquals(1, resolver.update(row, status, either, null));
    }
}
