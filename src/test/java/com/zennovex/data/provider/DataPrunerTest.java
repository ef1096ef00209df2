package com.zennovex.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zennovex.rootshare.utilities.Clock;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.NetworkColumns;
import unnamed.RecordStore;
import unnamed.ValueStore;

/**
 * Pruning: once the databases pass 10 MB, the rows of samples already packaged (their Sequence
 * rows gone) are deleted, and the samples still waiting are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZennoVexDataProviderTest.StoreApplication.class)
public class DataPrunerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        ZennoVexDataProviderTest.resetStore(context);
        // The pruner measures the files under <data>/data/<package>/databases, where a device keeps
        // them; here that path leads to the test's own data directory.
        final File data = new File(folder.getRoot(), "data");
        assertTrue(data.mkdirs());
        Files.createSymbolicLink(new File(data, context.getPackageName()).toPath(),
            context.getDatabasePath("x").getParentFile().getParentFile().toPath());
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", folder.getRoot());
    }

    /** Stores a sample in the table with the given sample time and returns its sequence id. */
    private long record(Uri table, long sampleTime) {
        final RecordStore store = RecordStore.getInstance(context);
        final ValueStore values = store.loadRecord(table);
        final long sequenceId = values.getLong(CommonColumns.sequenceId);
        values.put(CommonColumns.sampleTime, Long.valueOf(sampleTime));
        store.updateRecord(table, values);
        return sequenceId;
    }

    private long[] sequenceIds(Uri table) {
        final Cursor cursor = resolver.query(table, new String[]{CommonColumns.sequenceId.toString()}, null, null,
            CommonColumns.sequenceId + " ASC");
        final long[] ids = new long[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getLong(0);
        }
        cursor.close();
        return ids;
    }

    @Test
    public void prunesPackagedSamplesOnceTheDatabasesPassTenMegabytes() {
        final long now = Clock.getInstance().getElapsedTime();
        record(LocationContract.getContentUri(), now + 1000);
        final long packagedNetwork = record(NetworkColumns.getContentUri(), now + 2000);
        final long waitingLocation = record(LocationContract.getContentUri(), now + 5000);
        final long waitingNetwork = record(NetworkColumns.getContentUri(), now + 6000);

        // Packaging removes the Sequence rows of what it packaged: here all up to the second sample.
        for (long id = 1; id <= packagedNetwork; id++) {
            SampleStore2.getInstance(context).deleteRow(id);
        }

        // Under 10 MB nothing goes.
        assertTrue(DataPruner.pruneOldData(context) < 10485760L);
        assertEquals(2, sequenceIds(LocationContract.getContentUri()).length);

        // Notes without a sample make up the size.
        final char[] megabyte = new char[1 << 20];
        Arrays.fill(megabyte, 'x');
        for (int i = 0; i < 11; i++) {
            final ContentValues notes = new ContentValues();
            notes.put(InfoContract.notes.toString(), new String(megabyte));
            resolver.insert(InfoContract.getContentUri(), notes);
        }
        assertTrue(DataPruner.pruneOldData(context) > 10485760L);

        assertEquals(waitingLocation, sequenceIds(LocationContract.getContentUri())[0]);
        assertEquals(1, sequenceIds(LocationContract.getContentUri()).length);
        assertEquals(waitingNetwork, sequenceIds(NetworkColumns.getContentUri())[0]);
        assertEquals(1, sequenceIds(NetworkColumns.getContentUri()).length);
        assertEquals(packagedNetwork,
            PreferenceManager.getDefaultSharedPreferences(context).getLong("last_sequence_deleted", 0));
        // The waiting samples keep their Sequence rows for the packager.
        assertEquals(2, SampleStore2.getInstance(context).getRowCount());
    }
}
