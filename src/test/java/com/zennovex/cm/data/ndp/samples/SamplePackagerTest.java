package com.zennovex.cm.data.ndp.samples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.SettingsStore;
import com.zennovex.data.collection.CoverageCollector;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.InfoContract;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.data.provider.SequenceContract;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.JsonDatabaseHelper;
import unnamed.MetaDbHelper;
import unnamed.NetworkColumns;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.ValueStore;

/**
 * Sample packaging as the app runs it: rows written through the provider, packaged by the
 * SamplePackager into a gzip-JSON package in Json.db, with PACKAGING_COMPLETE broadcast after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SamplePackagerTest.PackagingApplication.class)
public class SamplePackagerTest {

    /** The app's application, which the packager and the event header reach through getInstance. */
    public static class PackagingApplication extends RootApplication {
    }

    private static final String PACKAGING_COMPLETE = "com.rootwireless.samples.PACKAGING_COMPLETE";

    private Context context;

    @Before
    public void setUp() {
        context = reset();
    }

    /** Singletons keep the context of the test that made them; each test starts them afresh. */
    public static Context reset() {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[]{RecordStore.class, ProviderQueryHelper.class, SampleStore2.class,
                TrackingSampleQuery.class, MetaDbHelper.class, SettingsStore.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(SamplePackager.class, "sharedInstance", null);
        ReflectionHelpers.setStaticField(SampleDatabase.class, "instance", null);
        // SampleStore's copy of the AppState row belongs to the last test's databases.
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
                ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                        SampleStore.class.getName() + "$CacheEntry")));
        ReflectionHelpers.setStaticField(JsonDatabaseHelper.class, "INSTANCE", null);
        // The provider is made on first use; its authority comes from the resources.
        context.getContentResolver().getType(
                Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"));
        return context;
    }

    /** A row of the given table written the way the collectors write it; returns its values. */
    static ValueStore insert(Uri table, Object... columnsAndValues) {
        RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
        ValueStore values = store.loadRecord(table);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((unnamed.TableColumn) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        values.put(CommonColumns.timeZoneOffset, Integer.valueOf(3600000));
        assertNotNull(store.updateRecord(table, values));
        return values;
    }

    static List<Intent> completions() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        sent.removeIf(intent -> !PACKAGING_COMPLETE.equals(intent.getAction()));
        return sent;
    }

    /** The packaging thread runs on its own; waits for the completion broadcast it sends last. */
    static Intent awaitCompletion() throws InterruptedException {
        for (int i = 0; i < 200 && completions().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, completions().size());
        return completions().get(0);
    }

    static JSONArray unpack(SamplePackager.JsonPackage jsonPackage) throws Exception {
        assertNotNull(jsonPackage);
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(jsonPackage.getBody().getContent())) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                json.write(buffer, 0, n);
            }
        }
        return new JSONArray(json.toString("UTF-8"));
    }

    private static JSONObject eventOfType(JSONArray events, String type) throws Exception {
        return eventOfType(events, type, null);
    }

    /** The first event of the type, and with the given "info" text when one is given. */
    static JSONObject eventOfType(JSONArray events, String type, String info) throws Exception {
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            if (type.equals(event.getJSONObject("hdr").optString("msgt"))
                    && (info == null || info.equals(event.optString("info")))) {
                return event;
            }
        }
        return null;
    }

    private static long count(Cursor cursor) {
        assertNotNull(cursor);
        long count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void providerRowsBecomeOneGzipJsonPackageWithTheirLocations() throws Exception {
        // A gps fix, and a note written 2 s after it: the note's header gets the fix.
        long fixTime = 5000000L;
        insert(LocationContract.getContentUri(),
                CommonColumns.sampleTime, Long.valueOf(fixTime),
                LocationContract.solutionTime, Long.valueOf(fixTime),
                LocationContract.locSource, "gps",
                LocationContract.latitude, Double.valueOf(47.5),
                LocationContract.longitude, Double.valueOf(-122.25),
                LocationContract.accuracy, Float.valueOf(8f));
        insert(InfoContract.getContentUri(), InfoContract.notes, "first drive",
                CommonColumns.sampleTime, Long.valueOf(fixTime + 2000));

        SamplePackager packager = SamplePackager.getInstance(context);
        assertTrue(packager.packageSamples(true, true));
        Intent completion = awaitCompletion();
        assertTrue(completion.getBooleanExtra("com.rootwireless.intent.extra.SAMPLES_FORCE_TRANSMIT", false));

        SamplePackager.PendingPackagesInfo info = packager.getPendingPackagesInfo(true);
        assertEquals(1, info.getReadyPackageCount());
        JSONArray events = unpack(packager.getJsonPackage());
        assertEquals(events.length(), info.getSampleCount());

        JSONObject note = eventOfType(events, "Info", "first drive");
        assertNotNull(events.toString(), note);
        JSONObject location = note.getJSONObject("hdr").getJSONObject("loc");
        assertEquals("gps", location.getString("src"));
        assertEquals(47.5, location.getJSONObject("ll").getDouble("lat"), 0);
        assertEquals(-122.25, location.getJSONObject("ll").getDouble("lon"), 0);
        assertEquals(fixTime, location.getLong("sol"));
        // The app state the store keeps and the initial state go into the same package.
        assertNotNull(eventOfType(events, "AppState"));
        assertNotNull(events.toString(), eventOfType(events, "InitialState"));

        // Packaged rows leave the provider: their Sequence rows are gone and they are no longer
        // pending.
        assertEquals(0, count(context.getContentResolver().query(SequenceContract.getContentUri(), null,
                SequenceContract.dataId + " != 0", null, null)));
        assertEquals(0, count(context.getContentResolver().query(InfoContract.getContentUri(), null,
                CommonColumns.status + " = 1", null, null)));
        assertTrue(packager.getLastPackageTime() > 0);

        packager.deleteJsonPackage(packager.getJsonPackage().getPackageId());
        assertNull(packager.getJsonPackage());
        assertEquals(0, packager.getPendingPackagesInfo(false).getReadyPackageCount());
    }

    /**
     * Marking packaged rows notifies each table's own address, which data collection's coverage
     * collector observes: packaging still ends, and a later request packages again.
     */
    @Test
    public void packagingEndsAndRunsAgainWhileTheCoverageCollectorObserves() throws Exception {
        Thread collector = new Thread(new CoverageCollector(context));
        collector.start();
        while (shadowOf(context.getContentResolver()).getContentObservers(NetworkColumns.getContentUri()).isEmpty()) {
            Thread.sleep(10);
        }
        insert(NetworkColumns.getContentUri(), NetworkColumns.connectionType, Integer.valueOf(1));
        SamplePackager packager = SamplePackager.getInstance(context);
        assertTrue(packager.packageSamples(true, true));
        awaitCompletion();
        assertEquals(0, count(context.getContentResolver().query(NetworkColumns.getContentUri(), null,
                CommonColumns.status + " = 1", null, null)));

        insert(InfoContract.getContentUri(), InfoContract.notes, "after");
        assertTrue(packager.packageSamples(true, true));
        for (int i = 0; i < 200 && completions().size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, packager.getSampleCount());
        collector.interrupt();
        collector.join(10000);
    }

    @Test
    public void aSampleFarFromEveryFixGetsNoLocation() throws Exception {
        long fixTime = 5000000L;
        insert(LocationContract.getContentUri(),
                CommonColumns.sampleTime, Long.valueOf(fixTime),
                LocationContract.solutionTime, Long.valueOf(fixTime),
                LocationContract.latitude, Double.valueOf(1.0), LocationContract.longitude, Double.valueOf(2.0),
                LocationContract.accuracy, Float.valueOf(5f));
        // 46 s is past the 45 s window.
        insert(InfoContract.getContentUri(), InfoContract.notes, "later",
                CommonColumns.sampleTime, Long.valueOf(fixTime + 46000));

        SamplePackager packager = SamplePackager.getInstance(context);
        packager.packageSamples(true, false);
        for (int i = 0; i < 200 && packager.getSampleCount() < 1; i++) {
            Thread.sleep(50);
        }
        JSONObject note = eventOfType(unpack(packager.getJsonPackage()), "Info", "later");
        assertFalse(note.getJSONObject("hdr").has("loc"));
        // No broadcast was asked for.
        Thread.sleep(100);
        assertTrue(completions().isEmpty());
    }

    /**
     * Once the minimum payload of sequences waits, the observer the packager registers on the
     * provider's events packages them; before that it does not, while the inactivity time has not
     * passed.
     */
    @Test
    public void theObserverPackagesOnceTheMinimumPayloadWaits() throws Exception {
        SettingsStore.getInstance(context).setPayloadMin(8);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("last_package_time", System.currentTimeMillis()).commit();
        insert(InfoContract.getContentUri(), InfoContract.notes, "first");
        SamplePackager packager = SamplePackager.getInstance(context);
        assertTrue(packager.startSampleObserver());

        while (SampleStore2.getInstance(context).getRowCount() < 7) {
            insert(InfoContract.getContentUri(), InfoContract.notes, "waiting");
        }
        Thread.sleep(200);
        assertEquals(0, packager.getSampleCount());
        assertTrue(completions().isEmpty());

        insert(InfoContract.getContentUri(), InfoContract.notes, "eighth");
        awaitCompletion();
        assertEquals(1, packager.getSampleCount());
        packager.stopSampleObservers(true);
    }

    @Test
    public void theInactivityTimeAloneStartsPackaging() throws Exception {
        SettingsStore.getInstance(context).setPayloadMin(1000);
        SettingsStore.getInstance(context).setPackagingInactivity(600000);
        insert(InfoContract.getContentUri(), InfoContract.notes, "quiet");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("last_package_time", System.currentTimeMillis() - 599000).commit();
        SamplePackager packager = SamplePackager.getInstance(context);

        assertFalse(packager.packageSamples(false, true));
        assertEquals(0, packager.getSampleCount());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("last_package_time", System.currentTimeMillis() - 600000).commit();
        assertTrue(packager.packageSamples(false, true));
        Intent completion = awaitCompletion();
        assertFalse(completion.getBooleanExtra("com.rootwireless.intent.extra.SAMPLES_FORCE_TRANSMIT", true));
        assertEquals(1, packager.getSampleCount());
    }

    /**
     * The legacy extraction, started with "start_extraction", records each stored CI sample behind
     * the server token as an Info note, packages it and removes the legacy database.
     */
    @Test
    public void theLegacyExtractionTurnsStoredSamplesIntoNotesAndAPackage() throws Exception {
        context.getSharedPreferences("Rootwireless.Core.Shared.Preferences", 0).edit()
                .putString("server_token", "7,9").commit();
        context.getDatabasePath("Samples.db").getParentFile().mkdirs();
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Samples.db"), null);
        legacy.execSQL("CREATE TABLE FullSamplesTable (Sample BLOB, SampleType INTEGER, SampleId INTEGER, "
                + "Transmitted INTEGER)");
        ContentValues row = new ContentValues();
        row.put("Sample", new byte[]{1, 2});
        row.put("SampleType", 1);
        row.put("SampleId", 1);
        row.put("Transmitted", 0);
        legacy.insert("FullSamplesTable", null, row);
        legacy.close();

        CiExtractorService service = Robolectric.buildIntentService(CiExtractorService.class).create().get();
        service.onHandleIntent(new Intent("start_extraction"));

        SamplePackager packager = SamplePackager.getInstance(context);
        for (int i = 0; i < 200 && packager.getSampleCount() < 1; i++) {
            Thread.sleep(50);
        }
        // none of the packaging thread runs on into the next test
        Thread packaging = ReflectionHelpers.getField(packager, "packagingThread");
        if (packaging != null) {
            packaging.join(10000);
        }
        assertNotNull(eventOfType(unpack(packager.getJsonPackage()), "Info", "CI sample: Data [7, 9, 1, 2]"));
        assertFalse(context.getDatabasePath("Samples.db").exists());
    }
}
