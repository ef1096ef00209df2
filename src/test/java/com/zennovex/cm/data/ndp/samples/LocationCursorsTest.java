package com.zennovex.cm.data.ndp.samples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.R;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.InfoContract;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.rootshare.application.RootApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Event;
import unnamed.HeaderWriter;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.TableColumn;
import unnamed.ValueStore;

/**
 * The join the packager gives each sample: the location rows of the provider matched to the sample
 * rows by time, and written into the event header by HeaderWriter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocationCursorsTest.StoreApplication.class)
public class LocationCursorsTest {

    /** The app's base application, which the store reaches through RootApplication.getInstance. */
    public static class StoreApplication extends RootApplication {
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[]{RecordStore.class, ProviderQueryHelper.class, SampleStore2.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
                ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                        SampleStore.class.getName() + "$CacheEntry")));
        context.getContentResolver().getType(
                Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"));
    }

    private void insert(Uri table, long time, Object... columnsAndValues) {
        RecordStore store = RecordStore.getInstance(context);
        ValueStore values = store.loadRecord(table);
        values.put(CommonColumns.sampleTime, Long.valueOf(time));
        values.put(CommonColumns.timeZoneOffset, Integer.valueOf(0));
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((TableColumn) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        assertNotNull(store.updateRecord(table, values));
    }

    private void insertFix(long time, String provider, double latitude, float accuracy, float speed) {
        insert(LocationContract.getContentUri(), time,
                LocationContract.solutionTime, Long.valueOf(time),
                LocationContract.locSource, provider,
                LocationContract.latitude, Double.valueOf(latitude),
                LocationContract.longitude, Double.valueOf(10.0),
                LocationContract.accuracy, Float.valueOf(accuracy),
                LocationContract.speed, Float.valueOf(speed));
    }

    private Cursor samples(Uri table) {
        return context.getContentResolver().query(table, null, null, null, CommonColumns.sampleTime + " ASC");
    }

    /** The latitude HeaderWriter puts into the header of the joined row, or null for none. */
    private static Double headerLatitude(Cursor joined) throws Exception {
        Event header = new Event();
        HeaderWriter.writeHeader(header, joined);
        JSONObject json = header.toJson();
        return json.has("loc") ? json.getJSONObject("loc").getJSONObject("ll").getDouble("lat") : null;
    }

    @Test
    public void eachSampleGetsTheBestScoringFixWithinItsWindow() throws Exception {
        // 4 s from a fix 30 m accurate scores 34; 6 s from one 5 m accurate scores 11.
        insertFix(100000, "network", 1.0, 30f, 0f);
        insertFix(110000, "gps", 2.0, 5f, 0f);
        insert(InfoContract.getContentUri(), 104000, InfoContract.notes, "near both");
        insert(InfoContract.getContentUri(), 200000, InfoContract.notes, "46 s after the last fix");

        Cursor joined = LocationCursors.queryWithDefaultWindow(context, samples(InfoContract.getContentUri()), false);
        assertTrue(joined.moveToFirst());
        assertEquals(Double.valueOf(2.0), headerLatitude(joined));
        assertTrue(joined.moveToNext());
        assertEquals(null, headerLatitude(joined));
        assertFalse(joined.moveToNext());
        joined.close();
    }

    @Test
    public void withGpsOnlyGpsFixesWithinFiveSecondsCount() throws Exception {
        insertFix(104000, "network", 1.0, 1f, 0f);
        insertFix(108000, "gps", 2.0, 50f, 0f);
        insertFix(130000, "gps", 3.0, 1f, 0f);
        insert(InfoContract.getContentUri(), 104000, InfoContract.notes, "sample");
        insert(InfoContract.getContentUri(), 124000, InfoContract.notes, "6 s before a gps fix");

        Cursor joined = LocationCursors.queryWithDefaultWindow(context, samples(InfoContract.getContentUri()), true);
        assertTrue(joined.moveToFirst());
        assertEquals(Double.valueOf(2.0), headerLatitude(joined));
        assertTrue(joined.moveToNext());
        assertEquals(null, headerLatitude(joined));
        joined.close();
    }

    /**
     * The network join takes the latest network fix at or before each sample, and none for a
     * sample that is itself a network fix.
     */
    @Test
    public void theNetworkJoinTakesTheLatestNetworkFixBeforeEachSample() throws Exception {
        insertFix(100000, "network", 1.0, 20f, 0f);
        insertFix(120000, "gps", 2.0, 5f, 0f);
        insertFix(150000, "network", 3.0, 20f, 0f);

        Cursor joined = LocationCursors.queryForProvider(context, samples(LocationContract.getContentUri()), true,
                "network");
        int source = joined.getColumnIndex(LocationContract.locSource.toString());
        int joinedLatitude = joined.getColumnIndex(LocationCursors.locationColumnName(
                LocationContract.latitude.toString()));
        assertTrue(joinedLatitude >= 0);
        int matched = 0;
        while (joined.moveToNext()) {
            if ("gps".equals(joined.getString(source))) {
                assertEquals(1.0, joined.getDouble(joinedLatitude), 0);
                matched++;
            } else {
                assertTrue(joined.isNull(joinedLatitude));
            }
        }
        assertEquals(1, matched);
        joined.close();
    }
}
